/*
 * Runs one FIDO UAF authentication for the stored account. It either hands the request straight to
 * the SDK or first shows a full-screen dialog where the user confirms a passcode and picks
 * fingerprint or PIN. The constructor builds the request's session key and app id from preference
 * values. startAuthentication checks registration and the caller's flow code, then shows the
 * dialog or calls authenticate3 directly. authenticate3 sends the app id to the SDK, routes
 * success to the listener and failures to the error callback, and in two cases retries with a
 * different flow code. The static passcode and authMode are shared by every instance and are reset
 * on most finished outcomes.
 */
package com.ixdario.uaf.offlineauth;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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
import com.ncb.com.R;
import com.telletro.boc.authapp.task.IOperationErrorCallback;
import com.telletro.boc.sotp.fragment.CustomAuthPasscodeFragment;

/**
 * One instance serves one attempt. Build it, set the flow, activity and callbacks, and only then
 * set the static passcode and authMode, because the constructor clears the passcode. Then call
 * startAuthentication.
 */
public class PasscodeAuthFlow {
    /**
     * The two authenticator ids accepted by chooseAuthenticator when the flow code selects its
     * first or second case. They are shared by all instances through the aaids field.
     */
    private static final String[] defaultAaids;
    /**
     * The two authenticator ids chooseAuthenticator accepts when the current flow code matches
     * neither of its two recognised codes.
     */
    private static final String[] fallbackAaids;
    /**
     * Starts as a reference to the shared defaultAaids array. No shown code points it anywhere
     * else.
     */
    private String[] aaids = defaultAaids;
    /**
     * Holds the session key and app id that the constructor builds. Only the app id reaches the
     * SDK call in authenticate3.
     */
    private AuthRequest authParams;
    /**
     * Receives the SDK response string on completion and is passed to the listener. The same
     * object is reused if authenticate3 runs more than once.
     */
    private AuthResponse authResult;
    private Activity activity;
    private IOperationErrorCallback errorCallback;
    private AuthListener listener;
    /**
     * Static, so one value is shared by every instance. Each constructor call resets it to null,
     * so a passcode set before constructing a new flow is lost. It holds text of 4 to 8 characters
     * when typed into the dialog, and is cleared after it is stored or the attempt fails.
     */
    public static String passcode = null;
    /**
     * Static mode code, compared case-insensitively against one-character strings. Several shown
     * paths call equalsIgnoreCase on it, so it must be non-null before startAuthentication reaches
     * them. It is set back to null on most finished outcomes.
     */
    public static String authMode;
    /**
     * A short flow code chosen by the caller. It steers which branch startAuthentication takes,
     * whether the fingerprint-changed check runs on success, and which id list chooseAuthenticator
     * uses. The retry paths in authenticate3 and the PIN link overwrite it.
     */
    private String flow;
    /**
     * Read only by the first shortcut branch in startAuthentication, which calls authenticate3
     * without the dialog.
     */
    private boolean passcodeEnabled;

    static {
        String[] defaults = new String[2];
        char[] firstAaid = new char[9];
        firstAaid[5] = (char) (0xffffba8a ^ 0xffffbaba);
        firstAaid[4] = (char) (firstAaid[5] ^ 0x13);
        firstAaid[6] = (char) (firstAaid[4] ^ 0x12);
        firstAaid[8] = (char) (firstAaid[5] ^ 1);
        firstAaid[0] = (char) (firstAaid[6] ^ 0x75);
        firstAaid[1] = (char) (firstAaid[5] ^ 4);
        firstAaid[3] = (char) (firstAaid[0] ^ 0x7d);
        firstAaid[2] = (char) (firstAaid[3] ^ 9);
        firstAaid[7] = (char) (firstAaid[8] ^ 1);
        // intern returns the canonical pooled instance. Every comparison in this class still uses
        // equals or equalsIgnoreCase, so the contents decide the result, not the identity.
        defaults[0] = new String(firstAaid).intern();
        char[] secondAaid = new char[9];
        secondAaid[5] = (char) (0x74bc ^ 0x748c);
        secondAaid[0] = (char) (secondAaid[5] ^ 0x74);
        secondAaid[6] = (char) (secondAaid[5] ^ 1);
        secondAaid[2] = (char) (secondAaid[5] ^ 0);
        secondAaid[8] = (char) (secondAaid[6] ^ 3);
        secondAaid[4] = (char) (secondAaid[6] ^ 0x12);
        secondAaid[3] = (char) (secondAaid[5] ^ 9);
        secondAaid[7] = (char) (secondAaid[0] ^ 0x74);
        secondAaid[1] = (char) (secondAaid[8] ^ 6);
        defaults[1] = new String(secondAaid).intern();
        // The array is published to the static final field only after both entries are filled.
        defaultAaids = defaults;
        String[] fallbacks = new String[2];
        char[] thirdAaid = new char[9];
        thirdAaid[3] = (char) (0x180 ^ 0x1b9);
        thirdAaid[8] = (char) (thirdAaid[3] ^ 8);
        thirdAaid[6] = (char) (thirdAaid[3] ^ 0xa);
        thirdAaid[2] = (char) (thirdAaid[8] ^ 1);
        thirdAaid[4] = (char) (thirdAaid[8] ^ 0x12);
        thirdAaid[1] = (char) (thirdAaid[6] ^ 7);
        thirdAaid[7] = (char) (thirdAaid[1] ^ 4);
        thirdAaid[0] = (char) (thirdAaid[4] ^ 0x67);
        thirdAaid[5] = (char) (thirdAaid[7] ^ 0);
        fallbacks[0] = new String(thirdAaid).intern();
        char[] fourthAaid = new char[9];
        fourthAaid[6] = (char) (0xffff902a ^ 0xffff9019);
        fourthAaid[2] = (char) (fourthAaid[6] ^ 3);
        fourthAaid[5] = (char) (fourthAaid[2] ^ 0);
        fourthAaid[4] = (char) (fourthAaid[5] ^ 0x13);
        fourthAaid[8] = (char) (fourthAaid[2] ^ 2);
        fourthAaid[1] = (char) (fourthAaid[6] ^ 7);
        fourthAaid[0] = (char) (fourthAaid[8] ^ 0x76);
        fourthAaid[3] = (char) (fourthAaid[5] ^ 9);
        fourthAaid[7] = (char) (fourthAaid[6] ^ 3);
        fallbacks[1] = new String(fourthAaid).intern();
        // Published last, after both fallback entries are built, completing class initialisation.
        fallbackAaids = fallbacks;
    }

    /**
     * Callback for a successful authentication. It receives the shared AuthResponse holding the
     * SDK response string.
     */
    public interface AuthListener {
        /**
         * Called only when a listener is set and the success path does not divert to the
         * fingerprint-changed error.
         */
        void onAuthResult(AuthResponse authResponse);
    }

