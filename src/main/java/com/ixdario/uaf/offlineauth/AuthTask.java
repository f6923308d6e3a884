/*
 * Submits the held transaction to the FIDO service on a background thread and hands the outcome,
 * success or failure, to an optional post-execute callback on the main thread. Server and
 * communication failures do not escape as exceptions. Each is wrapped in a RelyingPartyResponse
 * that carries its error, so the callback gets a response object in both cases.
 */
package com.ixdario.uaf.offlineauth;

import android.os.AsyncTask;

import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.FioTransactionResponse;
import com.telletro.boc.authapp.model.FioTransactionResponseResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.task.IRelyingPartyTaskCancelled;
import com.telletro.boc.authapp.task.IRelyingPartyTaskPostExecute;

public class AuthTask extends AsyncTask<Void, Void, RelyingPartyResponse> {
    private FioTransactionResponse transaction;
    private IRelyingPartyTaskPostExecute<FioTransactionResponseResponse> postExecuteCallback;
    private IRelyingPartyTaskCancelled cancelledCallback;

    public AuthTask(FioTransactionResponse transaction) {
        this.transaction = transaction;
    }

    @Override
    protected RelyingPartyResponse<FioTransactionResponseResponse> doInBackground(Void... params) {
        return executeTransaction(params);
    }

    /**
     * ServerError and CommunicationsException are caught separately but handled alike: the error
     * each carries becomes an unsuccessful response. Other exceptions are not caught here.
     */
    protected RelyingPartyResponse<FioTransactionResponseResponse> executeTransaction(Void... params) {
        try {
            FioTransactionResponseResponse response = UafSdkManager.getFidoService().processTransactionResponse(transaction);
            return new RelyingPartyResponse<>(response);
        } catch (ServerError error) {
            return new RelyingPartyResponse<>(error.getError());
        } catch (CommunicationsException error) {
            return new RelyingPartyResponse<>(error.getError());
        }
    }

    @Override
    protected void onPostExecute(RelyingPartyResponse response) {
        deliverResult(response);
    }

    /**
     * The base AsyncTask handler runs first, and the response is forwarded only if a callback was
     * set; with none, the result is dropped.
     */
    protected void deliverResult(RelyingPartyResponse<FioTransactionResponseResponse> response) {
        super.onPostExecute(response);
        if (getPostExecuteCallback() != null) {
            getPostExecuteCallback().onPostExecute(response);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (getCancelledCallback() != null) {
            getCancelledCallback().onCancelled();
        }
    }

    public IRelyingPartyTaskPostExecute<FioTransactionResponseResponse> getPostExecuteCallback() {
        return postExecuteCallback;
    }

    public void setPostExecuteCallback(IRelyingPartyTaskPostExecute<FioTransactionResponseResponse> postExecuteCallback) {
        this.postExecuteCallback = postExecuteCallback;
    }

    public IRelyingPartyTaskCancelled getCancelledCallback() {
        return cancelledCallback;
    }
}
