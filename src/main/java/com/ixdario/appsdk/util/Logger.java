package com.ixdario.appsdk.util;

import android.util.Log;

/**
 * Log wrapper of the app SDK; logging can be switched off as a whole.
 */
public class Logger {

    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void wtf(String tag, String msg) {
        if (enabled) {
            Log.wtf(tag, String.valueOf(msg));
        }
    }
}
