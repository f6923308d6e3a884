/*
 * Writes debug lines through SdkLogger about exchanges with ASMs: a header and a separator line,
 * an ASM index, the AAID of each authenticator, the package and class of a resolved activity, and
 * every extra of a request or response Intent.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.AsmAuthenticatorInfo;
import com.qualevik.fido.client.sdk.model.AsmRequest;

/**
 * Debug logging of the Intents exchanged with ASMs.
 */
public class AuthIntentLogger {

    private static final String MARKER = "----------";

    public static void logDebugHeader() {
        SdkLogger.debug(MARKER + " ASM " + MARKER);
    }

    public static void logDefaultMessages() {
        SdkLogger.debug(MARKER);
    }

    public static void logCode(int index) {
        SdkLogger.debug("ASM " + index);
    }

    public static void logAuthenticators(int index, AsmAuthenticatorInfo[] infos) {
        // A null array gives one explanatory line instead of an exception, and an empty array logs
        // nothing.
        if (infos == null) {
            SdkLogger.debug("ASM " + index + ": no authenticators");
            return;
        }
        for (AsmAuthenticatorInfo info : infos) {
            SdkLogger.debug("ASM " + index + ": " + info.aaid);
        }
    }

    public static void logActivityInfo(ResolveInfo resolveInfo) {
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            SdkLogger.debug(resolveInfo.activityInfo.packageName + "/" + resolveInfo.activityInfo.name);
        }
    }

    public static void logRequestExtra(Intent intent, AsmRequest.Type type) {
        SdkLogger.debug("request " + type);
        logExtras(intent);
    }

    public static void logResponseExtra(Intent intent, AsmRequest.Type type) {
        SdkLogger.debug("response " + type);
        logExtras(intent);
    }

    private static void logExtras(Intent intent) {
        // A null Intent, or one without extras, logs only the request or response line. Each extra
        // is printed through string concatenation, so its toString text appears and a null value
        // shows as null.
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                SdkLogger.debug(key + ": " + extras.get(key));
            }
        }
    }
}
