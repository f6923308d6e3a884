/*
 * Starts and cancels a platform fingerprint scan. The constructor gets a FingerprintManager only
 * on API 23 and above; otherwise the field stays null and startAuthentication does nothing.
 * startAuthentication returns quietly unless a runtime permission is granted, fingerprint hardware
 * is present and at least one fingerprint is enrolled. If all three hold, it stores a new
 * CancellationSignal in a field and starts the scan with the inner callback. cancelAuthentication
 * works through that shared signal, so it only has an effect after a started scan, and it clears
 * the field once cancelled.
 */
package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;

public class FingerprintAuthHelper {
    private Context context = null;
    /**
     * Stays null below API 23, which turns startAuthentication into a no-op on those devices.
     */
    private FingerprintManager fingerprintManager = null;
    /**
     * Set by startAuthentication and cleared by cancelAuthentication; null means there is no scan
     * to cancel.
     */
    private CancellationSignal cancellationSignal = null;

    public FingerprintAuthHelper(Context context) {
        this.context = context;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // MARSHMALLOW OR ABOVE
            fingerprintManager = this.context.getSystemService(FingerprintManager.class);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void startAuthentication() {
        if(fingerprintManager != null) {
            // The permission name passed to checkSelfPermission comes from decodeChars with a
            // fixed seed, so the same name is produced on every call.
            String permission = new String(decodeChars((0x6bb8dac7 ^ 0x66be104b) + 29)).intern();
            // A missing grant, missing hardware or no enrolled fingerprints all end the call
            // without any callback or return value, so callers cannot tell these cases apart.
            if (ActivityCompat.checkSelfPermission(context,
                    permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if(!fingerprintManager.isHardwareDetected()) {
                return;
            }
            if(!fingerprintManager.hasEnrolledFingerprints()) {
                return;
            }
            // Each start overwrites the field, so cancelAuthentication reaches only the most
            // recently started scan.
            cancellationSignal = new CancellationSignal();
            try {
                // A null CryptoObject means the scan is not tied to a key. A null Handler lets the
                // framework deliver callbacks on the main thread's looper.
                fingerprintManager.authenticate(null, cancellationSignal, 0 /* flags */, new FingerprintCallback(), null);
            } catch (Exception e) {
                // Any exception from authenticate is printed and swallowed; the signal stays
                // stored even though no scan may be running.
                e.printStackTrace();
            }
        }
    }

    public void cancelAuthentication() {
        if(cancellationSignal != null) {
            try {
                cancellationSignal.cancel();
                // The field is cleared only when cancel() returns normally, so a repeated call is
                // a no-op.
                cancellationSignal = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Builds the permission name from the given seed.
    private char[] decodeChars(int seed) {
        char[] chars = new char[34];
        // Only this entry uses the seed. Every later statement XORs an entry that is already
        // filled with a constant, so all 34 characters follow from it, and the assignments must
        // keep this order.
        chars[8] = (char) (0xffffcad9 ^ seed);
        chars[31] = (char) (chars[8] ^ 0x39);
        chars[32] = (char) (chars[31] ^ 7);
        chars[19] = (char) (chars[32] ^ 0x1b);
        chars[30] = (char) (chars[31] ^ 0x1b);
        chars[25] = (char) (chars[19] ^ 0x1b);
        chars[5] = (char) (chars[30] ^ 0x3b);
        chars[11] = (char) (chars[32] ^ 0x23);
        chars[23] = (char) (chars[30] ^ 0x14);
        chars[20] = (char) (chars[31] ^ 0x1a);
        chars[4] = (char) (chars[11] ^ 2);
        chars[16] = (char) (chars[20] ^ 0x3c);
        chars[24] = (char) (chars[25] ^ 7);
        chars[26] = (char) (chars[25] ^ 9);
        chars[2] = (char) (chars[25] ^ 0x2a);
        chars[10] = (char) (chars[2] ^ 0x16);
        chars[33] = (char) (chars[4] ^ 0x3b);
        chars[17] = (char) (chars[20] ^ 0x3d);
        chars[1] = (char) (chars[32] ^ 0x20);
        chars[22] = (char) (chars[11] ^ 0x32);
        chars[18] = (char) (chars[5] ^ 0x47);
        chars[29] = (char) (chars[22] ^ 0xf);
        chars[14] = (char) (chars[16] ^ 0x1c);
        chars[28] = (char) (chars[33] ^ 6);
        chars[13] = (char) (chars[16] ^ 0x1c);
        chars[6] = (char) (chars[11] ^ 9);
        chars[9] = (char) (chars[16] ^ 0xa);
        chars[12] = (char) (chars[29] ^ 0x39);
        chars[0] = (char) (chars[25] ^ 0x2f);
        chars[7] = (char) (chars[2] ^ 0x4a);
        chars[3] = (char) (chars[6] ^ 0x16);
        chars[15] = (char) (chars[23] ^ 0x2f);
        chars[21] = (char) (chars[10] ^ 0x37);
        chars[27] = (char) (chars[5] ^ 0x2c);
        return chars;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private class FingerprintCallback extends FingerprintManager.AuthenticationCallback {
        public FingerprintCallback() {
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            super.onAuthenticationHelp(helpCode, helpString);
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
        }
    }
}
