/*
 * Runs one FIDO authentication for a user on a worker thread and reports the outcome through an
 * AuthCallback wrapped in CallbackDispatcher. run first applies pre-checks selected by comparing
 * authType with two-character codes built at runtime: a fingerprint-change check, the isHaveFinger
 * status, and two flags read from EncryptedPrefs. A failing check reports an error and returns.
 * Otherwise it sends an offline-enabled Auth FidoIn to FidoAppSDK.process. On success it takes the
 * user's stored string from OtpStore, Base64-decodes it, writes it back with its counter lowered
 * by one and passes the bytes to onSuccess. onReset follows every path.
 */
package com.ixdario.ncb.auth;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.ixdario.appsdk.FIDOReInfo;
import com.ixdario.appsdk.FidoAppSDK;
import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.entity.OperationHeader;
import com.ixdario.ncb.SoftTokenOperationUtils;
import com.ixdario.ncb.beans.Pair;
import com.ixdario.ncb.callback2.AuthCallback;
import com.ixdario.ncb.callback2.FidoManager;
import com.ixdario.ncb.contract.Repository;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.provider.ServiceLocator;
import com.ixdario.ncb.storage.EncryptedPrefs;
import com.ixdario.ncb.storage.OtpStore;
import com.ixdario.ncb.storage.Utils2;
import com.ixdario.ncb.task.CallbackDispatcher;

import java.io.UnsupportedEncodingException;

public class FingerprintAuthThread extends Thread {

    /**
     * Assigned once in the constructor and only read by run.
     */
    public Activity activity;
    public String username;
    public String authType;
    public String extraData;
    public String signatureKey;
    public AuthCallback callback;
    public boolean checkFingerprint;
    /**
     * Resolved when the object is constructed, not when run starts.
     */
    public Repository tokenStore = ServiceLocator.getRepository();

    public FingerprintAuthThread(Activity activity, @NonNull String username, @NonNull String authType,
                                 @Nullable String extraData, String signatureKey, boolean check, @NonNull AuthCallback callback) {
        this.activity = activity;
        this.username = username;
        this.authType = authType;
        this.extraData = extraData;
        this.signatureKey = signatureKey;
        this.checkFingerprint = check;
        // Every callback call in run goes through this wrapper instead of the caller's object.
        this.callback = new CallbackDispatcher(callback);
    }

