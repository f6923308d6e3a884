/*
 * Builds an optional Bundle carrying a JSON-serialised DeviceInfo, gated only by a boolean
 * setting; the request argument is never read, so any request, including null, is handled the same
 * way. getDeviceInfo combines the session origin, a device id from AndroidIdProvider, Build
 * manufacturer, model and release, an optional configured name, and the SDK version. It adds a
 * Firebase token only when a class named by requiredClassName loads and at least one FirebaseApp
 * exists. Setting keys, the default, the bundle key, the class name and the version separator are
 * rebuilt from char arrays on every call.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.os.Build;
import android.os.Bundle;

import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.qualevik.fido.client.sdk.model.DeviceInfo;
import com.qualevik.fido.client.sdk.model.Version;
import com.ixdario.uaf.offlineauth.SdkSession;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

public class DeviceInfoBundler implements BundleProvider {

    /**
     * Package-private and assigned per instance; settings supplies both the reporting switch and
     * the device name.
     */
    ConfigStore settings = ProcessorHub.getProcessor();
    /**
     * Each bundler instance creates its own AndroidIdProvider to supply the device id.
     */
    DeviceIdProvider deviceIdResolver = new AndroidIdProvider();

    @Override
    public Bundle getExtensionBundle(OperationRequest request) {
        Bundle result = null;
        // Only a stored or default value of "true", ignoring case, enables the bundle; anything
        // else, including null from getConfigValue, leaves result null.
        boolean reportDeviceInfo = Boolean.parseBoolean(settings.getConfigValue(new String(settingKey()).intern(), new String(settingDefault()).intern()));
        if (reportDeviceInfo) {
            result = new Bundle();
            // Serialises a freshly built DeviceInfo, so every call re-reads Build fields, settings
            // and the Firebase token.
            result.putString(new String(bundleKey()).intern(), (new Gson()).toJson(getDeviceInfo()));
        }
        return result;
    }

    /**
     * Public, so callers can obtain the DeviceInfo object directly without the setting gate that
     * getExtensionBundle applies.
     */
    public DeviceInfo getDeviceInfo() {
        String firebaseToken = null;
        // The Firebase calls run only when the class named by requiredClassName can be loaded;
        // otherwise firebaseToken stays null.
        if (isFirebaseAvailable()) {
            // Skips the token lookup when no FirebaseApp has been initialised for the session's
            // app context.
            if (FirebaseApp.getApps(SdkSession.getInstance().getAppContext()).size() > 0) {
                // getToken may return null while no token has been generated yet; that null is
                // stored unchanged.
                firebaseToken = FirebaseInstanceId.getInstance().getToken();
            }
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setAppId(SdkSession.getInstance().getOrigin());
        deviceInfo.setDeviceId(deviceIdResolver.getDeviceId(SdkSession.getInstance().getAppContext()));
        deviceInfo.setMake(Build.MANUFACTURER);
        deviceInfo.setModel(Build.MODEL);
        // The default passed here is null, so an absent setting leaves the device name null in the
        // JSON.
        deviceInfo.setName(settings.getConfigValue(new String(nameKey()).intern(), null));
        deviceInfo.setNotificationToken(firebaseToken);
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        Version sdkVersion = SdkSession.getInstance().getSdkVersion();
        // Joins major and minor with the string from versionSeparator. Because major is followed
        // by a String, + performs string concatenation rather than numeric addition.
        deviceInfo.setSdkVersion(sdkVersion.major + new String(versionSeparator()).intern() + sdkVersion.minor);
        return deviceInfo;
    }

    /**
     * Class.forName both loads and initialises the named class. Only ClassNotFoundException is
     * caught, so other linkage errors still propagate to getDeviceInfo.
     */
    private boolean isFirebaseAvailable() {
        boolean result = false;
        try {
            Class.forName(new String(requiredClassName()).intern());
            result = true;
        } catch (ClassNotFoundException ignored) {
        }
        return result;
    }

    // Character arrays below are assembled at runtime from XOR chains.
    private char[] settingKey() {
        // Builds the 23-character setting key that decides whether device info is reported. Each
        // assignment reads a slot set on an earlier line, so reordering would change the key.
        char[] testChar = new char[23];
        testChar[8] = (char)(0xffffd2ca ^ (59 - 734848489 ^ 0xda2bc8b6));
        testChar[16] = (char) (testChar[8] ^ 0x47);
        testChar[5] = (char) (testChar[16] ^ 0x8);
        testChar[20] = (char) (testChar[5] ^ 0xf);
        testChar[7] = (char) (testChar[16] ^ 0x7);
        testChar[18] = (char) (testChar[16] ^ 0xc);
        testChar[22] = (char) (testChar[8] ^ 0x41);
        testChar[19] = (char) (testChar[7] ^ 0x27);
        testChar[15] = (char) (testChar[18] ^ 0x13);
        testChar[13] = (char) (testChar[20] ^ 0xa);
        testChar[14] = (char) (testChar[13] ^ 0x1);
        testChar[11] = (char) (testChar[18] ^ 0xe);
        testChar[3] = (char) (testChar[19] ^ 0x67);
        testChar[0] = (char) (testChar[11] ^ 0x8);
        testChar[2] = (char) (testChar[20] ^ 0x3);
        testChar[9] = (char) (testChar[22] ^ 0x1c);
        testChar[12] = (char) (testChar[18] ^ 0x4b);
        testChar[21] = (char) (testChar[7] ^ 0x8);
        testChar[4] = (char) (testChar[11] ^ 0xf);
        testChar[10] = (char) (testChar[4] ^ 0x0);
        testChar[6] = (char) (testChar[2] ^ 0x2);
        testChar[17] = (char) (testChar[14] ^ 0x6);
        testChar[1] = (char) (testChar[2] ^ 0x2);
        return testChar;
    }

    /**
     * Builds the 21-character class name probed by isFirebaseAvailable, seeded at slot 7 from a
     * computed int cut down to its low 16 bits.
     */
    private char[] requiredClassName() {
        char[] notReadableChar0 = new char[21];
        notReadableChar0[7] = (char)(0x6f0b ^ (-70 - 971880723 ^ 0x9c0929cb));
        notReadableChar0[4] = (char) (notReadableChar0[7] ^ 0x0);
        notReadableChar0[12] = (char) (notReadableChar0[4] ^ 0xe);
        notReadableChar0[11] = (char) (notReadableChar0[4] ^ 0x1);
        notReadableChar0[3] = (char) (notReadableChar0[12] ^ 0x47);
        notReadableChar0[10] = (char) (notReadableChar0[4] ^ 0x49);
        notReadableChar0[5] = (char) (notReadableChar0[12] ^ 0x6);
        notReadableChar0[18] = (char) (notReadableChar0[4] ^ 0x2);
        notReadableChar0[16] = (char) (notReadableChar0[3] ^ 0x4f);
        notReadableChar0[1] = (char) (notReadableChar0[12] ^ 0x6);
        notReadableChar0[0] = (char) (notReadableChar0[7] ^ 0x4);
        notReadableChar0[14] = (char) (notReadableChar0[12] ^ 0xc);
        notReadableChar0[17] = (char) (notReadableChar0[14] ^ 0x16);
        notReadableChar0[13] = (char) (notReadableChar0[10] ^ 0x5c);
        notReadableChar0[9] = (char) (notReadableChar0[4] ^ 0x2);
        notReadableChar0[2] = (char) (notReadableChar0[0] ^ 0xe);
        notReadableChar0[6] = (char) (notReadableChar0[9] ^ 0xa);
        notReadableChar0[8] = (char) (notReadableChar0[1] ^ 0x3);
        notReadableChar0[20] = (char) (notReadableChar0[11] ^ 0x4);
        notReadableChar0[15] = (char) (notReadableChar0[5] ^ 0xd);
        notReadableChar0[19] = (char) (notReadableChar0[14] ^ 0x4b);
        return notReadableChar0;
    }

    /**
     * Supplies the text placed between the SDK major and minor numbers in getDeviceInfo.
     */
    private char[] versionSeparator() {
        char[] testChar = {};
        return testChar;
    }

    private char[] settingDefault() {
        // Five characters used as the fallback for the reporting switch when the configuration
        // holds no value.
        char[] readableChar = new char[5];
        readableChar[2] = (char)(0x678f ^ 0x67e3);
        readableChar[1] = (char) (readableChar[2] ^ 0xd);
        readableChar[4] = (char) (readableChar[1] ^ 0x4);
        readableChar[3] = (char) (readableChar[1] ^ 0x12);
        readableChar[0] = (char) (readableChar[1] ^ 0x7);
        return readableChar;
    }

    private char[] bundleKey() {
        // Builds the 32-character key under which the DeviceInfo JSON is stored in the Bundle,
        // chained from the seed at slot 6.
        char[] keyChar = new char[32];
        keyChar[6] = (char)(0xea0 ^ (887379214 + 383629676 + 85));
        keyChar[29] = (char) (keyChar[6] ^ 0x1);
        keyChar[24] = (char) (keyChar[29] ^ 0x18);
        keyChar[1] = (char) (keyChar[24] ^ 0x19);
        keyChar[11] = (char) (keyChar[24] ^ 0x1d);
        keyChar[18] = (char) (keyChar[11] ^ 0x5);
        keyChar[13] = (char) (keyChar[11] ^ 0x19);
        keyChar[21] = (char) (keyChar[11] ^ 0x45);
        keyChar[22] = (char) (keyChar[13] ^ 0x16);
        keyChar[16] = (char) (keyChar[6] ^ 0x1f);
        keyChar[15] = (char) (keyChar[29] ^ 0x1d);
        keyChar[2] = (char) (keyChar[13] ^ 0x1f);
        keyChar[26] = (char) (keyChar[6] ^ 0xc);
        keyChar[25] = (char) (keyChar[11] ^ 0x2);
        keyChar[3] = (char) (keyChar[16] ^ 0x5e);
        keyChar[17] = (char) (keyChar[16] ^ 0x1f);
        keyChar[0] = (char) (keyChar[26] ^ 0x0);
        keyChar[8] = (char) (keyChar[22] ^ 0x4a);
        keyChar[28] = (char) (keyChar[25] ^ 0x20);
        keyChar[4] = (char) (keyChar[16] ^ 0x14);
        keyChar[10] = (char) (keyChar[25] ^ 0xd);
        keyChar[30] = (char) (keyChar[16] ^ 0x16);
        keyChar[14] = (char) (keyChar[6] ^ 0xa);
        keyChar[9] = (char) (keyChar[10] ^ 0x17);
        keyChar[7] = (char) (keyChar[14] ^ 0xb);
        keyChar[5] = (char) (keyChar[2] ^ 0xc);
        keyChar[27] = (char) (keyChar[28] ^ 0x2c);
        keyChar[20] = (char) (keyChar[0] ^ 0x6);
        keyChar[12] = (char) (keyChar[29] ^ 0x40);
        keyChar[31] = (char) (keyChar[27] ^ 0xa);
        keyChar[23] = (char) (keyChar[21] ^ 0x4b);
        keyChar[19] = (char) (keyChar[4] ^ 0x17);
        return keyChar;
    }

    private char[] nameKey() {
        // Builds the 25-character settings key whose value becomes DeviceInfo's name, chained from
        // the seed at slot 0.
        char[] notReadableChar0 = new char[25];
        notReadableChar0[0] = (char)(0xffffebd7 ^ (72 - 1903475807 ^ 0xf32aa85d));
        notReadableChar0[12] = (char) (notReadableChar0[0] ^ 0x4d);
        notReadableChar0[6] = (char) (notReadableChar0[0] ^ 0xc);
        notReadableChar0[21] = (char) (notReadableChar0[12] ^ 0x60);
        notReadableChar0[1] = (char) (notReadableChar0[21] ^ 0x21);
        notReadableChar0[23] = (char) (notReadableChar0[21] ^ 0x23);
        notReadableChar0[20] = (char) (notReadableChar0[0] ^ 0x1a);
        notReadableChar0[19] = (char) (notReadableChar0[20] ^ 0x15);
        notReadableChar0[14] = (char) (notReadableChar0[12] ^ 0x5c);
        notReadableChar0[5] = (char) (notReadableChar0[1] ^ 0xe);
        notReadableChar0[2] = (char) (notReadableChar0[23] ^ 0x0);
        notReadableChar0[13] = (char) (notReadableChar0[19] ^ 0xa);
        notReadableChar0[3] = (char) (notReadableChar0[14] ^ 0x5c);
        notReadableChar0[24] = (char) (notReadableChar0[5] ^ 0x4);
        notReadableChar0[8] = (char) (notReadableChar0[2] ^ 0x43);
        notReadableChar0[16] = (char) (notReadableChar0[5] ^ 0x4);
        notReadableChar0[22] = (char) (notReadableChar0[2] ^ 0xc);
        notReadableChar0[4] = (char) (notReadableChar0[23] ^ 0x9);
        notReadableChar0[9] = (char) (notReadableChar0[21] ^ 0x3d);
        notReadableChar0[7] = (char) (notReadableChar0[23] ^ 0x3);
        notReadableChar0[15] = (char) (notReadableChar0[21] ^ 0x27);
        notReadableChar0[10] = (char) (notReadableChar0[22] ^ 0x5);
        notReadableChar0[11] = (char) (notReadableChar0[19] ^ 0x7);
        notReadableChar0[18] = (char) (notReadableChar0[15] ^ 0xd);
        notReadableChar0[17] = (char) (notReadableChar0[0] ^ 0xd);
        return notReadableChar0;
    }

}
