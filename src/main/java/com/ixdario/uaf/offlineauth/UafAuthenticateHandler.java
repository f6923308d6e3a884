/*
 * Drives a FIDO UAF authentication once a relying-party call has returned a FidoInfo. A failed or
 * empty response goes straight to the optional error callback. Otherwise the SDK's authenticate is
 * started with the info's key id and an anonymous callback that answers the SDK's questions
 * without user input. That callback picks the account by the user name saved in preferences and
 * the authenticator by a fixed list of two AAIDs. On success the key name and the SDK response
 * string are written into the TransactionDetails given to setResult, which is then passed to the
 * success callback; SDK failures are turned into app errors.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.authapp.task.IRelyingPartyTaskPostExecute;

/**
 * Implements the relying-party post-execute interface with FidoInfo as the response type, so it
 * receives the result of a task producing that type.
 */
public class UafAuthenticateHandler implements IRelyingPartyTaskPostExecute<FidoInfo> {
    private IOperationErrorCallback errorCallback;
    private ResultCallback successCallback;
    /**
     * Filled in by fillCredentials and handed to the success callback; it is the same instance
     * that setResult stored.
     */
    private TransactionDetails result;

    public interface ResultCallback {
        void onResult(TransactionDetails result);
    }

    @Override
    public void onPostExecute(RelyingPartyResponse<FidoInfo> response) {
        // An unsuccessful response stops here once the error is reported, and no SDK call is made.
        if (!response.isSuccessful()) {
            if (getErrorCallback() != null) {
                getErrorCallback().onError(response.getError());
            }
            return;
        } else {
            final FidoInfo fidoInfo = response.getResponse();
            // A successful response with no body is treated as a missing server response.
            if (fidoInfo == null) {
                if (getErrorCallback() != null) {
                    getErrorCallback().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
                }
            } else {
                // The anonymous callback captures fidoInfo, which is why it is final, so the key
                // name is still at hand when the SDK later reports completion.
                IUafAuthenticationCallback callback = new IUafAuthenticationCallback() {

                    @Override
                    public void chooseAccount(AccountInfo[] accounts, IChooseAccountCallback callback) {
                        // The account choice is automatic: only the user name saved in preferences
                        // is accepted.
                        String userName = PreferenceHelper.getFioKey();
                        if (PreferenceHelper.isNullOrBlank(userName)) {
                            // With no saved user name no account can match, so the SDK is told the
                            // choice failed, with a message assembled here from chained XORs of
                            // one seed.
                            char[] chars = new char[53];
                            chars[19] = (char) (0xffff9e65 ^ 0xffff9e0b);
                            chars[30] = (char) (chars[19] ^ 1);
                            chars[31] = (char) (chars[30] ^ 1);
                            chars[41] = (char) (chars[30] ^ 0x1d);
                            chars[7] = (char) (chars[19] ^ 0x4e);
                            chars[9] = (char) (chars[31] ^ 0xb);
                            chars[17] = (char) (chars[30] ^ 6);
                            chars[48] = (char) (chars[9] ^ 0x16);
                            chars[12] = (char) (chars[9] ^ 0x16);
                            chars[49] = (char) (chars[48] ^ 7);
                            chars[25] = (char) (chars[48] ^ 1);
                            chars[26] = (char) (chars[12] ^ 0x1e);
                            chars[6] = (char) (chars[12] ^ 0x17);
                            chars[51] = (char) (chars[9] ^ 0x17);
                            chars[21] = (char) (chars[51] ^ 0x3b);
                            chars[33] = (char) (chars[6] ^ 0x44);
                            chars[20] = (char) (chars[25] ^ 0x52);
                            chars[14] = (char) (chars[19] ^ 0x1c);
                            chars[36] = (char) (chars[20] ^ 0x45);
                            chars[38] = (char) (chars[17] ^ 0x1a);
                            chars[35] = (char) (chars[19] ^ 2);
                            chars[4] = (char) (chars[48] ^ 0x1f);
                            chars[0] = (char) (chars[26] ^ 0x24);
                            chars[42] = (char) (chars[30] ^ 0xa);
                            chars[23] = (char) (chars[7] ^ 0x46);
                            chars[28] = (char) (chars[25] ^ 6);
                            chars[43] = (char) (chars[23] ^ 0x4b);
                            chars[15] = (char) (chars[23] ^ 7);
                            chars[39] = (char) (chars[30] ^ 0xa);
                            chars[44] = (char) (chars[15] ^ 0x13);
                            chars[50] = (char) (chars[6] ^ 1);
                            chars[24] = (char) (chars[30] ^ 0);
                            chars[16] = (char) (chars[43] ^ 0x59);
                            chars[32] = (char) (chars[17] ^ 0x47);
                            chars[10] = (char) (chars[14] ^ 0x15);
                            chars[1] = (char) (chars[0] ^ 0x27);
                            chars[5] = (char) (chars[23] ^ 0xf);
                            chars[8] = (char) (chars[23] ^ 0x34);
                            chars[52] = (char) (chars[4] ^ 0x42);
                            chars[27] = (char) (chars[51] ^ 0x13);
                            chars[29] = (char) (chars[27] ^ 8);
                            chars[22] = (char) (chars[24] ^ 1);
                            chars[40] = (char) (chars[33] ^ 0);
                            chars[2] = (char) (chars[16] ^ 2);
                            chars[47] = (char) (chars[30] ^ 6);
                            chars[3] = (char) (chars[1] ^ 0xf);
                            chars[37] = (char) (chars[19] ^ 0xf);
                            chars[46] = (char) (chars[48] ^ 0x14);
                            chars[11] = (char) (chars[8] ^ 0x3b);
                            chars[34] = (char) (chars[1] ^ 0x3e);
                            chars[13] = (char) (chars[9] ^ 0x11);
                            chars[45] = (char) (chars[11] ^ 0xc);
                            chars[18] = (char) (chars[40] ^ 0x4f);
                            callback.onChooseAccountFailed(new String(chars).intern());
                            return;
                        }
                        // Accounts are compared case-insensitively with the saved name, and the
                        // first match in array order wins; a null array or null entries fall
                        // through to the failure below.
                        if (accounts != null) {
                            for (AccountInfo accountInfo : accounts) {
                                // equalsIgnoreCase returns false for a null account user name, so
                                // such accounts are skipped rather than failing.
                                if (accountInfo != null && userName.equalsIgnoreCase(accountInfo.getUserName()) == true) {
                                    callback.onChooseAccountComplete(accountInfo);
                                    return;
                                }
                            }
                        }
                        // Reached when no account matched; a second message built the same way is
                        // sent as the failure reason.
                        char[] chars = new char[21];
                        chars[15] = (char) (0x6146 ^ 0x612f);
                        chars[20] = (char) (chars[15] ^ 0xc);
                        chars[8] = (char) (chars[20] ^ 0xb);
                        chars[3] = (char) (chars[20] ^ 0x24);
                        chars[0] = (char) (chars[15] ^ 0x27);
                        chars[6] = (char) (chars[15] ^ 6);
                        chars[19] = (char) (chars[20] ^ 9);
                        chars[18] = (char) (chars[19] ^ 0xe);
                        chars[17] = (char) (chars[3] ^ 0x20);
                        chars[11] = (char) (chars[15] ^ 0x49);
                        chars[7] = (char) (chars[8] ^ 0x1b);
                        chars[16] = (char) (chars[7] ^ 0x19);
                        chars[1] = (char) (chars[0] ^ 0x21);
                        chars[5] = (char) (chars[8] ^ 0xd);
                        chars[9] = (char) (chars[17] ^ 0x15);
                        chars[4] = (char) (chars[1] ^ 0xc);
                        chars[12] = (char) (chars[7] ^ 0x34);
                        chars[13] = (char) (chars[3] ^ 0x37);
                        chars[10] = (char) (chars[15] ^ 0x1a);
                        chars[14] = (char) (chars[13] ^ 0x17);
                        chars[2] = (char) (chars[0] ^ 0x6e);
                        callback.onChooseAccountFailed(new String(chars).intern());
                    }

                    @Override
                    public void chooseAuthenticator(Authenticator[][] candidateMatchingAuthenticators, IChooseAuthenticatorCallback callback) {
                        // Each candidate row is a set of authenticators. Only rows holding exactly
                        // one are checked, and the labelled break ends both loops at the first row
                        // whose AAID is in knownAaids. For rows [[A,B],[C]] with C known, row 0 is
                        // skipped for its size and [C] is chosen.
                        Authenticator[] selectedAuthenticators = null;
                        boolean found = false;
                        if (candidateMatchingAuthenticators != null) {
                            mainloop:
                            for (Authenticator[] authenicator : candidateMatchingAuthenticators) {
                                selectedAuthenticators = authenicator;
                                if (selectedAuthenticators.length == 1) {
                                    String aaid = selectedAuthenticators[0].getAaid();
                                    for (String knownAaid : knownAaids) {
                                        if (knownAaid.equalsIgnoreCase(aaid)) {
                                            found = true;
                                            break mainloop;
                                        }
                                    }
                                }
                            }
                        }

                        // The found flag, not selectedAuthenticators, decides success, because
                        // that variable keeps the last row visited even when nothing matched.
                        if (found) {
                            callback.onChooseAuthenticatorComplete(selectedAuthenticators);
                        } else {
                            // The failure reason is another message assembled from chained XORs of
                            // one seed.
                            char[] chars = new char[27];
                            chars[7] = (char) (0x46da ^ 0x46bf);
                            chars[26] = (char) (chars[7] ^ 0);
                            chars[22] = (char) (chars[26] ^ 9);
                            chars[18] = (char) (chars[22] ^ 0x2d);
                            chars[3] = (char) (chars[7] ^ 0x24);
                            chars[11] = (char) (chars[26] ^ 6);
                            chars[19] = (char) (chars[22] ^ 0x1a);
                            chars[9] = (char) (chars[22] ^ 0x18);
                            chars[8] = (char) (chars[26] ^ 0xb);
                            chars[13] = (char) (chars[22] ^ 0x18);
                            chars[23] = (char) (chars[26] ^ 4);
                            chars[1] = (char) (chars[19] ^ 0x19);
                            chars[21] = (char) (chars[8] ^ 7);
                            chars[2] = (char) (chars[19] ^ 0x56);
                            chars[0] = (char) (chars[18] ^ 0xf);
                            chars[6] = (char) (chars[1] ^ 7);
                            chars[20] = (char) (chars[1] ^ 0xe);
                            chars[17] = (char) (chars[8] ^ 0x4e);
                            chars[14] = (char) (chars[7] ^ 0xa);
                            chars[16] = (char) (chars[0] ^ 0x3d);
                            chars[10] = (char) (chars[16] ^ 0x1a);
                            chars[12] = (char) (chars[10] ^ 8);
                            chars[25] = (char) (chars[14] ^ 3);
                            chars[24] = (char) (chars[22] ^ 0xe);
                            chars[15] = (char) (chars[18] ^ 0x33);
                            chars[4] = (char) (chars[26] ^ 0x10);
                            chars[5] = (char) (chars[22] ^ 0x18);
                            callback.onChooseAuthenticatorFailed(new String(chars).intern());
                        }
                    }

                    @Override
                    public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
                    }

                    @Override
                    public void onUafAuthenticationComplete(String authenticationResponse) {
                        // The key name from the captured FidoInfo becomes the payee, and the SDK's
                        // authentication response string becomes the reference.
                        fillCredentials(fidoInfo.getKeyName(), authenticationResponse);
                    }

                    @Override
                    public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) {

                    }

                    @Override
                    public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                        // The SDK error's code and message are copied into the app's Error type,
                        // so callers see one error type for server and SDK failures.
                        if (getErrorCallback() != null) {
                            getErrorCallback().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                        }
                    }

                };
                // Only starts authentication; every later outcome arrives through the callback
                // above, not through this method.
                UafSdkManager.getFidoSdk().authenticate(fidoInfo.getKeyId(), callback);
            }
        }
    }

    /**
     * Changes the stored result object in place instead of making a new one, so setResult must
     * have supplied a non-null object before the SDK reports success.
     */
    private void fillCredentials(String username, String reference) {
        result.setPayee(username);
        result.setReference(reference);
        // With no success callback set, the result is still filled in but nobody is notified.
        if (getSuccessCallback() != null) {
            getSuccessCallback().onResult(result);
        }
    }

    /**
     * Two nine-character AAIDs accepted by chooseAuthenticator, built once when the class loads.
     */
    private static final String[] knownAaids;

    static {
        // Each AAID starts from one seed character, and every other character is XORed from one
        // already set, so the order of assignments matters.
        String[] aaids = new String[2];
        char[] chars = new char[9];
        chars[8] = (char) (0x6375 ^ 0x6344);
        chars[5] = (char) (chars[8] ^ 1);
        chars[0] = (char) (chars[8] ^ 0x75);
        chars[6] = (char) (chars[5] ^ 6);
        chars[7] = (char) (chars[5] ^ 0);
        chars[2] = (char) (chars[8] ^ 1);
        chars[4] = (char) (chars[7] ^ 0x13);
        chars[1] = (char) (chars[5] ^ 4);
        chars[3] = (char) (chars[4] ^ 0x1a);
        aaids[0] = new String(chars).intern();
        char[] secondChars = new char[9];
        secondChars[7] = (char) (0xffffd973 ^ 0xffffd943);
        secondChars[8] = (char) (secondChars[7] ^ 2);
        secondChars[4] = (char) (secondChars[8] ^ 0x11);
        secondChars[1] = (char) (secondChars[4] ^ 0x17);
        secondChars[0] = (char) (secondChars[8] ^ 0x76);
        secondChars[2] = (char) (secondChars[1] ^ 4);
        secondChars[6] = (char) (secondChars[8] ^ 4);
        secondChars[5] = (char) (secondChars[6] ^ 6);
        secondChars[3] = (char) (secondChars[4] ^ 0x1a);
        aaids[1] = new String(secondChars).intern();
        // The array is published to the static final field only after both entries are filled.
        knownAaids = aaids;
    }

    /**
     * Read at each use rather than cached, so a callback set after the SDK call starts is still
     * used when an error arrives.
     */
    public IOperationErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(IOperationErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public ResultCallback getSuccessCallback() {
        return successCallback;
    }

    public void setSuccessCallback(ResultCallback successCallback) {
        this.successCallback = successCallback;
    }

    /**
     * Must be called before authentication completes, because fillCredentials writes into this
     * object without a null check.
     */
    public void setResult(TransactionDetails result) {
        this.result = result;
    }

}