    @Override
    public void run() {
        super.run();
        try {
            char[] fingerCheckTypeChars = new char[2];
            fingerCheckTypeChars[1] = (char) (0xffffda3f ^ 0xffffda0c);
            fingerCheckTypeChars[0] = (char) (fingerCheckTypeChars[1] ^ 3);
            // Each pre-check compares authType against its own runtime-built code. The blocks are
            // independent ifs, so every block whose code matches authType runs, in this order.
            if (new String(fingerCheckTypeChars).intern().equals(authType)) {
                // 需要检查指纹的情况下
                if (checkFingerprint && SoftTokenOperationUtils.isFingerPrintChanged(activity, username)) {
                    callback.onError(ErrorCode.FINGERPRING_CHANGE);
                    return;
                }
            }

            char[] enrollCheckTypeChars = new char[2];
            enrollCheckTypeChars[1] = (char) (0xffffcb0b ^ 0xffffcb3b);
            enrollCheckTypeChars[0] = (char) (enrollCheckTypeChars[1] ^ 0);
            if (new String(enrollCheckTypeChars).intern().equals(authType)) {
                //如果未开通指纹
                FIDOReInfo reInfo = FidoAppSDK.getInstance().isHaveFinger(activity);
                // Any status other than SUCCESS is reported as FINGERPRING_CHANGE, not only
                // FAILED.
                if (reInfo.status != FidoStatus.SUCCESS) {
                    callback.onError(ErrorCode.FINGERPRING_CHANGE);
                    return;
                }
            }

            char[] lockCheckTypeChars = new char[2];
            lockCheckTypeChars[0] = (char) (0xffffb015 ^ 0xffffb025);
            lockCheckTypeChars[1] = (char) (lockCheckTypeChars[0] ^ 0);
            if (new String(lockCheckTypeChars).intern().equals(authType)) {
                //设备限制检查
                EncryptedPrefs agent = (EncryptedPrefs) Utils2.createAgent();
                // A null derived name means the stored value cannot be located. That case is
                // reported as DEVICE_LIMIT, the same as a set flag.
                String key = agent.deriveName(null);
                if (key == null || agent.readFirstFlag(agent.readValue(activity, key))) {
                    callback.onError(ErrorCode.DEVICE_LIMIT);
                    return;
                }

            }

            char[] firstRunCheckTypeChars = new char[2];
            firstRunCheckTypeChars[0] = (char) (0xffff86ba ^ 0xffff868a);
            firstRunCheckTypeChars[1] = (char) (firstRunCheckTypeChars[0] ^ 3);
            if (new String(firstRunCheckTypeChars).intern().equals(authType)) {
                //判断首次运行
                EncryptedPrefs agent = (EncryptedPrefs) Utils2.createAgent();
                String key = agent.deriveName(null);
                // This check also reports DEVICE_LIMIT, so the caller cannot tell it apart from
                // the previous check by error code.
                if (key == null || agent.readSecondFlag(agent.readValue(activity, key))) {
                    callback.onError(ErrorCode.DEVICE_LIMIT);
                    return;
                }
            }

            FidoIn firstFidoIn = new FidoIn();
            firstFidoIn.setOperationType(OperationHeader.OperationType.Auth);
            firstFidoIn.setOfflineEnable(true);
            // The transaction type comes from the shared static Utils2.userToken, read at the
            // moment run executes.
            firstFidoIn.setTransType(Utils2.userToken);

            // The SDK receives exactly one auth type, the one this thread was given.
            String[] authTypes = new String[1];
            authTypes[0] = authType;
            firstFidoIn.setAuthType(authTypes);
            firstFidoIn.setUsername(username);

            char[] extraDataTypeChars = new char[2];
            extraDataTypeChars[0] = (char) (0x3d6e ^ 0x3d5e);
            extraDataTypeChars[1] = (char) (extraDataTypeChars[0] ^ 3);
            FidoIn fidoIn;
            // Only for this code is the request passed to FidoManager.updateFidoIn together with
            // extraData, which may be null. All other types send firstFidoIn unchanged.
            if (new String(extraDataTypeChars).intern().equals(authType)) {
                fidoIn = FidoManager.getInstance().updateFidoIn(extraData, firstFidoIn);
            } else {
                fidoIn = firstFidoIn;
            }

            FIDOReInfo reInfo = FidoAppSDK.getInstance().process(activity, fidoIn);

            // For FAILED, errorMsg is matched first against a fixed 26-character message, and a
            // match yields onFailed with no error code. Otherwise, for one authType, the change
            // check runs again; failing that, the error is mapped by fromFidoInfo.
            if (reInfo.status == FidoStatus.FAILED) {
                char[] failedMsgChars = new char[26];
                failedMsgChars[16] = (char) (0x25ee ^ 0x25b1);
                failedMsgChars[20] = (char) (failedMsgChars[16] ^ 0);
                failedMsgChars[18] = (char) (failedMsgChars[16] ^ 0x10);
                failedMsgChars[3] = (char) (failedMsgChars[18] ^ 7);
                failedMsgChars[22] = (char) (failedMsgChars[18] ^ 0xe);
                failedMsgChars[17] = (char) (failedMsgChars[3] ^ 6);
                failedMsgChars[0] = (char) (failedMsgChars[18] ^ 0xe);
                failedMsgChars[15] = (char) (failedMsgChars[20] ^ 0x16);
                failedMsgChars[2] = (char) (failedMsgChars[17] ^ 0x1a);
                failedMsgChars[19] = (char) (failedMsgChars[22] ^ 0x15);
                failedMsgChars[9] = (char) (failedMsgChars[0] ^ 8);
                failedMsgChars[8] = (char) (failedMsgChars[15] ^ 5);
                failedMsgChars[7] = (char) (failedMsgChars[17] ^ 8);
                failedMsgChars[13] = (char) (failedMsgChars[19] ^ 1);
                failedMsgChars[14] = (char) (failedMsgChars[22] ^ 0x17);
                failedMsgChars[4] = (char) (failedMsgChars[14] ^ 9);
                failedMsgChars[24] = (char) (failedMsgChars[15] ^ 0xa);
                failedMsgChars[5] = (char) (failedMsgChars[14] ^ 0x19);
                failedMsgChars[25] = (char) (failedMsgChars[0] ^ 9);
                failedMsgChars[12] = (char) (failedMsgChars[15] ^ 0x16);
                failedMsgChars[10] = (char) (failedMsgChars[14] ^ 0x18);
                failedMsgChars[11] = (char) (failedMsgChars[8] ^ 9);
                failedMsgChars[23] = (char) (failedMsgChars[5] ^ 0x1b);
                failedMsgChars[21] = (char) (failedMsgChars[9] ^ 4);
                failedMsgChars[1] = (char) (failedMsgChars[9] ^ 0x1c);
                failedMsgChars[6] = (char) (failedMsgChars[18] ^ 9);
                if (new String(failedMsgChars).intern().equals(reInfo.errorMsg)) {
                    callback.onFailed();
                    return;
                }

                char[] changeRecheckTypeChars = new char[2];
                changeRecheckTypeChars[1] = (char) (0xffffd2e4 ^ 0xffffd2d4);
                changeRecheckTypeChars[0] = (char) (changeRecheckTypeChars[1] ^ 0);
                // Unlike the pre-check, this check is not gated by checkFingerprint.
                if (new String(changeRecheckTypeChars).intern().equals(authType) && SoftTokenOperationUtils.isFingerPrintChanged(activity, username)) {
                    callback.onError(ErrorCode.FINGERPRING_CHANGE);
                    return;
                }

                callback.onError(ErrorCode.fromFidoInfo(reInfo));
                return;
            }

            if (reInfo.status == FidoStatus.SUCCESS) {
                //找出存储otp
                OtpStore helper = (OtpStore) tokenStore;
                // The pair holds the stored string on the left and an integer counter on the
                // right. A null pair or a null string both give PRE_OTP_NOT_FOUND.
                Pair<String, Integer> pair = helper.find(activity, username);
                String s = (pair != null) ? pair.getLeft() : null;
                if (s == null) {
                    callback.onError(ErrorCode.PRE_OTP_NOT_FOUND);
                    return;
                }

                byte[] otp = null;
                try {
                    char[] charsetChars = new char[5];
                    charsetChars[1] = (char) (0xffffaa35 ^ 0xffffaa61);
                    charsetChars[0] = (char) (charsetChars[1] ^ 1);
                    charsetChars[4] = (char) (charsetChars[1] ^ 0x6c);
                    charsetChars[3] = (char) (charsetChars[4] ^ 0x15);
                    charsetChars[2] = (char) (charsetChars[3] ^ 0x6b);
                    // If the runtime-built charset name is unsupported, getBytes throws, the
                    // exception is caught, and otp stays null, which leads to DECRYPTED_ERROR
                    // below.
                    byte[] bytes = s.getBytes(new String(charsetChars).intern());
                    otp = Base64.decode(bytes, Base64.URL_SAFE | Base64.NO_PADDING);
                } catch (UnsupportedEncodingException ignore) {
                }

                if (otp == null) {
                    //解密错误
                    callback.onError(ErrorCode.DECRYPTED_ERROR);
                    return;
                }

                // The repository is fetched again from ServiceLocator, not reused from tokenStore.
                // The same string is stored back with its counter decreased, so a stored count of
                // 5 becomes 4 before onSuccess fires.
                helper = (OtpStore) ServiceLocator.getRepository();
                helper.put(activity, username, s, pair.getRight() - 1);
                callback.onSuccess(otp, null, signatureKey);
                return;
            }

            // Statuses other than FAILED and SUCCESS end here, mapped through fromFidoInfo.
            callback.onError(ErrorCode.fromFidoInfo(reInfo));
        } finally {
            // Runs after every return above, including the early pre-check errors, and also when
            // an exception escapes run.
            callback.onReset();
        }
    }
}
