/*
 * Requests a transaction from the FIDO service off the main thread and reports the outcome to a
 * listener on the main thread. doInBackground wraps the service's FioTransactionRequestResponse in
 * a RelyingPartyResponse. On a ServerError or CommunicationsException, it wraps the error those
 * exceptions carry instead, so callers never see the exceptions themselves. The listener set
 * through setPostExecuteListener is read only at delivery time.
 */
package com.ixdario.uaf.offlineauth;

import android.os.AsyncTask;

import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.FioTransactionRequestResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.model.fidoid;
import com.telletro.boc.authapp.task.IRelyingPartyTaskCancelled;
import com.telletro.boc.authapp.task.IRelyingPartyTaskPostExecute;

public class FioTransactionTask extends AsyncTask <Void , Void , RelyingPartyResponse<FioTransactionRequestResponse>>{

	private IRelyingPartyTaskPostExecute<FioTransactionRequestResponse> postExecuteListener;

	private IRelyingPartyTaskCancelled cancelledListener;
	

	@Override
	protected RelyingPartyResponse<FioTransactionRequestResponse> doInBackground(Void... params) {
		try {
			// Builds the fidoid from the key saved in preferences at the moment the task executes.
			FioTransactionRequestResponse results =UafSdkManager.getFidoService().requestTransaction(new fidoid(PreferenceHelper.getFioKey()));
			return new RelyingPartyResponse<FioTransactionRequestResponse>(results);
		} catch (ServerError se) {
			return new RelyingPartyResponse<FioTransactionRequestResponse>(se.getError());
		} catch (CommunicationsException ce) {
			return new RelyingPartyResponse<FioTransactionRequestResponse>(ce.getError());
		}
	}

	@Override
	protected void onPostExecute(RelyingPartyResponse<FioTransactionRequestResponse> result) {
		deliverResult(result);
	}

	/**
	 * Protected, so subclasses can change delivery; when no listener is set, the result is dropped
	 * without notice.
	 */
	protected void deliverResult(RelyingPartyResponse<FioTransactionRequestResponse> result) {

		super.onPostExecute(result);
		if (getPostExecuteListener() != null) {
			getPostExecuteListener().onPostExecute(result);
		}
	}

	/**
	 * AsyncTask calls this in place of onPostExecute after cancellation, so exactly one of the two
	 * callbacks fires for a finished task.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (getCancelledListener() != null) {
			getCancelledListener().onCancelled();
		}
	}

	/**
	 * Returns null until setPostExecuteListener has been called.
	 */
	public IRelyingPartyTaskPostExecute<FioTransactionRequestResponse> getPostExecuteListener() {
		return postExecuteListener;
	}

	public void setPostExecuteListener(IRelyingPartyTaskPostExecute<FioTransactionRequestResponse> postExecuteListener) {
		this.postExecuteListener = postExecuteListener;
	}

	public IRelyingPartyTaskCancelled getCancelledListener() {
		return cancelledListener;
	}
}
