/*
 * Runs fingerprint authentication through the platform BiometricPrompt on Pie and later.
 * authenticate2 resets the per-session state, builds a prompt whose texts come from the bundle or
 * from string resources, and starts it on the main executor. PromptCallback then forwards the
 * results to the listener and counts failures against the inherited attempt limit. probeSignature
 * starts a throwaway prompt on a worker thread and cancels it after half a second. The
 * cancellationSignal field is shared by authenticate2, probeSignature and cancel, and whichever
 * ran last owns it.
 */
package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.qualevik.sdk.device.R;

import java.security.Signature;

public class FingerprintAuthenticator extends BiometricAuthenticator {

    /**
     * Replaced on each authenticate2 or probeSignature call and cleared by cancel().
     */
    private CancellationSignal cancellationSignal = null;
    /**
     * Counts failed matches in the current session; it is reset in authenticate2 and is also
     * reported when the negative button is pressed.
     */
    private int failedAttempts = 0;
    /**
     * Set on success so that any error the platform reports afterward is not forwarded.
     */
    private boolean authenticated = false;

    @TargetApi(Build.VERSION_CODES.P)
    public FingerprintAuthenticator(Context ctx) {
        super(ctx);
    }

    /**
     * Builds a fresh prompt each call. Title, subtitle and description are looked up under keys
     * built by XOR, with string resources as defaults.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public BiometricPrompt buildPrompt(Bundle bundle) {

        BiometricPrompt.Builder builder = new BiometricPrompt.Builder(getContext());

        // Each key array is filled by chained XOR from one seed slot, so every slot must be
        // assigned after the slot it reads.
        char[] descriptionKey = new char[11];
        descriptionKey[4] = (char) (0x1cd0 ^ 0x1ca2);
        descriptionKey[0] = (char) (descriptionKey[4] ^ 0x16);
        descriptionKey[5] = (char) (descriptionKey[0] ^ 0xd);
        descriptionKey[10] = (char) (descriptionKey[0] ^ 0xa);
        descriptionKey[6] = (char) (descriptionKey[10] ^ 0x1e);
        descriptionKey[2] = (char) (descriptionKey[5] ^ 0x1a);
        descriptionKey[8] = (char) (descriptionKey[10] ^ 7);
        descriptionKey[7] = (char) (descriptionKey[0] ^ 0x10);
        descriptionKey[3] = (char) (descriptionKey[8] ^ 0xa);
        descriptionKey[1] = (char) (descriptionKey[2] ^ 0x16);
        descriptionKey[9] = (char) (descriptionKey[2] ^ 0x1c);
        builder.setDescription(getStringOrDefault(bundle, new String(descriptionKey).intern(), R.string.fingerprint_description));
        char[] titleKey = new char[5];
        titleKey[1] = (char) (0x714a ^ 0x7123);
        titleKey[0] = (char) (titleKey[1] ^ 0x1d);
        titleKey[3] = (char) (titleKey[1] ^ 5);
        titleKey[2] = (char) (titleKey[3] ^ 0x18);
        titleKey[4] = (char) (titleKey[0] ^ 0x11);
        builder.setTitle(getStringOrDefault(bundle, new String(titleKey).intern(), R.string.fingerprint_title));
        char[] subtitleKey = new char[8];
        subtitleKey[6] = (char) (0x440c ^ 0x4460);
        subtitleKey[3] = (char) (subtitleKey[6] ^ 0x18);
        subtitleKey[2] = (char) (subtitleKey[3] ^ 0x16);
        subtitleKey[5] = (char) (subtitleKey[2] ^ 0x16);
        subtitleKey[1] = (char) (subtitleKey[2] ^ 0x17);
        subtitleKey[7] = (char) (subtitleKey[1] ^ 0x10);
        subtitleKey[4] = (char) (subtitleKey[1] ^ 0x1c);
        subtitleKey[0] = (char) (subtitleKey[1] ^ 6);
        builder.setSubtitle(getStringOrDefault(bundle, new String(subtitleKey).intern(), R.string.fingerprint_subtitle));

        // The cancel button reports the current failure count first and then a
        // BIOMETRIC_ERROR_CANCELED error, both on the main executor.
        builder.setNegativeButton(getContext().getString(R.string.cancel), getContext().getMainExecutor(), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                getListener().onFailedAttempts(failedAttempts);
                getListener().onError(BiometricPrompt.BIOMETRIC_ERROR_CANCELED, getContext().getResources().getString(R.string.error_cancel));
            }
        });

        return builder.build();
    }

    /**
     * With no bundle, or with a bundle that lacks the key, the default resource string is used. A
     * key that is present is returned as stored, even when it maps to null.
     */
    private String getStringOrDefault(Bundle bundle, String key, int defaultValue) {
        return bundle != null ? bundle.getString(key, getContext().getString(defaultValue)) : getContext().getString(defaultValue);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.P)
    public boolean isAvailable() throws SecurityException {

        // Availability needs two checks: the BiometricPrompt class must load, and the package
        // manager must report a system feature whose name is built below.
        PackageManager pkgMgr = getContext().getPackageManager();

        if (isBiometricPromptPresent()) {
            char[] cs = featureNameChars(1657868890 - 1415821780 - 109);
            if (pkgMgr.hasSystemFeature(new String(cs).intern())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Detects the class by loading it by name. Only ClassNotFoundException is caught, so other
     * linkage errors propagate.
     */
    private boolean isBiometricPromptPresent() {

        try {
            char[] cs = classNameChars((0x61be9158 ^ 0x2090be2e) + 108);
            Class.forName(new String(cs).intern());
        } catch (ClassNotFoundException e) {
            return false;
        }

        return true;
    }

    /**
     * Each call starts a new session: the failure count, the success flag and the cancellation
     * signal are all reset before the prompt is shown.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.P)
    public void authenticate2(Signature signature, Bundle bundle) throws SecurityException {

        failedAttempts = 0;
        cancellationSignal = new CancellationSignal();
        authenticated = false;

        BiometricPrompt.CryptoObject crypto = null;

        if(signature != null) {
            crypto = new BiometricPrompt.CryptoObject(signature);
        }

        BiometricPrompt prompt = buildPrompt(bundle);

        // Callbacks run on the main executor, so the PromptCallback updates to failedAttempts and
        // authenticated happen on the main thread.
        prompt.authenticate(crypto, cancellationSignal, getContext().getMainExecutor(), new PromptCallback());
    }

    /**
     * Shows a prompt with default texts and a callback that ignores all events, then cancels it
     * about 500 ms later. The caller blocks until authenticate() has returned or thrown, and may
     * get InterruptedException from the wait or the sleep.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.P)
    public void probeSignature(Signature signature) throws Exception {

        final BiometricPrompt.CryptoObject crypto = signature != null ? new BiometricPrompt.CryptoObject(signature) : null;

        // Replaces the field, so a cancel() during the probe targets this prompt instead of an
        // earlier authenticate2 session.
        this.cancellationSignal = new CancellationSignal();

        final Object lock = new Object();
        // Single-element arrays let the anonymous Runnable write results that the calling thread
        // then reads under the same lock.
        final boolean[] started = new boolean[1];
        final RuntimeException[] failure = new RuntimeException[1];

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                buildPrompt(null).authenticate(crypto,
                        cancellationSignal,
                        getContext().getMainExecutor(),
                        new NoOpPromptCallback()
                );
                } catch (RuntimeException e) {
                    failure[0] = e;
                } finally {
                // Done in finally so the waiting caller is woken whether authenticate() returned
                // or threw.
                synchronized(lock) {
                    started[0] = true;
                    lock.notifyAll();
                }
                }
            }
        }).start();

        // Woken by the worker after authenticate() has been called or has thrown.
        synchronized(lock) {
            // The loop tolerates a notify that arrives before wait() begins, since started is
            // already true then, and it also tolerates spurious wakeups.
            while (!started[0]) {
                lock.wait();
            }
        }
        // A RuntimeException from authenticate() on the worker is rethrown on the calling thread.
        if (failure[0] != null) {
            throw failure[0];
        }

        Thread.sleep(500L);

        cancellationSignal.cancel();
    }

    @Override
    public void cancel() {

        // The null check and reset make a repeated cancel() a no-op.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Builds the 43-char class name for the presence check by chained XOR from the seed in cs[1].
     */
    private char[] classNameChars(int seed) {
        char[] cs = new char[43];
        cs[1] = (char) (0x2f8c ^ seed);
        cs[23] = (char) (cs[1] ^ 0x1c);
        cs[3] = (char) (cs[1] ^ 0x1c);
        cs[28] = (char) (cs[3] ^ 0x30);
        cs[29] = (char) (cs[1] ^ 7);
        cs[42] = (char) (cs[28] ^ 0x36);
        cs[32] = (char) (cs[28] ^ 0x27);
        cs[35] = (char) (cs[1] ^ 7);
        cs[5] = (char) (cs[1] ^ 7);
        cs[4] = (char) (cs[35] ^ 6);
        cs[6] = (char) (cs[3] ^ 0x16);
        cs[36] = (char) (cs[3] ^ 0x11);
        cs[25] = (char) (cs[29] ^ 0xa);
        cs[22] = (char) (cs[5] ^ 0x1d);
        cs[13] = (char) (cs[29] ^ 8);
        cs[34] = (char) (cs[28] ^ 0x30);
        cs[10] = (char) (cs[35] ^ 0x1b);
        cs[14] = (char) (cs[22] ^ 6);
        cs[17] = (char) (cs[22] ^ 0x16);
        cs[38] = (char) (cs[22] ^ 6);
        cs[31] = (char) (cs[13] ^ 0xc);
        cs[37] = (char) (cs[13] ^ 0x31);
        cs[11] = (char) (cs[1] ^ 0xa);
        cs[18] = (char) (cs[34] ^ 0x1b);
        cs[26] = (char) (cs[35] ^ 0x1a);
        cs[41] = (char) (cs[11] ^ 0x14);
        cs[33] = (char) (cs[41] ^ 4);
        cs[12] = (char) (cs[14] ^ 5);
        cs[20] = (char) (cs[25] ^ 0xe);
        cs[0] = (char) (cs[32] ^ 4);
        cs[16] = (char) (cs[20] ^ 0x43);
        cs[39] = (char) (cs[33] ^ 0x1b);
        cs[24] = (char) (cs[32] ^ 0xc);
        cs[9] = (char) (cs[1] ^ 0xf);
        cs[7] = (char) (cs[28] ^ 0x6c);
        cs[30] = (char) (cs[28] ^ 0x2d);
        cs[2] = (char) (cs[9] ^ 5);
        cs[27] = (char) (cs[32] ^ 0x4b);
        cs[40] = (char) (cs[23] ^ 0x1f);
        cs[15] = (char) (cs[24] ^ 0xc);
        cs[19] = (char) (cs[35] ^ 6);
        cs[21] = (char) (cs[33] ^ 0x11);
        cs[8] = (char) (cs[38] ^ 0x1a);
        return cs;
    }

    /**
     * Builds the 28-char system feature name by chained XOR from the seed in cs[9].
     */
    private char[] featureNameChars(int seed) {
        char[] cs = new char[28];
        cs[9] = (char) (0x5878 ^ seed);
        cs[17] = (char) (cs[9] ^ 7);
        cs[0] = (char) (cs[9] ^ 0);
        cs[20] = (char) (cs[17] ^ 1);
        cs[4] = (char) (cs[9] ^ 0xe);
        cs[12] = (char) (cs[0] ^ 0x16);
        cs[8] = (char) (cs[4] ^ 7);
        cs[5] = (char) (cs[20] ^ 0xe);
        cs[27] = (char) (cs[17] ^ 0x12);
        cs[25] = (char) (cs[9] ^ 8);
        cs[15] = (char) (cs[5] ^ 0xc);
        cs[11] = (char) (cs[25] ^ 0xd);
        cs[1] = (char) (cs[11] ^ 0xa);
        cs[2] = (char) (cs[25] ^ 0xd);
        cs[24] = (char) (cs[8] ^ 0x1a);
        cs[18] = (char) (cs[11] ^ 0xd);
        cs[3] = (char) (cs[20] ^ 0x15);
        cs[23] = (char) (cs[0] ^ 0x11);
        cs[19] = (char) (cs[4] ^ 1);
        cs[13] = (char) (cs[9] ^ 0);
        cs[10] = (char) (cs[11] ^ 0x16);
        cs[26] = (char) (cs[0] ^ 0xf);
        cs[16] = (char) (cs[15] ^ 0x4b);
        cs[7] = (char) (cs[18] ^ 0x47);
        cs[21] = (char) (cs[24] ^ 0x17);
        cs[6] = (char) (cs[16] ^ 0x4a);
        cs[22] = (char) (cs[24] ^ 0);
        cs[14] = (char) (cs[25] ^ 0x1b);
        return cs;
    }

    @TargetApi(Build.VERSION_CODES.P)
    private class NoOpPromptCallback extends BiometricPrompt.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {

        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {

        }

        @Override
        public void onAuthenticationFailed() {

        }
    }

    /**
     * Forwards platform events to the listener when one is set. It shares failedAttempts and
     * authenticated with the enclosing instance.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private class PromptCallback extends BiometricPrompt.AuthenticationCallback {

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // ignore errors reported after a successful authentication
            if(authenticated) return;
            // report error 11 under the code 1001
            if(errorCode == 11) errorCode = 1001;
            if (getListener() != null) getListener().onError(errorCode, errString);
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            if (getListener() != null) getListener().onHelp(helpCode, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            authenticated = true;
            if (getListener() != null) getListener().onSucceeded();
        }

        @Override
        public void onAuthenticationFailed() {
            // Example with maxAttempts 3: the third failure reports onFailedAttempts(3) and then a
            // lockout error. The prompt is not cancelled here, so a fourth failure reports both
            // again.
            failedAttempts += 1;
            if (getListener() != null) {
                getListener().onFailedAttempts(failedAttempts);
                if (getMaxAttempts() != 0 && failedAttempts >= getMaxAttempts()) {
                    getListener().onError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, getContext().getResources().getString(R.string.error_lockout));
                }
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.P)
    public boolean isCryptoSupported() throws SecurityException {
        // Always true, because authenticate2 wraps the signature in a
        // BiometricPrompt.CryptoObject.
        return true;
    }

    @Override
    public String getTypeName() {
        // The six chars are derived by XOR from cs[3] and interned.
        char[] cs = new char[6];
        cs[3] = (char) (0xffff9502 ^ 0xffff9565);
        cs[0] = (char) (cs[3] ^ 0);
        cs[2] = (char) (cs[3] ^ 8);
        cs[4] = (char) (cs[2] ^ 3);
        cs[5] = (char) (cs[3] ^ 2);
        cs[1] = (char) (cs[0] ^ 8);
        return new String(cs).intern();
    }
}
