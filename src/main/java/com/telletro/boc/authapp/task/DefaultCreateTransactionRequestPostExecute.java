/*
 * Handles the server's reply to a request for a transaction to sign, then drives the FIDO SDK
 * through signing it. A failed reply or a missing body goes to the error callback. A non-null but
 * empty FIDO request goes straight to the success callback with null. Otherwise the SDK's
 * authenticate runs with an anonymous callback: it picks the account whose user name matches the
 * stored key, and it picks a single authenticator whose AAID is in a fixed list. The signed UAF
 * response is then posted through CreateTransactionResponseTask, chained to
 * DefaultCreateTransactionResponsePostExecute, which inherits this object's callbacks, displayer
 * and device token.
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

public class DefaultCreateTransactionRequestPostExecute implements IRelyingPartyTaskPostExecute<FioTransactionRequestResponse> {
    /**
     * Holds two authenticator AAIDs that chooseAuthenticator accepts, compared ignoring case. It
     * is filled once by the static block and never changed afterwards.
     */
    private static final String[] supportedAaids;

    /**
     * Receives every failure from this step; each use is null-checked, so leaving it unset
     * silently drops errors.
     */
    private IOperationErrorCallback onError;
    /**
     * Called directly only for an empty FIDO request; otherwise it is handed on to the response
     * step.
     */
    private DefaultCreateAuthenticationResponsePostExecute.ICreateAuthenticationResponseSuccess onSuccess;
    /**
     * Not used here beyond being passed to the response post-execute, whose displayTransaction
     * delegates to it.
     */
    private TransactionDisplayer transactionDisplayer;
    /**
     * Goes into the signed transaction response and is copied to the next post-execute.
     */
    private String deviceToken;

    static {
        // Each 9-char AAID is built at runtime by XOR-ing char constants. Every element is derived
        // from one assigned earlier in the block, so reordering these assignments changes the
        // result.
        String[] aaids = new String[2];
        char[] chars = new char[9];
        chars[8] = (char) (0x2039 ^ 0x2008);
        chars[6] = (char) (chars[8] ^ 7);
        chars[1] = (char) (chars[8] ^ 5);
        chars[3] = (char) (chars[6] ^ 0xf);
        chars[7] = (char) (chars[8] ^ 1);
        chars[5] = (char) (chars[3] ^ 9);
        chars[4] = (char) (chars[7] ^ 0x13);
        chars[2] = (char) (chars[7] ^ 0);
        chars[0] = (char) (chars[4] ^ 0x67);
        aaids[0] = new String(chars).intern();
        char[] moreChars = new char[9];
        moreChars[3] = (char) (0x4685 ^ 0x46bc);
        moreChars[7] = (char) (moreChars[3] ^ 9);
        moreChars[0] = (char) (moreChars[7] ^ 0x74);
        moreChars[1] = (char) (moreChars[0] ^ 0x70);
        moreChars[2] = (char) (moreChars[1] ^ 4);
        moreChars[5] = (char) (moreChars[0] ^ 0x74);
        moreChars[4] = (char) (moreChars[0] ^ 0x67);
        moreChars[6] = (char) (moreChars[2] ^ 6);
        moreChars[8] = (char) (moreChars[1] ^ 6);
        aaids[1] = new String(moreChars).intern();
        supportedAaids = aaids;
    }

    /**
     * Packs the SDK's UAF response with the device token and the server's transaction request id,
     * which goes into the authenticationRequestId field. It then sends the package to the server
     * through a new task.
     */
    private void submitTransactionResponse(final String transactionRequestId, String uafResponse) {
        FioTransactionResponse transactionResponse = new FioTransactionResponse();
        transactionResponse.setDeviceToken(getDeviceToken());
        transactionResponse.setAuthenticationRequestId(transactionRequestId);
        transactionResponse.setFidoAuthenticationResponse(uafResponse);
        CreateTransactionResponseTask createTransactionResponseTask = new CreateTransactionResponseTask(transactionResponse);

        // The next post-execute gets the same error and success callbacks, displayer and device
        // token, so the whole flow reports to one pair of callbacks.
        DefaultCreateTransactionResponsePostExecute defaultCreateTransactionResponsePostExecute = new DefaultCreateTransactionResponsePostExecute();
        defaultCreateTransactionResponsePostExecute.setOnError(getOnError());
        defaultCreateTransactionResponsePostExecute.setOnSuccess(getOnSuccess());
        defaultCreateTransactionResponsePostExecute.setmTransactionDisplayer(getmTransactionDisplayer());
        defaultCreateTransactionResponsePostExecute.setDeviceToken(getDeviceToken());

        // The post-execute must be attached before execute, so that the task's result reaches it.
        createTransactionResponseTask.setOnPostExecute(defaultCreateTransactionResponsePostExecute);
        createTransactionResponseTask.execute((Void) null);
    }

    @Override
    public void onPostExecute(RelyingPartyResponse<FioTransactionRequestResponse> result) {
        // A failed task result is passed on with its own error, and nothing is sent to the SDK.
        if (!result.isSuccessful()) {
            if (getOnError() != null) {
                getOnError().onError(result.getError());
            }
            return;
        }

        final FioTransactionRequestResponse fioTransactionRequestResponse = result.getResponse();
        // A successful result with no body is reported as SERVER_RESPONSE_NOT_FOUND.
        if (fioTransactionRequestResponse == null) {
            if (getOnError() != null) {
                getOnError().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
            }
            return;
        }

        // Only a non-null, empty request string counts as nothing to sign. A null request is not
        // caught here and falls through to the SDK call in the else branch.
        if (fioTransactionRequestResponse.getFidoAuthenticationRequest() != null && fioTransactionRequestResponse.getFidoAuthenticationRequest().isEmpty()) {
            // onSuccess is called here without a null check, so it must be set before
            // onPostExecute can reach this path.
            getOnSuccess().onSuccess(null);
        }
        else {
            // The SDK calls these methods after authenticate starts. The callback captures
            // fioTransactionRequestResponse, so the completion handler can read the transaction
            // request id.
            IUafAuthenticationCallback callback = new IUafAuthenticationCallback() {
                @Override
                public void chooseAccount(AccountInfo[] accountInfoArray, IChooseAccountCallback iChooseAccountCallback
                ) {
                    // The account is chosen only by the stored key. If that key is null or blank,
                    // account choice fails at once with a message built at runtime, and no account
                    // is examined.
                    String expectedUsername = PreferenceHelper.getFioKey();
                    if (PreferenceHelper.isNullOrBlank(expectedUsername)) {
                        // Builds a 53-char failure message by chained XOR. Each element depends on
                        // one set before it, so the order of these lines must be kept.
                        char[] chars = new char[53];
                        chars[16] = (char) (0x72bb ^ 0x72cf);
                        chars[32] = (char) (chars[16] ^ 0x5a);
                        chars[6] = (char) (chars[16] ^ 0x10);
                        chars[51] = (char) (chars[16] ^ 6);
                        chars[47] = (char) (chars[16] ^ 0x1d);
                        chars[20] = (char) (chars[6] ^ 0x44);
                        chars[10] = (char) (chars[6] ^ 3);
                        chars[2] = (char) (chars[6] ^ 0x12);
                        chars[25] = (char) (chars[16] ^ 6);
                        chars[40] = (char) (chars[6] ^ 0x44);
                        chars[29] = (char) (chars[32] ^ 0x47);
                        chars[12] = (char) (chars[20] ^ 0x53);
                        chars[22] = (char) (chars[51] ^ 0x1c);
                        chars[43] = (char) (chars[25] ^ 0x5f);
                        chars[27] = (char) (chars[10] ^ 6);
                        chars[26] = (char) (chars[12] ^ 0x1e);
                        chars[19] = (char) (chars[27] ^ 0xf);
                        chars[5] = (char) (chars[26] ^ 4);
                        chars[9] = (char) (chars[22] ^ 0xb);
                        chars[33] = (char) (chars[20] ^ 0);
                        chars[46] = (char) (chars[2] ^ 0x11);
                        chars[23] = (char) (chars[19] ^ 8);
                        chars[34] = (char) (chars[43] ^ 0x7d);
                        chars[11] = (char) (chars[6] ^ 0xd);
                        chars[38] = (char) (chars[22] ^ 0x1d);
                        chars[18] = (char) (chars[26] ^ 2);
                        chars[1] = (char) (chars[5] ^ 7);
                        chars[39] = (char) (chars[10] ^ 2);
                        chars[42] = (char) (chars[25] ^ 0x17);
                        chars[14] = (char) (chars[11] ^ 0x1b);
                        chars[8] = (char) (chars[1] ^ 0x3c);
                        chars[15] = (char) (chars[19] ^ 0xf);
                        chars[44] = (char) (chars[39] ^ 0x17);
                        chars[21] = (char) (chars[1] ^ 0x27);
                        chars[36] = (char) (chars[29] ^ 0xc);
                        chars[4] = (char) (chars[29] ^ 5);
                        chars[37] = (char) (chars[14] ^ 0x13);
                        chars[35] = (char) (chars[46] ^ 0xb);
                        chars[3] = (char) (chars[10] ^ 6);
                        chars[13] = (char) (chars[32] ^ 0x5a);
                        chars[28] = (char) (chars[23] ^ 0x12);
                        chars[31] = (char) (chars[23] ^ 8);
                        chars[45] = (char) (chars[12] ^ 0x16);
                        chars[17] = (char) (chars[35] ^ 5);
                        chars[7] = (char) (chars[23] ^ 0x46);
                        chars[48] = (char) (chars[42] ^ 0x16);
                        chars[52] = (char) (chars[17] ^ 0x47);
                        chars[49] = (char) (chars[23] ^ 0x12);
                        chars[24] = (char) (chars[47] ^ 6);
                        chars[50] = (char) (chars[34] ^ 0x35);
                        chars[30] = (char) (chars[34] ^ 0x3f);
                        chars[0] = (char) (chars[7] ^ 0x69);
                        chars[41] = (char) (chars[17] ^ 0x1b);
                        iChooseAccountCallback.onChooseAccountFailed(new String(chars).intern());
                        return;
                    }
                    // The first non-null account whose user name equals the key, ignoring case, is
                    // chosen. For example, key "user01" matches an account named "USER01". A null
                    // array, or no match at all, falls through to the failure below.
                    if (accountInfoArray != null) {
                        for (AccountInfo accountInfo : accountInfoArray) {
                            if ((accountInfo != null) && (expectedUsername.equalsIgnoreCase(accountInfo.getUserName()))) {
                                iChooseAccountCallback.onChooseAccountComplete(accountInfo);
                                return;
                            }
                        }
                    }
                    // Builds a 21-char failure message the same way and reports that no matching
                    // account was found.
                    char[] chars = new char[21];
                    chars[16] = (char) (0x3d7b ^ 0x3d17);
                    chars[15] = (char) (chars[16] ^ 5);
                    chars[19] = (char) (chars[16] ^ 0);
                    chars[4] = (char) (chars[15] ^ 0xa);
                    chars[14] = (char) (chars[4] ^ 2);
                    chars[20] = (char) (chars[4] ^ 6);
                    chars[13] = (char) (chars[14] ^ 0x17);
                    chars[18] = (char) (chars[13] ^ 0x14);
                    chars[2] = (char) (chars[16] ^ 0x4c);
                    chars[3] = (char) (chars[2] ^ 0x61);
                    chars[17] = (char) (chars[13] ^ 0x17);
                    chars[9] = (char) (chars[20] ^ 0x11);
                    chars[10] = (char) (chars[14] ^ 0x12);
                    chars[12] = (char) (chars[17] ^ 0x20);
                    chars[11] = (char) (chars[19] ^ 0x4c);
                    chars[5] = (char) (chars[20] ^ 6);
                    chars[7] = (char) (chars[12] ^ 0x34);
                    chars[0] = (char) (chars[14] ^ 0x2f);
                    chars[1] = (char) (chars[7] ^ 0x1a);
                    chars[6] = (char) (chars[20] ^ 0xa);
                    chars[8] = (char) (chars[3] ^ 0x2f);
                    iChooseAccountCallback.onChooseAccountFailed(new String(chars).intern());
                }

                @Override
                public void chooseAuthenticator(Authenticator[][] authenticatorArray, IChooseAuthenticatorCallback iChooseAuthenticatorCallback) {
                    // Only groups holding exactly one authenticator are considered. A group of two
                    // is skipped even if one of its members has a supported AAID. The first
                    // qualifying group with an AAID in supportedAaids is returned, and later
                    // groups are not checked.
                    if (authenticatorArray != null) {
                        for (Authenticator[] authenticators : authenticatorArray) {
                            if (authenticators.length == 1) {
                                String aaid = authenticators[0].getAaid();
                                for (String supportedAaid : supportedAaids) {
                                    if (supportedAaid.equalsIgnoreCase(aaid)) {
                                        iChooseAuthenticatorCallback.onChooseAuthenticatorComplete(authenticators);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // When no group qualifies, a 27-char failure message is built by XOR chaining
                    // and passed to the SDK's failure callback.
                    char[] chars = new char[27];
                    chars[1] = (char) (0xffffce94 ^ 0xffffcefb);
                    chars[11] = (char) (chars[1] ^ 0xc);
                    chars[3] = (char) (chars[1] ^ 0x2e);
                    chars[5] = (char) (chars[3] ^ 0x35);
                    chars[14] = (char) (chars[11] ^ 0xc);
                    chars[17] = (char) (chars[14] ^ 0x4f);
                    chars[19] = (char) (chars[5] ^ 2);
                    chars[26] = (char) (chars[3] ^ 0x24);
                    chars[20] = (char) (chars[19] ^ 0x17);
                    chars[9] = (char) (chars[17] ^ 0x54);
                    chars[7] = (char) (chars[26] ^ 0);
                    chars[23] = (char) (chars[17] ^ 0x41);
                    chars[2] = (char) (chars[14] ^ 0x4f);
                    chars[18] = (char) (chars[26] ^ 0x24);
                    chars[24] = (char) (chars[9] ^ 0x16);
                    chars[10] = (char) (chars[17] ^ 0x49);
                    chars[8] = (char) (chars[17] ^ 0x4e);
                    chars[0] = (char) (chars[3] ^ 0xf);
                    chars[25] = (char) (chars[7] ^ 9);
                    chars[4] = (char) (chars[8] ^ 0x1b);
                    chars[12] = (char) (chars[17] ^ 0x41);
                    chars[13] = (char) (chars[0] ^ 0x3a);
                    chars[6] = (char) (chars[14] ^ 7);
                    chars[21] = (char) (chars[13] ^ 0x1d);
                    chars[22] = (char) (chars[19] ^ 0x1a);
                    chars[16] = (char) (chars[23] ^ 0x12);
                    chars[15] = (char) (chars[20] ^ 0x13);
                    iChooseAuthenticatorCallback.onChooseAuthenticatorFailed(new String(chars).intern());
                }

                @Override
                public void displayTransaction(final Transaction transaction, IDisplayTransactionCallback iDisplayTransactionCallback) {
                }

                @Override
                public void onUafAuthenticationComplete(String uafResponse) {
                    // The server's transaction request id comes from the captured response, which
                    // ties the signature to the request that produced it.
                    submitTransactionResponse(fioTransactionRequestResponse.getTransactionRequestId(), uafResponse);
                }

                @Override
                public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                    if (getOnError() != null) {
                        // The SDK's error code and message are copied into the app's Error type,
                        // so callers see one error model.
                        getOnError().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                    }
                }

                @Override
                public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) {

                }
            };
            // Starts the asynchronous FIDO authentication. Results arrive only through the
            // callback methods above, never as a return value.
            UafSdkManager.getFidoSdk().authenticate(fioTransactionRequestResponse.getFidoAuthenticationRequest(), callback);
        }
    }

    public IOperationErrorCallback getOnError() {
        return onError;
    }

    /**
     * The callback reads the callbacks, displayer and token through getters when it runs, so they
     * must be set before onPostExecute. A later change still takes effect until
     * submitTransactionResponse copies them.
     */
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
