/*
 * Builds one standard authenticator and, where configured, one ADOS session authenticator for each
 * authentication factor, then serves them by factor. initialize resets shared state and starts
 * runStandardPhase on a background thread. Each phase step builds an authenticator for
 * currentFactor and waits for any setup callback. The matching store method then records the
 * result in a pending map and moves currentFactor on with Factor.next(), until next() returns
 * null. The standard pass is followed by an ADOS pass over the same factors, and only after both
 * are the pending maps published and the callback told. Class names for pluggable factors come
 * from top-level asset files whose names may include a class name taken from the config bundle.
 */
package com.qualevik.sdk.authenticator.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.authenticator.FingerprintAuthenticator;
import com.qualevik.sdk.authenticator.authenticator.SoftwareOtpAuthenticator;
import com.qualevik.sdk.authenticator.authenticator.PasscodeAuthenticator;
import com.qualevik.sdk.authenticator.authenticator.PatternAuthenticator;
import com.qualevik.sdk.authenticator.authenticator.SilentAuthenticator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that manages the lifecycle of authenticator instances.
 *
 * Call {@link #initialize} to start background creation, then poll
 * {@link #getAuthenticator(Authenticator.Factor)} once {@link InitCallback#onComplete()}
 * fires. Standard authenticators are created before ADOS ones.
 */
public class AuthenticatorRegistry {

    /**
     * Created once when the class loads; no shown code reassigns it.
     */
    private static AuthenticatorRegistry INSTANCE = new AuthenticatorRegistry();

    /**
     * The run guard. initialize sets it to true; it goes back to false only when the ADOS pass
     * finishes or a step reports an error. It is volatile because the background thread, or a
     * setup callback thread, clears it, and the thread that next calls initialize must see that.
     */
    private volatile boolean initializing = false;

    /**
     * Passed to every authenticator constructor and setup call made during a run. It is chosen
     * again on each accepted initialize call.
     */
    private com.qualevik.sdk.authenticator.ClassProvider config;
    /**
     * Cursor shared by both passes. It starts at Factor.values()[0], moves by Factor.next(), and
     * is reset to the first factor between the standard and ADOS passes. After initialize, only
     * the run's chain of steps changes it.
     */
    private Authenticator.Factor currentFactor;

    /**
     * Published results that the getters read. Both are null before the first completed run and
     * again from the start of each new run until that run completes.
     */
    private Map<Authenticator.Factor, Authenticator>        authenticators;
    private Map<Authenticator.Factor, com.qualevik.sdk.authenticator.AuthenticatorSession>  adosAuthenticators;
    /**
     * Working maps filled factor by factor during a run. They are swapped into the published
     * fields only at the very end, so a getter sees either no map or a complete one.
     */
    private Map<Authenticator.Factor, Authenticator>        pendingAuthenticators;
    private Map<Authenticator.Factor, com.qualevik.sdk.authenticator.AuthenticatorSession>  pendingAdosAuthenticators;

    private AuthenticatorRegistry() {}

    /**
     * Returns the singleton instance.
     */
    public static AuthenticatorRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Starts background authenticator initialization.
     *
     * <p>A single background thread creates the authenticators one factor at a
     * time, first the standard ones and then the ADOS ones. Calls made while an
     * initialization is running are ignored.</p>
     *
     * @param context   Android context
     * @param bundle    system config bundle (may be {@code null})
     * @param cfg configuration class, or {@code null} to use the defaults
     * @param callback  lifecycle callback for completion and errors
     */
    public void initialize(final Context context, final Bundle bundle, com.qualevik.sdk.authenticator.ClassProvider cfg,
                           final InitCallback callback) {

        // A call made while a run is active returns without effect, and its context, bundle,
        // config and callback are dropped. The earlier run's callback is the one that gets
        // notified.
        if (!initializing) {

            initializing = true;

            // Clearing the published maps here makes both getters return null for the whole new
            // run, even if an earlier run had completed.
            authenticators            = null;
            adosAuthenticators        = null;
            pendingAuthenticators     = new HashMap<>();
            pendingAdosAuthenticators = new HashMap<>();
            // Both passes start from the first declared factor. They depend on Factor.next()
            // returning null after the last factor to end the pass.
            currentFactor             = Authenticator.Factor.values()[0];

            // With a null cfg, a new DefaultClassProvider is created for this run.
            config = (cfg != null) ? cfg : new com.qualevik.sdk.authenticator.DefaultClassProvider();

            // Only the first step is sure to run on this new thread. Each later step runs on
            // whatever thread invokes a setup callback, or stays on the same thread, through
            // nested calls, when no setup is involved.
            new Thread(new Runnable() {
                public void run() {
                    runStandardPhase(context, bundle, callback);
                }
            }).start();
        }
    }

    /**
     * Returns the standard authenticator for the given factor, or {@code null} if not yet
     * initialized or not supported on this device.
     *
     * @param factor the authentication factor to look up
     * @return the authenticator, or {@code null}
     */
    public Authenticator getAuthenticator(Authenticator.Factor factor) {
        // Returns null for a null factor, before any run has completed, or while a new run is
        // active. It also returns null when this factor's authenticator failed to build, was not
        // ready, failed setup or was not configured, because such factors are never put in the
        // map.
        if (factor != null && authenticators != null) {
            return authenticators.get(factor);
        }
        return null;
    }

    /**
     * Returns the ADOS authenticator for the given factor, or {@code null} if not present.
     *
     * @param factor the authentication factor to look up
     * @return the ADOS authenticator, or {@code null}
     */
    public com.qualevik.sdk.authenticator.AuthenticatorSession getAdosAuthenticator(Authenticator.Factor factor) {
        // Same rules as getAuthenticator, but it reads the ADOS map. That map has entries only for
        // factors whose ADOS class was resolved, built, set up and reported ready.
        if (factor != null && adosAuthenticators != null) {
            return adosAuthenticators.get(factor);
        }
        return null;
    }

    /**
     * Handles the single factor at currentFactor. An authenticator that also implements
     * AuthenticatorSetup must finish its own initialize before the run moves on. A setup error
     * stores nothing for the factor, but the run still advances. Each setup must call onComplete:
     * without that call the run stalls with initializing still true, and every later initialize
     * call is ignored. A second call would advance the cursor a second time.
     */
    private void runStandardPhase(final Context context, final Bundle bundle, final InitCallback callback) {
        try {
            Authenticator auth = createStandardAuthenticator(context, bundle, currentFactor);
            if (auth != null && auth instanceof com.qualevik.sdk.authenticator.AuthenticatorSetup) {
                ((com.qualevik.sdk.authenticator.AuthenticatorSetup) auth).initialize(context, bundle, config,
                    new com.qualevik.sdk.authenticator.AuthenticatorSetup.SetupCallback() {
                        public void onComplete(com.qualevik.sdk.authenticator.AuthenticatorSetup setupAuth, DaonException error) {
                            storeStandardAndAdvance(error != null ? null : setupAuth, context, bundle, callback);
                        }
                    });
            } else {
                // Plain authenticators, and null results from a failed or unready build, advance
                // right away. A null simply leaves this factor out of the map.
                storeStandardAndAdvance(auth, context, bundle, callback);
            }
        } catch (Throwable t) {
            // An exception here, including an Error that createStandardAuthenticator's catch does
            // not trap, ends the run. The guard is cleared so initialize can be called again; the
            // published maps stay null and onComplete is not called.
            initializing = false;
            callback.onError(t);
        }
    }

    /**
     * Handles one factor in the ADOS pass, in the same way as the standard pass. Creation
     * exceptions are already turned into null by tryCreateAdosAuthenticator, so a null here means
     * this factor has no ADOS authenticator. On success, the object returned to the setup callback
     * is cast back to AuthenticatorSession.
     */
    private void runAdosPhase(final Context context, final Bundle bundle, final InitCallback callback) {
        try {
            com.qualevik.sdk.authenticator.AuthenticatorSession auth = tryCreateAdosAuthenticator(context, bundle, currentFactor);
            if (auth != null) {
                auth.initialize(context, bundle, config, new com.qualevik.sdk.authenticator.AuthenticatorSetup.SetupCallback() {
                    public void onComplete(com.qualevik.sdk.authenticator.AuthenticatorSetup setupAuth, DaonException error) {
                        storeAdosAndAdvance(error != null ? null : (com.qualevik.sdk.authenticator.AuthenticatorSession) setupAuth, context, bundle, callback);
                    }
                });
            } else {
                // auth is null on this branch, so this call only moves the cursor on.
                storeAdosAndAdvance(auth, context, bundle, callback);
            }
        } catch (Throwable t) {
            // Reached for Errors and for exceptions thrown by the session's initialize call. It
            // aborts the run just as a failure in the standard pass does.
            initializing = false;
            callback.onError(t);
        }
    }

    /**
     * Stores the result under the factor it was built for before moving the cursor. A null result
     * skips the put but still advances. When next() returns null, the cursor is reset to the first
     * factor and the ADOS pass starts on the same thread. Without that reset, runAdosPhase would
     * start from a null cursor.
     */
    private void storeStandardAndAdvance(Authenticator auth, Context context, Bundle bundle, InitCallback callback) {
        if (auth != null) {
            pendingAuthenticators.put(currentFactor, auth);
        }
        currentFactor = currentFactor.next();
        if (currentFactor != null) {
            // These are nested calls, not a loop, so when no setup hands control to another
            // thread, stack depth grows by a few frames for each factor across both passes.
            runStandardPhase(context, bundle, callback);
        } else {
            currentFactor = Authenticator.Factor.values()[0];
            runAdosPhase(context, bundle, callback);
        }
    }

    /**
     * Records an ADOS result and advances in the same way. After the last factor it publishes: the
     * pending maps become the published ones and the pending fields are set to null. The next run
     * then builds fresh maps and does not change the maps already published.
     */
    private void storeAdosAndAdvance(com.qualevik.sdk.authenticator.AuthenticatorSession auth, Context context, Bundle bundle, InitCallback callback) {
        if (auth != null) {
            pendingAdosAuthenticators.put(currentFactor, auth);
        }
        currentFactor = currentFactor.next();
        if (currentFactor != null) {
            runAdosPhase(context, bundle, callback);
        } else {
            initializing              = false;
            adosAuthenticators        = pendingAdosAuthenticators;
            authenticators            = pendingAuthenticators;
            pendingAdosAuthenticators = null;
            pendingAuthenticators     = null;
            // Called only after both maps are assigned, so getters called from onComplete on this
            // thread see the new results.
            callback.onComplete();
        }
    }

    /**
     * Builds the standard authenticator for one factor. FACE, VOICE, EYE and HAND are loaded by
     * class name with type STANDARD. SILENT, OTP, PASSCODE, FINGERPRINT and PATTERN use built-in
     * classes, and only FINGERPRINT also receives the bundle. Any factor without a case leaves
     * auth null.
     */
    private Authenticator createStandardAuthenticator(Context context, Bundle bundle, Authenticator.Factor factor) {

        Authenticator auth = null;

        try {
            switch (factor) {
                case FACE:
                case VOICE:
                case EYE:
                case HAND:
                    auth = instantiateAuthenticator(context, bundle, factor, Authenticator.Type.STANDARD);
                    break;
                case SILENT:
                    auth = new SilentAuthenticator(context, config);
                    break;
                case OTP:
                    auth = new SoftwareOtpAuthenticator(context, config);
                    break;
                case PASSCODE:
                    auth = new PasscodeAuthenticator(context, config);
                    break;
                case FINGERPRINT:
                    auth = new FingerprintAuthenticator(context, config, bundle);
                    break;
                case PATTERN:
                    auth = new PatternAuthenticator(context, config);
                    break;
                default:
                    break;
            }
        }
        catch (Exception e) {
            // The log tag, and the text placed before and after the factor name, are assembled one
            // character at a time. Each character comes from a constant or from another character
            // XORed with a constant.
            char[] tagChars = new char[4];
            tagChars[0] = (char) (0x6886 ^ 0x68c2);
            tagChars[3] = (char) (tagChars[0] ^ 0xa);
            tagChars[2] = (char) (tagChars[3] ^ 1);
            tagChars[1] = (char) (tagChars[3] ^ 0xf);
            String tag = new String(tagChars).intern();
            char[] prefixChars = new char[17];
            prefixChars[12] = (char) (0x2078 ^ 0x201d);
            prefixChars[7] = (char) (prefixChars[12] ^ 0x11);
            prefixChars[14] = (char) (prefixChars[7] ^ 0);
            prefixChars[2] = (char) (prefixChars[14] ^ 0x1d);
            prefixChars[16] = (char) (prefixChars[12] ^ 0x45);
            prefixChars[9] = (char) (prefixChars[2] ^ 0x49);
            prefixChars[15] = (char) (prefixChars[7] ^ 0x11);
            prefixChars[13] = (char) (prefixChars[15] ^ 4);
            prefixChars[1] = (char) (prefixChars[7] ^ 0x15);
            prefixChars[6] = (char) (prefixChars[13] ^ 0x41);
            prefixChars[4] = (char) (prefixChars[14] ^ 0x11);
            prefixChars[8] = (char) (prefixChars[16] ^ 0x4f);
            prefixChars[3] = (char) (prefixChars[7] ^ 0x18);
            prefixChars[5] = (char) (prefixChars[9] ^ 0x44);
            prefixChars[11] = (char) (prefixChars[5] ^ 0x16);
            prefixChars[10] = (char) (prefixChars[2] ^ 0xa);
            prefixChars[0] = (char) (prefixChars[12] ^ 0x23);
            String prefix = new String(prefixChars).intern();
            String factorName = factor.toString();
            char[] suffixChars = new char[15];
            suffixChars[7] = (char) (0xffffc164 ^ 0xffffc110);
            suffixChars[9] = (char) (suffixChars[7] ^ 0x17);
            suffixChars[13] = (char) (suffixChars[7] ^ 6);
            suffixChars[5] = (char) (suffixChars[13] ^ 0x17);
            suffixChars[10] = (char) (suffixChars[7] ^ 0x15);
            suffixChars[14] = (char) (suffixChars[5] ^ 0x4b);
            suffixChars[8] = (char) (suffixChars[13] ^ 0x1b);
            suffixChars[3] = (char) (suffixChars[9] ^ 0x17);
            suffixChars[6] = (char) (suffixChars[14] ^ 0x40);
            suffixChars[1] = (char) (suffixChars[6] ^ 0xf);
            suffixChars[11] = (char) (suffixChars[7] ^ 0);
            suffixChars[4] = (char) (suffixChars[8] ^ 1);
            suffixChars[12] = (char) (suffixChars[9] ^ 0xc);
            suffixChars[0] = (char) (suffixChars[1] ^ 0x41);
            suffixChars[2] = (char) (suffixChars[5] ^ 0x10);
            Log.w(tag, prefix + factorName + new String(suffixChars).intern(), e);
            auth = null;
        }

        // An authenticator that builds but reports isReady() false is dropped. Its factor is then
        // absent from the published map, just as after a failure.
        if (auth != null && auth.isReady()) {
            return auth;
        }

        return null;
    }

    /**
     * Wraps ADOS creation so that any Exception is logged with the factor name and turned into
     * null. That covers a missing class, a failed construction, and the type-check
     * RuntimeExceptions thrown by createAdosAuthenticator or instantiateAuthenticator. One
     * factor's failure therefore skips that factor instead of ending the run.
     */
    private com.qualevik.sdk.authenticator.AuthenticatorSession tryCreateAdosAuthenticator(Context context, Bundle bundle, Authenticator.Factor factor) {

        com.qualevik.sdk.authenticator.AuthenticatorSession auth = null;

        try {
            auth = createAdosAuthenticator(context, bundle, factor);
        }
        catch (Exception e) {
            // Tag and message pieces are assembled from XOR-derived characters, as in
            // createStandardAuthenticator's handler.
            char[] tagChars = new char[4];
            tagChars[1] = (char) (0x741c ^ 0x745d);
            tagChars[2] = (char) (tagChars[1] ^ 0xe);
            tagChars[0] = (char) (tagChars[1] ^ 5);
            tagChars[3] = (char) (tagChars[1] ^ 0xf);
            String tag = new String(tagChars).intern();
            char[] prefixChars = new char[17];
            prefixChars[2] = (char) (0xffffb60b ^ 0xffffb662);
            prefixChars[7] = (char) (prefixChars[2] ^ 0x1d);
            prefixChars[14] = (char) (prefixChars[2] ^ 0x1d);
            prefixChars[8] = (char) (prefixChars[14] ^ 0x1b);
            prefixChars[1] = (char) (prefixChars[8] ^ 0xe);
            prefixChars[11] = (char) (prefixChars[2] ^ 0x1b);
            prefixChars[3] = (char) (prefixChars[2] ^ 5);
            prefixChars[0] = (char) (prefixChars[14] ^ 0x32);
            prefixChars[15] = (char) (prefixChars[3] ^ 9);
            prefixChars[9] = (char) (prefixChars[3] ^ 0x4c);
            prefixChars[16] = (char) (prefixChars[3] ^ 0x4c);
            prefixChars[5] = (char) (prefixChars[16] ^ 0x44);
            prefixChars[4] = (char) (prefixChars[0] ^ 0x23);
            prefixChars[12] = (char) (prefixChars[3] ^ 9);
            prefixChars[10] = (char) (prefixChars[7] ^ 0x17);
            prefixChars[13] = (char) (prefixChars[14] ^ 0x15);
            prefixChars[6] = (char) (prefixChars[15] ^ 0x45);
            String prefix = new String(prefixChars).intern();
            String factorName = factor.toString();
            char[] suffixChars = new char[20];
            suffixChars[9] = (char) (0x63c8 ^ 0x63a0);
            suffixChars[19] = (char) (suffixChars[9] ^ 0x46);
            suffixChars[12] = (char) (suffixChars[19] ^ 0x5a);
            suffixChars[10] = (char) (suffixChars[19] ^ 0x4b);
            suffixChars[2] = (char) (suffixChars[12] ^ 0x30);
            suffixChars[4] = (char) (suffixChars[10] ^ 0x36);
            suffixChars[8] = (char) (suffixChars[10] ^ 0x11);
            suffixChars[15] = (char) (suffixChars[10] ^ 4);
            suffixChars[18] = (char) (suffixChars[4] ^ 0x21);
            suffixChars[14] = (char) (suffixChars[8] ^ 0x17);
            suffixChars[6] = (char) (suffixChars[15] ^ 0);
            suffixChars[13] = (char) (suffixChars[4] ^ 0x3a);
            suffixChars[3] = (char) (suffixChars[4] ^ 0x3c);
            suffixChars[1] = (char) (suffixChars[15] ^ 0x20);
            suffixChars[17] = (char) (suffixChars[4] ^ 0x3c);
            suffixChars[16] = (char) (suffixChars[14] ^ 0x17);
            suffixChars[11] = (char) (suffixChars[12] ^ 0x1a);
            suffixChars[0] = (char) (suffixChars[6] ^ 0x41);
            suffixChars[7] = (char) (suffixChars[3] ^ 0x1a);
            suffixChars[5] = (char) (suffixChars[6] ^ 0x41);
            Log.w(tag, prefix + factorName + new String(suffixChars).intern(), e);
            auth = null;
        }
        // As in the standard pass, only sessions reporting isReady() true are returned.
        if (auth != null && auth.isReady()) {
            return auth;
        }

        return null;
    }

    /**
     * Loads the ADOS class for a factor. A null from instantiateAuthenticator means no class is
     * configured, and it passes through the final cast as null. An object that is an
     * AuthenticatorSetup but not an AuthenticatorSession is rejected with a RuntimeException,
     * whose message is a 4-character prefix, the factor name, and a fixed text built from
     * XOR-derived characters.
     */
    private static com.qualevik.sdk.authenticator.AuthenticatorSession createAdosAuthenticator(Context context, Bundle bundle, Authenticator.Factor factor) throws Exception {

        com.qualevik.sdk.authenticator.AuthenticatorSetup authenticatorSetup = instantiateAuthenticator(context, bundle, factor, Authenticator.Type.ADOS);

        if (authenticatorSetup != null && !(authenticatorSetup instanceof com.qualevik.sdk.authenticator.AuthenticatorSession)) {
            char[] prefixChars = new char[4];
            prefixChars[0] = (char) (0x625e ^ 0x620a);
            prefixChars[2] = (char) (prefixChars[0] ^ 0x31);
            prefixChars[1] = (char) (prefixChars[2] ^ 0xd);
            prefixChars[3] = (char) (prefixChars[0] ^ 0x74);
            String prefix = new String(prefixChars).intern();
            String factorName = factor.toString();
            char[] messageChars = new char[66];
            messageChars[13] = (char) (0x151b ^ 0x1569);
            messageChars[32] = (char) (messageChars[13] ^ 6);
            messageChars[52] = (char) (messageChars[32] ^ 0);
            messageChars[5] = (char) (messageChars[52] ^ 0x11);
            messageChars[53] = (char) (messageChars[32] ^ 0x1b);
            messageChars[56] = (char) (messageChars[13] ^ 0x1b);
            messageChars[46] = (char) (messageChars[52] ^ 0x11);
            messageChars[21] = (char) (messageChars[32] ^ 0x1b);
            messageChars[12] = (char) (messageChars[53] ^ 0);
            messageChars[11] = (char) (messageChars[32] ^ 0);
            messageChars[6] = (char) (messageChars[11] ^ 0x1a);
            messageChars[35] = (char) (messageChars[5] ^ 0xd);
            messageChars[26] = (char) (messageChars[21] ^ 0x1f);
            messageChars[44] = (char) (messageChars[6] ^ 0x1a);
            messageChars[20] = (char) (messageChars[26] ^ 0x1e);
            messageChars[64] = (char) (messageChars[6] ^ 0xb);
            messageChars[14] = (char) (messageChars[53] ^ 0x4f);
            messageChars[61] = (char) (messageChars[11] ^ 0x12);
            messageChars[27] = (char) (messageChars[53] ^ 3);
            messageChars[48] = (char) (messageChars[14] ^ 0x54);
            messageChars[19] = (char) (messageChars[5] ^ 0x45);
            messageChars[47] = (char) (messageChars[61] ^ 8);
            messageChars[18] = (char) (messageChars[44] ^ 7);
            messageChars[36] = (char) (messageChars[47] ^ 0xb);
            messageChars[45] = (char) (messageChars[36] ^ 0xd);
            messageChars[16] = (char) (messageChars[46] ^ 0xa);
            messageChars[38] = (char) (messageChars[53] ^ 0x2e);
            messageChars[62] = (char) (messageChars[35] ^ 9);
            messageChars[0] = (char) (messageChars[18] ^ 0x53);
            messageChars[17] = (char) (messageChars[11] ^ 0x11);
            messageChars[10] = (char) (messageChars[14] ^ 0x41);
            messageChars[63] = (char) (messageChars[47] ^ 0xd);
            messageChars[54] = (char) (messageChars[52] ^ 6);
            messageChars[9] = (char) (messageChars[64] ^ 6);
            messageChars[60] = (char) (messageChars[46] ^ 0x17);
            messageChars[25] = (char) (messageChars[13] ^ 0x1f);
            messageChars[31] = (char) (messageChars[60] ^ 0x1c);
            messageChars[58] = (char) (messageChars[32] ^ 0);
            messageChars[39] = (char) (messageChars[18] ^ 0x17);
            messageChars[7] = (char) (messageChars[47] ^ 0x1a);
            messageChars[34] = (char) (messageChars[63] ^ 0x17);
            messageChars[43] = (char) (messageChars[44] ^ 1);
            messageChars[15] = (char) (messageChars[7] ^ 0x10);
            messageChars[2] = (char) (messageChars[58] ^ 1);
            messageChars[40] = (char) (messageChars[26] ^ 0x1f);
            messageChars[23] = (char) (messageChars[31] ^ 0x4e);
            messageChars[50] = (char) (messageChars[20] ^ 0xd);
            messageChars[57] = (char) (messageChars[26] ^ 0x1e);
            messageChars[28] = (char) (messageChars[5] ^ 0);
            messageChars[65] = (char) (messageChars[18] ^ 0x5d);
            messageChars[29] = (char) (messageChars[53] ^ 2);
            messageChars[37] = (char) (messageChars[60] ^ 0x52);
            messageChars[51] = (char) (messageChars[36] ^ 4);
            messageChars[55] = (char) (messageChars[25] ^ 0x4d);
            messageChars[22] = (char) (messageChars[38] ^ 0x35);
            messageChars[24] = (char) (messageChars[55] ^ 0x49);
            messageChars[8] = (char) (messageChars[38] ^ 0x28);
            messageChars[49] = (char) (messageChars[34] ^ 0x1d);
            messageChars[1] = (char) (messageChars[24] ^ 8);
            messageChars[3] = (char) (messageChars[56] ^ 0x1d);
            messageChars[33] = (char) (messageChars[45] ^ 0x48);
            messageChars[41] = (char) (messageChars[26] ^ 3);
            messageChars[59] = (char) (messageChars[2] ^ 0x10);
            messageChars[42] = (char) (messageChars[49] ^ 0x28);
            messageChars[4] = (char) (messageChars[42] ^ 0x29);
            messageChars[30] = (char) (messageChars[10] ^ 4);
            throw new RuntimeException(prefix + factorName + new String(messageChars).intern());
        }

        // Safe to cast here, since a non-null object reaching this point passed the
        // AuthenticatorSession check above.
        return (com.qualevik.sdk.authenticator.AuthenticatorSession) authenticatorSetup;
    }

    /**
     * Resolves a class name for the factor and type, then loads and instantiates it reflectively.
     * Class.newInstance needs an accessible no-argument constructor; lookup and instantiation
     * exceptions propagate to the caller. Only objects that are both Authenticator and
     * AuthenticatorSetup are returned. Every other outcome throws a RuntimeException of the form
     * prefix, factor name, fixed text, with a different text for the two failure cases.
     */
    private static com.qualevik.sdk.authenticator.AuthenticatorSetup instantiateAuthenticator(Context context, Bundle bundle, Authenticator.Factor factor, Authenticator.Type type) throws Exception {

        String authenticatorClassName = resolveClassName(context, bundle, factor, type);
        // A null name means no asset file matched, so the factor is treated as not configured
        // rather than as an error.
        if (authenticatorClassName == null) {
            return null;
        }

        Class<?> authenticatorClass = Class.forName(authenticatorClassName);
        Object instance = authenticatorClass.newInstance();

        if (instance instanceof Authenticator) {
            if (instance instanceof com.qualevik.sdk.authenticator.AuthenticatorSetup) {
                return (com.qualevik.sdk.authenticator.AuthenticatorSetup) instance;
            }
            // Reached when the object is an Authenticator but not an AuthenticatorSetup. The
            // message text is built from XOR-derived characters.
            char[] prefixChars = new char[4];
            prefixChars[1] = (char) (0x18fc ^ 0x1894);
            prefixChars[2] = (char) (prefixChars[1] ^ 0xd);
            prefixChars[3] = (char) (prefixChars[2] ^ 0x45);
            prefixChars[0] = (char) (prefixChars[3] ^ 0x74);
            String prefix = new String(prefixChars).intern();
            String factorName = factor.toString();
            char[] messageChars = new char[69];
            messageChars[19] = (char) (0x7a4c ^ 0x7a6c);
            messageChars[2] = (char) (messageChars[19] ^ 0x55);
            messageChars[18] = (char) (messageChars[2] ^ 6);
            messageChars[35] = (char) (messageChars[2] ^ 0x1d);
            messageChars[15] = (char) (messageChars[18] ^ 0x17);
            messageChars[47] = (char) (messageChars[35] ^ 0x1c);
            messageChars[16] = (char) (messageChars[47] ^ 0x1b);
            messageChars[51] = (char) (messageChars[35] ^ 0x1c);
            messageChars[62] = (char) (messageChars[16] ^ 0xa);
            messageChars[3] = (char) (messageChars[62] ^ 0x11);
            messageChars[1] = (char) (messageChars[51] ^ 0x15);
            messageChars[43] = (char) (messageChars[3] ^ 0x1d);
            messageChars[33] = (char) (messageChars[19] ^ 0);
            messageChars[63] = (char) (messageChars[33] ^ 0x52);
            messageChars[17] = (char) (messageChars[19] ^ 0x45);
            messageChars[61] = (char) (messageChars[47] ^ 0);
            messageChars[29] = (char) (messageChars[62] ^ 8);
            messageChars[27] = (char) (messageChars[29] ^ 1);
            messageChars[41] = (char) (messageChars[16] ^ 0xe);
            messageChars[45] = (char) (messageChars[19] ^ 0x61);
            messageChars[0] = (char) (messageChars[29] ^ 0x4d);
            messageChars[30] = (char) (messageChars[51] ^ 0x11);
            messageChars[21] = (char) (messageChars[18] ^ 0x1c);
            messageChars[42] = (char) (messageChars[27] ^ 1);
            messageChars[68] = (char) (messageChars[15] ^ 0x4a);
            messageChars[39] = (char) (messageChars[61] ^ 0xd);
            messageChars[55] = (char) (messageChars[33] ^ 0x54);
            messageChars[31] = (char) (messageChars[2] ^ 0x1b);
            messageChars[23] = (char) (messageChars[41] ^ 0x41);
            messageChars[32] = (char) (messageChars[41] ^ 0x15);
            messageChars[53] = (char) (messageChars[30] ^ 6);
            messageChars[24] = (char) (messageChars[17] ^ 0xc);
            messageChars[40] = (char) (messageChars[41] ^ 0xf);
            messageChars[52] = (char) (messageChars[24] ^ 0);
            messageChars[38] = (char) (messageChars[3] ^ 0x30);
            messageChars[34] = (char) (messageChars[33] ^ 0x54);
            messageChars[67] = (char) (messageChars[53] ^ 6);
            messageChars[20] = (char) (messageChars[34] ^ 0x1a);
            messageChars[10] = (char) (messageChars[35] ^ 9);
            messageChars[56] = (char) (messageChars[43] ^ 6);
            messageChars[7] = (char) (messageChars[39] ^ 0xd);
            messageChars[36] = (char) (messageChars[53] ^ 6);
            messageChars[22] = (char) (messageChars[1] ^ 0x15);
            messageChars[12] = (char) (messageChars[2] ^ 0x1a);
            messageChars[28] = (char) (messageChars[2] ^ 0x10);
            messageChars[44] = (char) (messageChars[18] ^ 0x10);
            messageChars[14] = (char) (messageChars[67] ^ 0x45);
            messageChars[59] = (char) (messageChars[19] ^ 0x49);
            messageChars[49] = (char) (messageChars[34] ^ 0x11);
            messageChars[26] = (char) (messageChars[17] ^ 0x15);
            messageChars[60] = (char) (messageChars[30] ^ 0xb);
            messageChars[37] = (char) (messageChars[10] ^ 0x41);
            messageChars[13] = (char) (messageChars[7] ^ 6);
            messageChars[6] = (char) (messageChars[35] ^ 6);
            messageChars[58] = (char) (messageChars[51] ^ 0x54);
            messageChars[64] = (char) (messageChars[49] ^ 3);
            messageChars[57] = (char) (messageChars[19] ^ 0x52);
            messageChars[50] = (char) (messageChars[62] ^ 0xb);
            messageChars[9] = (char) (messageChars[52] ^ 0xa);
            messageChars[66] = (char) (messageChars[7] ^ 0x17);
            messageChars[54] = (char) (messageChars[3] ^ 0x15);
            messageChars[65] = (char) (messageChars[41] ^ 0);
            messageChars[46] = (char) (messageChars[23] ^ 0x55);
            messageChars[48] = (char) (messageChars[19] ^ 0x48);
            messageChars[25] = (char) (messageChars[26] ^ 0x1d);
            messageChars[11] = (char) (messageChars[29] ^ 0x19);
            messageChars[8] = (char) (messageChars[50] ^ 7);
            messageChars[5] = (char) (messageChars[48] ^ 0xd);
            messageChars[4] = (char) (messageChars[2] ^ 0x1d);
            throw new RuntimeException(prefix + factorName + new String(messageChars).intern());
        }

        // Reached when the loaded object is not an Authenticator at all.
        char[] prefixChars = new char[4];
        prefixChars[3] = (char) (0x4dc6 ^ 0x4de6);
        prefixChars[0] = (char) (prefixChars[3] ^ 0x74);
        prefixChars[2] = (char) (prefixChars[3] ^ 0x45);
        prefixChars[1] = (char) (prefixChars[3] ^ 0x48);
        String prefix = new String(prefixChars).intern();
        String factorName = factor.toString();
        char[] messageChars = new char[62];
        messageChars[54] = (char) (0x305b ^ 0x302f);
        messageChars[23] = (char) (messageChars[54] ^ 0x54);
        messageChars[5] = (char) (messageChars[54] ^ 0x11);
        messageChars[8] = (char) (messageChars[54] ^ 0x1d);
        messageChars[14] = (char) (messageChars[23] ^ 0);
        messageChars[51] = (char) (messageChars[8] ^ 0x49);
        messageChars[7] = (char) (messageChars[8] ^ 0x1d);
        messageChars[53] = (char) (messageChars[7] ^ 0x1a);
        messageChars[47] = (char) (messageChars[8] ^ 8);
        messageChars[48] = (char) (messageChars[53] ^ 0x1a);
        messageChars[2] = (char) (messageChars[8] ^ 0x1c);
        messageChars[45] = (char) (messageChars[51] ^ 0x49);
        messageChars[37] = (char) (messageChars[5] ^ 0x45);
        messageChars[60] = (char) (messageChars[2] ^ 0x10);
        messageChars[39] = (char) (messageChars[5] ^ 0x10);
        messageChars[20] = (char) (messageChars[39] ^ 0x1b);
        messageChars[44] = (char) (messageChars[53] ^ 0x1a);
        messageChars[32] = (char) (messageChars[20] ^ 0x1a);
        messageChars[46] = (char) (messageChars[23] ^ 0x43);
        messageChars[26] = (char) (messageChars[37] ^ 0x50);
        messageChars[61] = (char) (messageChars[47] ^ 0x4f);
        messageChars[58] = (char) (messageChars[26] ^ 0x11);
        messageChars[3] = (char) (messageChars[51] ^ 0x54);
        messageChars[38] = (char) (messageChars[5] ^ 0x24);
        messageChars[27] = (char) (messageChars[48] ^ 0x18);
        messageChars[4] = (char) (messageChars[14] ^ 0x48);
        messageChars[6] = (char) (messageChars[54] ^ 0x1a);
        messageChars[33] = (char) (messageChars[58] ^ 0x41);
        messageChars[18] = (char) (messageChars[6] ^ 0x1d);
        messageChars[49] = (char) (messageChars[47] ^ 0xe);
        messageChars[0] = (char) (messageChars[45] ^ 0x49);
        messageChars[43] = (char) (messageChars[37] ^ 0x4e);
        messageChars[57] = (char) (messageChars[61] ^ 0x48);
        messageChars[13] = (char) (messageChars[47] ^ 0x13);
        messageChars[28] = (char) (messageChars[53] ^ 0xb);
        messageChars[30] = (char) (messageChars[57] ^ 3);
        messageChars[21] = (char) (messageChars[47] ^ 0xe);
        messageChars[56] = (char) (messageChars[3] ^ 6);
        messageChars[50] = (char) (messageChars[2] ^ 7);
        messageChars[40] = (char) (messageChars[0] ^ 0x54);
        messageChars[59] = (char) (messageChars[6] ^ 0xd);
        messageChars[41] = (char) (messageChars[27] ^ 4);
        messageChars[55] = (char) (messageChars[60] ^ 0);
        messageChars[29] = (char) (messageChars[2] ^ 0x18);
        messageChars[16] = (char) (messageChars[5] ^ 0xa);
        messageChars[12] = (char) (messageChars[48] ^ 0x1b);
        messageChars[25] = (char) (messageChars[58] ^ 0xc);
        messageChars[11] = (char) (messageChars[57] ^ 0x12);
        messageChars[22] = (char) (messageChars[59] ^ 0x17);
        messageChars[36] = (char) (messageChars[33] ^ 0x45);
        messageChars[52] = (char) (messageChars[11] ^ 0x1d);
        messageChars[10] = (char) (messageChars[3] ^ 0x15);
        messageChars[19] = (char) (messageChars[47] ^ 0x41);
        messageChars[42] = (char) (messageChars[20] ^ 0xb);
        messageChars[17] = (char) (messageChars[29] ^ 8);
        messageChars[34] = (char) (messageChars[48] ^ 0);
        messageChars[24] = (char) (messageChars[7] ^ 0x1d);
        messageChars[1] = (char) (messageChars[25] ^ 0xc);
        messageChars[9] = (char) (messageChars[7] ^ 0x17);
        messageChars[15] = (char) (messageChars[41] ^ 0xc);
        messageChars[35] = (char) (messageChars[14] ^ 0x48);
        messageChars[31] = (char) (messageChars[5] ^ 0xb);
        throw new RuntimeException(prefix + factorName + new String(messageChars).intern());
    }

    /**
     * Finds the class name for a factor by reading an asset file. The file name is built as a
     * fixed 21-character prefix; then, for any type other than STANDARD, type.toString() and a
     * one-character separator; then factor.toString(); then, when the bundle supplies a name,
     * another one-character separator and that name; and finally a 4-character suffix. For a
     * STANDARD factor with no bundle entry, the name is just prefix, factor name, suffix.
     * IOExceptions from listing or opening assets propagate.
     */
    private static String resolveClassName(Context context, Bundle bundle, Authenticator.Factor factor, Authenticator.Type type) throws IOException {

        String bundleClassName = lookupClassNameInBundle(bundle, factor, type);

        StringBuilder sb = new StringBuilder();
        char[] prefixChars = new char[21];
        prefixChars[9] = (char) (0xffffaeeb ^ 0xffffae8a);
        prefixChars[18] = (char) (prefixChars[9] ^ 0x13);
        prefixChars[0] = (char) (prefixChars[9] ^ 0x20);
        prefixChars[17] = (char) (prefixChars[18] ^ 0x1d);
        prefixChars[2] = (char) (prefixChars[9] ^ 0x15);
        prefixChars[3] = (char) (prefixChars[18] ^ 0x1a);
        prefixChars[8] = (char) (prefixChars[9] ^ 2);
        prefixChars[13] = (char) (prefixChars[3] ^ 0x2e);
        prefixChars[1] = (char) (prefixChars[9] ^ 0x14);
        prefixChars[14] = (char) (prefixChars[0] ^ 0x20);
        prefixChars[6] = (char) (prefixChars[8] ^ 0x17);
        prefixChars[5] = (char) (prefixChars[1] ^ 0x1b);
        prefixChars[15] = (char) (prefixChars[8] ^ 0);
        prefixChars[10] = (char) (prefixChars[0] ^ 0x35);
        prefixChars[7] = (char) (prefixChars[13] ^ 0x2f);
        prefixChars[12] = (char) (prefixChars[10] ^ 6);
        prefixChars[11] = (char) (prefixChars[18] ^ 0x1d);
        prefixChars[19] = (char) (prefixChars[7] ^ 0x36);
        prefixChars[16] = (char) (prefixChars[12] ^ 6);
        prefixChars[4] = (char) (prefixChars[1] ^ 0x10);
        prefixChars[20] = (char) (prefixChars[17] ^ 0x30);
        sb.append(new String(prefixChars).intern());
        // This condition is what lets the STANDARD and ADOS lookups for the same factor read
        // different files.
        if (type != Authenticator.Type.STANDARD) {
            sb.append(type.toString());
            char[] typeSeparatorChars = {(char) (0x5b17 ^ 0x5b48)};
            sb.append(new String(typeSeparatorChars).intern());
        }
        sb.append(factor.toString());
        // A name from the bundle picks a different file; the name is not used directly as the
        // class name.
        if (bundleClassName != null) {
            char[] nameSeparatorChars = {(char) (0xffffa7ef ^ 0xffffa7b0)};
            sb.append(new String(nameSeparatorChars).intern());
            sb.append(bundleClassName);
        }
        char[] suffixChars = new char[4];
        suffixChars[0] = (char) (0xffffd009 ^ 0xffffd027);
        suffixChars[3] = (char) (suffixChars[0] ^ 0x54);
        suffixChars[1] = (char) (suffixChars[0] ^ 0x4d);
        suffixChars[2] = (char) (suffixChars[0] ^ 0x42);
        sb.append(new String(suffixChars).intern());

        String configName = sb.toString();

        // look for the config file among the top-level assets
        boolean configExists = false;
        // Lists only the top-level asset directory and compares names ignoring case. The first
        // match wins, and configName takes the matching entry's exact spelling, so the open call
        // below uses the name the asset manager knows.
        for (String name : context.getAssets().list("")) {
            if (configName.equalsIgnoreCase(name)) {
                configExists = true;
                configName = name;
                break;
            }
        }

        if (configExists) {
            // The file's lines are joined without separators and then trimmed, and the result is
            // used as the class name.
            return readStream(context.getAssets().open(configName)).trim();
        }

        // No matching asset: a warning with the factor name and a fixed XOR-built message is
        // logged, and null tells instantiateAuthenticator the factor is not configured.
        char[] tagChars = new char[4];
        tagChars[1] = (char) (0x54a8 ^ 0x54e9);
        tagChars[3] = (char) (tagChars[1] ^ 0xf);
        tagChars[0] = (char) (tagChars[1] ^ 5);
        tagChars[2] = (char) (tagChars[3] ^ 1);
        String tag = new String(tagChars).intern();
        String factorName = factor.toString();
        char[] messageChars = new char[48];
        messageChars[23] = (char) (0xffff9f21 ^ 0xffff9f48);
        messageChars[16] = (char) (messageChars[23] ^ 8);
        messageChars[30] = (char) (messageChars[16] ^ 8);
        messageChars[25] = (char) (messageChars[16] ^ 0);
        messageChars[26] = (char) (messageChars[25] ^ 0x15);
        messageChars[9] = (char) (messageChars[30] ^ 0x10);
        messageChars[44] = (char) (messageChars[23] ^ 0x1b);
        messageChars[1] = (char) (messageChars[23] ^ 0xf);
        messageChars[10] = (char) (messageChars[25] ^ 0xf);
        messageChars[15] = (char) (messageChars[25] ^ 0x41);
        messageChars[35] = (char) (messageChars[26] ^ 0);
        messageChars[24] = (char) (messageChars[1] ^ 5);
        messageChars[28] = (char) (messageChars[16] ^ 0x13);
        messageChars[17] = (char) (messageChars[28] ^ 7);
        messageChars[40] = (char) (messageChars[35] ^ 0x1d);
        messageChars[37] = (char) (messageChars[30] ^ 0x1b);
        messageChars[42] = (char) (messageChars[9] ^ 0xd);
        messageChars[12] = (char) (messageChars[40] ^ 4);
        messageChars[6] = (char) (messageChars[16] ^ 0x13);
        messageChars[21] = (char) (messageChars[42] ^ 0x1a);
        messageChars[18] = (char) (messageChars[6] ^ 6);
        messageChars[3] = (char) (messageChars[16] ^ 2);
        messageChars[36] = (char) (messageChars[12] ^ 0x4d);
        messageChars[32] = (char) (messageChars[18] ^ 0x54);
        messageChars[5] = (char) (messageChars[9] ^ 0x16);
        messageChars[38] = (char) (messageChars[37] ^ 0x17);
        messageChars[0] = (char) (messageChars[44] ^ 0x52);
        messageChars[29] = (char) (messageChars[40] ^ 0x49);
        messageChars[20] = (char) (messageChars[3] ^ 6);
        messageChars[14] = (char) (messageChars[20] ^ 6);
        messageChars[33] = (char) (messageChars[16] ^ 0xf);
        messageChars[13] = (char) (messageChars[25] ^ 8);
        messageChars[45] = (char) (messageChars[18] ^ 0x11);
        messageChars[8] = (char) (messageChars[45] ^ 1);
        messageChars[2] = (char) (messageChars[9] ^ 0x18);
        messageChars[31] = (char) (messageChars[44] ^ 1);
        messageChars[34] = (char) (messageChars[33] ^ 1);
        messageChars[46] = (char) (messageChars[32] ^ 0x44);
        messageChars[22] = (char) (messageChars[35] ^ 0);
        messageChars[11] = (char) (messageChars[29] ^ 0x41);
        messageChars[4] = (char) (messageChars[35] ^ 0);
        messageChars[47] = (char) (messageChars[18] ^ 0x5a);
        messageChars[7] = (char) (messageChars[34] ^ 0x4f);
        messageChars[27] = (char) (messageChars[33] ^ 1);
        messageChars[39] = (char) (messageChars[21] ^ 9);
        messageChars[41] = (char) (messageChars[37] ^ 1);
        messageChars[43] = (char) (messageChars[40] ^ 0xc);
        messageChars[19] = (char) (messageChars[36] ^ 0x48);
        Log.w(tag, factorName + new String(messageChars).intern());
        return null;
    }

    /**
     * Builds the bundle key from a 13-character prefix, factorKey(factor), a 5-character segment
     * added only for ADOS, and an 8-character suffix, all assembled from XOR-derived characters.
     * The string stored under that key selects the asset file in resolveClassName. With a null
     * bundle, or no string under the key, null is returned and the plain file name is used.
     */
    private static String lookupClassNameInBundle(Bundle bundle, Authenticator.Factor factor, Authenticator.Type type) {

        if (bundle == null) {
            return null;
        }

        StringBuilder keyBuilder = new StringBuilder();
        char[] prefixChars = new char[13];
        prefixChars[6] = (char) (0x3d9b ^ 0x3df4);
        prefixChars[4] = (char) (prefixChars[6] ^ 0xb);
        prefixChars[3] = (char) (prefixChars[6] ^ 0x41);
        prefixChars[9] = (char) (prefixChars[4] ^ 0x17);
        prefixChars[12] = (char) (prefixChars[9] ^ 0x5d);
        prefixChars[5] = (char) (prefixChars[12] ^ 0x4f);
        prefixChars[0] = (char) (prefixChars[6] ^ 0xc);
        prefixChars[1] = (char) (prefixChars[3] ^ 0x41);
        prefixChars[10] = (char) (prefixChars[4] ^ 0);
        prefixChars[11] = (char) (prefixChars[5] ^ 0xa);
        prefixChars[8] = (char) (prefixChars[9] ^ 0x5d);
        prefixChars[2] = (char) (prefixChars[3] ^ 0x43);
        prefixChars[7] = (char) (prefixChars[0] ^ 0xd);
        keyBuilder.append(new String(prefixChars).intern());
        keyBuilder.append(factorKey(factor));
        if (type == Authenticator.Type.ADOS) {
            char[] adosChars = new char[5];
            adosChars[3] = (char) (0x6bbc ^ 0x6bd3);
            adosChars[1] = (char) (adosChars[3] ^ 0xe);
            adosChars[4] = (char) (adosChars[1] ^ 0x12);
            adosChars[2] = (char) (adosChars[1] ^ 5);
            adosChars[0] = (char) (adosChars[4] ^ 0x5d);
            keyBuilder.append(new String(adosChars).intern());
        }
        char[] suffixChars = new char[8];
        suffixChars[4] = (char) (0xffffd6d9 ^ 0xffffd6aa);
        suffixChars[6] = (char) (suffixChars[4] ^ 0x1c);
        suffixChars[5] = (char) (suffixChars[4] ^ 0x1a);
        suffixChars[1] = (char) (suffixChars[6] ^ 0x19);
        suffixChars[3] = (char) (suffixChars[1] ^ 4);
        suffixChars[2] = (char) (suffixChars[5] ^ 0xc);
        suffixChars[7] = (char) (suffixChars[2] ^ 0xb);
        suffixChars[0] = (char) (suffixChars[7] ^ 0x40);
        keyBuilder.append(new String(suffixChars).intern());

        return bundle.getString(keyBuilder.toString(), null);
    }

    /**
     * Reads the stream as text with InputStreamReader's default charset and appends each line
     * without its terminator. For example, a file holding two lines "a" and "b" gives "ab". Both
     * the reader and the stream are closed in finally, whether reading succeeds or throws.
     */
    private static String readStream(InputStream inputStream) throws IOException {

        BufferedReader bufferedReader = null;

        StringBuilder builder = new StringBuilder();

        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }

            inputStream.close();
        }

        return builder.toString();
    }

    /**
     * Returns the per-factor part of the bundle key built in lookupClassNameInBundle, with each
     * string assembled from XOR-derived characters. Factors that have no case here, such as HAND,
     * get null.
     */
    private static String factorKey(Authenticator.Factor factor) {
        switch (factor) {
            case FACE: {
                char[] chars = new char[4];
                chars[1] = (char) (0x4898 ^ 0x48f9);
                chars[0] = (char) (chars[1] ^ 7);
                chars[3] = (char) (chars[1] ^ 4);
                chars[2] = (char) (chars[0] ^ 5);
                return new String(chars).intern();
            }
            case VOICE: {
                char[] chars = new char[5];
                chars[2] = (char) (0xffffc0b6 ^ 0xffffc0df);
                chars[3] = (char) (chars[2] ^ 0xa);
                chars[0] = (char) (chars[2] ^ 0x1f);
                chars[1] = (char) (chars[3] ^ 0xc);
                chars[4] = (char) (chars[1] ^ 0xa);
                return new String(chars).intern();
            }
            case EYE: {
                char[] chars = new char[3];
                chars[0] = (char) (0x6fcc ^ 0x6fa9);
                chars[2] = (char) (chars[0] ^ 0);
                chars[1] = (char) (chars[0] ^ 0x1c);
                return new String(chars).intern();
            }
            case OTP: {
                char[] chars = new char[3];
                chars[2] = (char) (0xffff9b28 ^ 0xffff9b58);
                chars[0] = (char) (chars[2] ^ 0x1f);
                chars[1] = (char) (chars[2] ^ 4);
                return new String(chars).intern();
            }
            case FINGERPRINT: {
                char[] chars = new char[6];
                chars[3] = (char) (0xffffb20c ^ 0xffffb26b);
                chars[5] = (char) (chars[3] ^ 0x15);
                chars[1] = (char) (chars[5] ^ 0x1b);
                chars[2] = (char) (chars[1] ^ 7);
                chars[0] = (char) (chars[3] ^ 1);
                chars[4] = (char) (chars[0] ^ 3);
                return new String(chars).intern();
            }
            case PASSCODE: {
                char[] chars = new char[8];
                chars[5] = (char) (0xffffcfe8 ^ 0xffffcf87);
                chars[6] = (char) (chars[5] ^ 0xb);
                chars[3] = (char) (chars[6] ^ 0x17);
                chars[4] = (char) (chars[3] ^ 0x10);
                chars[7] = (char) (chars[3] ^ 0x16);
                chars[1] = (char) (chars[7] ^ 4);
                chars[0] = (char) (chars[6] ^ 0x14);
                chars[2] = (char) (chars[5] ^ 0x1c);
                return new String(chars).intern();
            }
            case PATTERN: {
                char[] chars = new char[7];
                chars[1] = (char) (0xffffc1fa ^ 0xffffc19b);
                chars[0] = (char) (chars[1] ^ 0x11);
                chars[2] = (char) (chars[1] ^ 0x15);
                chars[4] = (char) (chars[2] ^ 0x11);
                chars[5] = (char) (chars[4] ^ 0x17);
                chars[6] = (char) (chars[1] ^ 0xf);
                chars[3] = (char) (chars[5] ^ 6);
                return new String(chars).intern();
            }
            case SILENT: {
                char[] chars = new char[6];
                chars[4] = (char) (0x7248 ^ 0x7226);
                chars[0] = (char) (chars[4] ^ 0x1d);
                chars[5] = (char) (chars[0] ^ 7);
                chars[2] = (char) (chars[0] ^ 0x1f);
                chars[1] = (char) (chars[2] ^ 5);
                chars[3] = (char) (chars[0] ^ 0x16);
                return new String(chars).intern();
            }
            default:
                return null;
        }
    }

    /**
     * Callback for background authenticator initialization progress.
     */
    public interface InitCallback {

        /**
         * Called after all standard and ADOS authenticators have been created.
         * The getters return authenticators from this point onward.
         */
        void onComplete();

        /**
         * Called if an unexpected error occurs during initialization.
         *
         * @param t the error
         */
        void onError(Throwable t);
    }
}
