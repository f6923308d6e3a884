/*
 * Takes the server's answer to a transaction request, runs the FIDO UAF authentication it contains
 * through the SDK, and posts the signed result back to the server. onPostExecute routes server
 * errors and a missing response to the error callback, and treats an empty request as needing no
 * authentication. Otherwise the SDK callbacks pick the authenticator from a fixed AAID list and
 * the account from the user name stored in PreferenceHelper, refusing when there is no match. On
 * completion, sendAuthenticationResponse wraps the result with the device token and transaction id
 * and runs an AuthTask, whose TransactionTaskConfig gets the callbacks and settings set on this
 * object.
 */
package com.ixdario.uaf.offlineauth;

import android.app.Activity;

import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.fido.client.sdk.ui.TransactionDisplayer;
import com.telletro.boc.authapp.model.Error;
import com.telletro.boc.authapp.model.FioTransactionRequestResponse;
import com.telletro.boc.authapp.model.FioTransactionResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.authapp.task.IRelyingPartyTaskPostExecute;

/**
 * Serves as the post-execute step of a relying-party task, so onPostExecute runs once that task
 * has a FioTransactionRequestResponse or an error.
 */
public class FidoTransactionHandler implements IRelyingPartyTaskPostExecute<FioTransactionRequestResponse> {

    private Activity activity;
    private IOperationErrorCallback errorCallback;
    private AuthConfig.ResultCallback responseCallback;
    private TransactionDisplayer transactionDisplayer;
    private String deviceToken;
    private String appId;
    private String appName;
    private String appVersion;
    private boolean autoSelect;
    private boolean showTransaction;

    // AAIDs of the authenticators that may be chosen
    private static final String[] supportedAaids;

    static {
        // Two AAID strings are built one character at a time when the class loads and then
        // interned. chooseAuthenticator compares against them without regard to case, so their
        // order matters only when one entry could match both.
        String[] aaids = new String[2];
        char[] chars = new char[9];
        chars[6] = (char) (0xffffc40a ^ 0xffffc43c);
        chars[7] = (char) (chars[6] ^ 6);
        chars[1] = (char) (chars[6] ^ 2);
        chars[8] = (char) (chars[7] ^ 1);
        chars[2] = (char) (chars[6] ^ 6);
        chars[4] = (char) (chars[6] ^ 0x15);
        chars[3] = (char) (chars[4] ^ 0x1a);
        chars[5] = (char) (chars[6] ^ 6);
        chars[0] = (char) (chars[5] ^ 0x74);
        aaids[0] = new String(chars).intern();
        char[] chars1 = new char[9];
        chars1[3] = (char) (0x1d27 ^ 0x1d1e);
        chars1[8] = (char) (chars1[3] ^ 0xb);
        chars1[0] = (char) (chars1[8] ^ 0x76);
        chars1[6] = (char) (chars1[8] ^ 4);
        chars1[1] = (char) (chars1[0] ^ 0x70);
        chars1[4] = (char) (chars1[8] ^ 0x11);
        chars1[7] = (char) (chars1[0] ^ 0x74);
        chars1[2] = (char) (chars1[0] ^ 0x74);
        chars1[5] = (char) (chars1[2] ^ 0);
        aaids[1] = new String(chars1).intern();
        supportedAaids = aaids;
    }

    /**
     * Only the activity is set here. Callbacks, token and the app settings stay null or false
     * until their setters are called.
     */
    public FidoTransactionHandler(Activity parent) {
        this.activity = parent;
    }

    /**
     * Runs after the SDK finishes authenticating. The same device token goes both into the
     * response body and into the config passed to the follow-up task.
     */
    private void sendAuthenticationResponse(String transactionId, String authResponse) {
        FioTransactionResponse fioResponse = new FioTransactionResponse();
        fioResponse.setDeviceToken(getDeviceToken());
        fioResponse.setAuthenticationRequestId(transactionId);
        fioResponse.setFidoAuthenticationResponse(authResponse);

        AuthTask task = new AuthTask(fioResponse);

        // The config is the AuthTask's post-execute callback, so the error callback, result
        // callback and displayer held here decide how the final server reply is reported.
        TransactionTaskConfig config = new TransactionTaskConfig(activity);
        config.setErrorCallback(getErrorCallback());
        config.setResultCallback(getResponseCallback());
        config.setTransactionDisplayer(getDisplayer());
        config.setToken(getDeviceToken());
        // Called on the class itself rather than on config, with appId. appName, appVersion,
        // showTransaction and autoSelect fill the next four settings in that order.
        TransactionTaskConfig.setPasscode(appId);
        config.setAuthMode(appName);
        config.setPendingState(appVersion);
        config.setBioEnabled(showTransaction);
        config.setPendingFlag(autoSelect);

        task.setPostExecuteCallback(config);

        // Passes one null element because execute takes a varargs array.
        task.execute(new Void[]{null});
    }

