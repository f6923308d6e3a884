/*
 * Handles the server's verdict on a signed transaction response and, when required, runs a second
 * biometric FIDO authentication. The verdict is first reported to the SDK through notifyUafResult.
 * Code 1200 then either ends in success, reports missing data or starts authenticateBio, and any
 * other code becomes an error. The biometric callback picks an authenticator automatically and
 * shows the transaction through the displayer. On completion it wraps the result into a
 * FioAuthenticationResponse for onSuccess unless a fingerprint change is detected. txnId, saved
 * from the verdict, is reused if the user cancels.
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
import com.ixdario.uaf.offlineauth.FioUafHelper;
import com.telletro.boc.authapp.model.FioAuthenticationResponse;
import com.telletro.boc.authapp.model.FioTransactionResponseResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;

public class DefaultCreateTransactionV2ResponsePostExecute implements IRelyingPartyTaskPostExecute<FioTransactionResponseResponse> {

    private IOperationErrorCallback onError;
    private ICreateAuthenticationV2ResponseSuccess onSuccess;
    private TransactionDisplayer transactionDisplayer;
    private String deviceToken;
    /**
     * Saved from the verdict before the biometric step starts, and read later by the cancel
     * request sent when the user cancels.
     */
    private Long txnId;

    @Override
    public void onPostExecute(RelyingPartyResponse<FioTransactionResponseResponse> response) {
        // On a failed call whose body is still present, the SDK is told the outcome with the fixed
        // code 1500 before the error is reported.
        if (!response.isSuccessful()) {
            if (response.getResponse() != null) {
                UafSdkManager.getFidoSdk().notifyUafResult(response.getResponse().getFidoAuthenticationResponse(),
                        (short) 1500);
            }
            if (getOnError() != null) {
                getOnError().onError(response.getError());
            }
            return;
        }
        final FioTransactionResponseResponse result = response.getResponse();
        if (result == null) {
            if (getOnError() != null) {
                getOnError().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
            }
            return;
        }
        txnId = result.getId();
        // The response code must be non-null: it is unboxed here and again by the switch. The SDK
        // is notified before any branch runs, whatever the code.
        UafSdkManager.getFidoSdk().notifyUafResult(result.getFidoAuthenticationResponse(), result.getFidoResponseCode().shortValue());
        switch (result.getFidoResponseCode().intValue()) {
            case 1200:
                // Both biometric fields null means no second factor, so success is reported with
                // null. For example, request null with id "r1" is inconsistent and gives an error.
                // Only when both are present does authenticateBio run.
                if (result.getFidoBioAuthenticationRequest() == null && result.getBioTransactionRequestId() == null) {
                    if (getOnSuccess() != null) getOnSuccess().onSuccess(null);
                } else {
                    if (result.getFidoBioAuthenticationRequest() == null || result.getBioTransactionRequestId() == null) {
                        if (getOnError() != null)
                            getOnError().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
                    } else {
                        authenticateBio(result.getBioTransactionRequestId(),
                                result.getFidoBioAuthenticationRequest());
                    }
                }

                break;
            default:
                // Any code other than 1200 is passed through unchanged, with the server's message,
                // as an Error.
                if (getOnError() != null) {
                    getOnError().onError(new com.telletro.boc.authapp.model.Error(result.getFidoResponseCode().intValue(), result.getFidoResponseMsg()));
                }
        }
    }

    private void authenticateBio(final String requestId, final String authenticate) {
        UafSdkManager.getFidoSdk().authenticate(authenticate,
                new IUafAuthenticationCallback() {

                    public void chooseAuthenticator(Authenticator authenticatorMatrix[][], IChooseAuthenticatorCallback callback) {
                        // The flag stops the loop after the first usable row, so
                        // onChooseAuthenticatorComplete runs at most once. That row is the first
                        // non-null single-authenticator row whose AAID is not null; no AAID list
                        // is checked here.
                        boolean selectionFound = false;
                        if (authenticatorMatrix != null) {
                            for (int i = 0; (i < authenticatorMatrix.length) && !selectionFound; i++) {
                                Authenticator row[] = authenticatorMatrix[i];
                                if ((row != null) && (1 == row.length)) {
                                    Authenticator temp = row[0];
                                    if ((temp != null) && temp.getAaid() != null) {
                                        callback.onChooseAuthenticatorComplete(row);
                                        selectionFound = true;
                                    }
                                }
                            }
                        }
                        if (!selectionFound) {
                            // No usable row was found, so a fixed failure message is built
                            // character by character from values set earlier in the same block.
                            char[] cs = new char[27];
                            cs[18] = (char) (0xffffdf86 ^ 0xffffdfc7);
                            cs[13] = (char) (cs[18] ^ 0x35);
                            cs[0] = (char) (cs[18] ^ 0xf);
                            cs[14] = (char) (cs[0] ^ 0x21);
                            cs[24] = (char) (cs[13] ^ 0x16);
                            cs[3] = (char) (cs[14] ^ 0x2e);
                            cs[12] = (char) (cs[14] ^ 0xe);
                            cs[4] = (char) (cs[12] ^ 0x14);
                            cs[23] = (char) (cs[0] ^ 0x2f);
                            cs[26] = (char) (cs[3] ^ 0x24);
                            cs[11] = (char) (cs[14] ^ 0xc);
                            cs[6] = (char) (cs[23] ^ 9);
                            cs[20] = (char) (cs[13] ^ 0x15);
                            cs[9] = (char) (cs[4] ^ 1);
                            cs[19] = (char) (cs[24] ^ 0x14);
                            cs[7] = (char) (cs[18] ^ 0x24);
                            cs[2] = (char) (cs[18] ^ 0x61);
                            cs[5] = (char) (cs[6] ^ 0x1c);
                            cs[1] = (char) (cs[6] ^ 7);
                            cs[21] = (char) (cs[19] ^ 0x1f);
                            cs[17] = (char) (cs[21] ^ 0x49);
                            cs[15] = (char) (cs[20] ^ 0x13);
                            cs[22] = (char) (cs[6] ^ 4);
                            cs[25] = (char) (cs[12] ^ 0xd);
                            cs[10] = (char) (cs[1] ^ 6);
                            cs[8] = (char) (cs[1] ^ 1);
                            cs[16] = (char) (cs[25] ^ 0x1f);
                            callback.onChooseAuthenticatorFailed(new String(cs).intern());
                        }
                    }

                    // Left empty: the account callback is never answered in the biometric step.
                    public void chooseAccount(AccountInfo[] accountInfo, IChooseAccountCallback callback) {
                    }

                    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
                    }

                    public void onUafAuthenticationComplete(String fido) {
                        // When FioUafHelper.isFingerprintChanged(UafSdkManager.getAppContext()) is true, the result is reported as FINGERPRINT_CHANGED
                        // and never delivered.
                        if (FioUafHelper.isFingerprintChanged(UafSdkManager.getAppContext()) ) {
                            if (getOnError() != null) {
                                getOnError().onError(com.telletro.boc.authapp.model.Error.FINGERPRINT_CHANGED);

                            }
                        }else{
                            // The bio request id passed to authenticateBio is paired here with the
                            // new FIDO response.
                            deliverResponse(requestId, fido);
                        }
                    }

                    public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                        if (getOnError() != null) {
                            getOnError().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                            // The cancel request is nested inside the null check, so a user cancel
                            // reaches the server only when an error sink is set. It also uses the
                            // txnId saved in onPostExecute.
                            if (error.getCode() == com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode()) {
                                // ask the server to cancel the transaction
                                CreateCancelRequestTask task = new CreateCancelRequestTask();
                                DefaultCreateCancelRequestPostExecute execute = new DefaultCreateCancelRequestPostExecute();
                                execute.setTxnId(txnId);
                                execute.setmTransactionDisplayer(transactionDisplayer);
                                task.setOnPostExecute(execute);
                                task.execute((Void) null);
                            }
                        }
                    }

                    public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
                        // This needs transactionDisplayer to have been set through
                        // setmTransactionDisplayer; the SDK's callback is passed through so the
                        // displayer can answer it.
                        transactionDisplayer.displayTransaction(transaction, callback);
                    }
                });
    }


    private void deliverResponse(String requestId, String fidoResponse) {
        // The device token, bio request id and FIDO response are packed for the success sink;
        // nothing is sent to the server here.
        final FioAuthenticationResponse response = new FioAuthenticationResponse();
        response.setDeviceToken(getDeviceToken());
        response.setBioAuthenticationRequestId(requestId);
        response.setFidoBioAuthenticationResponse(fidoResponse);

        if (getOnSuccess() != null) {
            getOnSuccess().onSuccess(response);
        }
    }

    public IOperationErrorCallback getOnError() {
        return onError;
    }

    public void setOnError(IOperationErrorCallback onError) {
        this.onError = onError;
    }

    public ICreateAuthenticationV2ResponseSuccess getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(ICreateAuthenticationV2ResponseSuccess onSuccess) {
        this.onSuccess = onSuccess;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards an activity result to the displayer, which presumably started that activity
        // during displayTransaction; the displayer must be set.
        transactionDisplayer.processActivityResult(requestCode, resultCode, data);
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

    /**
     * It receives null from the non-biometric success paths: an empty request in the request
     * stage, or code 1200 with no biometric data.
     */
    public interface ICreateAuthenticationV2ResponseSuccess {
        void onSuccess(FioAuthenticationResponse response);
    }
}
