package com.brilalix.com.fragment.ewallet;

import android.support.v4.app.FragmentManager;
import android.support.v4.util.LongSparseArray;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.data.ECheque;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.ixdario.uaf.offlineauth.md;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EChequeInputFragment extends EChequeDetailFragment {

    protected List<EChequeInputFragment.UploadTask> tasks;

    interface Callback {
        void onComplete();
    }

    private class ChequeListLoader extends ManagedAsyncTask<String, Void, List<ECheque>> {

        boolean cancelled3 = false;
        HashMap<String, String> params;
        String accountKey;
        LongSparseArray<ECheque> chequesById;
        EChequeDetailFragment.ChequeSummary callback;

        // Fetches the cheque list, fills the summary from the reply and returns the cheques;
        // on an error reply the server message is shown and the reply is logged.
        @Override
        protected List<ECheque> loadInBackground(String... strings) {
            boolean isCancelled = cancelled3;
            String message = null;
            if (isCancelled) {
                return null;
            }
            String response = DataManager.fetchCheques(EChequeInputFragment.this.getActivity(), params, accountKey,
                    EChequeInputFragment.this.getCheques());
            if (response == null) {
                return null;
            }
            Gson gson = new Gson();
            parse: {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    Type listType = new md<List<ECheque>>() {}.getType();
                    char[] cs = new char[9];
                    cs[0] = (char) (0xffffd14a ^ 0xffffd12f);
                    cs[2] = (char) (cs[0] ^ 0x17);
                    cs[7] = (char) (cs[0] ^ 1);
                    cs[3] = (char) (cs[2] ^ 0x1d);
                    cs[6] = (char) (cs[0] ^ 0xa);
                    cs[5] = (char) (cs[6] ^ 0x2c);
                    cs[4] = (char) (cs[7] ^ 0x16);
                    cs[1] = (char) (cs[2] ^ 0);
                    cs[8] = (char) (cs[5] ^ 0x26);
                    if (object.getString(new String(cs).intern()) != null) {
                        char[] cs1 = new char[9];
                        cs1[0] = (char) (0xffffeab8 ^ 0xffffeadd);
                        cs1[2] = (char) (cs1[0] ^ 0x17);
                        cs1[4] = (char) (cs1[0] ^ 0x17);
                        cs1[7] = (char) (cs1[2] ^ 0x16);
                        cs1[6] = (char) (cs1[0] ^ 0xa);
                        cs1[1] = (char) (cs1[0] ^ 0x17);
                        cs1[5] = (char) (cs1[0] ^ 0x26);
                        cs1[8] = (char) (cs1[4] ^ 0x17);
                        cs1[3] = (char) (cs1[7] ^ 0xb);
                        String string = object.getString(new String(cs1).intern());
                        char[] cs2 = {};
                        if (string.equals(new String(cs2).intern())) {
                            char[] cs3 = new char[6];
                            cs3[0] = (char) (0xffff9f56 ^ 0xffff9f24);
                            cs3[3] = (char) (cs3[0] ^ 7);
                            cs3[2] = (char) (cs3[0] ^ 1);
                            cs3[5] = (char) (cs3[3] ^ 1);
                            cs3[4] = (char) (cs3[2] ^ 0x1f);
                            cs3[1] = (char) (cs3[0] ^ 0x17);
                            if (object.get(new String(cs3).intern()) != null) {
                                EChequeDetailFragment.ChequeSummary accountSummary = callback;
                                char[] cs4 = new char[6];
                                cs4[1] = (char) (0x4b2 ^ 0x4d7);
                                cs4[2] = (char) (cs4[1] ^ 0x16);
                                cs4[3] = (char) (cs4[1] ^ 0x10);
                                cs4[5] = (char) (cs4[2] ^ 7);
                                cs4[0] = (char) (cs4[5] ^ 6);
                                cs4[4] = (char) (cs4[0] ^ 0x1e);
                                JSONObject jsonObject = object.getJSONObject(new String(cs4).intern());
                                char[] cs5 = new char[14];
                                cs5[10] = (char) (0x171c ^ 0x1768);
                                cs5[12] = (char) (cs5[10] ^ 1);
                                cs5[6] = (char) (cs5[12] ^ 1);
                                cs5[4] = (char) (cs5[6] ^ 7);
                                cs5[2] = (char) (cs5[6] ^ 4);
                                cs5[11] = (char) (cs5[10] ^ 0x3a);
                                cs5[13] = (char) (cs5[11] ^ 0x23);
                                cs5[7] = (char) (cs5[11] ^ 0xf);
                                cs5[9] = (char) (cs5[12] ^ 0x16);
                                cs5[3] = (char) (cs5[11] ^ 0x21);
                                cs5[1] = (char) (cs5[2] ^ 0x15);
                                cs5[8] = (char) (cs5[3] ^ 0xc);
                                cs5[0] = (char) (cs5[1] ^ 1);
                                cs5[5] = (char) (cs5[13] ^ 4);
                                accountSummary.setAccountNumber(jsonObject.getString(new String(cs5).intern()));
                                char[] cs6 = new char[6];
                                cs6[2] = (char) (0xffffd168 ^ 0xffffd11b);
                                cs6[3] = (char) (cs6[2] ^ 6);
                                cs6[1] = (char) (cs6[2] ^ 0x16);
                                cs6[0] = (char) (cs6[3] ^ 7);
                                cs6[5] = (char) (cs6[2] ^ 7);
                                cs6[4] = (char) (cs6[1] ^ 9);
                                JSONObject jsonObject1 = object.getJSONObject(new String(cs6).intern());
                                char[] cs7 = new char[12];
                                cs7[5] = (char) (0x2db3 ^ 0x2dd0);
                                cs7[8] = (char) (cs7[5] ^ 0xe);
                                cs7[2] = (char) (cs7[8] ^ 3);
                                cs7[6] = (char) (cs7[2] ^ 0x1a);
                                cs7[7] = (char) (cs7[6] ^ 0x31);
                                cs7[1] = (char) (cs7[6] ^ 0x1b);
                                cs7[4] = (char) (cs7[5] ^ 2);
                                cs7[9] = (char) (cs7[2] ^ 0xf);
                                cs7[11] = (char) (cs7[2] ^ 2);
                                cs7[3] = (char) (cs7[5] ^ 0x17);
                                cs7[10] = (char) (cs7[2] ^ 7);
                                cs7[0] = (char) (cs7[5] ^ 0);
                                String string1 = jsonObject1.getString(new String(cs7).intern());
                                if (string1 != null) {
                                    char[] cs8 = new char[0];
                                    if (!string1.equals(new String(cs8).intern())) {
                                        char[] cs9 = new char[4];
                                        cs9[2] = (char) (0xc66 ^ 0xc0a);
                                        cs9[3] = (char) (cs9[2] ^ 0);
                                        cs9[0] = (char) (cs9[3] ^ 2);
                                        cs9[1] = (char) (cs9[2] ^ 0x19);
                                        if (!string1.equals(new String(cs9).intern())) {
                                            callback.setEmail(string1);
                                            callback.setStatus(Integer.valueOf(0));
                                        } else {
                                            callback.setStatus(Integer.valueOf(1));
                                        }
                                    } else {
                                        callback.setStatus(Integer.valueOf(1));
                                    }
                                } else {
                                    callback.setStatus(Integer.valueOf(1));
                                }
                                EChequeDetailFragment.ChequeSummary merchantTypeSummary = callback;
                                char[] cs8 = new char[6];
                                cs8[2] = (char) (0xfffff44e ^ 0xfffff43d);
                                cs8[1] = (char) (cs8[2] ^ 0x16);
                                cs8[0] = (char) (cs8[2] ^ 1);
                                cs8[3] = (char) (cs8[1] ^ 0x10);
                                cs8[4] = (char) (cs8[1] ^ 9);
                                cs8[5] = (char) (cs8[4] ^ 0x18);
                                JSONObject jsonObject2 = object.getJSONObject(new String(cs8).intern());
                                char[] cs9 = new char[11];
                                cs9[6] = (char) (0x1189 ^ 0x11e7);
                                cs9[10] = (char) (cs9[6] ^ 0x1a);
                                cs9[5] = (char) (cs9[10] ^ 0x15);
                                cs9[9] = (char) (cs9[5] ^ 0);
                                cs9[1] = (char) (cs9[10] ^ 0x11);
                                cs9[8] = (char) (cs9[9] ^ 0x22);
                                cs9[7] = (char) (cs9[10] ^ 0);
                                cs9[2] = (char) (cs9[9] ^ 0x13);
                                cs9[0] = (char) (cs9[2] ^ 0x1f);
                                cs9[4] = (char) (cs9[10] ^ 0x1c);
                                cs9[3] = (char) (cs9[6] ^ 0xd);
                                merchantTypeSummary.setMerchantType(jsonObject2.getString(new String(cs9).intern()));
                                EChequeDetailFragment.ChequeSummary merchantNameSummary = callback;
                                char[] cs10 = new char[6];
                                cs10[5] = (char) (0x45a3 ^ 0x45d7);
                                cs10[1] = (char) (cs10[5] ^ 0x11);
                                cs10[2] = (char) (cs10[5] ^ 7);
                                cs10[4] = (char) (cs10[1] ^ 9);
                                cs10[0] = (char) (cs10[4] ^ 0x1e);
                                cs10[3] = (char) (cs10[5] ^ 1);
                                JSONObject jsonObject3 = object.getJSONObject(new String(cs10).intern());
                                char[] cs11 = new char[8];
                                cs11[3] = (char) (0xffffdabc ^ 0xffffdadf);
                                cs11[7] = (char) (cs11[3] ^ 0x17);
                                cs11[1] = (char) (cs11[7] ^ 0x11);
                                cs11[0] = (char) (cs11[3] ^ 0xe);
                                cs11[6] = (char) (cs11[1] ^ 0xb);
                                cs11[2] = (char) (cs11[7] ^ 6);
                                cs11[4] = (char) (cs11[0] ^ 5);
                                cs11[5] = (char) (cs11[2] ^ 0x13);
                                merchantNameSummary.setMerchantName(jsonObject3.getString(new String(cs11).intern()));
                                EChequeDetailFragment.ChequeSummary noteTypeSummary = callback;
                                char[] cs12 = new char[6];
                                cs12[3] = (char) (0xfffff0e5 ^ 0xfffff090);
                                cs12[5] = (char) (cs12[3] ^ 1);
                                cs12[1] = (char) (cs12[3] ^ 0x10);
                                cs12[0] = (char) (cs12[5] ^ 6);
                                cs12[2] = (char) (cs12[3] ^ 6);
                                cs12[4] = (char) (cs12[3] ^ 0x19);
                                JSONObject jsonObject4 = object.getJSONObject(new String(cs12).intern());
                                char[] cs13 = new char[8];
                                cs13[1] = (char) (0x6f0b ^ 0x6f62);
                                cs13[2] = (char) (cs13[1] ^ 5);
                                cs13[5] = (char) (cs13[1] ^ 0x10);
                                cs13[0] = (char) (cs13[2] ^ 0xe);
                                cs13[4] = (char) (cs13[1] ^ 0x3d);
                                cs13[3] = (char) (cs13[4] ^ 0x38);
                                cs13[6] = (char) (cs13[3] ^ 0x1c);
                                cs13[7] = (char) (cs13[4] ^ 0x31);
                                noteTypeSummary.setDemandNoteType(jsonObject4.getString(new String(cs13).intern()));
                                EChequeDetailFragment.ChequeSummary noteNumberSummary = callback;
                                char[] cs14 = new char[6];
                                cs14[0] = (char) (0x58ed ^ 0x589f);
                                cs14[1] = (char) (cs14[0] ^ 0x17);
                                cs14[5] = (char) (cs14[0] ^ 6);
                                cs14[2] = (char) (cs14[1] ^ 0x16);
                                cs14[4] = (char) (cs14[0] ^ 0x1e);
                                cs14[3] = (char) (cs14[1] ^ 0x10);
                                JSONObject jsonObject5 = object.getJSONObject(new String(cs14).intern());
                                char[] cs15 = new char[11];
                                cs15[0] = (char) (0x4170 ^ 0x411d);
                                cs15[6] = (char) (cs15[0] ^ 3);
                                cs15[2] = (char) (cs15[0] ^ 0x1f);
                                cs15[7] = (char) (cs15[6] ^ 0x1a);
                                cs15[8] = (char) (cs15[7] ^ 0x26);
                                cs15[10] = (char) (cs15[0] ^ 0xb);
                                cs15[9] = (char) (cs15[6] ^ 0xb);
                                cs15[5] = (char) (cs15[10] ^ 7);
                                cs15[1] = (char) (cs15[8] ^ 0x37);
                                cs15[3] = (char) (cs15[8] ^ 0x31);
                                cs15[4] = (char) (cs15[2] ^ 0x1a);
                                noteNumberSummary.setDemandNoteNumber(jsonObject5.getString(new String(cs15).intern()));
                                EChequeDetailFragment.ChequeSummary noteLabelSummary = callback;
                                char[] cs16 = new char[6];
                                cs16[0] = (char) (0x71bb ^ 0x71c9);
                                cs16[1] = (char) (cs16[0] ^ 0x17);
                                cs16[4] = (char) (cs16[0] ^ 0x1e);
                                cs16[3] = (char) (cs16[0] ^ 7);
                                cs16[2] = (char) (cs16[3] ^ 6);
                                cs16[5] = (char) (cs16[4] ^ 0x18);
                                JSONObject jsonObject6 = object.getJSONObject(new String(cs16).intern());
                                char[] cs17 = new char[16];
                                cs17[2] = (char) (0xfffff7e3 ^ 0xfffff791);
                                cs17[0] = (char) (cs17[2] ^ 0x1f);
                                cs17[13] = (char) (cs17[0] ^ 0x19);
                                cs17[12] = (char) (cs17[0] ^ 4);
                                cs17[11] = (char) (cs17[0] ^ 0x39);
                                cs17[4] = (char) (cs17[11] ^ 0x3c);
                                cs17[15] = (char) (cs17[12] ^ 0xc);
                                cs17[10] = (char) (cs17[2] ^ 0x14);
                                cs17[14] = (char) (cs17[11] ^ 0x38);
                                cs17[6] = (char) (cs17[12] ^ 7);
                                cs17[9] = (char) (cs17[14] ^ 9);
                                cs17[7] = (char) (cs17[10] ^ 0x12);
                                cs17[8] = (char) (cs17[12] ^ 0x3b);
                                cs17[5] = (char) (cs17[12] ^ 8);
                                cs17[3] = (char) (cs17[6] ^ 0xd);
                                cs17[1] = (char) (cs17[10] ^ 3);
                                noteLabelSummary.setDemandNoteLabel(jsonObject6.getString(new String(cs17).intern()));
                                char[] cs18 = new char[6];
                                cs18[2] = (char) (0x7d2a ^ 0x7d59);
                                cs18[3] = (char) (cs18[2] ^ 6);
                                cs18[4] = (char) (cs18[2] ^ 0x1f);
                                cs18[1] = (char) (cs18[3] ^ 0x10);
                                cs18[5] = (char) (cs18[3] ^ 1);
                                cs18[0] = (char) (cs18[1] ^ 0x17);
                                JSONObject jsonObject7 = object.getJSONObject(new String(cs18).intern());
                                char[] cs19 = new char[14];
                                cs19[4] = (char) (0xffffb0cd ^ 0xffffb0bc);
                                cs19[13] = (char) (cs19[4] ^ 2);
                                cs19[7] = (char) (cs19[4] ^ 0x23);
                                cs19[3] = (char) (cs19[4] ^ 0x14);
                                cs19[6] = (char) (cs19[3] ^ 0);
                                cs19[9] = (char) (cs19[6] ^ 0x16);
                                cs19[8] = (char) (cs19[4] ^ 0x14);
                                cs19[1] = (char) (cs19[9] ^ 0x30);
                                cs19[11] = (char) (cs19[1] ^ 0x2f);
                                cs19[5] = (char) (cs19[9] ^ 6);
                                cs19[10] = (char) (cs19[4] ^ 4);
                                cs19[0] = (char) (cs19[3] ^ 0);
                                cs19[2] = (char) (cs19[11] ^ 4);
                                cs19[12] = (char) (cs19[10] ^ 1);
                                JSONArray jsonArray = jsonObject7.getJSONArray(new String(cs19).intern());
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    return (List) gson.fromJson(jsonArray.toString(), listType);
                                }
                            }
                            break parse;
                        }
                    }
                    // Error reply: show the server's message, if any, and log the reply
                    char[] cs1 = new char[12];
                    cs1[10] = (char) (0xc3d ^ 0xc5a);
                    cs1[3] = (char) (cs1[10] ^ 8);
                    cs1[9] = (char) (cs1[3] ^ 0xe);
                    cs1[0] = (char) (cs1[3] ^ 0xa);
                    cs1[4] = (char) (cs1[10] ^ 0x15);
                    cs1[2] = (char) (cs1[3] ^ 0x1d);
                    cs1[8] = (char) (cs1[9] ^ 0x12);
                    cs1[7] = (char) (cs1[9] ^ 0x12);
                    cs1[1] = (char) (cs1[2] ^ 0);
                    cs1[11] = (char) (cs1[2] ^ 0x17);
                    cs1[6] = (char) (cs1[2] ^ 0x17);
                    cs1[5] = (char) (cs1[2] ^ 0x3f);
                    if (object.has(new String(cs1).intern())) {
                        char[] cs2 = new char[12];
                        cs2[5] = (char) (0x2b1d ^ 0x2b50);
                        cs2[3] = (char) (cs2[5] ^ 0x22);
                        cs2[8] = (char) (cs2[5] ^ 0x3e);
                        cs2[2] = (char) (cs2[3] ^ 0x1d);
                        cs2[4] = (char) (cs2[5] ^ 0x3f);
                        cs2[9] = (char) (cs2[5] ^ 0x2c);
                        cs2[7] = (char) (cs2[3] ^ 0x1c);
                        cs2[0] = (char) (cs2[5] ^ 0x28);
                        cs2[6] = (char) (cs2[7] ^ 0x16);
                        cs2[10] = (char) (cs2[9] ^ 6);
                        cs2[1] = (char) (cs2[0] ^ 0x17);
                        cs2[11] = (char) (cs2[6] ^ 0);
                        message = object.getString(new String(cs2).intern());
                    }
                    FragmentManager fragmentManager = EChequeInputFragment.this.getFragmentManager();
                    char[] cs2 = new char[26];
                    cs2[9] = (char) (0x3a09 ^ 0x3a4a);
                    cs2[12] = (char) (cs2[9] ^ 0x32);
                    cs2[23] = (char) (cs2[12] ^ 0x1d);
                    cs2[16] = (char) (cs2[23] ^ 0x38);
                    cs2[4] = (char) (cs2[16] ^ 0x30);
                    cs2[10] = (char) (cs2[23] ^ 4);
                    cs2[5] = (char) (cs2[16] ^ 0x35);
                    cs2[1] = (char) (cs2[12] ^ 0x10);
                    cs2[6] = (char) (cs2[4] ^ 0x10);
                    cs2[13] = (char) (cs2[1] ^ 0x14);
                    cs2[19] = (char) (cs2[4] ^ 0xf);
                    cs2[3] = (char) (cs2[12] ^ 0x18);
                    cs2[15] = (char) (cs2[6] ^ 7);
                    cs2[2] = (char) (cs2[4] ^ 8);
                    cs2[21] = (char) (cs2[13] ^ 0x1c);
                    cs2[22] = (char) (cs2[3] ^ 8);
                    cs2[17] = (char) (cs2[6] ^ 0x15);
                    cs2[18] = (char) (cs2[10] ^ 0x1b);
                    cs2[0] = (char) (cs2[18] ^ 0x25);
                    cs2[25] = (char) (cs2[4] ^ 3);
                    cs2[8] = (char) (cs2[25] ^ 0x22);
                    cs2[7] = (char) (cs2[17] ^ 4);
                    cs2[20] = (char) (cs2[25] ^ 0x23);
                    cs2[24] = (char) (cs2[21] ^ 6);
                    cs2[14] = (char) (cs2[1] ^ 4);
                    cs2[11] = (char) (cs2[19] ^ 0xe);
                    DataManager.showMessageDialog(fragmentManager, message, new String(cs2).intern());
                    char[] cs3 = new char[29];
                    cs3[19] = (char) (0xaf3 ^ 0xa98);
                    cs3[22] = (char) (cs3[19] ^ 0x19);
                    cs3[18] = (char) (cs3[22] ^ 1);
                    cs3[10] = (char) (cs3[22] ^ 0x1a);
                    cs3[11] = (char) (cs3[22] ^ 0x17);
                    cs3[3] = (char) (cs3[18] ^ 0x1a);
                    cs3[28] = (char) (cs3[22] ^ 0x1d);
                    cs3[15] = (char) (cs3[28] ^ 0x1c);
                    cs3[2] = (char) (cs3[15] ^ 0x1f);
                    cs3[9] = (char) (cs3[15] ^ 0x30);
                    cs3[27] = (char) (cs3[11] ^ 0xf);
                    cs3[0] = (char) (cs3[22] ^ 0x24);
                    cs3[12] = (char) (cs3[18] ^ 2);
                    cs3[21] = (char) (cs3[11] ^ 0x15);
                    cs3[25] = (char) (cs3[27] ^ 0x1e);
                    cs3[6] = (char) (cs3[10] ^ 0x1c);
                    cs3[26] = (char) (cs3[28] ^ 0x4f);
                    cs3[16] = (char) (cs3[2] ^ 0x38);
                    cs3[7] = (char) (cs3[9] ^ 0x26);
                    cs3[13] = (char) (cs3[0] ^ 0x23);
                    cs3[20] = (char) (cs3[27] ^ 0x4a);
                    cs3[1] = (char) (cs3[12] ^ 0x10);
                    cs3[4] = (char) (cs3[10] ^ 0xc);
                    cs3[8] = (char) (cs3[1] ^ 0x24);
                    cs3[14] = (char) (cs3[19] ^ 0xe);
                    cs3[17] = (char) (cs3[11] ^ 4);
                    cs3[23] = (char) (cs3[16] ^ 0x3d);
                    cs3[24] = (char) (cs3[11] ^ 0xb);
                    cs3[5] = (char) (cs3[15] ^ 0x12);
                    String tag = new String(cs3).intern();
                    char[] cs4 = new char[0];
                    Logger2.logError(tag, new String(cs4).intern() + object.toString());
                } catch (JsonSyntaxException | JSONException ex) {}
            }
            return new ArrayList<>();
        }
    }
}
