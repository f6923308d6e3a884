package com.ixdario.appsdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.FidoType;
import com.ixdario.appsdk.task.FingerprintKeyManager;
import com.ixdario.appsdk.task.ProcessTask;
import com.ixdario.appsdk.util.FingerprintUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the FIDO app SDK: runs FIDO requests (through ProcessTask), describes the device
 * and tells which local authenticators it can use.
 */
public class FidoAppSDK {

    private static FidoAppSDK instance;

    private FidoAppSDK() {
    }

    public static synchronized FidoAppSDK getInstance() {
        if (instance == null) {
            instance = new FidoAppSDK();
        }
        return instance;
    }

    /**
     * Runs the request; on SUCCESS the UAF response for the server is in getMfacResponse().
     */
    public FIDOReInfo process(Context context, FidoIn fidoIn) {
        FIDOReInfo info = new FIDOReInfo();
        // a request without a UAF message (e.g. an offline one) has nothing for the engine to run
        if (context == null || fidoIn == null || fidoIn.getFidoIn() == null) {
            info.status = FidoStatus.INVALID_PARAM;
            return info;
        }
        FidoOut out = new ProcessTask().runFido(context, fidoIn);
        info.status = out.fidoStatus;
        info.errorMsg = out.fidoStatusMsg;
        info.setMfacResponse(out.fidoResponse);
        return info;
    }

    /**
     * SUCCESS when the device has a fingerprint sensor with enrolled fingerprints.
     */
    public FIDOReInfo isHaveFinger(Context context) {
        FIDOReInfo info = new FIDOReInfo();
        info.fpStatus = FingerprintUtil.findHasEnrolledFingerprints(context) == 1 ? FidoStatus.SUCCESS : FidoStatus.FAILED;
        info.status = info.fpStatus;
        return info;
    }

    /**
     * Whether the device can use the given authenticator type; gestures need no hardware.
     */
    public FIDOReInfo checkSupport(Context context, FidoType type) {
        FIDOReInfo info = new FIDOReInfo();
        info.fidoGestureStatus = FidoStatus.SUCCESS;
        info.fpStatus = isHaveFinger(context).fpStatus;
        info.status = type == FidoType.FINGER ? info.fpStatus : info.fidoGestureStatus;
        return info;
    }

    /**
     * The device's support of fingerprint and gesture for a server-checked request (the server's
     * device-ability answer travels in the request).
     */
    public FIDOReInfo checkNetSupport(Context context, FidoIn fidoIn) {
        FIDOReInfo info = new FIDOReInfo();
        if (fidoIn == null || fidoIn.getCheckDeviceAbilityServerResp() == null) {
            info.status = FidoStatus.INVALID_PARAM;
            return info;
        }
        info.fpStatus = isHaveFinger(context).fpStatus;
        info.fidoGestureStatus = FidoStatus.SUCCESS;
        info.status = FidoStatus.SUCCESS;
        return info;
    }

    /**
     * Device description sent to the server with registration requests.
     */
    @SuppressLint("HardwareIds")
    public FIDOReInfo getDeviceInfo(Context context, String appId) {
        FIDOReInfo info = new FIDOReInfo();
        try {
            JSONObject device = new JSONObject();
            device.put("appId", appId);
            device.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            device.put("manufacturer", Build.MANUFACTURER);
            device.put("model", Build.MODEL);
            device.put("osVersion", Build.VERSION.RELEASE);
            device.put("sdkVersion", Build.VERSION.SDK_INT);
            device.put("fingerprint", isHaveFinger(context).fpStatus == FidoStatus.SUCCESS);
            info.deviceInfo = device;
            info.status = FidoStatus.SUCCESS;
        } catch (JSONException e) {
            info.status = FidoStatus.FAILED;
            info.errorMsg = e.getMessage();
        }
        return info;
    }

    /**
     * True when the fingerprints enrolled on the device changed since the user's key was made
     * (the key store invalidated the key).
     */
    public boolean isFingerSetsChange(Context context, String userId) {
        return new FingerprintKeyManager(context).initCipher(userId);
    }
}
