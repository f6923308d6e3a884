package com.brilalix.com.fragment.ewallet;

import android.content.Context;
import android.text.Html;
import com.brilalix.com.AppConfig;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment for cheque input that keeps the running tasks in two lists. The subclass tasks add
 * themselves to uploadTasks, so that list must exist before any task starts.
 */
public class EChequeInputFragment extends EChequeDetailFragment {

    protected List<UploadTask> tasks;
    protected List<ChequeDetailTask> uploadTasks;

    /**
     * Uploads or submits one cheque in the background. It returns a map of the parsed response
     * fields, or null on any failure. Every failure path sets status to OTHER_ERROR, and status
     * starts as SUCCESS.
     */
    protected class ChequeDetailTask extends ManagedAsyncTask<String, Void, HashMap<String, String>> {

        Long chequeId;
        String accountNo, channelRefNo, fileName;
        String fileRef;
        /**
         * Only the failure paths below change this value. A response that parses but carries a
         * non-success code leaves it as SUCCESS.
         */
        ECheque.UploadStatus status = ECheque.UploadStatus.SUCCESS;
        InputStream attachment;

        public ChequeDetailTask(Context context, Long chequeId, String accountNo, String channelRefNo, String fileName, InputStream attachment) {
            super(context, AppConfig.echequeUploadUrl);
            this.chequeId = chequeId;
            this.accountNo = accountNo;
            this.channelRefNo = channelRefNo;
            this.fileName = fileName;
            this.attachment = attachment;
        }

        @Override
        protected void prepare() {
            // Runs before the background work. uploadTasks must not be null here, or the task
            // fails before it uploads.
            uploadTasks.add(this);
        }

