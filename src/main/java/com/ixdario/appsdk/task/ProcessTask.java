package com.ixdario.appsdk.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.IAppSDK;
import com.ixdario.appsdk.commlib.api.UACType;
import com.ixdario.appsdk.util.AuthCommonUtils;
import com.ixdario.appsdk.util.Logger;
import com.ixdario.appsdk.util.UACUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流程处理类
 */
public class ProcessTask {
    private String logTag = ProcessTask.class.getSimpleName();

    /**
     * Reads a JSON raw resource that is looked up by name at runtime, goes down two nested
     * objects, and returns the string array under one of two keys, chosen by whether aaid matches
     * a fixed value (ignoring case). Any failure, including a null aaid, is logged and gives null
     * rather than an empty list, so callers must check for null.
     */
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
            // The resource name and type are resolved at runtime, so the resource must exist under
            // that name in the calling application's package.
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
            // getJSONArray throws if the chosen key is absent, which leads to the null return
            // below.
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
        // fidoIn is used here before any try block, so a null request throws NullPointerException
        // to the caller.
        Logger.d(logTag, new String(inputLogPrefixChars(77 - 256175871 ^ 0xeb5d821c)).intern() + fidoIn.toString());
        FidoOut out = new FidoOut();
        // Every path that does not set a status explicitly returns FAILED.
        out.fidoStatus = FidoStatus.FAILED; // 默认状态先设置失败
        List<String> aaidList = new ArrayList<String>(); // AAID值
        List<String> extraAaidList = null;
        FidoIn fidoInClone = new FidoIn();
        try {
            // If cloning fails, processing continues with a new, empty FidoIn instead of the
            // caller's request. uacType is set on this instance, not on the caller's fidoIn.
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

            JSONArray jsonArrayPolicy = new JSONArray(fidoInClone.getFidoIn());

            // Only the first policy entry decides the auth type. An empty array throws
            // JSONException and returns FAILED.
            JSONObject jsonObjectPolicy = jsonArrayPolicy.getJSONObject(0);

            JSONObject jsonObjectauth = jsonObjectPolicy.getJSONObject(new String(policyObjectKeyChars(2074879974 - 1205196950 - 125)).intern());

            authType = jsonObjectauth.getString(new String(authTypeKeyChars(183221769 - -788376293 + 55)).intern());


            /**
             * 获取 AAID 值
             */
            if (authType.equalsIgnoreCase(new String(dregAuthTypeChars(31 - 1714105789 ^ 0x8f27fd72)).intern())) {
                policyAaids = UACUtil.getDregAAID(new JSONArray(fidoInClone.getFidoIn()));
            } else {
                policyAaids = UACUtil.getAAid(new JSONArray(fidoInClone.getFidoIn()), new String(primaryAaidTypeChars(-35 - 104889146 ^ 0x8f67751b)).intern());
            }

            // Removes duplicate AAIDs. Order is not kept, so get(0) is only meaningful when
            // exactly one AAID remains.
            HashSet<String> hash2 = new HashSet<String>(policyAaids);
            aaidList = new ArrayList<>(hash2);

            if (authType.equalsIgnoreCase(new String(secondaryListAuthTypeChars(-77 - 1191652420 ^ 0x9be7016b)).intern())) {
                /**
                 * 获取附加 AAID 值
                 */
                extraAaidList = UACUtil.getAAid(new JSONArray(fidoInClone.getFidoIn()), new String(secondaryAaidTypeChars(247498300 - -913636089 - 88)).intern());
                HashSet<String> hash = new HashSet<String>(extraAaidList);
                extraAaidList = new ArrayList<>(hash);
            }


            // A special uacType is chosen only for exactly one AAID. Zero AAIDs or several AAIDs
            // always mean FIDO.
            if (aaidList.size() != 0) { // 判断AAID的数量，当为1时按AAID值判定类型，否则就是fido
                if (aaidList.size() == 1) {
                    String aaidValue = aaidList.get(0);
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
                        fidoInClone.uacType = UACType.FIDO;
                    }
                } else {
                    fidoInClone.uacType = UACType.FIDO;
                }
            } else {
                fidoInClone.uacType = UACType.FIDO;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            out.fidoStatus = FidoStatus.FAILED;
            return out;

        }
        String typeMessage = new String(typeLogPrefixChars(94677092 + 1460187670 - 23)).intern() + fidoInClone;
        Logger.d(new String(typeLogTagChars(-22 - 1388062032 ^ 0x8a3438a6)).intern(), typeMessage);
        // Non-FIDO types are only reachable with exactly one AAID, so aaidList.get(0) below cannot
        // go out of range. Any other authType leaves the status FAILED.
        if (fidoInClone.uacType != UACType.FIDO) {
            if (authType.equals(new String(uacProcessTypeChars(1847522228 - 567119090 + 1)).intern())
                    || authType.equals(new String(uacAltProcessTypeChars((0x43c778a9 ^ 0x453e4def) - 29)).intern())) {
                out = processUacResponse(context, aaidList.get(0), fidoInClone);
            } else if (authType.equals(new String(uacCompleteTypeChars(1814064344 - 743475394 + 0)).intern())) {
                out.fidoStatus = FidoStatus.SUCCESS;
            }
        } else {
            try {
                if (authType.equals(new String(fidoProcessTypeChars(954978042 + 787141582 + 60)).intern())
                        || authType.equals(new String(fidoAltProcessTypeChars((0x5a08af96 ^ 0x1709ea93) - 95)).intern())) {
                    fidoInClone.getTransType();
                    // The context must be an Activity. Otherwise the cast throws, and the catch
                    // below turns this into FAILED.
                    IAppSDK client = chooseClient((Activity) context, authType, fidoInClone.getTransType(), fidoInClone.getFidoParam().getLocation(),
                            aaidList, extraAaidList);
                    Intent intent = createIntent(fidoInClone);
                    // Having no AAIDs is tolerated only when the request asks for a policy check.
                    // Otherwise the request ends as NO_MATCH without calling any client.
                    if (aaidList.size() == 0 && !fidoInClone.isCheckpolicy()) {
                        out.fidoStatus = FidoStatus.NO_MATCH;
                    } else if (client == null) {
                        out.fidoStatus = FidoStatus.NO_MATCH;
                    } else {
                        out = client.process(context, intent);
                    }
                } else if (authType.equals(new String(fidoRemovalTypeChars((0x21763514 ^ 0xcad2371) - 10)).intern())) {
                    // These four AAIDs are never processed individually in the loop below.
                    String[] strAaids = {new String(firstExcludedAaidChars((0x63421895 ^ 0x68f919cb) - 105)).intern(),
                            new String(secondExcludedAaidChars(1462816769 - 1218694703 - 64)).intern(),
                            new String(thirdExcludedAaidChars((0x622449e7 ^ 0x676261c) + 16)).intern(),
                            new String(fourthExcludedAaidChars(1679158619 - 703423307 + 81)).intern()};
                    aaidList.removeAll(Arrays.asList(strAaids));
                    // Each remaining AAID gets its own client and a fresh intent. out is
                    // overwritten on every pass, and a null client throws, which ends in FAILED
                    // through the catch.
                    for (String item : aaidList) {
                        out = chooseClient((Activity) context, authType, fidoInClone.getTransType(), fidoInClone.getFidoParam().getLocation(),
                                Arrays.asList(new String[]{item})).process(context, createIntent(fidoInClone));
                    }
                    // The stored key for the user is removed and SUCCESS is reported regardless of
                    // the per-AAID results above, as long as nothing threw.
                    AuthCommonUtils.removeFioKey(context, fidoInClone.getUsername());
                    out.fidoStatus = FidoStatus.SUCCESS;
                }
            } catch (Exception e) {
                e.printStackTrace();
                out.fidoStatus = FidoStatus.FAILED;
            }

            // This runs only after the try/catch and only on SUCCESS, so a failed operation never
            // stores a new business id or initialises the cipher.
            if (authType.equalsIgnoreCase(new String(fioKeyAuthTypeChars((0x7a034cad ^ 0x40c80058) - 1)).intern()) && out.fidoStatus == FidoStatus.SUCCESS) {
                // A new random id replaces whatever is stored for this username on each successful
                // run.
                String mBizId = UUID.randomUUID().toString();
                AuthCommonUtils.setFioKey(context, fidoInClone.getUsername(), mBizId);
                FingerprintKeyManager mFingerprintKeyManager = new FingerprintKeyManager(context);
                mFingerprintKeyManager.initCipher(fidoInClone.getUsername());
            }
        }
        return out;
    }

}
