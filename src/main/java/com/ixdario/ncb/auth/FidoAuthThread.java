/*
 * Carries out one FIDO authentication for an account on its own thread and, when the server
 * accepts it, fetches and decrypts one-time-password data that is handed to the callback. run
 * first starts a helper thread that exports a keystore public key. It then runs local fingerprint
 * checks, asks the server whether the device is limited (checkDeviceLimit), fetches a FIDO request
 * (buildDeviceRequest), passes it through the FIDO SDK (executeFidoProcess) and posts the SDK
 * result (buildAuthRequest). Only after that server step succeeds does run wait on the semaphore
 * for the public key, send it (sendEncryptedData) and decrypt the reply under the same keystore
 * alias. Helper methods signal failure by returning null and writing errorCode, which reportError
 * turns into one callback error; sessionId must be set before the two request builders run because
 * both send it.
 */
package com.ixdario.ncb.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.ixdario.appsdk.FIDOReInfo;
import com.ixdario.appsdk.FidoAppSDK;
import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.ncb.SoftTokenOperationUtils;
import com.ixdario.ncb.callback2.AuthCallback;
import com.ixdario.ncb.callback2.FidoManager;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.http.HttpRequester;
import com.ixdario.ncb.log.LogBuilder;
import com.ixdario.ncb.provider.ServiceLocator;
import com.ixdario.ncb.storage.AttemptLimiter;
import com.ixdario.ncb.storage.EncryptedPrefs;
import com.ixdario.ncb.storage.OtpStore;
import com.ixdario.ncb.storage.Utils2;
import com.ixdario.ncb.task.CallbackDispatcher;
import com.ixdario.ncb.utils.SecureUtil;

import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds the inputs and working state of one attempt. sessionId, errorCode, pubKey
 * and its semaphore are written during run and never reset, so an instance serves a single run;
 * Thread.start also refuses a second start on the same object.
 */
public class FidoAuthThread extends Thread {
    public Activity activity;
    public String account;
    public String appId;
    public String authType;
    public String bizData;
    public String extraInfo;
    public String transactionInfo;
    public boolean checkFingerChange;
    /**
     * Holds the caller's callback wrapped in a CallbackDispatcher by the constructor. Every result
     * reported by this class, including onReset, goes through that wrapper rather than the raw
     * callback.
     */
    public AuthCallback callback;
    /**
     * Set once in run from Utils2.generateRequestId. It is read by both buildDeviceRequest and
     * buildAuthRequest, so the two posts carry the same value. checkDeviceLimit does not use it
     * and generates its own id.
     */
    public String sessionId;
    /**
     * Written by the helper methods when they return null, and read only by reportError. When a
     * helper fails without writing it, reportError falls back to ErrorCode.UNKNOW_ERROR.
     */
    public ErrorCode errorCode;
    /**
     * The same alias is read when the helper thread exports the public key and when the server
     * payload is decrypted, so both steps refer to one keystore entry.
     */
    public SecureUtil.AliasCollection aliasCollection = SecureUtil.AliasCollection.OTP_EXCHANGE;

    /**
     * Written by the helper thread and read by the run thread. volatile makes the write visible,
     * and the semaphore release/acquire pair also orders the write before the read.
     */
    public volatile String pubKey;
    /**
     * Starts with zero permits, so the acquire in run blocks until the helper thread releases its
     * single permit. The helper releases in a finally, so the permit is given whether the export
     * succeeds or not.
     */
    public Semaphore pubKeyReady = new Semaphore(0);

    /**
     * Only stores the arguments; no work happens until the thread is started. bizdata is consumed
     * only by executeFidoProcess, and only when authType matches the code that method checks.
     */
    public FidoAuthThread(Activity activity, @NonNull String account, @NonNull String appId, @NonNull String authType,
                   @Nullable String bizdata, String extraInfo, String transactionInfo, boolean checkFingerChange,
                   @NonNull AuthCallback callback) {
        this.activity = activity;
        this.account = account;
        this.appId = appId;
        this.authType = authType;
        this.bizData = bizdata;
        this.extraInfo = extraInfo;
        this.transactionInfo = transactionInfo;
        this.checkFingerChange = checkFingerChange;
        this.callback = new CallbackDispatcher(callback);
    }

