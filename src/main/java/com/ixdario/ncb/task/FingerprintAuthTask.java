/*
 * Checks whether the device can use fingerprint or gesture FIDO authentication and hands the
 * answer back as a result Intent. handleIntent copies three extras into fields, and buildResult
 * then reads them, so handleIntent must run first. buildResult checks enrollment and SDK support,
 * posts a JSON request to a server, stores flags in EncryptedPrefs from the reply, and asks the
 * SDK for network support. It returns three boolean extras, or a buildErrorResult pair at the
 * first failing step. startHelperActivity is the launching side: it packs the same three values
 * into an Intent for NcbHelperActivity and starts it for a result.
 */
package com.ixdario.ncb.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;

import com.ixdario.appsdk.FIDOReInfo;
import com.ixdario.appsdk.FidoAppSDK;
import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.FidoType;
import com.ixdario.ncb.NcbHelperActivity;
import com.ixdario.ncb.beans.Pair;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.http.HttpRequester;
import com.ixdario.ncb.log.LogBuilder;
import com.ixdario.ncb.storage.EncryptedPrefs;
import com.ixdario.ncb.storage.Utils2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields are filled by handleIntent and read by buildResult; they are public, so a caller may
 * also set them directly before buildResult runs.
 */
public class FingerprintAuthTask extends ResultActivityHandler {

    /**
     * Must be non-null when buildResult runs, because buildResult calls equals on it before any
     * null check.
     */
    public String fidoTypeCode;
    public String appId;
    /**
     * When false, buildResult first requires an enrolled fingerprint; when true, that check is
     * skipped.
     */
    public boolean isInit;

    @Override
    public void handleIntent(Intent intent) {
        // The extra key is built at run time from a char array in which most entries are derived
        // by XOR from an entry set earlier, so the assignments must keep this order: reordering
        // them reads a zero char and yields a different key.
        char[] typeKey = new char[8];
        typeKey[0] = (char) (0xfffffe2d ^ 0xfffffe4c);
        typeKey[7] = (char) (typeKey[0] ^ 4);
        typeKey[5] = (char) (typeKey[7] ^ 0x1c);
        typeKey[4] = (char) (typeKey[5] ^ 0x2d);
        typeKey[6] = (char) (typeKey[7] ^ 0x15);
        typeKey[1] = (char) (typeKey[6] ^ 5);
        typeKey[2] = (char) (typeKey[6] ^ 4);
        typeKey[3] = (char) (typeKey[6] ^ 0x18);
        // getStringExtra returns null when the extra is absent, and that null is stored as is.
        fidoTypeCode = intent.getStringExtra(new String(typeKey).intern());
        char[] appIdKey = new char[11];
        appIdKey[0] = (char) (0xfffff59e ^ 0xfffff5fa);
        appIdKey[10] = (char) (appIdKey[0] ^ 0xa);
        appIdKey[1] = (char) (appIdKey[10] ^ 0xb);
        appIdKey[9] = (char) (appIdKey[1] ^ 0);
        appIdKey[3] = (char) (appIdKey[0] ^ 0xd);
        appIdKey[6] = (char) (appIdKey[0] ^ 0x30);
        appIdKey[5] = (char) (appIdKey[6] ^ 0x31);
        appIdKey[2] = (char) (appIdKey[3] ^ 0x1f);
        appIdKey[4] = (char) (appIdKey[6] ^ 0x37);
        appIdKey[7] = (char) (appIdKey[10] ^ 1);
        appIdKey[8] = (char) (appIdKey[2] ^ 0x1d);
        // Read with a key built the same way; a missing extra leaves appId null, and it is later
        // passed to getDeviceInfo.
        appId = intent.getStringExtra(new String(appIdKey).intern());
        char[] isInitKey = new char[6];
        isInitKey[2] = (char) (0x4f17 ^ 0x4f65);
        isInitKey[3] = (char) (isInitKey[2] ^ 0x20);
        isInitKey[4] = (char) (isInitKey[2] ^ 0x17);
        isInitKey[1] = (char) (isInitKey[4] ^ 0xa);
        isInitKey[0] = (char) (isInitKey[4] ^ 3);
        isInitKey[5] = (char) (isInitKey[0] ^ 1);
        // A missing extra defaults to false, which turns on the enrollment check in buildResult.
        isInit = intent.getBooleanExtra(new String(isInitKey).intern(), false);
    }

