package com.qualevik.sdk.authenticator.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Authenticator state kept in the default shared preferences (the store SecureStorageFactory uses):
 * cached flags, the device id and alias index, and failed-attempt counts.
 */
public class MessageHelper {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /**
     * Returns 0 when nothing is stored under the key.
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setAttempts(Context context, String key, int attempts) {
        prefs(context).edit().putInt(key, attempts).commit();
    }

    /**
     * Removes one stored entry; an absent key is ignored.
     */
    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }
}