    /**
     * The steps run in order: clear the shared passcode, create fresh request and response
     * objects, set the session key, then assemble the app id from the stored user, device, session
     * token and account values.
     */
    public PasscodeAuthFlow() {
        // Clears the static passcode for every instance, so any caller-supplied passcode must be
        // set after this constructor returns.
        passcode = null;
        this.authResult = new AuthResponse();
        this.authParams = new AuthRequest();
        // A 105-character key assembled by a XOR chain seeded at slot 39. Each later assignment
        // reads only slots set before it, so the lines cannot be reordered freely.
        char[] keyChars = new char[105];
        keyChars[39] = (char) (0xffff970d ^ 0xffff975e);
        keyChars[63] = (char) (keyChars[39] ^ 0x3a);
        keyChars[32] = (char) (keyChars[63] ^ 0xc);
        keyChars[45] = (char) (keyChars[32] ^ 0);
        keyChars[58] = (char) (keyChars[32] ^ 0x11);
        keyChars[34] = (char) (keyChars[39] ^ 0x27);
        keyChars[79] = (char) (keyChars[63] ^ 0x38);
        keyChars[30] = (char) (keyChars[34] ^ 0x3d);
        keyChars[95] = (char) (keyChars[39] ^ 0x30);
        keyChars[94] = (char) (keyChars[30] ^ 0x71);
        keyChars[102] = (char) (keyChars[58] ^ 0x4d);
        keyChars[28] = (char) (keyChars[94] ^ 0x4c);
        keyChars[82] = (char) (keyChars[32] ^ 0x1f);
        keyChars[43] = (char) (keyChars[94] ^ 0x51);
        keyChars[69] = (char) (keyChars[94] ^ 0x56);
        keyChars[48] = (char) (keyChars[69] ^ 0x1c);
        keyChars[104] = (char) (keyChars[43] ^ 0x28);
        keyChars[4] = (char) (keyChars[79] ^ 0x22);
        keyChars[31] = (char) (keyChars[82] ^ 0x1e);
        keyChars[89] = (char) (keyChars[32] ^ 0x36);
        keyChars[64] = (char) (keyChars[4] ^ 0x10);
        keyChars[46] = (char) (keyChars[95] ^ 0x10);
        keyChars[99] = (char) (keyChars[63] ^ 0x59);
        keyChars[56] = (char) (keyChars[63] ^ 8);
        keyChars[24] = (char) (keyChars[39] ^ 0x35);
        keyChars[91] = (char) (keyChars[82] ^ 0x31);
        keyChars[8] = (char) (keyChars[99] ^ 0x52);
        keyChars[11] = (char) (keyChars[28] ^ 0x10);
        keyChars[29] = (char) (keyChars[8] ^ 0x4d);
        keyChars[88] = (char) (keyChars[45] ^ 9);
        keyChars[81] = (char) (keyChars[88] ^ 0x2d);
        keyChars[92] = (char) (keyChars[81] ^ 0x25);
        keyChars[80] = (char) (keyChars[11] ^ 0x30);
        keyChars[33] = (char) (keyChars[56] ^ 0xf);
        keyChars[22] = (char) (keyChars[48] ^ 0x16);
        keyChars[98] = (char) (keyChars[92] ^ 8);
        keyChars[52] = (char) (keyChars[58] ^ 0x5b);
        keyChars[97] = (char) (keyChars[8] ^ 0x38);
        keyChars[10] = (char) (keyChars[4] ^ 0x1c);
        keyChars[72] = (char) (keyChars[52] ^ 0x5e);
        keyChars[49] = (char) (keyChars[10] ^ 0xa);
        keyChars[7] = (char) (keyChars[30] ^ 0x66);
        keyChars[20] = (char) (keyChars[56] ^ 0x52);
        keyChars[26] = (char) (keyChars[7] ^ 0x5a);
        keyChars[1] = (char) (keyChars[94] ^ 0x4c);
        keyChars[25] = (char) (keyChars[49] ^ 4);
        keyChars[84] = (char) (keyChars[11] ^ 0x10);
        keyChars[62] = (char) (keyChars[32] ^ 0x11);
        keyChars[15] = (char) (keyChars[4] ^ 0x41);
        keyChars[73] = (char) (keyChars[33] ^ 0x1b);
        keyChars[85] = (char) (keyChars[95] ^ 0x32);
        keyChars[38] = (char) (keyChars[79] ^ 9);
        keyChars[19] = (char) (keyChars[38] ^ 0x6c);
        keyChars[86] = (char) (keyChars[64] ^ 0x25);
        keyChars[37] = (char) (keyChars[69] ^ 0x17);
        keyChars[90] = (char) (keyChars[80] ^ 3);
        keyChars[36] = (char) (keyChars[91] ^ 0x3f);
        keyChars[66] = (char) (keyChars[25] ^ 0x15);
        keyChars[12] = (char) (keyChars[25] ^ 4);
        keyChars[41] = (char) (keyChars[28] ^ 6);
        keyChars[76] = (char) (keyChars[15] ^ 0x46);
        keyChars[96] = (char) (keyChars[97] ^ 0x15);
        keyChars[35] = (char) (keyChars[98] ^ 5);
        keyChars[83] = (char) (keyChars[64] ^ 0x3b);
        keyChars[0] = (char) (keyChars[88] ^ 4);
        keyChars[61] = (char) (keyChars[85] ^ 0x3f);
        keyChars[101] = (char) (keyChars[64] ^ 0x3b);
        keyChars[65] = (char) (keyChars[73] ^ 0x14);
        keyChars[67] = (char) (keyChars[37] ^ 0x10);
        keyChars[44] = (char) (keyChars[7] ^ 0x4c);
        keyChars[3] = (char) (keyChars[22] ^ 0x14);
        keyChars[60] = (char) (keyChars[90] ^ 0x32);
        keyChars[40] = (char) (keyChars[26] ^ 0x10);
        keyChars[21] = (char) (keyChars[95] ^ 0x4c);
        keyChars[2] = (char) (keyChars[95] ^ 0x17);
        keyChars[16] = (char) (keyChars[72] ^ 0x4b);
        keyChars[74] = (char) (keyChars[29] ^ 0x4a);
        keyChars[75] = (char) (keyChars[99] ^ 0x43);
        keyChars[103] = (char) (keyChars[15] ^ 0x78);
        keyChars[78] = (char) (keyChars[85] ^ 0x7e);
        keyChars[70] = (char) (keyChars[82] ^ 0x28);
        keyChars[9] = (char) (keyChars[19] ^ 0x5d);
        keyChars[27] = (char) (keyChars[83] ^ 0x34);
        keyChars[93] = (char) (keyChars[52] ^ 0x70);
        keyChars[6] = (char) (keyChars[45] ^ 0x4a);
        keyChars[23] = (char) (keyChars[94] ^ 0x5d);
        keyChars[42] = (char) (keyChars[80] ^ 0x22);
        keyChars[17] = (char) (keyChars[61] ^ 0x56);
        keyChars[59] = (char) (keyChars[78] ^ 0x47);
        keyChars[55] = (char) (keyChars[31] ^ 0x4b);
        keyChars[18] = (char) (keyChars[23] ^ 0x51);
        keyChars[50] = (char) (keyChars[20] ^ 0x40);
        keyChars[53] = (char) (keyChars[43] ^ 0x1f);
        keyChars[77] = (char) (keyChars[8] ^ 0x11);
        keyChars[54] = (char) (keyChars[41] ^ 0x43);
        keyChars[57] = (char) (keyChars[72] ^ 4);
        keyChars[71] = (char) (keyChars[23] ^ 0);
        keyChars[68] = (char) (keyChars[41] ^ 0x1d);
        keyChars[13] = (char) (keyChars[62] ^ 0x19);
        keyChars[87] = (char) (keyChars[74] ^ 4);
        keyChars[14] = (char) (keyChars[97] ^ 0x35);
        keyChars[47] = (char) (keyChars[16] ^ 0x15);
        keyChars[5] = (char) (keyChars[84] ^ 0x4e);
        keyChars[100] = (char) (keyChars[49] ^ 0x2d);
        keyChars[51] = (char) (keyChars[37] ^ 0xd);
        // The inputs are all constants, so every instance gets the same session key.
        this.authParams.setSessionKey(new String(keyChars).intern());
        // Each of these four preference reads may return null. The branches below treat userName,
        // deviceName and sessionToken as optional, while accountId is concatenated as is.
        String userName = PreferenceHelper.getUserName();
        String sessionToken = PreferenceHelper.getSessionToken();
        String accountId = PreferenceHelper.getAccountId();
        String deviceName = PreferenceHelper.getDeviceName();
        // Stays empty when neither the user/device block nor the session-token block runs, so the
        // app id then carries no optional details.
        String details = "";
        // The user/device fragment is added only when both values are present. With just one of
        // them, nothing about either is added.
        if (userName != null && deviceName != null) {
            // An 11-character opening string built by its own XOR chain, seeded at slot 10.
            char[] prefixChars = new char[11];
            prefixChars[10] = (char) (0xffffc322 ^ 0xffffc300);
            prefixChars[9] = (char) (prefixChars[10] ^ 0x79);
            prefixChars[0] = (char) (prefixChars[10] ^ 0x79);
            prefixChars[8] = (char) (prefixChars[0] ^ 0x61);
            prefixChars[3] = (char) (prefixChars[0] ^ 0x3a);
            prefixChars[6] = (char) (prefixChars[8] ^ 0x5e);
            prefixChars[4] = (char) (prefixChars[6] ^ 5);
            prefixChars[1] = (char) (prefixChars[6] ^ 0x1f);
            prefixChars[5] = (char) (prefixChars[0] ^ 0x32);
            prefixChars[2] = (char) (prefixChars[1] ^ 0x59);
            prefixChars[7] = (char) (prefixChars[3] ^ 0x43);
            String prefix = new String(prefixChars).intern();
            // A 14-character string that sits between the device name and the user name, seeded at
            // slot 7.
            char[] middleChars = new char[14];
            middleChars[7] = (char) (0x4049 ^ 0x4000);
            middleChars[12] = (char) (middleChars[7] ^ 0x12);
            middleChars[10] = (char) (middleChars[12] ^ 0x79);
            middleChars[4] = (char) (middleChars[12] ^ 0x30);
            middleChars[0] = (char) (middleChars[7] ^ 0x6b);
            middleChars[9] = (char) (middleChars[10] ^ 0x51);
            middleChars[11] = (char) (middleChars[0] ^ 0x18);
            middleChars[6] = (char) (middleChars[10] ^ 0x5b);
            middleChars[13] = (char) (middleChars[6] ^ 0x5b);
            middleChars[1] = (char) (middleChars[10] ^ 0x7f);
            middleChars[5] = (char) (middleChars[12] ^ 0x3e);
            middleChars[8] = (char) (middleChars[13] ^ 0x66);
            middleChars[2] = (char) (middleChars[8] ^ 0x68);
            middleChars[3] = (char) (middleChars[5] ^ 0x47);
            String middle = new String(middleChars).intern();
            // A four-character closing string, seeded at slot 3.
            char[] closeChars = new char[4];
            closeChars[3] = (char) (0xc70 ^ 0xc2d);
            closeChars[2] = (char) (closeChars[3] ^ 0x20);
            closeChars[0] = (char) (closeChars[3] ^ 0x7f);
            closeChars[1] = (char) (closeChars[0] ^ 0x7f);
            // The result is prefix, deviceName, middle, userName, close. For example, deviceName D
            // and userName U give prefix+D+middle+U+close.
            details = prefix + deviceName + middle + userName + new String(closeChars).intern();
        }
        // The token fragment is added whenever a session token exists, whether or not the
        // user/device fragment was built.
        if (sessionToken != null) {
            StringBuilder builder = new StringBuilder().append(details);
            String separator;
            // details is never null at this point, so this effectively asks whether the
            // user/device fragment was built. The one-character separator goes in only between two
            // fragments.
            if (PreferenceHelper.isNullOrBlank(details)) {
                separator = "";
            } else {
                // A one-element array XOR-decoded to the separator character.
                char[] separatorChars = {(char) (0xffffa2b2 ^ 0xffffa29e)};
                separator = new String(separatorChars).intern();
            }
            // With no user/device fragment, joined is the empty string. Otherwise it is that
            // fragment plus the separator.
            String joined = builder.append(separator).toString();
            // A 34-character string placed before the session token, seeded at slot 12.
            char[] tokenPrefixChars = new char[34];
            tokenPrefixChars[12] = (char) (0xffffde39 ^ 0xffffde0d);
            tokenPrefixChars[27] = (char) (tokenPrefixChars[12] ^ 0x7d);
            tokenPrefixChars[24] = (char) (tokenPrefixChars[27] ^ 0x22);
            tokenPrefixChars[31] = (char) (tokenPrefixChars[27] ^ 0x73);
            tokenPrefixChars[3] = (char) (tokenPrefixChars[27] ^ 0x28);
            tokenPrefixChars[17] = (char) (tokenPrefixChars[31] ^ 9);
            tokenPrefixChars[8] = (char) (tokenPrefixChars[3] ^ 0x5b);
            tokenPrefixChars[15] = (char) (tokenPrefixChars[8] ^ 0x19);
            tokenPrefixChars[20] = (char) (tokenPrefixChars[24] ^ 0x49);
            tokenPrefixChars[25] = (char) (tokenPrefixChars[15] ^ 0x46);
            tokenPrefixChars[4] = (char) (tokenPrefixChars[15] ^ 0x42);
            tokenPrefixChars[7] = (char) (tokenPrefixChars[31] ^ 0x18);
            tokenPrefixChars[10] = (char) (tokenPrefixChars[20] ^ 0);
            tokenPrefixChars[18] = (char) (tokenPrefixChars[24] ^ 0x5b);
            tokenPrefixChars[30] = (char) (tokenPrefixChars[3] ^ 0x43);
            tokenPrefixChars[19] = (char) (tokenPrefixChars[15] ^ 0x11);
            tokenPrefixChars[5] = (char) (tokenPrefixChars[8] ^ 0x53);
            tokenPrefixChars[9] = (char) (tokenPrefixChars[30] ^ 0x79);
            tokenPrefixChars[11] = (char) (tokenPrefixChars[18] ^ 0x74);
            tokenPrefixChars[23] = (char) (tokenPrefixChars[5] ^ 0x4b);
            tokenPrefixChars[6] = (char) (tokenPrefixChars[9] ^ 0x3f);
            tokenPrefixChars[13] = (char) (tokenPrefixChars[3] ^ 0x51);
            tokenPrefixChars[21] = (char) (tokenPrefixChars[3] ^ 0x3c);
            tokenPrefixChars[33] = (char) (tokenPrefixChars[25] ^ 0x47);
            tokenPrefixChars[14] = (char) (tokenPrefixChars[33] ^ 0x1b);
            tokenPrefixChars[1] = (char) (tokenPrefixChars[27] ^ 0x32);
            tokenPrefixChars[26] = (char) (tokenPrefixChars[31] ^ 0x43);
            tokenPrefixChars[22] = (char) (tokenPrefixChars[24] ^ 0x47);
            tokenPrefixChars[29] = (char) (tokenPrefixChars[30] ^ 0x51);
            tokenPrefixChars[16] = (char) (tokenPrefixChars[3] ^ 0x51);
            tokenPrefixChars[0] = (char) (tokenPrefixChars[5] ^ 0x32);
            tokenPrefixChars[2] = (char) (tokenPrefixChars[31] ^ 0x18);
            tokenPrefixChars[28] = (char) (tokenPrefixChars[16] ^ 0x74);
            tokenPrefixChars[32] = (char) (tokenPrefixChars[27] ^ 0x12);
            String tokenPrefix = new String(tokenPrefixChars).intern();
            // A four-character string that closes the token fragment, seeded at slot 1.
            char[] tokenCloseChars = new char[4];
            tokenCloseChars[1] = (char) (0xffffcf4f ^ 0xffffcf12);
            tokenCloseChars[2] = (char) (tokenCloseChars[1] ^ 0x20);
            tokenCloseChars[0] = (char) (tokenCloseChars[1] ^ 0x7f);
            tokenCloseChars[3] = (char) (tokenCloseChars[2] ^ 0x20);
            // details now ends with tokenPrefix, sessionToken and the closing characters, after
            // whatever joined held.
            details = joined + tokenPrefix + sessionToken + new String(tokenCloseChars).intern();
        }
        // A 61-character app id opening, XOR chain seeded at slot 26.
        char[] appIdPrefixChars = new char[61];
        appIdPrefixChars[26] = (char) (0x6bd2 ^ 0x6be8);
        appIdPrefixChars[28] = (char) (appIdPrefixChars[26] ^ 0x16);
        appIdPrefixChars[31] = (char) (appIdPrefixChars[26] ^ 0x53);
        appIdPrefixChars[33] = (char) (appIdPrefixChars[26] ^ 0x55);
        appIdPrefixChars[47] = (char) (appIdPrefixChars[33] ^ 0x1a);
        appIdPrefixChars[39] = (char) (appIdPrefixChars[28] ^ 0);
        appIdPrefixChars[23] = (char) (appIdPrefixChars[33] ^ 0);
        appIdPrefixChars[10] = (char) (appIdPrefixChars[23] ^ 0x55);
        appIdPrefixChars[37] = (char) (appIdPrefixChars[23] ^ 0x5f);
        appIdPrefixChars[44] = (char) (appIdPrefixChars[33] ^ 0x55);
        appIdPrefixChars[15] = (char) (appIdPrefixChars[31] ^ 0x1f);
        appIdPrefixChars[2] = (char) (appIdPrefixChars[23] ^ 0x4d);
        appIdPrefixChars[42] = (char) (appIdPrefixChars[39] ^ 0x5c);
        appIdPrefixChars[49] = (char) (appIdPrefixChars[31] ^ 1);
        appIdPrefixChars[41] = (char) (appIdPrefixChars[33] ^ 0);
        appIdPrefixChars[8] = (char) (appIdPrefixChars[10] ^ 0x48);
        appIdPrefixChars[24] = (char) (appIdPrefixChars[44] ^ 0x48);
        appIdPrefixChars[46] = (char) (appIdPrefixChars[23] ^ 0x2e);
        appIdPrefixChars[55] = (char) (appIdPrefixChars[44] ^ 0x4a);
        appIdPrefixChars[20] = (char) (appIdPrefixChars[44] ^ 0x57);
        appIdPrefixChars[57] = (char) (appIdPrefixChars[10] ^ 0x7e);
        appIdPrefixChars[43] = (char) (appIdPrefixChars[42] ^ 0x52);
        appIdPrefixChars[9] = (char) (appIdPrefixChars[26] ^ 0x18);
        appIdPrefixChars[35] = (char) (appIdPrefixChars[41] ^ 0x4d);
        appIdPrefixChars[16] = (char) (appIdPrefixChars[46] ^ 0x63);
        appIdPrefixChars[13] = (char) (appIdPrefixChars[15] ^ 3);
        appIdPrefixChars[5] = (char) (appIdPrefixChars[9] ^ 0x43);
        appIdPrefixChars[59] = (char) (appIdPrefixChars[2] ^ 0x18);
        appIdPrefixChars[21] = (char) (appIdPrefixChars[49] ^ 9);
        appIdPrefixChars[48] = (char) (appIdPrefixChars[13] ^ 1);
        appIdPrefixChars[18] = (char) (appIdPrefixChars[55] ^ 0xb);
        appIdPrefixChars[51] = (char) (appIdPrefixChars[31] ^ 0x45);
        appIdPrefixChars[1] = (char) (appIdPrefixChars[23] ^ 0x14);
        appIdPrefixChars[50] = (char) (appIdPrefixChars[57] ^ 0x66);
        appIdPrefixChars[53] = (char) (appIdPrefixChars[2] ^ 0x43);
        appIdPrefixChars[3] = (char) (appIdPrefixChars[37] ^ 0x58);
        appIdPrefixChars[14] = (char) (appIdPrefixChars[39] ^ 0x5c);
        appIdPrefixChars[7] = (char) (appIdPrefixChars[8] ^ 0x17);
        appIdPrefixChars[30] = (char) (appIdPrefixChars[41] ^ 2);
        appIdPrefixChars[58] = (char) (appIdPrefixChars[13] ^ 0x57);
        appIdPrefixChars[32] = (char) (appIdPrefixChars[48] ^ 0x1a);
        appIdPrefixChars[4] = (char) (appIdPrefixChars[10] ^ 0x5f);
        appIdPrefixChars[29] = (char) (appIdPrefixChars[21] ^ 0x43);
        appIdPrefixChars[17] = (char) (appIdPrefixChars[44] ^ 0);
        appIdPrefixChars[27] = (char) (appIdPrefixChars[28] ^ 0x1d);
        appIdPrefixChars[22] = (char) (appIdPrefixChars[7] ^ 0xf);
        appIdPrefixChars[56] = (char) (appIdPrefixChars[30] ^ 0x24);
        appIdPrefixChars[54] = (char) (appIdPrefixChars[3] ^ 0x18);
        appIdPrefixChars[11] = (char) (appIdPrefixChars[37] ^ 0x4b);
        appIdPrefixChars[34] = (char) (appIdPrefixChars[32] ^ 0x1c);
        appIdPrefixChars[52] = (char) (appIdPrefixChars[58] ^ 0);
        appIdPrefixChars[19] = (char) (appIdPrefixChars[43] ^ 0);
        appIdPrefixChars[38] = (char) (appIdPrefixChars[51] ^ 0x51);
        appIdPrefixChars[0] = (char) (appIdPrefixChars[50] ^ 0x79);
        appIdPrefixChars[40] = (char) (appIdPrefixChars[19] ^ 0);
        appIdPrefixChars[45] = (char) (appIdPrefixChars[1] ^ 0x59);
        appIdPrefixChars[12] = (char) (appIdPrefixChars[32] ^ 0x4c);
        appIdPrefixChars[36] = (char) (appIdPrefixChars[35] ^ 0x18);
        appIdPrefixChars[25] = (char) (appIdPrefixChars[38] ^ 0x5f);
        appIdPrefixChars[60] = (char) (appIdPrefixChars[30] ^ 0x4f);
        appIdPrefixChars[6] = (char) (appIdPrefixChars[44] ^ 0x5e);
        String appIdPrefix = new String(appIdPrefixChars).intern();
        // A 72-character string placed between accountId and the optional details, seeded at slot
        // 22.
        char[] appIdMiddleChars = new char[72];
        appIdMiddleChars[22] = (char) (0x7193 ^ 0x71f6);
        appIdMiddleChars[21] = (char) (appIdMiddleChars[22] ^ 2);
        appIdMiddleChars[1] = (char) (appIdMiddleChars[22] ^ 0x49);
        appIdMiddleChars[9] = (char) (appIdMiddleChars[21] ^ 0x3c);
        appIdMiddleChars[62] = (char) (appIdMiddleChars[9] ^ 0x38);
        appIdMiddleChars[37] = (char) (appIdMiddleChars[9] ^ 0xd);
        appIdMiddleChars[35] = (char) (appIdMiddleChars[9] ^ 8);
        appIdMiddleChars[49] = (char) (appIdMiddleChars[22] ^ 0x49);
        appIdMiddleChars[0] = (char) (appIdMiddleChars[37] ^ 0x74);
        appIdMiddleChars[20] = (char) (appIdMiddleChars[22] ^ 0xb);
        appIdMiddleChars[30] = (char) (appIdMiddleChars[21] ^ 0x20);
        appIdMiddleChars[11] = (char) (appIdMiddleChars[62] ^ 0x1e);
        appIdMiddleChars[36] = (char) (appIdMiddleChars[20] ^ 0x17);
        appIdMiddleChars[55] = (char) (appIdMiddleChars[35] ^ 0x30);
        appIdMiddleChars[44] = (char) (appIdMiddleChars[30] ^ 0x3e);
        appIdMiddleChars[60] = (char) (appIdMiddleChars[21] ^ 0x45);
        appIdMiddleChars[48] = (char) (appIdMiddleChars[9] ^ 0x79);
        appIdMiddleChars[27] = (char) (appIdMiddleChars[60] ^ 0x57);
        appIdMiddleChars[43] = (char) (appIdMiddleChars[1] ^ 0x1f);
        appIdMiddleChars[28] = (char) (appIdMiddleChars[30] ^ 0x31);
        appIdMiddleChars[4] = (char) (appIdMiddleChars[20] ^ 0x16);
        appIdMiddleChars[57] = (char) (appIdMiddleChars[9] ^ 0x79);
        appIdMiddleChars[2] = (char) (appIdMiddleChars[48] ^ 0);
        appIdMiddleChars[5] = (char) (appIdMiddleChars[62] ^ 0x17);
        appIdMiddleChars[6] = (char) (appIdMiddleChars[48] ^ 0x51);
        appIdMiddleChars[38] = (char) (appIdMiddleChars[20] ^ 4);
        appIdMiddleChars[70] = (char) (appIdMiddleChars[21] ^ 0x5d);
        appIdMiddleChars[34] = (char) (appIdMiddleChars[20] ^ 0);
        appIdMiddleChars[45] = (char) (appIdMiddleChars[55] ^ 0x3b);
        appIdMiddleChars[16] = (char) (appIdMiddleChars[20] ^ 0xf);
        appIdMiddleChars[19] = (char) (appIdMiddleChars[62] ^ 6);
        appIdMiddleChars[67] = (char) (appIdMiddleChars[38] ^ 0xf);
        appIdMiddleChars[14] = (char) (appIdMiddleChars[49] ^ 0x4f);
        appIdMiddleChars[12] = (char) (appIdMiddleChars[27] ^ 0x59);
        appIdMiddleChars[17] = (char) (appIdMiddleChars[21] ^ 0xb);
        appIdMiddleChars[71] = (char) (appIdMiddleChars[70] ^ 0x61);
        appIdMiddleChars[47] = (char) (appIdMiddleChars[9] ^ 0x2c);
        appIdMiddleChars[65] = (char) (appIdMiddleChars[62] ^ 0x13);
        appIdMiddleChars[58] = (char) (appIdMiddleChars[57] ^ 0x18);
        appIdMiddleChars[26] = (char) (appIdMiddleChars[6] ^ 0x3e);
        appIdMiddleChars[41] = (char) (appIdMiddleChars[44] ^ 0x13);
        appIdMiddleChars[66] = (char) (appIdMiddleChars[14] ^ 0x17);
        appIdMiddleChars[68] = (char) (appIdMiddleChars[22] ^ 1);
        appIdMiddleChars[8] = (char) (appIdMiddleChars[34] ^ 0x54);
        appIdMiddleChars[13] = (char) (appIdMiddleChars[38] ^ 0x48);
        appIdMiddleChars[56] = (char) (appIdMiddleChars[2] ^ 0x5b);
        appIdMiddleChars[18] = (char) (appIdMiddleChars[45] ^ 0x34);
        appIdMiddleChars[15] = (char) (appIdMiddleChars[67] ^ 0xd);
        appIdMiddleChars[46] = (char) (appIdMiddleChars[68] ^ 0x35);
        appIdMiddleChars[52] = (char) (appIdMiddleChars[11] ^ 0x12);
        appIdMiddleChars[25] = (char) (appIdMiddleChars[19] ^ 0x47);
        appIdMiddleChars[40] = (char) (appIdMiddleChars[26] ^ 0x7f);
        appIdMiddleChars[69] = (char) (appIdMiddleChars[52] ^ 0x4d);
        appIdMiddleChars[7] = (char) (appIdMiddleChars[68] ^ 0x46);
        appIdMiddleChars[32] = (char) (appIdMiddleChars[27] ^ 0x11);
        appIdMiddleChars[33] = (char) (appIdMiddleChars[20] ^ 0x39);
        appIdMiddleChars[64] = (char) (appIdMiddleChars[43] ^ 0x56);
        appIdMiddleChars[24] = (char) (appIdMiddleChars[34] ^ 0x54);
        appIdMiddleChars[50] = (char) (appIdMiddleChars[28] ^ 0x54);
        appIdMiddleChars[39] = (char) (appIdMiddleChars[34] ^ 0x29);
        appIdMiddleChars[3] = (char) (appIdMiddleChars[69] ^ 0x47);
        appIdMiddleChars[51] = (char) (appIdMiddleChars[1] ^ 0x5c);
        appIdMiddleChars[61] = (char) (appIdMiddleChars[6] ^ 0x12);
        appIdMiddleChars[59] = (char) (appIdMiddleChars[1] ^ 0x57);
        appIdMiddleChars[63] = (char) (appIdMiddleChars[61] ^ 2);
        appIdMiddleChars[10] = (char) (appIdMiddleChars[56] ^ 0x24);
        appIdMiddleChars[29] = (char) (appIdMiddleChars[60] ^ 0x40);
        appIdMiddleChars[31] = (char) (appIdMiddleChars[69] ^ 0x17);
        appIdMiddleChars[23] = (char) (appIdMiddleChars[37] ^ 0x74);
        appIdMiddleChars[53] = (char) (appIdMiddleChars[6] ^ 0x1f);
        appIdMiddleChars[54] = (char) (appIdMiddleChars[47] ^ 0x1e);
        appIdMiddleChars[42] = (char) (appIdMiddleChars[66] ^ 0x33);
        String appIdMiddle = new String(appIdMiddleChars).intern();
        // A four-character app id ending, seeded at slot 2.
        char[] appIdCloseChars = new char[4];
        appIdCloseChars[2] = (char) (0x4173 ^ 0x410e);
        appIdCloseChars[1] = (char) (appIdCloseChars[2] ^ 0);
        appIdCloseChars[3] = (char) (appIdCloseChars[2] ^ 0x20);
        appIdCloseChars[0] = (char) (appIdCloseChars[3] ^ 0);
        // The app id is prefix + accountId + middle + details + close. Under Java string
        // concatenation a null accountId appears as the four letters null, and an empty details
        // leaves middle directly followed by close.
        this.authParams.setAppId(appIdPrefix + accountId + appIdMiddle + details + new String(appIdCloseChars).intern());
    }

