package com.ixdario.appsdk.database;

import android.content.Context;

import com.ixdario.appsdk.recorder.api.Record;
import com.ixdario.appsdk.util.Logger;

/**
 * Records what went wrong in an SDK operation (operation, kind, message, detail, device id).
 */
public class ErrorRecorder {

    private static final String TAG = "ErrorRecorder";

    public static void record(Context context, Record.OPERATION operation, Record.ExcType type, String message, String detail, String id) {
        Logger.e(TAG, operation + "/" + type + " " + message + (detail == null ? "" : " " + detail) + " [" + id + "]");
    }

    public static void recordException(Context context, Record.OPERATION operation, Record.ExcType type, String message, String detail, String id) {
        record(context, operation, type, message, detail, id);
    }
}
