/*
 * Gives the host app static entry points into the offline authentication flows. Two methods turn
 * payload objects into JSON and return it as URL-safe Base64. The launchers start the module's
 * registration, authentication, deregistration, policy and key screens, with needed values in
 * Intent extras. The remaining methods pass server responses or device checks to task objects.
 * Every extra key, charset name, manufacturer pattern and permission name is built at runtime by
 * XORing constants into char arrays, so a receiving screen must read exactly the same keys.
 */
package com.ixdario.uaf.offlineauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;

import com.telletro.boc.authapp.model.FioRegRequest;
import com.telletro.boc.authapp.model.FioSuccess;
import com.telletro.boc.authapp.task.DefaultCreateAuthenticationV2ResponsePostExecute;
import com.telletro.boc.authapp.task.IsFingerPrintChangedSamsungTask;
import com.telletro.boc.authapp.task.IsFingerPrintChangedTask;
import com.telletro.boc.authapp.task.IsInDeviceListTask;
import com.telletro.boc.authapp.task.RegistrationResponseTask;
import com.telletro.boc.authapp.ui.AuthenticationActivity;
import com.telletro.boc.authapp.ui.AuthenticationV2Activity;
import com.telletro.boc.authapp.ui.CheckPolicyActivity;
import com.telletro.boc.authapp.ui.DeregistrationActivity;
import com.telletro.boc.authapp.ui.GetFioKeyActivity;
import com.telletro.boc.authapp.ui.RegistrationActivity;

import java.io.UnsupportedEncodingException;

/**
 * Holds only static methods, and every launcher pairs a default request code with an overload
 * taking an explicit one; the result reaches the calling activity's onActivityResult under that
 * code.
 */
public final class FioUafHelper {

