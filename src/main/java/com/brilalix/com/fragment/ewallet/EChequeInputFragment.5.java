package com.brilalix.com.fragment.ewallet;
import android.view.View;
import android.widget.AdapterView;
import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.MerchantData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Input screen for e-cheques that reads a scanned or typed bill code and selects the matching
 * category, merchant and bill type in the spinners inherited from EChequeDetailFragment.
 */
public class EChequeInputFragment extends EChequeDetailFragment {
    private final Type merchantListType;

    /**
     * Insertion order matters: validateInput walks these categories in this order, and the first
     * merchant code that matches wins.
     */
    LinkedHashMap<String, MerchantData> merchantDataMap;
    LinkedHashMap<String, MerchantData.Merchant> merchants;
    LinkedHashMap<String, MerchantData.BillType> billTypeMap;

    protected List<UploadTask> tasks;

    /**
     * Reads the cached merchant list by key and localizes it to the current language. Returns null
     * when nothing is cached or when localizing throws. Either case is logged and is not rethrown.
     * The cast is unchecked, so a result of another type fails only when its elements are read.
     */
    private List<MerchantData> fetchMerchants() {
        List<MerchantData> result = null;
        char[] cs = new char[9];
        cs[6] = (char) (0xffffa7b1 ^ 0xffffa7df);
        cs[8] = (char) (cs[6] ^ 0x1d);
        cs[5] = (char) (cs[8] ^ 0x12);
        cs[0] = (char) (cs[8] ^ 0x3e);
        cs[3] = (char) (cs[5] ^ 2);
        cs[4] = (char) (cs[3] ^ 0xb);
        cs[1] = (char) (cs[8] ^ 0x16);
        cs[2] = (char) (cs[0] ^ 0x3f);
        cs[7] = (char) (cs[0] ^ 0x39);
        // This key must match the one the merchant list is cached under, or data comes back null
        // and the else branch below logs an error.
        JsonResultData data = DataManager.getInstance().getJsonResult(merchantListType, new String(cs).intern());
        try {
            if(data!=null) {
            result = (List<MerchantData>) Utils.getLocalized(data.getResult(), Utils.getLanguageCode());}
            else {
                char[] cs1 = new char[20];
                cs1[16] = (char) (0x181d ^ 0x1870);
                cs1[10] = (char) (cs1[16] ^ 0x18);
                cs1[2] = (char) (cs1[10] ^ 0x1d);
                cs1[15] = (char) (cs1[2] ^ 0xf);
                cs1[11] = (char) (cs1[16] ^ 0x19);
                cs1[14] = (char) (cs1[10] ^ 0x14);
                cs1[6] = (char) (cs1[16] ^ 8);
                cs1[18] = (char) (cs1[2] ^ 6);
                cs1[8] = (char) (cs1[6] ^ 0xb);
                cs1[3] = (char) (cs1[15] ^ 2);
                cs1[7] = (char) (cs1[8] ^ 0x27);
                cs1[5] = (char) (cs1[7] ^ 0x3c);
                cs1[0] = (char) (cs1[5] ^ 0x30);
                cs1[17] = (char) (cs1[3] ^ 0);
                cs1[19] = (char) (cs1[14] ^ 0x15);
                cs1[9] = (char) (cs1[5] ^ 5);
                cs1[4] = (char) (cs1[10] ^ 4);
                cs1[12] = (char) (cs1[9] ^ 0x36);
                cs1[1] = (char) (cs1[16] ^ 0x2e);
                cs1[13] = (char) (cs1[5] ^ 7);
                String s = new String(cs1).intern();
                char[] cs2 = new char[61];
                cs2[8] = (char) (0xfffff0d6 ^ 0xfffff0b7);
                cs2[43] = (char) (cs2[8] ^ 0x12);
                cs2[32] = (char) (cs2[43] ^ 0x53);
                cs2[52] = (char) (cs2[32] ^ 0x4c);
                cs2[54] = (char) (cs2[52] ^ 0x4c);
                cs2[1] = (char) (cs2[32] ^ 0x45);
                cs2[10] = (char) (cs2[54] ^ 0x54);
                cs2[58] = (char) (cs2[10] ^ 0);
                cs2[9] = (char) (cs2[8] ^ 0xf);
                cs2[48] = (char) (cs2[10] ^ 0x1a);
                cs2[31] = (char) (cs2[43] ^ 0x16);
                cs2[30] = (char) (cs2[9] ^ 0x18);
                cs2[60] = (char) (cs2[10] ^ 0x19);
                cs2[56] = (char) (cs2[60] ^ 0x14);
                cs2[7] = (char) (cs2[48] ^ 6);
                cs2[41] = (char) (cs2[32] ^ 0xe);
                cs2[26] = (char) (cs2[41] ^ 0x5a);
                cs2[53] = (char) (cs2[52] ^ 9);
                cs2[45] = (char) (cs2[53] ^ 0xb);
                cs2[46] = (char) (cs2[53] ^ 0x45);
                cs2[14] = (char) (cs2[58] ^ 0x1a);
                cs2[24] = (char) (cs2[60] ^ 3);
                cs2[23] = (char) (cs2[41] ^ 0xe);
                cs2[36] = (char) (cs2[43] ^ 0x10);
                cs2[3] = (char) (cs2[1] ^ 0x28);
                cs2[49] = (char) (cs2[24] ^ 0x4e);
                cs2[11] = (char) (cs2[31] ^ 0x2f);
                cs2[28] = (char) (cs2[56] ^ 0x11);
                cs2[38] = (char) (cs2[46] ^ 0x41);
                cs2[25] = (char) (cs2[56] ^ 0x16);
                cs2[34] = (char) (cs2[3] ^ 0x28);
                cs2[57] = (char) (cs2[1] ^ 0x16);
                cs2[33] = (char) (cs2[53] ^ 0x28);
                cs2[5] = (char) (cs2[49] ^ 0x52);
                cs2[47] = (char) (cs2[28] ^ 1);
                cs2[27] = (char) (cs2[9] ^ 0x4e);
                cs2[40] = (char) (cs2[45] ^ 0x1a);
                cs2[29] = (char) (cs2[11] ^ 0x2b);
                cs2[0] = (char) (cs2[26] ^ 0x13);
                cs2[15] = (char) (cs2[0] ^ 0x23);
                cs2[21] = (char) (cs2[27] ^ 0x44);
                cs2[2] = (char) (cs2[7] ^ 0x1c);
                cs2[13] = (char) (cs2[15] ^ 0x2b);
                cs2[16] = (char) (cs2[1] ^ 4);
                cs2[39] = (char) (cs2[46] ^ 0x4e);
                cs2[44] = (char) (cs2[43] ^ 0x1c);
                cs2[20] = (char) (cs2[54] ^ 0);
                cs2[37] = (char) (cs2[47] ^ 1);
                cs2[42] = (char) (cs2[9] ^ 4);
                cs2[59] = (char) (cs2[23] ^ 0x45);
                cs2[51] = (char) (cs2[56] ^ 0x10);
                cs2[55] = (char) (cs2[32] ^ 0x53);
                cs2[35] = (char) (cs2[14] ^ 0x1c);
                cs2[12] = (char) (cs2[11] ^ 0x39);
                cs2[50] = (char) (cs2[20] ^ 0x46);
                cs2[17] = (char) (cs2[52] ^ 0x18);
                cs2[19] = (char) (cs2[42] ^ 0x50);
                cs2[18] = (char) (cs2[34] ^ 4);
                cs2[6] = (char) (cs2[29] ^ 2);
                cs2[22] = (char) (cs2[6] ^ 0xc);
                cs2[4] = (char) (cs2[1] ^ 0);
                Logger2.error(s, new String(cs2).intern());
            }
        } catch (Exception e) {
            char[] cs1 = new char[20];
            cs1[11] = (char) (0xffffcb60 ^ 0xffffcb14);
            cs1[12] = (char) (cs1[11] ^ 0x32);
            cs1[3] = (char) (cs1[11] ^ 0x11);
            cs1[5] = (char) (cs1[12] ^ 0x33);
            cs1[15] = (char) (cs1[5] ^ 0x12);
            cs1[17] = (char) (cs1[3] ^ 0);
            cs1[10] = (char) (cs1[15] ^ 0x12);
            cs1[13] = (char) (cs1[5] ^ 7);
            cs1[4] = (char) (cs1[11] ^ 5);
            cs1[18] = (char) (cs1[10] ^ 0x1b);
            cs1[7] = (char) (cs1[12] ^ 0xf);
            cs1[2] = (char) (cs1[10] ^ 0x1d);
            cs1[14] = (char) (cs1[11] ^ 0x15);
            cs1[8] = (char) (cs1[12] ^ 0x28);
            cs1[16] = (char) (cs1[15] ^ 0xa);
            cs1[0] = (char) (cs1[2] ^ 0x2d);
            cs1[1] = (char) (cs1[18] ^ 0x2d);
            cs1[19] = (char) (cs1[5] ^ 1);
            cs1[6] = (char) (cs1[15] ^ 2);
            cs1[9] = (char) (cs1[4] ^ 1);
            String s = new String(cs1).intern();
            char[] cs2 = new char[69];
            cs2[49] = (char) (0x408f ^ 0x40e0);
            cs2[43] = (char) (cs2[49] ^ 0xe);
            cs2[20] = (char) (cs2[43] ^ 0x41);
            cs2[52] = (char) (cs2[20] ^ 0x64);
            cs2[6] = (char) (cs2[52] ^ 0x27);
            cs2[58] = (char) (cs2[43] ^ 4);
            cs2[66] = (char) (cs2[49] ^ 1);
            cs2[63] = (char) (cs2[66] ^ 0x1a);
            cs2[54] = (char) (cs2[6] ^ 0x17);
            cs2[23] = (char) (cs2[66] ^ 0);
            cs2[24] = (char) (cs2[23] ^ 0);
            cs2[12] = (char) (cs2[20] ^ 0x53);
            cs2[3] = (char) (cs2[63] ^ 0x39);
            cs2[22] = (char) (cs2[6] ^ 2);
            cs2[30] = (char) (cs2[3] ^ 0x39);
            cs2[26] = (char) (cs2[54] ^ 0);
            cs2[13] = (char) (cs2[30] ^ 0x1b);
            cs2[48] = (char) (cs2[22] ^ 0x12);
            cs2[53] = (char) (cs2[63] ^ 0x15);
            cs2[68] = (char) (cs2[23] ^ 0x4e);
            cs2[21] = (char) (cs2[54] ^ 0x17);
            cs2[55] = (char) (cs2[53] ^ 0);
            cs2[60] = (char) (cs2[66] ^ 0xd);
            cs2[62] = (char) (cs2[13] ^ 0x1f);
            cs2[56] = (char) (cs2[21] ^ 0x58);
            cs2[8] = (char) (cs2[54] ^ 0x15);
            cs2[64] = (char) (cs2[53] ^ 8);
            cs2[19] = (char) (cs2[8] ^ 0x5b);
            cs2[31] = (char) (cs2[24] ^ 0x4e);
            cs2[15] = (char) (cs2[68] ^ 0x64);
            cs2[36] = (char) (cs2[63] ^ 0x10);
            cs2[17] = (char) (cs2[36] ^ 0x10);
            cs2[61] = (char) (cs2[49] ^ 0xa);
            cs2[51] = (char) (cs2[13] ^ 0x4f);
            cs2[40] = (char) (cs2[51] ^ 0x52);
            cs2[16] = (char) (cs2[17] ^ 0x15);
            cs2[14] = (char) (cs2[62] ^ 0x1e);
            cs2[10] = (char) (cs2[68] ^ 0x54);
            cs2[18] = (char) (cs2[21] ^ 2);
            cs2[50] = (char) (cs2[36] ^ 0xa);
            cs2[29] = (char) (cs2[30] ^ 0x11);
            cs2[27] = (char) (cs2[19] ^ 0x1a);
            cs2[46] = (char) (cs2[43] ^ 0x41);
            cs2[32] = (char) (cs2[48] ^ 5);
            cs2[5] = (char) (cs2[18] ^ 0x13);
            cs2[57] = (char) (cs2[8] ^ 0x41);
            cs2[2] = (char) (cs2[10] ^ 0);
            cs2[45] = (char) (cs2[50] ^ 0x1a);
            cs2[37] = (char) (cs2[66] ^ 0x4e);
            cs2[7] = (char) (cs2[63] ^ 0x1c);
            cs2[41] = (char) (cs2[58] ^ 6);
            cs2[47] = (char) (cs2[29] ^ 0x2f);
            cs2[42] = (char) (cs2[3] ^ 0x25);
            cs2[65] = (char) (cs2[60] ^ 0xc);
            cs2[4] = (char) (cs2[40] ^ 0x17);
            cs2[1] = (char) (cs2[58] ^ 0);
            cs2[11] = (char) (cs2[12] ^ 0x39);
            cs2[9] = (char) (cs2[52] ^ 0x2a);
            cs2[33] = (char) (cs2[61] ^ 4);
            cs2[38] = (char) (cs2[50] ^ 0x23);
            cs2[25] = (char) (cs2[54] ^ 0x1b);
            cs2[34] = (char) (cs2[61] ^ 9);
            cs2[44] = (char) (cs2[31] ^ 0x4e);
            cs2[59] = (char) (cs2[13] ^ 0x17);
            cs2[39] = (char) (cs2[59] ^ 0x1d);
            cs2[0] = (char) (cs2[34] ^ 0xb);
            cs2[67] = (char) (cs2[32] ^ 0x4c);
            cs2[35] = (char) (cs2[43] ^ 8);
            cs2[28] = (char) (cs2[9] ^ 9);
            Logger2.error(s, new String(cs2).intern() + e.getMessage());
        }
        return result;
    }

