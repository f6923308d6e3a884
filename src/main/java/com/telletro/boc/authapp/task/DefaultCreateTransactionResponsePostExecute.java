/*
 * Handles the server's verdict on a signed transaction and, when the server asks for it, runs a
 * second FIDO authentication. It always reports the server's FIDO response and code back to the
 * SDK. A failure or non-1200 code goes to the error callback, and a reply with no second request
 * ends in success(null). When both a second request and its id are present, startBioAuthentication
 * runs the SDK again and posts the result through CreateAuthenticationResponseTask. If the
 * fingerprint has changed or the user cancels, a cancel task runs with the txnId stored by
 * onPostExecute, so onPostExecute must run before any of those callbacks.
 */
package com.telletro.boc.authapp.task;

import android.content.Intent;

import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.fido.client.sdk.ui.TransactionDisplayer;
import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.FioAuthenticationResponse;
import com.telletro.boc.authapp.model.FioTransactionResponseResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;

public class DefaultCreateTransactionResponsePostExecute implements IRelyingPartyTaskPostExecute<FioTransactionResponseResponse> {
    private IOperationErrorCallback onError;
    /**
     * Passed on to the authentication-response step, which reports the final outcome.
     */
    private DefaultCreateAuthenticationResponsePostExecute.ICreateAuthenticationResponseSuccess onSuccess;
    /**
     * Must be set before the SDK calls displayTransaction or an activity result arrives, because
     * both use it without a check.
     */
    private TransactionDisplayer transactionDisplayer;

    private String deviceToken;
    /**
     * Server id of this transaction, stored by onPostExecute before the second authentication
     * starts. The cancel requests read it later.
     */
    private Long txnId;

    /**
     * Sends the second UAF response, tagged with the server's bio request id and the device token.
     * Only the error and success callbacks reach the next post-execute; the displayer and token
     * are not passed on.
     */
    private void submitAuthenticationResponse(final String bioTransactionRequestId, String uafResponse) {
        FioAuthenticationResponse authenticationResponse = new FioAuthenticationResponse();
        authenticationResponse.setDeviceToken(getDeviceToken());
        authenticationResponse.setBioAuthenticationRequestId(bioTransactionRequestId);
        authenticationResponse.setFidoBioAuthenticationResponse(uafResponse);
        CreateAuthenticationResponseTask createTransactionResponseTask = new CreateAuthenticationResponseTask(authenticationResponse);

        DefaultCreateAuthenticationResponsePostExecute defaultCreateAuthenticationResponsePostExecute = new DefaultCreateAuthenticationResponsePostExecute();
        defaultCreateAuthenticationResponsePostExecute.setOnError(getOnError());
        defaultCreateAuthenticationResponsePostExecute.setOnSuccess(getOnSuccess());

        createTransactionResponseTask.setOnPostExecute(defaultCreateAuthenticationResponsePostExecute);
        createTransactionResponseTask.execute((Void) null);
    }