    @Override
    public Pair<Boolean, Intent> buildResult(Activity activity) {
        // Only a FAILED status from isHaveFinger stops here; any other status falls through to the
        // type check.
        if (!isInit) {
            FIDOReInfo fidoReInfo = FidoAppSDK.getInstance().isHaveFinger(activity);
            if (fidoReInfo.status == FidoStatus.FAILED) {
                return buildErrorResult(ErrorCode.NEED_ENROLL_FINGERPRINT, activity);
            }
        }

        FidoType type = null;
        // fidoTypeCode is compared against two one-character strings built inline; the first match
        // selects FINGER, the second GESTURE, and any other value leaves type null.
        if (fidoTypeCode.equals(new String(new char[]{(char) (0xffffac5d ^ 0xffffac1b)}).intern())) {
            type = FidoType.FINGER;
        } else if (fidoTypeCode.equals(new String(new char[]{(char) (0xd1a ^ 0xd4a)}).intern())) {
            type = FidoType.GESTURE;
        }
        // An unrecognized type code ends the call with PARAMETER_ERROR before any SDK support
        // check or network call.
        if (type == null) {
            return buildErrorResult(ErrorCode.PARAMETER_ERROR, activity);
        }

        // Any status other than SUCCESS, not just FAILED, is reported as INCOMPATIBLE_DEVICE.
        FIDOReInfo fidoReInfo = FidoAppSDK.getInstance().checkSupport(activity, type);
        if (fidoReInfo.status != FidoStatus.SUCCESS) {
            return buildErrorResult(ErrorCode.INCOMPATIBLE_DEVICE, activity);
        }

        // The request path is assembled here and appended to Utils2.appId to form the URL; the
        // static Utils2.appId is the base here, not this task's appId field.
        char[] pathChars = new char[22];
        pathChars[7] = (char) (0x25ee ^ 0x25c1);
        pathChars[14] = (char) (pathChars[7] ^ 0);
        pathChars[17] = (char) (pathChars[7] ^ 0x5f);
        pathChars[5] = (char) (pathChars[17] ^ 6);
        pathChars[0] = (char) (pathChars[7] ^ 0);
        pathChars[12] = (char) (pathChars[7] ^ 0x4c);
        pathChars[3] = (char) (pathChars[5] ^ 0x10);
        pathChars[6] = (char) (pathChars[14] ^ 0x1d);
        pathChars[18] = (char) (pathChars[12] ^ 0x13);
        pathChars[1] = (char) (pathChars[14] ^ 0x5a);
        pathChars[13] = (char) (pathChars[5] ^ 0x13);
        pathChars[4] = (char) (pathChars[1] ^ 0x5a);
        pathChars[20] = (char) (pathChars[3] ^ 0x14);
        pathChars[16] = (char) (pathChars[4] ^ 0x5a);
        pathChars[9] = (char) (pathChars[16] ^ 0x10);
        pathChars[21] = (char) (pathChars[4] ^ 0x5b);
        pathChars[8] = (char) (pathChars[5] ^ 0x12);
        pathChars[2] = (char) (pathChars[6] ^ 0x53);
        pathChars[15] = (char) (pathChars[8] ^ 0x17);
        pathChars[19] = (char) (pathChars[16] ^ 0x1a);
        pathChars[10] = (char) (pathChars[20] ^ 4);
        pathChars[11] = (char) (pathChars[6] ^ 0x5b);
        String url = Utils2.appId + new String(pathChars).intern();
        // fidoReInfo is reused: it now holds the getDeviceInfo result, whose deviceInfo is
        // sanitized into the request body below, and it must be SUCCESS to continue.
        fidoReInfo = FidoAppSDK.getInstance().getDeviceInfo(activity, appId);
        if (fidoReInfo.status != FidoStatus.SUCCESS) {
            return buildErrorResult(ErrorCode.UNKNOW_ERROR, activity);
        }
        // params starts empty so that any exception inside the try leaves it empty, which the
        // isEmpty check after the catch turns into DATA_INVALID.
        String params = "";
        try {
            // authTypes gets three two-character codes in fixed order, each built from its own
            // char array.
            JSONArray authTypes = new JSONArray();
            char[] firstType = new char[2];
            firstType[0] = (char) (0xffffff9c ^ 0xffffffac);
            firstType[1] = (char) (firstType[0] ^ 0);
            authTypes.put(new String(firstType).intern());
            char[] secondType = new char[2];
            secondType[0] = (char) (0x187e ^ 0x184e);
            secondType[1] = (char) (secondType[0] ^ 2);
            authTypes.put(new String(secondType).intern());
            char[] thirdType = new char[2];
            thirdType[0] = (char) (0xffffa69e ^ 0xffffa6ae);
            thirdType[1] = (char) (thirdType[0] ^ 3);
            authTypes.put(new String(thirdType).intern());
            JSONArray transTypes = new JSONArray();
            // transTypes carries a single element, the current Utils2.userToken.
            transTypes.put(Utils2.userToken);
            char[] requestIdKey = new char[7];
            requestIdKey[5] = (char) (0x33e4 ^ 0x33aa);
            requestIdKey[3] = (char) (requestIdKey[5] ^ 0x20);
            requestIdKey[0] = (char) (requestIdKey[3] ^ 0x1a);
            requestIdKey[6] = (char) (requestIdKey[3] ^ 1);
            requestIdKey[2] = (char) (requestIdKey[6] ^ 0xe);
            requestIdKey[4] = (char) (requestIdKey[5] ^ 0x3d);
            requestIdKey[1] = (char) (requestIdKey[0] ^ 6);
            char[] authTypesKey = new char[8];
            authTypesKey[3] = (char) (0x4cd3 ^ 0x4cbb);
            authTypesKey[5] = (char) (authTypesKey[3] ^ 0x11);
            authTypesKey[0] = (char) (authTypesKey[3] ^ 9);
            authTypesKey[4] = (char) (authTypesKey[0] ^ 0x35);
            authTypesKey[6] = (char) (authTypesKey[3] ^ 0x18);
            authTypesKey[2] = (char) (authTypesKey[0] ^ 0x15);
            authTypesKey[1] = (char) (authTypesKey[6] ^ 5);
            authTypesKey[7] = (char) (authTypesKey[2] ^ 0x11);
            char[] transTypesKey = new char[9];
            transTypesKey[4] = (char) (0x35b9 ^ 0x35ca);
            transTypesKey[1] = (char) (transTypesKey[4] ^ 1);
            transTypesKey[6] = (char) (transTypesKey[4] ^ 0xa);
            transTypesKey[3] = (char) (transTypesKey[1] ^ 0x1c);
            transTypesKey[0] = (char) (transTypesKey[6] ^ 0xd);
            transTypesKey[7] = (char) (transTypesKey[0] ^ 4);
            transTypesKey[5] = (char) (transTypesKey[3] ^ 0x3a);
            transTypesKey[2] = (char) (transTypesKey[7] ^ 0x11);
            transTypesKey[8] = (char) (transTypesKey[5] ^ 0x31);
            char[] appSecretKey = new char[5];
            appSecretKey[0] = (char) (0x5b54 ^ 0x5b35);
            appSecretKey[4] = (char) (appSecretKey[0] ^ 0x25);
            appSecretKey[3] = (char) (appSecretKey[0] ^ 0x28);
            appSecretKey[2] = (char) (appSecretKey[0] ^ 0x11);
            appSecretKey[1] = (char) (appSecretKey[4] ^ 0x34);
            char[] deviceInfoKey = new char[7];
            deviceInfoKey[2] = (char) (0xffffb035 ^ 0xffffb043);
            deviceInfoKey[6] = (char) (deviceInfoKey[2] ^ 5);
            deviceInfoKey[4] = (char) (deviceInfoKey[2] ^ 0x15);
            deviceInfoKey[3] = (char) (deviceInfoKey[4] ^ 0xa);
            deviceInfoKey[0] = (char) (deviceInfoKey[3] ^ 0xd);
            deviceInfoKey[5] = (char) (deviceInfoKey[0] ^ 1);
            deviceInfoKey[1] = (char) (deviceInfoKey[2] ^ 0x13);
            // The body object gets five entries in one chain, since JSONObject.put returns the
            // same object: a generated request id, the two arrays, Utils2.appSecret and the
            // sanitized device info.
            JSONObject obj = new JSONObject().put(new String(requestIdKey).intern(), Utils2.generateRequestId())
                    .put(new String(authTypesKey).intern(), authTypes)
                    .put(new String(transTypesKey).intern(), transTypes)
                    .put(new String(appSecretKey).intern(), Utils2.appSecret)
                    .put(new String(deviceInfoKey).intern(), Utils2.sanitizeDeviceInfo(fidoReInfo.deviceInfo));
            // Called after the five puts and before obj is wrapped and serialized, so anything it
            // adds to obj ends up in params.
            Utils2.withDeviceInfo(obj);
            char[] wrapperKey = new char[7];
            wrapperKey[1] = (char) (0x1d3c ^ 0x1d53);
            wrapperKey[0] = (char) (wrapperKey[1] ^ 0xc);
            wrapperKey[4] = (char) (wrapperKey[1] ^ 0xa);
            wrapperKey[2] = (char) (wrapperKey[1] ^ 1);
            wrapperKey[5] = (char) (wrapperKey[1] ^ 0x17);
            wrapperKey[3] = (char) (wrapperKey[0] ^ 0x17);
            wrapperKey[6] = (char) (wrapperKey[0] ^ 0x17);
            // The whole body is nested under one wrapper key, so the posted string is an object
            // with a single member holding obj.
            JSONObject param = new JSONObject().put(new String(wrapperKey).intern(), obj);
            params = param.toString();
        } catch (Exception e) {
            // On any failure while building the JSON, a fixed message is logged together with the
            // exception; params stays empty and the method returns DATA_INVALID just below.
            char[] messageChars = new char[46];
            messageChars[38] = (char) (0x435f ^ 0x433c);
            messageChars[11] = (char) (messageChars[38] ^ 0x3e);
            messageChars[45] = (char) (messageChars[38] ^ 0x59);
            messageChars[28] = (char) (messageChars[45] ^ 0x6c78);
            messageChars[2] = (char) (messageChars[45] ^ 0x55);
            messageChars[27] = (char) (messageChars[28] ^ 0xffffe7b5);
            messageChars[4] = (char) (messageChars[38] ^ 8);
            messageChars[41] = (char) (messageChars[45] ^ 0x4e);
            messageChars[22] = (char) (messageChars[38] ^ 0);
            messageChars[16] = (char) (messageChars[41] ^ 0x17);
            messageChars[15] = (char) (messageChars[41] ^ 0x11);
            messageChars[25] = (char) (messageChars[2] ^ 0x7570);
            messageChars[21] = (char) (messageChars[27] ^ 0xffff8b9e);
            messageChars[39] = (char) (messageChars[21] ^ 0xc);
            messageChars[36] = (char) (messageChars[41] ^ 0x31);
            messageChars[30] = (char) (messageChars[25] ^ 0x756c);
            messageChars[5] = (char) (messageChars[39] ^ 0x45);
            messageChars[32] = (char) (messageChars[27] ^ 0xffff8b99);
            messageChars[3] = (char) (messageChars[30] ^ 1);
            messageChars[43] = (char) (messageChars[36] ^ 0x2a);
            messageChars[18] = (char) (messageChars[22] ^ 0x13);
            messageChars[1] = (char) (messageChars[11] ^ 0x2a);
            messageChars[19] = (char) (messageChars[38] ^ 0xc);
            messageChars[12] = (char) (messageChars[45] ^ 0x1a);
            messageChars[33] = (char) (messageChars[12] ^ 0x5911);
            messageChars[35] = (char) (messageChars[36] ^ 0xffffff49);
            messageChars[37] = (char) (messageChars[21] ^ 0x11);
            messageChars[13] = (char) (messageChars[33] ^ 0x5952);
            messageChars[17] = (char) (messageChars[13] ^ 8);
            messageChars[14] = (char) (messageChars[41] ^ 0x1c);
            messageChars[20] = (char) (messageChars[19] ^ 3);
            messageChars[8] = (char) (messageChars[3] ^ 0);
            messageChars[31] = (char) (messageChars[17] ^ 4);
            messageChars[9] = (char) (messageChars[18] ^ 0x1f);
            messageChars[34] = (char) (messageChars[45] ^ 0xffff8d1f);
            messageChars[44] = (char) (messageChars[11] ^ 0x33);
            messageChars[10] = (char) (messageChars[18] ^ 2);
            messageChars[0] = (char) (messageChars[21] ^ 0x32);
            messageChars[26] = (char) (messageChars[25] ^ 0x170f);
            messageChars[40] = (char) (messageChars[39] ^ 0x15);
            messageChars[24] = (char) (messageChars[22] ^ 0x43);
            messageChars[23] = (char) (messageChars[36] ^ 0x3c);
            messageChars[42] = (char) (messageChars[24] ^ 0x49);
            messageChars[7] = (char) (messageChars[23] ^ 0xb);
            messageChars[29] = (char) (messageChars[10] ^ 0x18);
            messageChars[6] = (char) (messageChars[27] ^ 0xffff8b92);
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(messageChars).intern()));
        }

        // TextUtils.isEmpty is true for null as well as for an empty string.
        if (TextUtils.isEmpty(params)) {
            return buildErrorResult(ErrorCode.DATA_INVALID, activity);
        }

        // postForm sends params as form data; an empty or null reply is treated as a network
        // failure.
        String resp = new HttpRequester().postForm(url, params);
        if (TextUtils.isEmpty(resp)) {
            ((EncryptedPrefs) Utils2.createAgent()).saveFlags(activity, true, true);
            // Before NET_ERROR the flags are saved as true, true, the same values as the
            // device-limit path below.
            return buildErrorResult(ErrorCode.NET_ERROR, activity);
        }
        // A reject code in the reply also saves both flags as true and reports DEVICE_LIMIT.
        if (Utils2.isRejectCode(resp)) {
            ((EncryptedPrefs) Utils2.createAgent()).saveFlags(activity, true, true);
            return buildErrorResult(ErrorCode.DEVICE_LIMIT, activity);
        }

        // Any other non-success reply is turned into an ErrorCode through parseCode and
        // fromServerCode, and the stored flags are left unchanged on this path.
        if (!Utils2.isSuccessCode(resp)) {
            return buildErrorResult(ErrorCode.fromServerCode(Utils2.parseCode(resp)), activity);
        }

        // The extracted string is later handed to FidoIn; when it is empty, saveFlag and
        // saveFlagSwapped are each called with true before DATA_INVALID is returned.
        String checkDeviceAbilityServerResp = Utils2.getJsonString(resp);
        if (TextUtils.isEmpty(checkDeviceAbilityServerResp)) {
            ((EncryptedPrefs) Utils2.createAgent()).saveFlag(activity, true);
            ((EncryptedPrefs) Utils2.createAgent()).saveFlagSwapped(activity, true);
            return buildErrorResult(ErrorCode.DATA_INVALID, activity);
        }

        // Auth types listed by the server are treated as disabled; an unparsable response disables both
        boolean fingerDisabled;
        // Both booleans are assigned on every path (list present, list absent, exception), which
        // lets Java accept them as definitely assigned at the saveFlags call.
        boolean gestureDisabled;
        try {
            // The whole reply resp is parsed here, not the string taken out of it above.
            JSONObject json = new JSONObject(resp);
            char[] listKey = new char[9];
            listKey[1] = (char) (0xffff91f8 ^ 0xffff9194);
            listKey[7] = (char) (listKey[1] ^ 0x1f);
            listKey[2] = (char) (listKey[7] ^ 0x12);
            listKey[8] = (char) (listKey[2] ^ 0x15);
            listKey[4] = (char) (listKey[8] ^ 0x1f);
            listKey[0] = (char) (listKey[2] ^ 3);
            listKey[6] = (char) (listKey[0] ^ 0xb);
            listKey[3] = (char) (listKey[1] ^ 0xf);
            listKey[5] = (char) (listKey[6] ^ 5);
            // The presence check and the array read use two separately built keys; if getJSONArray
            // or getString throws, the catch marks both types disabled.
            if (json.has(new String(listKey).intern())) {
                char[] arrayKey = new char[9];
                arrayKey[2] = (char) (0x4bc5 ^ 0x4ba4);
                arrayKey[3] = (char) (arrayKey[2] ^ 2);
                arrayKey[0] = (char) (arrayKey[3] ^ 1);
                arrayKey[6] = (char) (arrayKey[2] ^ 8);
                arrayKey[7] = (char) (arrayKey[3] ^ 0x10);
                arrayKey[5] = (char) (arrayKey[2] ^ 0xd);
                arrayKey[8] = (char) (arrayKey[3] ^ 0x17);
                arrayKey[4] = (char) (arrayKey[5] ^ 7);
                arrayKey[1] = (char) (arrayKey[4] ^ 7);
                final JSONArray authTypes = json.getJSONArray(new String(arrayKey).intern());
                fingerDisabled = false;
                gestureDisabled = false;
                // Entries only ever set a flag to true, so duplicates or unknown codes change
                // nothing; for example, an array holding just the finger code gives fingerDisabled
                // true and gestureDisabled false.
                for (int i = 0; i < authTypes.length(); ++i) {
                    final String entry = authTypes.getString(i);
                    char[] fingerCode = new char[2];
                    fingerCode[0] = (char) (0xffffd9f6 ^ 0xffffd9c6);
                    fingerCode[1] = (char) (fingerCode[0] ^ 0);
                    if (new String(fingerCode).intern().equals(entry)) {
                        fingerDisabled = true;
                    }
                    char[] gestureCode = new char[2];
                    gestureCode[0] = (char) (0xffff804b ^ 0xffff807b);
                    gestureCode[1] = (char) (gestureCode[0] ^ 3);
                    if (new String(gestureCode).intern().equals(entry)) {
                        gestureDisabled = true;
                    }
                }

            } else {
                fingerDisabled = false;
                gestureDisabled = false;
            }

        } catch (Exception e) {
            fingerDisabled = true;
            gestureDisabled = true;
        }
        ((EncryptedPrefs) Utils2.createAgent()).saveFlags(activity, gestureDisabled, fingerDisabled);

        // The saveFlags call just above passes gestureDisabled before fingerDisabled, the reverse
        // of the order in which they are declared; the server string, two check types and the user
        // token are then loaded into a FidoIn.
        FidoIn in = new FidoIn();
        in.setCheckDeviceAbilityServerResp(checkDeviceAbilityServerResp);
        // Two two-character check codes are built inline and passed as the auth types for the
        // network support query.
        String[] checkTypes = new String[2];
        char[] firstCheckType = new char[2];
        firstCheckType[0] = (char) (0x852 ^ 0x862);
        firstCheckType[1] = (char) (firstCheckType[0] ^ 0);
        checkTypes[0] = new String(firstCheckType).intern();
        char[] secondCheckType = new char[2];
        secondCheckType[0] = (char) (0xffffc647 ^ 0xffffc677);
        secondCheckType[1] = (char) (secondCheckType[0] ^ 3);
        checkTypes[1] = new String(secondCheckType).intern();
        in.setAuthType(checkTypes);
        in.setTransType(Utils2.userToken);
        // fidoReInfo now holds the checkNetSupport result; its fidoGestureStatus and fpStatus
        // decide the two capability flags below.
        fidoReInfo = FidoAppSDK.getInstance().checkNetSupport(activity, in);
        FingerprintManagerCompat fm = FingerprintManagerCompat.from(activity);
        // Hardware detection comes from the support library alone and ignores both the SDK result
        // and the server flags.
        final boolean isFingerprintSupported = fm.isHardwareDetected();
        // A type counts as supported only if the SDK reports SUCCESS for it and the server did not
        // list it; for example, fpStatus SUCCESS with fingerDisabled true gives isFingerSupported
        // false.
        final boolean isGestureSupported = (fidoReInfo.fidoGestureStatus == FidoStatus.SUCCESS) && (!gestureDisabled);
        final boolean isFingerSupported = (fidoReInfo.fpStatus == FidoStatus.SUCCESS) && (!fingerDisabled);

        // The result Intent carries three boolean extras, each under a key built at run time like
        // the others.
        Intent intent = new Intent();
        char[] hardwareKey = new char[14];
        hardwareKey[0] = (char) (0x79b9 ^ 0x79d1);
        hardwareKey[8] = (char) (hardwareKey[0] ^ 0x1a);
        hardwareKey[10] = (char) (hardwareKey[8] ^ 0);
        hardwareKey[2] = (char) (hardwareKey[0] ^ 0x1b);
        hardwareKey[12] = (char) (hardwareKey[0] ^ 6);
        hardwareKey[6] = (char) (hardwareKey[0] ^ 0xf);
        hardwareKey[9] = (char) (hardwareKey[6] ^ 0x17);
        hardwareKey[13] = (char) (hardwareKey[12] ^ 0x1a);
        hardwareKey[7] = (char) (hardwareKey[2] ^ 0x16);
        hardwareKey[5] = (char) (hardwareKey[8] ^ 0x1c);
        hardwareKey[3] = (char) (hardwareKey[6] ^ 0x21);
        hardwareKey[11] = (char) (hardwareKey[2] ^ 0x1a);
        hardwareKey[4] = (char) (hardwareKey[11] ^ 0);
        hardwareKey[1] = (char) (hardwareKey[4] ^ 8);
        intent.putExtra(new String(hardwareKey).intern(), isFingerprintSupported);
        char[] gestureKey = new char[8];
        gestureKey[2] = (char) (0xffffd50b ^ 0xffffd578);
        gestureKey[4] = (char) (gestureKey[2] ^ 0x1c);
        gestureKey[5] = (char) (gestureKey[4] ^ 1);
        gestureKey[0] = (char) (gestureKey[5] ^ 0x1c);
        gestureKey[1] = (char) (gestureKey[4] ^ 0xa);
        gestureKey[6] = (char) (gestureKey[0] ^ 1);
        gestureKey[3] = (char) (gestureKey[0] ^ 2);
        gestureKey[7] = (char) (gestureKey[2] ^ 0x16);
        intent.putExtra(new String(gestureKey).intern(), isGestureSupported);
        char[] fingerKey = new char[10];
        fingerKey[3] = (char) (0x2dab ^ 0x2dce);
        fingerKey[8] = (char) (fingerKey[3] ^ 0x16);
        fingerKey[9] = (char) (fingerKey[3] ^ 0);
        fingerKey[2] = (char) (fingerKey[9] ^ 0x37);
        fingerKey[4] = (char) (fingerKey[2] ^ 0x21);
        fingerKey[5] = (char) (fingerKey[9] ^ 0x15);
        fingerKey[7] = (char) (fingerKey[3] ^ 0xb);
        fingerKey[1] = (char) (fingerKey[4] ^ 3);
        fingerKey[6] = (char) (fingerKey[9] ^ 0xa);
        fingerKey[0] = (char) (fingerKey[8] ^ 0x15);
        intent.putExtra(new String(fingerKey).intern(), isFingerSupported);
        // Reaching this point means success, and the pair is returned with true; every earlier
        // failure returns through buildErrorResult instead.
        Boolean result = true;
        return new Pair<>(result, intent);
    }

    /**
     * Launches NcbHelperActivity with a fixed tag extra plus appId, fidoTypeCode and isInit,
     * matching what handleIntent reads back.
     */
    public static void startHelperActivity(Activity activity, String appId, String fidoTypeCode, boolean isInit) {
        Intent intent = new Intent(activity, NcbHelperActivity.class);
        char[] tagKey = new char[12];
        tagKey[8] = (char) (0x3d8e ^ 0x3dda);
        tagKey[7] = (char) (tagKey[8] ^ 0x26);
        tagKey[10] = (char) (tagKey[7] ^ 2);
        tagKey[3] = (char) (tagKey[10] ^ 2);
        tagKey[1] = (char) (tagKey[10] ^ 0);
        tagKey[6] = (char) (tagKey[8] ^ 0x3b);
        tagKey[11] = (char) (tagKey[8] ^ 0x31);
        tagKey[0] = (char) (tagKey[8] ^ 0x1b);
        tagKey[4] = (char) (tagKey[11] ^ 4);
        tagKey[5] = (char) (tagKey[1] ^ 4);
        tagKey[9] = (char) (tagKey[11] ^ 0x1c);
        tagKey[2] = (char) (tagKey[8] ^ 0x31);
        // The tag key and its fixed value are built from separate char arrays and added as one
        // string extra.
        String tag = new String(tagKey).intern();
        char[] tagValue = new char[19];
        tagValue[9] = (char) (0xffffe0c5 ^ 0xffffe0a6);
        tagValue[4] = (char) (tagValue[9] ^ 8);
        tagValue[16] = (char) (tagValue[4] ^ 0x1f);
        tagValue[15] = (char) (tagValue[16] ^ 0x15);
        tagValue[14] = (char) (tagValue[15] ^ 0x13);
        tagValue[5] = (char) (tagValue[15] ^ 0x31);
        tagValue[2] = (char) (tagValue[14] ^ 0x17);
        tagValue[10] = (char) (tagValue[14] ^ 0xb);
        tagValue[0] = (char) (tagValue[14] ^ 0x31);
        tagValue[13] = (char) (tagValue[2] ^ 0);
        tagValue[1] = (char) (tagValue[9] ^ 0xb);
        tagValue[17] = (char) (tagValue[15] ^ 0xe);
        tagValue[7] = (char) (tagValue[0] ^ 0x2f);
        tagValue[8] = (char) (tagValue[16] ^ 0x1d);
        tagValue[18] = (char) (tagValue[15] ^ 0x13);
        tagValue[12] = (char) (tagValue[2] ^ 0x15);
        tagValue[6] = (char) (tagValue[5] ^ 0x3f);
        tagValue[3] = (char) (tagValue[0] ^ 0x20);
        tagValue[11] = (char) (tagValue[15] ^ 0x2e);
        intent.putExtra(tag, new String(tagValue).intern());
        char[] appIdKey = new char[11];
        appIdKey[3] = (char) (0xffffb102 ^ 0xffffb16b);
        appIdKey[5] = (char) (appIdKey[3] ^ 0xc);
        appIdKey[6] = (char) (appIdKey[5] ^ 0x31);
        appIdKey[9] = (char) (appIdKey[5] ^ 0);
        appIdKey[10] = (char) (appIdKey[5] ^ 0xb);
        appIdKey[2] = (char) (appIdKey[10] ^ 0x18);
        appIdKey[7] = (char) (appIdKey[6] ^ 0x3b);
        appIdKey[8] = (char) (appIdKey[9] ^ 0xe);
        appIdKey[4] = (char) (appIdKey[3] ^ 0xa);
        appIdKey[0] = (char) (appIdKey[10] ^ 0xa);
        appIdKey[1] = (char) (appIdKey[6] ^ 0x31);
        // appId is stored as given, so a null passes through and handleIntent later reads it back
        // as null.
        intent.putExtra(new String(appIdKey).intern(), appId);
        char[] typeKey = new char[8];
        typeKey[4] = (char) (0xfffffd68 ^ 0xfffffd3c);
        typeKey[2] = (char) (typeKey[4] ^ 0x20);
        typeKey[5] = (char) (typeKey[4] ^ 0x2d);
        typeKey[0] = (char) (typeKey[4] ^ 0x35);
        typeKey[3] = (char) (typeKey[4] ^ 0x3c);
        typeKey[7] = (char) (typeKey[2] ^ 0x11);
        typeKey[6] = (char) (typeKey[4] ^ 0x24);
        typeKey[1] = (char) (typeKey[3] ^ 0x1d);
        intent.putExtra(new String(typeKey).intern(), fidoTypeCode);
        char[] isInitKey = new char[6];
        isInitKey[0] = (char) (0x3446 ^ 0x3420);
        isInitKey[4] = (char) (isInitKey[0] ^ 3);
        isInitKey[1] = (char) (isInitKey[4] ^ 0xa);
        isInitKey[2] = (char) (isInitKey[0] ^ 0x14);
        isInitKey[3] = (char) (isInitKey[0] ^ 0x34);
        isInitKey[5] = (char) (isInitKey[3] ^ 0x35);
        intent.putExtra(new String(isInitKey).intern(), isInit);
        // The request code is 1008 when isInit is true and 1003 otherwise, which lets the caller's
        // onActivityResult tell the two kinds of launch apart.
        activity.startActivityForResult(intent, isInit ? 1008 : 1003);
    }
}
