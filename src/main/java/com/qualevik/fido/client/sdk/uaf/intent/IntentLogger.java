/*
 * Writes debug lines through SdkLogger for the Intents, resolved activities and authenticators met
 * while exchanging messages with outside UAF clients. The Intent methods share one private helper
 * that prints each extra as a key and its value. Every method that takes an Intent handles a null
 * one without throwing.
 */
package com.qualevik.fido.client.sdk.uaf.intent;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.ixdario.uaf.offlineauth.SdkLogger;

/**
 * Debug logging of the Intents exchanged with outside UAF clients.
 */
public class IntentLogger {

    private static final String MARKER = "----------";

    public static void logBanner() {
        SdkLogger.debug(MARKER + " UAF client " + MARKER);
    }

    public static void logMarkers() {
        SdkLogger.debug(MARKER);
    }

    public static void logCode(int index) {
        SdkLogger.debug("client " + index);
    }

    public static void logAuthenticators(int index, Authenticator[] authenticators) {
        // A null array still gets one placeholder line, so a client that reported nothing still
        // appears in the log.
        if (authenticators == null) {
            SdkLogger.debug("client " + index + ": no authenticators");
            return;
        }
        for (Authenticator authenticator : authenticators) {
            SdkLogger.debug("client " + index + ": " + authenticator.getAaid());
        }
    }

    public static void logIntent(Intent intent) {
        // String.valueOf prints "null" for a null Intent instead of throwing, and logExtras then
        // finds no extras to print.
        SdkLogger.debug(String.valueOf(intent));
        logExtras(intent);
    }

    public static void logResolveInfos(ResolveInfo resolveInfo) {
        // Nothing is logged when either the info or its activityInfo is absent.
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            SdkLogger.debug(resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name);
        }
    }

    public static void logOperationExtras(Intent intent, OperationType type) {
        SdkLogger.debug(String.valueOf(type));
        logExtras(intent);
    }

    public static void logByOperation(Intent intent, OperationType type) {
        logOperationExtras(intent, type);
    }

    private static void logExtras(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                // Bundle.get returns each value whatever its type, and string concatenation prints
                // it through its string form.
                SdkLogger.debug(key + ": " + extras.get(key));
            }
        }
    }
}