    /**
     * Runs the SDK a second time on the server-supplied request. chooseAccount does nothing here,
     * so the account choice is left to the SDK.
     */
    private void startBioAuthentication(final String bioTransactionRequestId, String bioAuthRequest) {
        IUafAuthenticationCallback bioAuthCallback = new IUafAuthenticationCallback() {
            @Override
            public void chooseAccount(AccountInfo[] accountInfoArray, IChooseAccountCallback iChooseAccountCallback) {
            }

            @Override
            public void chooseAuthenticator(Authenticator[][] authenticatorArray, IChooseAuthenticatorCallback iChooseAuthenticatorCallback) {
                // Unlike the request step, there is no AAID allow-list. The first group with
                // exactly one non-null authenticator that has a non-null AAID is accepted, and
                // null groups are skipped.
                if (authenticatorArray != null) {
                    for (Authenticator[] authenticators : authenticatorArray) {
                        if (authenticators != null) {
                            if (authenticators.length == 1) {
                                Authenticator authenticator = authenticators[0];
                                if (authenticator != null && authenticator.getAaid() != null) {
                                    iChooseAuthenticatorCallback.onChooseAuthenticatorComplete(authenticators);
                                    return;
                                }
                            }
                        }
                    }
                }
                // If nothing qualifies, a 27-char failure message is built by XOR chaining, where
                // each element depends on an earlier one, and passed to the SDK.
                char[] chars = new char[27];
                chars[5] = (char) (0x1b10 ^ 0x1b64);
                chars[18] = (char) (chars[5] ^ 0x35);
                chars[10] = (char) (chars[5] ^ 0x1d);
                chars[24] = (char) (chars[18] ^ 0x23);
                chars[3] = (char) (chars[18] ^ 0);
                chars[1] = (char) (chars[10] ^ 6);
                chars[16] = (char) (chars[24] ^ 0x11);
                chars[15] = (char) (chars[18] ^ 0x33);
                chars[9] = (char) (chars[18] ^ 0x35);
                chars[13] = (char) (chars[18] ^ 0x35);
                chars[12] = (char) (chars[5] ^ 0x15);
                chars[21] = (char) (chars[18] ^ 0x28);
                chars[23] = (char) (chars[16] ^ 0x12);
                chars[2] = (char) (chars[9] ^ 0x54);
                chars[14] = (char) (chars[12] ^ 0xe);
                chars[6] = (char) (chars[3] ^ 0x29);
                chars[17] = (char) (chars[18] ^ 0x61);
                chars[22] = (char) (chars[2] ^ 0x4c);
                chars[7] = (char) (chars[5] ^ 0x11);
                chars[8] = (char) (chars[6] ^ 6);
                chars[25] = (char) (chars[23] ^ 0xd);
                chars[11] = (char) (chars[15] ^ 0x11);
                chars[20] = (char) (chars[23] ^ 0);
                chars[0] = (char) (chars[7] ^ 0x2b);
                chars[26] = (char) (chars[17] ^ 0x45);
                chars[4] = (char) (chars[15] ^ 7);
                chars[19] = (char) (chars[1] ^ 0x19);
                iChooseAuthenticatorCallback.onChooseAuthenticatorFailed(new String(chars).intern());
            }

            @Override
            public void displayTransaction(final Transaction transaction, IDisplayTransactionCallback iDisplayTransactionCallback) {
                // Transaction display is delegated to the displayer set by the previous step.
                getmTransactionDisplayer().displayTransaction(transaction, iDisplayTransactionCallback);
            }

            @Override
            public void onUafAuthenticationComplete(String bioUafResponse) {
                // After the SDK reports success, a changed fingerprint stops the flow: the error
                // is reported and the transaction is cancelled instead of submitting the response.
                if (FioUafHelper.isFingerprintChanged(UafSdkManager.getAppContext())) {
                    if (getOnError() != null) {
                        getOnError().onError(com.telletro.boc.authapp.model.Error.FINGERPRINT_CHANGED);
                    }

                    // cancel trans request
                    CreateCancelRequestTask createCancelRequestTask = new CreateCancelRequestTask();
                    // The cancel post-execute gets txnId and the displayer. txnId is non-null here
                    // only if the server reply carried an id.
                    DefaultCreateCancelRequestPostExecute defaultCreateCancelRequestPostExecute = new DefaultCreateCancelRequestPostExecute();
                    defaultCreateCancelRequestPostExecute.setTxnId(txnId);
                    defaultCreateCancelRequestPostExecute.setmTransactionDisplayer(getmTransactionDisplayer());
                    createCancelRequestTask.setOnPostExecute(defaultCreateCancelRequestPostExecute);
                    createCancelRequestTask.execute((Void) null);
                } else {
                    submitAuthenticationResponse(bioTransactionRequestId, bioUafResponse);
                }
            }

            @Override
            public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                if (getOnError() != null) {
                    getOnError().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));

                    // The cancel is nested inside the onError null check, so it is sent only when
                    // an error callback is set and the SDK code equals USER_CANCELLED's code.
                    // Other failure codes only report the error.
                    if (error.getCode() == com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode()) {
                        // cancel trans request
                        CreateCancelRequestTask createCancelRequestTask = new CreateCancelRequestTask();
                        DefaultCreateCancelRequestPostExecute defaultCreateCancelRequestPostExecute = new DefaultCreateCancelRequestPostExecute();
                        defaultCreateCancelRequestPostExecute.setTxnId(txnId);
                        defaultCreateCancelRequestPostExecute.setmTransactionDisplayer(getmTransactionDisplayer());
                        createCancelRequestTask.setOnPostExecute(defaultCreateCancelRequestPostExecute);
                        createCancelRequestTask.execute((Void) null);
                    }
                }
            }

            @Override
            public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) {

            }

        };
        // Asynchronous; the outcome arrives through bioAuthCallback.
        UafSdkManager.getFidoSdk().authenticate(bioAuthRequest, bioAuthCallback);
    }

    @Override
    public void onPostExecute(RelyingPartyResponse<FioTransactionResponseResponse> result) {
        // On failure the SDK is still told of any server FIDO response, using the fixed code 1500,
        // before the task error is reported.
        if (!result.isSuccessful()) {
            if (result.getResponse() != null) {
                UafSdkManager.getFidoSdk().notifyUafResult(result.getResponse().getFidoAuthenticationResponse(), (short) 1500);
            }

            if (getOnError() != null) {
                getOnError().onError(result.getError());
            }

            return;
        }

        final FioTransactionResponseResponse fioTransactionResponseResponse = result.getResponse();

        if (fioTransactionResponseResponse == null) {
            if (getOnError() != null) {
                getOnError().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
            }
            return;
        }

        // Stored before any branch, so every later cancel path sees it.
        this.txnId = fioTransactionResponseResponse.getId();

        // The SDK is always notified of the server's verdict, even when the code is an error. The
        // code is narrowed to short here and read as int below.
        UafSdkManager.getFidoSdk().notifyUafResult(fioTransactionResponseResponse.getFidoAuthenticationResponse(), fioTransactionResponseResponse.getFidoResponseCode().shortValue());

        int responseCode = fioTransactionResponseResponse.getFidoResponseCode().intValue();
        // 1200 is the UAF status code for success
        if (responseCode != 1200) {
            if (getOnError() != null) {
                getOnError().onError(new com.telletro.boc.authapp.model.Error(responseCode, fioTransactionResponseResponse.getFidoResponseMsg()));
            }
        } else {

            // The two bio fields must be both absent, which means done, or both present, which
            // means a second authentication. A mismatched pair is treated as a missing server
            // response.
            if (fioTransactionResponseResponse.getFidoBioAuthenticationRequest() == null && fioTransactionResponseResponse.getBioTransactionRequestId() == null) {
                if (getOnSuccess() != null) {
                    getOnSuccess().onSuccess(null);
                }
            } else if (fioTransactionResponseResponse.getFidoBioAuthenticationRequest() != null && fioTransactionResponseResponse.getBioTransactionRequestId() != null) {
                startBioAuthentication(fioTransactionResponseResponse.getBioTransactionRequestId(), fioTransactionResponseResponse.getFidoBioAuthenticationRequest());

            } else {
                if (getOnError() != null) {
                    getOnError().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
                }
            }
        }
    }

    public IOperationErrorCallback getOnError() {
        return onError;
    }

    public void setOnError(IOperationErrorCallback onError) {
        this.onError = onError;
    }

    public DefaultCreateAuthenticationResponsePostExecute.ICreateAuthenticationResponseSuccess getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(DefaultCreateAuthenticationResponsePostExecute.ICreateAuthenticationResponseSuccess onSuccess) {
        this.onSuccess = onSuccess;
    }

    /**
     * Forwards an activity result to the displayer, so any activity the displayer starts can
     * return its outcome.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        transactionDisplayer.processActivityResult(requestCode, resultCode, data);
    }


    public TransactionDisplayer getmTransactionDisplayer() {
        return transactionDisplayer;
    }

    public void setmTransactionDisplayer(TransactionDisplayer transactionDisplayer) {
        this.transactionDisplayer = transactionDisplayer;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
