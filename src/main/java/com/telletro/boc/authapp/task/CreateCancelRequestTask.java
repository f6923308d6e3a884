/*
 * Asks the FIDO service for a request on a worker thread and delivers the result to a listener on
 * the main thread. The device is identified by the key from PreferenceHelper, wrapped in a fidoid.
 * The call and its reply type match CreateTransactionRequestTask's. Both failure types come back
 * as an error-only RelyingPartyResponse. The task needs no input, so it has no constructor
 * arguments.
 */
package com.telletro.boc.authapp.task;

import android.os.AsyncTask;

import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.FioTransactionRequestResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.model.fidoid;

public class CreateCancelRequestTask extends AsyncTask<Void, Void, RelyingPartyResponse<FioTransactionRequestResponse>> {
    private IRelyingPartyTaskPostExecute<FioTransactionRequestResponse> postExecuteCallback;
    private IRelyingPartyTaskCancelled cancelledCallback;

    @Override
    protected RelyingPartyResponse<FioTransactionRequestResponse> doInBackground(Void... params) {
        try {
            // The key is read when the task runs, not when it is built, so it reflects whatever is
            // stored at that moment.
            FioTransactionRequestResponse cancelRequest = UafSdkManager.getFidoService().requestTransaction(new fidoid(PreferenceHelper.getFioKey()));
            return new RelyingPartyResponse<>(cancelRequest);
        } catch (ServerError e) {
            // Each failure is turned into data for the listener, so nothing is thrown past
            // doInBackground for these two types.
            return new RelyingPartyResponse<>(e.getError());
        } catch (CommunicationsException cause) {
            return new RelyingPartyResponse<>(cause.getError());
        }
    }

    @Override
    protected void onPostExecute(RelyingPartyResponse<FioTransactionRequestResponse> response) {
        super.onPostExecute(response);
        // If no listener is set, the result is discarded.
        if (getOnPostExecute() != null) {
            getOnPostExecute().onPostExecute(response);
        }
    }

    @Override
    protected void onCancelled() {
        // This fires instead of onPostExecute when the task was cancelled, so the two listeners
        // never both run for one execution.
        super.onCancelled();
        if (getOnCancelled() != null) {
            getOnCancelled().onCancelled();
        }
    }

    public IRelyingPartyTaskPostExecute<FioTransactionRequestResponse> getOnPostExecute() {
        return postExecuteCallback;
    }

    public void setOnPostExecute(IRelyingPartyTaskPostExecute<FioTransactionRequestResponse> postExecuteCallback) {
        this.postExecuteCallback = postExecuteCallback;
    }

    public IRelyingPartyTaskCancelled getOnCancelled() {
        return cancelledCallback;
    }

    public void setOnCancelled(IRelyingPartyTaskCancelled cancelledCallback) {
        this.cancelledCallback = cancelledCallback;
    }
}