    @Override
    public void run() {
        super.run();
        // The key export runs in parallel with the checks and network steps below. If run returns
        // early, nothing waits on the semaphore and the helper thread simply finishes on its own.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Exports the PKCS#1 public key stored under aliasCollection and encodes it as
                    // URL-safe Base64 without padding. Any exception, including a failed export,
                    // leaves pubKey null.
                    byte[] encoded = Base64.encode(SecureUtil.getPubkeyInPkcs1InKeystore(aliasCollection),
                            Base64.URL_SAFE | Base64.NO_PADDING);
                    // Assembles a charset name one char at a time from XORed constants; it is used
                    // only to turn the encoded key bytes into a String.
                    char[] charsetChars = new char[5];
                    charsetChars[0] = (char) (0xffff9ae4 ^ 0xffff9ab1);
                    charsetChars[2] = (char) (charsetChars[0] ^ 0x13);
                    charsetChars[1] = (char) (charsetChars[2] ^ 0x12);
                    charsetChars[3] = (char) (charsetChars[1] ^ 0x79);
                    charsetChars[4] = (char) (charsetChars[3] ^ 0x15);
                    // String(byte[], String) throws UnsupportedEncodingException for an unknown
                    // charset name. The catch below absorbs it and pubKey stays null.
                    pubKey = new String(encoded, new String(charsetChars).intern());
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // 无论成功与否都释放, 失败时 pubKey 为 null
                    pubKeyReady.release();
                }
            }
        }.start();
        // This guard applies only when all three conditions hold: authType equals the
        // two-character code built here, checkFingerChange is true, and SoftTokenOperationUtils
        // reports a changed fingerprint for the account. It returns before the try whose finally
        // calls onReset, so onReset is not reached from here.
        char[] changeCheckType = new char[2];
        changeCheckType[0] = (char) (0xfffff1d3 ^ 0xfffff1e3);
        changeCheckType[1] = (char) (changeCheckType[0] ^ 3);
        if (new String(changeCheckType).intern().equals(authType) && checkFingerChange && SoftTokenOperationUtils
                .isFingerPrintChanged(activity, account)) {
            callback.onError(ErrorCode.FINGERPRING_CHANGE);
            return;
        }
        // When authType equals this second two-character code, the SDK's isHaveFinger must return
        // SUCCESS. Any other status ends the attempt with the same FINGERPRING_CHANGE error as the
        // check above.
        char[] enrolledCheckType = new char[2];
        enrolledCheckType[1] = (char) (0x5168 ^ 0x5158);
        enrolledCheckType[0] = (char) (enrolledCheckType[1] ^ 0);
        if (new String(enrolledCheckType).intern().equals(authType)
                && FidoAppSDK.getInstance().isHaveFinger(activity).status != FidoStatus.SUCCESS) {
            callback.onError(ErrorCode.FINGERPRING_CHANGE);
            return;
        }
        // checkDeviceLimit returns true both for a real limit and for every failure along its way.
        // A network or parsing problem therefore also ends here with DEVICE_LIMIT.
        if (checkDeviceLimit()) {
            callback.onError(ErrorCode.DEVICE_LIMIT);
            return;
        }
        // Generated after the local checks and before either request builder. Moving it below
        // buildDeviceRequest would send the device request without the current session id.
        sessionId = Utils2.generateRequestId();
        // From here on, the finally always calls onReset, whether run returns at any of the exits
        // below or a runtime exception escapes one of the steps. The exits above this point do not
        // call onReset.
        try {
            // Each of the next three steps returns null on failure, recording errorCode where it
            // can. reportError turns that into a single onError call.
            String deviceRequest = buildDeviceRequest();
            if (deviceRequest == null) {
                reportError();
                return;
            }
            // The JSON string extracted by buildDeviceRequest goes into the FIDO SDK, and the
            // SDK's response string becomes the input of buildAuthRequest.
            String fidoResp = executeFidoProcess(deviceRequest);
            if (fidoResp == null) {
                reportError();
                return;
            }
            String authRequest = buildAuthRequest(fidoResp);
            if (authRequest == null) {
                reportError();
                return;
            }
            // Checked before the general success test. A response whose code is 3028 goes to
            // onFailed with no error code; any other non-success code is mapped through
            // ErrorCode.fromServerCode and reported with onError.
            if (Utils2.isCodeEqual(authRequest, 3028)) {
                callback.onFailed();
                return;
            }
            if (!Utils2.isSuccessCode(authRequest)) {
                callback.onError(ErrorCode.fromServerCode(Utils2.parseCode(authRequest)));
                return;
            }
            // 等待公钥生成线程
            try {
                // The wait happens only after the server accepted the authentication, so failing
                // attempts never block on the key export. If the wait is interrupted, execution
                // continues with whatever pubKey holds at that moment.
                pubKeyReady.acquire();
            } catch (InterruptedException e) {
            }

            // pubKey is null when the export or String conversion threw, or when the wait above
            // was interrupted before the helper set the field.
            if (pubKey == null) {
                callback.onError(ErrorCode.GENERATE_KEY_PAIR_ERROR);
                return;
            }
            // A null result is reported as NET_ERROR here whatever errorCode sendEncryptedData
            // wrote, because run checks only the returned value.
            String encryptedData = sendEncryptedData(pubKey);
            if (encryptedData == null) {
                callback.onError(ErrorCode.NET_ERROR);
                return;
            }
            // These keep null and 0 unless the parse steps below assign them. The catch leaves
            // them untouched, so the guard after the try turns any failure before their assignment
            // into DATA_INVALID.
            byte[] otp = null;
            long otpId = 0;

            try {
                JSONObject encResponse = new JSONObject(encryptedData);

                char[] stateKey = new char[4];
                stateKey[2] = (char) (0xffffec66 ^ 0xffffec02);
                stateKey[1] = (char) (stateKey[2] ^ 0xb);
                stateKey[3] = (char) (stateKey[2] ^ 1);
                stateKey[0] = (char) (stateKey[3] ^ 6);
                // The lock branch needs two things: the response has the key built here, and the
                // value under a second key equals a fixed three-character string. If the key is
                // present but the value differs, processing falls through to decryption.
                if (encResponse.has(new String(stateKey).intern())) {
                    char[] lockedValue = new char[3];
                    lockedValue[0] = (char) (0xffffbef8 ^ 0xffffbecd);
                    lockedValue[2] = (char) (lockedValue[0] ^ 2);
                    lockedValue[1] = (char) (lockedValue[0] ^ 3);
                    char[] stateValueKey = new char[4];
                    stateValueKey[3] = (char) (0x7f56 ^ 0x7f33);
                    stateValueKey[0] = (char) (stateValueKey[3] ^ 6);
                    stateValueKey[1] = (char) (stateValueKey[3] ^ 0xa);
                    stateValueKey[2] = (char) (stateValueKey[1] ^ 0xb);
                    if (new String(lockedValue).intern()
                            .equals(encResponse.getString(new String(stateValueKey).intern()))) {
                        // The attempt counter for the account is set to 5 in the SharedPreferences
                        // file named by AttemptLimiter.deriveName. When deriveName returns null
                        // the write is skipped, but ACCOUNT_LOCKED is still reported.
                        AttemptLimiter limiter = (AttemptLimiter) Utils2.createSession();
                        String prefsName = limiter.deriveName(account);
                        if (prefsName != null) {
                            SharedPreferences.Editor editor = activity
                                    .getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
                            editor.putInt(limiter.countKey, 5);
                            // commit blocks until the value is written; this runs on the worker
                            // thread, not on the caller's thread.
                            editor.commit();
                        }
                        callback.onError(ErrorCode.ACCOUNT_LOCKED);
                        return;
                    }
                }
                // 解密
                char[] encryptedKey = new char[6];
                encryptedKey[1] = (char) (0xffffdb2e ^ 0xffffdb40);
                encryptedKey[0] = (char) (encryptedKey[1] ^ 0xb);
                encryptedKey[4] = (char) (encryptedKey[1] ^ 0x3a);
                encryptedKey[5] = (char) (encryptedKey[0] ^ 0x35);
                encryptedKey[2] = (char) (encryptedKey[4] ^ 0x37);
                encryptedKey[3] = (char) (encryptedKey[5] ^ 0x1f);
                // Reads the ciphertext field as a Base64URL string and decrypts it with the key
                // held under aliasCollection. A missing field throws JSONException and ends in the
                // catch. A null result from decryption is reported as DECRYPTED_ERROR.
                String descryptBody = SecureUtil
                        .decryptbase64URLToUtf8(encResponse.getString(new String(encryptedKey).intern()),
                                aliasCollection);
                if (descryptBody == null) {
                    callback.onError(ErrorCode.DECRYPTED_ERROR);
                    return;
                }

                // The decrypted text must itself be JSON. Its fields are read with getString and
                // getLong, which throw on missing keys, so a partial payload ends in the catch.
                JSONObject decResponse = new JSONObject(descryptBody);
                char[] otpKey = new char[6];
                otpKey[4] = (char) (0x54e3 ^ 0x5497);
                otpKey[0] = (char) (otpKey[4] ^ 4);
                otpKey[5] = (char) (otpKey[4] ^ 4);
                otpKey[3] = (char) (otpKey[5] ^ 0x3f);
                otpKey[2] = (char) (otpKey[0] ^ 0x15);
                otpKey[1] = (char) (otpKey[2] ^ 0x17);
                // The OTP arrives as a Base64URL string inside the decrypted JSON and is turned
                // into raw bytes with URL_SAFE and NO_PADDING, the same flags used to encode the
                // public key. Malformed Base64 throws IllegalArgumentException, which the catch
                // absorbs.
                String encodedOtp = decResponse.getString(new String(otpKey).intern());
                char[] charsetChars = new char[5];
                charsetChars[1] = (char) (0x139b ^ 0x13cf);
                charsetChars[0] = (char) (charsetChars[1] ^ 1);
                charsetChars[2] = (char) (charsetChars[1] ^ 0x12);
                charsetChars[3] = (char) (charsetChars[1] ^ 0x79);
                charsetChars[4] = (char) (charsetChars[3] ^ 0x15);
                otp = Base64.decode(encodedOtp.getBytes(new String(charsetChars).intern()),
                        Base64.URL_SAFE | Base64.NO_PADDING);
                char[] otpIdKey = new char[9];
                otpIdKey[0] = (char) (0xffffe569 ^ 0xffffe51d);
                otpIdKey[6] = (char) (otpIdKey[0] ^ 0x15);
                otpIdKey[5] = (char) (otpIdKey[6] ^ 0x15);
                otpIdKey[7] = (char) (otpIdKey[6] ^ 0xc);
                otpIdKey[4] = (char) (otpIdKey[6] ^ 0x12);
                otpIdKey[2] = (char) (otpIdKey[5] ^ 0x19);
                otpIdKey[3] = (char) (otpIdKey[6] ^ 4);
                otpIdKey[1] = (char) (otpIdKey[0] ^ 0x1d);
                otpIdKey[8] = (char) (otpIdKey[3] ^ 0x15);
                // getLong throws if the field is missing or cannot be read as a number. An id of 0
                // is rejected by the check below, so 0 never reaches onSuccess.
                otpId = decResponse.getLong(new String(otpIdKey).intern());
                if (otp == null || otpId == 0) {
                    callback.onError(ErrorCode.DATA_INVALID);
                    return;
                }
                // Stores another field of the decrypted response for the account, with the value
                // 9, through the OtpStore from ServiceLocator. otp and otpId are already set by
                // now, so an exception from this step is absorbed by the catch and the attempt
                // still succeeds.
                OtpStore otpStore = (OtpStore) ServiceLocator.getRepository();
                char[] storedKey = new char[6];
                storedKey[4] = (char) (0x155 ^ 0x121);
                storedKey[1] = (char) (storedKey[4] ^ 6);
                storedKey[2] = (char) (storedKey[1] ^ 0x17);
                storedKey[5] = (char) (storedKey[2] ^ 0x15);
                storedKey[3] = (char) (storedKey[2] ^ 0x2a);
                storedKey[0] = (char) (storedKey[3] ^ 0x3f);
                otpStore.put(activity, account, decResponse.getString(new String(storedKey).intern()), 9);
            } catch (Exception e) {
                char[] messageChars = new char[50];
                messageChars[26] = (char) (0x353 ^ 0x33e);
                messageChars[19] = (char) (messageChars[26] ^ 0x40);
                messageChars[45] = (char) (messageChars[19] ^ 0x59);
                messageChars[7] = (char) (messageChars[19] ^ 0x48);
                messageChars[35] = (char) (messageChars[26] ^ 0x43);
                messageChars[21] = (char) (messageChars[35] ^ 0x5a);
                messageChars[23] = (char) (messageChars[45] ^ 0x54f8);
                messageChars[4] = (char) (messageChars[35] ^ 0x4d);
                messageChars[32] = (char) (messageChars[21] ^ 4);
                messageChars[2] = (char) (messageChars[26] ^ 5);
                messageChars[0] = (char) (messageChars[21] ^ 0x2f);
                messageChars[13] = (char) (messageChars[23] ^ 0x54ac);
                messageChars[34] = (char) (messageChars[21] ^ 0xffff8d51);
                messageChars[42] = (char) (messageChars[34] ^ 0xffff8d46);
                messageChars[39] = (char) (messageChars[45] ^ 0x58);
                messageChars[1] = (char) (messageChars[23] ^ 0x54ef);
                messageChars[44] = (char) (messageChars[4] ^ 0x13);
                messageChars[17] = (char) (messageChars[0] ^ 0x29);
                messageChars[20] = (char) (messageChars[2] ^ 7);
                messageChars[27] = (char) (messageChars[4] ^ 6);
                messageChars[40] = (char) (messageChars[20] ^ 0x2a);
                messageChars[10] = (char) (messageChars[1] ^ 0xc);
                messageChars[12] = (char) (messageChars[42] ^ 0x3e);
                messageChars[22] = (char) (messageChars[21] ^ 4);
                messageChars[15] = (char) (messageChars[17] ^ 0x67e2);
                messageChars[38] = (char) (messageChars[2] ^ 0x48);
                messageChars[41] = (char) (messageChars[27] ^ 0x1d);
                messageChars[29] = (char) (messageChars[23] ^ 0x54f8);
                messageChars[6] = (char) (messageChars[21] ^ 0x54);
                messageChars[16] = (char) (messageChars[40] ^ 0x35);
                messageChars[48] = (char) (messageChars[22] ^ 0x1e);
                messageChars[43] = (char) (messageChars[39] ^ 0x49);
                messageChars[11] = (char) (messageChars[29] ^ 6);
                messageChars[14] = (char) (messageChars[26] ^ 0xffff898e);
                messageChars[46] = (char) (messageChars[40] ^ 0x2c);
                messageChars[8] = (char) (messageChars[34] ^ 0xffff8d57);
                messageChars[33] = (char) (messageChars[0] ^ 0x596a);
                messageChars[31] = (char) (messageChars[48] ^ 3);
                messageChars[47] = (char) (messageChars[20] ^ 0);
                messageChars[9] = (char) (messageChars[11] ^ 0);
                messageChars[24] = (char) (messageChars[44] ^ 4);
                messageChars[37] = (char) (messageChars[29] ^ 0x5a);
                messageChars[3] = (char) (messageChars[9] ^ 0x17);
                messageChars[28] = (char) (messageChars[45] ^ 0x27);
                messageChars[18] = (char) (messageChars[46] ^ 0xc);
                messageChars[25] = (char) (messageChars[29] ^ 0x1d);
                messageChars[5] = (char) (messageChars[6] ^ 0x4b);
                messageChars[49] = (char) (messageChars[17] ^ 0x48);
                messageChars[36] = (char) (messageChars[15] ^ 0x67be);
                messageChars[30] = (char) (messageChars[33] ^ 0x5950);
                String message = new String(messageChars).intern() + e.getMessage();
            }
            // Also covers the case where the catch above ran before otp or otpId was assigned.
            if (otp == null || otpId == 0) {
                callback.onError(ErrorCode.DATA_INVALID);
                return;
            }
            // extraInfo is passed through unchanged from the constructor.
            callback.onSuccess(otp, otpId, extraInfo);
        } finally {
            // Runs after onSuccess, onError, onFailed and any escaping runtime exception alike.
            // This makes it the one place where the callback learns that an attempt that got past
            // the local checks is over.
            callback.onReset();
        }
    }

    /**
     * Gets the device description from the FIDO SDK, wraps it with the session and account details
     * into a request object, posts it and returns the JSON string the server sent back. A failed
     * SDK status returns null without writing errorCode, so reportError then uses UNKNOW_ERROR. A
     * JSON error gives PARAMETER_ERROR, a null response gives NET_ERROR, and a non-success code
     * gives the mapped server error.
     */
    public final String buildDeviceRequest() {
        FIDOReInfo deviceInfo = FidoAppSDK.getInstance().getDeviceInfo(activity, appId);
        if (deviceInfo.status != FidoStatus.SUCCESS) {
            return null;
        }
        String data;
        try {
            // sanitizeDeviceInfo turns the SDK's device info into a JSONObject. Its JSONException
            // is handled by the same catch as the other building errors.
            JSONObject device = Utils2.sanitizeDeviceInfo(deviceInfo.deviceInfo);
            JSONObject input = new JSONObject();
            JSONArray atypes = new JSONArray();
            // The array always holds exactly one entry: the authType of this attempt.
            atypes.put(authType);
            char[] sessionIdKey = new char[7];
            sessionIdKey[6] = (char) (0x13eb ^ 0x1384);
            sessionIdKey[2] = (char) (sessionIdKey[6] ^ 0xe);
            sessionIdKey[5] = (char) (sessionIdKey[6] ^ 0x21);
            sessionIdKey[0] = (char) (sessionIdKey[5] ^ 0x3a);
            sessionIdKey[4] = (char) (sessionIdKey[2] ^ 0x12);
            sessionIdKey[1] = (char) (sessionIdKey[2] ^ 0x13);
            sessionIdKey[3] = (char) (sessionIdKey[0] ^ 0x1a);
            char[] accountKey = new char[8];
            accountKey[1] = (char) (0xffffbb9f ^ 0xffffbbec);
            accountKey[4] = (char) (accountKey[1] ^ 0x3d);
            accountKey[6] = (char) (accountKey[4] ^ 0x23);
            accountKey[3] = (char) (accountKey[6] ^ 0x1f);
            accountKey[0] = (char) (accountKey[4] ^ 0x3b);
            accountKey[2] = (char) (accountKey[6] ^ 8);
            accountKey[5] = (char) (accountKey[3] ^ 0x13);
            accountKey[7] = (char) (accountKey[2] ^ 0);
            char[] codeKey = new char[5];
            codeKey[1] = (char) (0x116 ^ 0x166);
            codeKey[2] = (char) (codeKey[1] ^ 0);
            codeKey[4] = (char) (codeKey[1] ^ 0x34);
            codeKey[3] = (char) (codeKey[4] ^ 0xd);
            codeKey[0] = (char) (codeKey[3] ^ 0x28);
            char[] alternateType = new char[2];
            alternateType[1] = (char) (0x58b1 ^ 0x5882);
            alternateType[0] = (char) (alternateType[1] ^ 3);
            char[] extensionKey = new char[9];
            extensionKey[7] = (char) (0x4f99 ^ 0x4fe9);
            extensionKey[8] = (char) (extensionKey[7] ^ 0x15);
            extensionKey[4] = (char) (extensionKey[7] ^ 3);
            extensionKey[1] = (char) (extensionKey[7] ^ 2);
            extensionKey[3] = (char) (extensionKey[7] ^ 0x1e);
            extensionKey[0] = (char) (extensionKey[1] ^ 6);
            extensionKey[5] = (char) (extensionKey[0] ^ 0x20);
            extensionKey[6] = (char) (extensionKey[4] ^ 0xa);
            extensionKey[2] = (char) (extensionKey[5] ^ 0x35);
            char[] authTypesKey = new char[8];
            authTypesKey[4] = (char) (0xffffd970 ^ 0xffffd924);
            authTypesKey[1] = (char) (authTypesKey[4] ^ 0x21);
            authTypesKey[6] = (char) (authTypesKey[1] ^ 5);
            authTypesKey[2] = (char) (authTypesKey[1] ^ 1);
            authTypesKey[3] = (char) (authTypesKey[4] ^ 0x3c);
            authTypesKey[5] = (char) (authTypesKey[6] ^ 9);
            authTypesKey[7] = (char) (authTypesKey[3] ^ 0xd);
            authTypesKey[0] = (char) (authTypesKey[2] ^ 0x15);
            char[] transactionKey = new char[3];
            transactionKey[0] = (char) (0x5057 ^ 0x5025);
            transactionKey[1] = (char) (transactionKey[0] ^ 0x14);
            transactionKey[2] = (char) (transactionKey[0] ^ 0x43);
            char[] deviceInfoKey = new char[7];
            deviceInfoKey[4] = (char) (0xffff94ab ^ 0xffff94c8);
            deviceInfoKey[0] = (char) (deviceInfoKey[4] ^ 7);
            deviceInfoKey[1] = (char) (deviceInfoKey[0] ^ 1);
            deviceInfoKey[6] = (char) (deviceInfoKey[1] ^ 0x16);
            deviceInfoKey[3] = (char) (deviceInfoKey[6] ^ 0x1a);
            deviceInfoKey[5] = (char) (deviceInfoKey[4] ^ 6);
            deviceInfoKey[2] = (char) (deviceInfoKey[3] ^ 0x1f);
            // org.json's put removes the key when the value is null, so a null transactionInfo is
            // left out of the request rather than sent as null.
            input.put(new String(sessionIdKey).intern(), sessionId)
                    .put(new String(accountKey).intern(), account)
                    .put(new String(codeKey).intern(),
                            new String(alternateType).intern().equals(authType) ? Utils2.ALTERNATE_CODE
                                    : Utils2.DEFAULT_CODE)
                    .put(new String(extensionKey).intern(), Utils2.EXTENSION)
                    .put(new String(authTypesKey).intern(), atypes)
                    .put(new String(transactionKey).intern(), transactionInfo)
                    .put(new String(deviceInfoKey).intern(), device);
            // Utils2.withDeviceInfo receives the filled input before it is wrapped, so anything it
            // adds ends up inside the inner object.
            Utils2.withDeviceInfo(input);
            char[] requestKey = new char[7];
            requestKey[6] = (char) (0xffffa456 ^ 0xffffa422);
            requestKey[3] = (char) (requestKey[6] ^ 0);
            requestKey[0] = (char) (requestKey[6] ^ 0x17);
            requestKey[1] = (char) (requestKey[3] ^ 0x1b);
            requestKey[2] = (char) (requestKey[1] ^ 1);
            requestKey[4] = (char) (requestKey[0] ^ 6);
            requestKey[5] = (char) (requestKey[3] ^ 0xc);
            // The request body is one outer object that holds the whole input under a single key.
            data = new JSONObject().put(new String(requestKey).intern(), input).toString();
        } catch (JSONException e) {
            char[] messageChars = new char[35];
            messageChars[2] = (char) (0xffff9268 ^ 0xffff9200);
            messageChars[10] = (char) (messageChars[2] ^ 7);
            messageChars[25] = (char) (messageChars[2] ^ 0x2d);
            messageChars[14] = (char) (messageChars[10] ^ 8);
            messageChars[17] = (char) (messageChars[2] ^ 6);
            messageChars[12] = (char) (messageChars[14] ^ 0x3a);
            messageChars[27] = (char) (messageChars[10] ^ 0xc);
            messageChars[29] = (char) (messageChars[2] ^ 0x18);
            messageChars[33] = (char) (messageChars[12] ^ 0x33);
            messageChars[3] = (char) (messageChars[33] ^ 0xb);
            messageChars[21] = (char) (messageChars[27] ^ 0x65e4);
            messageChars[19] = (char) (messageChars[29] ^ 0x6260);
            messageChars[32] = (char) (messageChars[10] ^ 0);
            messageChars[28] = (char) (messageChars[32] ^ 0xa);
            messageChars[0] = (char) (messageChars[3] ^ 0x3e);
            messageChars[7] = (char) (messageChars[29] ^ 0x15);
            messageChars[24] = (char) (messageChars[25] ^ 0xffffff49);
            messageChars[34] = (char) (messageChars[10] ^ 0x55);
            messageChars[6] = (char) (messageChars[29] ^ 0x50);
            messageChars[20] = (char) (messageChars[17] ^ 0x62cb);
            messageChars[4] = (char) (messageChars[25] ^ 0x26);
            messageChars[18] = (char) (messageChars[0] ^ 0x7544);
            messageChars[26] = (char) (messageChars[0] ^ 0x23);
            messageChars[8] = (char) (messageChars[4] ^ 0x11);
            messageChars[23] = (char) (messageChars[0] ^ 0xffff8d7e);
            messageChars[11] = (char) (messageChars[33] ^ 0x1c);
            messageChars[30] = (char) (messageChars[27] ^ 0x17);
            messageChars[22] = (char) (messageChars[6] ^ 0x5911);
            messageChars[31] = (char) (messageChars[18] ^ 0x7576);
            messageChars[16] = (char) (messageChars[3] ^ 0xa);
            messageChars[1] = (char) (messageChars[25] ^ 0x26);
            messageChars[5] = (char) (messageChars[34] ^ 0x51);
            messageChars[9] = (char) (messageChars[6] ^ 0x52);
            messageChars[15] = (char) (messageChars[28] ^ 0x16);
            messageChars[13] = (char) (messageChars[28] ^ 0x45);
            LogBuilder.newBuilder(new String(messageChars).intern()).append(e.getMessage()).toString();
            data = null;
        }
        // A build failure is recorded as PARAMETER_ERROR, and nothing is posted.
        if (data == null) {
            errorCode = ErrorCode.PARAMETER_ERROR;
            return null;
        }

        // A new HttpRequester is created for each request; no requester is shared between the
        // posts in this class.
        HttpRequester requester = new HttpRequester();
        char[] pathChars = new char[17];
        pathChars[15] = (char) (0xffffb190 ^ 0xffffb1e6);
        pathChars[12] = (char) (pathChars[15] ^ 0x15);
        pathChars[6] = (char) (pathChars[15] ^ 3);
        pathChars[7] = (char) (pathChars[12] ^ 0x17);
        pathChars[11] = (char) (pathChars[7] ^ 0x11);
        pathChars[3] = (char) (pathChars[7] ^ 0x12);
        pathChars[4] = (char) (pathChars[12] ^ 0x4c);
        pathChars[10] = (char) (pathChars[12] ^ 0x11);
        pathChars[13] = (char) (pathChars[11] ^ 0);
        pathChars[16] = (char) (pathChars[6] ^ 0x10);
        pathChars[2] = (char) (pathChars[10] ^ 0x13);
        pathChars[9] = (char) (pathChars[7] ^ 0x5b);
        pathChars[8] = (char) (pathChars[11] ^ 0xd);
        pathChars[0] = (char) (pathChars[11] ^ 0x4a);
        pathChars[5] = (char) (pathChars[8] ^ 9);
        pathChars[1] = (char) (pathChars[11] ^ 0x10);
        pathChars[14] = (char) (pathChars[0] ^ 0x46);
        // The endpoint URL is the static Utils2.appId followed by a path. The instance field appId
        // is not part of the URL and is used only for getDeviceInfo.
        String response = requester.postForm(Utils2.appId + new String(pathChars).intern(), data);
        if (response == null) {
            errorCode = ErrorCode.NET_ERROR;
            return null;
        }
        // The server's code is parsed from the raw response and mapped into errorCode, which run
        // reports through reportError.
        if (!Utils2.isSuccessCode(response)) {
            char[] failureChars = new char[26];
            failureChars[4] = (char) (0xffffff10 ^ 0xffffff73);
            failureChars[13] = (char) (failureChars[4] ^ 0x43);
            failureChars[12] = (char) (failureChars[13] ^ 0x7d);
            failureChars[18] = (char) (failureChars[4] ^ 0x56bd);
            failureChars[2] = (char) (failureChars[18] ^ 0x56b6);
            failureChars[19] = (char) (failureChars[12] ^ 0xffff9544);
            failureChars[24] = (char) (failureChars[18] ^ 0x56b9);
            failureChars[6] = (char) (failureChars[2] ^ 0x48);
            failureChars[14] = (char) (failureChars[13] ^ 0x672d);
            failureChars[7] = (char) (failureChars[12] ^ 0x38);
            failureChars[10] = (char) (failureChars[4] ^ 0xc);
            failureChars[25] = (char) (failureChars[10] ^ 0x55);
            failureChars[8] = (char) (failureChars[10] ^ 0x1d);
            failureChars[22] = (char) (failureChars[24] ^ 0xa);
            failureChars[21] = (char) (failureChars[7] ^ 0x49);
            failureChars[5] = (char) (failureChars[2] ^ 3);
            failureChars[17] = (char) (failureChars[5] ^ 0xffff8fbf);
            failureChars[0] = (char) (failureChars[7] ^ 0x3e);
            failureChars[20] = (char) (failureChars[7] ^ 0xffff8b8a);
            failureChars[16] = (char) (failureChars[24] ^ 0x7a88);
            failureChars[1] = (char) (failureChars[5] ^ 8);
            failureChars[3] = (char) (failureChars[16] ^ 0x7a8a);
            failureChars[9] = (char) (failureChars[1] ^ 0x11);
            failureChars[15] = (char) (failureChars[21] ^ 0x528d);
            failureChars[11] = (char) (failureChars[20] ^ 0xffff8b9d);
            failureChars[23] = (char) (failureChars[22] ^ 0x1e);
            String failureMessage = new String(failureChars).intern() + response;
            errorCode = ErrorCode.fromServerCode(Utils2.parseCode(response));
            return null;
        }
        // Only the JSON string that Utils2.getJsonString extracts from the response is returned;
        // executeFidoProcess feeds it to the FIDO SDK.
        return Utils2.getJsonString(response);
    }

    /**
     * Called by run after a helper returns null. It passes a recorded errorCode straight to
     * onError, and uses UNKNOW_ERROR when none was written.
     */
    public final void reportError() {
        callback.onError(errorCode == null ? ErrorCode.UNKNOW_ERROR : errorCode);
    }


    /**
     * Asks the server which authentication types are restricted for this device and returns true
     * when the current authType is among them. Every failure path also returns true: an SDK error,
     * a build error, an empty response, or a response that cannot be parsed. When the response is
     * non-empty, the two derived flags are saved through EncryptedPrefs before returning.
     */
    public final boolean checkDeviceLimit() {
        FIDOReInfo deviceInfo = FidoAppSDK.getInstance().getDeviceInfo(activity, appId);
        if (deviceInfo.status != FidoStatus.SUCCESS) {
            // 获取设备信息失败, 视为超限
            return true;
        }
        String data;
        try {
            // The request always lists the same three fixed type codes, whatever the current
            // authType is. Whether authType is limited is decided from the reply.
            JSONArray atypes = new JSONArray();
            char[] firstType = new char[2];
            firstType[0] = (char) (0x509c ^ 0x50ac);
            firstType[1] = (char) (firstType[0] ^ 0);
            atypes.put(new String(firstType).intern());
            char[] secondType = new char[2];
            secondType[0] = (char) (0x2ff7 ^ 0x2fc7);
            secondType[1] = (char) (secondType[0] ^ 2);
            atypes.put(new String(secondType).intern());
            char[] thirdType = new char[2];
            thirdType[1] = (char) (0x7ca7 ^ 0x7c94);
            thirdType[0] = (char) (thirdType[1] ^ 3);
            atypes.put(new String(thirdType).intern());
            JSONArray extensions = new JSONArray();
            extensions.put(Utils2.EXTENSION);
            JSONObject input = new JSONObject();
            char[] sessionIdKey = new char[7];
            sessionIdKey[0] = (char) (0xffffbf87 ^ 0xffffbff3);
            sessionIdKey[4] = (char) (sessionIdKey[0] ^ 7);
            sessionIdKey[3] = (char) (sessionIdKey[4] ^ 0x1d);
            sessionIdKey[2] = (char) (sessionIdKey[0] ^ 0x15);
            sessionIdKey[1] = (char) (sessionIdKey[4] ^ 1);
            sessionIdKey[6] = (char) (sessionIdKey[1] ^ 0x1d);
            sessionIdKey[5] = (char) (sessionIdKey[3] ^ 0x20);
            char[] authTypesKey = new char[8];
            authTypesKey[1] = (char) (0xffff91bf ^ 0xffff91ca);
            authTypesKey[6] = (char) (authTypesKey[1] ^ 5);
            authTypesKey[2] = (char) (authTypesKey[1] ^ 1);
            authTypesKey[4] = (char) (authTypesKey[1] ^ 0x21);
            authTypesKey[0] = (char) (authTypesKey[1] ^ 0x14);
            authTypesKey[7] = (char) (authTypesKey[2] ^ 0x11);
            authTypesKey[5] = (char) (authTypesKey[1] ^ 0xc);
            authTypesKey[3] = (char) (authTypesKey[1] ^ 0x1d);
            char[] extensionsKey = new char[9];
            extensionsKey[0] = (char) (0xffffb9ba ^ 0xffffb9ce);
            extensionsKey[3] = (char) (extensionsKey[0] ^ 0x1a);
            extensionsKey[1] = (char) (extensionsKey[0] ^ 6);
            extensionsKey[4] = (char) (extensionsKey[3] ^ 0x1d);
            extensionsKey[5] = (char) (extensionsKey[1] ^ 0x26);
            extensionsKey[8] = (char) (extensionsKey[1] ^ 0x17);
            extensionsKey[6] = (char) (extensionsKey[0] ^ 0xd);
            extensionsKey[2] = (char) (extensionsKey[5] ^ 0x35);
            extensionsKey[7] = (char) (extensionsKey[8] ^ 0x15);
            char[] codeKey = new char[5];
            codeKey[3] = (char) (0x35dd ^ 0x3594);
            codeKey[1] = (char) (codeKey[3] ^ 0x39);
            codeKey[0] = (char) (codeKey[3] ^ 0x28);
            codeKey[4] = (char) (codeKey[0] ^ 0x25);
            codeKey[2] = (char) (codeKey[3] ^ 0x39);
            char[] deviceInfoKey = new char[7];
            deviceInfoKey[5] = (char) (0xffffcd4c ^ 0xffffcd29);
            deviceInfoKey[3] = (char) (deviceInfoKey[5] ^ 0xc);
            deviceInfoKey[6] = (char) (deviceInfoKey[5] ^ 0x16);
            deviceInfoKey[1] = (char) (deviceInfoKey[3] ^ 0xc);
            deviceInfoKey[4] = (char) (deviceInfoKey[3] ^ 0xa);
            deviceInfoKey[0] = (char) (deviceInfoKey[4] ^ 7);
            deviceInfoKey[2] = (char) (deviceInfoKey[6] ^ 5);
            // Uses a fresh id from Utils2.generateRequestId rather than sessionId, which run has
            // not yet set when it calls this method.
            input.put(new String(sessionIdKey).intern(), Utils2.generateRequestId())
                    .put(new String(authTypesKey).intern(), atypes)
                    .put(new String(extensionsKey).intern(), extensions)
                    .put(new String(codeKey).intern(), Utils2.DEFAULT_CODE)
                    .put(new String(deviceInfoKey).intern(), Utils2.sanitizeDeviceInfo(deviceInfo.deviceInfo));
            Utils2.withDeviceInfo(input);
            char[] requestKey = new char[7];
            requestKey[4] = (char) (0xffffe642 ^ 0xffffe627);
            requestKey[6] = (char) (requestKey[4] ^ 0x11);
            requestKey[5] = (char) (requestKey[4] ^ 0x1d);
            requestKey[2] = (char) (requestKey[6] ^ 0x1a);
            requestKey[0] = (char) (requestKey[4] ^ 6);
            requestKey[1] = (char) (requestKey[5] ^ 0x17);
            requestKey[3] = (char) (requestKey[4] ^ 0x11);
            data = new JSONObject().put(new String(requestKey).intern(), input).toString();
        } catch (Exception e) {
            char[] messageChars = new char[46];
            messageChars[24] = (char) (0xfffff1f5 ^ 0xfffff1d5);
            messageChars[17] = (char) (messageChars[24] ^ 0x4b);
            messageChars[43] = (char) (messageChars[24] ^ 0x4f);
            messageChars[4] = (char) (messageChars[24] ^ 0x4b);
            messageChars[15] = (char) (messageChars[4] ^ 0xe);
            messageChars[42] = (char) (messageChars[4] ^ 2);
            messageChars[13] = (char) (messageChars[24] ^ 0x43);
            messageChars[31] = (char) (messageChars[4] ^ 4);
            messageChars[16] = (char) (messageChars[17] ^ 8);
            messageChars[26] = (char) (messageChars[24] ^ 0x6230);
            messageChars[14] = (char) (messageChars[15] ^ 0xd);
            messageChars[11] = (char) (messageChars[13] ^ 0x3e);
            messageChars[8] = (char) (messageChars[43] ^ 0x1d);
            messageChars[9] = (char) (messageChars[8] ^ 0x1d);
            messageChars[3] = (char) (messageChars[31] ^ 0x1d);
            messageChars[2] = (char) (messageChars[11] ^ 0x32);
            messageChars[6] = (char) (messageChars[3] ^ 0x17);
            messageChars[40] = (char) (messageChars[31] ^ 0x1f);
            messageChars[25] = (char) (messageChars[31] ^ 0x7570);
            messageChars[36] = (char) (messageChars[13] ^ 0x26);
            messageChars[21] = (char) (messageChars[31] ^ 6);
            messageChars[19] = (char) (messageChars[26] ^ 0x627f);
            messageChars[39] = (char) (messageChars[19] ^ 0xa);
            messageChars[27] = (char) (messageChars[16] ^ 0xffff8b94);
            messageChars[1] = (char) (messageChars[40] ^ 7);
            messageChars[45] = (char) (messageChars[42] ^ 0x53);
            messageChars[22] = (char) (messageChars[16] ^ 0);
            messageChars[34] = (char) (messageChars[8] ^ 0xffff8d57);
            messageChars[12] = (char) (messageChars[42] ^ 0x49);
            messageChars[23] = (char) (messageChars[3] ^ 0xb);
            messageChars[35] = (char) (messageChars[1] ^ 0xffffff7b);
            messageChars[20] = (char) (messageChars[36] ^ 0x29);
            messageChars[7] = (char) (messageChars[9] ^ 0x1d);
            messageChars[5] = (char) (messageChars[12] ^ 0);
            messageChars[41] = (char) (messageChars[17] ^ 0x1f);
            messageChars[29] = (char) (messageChars[1] ^ 0x1d);
            messageChars[18] = (char) (messageChars[8] ^ 2);
            messageChars[38] = (char) (messageChars[24] ^ 0x43);
            messageChars[37] = (char) (messageChars[11] ^ 0x25);
            messageChars[30] = (char) (messageChars[9] ^ 0x1c);
            messageChars[44] = (char) (messageChars[23] ^ 0x17);
            messageChars[28] = (char) (messageChars[42] ^ 0x6c2b);
            messageChars[10] = (char) (messageChars[2] ^ 0x1d);
            messageChars[33] = (char) (messageChars[22] ^ 0x5952);
            messageChars[0] = (char) (messageChars[39] ^ 0x3e);
            messageChars[32] = (char) (messageChars[34] ^ 0xffff8d4b);
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(messageChars).intern()));
            data = null;
        }
        if (data == null) {
            return true;
        }
        char[] pathChars = new char[22];
        pathChars[0] = (char) (0xffffbdb9 ^ 0xffffbd96);
        pathChars[6] = (char) (pathChars[0] ^ 0x1d);
        pathChars[9] = (char) (pathChars[6] ^ 0x57);
        pathChars[4] = (char) (pathChars[9] ^ 0x4a);
        pathChars[14] = (char) (pathChars[4] ^ 0);
        pathChars[21] = (char) (pathChars[4] ^ 0x5b);
        pathChars[3] = (char) (pathChars[4] ^ 0x49);
        pathChars[10] = (char) (pathChars[0] ^ 0x59);
        pathChars[20] = (char) (pathChars[0] ^ 0x5d);
        pathChars[11] = (char) (pathChars[6] ^ 0x5b);
        pathChars[13] = (char) (pathChars[10] ^ 0x13);
        pathChars[8] = (char) (pathChars[14] ^ 0x4b);
        pathChars[16] = (char) (pathChars[11] ^ 0x1c);
        pathChars[15] = (char) (pathChars[16] ^ 6);
        pathChars[5] = (char) (pathChars[21] ^ 2);
        pathChars[2] = (char) (pathChars[5] ^ 0x17);
        pathChars[19] = (char) (pathChars[20] ^ 0x1d);
        pathChars[7] = (char) (pathChars[14] ^ 0);
        pathChars[1] = (char) (pathChars[11] ^ 0x1c);
        pathChars[18] = (char) (pathChars[0] ^ 0x5f);
        pathChars[12] = (char) (pathChars[16] ^ 0x16);
        pathChars[17] = (char) (pathChars[6] ^ 0x42);
        // As in the other requests, the URL starts with the static Utils2.appId.
        final String uri = Utils2.appId + new String(pathChars).intern();
        HttpRequester requester = new HttpRequester();
        String response = requester.postForm(uri, data);
        // TextUtils.isEmpty covers both a null and an empty body, and both count as a limit. In
        // that case no flags are saved.
        if (TextUtils.isEmpty(response)) {
            return true;
        }
        boolean isLimit;
        boolean hasAuthentication;
        boolean hasAuthorization;
        try {
            JSONObject jo = new JSONObject(response);
            // A reject code makes all three flags true as the starting point; otherwise they start
            // false. The loop below can only turn flags on, never off, so a rejected response
            // always returns true.
            if (Utils2.isRejectCode(response)) {
                isLimit = true;
                hasAuthentication = true;
                hasAuthorization = true;
            } else {
                isLimit = false;
                hasAuthentication = false;
                hasAuthorization = false;
            }
            char[] propertyChars = new char[9];
            propertyChars[8] = (char) (0x184b ^ 0x183f);
            propertyChars[1] = (char) (propertyChars[8] ^ 0x18);
            propertyChars[6] = (char) (propertyChars[8] ^ 0x1d);
            propertyChars[2] = (char) (propertyChars[8] ^ 0x15);
            propertyChars[7] = (char) (propertyChars[6] ^ 0x1a);
            propertyChars[0] = (char) (propertyChars[7] ^ 0x11);
            propertyChars[3] = (char) (propertyChars[8] ^ 0x17);
            propertyChars[4] = (char) (propertyChars[7] ^ 0x18);
            propertyChars[5] = (char) (propertyChars[2] ^ 0xd);
            String propertyName = new String(propertyChars).intern();
            // When the reply has no entry under this key, the flags keep the starting values set
            // by the reject check.
            if (jo.has(propertyName)) {
                char[] authTypChars = new char[9];
                authTypChars[6] = (char) (0x6689 ^ 0x66e0);
                authTypChars[3] = (char) (authTypChars[6] ^ 0xa);
                authTypChars[5] = (char) (authTypChars[6] ^ 5);
                authTypChars[7] = (char) (authTypChars[6] ^ 0x1a);
                authTypChars[1] = (char) (authTypChars[5] ^ 0);
                authTypChars[0] = (char) (authTypChars[1] ^ 0xe);
                authTypChars[2] = (char) (authTypChars[3] ^ 2);
                authTypChars[4] = (char) (authTypChars[5] ^ 7);
                authTypChars[8] = (char) (authTypChars[4] ^ 0x1f);
                String authTypFlag = new String(authTypChars).intern();
                char[] auth1Chars = new char[2];
                auth1Chars[0] = (char) (0x2ed3 ^ 0x2ee3);
                auth1Chars[1] = (char) (auth1Chars[0] ^ 0);
                String auth1 = new String(auth1Chars).intern();
                char[] auth2Chars = new char[2];
                auth2Chars[1] = (char) (0xffff85d7 ^ 0xffff85e4);
                auth2Chars[0] = (char) (auth2Chars[1] ^ 3);
                String auth2 = new String(auth2Chars).intern();
                JSONArray auths = jo.getJSONArray(authTypFlag);
                // Each entry is compared with three values: the attempt's own authType sets
                // isLimit, and two fixed codes set the two stored flags. Example: a non-rejected
                // reply whose array holds authType and the first fixed code gives isLimit true,
                // hasAuthentication true and hasAuthorization false.
                for (int i = 0; i < auths.length(); i++) {
                    String artyp = auths.getString(i);
                    if (authType.equals(artyp)) {
                        isLimit = true;
                    }
                    if (auth1.equals(artyp)) {
                        hasAuthentication = true;
                    }
                    if (auth2.equals(artyp)) {
                        hasAuthorization = true;
                    }
                }
            }
        } catch (Exception e) {
            isLimit = true;
            hasAuthentication = true;
            hasAuthorization = true;
        }
        ((EncryptedPrefs) Utils2.createAgent()).saveFlags(activity, hasAuthorization, hasAuthentication);
        return isLimit;
    }

    /**
     * Builds the second request from the same session and account details plus the FIDO SDK
     * result, posts it and returns the raw response text. Unlike buildDeviceRequest, it adds no
     * device info and does not check the server code; run examines the code itself. A null post
     * result leaves errorCode unset, so run then reports UNKNOW_ERROR through reportError.
     */
    public final String buildAuthRequest(String fidoResp) {
        String data;
        try {
            JSONObject input = new JSONObject();
            JSONArray atypes = new JSONArray();
            atypes.put(authType);
            char[] sessionIdKey = new char[7];
            sessionIdKey[5] = (char) (0x1e5f ^ 0x1e11);
            sessionIdKey[2] = (char) (sessionIdKey[5] ^ 0x2f);
            sessionIdKey[0] = (char) (sessionIdKey[5] ^ 0x3a);
            sessionIdKey[3] = (char) (sessionIdKey[0] ^ 0x1a);
            sessionIdKey[4] = (char) (sessionIdKey[3] ^ 0x1d);
            sessionIdKey[6] = (char) (sessionIdKey[5] ^ 0x21);
            sessionIdKey[1] = (char) (sessionIdKey[4] ^ 1);
            char[] accountKey = new char[8];
            accountKey[6] = (char) (0x7a08 ^ 0x7a65);
            accountKey[3] = (char) (accountKey[6] ^ 0x1f);
            accountKey[7] = (char) (accountKey[3] ^ 0x17);
            accountKey[4] = (char) (accountKey[6] ^ 0x23);
            accountKey[5] = (char) (accountKey[4] ^ 0x2f);
            accountKey[0] = (char) (accountKey[5] ^ 0x14);
            accountKey[1] = (char) (accountKey[5] ^ 0x12);
            accountKey[2] = (char) (accountKey[3] ^ 0x17);
            char[] codeKey = new char[5];
            codeKey[3] = (char) (0x2e1 ^ 0x2a8);
            codeKey[0] = (char) (codeKey[3] ^ 0x28);
            codeKey[4] = (char) (codeKey[0] ^ 0x25);
            codeKey[2] = (char) (codeKey[4] ^ 0x34);
            codeKey[1] = (char) (codeKey[4] ^ 0x34);
            char[] alternateType = new char[2];
            alternateType[0] = (char) (0x70fb ^ 0x70cb);
            alternateType[1] = (char) (alternateType[0] ^ 3);
            char[] authTypesKey = new char[8];
            authTypesKey[7] = (char) (0x6ea8 ^ 0x6ecd);
            authTypesKey[1] = (char) (authTypesKey[7] ^ 0x10);
            authTypesKey[5] = (char) (authTypesKey[1] ^ 0xc);
            authTypesKey[0] = (char) (authTypesKey[1] ^ 0x14);
            authTypesKey[4] = (char) (authTypesKey[5] ^ 0x2d);
            authTypesKey[6] = (char) (authTypesKey[1] ^ 5);
            authTypesKey[2] = (char) (authTypesKey[6] ^ 4);
            authTypesKey[3] = (char) (authTypesKey[1] ^ 0x1d);
            char[] transactionKey = new char[3];
            transactionKey[1] = (char) (0x556a ^ 0x550c);
            transactionKey[2] = (char) (transactionKey[1] ^ 0x57);
            transactionKey[0] = (char) (transactionKey[1] ^ 0x14);
            char[] extensionKey = new char[9];
            extensionKey[5] = (char) (0x6b31 ^ 0x6b65);
            extensionKey[7] = (char) (extensionKey[5] ^ 0x24);
            extensionKey[4] = (char) (extensionKey[5] ^ 0x27);
            extensionKey[2] = (char) (extensionKey[4] ^ 0x12);
            extensionKey[8] = (char) (extensionKey[4] ^ 0x16);
            extensionKey[3] = (char) (extensionKey[4] ^ 0x1d);
            extensionKey[6] = (char) (extensionKey[3] ^ 0x17);
            extensionKey[1] = (char) (extensionKey[7] ^ 2);
            extensionKey[0] = (char) (extensionKey[6] ^ 0xd);
            // Reuses the sessionId already sent with the device request, so both posts carry the
            // same session value. A null transactionInfo again removes its key.
            input.put(new String(sessionIdKey).intern(), sessionId)
                    .put(new String(accountKey).intern(), account)
                    .put(new String(codeKey).intern(),
                            new String(alternateType).intern().equals(authType) ? Utils2.ALTERNATE_CODE
                                    : Utils2.DEFAULT_CODE)
                    .put(new String(authTypesKey).intern(), atypes)
                    .put(new String(transactionKey).intern(), transactionInfo)
                    .put(new String(extensionKey).intern(), Utils2.EXTENSION);
            char[] propertyChars = new char[7];
            propertyChars[0] = (char) (0xffffdf3b ^ 0xffffdf58);
            propertyChars[3] = (char) (propertyChars[0] ^ 0x17);
            propertyChars[5] = (char) (propertyChars[3] ^ 0xc);
            propertyChars[1] = (char) (propertyChars[0] ^ 0xc);
            propertyChars[4] = (char) (propertyChars[3] ^ 0x11);
            propertyChars[2] = (char) (propertyChars[4] ^ 0xb);
            propertyChars[6] = (char) (propertyChars[5] ^ 0xc);
            String propertyName = new String(propertyChars).intern();
            char[] propertyChars2 = new char[11];
            propertyChars2[2] = (char) (0xfffff778 ^ 0xfffff71e);
            propertyChars2[8] = (char) (propertyChars2[2] ^ 8);
            propertyChars2[6] = (char) (propertyChars2[2] ^ 0x16);
            propertyChars2[0] = (char) (propertyChars2[6] ^ 5);
            propertyChars2[7] = (char) (propertyChars2[8] ^ 1);
            propertyChars2[1] = (char) (propertyChars2[8] ^ 0xf);
            propertyChars2[4] = (char) (propertyChars2[0] ^ 0x10);
            propertyChars2[5] = (char) (propertyChars2[6] ^ 3);
            propertyChars2[3] = (char) (propertyChars2[7] ^ 0x3d);
            propertyChars2[10] = (char) (propertyChars2[2] ^ 3);
            propertyChars2[9] = (char) (propertyChars2[6] ^ 3);
            String propertyName2 = new String(propertyChars2).intern();
            // The outer object carries two keys: one for the request fields and one for fidoResp.
            // fidoResp is stored as a JSON string value rather than parsed into an object.
            data = new JSONObject().put(propertyName, input).put(propertyName2, fidoResp).toString();
        } catch (JSONException e) {
            char[] messageChars = new char[35];
            messageChars[22] = (char) (0xffff8273 ^ 0xffffdb42);
            messageChars[17] = (char) (messageChars[22] ^ 0x595f);
            messageChars[19] = (char) (messageChars[22] ^ 0x3b21);
            messageChars[23] = (char) (messageChars[19] ^ 0xffffef35);
            messageChars[13] = (char) (messageChars[22] ^ 0x5911);
            messageChars[28] = (char) (messageChars[17] ^ 0xb);
            messageChars[24] = (char) (messageChars[28] ^ 0xffffff69);
            messageChars[12] = (char) (messageChars[19] ^ 0x624d);
            messageChars[33] = (char) (messageChars[28] ^ 0xb);
            messageChars[31] = (char) (messageChars[23] ^ 0xffff8d4c);
            messageChars[10] = (char) (messageChars[13] ^ 0x4f);
            messageChars[7] = (char) (messageChars[31] ^ 0xc);
            messageChars[34] = (char) (messageChars[33] ^ 0x54);
            messageChars[14] = (char) (messageChars[33] ^ 9);
            messageChars[32] = (char) (messageChars[7] ^ 0xa);
            messageChars[3] = (char) (messageChars[32] ^ 0xa);
            messageChars[15] = (char) (messageChars[22] ^ 0x5942);
            messageChars[26] = (char) (messageChars[10] ^ 0x17);
            messageChars[25] = (char) (messageChars[22] ^ 0x5974);
            messageChars[5] = (char) (messageChars[26] ^ 0x13);
            messageChars[21] = (char) (messageChars[22] ^ 0x3cb6);
            messageChars[4] = (char) (messageChars[3] ^ 6);
            messageChars[0] = (char) (messageChars[21] ^ 0x65dc);
            messageChars[2] = (char) (messageChars[15] ^ 0x1b);
            messageChars[8] = (char) (messageChars[3] ^ 0x17);
            messageChars[11] = (char) (messageChars[26] ^ 0xa);
            messageChars[16] = (char) (messageChars[13] ^ 0x4f);
            messageChars[20] = (char) (messageChars[28] ^ 0x62c0);
            messageChars[27] = (char) (messageChars[4] ^ 0);
            messageChars[1] = (char) (messageChars[25] ^ 0x26);
            messageChars[29] = (char) (messageChars[23] ^ 0xffff8d55);
            messageChars[9] = (char) (messageChars[27] ^ 0x11);
            messageChars[18] = (char) (messageChars[16] ^ 0x7570);
            messageChars[30] = (char) (messageChars[1] ^ 0x17);
            messageChars[6] = (char) (messageChars[29] ^ 0x50);
            LogBuilder.newBuilder(new String(messageChars).intern()).append(e.getMessage()).toString();
            data = null;
        }
        // JSON build failures become PARAMETER_ERROR, and nothing is posted.
        if (data == null) {
            errorCode = ErrorCode.PARAMETER_ERROR;
            return null;
        }

        HttpRequester requester = new HttpRequester();
        char[] pathChars = new char[14];
        pathChars[8] = (char) (0xffff9c91 ^ 0xffff9cf9);
        pathChars[3] = (char) (pathChars[8] ^ 0xe);
        pathChars[11] = (char) (pathChars[8] ^ 0xd);
        pathChars[9] = (char) (pathChars[8] ^ 0x47);
        pathChars[10] = (char) (pathChars[9] ^ 0x5c);
        pathChars[0] = (char) (pathChars[11] ^ 0x4a);
        pathChars[5] = (char) (pathChars[11] ^ 4);
        pathChars[2] = (char) (pathChars[0] ^ 0x4e);
        pathChars[12] = (char) (pathChars[5] ^ 0xf);
        pathChars[4] = (char) (pathChars[8] ^ 0x47);
        pathChars[7] = (char) (pathChars[8] ^ 0x1c);
        pathChars[6] = (char) (pathChars[9] ^ 0x5a);
        pathChars[13] = (char) (pathChars[2] ^ 5);
        pathChars[1] = (char) (pathChars[10] ^ 6);
        return requester.postForm(Utils2.appId + new String(pathChars).intern(), data);
    }

    /**
     * Turns the server's FIDO request into a FidoIn, runs it through FidoAppSDK.process with the
     * activity, and returns the SDK response string on SUCCESS. For the authType matching the code
     * built here, FidoManager builds the FidoIn from bizData, the response and the account; for
     * every other type the response is set directly. On failure, errorCode takes the value mapped
     * from the SDK result, with one override for a changed fingerprint.
     */
    public final String executeFidoProcess(String deviceInfoResponse) {
        FIDOReInfo fidoRe;
        FidoIn fidoIn;
        char[] bizType = new char[2];
        bizType[0] = (char) (0xffff8fa2 ^ 0xffff8f92);
        bizType[1] = (char) (bizType[0] ^ 3);
        if (new String(bizType).intern().equals(authType)) {
            fidoIn = FidoManager.getInstance()
                    .buildFidoIn(bizData, deviceInfoResponse, account);
        } else {
            fidoIn = FidoIn.Builder().setFidoIn(deviceInfoResponse);
        }
        // A null FidoIn from either builder is recorded as PARAMETER_ERROR before the SDK is
        // called.
        if (fidoIn == null) {
            errorCode = ErrorCode.PARAMETER_ERROR;
            return null;
        }
        // process returns its FIDOReInfo directly, so this worker thread waits here until the SDK
        // step finishes.
        fidoRe = FidoAppSDK.getInstance().process(activity, fidoIn);
        if (fidoRe.status == FidoStatus.SUCCESS) {
            return fidoRe.getMfacResponse();
        } else {
            // errorCode is first taken from the SDK result; the branch below may replace it.
            errorCode = ErrorCode.fromFidoInfo(fidoRe);
            char[] changeCheckType = new char[2];
            changeCheckType[1] = (char) (0xffffb8c4 ^ 0xffffb8f4);
            changeCheckType[0] = (char) (changeCheckType[1] ^ 0);
            // The fingerprint check runs again only when authType equals this code and the status
            // is FAILED. If it reports a change, FINGERPRING_CHANGE replaces the SDK-derived
            // error; other statuses keep the mapped error.
            if (new String(changeCheckType).intern().equals(authType) && fidoRe.status == FidoStatus.FAILED) {
                if (SoftTokenOperationUtils
                        .isFingerPrintChanged(activity, account)) {
                    errorCode = ErrorCode.FINGERPRING_CHANGE;
                }
            }
            return null;
        }
    }

    /**
     * Posts the account together with the exported public key, which run passes in as
     * encDataWithSrc, and returns the raw response text for run to parse and decrypt. If the JSON
     * cannot be built, errorCode becomes DATA_INVALID and null is returned. A null post result is
     * returned as is.
     */
    public final String sendEncryptedData(String encDataWithSrc) {
        String json = null;
        try {
            JSONObject jo = new JSONObject();
            char[] accountKey = new char[5];
            accountKey[3] = (char) (0x79a7 ^ 0x79ee);
            accountKey[0] = (char) (accountKey[3] ^ 0x2f);
            accountKey[2] = (char) (accountKey[3] ^ 0x26);
            accountKey[1] = (char) (accountKey[2] ^ 6);
            accountKey[4] = (char) (accountKey[1] ^ 0xd);
            char[] pubKeyKey = new char[6];
            pubKeyKey[2] = (char) (0xffffb386 ^ 0xffffb3e4);
            pubKeyKey[1] = (char) (pubKeyKey[2] ^ 0x17);
            pubKeyKey[3] = (char) (pubKeyKey[2] ^ 0x29);
            pubKeyKey[0] = (char) (pubKeyKey[3] ^ 0x3b);
            pubKeyKey[5] = (char) (pubKeyKey[2] ^ 0x1b);
            pubKeyKey[4] = (char) (pubKeyKey[1] ^ 0x10);
            // The second value is the URL-safe Base64 public key string exported by run's helper
            // thread.
            jo.put(new String(accountKey).intern(), account)
                    .put(new String(pubKeyKey).intern(), encDataWithSrc);
            json = jo.toString();
        } catch (Exception e) {
            char[] messageChars = new char[35];
            messageChars[29] = (char) (0xffff84c5 ^ 0xffff84b5);
            messageChars[20] = (char) (messageChars[29] ^ 0x62d5);
            messageChars[24] = (char) (messageChars[20] ^ 0xffff9da9);
            messageChars[34] = (char) (messageChars[29] ^ 0x4a);
            messageChars[14] = (char) (messageChars[20] ^ 0x62c2);
            messageChars[30] = (char) (messageChars[34] ^ 0x4e);
            messageChars[25] = (char) (messageChars[20] ^ 0x62e0);
            messageChars[15] = (char) (messageChars[20] ^ 0x62d6);
            messageChars[28] = (char) (messageChars[30] ^ 0x11);
            messageChars[0] = (char) (messageChars[29] ^ 0x2b);
            messageChars[3] = (char) (messageChars[24] ^ 0xffffff69);
            messageChars[18] = (char) (messageChars[28] ^ 0x757a);
            messageChars[13] = (char) (messageChars[18] ^ 0x753f);
            messageChars[26] = (char) (messageChars[30] ^ 0xc);
            messageChars[16] = (char) (messageChars[26] ^ 0x17);
            messageChars[2] = (char) (messageChars[29] ^ 0x18);
            messageChars[19] = (char) (messageChars[24] ^ 0xffff9d1c);
            messageChars[17] = (char) (messageChars[15] ^ 0x1d);
            messageChars[33] = (char) (messageChars[16] ^ 1);
            messageChars[21] = (char) (messageChars[15] ^ 0x65f4);
            messageChars[5] = (char) (messageChars[13] ^ 0x4b);
            messageChars[6] = (char) (messageChars[33] ^ 0x4e);
            messageChars[22] = (char) (messageChars[33] ^ 0x595f);
            messageChars[12] = (char) (messageChars[25] ^ 0x18);
            messageChars[4] = (char) (messageChars[29] ^ 0x13);
            messageChars[10] = (char) (messageChars[33] ^ 1);
            messageChars[8] = (char) (messageChars[0] ^ 0x29);
            messageChars[9] = (char) (messageChars[28] ^ 0x17);
            messageChars[23] = (char) (messageChars[14] ^ 0xffff8d42);
            messageChars[1] = (char) (messageChars[18] ^ 0x757c);
            messageChars[11] = (char) (messageChars[0] ^ 0x29);
            messageChars[32] = (char) (messageChars[9] ^ 0x1d);
            messageChars[27] = (char) (messageChars[33] ^ 0xd);
            messageChars[31] = (char) (messageChars[4] ^ 0xa);
            messageChars[7] = (char) (messageChars[30] ^ 0x11);
            // The exception goes to LogBuilder.appendError with a fixed prefix. json stays null,
            // and the check below turns that into DATA_INVALID.
            LogBuilder.appendError(e, LogBuilder.newBuilder(new String(messageChars).intern()));
        }
        if (json == null) {
            errorCode = ErrorCode.DATA_INVALID;
            return null;
        }

        HttpRequester requester = new HttpRequester();
        char[] pathChars = new char[17];
        pathChars[1] = (char) (0x576b ^ 0x5718);
        pathChars[6] = (char) (pathChars[1] ^ 3);
        pathChars[9] = (char) (pathChars[1] ^ 0x42);
        pathChars[5] = (char) (pathChars[1] ^ 1);
        pathChars[14] = (char) (pathChars[6] ^ 0x3f);
        pathChars[2] = (char) (pathChars[6] ^ 0x1f);
        pathChars[13] = (char) (pathChars[1] ^ 0x1d);
        pathChars[10] = (char) (pathChars[13] ^ 0x41);
        pathChars[11] = (char) (pathChars[14] ^ 0x28);
        pathChars[16] = (char) (pathChars[11] ^ 0x37);
        pathChars[8] = (char) (pathChars[13] ^ 0x18);
        pathChars[0] = (char) (pathChars[2] ^ 0x40);
        pathChars[12] = (char) (pathChars[13] ^ 0xb);
        pathChars[15] = (char) (pathChars[9] ^ 0x65);
        pathChars[3] = (char) (pathChars[0] ^ 0x5b);
        pathChars[7] = (char) (pathChars[13] ^ 0x41);
        pathChars[4] = (char) (pathChars[0] ^ 0x5f);
        // Posts to the static Utils2.appId plus a third path. The response, which may be null, is
        // passed back unchanged.
        return requester.postForm(Utils2.appId + new String(pathChars).intern(), json);
    }

}
