/*
 * Static helpers that read typed values from a Bundle whose entries are stored as strings, and
 * fall back to a default when the Bundle or the entry is absent.
 */
package com.qualevik.sdk.authenticator.util;

import android.os.Bundle;

/**
 * Bundle utils.
 *
 */
public class BundleUtils {

    public static boolean getBoolean(Bundle params, String key, boolean defaultValue) {

        boolean value = defaultValue;

        if (params != null) {
            String valueString = params.getString(key);
            if (valueString != null) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other present
                // string, such as "yes" or "1", yields false rather than the default.
                value = Boolean.valueOf(valueString);
            }
        }
        return value;
    }

    public static int getInt(Bundle params, String key, int defaultValue) {

        int value = defaultValue;

        if (params != null) {
            String valueString = params.getString(key);
            if (valueString != null) {
                // A present but non-numeric string such as "12a" makes Integer.valueOf throw
                // NumberFormatException. The default is used only when the entry is missing.
                value = Integer.valueOf(valueString);
            }
        }
        return value;
    }

    public static String getString(Bundle params, String key, String defaultValue) {

        if (params == null) {
            return defaultValue;
        }

        // The default also applies when the key maps to null.
        return params.getString(key, defaultValue);
    }

}
