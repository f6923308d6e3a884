/*
 * Adapts the contact detail screen to bank promotion data. It overrides fetchContacts to parse a
 * single object that holds a promotion list, instead of a list of card records, and it supplies
 * its own request key. The parent uses that key both to download and to load, so the download,
 * display and tap-to-call flow is inherited unchanged.
 */
package com.brilalix.com.fragment.promotion;

import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionBankPromotionCSData;
import com.brilalix.com.data.PromotionBankPromotionCSInfoData;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.manager.DataManager;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactDetailBankPromotionFragment extends ContactDetailFragment {

    @Override
    public List<PromotionContactData> fetchContacts() {
        // The TypeToken captures the generic wrapper type so Gson can build the object that holds
        // the promotion list.
        TypeToken<JsonResultData<PromotionBankPromotionCSData>> typeToken = new TypeToken<JsonResultData<PromotionBankPromotionCSData>>() {
        };
        Type type = typeToken.getType();
        // Loads the cached object for this request key and the current locale string, and casts it
        // to the bank data type.
        PromotionBankPromotionCSData list = (PromotionBankPromotionCSData) DataManager.getInstance()
                .loadObject(type, getRequestKey(), Locale.getDefault().toString());

        // Returns null when nothing is loaded or the list is missing. The parent then builds its
        // adapter over null.
        if (list == null || list.getPromotionList() == null) {
            return null;
        }

        List<PromotionBankPromotionCSInfoData> promotionList = list.getPromotionList();
        List<PromotionContactData> contactList = new ArrayList<>();
        for (PromotionBankPromotionCSInfoData promotionBankPromotionCSInfoData : promotionList) {
            PromotionContactData promotionContactData = new PromotionContactData();
            // Bank records carry no email, so every contact gets an empty string, and only info
            // and tel are copied.
            char[] c = new char[0];
            String str = new String(c).intern();
            promotionContactData.setEmail(str);
            promotionContactData.setInfo(promotionBankPromotionCSInfoData.getInfo());
            promotionContactData.setTel(promotionBankPromotionCSInfoData.getTel());
            contactList.add(promotionContactData);
        }

        return contactList;
    }

    @Override
    public String getRequestKey() {
        // Request key for the bank data, assembled at runtime; the parent's subscribeData
        // downloads under it.
        char[] c = new char[15];
        c[10] = (char)(0xffff98d4 ^ 0xffff98bd);
        c[2] = (char)(c[10] ^ 7);
        c[11] = (char)(c[10] ^ 6);
        c[14] = (char)(c[2] ^ 61);
        c[9] = (char)(c[14] ^ 39);
        c[13] = (char)(c[9] ^ 55);
        c[12] = (char)(c[9] ^ 26);
        c[7] = (char)(c[11] ^ 2);
        c[0] = (char)(c[7] ^ 47);
        c[5] = (char)(c[11] ^ 29);
        c[4] = (char)(c[0] ^ 18);
        c[8] = (char)(c[14] ^ 60);
        c[1] = (char)(c[7] ^ 12);
        c[3] = (char)(c[14] ^ 56);
        c[6] = (char)(c[11] ^ 0);
        return new String(c).intern();
    }
}
