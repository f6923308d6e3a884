/*
 * Interprets a finished authentication submission on the main thread. It reports the result to the
 * FIDO SDK and then calls either the error listener or the success listener. A failed call, a
 * missing body, or a response code other than 1200 each go to the error listener. Only a body with
 * code 1200 reaches the success listener. The SDK is notified before any listener runs, whenever a
 * body exists.
 */
package com.telletro.boc.authapp.task;

import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.FioAuthenticationResponseResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;

public class DefaultCreateAuthenticationResponsePostExecute implements IRelyingPartyTaskPostExecute<FioAuthenticationResponseResponse> {

    private IOperationErrorCallback errorCallback;
    private ICreateAuthenticationResponseSuccess successCallback;

    @Override
    public void onPostExecute(RelyingPartyResponse<FioAuthenticationResponseResponse> response) {
        // On transport or server failure, the SDK is still told the outcome if a body came back.
        // It uses the fixed code 1500 rather than a code from the body, and then the error goes to
        // the listener.
        if (!response.isSuccessful()) {

            if (response.getResponse() != null) {
                UafSdkManager.getFidoSdk().notifyUafResult(response.getResponse().getFidoBioAuthenticationResponse(), (short) 1500);
            }

            if (getOnError() != null) {
                getOnError().onError(response.getError());
            }
            return;
        }

        FioAuthenticationResponseResponse authenticationResponseResponse = response.getResponse();
        // A successful call without a body is reported as SERVER_RESPONSE_NOT_FOUND, and the SDK
        // is not notified.
        if (authenticationResponseResponse == null) {
            if (getOnError() != null) {
                getOnError().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
            }
            return;
        }

        // The code is unboxed without a null check here, so the body must carry one.
        UafSdkManager.getFidoSdk().notifyUafResult(authenticationResponseResponse.getFidoBioAuthenticationResponse(), authenticationResponseResponse.getFidoBioResponseCode().shortValue());

        int fidoBioResponseCode = authenticationResponseResponse.getFidoBioResponseCode().intValue();
        // Only 1200 counts as success. For example, a code of 1401 yields an Error carrying 1401
        // and the server's message, and the success listener is skipped.
        if (fidoBioResponseCode != 1200) {
            if (getOnError() != null) {
                getOnError().onError(new com.telletro.boc.authapp.model.Error(fidoBioResponseCode, authenticationResponseResponse.getFidoBioResponseMsg()));
            }
            return;
        }
        if (getOnSuccess() != null) {
            getOnSuccess().onSuccess(authenticationResponseResponse);
        }
    }

    public IOperationErrorCallback getOnError() {
        return errorCallback;
    }

    public void setOnError(IOperationErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public ICreateAuthenticationResponseSuccess getOnSuccess() {
        return successCallback;
    }

    public void setOnSuccess(ICreateAuthenticationResponseSuccess successCallback) {
        this.successCallback = successCallback;
    }

    /**
     * This receives the body only after the SDK was notified and the code matched 1200.
     */
    public interface ICreateAuthenticationResponseSuccess {
        void onSuccess(FioAuthenticationResponseResponse response);
    }
}
