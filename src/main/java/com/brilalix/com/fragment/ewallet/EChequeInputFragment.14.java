package com.brilalix.com.fragment.ewallet;

import android.content.Context;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.ManagedAsyncTask;
import com.ixdario.uaf.offlineauth.md;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

public class EChequeInputFragment extends EChequeDetailFragment {
    protected List<UploadTask> tasks;
    protected List<ChequeListTask> uploadTasks2;

    interface Callback {
       public void onComplete();
    }

    protected class ChequeListTask extends ManagedAsyncTask<String, Void, ArrayList<ECheque>> {
        ArrayList<ECheque> cheques;
        ArrayList<ECheque> pendingCheques;
        TreeMap<String, ECheque> chequesById;
        ECheque.UploadStatus uploadStatus = ECheque.UploadStatus.SUCCESS;
        boolean keepImages;

        @Override
        protected ArrayList<ECheque> doInBackground14(String... params) {
            String json = DataManager
                    .requestChequeList(getActivity(), pendingCheques, keepImages);

                if (json == null) {
                    uploadStatus = ECheque.UploadStatus.OTHER_ERROR;
                    return null;
                }

                Gson gson = new Gson();
                parse:
                {
                try {
                    JSONObject readObject = new JSONObject(json.toString());

                    Type finalType = new md<List<ECheque>>() {
                    }.getType();
                    // JSON keys, log texts and dialog texts are built at runtime from encoded characters
                    char[] codeKey = new char[9];
                    codeKey[5] = (char) (0x5a84 ^ 0x5ac7);
                    codeKey[4] = (char) (codeKey[5] ^ 0x31);
                    codeKey[1] = (char) (codeKey[5] ^ 0x31);
                    codeKey[2] = (char) (codeKey[4] ^ 0);
                    codeKey[7] = (char) (codeKey[5] ^ 0x27);
                    codeKey[8] = (char) (codeKey[4] ^ 0x17);
                    codeKey[3] = (char) (codeKey[2] ^ 0x1d);
                    codeKey[6] = (char) (codeKey[5] ^ 0x2c);
                    codeKey[0] = (char) (codeKey[2] ^ 0x17);
                    if (readObject.getString(new String(codeKey).intern()) != null) {
                        char[] codeKeyAgain = new char[9];
                        codeKeyAgain[5] = (char) (0x7e6d ^ 0x7e2e);
                        codeKeyAgain[1] = (char) (codeKeyAgain[5] ^ 0x31);
                        codeKeyAgain[2] = (char) (codeKeyAgain[5] ^ 0x31);
                        codeKeyAgain[0] = (char) (codeKeyAgain[2] ^ 0x17);
                        codeKeyAgain[8] = (char) (codeKeyAgain[0] ^ 0);
                        codeKeyAgain[6] = (char) (codeKeyAgain[1] ^ 0x1d);
                        codeKeyAgain[7] = (char) (codeKeyAgain[5] ^ 0x27);
                        codeKeyAgain[3] = (char) (codeKeyAgain[2] ^ 0x1d);
                        codeKeyAgain[4] = (char) (codeKeyAgain[5] ^ 0x31);
                        String code = readObject.getString(new String(codeKeyAgain).intern());
                        if (code.equals("")) {
                            char[] listKey = new char[6];
                            listKey[5] = (char) (0x6946 ^ 0x6932);
                            listKey[4] = (char) (listKey[5] ^ 0x18);
                            listKey[2] = (char) (listKey[5] ^ 7);
                            listKey[1] = (char) (listKey[5] ^ 0x11);
                            listKey[3] = (char) (listKey[1] ^ 0x10);
                            listKey[0] = (char) (listKey[4] ^ 0x1e);
                            if (readObject.getString(new String(listKey).intern()) != null) {
                                char[] listKeyAgain = new char[6];
                                listKeyAgain[5] = (char) (0x78fc ^ 0x7888);
                                listKeyAgain[1] = (char) (listKeyAgain[5] ^ 0x11);
                                listKeyAgain[3] = (char) (listKeyAgain[1] ^ 0x10);
                                listKeyAgain[2] = (char) (listKeyAgain[1] ^ 0x16);
                                listKeyAgain[0] = (char) (listKeyAgain[3] ^ 7);
                                listKeyAgain[4] = (char) (listKeyAgain[5] ^ 0x18);
                                if (!"".equals(readObject.getString(new String(listKeyAgain).intern()))) {
                                    char[] listKeyForParse = new char[6];
                                    listKeyForParse[0] = (char) (0x3adb ^ 0x3aa9);
                                    listKeyForParse[3] = (char) (listKeyForParse[0] ^ 7);
                                    listKeyForParse[1] = (char) (listKeyForParse[0] ^ 0x17);
                                    listKeyForParse[4] = (char) (listKeyForParse[1] ^ 9);
                                    listKeyForParse[2] = (char) (listKeyForParse[1] ^ 0x16);
                                    listKeyForParse[5] = (char) (listKeyForParse[3] ^ 1);
                                    ArrayList<ECheque> cheques = gson.fromJson(
                                            readObject.getString(new String(listKeyForParse).intern()), finalType);

                                    if (cheques != null && cheques.size() > 0) {
                                        return cheques;
                                    }

                                    char[] emptyListTag = new char[36];
                                    emptyListTag[3] = (char) (0x3288 ^ 0x32cd);
                                    emptyListTag[35] = (char) (emptyListTag[3] ^ 0x18);
                                    emptyListTag[29] = (char) (emptyListTag[35] ^ 0x38);
                                    emptyListTag[20] = (char) (emptyListTag[29] ^ 0x15);
                                    emptyListTag[5] = (char) (emptyListTag[3] ^ 0x2d);
                                    emptyListTag[33] = (char) (emptyListTag[3] ^ 0x1e);
                                    emptyListTag[17] = (char) (emptyListTag[5] ^ 0x1b);
                                    emptyListTag[26] = (char) (emptyListTag[35] ^ 0x38);
                                    emptyListTag[2] = (char) (emptyListTag[17] ^ 7);
                                    emptyListTag[34] = (char) (emptyListTag[33] ^ 0x6b);
                                    emptyListTag[18] = (char) (emptyListTag[2] ^ 0x1f);
                                    emptyListTag[15] = (char) (emptyListTag[17] ^ 0x27);
                                    emptyListTag[12] = (char) (emptyListTag[35] ^ 0x33);
                                    emptyListTag[1] = (char) (emptyListTag[15] ^ 0x31);
                                    emptyListTag[16] = (char) (emptyListTag[17] ^ 0x12);
                                    emptyListTag[25] = (char) (emptyListTag[15] ^ 0x74);
                                    emptyListTag[13] = (char) (emptyListTag[33] ^ 0x3d);
                                    emptyListTag[8] = (char) (emptyListTag[3] ^ 0x30);
                                    emptyListTag[9] = (char) (emptyListTag[8] ^ 0x10);
                                    emptyListTag[7] = (char) (emptyListTag[16] ^ 0x10);
                                    emptyListTag[0] = (char) (emptyListTag[17] ^ 0x34);
                                    emptyListTag[23] = (char) (emptyListTag[0] ^ 0x29);
                                    emptyListTag[11] = (char) (emptyListTag[17] ^ 0x3a);
                                    emptyListTag[6] = (char) (emptyListTag[23] ^ 0xb);
                                    emptyListTag[24] = (char) (emptyListTag[2] ^ 0);
                                    emptyListTag[14] = (char) (emptyListTag[34] ^ 0x5f);
                                    emptyListTag[28] = (char) (emptyListTag[9] ^ 0xd);
                                    emptyListTag[32] = (char) (emptyListTag[23] ^ 0xb);
                                    emptyListTag[22] = (char) (emptyListTag[3] ^ 0x2c);
                                    emptyListTag[27] = (char) (emptyListTag[11] ^ 0xa);
                                    emptyListTag[31] = (char) (emptyListTag[8] ^ 0);
                                    emptyListTag[21] = (char) (emptyListTag[29] ^ 0x17);
                                    emptyListTag[10] = (char) (emptyListTag[12] ^ 0x1d);
                                    emptyListTag[4] = (char) (emptyListTag[11] ^ 0xa);
                                    emptyListTag[19] = (char) (emptyListTag[28] ^ 0x48);
                                    emptyListTag[30] = (char) (emptyListTag[4] ^ 0x32);
                                    String emptyListTagText = new String(emptyListTag).intern();
                                    char[] emptyListMessage = new char[29];
                                    emptyListMessage[24] = (char) (0xffff93a7 ^ 0xffff9387);
                                    emptyListMessage[13] = (char) (emptyListMessage[24] ^ 0x55);
                                    emptyListMessage[28] = (char) (emptyListMessage[13] ^ 0x45);
                                    emptyListMessage[15] = (char) (emptyListMessage[24] ^ 0x4c);
                                    emptyListMessage[8] = (char) (emptyListMessage[24] ^ 0);
                                    emptyListMessage[16] = (char) (emptyListMessage[28] ^ 0x10);
                                    emptyListMessage[0] = (char) (emptyListMessage[8] ^ 0x45);
                                    emptyListMessage[6] = (char) (emptyListMessage[0] ^ 0);
                                    emptyListMessage[1] = (char) (emptyListMessage[15] ^ 0x2f);
                                    emptyListMessage[19] = (char) (emptyListMessage[6] ^ 0x45);
                                    emptyListMessage[9] = (char) (emptyListMessage[8] ^ 0x1d);
                                    emptyListMessage[5] = (char) (emptyListMessage[9] ^ 0x48);
                                    emptyListMessage[26] = (char) (emptyListMessage[8] ^ 0x1d);
                                    emptyListMessage[20] = (char) (emptyListMessage[16] ^ 0x53);
                                    emptyListMessage[7] = (char) (emptyListMessage[5] ^ 6);
                                    emptyListMessage[12] = (char) (emptyListMessage[19] ^ 0x4e);
                                    emptyListMessage[18] = (char) (emptyListMessage[28] ^ 0x4c);
                                    emptyListMessage[25] = (char) (emptyListMessage[6] ^ 0x58);
                                    emptyListMessage[21] = (char) (emptyListMessage[20] ^ 0x1a);
                                    emptyListMessage[10] = (char) (emptyListMessage[12] ^ 0x53);
                                    emptyListMessage[23] = (char) (emptyListMessage[20] ^ 0x16);
                                    emptyListMessage[2] = (char) (emptyListMessage[28] ^ 0x58);
                                    emptyListMessage[14] = (char) (emptyListMessage[13] ^ 0x19);
                                    emptyListMessage[22] = (char) (emptyListMessage[12] ^ 0x14);
                                    emptyListMessage[17] = (char) (emptyListMessage[13] ^ 9);
                                    emptyListMessage[4] = (char) (emptyListMessage[21] ^ 0x18);
                                    emptyListMessage[3] = (char) (emptyListMessage[24] ^ 0x45);
                                    emptyListMessage[11] = (char) (emptyListMessage[2] ^ 0x48);
                                    emptyListMessage[27] = (char) (emptyListMessage[11] ^ 0);
                                    Logger2.error(emptyListTagText, new String(emptyListMessage).intern());
                                }
                            }
                            break parse;
                        }
                    }

                    char[] messageKey = new char[12];
                    messageKey[5] = (char) (0xffffee2f ^ 0xffffee62);
                    messageKey[10] = (char) (messageKey[5] ^ 0x2a);
                    messageKey[4] = (char) (messageKey[5] ^ 0x3f);
                    messageKey[9] = (char) (messageKey[10] ^ 6);
                    messageKey[2] = (char) (messageKey[9] ^ 0x13);
                    messageKey[0] = (char) (messageKey[9] ^ 4);
                    messageKey[3] = (char) (messageKey[10] ^ 8);
                    messageKey[8] = (char) (messageKey[9] ^ 0x12);
                    messageKey[7] = (char) (messageKey[0] ^ 0x16);
                    messageKey[11] = (char) (messageKey[4] ^ 0x17);
                    messageKey[6] = (char) (messageKey[8] ^ 0x16);
                    messageKey[1] = (char) (messageKey[7] ^ 1);
                    String error;
                    if (readObject.has(new String(messageKey).intern())) {
                        char[] messageKeyForRead = new char[12];
                        messageKeyForRead[8] = (char) (0x29d6 ^ 0x29a5);
                        messageKeyForRead[10] = (char) (messageKeyForRead[8] ^ 0x14);
                        messageKeyForRead[9] = (char) (messageKeyForRead[8] ^ 0x12);
                        messageKeyForRead[2] = (char) (messageKeyForRead[10] ^ 0x15);
                        messageKeyForRead[6] = (char) (messageKeyForRead[2] ^ 0x17);
                        messageKeyForRead[3] = (char) (messageKeyForRead[8] ^ 0x1c);
                        messageKeyForRead[11] = (char) (messageKeyForRead[3] ^ 0xa);
                        messageKeyForRead[1] = (char) (messageKeyForRead[10] ^ 0x15);
                        messageKeyForRead[5] = (char) (messageKeyForRead[8] ^ 0x3e);
                        messageKeyForRead[0] = (char) (messageKeyForRead[8] ^ 0x16);
                        messageKeyForRead[7] = (char) (messageKeyForRead[9] ^ 0x12);
                        messageKeyForRead[4] = (char) (messageKeyForRead[7] ^ 1);
                        error = readObject.getString(new String(messageKeyForRead).intern());
                    } else {
                        error = null;
                    }
                    char[] dialogText = new char[25];
                    dialogText[18] = (char) (0xffffc3c5 ^ 0xffffc3ae);
                    dialogText[22] = (char) (dialogText[18] ^ 7);
                    dialogText[11] = (char) (dialogText[22] ^ 0x25);
                    dialogText[7] = (char) (dialogText[22] ^ 0x1d);
                    dialogText[10] = (char) (dialogText[22] ^ 0x1f);
                    dialogText[2] = (char) (dialogText[18] ^ 0x1f);
                    dialogText[24] = (char) (dialogText[7] ^ 0x16);
                    dialogText[12] = (char) (dialogText[18] ^ 5);
                    dialogText[0] = (char) (dialogText[10] ^ 0x34);
                    dialogText[9] = (char) (dialogText[10] ^ 0x16);
                    dialogText[3] = (char) (dialogText[7] ^ 0x34);
                    dialogText[15] = (char) (dialogText[2] ^ 0x20);
                    dialogText[19] = (char) (dialogText[15] ^ 0x10);
                    dialogText[4] = (char) (dialogText[12] ^ 0x2d);
                    dialogText[1] = (char) (dialogText[4] ^ 0x26);
                    dialogText[21] = (char) (dialogText[9] ^ 4);
                    dialogText[16] = (char) (dialogText[7] ^ 0x10);
                    dialogText[20] = (char) (dialogText[2] ^ 0x1d);
                    dialogText[6] = (char) (dialogText[0] ^ 0x22);
                    dialogText[23] = (char) (dialogText[15] ^ 0x3b);
                    dialogText[8] = (char) (dialogText[3] ^ 0x30);
                    dialogText[13] = (char) (dialogText[8] ^ 0x13);
                    dialogText[17] = (char) (dialogText[13] ^ 0x15);
                    dialogText[5] = (char) (dialogText[23] ^ 7);
                    dialogText[14] = (char) (dialogText[12] ^ 1);
                    DataManager.showErrorDialog(
                            getFragmentManager(), error,
                            new String(dialogText).intern());
                    char[] responseLogTag = new char[28];
                    responseLogTag[11] = (char) (0x7d1c ^ 0x7d55);
                    responseLogTag[20] = (char) (responseLogTag[11] ^ 0x39);
                    responseLogTag[9] = (char) (responseLogTag[20] ^ 0x15);
                    responseLogTag[12] = (char) (responseLogTag[11] ^ 0x27);
                    responseLogTag[4] = (char) (responseLogTag[20] ^ 0x33);
                    responseLogTag[26] = (char) (responseLogTag[9] ^ 0xf);
                    responseLogTag[18] = (char) (responseLogTag[11] ^ 0x22);
                    responseLogTag[2] = (char) (responseLogTag[9] ^ 0x11);
                    responseLogTag[15] = (char) (responseLogTag[18] ^ 0x3f);
                    responseLogTag[19] = (char) (responseLogTag[9] ^ 0x45);
                    responseLogTag[16] = (char) (responseLogTag[11] ^ 0x28);
                    responseLogTag[23] = (char) (responseLogTag[20] ^ 0x1e);
                    responseLogTag[6] = (char) (responseLogTag[12] ^ 0xb);
                    responseLogTag[1] = (char) (responseLogTag[19] ^ 0x45);
                    responseLogTag[8] = (char) (responseLogTag[9] ^ 0x10);
                    responseLogTag[10] = (char) (responseLogTag[2] ^ 7);
                    responseLogTag[22] = (char) (responseLogTag[19] ^ 0x49);
                    responseLogTag[21] = (char) (responseLogTag[19] ^ 0x52);
                    responseLogTag[24] = (char) (responseLogTag[1] ^ 0x11);
                    responseLogTag[25] = (char) (responseLogTag[12] ^ 0x4e);
                    responseLogTag[7] = (char) (responseLogTag[4] ^ 0x32);
                    responseLogTag[14] = (char) (responseLogTag[20] ^ 0x1f);
                    responseLogTag[17] = (char) (responseLogTag[8] ^ 6);
                    responseLogTag[5] = (char) (responseLogTag[14] ^ 7);
                    responseLogTag[3] = (char) (responseLogTag[10] ^ 0x36);
                    responseLogTag[27] = (char) (responseLogTag[14] ^ 0);
                    responseLogTag[13] = (char) (responseLogTag[5] ^ 0xe);
                    responseLogTag[0] = (char) (responseLogTag[25] ^ 0x67);
                    Logger2.error(new String(responseLogTag).intern(), "" + readObject.toString());
                } catch (JSONException | JsonSyntaxException e) {
                }
                }
                uploadStatus = ECheque.UploadStatus.OTHER_ERROR;
                return null;
        }

