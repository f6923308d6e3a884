/*
 * Sends one AuthRequest to the FIDO service off the main thread and passes the outcome to a
 * listener on the main thread. doInBackground calls the service from UafSdkManager with the
 * request given at construction. It wraps either the result or the error from a ServerError or
 * CommunicationsException in a RelyingPartyResponse, so the listener handles both outcomes through
 * one type. onPostExecute goes through deliverResult, and onCancelled notifies the cancel listener
 * when one is present.
 */
package com.ixdario.uaf.offlineauth;

import android.os.AsyncTask;

import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.task.IRelyingPartyTaskCancelled;
import com.telletro.boc.authapp.task.IRelyingPartyTaskPostExecute;

public class AuthRequestTask extends AsyncTask<Void, Void, RelyingPartyResponse<AuthResponse>> {

	private IRelyingPartyTaskPostExecute<AuthResponse> postExecuteListener;

	private IRelyingPartyTaskCancelled cancelledListener;
	
	private AuthRequest request;

	public AuthRequestTask(AuthRequest request) {
		this.request = request;
	}

	@Override
	protected RelyingPartyResponse<AuthResponse> doInBackground(Void... params) {
		try {
			AuthResponse results = UafSdkManager.getFidoService().handleRegistration(request);
			return new RelyingPartyResponse<AuthResponse>(results);
		} catch (ServerError se) {
			return new RelyingPartyResponse<AuthResponse>(se.getError());
		} catch (CommunicationsException ce) {
			return new RelyingPartyResponse<AuthResponse>(ce.getError());
		}
	}

	@Override
	protected void onPostExecute(RelyingPartyResponse<AuthResponse> result) {
		deliverResult(result);
	}

	/**
	 * Protected, so subclasses can change delivery; when no listener is set, the result is dropped
	 * without notice.
	 */
	protected void deliverResult(RelyingPartyResponse<AuthResponse> result) {

		super.onPostExecute(result);
		if (getPostExecuteListener() != null) {
			getPostExecuteListener().onPostExecute(result);
		}
	}

	/**
	 * AsyncTask calls this instead of onPostExecute after cancellation, so a listener gets either
	 * a result or a cancel notice.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (getCancelledListener() != null) {
			getCancelledListener().onCancelled();
		}
	}

	public IRelyingPartyTaskPostExecute<AuthResponse> getPostExecuteListener() {
		return postExecuteListener;
	}

	public void setPostExecuteListener(IRelyingPartyTaskPostExecute<AuthResponse> postExecuteListener) {
		this.postExecuteListener = postExecuteListener;
	}

	public IRelyingPartyTaskCancelled getCancelledListener() {
		return cancelledListener;
	}
}
