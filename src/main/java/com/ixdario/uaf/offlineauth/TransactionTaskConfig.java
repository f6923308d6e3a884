/*
 * Handles the backend's reply to a transaction request and runs the FIDO UAF authentication that
 * follows from it. onPostExecute passes the server's FIDO result to the SDK. When that reply
 * carries a second authentication request, it checks which AAIDs are registered and then either
 * calls startUafAuthentication at once or first shows a full-screen dialog. startUafAuthentication
 * calls the SDK's authenticate with a callback that picks an authenticator by AAID, shows the
 * transaction, may retry in another mode, and on success calls submitRequest. submitRequest sends
 * a signed device request through an AuthRequestTask whose outcome goes to the same error and
 * result callbacks. passcode, pendingState and transactionData are static, so every instance reads
 * and clears the same values, and the setters must run before onPostExecute.
 */
package com.ixdario.uaf.offlineauth;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualevik.fido.client.sdk.core.IChooseAccountCallback;
import com.qualevik.fido.client.sdk.core.IChooseAuthenticatorCallback;
import com.qualevik.fido.client.sdk.core.IDisplayTransactionCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.AccountInfo;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Transaction;
import com.qualevik.fido.client.sdk.ui.PagedUIAuthenticators;
import com.qualevik.fido.client.sdk.ui.TransactionDisplayer;
import com.ncb.com.R;
import com.telletro.boc.authapp.model.FioTransactionResponseResponse;
import com.telletro.boc.authapp.model.RelyingPartyResponse;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.authapp.task.IRelyingPartyTaskPostExecute;
import com.telletro.boc.sotp.fragment.CustomAuthPasscodeFragment;

import java.security.KeyPair;

public class TransactionTaskConfig implements IRelyingPartyTaskPostExecute<FioTransactionResponseResponse> {

    /**
     * Receives every failure from this class and from the AuthRequestTask built in submitRequest.
     * Most paths check it for null first, but the dialogs' back-navigation listeners call it
     * directly, so it must be set before a dialog is shown.
     */
    private IOperationErrorCallback errorCallback;
    /**
     * Given to AuthConfig as the success callback in submitRequest. onPostExecute also calls it
     * with null when the reply needs no further authentication.
     */
    private AuthConfig.ResultCallback resultCallback;
    /**
     * Kept as a field so that the dialog click listeners, which run after onPostExecute returns,
     * can still read the second request id and payload from it.
     */
    private FioTransactionResponseResponse response;
    /**
     * Must be set before authentication starts: the SDK's displayTransaction callback forwards to
     * it without a null check.
     */
    private TransactionDisplayer transactionDisplayer;
    /**
     * Static, so it is shared by every instance and by callers of the static accessors. A
     * non-blank value is stored through CustomAuthPasscodeFragment when authentication completes,
     * and it is set to null on each completion and on each failure path that reports an error.
     */
    public static String passcode;
    /**
     * Becomes the request id of the AuthRequest built in submitRequest.
     */
    private String token;
    /**
     * Compared against one-character constants to choose the AAID list, the retry path, which
     * dialog to show and whether the PIN option is visible. The dialogs' PIN option and the
     * failure-retry path overwrite it before restarting authentication.
     */
    private String authMode;
    /**
     * Static, and shared the same way as passcode. onPostExecute calls equalsIgnoreCase on it
     * directly, so it must be non-null whenever one of the registered-AAID branches reaches that
     * comparison. Completion and error paths set it back to null.
     */
    public static String pendingState;
    private Long responseId;
    private Activity activity;
    private boolean pendingFlag;

    /**
     * Takes its value from primaryAaids. That static array is already built when this instance
     * initializer runs, because class initialization always finishes before construction. It is
     * the list used by modes 0 and 1 of chooseAuthenticator.
     */
    private String[] aaids = primaryAaids;

    /**
     * Only the first shortcut in onPostExecute requires it. The second shortcut starts
     * authentication without it.
     */
    private boolean bioEnabled;
    /**
     * Static. It is read from the activity's intent extras when the passcode dialog is built, and
     * it is HTML-escaped before it enters the tip text.
     */
    private static String transactionData;

    /**
     * Two AAID strings, built in the static block. They are matched case-insensitively in
     * chooseAuthenticator through the aaids field.
     */
    private static final String[] primaryAaids;

    /**
     * Two AAID strings, built in the static block. chooseAuthenticator uses them when authMode
     * matches neither mode constant.
     */
    private static final String[] fallbackAaids;

    static {
        // Fills primaryAaids and fallbackAaids with two nine-character strings each. In each array
        // one character comes from XORing two constants, and every other character is XORed from a
        // character computed earlier, so the assignments must keep their order. The (char) cast
        // keeps only the low 16 bits, so the leading ffff in both operands cancels.
        String[] primary = new String[2];
        char[] first = new char[9];
        first[5] = (char) (0xffff8d28 ^ 0xffff8d18);
        first[1] = (char) (first[5] ^ 4);
        first[7] = (char) (first[5] ^ 0);
        first[0] = (char) (first[5] ^ 0x74);
        first[3] = (char) (first[7] ^ 9);
        first[6] = (char) (first[5] ^ 1);
        first[4] = (char) (first[5] ^ 0x13);
        first[8] = (char) (first[4] ^ 0x12);
        first[2] = (char) (first[7] ^ 0);
        primary[0] = new String(first).intern();
        char[] second = new char[9];
        second[1] = (char) (0xffffcb31 ^ 0xffffcb05);
        second[2] = (char) (second[1] ^ 4);
        second[8] = (char) (second[1] ^ 6);
        second[0] = (char) (second[8] ^ 0x76);
        second[5] = (char) (second[8] ^ 2);
        second[4] = (char) (second[2] ^ 0x13);
        second[6] = (char) (second[4] ^ 0x12);
        second[3] = (char) (second[1] ^ 0xd);
        second[7] = (char) (second[1] ^ 4);
        primary[1] = new String(second).intern();
        primaryAaids = primary;
        String[] fallback = new String[2];
        char[] third = new char[9];
        third[4] = (char) (0xffffb990 ^ 0xffffb9b3);
        third[5] = (char) (third[4] ^ 0x13);
        third[8] = (char) (third[4] ^ 0x12);
        third[0] = (char) (third[4] ^ 0x67);
        third[6] = (char) (third[5] ^ 3);
        third[2] = (char) (third[0] ^ 0x74);
        third[1] = (char) (third[5] ^ 4);
        third[3] = (char) (third[6] ^ 0xa);
        third[7] = (char) (third[6] ^ 3);
        fallback[0] = new String(third).intern();
        char[] fourth = new char[9];
        fourth[3] = (char) (0x7d70 ^ 0x7d49);
        fourth[1] = (char) (fourth[3] ^ 0xd);
        fourth[7] = (char) (fourth[1] ^ 4);
        fourth[0] = (char) (fourth[3] ^ 0x7d);
        fourth[4] = (char) (fourth[1] ^ 0x17);
        fourth[2] = (char) (fourth[7] ^ 0);
        fourth[6] = (char) (fourth[4] ^ 0x10);
        fourth[5] = (char) (fourth[4] ^ 0x13);
        fourth[8] = (char) (fourth[0] ^ 0x76);
        fallback[1] = new String(fourth).intern();
        fallbackAaids = fallback;
    }

