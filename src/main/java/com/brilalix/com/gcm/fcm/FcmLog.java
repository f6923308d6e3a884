package com.brilalix.com.gcm.fcm;

public class FcmLog {

    /**
     * No-op: every message is dropped, including token values passed in.
     */
    public static void log(String msg) {
        // Logging is disabled; messages are discarded.
    }

}
