/*
 * Handles the server's reply to a cancel request. A failed or empty reply is reported through
 * onError. Otherwise the FIDO SDK authenticates the returned request: the account whose user name
 * matches the stored key is chosen, along with a one-entry authenticator group whose AAID equals a
 * fixed value. On completion, sendCancelResponse wraps the signed result with the request id and
 * txnId and starts CreateCancelResponseTask. Its reply goes to a
 * DefaultCreateCancelResponsePostExecute that receives this object's callbacks, displayer and
 * device token. Set every field before onPostExecute runs, because the SDK callbacks read them
 * later.
 */
package com.telletro.boc.authapp.task;

import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.fido.client.sdk.ui.TransactionDisplayer;
import com.ixdario.uaf.offlineauth.PreferenceHelper;
import com.ixdario.uaf.offlineauth.UafSdkManager;
import com.telletro.boc.authapp.model.FioCancelResponse;
import com.telletro.boc.authapp.model.FioTransactionRequestResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;

public class DefaultCreateCancelRequestPostExecute implements IRelyingPartyTaskPostExecute<FioTransactionRequestResponse> {

    /**
     * Receives every failure from this handler and is passed on to the next handler. When it is
     * null, failures are dropped without any report.
     */
    private IOperationErrorCallback onError;
    
    /**
     * Never called here; it is only handed to the next handler, which calls it on final success.
     */
    private DefaultCreateAuthenticationResponsePostExecute.ICreateAuthenticationResponseSuccess onSuccess;
    
    /**
     * Copied into the cancel response when authentication completes, so it is read then, not when
     * onPostExecute starts.
     */
    private Long txnId;

    /**
     * Not used by this class; it is kept only to pass to the response handler, which needs it to
     * display transactions.
     */
    private TransactionDisplayer mTransactionDisplayer;

    /**
     * Passed to the next handler rather than placed in the cancel response body.
     */
    private String deviceToken;

    /**
     * Builds the cancel payload from the server's request id, the SDK's signed output and the
     * transaction id. It then starts the next task and attaches a handler that carries over this
     * object's callbacks, displayer and device token.
     */
    private void sendCancelResponse(String transactionRequestId, String fidoTransactionResponse, Long txnId) {
        FioCancelResponse response = new FioCancelResponse();
        response.setTransactionId(txnId);
        response.setDeviceToken(null);
        response.setAuthenticationRequestId(transactionRequestId);
        response.setFidoAuthenticationResponse(fidoTransactionResponse);
        
        CreateCancelResponseTask task = new CreateCancelResponseTask(response);
        DefaultCreateCancelResponsePostExecute fioTask = new DefaultCreateCancelResponsePostExecute();
        fioTask.setOnError(this.getOnError());
        fioTask.setOnSuccess(this.getOnSuccess());
        fioTask.setmTransactionDisplayer(this.getmTransactionDisplayer());
        fioTask.setDeviceToken(this.getDeviceToken());
        task.setOnPostExecute(fioTask);
        // Starts the task; its result reaches fioTask through the setOnPostExecute call above.
        task.execute((Void) null);
        
    }    

