/*
 * Starts the offline-auth screens: each public entry point builds an explicit Intent for one
 * target activity, adds string and boolean extras, and launches it with startActivityForResult
 * under a fixed request code, so the caller's onActivityResult can tell the flows apart. Every
 * extra key is built at runtime in a char array, where each element is the XOR of a constant or of
 * an element set earlier, and then becomes an interned String. Authentication first resolves the
 * device name. It then either opens the offline screen at once or runs a background login check
 * that picks between the normal and offline screens. Registration state is read through
 * PreferenceHelper, and UafSdkManager holds the app context and FIDO service, which are set from
 * the caller's activity only when missing.
 */
package com.ixdario.uaf.offlineauth;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.telletro.boc.sotp.ui.AuthenticationActivity;
import com.telletro.boc.sotp.ui.CheckPolicyActivity;
import com.telletro.boc.sotp.ui.DeregistrationActivity;
import com.telletro.boc.sotp.ui.OfflineAuthenticationActivity;
import com.telletro.boc.sotp.ui.PreAuthentication;
import com.telletro.boc.sotp.ui.PreRegistrationActivity;
import com.telletro.boc.sotp.ui.RegistrationActivity;

/**
 * Central launcher for all Offline Auth flows.
 *
 * <p>Handles:
 * <ul>
 *   <li>Pre-Registration</li>
 *   <li>Registration</li>
 *   <li>Deregistration</li>
 *   <li>Authentication (with optional login status check)</li>
 *   <li>Pre-Authentication</li>
 *   <li>Check policy</li>
 * </ul>
 *
 * <p>Intent extra keys are assembled at runtime from character arrays.
 */
public final class OfflineAuthLauncher {

    // -- Request codes ---------------------------------------------------------

    /** Request code for authentication flows. */
    private static final int REQUEST_AUTHENTICATION       = 21;
    /** Request code for deregistration flows. */
    private static final int REQUEST_DEREGISTRATION       = 31;
    /** Request code for pre-authentication flows. */
    private static final int REQUEST_PRE_AUTHENTICATION   = 71;
    /** Request code for registration flows. */
    private static final int REQUEST_REGISTRATION         = 11;
    /** Request code for check-policy flows. */
    private static final int REQUEST_CHECK_POLICY         = 40;
    /** Request code for pre-registration flows. */
    private static final int REQUEST_PRE_REGISTRATION     = 61;

    // -- Public API ------------------------------------------------------------

    /**
     * Starts the pre-registration flow.
     *
     * @param user           user name / account id
     * @param method         method value
     * @param sessionToken   session token
     * @param clientId       client identifier
     * @param activity       the caller activity
     */
    public static void startPreRegistration(final String user,
            final String method, final String sessionToken,
            final String clientId, final Activity activity) {
        // The four extras for PreRegistrationActivity use keys that are local to this method.
        // Their lengths (7, 3, 5 and 8 characters) differ from the keys that the registration and
        // authentication screens use for the same values, so the receiving activity must read
        // exactly these strings.
        final Intent intent = new Intent(activity, PreRegistrationActivity.class);
        // Character order matters. Every element after the seed is the XOR of an element already
        // assigned and a small constant. Moving a line above the one it reads would XOR against
        // the default zero char and silently change the key.
        char[] methodKey = new char[7];
        // The two int constants share their high bits, so the XOR cancels them. The (char) cast
        // then keeps only the low 16 bits, so the seed always fits in one char.
        methodKey[5] = (char) (0xfffff590 ^ 0xfffff5f5);
        methodKey[4] = (char) (methodKey[5] ^ 0xb);
        methodKey[2] = (char) (methodKey[5] ^ 4);
        methodKey[6] = (char) (methodKey[2] ^ 0xd);
        methodKey[0] = (char) (methodKey[2] ^ 2);
        methodKey[1] = (char) (methodKey[0] ^ 0xb);
        methodKey[3] = (char) (methodKey[1] ^ 6);
        // intern() returns the pooled instance of the key string. Bundle lookups compare keys with
        // equals, so only the characters decide whether the receiver finds the value.
        intent.putExtra(new String(methodKey).intern(), method);
        char[] userKey = new char[3];
        userKey[0] = (char) (0x709c ^ 0x70ff);
        userKey[1] = (char) (userKey[0] ^ 0xa);
        // Both remaining characters come from userKey[0], so the whole three-character key depends
        // on the single seed set two lines above.
        userKey[2] = (char) (userKey[0] ^ 0xd);
        intent.putExtra(new String(userKey).intern(), user);
        char[] sessionTokenKey = new char[5];
        sessionTokenKey[3] = (char) (0xffffc4df ^ 0xffffc496);
        // sessionTokenKey[3] is the seed here, and indexes 0, 4, 1 and 2 each XOR it with a
        // different constant. Changing the seed changes all five characters at once.
        sessionTokenKey[0] = (char) (sessionTokenKey[3] ^ 0x2f);
        sessionTokenKey[4] = (char) (sessionTokenKey[3] ^ 0x2d);
        sessionTokenKey[1] = (char) (sessionTokenKey[3] ^ 0x20);
        sessionTokenKey[2] = (char) (sessionTokenKey[3] ^ 0x26);
        intent.putExtra(new String(sessionTokenKey).intern(), sessionToken);
        char[] clientIdKey = new char[8];
        clientIdKey[2] = (char) (0xffffdb20 ^ 0xffffdb54);
        clientIdKey[6] = (char) (clientIdKey[2] ^ 4);
        clientIdKey[7] = (char) (clientIdKey[2] ^ 0x11);
        // clientIdKey[3] is derived from clientIdKey[6], and clientIdKey[0] from clientIdKey[3],
        // so these lines must stay after the ones that set their sources.
        clientIdKey[3] = (char) (clientIdKey[6] ^ 0x18);
        clientIdKey[1] = (char) (clientIdKey[7] ^ 0x10);
        clientIdKey[0] = (char) (clientIdKey[3] ^ 9);
        clientIdKey[5] = (char) (clientIdKey[6] ^ 9);
        clientIdKey[4] = (char) (clientIdKey[5] ^ 0x2d);
        intent.putExtra(new String(clientIdKey).intern(), clientId);
        // Launches with REQUEST_PRE_REGISTRATION (61). The result comes back to the caller's
        // onActivityResult, where that code separates it from the other five flows.
        activity.startActivityForResult(intent, REQUEST_PRE_REGISTRATION);
    }

    /**
     * Starts the deregistration flow.
     *
     * @param activity the caller activity
     */
    public static void deregistration(final Activity activity) {
        // Delegates with REQUEST_DEREGISTRATION (31). The deregistration screen receives no extras
        // at all.
        deregistration(activity, REQUEST_DEREGISTRATION);
    }

    /**
     * Hands the given string to an {@link OfflineAuthProcessor} and processes it.
     *
     * @param policyJson the string to process
     */
    public static void runPolicyRequest(final String policyJson) {
        // Nothing is launched here. The string is handed to a new OfflineAuthProcessor, and
        // processResponse is called on the calling thread, with no activity or request code
        // involved.
        new OfflineAuthProcessor(policyJson).processResponse();
    }

