/*
 * Static entry points for a fingerprint soft token built on the FIDO app SDK. They store shared
 * configuration in Utils2, build pre-registration request bodies, save the keys and OTP value from
 * a registration reply, and launch the registration, authentication, deregistration, policy-check
 * and OTP screens. The registration, authentication and OTP launchers first set the three
 * fingerprint hint strings on UserInterfaceParams, which is static state, so the most recent call
 * decides what the next prompt shows. initConfig has to run before preRegRequest, because request
 * building reads the app secret, username and ecKey that initConfig writes into Utils2. JSON field
 * names, intent extra keys, op codes and similar constants are put together at runtime, either by
 * the private char-array helpers at the end of the class or by inline arrays.
 */
package com.ixdario.ncb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.ConfigurationCompat;
import android.text.TextUtils;

import com.ixdario.appsdk.FIDOReInfo;
import com.ixdario.appsdk.FidoAppSDK;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.util.AuthCommonUtils;
import com.ixdario.asm.fp.port.UserInterfaceParams;
import com.ixdario.ncb.http.ErrorCode;
import com.ixdario.ncb.provider.ServiceLocator;
import com.ixdario.ncb.storage.EncryptedPrefs;
import com.ixdario.ncb.storage.OtpStore;
import com.ixdario.ncb.storage.Utils2;
import com.ixdario.ncb.storage.SuffixHasher;
import com.ixdario.ncb.storage.SecureSpStore;
import com.ixdario.ncb.task.FingerprintAuthTask;
import com.ixdario.ncb.task.DeregisterHandler;
import com.ixdario.ncb.task.PcLookupAction;
import com.ixdario.ncb.task.FidoAuthHandler;
import com.ixdario.ncb.auth.CacheUpdateThread;
import com.ixdario.ncb.auth.LanguageRequestThread;
import com.ixdario.ncb.ui.AuthActivity;
import com.ixdario.ncb.ui.OTPMenuActivity;
import com.ixdario.ncb.ui.RegActivity;
import com.ixdario.ncb.utils.SecureUtil;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoftTokenOperationUtils {

    public static final String LANGUAGE_HANT = "zh-Hant";
    public static final String LANGUAGE_HANS = "zh-Hans";
    public static final String LANGUAGE_EN = "";
    public static final String TAG = "SoftTokenOperationUtils";


    /**
     * Reports a change only for a user who has a fio key and is registered. For such a user it
     * returns true when the SDK reports no usable fingerprint, and otherwise whatever
     * isFingerSetsChange says. Without a fio key or a registration it returns false, so callers
     * cannot tell "not registered" apart from "unchanged".
     */
    public static boolean isFingerPrintChanged(Activity mContext, String userId) {

        //1）判断是否有指纹ID:fioKey
        if (AuthCommonUtils.getFioKey(mContext, userId) == null) {
            return false;
        }

        // 如果已经注册，则判断指纹有没有更改
        String authenticatorId = "";
        if (isRegistered(userId, authenticatorId, mContext)) {
            // Any status other than SUCCESS from isHaveFinger counts as changed, and
            // isFingerSetsChange is not consulted in that case.
            if (FidoAppSDK.getInstance().isHaveFinger(mContext).status != FidoStatus.SUCCESS) {
                return true;
            }
            return FidoAppSDK.getInstance().isFingerSetsChange(mContext, userId);
        } else {
            return false;
        }
    }

    /**
     * Parses the server's JSON registration reply. The op code decides which stored key ids are
     * replaced; the embedded OTP value is then decrypted, and the records and the OTP value are
     * saved through SecureSpStore and OtpStore. Parsing, decryption and storage failures are
     * rethrown as a FidoAppException carrying STORE_FIOID_ERROR.
     */
    public static void postRegistration(String response,
                                        String userId, Activity activity) throws FidoAppException{
        final String prefixedUserId = new String(userIdPrefixChars(400004999 + 1596909296 - 24)).intern() + userId;
        try {
            JSONObject serverResponse = new JSONObject(response);
            // A reply that contains this field is rejected before any other field is read.
            if (serverResponse.has(new String(rejectKeyChars(620248009 - 224250582 - 40)).intern())) {
                throw new FidoAppException(
                        ErrorCode.INVALID_SERVER_RESPONSE.code,
                        activity.getString(ErrorCode.INVALID_SERVER_RESPONSE.descriptionResId),
                        activity.getString(ErrorCode.INVALID_SERVER_RESPONSE.messageResId),
                        ErrorCode.INVALID_SERVER_RESPONSE.extra,
                        activity.getString(ErrorCode.INVALID_SERVER_RESPONSE.responseMessageResId));
            }
            // getString and getJSONArray throw JSONException when a field is missing, and the
            // catch block below reports that as STORE_FIOID_ERROR.
            String registrationId = serverResponse.getString(
                    new String(registrationIdKeyChars(1885558509 - 1139401752 + 24)).intern());

            String opCode = serverResponse.getString(
                    new String(opCodeKeyChars(99 - 1863797405 ^ 0xdc737a21)).intern());
            String primaryKeyId = serverResponse.getString(
                    new String(primaryKeyIdKeyChars(237242552 - -151657238 + 106)).intern());
            String secondaryKeyId = serverResponse.getString(
                    new String(secondaryKeyIdKeyChars(64 - 1067706178 ^ 0xbbcd2e5f)).intern());
            JSONArray keys = serverResponse.getJSONArray(
                    new String(keyArrayKeyChars(109 - 695253023 ^ 0xc2d7b49f)).intern());
            String encryptedValue = serverResponse.getString(
                    new String(encryptedValueKeyChars((0x110eea2b ^ 0x23a7890a) - 16)).intern());

            // outdatedKeys, key and alias are parallel arrays that go to saveRecords together.
            // Each branch gives them the same length: two in the first branch, one in the other
            // two.
            String[] outdatedKeys;
            String[] key;
            String[] alias;
            if (new String(firstOpCodeChars(-36 - 1140160718 ^ 0xdba3a142)).intern().equals(opCode)) {

                // First op code: both the primary and the secondary key id are replaced with the
                // first two entries of the key array. An array with fewer than two entries throws
                // here and ends as STORE_FIOID_ERROR.
                outdatedKeys = new String[]{primaryKeyId, secondaryKeyId};
                key = new String[]{keys.getString(0), keys.getString(1)};
                alias = new String[]{
                        new String(firstAliasChars(916698369 - 784269781 + 12)).intern(),
                        new String(secondAliasChars((0x363bbbbc ^ 0x5b10c80a) + 113)).intern()
                };
                ((EncryptedPrefs) Utils2.createAgent()).saveFlag(activity, false);
                ((EncryptedPrefs) Utils2.createAgent()).saveFlagSwapped(activity, false);
                // The thread starts before the new records are saved further down, and it keeps
                // running even if a later step throws.
                new CacheUpdateThread(activity, registrationId).start();

            } else if (new String(secondOpCodeChars(-100 - 2120204946 ^ 0xeb6be991)).intern().equals(opCode)) {

                // Second op code: only the primary key id is replaced, the op code string itself
                // serves as the alias, and only the plain flag is reset.
                outdatedKeys = new String[]{primaryKeyId};
                key = new String[]{keys.getString(0)};
                alias = new String[]{opCode};
                ((EncryptedPrefs) Utils2.createAgent()).saveFlag(activity, false);

            } else if (new String(thirdOpCodeChars(52939779 + 400191544 + 63)).intern().equals(opCode)) {

                // Third op code: only the secondary key id is replaced, the cache update thread
                // starts, and only the swapped flag is reset.
                outdatedKeys = new String[]{secondaryKeyId};
                key = new String[]{keys.getString(0)};
                alias = new String[]{opCode};
                new CacheUpdateThread(activity, registrationId).start();
                ((EncryptedPrefs) Utils2.createAgent()).saveFlagSwapped(activity, false);

            } else {
                // Any other op code ends registration here, before anything is stored.
                String errorMessage = new String(opCodeErrorPrefixChars(917371222 - 500521341 + 101)).intern() + opCode;
                throw new FidoAppException(
                        ErrorCode.INVALID_SERVER_RESPONSE.code,
                        activity.getString(ErrorCode.INVALID_SERVER_RESPONSE.descriptionResId),
                        activity.getString(ErrorCode.INVALID_SERVER_RESPONSE.messageResId),
                        ErrorCode.INVALID_SERVER_RESPONSE.extra,
                        activity.getString(ErrorCode.INVALID_SERVER_RESPONSE.responseMessageResId));

            }
            // When decryption returns null, encryptedValue keeps the server's original value, and
            // that value is what OtpStore receives. When it returns JSON, the inner field replaces
            // it.
            String decryptedString = SecureUtil
                    .decryptbase64URLToUtf8(encryptedValue,
                            SecureUtil.AliasCollection.OTP_EXCHANGE);
            if (decryptedString != null) {
                JSONObject decryptedResponse = new JSONObject(
                        decryptedString);
                encryptedValue = decryptedResponse.getString(
                        new String(decryptedValueKeyChars(-124 - 450010181 ^ 0xd344712c)).intern());
            }
            if (registrationId == null || encryptedValue == null) {
                throw new FidoAppException(ErrorCode.PARAMETER_ERROR.code,
                        activity.getString(ErrorCode.PARAMETER_ERROR.descriptionResId),
                        activity.getString(ErrorCode.PARAMETER_ERROR.messageResId),
                        ErrorCode.PARAMETER_ERROR.extra,
                        activity.getString(ErrorCode.PARAMETER_ERROR.responseMessageResId));

            }
            ((SecureSpStore) Utils2.createListener()).saveRecords(activity, userId, registrationId, outdatedKeys, key, alias);
            ((OtpStore) ServiceLocator.getRepository()).put(activity, registrationId, encryptedValue, 9);
        } catch (Exception e) {
            throw new FidoAppException(ErrorCode.STORE_FIOID_ERROR.code,
                    activity.getString(ErrorCode.STORE_FIOID_ERROR.descriptionResId),
                    activity.getString(ErrorCode.STORE_FIOID_ERROR.messageResId),
                    ErrorCode.STORE_FIOID_ERROR.extra,
                    activity.getString(ErrorCode.STORE_FIOID_ERROR.responseMessageResId));
        }
        // Runs only after the try block completed without throwing, so no language request follows
        // a failed registration.
        new LanguageRequestThread(activity, null).start();
    }

    /**
     * 判断传递的ID是否注册过
     */
    public static boolean isRegistered(String uid, String authenicatorId, Activity context) {
        // isFingerPrintChanged passes an empty id here to ask about the user's default
        // registration. Any other id checks only the record for that authenticator.
        if ("".equals(authenicatorId)) {
            return (((SecureSpStore) Utils2.createListener()).hasRecord(context, uid, "")
                    && ((SecureSpStore) Utils2.createListener()).hasRecord(context, uid, ""));
        } else {
            return ((SecureSpStore) Utils2.createListener()).hasRecord(context, uid, authenicatorId);
        }
    }

    /**
     * 更新保存的查看日期
     */
    public static void updateViewDate(Activity mContext, String userId, String viewDate) {
        // The preferences file name is derived from the user id. A null name means no file is
        // opened and the call does nothing.
        String prefs = ((SuffixHasher) Utils2.createTransport()).deriveName(userId);
        if (prefs != null) {
            SharedPreferences sharedPrefs = mContext.getSharedPreferences(prefs,
                    Context.MODE_PRIVATE);
            // Builds, one char at a time from a single seed char, the key under which the JSON
            // record with the view date is read.
            char[] prefKeyChars = new char[7];
            prefKeyChars[1] = (char) (0x325b ^ 0x323e);
            prefKeyChars[5] = (char) (prefKeyChars[1] ^ 2);
            prefKeyChars[4] = (char) (prefKeyChars[5] ^ 6);
            prefKeyChars[2] = (char) (prefKeyChars[1] ^ 0x16);
            prefKeyChars[0] = (char) (prefKeyChars[5] ^ 0xa);
            prefKeyChars[6] = (char) (prefKeyChars[4] ^ 4);
            prefKeyChars[3] = (char) (prefKeyChars[2] ^ 0);
            // A missing entry comes back as an empty string. So a user without stored JSON gets no
            // update at all, and the date is never written into a new object.
            String storedJson = sharedPrefs.getString(new String(prefKeyChars).intern(), "");
            if (!TextUtils.isEmpty(storedJson)) {
                String updatedJson = null;
                try {
                    JSONObject storedObject = new JSONObject(storedJson);
                    // The key removed here and the key written next are built separately. After
                    // the update, viewDate sits under the second key.
                    char[] removedKeyChars = new char[12];
                    removedKeyChars[1] = (char) (0x36ba ^ 0x36db);
                    removedKeyChars[9] = (char) (removedKeyChars[1] ^ 0);
                    removedKeyChars[11] = (char) (removedKeyChars[9] ^ 4);
                    removedKeyChars[4] = (char) (removedKeyChars[11] ^ 0x33);
                    removedKeyChars[0] = (char) (removedKeyChars[9] ^ 0xd);
                    removedKeyChars[8] = (char) (removedKeyChars[11] ^ 0x21);
                    removedKeyChars[5] = (char) (removedKeyChars[0] ^ 5);
                    removedKeyChars[3] = (char) (removedKeyChars[9] ^ 0x15);
                    removedKeyChars[2] = (char) (removedKeyChars[11] ^ 0x16);
                    removedKeyChars[10] = (char) (removedKeyChars[8] ^ 0x30);
                    removedKeyChars[6] = (char) (removedKeyChars[3] ^ 0x11);
                    removedKeyChars[7] = (char) (removedKeyChars[1] ^ 0x16);
                    storedObject.remove(new String(removedKeyChars).intern());
                    char[] putKeyChars = new char[12];
                    putKeyChars[1] = (char) (0x2e6 ^ 0x287);
                    putKeyChars[9] = (char) (putKeyChars[1] ^ 0);
                    putKeyChars[10] = (char) (putKeyChars[9] ^ 0x15);
                    putKeyChars[0] = (char) (putKeyChars[9] ^ 0xd);
                    putKeyChars[5] = (char) (putKeyChars[9] ^ 8);
                    putKeyChars[3] = (char) (putKeyChars[0] ^ 0x18);
                    putKeyChars[4] = (char) (putKeyChars[10] ^ 0x22);
                    putKeyChars[8] = (char) (putKeyChars[3] ^ 0x30);
                    putKeyChars[7] = (char) (putKeyChars[1] ^ 0x16);
                    putKeyChars[6] = (char) (putKeyChars[3] ^ 0x11);
                    putKeyChars[2] = (char) (putKeyChars[9] ^ 0x12);
                    putKeyChars[11] = (char) (putKeyChars[9] ^ 4);
                    storedObject.put(new String(putKeyChars).intern(), viewDate);
                    updatedJson = storedObject.toString();
                } catch (Exception e) {
                    // Stored JSON that cannot be parsed leaves updatedJson null, so the old stored
                    // value stays as it was instead of being overwritten.
                    updatedJson = null;
                }

                if (updatedJson != null) {
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    // The key for the write is built separately from the key used for the read
                    // above.
                    char[] saveKeyChars = new char[7];
                    saveKeyChars[3] = (char) (0xde9 ^ 0xd9a);
                    saveKeyChars[1] = (char) (saveKeyChars[3] ^ 0x16);
                    saveKeyChars[4] = (char) (saveKeyChars[1] ^ 4);
                    saveKeyChars[0] = (char) (saveKeyChars[4] ^ 0xc);
                    saveKeyChars[2] = (char) (saveKeyChars[1] ^ 0x16);
                    saveKeyChars[6] = (char) (saveKeyChars[1] ^ 0);
                    saveKeyChars[5] = (char) (saveKeyChars[2] ^ 0x14);
                    editor.putString(new String(saveKeyChars).intern(), updatedJson);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so a process killed straight afterwards may lose the new date.
                    editor.apply();
                }
            }
        }
    }


    /**
     * 注销操作
     *
     * @param deregisterType 注销类型
     */
    public static void deregistration(String deregisterType, Activity mContext) {

        // This overload always passes an empty authenticator id, and deregisterType sits in the
        // argument slot where the other overload passes the user id.
        String authenicatorId = "";
        DeregisterHandler.startHelperActivity(mContext,
                deregisterType, authenicatorId);

    }


    public static void deregistration(String uid, String authenticatorId,
                                      Activity activity) {
        // Passes the user id and authenticator id unchanged; this method clears no local records
        // itself.
        DeregisterHandler.startHelperActivity(
                activity, uid, authenticatorId);
    }

    public static void registration(String uid, String bundle, String bioKeyMoveType, String bioKeyFlag, String abc, String authenticatorId, Activity activity) {

        // Sets the registration hint together with the shared match and mismatch hints, then hands
        // every argument unchanged to RegActivity.
        UserInterfaceParams.setStringIdHintNormal(R.string.str_ncb_reg_fingerprint_hint);
        UserInterfaceParams.setStringIdHintAuthCorrect(R.string.str_ncb_fingerprint_matched);
        UserInterfaceParams.setStringIdHintAuthFailed(R.string.str_ncb_fingerprint_mismatched);
        RegActivity.startRegActivity(uid, bundle, bioKeyMoveType, bioKeyFlag, abc, authenticatorId, activity);
    }

    public static void authentication(String uid, String policyName, String bioKeyFlag, String bioKeyMoveType, boolean doValidation, boolean isBackupOTPEnable, boolean isChallengeEnabled, String bundle, String pid, String facetID, String authenticatorId, String abc, Activity activity) {
        // Uses the OTP hint. Later calls to other launchers overwrite these static hints.
        UserInterfaceParams.setStringIdHintNormal(R.string.str_ncb_otp_fingerprint_hint);
        UserInterfaceParams.setStringIdHintAuthCorrect(R.string.str_ncb_fingerprint_matched);
        UserInterfaceParams.setStringIdHintAuthFailed(R.string.str_ncb_fingerprint_mismatched);
        // An empty or null bioKeyFlag is replaced with a fixed one-char default before it reaches
        // AuthActivity.
        if (TextUtils.isEmpty(bioKeyFlag)) {
            bioKeyFlag = new String(defaultFlagChars((0x3945b6dc ^ 0x5f28036) + 25)).intern();
        }
        // An empty policy name is turned into null, so AuthActivity never receives an empty policy
        // name.
        if (TextUtils.isEmpty(policyName)) {
            policyName = null;
        }
        ((SecureSpStore) Utils2.createListener()).saveValue(activity, authenticatorId);
        // authenticatorId is saved through SecureSpStore before the screen starts, and the
        // normalized flag and policy are passed on with the remaining arguments unchanged.
        AuthActivity.startAuth(activity, uid, policyName, authenticatorId, bioKeyFlag, bioKeyMoveType, doValidation, isBackupOTPEnable, isChallengeEnabled, bundle, pid, facetID, abc);
    }

    public static void authenticationV2(String uId, Activity activity, String sign, String pubKey, String authenticatorId, String universalLink) {
        // Same hint and saveValue steps as authentication but with the login hint. No defaults are
        // applied, and sign, pubKey and universalLink reach FidoAuthHandler exactly as given.
        UserInterfaceParams.setStringIdHintNormal(R.string.str_ncb_login_fingerprint_hint);
        UserInterfaceParams.setStringIdHintAuthCorrect(R.string.str_ncb_fingerprint_matched);
        UserInterfaceParams.setStringIdHintAuthFailed(R.string.str_ncb_fingerprint_mismatched);
        ((SecureSpStore) Utils2.createListener()).saveValue(activity, authenticatorId);
        FidoAuthHandler.startHelperActivity(activity, uId, sign, pubKey, authenticatorId, universalLink);
    }

    /**
     * Starts the PcLookupAction flow for a result, for userId with the given dialog title.
     */
    public static void getFioKey(String userId, String dialogTitle, Activity context) {
        char[] prefixChars = new char[26];
        prefixChars[18] = (char) (0xffffa999 ^ 0xffffe6e6);
        prefixChars[25] = (char) (prefixChars[18] ^ 0x4f45);
        prefixChars[7] = (char) (prefixChars[18] ^ 0x4f18);
        prefixChars[16] = (char) (prefixChars[18] ^ 0x1cbd);
        prefixChars[10] = (char) (prefixChars[18] ^ 0x4f39);
        prefixChars[6] = (char) (prefixChars[25] ^ 0x1a);
        prefixChars[21] = (char) (prefixChars[16] ^ 0x53b1);
        prefixChars[15] = (char) (prefixChars[16] ^ 0x53bb);
        prefixChars[13] = (char) (prefixChars[16] ^ 0x5389);
        prefixChars[24] = (char) (prefixChars[21] ^ 0xa);
        prefixChars[14] = (char) (prefixChars[16] ^ 0x53a7);
        prefixChars[0] = (char) (prefixChars[24] ^ 0x22);
        prefixChars[5] = (char) (prefixChars[10] ^ 0x1b);
        prefixChars[4] = (char) (prefixChars[14] ^ 0xe);
        prefixChars[11] = (char) (prefixChars[14] ^ 0xc);
        prefixChars[9] = (char) (prefixChars[0] ^ 0x2f);
        prefixChars[19] = (char) (prefixChars[15] ^ 0x7551);
        prefixChars[12] = (char) (prefixChars[10] ^ 0x29);
        prefixChars[23] = (char) (prefixChars[18] ^ 0x4f1a);
        prefixChars[8] = (char) (prefixChars[19] ^ 0x754d);
        prefixChars[2] = (char) (prefixChars[12] ^ 0);
        prefixChars[3] = (char) (prefixChars[16] ^ 0x53ad);
        prefixChars[20] = (char) (prefixChars[9] ^ 0x15);
        prefixChars[1] = (char) (prefixChars[23] ^ 9);
        prefixChars[22] = (char) (prefixChars[14] ^ 0xe);
        prefixChars[17] = (char) (prefixChars[19] ^ 0x1058);
        String fioKey = new String(prefixChars).intern() + userId;
        if ("".equals(dialogTitle)) {
            dialogTitle = "";
        }
        PcLookupAction.startForResult(context, userId, dialogTitle);
    }

    /**
     * Same launch as the three-argument form, with an empty dialog title.
     */
    public static void getFioKey(String userId, Activity context) {
        char[] prefixChars = new char[26];
        prefixChars[10] = (char) (0xffffa695 ^ 0xffffa6d3);
        prefixChars[20] = (char) (prefixChars[10] ^ 0x27);
        prefixChars[17] = (char) (prefixChars[10] ^ 0x6536);
        prefixChars[13] = (char) (prefixChars[10] ^ 0xd);
        prefixChars[8] = (char) (prefixChars[20] ^ 4);
        prefixChars[9] = (char) (prefixChars[20] ^ 0x15);
        prefixChars[3] = (char) (prefixChars[9] ^ 0x1b);
        prefixChars[24] = (char) (prefixChars[20] ^ 0x18);
        prefixChars[4] = (char) (prefixChars[9] ^ 0x1f);
        prefixChars[15] = (char) (prefixChars[17] ^ 0x6509);
        prefixChars[11] = (char) (prefixChars[20] ^ 8);
        prefixChars[1] = (char) (prefixChars[3] ^ 3);
        prefixChars[19] = (char) (prefixChars[9] ^ 0x755c);
        prefixChars[6] = (char) (prefixChars[19] ^ 0x7508);
        prefixChars[23] = (char) (prefixChars[1] ^ 9);
        prefixChars[18] = (char) (prefixChars[6] ^ 0x4f5f);
        prefixChars[5] = (char) (prefixChars[11] ^ 0x34);
        prefixChars[22] = (char) (prefixChars[20] ^ 0xa);
        prefixChars[2] = (char) (prefixChars[24] ^ 0x16);
        prefixChars[25] = (char) (prefixChars[24] ^ 0x43);
        prefixChars[12] = (char) (prefixChars[8] ^ 0xa);
        prefixChars[16] = (char) (prefixChars[4] ^ 0x53a9);
        prefixChars[0] = (char) (prefixChars[17] ^ 0x652b);
        prefixChars[7] = (char) (prefixChars[12] ^ 8);
        prefixChars[21] = (char) (prefixChars[25] ^ 0x49);
        prefixChars[14] = (char) (prefixChars[17] ^ 0x6515);
        String fioKey = new String(prefixChars).intern() + userId;
        PcLookupAction.startForResult(context, userId, "");
    }

    /**
     * 初始化配置
     */
    public static void initConfig(Context context, String username, String pwd, String useridKey) {
        // The arguments move to other slots: username becomes appId, and pwd fills appSecret,
        // username and deviceId. For example, initConfig(ctx, "u", "p", "k") stores appId "u",
        // appSecret, username and deviceId "p", and ecKey "k".
        initConfig(context, username, pwd, pwd, pwd, useridKey);
    }

    public static void initConfig(Context context,
                                  String appId,
                                  String appSecret,
                                  String username,
                                  String deviceId,
                                  String ecKey) {
        // Only the application context is kept, so passing an Activity does not keep that Activity
        // referenced from these static fields.
        Utils2.context = context.getApplicationContext();
        // These static fields are shared by the whole process, and each initConfig call replaces
        // every one of them.
        Utils2.appId = appId;
        Utils2.appSecret = appSecret;
        Utils2.username = username;
        Utils2.deviceId = deviceId;
        Utils2.ecKey = ecKey;
    }

    /**
     * 获取注册前请求数据
     */
    public static String[] preRegRequest(String language, String usertype, String deviceModel, String ecKey, Activity activity) {
        // Stays null when usertype matches none of the three values, so null is returned both for
        // an unknown type and for any failure below.
        String requestbody[] = null;
        // Only getDeviceInfo uses the ecKey argument; the request bodies further down take
        // Utils2.ecKey as set by initConfig.
        FIDOReInfo infoResponse = FidoAppSDK.getInstance().getDeviceInfo(activity, ecKey);
        if (infoResponse.status != FidoStatus.SUCCESS) {
            return null;
        }
        JSONObject deviceInfo = infoResponse.deviceInfo;
        String sdkOpCode = new String(sdkOpCodeChars(653802366 + 379560392 - 61)).intern();
        JSONObject obj;
        try {
            // A JSONException while preparing the device info aborts with null, and no request is
            // built from the unprepared data.
            obj = Utils2.sanitizeDeviceInfo(deviceInfo);
        } catch (JSONException e) {
            return null;
        }
        // A null usertype throws NullPointerException here. The first user type produces two
        // bodies, each with its own request id and kind: index 0 uses Utils2.appSecret and index 1
        // uses Utils2.username. If either body cannot be built, the whole result is null.
        if (usertype.equals(new String(firstUserTypeChars(-68 - 173993520 ^ 0xffdf58ba)).intern())) {
            String reqID = Utils2.generateRequestId();
            String requestKey = Utils2.ecKey;
            String requestKind = new String(firstRequestKindChars(2145234124 - 884558185 - 120)).intern();
            String appKeyRequestbody = Utils2.buildRequest(reqID, deviceModel, requestKey, requestKind, Utils2.appSecret, language, sdkOpCode, obj);
            if (appKeyRequestbody == null) {
                return null;
            }
            String reqID2 = Utils2.generateRequestId();
            String requestKey2 = Utils2.ecKey;
            String requestKind2 = new String(secondRequestKindChars(1162752258 - -899574463 - 98)).intern();
            String deviceKeyRequestbody = Utils2.buildRequest(reqID2, deviceModel, requestKey2, requestKind2, Utils2.username, language, sdkOpCode, obj);
            if (deviceKeyRequestbody == null) {
                return null;
            }
            requestbody = new String[2];
            requestbody[0] = appKeyRequestbody;
            requestbody[1] = deviceKeyRequestbody;
        } else if (usertype.equals(new String(secondUserTypeChars(55 - 2051767109 ^ 0x8141c54f)).intern())) {
            // Second user type: a single body built with Utils2.appSecret.
            String reqID = Utils2.generateRequestId();
            String requestKey = Utils2.ecKey;
            String requestKind = new String(thirdRequestKindChars(1681466893 - 278033722 - 79)).intern();
            String deviceKeyRequestbody = Utils2.buildRequest(reqID, deviceModel, requestKey, requestKind, Utils2.appSecret, language, sdkOpCode, obj);
            if (deviceKeyRequestbody == null) {
                return null;
            }
            requestbody = new String[1];
            requestbody[0] = deviceKeyRequestbody;
        } else if (usertype.equals(new String(thirdUserTypeChars((0x68dd985f ^ 0x2ee5a20c) - 16)).intern())) {
            // Third user type: a single body built with Utils2.username.
            String reqID = Utils2.generateRequestId();
            String requestKey = Utils2.ecKey;
            String requestKind = new String(fourthRequestKindChars(1503605713 - 1263458670 + 61)).intern();
            String deviceKeyRequestbody = Utils2.buildRequest(reqID, deviceModel, requestKey, requestKind, Utils2.username, language, sdkOpCode, obj);
            if (deviceKeyRequestbody == null) {
                return null;
            }
            requestbody = new String[1];
            requestbody[0] = deviceKeyRequestbody;
        }
        return requestbody;
    }

    /**
     * 校验指纹是否可用
     */
    public static void checkPolicy(Activity activity, String policyName) {
        // Always passes an empty device key id, and this overload never asks for the fill-finger
        // option.
        String deviceKeyId = "";
        FingerprintAuthTask.startHelperActivity(activity, policyName, deviceKeyId, false);
    }

    public static void checkPolicy(Activity mContext, String fioKeyDiscard, boolean showfillFinger) {
        // Same launch with an empty device key id, but the caller chooses whether the fill-finger
        // option is shown.
        String deviceKeyId = "";
        FingerprintAuthTask.startHelperActivity(mContext,
                fioKeyDiscard, deviceKeyId, showfillFinger);
    }

    /**
     * 判断设备是否支持Face ID
     */
    public static boolean isSupportFaceId(Activity activity) {
        return false;
    }

    /**
     * 判断设备是否支持Touch ID
     */
    public static boolean isSupportTouchId(Activity activity) {
        // Checks only for fingerprint hardware, so it returns true even when no fingerprint is
        // enrolled.
        FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(activity);
        return fingerprintManager.isHardwareDetected();
    }

    /**
     * 获取系统语言
     */
    public static String getSystemLanguage(Context context) {
        // Takes the first locale of the current configuration, which on systems with several
        // locales is the user's top choice.
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        String languageCode = locale.getLanguage();
        char[] languageChars = new char[2];
        languageChars[1] = (char) (0xffffe4f6 ^ 0xffffe4be);
        languageChars[0] = (char) (languageChars[1] ^ 0x12);
        // A matching language leads to one of two seven-char results, chosen by script or country.
        // Every other language gets a separate two-char result.
        if (new String(languageChars).intern().equalsIgnoreCase(languageCode)) {
            boolean matched;
            // A locale without a script subtag falls back to its country code, so both forms of
            // the locale reach a decision.
            if (TextUtils.isEmpty(locale.getScript())) {
                String scriptCode = locale.getCountry();
                char[] countryChars = new char[2];
                countryChars[1] = (char) (0x1cb7 ^ 0x1cf9);
                countryChars[0] = (char) (countryChars[1] ^ 0xd);
                matched = new String(countryChars).intern().equalsIgnoreCase(scriptCode);
            } else {
                String scriptCode = locale.getScript();
                char[] scriptChars = new char[4];
                scriptChars[3] = (char) (0xffff9507 ^ 0xffff9554);
                scriptChars[2] = (char) (scriptChars[3] ^ 0x1d);
                scriptChars[0] = (char) (scriptChars[2] ^ 6);
                scriptChars[1] = (char) (scriptChars[3] ^ 0x12);
                matched = new String(scriptChars).intern().equalsIgnoreCase(scriptCode);
            }
            if (matched) {
                char[] resultChars = new char[7];
                resultChars[3] = (char) (0x63d6 ^ 0x639e);
                resultChars[2] = (char) (resultChars[3] ^ 0x65);
                resultChars[4] = (char) (resultChars[3] ^ 0x29);
                resultChars[6] = (char) (resultChars[3] ^ 0x3b);
                resultChars[5] = (char) (resultChars[2] ^ 0x43);
                resultChars[0] = (char) (resultChars[3] ^ 0x32);
                resultChars[1] = (char) (resultChars[2] ^ 0x45);
                return new String(resultChars).intern();
            }
            // Same language, but the script or country does not match.
            char[] resultChars = new char[7];
            resultChars[6] = (char) (0x5909 ^ 0x597d);
            resultChars[3] = (char) (resultChars[6] ^ 0x3c);
            resultChars[5] = (char) (resultChars[3] ^ 0x26);
            resultChars[2] = (char) (resultChars[6] ^ 0x59);
            resultChars[1] = (char) (resultChars[6] ^ 0x1c);
            resultChars[0] = (char) (resultChars[3] ^ 0x32);
            resultChars[4] = (char) (resultChars[6] ^ 0x15);
            return new String(resultChars).intern();
        } else {
            char[] resultChars = new char[2];
            resultChars[0] = (char) (0x3260 ^ 0x3205);
            resultChars[1] = (char) (resultChars[0] ^ 0xb);
            return new String(resultChars).intern();
        }
    }

    /**
     * 显示OTP页面
     * 指纹匹配成功会显示OTP
     */
    public static void preAuthentication(String otpTokenTitle, @Nullable String fiokeyDiscard, boolean authenticatorIdSig,
                                         String bioKeyFlag,
                                         boolean showfillFinger, @Nullable String KeyAliaskeyDiscardKeys, @Nullable String localprivatekeyey, @Nullable String authenticatorInfoFooter, String authenticatorIdHeader, String authenticatorInfoHeader, Activity context) {
        // Uses the OTP hint like authentication, then saves authenticatorIdHeader before the
        // intent is built.
        UserInterfaceParams.setStringIdHintNormal(R.string.str_ncb_otp_fingerprint_hint);
        UserInterfaceParams.setStringIdHintAuthCorrect(R.string.str_ncb_fingerprint_matched);
        UserInterfaceParams.setStringIdHintAuthFailed(R.string.str_ncb_fingerprint_mismatched);

        ((SecureSpStore) Utils2.createListener()).saveValue(context, authenticatorIdHeader);
        // The extra keys below are built at runtime and have to match what OTPMenuActivity reads.
        // Changing a seed or any XOR step changes the key.
        Intent intent = new Intent(context, OTPMenuActivity.class);
        char[] titleKey = new char[11];
        titleKey[4] = (char) (0xffffae68 ^ 0xffffae0b);
        titleKey[8] = (char) (titleKey[4] ^ 8);
        titleKey[0] = (char) (titleKey[8] ^ 0xf);
        titleKey[7] = (char) (titleKey[8] ^ 4);
        titleKey[6] = (char) (titleKey[8] ^ 0x3f);
        titleKey[9] = (char) (titleKey[8] ^ 0xe);
        titleKey[3] = (char) (titleKey[4] ^ 0xa);
        titleKey[2] = (char) (titleKey[7] ^ 0x19);
        titleKey[1] = (char) (titleKey[3] ^ 0xc);
        titleKey[5] = (char) (titleKey[6] ^ 0x31);
        titleKey[10] = (char) (titleKey[8] ^ 5);
        intent.putExtra(new String(titleKey).intern(), otpTokenTitle);
        // A null and an empty fiokeyDiscard both take this branch, so the value put here is an
        // empty string and never null.
        if (TextUtils.isEmpty(fiokeyDiscard)) {
            char[] emptyDiscardKey = new char[8];
            emptyDiscardKey[0] = (char) (0x5c02 ^ 0x5c63);
            emptyDiscardKey[7] = (char) (emptyDiscardKey[0] ^ 4);
            emptyDiscardKey[6] = (char) (emptyDiscardKey[7] ^ 0x15);
            emptyDiscardKey[1] = (char) (emptyDiscardKey[7] ^ 0x10);
            emptyDiscardKey[5] = (char) (emptyDiscardKey[1] ^ 0xc);
            emptyDiscardKey[4] = (char) (emptyDiscardKey[1] ^ 0x21);
            emptyDiscardKey[2] = (char) (emptyDiscardKey[4] ^ 0x20);
            emptyDiscardKey[3] = (char) (emptyDiscardKey[7] ^ 0xd);
            intent.putExtra(new String(emptyDiscardKey).intern(), "");
        } else {
            char[] discardKey = new char[8];
            discardKey[5] = (char) (0xffffb073 ^ 0xffffb00a);
            discardKey[4] = (char) (discardKey[5] ^ 0x2d);
            discardKey[3] = (char) (discardKey[5] ^ 0x11);
            discardKey[0] = (char) (discardKey[3] ^ 9);
            discardKey[6] = (char) (discardKey[0] ^ 0x11);
            discardKey[7] = (char) (discardKey[5] ^ 0x1c);
            discardKey[1] = (char) (discardKey[0] ^ 0x14);
            discardKey[2] = (char) (discardKey[1] ^ 1);
            intent.putExtra(new String(discardKey).intern(), fiokeyDiscard);
        }
        char[] sigKey = new char[15];
        sigKey[0] = (char) (0xffffde8d ^ 0xffffdee2);
        sigKey[6] = (char) (sigKey[0] ^ 0x26);
        sigKey[8] = (char) (sigKey[6] ^ 0x2d);
        sigKey[10] = (char) (sigKey[6] ^ 0x2a);
        sigKey[2] = (char) (sigKey[6] ^ 0x25);
        sigKey[11] = (char) (sigKey[6] ^ 0x28);
        sigKey[5] = (char) (sigKey[8] ^ 1);
        sigKey[3] = (char) (sigKey[8] ^ 0xd);
        sigKey[14] = (char) (sigKey[3] ^ 0x1b);
        sigKey[1] = (char) (sigKey[2] ^ 2);
        sigKey[9] = (char) (sigKey[6] ^ 0x20);
        sigKey[7] = (char) (sigKey[6] ^ 0x27);
        sigKey[12] = (char) (sigKey[3] ^ 0x1d);
        sigKey[13] = (char) (sigKey[7] ^ 1);
        sigKey[4] = (char) (sigKey[5] ^ 0xb);
        // The boolean extras are always put, so the screen can tell false from absent.
        intent.putExtra(new String(sigKey).intern(), authenticatorIdSig);
        char[] flagKey = new char[12];
        flagKey[2] = (char) (0x4ac2 ^ 0x4aa1);
        flagKey[5] = (char) (flagKey[2] ^ 0xa);
        flagKey[1] = (char) (flagKey[2] ^ 6);
        flagKey[7] = (char) (flagKey[1] ^ 0x1c);
        flagKey[9] = (char) (flagKey[7] ^ 0x10);
        flagKey[3] = (char) (flagKey[5] ^ 0x1c);
        flagKey[11] = (char) (flagKey[3] ^ 6);
        flagKey[10] = (char) (flagKey[2] ^ 0x13);
        flagKey[8] = (char) (flagKey[10] ^ 0x24);
        flagKey[4] = (char) (flagKey[1] ^ 0x17);
        flagKey[0] = (char) (flagKey[1] ^ 0x16);
        flagKey[6] = (char) (flagKey[4] ^ 6);
        intent.putExtra(new String(flagKey).intern(), bioKeyFlag);
        char[] fillFingerKey = new char[24];
        fillFingerKey[1] = (char) (0x7eb9 ^ 0x7ed5);
        fillFingerKey[10] = (char) (fillFingerKey[1] ^ 0x3c);
        fillFingerKey[8] = (char) (fillFingerKey[1] ^ 0x23);
        fillFingerKey[4] = (char) (fillFingerKey[8] ^ 0x38);
        fillFingerKey[20] = (char) (fillFingerKey[4] ^ 0x1f);
        fillFingerKey[23] = (char) (fillFingerKey[4] ^ 0x10);
        fillFingerKey[16] = (char) (fillFingerKey[20] ^ 0x1f);
        fillFingerKey[6] = (char) (fillFingerKey[8] ^ 2);
        fillFingerKey[14] = (char) (fillFingerKey[6] ^ 0x25);
        fillFingerKey[13] = (char) (fillFingerKey[8] ^ 0x3b);
        fillFingerKey[19] = (char) (fillFingerKey[23] ^ 4);
        fillFingerKey[11] = (char) (fillFingerKey[13] ^ 0x35);
        fillFingerKey[3] = (char) (fillFingerKey[6] ^ 0x22);
        fillFingerKey[2] = (char) (fillFingerKey[16] ^ 0x1b);
        fillFingerKey[12] = (char) (fillFingerKey[3] ^ 0x1a);
        fillFingerKey[22] = (char) (fillFingerKey[3] ^ 1);
        fillFingerKey[15] = (char) (fillFingerKey[4] ^ 0x24);
        fillFingerKey[7] = (char) (fillFingerKey[12] ^ 0x26);
        fillFingerKey[21] = (char) (fillFingerKey[8] ^ 0x26);
        fillFingerKey[18] = (char) (fillFingerKey[13] ^ 0);
        fillFingerKey[5] = (char) (fillFingerKey[1] ^ 0x3f);
        fillFingerKey[9] = (char) (fillFingerKey[8] ^ 0x1b);
        fillFingerKey[17] = (char) (fillFingerKey[4] ^ 0x1e);
        fillFingerKey[0] = (char) (fillFingerKey[8] ^ 0x2e);
        intent.putExtra(new String(fillFingerKey).intern(), showfillFinger);
        // The three optional values are added only when they are non-null, so the screen sees them
        // as absent rather than null. Empty strings are still passed on.
        if (KeyAliaskeyDiscardKeys != null) {
            char[] aliasKey = new char[16];
            aliasKey[14] = (char) (0x46db ^ 0x46b4);
            aliasKey[6] = (char) (aliasKey[14] ^ 8);
            aliasKey[4] = (char) (aliasKey[6] ^ 0xe);
            aliasKey[15] = (char) (aliasKey[14] ^ 0x1d);
            aliasKey[1] = (char) (aliasKey[14] ^ 0);
            aliasKey[11] = (char) (aliasKey[15] ^ 0x11);
            aliasKey[8] = (char) (aliasKey[11] ^ 0xd);
            aliasKey[7] = (char) (aliasKey[8] ^ 0x27);
            aliasKey[9] = (char) (aliasKey[7] ^ 0x2d);
            aliasKey[12] = (char) (aliasKey[14] ^ 0xe);
            aliasKey[3] = (char) (aliasKey[6] ^ 3);
            aliasKey[2] = (char) (aliasKey[6] ^ 0x15);
            aliasKey[10] = (char) (aliasKey[7] ^ 0x20);
            aliasKey[5] = (char) (aliasKey[3] ^ 0xa);
            aliasKey[13] = (char) (aliasKey[3] ^ 0x10);
            aliasKey[0] = (char) (aliasKey[1] ^ 0x18);
            intent.putExtra(new String(aliasKey).intern(), KeyAliaskeyDiscardKeys);
        }
        if (localprivatekeyey != null) {
            char[] privateKeyKey = new char[17];
            privateKeyKey[1] = (char) (0xffffe245 ^ 0xffffe235);
            privateKeyKey[5] = (char) (privateKeyKey[1] ^ 0x1f);
            privateKeyKey[15] = (char) (privateKeyKey[1] ^ 0x1f);
            privateKeyKey[8] = (char) (privateKeyKey[15] ^ 0x26);
            privateKeyKey[11] = (char) (privateKeyKey[5] ^ 6);
            privateKeyKey[4] = (char) (privateKeyKey[8] ^ 0x1e);
            privateKeyKey[9] = (char) (privateKeyKey[4] ^ 0x39);
            privateKeyKey[14] = (char) (privateKeyKey[5] ^ 0x1b);
            privateKeyKey[10] = (char) (privateKeyKey[5] ^ 0xb);
            privateKeyKey[6] = (char) (privateKeyKey[1] ^ 2);
            privateKeyKey[13] = (char) (privateKeyKey[15] ^ 0xe);
            privateKeyKey[3] = (char) (privateKeyKey[9] ^ 0xd);
            privateKeyKey[2] = (char) (privateKeyKey[6] ^ 0x17);
            privateKeyKey[7] = (char) (privateKeyKey[9] ^ 0xa);
            privateKeyKey[12] = (char) (privateKeyKey[14] ^ 0x17);
            privateKeyKey[16] = (char) (privateKeyKey[7] ^ 0x16);
            privateKeyKey[0] = (char) (privateKeyKey[8] ^ 0x3a);
            intent.putExtra(new String(privateKeyKey).intern(), localprivatekeyey);
        }
        if (authenticatorInfoFooter != null) {
            char[] footerKey = new char[5];
            footerKey[0] = (char) (0x7a3a ^ 0x7a5e);
            footerKey[1] = (char) (footerKey[0] ^ 5);
            footerKey[4] = (char) (footerKey[1] ^ 0x50);
            footerKey[3] = (char) (footerKey[0] ^ 5);
            footerKey[2] = (char) (footerKey[3] ^ 0x15);
            intent.putExtra(new String(footerKey).intern(), authenticatorInfoFooter);
        }
        // The id header and the info header are always put, even when their values are null.
        char[] idHeaderKey = new char[5];
        idHeaderKey[2] = (char) (0xffff8653 ^ 0xffff863c);
        idHeaderKey[3] = (char) (idHeaderKey[2] ^ 0x26);
        idHeaderKey[1] = (char) (idHeaderKey[3] ^ 0x20);
        idHeaderKey[0] = (char) (idHeaderKey[1] ^ 0xf);
        idHeaderKey[4] = (char) (idHeaderKey[2] ^ 0xb);
        intent.putExtra(new String(idHeaderKey).intern(), authenticatorIdHeader);
        char[] infoHeaderKey = new char[5];
        infoHeaderKey[2] = (char) (0x731e ^ 0x7355);
        infoHeaderKey[0] = (char) (infoHeaderKey[2] ^ 0x2a);
        infoHeaderKey[3] = (char) (infoHeaderKey[0] ^ 4);
        infoHeaderKey[1] = (char) (infoHeaderKey[0] ^ 0x12);
        infoHeaderKey[4] = (char) (infoHeaderKey[2] ^ 0x32);
        intent.putExtra(new String(infoHeaderKey).intern(), authenticatorInfoHeader);
        // The result comes back to the calling Activity's onActivityResult with request code 1005,
        // and callers must match that code.
        context.startActivityForResult(intent, 1005);
    }

    // 以下方法在运行时拼出各个字符串常量
    private static char[] keyArrayKeyChars(int i) {
        // The char cast keeps only the low 16 bits of i, and each further char is XOR-chained from
        // the first. A different argument at the call site therefore changes the whole field name.
        char[] chars = new char[21];
        chars[4] = (char) (0xfffffc82 ^ i);
        chars[6] = (char) (chars[4] ^ 0x3f);
        chars[8] = (char) (chars[4] ^ 0x3d);
        chars[16] = (char) (chars[4] ^ 0x20);
        chars[2] = (char) (chars[8] ^ 0xa);
        chars[20] = (char) (chars[4] ^ 0x34);
        chars[5] = (char) (chars[4] ^ 0x3a);
        chars[3] = (char) (chars[16] ^ 0x1c);
        chars[15] = (char) (chars[4] ^ 0x3d);
        chars[7] = (char) (chars[15] ^ 0xb);
        chars[1] = (char) (chars[6] ^ 5);
        chars[13] = (char) (chars[2] ^ 0x14);
        chars[0] = (char) (chars[20] ^ 1);
        chars[17] = (char) (chars[5] ^ 0xc);
        chars[18] = (char) (chars[15] ^ 0x23);
        chars[10] = (char) (chars[16] ^ 0x21);
        chars[19] = (char) (chars[8] ^ 0x1d);
        chars[11] = (char) (chars[15] ^ 0xb);
        chars[9] = (char) (chars[10] ^ 0x26);
        chars[12] = (char) (chars[1] ^ 0x1a);
        chars[14] = (char) (chars[7] ^ 0xa);
        return chars;
    }

    private static char[] firstAliasChars(int i) {
        // One-char value used as the first alias when both keys are replaced in postRegistration.
        return new char[]{(char) (0xffffb37e ^ i)};
    }

    private static char[] secondaryKeyIdKeyChars(int i) {
        char[] chars = new char[13];
        // Field name for the secondary key id in the registration reply, chained from one seed
        // char like the other builders.
        chars[0] = (char) (0x36d1 ^ i);
        chars[12] = (char) (chars[0] ^ 0x14);
        chars[11] = (char) (chars[0] ^ 0x39);
        chars[2] = (char) (chars[0] ^ 3);
        chars[7] = (char) (chars[11] ^ 0x2c);
        chars[1] = (char) (chars[0] ^ 0x11);
        chars[9] = (char) (chars[2] ^ 0x16);
        chars[3] = (char) (chars[2] ^ 0);
        chars[6] = (char) (chars[2] ^ 0x17);
        chars[8] = (char) (chars[1] ^ 0x2a);
        chars[10] = (char) (chars[12] ^ 0x1d);
        chars[4] = (char) (chars[12] ^ 7);
        chars[5] = (char) (chars[12] ^ 0xb);
        return chars;
    }

    private static char[] firstRequestKindChars(int i) {
        char[] chars = new char[2];
        // Request kind for the first body of the first user type. Both chars are identical,
        // because the second is the first XOR 0.
        chars[1] = (char) (0x62db ^ i);
        chars[0] = (char) (chars[1] ^ 0);
        return chars;
    }

    private static char[] thirdOpCodeChars(int i) {
        // Op code that selects replacement of only the secondary key.
        return new char[]{(char) (0x3c2a ^ i)};
    }

    private static char[] registrationIdKeyChars(int i) {
        char[] chars = new char[5];
        // Field name for the registration id in the registration reply.
        chars[2] = (char) (0x7282 ^ i);
        chars[3] = (char) (chars[2] ^ 0x26);
        chars[1] = (char) (chars[3] ^ 0x20);
        chars[4] = (char) (chars[1] ^ 0xd);
        chars[0] = (char) (chars[4] ^ 2);
        return chars;
    }

    private static char[] opCodeErrorPrefixChars(int i) {
        char[] chars = new char[32];
        // Prefix of the message built for an unknown op code in postRegistration. Only the low 16
        // bits of the argument matter.
        chars[3] = (char) (0xffffa04c ^ i);
        chars[6] = (char) (chars[3] ^ 0x2f);
        chars[13] = (char) (chars[3] ^ 6);
        chars[23] = (char) (chars[6] ^ 0x3c);
        chars[11] = (char) (chars[3] ^ 0x13);
        chars[17] = (char) (chars[6] ^ 0x2d);
        chars[8] = (char) (chars[3] ^ 0x677f);
        chars[16] = (char) (chars[17] ^ 9);
        chars[9] = (char) (chars[6] ^ 0x52fc);
        chars[26] = (char) (chars[3] ^ 0x1a);
        chars[28] = (char) (chars[9] ^ 0x52d8);
        chars[31] = (char) (chars[3] ^ 0x48);
        chars[30] = (char) (chars[6] ^ 0x38);
        chars[15] = (char) (chars[6] ^ 0x29);
        chars[5] = (char) (chars[23] ^ 0x13);
        chars[20] = (char) (chars[28] ^ 0x6b1a);
        chars[29] = (char) (chars[31] ^ 0x4a);
        chars[18] = (char) (chars[29] ^ 0x15);
        chars[27] = (char) (chars[26] ^ 0x1c);
        chars[14] = (char) (chars[23] ^ 9);
        chars[7] = (char) (chars[13] ^ 0x54);
        chars[1] = (char) (chars[18] ^ 0);
        chars[21] = (char) (chars[18] ^ 0x780b);
        chars[4] = (char) (chars[17] ^ 0x1f);
        chars[22] = (char) (chars[29] ^ 0x5c);
        chars[19] = (char) (chars[27] ^ 0x4e79);
        chars[24] = (char) (chars[11] ^ 0x14);
        chars[12] = (char) (chars[4] ^ 0x1a);
        chars[2] = (char) (chars[14] ^ 0x1a);
        chars[25] = (char) (chars[5] ^ 6);
        chars[0] = (char) (chars[13] ^ 0x2f);
        chars[10] = (char) (chars[19] ^ 0x34e2);
        return chars;
    }

    private static char[] firstOpCodeChars(int i) {
        // Op code that selects replacement of both keys.
        return new char[]{(char) (0x260e ^ i)};
    }

    private static char[] secondUserTypeChars(int i) {
        // Second of the three user types recognized by preRegRequest.
        return new char[]{(char) (0x41fb ^ i)};
    }

    private static char[] thirdRequestKindChars(int i) {
        char[] chars = new char[2];
        // Request kind for the single body of the second user type. Its two chars are identical.
        chars[0] = (char) (0xffffb0b4 ^ i);
        chars[1] = (char) (chars[0] ^ 0);
        return chars;
    }

    private static char[] secondAliasChars(int i) {
        // One-char value used as the second alias when both keys are replaced.
        return new char[]{(char) (0x7477 ^ i)};
    }

    private static char[] userIdPrefixChars(int i) {
        char[] chars = new char[33];
        // Prefix that postRegistration joins with the user id.
        chars[31] = (char) (0x7e26 ^ i);
        chars[32] = (char) (chars[31] ^ 0x43);
        chars[29] = (char) (chars[32] ^ 0x51);
        chars[22] = (char) (chars[29] ^ 5);
        chars[16] = (char) (chars[31] ^ 0xd);
        chars[2] = (char) (chars[22] ^ 1);
        chars[9] = (char) (chars[32] ^ 0x49);
        chars[5] = (char) (chars[31] ^ 0x24);
        chars[27] = (char) (chars[22] ^ 0xf);
        chars[30] = (char) (chars[32] ^ 0x5f);
        chars[25] = (char) (chars[5] ^ 0x4f22);
        chars[28] = (char) (chars[27] ^ 0x12);
        chars[4] = (char) (chars[25] ^ 0x4f14);
        chars[12] = (char) (chars[28] ^ 0x16);
        chars[26] = (char) (chars[22] ^ 0x7546);
        chars[11] = (char) (chars[9] ^ 0x21);
        chars[24] = (char) (chars[22] ^ 0x651e);
        chars[18] = (char) (chars[11] ^ 0x33);
        chars[15] = (char) (chars[24] ^ 0x6503);
        chars[7] = (char) (chars[9] ^ 3);
        chars[19] = (char) (chars[4] ^ 0x1f);
        chars[0] = (char) (chars[18] ^ 0x3a);
        chars[1] = (char) (chars[15] ^ 0x1f);
        chars[23] = (char) (chars[29] ^ 0x53a9);
        chars[20] = (char) (chars[32] ^ 0x53);
        chars[17] = (char) (chars[31] ^ 0xb);
        chars[3] = (char) (chars[4] ^ 4);
        chars[21] = (char) (chars[7] ^ 0x1f);
        chars[6] = (char) (chars[31] ^ 0x59);
        chars[14] = (char) (chars[29] ^ 2);
        chars[10] = (char) (chars[16] ^ 0);
        chars[8] = (char) (chars[19] ^ 0x1b);
        chars[13] = (char) (chars[16] ^ 0x13);
        return chars;
    }

    private static char[] sdkOpCodeChars(int i) {
        char[] chars = new char[2];
        // Op code placed in every pre-registration body. Its two chars differ only in the lowest
        // bit.
        chars[1] = (char) (0xffffdd38 ^ i);
        chars[0] = (char) (chars[1] ^ 1);
        return chars;
    }

    private static char[] fourthRequestKindChars(int i) {
        char[] chars = new char[2];
        // Request kind for the single body of the third user type.
        chars[0] = (char) (0x5a90 ^ i);
        chars[1] = (char) (chars[0] ^ 3);
        return chars;
    }

    private static char[] secondOpCodeChars(int i) {
        // Op code that selects replacement of only the primary key.
        return new char[]{(char) (0xffffd4dd ^ i)};
    }

    private static char[] primaryKeyIdKeyChars(int i) {
        char[] chars = new char[5];
        // Field name for the primary key id in the registration reply.
        chars[1] = (char) (0x245d ^ i);
        chars[4] = (char) (chars[1] ^ 1);
        chars[0] = (char) (chars[1] ^ 0xe);
        chars[3] = (char) (chars[4] ^ 0x2d);
        chars[2] = (char) (chars[3] ^ 0x30);
        return chars;
    }

    private static char[] encryptedValueKeyChars(int i) {
        char[] chars = new char[6];
        // Field name of the encrypted value in the outer registration reply.
        chars[4] = (char) (0x6345 ^ i);
        chars[2] = (char) (chars[4] ^ 0x37);
        chars[1] = (char) (chars[4] ^ 0x3a);
        chars[5] = (char) (chars[2] ^ 0x33);
        chars[0] = (char) (chars[1] ^ 0xb);
        chars[3] = (char) (chars[4] ^ 0x1b);
        return chars;
    }

    private static char[] defaultFlagChars(int i) {
        // Default bioKeyFlag that authentication uses when the caller passes none.
        return new char[]{(char) (0x3741 ^ i)};
    }

    private static char[] secondRequestKindChars(int i) {
        char[] chars = new char[2];
        // Request kind for the second body of the first user type.
        chars[1] = (char) (0xffff9b6c ^ i);
        chars[0] = (char) (chars[1] ^ 3);
        return chars;
    }

    private static char[] decryptedValueKeyChars(int i) {
        char[] chars = new char[6];
        // Field read from the decrypted JSON; its value replaces encryptedValue before it is
        // stored.
        chars[5] = (char) (0x1263 ^ i);
        chars[3] = (char) (chars[5] ^ 0x3f);
        chars[2] = (char) (chars[5] ^ 0x15);
        chars[1] = (char) (chars[3] ^ 0x3d);
        chars[0] = (char) (chars[3] ^ 0x3f);
        chars[4] = (char) (chars[2] ^ 0x11);
        return chars;
    }

    private static char[] firstUserTypeChars(int i) {
        // First user type, the only one that produces two request bodies.
        return new char[]{(char) (0x4974 ^ i)};
    }

    private static char[] thirdUserTypeChars(int i) {
        // Third user type recognized by preRegRequest.
        return new char[]{(char) (0x3a13 ^ i)};
    }

    private static char[] rejectKeyChars(int i) {
        char[] chars = new char[4];
        // Field whose mere presence makes postRegistration reject the reply.
        chars[1] = (char) (0x70a4 ^ i);
        chars[3] = (char) (chars[1] ^ 0xa);
        chars[0] = (char) (chars[3] ^ 6);
        chars[2] = (char) (chars[0] ^ 7);
        return chars;
    }

    private static char[] opCodeKeyChars(int i) {
        char[] chars = new char[28];
        // Field name of the op code in the registration reply. All of its chars derive from the
        // single seed char.
        chars[11] = (char) (0xffffcf86 ^ i);
        chars[14] = (char) (chars[11] ^ 0xe);
        chars[23] = (char) (chars[14] ^ 0xe);
        chars[8] = (char) (chars[11] ^ 0x12);
        chars[17] = (char) (chars[23] ^ 0xe);
        chars[24] = (char) (chars[17] ^ 0x1b);
        chars[3] = (char) (chars[23] ^ 0xe);
        chars[27] = (char) (chars[24] ^ 0x1a);
        chars[20] = (char) (chars[24] ^ 0x1d);
        chars[18] = (char) (chars[27] ^ 0);
        chars[15] = (char) (chars[17] ^ 1);
        chars[2] = (char) (chars[15] ^ 0xa);
        chars[0] = (char) (chars[8] ^ 0x15);
        chars[6] = (char) (chars[24] ^ 0x13);
        chars[4] = (char) (chars[2] ^ 0x36);
        chars[7] = (char) (chars[20] ^ 0);
        chars[10] = (char) (chars[4] ^ 0x20);
        chars[12] = (char) (chars[14] ^ 0x1b);
        chars[22] = (char) (chars[0] ^ 0xb);
        chars[1] = (char) (chars[24] ^ 0x1d);
        chars[13] = (char) (chars[14] ^ 6);
        chars[19] = (char) (chars[6] ^ 1);
        chars[21] = (char) (chars[4] ^ 0x20);
        chars[9] = (char) (chars[1] ^ 0x1d);
        chars[16] = (char) (chars[3] ^ 0x2c);
        chars[5] = (char) (chars[13] ^ 0xc);
        chars[26] = (char) (chars[2] ^ 0xb);
        chars[25] = (char) (chars[0] ^ 0xf);
        return chars;
    }
}
