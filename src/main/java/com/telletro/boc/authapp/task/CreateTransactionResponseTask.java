/*
 * Submits a FioTransactionResponse to the FIDO service's processTransactionResponse on a worker
 * thread. It delivers the service's reply to a listener on the main thread. Success and the two
 * checked failure types are each wrapped in a RelyingPartyResponse, so the listener inspects one
 * object instead of catching. The payload can be replaced through its setter until execute runs.
 * Cancellation goes to the cancelled listener instead of the post-execute one.
 */
package com.telletro.boc.authapp.task;

import android.os.AsyncTask;

import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.FioTransactionResponse;
import com.telletro.boc.authapp.model.FioTransactionResponseResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;

public class CreateTransactionResponseTask extends AsyncTask<Void, Void, RelyingPartyResponse<FioTransactionResponseResponse>> {
    private IRelyingPartyTaskPostExecute<FioTransactionResponseResponse> postExecuteCallback;
    private IRelyingPartyTaskCancelled cancelledCallback;
    /**
     * This is read by doInBackground when it runs, so a later setter call has no effect on a task
     * already running.
     */
    private FioTransactionResponse transactionResponse;

    public CreateTransactionResponseTask(FioTransactionResponse transactionResponse) {
        this.transactionResponse = transactionResponse;
    }

    @Override
    protected RelyingPartyResponse<FioTransactionResponseResponse> doInBackground(Void... params) {
        try {
            // This blocks the worker thread until the service replies or throws.
            FioTransactionResponseResponse transactionResponseResponse = UafSdkManager.getFidoService().processTransactionResponse(transactionResponse);
            return new RelyingPartyResponse<>(transactionResponseResponse);
        } catch (ServerError e) {
            // ServerError and CommunicationsException both map to the error form, so the listener
            // sees the failure as a value.
            return new RelyingPartyResponse<>(e.getError());
        } catch (CommunicationsException cause) {
            return new RelyingPartyResponse<>(cause.getError());
        }
    }

    @Override
    protected void onPostExecute(RelyingPartyResponse<FioTransactionResponseResponse> response) {
        super.onPostExecute(response);
        // The null check allows a fire-and-forget run with no listener.
        if (getOnPostExecute() != null) {
            getOnPostExecute().onPostExecute(response);
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls this instead of onPostExecute once cancel succeeds.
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

    public FioTransactionResponse getTransactionResponse() {
        return transactionResponse;
    }

    /**
     * Set this before execute, since the worker thread reads the field only once, when it starts.
     */
    public void setTransactionResponse(FioTransactionResponse transactionResponse) {
        this.transactionResponse = transactionResponse;
    }

}