    @Override
    public void onPostExecute(RelyingPartyResponse<FioTransactionRequestResponse> rpResponse) {
        //This class deals with handling the FioTransactionRequestResponse

        if (!rpResponse.isSuccessful()) {
            // Each error path checks for a null error callback, so without one a failure is
            // dropped and nothing else runs.
            if (getErrorCallback() != null) {
                getErrorCallback().onError(rpResponse.getError());
            }
            return;
        }

        final FioTransactionRequestResponse fioResponse = rpResponse.getResponse();

        if (fioResponse == null) {
            if (getErrorCallback() != null) {
                getErrorCallback().onError(Error.SERVER_RESPONSE_NOT_FOUND);
            }
            return;
        }

        // Only an empty, non-null request takes this path and reports a null result. A null
        // request is not caught here and goes on to authenticate.
        if (fioResponse.getFidoAuthenticationRequest() != null && fioResponse.getFidoAuthenticationRequest().isEmpty()) {
            // An empty request needs no authentication
            getResponseCallback().onResult(null);
            return;
        }


        // The SDK answers through the callbacks below. Authentication ends either in
        // onUafAuthenticationFailed or in onUafAuthenticationComplete, and only the latter
        // contacts the server again.
        UafSdkManager.getFidoSdk().authenticate(fioResponse.getFidoAuthenticationRequest(), new IUafAuthenticationCallback() {

            @Override
            public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators authenticators) {

            }

            @Override
            public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {

            }

            // Converts the SDK's error into the app's Error model, keeping its code and message,
            // before it reaches the error callback.
            @Override
            public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                if (getErrorCallback() != null) {
                    getErrorCallback().onError(new Error(error.getCode(), error.getMessage()));
                }
            }

            // The transaction id comes from the response captured before authentication began. It
            // pairs the signed result with the request that produced it.
            @Override
            public void onUafAuthenticationComplete(String fidoAuthResponse) {
                sendAuthenticationResponse(fioResponse.getTransactionRequestId(), fidoAuthResponse);
            }

            // Each inner array is one option listing the authenticators that must be used
            // together. Only options with exactly one authenticator are considered, and the first
            // one whose AAID is in supportedAaids wins. For example, with options [[A, B], [C]]
            // where C's AAID is listed, [A, B] is skipped because it has two entries and [C] is
            // chosen.
            @Override
            public void chooseAuthenticator(Authenticator[][] authStruct, IChooseAuthenticatorCallback onChooseAuth) {
                if (authStruct != null) {
                    // Only support single authenticator
                    for (Authenticator[] authList : authStruct) {
                        if (authList.length == 1) {
                            String aaid = authList[0].getAaid();
                            for (String supportedAaid : supportedAaids) {
                                if (supportedAaid.equalsIgnoreCase(aaid)) {
                                    //Select this one
                                    onChooseAuth.onChooseAuthenticatorComplete(authList);
                                    return;
                                }
                            }
                        }
                    }
                }

                // No selection has been made!
                char[] chars = new char[27];
                // No option qualified, including when authStruct is null. The failure message is
                // assembled at runtime and passed to the SDK's failure callback.
                chars[23] = (char) (0xffffb7e3 ^ 0xffffb782);
                chars[4] = (char) (chars[23] ^ 0x14);
                chars[5] = (char) (chars[23] ^ 0x15);
                chars[12] = (char) (chars[5] ^ 0x15);
                chars[22] = (char) (chars[12] ^ 0xd);
                chars[14] = (char) (chars[22] ^ 3);
                chars[13] = (char) (chars[12] ^ 0x15);
                chars[11] = (char) (chars[22] ^ 0xf);
                chars[7] = (char) (chars[4] ^ 0x10);
                chars[10] = (char) (chars[13] ^ 0x1d);
                chars[8] = (char) (chars[22] ^ 2);
                chars[18] = (char) (chars[8] ^ 0x2f);
                chars[2] = (char) (chars[22] ^ 0x4c);
                chars[15] = (char) (chars[10] ^ 0x1b);
                chars[19] = (char) (chars[2] ^ 0x56);
                chars[1] = (char) (chars[15] ^ 0x1d);
                chars[20] = (char) (chars[7] ^ 4);
                chars[6] = (char) (chars[8] ^ 6);
                chars[16] = (char) (chars[23] ^ 0x12);
                chars[17] = (char) (chars[20] ^ 0x41);
                chars[26] = (char) (chars[16] ^ 0x16);
                chars[24] = (char) (chars[4] ^ 0x17);
                chars[9] = (char) (chars[22] ^ 0x18);
                chars[3] = (char) (chars[6] ^ 0x29);
                chars[21] = (char) (chars[6] ^ 1);
                chars[25] = (char) (chars[6] ^ 4);
                chars[0] = (char) (chars[12] ^ 0x2f);
                onChooseAuth.onChooseAuthenticatorFailed(new String(chars).intern());
            }

            // The account list is not narrowed any other way. The stored name decides the choice,
            // and a missing name fails before the list is even looked at.
            @Override
            public void chooseAccount(AccountInfo[] accountlist, IChooseAccountCallback onChooseAccount) {
                // The account is matched against the user name kept in PreferenceHelper.
                String userName = PreferenceHelper.getFioKey();
                // A null or blank stored name ends the choice right away with its own failure
                // message, which is separate from the one used when no account matches.
                if (PreferenceHelper.isNullOrBlank(userName)) {
                    char[] chars = new char[53];
                    chars[38] = (char) (0xffffe892 ^ 0xffffe8e1);
                    chars[23] = (char) (chars[38] ^ 0x15);
                    chars[5] = (char) (chars[38] ^ 0x1a);
                    chars[6] = (char) (chars[5] ^ 0xd);
                    chars[37] = (char) (chars[23] ^ 7);
                    chars[46] = (char) (chars[38] ^ 0x14);
                    chars[9] = (char) (chars[46] ^ 2);
                    chars[3] = (char) (chars[5] ^ 8);
                    chars[28] = (char) (chars[46] ^ 0x13);
                    chars[12] = (char) (chars[6] ^ 0x17);
                    chars[27] = (char) (chars[46] ^ 6);
                    chars[13] = (char) (chars[3] ^ 0x15);
                    chars[35] = (char) (chars[13] ^ 0x18);
                    chars[8] = (char) (chars[5] ^ 0x3b);
                    chars[18] = (char) (chars[5] ^ 6);
                    chars[14] = (char) (chars[27] ^ 0x13);
                    chars[40] = (char) (chars[8] ^ 0x72);
                    chars[21] = (char) (chars[23] ^ 0x2f);
                    chars[17] = (char) (chars[35] ^ 5);
                    chars[52] = (char) (chars[46] ^ 0x49);
                    chars[16] = (char) (chars[46] ^ 0x13);
                    chars[4] = (char) (chars[6] ^ 8);
                    chars[47] = (char) (chars[37] ^ 8);
                    chars[43] = (char) (chars[3] ^ 0x4c);
                    chars[24] = (char) (chars[9] ^ 0xa);
                    chars[50] = (char) (chars[16] ^ 0x11);
                    chars[19] = (char) (chars[5] ^ 7);
                    chars[44] = (char) (chars[19] ^ 0x1c);
                    chars[45] = (char) (chars[52] ^ 0x4b);
                    chars[20] = (char) (chars[35] ^ 0x4c);
                    chars[0] = (char) (chars[24] ^ 0x26);
                    chars[41] = (char) (chars[6] ^ 0x16);
                    chars[29] = (char) (chars[43] ^ 0x44);
                    chars[48] = (char) (chars[13] ^ 7);
                    chars[1] = (char) (chars[14] ^ 0x1c);
                    chars[15] = (char) (chars[4] ^ 0xd);
                    chars[51] = (char) (chars[29] ^ 0x1b);
                    chars[2] = (char) (chars[12] ^ 5);
                    chars[10] = (char) (chars[24] ^ 8);
                    chars[7] = (char) (chars[29] ^ 0x49);
                    chars[42] = (char) (chars[23] ^ 3);
                    chars[39] = (char) (chars[9] ^ 0);
                    chars[34] = (char) (chars[42] ^ 0x35);
                    chars[31] = (char) (chars[21] ^ 0x27);
                    chars[30] = (char) (chars[37] ^ 0xe);
                    chars[36] = (char) (chars[31] ^ 0xb);
                    chars[25] = (char) (chars[3] ^ 0x13);
                    chars[49] = (char) (chars[39] ^ 0x11);
                    chars[26] = (char) (chars[25] ^ 0x1f);
                    chars[32] = (char) (chars[41] ^ 0x5c);
                    chars[11] = (char) (chars[12] ^ 0x1a);
                    chars[22] = (char) (chars[45] ^ 0xb);
                    chars[33] = (char) (chars[31] ^ 0x4e);
                    onChooseAccount.onChooseAccountFailed(new String(chars).intern());
                    return;
                }

                // Null entries are skipped and names are compared without regard to case, so a
                // stored "user1" matches an account named "USER1". The first match in list order
                // is chosen.
                if (accountlist != null) {
                    for (AccountInfo account : accountlist) {
                        if (account != null && userName.equalsIgnoreCase(account.getUserName())) {
                            onChooseAccount.onChooseAccountComplete(account);
                            return;
                        }
                    }
                }

                // No selection has been made!
                char[] chars = new char[21];
                // Reached when the list is null, empty or holds no matching name. Like the other
                // failures, the message is assembled at runtime before it goes to the SDK.
                chars[16] = (char) (0xffffe4eb ^ 0xffffe487);
                chars[18] = (char) (chars[16] ^ 0xe);
                chars[5] = (char) (chars[18] ^ 1);
                chars[19] = (char) (chars[18] ^ 0xe);
                chars[8] = (char) (chars[16] ^ 2);
                chars[4] = (char) (chars[5] ^ 0);
                chars[20] = (char) (chars[18] ^ 7);
                chars[3] = (char) (chars[16] ^ 0x2d);
                chars[2] = (char) (chars[20] ^ 0x45);
                chars[11] = (char) (chars[4] ^ 0x43);
                chars[7] = (char) (chars[11] ^ 0x55);
                chars[13] = (char) (chars[11] ^ 0x56);
                chars[10] = (char) (chars[16] ^ 0x1f);
                chars[9] = (char) (chars[11] ^ 0x54);
                chars[12] = (char) (chars[11] ^ 0x61);
                chars[0] = (char) (chars[18] ^ 0x2c);
                chars[15] = (char) (chars[3] ^ 0x28);
                chars[1] = (char) (chars[10] ^ 0x1c);
                chars[14] = (char) (chars[10] ^ 0x12);
                chars[6] = (char) (chars[2] ^ 0x4f);
                chars[17] = (char) (chars[12] ^ 0x20);
                onChooseAccount.onChooseAccountFailed(new String(chars).intern());
            }
        });
    }

    /**
     * Read each time an error is reported rather than saved when the request starts, so the error
     * callback that counts is the one set when the failure occurs.
     */
    public IOperationErrorCallback getErrorCallback() {
        return errorCallback;
    }

    public void setErrorCallback(IOperationErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Used both for the empty-request shortcut and as the result callback of the follow-up
     * AuthTask.
     */
    public AuthConfig.ResultCallback getResponseCallback() {
        return responseCallback;
    }

    public void setResponseCallback(AuthConfig.ResultCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public TransactionDisplayer getDisplayer() {
        return transactionDisplayer;
    }

    public void setDisplayer(TransactionDisplayer displayer) {
        this.transactionDisplayer = displayer;
    }

    /**
     * Read inside sendAuthenticationResponse, which runs only after authentication completes.
     * Setting it late, but before completion, still changes what is sent.
     */
    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * Like the other app settings, this one is read only when sendAuthenticationResponse builds
     * the task config, not when onPostExecute starts.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Stored and later passed to the task config as its pending flag. Nothing in this class reads
     * it for choosing an authenticator or account.
     */
    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    /**
     * Stored and later passed to the task config as its bio-enabled setting. Nothing in this class
     * uses it to show a transaction.
     */
    public void setShowTransaction(boolean showTransaction) {
        this.showTransaction = showTransaction;
    }
}