    /**
     * Returns {@code true} if the device appears to be registered.
     *
     * @param activity the caller activity
     * @return true when the FIO key, the account id and a user or device name are stored
     */
    public static boolean isRegistered(final Activity activity) {
        // Sets the SDK app context from the caller only when none is set yet, so an existing
        // context is never replaced before the preference reads below.
        if (UafSdkManager.getAppContext() == null) {
            UafSdkManager.setAppContext(activity);
        }
        // All three conditions must hold: the FIO key is not blank, the account id is not blank,
        // and at least one of user name or device name is not blank. Example: FIO key and account
        // id set, user name blank, device name present gives true. With the account id blank it
        // gives false, whatever the names hold.
        return !PreferenceHelper.isNullOrBlank(PreferenceHelper.getFioKey())
                && !PreferenceHelper.isNullOrBlank(PreferenceHelper.getAccountId())
                && (!PreferenceHelper.isNullOrBlank(PreferenceHelper.getUserName())
                    || !PreferenceHelper.isNullOrBlank(PreferenceHelper.getDeviceName()));
    }

    /**
     * Starts the registration flow.
     *
     * @param user           user name / account id
     * @param method         method value
     * @param sessionToken   session token
     * @param clientId       client identifier
     * @param readMoreUrl    read-more URL
     * @param activity       the caller activity
     */
    public static void registration(final String user,
            final String method, final String sessionToken,
            final String clientId, final String readMoreUrl,
            final Activity activity) {
        // Forwards to the private overload with REQUEST_REGISTRATION (11). That overload adds a
        // read-more URL extra that pre-registration does not send.
        registration(user, method, sessionToken, clientId, readMoreUrl,
                activity, REQUEST_REGISTRATION);
    }

    /**
     * Starts the authentication flow with {@code canCancel} set to true and
     * the authentication request code.
     *
     * @param user           user name / account id
     * @param devName        device name
     * @param sessionToken   session token
     * @param clientId       client identifier
     * @param showReadMore   whether to show the read-more link
     * @param checkLogin     whether to check the login status before choosing the screen
     * @param enableCancel   whether to enable the cancel button
     * @param readMoreUrl    read-more URL
     * @param method         method value
     * @param callbackUri    callback URI
     * @param activity       the caller activity
     */
    public static void startAuthentication(final String user,
            final String devName, final String sessionToken,
            final String clientId, final boolean showReadMore,
            final boolean checkLogin, final boolean enableCancel,
            final String readMoreUrl, final String method,
            final String callbackUri, final Activity activity) {
        // Fixes canCancel to true and the request code to REQUEST_AUTHENTICATION (21). Callers who
        // need a different flag or code must use the full overload.
        startAuthentication(user, devName, sessionToken, clientId, showReadMore,
                checkLogin, enableCancel, readMoreUrl, method, true, callbackUri,
                activity, REQUEST_AUTHENTICATION);
    }

    /**
     * Full parameter authentication entry point.
     *
     * @param user                user name / account id
     * @param devName             device name
     * @param sessionToken        session token
     * @param clientId            client identifier
     * @param showReadMore        whether to show the read-more link
     * @param checkLogin          whether to check the login status before choosing the screen
     * @param enableCancel        whether to enable the cancel button
     * @param readMoreUrl         read-more URL
     * @param method              method value
     * @param canCancel           flag forwarded to the started activity
     * @param callbackUri         callback URI
     * @param activity            the caller activity
     * @param requestCode         startActivityForResult request code
     */
    public static void startAuthentication(final String user,
            final String devName, final String sessionToken,
            final String clientId, final boolean showReadMore,
            final boolean checkLogin, final boolean enableCancel,
            final String readMoreUrl, final String method,
            final boolean canCancel, final String callbackUri,
            final Activity activity, final int requestCode) {

        // The device name is resolved before the branch, so the direct offline path and the
        // login-checked path both receive the same effective value.
        final String effectiveDevName =
                resolveEffectiveUsername(devName, clientId);

        // Without the login check the offline screen opens at once. enableCancel does not travel
        // this path, because startOfflineAuth has no parameter for it.
        if (!checkLogin) {
            startOfflineAuth(user, effectiveDevName, sessionToken, clientId,
                    showReadMore, readMoreUrl, method, canCancel, callbackUri,
                    activity, requestCode);
        } else {
            // With the check, the launch is deferred to an AsyncTask, so this method returns
            // before any activity has started.
            checkLoginThenStart(user, effectiveDevName, sessionToken, clientId,
                    showReadMore, enableCancel, readMoreUrl, method, canCancel,
                    callbackUri, activity, requestCode);
        }
    }

    /**
     * Starts the pre-authentication flow.
     *
     * @param username        user name
     * @param devName         device name
     * @param enableCancel    whether to enable the cancel button
     * @param sessionToken    session token
     * @param usage           usage flag
     * @param method          method value
     * @param callbackUri     callback URI
     * @param version         auth version
     * @param activity        the caller activity
     */
    public static void startPreAuthentication(final String username,
            final String devName, final boolean enableCancel,
            final String sessionToken, final boolean usage,
            final String method, final String callbackUri,
            final String version, final Activity activity) {
        startPreAuthentication(username, devName, enableCancel, sessionToken,
                usage, method, callbackUri, version, activity,
                REQUEST_PRE_AUTHENTICATION);
    }

    // -- Private helpers -------------------------------------------------------

