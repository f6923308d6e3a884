package com.ixdario.appsdk.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Base64;

import com.ixdario.appsdk.FidoIn;
import com.ixdario.appsdk.FidoOut;
import com.ixdario.appsdk.commlib.UacSDKProxy;
import com.ixdario.appsdk.commlib.api.FidoStatus;
import com.ixdario.appsdk.commlib.api.UACType;
import com.ixdario.appsdk.database.AppSdkClient;
import com.ixdario.appsdk.database.storage.UniqueId;
import com.ixdario.appsdk.recorder.api.Record;
import com.ixdario.appsdk.util.Logger;
import com.ixdario.appsdk.util.UACUtil;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessTask
{

    /**
     * 处理UAC返回的响应
     */
    @SuppressLint("NewApi")
    private FidoOut processUacResponse(Context context, String tmpUacResponse, FidoIn mFidoIn) {
        // Starts as FAILED. Only the full success path below sets SUCCESS, so every early exit and
        // every caught error reports failure unless the response supplies its own status.
        FidoOut fidoOut = new FidoOut();
        fidoOut.fidoStatus = FidoStatus.FAILED;
        Map<String, JSONObject> uacResponseJson = UACUtil.setUACResponse(context, mFidoIn.getFidoIn(), tmpUacResponse);
        Logger.d(new String(processStartLogTag(71299309 + 1310419141 - 79)).intern(),
                new String(processStartLogPrefix(586880570 + 1269304319 - 33)).intern() + mFidoIn);

        // A null parse result, or one that holds the failure key, skips all processing and goes
        // straight to the record and status copy at the end.
        if (uacResponseJson != null
                && !uacResponseJson.containsKey(new String(responseFailureKey(253351053 + 508469905 - 48)).intern())) {
            // If the secret key cannot be read, the error is only printed and processing goes on
            // without setting the key.
            try {
                JSONObject uacHeader = uacResponseJson.get(new String(secretKeyHolderKey((0x15014f65 ^ 0x333676c4) - 11)).intern());
                String svrKey = uacHeader.getString(new String(secretKeyField(-99 - 599392800 ^ 0x9aca2247)).intern());
                mFidoIn.setSecretKey(svrKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            /**
             * REMOTEVOICE 时对语音数据中匹配项的文件字段进行base64解码，然后重新保存到fidoin中。
             */
            if (mFidoIn.uacType == UACType.REMOTEVOICE) {
                JSONArray requestVoiceData = new JSONArray();
                try {
                    String fidoIn = mFidoIn.getFidoIn();
                    JSONArray fidoInJsonArray = new JSONArray(fidoIn);

                    // Only the first element of the input array is read, and below only the first
                    // entry of each nested array, so any further entries are ignored.
                    String fidoInJsonObjectString = fidoInJsonArray.get(0).toString();
                    JSONObject fidoInJsonObject = new JSONObject(fidoInJsonObjectString);

                    JSONObject map = fidoInJsonObject.getJSONObject(new String(voiceRequestObjectField(1953617868 - 39038233 - 13)).intern());
                    String voiceObject = map.getJSONArray(new String(voiceRequestArrayField(406337620 + 469532557 - 97)).intern()).getJSONArray(0).toString();
                    String objectString = new JSONArray(voiceObject).getJSONObject(0).toString();

                    JSONObject azItem = new JSONObject(objectString);
                    requestVoiceData = azItem.getJSONArray(new String(voiceItemsField(2008014625 - 450844818 + 23)).intern());
                    for (int i = 0; i < requestVoiceData.length(); i++) {
                        String fileType = requestVoiceData.getJSONObject(i).getString(new String(voiceItemTypeField(325229649 - -225380068 + 23)).intern());
                        if (fileType.equalsIgnoreCase(new String(voiceItemTypeValue(13 - 1898348724 ^ 0xa4780f82)).intern())) {
                            String voicePath = requestVoiceData.getJSONObject(i).getString(new String(voiceItemEncodedField(1559439277 - 1347709748 + 82)).intern());
                            // Items are expected as URL-safe Base64 with no padding and no line
                            // breaks. Bad input throws, and the broad catch below handles it.
                            byte[] decenodeBytesString = Base64.decode(voicePath.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                            String decodeString = new String(decenodeBytesString, StandardCharsets.UTF_8);
                            // The decoded text is written into the same item object inside
                            // requestVoiceData, so the array stored below carries it.
                            requestVoiceData.getJSONObject(i).put(new String(voiceItemDecodedField(1186748543 - 1172091430 + 113)).intern(), decodeString);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mFidoIn.setRequestVoiceData(null);
                }
                mFidoIn.setRequestVoiceData(requestVoiceData.toString());
            }

            // Only these three types go through the proxy. A non-success result is returned as is,
            // skipping both the response assembly and the record step.
            if (mFidoIn.uacType == UACType.REMOTEFACE || mFidoIn.uacType == UACType.REMOTEVOICE || mFidoIn.uacType == UACType.REALNAME_EXT) {
                fidoOut = new UacSDKProxy().process(context, mFidoIn);
                if (fidoOut.fidoStatus != FidoStatus.SUCCESS) {
                    return fidoOut;
                }
            }

            Logger.d(new String(processResultLogTag(1430877914 - 995139450 - 57)).intern(),
                    new String(processResultLogPrefix(633838406 + 686800319 - 33)).intern() + fidoOut);

            try {
                JSONArray azItem = new JSONArray();
                JSONObject fileDrs = new JSONObject();
                JSONArray tmpAzItem = new JSONArray();

                // 根据检查结果选择写入数据时使用的键
                String dataKey;
                JSONObject checkHolder = uacResponseJson.get(new String(typeCheckHolderKey(94 - 1473013549 ^ 0xf83fac12)).intern());
                String checkValue = checkHolder.getJSONObject(new String(typeCheckObjectField((0x43d69ba1 ^ 0x2fc1175a) - 42)).intern())
                        .getString(new String(typeCheckField((0x49241c9a ^ 0x43a50a28) + 39)).intern());
                if (checkValue.equalsIgnoreCase(new String(typeCheckValue(254466093 - 249628322 - 36)).intern())) {
                    dataKey = new String(matchedDataKey((0x314b5635 ^ 0x39169f97) + 6)).intern();
                } else {
                    dataKey = new String(defaultDataKey(126 - 1215230210 ^ 0x99e7f680)).intern();
                }

                // Face results become a single entry at index 0 that carries the proxy's
                // responseParams.
                if (mFidoIn.uacType == UACType.REMOTEFACE) {
                    fileDrs.put(new String(faceEntryTypeKey(385278447 - -805217768 + 71)).intern(),
                            new String(faceEntryTypeValue(14 - 801174007 ^ 0x8f5f6831)).intern());
                    fileDrs.put(new String(faceEntryValueKey(1930542394 - 1919829772 + 121)).intern(), fidoOut.responseParams);
                    azItem.put(0, fileDrs);
                    uacResponseJson.get(new String(faceTargetKey(2134243501 - 1811436502 - 82)).intern())
                            .put(dataKey, uacResponseJson.get(new String(faceSourceKey(-113 - 1837200091 ^ 0x8f0f04bf)).intern()));
                } else if (mFidoIn.uacType == UACType.REMOTEVOICE) {
                    // For voice, responseParams is a URL-safe Base64 file name in app-private
                    // storage. The file's whole content must be a JSON array, and that array
                    // replaces azItem.
                    FileInputStream openFileInput = context.
                            openFileInput(new String(Base64.decode(fidoOut.responseParams, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), StandardCharsets.UTF_8));
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    while ((len = openFileInput.read(buffer)) != -1) {
                        baos.write(buffer, 0, len);
                    }
                    byte[] data = baos.toByteArray();
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    azItem = new JSONArray(new String(data));
                    uacResponseJson.get(new String(voiceTargetKey(1981263292 - 1490942109 - 122)).intern())
                            .put(dataKey, uacResponseJson.get(new String(voiceSourceKey(1018815659 - 917741468 + 37)).intern()));
                } else if (mFidoIn.uacType == UACType.REALNAME || mFidoIn.uacType == UACType.REALNAME_EXT) {
                    Logger.d(new String(realNameLogTag(1310962988 - 1257289261 - 37)).intern(),
                            new String(realNameLogPrefix(1924996408 - 1544805860 + 101)).intern() + fidoOut);
                    // Card fields use the same Base64 flags that are used for decoding above. A
                    // null card field throws a NullPointerException, and only JSON and IO errors
                    // are caught here.
                    String cardHolderName = Base64.encodeToString(mFidoIn.getCardName().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    String cardNo = Base64.encodeToString(mFidoIn.getCardNo().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    String cardStartDate = Base64.encodeToString(mFidoIn.getCardStartDate().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    String cardEndDate = Base64.encodeToString(mFidoIn.getCardEndDate().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                    JSONObject name = new JSONObject();
                    JSONObject cardnum = new JSONObject();
                    JSONObject stattdrs = new JSONObject();
                    JSONObject endtdrs = new JSONObject();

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
                    // The entries have fixed positions 0 to 3. REALNAME_EXT adds index 4 only when
                    // the proxy returned parameters.
                    azItem.put(0,name);
                    azItem.put(1,cardnum);
                    azItem.put(2,stattdrs);
                    azItem.put(3,endtdrs);
                    // Plain REALNAME never calls the proxy, so here fidoOut is still the fresh
                    // object created at the start.
                    if(mFidoIn.uacType == UACType.REALNAME_EXT && fidoOut.responseParams != null) {
                        JSONObject issue = new JSONObject();
                        issue.put(new String(extraEntryTypeKey(1282647014 + 255557522 + 14)).intern(),
                                new String(extraEntryTypeValue(458110962 - 372556525 + 91)).intern());
                        issue.put(new String(extraEntryValueKey(1019391902 + 57721391 - 92)).intern(), fidoOut.responseParams);
                        azItem.put(4, issue);
                    }
                    uacResponseJson.get(new String(realNameTargetKey((0x8c956ec ^ 0x358a59c9) - 80)).intern())
                            .put(new String(realNameDataField(549531241 - -1588844847 - 104)).intern(),
                                    uacResponseJson.get(new String(realNameSourceKey(-97 - 1972811028 ^ 0xd2c1e550)).intern()));
                } else if (mFidoIn.uacType == UACType.QRCODE) {
                    uacResponseJson.get(new String(qrTargetKey(1266288742 - 1048744274 + 122)).intern())
                            .put(new String(qrDataField(1505637659 - 535336161 + 101)).intern(),
                                    uacResponseJson.get(new String(qrSourceKey(1005804686 + 326720237 - 12)).intern()));
                }

                // This runs for every type. For QRCODE and any other type without its own branch,
                // azItem stays an empty array.
                uacResponseJson.get(new String(responseTargetKey(-75 - 314561946 ^ 0xba545f24)).intern())
                        .put(new String(responseListField(1095868913 - 200340337 + 123)).intern(), azItem);
                // The result is wrapped in a one-element array, because fidoResponse carries that
                // array as a string.
                tmpAzItem.put(0, uacResponseJson.get(new String(responseEntryKey(120 - 1954909330 ^ 0xe3c2ebb6)).intern()));
                Logger.d(new String(responseLogTag(201613863 - -1499576658 + 114)).intern(),
                        uacResponseJson.get(new String(responseLogKey(1482806557 - 335380359 + 14)).intern()).toString());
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

        // Reached only when the response is null or carries the failure key.
        AppSdkClient.record(context, Record.OPERATION.Process, Record.ExcType.UNKNOWN,
                new String(processRecordMessage(2067402484 - 195680472 - 53)).intern(), null, UniqueId.getId());

        // The status and message are copied from the response. A JSONException while reading them
        // leaves the status at FAILED.
        if (uacResponseJson != null) {
            try {
                JSONObject header = uacResponseJson.get(new String(statusHolderKey((0x2d8adae9 ^ 0x17abb9ca) + 70)).intern());
                fidoOut.fidoStatus = (FidoStatus) header.get(new String(statusCodeField(-77 - 997665566 ^ 0xa7ba2f44)).intern());
                fidoOut.fidoStatusMsg = uacResponseJson.get(new String(statusMsgHolderKey(-63 - 315443846 ^ 0xf9d7ded5)).intern()).
                        getString(new String(statusMsgField((0x192a4269 ^ 0x468bbd88) + 126)).intern());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return fidoOut;
    }

}
