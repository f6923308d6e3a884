package com.ixdario.appsdk.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Fingerprint support checks.
 */
public class FpUtil {

    /**
     * Whether the device can authenticate with a fingerprint now (sensor and enrolled prints).
     */
    public static boolean checkSupport(Context context) {
        return FingerprintUtil.findHasEnrolledFingerprints(context) == 1;
    }

    /**
     * Value of a static field, read by reflection; null when the class or field is absent.
     */
    public static Object getReflectionValue(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            Logger.e("FpUtil", "getReflectionValue: " + e);
            return null;
        }
    }
}
