/*
 * Handles the server's reply to a transaction request and runs the FIDO UAF authentication it asks
 * for. A failed reply or a missing body goes to onError. A present but empty authentication
 * request goes straight to onSuccess with no response. Otherwise the SDK callback picks a
 * single-authenticator row whose AAID is in knownAaids and the account named by the stored key.
 * The signed result is then sent back by a CreateTransactionResponseTask, and
 * DefaultCreateTransactionV2ResponsePostExecute handles that reply with the same error, success,
 * displayer and device token. The setters must run before onPostExecute.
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
import com.telletro.boc.authapp.model.FioTransactionRequestResponse;
import com.telletro.boc.authapp.model.FioTransactionResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;

public class DefaultCreateTransactionV2RequestPostExecute implements IRelyingPartyTaskPostExecute<FioTransactionRequestResponse> {

    /**
     * Optional error sink: every use is null-checked, so errors are dropped silently when it is
     * unset.
     */
    private IOperationErrorCallback onError;
    /**
     * Success sink, handed on to the response stage; the empty-request branch calls it without a
     * null check, so it must be set first.
     */
    private DefaultCreateTransactionV2ResponsePostExecute.ICreateAuthenticationV2ResponseSuccess onSuccess;
    private TransactionDisplayer transactionDisplayer;

    /**
     * Copied into the FioTransactionResponse body and into the response stage; it is never read or
     * changed otherwise.
     */
    private String deviceToken;

    @Override
    public void onPostExecute(RelyingPartyResponse<FioTransactionRequestResponse> response) {
        // A failed round trip stops here with the response's own error, and no SDK call is made.
        if (!response.isSuccessful()) {
            if (getOnError() != null) {
                getOnError().onError(response.getError());
            }
            return;
        }
        final FioTransactionRequestResponse requestResponse = response.getResponse();
        // A successful reply can still carry no body; that is reported as
        // SERVER_RESPONSE_NOT_FOUND rather than treated as success.
        if (requestResponse == null) {
            if (getOnError() != null) {
                getOnError().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
            }
            return;
        }
        // True only for a non-null, zero-length string, for example "". Both null and non-empty
        // requests fall through to authenticate, and the success sink then receives null instead
        // of a FioAuthenticationResponse.
        if (requestResponse.getFidoAuthenticationRequest() != null && requestResponse.getFidoAuthenticationRequest().isEmpty()) {
            getOnSuccess().onSuccess(null);
        } else {
            // The SDK drives the flow by calling back into the anonymous callback: authenticator
            // choice, account choice, then completion or failure.
            UafSdkManager.getFidoSdk().authenticate(requestResponse.getFidoAuthenticationRequest(),
                    new IUafAuthenticationCallback() {

                        // Left empty, so no paged authenticator UI is shown by this stage.
                        public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
                        }

                        public void onUafAuthenticationComplete(String fidoResponse) {
                            // requestResponse is final, so the transaction request id from this
                            // reply is captured and paired with the signed FIDO response for the
                            // second server call.
                            sendTransactionResponse(requestResponse.getTransactionRequestId(), fidoResponse);
                        }

                        // The SDK error's code and message are copied into the app's own Error
                        // type; no server call follows a failure.
                        public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                            if (getOnError() != null) {
                                getOnError().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                            }
                        }

                        // Left empty: displayTransactionCallback is never invoked here, so any
                        // transaction text is not shown at this stage.
                        public void displayTransaction(Transaction transaction, IDisplayTransactionCallback displayTransactionCallback) {
                        }

                        @Override
                        public void chooseAuthenticator(Authenticator[][] authenticatorMatrix, IChooseAuthenticatorCallback callback) {
                            // Only rows with exactly one authenticator are considered, and rows
                            // are scanned in matrix order, so the first match wins. For example,
                            // with rows [A,B] and [C], where C's AAID is known, the first row is
                            // skipped and [C] is chosen. AAIDs are compared without regard to
                            // case.
                            if (authenticatorMatrix != null) {
                                for (Authenticator[] authenticatorList : authenticatorMatrix) {
                                    if (authenticatorList.length == 1) {
                                        String aaid = authenticatorList[0].getAaid();
                                        for (String knownAaid : knownAaids) {
                                            if (knownAaid.equalsIgnoreCase(aaid)) {
                                                callback.onChooseAuthenticatorComplete(authenticatorList);
                                                // Returning here keeps the failure call below from
                                                // running after a successful choice, so the callback
                                                // gets exactly one answer.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when the matrix is null, empty or holds no known single
                            // authenticator. A fixed message is assembled one character at a time,
                            // each from one already set, so the statement order must be kept.
                            char[] cs = new char[27];
                            cs[20] = (char) (0x1e90 ^ 0x1ef1);
                            cs[11] = (char) (cs[20] ^ 2);
                            cs[4] = (char) (cs[11] ^ 0x16);
                            cs[6] = (char) (cs[20] ^ 9);
                            cs[3] = (char) (cs[11] ^ 0x22);
                            cs[15] = (char) (cs[4] ^ 7);
                            cs[5] = (char) (cs[15] ^ 6);
                            cs[17] = (char) (cs[4] ^ 0x55);
                            cs[9] = (char) (cs[4] ^ 1);
                            cs[23] = (char) (cs[15] ^ 0x13);
                            cs[16] = (char) (cs[4] ^ 6);
                            cs[14] = (char) (cs[20] ^ 0xe);
                            cs[19] = (char) (cs[15] ^ 4);
                            cs[12] = (char) (cs[16] ^ 0x12);
                            cs[2] = (char) (cs[14] ^ 0x4f);
                            cs[21] = (char) (cs[12] ^ 8);
                            cs[8] = (char) (cs[9] ^ 0x1a);
                            cs[18] = (char) (cs[21] ^ 0x28);
                            cs[13] = (char) (cs[16] ^ 7);
                            cs[7] = (char) (cs[13] ^ 0x11);
                            cs[22] = (char) (cs[9] ^ 0x18);
                            cs[25] = (char) (cs[6] ^ 4);
                            cs[1] = (char) (cs[6] ^ 7);
                            cs[24] = (char) (cs[22] ^ 0xe);
                            cs[26] = (char) (cs[19] ^ 0x13);
                            cs[0] = (char) (cs[8] ^ 0x20);
                            cs[10] = (char) (cs[25] ^ 5);
                            callback.onChooseAuthenticatorFailed(new String(cs).intern());
                        }

                        @Override
                        public void chooseAccount(AccountInfo[] accountInfo, IChooseAccountCallback callback) {
                            // The account to choose is the one named by PreferenceHelper.getFioKey().
                            String accountName = PreferenceHelper.getFioKey();
                            // When PreferenceHelper.isNullOrBlank(accountName) is true, onChooseAccountFailed is called with
                            // a fixed message built in dependent order.
                            if (PreferenceHelper.isNullOrBlank(accountName)) {
                                char[] cs = new char[53];
                                cs[30] = (char) (0x5493 ^ 0x54fc);
                                cs[6] = (char) (cs[30] ^ 0xb);
                                cs[32] = (char) (cs[6] ^ 0x4a);
                                cs[52] = (char) (cs[30] ^ 0x41);
                                cs[24] = (char) (cs[32] ^ 0x41);
                                cs[1] = (char) (cs[6] ^ 0xa);
                                cs[40] = (char) (cs[32] ^ 0xe);
                                cs[5] = (char) (cs[30] ^ 6);
                                cs[2] = (char) (cs[52] ^ 0x58);
                                cs[41] = (char) (cs[6] ^ 0x16);
                                cs[49] = (char) (cs[24] ^ 0x1b);
                                cs[43] = (char) (cs[2] ^ 0x5b);
                                cs[4] = (char) (cs[30] ^ 3);
                                cs[38] = (char) (cs[43] ^ 0x5e);
                                cs[27] = (char) (cs[52] ^ 0x4f);
                                cs[33] = (char) (cs[27] ^ 0x41);
                                cs[11] = (char) (cs[52] ^ 0x47);
                                cs[42] = (char) (cs[5] ^ 0xc);
                                cs[15] = (char) (cs[24] ^ 0xe);
                                cs[16] = (char) (cs[42] ^ 0x11);
                                cs[12] = (char) (cs[27] ^ 0x12);
                                cs[50] = (char) (cs[2] ^ 0x13);
                                cs[28] = (char) (cs[1] ^ 0x1a);
                                cs[0] = (char) (cs[15] ^ 0x28);
                                cs[23] = (char) (cs[27] ^ 7);
                                cs[36] = (char) (cs[28] ^ 0x11);
                                cs[7] = (char) (cs[0] ^ 0x69);
                                cs[9] = (char) (cs[36] ^ 0);
                                cs[29] = (char) (cs[23] ^ 0xf);
                                cs[20] = (char) (cs[32] ^ 0xe);
                                cs[22] = (char) (cs[30] ^ 1);
                                cs[3] = (char) (cs[49] ^ 0x15);
                                cs[31] = (char) (cs[29] ^ 7);
                                cs[44] = (char) (cs[29] ^ 0x1b);
                                cs[13] = (char) (cs[41] ^ 6);
                                cs[10] = (char) (cs[5] ^ 0xe);
                                cs[17] = (char) (cs[24] ^ 6);
                                cs[37] = (char) (cs[23] ^ 7);
                                cs[21] = (char) (cs[22] ^ 0x27);
                                cs[45] = (char) (cs[20] ^ 0x45);
                                cs[26] = (char) (cs[6] ^ 9);
                                cs[46] = (char) (cs[33] ^ 0x47);
                                cs[47] = (char) (cs[32] ^ 0x47);
                                cs[48] = (char) (cs[2] ^ 5);
                                cs[51] = (char) (cs[22] ^ 0x1c);
                                cs[39] = (char) (cs[27] ^ 4);
                                cs[25] = (char) (cs[2] ^ 4);
                                cs[34] = (char) (cs[30] ^ 0x3f);
                                cs[19] = (char) (cs[23] ^ 8);
                                cs[14] = (char) (cs[52] ^ 0x5c);
                                cs[8] = (char) (cs[28] ^ 0x26);
                                cs[18] = (char) (cs[8] ^ 0x3d);
                                cs[35] = (char) (cs[37] ^ 0xd);
                                callback.onChooseAccountFailed(new String(cs).intern());
                                return;
                            }
                            // The stored name is matched case-insensitively against each non-null
                            // account's user name, and the first match completes. A stored "Alice"
                            // matches an account "alice".
                            if (accountInfo != null) {
                                for (AccountInfo account : accountInfo) {
                                    if (account != null) {
                                        if (accountName.equalsIgnoreCase(account.getUserName())) {
                                            callback.onChooseAccountComplete(account);
                                            return;
                                        }
                                    }
                                }
                            }
                            // Reached when accountInfo is null or no user name matches. A
                            // different fixed failure message is built in the same dependent
                            // order.
                            char[] cs = new char[21];
                            cs[16] = (char) (0x2950 ^ 0x293c);
                            cs[0] = (char) (cs[16] ^ 0x22);
                            cs[11] = (char) (cs[16] ^ 0x4c);
                            cs[10] = (char) (cs[11] ^ 0x53);
                            cs[8] = (char) (cs[10] ^ 0x1d);
                            cs[4] = (char) (cs[11] ^ 0x43);
                            cs[7] = (char) (cs[8] ^ 0x1b);
                            cs[14] = (char) (cs[8] ^ 0xf);
                            cs[20] = (char) (cs[4] ^ 6);
                            cs[12] = (char) (cs[20] ^ 0x24);
                            cs[1] = (char) (cs[10] ^ 0x1c);
                            cs[5] = (char) (cs[20] ^ 6);
                            cs[13] = (char) (cs[10] ^ 5);
                            cs[6] = (char) (cs[11] ^ 0x4f);
                            cs[9] = (char) (cs[14] ^ 0x15);
                            cs[15] = (char) (cs[14] ^ 8);
                            cs[17] = (char) (cs[20] ^ 4);
                            cs[18] = (char) (cs[20] ^ 7);
                            cs[19] = (char) (cs[12] ^ 0x2d);
                            cs[2] = (char) (cs[15] ^ 0x49);
                            cs[3] = (char) (cs[18] ^ 0x23);
                            callback.onChooseAccountFailed(new String(cs).intern());
                        }
                    });
        }
    }

    /**
     * Builds the body of the second request from the device token, the request id taken from the
     * first reply, and the signed FIDO response.
     */
    private void sendTransactionResponse(String requestId, String fido) {

        final FioTransactionResponse requestResponse = new FioTransactionResponse();

        requestResponse.setDeviceToken(getDeviceToken());
        requestResponse.setAuthenticationRequestId(requestId);
        requestResponse.setFidoAuthenticationResponse(fido);

        // now create the response
        CreateTransactionResponseTask createTransactionRequestTask =
                new CreateTransactionResponseTask(requestResponse);

        // The response stage receives the same sinks, displayer and token, so the caller's
        // onSuccess is ultimately fired from there, not from this class.
        DefaultCreateTransactionV2ResponsePostExecute postExecute = new DefaultCreateTransactionV2ResponsePostExecute();
        postExecute.setOnError(getOnError());
        postExecute.setOnSuccess(getOnSuccess());
        postExecute.setmTransactionDisplayer(getmTransactionDisplayer());
        postExecute.setDeviceToken(getDeviceToken());

        createTransactionRequestTask.setOnPostExecute(postExecute);
        // The cast passes one null element as the varargs argument, not a null array.
        createTransactionRequestTask.execute((Void) null);
    }

    public IOperationErrorCallback getOnError() {
        return onError;
    }

    public void setOnError(IOperationErrorCallback onError) {
        this.onError = onError;
    }

    public DefaultCreateTransactionV2ResponsePostExecute.ICreateAuthenticationV2ResponseSuccess getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(DefaultCreateTransactionV2ResponsePostExecute.ICreateAuthenticationV2ResponseSuccess onSuccess) {
        this.onSuccess = onSuccess;
    }

    /**
     * The displayer is not used in this class; it is only passed on to the response stage.
     */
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

    // AAIDs of the authenticators accepted for the transaction
    private final static String[] knownAaids;

    static {
        // Builds the two entries of knownAaids, nine characters each, in dependent order: each
        // character comes from one set earlier, so the statements cannot be reordered. The array
        // is published only after both strings exist.
        String[] ss = new String[2];
        char[] cs = new char[9];
        cs[8] = (char) (0xffffd3b5 ^ 0xffffd384);
        cs[2] = (char) (cs[8] ^ 1);
        cs[6] = (char) (cs[2] ^ 6);
        cs[3] = (char) (cs[6] ^ 0xf);
        cs[5] = (char) (cs[2] ^ 0);
        cs[4] = (char) (cs[6] ^ 0x15);
        cs[1] = (char) (cs[3] ^ 0xd);
        cs[0] = (char) (cs[2] ^ 0x74);
        cs[7] = (char) (cs[1] ^ 4);
        ss[0] = new String(cs).intern();
        char[] cs1 = new char[9];
        cs1[0] = (char) (0xfffff3a2 ^ 0xfffff3e6);
        cs1[5] = (char) (cs1[0] ^ 0x74);
        cs1[1] = (char) (cs1[0] ^ 0x70);
        cs1[7] = (char) (cs1[0] ^ 0x74);
        cs1[8] = (char) (cs1[7] ^ 2);
        cs1[4] = (char) (cs1[7] ^ 0x13);
        cs1[3] = (char) (cs1[0] ^ 0x7d);
        cs1[2] = (char) (cs1[8] ^ 2);
        cs1[6] = (char) (cs1[2] ^ 6);
        ss[1] = new String(cs1).intern();
        knownAaids = ss;
    }
}
