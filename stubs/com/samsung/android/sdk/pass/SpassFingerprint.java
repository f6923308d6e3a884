// Stand-in for the Samsung Pass SDK's SpassFingerprint (not served by any registry), built on the
// platform FingerprintManager: enrolment check, identification with a listener, and the enrolled
// fingerprints' unique ids (none are exposed by the platform, so null).
package com.samsung.android.sdk.pass;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.SparseArray;

public class SpassFingerprint {
    public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
    public static final int STATUS_TIMEOUT_FAILED = 4;
    public static final int STATUS_SENSOR_FAILED = 7;
    public static final int STATUS_USER_CANCELLED = 8;
    public static final int STATUS_QUALITY_FAILED = 12;
    public static final int STATUS_AUTHENTIFICATION_FAILED = 16;

    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();
    }

    private final FingerprintManager manager;
    private CancellationSignal cancel;

    public SpassFingerprint(Context context) {
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean hasRegisteredFinger() {
        return manager != null && manager.hasEnrolledFingerprints();
    }

    public SparseArray getRegisteredFingerprintUniqueID() {
        // Always returns null in this stub; the Samsung Pass SDK returns a SparseArray holding the
        // unique ids of the enrolled fingerprints.
        return null;
    }

    public void startIdentify(final IdentifyListener listener) {
        if (manager == null) {
            throw new SpassInvalidStateException("No fingerprint sensor");
        }
        cancel = new CancellationSignal();
        listener.onReady();
        manager.authenticate(null, cancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                listener.onFinished(errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED ? STATUS_USER_CANCELLED
                        : errorCode == FingerprintManager.FINGERPRINT_ERROR_TIMEOUT ? STATUS_TIMEOUT_FAILED : STATUS_SENSOR_FAILED);
                listener.onCompleted();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                listener.onFinished(STATUS_AUTHENTIFICATION_SUCCESS);
                listener.onCompleted();
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onFinished(STATUS_AUTHENTIFICATION_FAILED);
                listener.onCompleted();
            }
        }, null);
        listener.onStarted();
    }

    public void startIdentifyWithDialog(Context context, IdentifyListener listener, boolean enablePassword) {
        // This stub ignores context and enablePassword and shows no dialog, unlike the Samsung
        // Pass SDK, which shows its own identify dialog.
        startIdentify(listener);
    }

    public void cancelIdentify() {
        if (cancel != null) {
            cancel.cancel();
            cancel = null;
        }
    }
}
