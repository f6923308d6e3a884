/*
 * Fetches FidoInfo from the FIDO service off the main thread and delivers it to a listener on the
 * main thread. doInBackground builds a fidoid from the key stored by PreferenceHelper and passes
 * it to createRegistrationMessage. It wraps the result, or the error carried by a ServerError or
 * CommunicationsException, in a RelyingPartyResponse so both outcomes arrive as one type.
 */
package com.ixdario.uaf.offlineauth;

import android.os.AsyncTask;

import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.model.fidoid;
import com.telletro.boc.authapp.task.IRelyingPartyTaskCancelled;
import com.telletro.boc.authapp.task.IRelyingPartyTaskPostExecute;

public class FidoInfoTask extends AsyncTask<Void, Void, RelyingPartyResponse<FidoInfo>> {

	private IRelyingPartyTaskPostExecute<FidoInfo> postExecuteListener;

	private IRelyingPartyTaskCancelled cancelledListener;

	@Override
	protected RelyingPartyResponse<FidoInfo> doInBackground(Void... params) {
		try {

			// The key is read from preferences when the task runs, not when it is built.
			FidoInfo results = UafSdkManager.getFidoService().createRegistrationMessage(new fidoid(PreferenceHelper.getFioKey()));// get fido info
			return new RelyingPartyResponse<FidoInfo>(results);
		} catch (ServerError se) {
			return new RelyingPartyResponse<FidoInfo>(se.getError());
		} catch (CommunicationsException ce) {
			return new RelyingPartyResponse<FidoInfo>(ce.getError());
		}
	}

	@Override
	protected void onPostExecute(RelyingPartyResponse<FidoInfo> result) {
		deliverResult(result);
	}

	/**
	 * Runs on the main thread through onPostExecute; with no listener set, the result is
	 * discarded.
	 */
	protected void deliverResult(RelyingPartyResponse<FidoInfo> result) {
		super.onPostExecute(result);
		if (getPostExecuteListener() != null) {
			getPostExecuteListener().onPostExecute(result);
		}
	}

	/**
	 * Called instead of onPostExecute once the task is cancelled.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (getCancelledListener() != null) {
			getCancelledListener().onCancelled();
		}
	}

	public IRelyingPartyTaskPostExecute<FidoInfo> getPostExecuteListener() {
		return postExecuteListener;
	}

	public void setPostExecuteListener(IRelyingPartyTaskPostExecute<FidoInfo> postExecuteListener) {
		this.postExecuteListener = postExecuteListener;
	}

	public IRelyingPartyTaskCancelled getCancelledListener() {
		return cancelledListener;
	}
}
