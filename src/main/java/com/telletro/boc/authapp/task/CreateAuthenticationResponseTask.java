/*
 * Sends a prepared FioAuthenticationResponse to the FIDO service from UafSdkManager on an
 * AsyncTask worker thread. It then hands the outcome to a listener on the main thread.
 * doInBackground turns a normal reply and the two checked failure types into a
 * RelyingPartyResponse, so the listener gets all of them as a value rather than an exception.
 * Callers set the callbacks and then call execute. If the task is cancelled, AsyncTask runs
 * onCancelled instead of onPostExecute.
 */
package com.telletro.boc.authapp.task;

import android.os.AsyncTask;

import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.exception.CommunicationsException;
import com.telletro.boc.authapp.exception.ServerError;
import com.telletro.boc.authapp.model.FioAuthenticationResponse;
import com.telletro.boc.authapp.model.FioAuthenticationResponseResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;

public class CreateAuthenticationResponseTask extends AsyncTask<Void, Void, RelyingPartyResponse<FioAuthenticationResponseResponse>> {
    /**
     * The main thread reads this once the background work ends. It may stay null, and then the
     * result is dropped.
     */
    private IRelyingPartyTaskPostExecute<FioAuthenticationResponseResponse> postExecuteCallback;
    private IRelyingPartyTaskCancelled cancelledCallback;
    /**
     * This is the payload given to processAuthenticationResponse. The field is read when
     * doInBackground runs, not when the task is built.
     */
    private FioAuthenticationResponse authenticationResponse;

    public CreateAuthenticationResponseTask(FioAuthenticationResponse authenticationResponse) {
        this.authenticationResponse = authenticationResponse;
    }

    @Override
    protected RelyingPartyResponse<FioAuthenticationResponseResponse> doInBackground(Void... params) {
        // This runs on the worker thread, so it must not touch UI. The service call blocks here
        // until it returns or throws.
        try {
            FioAuthenticationResponseResponse authenticationResponseResponse = UafSdkManager.getFidoService().processAuthenticationResponse(authenticationResponse);
            return new RelyingPartyResponse<>(authenticationResponseResponse);
        } catch (ServerError e) {
            // ServerError and CommunicationsException each go to the error-carrying constructor.
            // The listener branches on the response instead of catching.
            return new RelyingPartyResponse<>(e.getError());
        } catch (CommunicationsException cause) {
            return new RelyingPartyResponse<>(cause.getError());
        }
    }

    @Override
    protected void onPostExecute(RelyingPartyResponse<FioAuthenticationResponseResponse> response) {
        super.onPostExecute(response);
        // The null check lets the task run with no listener attached.
        if (getOnPostExecute() != null) {
            getOnPostExecute().onPostExecute(response);
        }
    }

    @Override
    protected void onCancelled() {
        // The cancelled listener is told only after AsyncTask's own cancel handling.
        super.onCancelled();
        if (getOnCancelled() != null) {
            getOnCancelled().onCancelled();
        }
    }

    public IRelyingPartyTaskPostExecute<FioAuthenticationResponseResponse> getOnPostExecute() {
        return postExecuteCallback;
    }

    public void setOnPostExecute(IRelyingPartyTaskPostExecute<FioAuthenticationResponseResponse> postExecuteCallback) {
        this.postExecuteCallback = postExecuteCallback;
    }

    public IRelyingPartyTaskCancelled getOnCancelled() {
        return cancelledCallback;
    }

    public void setOnCancelled(IRelyingPartyTaskCancelled cancelledCallback) {
        this.cancelledCallback = cancelledCallback;
    }

    public FioAuthenticationResponse getAuthenticationResponse() {
        return authenticationResponse;
    }

    /**
     * This only has an effect if called before execute, because doInBackground reads the field
     * when it starts.
     */
    public void setAuthenticationResponse(FioAuthenticationResponse authenticationResponse) {
        this.authenticationResponse = authenticationResponse;
    }
}
