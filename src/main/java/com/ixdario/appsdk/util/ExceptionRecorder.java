package com.ixdario.appsdk.util;

import android.content.Context;

/**
 * Remembers that binding the FIDO client service failed, so later requests go by intent.
 */
public class ExceptionRecorder {

    private static final String PREFS = "appsdk_exceptions";
    private static final String KEY_SERVICE = "service_exception";

    public static void recordServiceException(Context context, boolean happened) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SERVICE, happened).apply();
    }

    public static boolean isServiceExceptionHappened(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SERVICE, false);
    }
}
