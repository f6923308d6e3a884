package com.brilalix.com.fragment.promotion;

import android.os.Bundle;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.data.PromotionYearRoundOfferData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClauseYearRoundInfoListItemFragment extends BaseFragment {

    private TextView contentView;

    /**
     * Raw offers as last loaded. The cast in loadOffers throws ClassCastException if the loader
     * returns another List type; a null result passes through and makes filterDiscounts return an
     * empty list.
     */
    private ArrayList<PromotionYearRoundOfferData> offerList;
    /**
     * Discounts of the selected offers. It is never null after loadOffers, because filterDiscounts
     * always returns a new list, possibly empty.
     */
    private ArrayList<PromotionPagingData> filteredList;

    private String promotionId;
    private String offerCode;
    /**
     * Keeps its value across refreshes, so when no discount matches promotionId the previous text
     * (null at first) is shown again.
     */
    private String detailContent;
    /**
     * Read from the arguments and required whenever offers exist, since filterDiscounts calls
     * containsKey on it without a null check.
     */
    private HashMap<String, Boolean> selectionMap;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_clause_detail;
    }

    @Override
    public final void initView() {
        // The arguments must be set before this runs. Every bundle key below is assembled
        // character by character at runtime, then interned before the lookup.
        Bundle bundle = getArguments();
        char[] charArray = new char[8];
        charArray[4] = (char)(0xffffc4a4 ^ 0xffffc4ca);
        charArray[5] = (char)(charArray[4] ^ 26);
        charArray[0] = (char)(charArray[4] ^ 30);
        charArray[7] = (char)(charArray[5] ^ 16);
        charArray[3] = (char)(charArray[5] ^ 17);
        charArray[6] = (char)(charArray[0] ^ 57);
        charArray[2] = (char)(charArray[3] ^ 23);
        charArray[1] = (char)(charArray[3] ^ 4);
        promotionId = bundle.getString(new String(charArray).intern());
        // Key for the data request key, which loadOffers passes to DataManager together with the
        // locale.
        char[] charArray2 = new char[10];
        charArray2[1] = (char)(0x79e4 ^ 0x7997);
        charArray2[5] = (char)(charArray2[1] ^ 28);
        charArray2[3] = (char)(charArray2[1] ^ 29);
        charArray2[7] = (char)(charArray2[5] ^ 29);
        charArray2[9] = (char)(charArray2[3] ^ 11);
        charArray2[2] = (char)(charArray2[7] ^ 29);
        charArray2[6] = (char)(charArray2[1] ^ 6);
        charArray2[0] = (char)(charArray2[1] ^ 25);
        charArray2[4] = (char)(charArray2[5] ^ 60);
        charArray2[8] = (char)(charArray2[0] ^ 9);
        offerCode = bundle.getString(new String(charArray2).intern());
        // Key for the selection map; the unchecked cast assumes a HashMap of String to Boolean was
        // stored under it.
        char[] charArray3 = new char[10];
        charArray3[0] = (char)(0x692d ^ 0x696e);
        charArray3[6] = (char)(charArray3[0] ^ 7);
        charArray3[3] = (char)(charArray3[6] ^ 7);
        charArray3[9] = (char)(charArray3[3] ^ 19);
        charArray3[7] = (char)(charArray3[9] ^ 29);
        charArray3[1] = (char)(charArray3[6] ^ 12);
        charArray3[8] = (char)(charArray3[0] ^ 2);
        charArray3[4] = (char)(charArray3[6] ^ 15);
        charArray3[5] = (char)(charArray3[3] ^ 6);
        charArray3[2] = (char)(charArray3[9] ^ 21);
        selectionMap = (HashMap<String, Boolean>) bundle.getSerializable(new String(charArray3).intern());
        // contentView must be bound before refreshData, because showContent writes to it.
        contentView = (TextView)getView().findViewById(R.id.clause_content_view);
        char[] charArray4 = new char[5];
        charArray4[1] = (char)(0x77ac ^ 0x77c5);
        charArray4[0] = (char)(charArray4[1] ^ 29);
        charArray4[3] = (char)(charArray4[0] ^ 24);
        charArray4[2] = (char)(charArray4[1] ^ 29);
        charArray4[4] = (char)(charArray4[3] ^ 9);
        // A missing title argument yields null, which is passed to the action bar unchanged.
        String title = bundle.getString(new String(charArray4).intern());
        getHomeActivity().setActionBarTitle(title);
        // The first load happens only after the arguments and the view are in place.
        refreshData();
    }

    /**
     * Scans every discount without stopping, so if several share promotionId the last one wins.
     * Each item's id must be non-null, or equals throws.
     */
    public String findDetailContent() {
        for (PromotionPagingData data : filteredList) {
            if (data.getId().equals(promotionId)) {
                detailContent = data.getDetailTc();
            }
        }
        return detailContent;
    }

    /**
     * Loading before showing is required: showContent reads filteredList, which only loadOffers
     * fills.
     */
    public final void refreshData() {
        loadOffers();
        showContent();
    }

    public void showContent() {
        detailContent = findDetailContent();
        contentView.setText(Utils.parseHtml(detailContent));
    }

    public final void reload() {
        refreshData();
    }

    /**
     * Sets the toolbar title from a string resource, separately from the action-bar title taken
     * from the arguments.
     */
    public void setToolbarTitle() {
        getHomeActivity().setTitle(R.string.promotion_clause);
    }

    @Override
    public void refresh2() {
        // Refreshes only while the home activity's refreshEnabled flag is set.
        if (getHomeActivity().refreshEnabled) {
            refreshAll();
        }
    }

    public void refreshAll() {
        setToolbarTitle();
        reload();
        setCopyright();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs the full refresh each time the fragment becomes visible again.
            refreshAll();
        }
    }

    private void loadOffers() {
        // The anonymous TypeToken subclass captures the full nested generic type, so Gson can
        // deserialize the list elements as offers rather than plain maps.
        TypeToken<JsonResultData<List<PromotionYearRoundOfferData>>> typeToken = new TypeToken<JsonResultData<List<PromotionYearRoundOfferData>>>() {
        };
        Type type = typeToken.getType();
        // The locale string is Locale.toString(), for example "en_US", so each language has its
        // own cached data.
        List<PromotionYearRoundOfferData> list = DataManager.getInstance().loadList(type, offerCode, Locale.getDefault().toString());
        this.offerList = (ArrayList<PromotionYearRoundOfferData>) list;
        // Must follow the offerList assignment, since filterDiscounts reads that field.
        filteredList = filterDiscounts(selectionMap);
    }

    // Collects the discounts of every offer whose "discountId + separator + typeId" key is selected,
    // or of all offers when the map's select-all entry is set.
    private ArrayList<PromotionPagingData> filterDiscounts(Map<String, Boolean> map) {
        // A fresh list is built on every call; with no offers it stays empty and the map is never
        // read.
        ArrayList<PromotionPagingData> arrayList = new ArrayList<>();
        if (offerList != null && !offerList.isEmpty()) {
            // Builds the select-all key. Its presence switches between plain per-offer matching
            // and the Boolean check further down.
            char[] charArray = new char[10];
            charArray[3] = (char)(0x4ee4 ^ 0x4ea1);
            charArray[5] = (char)(charArray[3] ^ 17);
            charArray[1] = (char)(charArray[5] ^ 17);
            charArray[6] = (char)(charArray[5] ^ 11);
            charArray[0] = (char)(charArray[1] ^ 22);
            charArray[2] = (char)(charArray[5] ^ 24);
            charArray[8] = (char)(charArray[2] ^ 0);
            charArray[9] = (char)(charArray[1] ^ 9);
            charArray[4] = (char)(charArray[6] ^ 28);
            charArray[7] = (char)(charArray[3] ^ 4);
            String string = new String(charArray).intern();
            // With no select-all entry, only offers whose own key is selected contribute.
            if (!map.containsKey(string)) {
                for (PromotionYearRoundOfferData discount : offerList) {
                    List<PromotionPagingData> discountList = discount.getDiscountList();
                    char[] charArray2 = new char[1];
                    charArray2[0] = (char)(0xffffd4af ^ 0xffffd4f0);
                    // The key joins discountId, a one-character separator and typeId; for example,
                    // discount 12 of type 3 gives 12, the separator, then 3.
                    String typeId = discount.getDiscountId() + new String(charArray2).intern() + discount.getTypeId();
                    // Missing keys and keys mapped to false are skipped. A key present but mapped
                    // to null would throw NullPointerException when unboxed.
                    if (map.containsKey(typeId) && map.get(typeId).booleanValue()) {
                        if (discountList != null) {
                            arrayList.addAll(discountList);
                        }
                    }
                }
            } else {
                // Builds the key whose Boolean value chooses between taking every offer and
                // matching offers one by one.
                char[] charArray2 = new char[10];
                charArray2[7] = (char)(929 ^ 992);
                charArray2[6] = (char)(charArray2[7] ^ 30);
                charArray2[8] = (char)(charArray2[7] ^ 13);
                charArray2[3] = (char)(charArray2[7] ^ 4);
                charArray2[4] = (char)(charArray2[6] ^ 28);
                charArray2[9] = (char)(charArray2[6] ^ 19);
                charArray2[5] = (char)(charArray2[3] ^ 17);
                charArray2[2] = (char)(charArray2[9] ^ 0);
                charArray2[0] = (char)(charArray2[5] ^ 7);
                charArray2[1] = (char)(charArray2[0] ^ 22);
                String allKey = new String(charArray2).intern();
                // When that value is true, every offer's discounts are appended in offer order,
                // and null discount lists are skipped.
                if (map.get(allKey).booleanValue()) {
                    for (PromotionYearRoundOfferData discount2 : offerList) {
                        List<PromotionPagingData> discountList2 = discount2.getDiscountList();
                        if (discountList2 != null) {
                            arrayList.addAll(discountList2);
                        }
                    }
                } else {
                    // When it is false, selection falls back to the same per-offer key matching as
                    // the branch above.
                    for (PromotionYearRoundOfferData discount3 : offerList) {
                        List<PromotionPagingData> discountList3 = discount3.getDiscountList();
                        char[] charArray3 = new char[1];
                        charArray3[0] = (char)(0xffffd4af ^ 0xffffd4f0);
                        String typeId2 = discount3.getDiscountId() + new String(charArray3).intern() + discount3.getTypeId();
                        if (map.containsKey(typeId2) && map.get(typeId2).booleanValue()) {
                            if (discountList3 != null) {
                                arrayList.addAll(discountList3);
                            }
                        }
                    }
                }
            }
            return arrayList;
        } else {
            return arrayList;
        }
    }
}
