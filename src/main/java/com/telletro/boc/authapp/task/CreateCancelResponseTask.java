/*
 * Submits a FioCancelResponse to the FIDO service's processCancelResponse on a worker thread and
 * passes the outcome to a listener on the main thread. Its reply type,
 * FioTransactionResponseResponse, is the same one CreateTransactionResponseTask produces. Server
 * and communication failures become an error-carrying RelyingPartyResponse rather than exceptions.
 * Callers set the callbacks and then execute. Cancellation routes to the cancelled listener
 * instead.
 */
package com.telletro.boc.authapp.task;

import android.os.AsyncTask;

import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.FioCancelResponse;
import com.telletro.boc.authapp.model.FioTransactionResponseResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;

public class CreateCancelResponseTask extends AsyncTask<Void, Void, RelyingPartyResponse<FioTransactionResponseResponse>> {

    private IRelyingPartyTaskPostExecute<FioTransactionResponseResponse> postExecuteCallback;
    private IRelyingPartyTaskCancelled cancelledCallback;
    /**
     * The payload is fixed at construction because this class has no setter for it.
     */
    private FioCancelResponse cancelResponse;

    public CreateCancelResponseTask(FioCancelResponse cancelResponse) {
        this.cancelResponse = cancelResponse;
    }

    @Override
    protected RelyingPartyResponse<FioTransactionResponseResponse> doInBackground(Void... params) {
        try {
            // This blocks the worker thread until the service replies or throws.
            FioTransactionResponseResponse cancelResponseResponse = UafSdkManager.getFidoService().processCancelResponse(cancelResponse);
            return new RelyingPartyResponse<FioTransactionResponseResponse>(cancelResponseResponse);
        } catch (ServerError e) {
            // Both failure types are wrapped as errors, so the listener checks the response rather
            // than catching.
            return new RelyingPartyResponse<FioTransactionResponseResponse>(e.getError());
        } catch (CommunicationsException cause) {
            return new RelyingPartyResponse<FioTransactionResponseResponse>(cause.getError());
        }
    }

    @Override
    protected void onPostExecute(RelyingPartyResponse<FioTransactionResponseResponse> response) {
        super.onPostExecute(response);
        // If no listener is set, the result is silently dropped.
        if (getOnPostExecute() != null) {
            getOnPostExecute().onPostExecute(response);
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this in place of onPostExecute after cancel.
        super.onCancelled();
        if (getOnCancelled() != null) {
            getOnCancelled().onCancelled();
        }
    }

    public IRelyingPartyTaskPostExecute<FioTransactionResponseResponse> getOnPostExecute() {
        return postExecuteCallback;
    }

    public void setOnPostExecute(IRelyingPartyTaskPostExecute<FioTransactionResponseResponse> postExecuteCallback) {
        this.postExecuteCallback = postExecuteCallback;
    }

    public IRelyingPartyTaskCancelled getOnCancelled() {
        return cancelledCallback;
    }

    public void setOnCancelled(IRelyingPartyTaskCancelled cancelledCallback) {
        this.cancelledCallback = cancelledCallback;
    }
}
