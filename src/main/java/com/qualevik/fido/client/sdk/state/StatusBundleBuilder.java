/*
 * Collects device and app facts into a new Bundle on each call, reading the SDK session for the
 * app context and the version. The FacetId lookup sits in its own try block, so a failure there is
 * logged and only leaves that key out. The device id, make, model and OS keys are always put, even
 * when a value is null.
 */
package com.qualevik.fido.client.sdk.state;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * Builds the status bundle: the app's FacetId, device id, make, model, OS and SDK version.
 */
public class StatusBundleBuilder implements StatusHandler {

    @Override
    public Bundle getStatus() {
        SdkSession session = SdkSession.getInstance();
        Context context = session.getAppContext();
        Bundle status = new Bundle();
        try {
            status.putString(IFidoSdk.SDK_STATUS_APP_ID, UafMessageUtils.getFacetId(context));
        } catch (Exception e) {
            SdkLogger.error(SdkLogger.getStackTrace(e));
        }
        status.putString(IFidoSdk.SDK_STATUS_DEVICE_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        status.putString(IFidoSdk.SDK_STATUS_MAKE, Build.MANUFACTURER);
        status.putString(IFidoSdk.SDK_STATUS_MODEL, Build.MODEL);
        status.putString(IFidoSdk.SDK_STATUS_OS_VERSION, Build.VERSION.RELEASE);
        // The version key is added only when the session has a version; major 2 and minor 5 give
        // "2.5".
        if (session.getSdkVersion() != null) {
            status.putString(IFidoSdk.SDK_STATUS_SDK_VERSION, session.getSdkVersion().major + "." + session.getSdkVersion().minor);
        }
        return status;
    }
}
