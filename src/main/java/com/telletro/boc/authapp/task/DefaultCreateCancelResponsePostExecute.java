/*
 * Handles the server's reply to a submitted cancel response. A body that came back is first
 * reported to the FIDO SDK through notifyUafResult, and the code then decides the outcome. Code
 * 1200 with both bio fields starts a second UAF authentication, whose result goes through
 * CreateAuthenticationResponseTask to a DefaultCreateAuthenticationResponsePostExecute. Code 1200
 * with neither bio field reports success. Any other combination reports an error through onError.
 * The transaction displayer must be set before the SDK asks to show a transaction or an activity
 * result arrives.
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
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.FioAuthenticationResponse;
import com.telletro.boc.authapp.model.FioTransactionResponseResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;

public class DefaultCreateCancelResponsePostExecute implements IRelyingPartyTaskPostExecute<FioTransactionResponseResponse> {

    private IOperationErrorCallback onError;
    
    private DefaultCreateAuthenticationResponsePostExecute.ICreateAuthenticationResponseSuccess onSuccess;

    /**
     * Used for displayTransaction and onActivityResult; both dereference it without a null check.
     */
    private TransactionDisplayer transactionDisplayer;
    
    private String deviceToken;

    /**
     * Packages the bio request id with the SDK's output and starts the next task. Only onError and
     * onSuccess are forwarded to that task's handler.
     */
    private void sendAuthenticationResponse(String bioBioAuthenticationRequestId, String fidoBioAuthenticationResponse) {
        FioAuthenticationResponse response = new FioAuthenticationResponse();
        response.setDeviceToken(null);
        response.setBioAuthenticationRequestId(bioBioAuthenticationRequestId);
        response.setFidoBioAuthenticationResponse(fidoBioAuthenticationResponse);
        
        CreateAuthenticationResponseTask task = new CreateAuthenticationResponseTask(response);
        DefaultCreateAuthenticationResponsePostExecute fioTask = new DefaultCreateAuthenticationResponsePostExecute();
        fioTask.setOnError(this.getOnError());
        fioTask.setOnSuccess(this.getOnSuccess());
        task.setOnPostExecute(fioTask);
        task.execute((Void) null);        
    }    

    /**
     * bioRequestId is final so the completion callback can send it back with the SDK result.
     */
    private void startBioAuthentication(final String bioRequestId, String fidoRequest) {
        UafSdkManager.getFidoSdk().authenticate(fidoRequest,
                new IUafAuthenticationCallback() {

                    @Override
                    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
                    }

                    @Override
                    public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback chooseAccountCallback) {
                    }

                    // Unlike the request handler, this accepts the first one-entry group whose
                    // authenticator has any non-null AAID. Null groups and null authenticators are
                    // skipped.
                    @Override
                    public void chooseAuthenticator(final Authenticator[][] authenticators,
                            IChooseAuthenticatorCallback chooseAuthenticatorCallback) {
                        if (authenticators != null) {
                            for (Authenticator[] authArr : authenticators) {
                                if (authArr != null && authArr.length == 1) {
                                    Authenticator auth = authArr[0];
                                    if(auth != null && auth.getAaid() != null) {
                                        chooseAuthenticatorCallback.onChooseAuthenticatorComplete(authArr);
                                        return;
                                    }
                                }
                            }
                        }
                        // Reached when no group qualifies or authenticators is null. It builds a
                        // fixed message, each slot derived from one assigned earlier, and fails
                        // the choice with it.
                        char[] cs = new char[27];
                        cs[2] = (char) (0x2af ^ 0x28f);
                        cs[6] = (char) (cs[2] ^ 0x48);
                        cs[4] = (char) (cs[2] ^ 0x55);
                        cs[12] = (char) (cs[2] ^ 0x41);
                        cs[14] = (char) (cs[6] ^ 7);
                        cs[22] = (char) (cs[2] ^ 0x4c);
                        cs[19] = (char) (cs[6] ^ 0x1e);
                        cs[21] = (char) (cs[2] ^ 0x49);
                        cs[15] = (char) (cs[4] ^ 7);
                        cs[9] = (char) (cs[15] ^ 6);
                        cs[20] = (char) (cs[9] ^ 0x15);
                        cs[0] = (char) (cs[20] ^ 0x2f);
                        cs[5] = (char) (cs[12] ^ 0x15);
                        cs[25] = (char) (cs[20] ^ 0xd);
                        cs[23] = (char) (cs[20] ^ 0);
                        cs[10] = (char) (cs[19] ^ 0x1f);
                        cs[17] = (char) (cs[25] ^ 0x4c);
                        cs[1] = (char) (cs[17] ^ 0x4f);
                        cs[3] = (char) (cs[14] ^ 0x2e);
                        cs[13] = (char) (cs[20] ^ 0x15);
                        cs[18] = (char) (cs[1] ^ 0x2e);
                        cs[26] = (char) (cs[1] ^ 0xa);
                        cs[16] = (char) (cs[19] ^ 5);
                        cs[8] = (char) (cs[17] ^ 0x4e);
                        cs[7] = (char) (cs[5] ^ 0x11);
                        cs[11] = (char) (cs[6] ^ 0xb);
                        cs[24] = (char) (cs[12] ^ 3);
                        chooseAuthenticatorCallback.onChooseAuthenticatorFailed(new String(cs).intern());
                    }

                    @Override
                    public void displayTransaction(Transaction transaction, IDisplayTransactionCallback iDisplayTransactionCallback) {
                        // Hands confirmation to the shared displayer, so setmTransactionDisplayer
                        // must have been called beforehand.
                        DefaultCreateCancelResponsePostExecute.this.transactionDisplayer.displayTransaction(transaction, iDisplayTransactionCallback);
                   }

                    @Override
                    public void onUafAuthenticationComplete(String response) {
                        // Uses the id captured at the start of bio authentication, not anything
                        // from the current reply.
                        sendAuthenticationResponse(bioRequestId, response); 
                    }

                    @Override
                    public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                        if (DefaultCreateCancelResponsePostExecute.this.getOnError() != null) {                            
                            // The SDK error's code and message are copied into the app's Error.
                            // With no onError set, the failure is lost.
                            DefaultCreateCancelResponsePostExecute.this.getOnError().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                        }
                    }

                });
    }

    @Override
    public void onPostExecute(RelyingPartyResponse<FioTransactionResponseResponse> response) {
        // Even on failure, any body that came back is passed to the SDK with the fixed code 1500
        // before the error is reported.
        if (!response.isSuccessful()) {
            if(response.getResponse() != null) {
                UafSdkManager.getFidoSdk().notifyUafResult(response.getResponse().getFidoAuthenticationResponse(),
                        (short) 1500);
            }
            if (this.getOnError() != null) {
                this.getOnError().onError(response.getError());
            }
            return;
        }
        
        final FioTransactionResponseResponse fioResponse = response.getResponse();
        // A success without a body becomes SERVER_RESPONSE_NOT_FOUND, and the SDK is not notified.
        if (fioResponse == null) {
            if (this.getOnError() != null) {
                this.getOnError().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
            }
            return;
        }
        
        
        // The SDK learns the server's result before the branch below, including when the app then
        // reports an error. A null response code would throw here.
        UafSdkManager.getFidoSdk().notifyUafResult(fioResponse.getFidoAuthenticationResponse(),
                fioResponse.getFidoResponseCode().shortValue());
        
        // For example, 1200 with both bio fields starts bio authentication, and 1200 with neither
        // reports success. 1200 with only one of the two gives SERVER_RESPONSE_NOT_FOUND. A code
        // such as 1401 becomes Error(1401, the server's message).
        int statusCode = fioResponse.getFidoResponseCode().intValue();
        switch (statusCode) {
            case 1200:
                if (fioResponse.getFidoBioAuthenticationRequest() != null && fioResponse.getBioTransactionRequestId() != null) {
                    // Bio Authentication process is required
                    startBioAuthentication(fioResponse.getBioTransactionRequestId(), fioResponse.getFidoBioAuthenticationRequest());
                } else if(fioResponse.getFidoBioAuthenticationRequest() == null && fioResponse.getBioTransactionRequestId() == null) {
                    // continue processing => Send success callback to the caller of the API
                    if (this.getOnSuccess() != null) {
                        // No payload accompanies this success.
                        this.getOnSuccess().onSuccess(null);
                    }
                } else {
                    if (this.getOnError() != null) {
                        this.getOnError().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
                    }
                }
                break;
            default:
                if (this.getOnError() != null) {
                    this.getOnError().onError(new com.telletro.boc.authapp.model.Error(statusCode, fioResponse.getFidoResponseMsg()));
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
     * Passes activity results on to the displayer. The displayer must already be set.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.transactionDisplayer.processActivityResult(requestCode, resultCode, data);
     }

    public TransactionDisplayer getmTransactionDisplayer() {
        return transactionDisplayer;
    }

    public void setmTransactionDisplayer(TransactionDisplayer mTransactionDisplayer) {
        this.transactionDisplayer = mTransactionDisplayer;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