    @Override
    public void onPostExecute(RelyingPartyResponse<FioTransactionRequestResponse> response) {
        // A transport or server failure stops here, before the SDK is involved.
        if (!response.isSuccessful()) {
            if (this.getOnError() != null) {
                this.getOnError().onError(response.getError());
            }
            return;
        }
        
        final FioTransactionRequestResponse transactionResponse = response.getResponse();
        // A successful call with no body is reported as SERVER_RESPONSE_NOT_FOUND.
        if (transactionResponse == null) {
            if (this.getOnError() != null) {
                this.getOnError().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
            }
            return;
        }
        
        // The SDK calls back into the anonymous handler below. transactionResponse is final so
        // that the completion callback can still read its request id later.
        UafSdkManager.getFidoSdk().authenticate(transactionResponse.getFidoAuthenticationRequest(),
                new IUafAuthenticationCallback() {

                    @Override
                    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
                    }

                    // Selects the account whose user name equals the locally stored key, ignoring
                    // case.
                    @Override
                    public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback chooseAccountCallback) {
                        //account choosing
                        String userName = PreferenceHelper.getFioKey();
                        // Without a stored key there is nothing to match, so the choice fails at
                        // once and the accounts are never examined.
                        if (PreferenceHelper.isNullOrBlank(userName)) {
                            // Assembles a fixed message character by character. Each slot is
                            // derived from one assigned earlier, so the order of these assignments
                            // must be kept.
                            char[] cs = new char[53];
                            cs[32] = (char) (0xffffa882 ^ 0xffffa8ac);
                            cs[0] = (char) (cs[32] ^ 0x67);
                            cs[10] = (char) (cs[32] ^ 0x49);
                            cs[7] = (char) (cs[32] ^ 0xe);
                            cs[46] = (char) (cs[10] ^ 0);
                            cs[20] = (char) (cs[46] ^ 0x47);
                            cs[49] = (char) (cs[0] ^ 0x3d);
                            cs[38] = (char) (cs[49] ^ 7);
                            cs[48] = (char) (cs[38] ^ 0);
                            cs[11] = (char) (cs[49] ^ 0x1d);
                            cs[8] = (char) (cs[38] ^ 0x21);
                            cs[42] = (char) (cs[8] ^ 0x37);
                            cs[27] = (char) (cs[11] ^ 8);
                            cs[2] = (char) (cs[0] ^ 0x3f);
                            cs[45] = (char) (cs[48] ^ 0x16);
                            cs[9] = (char) (cs[48] ^ 0x16);
                            cs[47] = (char) (cs[42] ^ 0xc);
                            cs[22] = (char) (cs[20] ^ 0x4e);
                            cs[18] = (char) (cs[32] ^ 0x41);
                            cs[23] = (char) (cs[11] ^ 0xf);
                            cs[4] = (char) (cs[38] ^ 0x1f);
                            cs[33] = (char) (cs[2] ^ 0x56);
                            cs[44] = (char) (cs[48] ^ 1);
                            cs[41] = (char) (cs[38] ^ 1);
                            cs[21] = (char) (cs[9] ^ 0x2c);
                            cs[13] = (char) (cs[46] ^ 0x13);
                            cs[30] = (char) (cs[20] ^ 0x4f);
                            cs[3] = (char) (cs[30] ^ 0xe);
                            cs[51] = (char) (cs[20] ^ 0x52);
                            cs[15] = (char) (cs[18] ^ 0xe);
                            cs[14] = (char) (cs[21] ^ 0x3b);
                            cs[5] = (char) (cs[30] ^ 6);
                            cs[29] = (char) (cs[45] ^ 0xc);
                            cs[17] = (char) (cs[15] ^ 8);
                            cs[25] = (char) (cs[10] ^ 0x15);
                            cs[24] = (char) (cs[9] ^ 0xa);
                            cs[6] = (char) (cs[51] ^ 0x16);
                            cs[50] = (char) (cs[33] ^ 0x45);
                            cs[36] = (char) (cs[3] ^ 4);
                            cs[19] = (char) (cs[42] ^ 0xb);
                            cs[35] = (char) (cs[20] ^ 0x4c);
                            cs[31] = (char) (cs[11] ^ 7);
                            cs[37] = (char) (cs[41] ^ 0x13);
                            cs[16] = (char) (cs[8] ^ 0x26);
                            cs[1] = (char) (cs[4] ^ 2);
                            cs[12] = (char) (cs[37] ^ 0x12);
                            cs[43] = (char) (cs[13] ^ 0x59);
                            cs[28] = (char) (cs[1] ^ 0x1a);
                            cs[34] = (char) (cs[1] ^ 0x3e);
                            cs[40] = (char) (cs[36] ^ 0x45);
                            cs[39] = (char) (cs[4] ^ 9);
                            cs[52] = (char) (cs[40] ^ 0xe);
                            cs[26] = (char) (cs[37] ^ 0xc);
                            // Reports the failure with the assembled message and ends the choice.
                            chooseAccountCallback.onChooseAccountFailed(new String(cs).intern());
                            return;
                        }
                        // Null arrays and null entries are skipped, and the first match wins. For
                        // example, a stored key of "Alice" matches an account named "alice".
                        if (accounts != null) {
                            for (AccountInfo account : accounts) {
                                if (account != null && userName.equalsIgnoreCase(account.getUserName())) {
                                    chooseAccountCallback.onChooseAccountComplete(account);
                                    return;
                                }
                            }
                        }
                        // Reached when no account matched, including when accounts is null. A
                        // different fixed message is built in the same way and reported as the
                        // failure.
                        char[] cs = new char[21];
                        cs[6] = (char) (0xffffb8ae ^ 0xffffb8c1);
                        cs[11] = (char) (cs[6] ^ 0x4f);
                        cs[19] = (char) (cs[11] ^ 0x4c);
                        cs[9] = (char) (cs[19] ^ 0x18);
                        cs[20] = (char) (cs[19] ^ 9);
                        cs[2] = (char) (cs[6] ^ 0x4f);
                        cs[12] = (char) (cs[19] ^ 0x2d);
                        cs[1] = (char) (cs[2] ^ 0x4f);
                        cs[17] = (char) (cs[1] ^ 0xe);
                        cs[15] = (char) (cs[11] ^ 0x49);
                        cs[13] = (char) (cs[20] ^ 0x13);
                        cs[7] = (char) (cs[20] ^ 0x10);
                        cs[0] = (char) (cs[19] ^ 0x22);
                        cs[8] = (char) (cs[20] ^ 0xb);
                        cs[3] = (char) (cs[12] ^ 0);
                        cs[10] = (char) (cs[1] ^ 0x1c);
                        cs[5] = (char) (cs[0] ^ 0x2d);
                        cs[14] = (char) (cs[7] ^ 0x14);
                        cs[4] = (char) (cs[2] ^ 0x43);
                        cs[16] = (char) (cs[14] ^ 0xd);
                        cs[18] = (char) (cs[13] ^ 0x14);
                        chooseAccountCallback.onChooseAccountFailed(new String(cs).intern());
                    }

                    // Only groups holding exactly one authenticator are considered. The first
                    // group whose AAID equals a fixed value, ignoring case, is accepted.
                    @Override
                    public void chooseAuthenticator(final Authenticator[][] authenticators,
                            IChooseAuthenticatorCallback chooseAuthenticatorCallback) {
                        if (authenticators != null) {
                            for (Authenticator[] authArr : authenticators) {
                                if (authArr.length == 1) {
                                    // The fixed AAID is rebuilt for every one-entry group
                                    // examined. As above, each slot depends on an earlier one.
                                    char[] cs = new char[9];
                                    cs[6] = (char) (0xffffc104 ^ 0xffffc132);
                                    cs[7] = (char) (cs[6] ^ 6);
                                    cs[3] = (char) (cs[6] ^ 0xf);
                                    cs[4] = (char) (cs[7] ^ 0x13);
                                    cs[5] = (char) (cs[7] ^ 0);
                                    cs[0] = (char) (cs[5] ^ 0x74);
                                    cs[1] = (char) (cs[3] ^ 0xd);
                                    cs[2] = (char) (cs[3] ^ 9);
                                    cs[8] = (char) (cs[3] ^ 8);
                                    // When getAaid returns null, equalsIgnoreCase yields false, so
                                    // that group is passed over.
                                    if(new String(cs).intern().equalsIgnoreCase(authArr[0].getAaid())) {
                                        chooseAuthenticatorCallback.onChooseAuthenticatorComplete(authArr);
                                        return;
                                    }
                                }
                            }
                        }                        
                        // Reached when no group qualifies, including when authenticators is null.
                        // The choice fails with a fixed message assembled the same way.
                        char[] cs = new char[27];
                        cs[21] = (char) (0x1331 ^ 0x1358);
                        cs[6] = (char) (cs[21] ^ 1);
                        cs[5] = (char) (cs[21] ^ 0x1d);
                        cs[8] = (char) (cs[21] ^ 7);
                        cs[23] = (char) (cs[21] ^ 8);
                        cs[3] = (char) (cs[6] ^ 0x29);
                        cs[24] = (char) (cs[3] ^ 0x23);
                        cs[10] = (char) (cs[3] ^ 0x28);
                        cs[2] = (char) (cs[3] ^ 0x61);
                        cs[16] = (char) (cs[6] ^ 0x1b);
                        cs[17] = (char) (cs[21] ^ 0x49);
                        cs[11] = (char) (cs[3] ^ 0x22);
                        cs[25] = (char) (cs[17] ^ 0x4c);
                        cs[4] = (char) (cs[23] ^ 0x14);
                        cs[20] = (char) (cs[8] ^ 0xf);
                        cs[22] = (char) (cs[6] ^ 4);
                        cs[14] = (char) (cs[5] ^ 0x1b);
                        cs[15] = (char) (cs[8] ^ 0x1c);
                        cs[19] = (char) (cs[11] ^ 0x15);
                        cs[26] = (char) (cs[5] ^ 0x11);
                        cs[9] = (char) (cs[21] ^ 0x1d);
                        cs[0] = (char) (cs[4] ^ 0x3b);
                        cs[7] = (char) (cs[19] ^ 0x13);
                        cs[1] = (char) (cs[26] ^ 0xa);
                        cs[13] = (char) (cs[17] ^ 0x54);
                        cs[12] = (char) (cs[26] ^ 4);
                        cs[18] = (char) (cs[25] ^ 0x2d);
                        chooseAuthenticatorCallback.onChooseAuthenticatorFailed(new String(cs).intern());
                    }

                    // iDisplayTransactionCallback is never invoked here.
                    @Override
                    public void displayTransaction(Transaction transaction, IDisplayTransactionCallback iDisplayTransactionCallback) {
                        // No transaction confirmation is displayed here.
                   }

                    @Override
                    public void onUafAuthenticationComplete(String response) {

                        // Sends the signed SDK output together with the request id from the
                        // server's reply and the current txnId.
                        sendCancelResponse(transactionResponse.getTransactionRequestId(),
                                response, txnId);
                    }

                    @Override
                    public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                        // Turns the SDK error into the app's Error type, keeping its code and
                        // message.
                        if (DefaultCreateCancelRequestPostExecute.this.getOnError() != null) {                            
                            DefaultCreateCancelRequestPostExecute.this.getOnError().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                        }
                    }

                });
    }

    /**
     * Also read by sendCancelResponse to pass to the next handler.
     */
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

    public TransactionDisplayer getmTransactionDisplayer() {
        return mTransactionDisplayer;
    }

    public void setmTransactionDisplayer(TransactionDisplayer mTransactionDisplayer) {
        this.mTransactionDisplayer = mTransactionDisplayer;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public Long getTxnId() {
        return txnId;
    }

    /**
     * Call this before authentication completes, or the cancel response carries whatever value is
     * set at that moment.
     */
    public void setTxnId(Long txnId) {
        this.txnId = txnId;
    }
}