    /**
     * Checks registration under two ids, then decides by flow code, registration, stored passcode,
     * authMode and the biometric setting. The outcome is one of three: report an error, call
     * authenticate3 at once, or show the confirmation dialog whose buttons call authenticate3
     * later.
     */
    public void startAuthentication() {
        // The first id check runs outside the try below, unlike the second one.
        IFidoSdk sdk = UafSdkManager.getFidoSdk();
        char[] deviceAaidChars = new char[9];
        deviceAaidChars[5] = (char) (0x8fe ^ 0x8ce);
        deviceAaidChars[2] = (char) (deviceAaidChars[5] ^ 0);
        deviceAaidChars[6] = (char) (deviceAaidChars[2] ^ 3);
        deviceAaidChars[3] = (char) (deviceAaidChars[6] ^ 0xa);
        deviceAaidChars[0] = (char) (deviceAaidChars[6] ^ 0x77);
        deviceAaidChars[8] = (char) (deviceAaidChars[6] ^ 1);
        deviceAaidChars[4] = (char) (deviceAaidChars[8] ^ 0x11);
        deviceAaidChars[7] = (char) (deviceAaidChars[0] ^ 0x74);
        deviceAaidChars[1] = (char) (deviceAaidChars[4] ^ 0x17);
        // Both checks pass the same stored key and account id and differ only in the id string.
        boolean isDeviceRegistered = sdk.isRegistered(new String(deviceAaidChars).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
        boolean isFidoRegistered;
        // A UafProcessingException from this check is printed and counts as not registered, so the
        // flow can still continue through the first registration alone.
        try {
            IFidoSdk fidoSdk = UafSdkManager.getFidoSdk();
            char[] fidoAaidChars = new char[9];
            fidoAaidChars[6] = (char) (0xffff908d ^ 0xffff90bc);
            fidoAaidChars[4] = (char) (fidoAaidChars[6] ^ 0x12);
            fidoAaidChars[3] = (char) (fidoAaidChars[4] ^ 0x1a);
            fidoAaidChars[7] = (char) (fidoAaidChars[4] ^ 0x13);
            fidoAaidChars[8] = (char) (fidoAaidChars[7] ^ 2);
            fidoAaidChars[1] = (char) (fidoAaidChars[7] ^ 4);
            fidoAaidChars[2] = (char) (fidoAaidChars[7] ^ 0);
            fidoAaidChars[0] = (char) (fidoAaidChars[1] ^ 0x70);
            fidoAaidChars[5] = (char) (fidoAaidChars[0] ^ 0x74);
            isFidoRegistered = fidoSdk.isRegistered(new String(fidoAaidChars).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
        } catch (UafProcessingException e) {
            e.printStackTrace();
            isFidoRegistered = false;
        }
        // With neither registration there is nothing to authenticate. The registration error is
        // sent only if an error callback is set, and the method returns either way.
        if (!isDeviceRegistered && !isFidoRegistered) {
            if (getErrorCallback() != null) {
                getErrorCallback().onError(com.telletro.boc.authapp.model.Error.USER_NOT_YET_REGISTER);
            }
            return;
        }
        // First shortcut, taken only for one of two flow codes. It calls authenticate3 without the
        // dialog when the second id is registered, passcodeEnabled is true, a passcode is stored,
        // authMode equals a given code and biometrics are enabled. If any one fails, execution
        // falls through to the next checks.
        if (this.flow.equalsIgnoreCase(new String(new char[]{(char) (0x344d ^ 0x340b)}).intern())
                || this.flow.equalsIgnoreCase(new String(new char[]{(char) (0xffffc418 ^ 0xffffc45a)}).intern())) {
            if (isFidoRegistered && this.passcodeEnabled && !PreferenceHelper.isNullOrBlank(passcode)
                    && authMode.equalsIgnoreCase(new String(new char[]{(char) (0xffffd59d ^ 0xffffd5c9)}).intern())
                    && PreferenceHelper.isBiometricEnabled()) {
                // Goes to the SDK directly with the stored passcode still in the static field.
                authenticate3(this.authParams.getSessionKey(), this.authParams.getAppId());
                return;
            }
        }
        // Second shortcut for another pair of flow codes. It has the same conditions as the first
        // except that passcodeEnabled is not consulted.
        if (this.flow.equalsIgnoreCase(new String(new char[]{(char) (0x1c91 ^ 0x1cd7)}).intern())
                || this.flow.equalsIgnoreCase(new String(new char[]{(char) (0xffff8c15 ^ 0xffff8c57)}).intern())) {
            if (isFidoRegistered && !PreferenceHelper.isNullOrBlank(passcode)
                    && authMode.equalsIgnoreCase(new String(new char[]{(char) (0x5803 ^ 0x5850)}).intern())
                    && PreferenceHelper.isBiometricEnabled()) {
                authenticate3(this.authParams.getSessionKey(), this.authParams.getAppId());
                return;
            }
        }
        // The dialog path. It applies to two more flow codes, and also to any flow when the first
        // registration is missing. It is only shown if biometrics are enabled and the second id is
        // registered; otherwise control drops to the final direct call.
        if (this.flow.equalsIgnoreCase(new String(new char[]{(char) (0x61ef ^ 0x61a9)}).intern())
                || this.flow.equalsIgnoreCase(new String(new char[]{(char) (0xffff9f40 ^ 0xffff9f02)}).intern())
                || !isDeviceRegistered) {
            if (PreferenceHelper.isBiometricEnabled() && isFidoRegistered) {
                // A full-screen, title-less theme, so the dialog covers the activity. This needs
                // the activity set through setActivity.
                final Dialog dialog = new Dialog(this.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.fingerprint_txn);
                final EditText txnData = (EditText) dialog.findViewById(R.id.txnData);
                // Caps typed input at 8 characters. Together with the 4-character minimum enforced
                // below, an accepted passcode is 4 to 8 characters long.
                txnData.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                // A stored passcode is shown and the field is locked. Because of that, no text
                // watcher is attached further down and both controls keep their default enabled
                // state.
                if (passcode != null && passcode.length() > 0) {
                    txnData.setText(passcode);
                    txnData.setEnabled(false);
                }
                // For this one authMode code the passcode row is made INVISIBLE (View value 4), so
                // it still takes up its layout space.
                if (authMode.equalsIgnoreCase(new String(new char[]{(char) (0xffffbedd ^ 0xffffbe8e)}).intern())) {
                    ((LinearLayout) dialog.findViewById(R.id.linearLayout)).setVisibility(4);
                }
                // The title text is set further down, once the authMode is known.
                TextView passcodeTitle = (TextView) dialog.findViewById(R.id.toolbar_title);
                Toolbar myToolbar = (Toolbar) dialog.findViewById(R.id.toolbar);
                myToolbar.setNavigationIcon(R.mipmap.ic_navigate_before_red_24dp);
                // The back arrow dismisses the dialog and reports USER_CANCELLED, reusing the
                // SDK's own code and message. The static passcode and authMode are left unchanged
                // on this path.
                myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        com.telletro.boc.authapp.model.Error error = new com.telletro.boc.authapp.model.Error();
                        error.setCode(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode());
                        error.setMessage(com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getMessage());
                        PasscodeAuthFlow.this.getErrorCallback().onError(error);
                    }
                });
                // Tapping the toolbar, the background layout or the passcode row only hides the
                // soft keyboard for the passcode field. Each handler builds the service name at
                // run time and casts the result to InputMethodManager.
                myToolbar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity activity = PasscodeAuthFlow.this.activity;
                        // A 12-character service name built from a XOR chain seeded at slot 3.
                        char[] serviceChars = new char[12];
                        serviceChars[3] = (char) (0xffffbf14 ^ 0xffffbf61);
                        serviceChars[4] = (char) (serviceChars[3] ^ 1);
                        serviceChars[1] = (char) (serviceChars[4] ^ 0x1a);
                        serviceChars[7] = (char) (serviceChars[4] ^ 0x11);
                        serviceChars[0] = (char) (serviceChars[4] ^ 0x1d);
                        serviceChars[5] = (char) (serviceChars[1] ^ 0x31);
                        serviceChars[8] = (char) (serviceChars[7] ^ 0x11);
                        serviceChars[9] = (char) (serviceChars[3] ^ 0x1d);
                        serviceChars[11] = (char) (serviceChars[1] ^ 0xa);
                        serviceChars[10] = (char) (serviceChars[1] ^ 1);
                        serviceChars[6] = (char) (serviceChars[1] ^ 3);
                        serviceChars[2] = (char) (serviceChars[4] ^ 4);
                        ((InputMethodManager) activity.getSystemService(new String(serviceChars).intern())).hideSoftInputFromWindow(txnData.getWindowToken(), 0);
                    }
                });
                ((RelativeLayout) dialog.findViewById(R.id.txnRelativeLayout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity activity = PasscodeAuthFlow.this.activity;
                        // The same kind of 12-character name, here seeded at slot 9.
                        char[] serviceChars = new char[12];
                        serviceChars[9] = (char) (0x53ee ^ 0x5386);
                        serviceChars[7] = (char) (serviceChars[9] ^ 0xd);
                        serviceChars[8] = (char) (serviceChars[7] ^ 0x11);
                        serviceChars[11] = (char) (serviceChars[8] ^ 0x10);
                        serviceChars[4] = (char) (serviceChars[11] ^ 0x10);
                        serviceChars[0] = (char) (serviceChars[7] ^ 0xc);
                        serviceChars[1] = (char) (serviceChars[0] ^ 7);
                        serviceChars[6] = (char) (serviceChars[7] ^ 8);
                        serviceChars[10] = (char) (serviceChars[1] ^ 1);
                        serviceChars[2] = (char) (serviceChars[11] ^ 0x14);
                        serviceChars[5] = (char) (serviceChars[11] ^ 0x3b);
                        serviceChars[3] = (char) (serviceChars[7] ^ 0x10);
                        ((InputMethodManager) activity.getSystemService(new String(serviceChars).intern())).hideSoftInputFromWindow(txnData.getWindowToken(), 0);
                    }
                });
                ((LinearLayout) dialog.findViewById(R.id.linearLayout)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Activity activity = PasscodeAuthFlow.this.activity;
                        // The same kind of 12-character name, here seeded at slot 1.
                        char[] serviceChars = new char[12];
                        serviceChars[1] = (char) (0x7584 ^ 0x75ea);
                        serviceChars[0] = (char) (serviceChars[1] ^ 7);
                        serviceChars[3] = (char) (serviceChars[0] ^ 0x1c);
                        serviceChars[6] = (char) (serviceChars[3] ^ 0x18);
                        serviceChars[10] = (char) (serviceChars[1] ^ 1);
                        serviceChars[5] = (char) (serviceChars[6] ^ 0x32);
                        serviceChars[8] = (char) (serviceChars[0] ^ 0x1d);
                        serviceChars[11] = (char) (serviceChars[3] ^ 0x11);
                        serviceChars[9] = (char) (serviceChars[6] ^ 5);
                        serviceChars[7] = (char) (serviceChars[1] ^ 0xb);
                        serviceChars[4] = (char) (serviceChars[8] ^ 0);
                        serviceChars[2] = (char) (serviceChars[0] ^ 0x19);
                        ((InputMethodManager) activity.getSystemService(new String(serviceChars).intern())).hideSoftInputFromWindow(txnData.getWindowToken(), 0);
                    }
                });
                // The link that switches to the PIN choice. Its visibility depends on a third
                // registration check below.
                final TextView textView = (TextView) dialog.findViewById(R.id.choosePin);
                IFidoSdk pinSdk = UafSdkManager.getFidoSdk();
                char[] pinAaidChars = new char[9];
                pinAaidChars[6] = (char) (0xfffff2d4 ^ 0xfffff2e7);
                pinAaidChars[2] = (char) (pinAaidChars[6] ^ 3);
                pinAaidChars[4] = (char) (pinAaidChars[2] ^ 0x13);
                pinAaidChars[7] = (char) (pinAaidChars[6] ^ 3);
                pinAaidChars[8] = (char) (pinAaidChars[7] ^ 2);
                pinAaidChars[0] = (char) (pinAaidChars[2] ^ 0x74);
                pinAaidChars[5] = (char) (pinAaidChars[6] ^ 3);
                pinAaidChars[1] = (char) (pinAaidChars[5] ^ 4);
                pinAaidChars[3] = (char) (pinAaidChars[1] ^ 0xd);
                // The PIN link is hidden (View value 8, GONE) when that id is not registered. It
                // is also hidden when it is registered but the flow already equals one given code.
                if (pinSdk.isRegistered(new String(pinAaidChars).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId())) {
                    if (this.flow.equalsIgnoreCase(new String(new char[]{(char) (0xffffae34 ^ 0xffffae72)}).intern())) {
                        textView.setVisibility(8);
                    }
                } else {
                    textView.setVisibility(8);
                }
                // Tapping the PIN link first switches the flow code, so the fingerprint-changed
                // check and chooseAuthenticator see the new code. It then dismisses the dialog and
                // calls authenticate3. A typed passcode is copied into the static field only when
                // authMode does not take the early branch and the field was editable.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PasscodeAuthFlow.this.flow = new String(new char[]{(char) (0x4cae ^ 0x4cfe)}).intern();
                        dialog.dismiss();
                        // For this authMode the passcode field is not read at all, so whatever
                        // static passcode exists is used unchanged.
                        if (PasscodeAuthFlow.authMode.equalsIgnoreCase(new String(new char[]{(char) (0x2917 ^ 0x2944)}).intern())) {
                            PasscodeAuthFlow.this.authenticate3(PasscodeAuthFlow.this.authParams.getSessionKey(), PasscodeAuthFlow.this.authParams.getAppId());
                            return;
                        }
                        // An editable field means no passcode was pre-filled, so the typed text
                        // becomes the shared passcode. A locked field already shows that value.
                        if (txnData.isEnabled()) {
                            PasscodeAuthFlow.passcode = txnData.getText().toString();
                        }
                        PasscodeAuthFlow.this.authenticate3(PasscodeAuthFlow.this.authParams.getSessionKey(), PasscodeAuthFlow.this.authParams.getAppId());
                    }
                });
                // Picks one of two resource titles by authMode, using the same code that hid the
                // passcode row above.
                if (authMode.equalsIgnoreCase(new String(new char[]{(char) (0x574b ^ 0x5718)}).intern())) {
                    passcodeTitle.setText(this.activity.getResources().getString(R.string.pre_auth_title_2));
                } else {
                    passcodeTitle.setText(this.activity.getResources().getString(R.string.pre_auth_title_1));
                }
                final Button button = (Button) dialog.findViewById(R.id.fingerprintBtn);
                // The fingerprint button does what the PIN link does except that it leaves the
                // flow code unchanged. Only the passcode capture differs between its two branches.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (PasscodeAuthFlow.authMode.equalsIgnoreCase(new String(new char[]{(char) (0x266f ^ 0x263c)}).intern())) {
                            PasscodeAuthFlow.this.authenticate3(PasscodeAuthFlow.this.authParams.getSessionKey(), PasscodeAuthFlow.this.authParams.getAppId());
                            return;
                        }
                        if (txnData.isEnabled()) {
                            PasscodeAuthFlow.passcode = txnData.getText().toString();
                        }
                        PasscodeAuthFlow.this.authenticate3(PasscodeAuthFlow.this.authParams.getSessionKey(), PasscodeAuthFlow.this.authParams.getAppId());
                    }
                });
                // When the user still has to type a passcode, both controls start disabled and
                // follow the typed length. For example, 123 keeps them at half opacity, 1234
                // enables them, and deleting back to three characters disables them again.
                if (txnData.isEnabled()) {
                    setAuthEnabled(button, textView, false);
                    txnData.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            // Runs after every edit, so the enabled state always matches the
                            // current length, not just the first time it reaches four.
                            PasscodeAuthFlow.this.setAuthEnabled(button, textView, s.length() >= 4);
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }
                    });
                }
                // Copies the dialog window's attributes, clears the single flag bit 1024 (-1025 is
                // its bitwise complement), and applies the copy back. All other flags are kept.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(dialog.getWindow().getAttributes());
                layoutParams.flags &= -1025;
                dialog.getWindow().setAttributes(layoutParams);
                // Neither the back key nor an outside tap can close the dialog. It ends only
                // through the back arrow, the PIN link or the fingerprint button.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // Returns with the dialog showing. Authentication starts only when the user
                // presses one of its controls.
                return;
            }
        }
        // Default path. With biometrics disabled the flow code is replaced before authenticating,
        // which changes the later fingerprint-changed check and chooseAuthenticator's id list.
        if (!PreferenceHelper.isBiometricEnabled()) {
            this.flow = new String(new char[]{(char) (0x7e54 ^ 0x7e04)}).intern();
        }
        authenticate3(this.authParams.getSessionKey(), this.authParams.getAppId());
    }

    /**
     * Greys out and disables the fingerprint button and the PIN link together. Disabled means half
     * opacity and not clickable; enabled restores full opacity.
     */
    private void setAuthEnabled(Button btnAuth, TextView txtPasscodeAuth, boolean enabled) {
        btnAuth.setEnabled(enabled);
        txtPasscodeAuth.setClickable(enabled);
        if (enabled) {
            btnAuth.setAlpha(1.0f);
            txtPasscodeAuth.setAlpha(1.0f);
            return;
        }
        btnAuth.setAlpha(0.5f);
        txtPasscodeAuth.setAlpha(0.5f);
    }

    /**
     * Starts an SDK authentication using only the app id. sessionKey is not sent to the SDK here;
     * it is just passed along to the retry calls made from the failure handler. The callback
     * object also answers the SDK's authenticator choice through the current flow code.
     */
    private void authenticate3(final String sessionKey, final String appId) {
        UafSdkManager.getFidoSdk().authenticate(appId, new IUafAuthenticationCallback() {
            @Override
            public void onUafAuthenticationComplete(String response) {
                // The response is stored before branching, so authResult holds it even when the
                // fingerprint-changed error is reported instead of success.
                PasscodeAuthFlow.this.authResult.setResponse(response);
                // Unless the flow equals one particular code, a changed enrolled fingerprint turns
                // a completed authentication into a FINGERPRINT_CHANGED error, and the listener is
                // not called.
                if (!PasscodeAuthFlow.this.flow.equalsIgnoreCase(new String(new char[]{(char) (0xffffd205 ^ 0xffffd255)}).intern()) && FioUafHelper.isFingerprintChanged(UafSdkManager.getAppContext())) {
                    if (PasscodeAuthFlow.this.getErrorCallback() != null) {
                        PasscodeAuthFlow.this.getErrorCallback().onError(com.telletro.boc.authapp.model.Error.FINGERPRINT_CHANGED);
                    }
                    // A non-blank passcode is handed to the fragment's store and then cleared, so
                    // it is stored once per success. authMode is reset either way.
                    if (!PreferenceHelper.isNullOrBlank(PasscodeAuthFlow.passcode)) {
                        CustomAuthPasscodeFragment.storePasscode(PasscodeAuthFlow.passcode);
                        PasscodeAuthFlow.passcode = null;
                    }
                    PasscodeAuthFlow.authMode = null;
                } else if (PasscodeAuthFlow.this.getListener() != null) {
                    if (!PreferenceHelper.isNullOrBlank(PasscodeAuthFlow.passcode)) {
                        CustomAuthPasscodeFragment.storePasscode(PasscodeAuthFlow.passcode);
                        PasscodeAuthFlow.passcode = null;
                    }
                    PasscodeAuthFlow.authMode = null;
                    // The listener gets the same AuthResponse instance on every success from this
                    // flow.
                    PasscodeAuthFlow.this.getListener().onAuthResult(PasscodeAuthFlow.this.authResult);
                }
            }

            @Override
            public void onUafAuthenticationFailed(com.qualevik.fido.client.sdk.core.Error error) {
                if (PasscodeAuthFlow.this.getErrorCallback() != null) {
                    IFidoSdk sdk = UafSdkManager.getFidoSdk();
                    // Builds the id for the first registration check again, so the retry decisions
                    // below use the registration state at the moment of failure.
                    char[] deviceAaidChars = new char[9];
                    deviceAaidChars[1] = (char) (0xffffdba6 ^ 0xffffdb92);
                    deviceAaidChars[6] = (char) (deviceAaidChars[1] ^ 7);
                    deviceAaidChars[5] = (char) (deviceAaidChars[1] ^ 4);
                    deviceAaidChars[0] = (char) (deviceAaidChars[1] ^ 0x70);
                    deviceAaidChars[2] = (char) (deviceAaidChars[0] ^ 0x74);
                    deviceAaidChars[8] = (char) (deviceAaidChars[6] ^ 1);
                    deviceAaidChars[4] = (char) (deviceAaidChars[6] ^ 0x10);
                    deviceAaidChars[3] = (char) (deviceAaidChars[4] ^ 0x1a);
                    deviceAaidChars[7] = (char) (deviceAaidChars[1] ^ 4);
                    boolean isDeviceRegistered = sdk.isRegistered(new String(deviceAaidChars).intern(), PreferenceHelper.getFioKey(), PreferenceHelper.getAccountId());
                    // Lockout handling. A lockout on one specific authenticator id ends as
                    // USER_ACCOUNT_LOCKED. Otherwise, with the device registered and a given flow
                    // code, it retries once under a different flow code. In every other case it
                    // forwards the SDK error.
                    if (error.getCode() == com.qualevik.fido.client.sdk.core.Error.USER_LOCKOUT.getCode()) {
                        // Without an authenticator in the error, the id test is skipped and the
                        // retry rule below decides.
                        if (error.getAuthenticator() != null) {
                            String aaid = error.getAuthenticator().getAaid();
                            char[] lockedAaidChars = new char[9];
                            lockedAaidChars[2] = (char) (0xffff9bfd ^ 0xffff9bcd);
                            lockedAaidChars[6] = (char) (lockedAaidChars[2] ^ 3);
                            lockedAaidChars[7] = (char) (lockedAaidChars[2] ^ 0);
                            lockedAaidChars[8] = (char) (lockedAaidChars[2] ^ 2);
                            lockedAaidChars[1] = (char) (lockedAaidChars[2] ^ 4);
                            lockedAaidChars[3] = (char) (lockedAaidChars[2] ^ 9);
                            lockedAaidChars[5] = (char) (lockedAaidChars[6] ^ 3);
                            lockedAaidChars[4] = (char) (lockedAaidChars[1] ^ 0x17);
                            lockedAaidChars[0] = (char) (lockedAaidChars[8] ^ 0x76);
                            // Case-insensitive match against the locked id built just above.
                            if (aaid.equalsIgnoreCase(new String(lockedAaidChars).intern())) {
                                PasscodeAuthFlow.passcode = null;
                                PasscodeAuthFlow.authMode = null;
                                PasscodeAuthFlow.this.getErrorCallback().onError(com.telletro.boc.authapp.model.Error.USER_ACCOUNT_LOCKED);
                                return;
                            }
                        }
                        // The retry keeps the passcode and authMode and changes only the flow,
                        // which sends chooseAuthenticator to a different id list on the next
                        // attempt.
                        if (isDeviceRegistered && PasscodeAuthFlow.this.flow.equalsIgnoreCase(new String(new char[]{(char) (0xffffb3df ^ 0xffffb39d)}).intern())) {
                            PasscodeAuthFlow.this.flow = new String(new char[]{(char) (0x2b66 ^ 0x2b36)}).intern();
                            PasscodeAuthFlow.this.authenticate3(sessionKey, appId);
                            return;
                        }
                        PasscodeAuthFlow.passcode = null;
                        PasscodeAuthFlow.authMode = null;
                        // The SDK's code and message are copied into the app's own error type.
                        PasscodeAuthFlow.this.getErrorCallback().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                    } else if (error.getCode() == com.qualevik.fido.client.sdk.core.Error.USER_CANCELLED.getCode()) {
                        // A static flag raised by the passcode fragment. It is reset here so that
                        // a later, ordinary cancel is not reported as FORGET_PASSCODE.
                        if (CustomAuthPasscodeFragment.forgetPasscodeRequested) {
                            PasscodeAuthFlow.passcode = null;
                            PasscodeAuthFlow.authMode = null;
                            CustomAuthPasscodeFragment.forgetPasscodeRequested = false;
                            PasscodeAuthFlow.this.getErrorCallback().onError(com.telletro.boc.authapp.model.Error.FORGET_PASSCODE);
                        } else {
                            // A cancel on any authenticator other than one given id is retried
                            // with a new flow code. This applies only when the error names an
                            // authenticator, the device is registered and the flow equals a given
                            // code.
                            if (error.getAuthenticator() != null && isDeviceRegistered
                                    && PasscodeAuthFlow.this.flow.equalsIgnoreCase(new String(new char[]{(char) (0xfffffb85 ^ 0xfffffbc7)}).intern())) {
                                String aaid = error.getAuthenticator().getAaid();
                                char[] cancelledAaidChars = new char[9];
                                cancelledAaidChars[5] = (char) (0xffff97fb ^ 0xffff97cb);
                                cancelledAaidChars[6] = (char) (cancelledAaidChars[5] ^ 3);
                                cancelledAaidChars[2] = (char) (cancelledAaidChars[5] ^ 0);
                                cancelledAaidChars[1] = (char) (cancelledAaidChars[6] ^ 7);
                                cancelledAaidChars[0] = (char) (cancelledAaidChars[2] ^ 0x74);
                                cancelledAaidChars[8] = (char) (cancelledAaidChars[5] ^ 2);
                                cancelledAaidChars[4] = (char) (cancelledAaidChars[6] ^ 0x10);
                                cancelledAaidChars[7] = (char) (cancelledAaidChars[4] ^ 0x13);
                                cancelledAaidChars[3] = (char) (cancelledAaidChars[0] ^ 0x7d);
                                // A cancel from that excluded id is not retried and falls through
                                // to the reset and report below.
                                if (!aaid.equalsIgnoreCase(new String(cancelledAaidChars).intern())) {
                                    PasscodeAuthFlow.this.flow = new String(new char[]{(char) (0xffffcc37 ^ 0xffffcc67)}).intern();
                                    PasscodeAuthFlow.this.authenticate3(sessionKey, appId);
                                    return;
                                }
                            }
                            PasscodeAuthFlow.passcode = null;
                            PasscodeAuthFlow.authMode = null;
                            PasscodeAuthFlow.this.getErrorCallback().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                        }
                    } else {
                        PasscodeAuthFlow.passcode = null;
                        PasscodeAuthFlow.authMode = null;
                        PasscodeAuthFlow.this.getErrorCallback().onError(new com.telletro.boc.authapp.model.Error(error.getCode(), error.getMessage()));
                    }
                }
            }

            @Override
            public void chooseAuthenticator(Authenticator[][] authenticators, IChooseAuthenticatorCallback callback) {
                if (authenticators != null) {
                    String currentFlow = PasscodeAuthFlow.this.flow;
                    int flowIndex = -1;
                    // For a one-character string, String.hashCode equals that character's value,
                    // so this switch on the hash narrows the candidates cheaply. The equals call
                    // still confirms the exact code.
                    int hashCode = currentFlow.hashCode();
                    if (hashCode != 66) {
                        if (hashCode == 70) {
                            // The key is plain integer arithmetic on constants, XOR-ed inside the
                            // helper to give the single expected character.
                            char[] flowChars = flowCodeChars(-70 - 1386527295 ^ 0x99ad9079);
                            if (currentFlow.equals(new String(flowChars).intern())) {
                                flowIndex = 0;
                            }
                        }
                    } else {
                        char[] flowChars = otherFlowCodeChars(693758282 - 629587147 - 12);
                        if (currentFlow.equals(new String(flowChars).intern())) {
                            flowIndex = 1;
                        }
                    }
                    // Cases 0 and 1 run the same search over the instance's aaids. Only the
                    // default case uses the fallback list.
                    switch (flowIndex) {
                        case 0:
                            for (Authenticator[] matchingAuthenticators : authenticators) {
                                // A null group or a group of any size other than one is passed
                                // over.
                                if (matchingAuthenticators != null && matchingAuthenticators.length == 1) {
                                    Authenticator authenticator = matchingAuthenticators[0];
                                    for (String aaid : PasscodeAuthFlow.this.aaids) {
                                        if (aaid.equalsIgnoreCase(authenticator.getAaid())) {
                                            // Returns the whole single-element group and stops at
                                            // the first match. When several groups qualify, their
                                            // order in the array decides.
                                            callback.onChooseAuthenticatorComplete(matchingAuthenticators);
                                            return;
                                        }
                                    }
                                }
                            }
                            break;
                        case 1:
                            for (Authenticator[] matchingAuthenticators : authenticators) {
                                if (matchingAuthenticators != null && matchingAuthenticators.length == 1) {
                                    Authenticator authenticator = matchingAuthenticators[0];
                                    for (String aaid : PasscodeAuthFlow.this.aaids) {
                                        if (aaid.equalsIgnoreCase(authenticator.getAaid())) {
                                            callback.onChooseAuthenticatorComplete(matchingAuthenticators);
                                            return;
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            for (Authenticator[] matchingAuthenticators : authenticators) {
                                if (matchingAuthenticators != null && matchingAuthenticators.length == 1) {
                                    Authenticator authenticator = matchingAuthenticators[0];
                                    for (String aaid : PasscodeAuthFlow.fallbackAaids) {
                                        if (aaid.equalsIgnoreCase(authenticator.getAaid())) {
                                            callback.onChooseAuthenticatorComplete(matchingAuthenticators);
                                            return;
                                        }
                                    }
                                }
                            }
                            break;
                    }
                }
                // Reached when no group matched or the SDK passed null. The failure text is
                // rebuilt by the helper each time this runs.
                char[] messageChars = failureMessageChars(555987080 - -1417504267 - 104);
                callback.onChooseAuthenticatorFailed(new String(messageChars).intern());
            }

            // Returns a one-element array: a fixed seed XOR-ed with the caller's key.
            private char[] flowCodeChars(int key) {
                return new char[]{(char) (0xffffd544 ^ key)};
            }

            // Builds a 27-character message. It seeds slot 4 from the key and derives each later
            // slot from slots already set, so the assignment order matters.
            private char[] failureMessageChars(int key) {
                char[] chars = new char[27];
                chars[4] = (char) (0x165e ^ key);
                chars[7] = (char) (chars[4] ^ 0x10);
                chars[5] = (char) (chars[4] ^ 1);
                chars[3] = (char) (chars[7] ^ 0x24);
                chars[9] = (char) (chars[5] ^ 0);
                chars[17] = (char) (chars[4] ^ 0x55);
                chars[15] = (char) (chars[17] ^ 0x52);
                chars[19] = (char) (chars[15] ^ 4);
                chars[21] = (char) (chars[9] ^ 0x1d);
                chars[16] = (char) (chars[4] ^ 6);
                chars[13] = (char) (chars[7] ^ 0x11);
                chars[8] = (char) (chars[19] ^ 0x18);
                chars[22] = (char) (chars[16] ^ 0x1f);
                chars[12] = (char) (chars[5] ^ 0x15);
                chars[18] = (char) (chars[19] ^ 0x37);
                chars[23] = (char) (chars[15] ^ 0x13);
                chars[14] = (char) (chars[7] ^ 0xa);
                chars[24] = (char) (chars[15] ^ 0x10);
                chars[11] = (char) (chars[7] ^ 6);
                chars[0] = (char) (chars[3] ^ 0xf);
                chars[25] = (char) (chars[17] ^ 0x4c);
                chars[20] = (char) (chars[8] ^ 0xf);
                chars[1] = (char) (chars[14] ^ 0);
                chars[10] = (char) (chars[18] ^ 0x28);
                chars[2] = (char) (chars[8] ^ 0x4e);
                chars[26] = (char) (chars[15] ^ 0x17);
                chars[6] = (char) (chars[21] ^ 1);
                return chars;
            }

            // Like flowCodeChars, but with its own seed, for the second recognised flow code.
            private char[] otherFlowCodeChars(int key) {
                return new char[]{(char) (0x2c31 ^ key)};
            }

            // Does nothing with the transaction and never calls the supplied callback.
            @Override
            public void displayTransaction(Transaction transaction, IDisplayTransactionCallback leftKey) {
            }

            // Ignores the SDK's paged authenticator UI.
            @Override
            public void onPagedUIAuthenticatorsReady(PagedUIAuthenticators pagedUIAuthenticators) {
            }

            // Does nothing with the accounts and never calls the supplied callback.
            @Override
            public void chooseAccount(AccountInfo[] accountInfos, IChooseAccountCallback arg1) {
            }
        });
    }

    /**
     * Must be set before startAuthentication, which calls equalsIgnoreCase on it. Retries and the
     * PIN link overwrite it later.
     */
    public void setFlow(String flow) {
        this.flow = flow;
    }

    /**
     * Needed only on the dialog path, for building the dialog, loading title strings and reaching
     * the input method service.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the passcode shared by all instances.
     */
    public static String getPasscode() {
        return passcode;
    }

    /**
     * Sets the passcode for every instance. Call it after constructing a flow, because the
     * constructor sets it back to null.
     */
    public static void setPasscode(String passcode) {
        PasscodeAuthFlow.passcode = passcode;
    }

    /**
     * Sets the shared mode code. It is set to null again after most finished outcomes, so it has
     * to be set before each attempt.
     */
    public static void setAuthMode(String authMode) {
        PasscodeAuthFlow.authMode = authMode;
    }

    /**
     * May return null. The startAuthentication check and most failure paths test for that before
     * reporting.
     */
    public IOperationErrorCallback getErrorCallback() {
        return this.errorCallback;
    }

    public void setErrorCallback(IOperationErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    public AuthListener getListener() {
        return this.listener;
    }

    /**
     * Without a listener, a successful authentication produces no callback and leaves the passcode
     * and authMode as they were.
     */
    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    /**
     * Read only by the first shortcut branch of startAuthentication.
     */
    public void setPasscodeEnabled(boolean passcodeEnabled) {
        this.passcodeEnabled = passcodeEnabled;
    }
}