    /**
     * Checks the current login status in the background, then opens the
     * authentication screen or the offline-auth screen.
     */
    private static void checkLoginThenStart(
            final String user, final String devName,
            final String sessionToken, final String clientId,
            final boolean showReadMore, final boolean enableCancel,
            final String readMoreUrl, final String method,
            final boolean canCancel, final String callbackUri,
            final Activity activity, final int requestCode) {

        // The anonymous task reads the captured final parameters. Its background step asks the
        // FIDO service for a Boolean, and its UI-thread step uses that answer to pick the screen.
        final AsyncTask<Void, Void, Boolean> checkLoginTask =
                new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(final Void... unused) {
                // This runs off the UI thread. The context is set from the activity only when
                // UafSdkManager holds none, so later calls reuse the stored one.
                if (UafSdkManager.getAppContext() == null) {
                    UafSdkManager.setAppContext(activity);
                }
                // ensureFidoService is called only when no service is held yet, so repeated checks
                // do not set it up again.
                if (UafSdkManager.getFidoService() == null) {
                    UafSdkManager.ensureFidoService(activity);
                }
                // The stored timeout from PreferenceHelper goes to isFeatureEnabled, and the
                // Boolean it returns is treated as the logged-in state.
                final Boolean isLoggedIn =
                        UafSdkManager.getFidoService()
                                .isFeatureEnabled(PreferenceHelper.getTimeoutMillis());
                // Both branches return the same value, so a null answer from the service reaches
                // onPostExecute unchanged as null.
                if (isLoggedIn != null) {
                    return isLoggedIn;
                }
                return null;
            }

            @Override
            protected void onPostExecute(final Boolean isLoggedIn) {
                // onPostExecute runs on the UI thread, where an activity may be started. Only an
                // explicit TRUE opens AuthenticationActivity; false and null both fall back to the
                // offline screen.
                if (isLoggedIn != null && isLoggedIn) {
                    startAuthActivity(user, devName, sessionToken, clientId,
                            showReadMore, enableCancel, readMoreUrl, method,
                            canCancel, callbackUri, activity, requestCode);
                } else {
                    startOfflineAuth(user, devName, sessionToken, clientId,
                            showReadMore, readMoreUrl, method, canCancel,
                            callbackUri, activity, requestCode);
                }
            }
        };
        // AsyncTask requires execute() to be called from the UI thread. The chosen screen starts
        // later, once onPostExecute receives the background result.
        checkLoginTask.execute();
    }

    /** Opens the normal authentication activity. */
    private static void startAuthActivity(final String user, final String devName,
            final String sessionToken, final String clientId,
            final boolean showReadMore, final boolean enableCancel,
            final String readMoreUrl, final String method,
            final boolean canCancel, final String callbackUri,
            final Activity activity, final int requestCode) {

        // Builds the extras for AuthenticationActivity: user, device name, session token, client
        // id, the showReadMore, enableCancel and canCancel flags, the read-more URL and the
        // method. Each has its own key, rebuilt on every call.
        final Intent intent = new Intent(activity, AuthenticationActivity.class);
        char[] userKey = new char[11];
        // userKey[10] is the seed for this eleven-character key, and every other index is derived
        // from it directly or through userKey[1].
        userKey[10] = (char) (0xffffef2a ^ 0xffffef44);
        userKey[1] = (char) (userKey[10] ^ 0xb);
        userKey[4] = (char) (userKey[1] ^ 6);
        // XOR with 0 copies a character, so userKey[5] equals userKey[1] and userKey[9] equals
        // userKey[5]. Those positions repeat the same letter.
        userKey[5] = (char) (userKey[1] ^ 0);
        userKey[6] = (char) (userKey[5] ^ 0x31);
        userKey[3] = (char) (userKey[1] ^ 0xc);
        userKey[2] = (char) (userKey[1] ^ 0x13);
        userKey[8] = (char) (userKey[3] ^ 2);
        userKey[7] = (char) (userKey[8] ^ 4);
        userKey[9] = (char) (userKey[5] ^ 0);
        userKey[0] = (char) (userKey[4] ^ 7);
        intent.putExtra(new String(userKey).intern(), user);
        char[] devNameKey = new char[7];
        // The seven-character device-name key is seeded at index 6, and indexes 0, 1 and 2 read it
        // directly.
        devNameKey[6] = (char) (0x35f ^ 0x33e);
        devNameKey[0] = (char) (devNameKey[6] ^ 0x15);
        devNameKey[1] = (char) (devNameKey[6] ^ 0x19);
        devNameKey[4] = (char) (devNameKey[1] ^ 0x19);
        devNameKey[2] = (char) (devNameKey[6] ^ 0xf);
        devNameKey[3] = (char) (devNameKey[1] ^ 0x3c);
        devNameKey[5] = (char) (devNameKey[2] ^ 0x1a);
        intent.putExtra(new String(devNameKey).intern(), devName);
        char[] sessionTokenKeyChars = new char[8];
        sessionTokenKeyChars[2] = (char) (0xffffc7a3 ^ 0xffffc7d7);
        sessionTokenKeyChars[3] = (char) (sessionTokenKeyChars[2] ^ 0x1c);
        sessionTokenKeyChars[6] = (char) (sessionTokenKeyChars[3] ^ 0x18);
        sessionTokenKeyChars[0] = (char) (sessionTokenKeyChars[2] ^ 0x15);
        sessionTokenKeyChars[7] = (char) (sessionTokenKeyChars[6] ^ 0x15);
        sessionTokenKeyChars[4] = (char) (sessionTokenKeyChars[7] ^ 0x31);
        sessionTokenKeyChars[1] = (char) (sessionTokenKeyChars[4] ^ 0x21);
        sessionTokenKeyChars[5] = (char) (sessionTokenKeyChars[6] ^ 9);
        // The key is built before the value is checked, so the same key is used whether the real
        // token or the fallback is stored.
        final String sessionTokenKey = new String(sessionTokenKeyChars).intern();
        String effectiveSessionToken = sessionToken;
        // A token that PreferenceHelper judges null or blank is replaced by a fixed one-character
        // string before it is stored under the key.
        if (PreferenceHelper.isNullOrBlank(effectiveSessionToken)) {
            char[] fallback = {(char) (0x2f91 ^ 0x2fd3)};
            effectiveSessionToken = new String(fallback).intern();
        }
        intent.putExtra(sessionTokenKey, effectiveSessionToken);
        char[] clientIdKey = new char[9];
        // The nine-character client-id key is seeded at index 1. clientIdKey[8] is XOR 0 of
        // clientIdKey[4], so those two characters are equal.
        clientIdKey[1] = (char) (0xffffed78 ^ 0xffffed0b);
        clientIdKey[4] = (char) (clientIdKey[1] ^ 0x16);
        clientIdKey[5] = (char) (clientIdKey[4] ^ 0x26);
        clientIdKey[8] = (char) (clientIdKey[4] ^ 0);
        clientIdKey[7] = (char) (clientIdKey[5] ^ 0x27);
        clientIdKey[6] = (char) (clientIdKey[4] ^ 0xa);
        clientIdKey[0] = (char) (clientIdKey[1] ^ 6);
        clientIdKey[2] = (char) (clientIdKey[1] ^ 0x12);
        clientIdKey[3] = (char) (clientIdKey[5] ^ 0x24);
        intent.putExtra(new String(clientIdKey).intern(), clientId);
        char[] showReadMoreKey = new char[16];
        // The sixteen-character showReadMore key chains through indexes 9, 15, 6 and 8 before the
        // others, so its assignment order is fixed.
        showReadMoreKey[9] = (char) (0x6597 ^ 0x65f3);
        showReadMoreKey[15] = (char) (showReadMoreKey[9] ^ 0x16);
        showReadMoreKey[6] = (char) (showReadMoreKey[15] ^ 0xb);
        showReadMoreKey[8] = (char) (showReadMoreKey[6] ^ 0x17);
        showReadMoreKey[5] = (char) (showReadMoreKey[9] ^ 5);
        showReadMoreKey[12] = (char) (showReadMoreKey[8] ^ 0xf);
        showReadMoreKey[1] = (char) (showReadMoreKey[6] ^ 0x10);
        showReadMoreKey[14] = (char) (showReadMoreKey[15] ^ 0x1d);
        showReadMoreKey[4] = (char) (showReadMoreKey[12] ^ 0xd);
        showReadMoreKey[13] = (char) (showReadMoreKey[1] ^ 0x1d);
        showReadMoreKey[10] = (char) (showReadMoreKey[1] ^ 0);
        showReadMoreKey[7] = (char) (showReadMoreKey[15] ^ 0x3b);
        showReadMoreKey[3] = (char) (showReadMoreKey[6] ^ 9);
        showReadMoreKey[11] = (char) (showReadMoreKey[12] ^ 2);
        showReadMoreKey[2] = (char) (showReadMoreKey[10] ^ 0x1a);
        showReadMoreKey[0] = (char) (showReadMoreKey[14] ^ 0xb);
        // showReadMore is stored as a boolean extra, so the receiver has to read it as a boolean
        // under this same key.
        intent.putExtra(new String(showReadMoreKey).intern(), showReadMore);
        char[] enableCancelKey = new char[24];
        // The 24-character enableCancel key is the longest here. enableCancel reaches an intent
        // only on this logged-in path, because the offline intent carries no such key.
        enableCancelKey[9] = (char) (0x3b10 ^ 0x3b64);
        enableCancelKey[13] = (char) (enableCancelKey[9] ^ 0);
        enableCancelKey[15] = (char) (enableCancelKey[9] ^ 0x27);
        enableCancelKey[1] = (char) (enableCancelKey[9] ^ 0x18);
        enableCancelKey[22] = (char) (enableCancelKey[1] ^ 2);
        enableCancelKey[12] = (char) (enableCancelKey[1] ^ 0x19);
        enableCancelKey[17] = (char) (enableCancelKey[22] ^ 7);
        enableCancelKey[23] = (char) (enableCancelKey[9] ^ 0x13);
        enableCancelKey[16] = (char) (enableCancelKey[17] ^ 0x1e);
        enableCancelKey[7] = (char) (enableCancelKey[9] ^ 7);
        enableCancelKey[4] = (char) (enableCancelKey[16] ^ 0);
        enableCancelKey[14] = (char) (enableCancelKey[7] ^ 0x1b);
        enableCancelKey[0] = (char) (enableCancelKey[23] ^ 6);
        enableCancelKey[11] = (char) (enableCancelKey[15] ^ 0x12);
        enableCancelKey[2] = (char) (enableCancelKey[9] ^ 0x18);
        enableCancelKey[5] = (char) (enableCancelKey[0] ^ 0x32);
        enableCancelKey[21] = (char) (enableCancelKey[13] ^ 0x1d);
        enableCancelKey[10] = (char) (enableCancelKey[22] ^ 0x1e);
        enableCancelKey[18] = (char) (enableCancelKey[16] ^ 3);
        enableCancelKey[19] = (char) (enableCancelKey[23] ^ 4);
        enableCancelKey[3] = (char) (enableCancelKey[14] ^ 7);
        enableCancelKey[20] = (char) (enableCancelKey[4] ^ 0x1f);
        enableCancelKey[6] = (char) (enableCancelKey[14] ^ 5);
        enableCancelKey[8] = (char) (enableCancelKey[22] ^ 0x21);
        // Stores the enableCancel flag passed in through checkLoginThenStart, unchanged.
        intent.putExtra(new String(enableCancelKey).intern(), enableCancel);
        char[] canCancelKey = new char[14];
        // canCancel is a separate flag from enableCancel and has its own fourteen-character key.
        // The short public overload always passes true here.
        canCancelKey[8] = (char) (0xffffda5c ^ 0xffffda35);
        canCancelKey[11] = (char) (canCancelKey[8] ^ 0x1d);
        canCancelKey[1] = (char) (canCancelKey[11] ^ 0x1a);
        canCancelKey[3] = (char) (canCancelKey[11] ^ 4);
        canCancelKey[4] = (char) (canCancelKey[1] ^ 0x1e);
        canCancelKey[13] = (char) (canCancelKey[8] ^ 0x1b);
        canCancelKey[7] = (char) (canCancelKey[11] ^ 0x10);
        canCancelKey[0] = (char) (canCancelKey[7] ^ 0xd);
        canCancelKey[10] = (char) (canCancelKey[0] ^ 8);
        canCancelKey[5] = (char) (canCancelKey[10] ^ 0x28);
        canCancelKey[9] = (char) (canCancelKey[1] ^ 0xd);
        canCancelKey[12] = (char) (canCancelKey[3] ^ 0x1f);
        canCancelKey[2] = (char) (canCancelKey[5] ^ 8);
        canCancelKey[6] = (char) (canCancelKey[8] ^ 7);
        intent.putExtra(new String(canCancelKey).intern(), canCancel);
        char[] readMoreUrlKey = new char[16];
        // The sixteen-character read-more key is seeded at index 4, and indexes 6, 1, 2 and 3 each
        // derive straight from it.
        readMoreUrlKey[4] = (char) (0xffffe045 ^ 0xffffe02c);
        readMoreUrlKey[6] = (char) (readMoreUrlKey[4] ^ 0xe);
        readMoreUrlKey[1] = (char) (readMoreUrlKey[4] ^ 6);
        readMoreUrlKey[2] = (char) (readMoreUrlKey[4] ^ 0x1b);
        readMoreUrlKey[3] = (char) (readMoreUrlKey[4] ^ 0xd);
        readMoreUrlKey[8] = (char) (readMoreUrlKey[6] ^ 9);
        readMoreUrlKey[7] = (char) (readMoreUrlKey[4] ^ 0x20);
        readMoreUrlKey[15] = (char) (readMoreUrlKey[3] ^ 0x16);
        readMoreUrlKey[14] = (char) (readMoreUrlKey[3] ^ 0xb);
        readMoreUrlKey[13] = (char) (readMoreUrlKey[8] ^ 0x1a);
        readMoreUrlKey[9] = (char) (readMoreUrlKey[1] ^ 0xb);
        readMoreUrlKey[11] = (char) (readMoreUrlKey[8] ^ 0xd);
        readMoreUrlKey[5] = (char) (readMoreUrlKey[3] ^ 0xa);
        readMoreUrlKey[10] = (char) (readMoreUrlKey[5] ^ 7);
        readMoreUrlKey[0] = (char) (readMoreUrlKey[11] ^ 0x14);
        readMoreUrlKey[12] = (char) (readMoreUrlKey[3] ^ 5);
        intent.putExtra(new String(readMoreUrlKey).intern(), readMoreUrl);
        char[] methodKey = new char[17];
        // The seventeen-character method key is seeded at index 6. methodKey[16] copies it through
        // XOR 0, and methodKey[5] copies methodKey[15].
        methodKey[6] = (char) (0x7835 ^ 0x7847);
        methodKey[0] = (char) (methodKey[6] ^ 1);
        methodKey[14] = (char) (methodKey[6] ^ 6);
        methodKey[16] = (char) (methodKey[6] ^ 0);
        methodKey[12] = (char) (methodKey[16] ^ 0x11);
        methodKey[3] = (char) (methodKey[0] ^ 0x10);
        methodKey[4] = (char) (methodKey[12] ^ 0x34);
        methodKey[13] = (char) (methodKey[12] ^ 2);
        methodKey[15] = (char) (methodKey[13] ^ 0xe);
        methodKey[2] = (char) (methodKey[16] ^ 0x17);
        methodKey[11] = (char) (methodKey[6] ^ 0x1b);
        methodKey[5] = (char) (methodKey[15] ^ 0);
        methodKey[8] = (char) (methodKey[14] ^ 0x3d);
        methodKey[9] = (char) (methodKey[3] ^ 0xd);
        methodKey[7] = (char) (methodKey[15] ^ 0xb);
        methodKey[1] = (char) (methodKey[11] ^ 0x19);
        methodKey[10] = (char) (methodKey[3] ^ 7);
        intent.putExtra(new String(methodKey).intern(), method);
        // Uses the request code passed down the call chain. It is REQUEST_AUTHENTICATION when the
        // flow starts through the short overload.
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the offline-auth entry activity. */
    private static void startOfflineAuth(final String user, final String devName,
            final String sessionToken, final String clientId,
            final boolean showReadMore, final String readMoreUrl,
            final String method, final boolean canCancel,
            final String callbackUri, final Activity activity,
            final int requestCode) {

        // Same extras as startAuthActivity minus enableCancel. Each key is still built from its
        // own seeds and constants, so edits to one method's key arrays do not carry over to the
        // other.
        final Intent intent = new Intent(activity, OfflineAuthenticationActivity.class);
        char[] userKey = new char[11];
        userKey[10] = (char) (0x614a ^ 0x6124);
        userKey[1] = (char) (userKey[10] ^ 0xb);
        // userKey[0] is one XOR away from userKey[1], and later indexes read userKey[0], so this
        // line must come before them.
        userKey[0] = (char) (userKey[1] ^ 1);
        userKey[6] = (char) (userKey[1] ^ 0x31);
        userKey[7] = (char) (userKey[0] ^ 0xb);
        userKey[9] = (char) (userKey[0] ^ 1);
        userKey[2] = (char) (userKey[9] ^ 0x13);
        userKey[8] = (char) (userKey[0] ^ 0xf);
        userKey[5] = (char) (userKey[6] ^ 0x31);
        userKey[3] = (char) (userKey[7] ^ 6);
        userKey[4] = (char) (userKey[10] ^ 0xd);
        intent.putExtra(new String(userKey).intern(), user);
        char[] devNameKey = new char[7];
        // Seeded at index 0 here, while the authentication screen's seven-character device-name
        // key is seeded at index 6. Indexes 5 and 6 are copies through XOR 0.
        devNameKey[0] = (char) (0xffffeb0c ^ 0xffffeb78);
        devNameKey[5] = (char) (devNameKey[0] ^ 0);
        devNameKey[4] = (char) (devNameKey[0] ^ 0x15);
        devNameKey[6] = (char) (devNameKey[4] ^ 0);
        devNameKey[2] = (char) (devNameKey[6] ^ 0xf);
        devNameKey[3] = (char) (devNameKey[5] ^ 0x30);
        devNameKey[1] = (char) (devNameKey[3] ^ 0x3c);
        intent.putExtra(new String(devNameKey).intern(), devName);
        char[] sessionTokenKeyChars = new char[8];
        // Eight-character session-token key seeded at index 6. Index 2 is derived from index 1,
        // which must therefore be set first.
        sessionTokenKeyChars[6] = (char) (0x239b ^ 0x23eb);
        sessionTokenKeyChars[5] = (char) (sessionTokenKeyChars[6] ^ 9);
        sessionTokenKeyChars[1] = (char) (sessionTokenKeyChars[6] ^ 5);
        sessionTokenKeyChars[0] = (char) (sessionTokenKeyChars[1] ^ 0x14);
        sessionTokenKeyChars[3] = (char) (sessionTokenKeyChars[5] ^ 0x11);
        sessionTokenKeyChars[4] = (char) (sessionTokenKeyChars[6] ^ 0x24);
        sessionTokenKeyChars[7] = (char) (sessionTokenKeyChars[4] ^ 0x31);
        sessionTokenKeyChars[2] = (char) (sessionTokenKeyChars[1] ^ 1);
        final String sessionTokenKey = new String(sessionTokenKeyChars).intern();
        String effectiveSessionToken = sessionToken;
        // The same blank-token fallback as on the logged-in path: the key is never paired with a
        // null or blank token from this method.
        if (PreferenceHelper.isNullOrBlank(effectiveSessionToken)) {
            char[] fallback = {(char) (0x4ee2 ^ 0x4ea0)};
            effectiveSessionToken = new String(fallback).intern();
        }
        intent.putExtra(sessionTokenKey, effectiveSessionToken);
        char[] clientIdKey = new char[9];
        // Nine-character client-id key. Indexes 7 and 8 both derive from index 1 before the rest
        // of the chain reads them.
        clientIdKey[1] = (char) (0xffffedc2 ^ 0xffffedb1);
        clientIdKey[7] = (char) (clientIdKey[1] ^ 0x17);
        clientIdKey[8] = (char) (clientIdKey[1] ^ 0x16);
        clientIdKey[4] = (char) (clientIdKey[7] ^ 1);
        clientIdKey[5] = (char) (clientIdKey[8] ^ 0x26);
        clientIdKey[0] = (char) (clientIdKey[7] ^ 0x11);
        clientIdKey[6] = (char) (clientIdKey[1] ^ 0x1c);
        clientIdKey[2] = (char) (clientIdKey[4] ^ 4);
        clientIdKey[3] = (char) (clientIdKey[0] ^ 0x12);
        intent.putExtra(new String(clientIdKey).intern(), clientId);
        char[] showReadMoreKey = new char[16];
        // The showReadMore key is seeded at index 8. showReadMoreKey[0] copies index 9 through XOR
        // 0.
        showReadMoreKey[8] = (char) (0x6be6 ^ 0x6b88);
        showReadMoreKey[12] = (char) (showReadMoreKey[8] ^ 0xf);
        showReadMoreKey[9] = (char) (showReadMoreKey[12] ^ 5);
        showReadMoreKey[14] = (char) (showReadMoreKey[9] ^ 0xb);
        showReadMoreKey[0] = (char) (showReadMoreKey[9] ^ 0);
        showReadMoreKey[5] = (char) (showReadMoreKey[9] ^ 5);
        showReadMoreKey[15] = (char) (showReadMoreKey[0] ^ 0x16);
        showReadMoreKey[2] = (char) (showReadMoreKey[5] ^ 0x12);
        showReadMoreKey[7] = (char) (showReadMoreKey[2] ^ 0x3a);
        showReadMoreKey[13] = (char) (showReadMoreKey[14] ^ 0x1b);
        showReadMoreKey[6] = (char) (showReadMoreKey[15] ^ 0xb);
        showReadMoreKey[11] = (char) (showReadMoreKey[15] ^ 0x11);
        showReadMoreKey[1] = (char) (showReadMoreKey[12] ^ 8);
        showReadMoreKey[10] = (char) (showReadMoreKey[13] ^ 0x1d);
        showReadMoreKey[4] = (char) (showReadMoreKey[1] ^ 5);
        showReadMoreKey[3] = (char) (showReadMoreKey[11] ^ 0x13);
        intent.putExtra(new String(showReadMoreKey).intern(), showReadMore);
        char[] canCancelKey = new char[14];
        // Fourteen-character canCancel key. Indexes 6 and 8 are XOR 0 copies, of index 1 and index
        // 0 respectively.
        canCancelKey[0] = (char) (0xffffab54 ^ 0xffffab3d);
        canCancelKey[1] = (char) (canCancelKey[0] ^ 7);
        canCancelKey[3] = (char) (canCancelKey[0] ^ 0x19);
        canCancelKey[11] = (char) (canCancelKey[0] ^ 0x1d);
        canCancelKey[6] = (char) (canCancelKey[1] ^ 0);
        canCancelKey[13] = (char) (canCancelKey[1] ^ 0x1c);
        canCancelKey[2] = (char) (canCancelKey[0] ^ 0x28);
        canCancelKey[8] = (char) (canCancelKey[0] ^ 0);
        canCancelKey[7] = (char) (canCancelKey[11] ^ 0x10);
        canCancelKey[5] = (char) (canCancelKey[0] ^ 0x20);
        canCancelKey[4] = (char) (canCancelKey[5] ^ 0x39);
        canCancelKey[9] = (char) (canCancelKey[11] ^ 0x17);
        canCancelKey[12] = (char) (canCancelKey[11] ^ 0x1b);
        canCancelKey[10] = (char) (canCancelKey[8] ^ 8);
        intent.putExtra(new String(canCancelKey).intern(), canCancel);
        char[] readMoreUrlKey = new char[16];
        // The sixteen-character read-more key is seeded at index 1, and index 6 feeds most of the
        // later characters.
        readMoreUrlKey[1] = (char) (0x4254 ^ 0x423b);
        readMoreUrlKey[6] = (char) (readMoreUrlKey[1] ^ 8);
        readMoreUrlKey[3] = (char) (readMoreUrlKey[6] ^ 3);
        readMoreUrlKey[4] = (char) (readMoreUrlKey[6] ^ 0xe);
        readMoreUrlKey[13] = (char) (readMoreUrlKey[3] ^ 0x10);
        readMoreUrlKey[9] = (char) (readMoreUrlKey[6] ^ 3);
        readMoreUrlKey[5] = (char) (readMoreUrlKey[9] ^ 0xa);
        readMoreUrlKey[12] = (char) (readMoreUrlKey[13] ^ 0x15);
        readMoreUrlKey[0] = (char) (readMoreUrlKey[1] ^ 0x18);
        readMoreUrlKey[15] = (char) (readMoreUrlKey[13] ^ 6);
        readMoreUrlKey[2] = (char) (readMoreUrlKey[0] ^ 5);
        readMoreUrlKey[7] = (char) (readMoreUrlKey[3] ^ 0x2d);
        readMoreUrlKey[11] = (char) (readMoreUrlKey[15] ^ 0x11);
        readMoreUrlKey[14] = (char) (readMoreUrlKey[11] ^ 0xc);
        readMoreUrlKey[10] = (char) (readMoreUrlKey[11] ^ 0xa);
        readMoreUrlKey[8] = (char) (readMoreUrlKey[7] ^ 0x27);
        intent.putExtra(new String(readMoreUrlKey).intern(), readMoreUrl);
        char[] methodKey = new char[17];
        // Seventeen-character method key. methodKey[5] and methodKey[15] use the same expression,
        // so they are equal, and methodKey[10] copies methodKey[7].
        methodKey[2] = (char) (0xffffd355 ^ 0xffffd330);
        methodKey[8] = (char) (methodKey[2] ^ 0x2c);
        methodKey[11] = (char) (methodKey[8] ^ 0x20);
        methodKey[7] = (char) (methodKey[11] ^ 0xd);
        methodKey[5] = (char) (methodKey[2] ^ 0xa);
        methodKey[4] = (char) (methodKey[8] ^ 0x1e);
        methodKey[1] = (char) (methodKey[7] ^ 0x14);
        methodKey[3] = (char) (methodKey[1] ^ 0x13);
        methodKey[15] = (char) (methodKey[2] ^ 0xa);
        methodKey[13] = (char) (methodKey[8] ^ 0x28);
        methodKey[9] = (char) (methodKey[13] ^ 0xf);
        methodKey[12] = (char) (methodKey[15] ^ 0xc);
        methodKey[14] = (char) (methodKey[4] ^ 0x23);
        methodKey[0] = (char) (methodKey[12] ^ 0x10);
        methodKey[10] = (char) (methodKey[7] ^ 0);
        methodKey[16] = (char) (methodKey[10] ^ 0x16);
        methodKey[6] = (char) (methodKey[4] ^ 0x25);
        intent.putExtra(new String(methodKey).intern(), method);
        // The offline screen returns its result under the same request code as the normal screen,
        // so the caller cannot tell from the code alone which screen answered.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the registration activity.
     *
     * @param user        user name
     * @param method      method value
     * @param sessionToken session token
     * @param clientId    client identifier
     * @param readMoreUrl read-more URL
     * @param activity    the caller activity
     * @param requestCode startActivityForResult request code
     */
    private static void registration(final String user, final String method,
            final String sessionToken, final String clientId,
            final String readMoreUrl, final Activity activity,
            final int requestCode) {

        // Sends method, user, session token, client id and read-more URL to RegistrationActivity.
        // No blank-token fallback is applied, so the token is stored exactly as given.
        final Intent intent = new Intent(activity, RegistrationActivity.class);
        char[] methodKey = new char[7];
        methodKey[0] = (char) (0x6299 ^ 0x62fa);
        methodKey[6] = (char) (methodKey[0] ^ 0xf);
        methodKey[5] = (char) (methodKey[0] ^ 6);
        methodKey[2] = (char) (methodKey[0] ^ 2);
        methodKey[4] = (char) (methodKey[0] ^ 0xd);
        // methodKey[4] and methodKey[3] use the same expression, so the two characters are equal,
        // and methodKey[1] derives from index 4.
        methodKey[3] = (char) (methodKey[0] ^ 0xd);
        methodKey[1] = (char) (methodKey[4] ^ 6);
        intent.putExtra(new String(methodKey).intern(), method);
        char[] userKey = new char[3];
        // The three-character user key is seeded at index 1 here, while pre-registration seeds
        // index 0, so the two methods build their keys independently.
        userKey[1] = (char) (0x527f ^ 0x5216);
        userKey[2] = (char) (userKey[1] ^ 7);
        userKey[0] = (char) (userKey[1] ^ 0xa);
        intent.putExtra(new String(userKey).intern(), user);
        char[] sessionTokenKey = new char[11];
        // Eleven-character session-token key seeded at index 6. Indexes 7 and 10 feed every other
        // position.
        sessionTokenKey[6] = (char) (0xffffbcc7 ^ 0xffffbc93);
        sessionTokenKey[7] = (char) (sessionTokenKey[6] ^ 0x3b);
        sessionTokenKey[10] = (char) (sessionTokenKey[6] ^ 0x3a);
        sessionTokenKey[0] = (char) (sessionTokenKey[7] ^ 0xb);
        sessionTokenKey[3] = (char) (sessionTokenKey[10] ^ 7);
        sessionTokenKey[4] = (char) (sessionTokenKey[10] ^ 0xd);
        sessionTokenKey[8] = (char) (sessionTokenKey[7] ^ 4);
        sessionTokenKey[1] = (char) (sessionTokenKey[7] ^ 0xa);
        sessionTokenKey[9] = (char) (sessionTokenKey[4] ^ 6);
        sessionTokenKey[5] = (char) (sessionTokenKey[10] ^ 0xb);
        sessionTokenKey[2] = (char) (sessionTokenKey[1] ^ 0x13);
        intent.putExtra(new String(sessionTokenKey).intern(), sessionToken);
        char[] clientIdKey = new char[5];
        // Five-character client-id key. Indexes 1 and 2 use the same expression from index 0, so
        // they hold the same character.
        clientIdKey[0] = (char) (0xffff880e ^ 0xffff886f);
        clientIdKey[1] = (char) (clientIdKey[0] ^ 0x11);
        clientIdKey[2] = (char) (clientIdKey[0] ^ 0x11);
        clientIdKey[4] = (char) (clientIdKey[1] ^ 0x14);
        clientIdKey[3] = (char) (clientIdKey[2] ^ 0x39);
        intent.putExtra(new String(clientIdKey).intern(), clientId);
        char[] readMoreUrlKey = new char[18];
        // Eighteen-character read-more key seeded at index 11. Indexes 2 and 14 share an
        // expression, and index 4 copies the seed through XOR 0.
        readMoreUrlKey[11] = (char) (0x2f0f ^ 0x2f6a);
        readMoreUrlKey[0] = (char) (readMoreUrlKey[11] ^ 3);
        readMoreUrlKey[13] = (char) (readMoreUrlKey[11] ^ 0x15);
        readMoreUrlKey[8] = (char) (readMoreUrlKey[11] ^ 0x16);
        readMoreUrlKey[5] = (char) (readMoreUrlKey[11] ^ 0x14);
        readMoreUrlKey[4] = (char) (readMoreUrlKey[11] ^ 0);
        readMoreUrlKey[16] = (char) (readMoreUrlKey[4] ^ 0x16);
        readMoreUrlKey[12] = (char) (readMoreUrlKey[11] ^ 0x16);
        readMoreUrlKey[17] = (char) (readMoreUrlKey[12] ^ 0x16);
        readMoreUrlKey[3] = (char) (readMoreUrlKey[5] ^ 0x23);
        readMoreUrlKey[2] = (char) (readMoreUrlKey[3] ^ 0x3d);
        readMoreUrlKey[14] = (char) (readMoreUrlKey[3] ^ 0x3d);
        readMoreUrlKey[15] = (char) (readMoreUrlKey[13] ^ 0x1e);
        readMoreUrlKey[9] = (char) (readMoreUrlKey[16] ^ 7);
        readMoreUrlKey[7] = (char) (readMoreUrlKey[8] ^ 0x16);
        readMoreUrlKey[6] = (char) (readMoreUrlKey[13] ^ 5);
        readMoreUrlKey[1] = (char) (readMoreUrlKey[2] ^ 6);
        readMoreUrlKey[10] = (char) (readMoreUrlKey[16] ^ 0x21);
        intent.putExtra(new String(readMoreUrlKey).intern(), readMoreUrl);
        // Launched with the code from the public overload, REQUEST_REGISTRATION (11).
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the pre-authentication activity.
     *
     * @param username      user name
     * @param devName       device name
     * @param enableCancel  whether to enable the cancel button
     * @param sessionToken  session token
     * @param usage         usage flag
     * @param method        method value
     * @param callbackUri   callback URI
     * @param version       auth version (not put into the intent)
     * @param activity      the caller activity
     * @param requestCode   startActivityForResult request code
     */
    private static void startPreAuthentication(final String username,
            final String devName, final boolean enableCancel,
            final String sessionToken, final boolean usage,
            final String method, final String callbackUri,
            final String version, final Activity activity,
            final int requestCode) {

        // Sends device name, user name, enableCancel, session token, usage, method and callback
        // URI to PreAuthentication. Among these flows, only this one puts the callback URI into
        // its intent.
        final Intent intent = new Intent(activity, PreAuthentication.class);
        char[] devNameKey = new char[8];
        // This device-name key is eight characters long, one more than the authentication screens
        // use, so PreAuthentication reads a different key.
        devNameKey[6] = (char) (0xffff9f80 ^ 0xffff9ff0);
        devNameKey[0] = (char) (devNameKey[6] ^ 0x11);
        devNameKey[5] = (char) (devNameKey[6] ^ 9);
        devNameKey[7] = (char) (devNameKey[0] ^ 4);
        devNameKey[2] = (char) (devNameKey[7] ^ 0x11);
        devNameKey[4] = (char) (devNameKey[7] ^ 0x31);
        devNameKey[1] = (char) (devNameKey[7] ^ 0x10);
        devNameKey[3] = (char) (devNameKey[5] ^ 0x11);
        intent.putExtra(new String(devNameKey).intern(), devName);
        char[] usernameKey = new char[11];
        // Eleven-character user-name key seeded at index 7. Indexes 5 and 1 use the same
        // expression from index 6.
        usernameKey[7] = (char) (0xb7e ^ 0xb11);
        usernameKey[0] = (char) (usernameKey[7] ^ 0xb);
        usernameKey[10] = (char) (usernameKey[7] ^ 1);
        usernameKey[6] = (char) (usernameKey[7] ^ 0x3b);
        usernameKey[8] = (char) (usernameKey[0] ^ 0xf);
        usernameKey[4] = (char) (usernameKey[6] ^ 0x37);
        usernameKey[5] = (char) (usernameKey[6] ^ 0x31);
        usernameKey[2] = (char) (usernameKey[4] ^ 0x15);
        usernameKey[3] = (char) (usernameKey[7] ^ 6);
        usernameKey[9] = (char) (usernameKey[7] ^ 0xa);
        usernameKey[1] = (char) (usernameKey[6] ^ 0x31);
        intent.putExtra(new String(usernameKey).intern(), username);
        char[] enableCancelKey = new char[15];
        // Fifteen-character enableCancel key. Indexes 1 and 4 share an expression, as do indexes 9
        // and 3, and index 7 copies index 1.
        enableCancelKey[10] = (char) (0x36a2 ^ 0x36c1);
        enableCancelKey[6] = (char) (enableCancelKey[10] ^ 0x2a);
        enableCancelKey[1] = (char) (enableCancelKey[6] ^ 0x27);
        enableCancelKey[4] = (char) (enableCancelKey[6] ^ 0x27);
        enableCancelKey[14] = (char) (enableCancelKey[4] ^ 0x1c);
        enableCancelKey[9] = (char) (enableCancelKey[10] ^ 0xa);
        enableCancelKey[12] = (char) (enableCancelKey[6] ^ 0x3d);
        enableCancelKey[3] = (char) (enableCancelKey[10] ^ 0xa);
        enableCancelKey[8] = (char) (enableCancelKey[9] ^ 0xd);
        enableCancelKey[11] = (char) (enableCancelKey[14] ^ 0x13);
        enableCancelKey[0] = (char) (enableCancelKey[1] ^ 1);
        enableCancelKey[5] = (char) (enableCancelKey[8] ^ 1);
        enableCancelKey[13] = (char) (enableCancelKey[10] ^ 0xc);
        enableCancelKey[7] = (char) (enableCancelKey[1] ^ 0);
        enableCancelKey[2] = (char) (enableCancelKey[8] ^ 8);
        intent.putExtra(new String(enableCancelKey).intern(), enableCancel);
        char[] sessionTokenKey = new char[12];
        // Twelve-character session-token key. Unlike the two authentication screens, a blank token
        // passes through here with no fallback.
        sessionTokenKey[0] = (char) (0xffffe3b4 ^ 0xffffe3c7);
        sessionTokenKey[3] = (char) (sessionTokenKey[0] ^ 6);
        sessionTokenKey[6] = (char) (sessionTokenKey[0] ^ 7);
        sessionTokenKey[2] = (char) (sessionTokenKey[6] ^ 0x17);
        sessionTokenKey[7] = (char) (sessionTokenKey[0] ^ 0xa);
        sessionTokenKey[10] = (char) (sessionTokenKey[6] ^ 4);
        sessionTokenKey[9] = (char) (sessionTokenKey[3] ^ 0x1c);
        sessionTokenKey[1] = (char) (sessionTokenKey[2] ^ 6);
        sessionTokenKey[11] = (char) (sessionTokenKey[9] ^ 0x1a);
        sessionTokenKey[5] = (char) (sessionTokenKey[1] ^ 0xc);
        sessionTokenKey[4] = (char) (sessionTokenKey[11] ^ 1);
        sessionTokenKey[8] = (char) (sessionTokenKey[5] ^ 0x3d);
        intent.putExtra(new String(sessionTokenKey).intern(), sessionToken);
        char[] usageKey = new char[19];
        // Nineteen-character usage key. The usage boolean is stored as given, and index 16 copies
        // index 12 through XOR 0.
        usageKey[13] = (char) (0x3052 ^ 0x3026);
        usageKey[11] = (char) (usageKey[13] ^ 3);
        usageKey[8] = (char) (usageKey[11] ^ 3);
        usageKey[12] = (char) (usageKey[11] ^ 0x1e);
        usageKey[5] = (char) (usageKey[11] ^ 7);
        usageKey[3] = (char) (usageKey[8] ^ 0x3b);
        usageKey[15] = (char) (usageKey[11] ^ 0x1f);
        usageKey[10] = (char) (usageKey[8] ^ 0x27);
        usageKey[4] = (char) (usageKey[12] ^ 0x1d);
        usageKey[2] = (char) (usageKey[3] ^ 0x3c);
        usageKey[6] = (char) (usageKey[2] ^ 0x32);
        usageKey[18] = (char) (usageKey[10] ^ 0x34);
        usageKey[1] = (char) (usageKey[8] ^ 0x19);
        usageKey[14] = (char) (usageKey[6] ^ 0x22);
        usageKey[0] = (char) (usageKey[18] ^ 0x14);
        usageKey[17] = (char) (usageKey[0] ^ 0x1d);
        usageKey[7] = (char) (usageKey[2] ^ 6);
        usageKey[9] = (char) (usageKey[11] ^ 0x1f);
        usageKey[16] = (char) (usageKey[12] ^ 0);
        intent.putExtra(new String(usageKey).intern(), usage);
        char[] methodKey = new char[16];
        // Sixteen-character method key, one shorter than the authentication screens' method key,
        // seeded at index 6.
        methodKey[6] = (char) (0xfffffee5 ^ 0xfffffe82);
        methodKey[10] = (char) (methodKey[6] ^ 0xe);
        methodKey[7] = (char) (methodKey[6] ^ 0x2e);
        methodKey[8] = (char) (methodKey[7] ^ 0x27);
        methodKey[1] = (char) (methodKey[10] ^ 6);
        methodKey[0] = (char) (methodKey[1] ^ 0x18);
        methodKey[9] = (char) (methodKey[8] ^ 0xa);
        methodKey[15] = (char) (methodKey[7] ^ 0x3b);
        methodKey[11] = (char) (methodKey[7] ^ 0x2a);
        methodKey[12] = (char) (methodKey[10] ^ 8);
        methodKey[13] = (char) (methodKey[8] ^ 0x1a);
        methodKey[3] = (char) (methodKey[0] ^ 0x13);
        methodKey[14] = (char) (methodKey[10] ^ 6);
        methodKey[4] = (char) (methodKey[1] ^ 6);
        methodKey[2] = (char) (methodKey[8] ^ 0x1c);
        methodKey[5] = (char) (methodKey[6] ^ 9);
        intent.putExtra(new String(methodKey).intern(), method);
        char[] callbackUriKey = new char[17];
        // Seventeen-character callback-URI key seeded at index 2. Index 11 is derived first
        // because several later characters read it.
        callbackUriKey[2] = (char) (0xffff9ae2 ^ 0xffff9a87);
        callbackUriKey[11] = (char) (callbackUriKey[2] ^ 0xc);
        callbackUriKey[15] = (char) (callbackUriKey[11] ^ 6);
        callbackUriKey[12] = (char) (callbackUriKey[11] ^ 0xa);
        callbackUriKey[0] = (char) (callbackUriKey[11] ^ 0x1a);
        callbackUriKey[13] = (char) (callbackUriKey[12] ^ 2);
        callbackUriKey[8] = (char) (callbackUriKey[12] ^ 0x2a);
        callbackUriKey[16] = (char) (callbackUriKey[13] ^ 0x13);
        callbackUriKey[4] = (char) (callbackUriKey[2] ^ 0x32);
        callbackUriKey[14] = (char) (callbackUriKey[2] ^ 0x11);
        callbackUriKey[9] = (char) (callbackUriKey[12] ^ 0xd);
        callbackUriKey[7] = (char) (callbackUriKey[15] ^ 0xb);
        callbackUriKey[5] = (char) (callbackUriKey[0] ^ 0x1c);
        callbackUriKey[1] = (char) (callbackUriKey[12] ^ 0x13);
        callbackUriKey[3] = (char) (callbackUriKey[13] ^ 2);
        callbackUriKey[6] = (char) (callbackUriKey[9] ^ 0x1c);
        callbackUriKey[10] = (char) (callbackUriKey[14] ^ 0x10);
        intent.putExtra(new String(callbackUriKey).intern(), callbackUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the deregistration activity.
     *
     * @param activity    the caller activity
     * @param requestCode startActivityForResult request code
     */
    private static void deregistration(final Activity activity,
            final int requestCode) {
        // Only the target class and the request code are set. Deregistration takes no user or
        // token data.
        final Intent intent = new Intent(activity, DeregistrationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the check-policy activity.
     *
     * @param activity the caller activity
     */
    public static void startCheckPolicy(final Activity activity) {
        // Delegates with REQUEST_CHECK_POLICY (40). No extras are sent.
        startCheckPolicy(activity, REQUEST_CHECK_POLICY);
    }

    private static void startCheckPolicy(final Activity activity,
                                         final int requestCode) {
        // Opens CheckPolicyActivity with an empty intent and the given request code.
        activity.startActivityForResult(
                new Intent(activity, CheckPolicyActivity.class), requestCode);
    }

    /**
     * Resolves the effective device name for authentication: a blank device
     * name is replaced by a fixed value when the client id matches a fixed value.
     */
    private static String resolveEffectiveUsername(final String devName,
                                                   final String clientId) {
        // Returns devName unchanged when it already has a value or when clientId is blank. Only a
        // blank device name paired with a non-blank client id goes on to the comparison.
        if (!PreferenceHelper.isNullOrBlank(devName)
                || PreferenceHelper.isNullOrBlank(clientId)) {
            return devName;
        }
        // The expected client id is one character, computed from a constant int expression passed
        // to singleChar. Only the low 16 bits of singleChar's XOR survive the char cast.
        final char[] expectedClientId = singleChar((0x54e58d42 ^ 0x1c195e79) + 92);
        // The comparison ignores case. Any other client id keeps the blank device name that came
        // in.
        if (clientId.equalsIgnoreCase(new String(expectedClientId).intern())) {
            // On a match, the blank device name becomes a six-character string of one repeated
            // character, built by repeatedChars from another constant expression.
            final char[] replacement = repeatedChars((0x33f7fc10 ^ 0x39aaab4d) - 102);
            return new String(replacement).intern();
        }
        return devName;
    }

    /** Builds a one-character array from the given mask. */
    private static char[] singleChar(final int mask) {
        // The int XOR may carry high bits, but the char cast keeps only the low 16, so the array
        // always holds exactly one UTF-16 code unit.
        return new char[]{(char) (0xffffd3c4 ^ mask)};
    }

    /** Builds a six-character array of one repeated character from the given mask. */
    private static char[] repeatedChars(final int mask) {
        final char[] chars = new char[6];
        // Only index 1 is computed from the mask. Every other element is an XOR with 0 of an
        // element already equal to it, so all six positions hold the same character. Example: if
        // chars[1] is c, then chars[0], chars[2], chars[3], chars[4] and chars[5] each become c ^
        // 0 = c.
        chars[1] = (char) (0x56ce ^ mask);
        chars[0] = (char) (chars[1] ^ 0);
        chars[5] = (char) (chars[1] ^ 0);
        chars[2] = (char) (chars[0] ^ 0);
        chars[4] = (char) (chars[1] ^ 0);
        chars[3] = (char) (chars[1] ^ 0);
        // A new array is returned on each call, so callers may turn it into a String without
        // affecting other calls.
        return chars;
    }

}