    /**
     * The activity is later used to build dialogs, read string resources and intent extras, and
     * get the input-method service. It has to stay valid until any dialog shown by onPostExecute
     * is dismissed.
     */
    public TransactionTaskConfig(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called only from onUafAuthenticationComplete. sessionKey is the request id given to
     * startUafAuthentication, and deviceMsg is the message the SDK produced. The request is built
     * here, a public-key hash may be added, and the request is then sent asynchronously; its
     * result never returns to this class.
     */
    private void submitRequest(String sessionKey, String deviceMsg) {
        AuthRequest request = new AuthRequest();
        request.setRequestId(getToken());
        request.setSessionKey(sessionKey);
        request.setAppId(deviceMsg);

        request.setAuthData(new AuthData());
        // The AuthData is attached first and then fetched back, so the setters below fill the
        // instance that the request holds.
        AuthData deviceInfo = request.getAuthData();
        String osVersion;
        // Adds a fixed three-character prefix to the OS release string. When the release is null
        // the field gets an empty string, so the prefix appears only next to a real version.
        if (Build.VERSION.RELEASE != null) {
            char[] osPrefix = new char[3];
            osPrefix[1] = (char) (0x4929 ^ 0x4966);
            osPrefix[2] = (char) (osPrefix[1] ^ 0x1c);
            osPrefix[0] = (char) (osPrefix[1] ^ 0xe);
            osVersion = new String(osPrefix).intern() + Build.VERSION.RELEASE;
        } else {
            osVersion = "";
        }
        // Each field receives device data exactly as the code assigns it: the prefixed OS version,
        // the manufacturer and the model.
        deviceInfo.setUserId(osVersion);
        deviceInfo.setDeviceId(Build.MANUFACTURER);
        deviceInfo.setSessionToken(Build.MODEL);


        try {
            // Builds a ten-character key alias with the same XOR chaining, then asks RsaKeyManager
            // for that pair, with true passed as the second argument.
            char[] aliasChars = new char[10];
            aliasChars[4] = (char) (0x23af ^ 0x23fc);
            aliasChars[6] = (char) (aliasChars[4] ^ 0xc);
            aliasChars[3] = (char) (aliasChars[4] ^ 1);
            aliasChars[9] = (char) (aliasChars[6] ^ 6);
            aliasChars[1] = (char) (aliasChars[4] ^ 7);
            aliasChars[5] = (char) (aliasChars[1] ^ 0x15);
            aliasChars[7] = (char) (aliasChars[5] ^ 0xa);
            aliasChars[8] = (char) (aliasChars[6] ^ 0x1a);
            aliasChars[0] = (char) (aliasChars[1] ^ 0x1b);
            aliasChars[2] = (char) (aliasChars[6] ^ 0);
            KeyPair keyPair = RsaKeyManager.getOrCreateKeyPair(new String(aliasChars).intern(), true);
            // With a public key present, its encoded form is hashed with SHA-256 through okio,
            // Base64-encoded URL-safe without line breaks, and wrapped into the app id under a
            // nine-character label.
            if (keyPair != null && keyPair.getPublic() != null) {
                byte[] hash = okio.ByteString.of(keyPair.getPublic().getEncoded()).sha256().toByteArray();
                char[] labelChars = new char[9];
                labelChars[6] = (char) (0x548e ^ 0x54c5);
                labelChars[5] = (char) (labelChars[6] ^ 0x28);
                labelChars[3] = (char) (labelChars[5] ^ 0xf);
                labelChars[7] = (char) (labelChars[6] ^ 0x2e);
                labelChars[1] = (char) (labelChars[5] ^ 0x16);
                labelChars[4] = (char) (labelChars[7] ^ 0xc);
                labelChars[2] = (char) (labelChars[4] ^ 0xb);
                labelChars[0] = (char) (labelChars[3] ^ 0x1c);
                labelChars[8] = (char) (labelChars[2] ^ 0x1b);
                // A 32-byte SHA-256 hash encodes to 44 characters. NO_PADDING is not set, so that
                // includes one trailing '='.
                request.setAppId(ResponseStringEditor.wrapWithMarkers(request.getAppId(), new String(labelChars).intern(), new String(Base64.encode(hash, Base64.URL_SAFE | Base64.NO_WRAP))));
            } else if (getErrorCallback() != null) {
                getErrorCallback().onError(com.telletro.boc.authapp.model.Error.AUTHENTICATOR_NOT_FOUND);
                return;
            }

        } catch (Exception e) {
            // Any exception from key lookup or hashing is printed and otherwise ignored. The
            // request is then still sent with whatever app id it holds at that point.
            e.printStackTrace();
        }
        //Initialize the asynchronous task to contact the backend
        AuthRequestTask task = new AuthRequestTask(request);
        AuthConfig config = new AuthConfig();

        //Set the error callback
        config.setErrorCallback(getErrorCallback());
        //Set the success callback
        config.setSuccessCallback(getResultCallback());
        //Bind the listener to the task
        task.setPostExecuteListener(config);
        //Execute the task
        task.execute((Void) null);
    }

    /**
     * requestId and transaction are captured by the anonymous callback, so every retry started
     * from inside it reuses the same pair.
     */
    private void startUafAuthentication(final String requestId, final String transaction) {
        //Retrieve the FIDO SDK
        IFidoSdk fidoSdk = UafSdkManager.getFidoSdk();
        //Attempt UAF authentication
        fidoSdk.authenticate(transaction, new IUafAuthenticationCallback() {
            @Override
            public void chooseAuthenticator(final Authenticator[][] authenticators, IChooseAuthenticatorCallback callback) {
                // Looks only at groups holding exactly one authenticator and accepts the first
                // group whose AAID matches an entry of the selected list, ignoring case. found
                // makes sure onChooseAuthenticatorComplete is called at most once. A null array,
                // or no match, ends in onChooseAuthenticatorFailed.
                boolean found = false;
                //Loop through the collection of authenticators
                if (authenticators != null) {
                    // -1 means no mode constant matched. That selects the default branch, which
                    // searches fallbackAaids.
                    int mode = -1;
                    // This comparison is case-sensitive, while the mode checks elsewhere use
                    // equalsIgnoreCase. A null authMode matches neither and takes the fallback
                    // list.
                    if (new String(firstModeChars(1032889908 + 48940454 + 81)).intern().equals(authMode)) {
                        mode = 0;
                    } else if (new String(secondModeChars(-55 - 323944585 ^ 0xcf0f5094)).intern().equals(authMode)) {
                        mode = 1;
                    }
                    switch (mode) {
                        case 0:
                            // Modes 0 and 1 run the same search over the aaids field. Groups that
                            // are null, empty or hold more than one authenticator are skipped.
                            for (Authenticator[] candidates : authenticators) {
                                if (candidates != null && candidates.length == 1) {
                                    //If there is only one, extract it
                                    Authenticator authenticator = candidates[0];
                                    //Evaluate the AAID against the collection of known AAIDs
                                    for (String aaid : aaids) {
                                        // Calling equalsIgnoreCase on the list entry means an
                                        // authenticator whose AAID is null simply never matches.
                                        if (aaid.equalsIgnoreCase(authenticator.getAaid())) {
                                            //If there is a match return the chosen authenticators
                                            callback.onChooseAuthenticatorComplete(candidates);
                                            found = true;
                                            break;
                                        }
                                    }
                                    // Leaves the outer loop after a match, so later groups are not
                                    // offered even if they would also match.
                                    if (found) {
                                        break;
                                    }
                                }
                            }
                            break;
                        case 1:
                            for (Authenticator[] candidates : authenticators) {
                                if (candidates != null && candidates.length == 1) {
                                    //If there is only one, extract it
                                    Authenticator authenticator = candidates[0];
                                    //Evaluate the AAID against the collection of known AAIDs
                                    for (String aaid : aaids) {
                                        if (aaid.equalsIgnoreCase(authenticator.getAaid())) {
                                            //If there is a match return the chosen authenticators
                                            callback.onChooseAuthenticatorComplete(candidates);
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (found) {
                                        break;
                                    }
                                }
                            }
                            break;
                        default:
                            // Same single-authenticator search, but over fallbackAaids.
                            for (Authenticator[] candidates : authenticators) {
                                if (candidates != null && candidates.length == 1) {
                                    //If there is only one, extract it
                                    Authenticator authenticator = candidates[0];
                                    //Evaluate the AAID against the collection of known AAIDs
                                    for (String aaid : fallbackAaids) {
                                        if (aaid.equalsIgnoreCase(authenticator.getAaid())) {
                                            //If there is a match return the chosen authenticators
                                            callback.onChooseAuthenticatorComplete(candidates);
                                            found = true;
                                            break;
                                        }
                                    }
                                    if (found) {
                                        break;
                                    }
                                }
                            }
                    }
                }
                // Reached when nothing matched, and also when authenticators was null. The SDK
                // gets a failure message built by noMatchMessageChars.
                if (!found) {
                    //If none of the authenticators result in a match, call the failure callback
                    callback.onChooseAuthenticatorFailed(new String(noMatchMessageChars(-118 - 284043778 ^ 0xdc59e38f)).intern());
                }
            }

            @Override
            public void chooseAccount(AccountInfo[] accountInfos, IChooseAccountCallback iChooseAccountCallback) {

            }

            @Override
            public void displayTransaction(Transaction transaction, IDisplayTransactionCallback callback) {
                // Hands the transaction and the SDK's callback to the displayer, which is
                // responsible for answering that callback.
                transactionDisplayer.displayTransaction(transaction, callback);
            }

            @Override
            public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {

            }

            @Override
            public void onUafAuthenticationComplete(String s) {
                // The fingerprint-change check is skipped when authMode equals one particular
                // character. In every other mode, a changed fingerprint stops the flow: the error
                // is reported and no request is sent.
                if (!new String(new char[]{(char) (0x3954 ^ 0x3904)}).intern().equalsIgnoreCase(authMode) && FioUafHelper.isFingerprintChanged(UafSdkManager.getAppContext())) {
                    // Without braces, this null check covers only the next line. The passcode and
                    // state cleanup below always runs.
                    if (getErrorCallback() != null)
                        getErrorCallback().onError(com.telletro.boc.authapp.model.Error.FINGERPRINT_CHANGED);
                    // The passcode is saved before it is cleared, so a non-blank value is
                    // persisted on both branches.
                    if (!PreferenceHelper.isNullOrBlank(passcode)) {
                        CustomAuthPasscodeFragment.storePasscode(passcode);
                        passcode = null;
                    }
                    pendingState = null;
                } else {
                    if (!PreferenceHelper.isNullOrBlank(passcode)) {
                        CustomAuthPasscodeFragment.storePasscode(passcode);
                        passcode = null;
                    }
                    pendingState = null;
                    // Only here does a successful SDK result reach the backend, with s becoming
                    // the app id of the new request.
                    submitRequest(requestId, s);
                }
            }

            @Override
            public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                // Every failure path sits inside this check. With no error callback, the failure
                // is dropped and passcode and pendingState keep their values.
                if (getErrorCallback() != null) {
                    IFidoSdk fidoSdk = UafSdkManager.getFidoSdk();
                    char[] registeredAaid = new char[9];
                    registeredAaid[5] = (char) (0xffffbd82 ^ 0xffffbdb2);
                    registeredAaid[0] = (char) (registeredAaid[5] ^ 0x74);
                    registeredAaid[3] = (char) (registeredAaid[0] ^ 0x7d);
                    registeredAaid[7] = (char) (registeredAaid[5] ^ 0);
                    registeredAaid[4] = (char) (registeredAaid[0] ^ 0x67);
                    registeredAaid[8] = (char) (registeredAaid[7] ^ 2);
                    registeredAaid[1] = (char) (registeredAaid[8] ^ 6);
                    registeredAaid[6] = (char) (registeredAaid[0] ^ 0x77);
                    registeredAaid[2] = (char) (registeredAaid[7] ^ 0);
                    // Checks whether one fixed AAID is registered for the stored key and account.
                    // The result is then used as a condition for the retries below.
                    boolean isChanged = fidoSdk.isRegistered(new String(registeredAaid).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
                    // A lockout on the AAID built below is reported as USER_ACCOUNT_LOCKED. Any
                    // other lockout either retries in another mode or is passed through with the
                    // SDK's code and message.
                    if (error.getCode() == com.qualevik.fido.client.sdk.core.Error.USER_LOCKOUT.getCode()) {
                        char[] lockedAaid = new char[9];
                        lockedAaid[2] = (char) (0x1e51 ^ 0x1e61);
                        lockedAaid[3] = (char) (lockedAaid[2] ^ 9);
                        lockedAaid[5] = (char) (lockedAaid[2] ^ 0);
                        lockedAaid[8] = (char) (lockedAaid[2] ^ 2);
                        lockedAaid[4] = (char) (lockedAaid[5] ^ 0x13);
                        lockedAaid[0] = (char) (lockedAaid[8] ^ 0x76);
                        lockedAaid[1] = (char) (lockedAaid[3] ^ 0xd);
                        lockedAaid[7] = (char) (lockedAaid[0] ^ 0x74);
                        lockedAaid[6] = (char) (lockedAaid[5] ^ 3);
                        if (error.getAuthenticator() != null && error.getAuthenticator().getAaid().equalsIgnoreCase(new String(lockedAaid).intern())) {
                            passcode = null;
                            pendingState = null;
                            getErrorCallback().onError(com.telletro.boc.authapp.model.Error.USER_ACCOUNT_LOCKED);
                            return;
                        }
                        // The retry is taken only when the registration check passed and authMode
                        // equals one constant. authMode is rewritten first, so the new call's
                        // chooseAuthenticator and completion checks see the new mode.
                        if (isChanged && new String(new char[]{(char) (0x57d0 ^ 0x5792)}).intern().equalsIgnoreCase(authMode)) {
                            authMode = new String(new char[]{(char) (0xffffaaa8 ^ 0xffffaaf8)}).intern();
                            startUafAuthentication(requestId, transaction);
                        } else {
                            passcode = null;
                            pendingState = null;
                            // Wraps the SDK's code and message in the app's Error type after
                            // clearing the shared passcode and state.
                            getErrorCallback().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                        }
                    } else if (error.getCode() == com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode()) {
                        // These static flags are set outside this class. Each is reset after being
                        // read so that a later cancel is not taken as the same choice again.
                        if (CustomAuthPasscodeFragment.forgetPasscodeSelected) {
                            passcode = null;
                            pendingState = null;
                            CustomAuthPasscodeFragment.forgetPasscodeSelected = false;
                            getErrorCallback().onError(com.telletro.boc.authapp.model.Error.FORGET_PASSCODE);
                        } else if (CustomAuthPasscodeFragment.switchSmsOtpSelected) {
                            passcode = null;
                            pendingState = null;
                            CustomAuthPasscodeFragment.switchSmsOtpSelected = false;
                            getErrorCallback().onError(com.telletro.boc.authapp.model.Error.SWITCH_SMS_OTP_AUTH);
                        } else {
                            char[] cancelledAaid = new char[9];
                            cancelledAaid[8] = (char) (0xffffccfa ^ 0xffffccc8);
                            cancelledAaid[1] = (char) (cancelledAaid[8] ^ 6);
                            cancelledAaid[5] = (char) (cancelledAaid[1] ^ 4);
                            cancelledAaid[0] = (char) (cancelledAaid[1] ^ 0x70);
                            cancelledAaid[4] = (char) (cancelledAaid[5] ^ 0x13);
                            cancelledAaid[3] = (char) (cancelledAaid[8] ^ 0xb);
                            cancelledAaid[7] = (char) (cancelledAaid[1] ^ 4);
                            cancelledAaid[6] = (char) (cancelledAaid[7] ^ 3);
                            cancelledAaid[2] = (char) (cancelledAaid[6] ^ 3);
                            // A cancel leads to a retry only when all of these hold: the failing
                            // authenticator is known, the AAID check passed, authMode equals the
                            // constant, and the failing AAID is not the one built above. Otherwise
                            // the cancel is reported as an error.
                            if (error.getAuthenticator() != null && isChanged && new String(new char[]{(char) (0xffffbb6d ^ 0xffffbb2f)}).intern().equalsIgnoreCase(authMode) && !error.getAuthenticator().getAaid().equalsIgnoreCase(new String(cancelledAaid).intern())) {
                                authMode = new String(new char[]{(char) (0xffffbeca ^ 0xffffbe9a)}).intern();
                                startUafAuthentication(requestId, transaction);
                            } else {
                                passcode = null;
                                pendingState = null;
                                getErrorCallback().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                            }
                        }
                    } else {
                        // Codes other than lockout and cancel are passed through unchanged.
                        passcode = null;
                        pendingState = null;
                        getErrorCallback().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                    }
                }
            }
        });
    }

    /**
     * Called with the backend's answer to the transaction request. On a successful reply it
     * forwards the FIDO result to the SDK and then branches on the response code. On a failed
     * reply it informs the SDK and reports the transport error.
     */
    @Override
    public void onPostExecute(RelyingPartyResponse<FioTransactionResponseResponse> result) {
        if (result.isSuccessful()) {
            //Store the received response and tunnel it through the SDK
            response = result.getResponse();
            // A successful call with no body is reported as SERVER_RESPONSE_NOT_FOUND, and the SDK
            // is not notified.
            if (response == null) {
                if (getErrorCallback() != null) {
                    getErrorCallback().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
                }
                return;
            }
            responseId = response.getId();
            // Always runs before the switch, so the SDK learns the outcome even when a second
            // authentication follows. The response code is unboxed here and must be non-null.
            UafSdkManager.getFidoSdk().notifyUafResult(response.getFidoAuthenticationResponse(), response.getFidoResponseCode().shortValue());
            // Only 1200 continues the flow. Any other code goes to the default branch and is
            // reported together with the server's message.
            switch (response.getFidoResponseCode().intValue()) {
                case 1200:
                    // Neither bio field set means the transaction is done and the result callback
                    // fires. Exactly one of them set is treated as a missing response. Both set
                    // starts the second authentication.
                    if (response.getFidoBioAuthenticationRequest() != null || response.getBioTransactionRequestId() != null) {
                        if (response.getFidoBioAuthenticationRequest() != null && response.getBioTransactionRequestId() != null) {
                            // The first AAID lookup is not wrapped in a try block, unlike the
                            // second one below.
                            boolean primaryRegistered = UafSdkManager.getFidoSdk().isRegistered(new String(primaryAaidChars(757390318 - -442085507 - 122)).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
                            boolean secondaryRegistered = false;
                            // A UafProcessingException from the second lookup is printed and
                            // leaves secondaryRegistered false.
                            try {
                                secondaryRegistered = UafSdkManager.getFidoSdk().isRegistered(new String(secondaryAaidChars((0x5b35611 ^ 0x3d9d45c2) - 49)).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
                            } catch (UafProcessingException e) {
                                e.printStackTrace();
                            }
                            // If neither AAID is registered, the user gets USER_NOT_YET_REGISTER
                            // and nothing is authenticated.
                            if (primaryRegistered || secondaryRegistered) {
                                if (secondaryRegistered && (new String(bioModeChars((0x26a64f57 ^ 0xc9e5da1) - 7)).intern().equalsIgnoreCase(authMode)
                                        || new String(bioAltModeChars(1520555935 - 520496726 + 32)).intern().equalsIgnoreCase(authMode))) {
                                    // The && order matters here. pendingState is dereferenced only
                                    // after bioEnabled and a non-blank passcode are confirmed, so
                                    // a null state reaches equalsIgnoreCase only when both hold.
                                    if (bioEnabled
                                            && !PreferenceHelper.isNullOrBlank(passcode)
                                            && pendingState.equalsIgnoreCase(new String(bioStateChars(47 - 1337329766 ^ 0x9ec9a88a)).intern())) {
                                        startUafAuthentication(response.getBioTransactionRequestId(), response.getFidoBioAuthenticationRequest());
                                        return;
                                    }
                                }

                                // Like the block above, but it does not require bioEnabled. Either
                                // shortcut returns before any dialog is built.
                                if (secondaryRegistered
                                        && (new String(passcodeModeChars(102 - 377640534 ^ 0xafd17d87)).intern().equalsIgnoreCase(authMode)
                                        || new String(passcodeAltModeChars(1869426410 - 998100959 - 124)).intern().equalsIgnoreCase(authMode))) {
                                    if (!PreferenceHelper.isNullOrBlank(passcode) && pendingState.equalsIgnoreCase(new String(passcodeStateChars((0x656b3a34 ^ 0x2372b13c) + 12)).intern())) {
                                        startUafAuthentication(response.getBioTransactionRequestId(), response.getFidoBioAuthenticationRequest());
                                        return;
                                    }
                                }
                                // Shows the passcode-entry dialog when authMode matches one of two
                                // constants or the first AAID is unregistered, and the state
                                // matches, the second AAID is registered, and no passcode is
                                // stored yet. pendingState is dereferenced as soon as the first
                                // group is true.
                                if ((new String(inputDialogModeChars(763520973 + 887157081 - 64)).intern().equalsIgnoreCase(authMode)
                                        || new String(inputDialogAltModeChars(1438590723 + 477679627 - 123)).intern().equalsIgnoreCase(authMode)
                                        || !primaryRegistered)
                                        && pendingState.equalsIgnoreCase(new String(inputDialogStateChars(571187094 - -361993778 + 9)).intern()) && secondaryRegistered && PreferenceHelper.isNullOrBlank(passcode)) {

                                    // Full-screen dialog built from the fingerprint_txn layout.
                                    // The views looked up below all come from that layout.
                                    final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                    dialog.setContentView(R.layout.fingerprint_txn);

                                    TextView toolBarTitle = (TextView) dialog.findViewById(R.id.toolbar_title);
                                    String title = activity.getResources().getString(R.string.pre_auth_title_1);
                                    toolBarTitle.setText(title);

                                    final EditText txnData = (EditText) dialog.findViewById(R.id.txnData);
                                    // Limits input to eight characters. The text watcher below
                                    // enables the buttons from four characters on.
                                    txnData.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                                    // A stored passcode is shown and locked. The click handlers
                                    // then keep the stored value because the field is disabled.
                                    if (passcode != null && passcode.length() > 0) {
                                        txnData.setText(passcode);
                                        txnData.setEnabled(false);
                                    }

                                    TextView txtSpecificData = (TextView) dialog.findViewById(R.id.enter_spec_data);

                                    // The default HTML tip text. It is replaced below when the
                                    // intent carries usable transaction data.
                                    String strTxnTips = new String(tipPrefixChars((0x80b7f96 ^ 0x1c02ad7a) - 115)).intern()
                                            + activity.getString(R.string.enter_txn_tip_01) + new String(tipEndChars(94807545 - -1713254945 - 92)).intern();

                                    // Reads the transaction data from the activity's intent extras
                                    // under a constant key, defaulting to null. getExtras() is
                                    // dereferenced directly.
                                    transactionData = activity.getIntent().getExtras().getString(new String(extraKeyChars(1582745058 - 344946616 - 114)).intern(), null);
                                    // Switches to the data tip only for non-blank data that, once
                                    // trimmed, differs from one fixed four-character value,
                                    // ignoring case.
                                    if ((transactionData != null) && (transactionData.trim().length() > 0) && !transactionData.trim().equalsIgnoreCase(new String(skipDataChars(-84 - 1321097254 ^ 0x87ba7e84)).intern())) {
                                        strTxnTips = new String(dataTipPrefixChars(-25 - 1515193144 ^ 0xde5f3946)).intern()
                                                + activity.getString(R.string.enter_txn_tip_02) + new String(dataTipSeparatorChars(23 - 317701513 ^ 0xe9ac9486)).intern() + TextUtils.htmlEncode(transactionData) + new String(dataTipEndChars((0x11458393 ^ 0x62c70302) + 76)).intern();
                                    }

                                    // htmlEncode on the extra keeps any markup in it from being
                                    // interpreted when the combined tip goes through
                                    // Html.fromHtml.
                                    txtSpecificData.setText(Html.fromHtml(strTxnTips));
                                    final TextView pinView = (TextView) dialog.findViewById(R.id.choosePin);
                                    // The PIN option stays visible only when the AAID checked here
                                    // is registered and authMode is not the hiding constant.
                                    // Otherwise it is removed from the layout.
                                    if (UafSdkManager.getFidoSdk().isRegistered(new String(inputDialogAaidChars(-106 - 1884776058 ^ 0x8553d0f2)).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId())) {
                                        if (new String(inputDialogHiddenModeChars(118 - 1275126669 ^ 0xbc9d4264)).intern().equalsIgnoreCase(authMode)) {
                                            pinView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        pinView.setVisibility(View.GONE);
                                    }
                                    // Choosing PIN switches authMode before authentication
                                    // restarts. It also copies a typed passcode, but only when the
                                    // field was editable, so a pre-filled value is kept.
                                    pinView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            authMode = new String(new char[]{(char) (0xffffc20c ^ 0xffffc25c)}).intern();

                                            dialog.dismiss();
                                            if (txnData.isEnabled()) {
                                                passcode = txnData.getText().toString();
                                            }
                                            startUafAuthentication(response.getBioTransactionRequestId(), response.getFidoBioAuthenticationRequest());
                                        }
                                    });

                                    // The fingerprint button takes the same path as the PIN option
                                    // but leaves authMode unchanged.
                                    final Button fingerprintBtn = (Button) dialog.findViewById(R.id.fingerprintBtn);
                                    fingerprintBtn.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            if (txnData.isEnabled()) {
                                                passcode = txnData.getText().toString();
                                            }
                                            startUafAuthentication(response.getBioTransactionRequestId(), response.getFidoBioAuthenticationRequest());
                                        }
                                    });
                                    // An editable field means the user must type. Both options
                                    // start disabled and are enabled only once at least four
                                    // characters are present.
                                    if (txnData.isEnabled()) {
                                        setButtonsEnabled(fingerprintBtn, pinView, false);

                                        // Monitor passcode entry
                                        txnData.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                // Example: after "123" both options stay disabled at
                                                // alpha 0.5. A fourth digit enables them at full
                                                // opacity, and deleting back to three disables them
                                                // again.
                                                setButtonsEnabled(fingerprintBtn, pinView, s.length() >= 4);
                                            }

                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            }
                                        });
                                    }
                                    // Back navigation dismisses the dialog and reports a
                                    // USER_CANCELLED error built from the SDK's code and message.
                                    // It does not clear passcode or pendingState.
                                    Toolbar mToolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
                                    mToolbar.setNavigationIcon(R.mipmap.ic_navigate_before_red_24dp);
                                    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            com.telletro.boc.authapp.model.Error error = new com.telletro.boc.authapp.model.Error();
                                            error.setCode(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode());
                                            error.setMessage(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getMessage());
                                            getErrorCallback().onError(error);
                                        }
                                    });
                                    // A tap on the toolbar, the outer layout or the inner layout
                                    // hides the soft keyboard for the passcode field. Each
                                    // listener builds the service name with its own XOR chain.
                                    mToolbar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            char[] serviceChars = new char[12];
                                            serviceChars[9] = (char) (0xffffde32 ^ 0xffffde5a);
                                            serviceChars[4] = (char) (serviceChars[9] ^ 0x1c);
                                            serviceChars[8] = (char) (serviceChars[4] ^ 0);
                                            serviceChars[5] = (char) (serviceChars[9] ^ 0x37);
                                            serviceChars[3] = (char) (serviceChars[9] ^ 0x1d);
                                            serviceChars[6] = (char) (serviceChars[8] ^ 0x19);
                                            serviceChars[2] = (char) (serviceChars[3] ^ 5);
                                            serviceChars[7] = (char) (serviceChars[9] ^ 0xd);
                                            serviceChars[11] = (char) (serviceChars[5] ^ 0x3b);
                                            serviceChars[0] = (char) (serviceChars[8] ^ 0x1d);
                                            serviceChars[1] = (char) (serviceChars[7] ^ 0xb);
                                            serviceChars[10] = (char) (serviceChars[4] ^ 0x1b);
                                            // The system service name is assembled at run time
                                            // from twelve characters. The returned service is cast
                                            // to InputMethodManager.
                                            InputMethodManager inputManager = (InputMethodManager) activity
                                                    .getSystemService(new String(serviceChars).intern());
                                            inputManager.hideSoftInputFromWindow(txnData.getWindowToken(), 0);
                                        }
                                    });

                                    RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.txnRelativeLayout);
                                    layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            char[] serviceChars = new char[12];
                                            serviceChars[11] = (char) (0x556e ^ 0x550a);
                                            serviceChars[6] = (char) (serviceChars[11] ^ 9);
                                            serviceChars[4] = (char) (serviceChars[6] ^ 0x19);
                                            serviceChars[8] = (char) (serviceChars[6] ^ 0x19);
                                            serviceChars[2] = (char) (serviceChars[11] ^ 0x14);
                                            serviceChars[7] = (char) (serviceChars[11] ^ 1);
                                            serviceChars[1] = (char) (serviceChars[8] ^ 0x1a);
                                            serviceChars[10] = (char) (serviceChars[1] ^ 1);
                                            serviceChars[3] = (char) (serviceChars[7] ^ 0x10);
                                            serviceChars[9] = (char) (serviceChars[3] ^ 0x1d);
                                            serviceChars[5] = (char) (serviceChars[6] ^ 0x32);
                                            serviceChars[0] = (char) (serviceChars[5] ^ 0x36);
                                            InputMethodManager inputManager = (InputMethodManager) activity
                                                    .getSystemService(new String(serviceChars).intern());
                                            inputManager.hideSoftInputFromWindow(txnData.getWindowToken(), 0);
                                        }
                                    });
                                    LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.linearLayout);
                                    linearLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            char[] serviceChars = new char[12];
                                            serviceChars[4] = (char) (0xfffffafd ^ 0xfffffa89);
                                            serviceChars[1] = (char) (serviceChars[4] ^ 0x1a);
                                            serviceChars[3] = (char) (serviceChars[4] ^ 1);
                                            serviceChars[0] = (char) (serviceChars[4] ^ 0x1d);
                                            serviceChars[2] = (char) (serviceChars[1] ^ 0x1e);
                                            serviceChars[7] = (char) (serviceChars[1] ^ 0xb);
                                            serviceChars[5] = (char) (serviceChars[2] ^ 0x2f);
                                            serviceChars[8] = (char) (serviceChars[3] ^ 1);
                                            serviceChars[6] = (char) (serviceChars[5] ^ 0x32);
                                            serviceChars[10] = (char) (serviceChars[6] ^ 2);
                                            serviceChars[9] = (char) (serviceChars[3] ^ 0x1d);
                                            serviceChars[11] = (char) (serviceChars[8] ^ 0x10);
                                            InputMethodManager inputManager = (InputMethodManager) activity
                                                    .getSystemService(new String(serviceChars).intern());
                                            inputManager.hideSoftInputFromWindow(txnData.getWindowToken(), 0);
                                        }
                                    });
                                    // Copies the window's current attributes and clears
                                    // FLAG_FULLSCREEN, so the status bar stays visible although
                                    // the theme is full screen.
                                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                    params.copyFrom(dialog.getWindow().getAttributes());

                                    params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                                    dialog.getWindow().setAttributes(params);
                                    // The dialog cannot be dismissed with back or an outside tap.
                                    // Only the buttons and the toolbar's navigation close it.
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();

                                } else if ((new String(confirmDialogModeChars(286690732 - 38488485 + 78)).intern().equalsIgnoreCase(authMode)
                                        || new String(confirmDialogAltModeChars(-26 - 1978105678 ^ 0xdefad679)).intern().equalsIgnoreCase(authMode)
                                        || !primaryRegistered)
                                        && pendingState.equalsIgnoreCase(new String(confirmDialogStateChars(1149570480 - 150691740 - 87)).intern())
                                        && secondaryRegistered) {
                                    final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                                    dialog.setContentView(R.layout.fingerprint_txn);

                                    TextView toolBarTitle = (TextView) dialog.findViewById(R.id.toolbar_title);
                                    String title = activity.getResources().getString(R.string.pre_auth_title_2);
                                    toolBarTitle.setText(title);

                                    // Uses the same show-or-hide rule for the PIN option as the
                                    // input dialog, checked against its own AAID and hiding
                                    // constant.
                                    final TextView pinView = (TextView) dialog.findViewById(R.id.choosePin);
                                    if (UafSdkManager.getFidoSdk().isRegistered(new String(confirmDialogAaidChars(920403312 + 870513207 - 51)).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId())) {
                                        if (new String(confirmDialogHiddenModeChars(-75 - 93739610 ^ 0xaf24b838)).intern().equalsIgnoreCase(authMode)) {
                                            pinView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        pinView.setVisibility(View.GONE);
                                    }

                                    // The passcode row is made invisible rather than gone, so the
                                    // layout keeps its space while no passcode is asked for.
                                    LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.linearLayout);
                                    linearLayout.setVisibility(View.INVISIBLE);
                                    // Switches authMode and restarts authentication with the
                                    // stored second request. No passcode is read here.
                                    pinView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            authMode = new String(new char[]{(char) (0xffffcf9b ^ 0xffffcfcb)}).intern();
                                            dialog.dismiss();
                                            startUafAuthentication(response.getBioTransactionRequestId(), response.getFidoBioAuthenticationRequest());
                                        }
                                    });

                                    final Button fingerprintBtn = (Button) dialog.findViewById(R.id.fingerprintBtn);
                                    // Starts the second authentication with authMode left as it
                                    // is.
                                    fingerprintBtn.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            startUafAuthentication(response.getBioTransactionRequestId(), response.getFidoBioAuthenticationRequest());
                                        }
                                    });
                                    Toolbar mToolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
                                    mToolbar.setNavigationIcon(R.mipmap.ic_navigate_before_red_24dp);
                                    // Same cancel reporting as in the input dialog, including the
                                    // direct call to the error callback.
                                    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            com.telletro.boc.authapp.model.Error error = new com.telletro.boc.authapp.model.Error();
                                            error.setCode(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode());
                                            error.setMessage(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getMessage());
                                            getErrorCallback().onError(error);
                                        }
                                    });
                                    // Same window handling as the input dialog: the status bar
                                    // stays visible and outside dismissal is blocked.
                                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                                    params.copyFrom(dialog.getWindow().getAttributes());
                                    params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

                                    dialog.getWindow().setAttributes(params);
                                    dialog.setCancelable(false);
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();

                                } else {
                                    // No dialog is needed, so authentication starts at once with
                                    // the second request.
                                    startUafAuthentication(response.getBioTransactionRequestId(), response.getFidoBioAuthenticationRequest());
                                }
                            } else {
                                // Reported only when an error callback exists. The return has no
                                // effect because nothing follows.
                                if (getErrorCallback() != null) {
                                    getErrorCallback().onError(com.telletro.boc.authapp.model.Error.USER_NOT_YET_REGISTER);
                                    return;
                                }
                            }
                        } else if (getErrorCallback() != null) {
                            // Only one of the two bio fields is present, so the reply is treated
                            // as missing.
                            getErrorCallback().onError(com.telletro.boc.authapp.model.Error.SERVER_RESPONSE_NOT_FOUND);
                        }
                    } else {
                        //Return the success callback
                        if (getResultCallback() != null) {
                            // No further authentication is needed, so success is signalled with a
                            // null result.
                            getResultCallback().onResult(null);
                        }
                    }
                    break;
                default:
                    if (getErrorCallback() != null) {
                        // Any response code other than 1200 is reported with the server's own code
                        // and message.
                        getErrorCallback().onError(new com.telletro.boc.authapp.model.Error(response.getFidoResponseCode().intValue(), response.getFidoResponseMsg()));
                    }
                    break;
            }
        } else {
            // On a failed call, any body still present is passed to the SDK with code 1500 before
            // the transport error is reported.
            if (result.getResponse() != null) {
                UafSdkManager.getFidoSdk().notifyUafResult(result.getResponse().getFidoAuthenticationResponse(), (short) 1500);
            }
            if (getErrorCallback() != null) {
                getErrorCallback().onError(result.getError());
            }
        }
    }

    /**
     * Shared by both dialog options. The button is disabled with setEnabled, while the PIN
     * TextView only loses clickability. Alpha 0.5 marks the disabled state.
     */
    private void setButtonsEnabled(Button fingerprintBtn, TextView pinView, boolean isEnabled) {
        fingerprintBtn.setEnabled(isEnabled);
        pinView.setClickable(isEnabled);

        if (isEnabled) {
            fingerprintBtn.setAlpha(1.0f);
            pinView.setAlpha(1.0f);
        } else {
            fingerprintBtn.setAlpha(0.5f);
            pinView.setAlpha(0.5f);
        }
    }

    public IOperationErrorCallback getErrorCallback() {
        return errorCallback;
    }

    /**
     * Used by this class and passed on to AuthConfig in submitRequest, so it has to be set before
     * onPostExecute runs.
     */
    public void setErrorCallback(IOperationErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public AuthConfig.ResultCallback getResultCallback() {
        return resultCallback;
    }

    public void setResultCallback(AuthConfig.ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    /**
     * Must be set before authentication begins, since displayTransaction dereferences it.
     */
    public void setTransactionDisplayer(TransactionDisplayer transactionDisplayer) {
        this.transactionDisplayer = transactionDisplayer;
    }

    public String getToken() {
        return token;
    }

    /**
     * The token becomes the request id of the AuthRequest sent after a successful authentication.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public static String getPasscode() {
        return passcode;
    }

    /**
     * Writes the static field, so the value is visible to every instance and is cleared by
     * whichever flow finishes next.
     */
    public static void setPasscode(String passcode) {
        TransactionTaskConfig.passcode = passcode;
    }

    /**
     * A value matching neither mode constant makes chooseAuthenticator search fallbackAaids.
     */
    public void setAuthMode(String authMode) {
        this.authMode = authMode;
    }

    /**
     * This is an instance method, but it writes the static state that all instances share.
     */
    public void setPendingState(String pendingState) {
        TransactionTaskConfig.pendingState = pendingState;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    /**
     * Read only by the first shortcut in onPostExecute.
     */
    public void setBioEnabled(boolean bioEnabled) {
        this.bioEnabled = bioEnabled;
    }

    /**
     * Seven characters for the end of the data tip. The first character comes from XORing the
     * caller's key with a fixed seed, each later character from an earlier one, so the output
     * depends wholly on the key passed in.
     */
    private static char[] dataTipEndChars(int key) {
        char[] chars = new char[7];
        chars[1] = (char) (0xffff80f2 ^ key);
        chars[0] = (char) (chars[1] ^ 0x13);
        chars[6] = (char) (chars[0] ^ 2);
        chars[4] = (char) (chars[6] ^ 0x50);
        chars[3] = (char) (chars[6] ^ 0x51);
        chars[2] = (char) (chars[0] ^ 0x5a);
        chars[5] = (char) (chars[2] ^ 0x12);
        return chars;
    }

    /**
     * Thirty-five characters placed between the tip resource and the escaped transaction data. It
     * is computed by the same chaining from one seeded character.
     */
    private static char[] dataTipSeparatorChars(int key) {
        char[] chars = new char[35];
        chars[13] = (char) (0xffffd634 ^ key);
        chars[0] = (char) (chars[13] ^ 0);
        chars[21] = (char) (chars[0] ^ 0x50);
        chars[23] = (char) (chars[13] ^ 0x4e);
        chars[1] = (char) (chars[0] ^ 0x13);
        chars[32] = (char) (chars[13] ^ 9);
        chars[12] = (char) (chars[1] ^ 0x11);
        chars[11] = (char) (chars[32] ^ 0x1a);
        chars[33] = (char) (chars[12] ^ 0x1c);
        chars[34] = (char) (chars[1] ^ 0x11);
        chars[28] = (char) (chars[11] ^ 0x1a);
        chars[30] = (char) (chars[0] ^ 0x7d);
        chars[17] = (char) (chars[1] ^ 0x5b);
        chars[2] = (char) (chars[30] ^ 0x27);
        chars[18] = (char) (chars[0] ^ 0x1c);
        chars[31] = (char) (chars[0] ^ 0xe);
        chars[26] = (char) (chars[31] ^ 0x11);
        chars[24] = (char) (chars[17] ^ 0x49);
        chars[14] = (char) (chars[32] ^ 0x53);
        chars[20] = (char) (chars[12] ^ 0x51);
        chars[5] = (char) (chars[21] ^ 0x18);
        chars[16] = (char) (chars[5] ^ 0x1a);
        chars[19] = (char) (chars[24] ^ 0x5e);
        chars[4] = (char) (chars[11] ^ 0x41);
        chars[7] = (char) (chars[21] ^ 0x4c);
        chars[15] = (char) (chars[20] ^ 0);
        chars[25] = (char) (chars[14] ^ 0x44);
        chars[10] = (char) (chars[11] ^ 0x5d);
        chars[6] = (char) (chars[32] ^ 0xb);
        chars[29] = (char) (chars[4] ^ 0x5f);
        chars[22] = (char) (chars[29] ^ 0x5e);
        chars[8] = (char) (chars[26] ^ 0x1f);
        chars[27] = (char) (chars[2] ^ 0x24);
        chars[9] = (char) (chars[19] ^ 1);
        chars[3] = (char) (chars[29] ^ 0x5e);
        return chars;
    }

    /**
     * One-character mode constant compared with authMode in the passcode shortcut. The (char) cast
     * keeps only the low 16 bits of the XOR.
     */
    private static char[] passcodeModeChars(int key) {
        return new char[]{(char) (0xffffd7d1 ^ key)};
    }

    /**
     * Second mode constant that can select the passcode-entry dialog.
     */
    private static char[] inputDialogAltModeChars(int key) {
        return new char[]{(char) (0xfffff6d1 ^ key)};
    }

    /**
     * State constant that pendingState must match for the passcode-entry dialog.
     */
    private static char[] inputDialogStateChars(int key) {
        return new char[]{(char) (0x3585 ^ key)};
    }

    /**
     * State constant that pendingState must match for the confirmation dialog.
     */
    private static char[] confirmDialogStateChars(int key) {
        return new char[]{(char) (0xffffadee ^ key)};
    }

    /**
     * State constant that pendingState must match for the passcode shortcut.
     */
    private static char[] passcodeStateChars(int key) {
        return new char[]{(char) (0xffff8b47 ^ key)};
    }

    /**
     * First mode constant accepted by the biometric shortcut.
     */
    private static char[] bioModeChars(int key) {
        return new char[]{(char) (0x12a9 ^ key)};
    }

    /**
     * First mode constant that can select the passcode-entry dialog.
     */
    private static char[] inputDialogModeChars(int key) {
        return new char[]{(char) (0x58a0 ^ key)};
    }

    /**
     * Eight characters closing the default tip text. They are built by the same key-seeded
     * chaining.
     */
    private static char[] tipEndChars(int key) {
        char[] chars = new char[8];
        chars[0] = (char) (0xffffd782 ^ key);
        chars[2] = (char) (chars[0] ^ 0x5a);
        chars[6] = (char) (chars[0] ^ 2);
        chars[7] = (char) (chars[6] ^ 0x1e);
        chars[3] = (char) (chars[6] ^ 0x51);
        chars[5] = (char) (chars[0] ^ 0x48);
        chars[4] = (char) (chars[3] ^ 1);
        chars[1] = (char) (chars[3] ^ 0x40);
        return chars;
    }

    /**
     * Mode value that hides the PIN option in the passcode-entry dialog.
     */
    private static char[] inputDialogHiddenModeChars(int key) {
        return new char[]{(char) (0x5ecb ^ key)};
    }

    /**
     * Nine-character AAID behind primaryRegistered. No dialog is shown when it is unregistered,
     * unless a mode constant or the second AAID allows it.
     */
    private static char[] primaryAaidChars(int key) {
        char[] chars = new char[9];
        chars[4] = (char) (0xffff8bd4 ^ key);
        chars[3] = (char) (chars[4] ^ 0x1a);
        chars[8] = (char) (chars[3] ^ 0xb);
        chars[0] = (char) (chars[8] ^ 0x76);
        chars[1] = (char) (chars[4] ^ 0x17);
        chars[5] = (char) (chars[0] ^ 0x74);
        chars[7] = (char) (chars[4] ^ 0x13);
        chars[6] = (char) (chars[0] ^ 0x77);
        chars[2] = (char) (chars[1] ^ 4);
        return chars;
    }

    /**
     * Nine-character AAID behind secondaryRegistered. Every path that starts the second
     * authentication requires it to be registered.
     */
    private static char[] secondaryAaidChars(int key) {
        char[] chars = new char[9];
        chars[8] = (char) (0x1390 ^ key);
        chars[6] = (char) (chars[8] ^ 3);
        chars[4] = (char) (chars[6] ^ 0x12);
        chars[1] = (char) (chars[8] ^ 6);
        chars[7] = (char) (chars[4] ^ 0x13);
        chars[3] = (char) (chars[8] ^ 0xb);
        chars[2] = (char) (chars[1] ^ 4);
        chars[5] = (char) (chars[6] ^ 1);
        chars[0] = (char) (chars[6] ^ 0x75);
        return chars;
    }

    /**
     * Twenty characters opening the tip that includes transaction data.
     */
    private static char[] dataTipPrefixChars(int key) {
        char[] chars = new char[20];
        chars[18] = (char) (0xffffc5cb ^ key);
        chars[3] = (char) (chars[18] ^ 0x4c);
        chars[0] = (char) (chars[18] ^ 0x1e);
        chars[2] = (char) (chars[3] ^ 1);
        chars[11] = (char) (chars[2] ^ 0x52);
        chars[8] = (char) (chars[18] ^ 0x4e);
        chars[17] = (char) (chars[8] ^ 7);
        chars[7] = (char) (chars[3] ^ 1);
        chars[15] = (char) (chars[2] ^ 0xe);
        chars[4] = (char) (chars[17] ^ 0x1f);
        chars[1] = (char) (chars[2] ^ 9);
        chars[9] = (char) (chars[17] ^ 4);
        chars[5] = (char) (chars[0] ^ 0x1c);
        chars[12] = (char) (chars[5] ^ 2);
        chars[6] = (char) (chars[9] ^ 0xc);
        chars[14] = (char) (chars[12] ^ 0x4e);
        chars[16] = (char) (chars[2] ^ 0xc);
        chars[19] = (char) (chars[3] ^ 0x50);
        chars[13] = (char) (chars[19] ^ 0x5c);
        chars[10] = (char) (chars[5] ^ 0x52);
        return chars;
    }

    /**
     * First mode constant that can select the confirmation dialog.
     */
    private static char[] confirmDialogModeChars(int key) {
        return new char[]{(char) (0x4413 ^ key)};
    }

    /**
     * Four-character value that, matched after trimming and ignoring case, keeps the default tip
     * even when transaction data is present.
     */
    private static char[] skipDataChars(int key) {
        char[] chars = new char[4];
        chars[1] = (char) (0xffffd977 ^ key);
        chars[3] = (char) (chars[1] ^ 0x19);
        chars[0] = (char) (chars[3] ^ 2);
        chars[2] = (char) (chars[3] ^ 0);
        return chars;
    }

    /**
     * Twenty characters opening the default tip text.
     */
    private static char[] tipPrefixChars(int key) {
        char[] chars = new char[20];
        chars[7] = (char) (0xffffd216 ^ key);
        chars[4] = (char) (chars[7] ^ 0x1b);
        chars[14] = (char) (chars[4] ^ 0x18);
        chars[10] = (char) (chars[14] ^ 0x1e);
        chars[13] = (char) (chars[10] ^ 0x10);
        chars[1] = (char) (chars[10] ^ 0x14);
        chars[0] = (char) (chars[13] ^ 0x5e);
        chars[12] = (char) (chars[0] ^ 0x1e);
        chars[2] = (char) (chars[0] ^ 0x53);
        chars[18] = (char) (chars[2] ^ 0x4d);
        chars[3] = (char) (chars[12] ^ 0x4c);
        chars[17] = (char) (chars[12] ^ 0x49);
        chars[16] = (char) (chars[12] ^ 0x41);
        chars[8] = (char) (chars[4] ^ 0x18);
        chars[11] = (char) (chars[2] ^ 0x52);
        chars[15] = (char) (chars[7] ^ 0xe);
        chars[5] = (char) (chars[14] ^ 0x4c);
        chars[9] = (char) (chars[15] ^ 0xe);
        chars[6] = (char) (chars[14] ^ 0xf);
        chars[19] = (char) (chars[13] ^ 0x5c);
        return chars;
    }

    /**
     * AAID whose registration decides the PIN option's visibility in the passcode-entry dialog.
     */
    private static char[] inputDialogAaidChars(int key) {
        char[] chars = new char[9];
        chars[5] = (char) (0x49de ^ key);
        chars[8] = (char) (chars[5] ^ 2);
        chars[2] = (char) (chars[8] ^ 2);
        chars[4] = (char) (chars[2] ^ 0x13);
        chars[3] = (char) (chars[8] ^ 0xb);
        chars[6] = (char) (chars[4] ^ 0x10);
        chars[0] = (char) (chars[5] ^ 0x74);
        chars[7] = (char) (chars[0] ^ 0x74);
        chars[1] = (char) (chars[2] ^ 4);
        return chars;
    }

    /**
     * Second mode constant that can select the confirmation dialog.
     */
    private static char[] confirmDialogAltModeChars(int key) {
        return new char[]{(char) (0x56a3 ^ key)};
    }

    /**
     * State constant that pendingState must match for the biometric shortcut.
     */
    private static char[] bioStateChars(int key) {
        return new char[]{(char) (0x5f17 ^ key)};
    }

    /**
     * Seventeen-character key used to read the transaction data from the intent extras.
     */
    private static char[] extraKeyChars(int key) {
        char[] chars = new char[17];
        chars[3] = (char) (0x4ddb ^ key);
        chars[2] = (char) (chars[3] ^ 6);
        chars[0] = (char) (chars[2] ^ 0x16);
        chars[1] = (char) (chars[2] ^ 0x15);
        chars[4] = (char) (chars[0] ^ 0x24);
        chars[12] = (char) (chars[2] ^ 6);
        chars[6] = (char) (chars[4] ^ 0x25);
        chars[15] = (char) (chars[1] ^ 0x1f);
        chars[16] = (char) (chars[1] ^ 2);
        chars[13] = (char) (chars[12] ^ 2);
        chars[7] = (char) (chars[4] ^ 0x33);
        chars[5] = (char) (chars[4] ^ 0x38);
        chars[10] = (char) (chars[7] ^ 0);
        chars[8] = (char) (chars[2] ^ 0x2c);
        chars[14] = (char) (chars[6] ^ 6);
        chars[9] = (char) (chars[12] ^ 0xd);
        chars[11] = (char) (chars[5] ^ 6);
        return chars;
    }

    /**
     * Mode value that hides the PIN option in the confirmation dialog.
     */
    private static char[] confirmDialogHiddenModeChars(int key) {
        return new char[]{(char) (0x1d25 ^ key)};
    }

    /**
     * Second mode constant accepted by the passcode shortcut.
     */
    private static char[] passcodeAltModeChars(int key) {
        return new char[]{(char) (0x5ecd ^ key)};
    }

    /**
     * AAID whose registration decides the PIN option's visibility in the confirmation dialog.
     */
    private static char[] confirmDialogAaidChars(int key) {
        char[] chars = new char[9];
        chars[5] = (char) (0x3744 ^ key);
        chars[8] = (char) (chars[5] ^ 2);
        chars[7] = (char) (chars[5] ^ 0);
        chars[2] = (char) (chars[8] ^ 2);
        chars[6] = (char) (chars[7] ^ 3);
        chars[3] = (char) (chars[7] ^ 9);
        chars[4] = (char) (chars[2] ^ 0x13);
        chars[0] = (char) (chars[4] ^ 0x67);
        chars[1] = (char) (chars[6] ^ 7);
        return chars;
    }

    /**
     * Second mode constant accepted by the biometric shortcut.
     */
    private static char[] bioAltModeChars(int key) {
        return new char[]{(char) (0xffffb12b ^ key)};
    }

    /**
     * Mode constant that selects case 0 in chooseAuthenticator when authMode equals it exactly.
     */
    private static char[] firstModeChars(int key) {
        return new char[]{(char) (0x6c69 ^ key)};
    }

    /**
     * Mode constant that selects case 1 in chooseAuthenticator when authMode equals it exactly.
     */
    private static char[] secondModeChars(int key) {
        return new char[]{(char) (0xffffaf92 ^ key)};
    }

    /**
     * Twenty-seven-character message passed to onChooseAuthenticatorFailed when no single
     * authenticator's AAID matches.
     */
    private static char[] noMatchMessageChars(int key) {
        char[] chars = new char[27];
        chars[26] = (char) (0x3662 ^ key);
        chars[5] = (char) (chars[26] ^ 0x11);
        chars[25] = (char) (chars[5] ^ 0x18);
        chars[12] = (char) (chars[25] ^ 0xd);
        chars[18] = (char) (chars[5] ^ 0x35);
        chars[7] = (char) (chars[26] ^ 0);
        chars[21] = (char) (chars[5] ^ 0x1d);
        chars[6] = (char) (chars[12] ^ 9);
        chars[22] = (char) (chars[7] ^ 9);
        chars[23] = (char) (chars[18] ^ 0x20);
        chars[9] = (char) (chars[7] ^ 0x11);
        chars[20] = (char) (chars[23] ^ 0);
        chars[16] = (char) (chars[6] ^ 0x1b);
        chars[11] = (char) (chars[18] ^ 0x22);
        chars[14] = (char) (chars[23] ^ 0xe);
        chars[15] = (char) (chars[25] ^ 0x1e);
        chars[4] = (char) (chars[15] ^ 7);
        chars[24] = (char) (chars[11] ^ 1);
        chars[17] = (char) (chars[12] ^ 0x41);
        chars[19] = (char) (chars[16] ^ 5);
        chars[13] = (char) (chars[5] ^ 0);
        chars[8] = (char) (chars[7] ^ 0xb);
        chars[0] = (char) (chars[6] ^ 0x26);
        chars[10] = (char) (chars[11] ^ 0xa);
        chars[2] = (char) (chars[21] ^ 0x49);
        chars[1] = (char) (chars[20] ^ 0xe);
        chars[3] = (char) (chars[12] ^ 0x20);
        return chars;
    }

}