    /**
     * False for both a null list and an empty list, so callers need not tell "not loaded" apart
     * from "no merchants".
     */
    private boolean hasMerchants() {
        List<MerchantData> result = fetchMerchants();
        return result != null && result.size() > 0;
    }

    /**
     * Adds a ChequeCheckListener for one file key. Any exception is swallowed, so a failed
     * registration leaves no trace and the listener simply never fires.
     */
    private void registerCallback() {
        try {
            char[] cs = new char[9];
            cs[8] = (char) (0xffff9235 ^ 0xffff9246);
            cs[7] = (char) (cs[8] ^ 7);
            cs[2] = (char) (cs[8] ^ 1);
            cs[1] = (char) (cs[7] ^ 0x11);
            cs[6] = (char) (cs[8] ^ 0x1d);
            cs[0] = (char) (cs[6] ^ 0x23);
            cs[5] = (char) (cs[8] ^ 0x12);
            cs[3] = (char) (cs[7] ^ 0x17);
            cs[4] = (char) (cs[8] ^ 0x1b);
            DataManager.addFileListener(new String(cs).intern(), new ChequeCheckListener());
        } catch (Exception e) {
            // fail to register listener
        }
    }

    /**
     * Fills the bill form from a raw code laid out as 3-char merchant code, 2-char bill type code,
     * then the bill number. Returns true only when a merchant and bill type were found and the
     * number field was set. Null input, a bad length, the ignored merchant code, no match or any
     * exception all return false.
     */
    public boolean validateInput(String rawInfo) {
        if (rawInfo != null) {
            char[] cs = inputLogTag(1589754740 - -209016802 + 32);
            String s = new String(cs).intern();
            char[] cs1 = inputLogPrefix((0x7b2d0309 ^ 0x1f61517d) - 46);
            Logger2.info(s, new String(cs1).intern() + rawInfo);
            // The range is inclusive, so the number part is 1 to 20 chars. Length 6 also keeps the
            // substrings below in bounds.
            if (rawInfo.length() >= 6 && rawInfo.length() <= 25) {
                // On the deposit tab, clicking the bill tab runs its click listener first, so the
                // fields set below are filled on the bill tab.
                if (tabType == EChequeDetailFragment.EChequeTabType.DEPOSIT) {
                    billTab.performClick();
                }
                try {
                    String merchantCode = rawInfo.substring(0, 3);
                    String billTypeCode = rawInfo.substring(3, 5);
                    // Worked example: "ABC12345678" gives merchant "ABC", bill type "12" and
                    // number "345678".
                    String number = rawInfo.substring(5, rawInfo.length());

                    char[] cs2 = partsLogTag(2002284547 - 1459138250 + 126);
                    String s2 = new String(cs2).intern();
                    char[] cs3 = merchantCodeLogPrefix(-99 - 1465658475 ^ 0x853e956f);
                    String s3 = new String(cs3).intern();
                    char[] cs4 = billTypeCodeLogPrefix(935321597 - -53784215 + 86);
                    String s4 = new String(cs4).intern();
                    char[] cs5 = numberLogPrefix(90 - 1424286354 ^ 0xede09b01);

                    Logger2.info(s2, s3 + merchantCode + s4 + billTypeCode + new String(cs5).intern() + number);


                    boolean merchantFound = false;
                    boolean showAllMerchant = false;

                    // One specific merchant code skips the whole lookup and only logs an error.
                    char[] cs6 = ignoredMerchantCode((0x364554f7 ^ 0x4ec97c6a) + 8);
                    if (merchantCode != null && !(new String(cs6).intern()).equals(merchantCode)) {

                        // A NullPointerException here, for example when merchantDataMap is still
                        // null, is caught below and the method returns false.
                        for (MerchantData merchantData : merchantDataMap.values()) {
                            if (merchantData.getMerchants() != null) {
                                for (MerchantData.Merchant merchant : merchantData.getMerchants()) {
                                    if (merchant != null && merchant.geteDropboxMerchantCode() != null &&
                                            merchantCode.equals(merchant.geteDropboxMerchantCode())) {
                                        int pos = 0;

                                        // A special bill type code applies only to merchants with
                                        // no bill types. If the merchant has bill types, the code
                                        // counts as a conflict: the search stops with
                                        // merchantFound false, and the method returns false.
                                        char[] cs7 = specialBillTypeCode((0x3902257a ^ 0x4fb26ec5) - 55);
                                        if (billTypeCode != null && billTypeCode.equals(new String(cs7).intern())) {
                                            if (merchant.getBillType() != null && merchant.getBillType().size() > 0) {

                                                char[] cs8 = billTypeConflictTag(2061954888 - 1457106939 - 122);
                                                String s5 = new String(cs8).intern();
                                                char[] cs9 = billTypeConflictMessage((0x37001a95 ^ 0x690b348b) - 52);
                                                Logger2.error(s5, new String(cs9).intern());
                                                showAllMerchant = true;
                                            }
                                            else {
                                                // A merchant without bill types gets a disabled
                                                // spinner with one "all category" item, and the add
                                                // button is hidden.
                                                demandNoteTypeSpinner.setEnabled(false);
                                                demandNoteTypeSpinner.setClickable(false);
                                                SpinnerItemAdapter adapt = new SpinnerItemAdapter<>(getActivity(), R.layout.spinner_item_outer_merchant, getString(R.string.label_all_category), String.class);
                                                adapt.setDropDownViewResource(R.layout.spinner_item_inner_merchant);
                                                demandNoteTypeSpinner.setAdapter(adapt);
                                                setAddButtonVisible(false);

                                                if( merchant.getDefaultAccountNoNarrative()!= null) {
                                                    // The narrative replaces the number label unless it
                                                    // equals this ignored value.
                                                    char[] cs8 = ignoredNarrative(1083141146 - 74650130 - 84);
                                                    if (!(new String(cs8).intern()).equals(merchant.getDefaultAccountNoNarrative())) {
                                                        demandNoteNumberLabel.setText(merchant.getDefaultAccountNoNarrative());
                                                    }
                                                }

                                                merchantFound = true;
                                                pos = 0;
                                            }
                                        }
                                        else if (merchant.getBillType() != null) {
                                            // pos is the spinner row to select. Every non-matching
                                            // entry adds 1. On a match, a one-entry list gives 0,
                                            // otherwise 1 more is added. Example: a match at index
                                            // 2 of 4 entries gives pos 3.
                                            for (MerchantData.BillType billType : merchant.getBillType()) {
                                                if (billType != null && billType.getCode() != null &&
                                                        billType.getCode().equals(billTypeCode)) {
                                                    if (merchant.getBillType().size() == 1) {
                                                        pos = 0;
                                                    } else {
                                                        pos += 1;
                                                    }

                                                    char[] cs10 = billTypeLogTag(803546876 - -590713165 + 66);
                                                    String s5 = new String(cs10).intern();
                                                    char[] cs8 = billTypeNameLogPrefix(1278915748 - 847885016 + 4);
                                                    String s6 = new String(cs8).intern();
                                                    String s7 = billType.getName();
                                                    char[] cs9 = billTypeIndexLogPrefix((0x732d7af0 ^ 0x1def5981) + 49);
                                                    Logger2.info(s5, s6 + s7 + new String(cs9).intern() + pos);
                                                    setAddButtonVisible(true);
                                                    merchantFound = true;
                                                    break;
                                                }
                                                // Reached only for non-matching entries, because a
                                                // match breaks out first.
                                                pos += 1;
                                            }
                                        } else {
                                            pos = 0;
                                        }

                                        // Order matters: select the category, load its merchants,
                                        // select the merchant, load its bill types, then select
                                        // pos. Each load needs the previous selection.
                                        if (merchantFound) {
                                            // The listener is detached around setSelection so this
                                            // selection by code does not run it. The dependent
                                            // spinner is then loaded explicitly below.
                                            AdapterView.OnItemSelectedListener listener = merchantTypeSpinner.getOnItemSelectedListener();
                                            merchantTypeSpinner.setOnItemSelectedListener(null);
                                            // Both the spinner position and the adapter's own
                                            // selected code are set, so the two stay in agreement.
                                            merchantTypeSpinner.setSelection(adapterOf(merchantTypeSpinner).indexOfCode(merchantData.getCode()), false);
                                            adapterOf(merchantTypeSpinner).setSelection(merchantData.getCode());
                                            merchantTypeSpinner.setOnItemSelectedListener(listener);

                                            char[] cs8 = categoryLogTag(109 - 899353285 ^ 0x9e283024);
                                            String s5 = new String(cs8).intern();
                                            char[] cs9 = categoryLogPrefix(1795443683 - 1610172684 + 6);
                                            Logger2.info(s5, new String(cs9).intern() + merchantData.getName());

                                            merchants = (getMerchantsOf(merchantData.getName()));
                                            loadMerchantSpinners(merchants, null);

                                            // Same detach-select-reattach pattern as the category
                                            // spinner.
                                            AdapterView.OnItemSelectedListener listener1 = merchantNameSpinner.getOnItemSelectedListener();
                                            merchantNameSpinner.setOnItemSelectedListener(null);
                                            merchantNameSpinner.setSelection(adapterOf(merchantNameSpinner).indexOfCode(merchant.getCode()), false);
                                            adapterOf(merchantNameSpinner).setSelection(merchant.getCode());
                                            merchantNameSpinner.setOnItemSelectedListener(listener1);

                                            char[] cs10 = merchantLogTag((0x7bb7afd1 ^ 0x76b26d8f) - 51);
                                            String s6 = new String(cs10).intern();
                                            char[] cs11 = merchantLogPrefix(2022816471 - 893285312 + 123);
                                            Logger2.info(s6, new String(cs11).intern() + merchant.getName());

                                            billTypeMap = (findBillTypes(merchantData.getName(), merchant.getName()));
                                            loadBillTypeSpinner(billTypeMap, null);

                                            // animate false; pos comes from the bill type loop
                                            // above.
                                            demandNoteTypeSpinner.setSelection(pos, false);
                                            // Leaves the merchant loop. The check after the loop
                                            // then leaves the category loop.
                                            break;
                                        }
                                    }

                                    // Also stops the search on a bill type conflict, where no
                                    // match is made.
                                    if (merchantFound || showAllMerchant) {
                                        break;
                                    }
                                }
                            }
                            if (merchantFound || showAllMerchant) break;
                        }

                    }
                    else {
                        char[] cs7 = invalidMerchantTag((0x71e592b0 ^ 0x481bed9d) + 12);
                        String s5 = new String(cs7).intern();
                        char[] cs8 = invalidMerchantMessage(1763189204 - 859040243 - 80);
                        Logger2.error(s5, new String(cs8).intern());
                    }
                    // Only a full match fills the number field and clears its error. Every other
                    // path falls through to return false and leaves the form as it is.
                    if (merchantFound) {
                        demandNoteNumberInput.setText(number);
                        demandNoteNumberErrorMsg.setVisibility(View.GONE);
                        return true;
                    }

                } catch (Exception e) {
                    char[] cs7 = parseErrorTag(-99 - 2021099267 ^ 0xbf039d89);
                    String s2 = new String(cs7).intern();
                    char[] cs9 = parseErrorPrefix(114 - 1648880950 ^ 0x941127d1);
                    Logger2.error(s2, new String(cs9).intern() + e.getMessage());
                }

            }
            else {
                char[] cs2 = lengthErrorTag(106 - 152791625 ^ 0xafd2b96d);
                String s2 = new String(cs2).intern();
                char[] cs3 = lengthErrorMessage(1539298140 - -341446899 - 81);
                Logger2.error(s2, new String(cs3).intern());
            }
        }
        else {
            char[] cs = nullInputTag((0x3cf27718 ^ 0x1a994a40) - 50);
            String s = new String(cs).intern();
            char[] cs1 = nullInputMessage(985912413 - 968834973 - 52);
            Logger2.error(s, new String(cs1).intern());
        }
        return false;
    }
}
