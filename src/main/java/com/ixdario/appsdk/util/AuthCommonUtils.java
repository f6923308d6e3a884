package com.ixdario.appsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the FIO key (the business id of a user's fingerprint key) per user.
 */
public class AuthCommonUtils {

    private static final String PREFS = "appsdk_fio_keys";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getFioKey(Context context, String username) {
        return prefs(context).getString(String.valueOf(username), null);
    }

    public static void setFioKey(Context context, String username, String fioKey) {
        prefs(context).edit().putString(String.valueOf(username), fioKey).apply();
    }

    public static void removeFioKey(Context context, String username) {
        prefs(context).edit().remove(String.valueOf(username)).apply();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
