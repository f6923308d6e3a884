package com.ixdario.appsdk.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * Fingerprint state of the device.
 */
public class FingerprintUtil {

    /**
     * 1 when fingerprints are enrolled, 0 when the sensor has none, -1 when there is no usable
     * sensor.
     */
    public static int findHasEnrolledFingerprints(Context context) {
        if (Build.VERSION.SDK_INT < 23) {
            return -1;
        }
        try {
            FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (manager == null || !manager.isHardwareDetected()) {
                return -1;
            }
            return manager.hasEnrolledFingerprints() ? 1 : 0;
        } catch (SecurityException e) {
            return -1;
        }
    }
}
