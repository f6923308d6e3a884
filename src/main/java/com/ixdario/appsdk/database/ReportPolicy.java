package com.ixdario.appsdk.database;

import android.content.Context;

/**
 * Whether the SDK records timing and mode reports (off unless switched on).
 */
public class ReportPolicy {

    private static final String PREFS = "appsdk_report";
    private static final String KEY_ENABLED = "enabled";

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false);
    }

    public static boolean shouldReport(Context context) {
        return isEnabled(context);
    }
}
