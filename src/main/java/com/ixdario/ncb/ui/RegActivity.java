/*
 * Runs one registration flow inside a single activity: it reads request parameters and a server
 * response JSON from its launch intent, chooses a verification path, and hands a packed JSON
 * result back to the caller through setResult. startRegActivity fills the intent extras and starts
 * the activity for a result. onCreate starts a worker thread that produces a public key, validates
 * the server data, extracts the registration and authentication keys, then either runs a FIDO task
 * directly or shows a dialog; those components report back through onResponse, onError and
 * onFailure. onResponse waits on a semaphore for the worker's key, gathers device info and builds
 * the result body, with buildRequestJson making one entry per verification method.
 */
package com.ixdario.ncb.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.ixdario.appsdk.FIDOReInfo;
import com.ixdario.appsdk.FidoAppSDK;
import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.entity.OperationHeader;
import com.ixdario.ncb.R;
import com.ixdario.ncb.beans.FidoResponseWrapper;
import com.ixdario.ncb.callback.FidoCallback;
import com.ixdario.ncb.dialog.RegBothDialog;
import com.ixdario.ncb.dialog.RegPasscodeDialog;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.storage.Utils2;
import com.ixdario.ncb.task.DeregisterTask;
import com.ixdario.ncb.utils.SecureUtil;

import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 注册操作的Activity，整个注册流程完全在此Activity内实现
 */
public class RegActivity extends Activity implements FidoCallback {

    /**
     * Dialog shown for the combined path in onCreate; kept in a field so finish can dismiss it and
     * no dialog window outlives the activity.
     */
    public RegBothDialog regDialog;
    /**
     * Passcode dialog shown for the passcode-only path in onCreate; dismissed in finish like
     * regDialog. Stays null on the other paths, which finish checks for.
     */
    public RegPasscodeDialog authDialog;

    /**
     * Starts as the intent extra, may be replaced in onCreate (two-element response case) and in
     * onFailure, and is read again in onResponse both to pick payload entries and as a body field,
     * so each replacement changes the result that is sent back.
     */
    public String operationType;
    public String appName;
    public String appId;
    public String challenge;
    public String sessionId;

    /**
     * Filled from the first response element on one path and used by the fingerprint task and the
     * combined dialog; authPubKey is filled from the first or second element and goes to the
     * passcode dialogs. Either stays null on paths that do not set it.
     */
    public String regPubKey;
    public String authPubKey;
    /**
     * Decoded from Base64 in onCreate; if decoding throws, the empty catch there leaves them null
     * and the dialogs receive null.
     */
    public String title;
    public String subtitle;
    /**
     * Read from the request JSON in onCreate; a missing field makes getString throw, so the
     * activity ends with DATA_INVALID before any dialog is shown.
     */
    public String username;

    /**
     * Written once by the worker thread from onCreate and read in onResponse after the semaphore;
     * volatile plus the semaphore hand-off make the written value visible to the reader. Null
     * means key generation failed.
     */
    public volatile String pubkey;
    /**
     * Starts with zero permits, so acquire blocks until the worker's finally block releases its
     * single permit.
     */
    public Semaphore pubkeyReady = new Semaphore(0);

    /**
     * Starts the activity through the given activity so its onActivityResult receives the outcome
     * under request code 1000. Each extra key is a char array assembled at runtime: the first
     * entry is an XOR of two constants and every later entry XORs an already set entry with a
     * constant, so the statement order must be kept. Only the low 16 bits survive each cast to
     * char. The parameters are stored under keys that onCreate reads with other key builders, so
     * both sides must keep producing identical strings.
     */
    public static void startRegActivity(String userName, String
            operationType, String appName,
                                        String sessionId, String appId, String challenge, Activity
                                                context) {
        Intent intent = new Intent(context, RegActivity.class);
        char[] userNameKey = new char[5];
        userNameKey[4] = (char) (0xffff9ddf ^ 0xffff9da6);
        userNameKey[2] = (char) (userNameKey[4] ^ 0x12);
        userNameKey[3] = (char) (userNameKey[4] ^ 0x1c);
        userNameKey[0] = (char) (userNameKey[3] ^ 4);
        userNameKey[1] = (char) (userNameKey[0] ^ 0x12);
        // intern returns the canonical pooled instance of the built key; Intent extras are looked
        // up by string equality, so this does not change which extra is set.
        intent.putExtra(new String(userNameKey).intern(), userName);
        char[] operationTypeKey = new char[7];
        operationTypeKey[3] = (char) (0xffffa8d3 ^ 0xffffa8bd);
        operationTypeKey[0] = (char) (operationTypeKey[3] ^ 0xd);
        operationTypeKey[4] = (char) (operationTypeKey[3] ^ 0);
        operationTypeKey[5] = (char) (operationTypeKey[3] ^ 0xb);
        operationTypeKey[6] = (char) (operationTypeKey[0] ^ 0xf);
        operationTypeKey[2] = (char) (operationTypeKey[6] ^ 0xd);
        operationTypeKey[1] = (char) (operationTypeKey[0] ^ 0xb);
        intent.putExtra(new String(operationTypeKey).intern(), operationType);
        char[] appNameKey = new char[11];
        appNameKey[8] = (char) (0xffffb555 ^ 0xffffb53e);
        appNameKey[4] = (char) (appNameKey[8] ^ 8);
        appNameKey[9] = (char) (appNameKey[4] ^ 6);
        appNameKey[0] = (char) (appNameKey[4] ^ 7);
        appNameKey[3] = (char) (appNameKey[9] ^ 0xc);
        appNameKey[6] = (char) (appNameKey[3] ^ 0x1d);
        appNameKey[5] = (char) (appNameKey[4] ^ 6);
        appNameKey[2] = (char) (appNameKey[6] ^ 2);
        appNameKey[1] = (char) (appNameKey[9] ^ 0);
        appNameKey[10] = (char) (appNameKey[2] ^ 0x18);
        appNameKey[7] = (char) (appNameKey[9] ^ 0xa);
        intent.putExtra(new String(appNameKey).intern(), appName);
        char[] sessionIdKey = new char[5];
        sessionIdKey[1] = (char) (0x2195 ^ 0x21e5);
        sessionIdKey[3] = (char) (sessionIdKey[1] ^ 0x39);
        sessionIdKey[4] = (char) (sessionIdKey[3] ^ 0x2d);
        sessionIdKey[0] = (char) (sessionIdKey[3] ^ 0x28);
        sessionIdKey[2] = (char) (sessionIdKey[3] ^ 0x39);
        intent.putExtra(new String(sessionIdKey).intern(), sessionId);
        char[] challengeKey = new char[18];
        challengeKey[11] = (char) (0xffffe41a ^ 0xffffe47f);
        challengeKey[4] = (char) (challengeKey[11] ^ 0);
        challengeKey[8] = (char) (challengeKey[11] ^ 0x16);
        challengeKey[2] = (char) (challengeKey[8] ^ 0x1c);
        challengeKey[5] = (char) (challengeKey[11] ^ 0x14);
        challengeKey[3] = (char) (challengeKey[5] ^ 0x23);
        challengeKey[15] = (char) (challengeKey[4] ^ 0xb);
        challengeKey[13] = (char) (challengeKey[3] ^ 0x22);
        challengeKey[14] = (char) (challengeKey[8] ^ 0x1c);
        challengeKey[17] = (char) (challengeKey[5] ^ 0x14);
        challengeKey[1] = (char) (challengeKey[8] ^ 0x1a);
        challengeKey[16] = (char) (challengeKey[3] ^ 0x21);
        challengeKey[10] = (char) (challengeKey[14] ^ 0x3d);
        challengeKey[6] = (char) (challengeKey[5] ^ 4);
        challengeKey[7] = (char) (challengeKey[3] ^ 0x37);
        challengeKey[0] = (char) (challengeKey[17] ^ 3);
        challengeKey[9] = (char) (challengeKey[17] ^ 0x11);
        challengeKey[12] = (char) (challengeKey[17] ^ 0x16);
        intent.putExtra(new String(challengeKey).intern(), challenge);
        char[] appIdKey = new char[12];
        appIdKey[11] = (char) (0x4797 ^ 0x47f2);
        appIdKey[9] = (char) (appIdKey[11] ^ 0x1c);
        appIdKey[7] = (char) (appIdKey[11] ^ 0xd);
        appIdKey[2] = (char) (appIdKey[7] ^ 0xc);
        appIdKey[8] = (char) (appIdKey[11] ^ 0x31);
        appIdKey[1] = (char) (appIdKey[9] ^ 0x10);
        appIdKey[5] = (char) (appIdKey[1] ^ 0x1c);
        appIdKey[10] = (char) (appIdKey[5] ^ 5);
        appIdKey[3] = (char) (appIdKey[8] ^ 0x3b);
        appIdKey[6] = (char) (appIdKey[8] ^ 0x20);
        appIdKey[0] = (char) (appIdKey[7] ^ 0x2e);
        appIdKey[4] = (char) (appIdKey[6] ^ 0x35);
        intent.putExtra(new String(appIdKey).intern(), appId);
        // The request code the caller must match in onActivityResult to pick up the RESULT_OK or
        // RESULT_CANCELED intent set before finish.
        context.startActivityForResult(intent, 1000);
    }

