/*
 * Routes one FIDO or UAC request to the code that serves it and returns the FidoOut result.
 * runFido reads the first policy entry of the request JSON, takes its authentication type and
 * de-duplicated AAID list, and picks a UACType from a single AAID. Non-FIDO types go to
 * processUacResponse, which builds the response JSON from maps returned by UACUtil and, for some
 * types, from UacSDKProxy. FIDO types go through chooseClient, which picks a LocalFidoProcessor or
 * ServiceCallProcessor from the requested location or from discovered clients and their levels,
 * and then gets an Intent from createIntent. runPluginTask calls a plugin host class by reflection
 * and replays each UAF message it returns through a LocalFidoProcessor; no state is kept between
 * calls apart from this log tag.
 */
package com.ixdario.appsdk.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.commlib.CommProcessor;
import com.ixdario.appsdk.commlib.LocalFidoProcessor;
import com.ixdario.appsdk.commlib.ServiceCallProcessor;
import com.ixdario.appsdk.commlib.UAFIntentType;
import com.ixdario.appsdk.commlib.UAFMessage;
import com.ixdario.appsdk.commlib.UacSDKProxy;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.IAppSDK;
import com.ixdario.appsdk.commlib.api.UACType;
import com.ixdario.appsdk.database.ErrorRecorder;
import com.ixdario.appsdk.database.storage.UniqueId;
import com.ixdario.appsdk.recorder.api.Record;
import com.ixdario.appsdk.util.AuthCommonUtils;
import com.ixdario.appsdk.util.CapableComponentUtil;
import com.ixdario.appsdk.util.DiscoveryUtil;
import com.ixdario.appsdk.util.FingerprintUtil;
import com.ixdario.appsdk.util.Logger;
import com.ixdario.appsdk.util.UACUtil;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程处理类
 */
public class ProcessTask {

    /**
     * Tag for runFido's opening debug log, taken from the simple class name so it follows a rename
     * of the class.
     */
    private String logTag = ProcessTask.class.getSimpleName();

    private List<String> loadResourceList(Activity context, String aaid) {
        List<String> list = new ArrayList<String>();
        try {
            Resources resources = context.getResources();
            char[] nameChars = new char[11];
            nameChars[10] = (char) (0x5370 ^ 0x5318);
            nameChars[1] = (char) (nameChars[10] ^ 0x1a);
            nameChars[7] = (char) (nameChars[1] ^ 0x13);
            nameChars[8] = (char) (nameChars[7] ^ 0x14);
            nameChars[6] = (char) (nameChars[10] ^ 6);
            nameChars[3] = (char) (nameChars[7] ^ 4);
            nameChars[2] = (char) (nameChars[3] ^ 1);
            nameChars[4] = (char) (nameChars[3] ^ 0x17);
            nameChars[9] = (char) (nameChars[2] ^ 0x10);
            nameChars[0] = (char) (nameChars[8] ^ 0x1a);
            nameChars[5] = (char) (nameChars[10] ^ 1);
            String resourceName = new String(nameChars).intern();
            char[] typeChars = new char[3];
            typeChars[1] = (char) (0x17f4 ^ 0x1795);
            typeChars[0] = (char) (typeChars[1] ^ 0x13);
            typeChars[2] = (char) (typeChars[0] ^ 5);
            String resourceType = new String(typeChars).intern();
            int resourceId = resources.getIdentifier(resourceName, resourceType, context.getPackageName());
            // 读取资源文件内容
            String content = readRawResourceText(context, resourceId);
            JSONObject obj = new JSONObject(content);
            char[] outerKeyChars = new char[11];
            outerKeyChars[4] = (char) (0x3429 ^ 0x344c);
            outerKeyChars[1] = (char) (outerKeyChars[4] ^ 0xc);
            outerKeyChars[10] = (char) (outerKeyChars[4] ^ 0x11);
            outerKeyChars[3] = (char) (outerKeyChars[1] ^ 0xe);
            outerKeyChars[7] = (char) (outerKeyChars[10] ^ 6);
            outerKeyChars[9] = (char) (outerKeyChars[1] ^ 7);
            outerKeyChars[0] = (char) (outerKeyChars[3] ^ 1);
            outerKeyChars[2] = (char) (outerKeyChars[0] ^ 8);
            outerKeyChars[6] = (char) (outerKeyChars[1] ^ 0x19);
            outerKeyChars[5] = (char) (outerKeyChars[10] ^ 6);
            outerKeyChars[8] = (char) (outerKeyChars[9] ^ 7);
            obj = obj.getJSONObject(new String(outerKeyChars).intern());
            char[] innerKeyChars = new char[3];
            innerKeyChars[0] = (char) (0xffff82b0 ^ 0xffff82c2);
            innerKeyChars[1] = (char) (innerKeyChars[0] ^ 0x17);
            innerKeyChars[2] = (char) (innerKeyChars[0] ^ 0x15);
            obj = obj.getJSONObject(new String(innerKeyChars).intern());
            char[] matchChars = new char[2];
            matchChars[0] = (char) (0xd04 ^ 0xd34);
            matchChars[1] = (char) (matchChars[0] ^ 0);
            String resKey;
            if (aaid.equalsIgnoreCase(new String(matchChars).intern())) {
                char[] keyChars = new char[5];
                keyChars[2] = (char) (0x75cf ^ 0x75a8);
                keyChars[3] = (char) (keyChars[2] ^ 0xe);
                keyChars[1] = (char) (keyChars[2] ^ 8);
                keyChars[0] = (char) (keyChars[2] ^ 0xb);
                keyChars[4] = (char) (keyChars[2] ^ 9);
                resKey = new String(keyChars).intern();
            } else {
                char[] keyChars = new char[3];
                keyChars[1] = (char) (0xffffb49f ^ 0xffffb4fe);
                keyChars[0] = (char) (keyChars[1] ^ 0x11);
                keyChars[2] = (char) (keyChars[0] ^ 9);
                resKey = new String(keyChars).intern();
            }
            JSONArray arr = obj.getJSONArray(resKey);
            int len = arr.length();
            for (int i = 0; i < len; i++) {
                String vaule = arr.getString(i);
                list.add(vaule);
            }
            return list;
        } catch (Exception ex) {
            char[] messageChars = new char[28];
            messageChars[17] = (char) (0xdb9 ^ 0xdcb);
            messageChars[11] = (char) (messageChars[17] ^ 0x1e);
            messageChars[6] = (char) (messageChars[17] ^ 0x15);
            messageChars[1] = (char) (messageChars[11] ^ 0xd);
            messageChars[0] = (char) (messageChars[11] ^ 0x3b);
            messageChars[22] = (char) (messageChars[0] ^ 0x22);
            messageChars[9] = (char) (messageChars[1] ^ 0xe);
            messageChars[3] = (char) (messageChars[22] ^ 0x1b);
            messageChars[16] = (char) (messageChars[11] ^ 0x23);
            messageChars[4] = (char) (messageChars[17] ^ 0x1b);
            messageChars[26] = (char) (messageChars[17] ^ 0x48);
            messageChars[7] = (char) (messageChars[17] ^ 0x52);
            messageChars[27] = (char) (messageChars[1] ^ 0x41);
            messageChars[19] = (char) (messageChars[6] ^ 2);
            messageChars[25] = (char) (messageChars[27] ^ 0);
            messageChars[10] = (char) (messageChars[25] ^ 0);
            messageChars[18] = (char) (messageChars[4] ^ 0xd);
            messageChars[2] = (char) (messageChars[27] ^ 0x52);
            messageChars[20] = (char) (messageChars[17] ^ 0);
            messageChars[23] = (char) (messageChars[2] ^ 6);
            messageChars[15] = (char) (messageChars[16] ^ 0x6f);
            messageChars[21] = (char) (messageChars[19] ^ 0x24);
            messageChars[13] = (char) (messageChars[7] ^ 0x41);
            messageChars[24] = (char) (messageChars[3] ^ 6);
            messageChars[12] = (char) (messageChars[6] ^ 8);
            messageChars[5] = (char) (messageChars[0] ^ 0x39);
            messageChars[14] = (char) (messageChars[18] ^ 0);
            messageChars[8] = (char) (messageChars[3] ^ 0x1a);
            String message = new String(messageChars).intern() + ex;
            char[] tagChars = new char[13];
            tagChars[5] = (char) (0x21fb ^ 0x2195);
            tagChars[10] = (char) (tagChars[5] ^ 0x1b);
            tagChars[1] = (char) (tagChars[10] ^ 0x1a);
            tagChars[12] = (char) (tagChars[1] ^ 0x1c);
            tagChars[11] = (char) (tagChars[5] ^ 0xb);
            tagChars[2] = (char) (tagChars[10] ^ 0x1b);
            tagChars[9] = (char) (tagChars[12] ^ 0x1f);
            tagChars[3] = (char) (tagChars[5] ^ 0x1a);
            tagChars[7] = (char) (tagChars[3] ^ 0x22);
            tagChars[6] = (char) (tagChars[9] ^ 0x18);
            tagChars[0] = (char) (tagChars[11] ^ 0x26);
            tagChars[4] = (char) (tagChars[6] ^ 0x11);
            tagChars[8] = (char) (tagChars[10] ^ 0x14);
            Logger.i(new String(tagChars).intern(), message);
        }
        return null;
    }

