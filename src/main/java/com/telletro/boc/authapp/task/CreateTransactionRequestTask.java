/*
 * Fetches a transaction request from the FIDO service on a worker thread and hands it to a
 * listener on the main thread. The device is identified by the key stored in PreferenceHelper,
 * wrapped in a fidoid. The outcome always arrives as a RelyingPartyResponse, either carrying the
 * FioTransactionRequestResponse or an error from a ServerError or CommunicationsException. Callers
 * set the callbacks before execute.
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

public class CreateTransactionRequestTask extends AsyncTask<Void, Void, RelyingPartyResponse<FioTransactionRequestResponse>> {
    private IRelyingPartyTaskPostExecute<FioTransactionRequestResponse> postExecuteCallback;
    private IRelyingPartyTaskCancelled cancelledCallback;

    @Override
    protected RelyingPartyResponse<FioTransactionRequestResponse> doInBackground(Void... params) {
        try {
            // The key is read at run time, so a key stored after construction but before execute
            // is the one used.
            FioTransactionRequestResponse transactionRequest = UafSdkManager.getFidoService().requestTransaction(new fidoid(PreferenceHelper.getFioKey()));
            return new RelyingPartyResponse<FioTransactionRequestResponse>(transactionRequest);
        } catch (ServerError e) {
            // Errors are returned rather than thrown, so the listener handles them through the
            // same callback as success.
            return new RelyingPartyResponse<FioTransactionRequestResponse>(e.getError());
        } catch (CommunicationsException cause) {
            return new RelyingPartyResponse<FioTransactionRequestResponse>(cause.getError());
        }
    }

    @Override
    protected void onPostExecute(RelyingPartyResponse<FioTransactionRequestResponse> response) {
        super.onPostExecute(response);
        // With no listener the result goes nowhere.
        if (getOnPostExecute() != null) {
            getOnPostExecute().onPostExecute(response);
        }
    }

    @Override
    protected void onCancelled() {
        // This runs instead of onPostExecute for a cancelled task.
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