        @Override
        protected void onPostExecute14(ArrayList<ECheque> result) {
            char[] tagChars = new char[19];
            tagChars[9] = (char) (0xffffb53f ^ 0xffffb55a);
            tagChars[13] = (char) (tagChars[9] ^ 3);
            tagChars[3] = (char) (tagChars[13] ^ 0x23);
            tagChars[5] = (char) (tagChars[3] ^ 0x2d);
            tagChars[16] = (char) (tagChars[9] ^ 4);
            tagChars[18] = (char) (tagChars[16] ^ 0xa);
            tagChars[4] = (char) (tagChars[18] ^ 0x28);
            tagChars[7] = (char) (tagChars[4] ^ 0x32);
            tagChars[6] = (char) (tagChars[13] ^ 3);
            tagChars[12] = (char) (tagChars[18] ^ 5);
            tagChars[10] = (char) (tagChars[16] ^ 0x12);
            tagChars[2] = (char) (tagChars[12] ^ 0x1a);
            tagChars[0] = (char) (tagChars[2] ^ 0x33);
            tagChars[11] = (char) (tagChars[18] ^ 0x22);
            tagChars[17] = (char) (tagChars[5] ^ 0x1b);
            tagChars[8] = (char) (tagChars[3] ^ 0x30);
            tagChars[1] = (char) (tagChars[10] ^ 0x16);
            tagChars[15] = (char) (tagChars[1] ^ 0x31);
            tagChars[14] = (char) (tagChars[12] ^ 1);
            String logTag = new String(tagChars).intern();
            StringBuilder builder = new StringBuilder();
            char[] messageChars = new char[28];
            messageChars[0] = (char) (0xffffd673 ^ 0xffffd632);
            messageChars[1] = (char) (messageChars[0] ^ 0x32);
            messageChars[21] = (char) (messageChars[0] ^ 0x24);
            messageChars[5] = (char) (messageChars[21] ^ 0x45);
            messageChars[12] = (char) (messageChars[0] ^ 0x24);
            messageChars[25] = (char) (messageChars[12] ^ 3);
            messageChars[4] = (char) (messageChars[12] ^ 6);
            messageChars[13] = (char) (messageChars[4] ^ 0x17);
            messageChars[20] = (char) (messageChars[1] ^ 6);
            messageChars[9] = (char) (messageChars[21] ^ 0x5e);
            messageChars[24] = (char) (messageChars[13] ^ 0x1a);
            messageChars[14] = (char) (messageChars[12] ^ 0x45);
            messageChars[10] = (char) (messageChars[21] ^ 0x45);
            messageChars[19] = (char) (messageChars[24] ^ 0x1f);
            messageChars[15] = (char) (messageChars[14] ^ 0x45);
            messageChars[16] = (char) (messageChars[15] ^ 6);
            messageChars[3] = (char) (messageChars[15] ^ 0xb);
            messageChars[6] = (char) (messageChars[16] ^ 0x26);
            messageChars[26] = (char) (messageChars[25] ^ 9);
            messageChars[8] = (char) (messageChars[20] ^ 0x31);
            messageChars[11] = (char) (messageChars[10] ^ 0x47);
            messageChars[18] = (char) (messageChars[6] ^ 0x20);
            messageChars[2] = (char) (messageChars[16] ^ 0x1a);
            messageChars[27] = (char) (messageChars[11] ^ 0x47);
            messageChars[23] = (char) (messageChars[11] ^ 0xe);
            messageChars[22] = (char) (messageChars[4] ^ 0x43);
            messageChars[7] = (char) (messageChars[20] ^ 0x3b);
            messageChars[17] = (char) (messageChars[9] ^ 0x53);
            StringBuilder logMessage = builder.append(new String(messageChars).intern());
            String resultText;
            if (result == null) {
                char[] nullText = new char[6];
                nullText[3] = (char) (0xffffefde ^ 0xffffef92);
                nullText[1] = (char) (nullText[3] ^ 0xd);
                nullText[5] = (char) (nullText[3] ^ 8);
                nullText[2] = (char) (nullText[3] ^ 5);
                nullText[4] = (char) (nullText[1] ^ 4);
                nullText[0] = (char) (nullText[2] ^ 0xf);
                resultText = new String(nullText).intern();
            } else {
                char[] notNullText = new char[9];
                notNullText[4] = (char) (0xffff9265 ^ 0xffff9220);
                notNullText[6] = (char) (notNullText[4] ^ 1);
                notNullText[1] = (char) (notNullText[4] ^ 0x10);
                notNullText[5] = (char) (notNullText[6] ^ 1);
                notNullText[8] = (char) (notNullText[1] ^ 0x11);
                notNullText[2] = (char) (notNullText[1] ^ 0x16);
                notNullText[7] = (char) (notNullText[8] ^ 1);
                notNullText[0] = (char) (notNullText[2] ^ 0x10);
                notNullText[3] = (char) (notNullText[8] ^ 7);
                resultText = new String(notNullText).intern();
            }
            Logger2.debug(logTag, logMessage.append(resultText).toString());
            if (uploadStatus != ECheque.UploadStatus.SUCCESS) {
                for (ECheque c : cheques) {
                    if (c.getVssResultCode() != null
                            && c.getVssResultCode().intValue() == ECheque.UploadStatus.SUCCESS
                            .getCode()) {
                        c.setIsUploading(false);
                        c.setVssResultCode(uploadStatus.getCode());
                    }
                }

            } else if (result != null) {
                for (ECheque resCheque : result) {
                    if (chequesById.containsKey(String.valueOf(resCheque.geteChequeFileId()) + "")) {
                        for (ECheque c : cheques) {
                            if (c.getVssResultCode() == null)
                                continue;
                            if (c.getVssResultCode().intValue() == ECheque.UploadStatus.SUCCESS
                                    .getCode() && c.geteChequeFileId().equals(resCheque.geteChequeFileId())) {
                                resCheque.setIsUploading(false);
                                if (c.getId() != null) {
                                    resCheque.setId(c.getId());
                                }
                                resCheque.setVssResultCode(c.getVssResultCode());
                                if (!keepImages)
                                    resCheque.seteChequeImg(c.geteChequeImg());
                                cheques.set(cheques.indexOf(c), resCheque);
                            }
                        }
                    }
                }
            }

            for (ECheque rc : cheques) {
                ((EChequeInputFragment) ((HomeActivity) getActivity()).getCurrentFragment())
                        .updateCheque(rc.getId(), rc, true);            }
            if (uploadTasks2.contains(this))
                uploadTasks2.remove(this);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (uploadTasks2.contains(this))
                uploadTasks2.remove(this);
        }

        @Override
        public void retry() {
            uploadStatus = ECheque.UploadStatus.OTHER_ERROR;
            this.onPostExecute14((ArrayList<ECheque>)null);
        }
    }

    protected class ChequeDetailTask extends
            ManagedAsyncTask<String, Void, HashMap<String, String>> {
        ECheque.UploadStatus status = ECheque.UploadStatus.SUCCESS;
        Long chequeId;
        String accountNo;
        String channelRefNo;
        String fileName;
        InputStream attachment;
        String fileRef;

        public ChequeDetailTask(Context context, Long chequeId,
                                String accountNo, String channelRefNo, String fileName, String fileRef) {
            super(context, AppConfig.echequeUploadUrl);
            this.chequeId = chequeId;
            this.accountNo = accountNo;
            this.channelRefNo = channelRefNo;
            this.fileName = fileName;
            this.fileRef = fileRef;
        }
    }

}