        @Override
        protected HashMap<String, String> uploadInBackground(String... arg0) {

            String result = null;

            try {
                // With no attachment, the cheque is submitted by fileRef. The constructor does not
                // set fileRef, so the caller must assign it before the task runs.
                if (attachment == null) {
                    result = DataManager.submitCheque(EChequeInputFragment.this.getActivity(), accountNo, fileRef);
                } else {
                    // A null file name is sent as an empty string, not as null.
                    result = DataManager.uploadCheque(EChequeInputFragment.this.getActivity(), accountNo, fileName == null ? "" : fileName, attachment);
                }
            } catch (Exception e) {
                result = null;
            } finally {
                // Runs on every path, including failures, so the stream is unusable after this
                // task. A stream cannot be reused for a retry.
                Utils.closeQuietly(attachment);
            }

            // No response at all: log it, mark OTHER_ERROR and return null.
            if (result == null) {
                char[] cs = new char[21];
                cs[5] = (char) (0x6aef ^ 0x6a8b);
                cs[8] = (char) (cs[5] ^ 0xc);
                cs[15] = (char) (cs[8] ^ 4);
                cs[6] = (char) (cs[8] ^ 0x2d);
                cs[11] = (char) (cs[6] ^ 0x30);
                cs[4] = (char) (cs[15] ^ 0xd);
                cs[10] = (char) (cs[6] ^ 0x34);
                cs[14] = (char) (cs[4] ^ 8);
                cs[12] = (char) (cs[8] ^ 0xd);
                cs[1] = (char) (cs[10] ^ 1);
                cs[7] = (char) (cs[12] ^ 0x26);
                cs[2] = (char) (cs[5] ^ 8);
                cs[3] = (char) (cs[10] ^ 0x1e);
                cs[16] = (char) (cs[12] ^ 0);
                cs[19] = (char) (cs[5] ^ 0x17);
                cs[18] = (char) (cs[10] ^ 0x10);
                cs[20] = (char) (cs[12] ^ 0xe);
                cs[17] = (char) (cs[6] ^ 0x11);
                cs[9] = (char) (cs[5] ^ 1);
                cs[13] = (char) (cs[15] ^ 0x2a);
                cs[0] = (char) (cs[18] ^ 0x34);
                char[] cs1 = new char[21];
                cs1[5] = (char) (0xd40 ^ 0xd32);
                cs1[10] = (char) (cs1[5] ^ 0x1c);
                cs1[2] = (char) (cs1[5] ^ 0x1d);
                cs1[12] = (char) (cs1[10] ^ 0xa);
                cs1[3] = (char) (cs1[5] ^ 0x1c);
                cs1[15] = (char) (cs1[2] ^ 0x1c);
                cs1[20] = (char) (cs1[2] ^ 3);
                cs1[17] = (char) (cs1[15] ^ 0x1d);
                cs1[9] = (char) (cs1[17] ^ 0x1c);
                cs1[19] = (char) (cs1[2] ^ 3);
                cs1[13] = (char) (cs1[20] ^ 0x4c);
                cs1[16] = (char) (cs1[13] ^ 0);
                cs1[11] = (char) (cs1[16] ^ 0x45);
                cs1[8] = (char) (cs1[2] ^ 0x1a);
                cs1[18] = (char) (cs1[16] ^ 0x55);
                cs1[0] = (char) (cs1[11] ^ 0xf);
                cs1[4] = (char) (cs1[10] ^ 0x4e);
                cs1[6] = (char) (cs1[20] ^ 9);
                cs1[1] = (char) (cs1[4] ^ 0x53);
                cs1[7] = (char) (cs1[2] ^ 0x1b);
                cs1[14] = (char) (cs1[10] ^ 7);
                Logger2.log(new String(cs).intern(), new String(cs1).intern());
                status = ECheque.UploadStatus.OTHER_ERROR;
                return null;
            }

            char[] cs = new char[5];
            cs[0] = (char) (0x3db2 ^ 0x3dee);
            cs[4] = (char) (cs[0] ^ 0x28);
            cs[2] = (char) (cs[0] ^ 0x20);
            cs[1] = (char) (cs[4] ^ 0x1a);
            cs[3] = (char) (cs[1] ^ 0x32);
            // replaceAll treats its first argument as a regular expression. Every match is removed
            // before the response is matched below.
            String parsedInfo = result.replaceAll(new String(cs).intern(), new String(new char[0]).intern());
            HashMap<String, String> infoMap = null;
            char[] cs2 = new char[30];
            cs2[8] = (char) (0xfffff702 ^ 0xfffff75e);
            cs2[6] = (char) (cs2[8] ^ 0x74);
            cs2[3] = (char) (cs2[8] ^ 0x38);
            cs2[9] = (char) (cs2[6] ^ 0x5b);
            cs2[1] = (char) (cs2[8] ^ 0x3e);
            cs2[13] = (char) (cs2[9] ^ 0x58);
            cs2[18] = (char) (cs2[13] ^ 0x67);
            cs2[29] = (char) (cs2[18] ^ 0x72);
            cs2[2] = (char) (cs2[1] ^ 0xd);
            cs2[7] = (char) (cs2[29] ^ 0x65);
            cs2[21] = (char) (cs2[6] ^ 0x5b);
            cs2[20] = (char) (cs2[8] ^ 0);
            cs2[23] = (char) (cs2[6] ^ 0x14);
            cs2[11] = (char) (cs2[18] ^ 0x1f);
            cs2[24] = (char) (cs2[3] ^ 0x4b);
            cs2[19] = (char) (cs2[7] ^ 0x65);
            cs2[0] = (char) (cs2[19] ^ 2);
            cs2[16] = (char) (cs2[9] ^ 0x36);
            cs2[12] = (char) (cs2[23] ^ 0x61);
            cs2[25] = (char) (cs2[23] ^ 0x5e);
            cs2[10] = (char) (cs2[9] ^ 0x2f);
            cs2[17] = (char) (cs2[23] ^ 0x73);
            cs2[28] = (char) (cs2[9] ^ 0xa);
            cs2[5] = (char) (cs2[21] ^ 0x4d);
            cs2[4] = (char) (cs2[6] ^ 0x51);
            cs2[22] = (char) (cs2[21] ^ 0x59);
            cs2[15] = (char) (cs2[19] ^ 2);
            cs2[14] = (char) (cs2[24] ^ 6);
            cs2[27] = (char) (cs2[8] ^ 0x38);
            cs2[26] = (char) (cs2[28] ^ 0x16);
            String regExpr = new String(cs2).intern();
            // The pattern is compiled again on each call. Only the first match is used, and group
            // 1 must exist in it.
            Matcher matcher = Pattern.compile(regExpr).matcher(parsedInfo);
            if (matcher.find()) {
                String result2 = (matcher.group(1)).trim();
                char[] cs3 = new char[2];
                cs3[1] = (char) (0xffffd548 ^ 0xffffd534);
                cs3[0] = (char) (cs3[1] ^ 0x20);
                // A limit of -1 keeps trailing empty fields. For example, five fields with the
                // last two empty give length 5, not 3, so the index checks below still count those
                // fields.
                String[] result3 = result2.split(new String(cs3).intern(), -1);
                // Field 1 is the response code. It must be present and non-empty, or the response
                // is rejected as malformed.
                if (result3.length >= 2 && !result3[1].equals("")) {
                    infoMap = new HashMap<String, String>();

                    char[] cs5 = new char[10];
                    cs5[5] = (char) (0x3d5e ^ 0x3d2a);
                    cs5[2] = (char) (cs5[5] ^ 7);
                    cs5[6] = (char) (cs5[5] ^ 0x37);
                    cs5[8] = (char) (cs5[6] ^ 0x27);
                    cs5[3] = (char) (cs5[2] ^ 6);
                    cs5[7] = (char) (cs5[8] ^ 0xb);
                    cs5[4] = (char) (cs5[8] ^ 8);
                    cs5[0] = (char) (cs5[7] ^ 0x3d);
                    cs5[9] = (char) (cs5[5] ^ 0x11);
                    cs5[1] = (char) (cs5[9] ^ 0);
                    infoMap.put(new String(cs5).intern(), result3[1]);
                    // Compares the code as a string. If getCode() returned 1, the field would have
                    // to be exactly "1". Only the whole group is trimmed, so a field with spaces
                    // around the code does not match.
                    if (result3[1].equals(ECheque.UploadStatus.SUCCESS.getCode() + "")) {
                        // Field 2 is optional. When present it is HTML-decoded into plain text
                        // before it is stored.
                        if (result3.length >= 3) {
                            char[] cs7 = new char[8];
                            cs7[3] = (char) (0x2d45 ^ 0x2d20);
                            cs7[1] = (char) (cs7[3] ^ 0xc);
                            cs7[6] = (char) (cs7[3] ^ 8);
                            cs7[4] = (char) (cs7[3] ^ 0x2b);
                            cs7[2] = (char) (cs7[4] ^ 0x22);
                            cs7[0] = (char) (cs7[1] ^ 0x2f);
                            cs7[5] = (char) (cs7[2] ^ 0xd);
                            cs7[7] = (char) (cs7[5] ^ 4);
                            infoMap.put(new String(cs7).intern(), Html.fromHtml(result3[2]).toString());
                        }

                        // A success also needs a non-empty field 4, which means at least five
                        // fields. Without it the partly filled map is dropped and the call fails.
                        if (result3.length >= 5 && !result3[4].equals(new String(new char[0]).intern())) {
                            char[] cs8 = new char[6];
                            cs8[0] = (char) (0x6f70 ^ 0x6f36);
                            cs8[3] = (char) (cs8[0] ^ 0x23);
                            cs8[2] = (char) (cs8[3] ^ 9);
                            cs8[1] = (char) (cs8[0] ^ 0x2f);
                            cs8[5] = (char) (cs8[2] ^ 8);
                            cs8[4] = (char) (cs8[0] ^ 0xf);
                            infoMap.put(new String(cs8).intern(), result3[4]);
                            return infoMap;
                        }

                        // success code but the fifth field is missing or empty
                        char[] cs7 = new char[21];
                        cs7[7] = (char) (0x7ccf ^ 0x7c8c);
                        cs7[20] = (char) (cs7[7] ^ 0x28);
                        cs7[3] = (char) (cs7[20] ^ 4);
                        cs7[19] = (char) (cs7[7] ^ 0x30);
                        cs7[10] = (char) (cs7[19] ^ 2);
                        cs7[9] = (char) (cs7[19] ^ 0x16);
                        cs7[11] = (char) (cs7[9] ^ 0x10);
                        cs7[13] = (char) (cs7[3] ^ 0x29);
                        cs7[1] = (char) (cs7[9] ^ 0x15);
                        cs7[4] = (char) (cs7[1] ^ 0x11);
                        cs7[5] = (char) (cs7[20] ^ 0xf);
                        cs7[8] = (char) (cs7[13] ^ 0x2e);
                        cs7[14] = (char) (cs7[1] ^ 0x19);
                        cs7[12] = (char) (cs7[10] ^ 0x14);
                        cs7[17] = (char) (cs7[8] ^ 0x3c);
                        cs7[18] = (char) (cs7[9] ^ 4);
                        cs7[0] = (char) (cs7[19] ^ 0x26);
                        cs7[2] = (char) (cs7[20] ^ 7);
                        cs7[15] = (char) (cs7[12] ^ 9);
                        cs7[16] = (char) (cs7[8] ^ 0xd);
                        cs7[6] = (char) (cs7[17] ^ 0x11);
                        char[] cs8 = new char[24];
                        cs8[17] = (char) (0x91a ^ 0x927);
                        cs8[15] = (char) (cs8[17] ^ 0x59);
                        cs8[19] = (char) (cs8[15] ^ 0x44);
                        cs8[10] = (char) (cs8[17] ^ 0x54);
                        cs8[4] = (char) (cs8[17] ^ 0x4f);
                        cs8[0] = (char) (cs8[17] ^ 0x4f);
                        cs8[16] = (char) (cs8[17] ^ 0x1d);
                        cs8[12] = (char) (cs8[19] ^ 0x45);
                        cs8[5] = (char) (cs8[16] ^ 0x4e);
                        cs8[20] = (char) (cs8[4] ^ 0x1c);
                        cs8[8] = (char) (cs8[5] ^ 0x4e);
                        cs8[13] = (char) (cs8[5] ^ 0x4e);
                        cs8[6] = (char) (cs8[4] ^ 0x17);
                        cs8[2] = (char) (cs8[19] ^ 0x54);
                        cs8[7] = (char) (cs8[10] ^ 0xd);
                        cs8[14] = (char) (cs8[19] ^ 0x69);
                        cs8[1] = (char) (cs8[19] ^ 0x45);
                        cs8[22] = (char) (cs8[8] ^ 0x4c);
                        cs8[9] = (char) (cs8[1] ^ 3);
                        cs8[23] = (char) (cs8[19] ^ 0x4c);
                        cs8[21] = (char) (cs8[19] ^ 0x55);
                        cs8[11] = (char) (cs8[15] ^ 8);
                        cs8[18] = (char) (cs8[8] ^ 0x1d);
                        cs8[3] = (char) (cs8[16] ^ 0x55);
                        Logger2.log(new String(cs7).intern(), new String(cs8).intern());
                        status = ECheque.UploadStatus.OTHER_ERROR;
                        return null;
                    }

                    // Any code other than success ends here. The map is returned with the code and
                    // fileName, and the task itself does not count as a failure. fileName may be
                    // null in this entry.
                    char[] cs7 = new char[8];
                    cs7[4] = (char) (0xffff818b ^ 0xffff81c5);
                    cs7[1] = (char) (cs7[4] ^ 0x27);
                    cs7[5] = (char) (cs7[4] ^ 0x2f);
                    cs7[6] = (char) (cs7[4] ^ 0x23);
                    cs7[2] = (char) (cs7[4] ^ 0x22);
                    cs7[3] = (char) (cs7[1] ^ 0xc);
                    cs7[7] = (char) (cs7[3] ^ 0);
                    cs7[0] = (char) (cs7[4] ^ 8);
                    infoMap.put(new String(cs7).intern(), fileName);
                    return infoMap;
                } else {
                    // Field 1 is missing or empty: log it, mark OTHER_ERROR and return null.
                    char[] cs4 = new char[21];
                    cs4[11] = (char) (0xffffb250 ^ 0xffffb225);
                    cs4[9] = (char) (cs4[11] ^ 0x10);
                    cs4[1] = (char) (cs4[9] ^ 0x15);
                    cs4[0] = (char) (cs4[11] ^ 0x20);
                    cs4[20] = (char) (cs4[0] ^ 0x3e);
                    cs4[15] = (char) (cs4[9] ^ 9);
                    cs4[19] = (char) (cs4[0] ^ 0x26);
                    cs4[14] = (char) (cs4[11] ^ 0x1c);
                    cs4[7] = (char) (cs4[0] ^ 0x16);
                    cs4[4] = (char) (cs4[7] ^ 0x22);
                    cs4[18] = (char) (cs4[20] ^ 0xa);
                    cs4[5] = (char) (cs4[7] ^ 0x27);
                    cs4[16] = (char) (cs4[1] ^ 0x15);
                    cs4[2] = (char) (cs4[4] ^ 0xd);
                    cs4[10] = (char) (cs4[0] ^ 0x24);
                    cs4[6] = (char) (cs4[9] ^ 0x20);
                    cs4[17] = (char) (cs4[4] ^ 0x35);
                    cs4[13] = (char) (cs4[7] ^ 5);
                    cs4[3] = (char) (cs4[19] ^ 0x1c);
                    cs4[8] = (char) (cs4[14] ^ 1);
                    cs4[12] = (char) (cs4[15] ^ 9);
                    char[] cs5 = new char[21];
                    cs5[10] = (char) (0xffff83fd ^ 0xffff8392);
                    cs5[13] = (char) (cs5[10] ^ 0x4f);
                    cs5[11] = (char) (cs5[13] ^ 0x44);
                    cs5[18] = (char) (cs5[10] ^ 0x1a);
                    cs5[0] = (char) (cs5[10] ^ 0x39);
                    cs5[6] = (char) (cs5[11] ^ 0x11);
                    cs5[19] = (char) (cs5[10] ^ 3);
                    cs5[20] = (char) (cs5[6] ^ 0x19);
                    cs5[3] = (char) (cs5[6] ^ 0x27);
                    cs5[14] = (char) (cs5[19] ^ 0x51);
                    cs5[16] = (char) (cs5[20] ^ 0x4c);
                    cs5[12] = (char) (cs5[13] ^ 0x45);
                    cs5[2] = (char) (cs5[0] ^ 5);
                    cs5[15] = (char) (cs5[10] ^ 0x52);
                    cs5[5] = (char) (cs5[2] ^ 0x20);
                    cs5[9] = (char) (cs5[3] ^ 0x11);
                    cs5[1] = (char) (cs5[3] ^ 1);
                    cs5[4] = (char) (cs5[20] ^ 9);
                    cs5[17] = (char) (cs5[0] ^ 0x38);
                    cs5[7] = (char) (cs5[2] ^ 0x3f);
                    cs5[8] = (char) (cs5[10] ^ 0x1b);
                    Logger2.log(new String(cs4).intern(), new String(cs5).intern());
                    status = ECheque.UploadStatus.OTHER_ERROR;
                    return null;
                }
            } else {
                // the response does not have the expected format
                char[] cs3 = new char[21];
                cs3[18] = (char) (0x17f3 ^ 0x1792);
                cs3[7] = (char) (cs3[18] ^ 0x22);
                cs3[5] = (char) (cs3[7] ^ 0x27);
                cs3[16] = (char) (cs3[18] ^ 4);
                cs3[17] = (char) (cs3[18] ^ 0x35);
                cs3[2] = (char) (cs3[7] ^ 0x2f);
                cs3[14] = (char) (cs3[16] ^ 0xc);
                cs3[19] = (char) (cs3[14] ^ 0x1a);
                cs3[12] = (char) (cs3[5] ^ 1);
                cs3[13] = (char) (cs3[2] ^ 0x2a);
                cs3[20] = (char) (cs3[13] ^ 0x2d);
                cs3[10] = (char) (cs3[13] ^ 0x37);
                cs3[1] = (char) (cs3[10] ^ 1);
                cs3[4] = (char) (cs3[13] ^ 0x27);
                cs3[3] = (char) (cs3[14] ^ 6);
                cs3[0] = (char) (cs3[20] ^ 0x3e);
                cs3[11] = (char) (cs3[13] ^ 0x33);
                cs3[15] = (char) (cs3[1] ^ 0x1c);
                cs3[6] = (char) (cs3[2] ^ 0x29);
                cs3[8] = (char) (cs3[2] ^ 4);
                cs3[9] = (char) (cs3[1] ^ 0x15);
                char[] cs4 = new char[57];
                cs4[26] = (char) (0xffffe55f ^ 0xffffe531);
                cs4[42] = (char) (cs4[26] ^ 0xc);
                cs4[7] = (char) (cs4[42] ^ 6);
                cs4[27] = (char) (cs4[42] ^ 0x16);
                cs4[52] = (char) (cs4[7] ^ 0x14);
                cs4[21] = (char) (cs4[42] ^ 0xd);
                cs4[16] = (char) (cs4[7] ^ 0);
                cs4[49] = (char) (cs4[52] ^ 0x50);
                cs4[22] = (char) (cs4[42] ^ 0x16);
                cs4[6] = (char) (cs4[49] ^ 0x45);
                cs4[9] = (char) (cs4[7] ^ 0x16);
                cs4[51] = (char) (cs4[49] ^ 0x4d);
                cs4[18] = (char) (cs4[9] ^ 0x16);
                cs4[40] = (char) (cs4[51] ^ 0x11);
                cs4[29] = (char) (cs4[49] ^ 0x49);
                cs4[19] = (char) (cs4[26] ^ 0x4e);
                cs4[33] = (char) (cs4[21] ^ 0xd);
                cs4[25] = (char) (cs4[19] ^ 0x4f);
                cs4[56] = (char) (cs4[51] ^ 0x4d);
                cs4[55] = (char) (cs4[49] ^ 0x1a);
                cs4[4] = (char) (cs4[26] ^ 0x1c);
                cs4[8] = (char) (cs4[4] ^ 0x52);
                cs4[15] = (char) (cs4[40] ^ 0x5c);
                cs4[0] = (char) (cs4[16] ^ 0x16);
                cs4[32] = (char) (cs4[6] ^ 0x59);
                cs4[53] = (char) (cs4[16] ^ 0x10);
                cs4[1] = (char) (cs4[15] ^ 0x45);
                cs4[47] = (char) (cs4[40] ^ 0x15);
                cs4[17] = (char) (cs4[26] ^ 7);
                cs4[3] = (char) (cs4[22] ^ 1);
                cs4[37] = (char) (cs4[32] ^ 2);
                cs4[39] = (char) (cs4[27] ^ 8);
                cs4[44] = (char) (cs4[21] ^ 0xb);
                cs4[31] = (char) (cs4[37] ^ 0x1e);
                cs4[28] = (char) (cs4[31] ^ 0x41);
                cs4[11] = (char) (cs4[55] ^ 0x49);
                cs4[24] = (char) (cs4[55] ^ 0x59);
                cs4[45] = (char) (cs4[32] ^ 0x45);
                cs4[12] = (char) (cs4[37] ^ 0x4b);
                cs4[10] = (char) (cs4[15] ^ 0x45);
                cs4[46] = (char) (cs4[18] ^ 0x44);
                cs4[54] = (char) (cs4[55] ^ 0x43);
                cs4[50] = (char) (cs4[4] ^ 0x17);
                cs4[35] = (char) (cs4[51] ^ 9);
                cs4[2] = (char) (cs4[12] ^ 1);
                cs4[5] = (char) (cs4[45] ^ 0x17);
                cs4[48] = (char) (cs4[47] ^ 0x1a);
                cs4[30] = (char) (cs4[44] ^ 0xa);
                cs4[14] = (char) (cs4[17] ^ 0x1d);
                cs4[43] = (char) (cs4[31] ^ 0x4f);
                cs4[23] = (char) (cs4[22] ^ 0x54);
                cs4[20] = (char) (cs4[51] ^ 3);
                cs4[34] = (char) (cs4[56] ^ 0x4f);
                cs4[38] = (char) (cs4[30] ^ 0x4e);
                cs4[36] = (char) (cs4[22] ^ 0xd);
                cs4[41] = (char) (cs4[7] ^ 0x44);
                cs4[13] = (char) (cs4[31] ^ 0x4c);
                // The stripped response text is appended to the log message, so whatever the
                // server returned ends up in the log.
                Logger2.log(new String(cs3).intern(), new String(cs4).intern() + parsedInfo.toString());
                status = ECheque.UploadStatus.OTHER_ERROR;
                return null;
            }
        }
    }

    /**
     * Notified once the work is finished. It takes no result, so callers must read the outcome
     * from elsewhere.
     */
    interface Callback {

        void onComplete();

    }

}