    /**
     * Reports a failure as RESULT_CANCELED with an intent built by Utils2.buildErrorIntent for the
     * given code, then ends the activity. onError routes through here, and onCreate calls it
     * directly before each early return.
     */
    public final void finishWithError(ErrorCode code) {
        setResult(RESULT_CANCELED, Utils2.buildErrorIntent(this, code));
        finish();
    }

    @Override
    public void finish() {
        // Dismissing before super.finish keeps dialogs from being left attached to a window that
        // is being torn down. Only dialogs stored in the two fields are covered.
        if (regDialog != null) {
            regDialog.dismiss();
        }
        if (authDialog != null) {
            authDialog.dismiss();
        }
        super.finish();
    }

    /**
     * Order matters here: the worker thread is started before any validation, so even when
     * onCreate finishes early the thread still runs and releases its permit.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BEHIND makes the activity take the orientation of the activity beneath it in the task,
        // so it does not rotate independently of its caller.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        // Key generation is moved off the main thread while intents are parsed and dialogs are
        // shown; onResponse is where its result is consumed.
        new Thread() {
            @Override
            public void run() {
                // This anonymous subclass is constructed without a Runnable, so Thread.run has no
                // target and this call does nothing.
                super.run();
                try {
                    // Key generation runs off the main thread. If it throws, pubkey stays null,
                    // and the permit is still released.
                    pubkey = SecureUtil.getPubkeyInPkcs1InBase64url(SecureUtil.AliasCollection.OTP_EXCHANGE);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Released in finally so onResponse is never left waiting, whether the key was
                    // stored or the call threw.
                    pubkeyReady.release();
                }
            }
        }.start();

        // Each key comes from a decodeCharsN helper fed an int computed from constants; the helper
        // XORs the low bits into a char seed and derives the rest. A missing extra gives null,
        // which later fails the string comparisons and ends in PARAMETER_ERROR or DATA_INVALID.
        operationType = getIntent().getStringExtra(new String(decodeChars2(1025683129 + 934690114 - 67)).intern());
        appName = getIntent().getStringExtra(new String(decodeChars6((0x25c7ac18 ^ 0x75e48a57) - 122)).intern());
        appId = getIntent().getStringExtra(new String(decodeChars9(101 - 2100445673 ^ 0xe045f50d)).intern());
        sessionId = getIntent().getStringExtra(new String(decodeChars28(1330426348 - 185826767 - 52)).intern());
        challenge = getIntent().getStringExtra(new String(decodeChars1(626579390 - 355027795 + 68)).intern());


        // The request JSON is the extra that startRegActivity puts from its last argument (the
        // one it names challenge); the starter's parameter names do not match the fields above.
        String jsonObj = getIntent().getStringExtra(new String(decodeChars23((0x19c25465 ^ 0x36b75df8) + 79)).intern());

        String encodedTitle = new String(decodeChars22(821299484 - 260227519 + 123)).intern();
        String encodedSubtitle = new String(decodeChars4((0x2f5bf172 ^ 0x9791479) - 74)).intern();

        // Null acts as the failure marker: every parse problem below sets or leaves it null, and
        // one check afterwards turns all of them into DATA_INVALID.
        String[] requestJsonArray = null;
        try {
            // A malformed string makes the constructor throw; the outer catch leaves
            // requestJsonArray null.
            JSONObject jsonObject = new JSONObject(jsonObj);
            // When the top-level object carries this field, the response is treated as an error
            // and the flow stops here; only the numeric code decides which error is reported.
            if (jsonObject.has(new String(decodeChars31(-106 -
                    1182514639 ^ 0x88ed73cc)).intern())) {
                // A numeric field equal to 556 is reported as ErrorCode.DEVICE_LIMIT; any other
                // value, or its absence, falls through to INVALID_SERVER_RESPONSE. getInt throws
                // if the value cannot be read as a number, which lands in the outer catch.
                if (jsonObject.has(new String(decodeChars30(1323074002 + 455019334 - 49)).intern())
                        && jsonObject.getInt(new String(decodeChars19((0x27bd76f ^ 0x64bf8cf) + 46)).intern()) == 556) {
                    String limitMessage = new String(decodeChars3(115 - 876955300 ^ 0xf3d0f631)).intern() + jsonObj;
                    finishWithError(ErrorCode.DEVICE_LIMIT);
                    return;
                }
                String invalidMessage = new String(decodeChars8(1619133817 - 134431703 - 119)).intern() + jsonObj;
                finishWithError(ErrorCode.INVALID_SERVER_RESPONSE);
                return;
            }
            // getString and getJSONArray throw for missing fields, so all four of title, subtitle,
            // username and the array must be present or the activity ends with DATA_INVALID.
            encodedTitle = jsonObject.getString(new String(decodeChars11((0x46016cc ^ 0x3543e30) - 23)).intern());
            encodedSubtitle = jsonObject.getString(new String(decodeChars10(421457392 - 238877813 + 125)).intern());
            username = jsonObject.getString(new String(decodeChars25(987221885 - -1102636688 - 15)).intern());
            JSONArray jsonArray = jsonObject.getJSONArray(new String(decodeChars16(1749619483 - 1304067616 - 114)).intern());
            // The inner try covers array handling only; both catches give the same result, so a
            // failure here is indistinguishable from a parse failure above.
            try {
                String key1 = new String(decodeChars15(1970439603 - -17207352 - 98)).intern();
                // Special case: for one operation type with exactly two response elements, the
                // first element is inspected. If it carries a field with value 556, that element
                // is dropped and the operation type switched, so the later branch sees a
                // one-element array and takes a single-key path.
                if (key1.equals(operationType) && jsonArray.length() == 2) {//发送了两个json串
                    JSONObject obj = new JSONObject(jsonArray.getString(0));
                    if (obj.has(new String(decodeChars13(1403813604 - 109149039 + 99)).intern()) &&
                            obj.getInt(new String(decodeChars5(110 - 1841077693 ^ 0xe4817bf8)).intern()) == 556) {
                        // JSONArray.remove shifts the rest down; e.g. two elements become one,
                        // with the former second element now at index 0.
                        jsonArray.remove(0);
                        operationType = new String(decodeChars14(6 -
                                1308392428 ^ 0xf73e2754)).intern();
                    }
                }
                // Copies elements to plain strings; getString converts non-string values rather
                // than failing, and an empty array gives an empty result here.
                requestJsonArray = new String[jsonArray.length()];
                for (int i = 0; i < requestJsonArray.length; i++) {
                    requestJsonArray[i] = jsonArray.getString(i);
                }
            } catch (Exception e) {
                requestJsonArray = null;
            }
        } catch (Exception e) {
            requestJsonArray = null;
        }

        // Single exit point for every parse failure collected above.
        if (requestJsonArray == null) {
            finishWithError(ErrorCode.DATA_INVALID);
            return;
        }

        // Three accepted operation types: two read one key from element 0, the third reads element
        // 0 and element 1. Any other value ends with PARAMETER_ERROR.
        if (new String(decodeChars18((0x505816c8 ^ 0x3578e5bd) - 39)).intern().equals(operationType)) {
            // Each element must pass Utils2.isSuccessCode before its key is taken with
            // Utils2.getJsonString; a failing element ends the flow with INVALID_SERVER_RESPONSE.
            if (!Utils2.isSuccessCode(requestJsonArray[0])) {
                finishWithError(ErrorCode.INVALID_SERVER_RESPONSE);
                return;
            }
            regPubKey = Utils2.getJsonString(requestJsonArray[0]);
        } else if (new String(decodeChars24((0x5a23ef91 ^ 0x40964039) + 10)).intern().equals(operationType)) {
            if (!Utils2.isSuccessCode(requestJsonArray[0])) {
                finishWithError(ErrorCode.INVALID_SERVER_RESPONSE);
                return;
            }
            authPubKey = Utils2.getJsonString(requestJsonArray[0]);
        } else if (new String(decodeChars29(93 - 1460505896 ^ 0xff4a2e5e)).intern().equals(operationType)) {
            // Only this two-key path sets a content view before its checks; the other paths show
            // no layout of their own.
            setContentView(R.layout.activity_white);
            // Short-circuit order means element 1 is only checked when element 0 passes.
            if (!Utils2.isSuccessCode(requestJsonArray[0]) || !Utils2.isSuccessCode(requestJsonArray[1])) {
                finishWithError(ErrorCode.INVALID_SERVER_RESPONSE);
                return;
            }
            regPubKey = Utils2.getJsonString(requestJsonArray[0]);
            authPubKey = Utils2.getJsonString(requestJsonArray[1]);
        } else {
            finishWithError(ErrorCode.PARAMETER_ERROR);
            return;
        }

        // Decode failures are swallowed, leaving title and subtitle null while the flow continues.
        try {
            // Decodes URL-safe Base64 without padding, so the encoded text uses '-' and '_' and
            // may omit trailing '='. The charset name is a runtime-built string; an unknown name
            // throws and is caught below.
            title = new String(Base64.decode(encodedTitle, Base64.NO_PADDING | Base64.URL_SAFE), new String(decodeChars7(471207438 - -278470105 + 116)).intern());
            subtitle = new String(Base64.decode(encodedSubtitle, Base64.NO_PADDING | Base64.URL_SAFE), new String(decodeChars20(2095793704 - 1910481087 + 39)).intern());
        } catch (Exception e) {
        }

        // string switch over the operation type, done on hash codes first
        int typeIndex = -1;
        // String switch done in two stages: the hash code selects a case, then equals confirms it,
        // so a different string that happens to share a hash code leaves typeIndex at -1.
        switch (operationType.hashCode()) {
            case 66:
                if (operationType.equals(new String(decodeChars17(886756785 - -726211012 + 38)).intern())) {
                    typeIndex = 2;
                }
                break;
            case 70:
                if (operationType.equals(new String(decodeChars27(835268183 - 251583060 + 9)).intern())) {
                    typeIndex = 0;
                }
                break;
            case 80:
                if (operationType.equals(new String(decodeChars12(710088226 + 264163785 + 77)).intern())) {
                    typeIndex = 1;
                }
                break;
            default:
                break;
        }

        // typeIndex chooses the verification path. Path 0 runs the SDK task directly, while 1 and
        // 2 show a dialog that later calls back into this activity.
        switch (typeIndex) {
            case 0:
                // Before starting the fingerprint path the SDK is asked whether a fingerprint
                // exists; FAILED ends the activity with NEED_ENROLL_FINGERPRINT.
                if (FidoAppSDK.getInstance().isHaveFinger(this).status == FidoStatus.FAILED) {
                    onError(ErrorCode.NEED_ENROLL_FINGERPRINT);
                    return;
                }
                // The input is built from regPubKey with offline use and exact matching enabled,
                // marked as a registration, with Utils2.userToken as the transaction type and a
                // single runtime-built auth type.
                FidoIn fidoIn = FidoIn.Builder().setFidoIn(regPubKey);
                fidoIn.setOfflineEnable(true);
                fidoIn.setUsername(username);
                fidoIn.setExactMatch(true);
                fidoIn.setOperationType(OperationHeader.OperationType.Reg);
                fidoIn.setTransType(Utils2.userToken);
                fidoIn.setAuthType(new String[]{new String(decodeChars26(2083752791 - 59629535 + 6)).intern()});

                // The activity is passed both as context and as callback, so the task's outcome
                // returns through onResponse or onError, which set the result and finish.
                new DeregisterTask(RegActivity.this, false, null,
                        new String(decodeChars21(913485027 + 914556528 + 63)).intern(), RegActivity.this).
                        execute(fidoIn);
                break;
            // The passcode-only dialog receives authPubKey with no title and no prior passcode; it
            // is stored in authDialog so finish can dismiss it.
            case 1:
                authDialog = new RegPasscodeDialog(this, username, authPubKey,
                        null, subtitle, this);
                authDialog.show();
                break;
            // The combined dialog receives regPubKey and both decoded texts; it reports back
            // through this activity's callback methods.
            case 2:
                regDialog = new RegBothDialog(this, username, regPubKey,
                        title, subtitle, this);
                regDialog.show();
                break;
            // onError already finishes through finishWithError, so the following finish call runs
            // on an activity that is already finishing.
            default:
                onError(ErrorCode.PARAMETER_ERROR);
                finish();
                break;
        }
    }

    @Override
    public void onPause() {
        // Passing 0 for both animations suppresses the transition, so leaving or returning to this
        // activity shows no animation.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * With back ignored, the activity can only end through finishWithError or onResponse, which
     * always set a result before finishing.
     */
    @Override
    public void onBackPressed() {
        // 注册/认证过程中，屏蔽返回键
    }