    /**
     * Wraps both strings in a FioRegRequest, turns it into JSON with JsonConverter and
     * Base64-encodes that JSON's bytes in the charset named below. A null from toJson or an
     * unsupported charset yields null instead of an exception, so callers must check for null.
     */
    public static String encodeRegistrationRequest(String authInfo, String fidoInfo) {
        String fioRegRequest = new JsonConverter().toJson(new FioRegRequest(authInfo, fidoInfo));
        if (fioRegRequest != null) {
            try {
                char[] charsetName = new char[5];
                charsetName[4] = (char) (0xffffec4e ^ 0xffffec76);
                charsetName[0] = (char) (charsetName[4] ^ 0x6d);
                charsetName[1] = (char) (charsetName[4] ^ 0x6c);
                charsetName[3] = (char) (charsetName[0] ^ 0x78);
                charsetName[2] = (char) (charsetName[0] ^ 0x13);
                // NO_WRAP keeps the output on one line, and URL_SAFE uses - and _ in place of +
                // and /. Padding is still added: a 10-byte JSON string encodes to 4 × ceil(10/3) =
                // 16 characters ending in ==.
                return Base64.encodeToString(fioRegRequest.getBytes(new String(charsetName).intern()), Base64.NO_WRAP | Base64.URL_SAFE);
            } catch (UnsupportedEncodingException e) {
                // The stack trace goes to standard error through printStackTrace, not through
                // AppLogger.
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Applies the same JSON and Base64 steps as encodeRegistrationRequest to a FioSuccess built
     * from the single fidoData string, with its own separately assembled charset name and the same
     * null returns.
     */
    public static String encodeAuthenticationSuccess(String fidoData) {
        String fioSuccess = new JsonConverter().toJson(new FioSuccess(fidoData));
        if (fioSuccess != null) {
            try {
                char[] charsetName = new char[5];
                charsetName[4] = (char) (0x2832 ^ 0x280a);
                charsetName[1] = (char) (charsetName[4] ^ 0x6c);
                charsetName[3] = (char) (charsetName[1] ^ 0x79);
                charsetName[0] = (char) (charsetName[1] ^ 1);
                charsetName[2] = (char) (charsetName[0] ^ 0x13);
                return Base64.encodeToString(fioSuccess.getBytes(new String(charsetName).intern()), Base64.NO_WRAP | Base64.URL_SAFE);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    public static void registration(String appId, String userId, String fioServerUrl, String sdkId, String fioFacit, Activity activity) {
        // Uses request code 1000, which the caller should match in onActivityResult.
        registration(appId, userId, fioServerUrl, sdkId, fioFacit, activity, 1000);
    }

    public static void registration(String appId, String userId, String fioServerUrl, String sdkId, String fioFacit, Activity activity, int requestCode) {
        // Starts RegistrationActivity with five string extras, namely user id, app id, server URL,
        // SDK id and facit, each under its own key built at runtime.
        Intent intent = new Intent(activity, RegistrationActivity.class);
        // Each key array starts from one slot computed from a constant pair and fills the rest by
        // XORing slots already set. Reordering these statements would make some lines read slots
        // that are not yet filled.
        char[] userIdKey = new char[7];
        userIdKey[6] = (char) (0xffff9cb3 ^ 0xffff9cdf);
        userIdKey[1] = (char) (userIdKey[6] ^ 4);
        userIdKey[3] = (char) (userIdKey[1] ^ 6);
        userIdKey[5] = (char) (userIdKey[6] ^ 9);
        userIdKey[4] = (char) (userIdKey[1] ^ 6);
        userIdKey[0] = (char) (userIdKey[6] ^ 0xf);
        userIdKey[2] = (char) (userIdKey[5] ^ 4);
        intent.putExtra(new String(userIdKey).intern(), userId);
        char[] appIdKey = new char[3];
        appIdKey[2] = (char) (0x70e1 ^ 0x708f);
        appIdKey[1] = (char) (appIdKey[2] ^ 7);
        appIdKey[0] = (char) (appIdKey[2] ^ 0xd);
        intent.putExtra(new String(appIdKey).intern(), appId);
        char[] serverUrlKey = new char[11];
        serverUrlKey[4] = (char) (0xffffcd56 ^ 0xffffcd35);
        serverUrlKey[1] = (char) (serverUrlKey[4] ^ 6);
        serverUrlKey[5] = (char) (serverUrlKey[4] ^ 6);
        serverUrlKey[3] = (char) (serverUrlKey[1] ^ 0xc);
        serverUrlKey[10] = (char) (serverUrlKey[5] ^ 0xb);
        serverUrlKey[2] = (char) (serverUrlKey[4] ^ 0x15);
        serverUrlKey[7] = (char) (serverUrlKey[3] ^ 6);
        serverUrlKey[8] = (char) (serverUrlKey[10] ^ 5);
        serverUrlKey[6] = (char) (serverUrlKey[8] ^ 0x3f);
        serverUrlKey[0] = (char) (serverUrlKey[6] ^ 0x30);
        serverUrlKey[9] = (char) (serverUrlKey[10] ^ 0xb);
        intent.putExtra(new String(serverUrlKey).intern(), fioServerUrl);
        char[] sdkIdKey = new char[5];
        sdkIdKey[3] = (char) (0x3c9d ^ 0x3cd4);
        sdkIdKey[0] = (char) (sdkIdKey[3] ^ 0x28);
        sdkIdKey[2] = (char) (sdkIdKey[0] ^ 0x11);
        sdkIdKey[4] = (char) (sdkIdKey[2] ^ 0x14);
        sdkIdKey[1] = (char) (sdkIdKey[4] ^ 0x14);
        intent.putExtra(new String(sdkIdKey).intern(), sdkId);
        char[] facitKey = new char[18];
        facitKey[15] = (char) (0xffff9f16 ^ 0xffff9f78);
        facitKey[1] = (char) (facitKey[15] ^ 7);
        facitKey[12] = (char) (facitKey[1] ^ 0x1a);
        facitKey[16] = (char) (facitKey[1] ^ 0x1a);
        facitKey[3] = (char) (facitKey[16] ^ 0x21);
        facitKey[14] = (char) (facitKey[1] ^ 6);
        facitKey[2] = (char) (facitKey[3] ^ 0x3d);
        facitKey[13] = (char) (facitKey[1] ^ 0x19);
        facitKey[11] = (char) (facitKey[2] ^ 0xa);
        facitKey[0] = (char) (facitKey[3] ^ 0x34);
        facitKey[4] = (char) (facitKey[2] ^ 0xa);
        facitKey[7] = (char) (facitKey[12] ^ 0x16);
        facitKey[9] = (char) (facitKey[2] ^ 0x1b);
        facitKey[17] = (char) (facitKey[14] ^ 0xa);
        facitKey[6] = (char) (facitKey[14] ^ 0x1a);
        facitKey[10] = (char) (facitKey[11] ^ 0x37);
        facitKey[8] = (char) (facitKey[17] ^ 0x16);
        facitKey[5] = (char) (facitKey[3] ^ 0x23);
        intent.putExtra(new String(facitKey).intern(), fioFacit);
        // startActivityForResult returns at once; the registration outcome arrives later in the
        // activity's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void processRegistrationResponse(String fioRegResponse) {
        // Passes the raw response string to RegistrationResponseTask; this method returns nothing
        // to its caller.
        new RegistrationResponseTask(fioRegResponse).process();
    }

    public static void startAuthentication(String fioAuthRequest, Activity activity) {
        // Defaults to 1002, the same code startAuthenticationV2 uses. A caller that launches both
        // must pass explicit codes to tell their results apart.
        startAuthentication(fioAuthRequest, activity, 1002);
    }

    public static void startAuthentication(String fioAuthRequest, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AuthenticationActivity.class);
        // Only the request string goes into the Intent, stored under this eleven-character key.
        char[] requestKey = new char[11];
        requestKey[9] = (char) (0x12b1 ^ 0x12d4);
        requestKey[2] = (char) (requestKey[9] ^ 0x13);
        requestKey[10] = (char) (requestKey[9] ^ 0xb);
        requestKey[7] = (char) (requestKey[9] ^ 0xa);
        requestKey[1] = (char) (requestKey[9] ^ 0);
        requestKey[8] = (char) (requestKey[7] ^ 4);
        requestKey[5] = (char) (requestKey[9] ^ 0);
        requestKey[0] = (char) (requestKey[7] ^ 0xb);
        requestKey[6] = (char) (requestKey[9] ^ 0x31);
        requestKey[3] = (char) (requestKey[5] ^ 0xc);
        requestKey[4] = (char) (requestKey[9] ^ 6);
        intent.putExtra(new String(requestKey).intern(), fioAuthRequest);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startAuthenticationV2(String fioAuthRequest, Activity activity, String crsNo) {
        startAuthenticationV2(fioAuthRequest, activity, crsNo, 1002);
    }

    public static void startAuthenticationV2(String fioAuthRequest, Activity activity, String crsNo, int requestCode) {
        // Launches AuthenticationV2Activity rather than AuthenticationActivity, with the request
        // string under a separately built eleven-character key.
        Intent intent = new Intent(activity, AuthenticationV2Activity.class);
        char[] requestKey = new char[11];
        requestKey[4] = (char) (0x2265 ^ 0x2206);
        requestKey[5] = (char) (requestKey[4] ^ 6);
        requestKey[3] = (char) (requestKey[4] ^ 0xa);
        requestKey[7] = (char) (requestKey[3] ^ 6);
        requestKey[1] = (char) (requestKey[5] ^ 0);
        requestKey[0] = (char) (requestKey[5] ^ 1);
        requestKey[10] = (char) (requestKey[1] ^ 0xb);
        requestKey[9] = (char) (requestKey[4] ^ 6);
        requestKey[6] = (char) (requestKey[0] ^ 0x30);
        requestKey[2] = (char) (requestKey[10] ^ 0x18);
        requestKey[8] = (char) (requestKey[2] ^ 0x1d);
        intent.putExtra(new String(requestKey).intern(), fioAuthRequest);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void processAuthenticationV2Response(String fioAuthResponse) {
        // The V2 authentication response goes to DefaultCreateAuthenticationV2ResponsePostExecute,
        // and nothing is returned here.
        new DefaultCreateAuthenticationV2ResponsePostExecute(fioAuthResponse).process();
    }

    public static void deregistration(Activity activity) {
        // Deregistration and the two launchers below add no extras. Only their default request
        // codes differ: 1001 here, 1003 for the policy check and 1004 for the key screen.
        deregistration(activity, 1001);
    }

    public static void deregistration(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DeregistrationActivity.class), requestCode);
    }

    public static void startCheckPolicy(Activity activity) {
        startCheckPolicy(activity, 1003);
    }

    public static void startCheckPolicy(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CheckPolicyActivity.class), requestCode);
    }

    public static void getFioKey(Activity activity) {
        getFioKey(activity, 1004);
    }

    public static void getFioKey(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, GetFioKeyActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns false unless a check runs and reports a change. Below API 23, only devices whose
     * lower-cased manufacturer fully matches a pattern built at runtime are checked, through
     * IsFingerPrintChangedSamsungTask. From API 23 on, IsFingerPrintChangedTask runs only when a
     * permission built at runtime is granted.
     */
    public static boolean isFingerprintChanged(Context context) {

        boolean isFingerprintChanged = false;
        if (android.os.Build.VERSION.SDK_INT < 23) {
            // toLowerCase without a Locale uses the device's default locale.
            String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
            char[] manufacturerPattern = new char[7];
            manufacturerPattern[2] = (char) (0x7107 ^ 0x716a);
            manufacturerPattern[6] = (char) (manufacturerPattern[2] ^ 0xa);
            manufacturerPattern[3] = (char) (manufacturerPattern[2] ^ 0x1e);
            manufacturerPattern[4] = (char) (manufacturerPattern[2] ^ 0x18);
            manufacturerPattern[5] = (char) (manufacturerPattern[3] ^ 0x1d);
            manufacturerPattern[0] = (char) (manufacturerPattern[6] ^ 0x14);
            manufacturerPattern[1] = (char) (manufacturerPattern[4] ^ 0x14);
            // String.matches needs the whole manufacturer name to match the pattern, not just part
            // of it.
            if (manufacturer.matches(new String(manufacturerPattern).intern())) {
                // Returning here skips the permission check below, which cannot run on this SDK
                // level anyway.
                return new IsFingerPrintChangedSamsungTask(context).process();
            }
        }

        // The two branches exclude each other: SDK_INT 23 and above reaches only this one.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            Context applicationContext = context.getApplicationContext();
            // The seed is a constant expression folded at compile time, 90483876 + 1758693975 + 27
            // = 1849177878, which fits in an int without overflow.
            char[] permission = permissionChars(90483876 - -1758693975 + 27);
            // A denied permission leaves the result false, so callers cannot tell a missing
            // permission from an unchanged fingerprint.
            if (ActivityCompat.checkSelfPermission(applicationContext, new String(permission).intern()) == PackageManager.PERMISSION_GRANTED) {
                isFingerprintChanged = new IsFingerPrintChangedTask(context).process();
            }
        }
        return isFingerprintChanged;
    }

    public static boolean isInDeviceList(Context context) {
        // Returns the task's boolean as is; this class adds no caching or checks.
        return new IsInDeviceListTask(context).process();
    }

    // Builds the permission name checked before running the fingerprint task.
    private static char[] permissionChars(int seed) {
        // Only chars[16] uses the seed, and every other slot XORs a slot filled earlier, so the
        // statement order must be kept. Each char cast keeps the low 16 bits, so only those bits
        // of the seed matter. Changing them changes every character, since each slot depends on
        // chars[16].
        char[] chars = new char[34];
        chars[16] = (char) (0x3779 ^ seed);
        chars[8] = (char) (chars[16] ^ 0x1f);
        chars[26] = (char) (chars[8] ^ 0x37);
        chars[1] = (char) (chars[8] ^ 0x1e);
        chars[22] = (char) (chars[8] ^ 0x2f);
        chars[10] = (char) (chars[26] ^ 0x35);
        chars[19] = (char) (chars[8] ^ 0x25);
        chars[27] = (char) (chars[10] ^ 0x37);
        chars[2] = (char) (chars[27] ^ 0x21);
        chars[23] = (char) (chars[16] ^ 0x29);
        chars[4] = (char) (chars[27] ^ 0x2a);
        chars[33] = (char) (chars[19] ^ 1);
        chars[7] = (char) (chars[26] ^ 0x69);
        chars[25] = (char) (chars[10] ^ 0x3c);
        chars[9] = (char) (chars[7] ^ 0x4b);
        chars[14] = (char) (chars[27] ^ 0x36);
        chars[13] = (char) (chars[14] ^ 0);
        chars[12] = (char) (chars[16] ^ 6);
        chars[20] = (char) (chars[19] ^ 6);
        chars[15] = (char) (chars[22] ^ 0x36);
        chars[5] = (char) (chars[16] ^ 6);
        chars[18] = (char) (chars[2] ^ 0x4a);
        chars[32] = (char) (chars[26] ^ 9);
        chars[21] = (char) (chars[23] ^ 3);
        chars[11] = (char) (chars[19] ^ 0x38);
        chars[17] = (char) (chars[19] ^ 0x3b);
        chars[24] = (char) (chars[10] ^ 0x3b);
        chars[29] = (char) (chars[16] ^ 0x3f);
        chars[31] = (char) (chars[14] ^ 0x3a);
        chars[6] = (char) (chars[20] ^ 0x37);
        chars[3] = (char) (chars[14] ^ 1);
        chars[28] = (char) (chars[9] ^ 0x37);
        chars[0] = (char) (chars[24] ^ 0x28);
        chars[30] = (char) (chars[4] ^ 0x3d);
        return chars;
    }
}