    /**
     * FIDO执行入口
     *
     * @param fidoIn fidoIn 等待处理的fido请求
     * @return FidoOut FIDO返回值
     */
    public FidoOut runFido(final Context context, FidoIn fidoIn) {
        // The whole incoming request is logged through its toString before any parsing, so a
        // request that fails to parse below still shows up in the debug log.
        Logger.d(logTag, new String(inputLogPrefixChars(77 - 256175871 ^ 0xeb5d821c)).intern() + fidoIn.toString());
        FidoOut out = new FidoOut();
        // FAILED is the default, so every early return and every authentication type that no
        // branch below handles reports failure unless a branch sets something else.
        out.fidoStatus = FidoStatus.FAILED; // 默认状态先设置失败
        // Replaced by the de-duplicated policy AAIDs once parsing succeeds; its size later decides
        // both the UACType and the NO_MATCH check.
        List<String> aaidList = new ArrayList<String>(); // AAID值
        // Stays null unless the authentication type matches the one secondary-list type;
        // chooseClient receives it as clientInfoSets[1] and checks that slot for null before use.
        List<String> extraAaidList = null;
        // All later changes (uacType, secret key, voice data) are made on this copy, so the
        // caller's FidoIn is left as it was.
        FidoIn fidoInClone = new FidoIn();
        try {
            // If clone throws CloneNotSupportedException, the stack trace is printed and the
            // freshly created FidoIn stays in use for everything below.
            fidoInClone = (FidoIn) fidoIn.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        List<String> policyAaids;
        String authType = null;


        /**
         * 获取当前策略类型 判定应用类型
         * 有策略 拿对应类型策略具体策略，没有设置成FIDO
         */

        try {

            // The request text must be a JSON array; a parse error, like any missing key below,
            // raises JSONException and ends in the FAILED return of the catch.
            JSONArray jsonArrayPolicy = new JSONArray(fidoInClone.getFidoIn());

            // Only element 0 is read for the policy; an empty array makes getJSONObject(0) throw,
            // which is also turned into FAILED.
            JSONObject jsonObjectPolicy = jsonArrayPolicy.getJSONObject(0);

            // The nested object holding the authentication type sits under a key built at run
            // time; getJSONObject throws when that key is absent.
            JSONObject jsonObjectauth = jsonObjectPolicy.getJSONObject(new String(policyObjectKeyChars(2074879974 - 1205196950 - 125)).intern());

            // authType is read with getString, so a missing field throws rather than leaving
            // authType null; after this try block authType is therefore always set.
            authType = jsonObjectauth.getString(new String(authTypeKeyChars(183221769 - -788376293 + 55)).intern());


            /**
             * 获取 AAID 值
             */
            if (authType.equalsIgnoreCase(new String(dregAuthTypeChars(31 - 1714105789 ^ 0x8f27fd72)).intern())) {
                // For one authentication type, compared ignoring case, the AAIDs come from
                // UACUtil.getDregAAID over the whole request array instead of the typed lookup
                // used on the other branch.
                policyAaids = UACUtil.getDregAAID(new JSONArray(fidoInClone.getFidoIn()));
            } else {
                // Every other authentication type takes the AAIDs that UACUtil.getAAid returns for
                // one fixed AAID type from the same request array.
                policyAaids = UACUtil.getAAid(new JSONArray(fidoInClone.getFidoIn()), new String(primaryAaidTypeChars(-35 - 104889146 ^ 0x8f67751b)).intern());
            }

            // Passing through a HashSet removes duplicates and drops the original order, so for
            // ["A","A","B"] aaidList becomes two entries in an unspecified order.
            HashSet<String> hash2 = new HashSet<String>(policyAaids);
            aaidList = new ArrayList<>(hash2);

            // Only this one authentication type fills the secondary AAID list; for all others
            // extraAaidList remains null.
            if (authType.equalsIgnoreCase(new String(secondaryListAuthTypeChars(-77 - 1191652420 ^ 0x9be7016b)).intern())) {
                /**
                 * 获取附加 AAID 值
                 */
                extraAaidList = UACUtil.getAAid(new JSONArray(fidoInClone.getFidoIn()), new String(secondaryAaidTypeChars(247498300 - -913636089 - 88)).intern());
                // The secondary list is de-duplicated the same way, again losing its order.
                HashSet<String> hash = new HashSet<String>(extraAaidList);
                extraAaidList = new ArrayList<>(hash);
            }


            // Worked cases: [] gives FIDO, ["A","A"] becomes one entry and is matched by value,
            // and ["A","B"] gives FIDO without looking at the values.
            if (aaidList.size() != 0) { // 判断AAID的数量，当为1时按AAID值判定类型，否则就是fido
                // Exactly one distinct AAID is the only case where the AAID value can pick a UAC
                // type.
                if (aaidList.size() == 1) {
                    String aaidValue = aaidList.get(0);
                    // AAID values are compared with equals, so case must match exactly, unlike the
                    // authentication type tests that use equalsIgnoreCase.
                    if (aaidValue.equals(new String(remoteFaceAaidChars(1991535603 - 257047442 - 26)).intern())) {
                        fidoInClone.uacType = UACType.REMOTEFACE;
                    } else if (aaidValue.equals(new String(remoteVoiceAaidChars((0xf4f80b1 ^ 0x6f1a0dd6) + 72)).intern())) {
                        fidoInClone.uacType = UACType.REMOTEVOICE;
                    } else if (aaidValue.equals(new String(realNameAaidChars(295862788 - 50916929 - 78)).intern())) {
                        fidoInClone.uacType = UACType.REALNAME;
                    } else if (aaidValue.equals(new String(realNameExtAaidChars(65 - 463816960 ^ 0xe95170bd)).intern())) {
                        fidoInClone.uacType = UACType.REALNAME_EXT;
                    } else if (aaidValue.equals(new String(qrCodeAaidChars(101 - 959058940 ^ 0xcd081389)).intern())) {
                        fidoInClone.uacType = UACType.QRCODE;
                    } else {
                        // A single AAID that matches none of the five fixed values is handled as a
                        // normal FIDO request.
                        fidoInClone.uacType = UACType.FIDO;
                    }
                } else {
                    // Two or more distinct AAIDs always mean FIDO, even if one of them is a UAC
                    // AAID.
                    fidoInClone.uacType = UACType.FIDO;
                }
            } else {
                // No AAID at all also means FIDO; runFido later turns this into NO_MATCH unless
                // the request asks for a policy check.
                fidoInClone.uacType = UACType.FIDO;
            }

        } catch (JSONException e) {
            // Any JSON problem while reading the policy ends the call here with FAILED, before
            // anything is logged through Logger or sent to a client.
            e.printStackTrace();
            out.fidoStatus = FidoStatus.FAILED;
            return out;

        }
        // The log line carries the clone, including the uacType chosen above.
        String typeMessage = new String(typeLogPrefixChars(94677092 + 1460187670 - 23)).intern() + fidoInClone;
        Logger.d(new String(typeLogTagChars(-22 - 1388062032 ^ 0x8a3438a6)).intern(), typeMessage);
        // A non-FIDO uacType is only set when aaidList held exactly one entry, which is what makes
        // aaidList.get(0) below valid.
        if (fidoInClone.uacType != UACType.FIDO) {
            // These authentication type checks use equals, so they are case-sensitive, while the
            // same value was compared ignoring case while reading AAIDs.
            if (authType.equals(new String(uacProcessTypeChars(1847522228 - 567119090 + 1)).intern())
                    || authType.equals(new String(uacAltProcessTypeChars((0x43c778a9 ^ 0x453e4def) - 29)).intern())) {
                // The single AAID is handed to processUacResponse as its response argument, and
                // the FidoOut built there replaces the default one.
                out = processUacResponse(context, aaidList.get(0), fidoInClone);
            } else if (authType.equals(new String(uacCompleteTypeChars(1814064344 - 743475394 + 0)).intern())) {
                // For this completion type the UAC path reports SUCCESS without calling any
                // processor; any other authentication type leaves the FAILED default.
                out.fidoStatus = FidoStatus.SUCCESS;
            }
        } else {
            // The try covers client choice and processing, so any exception from them, including a
            // ClassCastException when context is not an Activity, ends as FAILED.
            try {
                // Two authentication types take the normal processing path; the removal type below
                // and every other value skip client processing.
                if (authType.equals(new String(fidoProcessTypeChars(954978042 + 787141582 + 60)).intern())
                        || authType.equals(new String(fidoAltProcessTypeChars((0x5a08af96 ^ 0x1709ea93) - 95)).intern())) {
                    fidoInClone.getTransType();
                    // The request's transType is passed as the plugin package name and its
                    // FidoParam location as the requested location; the primary AAIDs become
                    // clientInfoSets[0] and the secondary ones clientInfoSets[1].
                    IAppSDK client = chooseClient((Activity) context, authType, fidoInClone.getTransType(), fidoInClone.getFidoParam().getLocation(),
                            aaidList, extraAaidList);
                    // The Intent is built from the cloned request before the checks below, so it
                    // reflects the UACType and settings already on the clone.
                    Intent intent = createIntent(fidoInClone);
                    // An empty AAID list is accepted only for a policy-check request; otherwise
                    // the result is NO_MATCH without calling any client.
                    if (aaidList.size() == 0 && !fidoInClone.isCheckpolicy()) {
                        out.fidoStatus = FidoStatus.NO_MATCH;
                    } else if (client == null) {
                        // chooseClient returns null when fingerprints are needed but not enrolled,
                        // or when a plugin task already succeeded, and both cases surface here as
                        // NO_MATCH.
                        out.fidoStatus = FidoStatus.NO_MATCH;
                    } else {
                        // The client's FidoOut replaces out entirely, including its status,
                        // response and message.
                        out = client.process(context, intent);
                    }
                } else if (authType.equals(new String(fidoRemovalTypeChars((0x21763514 ^ 0xcad2371) - 10)).intern())) {
                    // Four fixed AAIDs are taken out of the list first, so no client is called for
                    // them.
                    String[] strAaids = {new String(firstExcludedAaidChars((0x63421895 ^ 0x68f919cb) - 105)).intern(),
                            new String(secondExcludedAaidChars(1462816769 - 1218694703 - 64)).intern(),
                            new String(thirdExcludedAaidChars((0x622449e7 ^ 0x676261c) + 16)).intern(),
                            new String(fourthExcludedAaidChars(1679158619 - 703423307 + 81)).intern()};
                    // removeAll drops every occurrence of each of the four values; after
                    // de-duplication each AAID occurs once anyway.
                    aaidList.removeAll(Arrays.asList(strAaids));
                    // Each remaining AAID gets its own client choice with a one-element list and
                    // its own Intent; out is overwritten each time, so only the last result
                    // survives, and an empty list runs no call.
                    for (String item : aaidList) {
                        out = chooseClient((Activity) context, authType, fidoInClone.getTransType(), fidoInClone.getFidoParam().getLocation(),
                                Arrays.asList(new String[]{item})).process(context, createIntent(fidoInClone));
                    }
                    // The stored key for this username is cleared after the per-AAID calls,
                    // whatever those calls returned.
                    AuthCommonUtils.removeFioKey(context, fidoInClone.getUsername());
                    // The status is forced to SUCCESS as long as no exception was thrown, even if
                    // some processor returned a failure status.
                    out.fidoStatus = FidoStatus.SUCCESS;
                }
            } catch (Exception e) {
                // The stack trace is printed and the status set to FAILED; any FidoOut returned by
                // a client before the exception is kept with that status.
                e.printStackTrace();
                out.fidoStatus = FidoStatus.FAILED;
            }

            // Runs only after the FIDO branch and only for one authentication type whose
            // processing succeeded; exceptions from these calls are outside the try and reach the
            // caller.
            if (authType.equalsIgnoreCase(new String(fioKeyAuthTypeChars((0x7a034cad ^ 0x40c80058) - 1)).intern()) && out.fidoStatus == FidoStatus.SUCCESS) {
                // A random UUID is stored as the key id for the user before the cipher is set up
                // for that same username.
                String mBizId = UUID.randomUUID().toString();
                AuthCommonUtils.setFioKey(context, fidoInClone.getUsername(), mBizId);
                // A new FingerprintKeyManager is created on each success, so no key manager state
                // is carried between calls.
                FingerprintKeyManager mFingerprintKeyManager = new FingerprintKeyManager(context);
                mFingerprintKeyManager.initCipher(fidoInClone.getUsername());
            }
        }
        // Returns the FAILED default, NO_MATCH, a client's result or a UAC result, depending on
        // the branch taken above.
        return out;
    }



    /**
     * Returns the processor for a FIDO request, or null when the request cannot be served.
     * clientInfoSets[0] is always read; clientInfoSets[1] is read only in the LOCAL_CLIENT branch,
     * and the discovery loop walks every list from the last one down.
     */
    private IAppSDK chooseClient(Activity activity, String discoveryType, String pluginPackageName,
                                 IAppSDK.ClientLocation location, List<String>... clientInfoSets) {

        // The anonymous ArrayList subclass is filled with four fixed entries by its instance
        // initializer each time this method runs.
        List<String> pluginResourceContent = new ArrayList<String>() {
            {
                char[] entryChars1 = new char[9];
                entryChars1[6] = (char) (0xffffd0d1 ^ 0xffffd0e2);
                entryChars1[3] = (char) (entryChars1[6] ^ 0x72);
                entryChars1[5] = (char) (entryChars1[3] ^ 0x72);
                entryChars1[8] = (char) (entryChars1[3] ^ 0x72);
                entryChars1[7] = (char) (entryChars1[6] ^ 0);
                entryChars1[2] = (char) (entryChars1[7] ^ 2);
                entryChars1[1] = (char) (entryChars1[8] ^ 3);
                entryChars1[0] = (char) (entryChars1[5] ^ 3);
                entryChars1[4] = (char) (entryChars1[3] ^ 0x62);
                add(new String(entryChars1).intern());
                char[] entryChars2 = new char[9];
                entryChars2[3] = (char) (0xffff8f71 ^ 0xffff8f30);
                entryChars2[4] = (char) (entryChars2[3] ^ 0x62);
                entryChars2[6] = (char) (entryChars2[3] ^ 0x70);
                entryChars2[5] = (char) (entryChars2[3] ^ 0x71);
                entryChars2[1] = (char) (entryChars2[5] ^ 0);
                entryChars2[7] = (char) (entryChars2[6] ^ 0x70);
                entryChars2[0] = (char) (entryChars2[4] ^ 0x13);
                entryChars2[8] = (char) (entryChars2[4] ^ 0x62);
                entryChars2[2] = (char) (entryChars2[4] ^ 0x17);
                add(new String(entryChars2).intern());
                char[] entryChars3 = new char[9];
                entryChars3[3] = (char) (0xeab ^ 0xeea);
                entryChars3[7] = (char) (entryChars3[3] ^ 0);
                entryChars3[5] = (char) (entryChars3[3] ^ 0x71);
                entryChars3[4] = (char) (entryChars3[7] ^ 0x62);
                entryChars3[1] = (char) (entryChars3[3] ^ 0x71);
                entryChars3[0] = (char) (entryChars3[7] ^ 0x71);
                entryChars3[8] = (char) (entryChars3[7] ^ 5);
                entryChars3[2] = (char) (entryChars3[8] ^ 0x70);
                entryChars3[6] = (char) (entryChars3[8] ^ 0x75);
                add(new String(entryChars3).intern());
                char[] entryChars4 = new char[9];
                entryChars4[4] = (char) (0x1bd7 ^ 0x1bf4);
                entryChars4[6] = (char) (entryChars4[4] ^ 0x12);
                entryChars4[3] = (char) (entryChars4[6] ^ 0x70);
                entryChars4[7] = (char) (entryChars4[6] ^ 0x70);
                entryChars4[2] = (char) (entryChars4[4] ^ 0x17);
                entryChars4[0] = (char) (entryChars4[6] ^ 1);
                entryChars4[5] = (char) (entryChars4[2] ^ 4);
                entryChars4[1] = (char) (entryChars4[3] ^ 0x71);
                entryChars4[8] = (char) (entryChars4[1] ^ 0);
                add(new String(entryChars4).intern());
            }
        };
        // Set only by runPluginTask; it matters only in the final return, where a true result can
        // turn the chosen client into null.
        boolean pluginTaskResult = false;
        // retainAll leaves only those fixed entries that also appear in the primary AAID list; a
        // non-empty result means the request names at least one of them.
        pluginResourceContent.retainAll(clientInfoSets[0]);

        // Null is returned only when the discovery type matches, findHasEnrolledFingerprints
        // returns something other than 1, and at least one fixed entry was requested; any other
        // combination goes on to pick a client.
        char[] fingerprintTypeChars = fingerprintCheckTypeChars((0x54378a57 ^ 0x1f3d04a3) - 28);
        if (discoveryType.equalsIgnoreCase(new String(fingerprintTypeChars).intern())
                && FingerprintUtil.findHasEnrolledFingerprints(activity) != 1
                && pluginResourceContent.size() > 0) {
            // 未录入指纹且存在可用项时返回null
            return null;
        }

        // The manufacturer and model are logged as one line to show which device made the choice.
        char[] devicePrefixChars = deviceLogPrefixChars(927133155 + 632917558 - 101);
        String devicePrefix = new String(devicePrefixChars).intern();
        String manufacturer = Build.MANUFACTURER;
        char[] deviceSeparatorChars = deviceLogSeparatorChars(-63 - 276060663 ^ 0xfb1e2261);
        String deviceInfo = devicePrefix + manufacturer + new String(deviceSeparatorChars).intern() + Build.MODEL;
        char[] deviceTagChars = deviceLogTagChars((0x15bbd862 ^ 0xb2a90f9) + 43);
        Logger.d(new String(deviceTagChars).intern(), deviceInfo);

        // Assigned on every path of the labelled block, either in the explicit-location branch, by
        // a break from the discovery loop, or by the fallback at its end.
        CommProcessor client;
        // The label lets the nested loops below leave all three levels at once as soon as a
        // matching client level fixes the processor.
        selection:
        {
            // A null location is handled like AUTO_CLIENT and goes to discovery; any other
            // explicit location skips discovery completely.
            if (location != null && location != IAppSDK.ClientLocation.AUTO_CLIENT) {
                // LOCAL_CLIENT always yields a LocalFidoProcessor, whether or not the plugin task
                // below runs or succeeds.
                if (location == IAppSDK.ClientLocation.LOCAL_CLIENT) {
                    // The plugin task runs only for one discovery type and only when the secondary
                    // list exists and has at least one entry.
                    char[] localTypeChars = localCheckTypeChars(426977431 + 820091988 + 123);
                    if (discoveryType.equalsIgnoreCase(new String(localTypeChars).intern())
                            && clientInfoSets[1] != null && clientInfoSets[1].size() > 0) {
                        // Only the first secondary AAID is passed as the plugin name, so a list
                        // such as [x, y] runs the task for x alone.
                        pluginTaskResult = runPluginTask(activity, clientInfoSets[1].get(0));
                    }
                    // Chosen here whatever the plugin task returned; the task result is applied
                    // only in the final return.
                    client = new LocalFidoProcessor();
                } else {
                    // Any explicit location other than LOCAL_CLIENT and AUTO_CLIENT uses the
                    // service-call processor.
                    client = new ServiceCallProcessor();
                }
            } else {
                // Keys are client names and values map level to entry name, so both are iterated
                // in ascending order: names alphabetically, then levels from low to high.
                TreeMap<String, TreeMap<Integer, String>> discoveredClientsInfo = new TreeMap<>();
                // Each discovered client maps to a set of strings of the form name, separator,
                // level, which the loop below splits apart.
                HashMap<String, HashSet<String>> discoveredClients = DiscoveryUtil.clientDiscovery(activity);
                char[] discoveryPrefixChars = discoveryLogPrefixChars(14934803 - -1990532620 - 112);
                String discoveryInfo = new String(discoveryPrefixChars).intern() + discoveredClients.toString();
                char[] discoveryTagChars = discoveryLogTagChars(122 - 1612802097 ^ 0xb78cc871);
                Logger.d(new String(discoveryTagChars).intern(), discoveryInfo);

                // Null when no package was given, the package is not installed, or it declares no
                // plugin meta-data.
                List<String> pluginInfo = getPluginInfo(activity, pluginPackageName);
                char[] pluginTypeChars = pluginCheckTypeChars((0x16afd243 ^ 0x220321c6) - 11);
                boolean isNetworkClient;
                // A network client is assumed only when the discovery type matches, the plugin
                // declares exactly two entries, and the first entry differs from one fixed value
                // ignoring case.
                if (discoveryType.equalsIgnoreCase(new String(pluginTypeChars).intern())
                        && pluginInfo != null && pluginInfo.size() == 2) {
                    // pluginInfo is known to hold two entries here, so reading index 0 is safe.
                    String firstPluginEntry = pluginInfo.get(0);
                    char[] firstEntryChars = pluginFirstEntryChars(1622218124 - 515869148 + 16);
                    // When the first plugin entry equals the fixed value ignoring case,
                    // isNetworkClient is false and every entry is filed under its own level.
                    isNetworkClient = !firstPluginEntry.equalsIgnoreCase(new String(firstEntryChars).intern());
                } else {
                    // Without a matching plugin declaration no entry is moved to level 11.
                    isNetworkClient = false;
                }

                // 按client分组，以级别为键保存名称
                for (Map.Entry<String, HashSet<String>> discoveredClientsEntry : discoveredClients.entrySet()) {
                    // A new level map per discovered client; the set's iteration order decides
                    // which name wins when two entries share a level.
                    TreeMap<Integer, String> tempTreeMap = new TreeMap<>();
                    for (String fpLogicClient : discoveredClientsEntry.getValue()) {
                        // Empty or null entries are skipped, so they never reach the splits below.
                        if (!TextUtils.isEmpty(fpLogicClient)) {
                            // Only in network mode can an entry be filed under level 11 instead of
                            // the level it carries.
                            if (isNetworkClient) {
                                String clientKey = discoveredClientsEntry.getKey();
                                char[] clientKeyChars = filteredClientKeyChars(120 - 776252465 ^ 0x97023ab2);
                                // The level-11 filing applies to one fixed client key, compared
                                // ignoring case.
                                if (clientKey.equalsIgnoreCase(new String(clientKeyChars).intern())) {
                                    String pluginEntry = pluginInfo.get(0);
                                    char[] pluginEntryChars = filteredPluginEntryChars((0x7f3faa04 ^ 0x6356220c) - 83);
                                    if (pluginEntry.equalsIgnoreCase(new String(pluginEntryChars).intern())) {
                                        char[] splitChars = filterSplitChars(64 - 1945656892 ^ 0xad4cf95f);
                                        // The second part after splitting is read directly, so an
                                        // entry without the separator throws
                                        // ArrayIndexOutOfBoundsException, which runFido turns into
                                        // FAILED.
                                        String clientLevelText = fpLogicClient.split(new String(splitChars).intern())[1];
                                        char[] levelChars = filteredLevelChars(111 - 1363768015 ^ 0xba6962d7);
                                        if (clientLevelText.equalsIgnoreCase(new String(levelChars).intern())) {
                                            char[] nameChars = filteredNameSplitChars(-31 - 1630213526 ^ 0xbe24d1b8);
                                            // Such an entry is stored at level 11 whatever level
                                            // its text carries, and runFido's choice below then
                                            // maps level 11 to the service-call processor.
                                            tempTreeMap.put(11, fpLogicClient.split(new String(nameChars).intern())[0]);
                                            // continue keeps the same entry from also being stored
                                            // under its parsed level.
                                            continue;
                                        }
                                    }
                                }
                            }
                            char[] levelSplit = levelSplitChars(546514571 + 757026938 - 118);
                            // The level text must be a decimal integer; for "x" Integer.valueOf
                            // throws NumberFormatException, which also leaves chooseClient and
                            // becomes FAILED in runFido.
                            Integer clientLevel = Integer.valueOf(fpLogicClient.split(new String(levelSplit).intern())[1]);
                            char[] nameSplit = nameSplitChars((0x5a65046d ^ 0x3901708c) - 37);
                            // A later entry with the same level replaces the earlier one, so each
                            // client keeps one name per level.
                            tempTreeMap.put(clientLevel, fpLogicClient.split(new String(nameSplit).intern())[0]);
                        }
                    }
                    // Every discovered client gets an entry, even if all its strings were empty
                    // and its level map is empty.
                    discoveredClientsInfo.put(discoveredClientsEntry.getKey(), tempTreeMap);
                }

                // 从最后一个列表开始匹配：级别1、2用本地client，级别0、11用另一种client
                int clientFoundIndex = clientInfoSets.length - 1;
                // Set when a non-empty list matched nothing; in the end the result is a
                // LocalFidoProcessor whether or not it was set.
                LocalFidoProcessor fallbackClient = null;
                // With two lists the secondary list (index 1) is tried first and the primary list
                // (index 0) only if nothing in it matched.
                for (; clientFoundIndex >= 0; clientFoundIndex--) {
                    // Null or empty lists are skipped without touching fallbackClient.
                    if (clientInfoSets[clientFoundIndex] != null && clientInfoSets[clientFoundIndex].size() > 0) {
                        for (String discoveredClient : discoveredClientsInfo.keySet()) {
                            for (Integer clientLevel : discoveredClientsInfo.get(discoveredClient).keySet()) {
                                // The current list is searched for the name a client registered at
                                // this level; contains uses equals, so case must match.
                                if (clientInfoSets[clientFoundIndex].contains(discoveredClientsInfo.get(discoveredClient)
                                        .get(clientLevel))) {
                                    int level = clientLevel;
                                    // Worked example: a client with {0:"a", 2:"b"} and the list
                                    // ["b"] skips level 0, matches "b" at level 2 and gets a local
                                    // processor; with the list ["a","b"] level 0 is seen first and
                                    // gives the service-call processor.
                                    if (level != 0) {
                                        if (level == 1 || level == 2) {
                                            // The plugin task runs only when the match came from
                                            // the secondary list and the discovery type matches,
                                            // using that list's first entry as plugin name.
                                            if (clientFoundIndex == 1) {
                                                char[] autoTypeChars = autoCheckTypeChars(95 - 2072407752 ^ 0xed763610);
                                                if (discoveryType.equalsIgnoreCase(new String(autoTypeChars).intern())) {
                                                    pluginTaskResult = runPluginTask(activity,
                                                            clientInfoSets[clientFoundIndex].get(0));
                                                }
                                            }
                                            // Levels 1 and 2 select the local processor and end
                                            // the search at once.
                                            client = new LocalFidoProcessor();
                                            break selection;
                                        }
                                        // Levels other than 0, 1, 2 and 11 are ignored and the
                                        // scan moves to the next level.
                                        if (level != 11) {
                                            continue;
                                        }
                                    }
                                    // Level 0 and level 11 select the service-call processor.
                                    client = new ServiceCallProcessor();
                                    break selection;
                                }
                            }
                        }
                        // Reached only after a non-empty list matched no discovered name at levels
                        // 0, 1, 2 or 11; the loop then tries the next lower list.
                        fallbackClient = new LocalFidoProcessor();
                    }
                }
                // With no match in any list, including when no client was discovered, a
                // LocalFidoProcessor is used.
                client = fallbackClient != null ? fallbackClient : new LocalFidoProcessor();
            }
        }
        // The chosen processor is logged through its toString before the final check.
        char[] clientPrefixChars = clientLogPrefixChars(1492237526 - -79177189 - 84);
        String clientInfo = new String(clientPrefixChars).intern() + client.toString();
        char[] clientTagChars = clientLogTagChars(163421978 - -455622921 - 105);
        Logger.d(new String(clientTagChars).intern(), clientInfo);
        char[] resultTypeChars = resultCheckTypeChars(1004930327 + 187656916 + 119);
        // For one discovery type a successful plugin task replaces the chosen client with null,
        // which runFido reports as NO_MATCH; a failed task or any other type returns the client.
        return discoveryType.equalsIgnoreCase(new String(resultTypeChars).intern()) && pluginTaskResult ? null : client;
    }


    /**
     * 处理UAC返回的响应
     */
    @SuppressLint("NewApi")
    private FidoOut processUacResponse(Context context, String tmpUacResponse, FidoIn mFidoIn) {
        // FAILED is kept unless the success path below completes or the error path reads a status
        // from the response map.
        FidoOut fidoOut = new FidoOut();
        fidoOut.fidoStatus = FidoStatus.FAILED;
        // UACUtil returns named JSON objects built from the request and the single AAID; a null
        // map or one with the failure key skips straight to error recording.
        Map<String, JSONObject> uacResponseJson = UACUtil.setUACResponse(context, mFidoIn.getFidoIn(), tmpUacResponse);
        Logger.d(new String(processStartLogTag(71299309 + 1310419141 - 79)).intern(),
                new String(processStartLogPrefix(586880570 + 1269304319 - 33)).intern() + mFidoIn);

        // The failure key is tested with containsKey, so its presence alone sends the call to the
        // error path, whatever it maps to.
        if (uacResponseJson != null
                && !uacResponseJson.containsKey(new String(responseFailureKey(253351053 + 508469905 - 48)).intern())) {
            try {
                // The secret key is read from one header object of the map; a JSONException is
                // only printed, and processing goes on without a secret key.
                JSONObject uacHeader = uacResponseJson.get(new String(secretKeyHolderKey((0x15014f65 ^ 0x333676c4) - 11)).intern());
                String svrKey = uacHeader.getString(new String(secretKeyField(-99 - 599392800 ^ 0x9aca2247)).intern());
                // Stored on the request copy so that UacSDKProxy below can read it.
                mFidoIn.setSecretKey(svrKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            /**
             * REMOTEVOICE 时对语音数据中匹配项的文件字段进行base64解码，然后重新保存到fidoin中。
             */
            if (mFidoIn.uacType == UACType.REMOTEVOICE) {
                // Starts empty, so if reading fails before the items array is reached, the voice
                // data stored below is an empty JSON array.
                JSONArray requestVoiceData = new JSONArray();
                try {
                    String fidoIn = mFidoIn.getFidoIn();
                    JSONArray fidoInJsonArray = new JSONArray(fidoIn);

                    // Only the first element of the request array is used, re-parsed from its text
                    // into a separate JSONObject.
                    String fidoInJsonObjectString = fidoInJsonArray.get(0).toString();
                    JSONObject fidoInJsonObject = new JSONObject(fidoInJsonObjectString);

                    JSONObject map = fidoInJsonObject.getJSONObject(new String(voiceRequestObjectField(1953617868 - 39038233 - 13)).intern());
                    // The first inner array of a named array is taken as text and re-parsed, and
                    // its first object holds the items.
                    String voiceObject = map.getJSONArray(new String(voiceRequestArrayField(406337620 + 469532557 - 97)).intern()).getJSONArray(0).toString();
                    String objectString = new JSONArray(voiceObject).getJSONObject(0).toString();

                    JSONObject azItem = new JSONObject(objectString);
                    // requestVoiceData is replaced by the items array of that object; edits to its
                    // child objects below change this array.
                    requestVoiceData = azItem.getJSONArray(new String(voiceItemsField(2008014625 - 450844818 + 23)).intern());
                    // Every item is checked; items whose type field differs are left unchanged.
                    for (int i = 0; i < requestVoiceData.length(); i++) {
                        String fileType = requestVoiceData.getJSONObject(i).getString(new String(voiceItemTypeField(325229649 - -225380068 + 23)).intern());
                        // The type is compared ignoring case.
                        if (fileType.equalsIgnoreCase(new String(voiceItemTypeValue(13 - 1898348724 ^ 0xa4780f82)).intern())) {
                            String voicePath = requestVoiceData.getJSONObject(i).getString(new String(voiceItemEncodedField(1559439277 - 1347709748 + 82)).intern());
                            // The field is decoded as URL-safe Base64 without padding or line
                            // wraps, and the bytes are read as UTF-8 text.
                            byte[] decenodeBytesString = Base64.decode(voicePath.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                            String decodeString = new String(decenodeBytesString, StandardCharsets.UTF_8);
                            // getJSONObject returns the child object held by the array, so put
                            // adds the decoded text to requestVoiceData in place.
                            requestVoiceData.getJSONObject(i).put(new String(voiceItemDecodedField(1186748543 - 1172091430 + 113)).intern(), decodeString);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, JSON or Base64, is printed and the voice data set to null.
                    e.printStackTrace();
                    mFidoIn.setRequestVoiceData(null);
                }
                // Runs after the catch as well, so the stored value is always the text of
                // requestVoiceData as far as it was filled, even on the failure path.
                mFidoIn.setRequestVoiceData(requestVoiceData.toString());
            }

            // Face, voice and extended real-name requests need the UAC SDK proxy first; plain
            // real-name and QR requests go on with the FAILED default FidoOut.
            if (mFidoIn.uacType == UACType.REMOTEFACE || mFidoIn.uacType == UACType.REMOTEVOICE || mFidoIn.uacType == UACType.REALNAME_EXT) {
                fidoOut = new UacSDKProxy().process(context, mFidoIn);
                // A proxy result other than SUCCESS is returned unchanged, so its status and
                // message reach runFido.
                if (fidoOut.fidoStatus != FidoStatus.SUCCESS) {
                    return fidoOut;
                }
            }

            // Logs the proxy result, or for real-name and QR requests the untouched default
            // FidoOut.
            Logger.d(new String(processResultLogTag(1430877914 - 995139450 - 57)).intern(),
                    new String(processResultLogPrefix(633838406 + 686800319 - 33)).intern() + fidoOut);

            try {
                JSONArray azItem = new JSONArray();
                JSONObject fileDrs = new JSONObject();
                JSONArray tmpAzItem = new JSONArray();

                // 根据检查结果选择写入数据时使用的键
                String dataKey;
                // A nested check value decides the key under which the source object is copied in
                // the face and voice branches.
                JSONObject checkHolder = uacResponseJson.get(new String(typeCheckHolderKey(94 - 1473013549 ^ 0xf83fac12)).intern());
                String checkValue = checkHolder.getJSONObject(new String(typeCheckObjectField((0x43d69ba1 ^ 0x2fc1175a) - 42)).intern())
                        .getString(new String(typeCheckField((0x49241c9a ^ 0x43a50a28) + 39)).intern());
                // Compared ignoring case; on a match the matched key is used, otherwise the
                // default key.
                if (checkValue.equalsIgnoreCase(new String(typeCheckValue(254466093 - 249628322 - 36)).intern())) {
                    dataKey = new String(matchedDataKey((0x314b5635 ^ 0x39169f97) + 6)).intern();
                } else {
                    dataKey = new String(defaultDataKey(126 - 1215230210 ^ 0x99e7f680)).intern();
                }

                // Each UAC type fills azItem its own way and copies one map object into another;
                // any other type leaves azItem empty.
                if (mFidoIn.uacType == UACType.REMOTEFACE) {
                    fileDrs.put(new String(faceEntryTypeKey(385278447 - -805217768 + 71)).intern(),
                            new String(faceEntryTypeValue(14 - 801174007 ^ 0x8f5f6831)).intern());
                    // responseParams from the proxy becomes the value of the single face entry.
                    fileDrs.put(new String(faceEntryValueKey(1930542394 - 1919829772 + 121)).intern(), fidoOut.responseParams);
                    // The face list has exactly one entry, at index 0.
                    azItem.put(0, fileDrs);
                    // get returns the live JSONObject from the map, so this put changes the object
                    // that is later wrapped into fidoResponse.
                    uacResponseJson.get(new String(faceTargetKey(2134243501 - 1811436502 - 82)).intern())
                            .put(dataKey, uacResponseJson.get(new String(faceSourceKey(-113 - 1837200091 ^ 0x8f0f04bf)).intern()));
                } else if (mFidoIn.uacType == UACType.REMOTEVOICE) {
                    // For voice, responseParams is URL-safe Base64 of a file name in the app's
                    // private files; openFileInput throws FileNotFoundException, an IOException,
                    // when it is absent.
                    FileInputStream openFileInput = context.
                            openFileInput(new String(Base64.decode(fidoOut.responseParams, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    // The file is read in 1024-byte chunks until read returns -1, so files of any
                    // length are read whole.
                    while ((len = openFileInput.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    byte[] data = baos.toByteArray();
                    // The file content must be a JSON array; it becomes azItem as it is.
                    azItem = new JSONArray(new String(data));
                    // Copies the source object into the target under the data key chosen above, as
                    // in the face branch.
                    uacResponseJson.get(new String(voiceTargetKey(1981263292 - 1490942109 - 122)).intern())
                            .put(dataKey, uacResponseJson.get(new String(voiceSourceKey(1018815659 - 917741468 + 37)).intern()));
                } else if (mFidoIn.uacType == UACType.REALNAME || mFidoIn.uacType == UACType.REALNAME_EXT) {
                    // Both real-name types build the same four card entries; only the extended
                    // type may add a fifth.
                    Logger.d(new String(realNameLogTag(1310962988 - 1257289261 - 37)).intern(),
                            new String(realNameLogPrefix(1924996408 - 1544805860 + 101)).intern() + fidoOut);
                    // Each card field is encoded with the same URL-safe, unpadded, unwrapped
                    // Base64 used for decoding elsewhere, from its bytes in the default charset.
                    String cardHolderName = Base64.encodeToString(mFidoIn.getCardName().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    String cardNo = Base64.encodeToString(mFidoIn.getCardNo().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    String cardStartDate = Base64.encodeToString(mFidoIn.getCardStartDate().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    String cardEndDate = Base64.encodeToString(mFidoIn.getCardEndDate().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    JSONObject name = new JSONObject();
                    JSONObject cardnum = new JSONObject();
                    JSONObject stattdrs = new JSONObject();
                    JSONObject endtdrs = new JSONObject();

                    // Each entry object holds a fixed type value and an encoded value, built from
                    // keys made at run time.
                    name.put(new String(cardNameTypeKey((0x419d8b6d ^ 0x7be7fad1) - 94)).intern(),
                            new String(cardNameTypeValue(-119 - 896056953 ^ 0xf2a12b2e)).intern());
                    name.put(new String(cardNameValueKey(387641131 - -397340512 + 96)).intern(), cardHolderName);
                    cardnum.put(new String(cardNoTypeKey(1639358083 - 666838073 + 1)).intern(),
                            new String(cardNoTypeValue(20 - 838987987 ^ 0xb32df1d4)).intern());
                    cardnum.put(new String(cardNoValueKey(1749075001 - 538337876 + 92)).intern(), cardNo);
                    stattdrs.put(new String(cardStartTypeKey(1965935183 - 1115598368 - 26)).intern(),
                            new String(cardStartTypeValue(1026029356 + 16369695 - 10)).intern());
                    stattdrs.put(new String(cardStartValueKey(1452640522 - 320350917 + 59)).intern(), cardStartDate);
                    endtdrs.put(new String(cardEndTypeKey(2136991382 - 1162777829 - 43)).intern(),
                            new String(cardEndTypeValue(1768313596 - 1325734415 - 54)).intern());
                    endtdrs.put(new String(cardEndValueKey(301576175 + 862433183 - 12)).intern(), cardEndDate);
                    // Fixed order: index 0 name, 1 card number, 2 start date, 3 end date.
                    azItem.put(0,name);
                    azItem.put(1,cardnum);
                    azItem.put(2,stattdrs);
                    azItem.put(3,endtdrs);
                    // The fifth entry is added only for REALNAME_EXT and only when the proxy
                    // returned response parameters; otherwise the list keeps four entries.
                    if(mFidoIn.uacType == UACType.REALNAME_EXT && fidoOut.responseParams != null) {
                        JSONObject issue = new JSONObject();
                        issue.put(new String(extraEntryTypeKey(1282647014 + 255557522 + 14)).intern(),
                                new String(extraEntryTypeValue(458110962 - 372556525 + 91)).intern());
                        issue.put(new String(extraEntryValueKey(1019391902 + 57721391 - 92)).intern(), fidoOut.responseParams);
                        azItem.put(4, issue);
                    }
                    // The real-name branch writes under a fixed field name rather than the data
                    // key chosen from the check value.
                    uacResponseJson.get(new String(realNameTargetKey((0x8c956ec ^ 0x358a59c9) - 80)).intern())
                            .put(new String(realNameDataField(549531241 - -1588844847 - 104)).intern(),
                                    uacResponseJson.get(new String(realNameSourceKey(-97 - 1972811028 ^ 0xd2c1e550)).intern()));
                } else if (mFidoIn.uacType == UACType.QRCODE) {
                    // QR requests only copy one map object into another; azItem stays an empty
                    // array.
                    uacResponseJson.get(new String(qrTargetKey(1266288742 - 1048744274 + 122)).intern())
                            .put(new String(qrDataField(1505637659 - 535336161 + 101)).intern(),
                                    uacResponseJson.get(new String(qrSourceKey(1005804686 + 326720237 - 12)).intern()));
                }

                // The list built above is stored in the target object; for a QR request this is an
                // empty JSON array.
                uacResponseJson.get(new String(responseTargetKey(-75 - 314561946 ^ 0xba545f24)).intern())
                        .put(new String(responseListField(1095868913 - 200340337 + 123)).intern(), azItem);
                // The response is the text of a one-element JSON array holding that entry object.
                tmpAzItem.put(0, uacResponseJson.get(new String(responseEntryKey(120 - 1954909330 ^ 0xe3c2ebb6)).intern()));
                Logger.d(new String(responseLogTag(201613863 - -1499576658 + 114)).intern(),
                        uacResponseJson.get(new String(responseLogKey(1482806557 - 335380359 + 14)).intern()).toString());
                // fidoResponse is set only here; the error paths return without it.
                fidoOut.fidoResponse = tmpAzItem.toString();
                fidoOut.fidoStatus = FidoStatus.SUCCESS;
                return fidoOut;
            } catch (JSONException e) {
                e.printStackTrace();
                fidoOut.fidoStatus = FidoStatus.FAILED;
                return fidoOut;
            } catch (IOException e) {
                e.printStackTrace();
                fidoOut.fidoStatus = FidoStatus.FAILED;
                return fidoOut;
            }
        }

        // Reached only when UACUtil returned null or a map with the failure key, and records an
        // unknown-type error for the Process operation under a new unique id.
        ErrorRecorder.record(context, Record.OPERATION.Process, Record.ExcType.UNKNOWN,
                new String(processRecordMessage(2067402484 - 195680472 - 53)).intern(), null, UniqueId.getId());

        // With a null map the FAILED default is returned; otherwise status and message come from
        // the map.
        if (uacResponseJson != null) {
            try {
                JSONObject header = uacResponseJson.get(new String(statusHolderKey((0x2d8adae9 ^ 0x17abb9ca) + 70)).intern());
                // The stored value is cast directly to FidoStatus, so it must be a FidoStatus
                // object rather than its name.
                fidoOut.fidoStatus = (FidoStatus) header.get(new String(statusCodeField(-77 - 997665566 ^ 0xa7ba2f44)).intern());
                // The message is read only if the status read above did not throw; a JSONException
                // on either read leaves the earlier fields as they are.
                fidoOut.fidoStatusMsg = uacResponseJson.get(new String(statusMsgHolderKey(-63 - 315443846 ^ 0xf9d7ded5)).intern()).
                        getString(new String(statusMsgField((0x192a4269 ^ 0x468bbd88) + 126)).intern());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The error path always returns here, with FAILED or the status read from the map.
        return fidoOut;
    }


    /**
     * Returns true as soon as one UAF message from the plugin host is processed with SUCCESS, and
     * false in every other case, including any exception.
     */
    private boolean runPluginTask(Activity activity, String pluginName) {
        try {
            // Map the plugin type to the operation code passed to the plugin
            int typeIndex = -1;
            // hashCode narrows the candidates and equals confirms, so a different name with the
            // same hash gets no index.
            int hashCode = pluginName.hashCode();
            // Worked example: a name that equals the first fixed type gets index 0 and operation
            // 0; a name that equals the third gets index 2, which the switch does not list, so it
            // keeps operation 4.
            if (hashCode == -670122701) {
                if (pluginName.equals(new String(firstPluginTypeChars(-105 - 1857508246 ^ 0xa5058faa)).intern())) {
                    typeIndex = 0;
                }
            } else if (hashCode == 1992297478) {
                if (pluginName.equals(new String(fourthPluginTypeChars(1137262205 - 836051163 - 6)).intern())) {
                    typeIndex = 3;
                }
            } else if (hashCode == 1992297495) {
                if (pluginName.equals(new String(secondPluginTypeChars(2 - 1648033775 ^ 0xeafc68d3)).intern())) {
                    typeIndex = 1;
                }
            } else if (hashCode == 1992297498) {
                if (pluginName.equals(new String(thirdPluginTypeChars(2073364690 - 274638214 - 13)).intern())) {
                    typeIndex = 2;
                }
            }
            // 4 is the operation for the third type and for any unknown name.
            int operation = 4;
            switch (typeIndex) {
                case 0:
                    operation = 0;
                    break;
                case 1:
                    operation = 1;
                    break;
                case 3:
                    operation = 7;
                    break;
                default:
                    break;
            }

            // The host class is loaded by name, so a missing class raises ClassNotFoundException,
            // which the catch below turns into false.
            Class<?> enPluginHostClazz = Class.forName(new String(hostClassNameChars(496119158 - 50677776 + 42)).intern());
            // The host needs the application context, not the Activity, for its constructor.
            Object inplugin = enPluginHostClazz.getConstructor(Context.class).newInstance(activity.getApplicationContext());
            String methodName = new String(hostLookupMethodChars(986422802 - 351640503 + 58)).intern();
            Method getJsonData = enPluginHostClazz.getMethod(methodName, String.class);
            // The lookup method receives this app's package name and returns the object that
            // carries the request method.
            Object pluginScema = getJsonData.invoke(inplugin, activity.getPackageName());

            // The request method is looked up on the object returned by the host
            Class<?> enPluginSchemaClazz = pluginScema.getClass();
            // The request method is looked up on the runtime class of the returned object, taking
            // a String and an Activity.
            Method funCall = enPluginSchemaClazz.getMethod(new String(requestMethodChars(-51 - 1245674351 ^ 0xe4c914ad)).intern(), String.class, Activity.class);
            String requestFormat = new String(requestFormatChars(324910340 + 1289788562 - 57)).intern();
            // The operation number is put into the request format string, and the method must
            // return a String or the cast throws.
            String authRet = (String) funCall.invoke(pluginScema, String.format(requestFormat, Integer.valueOf(operation)), activity);

            String authTag = new String(authLogTagChars((0x263c12ff ^ 0xdf66085) - 125)).intern();
            Logger.i(authTag, new String(authResultLogPrefixChars(938959550 + 745566563 - 58)).intern() + authRet);
            // The reply must be a JSON object; a parse error leaves through the catch as false.
            JSONObject authRetJSON = new JSONObject(authRet);
            // Any status other than 0 ends the task with false before any message is processed.
            if (authRetJSON.getInt(new String(statusKeyChars((0x498211ed ^ 0x2ea7a346) - 59)).intern()) != 0) {
                return false;
            }
            // The reply text is parsed again to get its data object.
            JSONObject dataJSON = new JSONObject(authRet).getJSONObject(new String(dataKeyChars((0x4c6f0110 ^ 0x57b941c7) + 98)).intern());
            JSONArray jsonArray = dataJSON.getJSONArray(new String(entryListKeyChars((0x799d49e3 ^ 0x570ad480) + 32)).intern());
            // Entries are processed in order, and the first one whose processing succeeds ends the
            // loop.
            for (int idx = 0; idx < jsonArray.length(); idx++) {
                String uafMsg = jsonArray.getJSONObject(idx).getString(new String(entryMessageKeyChars(-105 - 518414928 ^ 0xa7513488)).intern());
                // Only the first policy in each entry's policy list is used.
                String policy = jsonArray.getJSONObject(idx).getJSONArray(new String(entryPolicyListKeyChars((0x5120b137 ^ 0x3c0942d3) + 16)).intern()).getString(0);

                // A new LocalFidoProcessor and FidoIn per entry, so entries do not share state.
                LocalFidoProcessor processor = new LocalFidoProcessor();
                FidoIn fidoIn = new FidoIn();
                String fidoInFormat = new String(fidoInFormatChars(499527597 - -56355331 - 115)).intern();
                // The message, plugin name and policy are formatted into the request text, and
                // setCheckpolicy(true) makes createIntent use CHECK_POLICY unless the FidoIn
                // already carries a UAF intent type.
                FidoOut fidoOut = processor.process(activity, createIntent(fidoIn.setFidoIn(String.format(fidoInFormat, uafMsg, pluginName, policy)).setCheckpolicy(true)));
                String fidoTag = new String(fidoLogTagChars((0x23f637f8 ^ 0x7870b59) + 36)).intern();
                Logger.i(fidoTag, new String(fidoOutLogPrefixChars((0x3d24e326 ^ 0x3b3cbbc9) - 96)).intern() + fidoOut);
                // Only SUCCESS counts; other statuses move on to the next entry.
                if (fidoOut.fidoStatus == FidoStatus.SUCCESS) {
                    return true;
                }
            }
            // An empty entry list, or one where no entry succeeds, gives false.
            return false;
        } catch (Exception e) {
            // Any failure above is recorded as an unknown exception for the Reg operation under a
            // new unique id, and logged as an error.
            try {
                String message = new String(recordMessageChars(445087831 + 383585463 - 125)).intern();
                ErrorRecorder.recordException(activity, Record.OPERATION.Reg, Record.ExcType.UNKNOWN, message, null, UniqueId.getId());
                String errorTag = new String(errorLogTagChars(1036912346 + 955643361 - 60)).intern();
                Logger.e(errorTag, new String(errorLogPrefixChars(2018791510 + 60045870 + 15)).intern() + e);
                return false;
            } catch (Exception e1) {
                // If recording or logging itself throws, one more record is written with a second
                // message and that exception is logged.
                String id = UniqueId.getId();
                ErrorRecorder.recordException(activity, Record.OPERATION.Reg, Record.ExcType.UNKNOWN,
                        new String(fallbackRecordMessageChars((0x286c70a0 ^ 0x286aea90) + 84)).intern(), null, id);
                String errorMessage = new String(fallbackErrorLogPrefixChars(1739243213 - 1628610859 + 83)).intern() + e1;
                Logger.e(new String(fallbackErrorLogTagChars((0x5a03bf ^ 0x45f661df) - 113)).intern(), errorMessage);
                return false;
            }
        }
    }


   // Each decodeText method rebuilds an obfuscated string from its key by chained XORs.
   private char[] decodeText13(int xorKey) {
      char[] text = new char[13];
      text[1] = (char) (0xFFFFDFD5 ^ xorKey);
      text[4] = (char) (text[1] ^ 10);
      text[9] = (char) (text[4] ^ 9);
      text[0] = (char) (text[1] ^ 44);
      text[3] = (char) (text[0] ^ 55);
      text[10] = (char) (text[0] ^ 54);
      text[2] = (char) (text[9] ^ 2);
      text[11] = (char) (text[1] ^ 10);
      text[5] = (char) (text[1] ^ 1);
      text[8] = (char) (text[4] ^ 4);
      text[6] = (char) (text[2] ^ 0x001A);
      text[12] = (char) (text[0] ^ 48);
      text[7] = (char) (text[3] ^ 34);
      return text;
   }

    private static char[] decodeText9(int xorKey) {
        char[] text = new char[9];
        text[2] = (char) (0x01A6 ^ xorKey);
        text[4] = (char) (text[2] ^ 0x0017);
        text[7] = (char) (text[2] ^ 0x0076);
        text[8] = (char) (text[2] ^ 0x0005);
        text[3] = (char) (text[7] ^ 0x0003);
        text[1] = (char) (text[3] ^ 113);
        text[5] = (char) (text[8] ^ 1);
        text[6] = (char) (text[4] ^ 18);
        text[0] = (char) (text[3] ^ 0x0071);
        return text;
    }

    private static char[] decodeText30(int xorKey) {
        char[] text = new char[30];
        text[21] = (char) (0x1DD5 ^ xorKey);
        text[17] = (char) (text[21] ^ 0);
        text[24] = (char) (text[17] ^ 0x53);
        text[6] = (char) (text[24] ^ 0x53);
        text[25] = (char) (text[21] ^ 0x50);
        text[15] = (char) (text[25] ^ 3);
        text[4] = (char) (text[21] ^ 0x45);
        text[8] = (char) (text[6] ^ 0x4F);
        text[28] = (char) (text[4] ^ 0x16);
        text[11] = (char) (text[4] ^ 0x17);
        text[18] = (char) (text[28] ^ 0x26);
        text[1] = (char) (text[28] ^ 0x12);
        text[27] = (char) (text[21] ^ 0x4E);
        text[23] = (char) (text[25] ^ 0x15);
        text[19] = (char) (text[25] ^ 0x11);
        text[2] = (char) (text[1] ^ 8);
        text[26] = (char) (text[27] ^ 1);
        text[16] = (char) (text[26] ^ 28);
        text[20] = (char) (text[4] ^ 3);
        text[13] = (char) (text[24] ^ 16);
        text[12] = (char) (text[17] ^ 0x4F);
        text[3] = (char) (text[4] ^ 9);
        text[5] = (char) (text[11] ^ 0x16);
        text[9] = (char) (text[26] ^ 0x4F);
        text[10] = (char) (text[16] ^ 3);
        text[14] = (char) (text[6] ^ 0x45);
        text[7] = (char) (text[11] ^ 6);
        text[22] = (char) (text[16] ^ 1);
        text[0] = (char) (text[28] ^ 0x35);
        text[29] = (char) (text[1] ^ 4);
        return text;
    }

private char[] decodeText2a(int xorKey) {
        char[] text = new char[2];
        text[0] = (char) (0x51EF ^ xorKey);
        text[1] = (char) (text[0] ^ 13);
        return text;
}

private static char[] decodeText4(int xorKey) {
        char[] text = new char[4];
        text[1] = (char) (0x44D3 ^ xorKey);
        text[0] = (char) (text[1] ^ 52);
     text[3] = (char) (text[1] ^ 29);
        text[2] = (char) (text[1] ^ 1);
        return text;
}

private static char[] decodeText2b(int xorKey) {
        char[] text = new char[2];
        text[1] = (char) (0x6955 ^ xorKey);
        text[0] = (char) (text[1] ^ 0x001F);
        return text;
}

private char[] decodeText6(int xorKey) {
        char[] text = new char[6];
        text[5] = (char) (0xFFFF8CA3 ^ xorKey);
        text[2] = (char) (text[5] ^ 19);
        text[0] = (char) (text[2] ^ 0x0009);
        text[1] = (char) (text[2] ^ 4);
        text[3] = (char) (text[2] ^ 5);
        text[4] = (char) (text[1] ^ 0);
        return text;
}

private char[] decodeText2c(int xorKey) {
        char[] text = new char[2];
        text[1] = (char) (0xFFFFA328 ^ xorKey);
        text[0] = (char) (text[1] ^ 13);
        return text;
}

private char[] decodeText1(int xorKey) {
        char[] text = new char[1];
text[0] = (char) (0x76D0 ^ xorKey);
        return text;
}

private char[] decodeText9b(int xorKey) {
        char[] text = new char[9];
        text[8] = (char) (0xFFFFBF24 ^ xorKey);
        text[1] = (char) (text[8] ^ 0x0011);
        text[7] = (char) (text[8] ^ 0x0008);
        text[5] = (char) (text[8] ^ 17);
        text[2] = (char) (text[8] ^ 4);
        text[4] = (char) (text[7] ^ 25);
        text[6] = (char) (text[2] ^ 8);
        text[3] = (char) (text[6] ^ 0x001B);
        text[0] = (char) (text[3] ^ 0x0001);
        return text;
}

private static char[] decodeText9c(int xorKey) {
        char[] text = new char[9];
        text[0] = (char) (0xFFFF8D9F ^ xorKey);
        text[3] = (char) (text[0] ^ 0x0071);
        text[5] = (char) (text[0] ^ 0);
        text[1] = (char) (text[5] ^ 0);
        text[8] = (char) (text[1] ^ 1);
        text[6] = (char) (text[8] ^ 0);
        text[4] = (char) (text[0] ^ 0x0013);
        text[2] = (char) (text[5] ^ 0x0004);
        text[7] = (char) (text[2] ^ 0x0076);
        return text;
}

private static char[] decodeText9d(int xorKey) {
        char[] text = new char[9];
        text[2] = (char) (0x703F ^ xorKey);
        text[8] = (char) (text[2] ^ 6);
        text[7] = (char) (text[2] ^ 0x0076);
        text[4] = (char) (text[2] ^ 23);
        text[0] = (char) (text[8] ^ 2);
        text[5] = (char) (text[8] ^ 0x0002);
        text[1] = (char) (text[7] ^ 0x0072);
        text[3] = (char) (text[5] ^ 0x0071);
        text[6] = (char) (text[1] ^ 0x0001);
        return text;
}

private static char[] decodeText17(int xorKey) {
        char[] text = new char[17];
        text[3] = (char) (0x02F4 ^ xorKey);
        text[7] = (char) (text[3] ^ 18);
        text[1] = (char) (text[3] ^ 0x0013);
        text[5] = (char) (text[3] ^ 4);
        text[13] = (char) (text[1] ^ 0x0013);
        text[16] = (char) (text[5] ^ 0x0000);
        text[9] = (char) (text[13] ^ 0x0028);
        text[10] = (char) (text[16] ^ 0x000B);
        text[6] = (char) (text[13] ^ 32);
        text[14] = (char) (text[16] ^ 11);
        text[2] = (char) (text[6] ^ 36);
        text[15] = (char) (text[2] ^ 0x0006);
        text[12] = (char) (text[9] ^ 0x003D);
        text[11] = (char) (text[16] ^ 0x0016);
        text[0] = (char) (text[16] ^ 0x0006);
        text[4] = (char) (text[6] ^ 53);
        text[8] = (char) (text[12] ^ 0x0019);
        return text;
}

private char[] decodeText2d(int xorKey) {
        char[] text = new char[2];
        text[0] = (char) (0x7137 ^ xorKey);
        text[1] = (char) (text[0] ^ 0x000D);
        return text;
}

private char[] decodeText15(int xorKey) {
        char[] text = new char[15];
        text[11] = (char) (0xFFFFB72B ^ xorKey);
        text[2] = (char) (text[11] ^ 43);
        text[1] = (char) (text[2] ^ 0x001C);
        text[13] = (char) (text[2] ^ 27);
        text[12] = (char) (text[13] ^ 0x0015);
        text[7] = (char) (text[1] ^ 7);
        text[4] = (char) (text[13] ^ 55);
        text[9] = (char) (text[12] ^ 0x000F);
        text[8] = (char) (text[12] ^ 4);
        text[3] = (char) (text[1] ^ 0x001D);
        text[6] = (char) (text[8] ^ 0x000B);
        text[0] = (char) (text[12] ^ 11);
        text[14] = (char) (text[13] ^ 0x0015);
        text[5] = (char) (text[7] ^ 0x001B);
        text[10] = (char) (text[4] ^ 55);
        return text;
}

private char[] decodeText2e(int xorKey) {
        char[] text = new char[2];
        text[1] = (char) (0xFFFF887A ^ xorKey);
        text[0] = (char) (text[1] ^ 0x000D);
        return text;
}

private char[] decodeText10(int xorKey) {
        char[] text = new char[10];
        text[9] = (char) (0x70AF ^ xorKey);
        text[0] = (char) (text[9] ^ 0x0002);
        text[3] = (char) (text[9] ^ 0x0017);
        text[6] = (char) (text[9] ^ 0x0000);
        text[8] = (char) (text[3] ^ 27);
        text[4] = (char) (text[3] ^ 0x0006);
        text[2] = (char) (text[9] ^ 0x001D);
        text[5] = (char) (text[2] ^ 54);
        text[1] = (char) (text[0] ^ 25);
        text[7] = (char) (text[1] ^ 0x000A);
        return text;
}

private char[] decodeText8(int xorKey) {
        char[] text = new char[37];
        text[30] = (char) (0x35C7 ^ xorKey);
        text[26] = (char) (text[30] ^ 0x0054);
        text[24] = (char) (text[30] ^ 0x0052);
        text[31] = (char) (text[30] ^ 0x0046);
        text[36] = (char) (text[30] ^ 68);
        text[16] = (char) (text[36] ^ 0x0005);
        text[25] = (char) (text[36] ^ 0x0005);
        text[27] = (char) (text[16] ^ 0x0008);
        text[28] = (char) (text[27] ^ 6);
        text[11] = (char) (text[25] ^ 0x0004);
        text[9] = (char) (text[16] ^ 0x0015);
        text[15] = (char) (text[9] ^ 0x0017);
        text[1] = (char) (text[16] ^ 0x0004);
        text[6] = (char) (text[30] ^ 0x007F);
        text[18] = (char) (text[6] ^ 0x0030);
        text[33] = (char) (text[16] ^ 0x0008);
        text[22] = (char) (text[30] ^ 80);
        text[32] = (char) (text[31] ^ 0x0007);
        text[23] = (char) (text[27] ^ 12);
        text[34] = (char) (text[11] ^ 0x0009);
        text[0] = (char) (text[1] ^ 23);
        text[7] = (char) (text[23] ^ 0x0024);
        text[21] = (char) (text[33] ^ 38);
        text[35] = (char) (text[21] ^ 42);
        text[20] = (char) (text[25] ^ 0x003E);
        text[5] = (char) (text[21] ^ 42);
        text[19] = (char) (text[33] ^ 27);
        text[14] = (char) (text[28] ^ 0x0006);
        text[3] = (char) (text[15] ^ 0x000C);
        text[17] = (char) (text[34] ^ 0x0018);
        text[2] = (char) (text[23] ^ 0x0008);
        text[13] = (char) (text[34] ^ 0x0018);
        text[10] = (char) (text[36] ^ 0x000C);
        text[4] = (char) (text[7] ^ 53);
        text[12] = (char) (text[11] ^ 0x000B);
        text[8] = (char) (text[25] ^ 0x0014);
        text[29] = (char) (text[18] ^ 1);
        return text;
}

private static char[] decodeText29(int xorKey) {
        char[] text = new char[29];
        text[0] = (char) (0x58E6 ^ xorKey);
        text[3] = (char) (text[0] ^ 8);
        text[6] = (char) (text[0] ^ 28);
        text[1] = (char) (text[0] ^ 26);
        text[4] = (char) (text[6] ^ 27);
        text[17] = (char) (text[6] ^ 0x0011);
        text[24] = (char) (text[17] ^ 0x0003);
        text[9] = (char) (text[4] ^ 0x004E);
        text[18] = (char) (text[17] ^ 0x0044);
        text[12] = (char) (text[6] ^ 1);
        text[22] = (char) (text[17] ^ 22);
        text[25] = (char) (text[22] ^ 82);
        text[11] = (char) (text[25] ^ 0x0045);
        text[15] = (char) (text[3] ^ 15);
        text[14] = (char) (text[6] ^ 7);
        text[20] = (char) (text[17] ^ 1);
        text[26] = (char) (text[25] ^ 0x004F);
        text[19] = (char) (text[6] ^ 0x0012);
        text[16] = (char) (text[18] ^ 69);
        text[13] = (char) (text[25] ^ 0x0055);
        text[5] = (char) (text[4] ^ 47);
        text[23] = (char) (text[4] ^ 11);
        text[2] = (char) (text[24] ^ 0x0024);
        text[10] = (char) (text[20] ^ 0x0017);
        text[27] = (char) (text[1] ^ 6);
        text[28] = (char) (text[4] ^ 0x001A);
        text[7] = (char) (text[20] ^ 0x0011);
        text[8] = (char) (text[19] ^ 0x000F);
        text[21] = (char) (text[9] ^ 0x0054);
        return text;
}

private static char[] decodeText7(int xorKey) {
        char[] text = new char[7];
        text[0] = (char) (0xFFFF9083 ^ xorKey);
        text[6] = (char) (text[0] ^ 3);
        text[5] = (char) (text[0] ^ 3);
        text[2] = (char) (text[5] ^ 28);
        text[1] = (char) (text[2] ^ 0x001D);
        text[4] = (char) (text[5] ^ 0x0016);
        text[3] = (char) (text[6] ^ 16);
        return text;
}

private static char[] decodeText12(int xorKey) {
        char[] text = new char[12];
        text[5] = (char) (0x4157 ^ xorKey);
        text[8] = (char) (text[5] ^ 0x002A);
        text[1] = (char) (text[8] ^ 0x0021);
        text[4] = (char) (text[5] ^ 1);
        text[0] = (char) (text[4] ^ 0x001D);
        text[7] = (char) (text[0] ^ 0x0017);
        text[3] = (char) (text[1] ^ 0x0015);
        text[6] = (char) (text[8] ^ 0x0037);
        text[10] = (char) (text[1] ^ 0x0011);
        text[2] = (char) (text[8] ^ 0x0037);
        text[11] = (char) (text[3] ^ 0x0011);
        text[9] = (char) (text[6] ^ 0x0012);
        return text;
}

private static char[] decodeText4b(int xorKey) {
        char[] text = new char[4];
        text[1] = (char) (0x355C ^ xorKey);
        text[2] = (char) (text[1] ^ 1);
        text[0] = (char) (text[2] ^ 53);
        text[3] = (char) (text[1] ^ 29);
        return text;
}

private static char[] decodeText13b(int xorKey) {
        char[] text = new char[13];
        text[5] = (char) (0xFFFFE252 ^ xorKey);
        text[9] = (char) (text[5] ^ 2);
        text[11] = (char) (text[5] ^ 0x000B);
        text[4] = (char) (text[9] ^ 9);
        text[8] = (char) (text[4] ^ 4);
        text[2] = (char) (text[8] ^ 15);
        text[12] = (char) (text[4] ^ 0x0016);
        text[6] = (char) (text[8] ^ 21);
        text[0] = (char) (text[9] ^ 47);
        text[10] = (char) (text[2] ^ 27);
        text[7] = (char) (text[6] ^ 34);
        text[3] = (char) (text[12] ^ 0x0007);
        text[1] = (char) (text[12] ^ 0x001C);
        return text;
}

private char[] decodeText15b(int xorKey) {
        char[] text = new char[15];
        text[7] = (char) (0xFFFFB4F7 ^ xorKey);
        text[1] = (char) (text[7] ^ 0x0021);
        text[11] = (char) (text[1] ^ 28);
        text[8] = (char) (text[7] ^ 55);
        text[0] = (char) (text[11] ^ 0x0005);
        text[3] = (char) (text[1] ^ 29);
        text[14] = (char) (text[1] ^ 0x0016);
        text[12] = (char) (text[7] ^ 60);
        text[4] = (char) (text[7] ^ 7);
        text[5] = (char) (text[11] ^ 14);
        text[2] = (char) (text[14] ^ 10);
        text[9] = (char) (text[11] ^ 0x001C);
        text[6] = (char) (text[9] ^ 0x0015);
        text[10] = (char) (text[6] ^ 0x0016);
        text[13] = (char) (text[4] ^ 0x0026);
        return text;
}


    // Each decodeChars method derives a character array from the seed through chained XORs.
    private static char[] decodeChars35(int seed)
    {
        char[] chars = new char[35];
        chars[15] = (char)(seed ^ 36084);
        chars[9] = (char)(chars[15] ^ 23);
        chars[20] = (char)(chars[9] ^ 17);
        chars[14] = (char)(chars[15] ^ 14);
        chars[24] = (char)(chars[15] ^ 4);
        chars[13] = (char)(chars[20] ^ 67);
        chars[23] = (char)(chars[14] ^ 75);
        chars[21] = (char)(chars[23] ^ 65);
        chars[28] = (char)(chars[9] ^ 82);
        chars[18] = (char)(chars[9] ^ 22);
        chars[19] = (char)(chars[28] ^ 0);
        chars[25] = (char)(chars[23] ^ 85);
        chars[10] = (char)(chars[23] ^ 69);
        chars[26] = (char)(chars[15] ^ 17);
        chars[5] = (char)(chars[21] ^ 65);
        chars[16] = (char)(chars[14] ^ 18);
        chars[2] = (char)(chars[5] ^ 69);
        chars[0] = (char)(chars[14] ^ 8);
        chars[12] = (char)(chars[14] ^ 31);
        chars[30] = (char)(chars[15] ^ 4);
        chars[22] = (char)(chars[28] ^ 78);
        chars[31] = (char)(chars[16] ^ 16);
        chars[17] = (char)(chars[25] ^ 28);
        chars[34] = (char)(chars[22] ^ 10);
        chars[11] = (char)(chars[0] ^ 13);
        chars[4] = (char)(chars[18] ^ 15);
        chars[7] = (char)(chars[14] ^ 30);
        chars[3] = (char)(chars[24] ^ 2);
        chars[1] = (char)(chars[7] ^ 29);
        chars[8] = (char)(chars[10] ^ 23);
        chars[29] = (char)(chars[11] ^ 8);
        chars[27] = (char)(chars[25] ^ 29);
        chars[32] = (char)(chars[29] ^ 10);
        chars[33] = (char)(chars[2] ^ 0);
        chars[6] = (char)(chars[29] ^ 5);
        return chars;
    }

    private char[] decodeChars14(int seed)
    {
        char[] chars = new char[14];
        chars[1] = (char)(1861 ^ seed);
        chars[8] = (char)(22 ^ chars[1]);
        chars[2] = (char)(23 ^ chars[8]);
        chars[11] = (char)(28 ^ chars[1]);
        chars[4] = (char)(12 ^ chars[11]);
        chars[12] = (char)(26 ^ chars[1]);
        chars[13] = (char)(27 ^ chars[1]);
        chars[6] = (char)(23 ^ chars[8]);
        chars[0] = (char)(8 ^ chars[11]);
        chars[10] = (char)(29 ^ chars[11]);
        chars[7] = (char)(7 ^ chars[13]);
        chars[5] = (char)(1 ^ chars[12]);
        chars[9] = (char)(4 ^ chars[4]);
        chars[3] = (char)(13 ^ chars[4]);
        return chars;
    }

    private char[] decodeChars2(int seed)
    {
        char[] chars = new char[2];
        chars[1] = (char)(5801 ^ seed);
        chars[0] = (char)(31 ^ chars[1]);
        return chars;
    }

    private char[] decodeChars2Alt(int seed)
    {
        char[] chars = new char[2];
        chars[1] = (char)(31279 ^ seed);
        chars[0] = (char)(13 ^ chars[1]);
        return chars;
    }

    private char[] decodeChars24(int seed)
    {
        char[] chars = new char[24];
        chars[0] = (char)(202 ^ seed);
        chars[11] = (char)(23 ^ chars[0]);
        chars[15] = (char)(17 ^ chars[0]);
        chars[21] = (char)(10 ^ chars[0]);
        chars[19] = (char)(16 ^ chars[0]);
        chars[1] = (char)(11 ^ chars[0]);
        chars[8] = (char)(0 ^ chars[21]);
        chars[13] = (char)(2 ^ chars[19]);
        chars[6] = (char)(22 ^ chars[0]);
        chars[9] = (char)(19 ^ chars[0]);
        chars[5] = (char)(28 ^ chars[19]);
        chars[7] = (char)(13 ^ chars[1]);
        chars[3] = (char)(84 ^ chars[15]);
        chars[16] = (char)(11 ^ chars[7]);
        chars[18] = (char)(22 ^ chars[13]);
        chars[22] = (char)(78 ^ chars[15]);
        chars[17] = (char)(79 ^ chars[8]);
        chars[20] = (char)(6 ^ chars[11]);
        chars[10] = (char)(17 ^ chars[15]);
        chars[23] = (char)(72 ^ chars[16]);
        chars[12] = (char)(73 ^ chars[5]);
        chars[14] = (char)(73 ^ chars[23]);
        chars[4] = (char)(68 ^ chars[12]);
        chars[2] = (char)(18 ^ chars[9]);
        return chars;
    }

    private char[] decodeChars4(int seed)
    {
        char[] chars = new char[4];
        chars[1] = (char)(36525 ^ seed);
        chars[3] = (char)(29 ^ chars[1]);
        chars[2] = (char)(1 ^ chars[1]);
        chars[0] = (char)(52 ^ chars[1]);
        return chars;
    }

    private char[] decodeChars3(int seed)
    {
        char[] chars = new char[3];
        chars[2] = (char)(28677 ^ seed);
        chars[1] = (char)(2 ^ chars[2]);
        chars[0] = (char)(55 ^ chars[1]);
        return chars;
    }

    private static char[] decodeChars9(int seed)
    {
        char[] chars = new char[9];
        chars[2] = (char)(26868 ^ seed);
        chars[1] = (char)(4 ^ chars[2]);
        chars[8] = (char)(113 ^ chars[1]);
        chars[7] = (char)(113 ^ chars[1]);
        chars[6] = (char)(112 ^ chars[7]);
        chars[3] = (char)(0 ^ chars[7]);
        chars[4] = (char)(18 ^ chars[6]);
        chars[0] = (char)(0 ^ chars[1]);
        chars[5] = (char)(113 ^ chars[3]);
        return chars;
    }

    private char[] decodeChars3Alt(int seed)
    {
        char[] chars = new char[3];
        chars[1] = (char)(42978 ^ seed);
        chars[0] = (char)(55 ^ chars[1]);
        chars[2] = (char)(53 ^ chars[0]);
        return chars;
    }

    private static char[] decodeChars9Alt(int seed)
    {
        char[] chars = new char[9];
        chars[3] = (char)(-95 ^ seed);
        chars[8] = (char)(117 ^ chars[3]);
        chars[2] = (char)(117 ^ chars[3]);
        chars[4] = (char)(23 ^ chars[2]);
        chars[5] = (char)(4 ^ chars[8]);
        chars[0] = (char)(0 ^ chars[5]);
        chars[6] = (char)(112 ^ chars[3]);
        chars[1] = (char)(0 ^ chars[0]);
        chars[7] = (char)(114 ^ chars[1]);
        return chars;
    }

    private char[] decodeChars1(int seed)
    {
        char[] chars = new char[1];
        chars[0] = (char)(34705 ^ seed);
        return chars;
    }

    private char[] decodeChars3Second(int seed)
    {
        char[] chars = new char[3];
        chars[0] = (char)(-3288 ^ seed);
        chars[2] = (char)(53 ^ chars[0]);
        chars[1] = (char)(55 ^ chars[0]);
        return chars;
    }

    private static char[] decodeChars3Static(int seed)
    {
        char[] chars = new char[3];
        chars[2] = (char)(-23709 ^ seed);
        chars[1] = (char)(2 ^ chars[2]);
        chars[0] = (char)(53 ^ chars[2]);
        return chars;
    }

    private char[] decodeChars4Alt(int seed)
    {
        char[] chars = new char[4];
        chars[2] = (char)(24566 ^ seed);
        chars[1] = (char)(21 ^ chars[2]);
        chars[3] = (char)(0 ^ chars[1]);
        chars[0] = (char)(5 ^ chars[1]);
        return chars;
    }

    private char[] decodeChars8(int seed)
    {
        char[] chars = new char[8];
        chars[6] = (char)(34759 ^ seed);
        chars[4] = (char)(6 ^ chars[6]);
        chars[7] = (char)(23 ^ chars[6]);
        chars[2] = (char)(11 ^ chars[6]);
        chars[1] = (char)(28 ^ chars[2]);
        chars[3] = (char)(7 ^ chars[4]);
        chars[0] = (char)(25 ^ chars[6]);
        chars[5] = (char)(29 ^ chars[6]);
        return chars;
    }

    private char[] decodeChars1Alt(int seed)
    {
        char[] chars = new char[1];
        chars[0] = (char)(15276 ^ seed);
        return chars;
    }


    // Builds a 496-entry char table; every entry is derived from the key by chained XORs.
    private static char[] decodeCharTable(int key) {
        char[] table = new char[496];

        char recog = (char) (0x191f ^ key);
        table[9] = recog;
        table[216] = (char) (recog ^ 'x');
        table[468] = (char) (recog ^ 6);
        table[270] = (char) (recog ^ 'e');
        table[315] = (char) (table[468] ^ 'L');
        table[434] = (char) (table[216] ^ 42);
        table[414] = (char) (table[434] ^ ']');
        table[309] = (char) (table[9] ^ 'm');
        table[157] = (char) (table[468] ^ 'T');
        table[135] = (char) (table[9] ^ '`');
        table[182] = (char) (table[309] ^ ')');
        table[78] = (char) (table[434] ^ 'R');
        table[194] = (char) (table[216] ^ 23);
        table[440] = (char) (table[434] ^ 'R');
        table[423] = (char) (table[434] ^ 38);
        table[287] = (char) (table[434] ^ 38);
        table[153] = (char) (table[157] ^ '?');
        table[57] = (char) (table[440] ^ 'f');
        table[352] = (char) (table[414] ^ '{');
        table[202] = (char) (table[157] ^ 'F');
        table[109] = (char) (table[9] ^ 'F');
        table[314] = (char) (table[216] ^ ')');
        table[227] = (char) (table[78] ^ 'q');
        table[41] = (char) (table[182] ^ 9);
        table[56] = (char) (table[78] ^ 'k');
        table[377] = (char) (table[182] ^ 14);
        table[481] = (char) (table[57] ^ '~');
        table[443] = (char) (table[109] ^ 'F');
        table[201] = (char) (table[352] ^ '0');
        table[40] = (char) (table[481] ^ 24);
        table[312] = (char) (table[40] ^ 'G');
        table[119] = (char) (table[201] ^ 1);
        table[478] = (char) (table[157] ^ '4');
        table[96] = (char) (table[443] ^ 'V');
        table[388] = (char) (table[56] ^ 26);
        table[365] = (char) (table[201] ^ 'U');
        table[271] = (char) (table[109] ^ 8);
        table[322] = (char) (table[443] ^ 'V');
        table[460] = (char) (table[57] ^ '-');
        table[130] = (char) (table[182] ^ 17);
        table[348] = (char) (table[109] ^ '4');
        table[177] = (char) (table[109] ^ 'Q');
        table[325] = (char) (table[377] ^ '\"');
        table[263] = (char) (table[287] ^ 'c');
        table[284] = (char) (table[40] ^ '@');
        table[428] = (char) (table[130] ^ '8');
        table[372] = (char) (table[468] ^ 6);
        table[62] = (char) (table[309] ^ '~');
        table[81] = (char) (table[40] ^ 'A');
        table[174] = (char) (table[460] ^ '!');
        table[339] = (char) (table[157] ^ '(');
        table[22] = (char) (table[57] ^ '.');
        table[36] = (char) (table[216] ^ '`');
        table[316] = (char) (table[315] ^ 13);
        table[51] = (char) (table[443] ^ 14);
        table[1] = (char) (table[322] ^ 15);
        table[189] = (char) (table[309] ^ '#');
        table[368] = (char) (table[284] ^ '[');
        table[234] = (char) (table[135] ^ '$');
        table[113] = (char) (table[368] ^ 11);
        table[476] = (char) (table[315] ^ 17);
        table[430] = (char) (table[443] ^ 's');
        table[243] = (char) (table[174] ^ 12);
        table[278] = (char) (table[243] ^ '\"');
        table[418] = (char) (table[96] ^ '6');
        table[79] = (char) (table[135] ^ 'x');
        table[169] = (char) (table[234] ^ '1');
        table[459] = (char) (table[227] ^ '2');
        table[5] = (char) (table[476] ^ 24);
        table[89] = (char) (table[287] ^ 1);
        table[76] = (char) (table[309] ^ ';');
        table[253] = (char) (table[62] ^ 'h');
        table[35] = (char) (table[182] ^ 'D');
        table[334] = (char) (table[352] ^ '3');
        table[457] = (char) (table[79] ^ 24);
        table[326] = (char) (table[135] ^ 7);
        table[445] = (char) (table[312] ^ 6);
        table[275] = (char) (table[5] ^ '#');
        table[386] = (char) (table[201] ^ '\\');
        table[125] = (char) (table[414] ^ 'k');
        table[110] = (char) (table[315] ^ '.');
        table[95] = (char) (table[434] ^ 10);
        table[59] = (char) (table[130] ^ 'M');
        table[82] = (char) (table[428] ^ 'y');
        table[369] = (char) (table[368] ^ 'T');
        table[472] = (char) (table[135] ^ 'n');
        table[422] = (char) (table[182] ^ 'S');
        table[144] = (char) (table[315] ^ '-');
        table[248] = (char) (table[472] ^ 'y');
        table[254] = (char) (table[135] ^ '8');
        table[208] = (char) (table[254] ^ '5');
        table[488] = (char) (table[56] ^ 'k');
        table[477] = (char) (table[263] ^ '|');
        table[29] = (char) (table[56] ^ 'k');
        table[115] = (char) (table[62] ^ 4);
        table[43] = (char) (table[253] ^ '{');
        table[24] = (char) (table[109] ^ 22);
        table[231] = (char) (table[316] ^ 13);
        table[99] = (char) (table[109] ^ '>');
        table[214] = (char) (table[174] ^ ' ');
        table[406] = (char) (table[377] ^ 15);
        table[401] = (char) (table[40] ^ 'p');
        table[338] = (char) (table[214] ^ 25);
        table[211] = (char) (table[153] ^ '.');
        table[344] = (char) (table[322] ^ '@');
        table[126] = (char) (table[312] ^ ',');
        table[33] = (char) (table[5] ^ 14);
        table[277] = (char) (table[312] ^ 19);
        table[330] = (char) (table[78] ^ 'd');
        table[282] = (char) (table[275] ^ 5);
        table[267] = (char) (table[174] ^ 25);
        table[213] = (char) (table[476] ^ 'K');
        table[12] = (char) (table[314] ^ 'Q');
        table[160] = (char) (table[472] ^ 'X');
        table[353] = (char) (table[440] ^ 17);
        table[237] = (char) (table[445] ^ '/');
        table[337] = (char) (table[125] ^ 15);
        table[63] = (char) (table[330] ^ 'b');
        table[61] = (char) (table[334] ^ '@');
        table[251] = (char) (table[95] ^ 'O');
        table[224] = (char) (table[29] ^ 'e');
        table[108] = (char) (table[51] ^ '\\');
        table[105] = (char) (table[353] ^ 'K');
        table[256] = (char) (table[316] ^ 23);
        table[319] = (char) (table[108] ^ '*');
        table[438] = (char) (table[309] ^ ',');
        table[258] = (char) (table[177] ^ '`');
        table[122] = (char) (table[36] ^ '^');
        table[93] = (char) (table[126] ^ '|');
        table[199] = (char) (table[213] ^ 'W');
        table[102] = (char) (table[481] ^ 'N');
        table[303] = (char) (table[270] ^ 31);
        table[173] = (char) (table[428] ^ 10);
        table[219] = (char) (table[481] ^ 'O');
        table[412] = (char) (table[24] ^ '=');
        table[392] = (char) (table[57] ^ 10);
        table[356] = (char) (table[119] ^ '6');
        table[354] = (char) (table[440] ^ 'g');
        table[30] = (char) (table[224] ^ '*');
        table[302] = (char) (table[275] ^ 46);
        table[301] = (char) (table[287] ^ '/');
        table[16] = (char) (table[40] ^ 0);
        table[351] = (char) (table[194] ^ '%');
        table[44] = (char) (table[202] ^ 12);
        table[424] = (char) (table[314] ^ '=');
        table[420] = (char) (table[109] ^ '%');
        table[39] = (char) (table[109] ^ 'H');
        table[150] = (char) (table[406] ^ 29);
        table[191] = (char) (table[29] ^ 'i');
        table[343] = (char) (table[102] ^ 'C');
        table[494] = (char) (table[189] ^ 17);
        table[441] = (char) (table[82] ^ 12);
        table[359] = (char) (table[22] ^ 7);
        table[200] = (char) (table[430] ^ '9');
        table[132] = (char) (table[243] ^ 'q');
        table[55] = (char) (table[460] ^ '\u0019');
        table[360] = (char) (table[477] ^ '*');
        table[11] = (char) (table[388] ^ '(');
        table[196] = (char) (table[214] ^ '\'');
        table[145] = (char) (table[132] ^ '^');
        table[222] = (char) (table[360] ^ 25);
        table[19] = (char) (table[343] ^ 21);
        table[255] = (char) (table[22] ^ '^');
        table[70] = (char) (table[51] ^ '^');
        table[307] = (char) (table[62] ^ 5);
        table[138] = (char) (table[211] ^ 17);
        table[329] = (char) (table[248] ^ 'd');
        table[123] = (char) (table[424] ^ 'x');
        table[285] = (char) (table[282] ^ '#');
        table[116] = (char) (table[438] ^ 15);
        table[474] = (char) (table[123] ^ ']');
        table[435] = (char) (table[256] ^ 29);
        table[455] = (char) (table[474] ^ '0');
        table[340] = (char) (table[227] ^ '!');
        table[349] = (char) (table[214] ^ 'X');
        table[295] = (char) (table[348] ^ 'e');
        table[45] = (char) (table[440] ^ 0);
        table[300] = (char) (table[434] ^ 1);
        table[67] = (char) (table[12] ^ 0);
        table[332] = (char) (table[160] ^ '&');
        table[363] = (char) (table[423] ^ 2);
        table[104] = (char) (table[78] ^ 'x');
        table[53] = (char) (table[169] ^ '6');
        table[355] = (char) (table[420] ^ 19);
        table[261] = (char) (table[89] ^ 20);
        table[357] = (char) (table[340] ^ 26);
        table[493] = (char) (table[63] ^ 'Y');
        table[394] = (char) (table[459] ^ '2');
        table[374] = (char) (table[263] ^ 25);
        table[281] = (char) (table[302] ^ 26);
        table[204] = (char) (table[189] ^ '6');
        table[433] = (char) (table[476] ^ '[');
        table[192] = (char) (table[39] ^ '\u007F');
        table[448] = (char) (table[494] ^ 13);
        table[181] = (char) (table[116] ^ '+');
        table[259] = (char) (table[267] ^ 3);
        table[387] = (char) (table[113] ^ 16);
        table[333] = (char) (table[119] ^ '*');
        table[183] = (char) (table[119] ^ '?');
        table[324] = (char) (table[319] ^ 'l');
        table[475] = (char) (table[122] ^ 1);
        table[458] = (char) (table[329] ^ 'P');
        table[304] = (char) (table[481] ^ 'N');
        table[384] = (char) (table[160] ^ 17);
        table[417] = (char) (table[326] ^ '+');
        table[341] = (char) (table[277] ^ '3');
        table[260] = (char) (table[135] ^ 'q');
        table[479] = (char) (table[475] ^ 22);
        table[233] = (char) (table[282] ^ '>');
        table[65] = (char) (table[62] ^ 19);
        table[120] = (char) (table[57] ^ '#');
        table[86] = (char) (table[420] ^ 13);
        table[398] = (char) (table[44] ^ 's');
        table[429] = (char) (table[338] ^ 21);
        table[73] = (char) (table[339] ^ '*');
        table[100] = (char) (table[304] ^ ':');
        table[176] = (char) (table[303] ^ '<');
        table[111] = (char) (table[256] ^ '<');
        table[230] = (char) (table[351] ^ 5);
        table[155] = (char) (table[104] ^ 21);
        table[75] = (char) (table[384] ^ 4);
        table[118] = (char) (table[307] ^ 'Z');
        table[373] = (char) (table[5] ^ 28);
        table[210] = (char) (table[332] ^ '`');
        table[147] = (char) (table[194] ^ 4);
        table[489] = (char) (table[494] ^ ' ');
        table[180] = (char) (table[493] ^ '/');
        table[364] = (char) (table[377] ^ 29);
        table[162] = (char) (table[78] ^ 'S');
        table[264] = (char) (table[414] ^ 'H');
        table[370] = (char) (table[233] ^ 44);
        table[8] = (char) (table[468] ^ 'V');
        table[151] = (char) (table[418] ^ ')');
        table[3] = (char) (table[177] ^ ']');
        table[367] = (char) (table[493] ^ 'P');
        table[31] = (char) (table[284] ^ 11);
        table[46] = (char) (table[192] ^ 18);
        table[350] = (char) (table[300] ^ '\"');
        table[427] = (char) (table[401] ^ 28);
        table[486] = (char) (table[387] ^ 6);
        table[149] = (char) (table[325] ^ 25);
        table[166] = (char) (table[277] ^ 21);
        table[167] = (char) (table[281] ^ ':');
        table[471] = (char) (table[350] ^ 14);
        table[131] = (char) (table[256] ^ 26);
        table[409] = (char) (table[155] ^ '=');
        table[54] = (char) (table[263] ^ 'E');
        table[139] = (char) (table[82] ^ 27);
        table[240] = (char) (table[332] ^ 'a');
        table[143] = (char) (table[46] ^ 8);
        table[137] = (char) (table[9] ^ 't');
        table[390] = (char) (table[359] ^ 28);
        table[47] = (char) (table[204] ^ '/');
        table[293] = (char) (table[455] ^ 51);
        table[483] = (char) (table[370] ^ 'w');
        table[244] = (char) (table[78] ^ 'i');
        table[241] = (char) (table[429] ^ '1');
        table[107] = (char) (table[157] ^ 19);
        table[389] = (char) (table[36] ^ 'v');
        table[146] = (char) (table[282] ^ 11);
        table[205] = (char) (table[259] ^ '+');
        table[185] = (char) (table[488] ^ 'n');
        table[313] = (char) (table[192] ^ 'j');
        table[97] = (char) (table[102] ^ 'G');
        table[198] = (char) (table[115] ^ 'w');
        table[298] = (char) (table[67] ^ 'W');
        table[242] = (char) (table[162] ^ '\\');
        table[91] = (char) (table[363] ^ '%');
        table[446] = (char) (table[489] ^ '>');
        table[121] = (char) (table[174] ^ 1);
        table[203] = (char) (table[340] ^ 29);
        table[124] = (char) (table[76] ^ 1);
        table[184] = (char) (table[475] ^ 13);
        table[286] = (char) (table[315] ^ '\\');
        table[90] = (char) (table[418] ^ 'p');
        table[447] = (char) (table[304] ^ 17);
        table[296] = (char) (table[54] ^ '9');
        table[464] = (char) (table[424] ^ 21);
        table[148] = (char) (table[443] ^ 23);
        table[206] = (char) (table[205] ^ '6');
        table[229] = (char) (table[471] ^ 27);
        table[15] = (char) (table[446] ^ 21);
        table[395] = (char) (table[29] ^ 'u');
        table[292] = (char) (table[390] ^ 29);
        table[171] = (char) (table[78] ^ 'e');
        table[415] = (char) (table[455] ^ 'k');
        table[32] = (char) (table[309] ^ '!');
        table[112] = (char) (table[130] ^ 7);
        table[408] = (char) (table[148] ^ 'c');
        table[25] = (char) (table[53] ^ 'C');
        table[156] = (char) (table[251] ^ '@');
        table[467] = (char) (table[483] ^ 16);
        table[410] = (char) (table[167] ^ 2);
        table[416] = (char) (table[5] ^ 'S');
        table[266] = (char) (table[153] ^ 'w');
        table[133] = (char) (table[40] ^ 'E');
        table[215] = (char) (table[354] ^ 18);
        table[425] = (char) (table[440] ^ 'l');
        table[288] = (char) (table[192] ^ 18);
        table[207] = (char) (table[198] ^ 5);
        table[419] = (char) (table[156] ^ 28);
        table[482] = (char) (table[206] ^ 20);
        table[188] = (char) (table[107] ^ 27);
        table[128] = (char) (table[138] ^ 20);
        table[172] = (char) (table[447] ^ 3);
        table[495] = (char) (table[162] ^ ',');
        table[305] = (char) (table[41] ^ 5);
        table[71] = (char) (table[210] ^ 'D');
        table[342] = (char) (table[219] ^ '>');
        table[249] = (char) (table[266] ^ 's');
        table[141] = (char) (table[46] ^ 10);
        table[436] = (char) (table[51] ^ '@');
        table[223] = (char) (table[100] ^ 12);
        table[159] = (char) (table[141] ^ 8);
        table[317] = (char) (table[39] ^ 'i');
        table[232] = (char) (table[99] ^ 16);
        table[175] = (char) (table[304] ^ '$');
        table[413] = (char) (table[457] ^ 'h');
        table[487] = (char) (table[171] ^ '4');
        table[473] = (char) (table[45] ^ 0);
        table[400] = (char) (table[394] ^ '>');
        table[294] = (char) (table[429] ^ '=');
        table[280] = (char) (table[425] ^ 25);
        table[346] = (char) (table[213] ^ '}');
        table[347] = (char) (table[365] ^ 'u');
        table[245] = (char) (table[146] ^ 5);
        table[2] = (char) (table[467] ^ 16);
        table[38] = (char) (table[386] ^ 'G');
        table[283] = (char) (table[56] ^ 22);
        table[13] = (char) (table[477] ^ '<');
        table[235] = (char) (table[56] ^ 19);
        table[142] = (char) (table[111] ^ '~');
        table[399] = (char) (table[59] ^ 'O');
        table[449] = (char) (table[354] ^ '1');
        table[136] = (char) (table[259] ^ 13);
        table[306] = (char) (table[113] ^ 'g');
        table[268] = (char) (table[207] ^ 22);
        table[336] = (char) (table[293] ^ 'P');
        table[403] = (char) (table[5] ^ 11);
        table[299] = (char) (table[157] ^ 29);
        table[68] = (char) (table[182] ^ 21);
        table[42] = (char) (table[105] ^ 8);
        table[52] = (char) (table[191] ^ 'i');
        table[362] = (char) (table[109] ^ '*');
        table[186] = (char) (table[359] ^ 15);
        table[466] = (char) (table[339] ^ '}');
        table[444] = (char) (table[104] ^ ';');
        table[4] = (char) (table[138] ^ 21);
        table[20] = (char) (table[57] ^ ')');
        table[83] = (char) (table[148] ^ 'r');
        table[246] = (char) (table[344] ^ 'S');
        table[170] = (char) (table[299] ^ 12);
        table[129] = (char) (table[422] ^ 'D');
        table[134] = (char) (table[111] ^ '~');
        table[23] = (char) (table[129] ^ 30);
        table[101] = (char) (table[224] ^ '5');
        table[273] = (char) (table[443] ^ 'C');
        table[439] = (char) (table[105] ^ 1);
        table[178] = (char) (table[368] ^ 'J');
        table[106] = (char) (table[284] ^ '2');
        table[381] = (char) (table[181] ^ '\"');
        table[193] = (char) (table[464] ^ ',');
        table[371] = (char) (table[47] ^ 30);
        table[77] = (char) (table[15] ^ 23);
        table[212] = (char) (table[443] ^ 'X');
        table[18] = (char) (table[174] ^ '3');
        table[69] = (char) (table[3] ^ 13);
        table[397] = (char) (table[303] ^ '4');
        table[328] = (char) (table[254] ^ 28);
        table[318] = (char) (table[447] ^ '<');
        table[378] = (char) (table[241] ^ '4');
        table[64] = (char) (table[275] ^ '1');
        table[10] = (char) (table[378] ^ '[');
        table[72] = (char) (table[428] ^ '*');
        table[239] = (char) (table[122] ^ '0');
        table[437] = (char) (table[464] ^ '2');
        table[85] = (char) (table[149] ^ 'g');
        table[14] = (char) (table[76] ^ 4);
        table[276] = (char) (table[83] ^ '0');
        table[103] = (char) (table[304] ^ '&');
        table[28] = (char) (table[433] ^ 14);
        table[382] = (char) (table[110] ^ '(');
        table[321] = (char) (table[483] ^ '}');
        table[432] = (char) (table[448] ^ '\\');
        table[331] = (char) (table[268] ^ '|');
        table[58] = (char) (table[444] ^ 'C');
        table[469] = (char) (table[315] ^ 27);
        table[320] = (char) (table[495] ^ 4);
        table[164] = (char) (table[153] ^ '\'');
        table[74] = (char) (table[283] ^ 27);
        table[187] = (char) (table[56] ^ '8');
        table[451] = (char) (table[489] ^ '9');
        table[195] = (char) (table[321] ^ '=');
        table[262] = (char) (table[313] ^ 'Z');
        table[250] = (char) (table[347] ^ '(');
        table[7] = (char) (table[408] ^ '3');
        table[66] = (char) (table[132] ^ 25);
        table[60] = (char) (table[410] ^ 'l');
        table[431] = (char) (table[89] ^ 'u');
        table[380] = (char) (table[45] ^ 'N');
        table[492] = (char) (table[66] ^ 'q');
        table[323] = (char) (table[246] ^ 15);
        table[402] = (char) (table[81] ^ '4');
        table[17] = (char) (table[398] ^ 's');
        table[465] = (char) (table[416] ^ 16);
        table[490] = (char) (table[285] ^ 25);
        table[117] = (char) (table[107] ^ '%');
        table[154] = (char) (table[42] ^ '1');
        table[265] = (char) (table[186] ^ 0);
        table[218] = (char) (table[31] ^ 6);
        table[228] = (char) (table[101] ^ '+');
        table[165] = (char) (table[299] ^ 38);
        table[361] = (char) (table[122] ^ 22);
        table[6] = (char) (table[24] ^ 22);
        table[456] = (char) (table[144] ^ '>');
        table[0] = (char) (table[44] ^ 'a');
        table[161] = (char) (table[441] ^ 'v');
        table[396] = (char) (table[241] ^ 17);
        table[291] = (char) (table[449] ^ '?');
        table[114] = (char) (table[354] ^ '(');
        table[491] = (char) (table[106] ^ 13);
        table[450] = (char) (table[17] ^ '_');
        table[37] = (char) (table[275] ^ 'r');
        table[407] = (char) (table[86] ^ '{');
        table[48] = (char) (table[265] ^ 22);
        table[87] = (char) (table[355] ^ 13);
        table[257] = (char) (table[188] ^ 18);
        table[158] = (char) (table[212] ^ 'L');
        table[21] = (char) (table[12] ^ 'C');
        table[376] = (char) (table[185] ^ '/');
        table[279] = (char) (table[494] ^ 27);
        table[252] = (char) (table[142] ^ 0);
        table[485] = (char) (table[158] ^ 5);
        table[226] = (char) (table[479] ^ 29);
        table[217] = (char) (table[431] ^ 'n');
        table[310] = (char) (table[419] ^ '0');
        table[421] = (char) (table[76] ^ 0);
        table[379] = (char) (table[331] ^ 'A');
        table[247] = (char) (table[279] ^ 3);
        table[358] = (char) (table[210] ^ 5);
        table[179] = (char) (table[2] ^ 'T');
        table[50] = (char) (table[76] ^ 'V');
        table[308] = (char) (table[160] ^ 'C');
        table[411] = (char) (table[82] ^ 'n');
        table[383] = (char) (table[115] ^ 'R');
        table[290] = (char) (table[450] ^ '(');
        table[454] = (char) (table[285] ^ '?');
        table[140] = (char) (table[170] ^ '$');
        table[269] = (char) (table[475] ^ 'T');
        table[480] = (char) (table[262] ^ 'A');
        table[49] = (char) (table[151] ^ 3);
        table[442] = (char) (table[251] ^ 'N');
        table[27] = (char) (table[218] ^ '^');
        table[311] = (char) (table[47] ^ 28);
        table[88] = (char) (table[196] ^ 127);
        table[462] = (char) (table[95] ^ 'X');
        table[375] = (char) (table[413] ^ 'h');
        table[190] = (char) (table[148] ^ '\\');
        table[236] = (char) (table[41] ^ '=');
        table[98] = (char) (table[118] ^ 25);
        table[152] = (char) (table[457] ^ 'o');
        table[84] = (char) (table[54] ^ '\'');
        table[345] = (char) (table[262] ^ 22);
        table[470] = (char) (table[77] ^ 'C');
        table[238] = (char) (table[362] ^ 10);
        table[327] = (char) (table[417] ^ 12);
        table[127] = (char) (table[471] ^ '0');
        table[289] = (char) (table[43] ^ '[');
        table[163] = (char) (table[116] ^ '8');
        table[225] = (char) (table[122] ^ '7');
        table[426] = (char) (table[59] ^ 'b');
        table[221] = (char) (table[241] ^ 'e');
        table[220] = (char) (table[238] ^ 23);
        table[168] = (char) (table[10] ^ 'r');
        table[34] = (char) (table[182] ^ 20);
        table[197] = (char) (table[392] ^ '9');
        table[92] = (char) (table[399] ^ '*');
        table[297] = (char) (table[130] ^ 4);
        table[209] = (char) (table[194] ^ 3);
        table[274] = (char) (table[367] ^ 'z');
        table[366] = (char) (table[107] ^ '-');
        table[405] = (char) (table[105] ^ 46);
        table[26] = (char) (table[183] ^ 98);
        table[453] = (char) (table[198] ^ 'x');
        table[393] = (char) (table[483] ^ 'M');
        table[391] = (char) (table[179] ^ '7');
        table[272] = (char) (table[480] ^ 'q');
        table[461] = (char) (table[40] ^ 'F');
        table[404] = (char) (table[148] ^ 'C');
        table[335] = (char) (table[171] ^ '6');
        table[385] = (char) (table[453] ^ 24);
        table[484] = (char) (table[434] ^ 'U');
        table[94] = (char) (table[458] ^ 3);
        table[463] = (char) (table[341] ^ 127);
        table[452] = (char) (table[286] ^ 22);
        table[80] = (char) (table[480] ^ 0);

        return table;
    }



    // Each decode helper rebuilds a fixed-length char array from the given key through chained XORs.
    private char[] decodeSixChars(int key) {
        char[] cs = new char[6];
        cs[1] = (char) (0xfffffef4 ^ key);
        cs[3] = (char) (cs[1] ^ 5);
        cs[5] = (char) (cs[3] ^ 0xb);
        cs[4] = (char) (cs[5] ^ 1);
        cs[2] = (char) (cs[5] ^ 0x1d);
        cs[0] = (char) (cs[3] ^ 7);
        return cs;
    }

    private char[] decodeFifteenCharsA(int key) {
        char[] cs = new char[15];
        cs[7] = (char) (0x754b ^ key);
        cs[5] = (char) (cs[7] ^ 0x1b);
        cs[14] = (char) (cs[5] ^ 0xe);
        cs[12] = (char) (cs[7] ^ 0x15);
        cs[4] = (char) (cs[5] ^ 0x2c);
        cs[2] = (char) (cs[14] ^ 0xe);
        cs[11] = (char) (cs[14] ^ 0x25);
        cs[10] = (char) (cs[12] ^ 0x15);
        cs[8] = (char) (cs[2] ^ 0xa);
        cs[0] = (char) (cs[8] ^ 0xf);
        cs[1] = (char) (cs[7] ^ 7);
        cs[9] = (char) (cs[2] ^ 1);
        cs[6] = (char) (cs[1] ^ 0x1d);
        cs[3] = (char) (cs[7] ^ 0x1a);
        cs[13] = (char) (cs[0] ^ 0x1e);
        return cs;
    }

    private static char[] decodeThreeCharsA(int key) {
        char[] cs = new char[3];
        cs[0] = (char) (0x4ca6 ^ key);
        cs[2] = (char) (cs[0] ^ 0x35);
        cs[1] = (char) (cs[2] ^ 2);
        return cs;
    }

    private char[] decodeThirteenCharsA(int key) {
        char[] cs = new char[13];
        cs[0] = (char) (0x5920 ^ key);
        cs[4] = (char) (cs[0] ^ 0x26);
        cs[1] = (char) (cs[4] ^ 0xa);
        cs[9] = (char) (cs[4] ^ 9);
        cs[6] = (char) (cs[9] ^ 0x18);
        cs[7] = (char) (cs[9] ^ 0x3a);
        cs[8] = (char) (cs[0] ^ 0x22);
        cs[12] = (char) (cs[6] ^ 7);
        cs[10] = (char) (cs[6] ^ 1);
        cs[3] = (char) (cs[10] ^ 1);
        cs[5] = (char) (cs[4] ^ 0xb);
        cs[2] = (char) (cs[7] ^ 0x38);
        cs[11] = (char) (cs[7] ^ 0x33);
        return cs;
    }

    private char[] decodeFourCharsA(int key) {
        char[] cs = new char[4];
        cs[2] = (char) (0xffff8ba4 ^ key);
        cs[0] = (char) (cs[2] ^ 2);
        cs[1] = (char) (cs[0] ^ 0xf);
        cs[3] = (char) (cs[0] ^ 9);
        return cs;
    }

    private char[] decodeThirtyThreeChars(int key) {
        char[] cs = new char[33];
        cs[19] = (char) (0x2277 ^ key);
        cs[7] = (char) (cs[19] ^ 0x1d);
        cs[11] = (char) (cs[7] ^ 0x1a);
        cs[32] = (char) (cs[19] ^ 0x55);
        cs[27] = (char) (cs[11] ^ 0x19);
        cs[22] = (char) (cs[19] ^ 0x1b);
        cs[6] = (char) (cs[22] ^ 0x11);
        cs[20] = (char) (cs[27] ^ 3);
        cs[0] = (char) (cs[32] ^ 0x48);
        cs[16] = (char) (cs[27] ^ 0x12);
        cs[14] = (char) (cs[6] ^ 0x11);
        cs[23] = (char) (cs[16] ^ 0xe);
        cs[10] = (char) (cs[32] ^ 0x4e);
        cs[15] = (char) (cs[20] ^ 0x1b);
        cs[29] = (char) (cs[32] ^ 0x5f);
        cs[24] = (char) (cs[11] ^ 0x18);
        cs[8] = (char) (cs[23] ^ 0x2c);
        cs[17] = (char) (cs[20] ^ 0x13);
        cs[28] = (char) (cs[22] ^ 1);
        cs[4] = (char) (cs[7] ^ 1);
        cs[5] = (char) (cs[14] ^ 0);
        cs[9] = (char) (cs[29] ^ 0x10);
        cs[13] = (char) (cs[20] ^ 0x1c);
        cs[26] = (char) (cs[22] ^ 0x11);
        cs[31] = (char) (cs[23] ^ 0x19);
        cs[25] = (char) (cs[8] ^ 0x13);
        cs[12] = (char) (cs[5] ^ 0x11);
        cs[21] = (char) (cs[26] ^ 0x45);
        cs[3] = (char) (cs[23] ^ 4);
        cs[30] = (char) (cs[14] ^ 7);
        cs[2] = (char) (cs[22] ^ 0x13);
        cs[1] = (char) (cs[9] ^ 0x10);
        cs[18] = (char) (cs[14] ^ 0);
        return cs;
    }

    private char[] decodeFifteenCharsB(int key) {
        char[] cs = new char[15];
        cs[14] = (char) (0xffffafba ^ key);
        cs[12] = (char) (cs[14] ^ 0);
        cs[5] = (char) (cs[12] ^ 0xe);
        cs[8] = (char) (cs[12] ^ 4);
        cs[2] = (char) (cs[5] ^ 0);
        cs[10] = (char) (cs[12] ^ 0x15);
        cs[11] = (char) (cs[10] ^ 0x30);
        cs[6] = (char) (cs[5] ^ 1);
        cs[9] = (char) (cs[12] ^ 0xf);
        cs[0] = (char) (cs[14] ^ 0xb);
        cs[1] = (char) (cs[11] ^ 0x37);
        cs[3] = (char) (cs[1] ^ 0x1d);
        cs[13] = (char) (cs[5] ^ 0x1b);
        cs[7] = (char) (cs[12] ^ 0x15);
        cs[4] = (char) (cs[7] ^ 0x37);
        return cs;
    }

    private static char[] decodeThirteenCharsB(int key) {
        char[] cs = new char[13];
        cs[12] = (char) (0x718e ^ key);
        cs[6] = (char) (cs[12] ^ 7);
        cs[7] = (char) (cs[12] ^ 0x25);
        cs[10] = (char) (cs[7] ^ 0x23);
        cs[5] = (char) (cs[10] ^ 0x1b);
        cs[3] = (char) (cs[10] ^ 1);
        cs[9] = (char) (cs[10] ^ 0x19);
        cs[0] = (char) (cs[3] ^ 0x37);
        cs[2] = (char) (cs[10] ^ 0x1b);
        cs[4] = (char) (cs[3] ^ 0x11);
        cs[1] = (char) (cs[7] ^ 0x39);
        cs[11] = (char) (cs[7] ^ 0x33);
        cs[8] = (char) (cs[0] ^ 0x22);
        return cs;
    }

    private char[] decodeNineCharsA(int key) {
        char[] cs = new char[9];
        cs[1] = (char) (0xfffffba3 ^ key);
        cs[6] = (char) (cs[1] ^ 0x1d);
        cs[5] = (char) (cs[1] ^ 0x31);
        cs[4] = (char) (cs[5] ^ 0x31);
        cs[0] = (char) (cs[5] ^ 0x26);
        cs[2] = (char) (cs[0] ^ 0x17);
        cs[3] = (char) (cs[1] ^ 0x1d);
        cs[7] = (char) (cs[3] ^ 0xb);
        cs[8] = (char) (cs[1] ^ 0x17);
        return cs;
    }

    private char[] decodeFifteenCharsC(int key) {
        char[] cs = new char[15];
        cs[11] = (char) (0x354c ^ key);
        cs[9] = (char) (cs[11] ^ 0x1c);
        cs[4] = (char) (cs[9] ^ 0x26);
        cs[8] = (char) (cs[4] ^ 0x30);
        cs[5] = (char) (cs[9] ^ 0x12);
        cs[2] = (char) (cs[4] ^ 0x3a);
        cs[6] = (char) (cs[9] ^ 0x15);
        cs[3] = (char) (cs[9] ^ 0x1d);
        cs[7] = (char) (cs[3] ^ 0x3c);
        cs[14] = (char) (cs[6] ^ 3);
        cs[10] = (char) (cs[4] ^ 0x25);
        cs[1] = (char) (cs[6] ^ 0x15);
        cs[13] = (char) (cs[3] ^ 0x1d);
        cs[12] = (char) (cs[14] ^ 0xb);
        cs[0] = (char) (cs[8] ^ 0xf);
        return cs;
    }

    private char[] decodeSingleCharA(int key) {
        return new char[]{(char) (0x6ec7 ^ key)};
    }

    private char[] decodeFourteenChars(int key) {
        char[] cs = new char[14];
        cs[9] = (char) (0xffffa0fe ^ key);
        cs[4] = (char) (cs[9] ^ 4);
        cs[2] = (char) (cs[4] ^ 0x11);
        cs[7] = (char) (cs[9] ^ 8);
        cs[0] = (char) (cs[4] ^ 4);
        cs[13] = (char) (cs[9] ^ 0xf);
        cs[5] = (char) (cs[4] ^ 0xb);
        cs[1] = (char) (cs[9] ^ 0x14);
        cs[12] = (char) (cs[5] ^ 1);
        cs[11] = (char) (cs[0] ^ 8);
        cs[8] = (char) (cs[13] ^ 0xd);
        cs[3] = (char) (cs[5] ^ 6);
        cs[10] = (char) (cs[3] ^ 0x1c);
        cs[6] = (char) (cs[8] ^ 0x17);
        return cs;
    }

    private char[] decodeFifteenCharsD(int key) {
        char[] cs = new char[15];
        cs[7] = (char) (0xe87 ^ key);
        cs[8] = (char) (cs[7] ^ 0x37);
        cs[10] = (char) (cs[8] ^ 0x15);
        cs[5] = (char) (cs[10] ^ 0x11);
        cs[4] = (char) (cs[7] ^ 7);
        cs[12] = (char) (cs[7] ^ 0x3c);
        cs[0] = (char) (cs[8] ^ 0xf);
        cs[11] = (char) (cs[8] ^ 0xa);
        cs[3] = (char) (cs[10] ^ 0x1e);
        cs[14] = (char) (cs[4] ^ 0x30);
        cs[2] = (char) (cs[0] ^ 5);
        cs[9] = (char) (cs[10] ^ 3);
        cs[6] = (char) (cs[3] ^ 8);
        cs[13] = (char) (cs[7] ^ 0x21);
        cs[1] = (char) (cs[13] ^ 0);
        return cs;
    }

    private char[] decodeFifteenCharsE(int key) {
        char[] cs = new char[15];
        cs[5] = (char) (0xffff8864 ^ key);
        cs[13] = (char) (cs[5] ^ 0x1b);
        cs[10] = (char) (cs[13] ^ 0);
        cs[0] = (char) (cs[5] ^ 5);
        cs[12] = (char) (cs[0] ^ 0xb);
        cs[1] = (char) (cs[5] ^ 0x1c);
        cs[8] = (char) (cs[10] ^ 0x11);
        cs[14] = (char) (cs[5] ^ 0xe);
        cs[4] = (char) (cs[8] ^ 0x26);
        cs[11] = (char) (cs[12] ^ 0x25);
        cs[3] = (char) (cs[1] ^ 0x1d);
        cs[7] = (char) (cs[3] ^ 0x1a);
        cs[9] = (char) (cs[4] ^ 0x2d);
        cs[6] = (char) (cs[12] ^ 0xf);
        cs[2] = (char) (cs[5] ^ 0);
        return cs;
    }

    private char[] decodeThirteenCharsC(int key) {
        char[] cs = new char[13];
        cs[3] = (char) (0x39f8 ^ key);
        cs[7] = (char) (cs[3] ^ 0x1c);
        cs[4] = (char) (cs[7] ^ 0x21);
        cs[6] = (char) (cs[7] ^ 0x11);
        cs[1] = (char) (cs[6] ^ 0x10);
        cs[10] = (char) (cs[7] ^ 0x39);
        cs[2] = (char) (cs[1] ^ 0x1c);
        cs[12] = (char) (cs[1] ^ 0xa);
        cs[0] = (char) (cs[7] ^ 0x18);
        cs[8] = (char) (cs[2] ^ 0xa);
        cs[9] = (char) (cs[12] ^ 0xd);
        cs[11] = (char) (cs[9] ^ 0x11);
        cs[5] = (char) (cs[10] ^ 0x2e);
        return cs;
    }

    private static char[] decodeNineCharsB(int key) {
        char[] cs = new char[9];
        cs[4] = (char) (0x631c ^ key);
        cs[8] = (char) (cs[4] ^ 0x67);
        cs[0] = (char) (cs[4] ^ 0x13);
        cs[7] = (char) (cs[8] ^ 5);
        cs[3] = (char) (cs[8] ^ 5);
        cs[2] = (char) (cs[7] ^ 0x75);
        cs[6] = (char) (cs[2] ^ 5);
        cs[5] = (char) (cs[4] ^ 0x13);
        cs[1] = (char) (cs[8] ^ 0x74);
        return cs;
    }

    private static char[] decodeNineCharsC(int key) {
        char[] cs = new char[9];
        cs[7] = (char) (0x1ddd ^ key);
        cs[8] = (char) (cs[7] ^ 0x71);
        cs[3] = (char) (cs[8] ^ 0x71);
        cs[4] = (char) (cs[7] ^ 0x62);
        cs[5] = (char) (cs[7] ^ 0x71);
        cs[1] = (char) (cs[5] ^ 0);
        cs[6] = (char) (cs[1] ^ 1);
        cs[2] = (char) (cs[6] ^ 5);
        cs[0] = (char) (cs[3] ^ 0x71);
        return cs;
    }

    private char[] decodeTwoChars(int key) {
        char[] cs = new char[2];
        cs[1] = (char) (0x23e2 ^ key);
        cs[0] = (char) (cs[1] ^ 0xd);
        return cs;
    }

    private static char[] decodeFiveChars(int key) {
        char[] cs = new char[5];
        cs[1] = (char) (0xffffa9bf ^ key);
        cs[2] = (char) (cs[1] ^ 0);
        cs[0] = (char) (cs[2] ^ 0x11);
        cs[3] = (char) (cs[2] ^ 0x39);
        cs[4] = (char) (cs[2] ^ 0x34);
        return cs;
    }

    private static char[] decodeNineCharsD(int key) {
        char[] cs = new char[9];
        cs[2] = (char) (0xffff9341 ^ key);
        cs[3] = (char) (cs[2] ^ 0x75);
        cs[8] = (char) (cs[2] ^ 6);
        cs[7] = (char) (cs[3] ^ 3);
        cs[0] = (char) (cs[8] ^ 2);
        cs[5] = (char) (cs[2] ^ 4);
        cs[4] = (char) (cs[0] ^ 0x13);
        cs[6] = (char) (cs[5] ^ 1);
        cs[1] = (char) (cs[4] ^ 0x13);
        return cs;
    }

    private char[] decodeFourCharsB(int key) {
        char[] cs = new char[4];
        cs[0] = (char) (0x5ee4 ^ key);
        cs[2] = (char) (cs[0] ^ 0x10);
        cs[1] = (char) (cs[2] ^ 0x15);
        cs[3] = (char) (cs[0] ^ 5);
        return cs;
    }

    private char[] decodeFifteenCharsF(int key) {
        char[] cs = new char[15];
        cs[1] = (char) (0x4547 ^ key);
        cs[11] = (char) (cs[1] ^ 0x37);
        cs[8] = (char) (cs[11] ^ 0x21);
        cs[2] = (char) (cs[8] ^ 0xa);
        cs[4] = (char) (cs[2] ^ 0x2c);
        cs[3] = (char) (cs[11] ^ 0x2a);
        cs[12] = (char) (cs[4] ^ 0x22);
        cs[10] = (char) (cs[11] ^ 0x30);
        cs[6] = (char) (cs[10] ^ 0x1a);
        cs[7] = (char) (cs[4] ^ 0x37);
        cs[5] = (char) (cs[11] ^ 0x2b);
        cs[13] = (char) (cs[8] ^ 0x11);
        cs[14] = (char) (cs[10] ^ 0x15);
        cs[9] = (char) (cs[6] ^ 0);
        cs[0] = (char) (cs[14] ^ 0xb);
        return cs;
    }

    private char[] decodeSingleCharB(int key) {
        return new char[]{(char) (0xffffef47 ^ key)};
    }

    private static char[] decodeThreeCharsB(int key) {
        char[] cs = new char[3];
        cs[0] = (char) (0xffffd256 ^ key);
        cs[2] = (char) (cs[0] ^ 0x35);
        cs[1] = (char) (cs[0] ^ 0x37);
        return cs;
    }

    private static char[] decodeTwentyEightChars(int key) {
        char[] cs = new char[28];
        cs[22] = (char) (0xffffd393 ^ key);
        cs[16] = (char) (cs[22] ^ 3);
        cs[0] = (char) (cs[16] ^ 0x10);
        cs[4] = (char) (cs[16] ^ 0x12);
        cs[1] = (char) (cs[4] ^ 0);
        cs[13] = (char) (cs[16] ^ 4);
        cs[9] = (char) (cs[1] ^ 0x16);
        cs[8] = (char) (cs[22] ^ 0x11);
        cs[24] = (char) (cs[16] ^ 5);
        cs[11] = (char) (cs[13] ^ 0x1c);
        cs[14] = (char) (cs[11] ^ 0xa);
        cs[26] = (char) (cs[4] ^ 0);
        cs[27] = (char) (cs[1] ^ 1);
        cs[3] = (char) (cs[26] ^ 0x17);
        cs[20] = (char) (cs[14] ^ 0x17);
        cs[18] = (char) (cs[13] ^ 0);
        cs[15] = (char) (cs[0] ^ 0x47);
        cs[19] = (char) (cs[8] ^ 0x45);
        cs[23] = (char) (cs[0] ^ 0x12);
        cs[7] = (char) (cs[15] ^ 0x72);
        cs[17] = (char) (cs[0] ^ 6);
        cs[10] = (char) (cs[18] ^ 3);
        cs[12] = (char) (cs[19] ^ 0x4e);
        cs[2] = (char) (cs[27] ^ 0x10);
        cs[6] = (char) (cs[27] ^ 0x44);
        cs[25] = (char) (cs[19] ^ 0x4e);
        cs[21] = (char) (cs[2] ^ 0x11);
        cs[5] = (char) (cs[14] ^ 2);
        return cs;
    }



    // Each helper below rebuilds an encoded character array from the given seed.
    private static char[] decodeChars6(int seed) {
        char[] chars = new char[6];
        chars[4] = ((char)(seed ^ 20150));
        chars[2] = ((char)(chars[4] ^ 4));
        chars[3] = ((char)(chars[4] ^ 1));
        chars[1] = ((char)(chars[4] ^ 0));
        chars[0] = ((char)(chars[2] ^ 9));
        chars[5] = ((char)(chars[1] ^ 23));
        return chars;
    }

    private char[] decodeChars15(int seed) {
        char[] chars = new char[15];
        chars[1] = ((char)(seed ^ 0xffff9823));
        chars[4] = ((char)(chars[1] ^ 38));
        chars[8] = ((char)(chars[1] ^ 22));
        chars[3] = ((char)(chars[8] ^ 11));
        chars[9] = ((char)(chars[3] ^ 29));
        chars[13] = ((char)(chars[1] ^ 0));
        chars[12] = ((char)(chars[3] ^ 0));
        chars[7] = ((char)(chars[4] ^ 7));
        chars[0] = ((char)(chars[7] ^ 56));
        chars[5] = ((char)(chars[13] ^ 18));
        chars[14] = ((char)(chars[8] ^ 0));
        chars[11] = ((char)(chars[13] ^ 28));
        chars[10] = ((char)(chars[14] ^ 21));
        chars[2] = ((char)(chars[9] ^ 28));
        chars[6] = ((char)(chars[11] ^ 9));
        return chars;
    }

    private char[] decodeChar1(int seed) {
        char[] chars = new char[1];
        chars[0] = ((char)(seed ^ 0x74E3));
        return chars;
    }

    private static char[] decodeChars10(int seed) {
        char[] chars = new char[10];
        chars[0] = ((char)(seed ^ 0xFFFF80B9));
        chars[9] = ((char)(chars[0] ^ 0));
        chars[4] = ((char)(chars[9] ^ 8));
        chars[6] = ((char)(chars[0] ^ 11));
        chars[2] = ((char)(chars[6] ^ 28));
        chars[5] = ((char)(chars[9] ^ 8));
        chars[3] = ((char)(chars[4] ^ 13));
        chars[1] = ((char)(chars[0] ^ 13));
        chars[8] = ((char)(chars[9] ^ 1));
        chars[7] = ((char)(chars[4] ^ 27));
        return chars;
    }

    private static char[] decodeChars5(int seed) {
        char[] chars = new char[5];
        chars[3] = ((char)(seed ^ 0x163E));
        chars[2] = ((char)(chars[3] ^ 23));
        chars[4] = ((char)(chars[3] ^ 2));
        chars[0] = ((char)(chars[4] ^ 35));
        chars[1] = ((char)(chars[4] ^ 2));
        return chars;
    }

    private char[] decodeChars92(int seed) {
        char[] chars = new char[9];
        chars[4] = ((char)(seed ^ 25371));
        chars[7] = ((char)(chars[4] ^ 20));
        chars[6] = ((char)(chars[7] ^ 8));
        chars[0] = ((char)(chars[4] ^ 0x17));
        chars[3] = ((char)(chars[4] ^ 29));
        chars[8] = ((char)(chars[6] ^ 1));
        chars[2] = ((char)(chars[6] ^ 28));
        chars[1] = ((char)(chars[3] ^ 29));
        chars[5] = ((char)(chars[7] ^ 0x2F));
        return chars;
    }

    private char[] decodeChars32(int seed) {
        char[] chars = new char[3];
        chars[2] = ((char)(seed ^ 0xFFFFD100));
        chars[0] = ((char)(chars[2] ^ 53));
        chars[1] = ((char)(chars[0] ^ 55));
        return chars;
    }

    private static char[] decodeChars45(int seed) {
        char[] chars = new char[45];
        chars[33] = ((char)(seed ^ 0xFFFF8AFC));
        chars[16] = ((char)(chars[33] ^ 10));
        chars[41] = ((char)(chars[16] ^ 6));
        chars[21] = ((char)(chars[16] ^ 69));
        chars[0] = ((char)(chars[21] ^ 102));
        chars[8] = ((char)(chars[0] ^ 41));
        chars[22] = ((char)(chars[33] ^ 0x1D));
        chars[18] = ((char)(chars[8] ^ 58));
        chars[31] = ((char)(chars[16] ^ 3));
        chars[15] = ((char)(chars[41] ^ 21));
        chars[28] = ((char)(chars[33] ^ 28));
        chars[32] = ((char)(chars[31] ^ 20));
        chars[3] = ((char)(chars[28] ^ 31));
        chars[40] = ((char)(chars[0] ^ 47));
        chars[44] = ((char)(chars[0] ^ 102));
        chars[30] = ((char)(chars[18] ^ 117));
        chars[38] = ((char)(chars[31] ^ 20));
        chars[13] = ((char)(chars[3] ^ 9));
        chars[1] = ((char)(chars[33] ^ 0x0E));
        chars[25] = ((char)(chars[8] ^ 31));
        chars[6] = ((char)(chars[0] ^ 102));
        chars[36] = ((char)(chars[13] ^ 22));
        chars[37] = ((char)(chars[22] ^ 23));
        chars[35] = ((char)(chars[3] ^ 76));
        chars[4] = ((char)(chars[3] ^ 9));
        chars[20] = ((char)(chars[13] ^ 3));
        chars[2] = ((char)(chars[37] ^ 12));
        chars[5] = ((char)(chars[1] ^ 5));
        chars[24] = ((char)(chars[40] ^ 26));
        chars[23] = ((char)(chars[32] ^ 23));
        chars[12] = ((char)(chars[13] ^ 6));
        chars[29] = ((char)(chars[37] ^ 0));
        chars[14] = ((char)(chars[0] ^ 47));
        chars[42] = ((char)(chars[14] ^ 12));
        chars[34] = ((char)(chars[32] ^ 31));
        chars[39] = ((char)(chars[21] ^ 86));
        chars[11] = ((char)(chars[1] ^ 4));
        chars[43] = ((char)(chars[24] ^ 83));
        chars[9] = ((char)(chars[22] ^ 82));
        chars[26] = ((char)(chars[23] ^ 10));
        chars[17] = ((char)(chars[0] ^ 102));
        chars[10] = ((char)(chars[42] ^ 23));
        chars[7] = ((char)(chars[21] ^ 84));
        chars[19] = ((char)(chars[41] ^ 2));
        chars[27] = ((char)(chars[9] ^ 78));
        return chars;
    }

    private char[] decodeChars31(int seed) {
        char[] chars = new char[31];
        chars[12] = ((char)(seed ^ 16348));
        chars[13] = ((char)(chars[12] ^ 11));
        chars[2] = ((char)(chars[12] ^ 2));
        chars[23] = ((char)(chars[2] ^ 2));
        chars[22] = ((char)(chars[23] ^ 23));
        chars[16] = ((char)(chars[22] ^ 17));
        chars[28] = ((char)(chars[12] ^ 22));
        chars[25] = ((char)(chars[23] ^ 21));
        chars[20] = ((char)(chars[16] ^ 17));
        chars[19] = ((char)(chars[12] ^ 10));
        chars[29] = ((char)(chars[2] ^ 2));
        chars[3] = ((char)(chars[23] ^ 12));
        chars[9] = ((char)(chars[3] ^ 28));
        chars[21] = ((char)(chars[28] ^ 83));
        chars[8] = ((char)(chars[21] ^ 97));
        chars[27] = ((char)(chars[25] ^ 30));
        chars[5] = ((char)(chars[27] ^ 0x1A));
        chars[30] = ((char)(chars[21] ^ 26));
        chars[24] = ((char)(chars[2] ^ 20));
        chars[15] = ((char)(chars[13] ^ 7));
        chars[10] = ((char)(chars[12] ^ 17));
        chars[11] = ((char)(chars[20] ^ 26));
        chars[7] = ((char)(chars[30] ^ 72));
        chars[26] = ((char)(chars[5] ^ 27));
        chars[0] = ((char)(chars[3] ^ 27));
        chars[4] = ((char)(chars[3] ^ 26));
        chars[6] = ((char)(chars[12] ^ 0));
        chars[17] = ((char)(chars[25] ^ 17));
        chars[1] = ((char)(chars[27] ^ 11));
        chars[18] = ((char)(chars[28] ^ 7));
        chars[14] = ((char)(chars[27] ^ 26));
        return chars;
    }

    private static char[] decodeChars19(int seed) {
        char[] chars = new char[19];
        chars[10] = ((char)(seed ^ 0x5A13));
        chars[6] = ((char)(chars[10] ^ 3));
        chars[15] = ((char)(chars[10] ^ 21));
        chars[2] = ((char)(chars[6] ^ 28));
        chars[16] = ((char)(chars[6] ^ 0));
        chars[3] = ((char)(chars[16] ^ 16));
        chars[7] = ((char)(chars[16] ^ 83));
        chars[12] = ((char)(chars[16] ^ 22));
        chars[1] = ((char)(chars[6] ^ 1));
        chars[11] = ((char)(chars[16] ^ 33));
        chars[18] = ((char)(chars[1] ^ 72));
        chars[0] = ((char)(chars[18] ^ 74));
        chars[17] = ((char)(chars[16] ^ 7));
        chars[5] = ((char)(chars[0] ^ 3));
        chars[4] = ((char)(chars[6] ^ 22));
        chars[8] = ((char)(chars[10] ^ 4));
        chars[14] = ((char)(chars[0] ^ 5));
        chars[13] = ((char)(chars[11] ^ 35));
        chars[9] = ((char)(chars[18] ^ 87));
        return chars;
    }

    private char[] decodeChars8First(int seed) {
        char[] chars = new char[8];
        chars[4] = ((char)(seed ^ 0x6A50));
        chars[0] = ((char)(chars[4] ^ 13));
        chars[6] = ((char)(chars[4] ^ 3));
        chars[7] = ((char)(chars[6] ^ 8));
        chars[5] = ((char)(chars[7] ^ 4));
        chars[2] = ((char)(chars[0] ^ 17));
        chars[1] = ((char)(chars[5] ^ 0));
        chars[3] = ((char)(chars[2] ^ 22));
        return chars;
    }

    private char[] decodeChars42(int seed) {
        char[] chars = new char[4];
        chars[3] = ((char)(seed ^ 0xFFFF86D5));
        chars[1] = ((char)(chars[3] ^ 11));
        chars[0] = ((char)(chars[3] ^ 22));
        chars[2] = ((char)(chars[1] ^ 12));
        return chars;
    }

    private static char[] decodeChars352(int seed) {
        char[] chars = new char[35];
        chars[13] = ((char)(seed ^ 0xFFFF9AA4));
        chars[23] = ((char)(chars[13] ^ 0));
        chars[9] = ((char)(chars[13] ^ 82));
        chars[22] = ((char)(chars[9] ^ 28));
        chars[8] = ((char)(chars[22] ^ 28));
        chars[34] = ((char)(chars[23] ^ 68));
        chars[24] = ((char)(chars[23] ^ 65));
        chars[17] = ((char)(chars[23] ^ 73));
        chars[1] = ((char)(chars[13] ^ 72));
        chars[25] = ((char)(chars[22] ^ 27));
        chars[19] = ((char)(chars[1] ^ 72));
        chars[4] = ((char)(chars[34] ^ 15));
        chars[15] = ((char)(chars[8] ^ 23));
        chars[11] = ((char)(chars[34] ^ 10));
        chars[33] = ((char)(chars[11] ^ 11));
        chars[18] = ((char)(chars[34] ^ 0));
        chars[3] = ((char)(chars[15] ^ 6));
        chars[27] = ((char)(chars[19] ^ 72));
        chars[10] = ((char)(chars[25] ^ 16));
        chars[20] = ((char)(chars[22] ^ 13));
        chars[0] = ((char)(chars[15] ^ 6));
        chars[7] = ((char)(chars[17] ^ 28));
        chars[30] = ((char)(chars[23] ^ 65));
        chars[26] = ((char)(chars[13] ^ 84));
        chars[5] = ((char)(chars[8] ^ 82));
        chars[28] = ((char)(chars[9] ^ 82));
        chars[6] = ((char)(chars[17] ^ 10));
        chars[32] = ((char)(chars[6] ^ 15));
        chars[2] = ((char)(chars[27] ^ 13));
        chars[16] = ((char)(chars[33] ^ 28));
        chars[14] = ((char)(chars[16] ^ 18));
        chars[29] = ((char)(chars[19] ^ 70));
        chars[21] = ((char)(chars[13] ^ 65));
        chars[12] = ((char)(chars[11] ^ 26));
        chars[31] = ((char)(chars[20] ^ 10));
        return chars;
    }

    private static char[] decodeChars13First(int seed) {
        char[] chars = new char[13];
        chars[3] = ((char)(seed ^ 0x3CB1));
        chars[9] = ((char)(chars[3] ^ 24));
        chars[1] = ((char)(chars[3] ^ 27));
        chars[2] = ((char)(chars[1] ^ 1));
        chars[4] = ((char)(chars[3] ^ 17));
        chars[11] = ((char)(chars[4] ^ 0));
        chars[0] = ((char)(chars[1] ^ 44));
        chars[8] = ((char)(chars[2] ^ 15));
        chars[5] = ((char)(chars[0] ^ 45));
        chars[7] = ((char)(chars[9] ^ 58));
        chars[12] = ((char)(chars[11] ^ 22));
        chars[10] = ((char)(chars[11] ^ 16));
        chars[6] = ((char)(chars[2] ^ 26));
        return chars;
    }

    private char[] decodeChars8Second(int seed) {
        char[] chars = new char[8];
        chars[6] = ((char)(seed ^ 0xFFFFB7E5));
        chars[3] = ((char)(chars[6] ^ 0));
        chars[1] = ((char)(chars[6] ^ 6));
        chars[4] = ((char)(chars[3] ^ 21));
        chars[5] = ((char)(chars[3] ^ 17));
        chars[2] = ((char)(chars[6] ^ 6));
        chars[0] = ((char)(chars[5] ^ 21));
        chars[7] = ((char)(chars[6] ^ 1));
        return chars;
    }

    private static char[] decodeChars7(int seed) {
        char[] chars = new char[7];
        chars[5] = ((char)(seed ^ 0xFFFF9DE4));
        chars[2] = ((char)(chars[5] ^ 23));
        chars[0] = ((char)(chars[2] ^ 17));
        chars[6] = ((char)(chars[2] ^ 3));
        chars[3] = ((char)(chars[5] ^ 53));
        chars[4] = ((char)(chars[2] ^ 21));
        chars[1] = ((char)(chars[4] ^ 21));
        return chars;
    }

    private char[] decodeChars6Second(int seed) {
        char[] chars = new char[6];
        chars[0] = ((char)(seed ^ 0x2AD6));
        chars[3] = ((char)(chars[0] ^ 25));
        chars[5] = ((char)(chars[0] ^ 9));
        chars[1] = ((char)(chars[5] ^ 22));
        chars[2] = ((char)(chars[0] ^ 28));
        chars[4] = ((char)(chars[0] ^ 19));
        return chars;
    }

    private char[] decodeChar1Second(int seed) {
        char[] chars = new char[1];
        chars[0] = ((char)(seed ^ 0x5B04));
        return chars;
    }

    private static char[] decodeChars13Second(int seed) {
        char[] chars = new char[13];
        chars[12] = ((char)(seed ^ 0xFFFFFC0C));
        chars[6] = ((char)(chars[12] ^ 7));
        chars[3] = ((char)(chars[12] ^ 7));
        chars[4] = ((char)(chars[3] ^ 17));
        chars[2] = ((char)(chars[12] ^ 29));
        chars[9] = ((char)(chars[3] ^ 24));
        chars[10] = ((char)(chars[3] ^ 1));
        chars[0] = ((char)(chars[4] ^ 38));
        chars[1] = ((char)(chars[6] ^ 27));
        chars[11] = ((char)(chars[6] ^ 17));
        chars[5] = ((char)(chars[9] ^ 2));
        chars[8] = ((char)(chars[0] ^ 34));
        chars[7] = ((char)(chars[8] ^ 55));
        return chars;
    }

    private static char[] decodeChars5First(int seed) {
        char[] chars = new char[5];
        chars[1] = ((char)(seed ^ 0xFFFFE473));
        chars[3] = ((char)(chars[1] ^ 0));
        chars[4] = ((char)(chars[3] ^ 2));
        chars[0] = ((char)(chars[3] ^ 33));
        chars[2] = ((char)(chars[4] ^ 21));
        return chars;
    }

    private char[] decodeChars5Second(int seed) {
        char[] chars = new char[5];
        chars[0] = ((char)(seed ^ 0x7510));
        chars[4] = ((char)(chars[0] ^ 31));
        chars[2] = ((char)(chars[4] ^ 0));
        chars[3] = ((char)(chars[2] ^ 27));
        chars[1] = ((char)(chars[2] ^ 7));
        return chars;
    }

    private static char[] decodeChars18(int seed) {
        char[] chars = new char[18];
        chars[16] = ((char)(seed ^ 0xFFFF9372));
        chars[12] = ((char)(chars[16] ^ 68));
        chars[9] = ((char)(chars[16] ^ 0));
        chars[15] = ((char)(chars[16] ^ 78));
        chars[14] = ((char)(chars[16] ^ 105));
        chars[2] = ((char)(chars[14] ^ 44));
        chars[10] = ((char)(chars[2] ^ 35));
        chars[5] = ((char)(chars[10] ^ 50));
        chars[7] = ((char)(chars[12] ^ 68));
        chars[3] = ((char)(chars[10] ^ 37));
        chars[6] = ((char)(chars[9] ^ 69));
        chars[0] = ((char)(chars[15] ^ 11));
        chars[13] = ((char)(chars[9] ^ 79));
        chars[1] = ((char)(chars[14] ^ 49));
        chars[17] = ((char)(chars[7] ^ 26));
        chars[11] = ((char)(chars[6] ^ 12));
        chars[4] = ((char)(chars[9] ^ 85));
        chars[8] = ((char)(chars[13] ^ 68));
        return chars;
    }

/**
 * Each decodeChars helper rebuilds an obfuscated char array: the key is XORed
 * with a fixed seed for one slot, and every other slot is derived from it by XOR.
 */


    private char[] decodeCharsD74B(int n) {
        char[] arrc = new char[13];
        arrc[9] = (char)(-10421 ^ n);
        arrc[2] = (char)(arrc[9] ^ 2);
        arrc[8] = (char)(arrc[2] ^ 15);
        arrc[5] = (char)(arrc[8] ^ 15);
        arrc[12] = (char)(arrc[9] ^ 31);
        arrc[7] = (char)(arrc[9] ^ 58);
        arrc[4] = (char)(arrc[9] ^ 9);
        arrc[1] = (char)(arrc[2] ^ 1);
        arrc[6] = (char)(arrc[1] ^ 27);
        arrc[11] = (char)(arrc[1] ^ 10);
        arrc[0] = (char)(arrc[8] ^ 34);
        arrc[10] = (char)(arrc[11] ^ 16);
        arrc[3] = (char)(arrc[12] ^ 7);
        return arrc;
    }

    private char[] decodeChars77E8(int n) {
        char[] arrc = new char[15];
        arrc[6] = (char)(30696 ^ n);
        arrc[13] = (char)(arrc[6] ^ 21);
        arrc[7] = (char)(arrc[13] ^ 33);
        arrc[12] = (char)(arrc[13] ^ 29);
        arrc[2] = (char)(arrc[7] ^ 61);
        arrc[0] = (char)(arrc[2] ^ 5);
        arrc[11] = (char)(arrc[2] ^ 0);
        arrc[10] = (char)(arrc[0] ^ 26);
        arrc[1] = (char)(arrc[12] ^ 29);
        arrc[4] = (char)(arrc[11] ^ 58);
        arrc[14] = (char)(arrc[10] ^ 21);
        arrc[9] = (char)(arrc[4] ^ 38);
        arrc[3] = (char)(arrc[6] ^ 8);
        arrc[8] = (char)(arrc[12] ^ 11);
        arrc[5] = (char)(arrc[12] ^ 15);
        return arrc;
    }

    private static char[] decodeChars66A4(int n) {
        char[] arrc = new char[3];
        arrc[2] = (char)(26276 ^ n);
        arrc[0] = (char)(arrc[2] ^ 53);
        arrc[1] = (char)(arrc[0] ^ 55);
        return arrc;
    }

    private char[] decodeCharsF995(int n) {
        char[] arrc = new char[14];
        arrc[11] = (char)(-1643 ^ n);
        arrc[8] = (char)(arrc[11] ^ 10);
        arrc[13] = (char)(arrc[8] ^ 13);
        arrc[0] = (char)(arrc[8] ^ 2);
        arrc[5] = (char)(arrc[13] ^ 0);
        arrc[1] = (char)(arrc[13] ^ 27);
        arrc[3] = (char)(arrc[11] ^ 1);
        arrc[12] = (char)(arrc[11] ^ 6);
        arrc[10] = (char)(arrc[12] ^ 27);
        arrc[2] = (char)(arrc[8] ^ 23);
        arrc[6] = (char)(arrc[0] ^ 21);
        arrc[7] = (char)(arrc[10] ^ 29);
        arrc[4] = (char)(arrc[7] ^ 12);
        arrc[9] = (char)(arrc[10] ^ 21);
        return arrc;
    }

    private static char[] decodeCharsE5FE(int n) {
        char[] arrc = new char[49];
        arrc[12] = (char)(-6658 ^ n);
        arrc[40] = (char)(arrc[12] ^ 29);
        arrc[10] = (char)(arrc[12] ^ 64);
        arrc[34] = (char)(arrc[10] ^ 0);
        arrc[31] = (char)(arrc[10] ^ 65);
        arrc[47] = (char)(arrc[31] ^ 29);
        arrc[0] = (char)(arrc[34] ^ 77);
        arrc[25] = (char)(arrc[31] ^ 65);
        arrc[23] = (char)(arrc[0] ^ 13);
        arrc[22] = (char)(arrc[31] ^ 10);
        arrc[13] = (char)(arrc[34] ^ 74);
        arrc[44] = (char)(arrc[23] ^ 13);
        arrc[16] = (char)(arrc[0] ^ 10);
        arrc[3] = (char)(arrc[13] ^ 74);
        arrc[18] = (char)(arrc[40] ^ 93);
        arrc[36] = (char)(arrc[25] ^ 79);
        arrc[43] = (char)(arrc[18] ^ 79);
        arrc[7] = (char)(arrc[44] ^ 13);
        arrc[6] = (char)(arrc[22] ^ 14);
        arrc[5] = (char)(arrc[31] ^ 0);
        arrc[33] = (char)(arrc[31] ^ 10);
        arrc[41] = (char)(arrc[23] ^ 3);
        arrc[15] = (char)(arrc[10] ^ 65);
        arrc[35] = (char)(arrc[31] ^ 26);
        arrc[48] = (char)(arrc[18] ^ 87);
        arrc[1] = (char)(arrc[35] ^ 26);
        arrc[2] = (char)(arrc[16] ^ 4);
        arrc[45] = (char)(arrc[23] ^ 26);
        arrc[29] = (char)(arrc[13] ^ 74);
        arrc[32] = (char)(arrc[34] ^ 92);
        arrc[30] = (char)(arrc[25] ^ 77);
        arrc[20] = (char)(arrc[2] ^ 1);
        arrc[8] = (char)(arrc[7] ^ 1);
        arrc[24] = (char)(arrc[48] ^ 13);
        arrc[46] = (char)(arrc[40] ^ 28);
        arrc[37] = (char)(arrc[31] ^ 9);
        arrc[21] = (char)(arrc[7] ^ 7);
        arrc[26] = (char)(arrc[1] ^ 14);
        arrc[28] = (char)(arrc[21] ^ 4);
        arrc[27] = (char)(arrc[8] ^ 28);
        arrc[17] = (char)(arrc[23] ^ 10);
        arrc[4] = (char)(arrc[3] ^ 64);
        arrc[39] = (char)(arrc[29] ^ 111);
        arrc[19] = (char)(arrc[35] ^ 22);
        arrc[14] = (char)(arrc[40] ^ 1);
        arrc[38] = (char)(arrc[37] ^ 72);
        arrc[9] = (char)(arrc[1] ^ 4);
        arrc[42] = (char)(arrc[14] ^ 52);
        arrc[11] = (char)(arrc[4] ^ 15);
        return arrc;
    }

    private char[] decodeCharsBCAF(int n) {
        char[] arrc = new char[4];
        arrc[0] = (char)(-17233 ^ n);
        arrc[3] = (char)(arrc[0] ^ 5);
        arrc[1] = (char)(arrc[3] ^ 0);
        arrc[2] = (char)(arrc[0] ^ 16);
        return arrc;
    }

    private char[] decodeChars76A7(int n) {
        char[] arrc = new char[9];
        arrc[5] = (char)(30375 ^ n);
        arrc[1] = (char)(arrc[5] ^ 59);
        arrc[3] = (char)(arrc[1] ^ 29);
        arrc[7] = (char)(arrc[3] ^ 9);
        arrc[4] = (char)(arrc[7] ^ 20);
        arrc[6] = (char)(arrc[4] ^ 28);
        arrc[0] = (char)(arrc[4] ^ 23);
        arrc[8] = (char)(arrc[7] ^ 9);
        arrc[2] = (char)(arrc[1] ^ 0);
        return arrc;
    }

    private static char[] decodeChars3005(int n) {
        char[] arrc = new char[9];
        arrc[7] = (char)(12293 ^ n);
        arrc[4] = (char)(arrc[7] ^ 97);
        arrc[0] = (char)(arrc[7] ^ 114);
        arrc[5] = (char)(arrc[4] ^ 19);
        arrc[3] = (char)(arrc[0] ^ 113);
        arrc[1] = (char)(arrc[4] ^ 19);
        arrc[8] = (char)(arrc[0] ^ 0);
        arrc[2] = (char)(arrc[0] ^ 4);
        arrc[6] = (char)(arrc[8] ^ 1);
        return arrc;
    }

    private static char[] decodeCharsC7CC(int n) {
        char[] arrc = new char[9];
        arrc[5] = (char)(-14388 ^ n);
        arrc[6] = (char)(arrc[5] ^ 1);
        arrc[1] = (char)(arrc[5] ^ 0);
        arrc[4] = (char)(arrc[5] ^ 19);
        arrc[7] = (char)(arrc[4] ^ 97);
        arrc[0] = (char)(arrc[5] ^ 0);
        arrc[2] = (char)(arrc[6] ^ 5);
        arrc[3] = (char)(arrc[1] ^ 113);
        arrc[8] = (char)(arrc[7] ^ 113);
        return arrc;
    }

    private char[] decodeChars5897(int n) {
        char[] arrc = new char[31];
        arrc[24] = (char)(22679 ^ n);
        arrc[10] = (char)(arrc[24] ^ 7);
        arrc[22] = (char)(arrc[10] ^ 6);
        arrc[28] = (char)(arrc[10] ^ 7);
        arrc[13] = (char)(arrc[22] ^ 28);
        arrc[11] = (char)(arrc[13] ^ 6);
        arrc[3] = (char)(arrc[10] ^ 29);
        arrc[6] = (char)(arrc[22] ^ 23);
        arrc[17] = (char)(arrc[28] ^ 18);
        arrc[15] = (char)(arrc[22] ^ 27);
        arrc[29] = (char)(arrc[3] ^ 12);
        arrc[19] = (char)(arrc[10] ^ 27);
        arrc[4] = (char)(arrc[19] ^ 28);
        arrc[27] = (char)(arrc[10] ^ 26);
        arrc[26] = (char)(arrc[11] ^ 7);
        arrc[30] = (char)(arrc[26] ^ 85);
        arrc[20] = (char)(arrc[3] ^ 27);
        arrc[12] = (char)(arrc[13] ^ 11);
        arrc[0] = (char)(arrc[10] ^ 6);
        arrc[5] = (char)(arrc[29] ^ 17);
        arrc[23] = (char)(arrc[3] ^ 12);
        arrc[25] = (char)(arrc[0] ^ 2);
        arrc[2] = (char)(arrc[24] ^ 20);
        arrc[9] = (char)(arrc[15] ^ 28);
        arrc[16] = (char)(arrc[25] ^ 19);
        arrc[1] = (char)(arrc[24] ^ 22);
        arrc[14] = (char)(arrc[11] ^ 28);
        arrc[8] = (char)(arrc[25] ^ 49);
        arrc[21] = (char)(arrc[20] ^ 82);
        arrc[18] = (char)(arrc[30] ^ 78);
        arrc[7] = (char)(arrc[22] ^ 0);
        return arrc;
    }

    private char[] decodeCharsA4EB(int n) {
        char[] arrc = new char[15];
        arrc[12] = (char)(-23317 ^ n);
        arrc[9] = (char)(arrc[12] ^ 29);
        arrc[6] = (char)(arrc[12] ^ 8);
        arrc[1] = (char)(arrc[12] ^ 29);
        arrc[13] = (char)(arrc[1] ^ 0);
        arrc[0] = (char)(arrc[12] ^ 4);
        arrc[3] = (char)(arrc[9] ^ 29);
        arrc[8] = (char)(arrc[0] ^ 15);
        arrc[14] = (char)(arrc[12] ^ 11);
        arrc[5] = (char)(arrc[8] ^ 4);
        arrc[11] = (char)(arrc[5] ^ 14);
        arrc[10] = (char)(arrc[8] ^ 21);
        arrc[4] = (char)(arrc[5] ^ 52);
        arrc[2] = (char)(arrc[14] ^ 10);
        arrc[7] = (char)(arrc[11] ^ 61);
        return arrc;
    }

    private char[] decodeChars6649(int n) {
        char[] arrc = new char[5];
        arrc[4] = (char)(26185 ^ n);
        arrc[0] = (char)(arrc[4] ^ 31);
        arrc[3] = (char)(arrc[4] ^ 27);
        arrc[2] = (char)(arrc[0] ^ 31);
        arrc[1] = (char)(arrc[2] ^ 7);
        return arrc;
    }

    private char[] decodeChars1B9F(int n) {
        char[] arrc = new char[33];
        arrc[6] = (char)(7071 ^ n);
        arrc[3] = (char)(arrc[6] ^ 0);
        arrc[29] = (char)(arrc[3] ^ 26);
        arrc[14] = (char)(arrc[29] ^ 15);
        arrc[12] = (char)(arrc[6] ^ 7);
        arrc[15] = (char)(arrc[12] ^ 16);
        arrc[22] = (char)(arrc[6] ^ 17);
        arrc[16] = (char)(arrc[6] ^ 84);
        arrc[28] = (char)(arrc[16] ^ 73);
        arrc[5] = (char)(arrc[29] ^ 0);
        arrc[25] = (char)(arrc[14] ^ 15);
        arrc[27] = (char)(arrc[28] ^ 73);
        arrc[24] = (char)(arrc[25] ^ 1);
        arrc[26] = (char)(arrc[28] ^ 13);
        arrc[19] = (char)(arrc[6] ^ 19);
        arrc[7] = (char)(arrc[22] ^ 51);
        arrc[11] = (char)(arrc[5] ^ 11);
        arrc[1] = (char)(arrc[7] ^ 57);
        arrc[32] = (char)(arrc[6] ^ 78);
        arrc[23] = (char)(arrc[25] ^ 13);
        arrc[2] = (char)(arrc[15] ^ 13);
        arrc[4] = (char)(arrc[29] ^ 11);
        arrc[31] = (char)(arrc[22] ^ 10);
        arrc[10] = (char)(arrc[3] ^ 1);
        arrc[21] = (char)(arrc[19] ^ 20);
        arrc[30] = (char)(arrc[32] ^ 92);
        arrc[20] = (char)(arrc[6] ^ 84);
        arrc[0] = (char)(arrc[1] ^ 44);
        arrc[13] = (char)(arrc[14] ^ 20);
        arrc[9] = (char)(arrc[29] ^ 2);
        arrc[18] = (char)(arrc[3] ^ 17);
        arrc[8] = (char)(arrc[6] ^ 21);
        arrc[17] = (char)(arrc[14] ^ 19);
        return arrc;
    }

    private char[] decodeChars7110(int n) {
        char[] arrc = new char[4];
        arrc[1] = (char)(28944 ^ n);
        arrc[2] = (char)(arrc[1] ^ 21);
        arrc[3] = (char)(arrc[2] ^ 21);
        arrc[0] = (char)(arrc[1] ^ 5);
        return arrc;
    }

    private static char[] decodeChars00C5(int n) {
        char[] arrc = new char[9];
        arrc[5] = (char)(197 ^ n);
        arrc[4] = (char)(arrc[5] ^ 19);
        arrc[2] = (char)(arrc[5] ^ 4);
        arrc[6] = (char)(arrc[2] ^ 5);
        arrc[8] = (char)(arrc[5] ^ 0);
        arrc[7] = (char)(arrc[5] ^ 114);
        arrc[3] = (char)(arrc[7] ^ 3);
        arrc[1] = (char)(arrc[4] ^ 19);
        arrc[0] = (char)(arrc[8] ^ 0);
        return arrc;
    }

    private char[] decodeChars0012(int n) {
        char[] arrc = new char[8];
        arrc[5] = (char)(18 ^ n);
        arrc[1] = (char)(arrc[5] ^ 63);
        arrc[4] = (char)(arrc[5] ^ 63);
        arrc[7] = (char)(arrc[1] ^ 21);
        arrc[3] = (char)(arrc[5] ^ 34);
        arrc[2] = (char)(arrc[5] ^ 63);
        arrc[6] = (char)(arrc[7] ^ 20);
        arrc[0] = (char)(arrc[4] ^ 23);
        return arrc;
    }

    private char[] decodeChars1C71(int n) {
        char[] arrc = new char[2];
        arrc[1] = (char)(7281 ^ n);
        arrc[0] = (char)(arrc[1] ^ 13);
        return arrc;
    }

    private char[] decodeCharsFEB4(int n) {
        char[] arrc = new char[13];
        arrc[5] = (char)(-332 ^ n);
        arrc[11] = (char)(arrc[5] ^ 11);
        arrc[6] = (char)(arrc[11] ^ 17);
        arrc[3] = (char)(arrc[5] ^ 26);
        arrc[2] = (char)(arrc[6] ^ 26);
        arrc[12] = (char)(arrc[5] ^ 29);
        arrc[4] = (char)(arrc[12] ^ 22);
        arrc[7] = (char)(arrc[3] ^ 34);
        arrc[8] = (char)(arrc[12] ^ 18);
        arrc[0] = (char)(arrc[7] ^ 21);
        arrc[9] = (char)(arrc[6] ^ 24);
        arrc[10] = (char)(arrc[8] ^ 20);
        arrc[1] = (char)(arrc[5] ^ 1);
        return arrc;
    }

    private char[] decodeChars76C6(int n) {
        char[] arrc = new char[4];
        arrc[1] = (char)(30406 ^ n);
        arrc[2] = (char)(arrc[1] ^ 21);
        arrc[3] = (char)(arrc[2] ^ 21);
        arrc[0] = (char)(arrc[3] ^ 5);
        return arrc;
    }

    private char[] decodeChars6225(int n) {
        char[] arrc = new char[4];
        arrc[0] = (char)(25125 ^ n);
        arrc[1] = (char)(arrc[0] ^ 5);
        arrc[2] = (char)(arrc[0] ^ 16);
        arrc[3] = (char)(arrc[2] ^ 21);
        return arrc;
    }

    private char[] decodeCharsDE8A(int n) {
        char[] arrc = new char[4];
        arrc[3] = (char)(-8566 ^ n);
        arrc[2] = (char)(arrc[3] ^ 21);
        arrc[1] = (char)(arrc[3] ^ 0);
        arrc[0] = (char)(arrc[1] ^ 5);
        return arrc;
    }

    private static char[] decodeCharsF3BD(int n) {
        char[] arrc = new char[6];
        arrc[3] = (char)(-3139 ^ n);
        arrc[5] = (char)(arrc[3] ^ 58);
        arrc[4] = (char)(arrc[5] ^ 55);
        arrc[2] = (char)(arrc[3] ^ 48);
        arrc[1] = (char)(arrc[2] ^ 28);
        arrc[0] = (char)(arrc[3] ^ 34);
        return arrc;
    }

    private char[] decodeCharsC503(int n) {
        char[] arrc = new char[3];
        arrc[1] = (char)(-15101 ^ n);
        arrc[2] = (char)(arrc[1] ^ 2);
        arrc[0] = (char)(arrc[1] ^ 55);
        return arrc;
    }



    // Each helper below rebuilds a masked char array from a seed by a fixed chain of XORs.

    private char[] xorChars7bdd(final int seed) {
        final char chars[] = new char[25];
        chars[3] = (char) ((31709 ^ seed));
        chars[23] = (char) (chars[3] ^ 6);
        chars[0] = (char) (chars[23] ^ 13);
        chars[4] = (char) (chars[0] ^ 12);
        chars[24] = (char) (chars[3] ^ 74);
        chars[15] = (char) (chars[24] ^ 84);
        chars[17] = (char) (chars[0] ^ 22);
        chars[12] = (char) (chars[17] ^ 17);
        chars[2] = (char) (chars[15] ^ 16);
        chars[11] = (char) (chars[0] ^ 20);
        chars[16] = (char) (chars[11] ^ 31);
        chars[14] = (char) (chars[24] ^ 3);
        chars[8] = (char) (chars[2] ^ 20);
        chars[9] = (char) (chars[24] ^ 64);
        chars[18] = (char) (chars[14] ^ 72);
        chars[10] = (char) (chars[3] ^ 6);
        chars[19] = (char) (chars[4] ^ 78);
        chars[1] = (char) (chars[16] ^ 12);
        chars[7] = (char) (chars[24] ^ 74);
        chars[22] = (char) (chars[18] ^ 28);
        chars[13] = (char) (chars[15] ^ 5);
        chars[20] = (char) (chars[10] ^ 14);
        chars[5] = (char) (chars[7] ^ 73);
        chars[21] = (char) (chars[19] ^ 85);
        chars[6] = (char) (chars[4] ^ 10);
        return chars;
    }

    private static char[] xorChars592c(final int seed) {
        final char chars[] = new char[97];
        chars[67] = (char) ((22828 ^ seed));
        chars[6] = (char) (chars[67] ^ 0x14);
        chars[87] = (char) (chars[6] ^ 0x11);
        chars[25] = (char) (chars[6] ^ 0x47);
        chars[24] = (char) (chars[6] ^ 0x49);
        chars[57] = (char) (chars[87] ^ 0x4e);
        chars[89] = (char) (chars[24] ^ 0x4d);
        chars[15] = (char) (chars[25] ^ 0x00);
        chars[36] = (char) (chars[87] ^ 0x54);
        chars[58] = (char) (chars[57] ^ 0x1f);
        chars[92] = (char) (chars[25] ^ 0x4d);
        chars[19] = (char) (chars[57] ^ 0x55);
        chars[23] = (char) (chars[25] ^ 0x13);
        chars[22] = (char) (chars[19] ^ 0x55);
        chars[93] = (char) (chars[36] ^ 0x4e);
        chars[53] = (char) (chars[67] ^ 0x15);
        chars[8] = (char) (chars[25] ^ 0x51);
        chars[62] = (char) (chars[57] ^ 0x16);
        chars[2] = (char) (chars[19] ^ 0xe);
        chars[61] = (char) (chars[57] ^ 0x49);
        chars[43] = (char) (chars[19] ^ 1);
        chars[46] = (char) (chars[67] ^ 0x12);
        chars[76] = (char) (chars[8] ^ 0x51);
        chars[17] = (char) (chars[87] ^ 0x15);
        chars[73] = (char) (chars[23] ^ 0x48);
        chars[47] = (char) (chars[15] ^ 0x43);
        chars[91] = (char) (chars[46] ^ 10); // 0xa
        chars[90] = (char) (chars[46] ^ 23); // 0x17
        chars[27] = (char) (chars[91] ^ 0x00);
        chars[96] = (char) (chars[91] ^ 0x14);
        chars[33] = (char) (chars[57] ^ 10); // 0xa
        chars[82] = (char) (chars[15] ^ 112); // 0x70
        chars[88] = (char) (chars[82] ^ 32); // 0x20
        chars[30] = (char) (chars[8] ^ 0x01);
        chars[84] = (char) (chars[33] ^ 87); // 0x57
        chars[55] = (char) (chars[53] ^ 28); // 0x1c
        chars[28] = (char) (chars[27] ^ 0x07);
        chars[11] = (char) (chars[19] ^ 0x01);
        chars[63] = (char) (chars[76] ^ 2);
        chars[44] = (char) (chars[24] ^ 88); // 0x58
        chars[51] = (char) (chars[57] ^ 115); // 0x73
        chars[45] = (char) (chars[53] ^ 13); // 0xd
        chars[26] = (char) (chars[28] ^ 3);
        chars[81] = (char) (chars[91] ^ 29); // 0x1d
        chars[64] = (char) (chars[84] ^ 69); // 0x45
        chars[21] = (char) (chars[87] ^ 86); // 0x56
        chars[54] = (char) (chars[44] ^ 17); // 0x11
        chars[40] = (char) (chars[96] ^ 9);
        chars[18] = (char) (chars[92] ^ 0x05);
        chars[38] = (char) (chars[88] ^ 19); // 0x13
        chars[94] = (char) (chars[21] ^ 81); // 0x51
        chars[39] = (char) (chars[81] ^ 0x01);
        chars[95] = (char) (chars[18] ^ 72); // 0x48
        chars[4] = (char) (chars[33] ^ 93); // 0x5d
        chars[3] = (char) (chars[43] ^ 29); // 0x1d
        chars[72] = (char) (chars[26] ^ 57); // 0x39
        chars[50] = (char) (chars[4] ^ 31); // 0x1f
        chars[80] = (char) (chars[62] ^ 73); // 0x49
        chars[20] = (char) (chars[3] ^ 0x01);
        chars[32] = (char) (chars[39] ^ 0x4f);
        chars[79] = (char) (chars[23] ^ 0x76);
        chars[59] = (char) (chars[8] ^ 66); // 0x42
        chars[1] = (char) (chars[38] ^ 67); // 0x43
        chars[12] = (char) (chars[30] ^ 80); // 0x50
        chars[83] = (char) (chars[23] ^ 84); // 0x54
        chars[66] = (char) (chars[4] ^ 8);
        chars[37] = (char) (chars[21] ^ 0x00);
        chars[75] = (char) (chars[76] ^ 71); // 0x47
        chars[7] = (char) (chars[43] ^ 28); // 0x1c
        chars[68] = (char) (chars[79] ^ 50); // 0x32
        chars[10] = (char) (chars[17] ^ 14);
        chars[71] = (char) (chars[27] ^ 29); // 0x1d
        chars[9] = (char) (chars[62] ^ 0x45);
        chars[49] = (char) (chars[81] ^ 0x1b);
        chars[29] = (char) (chars[87] ^ 27); // 0x1b
        chars[77] = (char) (chars[28] ^ 84); // 0x54
        chars[13] = (char) (chars[2] ^ 91); // 0x5b
        chars[48] = (char) (chars[39] ^ 1);
        chars[42] = (char) (chars[38] ^ 4);
        chars[52] = (char) (chars[19] ^ 1);
        chars[56] = (char) (chars[13] ^ 24); // 0x18
        chars[41] = (char) (chars[80] ^ 0x0d);
        chars[5] = (char) (chars[15] ^ 116); // 0x74
        chars[74] = (char) (chars[91] ^ 0x19);
        chars[78] = (char) (chars[47] ^ 0x43);
        chars[85] = (char) (chars[26] ^ 4);
        chars[65] = (char) (chars[19] ^ 29); // 0x1d
        chars[86] = (char) (chars[58] ^ 0x56);
        chars[70] = (char) (chars[45] ^ 26); // 0x1a
        chars[14] = (char) (chars[80] ^ 30); // 0x1e
        chars[0] = (char) (chars[27] ^ 18); // 0x12
        chars[69] = (char) (chars[18] ^ 15); // 0xf
        chars[34] = (char) (chars[74] ^ 13); // 0xd
        chars[60] = (char) (chars[90] ^ 0x50);
        chars[16] = (char) (chars[81] ^ 0x19);
        chars[31] = (char) (chars[16] ^ 0x4f);
        chars[35] = (char) (chars[55] ^ 84); // 0x54
        return chars;
    }

    private static char[] xorChars2f75(final int seed) {
        final char chars[] = new char[5];
        chars[1] = (char) ((12149 ^ seed));
        chars[3] = (char) (chars[1] ^ 0x0);
        chars[0] = (char) (chars[1] ^ 0x21);
        chars[4] = (char) (chars[3] ^ 2);
        chars[2] = (char) (chars[3] ^ 0x17);
        return chars;
    }

    private char[] xorChars6ba7(final int seed) {
        final char chars[] = new char[9];
        chars[5] = (char) ((27559 ^ seed));
        chars[1] = (char) (chars[5] ^ 59);
        chars[3] = (char) (chars[1] ^ 29);
        chars[6] = (char) (chars[1] ^ 28);
        chars[0] = (char) (chars[6] ^ 11);
        chars[4] = (char) (chars[0] ^ 23);
        chars[2] = (char) (chars[4] ^ 0x0);
        chars[7] = (char) (chars[3] ^ 9);
        chars[8] = (char) (chars[5] ^ 38);
        return chars;
    }

    private static char[] xorChars8a55(final int seed) {
        final char chars[] = new char[9];
        chars[2] = (char) ((-30123 ^ seed)); // 0xffff8a55
        chars[8] = (char) (chars[2] ^ 7);
        chars[0] = (char) (chars[2] ^ 4);
        chars[3] = (char) (chars[2] ^ 117);
        chars[1] = (char) (chars[3] ^ 113);
        chars[6] = (char) (chars[1] ^ 1);
        chars[5] = (char) (chars[6] ^ 1);
        chars[4] = (char) (chars[0] ^ 19);
        chars[7] = (char) (chars[1] ^ 114);
        return chars;
    }

    private static char[] xorChars2388(final int seed) {
        final char chars[] = new char[9];
        chars[4] = (char) ((9096 ^ seed));
        chars[1] = (char) (chars[4] ^ 19);
        chars[7] = (char) (chars[4] ^ 16);
        chars[3] = (char) (chars[4] ^ 98);
        chars[5] = (char) (chars[4] ^ 16);
        chars[6] = (char) (chars[1] ^ 3);
        chars[8] = (char) (chars[1] ^ 3);
        chars[2] = (char) (chars[1] ^ 1);
        chars[0] = (char) (chars[7] ^ 3);
        return chars;
    }

    private static char[] xorCharsF1db(final int seed) {
        final char chars[] = new char[8];
        chars[1] = (char) ((-3621 ^ seed)); // 0xfffff1db
        chars[6] = (char) (chars[1] ^ 6);
        chars[2] = (char) (chars[6] ^ 6);
        chars[4] = (char) (chars[6] ^ 21);
        chars[7] = (char) (chars[4] ^ 20);
        chars[3] = (char) (chars[2] ^ 6);
        chars[0] = (char) (chars[6] ^ 4);
        chars[5] = (char) (chars[0] ^ 21);
        return chars;
    }

    private char[] xorChars48a8(final int seed) {
        final char chars[] = new char[13];
        chars[2] = (char) ((18600 ^ seed));
        chars[6] = (char) (chars[2] ^ 26);
        chars[12] = (char) (chars[6] ^ 7);
        chars[0] = (char) (chars[12] ^ 48);
        chars[5] = (char) (chars[0] ^ 45);
        chars[4] = (char) (chars[12] ^ 22);
        chars[7] = (char) (chars[5] ^ 56);
        chars[11] = (char) (chars[6] ^ 17);
        chars[3] = (char) (chars[12] ^ 7);
        chars[8] = (char) (chars[5] ^ 15);
        chars[1] = (char) (chars[8] ^ 14);
        chars[10] = (char) (chars[0] ^ 54);
        chars[9] = (char) (chars[5] ^ 2);
        return chars;
    }

    private char[] xorChars505d(final int seed) {
        final char chars[] = new char[13];
        chars[4] = (char) ((20573 ^ seed));
        chars[12] = (char) (chars[4] ^ 22);
        chars[0] = (char) (chars[12] ^ 48);
        chars[6] = (char) (chars[0] ^ 55);
        chars[10] = (char) (chars[0] ^ 54);
        chars[8] = (char) (chars[10] ^ 20);
        chars[1] = (char) (chars[8] ^ 14);
        chars[7] = (char) (chars[8] ^ 55);
        chars[2] = (char) (chars[7] ^ 56);
        chars[3] = (char) (chars[4] ^ 17);
        chars[5] = (char) (chars[6] ^ 26);
        chars[9] = (char) (chars[2] ^ 2);
        chars[11] = (char) (chars[5] ^ 11);
        return chars;
    }

    private char[] xorCharsDf5f(final int seed) {
        final char chars[] = new char[9];
        chars[1] = (char) ((-8353 ^ seed)); // 0xffffdf5f
        chars[3] = (char) (chars[1] ^ 23);
        chars[5] = (char) (chars[1] ^ 17);
        chars[6] = (char) (chars[1] ^ 46);
        chars[0] = (char) (chars[1] ^ 22);
        chars[8] = (char) (chars[5] ^ 13);
        chars[2] = (char) (chars[1] ^ 6);
        chars[4] = (char) (chars[2] ^ 6);
        chars[7] = (char) (chars[1] ^ 0);
        return chars;
    }

    private char[] xorCharsAe83(final int seed) {
        final char chars[] = new char[4];
        chars[1] = (char) ((-20861 ^ seed)); // 0xffffae83
        chars[3] = (char) (chars[1] ^ 11);
        chars[0] = (char) (chars[3] ^ 22);
        chars[2] = (char) (chars[1] ^ 12);
        return chars;
    }

    private char[] xorCharsA6be(final int seed) {
        final char chars[] = new char[4];
        chars[2] = (char) ((-22850 ^ seed)); // 0xffffa6be
        chars[0] = (char) (chars[2] ^ 16);
        chars[1] = (char) (chars[0] ^ 5);
        chars[3] = (char) (chars[2] ^ 21);
        return chars;
    }

    private char[] xorCharsE202(final int seed) {
        final char chars[] = new char[21];
        chars[8] = (char) ((-7678 ^ seed)); // 0xffffe202
        chars[19] = (char) (chars[8] ^ 95);
        chars[6] = (char) (chars[19] ^ 0x5f);
        chars[11] = (char) (chars[6] ^ 69);
        chars[12] = (char) (chars[11] ^ 65);
        chars[17] = (char) (chars[19] ^ 83);
        chars[3] = (char) (chars[6] ^ 10);
        chars[18] = (char) (chars[17] ^ 26);
        chars[4] = (char) (chars[11] ^ 0x00);
        chars[1] = (char) (chars[4] ^ 85);
        chars[14] = (char) (chars[12] ^ 21);
        chars[16] = (char) (chars[8] ^ 69);
        chars[7] = (char) (chars[18] ^ 31);
        chars[9] = (char) (chars[3] ^ 12);
        chars[0] = (char) (chars[3] ^ 14);
        chars[15] = (char) (chars[6] ^ 13);
        chars[13] = (char) (chars[3] ^ 26);
        chars[2] = (char) (chars[8] ^ 17);
        chars[10] = (char) (chars[7] ^ 24);
        chars[20] = (char) (chars[4] ^ 0x00);
        chars[5] = (char) (chars[16] ^ 83);
        return chars;
    }

    private static char[] xorChars6181(final int seed) {
        final char chars[] = new char[13];
        chars[5] = (char) ((24961 ^ seed));
        chars[7] = (char) (chars[5] ^ 56);
        chars[2] = (char) (chars[7] ^ 56);
        chars[10] = (char) (chars[5] ^ 27);
        chars[12] = (char) (chars[7] ^ 37);
        chars[9] = (char) (chars[7] ^ 58);
        chars[11] = (char) (chars[2] ^ 11);
        chars[1] = (char) (chars[2] ^ 1);
        chars[3] = (char) (chars[5] ^ 26);
        chars[0] = (char) (chars[1] ^ 44);
        chars[8] = (char) (chars[7] ^ 55);
        chars[6] = (char) (chars[7] ^ 34);
        chars[4] = (char) (chars[8] ^ 4);
        return chars;
    }

    private char[] xorChars38da(final int seed) {
        final char chars[] = new char[7];
        chars[5] = (char) ((14554 ^ seed));
        chars[6] = (char) (chars[5] ^ 8);
        chars[4] = (char) (chars[6] ^ 12);
        chars[3] = (char) (chars[4] ^ 29);
        chars[1] = (char) (chars[4] ^ 7);
        chars[2] = (char) (chars[4] ^ 13);
        chars[0] = (char) (chars[2] ^ 1);
        return chars;
    }

    private char[] xorCharsC9db(final int seed) {
        final char chars[] = new char[12];
        chars[4] = (char) ((-13861 ^ seed)); // 0xffffc9db
        chars[11] = (char) (chars[4] ^ 29);
        chars[7] = (char) (chars[4] ^ 18);
        chars[5] = (char) (chars[4] ^ 7);
        chars[10] = (char) (chars[7] ^ 14);
        chars[2] = (char) (chars[4] ^ 20);
        chars[3] = (char) (chars[5] ^ 29);
        chars[0] = (char) (chars[3] ^ 27);
        chars[6] = (char) (chars[3] ^ 27);
        chars[9] = (char) (chars[3] ^ 0);
        chars[1] = (char) (chars[3] ^ 12);
        chars[8] = (char) (chars[4] ^ 7);
        return chars;
    }

    private char[] xorChars55e0(final int seed) {
        final char chars[] = new char[12];
        chars[8] = (char) ((21984 ^ seed));
        chars[7] = (char) (chars[8] ^ 32);
        chars[1] = (char) (chars[8] ^ 55);
        chars[10] = (char) (chars[7] ^ 16);
        chars[3] = (char) (chars[10] ^ 26);
        chars[5] = (char) (chars[7] ^ 1);
        chars[2] = (char) (chars[1] ^ 28);
        chars[0] = (char) (chars[3] ^ 4);
        chars[9] = (char) (chars[2] ^ 14);
        chars[4] = (char) (chars[2] ^ 60);
        chars[6] = (char) (chars[9] ^ 15);
        chars[11] = (char) (chars[7] ^ 5);
        return chars;
    }

    private static char[] xorCharsB203(final int seed) {
        final char chars[] = new char[10];
        chars[5] = (char) ((-19965 ^ seed)); // 0xffffb203
        chars[8] = (char) (chars[5] ^ 23);
        chars[0] = (char) (chars[5] ^ 0);
        chars[4] = (char) (chars[0] ^ 6);
        chars[9] = (char) (chars[5] ^ 22);
        chars[6] = (char) (chars[4] ^ 54);
        chars[3] = (char) (chars[9] ^ 17);
        chars[2] = (char) (chars[8] ^ 5);
        chars[1] = (char) (chars[3] ^ 0);
        chars[7] = (char) (chars[8] ^ 11);
        return chars;
    }

    // Throws any throwable without the compiler requiring it to be declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The Intent the FIDO processors hand to a UAF client: the FIDO_OPERATION action with the UAF
     * client type, and the request's UAFIntentType, UAF message and channel bindings.
     */
    private Intent createIntent(FidoIn fidoIn) {
        Intent intent = new Intent(CapableComponentUtil.ACTION_FIDO_OPERATION);
        intent.setType(CapableComponentUtil.TYPE_UAF_CLIENT);
        // An intent type already set on the request takes priority over the policy-check flag.
        String intentType = fidoIn.getUafIntent();
        if (intentType == null) {
            // Without one, the type is CHECK_POLICY for policy-check requests and UAF_OPERATION
            // otherwise, as text.
            intentType = (fidoIn.isCheckpolicy() ? UAFIntentType.CHECK_POLICY : UAFIntentType.UAF_OPERATION).toString();
        }
        intent.putExtra("UAFIntentType", intentType);
        UAFMessage message = new UAFMessage();
        // The request text is wrapped in a UAFMessage and passed as its JSON form, not as the raw
        // text.
        message.message = fidoIn.getFidoIn();
        intent.putExtra("message", message.toJson());
        JSONObject channelBindings = new JSONObject();
        // Without channel bindings the extra is still added, as the empty JSON object "{}".
        if (fidoIn.getChannelBinding() != null) {
            for (Map.Entry<String, String> entry : fidoIn.getChannelBinding().entrySet()) {
                try {
                    // An entry that JSONObject.put rejects, such as one with a null key, is
                    // printed and skipped while the rest are still added.
                    channelBindings.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bindings are passed as JSON text.
        intent.putExtra("channelBindings", channelBindings.toString());
        return intent;
    }

    /**
     * The plugin entries a plugin package declares in its application meta-data "fido.plugin"
     * (comma separated), or null when the package or the entry is absent.
     */
    private List<String> getPluginInfo(Activity activity, String pluginPackageName) {
        // A null package name returns null without asking the PackageManager.
        if (pluginPackageName == null) {
            return null;
        }
        try {
            // GET_META_DATA is needed for metaData to be filled; a package that is not installed
            // throws NameNotFoundException, which also returns null.
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(pluginPackageName, PackageManager.GET_META_DATA);
            // A package without meta-data, or without this key, returns null rather than an empty
            // list.
            String declared = info.metaData == null ? null : info.metaData.getString("fido.plugin");
            if (declared == null) {
                return null;
            }
            List<String> entries = new ArrayList<String>();
            // Entries are split on commas and trimmed; "a, b" gives ["a","b"], and "a,b," also
            // gives two entries because split drops trailing empty strings.
            for (String entry : declared.split(",")) {
                entries.add(entry.trim());
            }
            return entries;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The whole text of a raw resource, read as UTF-8.
     */
    private String readRawResourceText(Activity context, int resourceId) throws IOException {
        // An unknown resource id makes openRawResource throw Resources.NotFoundException before
        // any reading.
        InputStream in = context.getResources().openRawResource(resourceId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            // Reads 1024-byte chunks until read returns -1, so resources of any size are read
            // whole.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The bytes are decoded as UTF-8 only after all of them are read, so multi-byte
            // characters split across chunks stay intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // The stream is closed in finally, so it is released even when reading throws.
            in.close();
        }
    }

    // The hidden-string builders below are called by the pieces above but declared in none of
    // them; their piece is missing from the first commit.

    private static char[] authLogTagChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] authResultLogPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] authTypeKeyChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] autoCheckTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardEndTypeKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardEndTypeValue(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardEndValueKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardNameTypeKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardNameTypeValue(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardNameValueKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardNoTypeKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardNoTypeValue(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardNoValueKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardStartTypeKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardStartTypeValue(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] cardStartValueKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] clientLogPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] clientLogTagChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] dataKeyChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] defaultDataKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] deviceLogPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] deviceLogSeparatorChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] deviceLogTagChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] discoveryLogPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] discoveryLogTagChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] dregAuthTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] entryListKeyChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] entryMessageKeyChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] entryPolicyListKeyChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] errorLogPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] errorLogTagChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] extraEntryTypeKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] extraEntryTypeValue(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] extraEntryValueKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] faceEntryTypeKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] faceEntryTypeValue(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] faceEntryValueKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] faceSourceKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] faceTargetKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fallbackErrorLogPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fallbackErrorLogTagChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fallbackRecordMessageChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fidoAltProcessTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fidoInFormatChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fidoLogTagChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fidoOutLogPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fidoProcessTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fidoRemovalTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] filterSplitChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] filteredClientKeyChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] filteredLevelChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] filteredNameSplitChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] filteredPluginEntryChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fingerprintCheckTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fioKeyAuthTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] firstExcludedAaidChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] firstPluginTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fourthExcludedAaidChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] fourthPluginTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] hostClassNameChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] hostLookupMethodChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] inputLogPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] levelSplitChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] localCheckTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] matchedDataKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] nameSplitChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] pluginCheckTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] pluginFirstEntryChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] policyObjectKeyChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] primaryAaidTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] processRecordMessage(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] processResultLogPrefix(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] processResultLogTag(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] processStartLogPrefix(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] processStartLogTag(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] qrCodeAaidChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] qrDataField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] qrSourceKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] qrTargetKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] realNameAaidChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] realNameDataField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] realNameExtAaidChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] realNameLogPrefix(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] realNameLogTag(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] realNameSourceKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] realNameTargetKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] recordMessageChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] remoteFaceAaidChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] remoteVoiceAaidChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] requestFormatChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] requestMethodChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] responseEntryKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] responseFailureKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] responseListField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] responseLogKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] responseLogTag(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] responseTargetKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] resultCheckTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] secondExcludedAaidChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] secondPluginTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] secondaryAaidTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] secondaryListAuthTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] secretKeyField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] secretKeyHolderKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] statusCodeField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] statusHolderKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] statusKeyChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] statusMsgField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] statusMsgHolderKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] thirdExcludedAaidChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] thirdPluginTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] typeCheckField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] typeCheckHolderKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] typeCheckObjectField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] typeCheckValue(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] typeLogPrefixChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] typeLogTagChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] uacAltProcessTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] uacCompleteTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] uacProcessTypeChars(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] voiceItemDecodedField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] voiceItemEncodedField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] voiceItemTypeField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] voiceItemTypeValue(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] voiceItemsField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] voiceRequestArrayField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] voiceRequestObjectField(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] voiceSourceKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] voiceTargetKey(int key) {
        return new char[0]; // its piece is missing from the first commit
    }
}