    /**
     * Builds the final result. The intent starts as an UNKNOW_ERROR error with RESULT_CANCELED and
     * is replaced only when packedData is produced, so every failure below, a null wrapper
     * included, reports that code.
     */
    @Override
    public void onResponse(FidoResponseWrapper responseWrapper) {
        Intent intent = Utils2.buildErrorIntent(RegActivity.this, ErrorCode.UNKNOW_ERROR);
        int retCode = RESULT_CANCELED;
        String packedData = null;
        if (responseWrapper != null) {
            try {
                // Waits for the background thread started in onCreate to store pubkey. The
                // semaphore starts with no permits, and the thread releases one only after its
                // attempt at the volatile write, so once acquire returns any stored key is
                // visible here. Only one
                // permit is ever released, so at most one acquire in the activity's life gets past
                // this point.
                pubkeyReady.acquire();//阻塞热公钥生成完毕
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A null pubkey means the worker failed; packedData stays null and the caller gets the
            // default canceled result.
            if (pubkey != null) {
                try {
                    // Device info is fetched for the stored sessionId; any status other than
                    // SUCCESS skips body building and leaves the default error.
                    FIDOReInfo fidoReInfo = FidoAppSDK.getInstance().getDeviceInfo(RegActivity.this, sessionId);
                    if (fidoReInfo.status == FidoStatus.SUCCESS) {
                        JSONArray jsonArray = new JSONArray();

                        // Utils2.sanitizeDeviceInfo returns the object that is edited below and
                        // then shared by every payload entry, so the removal and the package name
                        // apply to all entries.
                        JSONObject deviceInfo = Utils2.sanitizeDeviceInfo(fidoReInfo.deviceInfo);
                        // One field is removed from the device info when present; has guards the
                        // removal. The removed key is built separately from the checked key, so
                        // both builders must produce the same string for this pair to work.
                        char[] removedKey = new char[3];
                        removedKey[1] = (char) (0xfffffff4 ^ 0xffffff95);
                        removedKey[0] = (char) (removedKey[1] ^ 0xc);
                        removedKey[2] = (char) (removedKey[1] ^ 2);
                        if (deviceInfo.has(new String(removedKey).intern())) {
                            char[] removeKey = new char[3];
                            removeKey[1] = (char) (0xfffff960 ^ 0xfffff901);
                            removeKey[0] = (char) (removeKey[1] ^ 0xc);
                            removeKey[2] = (char) (removeKey[0] ^ 0xe);
                            deviceInfo.remove(new String(removeKey).intern());
                        }
                        // Adds this app's package name to the device info under a runtime-built
                        // key.
                        char[] packageKey = new char[3];
                        packageKey[0] = (char) (0xffffb3c1 ^ 0xffffb3ac);
                        packageKey[2] = (char) (packageKey[0] ^ 0xe);
                        packageKey[1] = (char) (packageKey[2] ^ 2);
                        deviceInfo.put(new String(packageKey).intern(), getPackageName());

                        // string switch over the operation type, done on hash codes first
                        String type = operationType;
                        int typeIndex = -1;
                        // Same two-stage hash and equals match as in onCreate, but against the
                        // current operationType, which onFailure may have replaced since then.
                        switch (type.hashCode()) {
                            case 66: {
                                char[] bothType = {(char) (0xffffdcd1 ^ 0xffffdc93)};
                                if (type.equals(new String(bothType).intern())) {
                                    typeIndex = 2;
                                }
                                break;
                            }
                            case 70: {
                                char[] fingerType = {(char) (0x5af3 ^ 0x5ab5)};
                                if (type.equals(new String(fingerType).intern())) {
                                    typeIndex = 0;
                                }
                                break;
                            }
                            case 80: {
                                char[] passType = {(char) (0x12f8 ^ 0x12a8)};
                                if (type.equals(new String(passType).intern())) {
                                    typeIndex = 1;
                                }
                                break;
                            }
                            default:
                                break;
                        }

                        // Each matched type appends buildRequestJson output: fingerprint data
                        // only, passcode data only, or both with the fingerprint entry first. The
                        // array order is what the receiver sees.
                        switch (typeIndex) {
                            case 0: {
                                char[] fingerprintType = new char[2];
                                fingerprintType[0] = (char) (0x5db3 ^ 0x5d83);
                                fingerprintType[1] = (char) (fingerprintType[0] ^ 0);
                                jsonArray.put(buildRequestJson(new String(fingerprintType).intern(), responseWrapper.fingerprint, deviceInfo));
                                break;
                            }
                            case 1: {
                                char[] passcodeType = new char[2];
                                passcodeType[0] = (char) (0xffffa667 ^ 0xffffa657);
                                passcodeType[1] = (char) (passcodeType[0] ^ 3);
                                jsonArray.put(buildRequestJson(new String(passcodeType).intern(), responseWrapper.passcode, deviceInfo));
                                break;
                            }
                            case 2: {
                                char[] fingerprintType = new char[2];
                                fingerprintType[1] = (char) (0x51c7 ^ 0x51f7);
                                fingerprintType[0] = (char) (fingerprintType[1] ^ 0);
                                jsonArray.put(buildRequestJson(new String(fingerprintType).intern(), responseWrapper.fingerprint, deviceInfo));
                                char[] passcodeType = new char[2];
                                passcodeType[1] = (char) (0xffffce6b ^ 0xffffce58);
                                passcodeType[0] = (char) (passcodeType[1] ^ 3);
                                jsonArray.put(buildRequestJson(new String(passcodeType).intern(), responseWrapper.passcode, deviceInfo));
                                break;
                            }
                            // An unmatched type leaves the entries array empty, but the body is
                            // still built and returned with RESULT_OK.
                            default:

                                break;
                        }

                        // The body holds the flow's identifiers, the operation type, the username,
                        // the worker's public key and the entries array, plus fixed and empty
                        // fields, each under a runtime-built key.
                        JSONObject body = new JSONObject();
                        char[] fixedKey = new char[8];
                        fixedKey[3] = (char) (0xffffac20 ^ 0xffffac54);
                        fixedKey[1] = (char) (fixedKey[3] ^ 0x18);
                        fixedKey[4] = (char) (fixedKey[3] ^ 0x12);
                        fixedKey[5] = (char) (fixedKey[3] ^ 0x1b);
                        fixedKey[6] = (char) (fixedKey[4] ^ 0x14);
                        fixedKey[2] = (char) (fixedKey[6] ^ 0x13);
                        fixedKey[7] = (char) (fixedKey[1] ^ 1);
                        fixedKey[0] = (char) (fixedKey[6] ^ 2);
                        String fixedKeyName = new String(fixedKey).intern();
                        char[] fixedValue = new char[3];
                        fixedValue[0] = (char) (0x5d85 ^ 0x5de4);
                        fixedValue[1] = (char) (fixedValue[0] ^ 0xe);
                        fixedValue[2] = (char) (fixedValue[0] ^ 0x12);
                        body.put(fixedKeyName, new String(fixedValue).intern());

                        char[] sessionIdKey = new char[11];
                        sessionIdKey[7] = (char) (0xffff9789 ^ 0xffff97e6);
                        sessionIdKey[3] = (char) (sessionIdKey[7] ^ 6);
                        sessionIdKey[6] = (char) (sessionIdKey[3] ^ 0x3d);
                        sessionIdKey[1] = (char) (sessionIdKey[6] ^ 0x31);
                        sessionIdKey[5] = (char) (sessionIdKey[6] ^ 0x31);
                        sessionIdKey[0] = (char) (sessionIdKey[5] ^ 1);
                        sessionIdKey[10] = (char) (sessionIdKey[0] ^ 0xa);
                        sessionIdKey[8] = (char) (sessionIdKey[10] ^ 5);
                        sessionIdKey[4] = (char) (sessionIdKey[6] ^ 0x37);
                        sessionIdKey[2] = (char) (sessionIdKey[5] ^ 0x13);
                        sessionIdKey[9] = (char) (sessionIdKey[5] ^ 0);
                        body.put(new String(sessionIdKey).intern(), sessionId);

                        char[] challengeKey = new char[5];
                        challengeKey[3] = (char) (0xffff8566 ^ 0xffff852f);
                        challengeKey[4] = (char) (challengeKey[3] ^ 0x2d);
                        challengeKey[1] = (char) (challengeKey[4] ^ 0x14);
                        challengeKey[0] = (char) (challengeKey[1] ^ 0x11);
                        challengeKey[2] = (char) (challengeKey[1] ^ 0);
                        body.put(new String(challengeKey).intern(), challenge);

                        char[] appNameKey = new char[5];
                        appNameKey[4] = (char) (0xffffb107 ^ 0xffffb17e);
                        appNameKey[3] = (char) (appNameKey[4] ^ 0x1c);
                        appNameKey[0] = (char) (appNameKey[4] ^ 0x18);
                        appNameKey[1] = (char) (appNameKey[4] ^ 0xa);
                        appNameKey[2] = (char) (appNameKey[0] ^ 0x2a);
                        body.put(new String(appNameKey).intern(), appName);

                        char[] appIdKey = new char[7];
                        appIdKey[4] = (char) (0xffffd805 ^ 0xffffd86b);
                        appIdKey[5] = (char) (appIdKey[4] ^ 0xb);
                        appIdKey[1] = (char) (appIdKey[5] ^ 0xd);
                        appIdKey[6] = (char) (appIdKey[5] ^ 9);
                        appIdKey[2] = (char) (appIdKey[1] ^ 9);
                        appIdKey[3] = (char) (appIdKey[5] ^ 0xb);
                        appIdKey[0] = (char) (appIdKey[1] ^ 0xb);
                        body.put(new String(appIdKey).intern(), appId);

                        char[] typeKey = new char[8];
                        typeKey[3] = (char) (0xffffeede ^ 0xffffeeb6);
                        typeKey[5] = (char) (typeKey[3] ^ 0x11);
                        typeKey[1] = (char) (typeKey[5] ^ 0xc);
                        typeKey[7] = (char) (typeKey[1] ^ 0x10);
                        typeKey[6] = (char) (typeKey[5] ^ 9);
                        typeKey[2] = (char) (typeKey[7] ^ 0x11);
                        typeKey[0] = (char) (typeKey[3] ^ 9);
                        typeKey[4] = (char) (typeKey[3] ^ 0x3c);
                        body.put(new String(typeKey).intern(), operationType);

                        char[] usernameKey = new char[5];
                        usernameKey[2] = (char) (0xffffdc35 ^ 0xffffdc5a);
                        usernameKey[4] = (char) (usernameKey[2] ^ 0xb);
                        usernameKey[0] = (char) (usernameKey[2] ^ 9);
                        usernameKey[1] = (char) (usernameKey[0] ^ 0xf);
                        usernameKey[3] = (char) (usernameKey[4] ^ 0x2d);
                        body.put(new String(usernameKey).intern(), username);

                        char[] flagKey = new char[9];
                        flagKey[4] = (char) (0xffffd0a2 ^ 0xffffd0c7);
                        flagKey[2] = (char) (flagKey[4] ^ 0x12);
                        flagKey[0] = (char) (flagKey[2] ^ 0x19);
                        flagKey[8] = (char) (flagKey[4] ^ 1);
                        flagKey[7] = (char) (flagKey[0] ^ 0);
                        flagKey[6] = (char) (flagKey[2] ^ 0x3e);
                        flagKey[5] = (char) (flagKey[8] ^ 3);
                        flagKey[1] = (char) (flagKey[6] ^ 0x2c);
                        flagKey[3] = (char) (flagKey[8] ^ 0x36);
                        // Stored as a JSON boolean, not a string.
                        body.put(new String(flagKey).intern(), false);

                        char[] pubkeyKey = new char[6];
                        pubkeyKey[0] = (char) (0xffffa046 ^ 0xffffa036);
                        pubkeyKey[5] = (char) (pubkeyKey[0] ^ 9);
                        pubkeyKey[2] = (char) (pubkeyKey[0] ^ 0x12);
                        pubkeyKey[3] = (char) (pubkeyKey[0] ^ 0x3b);
                        pubkeyKey[1] = (char) (pubkeyKey[5] ^ 0xc);
                        pubkeyKey[4] = (char) (pubkeyKey[1] ^ 0x10);
                        // pubkey is known to be non-null here because of the check above.
                        body.put(new String(pubkeyKey).intern(), pubkey);

                        char[] entriesKey = new char[24];
                        entriesKey[9] = (char) (0x7b8 ^ 0x7cc);
                        entriesKey[13] = (char) (entriesKey[9] ^ 0x1d);
                        entriesKey[14] = (char) (entriesKey[13] ^ 6);
                        entriesKey[21] = (char) (entriesKey[13] ^ 7);
                        entriesKey[2] = (char) (entriesKey[14] ^ 0xb);
                        entriesKey[10] = (char) (entriesKey[9] ^ 6);
                        entriesKey[12] = (char) (entriesKey[13] ^ 0x1d);
                        entriesKey[6] = (char) (entriesKey[14] ^ 8);
                        entriesKey[7] = (char) (entriesKey[10] ^ 0x1b);
                        entriesKey[4] = (char) (entriesKey[21] ^ 0x3c);
                        entriesKey[22] = (char) (entriesKey[6] ^ 0x14);
                        entriesKey[11] = (char) (entriesKey[21] ^ 0xf);
                        entriesKey[23] = (char) (entriesKey[10] ^ 0x17);
                        entriesKey[8] = (char) (entriesKey[6] ^ 0x14);
                        entriesKey[0] = (char) (entriesKey[6] ^ 1);
                        entriesKey[18] = (char) (entriesKey[2] ^ 0x17);
                        entriesKey[5] = (char) (entriesKey[21] ^ 0xb);
                        entriesKey[19] = (char) (entriesKey[5] ^ 0x15);
                        entriesKey[20] = (char) (entriesKey[2] ^ 0xb);
                        entriesKey[17] = (char) (entriesKey[4] ^ 0x37);
                        entriesKey[16] = (char) (entriesKey[13] ^ 0x3b);
                        entriesKey[1] = (char) (entriesKey[2] ^ 0xd);
                        entriesKey[15] = (char) (entriesKey[7] ^ 7);
                        entriesKey[3] = (char) (entriesKey[5] ^ 0xa);
                        // The entries array is stored as a nested JSON array, not as a string.
                        body.put(new String(entriesKey).intern(), jsonArray);

                        char[] firstEmptyKey = new char[23];
                        firstEmptyKey[14] = (char) (0xffffc18a ^ 0xffffc1eb);
                        firstEmptyKey[5] = (char) (firstEmptyKey[14] ^ 0x15);
                        firstEmptyKey[0] = (char) (firstEmptyKey[14] ^ 0x13);
                        firstEmptyKey[22] = (char) (firstEmptyKey[0] ^ 0x16);
                        firstEmptyKey[12] = (char) (firstEmptyKey[0] ^ 0x31);
                        firstEmptyKey[19] = (char) (firstEmptyKey[22] ^ 3);
                        firstEmptyKey[6] = (char) (firstEmptyKey[0] ^ 0);
                        firstEmptyKey[18] = (char) (firstEmptyKey[0] ^ 0x1c);
                        firstEmptyKey[3] = (char) (firstEmptyKey[0] ^ 0x1b);
                        firstEmptyKey[7] = (char) (firstEmptyKey[18] ^ 0xf);
                        firstEmptyKey[16] = (char) (firstEmptyKey[14] ^ 0xd);
                        firstEmptyKey[13] = (char) (firstEmptyKey[7] ^ 9);
                        firstEmptyKey[10] = (char) (firstEmptyKey[22] ^ 0xb);
                        firstEmptyKey[11] = (char) (firstEmptyKey[10] ^ 1);
                        firstEmptyKey[21] = (char) (firstEmptyKey[0] ^ 0x3b);
                        firstEmptyKey[9] = (char) (firstEmptyKey[14] ^ 8);
                        firstEmptyKey[15] = (char) (firstEmptyKey[0] ^ 0x1e);
                        firstEmptyKey[2] = (char) (firstEmptyKey[5] ^ 0x13);
                        firstEmptyKey[17] = (char) (firstEmptyKey[19] ^ 2);
                        firstEmptyKey[20] = (char) (firstEmptyKey[10] ^ 0xa);
                        firstEmptyKey[4] = (char) (firstEmptyKey[20] ^ 0x16);
                        firstEmptyKey[8] = (char) (firstEmptyKey[20] ^ 0x11);
                        firstEmptyKey[1] = (char) (firstEmptyKey[6] ^ 0x17);
                        body.put(new String(firstEmptyKey).intern(), "");

                        char[] secondEmptyKey = new char[30];
                        secondEmptyKey[8] = (char) (0xffffee3e ^ 0xffffee50);
                        secondEmptyKey[20] = (char) (secondEmptyKey[8] ^ 1);
                        secondEmptyKey[4] = (char) (secondEmptyKey[8] ^ 0x3d);
                        secondEmptyKey[5] = (char) (secondEmptyKey[8] ^ 7);
                        secondEmptyKey[21] = (char) (secondEmptyKey[4] ^ 0x3d);
                        secondEmptyKey[15] = (char) (secondEmptyKey[8] ^ 0x1a);
                        secondEmptyKey[19] = (char) (secondEmptyKey[21] ^ 7);
                        secondEmptyKey[23] = (char) (secondEmptyKey[4] ^ 0x36);
                        secondEmptyKey[0] = (char) (secondEmptyKey[21] ^ 8);
                        secondEmptyKey[2] = (char) (secondEmptyKey[15] ^ 0x10);
                        secondEmptyKey[13] = (char) (secondEmptyKey[0] ^ 0xf);
                        secondEmptyKey[22] = (char) (secondEmptyKey[2] ^ 0x36);
                        secondEmptyKey[1] = (char) (secondEmptyKey[19] ^ 0);
                        secondEmptyKey[25] = (char) (secondEmptyKey[21] ^ 0x1e);
                        secondEmptyKey[7] = (char) (secondEmptyKey[19] ^ 0xc);
                        secondEmptyKey[6] = (char) (secondEmptyKey[2] ^ 8);
                        secondEmptyKey[9] = (char) (secondEmptyKey[0] ^ 0x12);
                        secondEmptyKey[27] = (char) (secondEmptyKey[23] ^ 0xb);
                        secondEmptyKey[14] = (char) (secondEmptyKey[20] ^ 0x1c);
                        secondEmptyKey[17] = (char) (secondEmptyKey[21] ^ 0xf);
                        secondEmptyKey[28] = (char) (secondEmptyKey[5] ^ 0x1a);
                        secondEmptyKey[26] = (char) (secondEmptyKey[4] ^ 0x3c);
                        secondEmptyKey[18] = (char) (secondEmptyKey[21] ^ 0x1a);
                        secondEmptyKey[29] = (char) (secondEmptyKey[5] ^ 0xc);
                        secondEmptyKey[10] = (char) (secondEmptyKey[13] ^ 0x3b);
                        secondEmptyKey[3] = (char) (secondEmptyKey[29] ^ 0xa);
                        secondEmptyKey[11] = (char) (secondEmptyKey[6] ^ 9);
                        secondEmptyKey[24] = (char) (secondEmptyKey[4] ^ 0x20);
                        secondEmptyKey[16] = (char) (secondEmptyKey[23] ^ 0x17);
                        secondEmptyKey[12] = (char) (secondEmptyKey[10] ^ 0x35);
                        body.put(new String(secondEmptyKey).intern(), "");

                        char[] thirdEmptyKey = new char[29];
                        thirdEmptyKey[8] = (char) (0xffffab4d ^ 0xffffab2a);
                        thirdEmptyKey[23] = (char) (thirdEmptyKey[8] ^ 2);
                        thirdEmptyKey[1] = (char) (thirdEmptyKey[8] ^ 0xe);
                        thirdEmptyKey[12] = (char) (thirdEmptyKey[8] ^ 0x15);
                        thirdEmptyKey[22] = (char) (thirdEmptyKey[8] ^ 0xb);
                        thirdEmptyKey[20] = (char) (thirdEmptyKey[8] ^ 6);
                        thirdEmptyKey[9] = (char) (thirdEmptyKey[12] ^ 0x1b);
                        thirdEmptyKey[16] = (char) (thirdEmptyKey[9] ^ 6);
                        thirdEmptyKey[10] = (char) (thirdEmptyKey[8] ^ 0x14);
                        thirdEmptyKey[6] = (char) (thirdEmptyKey[1] ^ 0x3b);
                        thirdEmptyKey[27] = (char) (thirdEmptyKey[12] ^ 0x3b);
                        thirdEmptyKey[24] = (char) (thirdEmptyKey[23] ^ 0xb);
                        thirdEmptyKey[25] = (char) (thirdEmptyKey[27] ^ 0x2e);
                        thirdEmptyKey[21] = (char) (thirdEmptyKey[6] ^ 0x3e);
                        thirdEmptyKey[13] = (char) (thirdEmptyKey[16] ^ 0xe);
                        thirdEmptyKey[3] = (char) (thirdEmptyKey[16] ^ 0xa);
                        thirdEmptyKey[2] = (char) (thirdEmptyKey[3] ^ 9);
                        thirdEmptyKey[18] = (char) (thirdEmptyKey[23] ^ 0x26);
                        thirdEmptyKey[11] = (char) (thirdEmptyKey[20] ^ 0x15);
                        thirdEmptyKey[5] = (char) (thirdEmptyKey[18] ^ 0x37);
                        thirdEmptyKey[19] = (char) (thirdEmptyKey[11] ^ 0x1c);
                        thirdEmptyKey[0] = (char) (thirdEmptyKey[27] ^ 0x3a);
                        thirdEmptyKey[14] = (char) (thirdEmptyKey[9] ^ 0x1d);
                        thirdEmptyKey[4] = (char) (thirdEmptyKey[9] ^ 7);
                        thirdEmptyKey[15] = (char) (thirdEmptyKey[19] ^ 1);
                        thirdEmptyKey[7] = (char) (thirdEmptyKey[13] ^ 4);
                        thirdEmptyKey[17] = (char) (thirdEmptyKey[10] ^ 0x1d);
                        thirdEmptyKey[26] = (char) (thirdEmptyKey[2] ^ 9);
                        thirdEmptyKey[28] = (char) (thirdEmptyKey[12] ^ 0x16);
                        body.put(new String(thirdEmptyKey).intern(), "");
                        // Reached only when every put succeeded; toString gives compact JSON text.
                        packedData = body.toString();
                    }
                } catch (Exception e) {
                }
            }

            // Success is signalled only by packedData; the wrapper's contents are never checked
            // for errors here.
            if (packedData != null) {
                retCode = RESULT_OK;
                String type = operationType;
                // A fresh intent replaces the error intent, so a successful result carries just
                // the packed body and the operation type under two runtime-built keys.
                intent = new Intent();
                char[] dataKey = new char[8];
                dataKey[5] = (char) (0x1341 ^ 0x132f);
                dataKey[7] = (char) (dataKey[5] ^ 0xb);
                dataKey[3] = (char) (dataKey[7] ^ 0x15);
                dataKey[1] = (char) (dataKey[7] ^ 0);
                dataKey[4] = (char) (dataKey[3] ^ 0x1f);
                dataKey[0] = (char) (dataKey[3] ^ 2);
                dataKey[6] = (char) (dataKey[4] ^ 0x1c);
                dataKey[2] = (char) (dataKey[4] ^ 0x1c);
                intent.putExtra(new String(dataKey).intern(), packedData);
                char[] typeExtraKey = new char[8];
                typeExtraKey[4] = (char) (0xffff8001 ^ 0xffff8055);
                typeExtraKey[1] = (char) (typeExtraKey[4] ^ 0x21);
                typeExtraKey[0] = (char) (typeExtraKey[1] ^ 0x14);
                typeExtraKey[6] = (char) (typeExtraKey[1] ^ 5);
                typeExtraKey[7] = (char) (typeExtraKey[0] ^ 4);
                typeExtraKey[5] = (char) (typeExtraKey[6] ^ 9);
                typeExtraKey[3] = (char) (typeExtraKey[4] ^ 0x3c);
                typeExtraKey[2] = (char) (typeExtraKey[7] ^ 0x11);
                intent.putExtra(new String(typeExtraKey).intern(), type);
            }
        }
        // Set on every path, success or failure, immediately before finishing so the caller always
        // receives an outcome.
        setResult(retCode, intent);
        finish();
    }

    /**
     * Builds one payload entry as JSON text: a header object with a request id from
     * Utils2.generateRequestId, the username, the token, the auth type, a fixed field, the shared
     * device info, the app name and id, plus the SDK output under its own key. Called once per
     * entry, so each entry gets its own generateRequestId call. JSONObject.put failures propagate
     * to onResponse's catch.
     */
    public final String buildRequestJson(String authType, String fidoOut, JSONObject fidoDeviceInfo) throws Exception {
        JSONObject json = new JSONObject();

        JSONObject header = new JSONObject();
        String requestId = Utils2.generateRequestId();
        char[] requestIdKey = new char[7];
        requestIdKey[4] = (char) (0xffffb34d ^ 0xffffb33e);
        requestIdKey[6] = (char) (requestIdKey[4] ^ 0x1c);
        requestIdKey[2] = (char) (requestIdKey[4] ^ 0x12);
        requestIdKey[5] = (char) (requestIdKey[6] ^ 0x21);
        requestIdKey[1] = (char) (requestIdKey[5] ^ 0x3c);
        requestIdKey[3] = (char) (requestIdKey[6] ^ 1);
        requestIdKey[0] = (char) (requestIdKey[4] ^ 7);
        header.put(new String(requestIdKey).intern(), requestId);

        char[] usernameKey = new char[8];
        usernameKey[7] = (char) (0xffffd9d4 ^ 0xffffd9b1);
        usernameKey[0] = (char) (usernameKey[7] ^ 0x10);
        usernameKey[5] = (char) (usernameKey[0] ^ 0x14);
        usernameKey[1] = (char) (usernameKey[7] ^ 0x16);
        usernameKey[6] = (char) (usernameKey[7] ^ 8);
        usernameKey[4] = (char) (usernameKey[7] ^ 0x2b);
        usernameKey[2] = (char) (usernameKey[5] ^ 4);
        usernameKey[3] = (char) (usernameKey[0] ^ 7);
        header.put(new String(usernameKey).intern(), username);

        char[] modeKey = new char[5];
        modeKey[2] = (char) (0x6513 ^ 0x6563);
        modeKey[1] = (char) (modeKey[2] ^ 0);
        modeKey[3] = (char) (modeKey[1] ^ 0x39);
        modeKey[0] = (char) (modeKey[2] ^ 0x11);
        modeKey[4] = (char) (modeKey[3] ^ 0xd);
        String modeKeyName = new String(modeKey).intern();
        char[] compareType = new char[2];
        compareType[0] = (char) (0xffffe808 ^ 0xffffe838);
        // The two-character string compared with authType is rebuilt on every call; only an exact
        // match selects Utils2.appSecret.
        compareType[1] = (char) (compareType[0] ^ 3);
        // This header field holds Utils2.appSecret only for the one authType compared here, and
        // Utils2.deviceId for every other type.
        header.put(modeKeyName, new String(compareType).intern().equals(authType) ? Utils2.appSecret : Utils2.deviceId);

        char[] tokenKey = new char[9];
        tokenKey[2] = (char) (0xffffb40f ^ 0xffffb46e);
        tokenKey[4] = (char) (tokenKey[2] ^ 0x12);
        tokenKey[8] = (char) (tokenKey[4] ^ 0x16);
        tokenKey[7] = (char) (tokenKey[8] ^ 0x15);
        tokenKey[6] = (char) (tokenKey[7] ^ 9);
        tokenKey[3] = (char) (tokenKey[2] ^ 0xf);
        tokenKey[0] = (char) (tokenKey[7] ^ 4);
        tokenKey[1] = (char) (tokenKey[3] ^ 0x1c);
        tokenKey[5] = (char) (tokenKey[3] ^ 0x3a);
        header.put(new String(tokenKey).intern(), Utils2.userToken);

        char[] authTypeKey = new char[8];
        authTypeKey[2] = (char) (0xffff944e ^ 0xffff943a);
        authTypeKey[4] = (char) (authTypeKey[2] ^ 0x20);
        authTypeKey[6] = (char) (authTypeKey[4] ^ 0x24);
        authTypeKey[5] = (char) (authTypeKey[4] ^ 0x2d);
        authTypeKey[3] = (char) (authTypeKey[2] ^ 0x1c);
        authTypeKey[0] = (char) (authTypeKey[4] ^ 0x35);
        authTypeKey[1] = (char) (authTypeKey[6] ^ 5);
        authTypeKey[7] = (char) (authTypeKey[4] ^ 0x31);
        header.put(new String(authTypeKey).intern(), authType);

        char[] fixedKey = new char[6];
        fixedKey[4] = (char) (0x32d6 ^ 0x32a6);
        fixedKey[0] = (char) (fixedKey[4] ^ 0x1f);
        fixedKey[2] = (char) (fixedKey[0] ^ 0x3b);
        fixedKey[3] = (char) (fixedKey[0] ^ 0x16);
        fixedKey[5] = (char) (fixedKey[4] ^ 0x15);
        fixedKey[1] = (char) (fixedKey[5] ^ 0x15);
        String fixedKeyName = new String(fixedKey).intern();
        char[] fixedValue = new char[2];
        fixedValue[1] = (char) (0x436 ^ 0x406);
        fixedValue[0] = (char) (fixedValue[1] ^ 0);
        header.put(fixedKeyName, new String(fixedValue).intern());

        char[] deviceInfoKey = new char[7];
        deviceInfoKey[3] = (char) (0x2d22 ^ 0x2d4b);
        deviceInfoKey[0] = (char) (deviceInfoKey[3] ^ 0xd);
        deviceInfoKey[1] = (char) (deviceInfoKey[3] ^ 0xc);
        deviceInfoKey[5] = (char) (deviceInfoKey[3] ^ 0xc);
        deviceInfoKey[4] = (char) (deviceInfoKey[3] ^ 0xa);
        deviceInfoKey[6] = (char) (deviceInfoKey[0] ^ 0x17);
        deviceInfoKey[2] = (char) (deviceInfoKey[1] ^ 0x13);
        // The same JSONObject instance is nested in each entry, so it is serialized once per entry
        // when the outer body is turned into text.
        header.put(new String(deviceInfoKey).intern(), fidoDeviceInfo);

        char[] appNameKey = new char[3];
        appNameKey[1] = (char) (0xffffc82f ^ 0xffffc849);
        appNameKey[0] = (char) (appNameKey[1] ^ 0x14);
        appNameKey[2] = (char) (appNameKey[0] ^ 0x43);
        header.put(new String(appNameKey).intern(), appName);

        char[] appIdKey = new char[8];
        appIdKey[1] = (char) (0xffffeb8c ^ 0xffffebf9);
        appIdKey[0] = (char) (appIdKey[1] ^ 0x16);
        appIdKey[4] = (char) (appIdKey[0] ^ 0x37);
        appIdKey[6] = (char) (appIdKey[0] ^ 0x13);
        appIdKey[5] = (char) (appIdKey[1] ^ 0xc);
        appIdKey[7] = (char) (appIdKey[4] ^ 0x31);
        appIdKey[3] = (char) (appIdKey[7] ^ 0x11);
        appIdKey[2] = (char) (appIdKey[5] ^ 0xa);
        header.put(new String(appIdKey).intern(), appId);

        char[] headerKey = new char[7];
        headerKey[1] = (char) (0x646e ^ 0x6401);
        headerKey[3] = (char) (headerKey[1] ^ 0x1b);
        headerKey[6] = (char) (headerKey[1] ^ 0x1b);
        headerKey[4] = (char) (headerKey[1] ^ 0xa);
        headerKey[5] = (char) (headerKey[3] ^ 0xc);
        headerKey[0] = (char) (headerKey[1] ^ 0xc);
        headerKey[2] = (char) (headerKey[1] ^ 1);
        // The header is nested as an object; fidoOut is added afterwards as a plain string under a
        // separate key.
        json.put(new String(headerKey).intern(), header);

        char[] fidoOutKey = new char[11];
        fidoOutKey[7] = (char) (0xffffc282 ^ 0xffffc2ed);
        fidoOutKey[0] = (char) (fidoOutKey[7] ^ 0x1a);
        fidoOutKey[3] = (char) (fidoOutKey[7] ^ 0x3d);
        fidoOutKey[2] = (char) (fidoOutKey[0] ^ 0x13);
        fidoOutKey[5] = (char) (fidoOutKey[3] ^ 0x21);
        fidoOutKey[1] = (char) (fidoOutKey[0] ^ 0x14);
        fidoOutKey[9] = (char) (fidoOutKey[0] ^ 6);
        fidoOutKey[8] = (char) (fidoOutKey[2] ^ 8);
        fidoOutKey[6] = (char) (fidoOutKey[1] ^ 0x11);
        fidoOutKey[4] = (char) (fidoOutKey[3] ^ 0x37);
        fidoOutKey[10] = (char) (fidoOutKey[5] ^ 0x16);
        json.put(new String(fidoOutKey).intern(), fidoOut);

        return json.toString();
    }

    /**
     * Callback for failures from the task or dialogs; ends the activity with the given code as a
     * canceled result.
     */
    @Override
    public void onError(ErrorCode code) {
        finishWithError(code);
    }

    /**
     * Callback that reopens the passcode dialog. A null passcode also switches operationType to a
     * one-character value, which changes the entries onResponse builds. The new dialog is not
     * stored in authDialog, so finish does not dismiss it.
     */
    @Override
    public void onFailure(String passcode) {
        if (passcode == null) {
            char[] fallbackType = {(char) (0xffffbde1 ^ 0xffffbdb1)};
            operationType = new String(fallbackType).intern();
        }
        new RegPasscodeDialog(this, username, authPubKey,
                passcode, subtitle, this).show();
    }

    /**
     * Decoder helpers: the int argument is XORed with a constant to seed one char, the cast keeps
     * its low 16 bits, and every other slot is an XOR of an already set slot with a constant. The
     * result therefore depends entirely on the argument and on the order of assignments.
     */
    private static char[] decodeChars1(int key) {
        char[] array = new char[5];
        array[4] = (char) (0xffff8ccb ^ key);
        array[2] = (char) (array[4] ^ 0x14);
        array[1] = (char) (array[4] ^ 0x14);
        array[0] = (char) (array[1] ^ 0x11);
        array[3] = (char) (array[1] ^ 0x39);
        return array;
    }

    /**
     * Same scheme for a twelve-character array; slot 4 is seeded first and all others chain from
     * it.
     */
    private static char[] decodeChars2(int key) {
        char[] array = new char[12];
        array[4] = (char) (0xffffebf9 ^ key);
        array[11] = (char) (array[4] ^ 0x24);
        array[8] = (char) (array[4] ^ 0x15);
        array[10] = (char) (array[11] ^ 0x15);
        array[6] = (char) (array[10] ^ 4);
        array[2] = (char) (array[10] ^ 0x14);
        array[0] = (char) (array[8] ^ 0x12);
        array[5] = (char) (array[4] ^ 0x34);
        array[3] = (char) (array[4] ^ 0x2e);
        array[9] = (char) (array[3] ^ 0x16);
        array[7] = (char) (array[10] ^ 0x18);
        array[1] = (char) (array[2] ^ 0xd);
        return array;
    }

    /**
     * Constants wider than 8 bits appear here, so the derived chars span a wider range of code
     * units than in the other helpers; the chain still starts from slot 20.
     */
    private static char[] decodeChars3(int key) {
        char[] array = new char[28];
        array[20] = (char) (0x1cab ^ key);
        array[1] = (char) (array[20] ^ 0x5336);
        array[11] = (char) (array[1] ^ 0x11);
        array[7] = (char) (array[1] ^ 6);
        array[14] = (char) (array[20] ^ 0xffffd8eb);
        array[17] = (char) (array[20] ^ 0x1ddb);
        array[23] = (char) (array[20] ^ 0x47d);
        array[12] = (char) (array[20] ^ 0x5308);
        array[21] = (char) (array[20] ^ 0x3143);
        array[19] = (char) (array[17] ^ 0x1a83);
        array[4] = (char) (array[11] ^ 0x11);
        array[3] = (char) (array[19] ^ 0x5468);
        array[15] = (char) (array[14] ^ 0xffffd2b9);
        array[8] = (char) (array[17] ^ 0x4efc);
        array[0] = (char) (array[12] ^ 6);
        array[5] = (char) (array[12] ^ 0x36);
        array[26] = (char) (array[17] ^ 0x1ddb);
        array[16] = (char) (array[0] ^ 0x595f);
        array[9] = (char) (array[15] ^ 0x5975);
        array[24] = (char) (array[9] ^ 0x760f);
        array[13] = (char) (array[11] ^ 0x52);
        array[10] = (char) (array[11] ^ 0x1d);
        array[6] = (char) (array[23] ^ 0x5708);
        array[27] = (char) (array[9] ^ 0x48);
        array[22] = (char) (array[0] ^ 0x4e56);
        array[2] = (char) (array[19] ^ 0x5465);
        array[18] = (char) (array[5] ^ 0xffff9eba);
        array[25] = (char) (array[8] ^ 0x547f);
        return array;
    }

    /**
     * Returns a zero-length array whatever the argument is; the key is ignored.
     */
    private static char[] decodeChars4(int key) {
        char[] array = new char[0];
        return array;
    }

    /**
     * Ten slots, seeded at slot 4; its output is read in the 556 check on the first response
     * element.
     */
    private static char[] decodeChars5(int key) {
        char[] array = new char[10];
        array[4] = (char) (0x193c ^ key);
        array[2] = (char) (array[4] ^ 0x14);
        array[5] = (char) (array[2] ^ 0x12);
        array[1] = (char) (array[4] ^ 1);
        array[7] = (char) (array[5] ^ 0x1c);
        array[0] = (char) (array[4] ^ 6);
        array[8] = (char) (array[7] ^ 0xb);
        array[3] = (char) (array[1] ^ 0);
        array[6] = (char) (array[8] ^ 0x27);
        array[9] = (char) (array[8] ^ 1);
        return array;
    }

    /**
     * Five slots seeded at slot 0; each entry chains from an earlier one.
     */
    private static char[] decodeChars6(int key) {
        char[] array = new char[5];
        array[0] = (char) (0x25b4 ^ key);
        array[1] = (char) (array[0] ^ 0x12);
        array[2] = (char) (array[1] ^ 0x18);
        array[4] = (char) (array[2] ^ 0x12);
        array[3] = (char) (array[0] ^ 4);
        return array;
    }

    /**
     * Its output is passed as a charset name to the String constructor for the title bytes.
     */
    private static char[] decodeChars7(int key) {
        char[] array = new char[5];
        array[2] = (char) (0x2c1d ^ key);
        array[0] = (char) (array[2] ^ 0x13);
        array[3] = (char) (array[0] ^ 0x78);
        array[1] = (char) (array[3] ^ 0x79);
        array[4] = (char) (array[3] ^ 0x15);
        return array;
    }

    /**
     * Thirty slots seeded at slot 19; used only to build a message string prefixed to the JSON.
     */
    private static char[] decodeChars8(int key) {
        char[] array = new char[30];
        array[19] = (char) (0xffff981a ^ key);
        array[8] = (char) (array[19] ^ 0x5943);
        array[18] = (char) (array[19] ^ 0x23de);
        array[13] = (char) (array[18] ^ 0x7acf);
        array[17] = (char) (array[8] ^ 0x52d3);
        array[25] = (char) (array[18] ^ 0x7a9c);
        array[2] = (char) (array[13] ^ 0x48);
        array[0] = (char) (array[19] ^ 0x596a);
        array[1] = (char) (array[13] ^ 0x43);
        array[12] = (char) (array[17] ^ 0x52fc);
        array[29] = (char) (array[19] ^ 0x590b);
        array[14] = (char) (array[17] ^ 0xffffd956);
        array[23] = (char) (array[25] ^ 0x16);
        array[9] = (char) (array[13] ^ 0x52);
        array[16] = (char) (array[17] ^ 0x35ac);
        array[27] = (char) (array[8] ^ 0x15);
        array[4] = (char) (array[13] ^ 0x43);
        array[28] = (char) (array[25] ^ 0x16);
        array[10] = (char) (array[9] ^ 0x1d);
        array[15] = (char) (array[9] ^ 0x6c30);
        array[7] = (char) (array[2] ^ 0xd);
        array[11] = (char) (array[27] ^ 0x15);
        array[22] = (char) (array[2] ^ 5);
        array[5] = (char) (array[4] ^ 8);
        array[24] = (char) (array[28] ^ 0x16);
        array[26] = (char) (array[24] ^ 0x12);
        array[6] = (char) (array[1] ^ 0x43);
        array[3] = (char) (array[16] ^ 0x6768);
        array[20] = (char) (array[3] ^ 0xffff8d40);
        array[21] = (char) (array[23] ^ 0xffffff69);
        return array;
    }

    /**
     * Seven slots seeded at slot 0; used for one intent extra key read in onCreate.
     */
    private static char[] decodeChars9(int key) {
        char[] array = new char[7];
        array[0] = (char) (0x4b12 ^ key);
        array[5] = (char) (array[0] ^ 6);
        array[3] = (char) (array[5] ^ 0xb);
        array[6] = (char) (array[0] ^ 0xf);
        array[1] = (char) (array[3] ^ 6);
        array[2] = (char) (array[3] ^ 0xf);
        array[4] = (char) (array[0] ^ 0xd);
        return array;
    }

    /**
     * Six slots seeded at slot 2; its output names the subtitle field in the request JSON.
     */
    private static char[] decodeChars10(int key) {
        char[] array = new char[6];
        array[2] = (char) (0xfffff19c ^ key);
        array[1] = (char) (array[2] ^ 7);
        array[3] = (char) (array[2] ^ 0x31);
        array[4] = (char) (array[3] ^ 0x27);
        array[5] = (char) (array[1] ^ 0xf);
        array[0] = (char) (array[2] ^ 0x14);
        return array;
    }

    /**
     * Five slots seeded at slot 2; its output names the title field in the request JSON.
     */
    private static char[] decodeChars11(int key) {
        char[] array = new char[5];
        array[2] = (char) (0x28b0 ^ key);
        array[0] = (char) (array[2] ^ 0x21);
        array[4] = (char) (array[0] ^ 0x18);
        array[3] = (char) (array[2] ^ 0x27);
        array[1] = (char) (array[2] ^ 0x36);
        return array;
    }

    /**
     * Single-character helpers like this return the low 16 bits of the constant XOR the key; they
     * supply the one-character operation types matched in onCreate.
     */
    private static char[] decodeChars12(int key) {
        char[] array = new char[1];
        array[0] = (char) (0xffffe868 ^ key);
        return array;
    }

    /**
     * Ten slots seeded at slot 7; its output names the field checked with has before the 556
     * comparison.
     */
    private static char[] decodeChars13(int key) {
        char[] array = new char[10];
        array[7] = (char) (0x3b7 ^ key);
        array[8] = (char) (array[7] ^ 0xb);
        array[4] = (char) (array[8] ^ 0x11);
        array[1] = (char) (array[4] ^ 1);
        array[0] = (char) (array[7] ^ 0x1c);
        array[2] = (char) (array[0] ^ 0x12);
        array[6] = (char) (array[7] ^ 0x2c);
        array[9] = (char) (array[0] ^ 0x16);
        array[5] = (char) (array[2] ^ 0x12);
        array[3] = (char) (array[5] ^ 7);
        return array;
    }

    /**
     * One-character result assigned to operationType in the two-element response case.
     */
    private static char[] decodeChars14(int key) {
        char[] array = new char[1];
        array[0] = (char) (0xffffa31e ^ key);
        return array;
    }

    /**
     * One-character result compared with operationType to decide whether the two-element special
     * case applies.
     */
    private static char[] decodeChars15(int key) {
        char[] array = new char[1];
        array[0] = (char) (0x15cb ^ key);
        return array;
    }

    /**
     * Twenty-six slots seeded at slot 21; its output names the response array read with
     * getJSONArray.
     */
    private static char[] decodeChars16(int key) {
        char[] array = new char[26];
        array[21] = (char) (0xffff94f9 ^ key);
        array[18] = (char) (array[21] ^ 0x22);
        array[11] = (char) (array[18] ^ 0x3b);
        array[6] = (char) (array[18] ^ 0x26);
        array[7] = (char) (array[21] ^ 0x18);
        array[10] = (char) (array[6] ^ 0);
        array[22] = (char) (array[10] ^ 0x1b);
        array[3] = (char) (array[6] ^ 0x1b);
        array[4] = (char) (array[21] ^ 0x31);
        array[12] = (char) (array[4] ^ 0x22);
        array[5] = (char) (array[10] ^ 1);
        array[0] = (char) (array[3] ^ 9);
        array[16] = (char) (array[12] ^ 0xc);
        array[14] = (char) (array[6] ^ 0);
        array[13] = (char) (array[14] ^ 0x15);
        array[9] = (char) (array[6] ^ 0x1a);
        array[2] = (char) (array[5] ^ 0x11);
        array[23] = (char) (array[11] ^ 7);
        array[25] = (char) (array[13] ^ 4);
        array[17] = (char) (array[7] ^ 6);
        array[1] = (char) (array[14] ^ 0x1d);
        array[24] = (char) (array[0] ^ 0x15);
        array[8] = (char) (array[11] ^ 0xc);
        array[19] = (char) (array[6] ^ 0x11);
        array[15] = (char) (array[23] ^ 7);
        array[20] = (char) (array[13] ^ 0x12);
        return array;
    }

    /**
     * One-character value that maps to typeIndex 2, the combined dialog path.
     */
    private static char[] decodeChars17(int key) {
        char[] array = new char[1];
        array[0] = (char) (0xffffefd9 ^ key);
        return array;
    }

    /**
     * One-character operation type for the branch that reads regPubKey from element 0.
     */
    private static char[] decodeChars18(int key) {
        char[] array = new char[1];
        array[0] = (char) (0xfffff308 ^ key);
        return array;
    }

    /**
     * Ten slots seeded at slot 6; names the numeric field compared with 556 in the top-level error
     * case.
     */
    private static char[] decodeChars19(int key) {
        char[] array = new char[10];
        array[6] = (char) (0x2f8d ^ key);
        array[4] = (char) (array[6] ^ 0x36);
        array[5] = (char) (array[6] ^ 0x30);
        array[8] = (char) (array[6] ^ 0x27);
        array[1] = (char) (array[5] ^ 7);
        array[2] = (char) (array[6] ^ 0x22);
        array[3] = (char) (array[5] ^ 7);
        array[0] = (char) (array[5] ^ 0);
        array[7] = (char) (array[3] ^ 0x1b);
        array[9] = (char) (array[3] ^ 0x11);
        return array;
    }

    /**
     * Charset name used when decoding the subtitle bytes.
     */
    private static char[] decodeChars20(int key) {
        char[] array = new char[5];
        array[2] = (char) (0xffffa5d6 ^ key);
        array[4] = (char) (array[2] ^ 0x7e);
        array[1] = (char) (array[4] ^ 0x6c);
        array[3] = (char) (array[1] ^ 0x79);
        array[0] = (char) (array[1] ^ 1);
        return array;
    }

    /**
     * Two identical chars, since slot 0 is slot 1 XOR 0; passed as the last string argument of
     * DeregisterTask.
     */
    private static char[] decodeChars21(int key) {
        char[] array = new char[2];
        array[1] = (char) (0xffffb3a2 ^ key);
        array[0] = (char) (array[1] ^ 0);
        return array;
    }

    /**
     * Returns a zero-length array whatever the argument is.
     */
    private static char[] decodeChars22(int key) {
        char[] array = new char[0];
        return array;
    }

    /**
     * Eighteen slots seeded at slot 9; names the intent extra that holds the request JSON.
     */
    private static char[] decodeChars23(int key) {
        char[] array = new char[18];
        array[9] = (char) (0x998 ^ key);
        array[8] = (char) (array[9] ^ 7);
        array[6] = (char) (array[8] ^ 6);
        array[12] = (char) (array[6] ^ 6);
        array[16] = (char) (array[9] ^ 7);
        array[17] = (char) (array[6] ^ 0x10);
        array[15] = (char) (array[16] ^ 0x1d);
        array[5] = (char) (array[16] ^ 2);
        array[11] = (char) (array[5] ^ 0x14);
        array[4] = (char) (array[5] ^ 0x14);
        array[13] = (char) (array[8] ^ 3);
        array[1] = (char) (array[12] ^ 0x1a);
        array[10] = (char) (array[1] ^ 0x3b);
        array[2] = (char) (array[17] ^ 0xa);
        array[7] = (char) (array[17] ^ 0);
        array[14] = (char) (array[8] ^ 0x1c);
        array[0] = (char) (array[2] ^ 9);
        array[3] = (char) (array[15] ^ 0x3c);
        return array;
    }

    /**
     * One-character operation type for the branch that reads authPubKey from element 0.
     */
    private static char[] decodeChars24(int key) {
        char[] array = new char[1];
        array[0] = (char) (0xffffafe2 ^ key);
        return array;
    }

    /**
     * Five slots seeded at slot 3; names the username field in the request JSON.
     */
    private static char[] decodeChars25(int key) {
        char[] array = new char[5];
        array[3] = (char) (0xffffb5b7 ^ key);
        array[1] = (char) (array[3] ^ 0x20);
        array[2] = (char) (array[1] ^ 6);
        array[4] = (char) (array[1] ^ 0xd);
        array[0] = (char) (array[2] ^ 9);
        return array;
    }

    /**
     * Two identical chars; the single auth type given to FidoIn on the fingerprint path.
     */
    private static char[] decodeChars26(int key) {
        char[] array = new char[2];
        array[0] = (char) (0xffffab4e ^ key);
        array[1] = (char) (array[0] ^ 0);
        return array;
    }

    /**
     * One-character value that maps to typeIndex 0, the fingerprint path.
     */
    private static char[] decodeChars27(int key) {
        char[] array = new char[1];
        array[0] = (char) (0x544a ^ key);
        return array;
    }

    /**
     * Eleven slots seeded at slot 6; names the intent extra read into sessionId.
     */
    private static char[] decodeChars28(int key) {
        char[] array = new char[11];
        array[6] = (char) (0x339d ^ key);
        array[9] = (char) (array[6] ^ 0x11);
        array[5] = (char) (array[9] ^ 0);
        array[1] = (char) (array[6] ^ 0x11);
        array[10] = (char) (array[1] ^ 0xb);
        array[2] = (char) (array[5] ^ 0x13);
        array[7] = (char) (array[9] ^ 0xa);
        array[8] = (char) (array[5] ^ 0xe);
        array[4] = (char) (array[6] ^ 0x17);
        array[3] = (char) (array[5] ^ 0xc);
        array[0] = (char) (array[6] ^ 0x10);
        return array;
    }

    /**
     * One-character operation type for the two-key branch that also sets the white layout.
     */
    private static char[] decodeChars29(int key) {
        char[] array = new char[1];
        array[0] = (char) (0x5d29 ^ key);
        return array;
    }

    /**
     * Ten slots seeded at slot 7; names the field checked with has in the top-level error case.
     */
    private static char[] decodeChars30(int key) {
        char[] array = new char[10];
        array[7] = (char) (0xffff8c88 ^ key);
        array[8] = (char) (array[7] ^ 0xb);
        array[9] = (char) (array[7] ^ 0xa);
        array[2] = (char) (array[7] ^ 0xe);
        array[4] = (char) (array[9] ^ 0x10);
        array[6] = (char) (array[2] ^ 0x22);
        array[0] = (char) (array[4] ^ 6);
        array[3] = (char) (array[4] ^ 1);
        array[5] = (char) (array[7] ^ 0x1c);
        array[1] = (char) (array[2] ^ 0x15);
        return array;
    }

    /**
     * Four slots seeded at slot 2; names the field whose presence marks the whole response as an
     * error.
     */
    private static char[] decodeChars31(int key) {
        char[] array = new char[4];
        array[2] = (char) (0x326f ^ key);
        array[1] = (char) (array[2] ^ 0xb);
        array[3] = (char) (array[1] ^ 0xa);
        array[0] = (char) (array[2] ^ 7);
        return array;
    }
}
