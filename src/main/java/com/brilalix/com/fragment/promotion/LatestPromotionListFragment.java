/*
 * Supplies the BasePromotionContentFragment hooks for a second promotion list screen with the same
 * structure as the instant rewards list. It holds a child page fragment, refreshes itself and then
 * that child when details are ready, and routes banner taps to a tab on the child cast as
 * CreditcardOffersFragment. It tracks an event after loading. Its screen name comes from the first
 * entry of a promotion list fetched through DataManager, and its category, titles and promotion
 * type are assembled from XOR-derived characters on each call.
 */
package com.brilalix.com.fragment.promotion;

import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.CreditcardPromotionData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.BasePromotionContentFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BannerUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

public class LatestPromotionListFragment extends BasePromotionContentFragment {
    /**
     * Child page returned by getPageFragment; it is set from outside and may be null, a case
     * onDetailReady checks for.
     */
    public BaseFragment latestPromotionsFragment;

    @Override
    protected BaseFragment getPageFragment() {
        return latestPromotionsFragment;
    }

    @Override
    protected void onDetailReady() {
        refresh2();

        if(getPageFragment() != null) {
            getPageFragment().refresh2();
        }
    }

    @Override
    protected void onBannerClick(BannerData bannerData) {
        // The child is cast to CreditcardOffersFragment, so whatever is assigned to
        // latestPromotionsFragment has to be that type for banner taps to reach a tab; the item id
        // both yields the tab id via BannerUtil and serves as the keyword.
        CreditcardOffersFragment creditcardInstantRewardsFragment = (CreditcardOffersFragment) getPageFragment();
        int tabId = BannerUtil.classifyLinkType(bannerData.getItemId());
        creditcardInstantRewardsFragment.selectTabByKeyword(tabId, bannerData.getItemId());
    }

    @Override
    protected String getScreenName() {
        // Name of the first promotion entry; stays empty when it cannot be read
        String displayName = "";
        try {
            // The TypeToken preserves the nested generic type that is handed to
            // DataManager.getDataList.
            Type type = new TypeToken<JsonResultData<List<CreditcardPromotionData>>>(){}.getType();
            DataManager dataManager = DataManager.getInstance();
            // The key chain starts at key[1], which comes from XORing two constants; every later
            // line reads only elements already assigned, so the order of these lines is
            // significant.
            char[] key = new char[19];
            key[1] = (char) (0x5d1e ^ 0x5d6c);
            key[15] = (char) (key[1] ^ 6);
            key[12] = (char) (key[1] ^ 0x1d);
            key[0] = (char) (key[1] ^ 0x31);
            key[2] = (char) (key[1] ^ 0x17);
            key[7] = (char) (key[15] ^ 0x15);
            key[6] = (char) (key[1] ^ 0x31);
            key[17] = (char) (key[15] ^ 0x1b);
            key[11] = (char) (key[17] ^ 0x1d);
            key[18] = (char) (key[2] ^ 0xb);
            key[4] = (char) (key[18] ^ 7);
            key[13] = (char) (key[4] ^ 4);
            key[3] = (char) (key[12] ^ 0xb);
            key[16] = (char) (key[3] ^ 0xd);
            key[14] = (char) (key[18] ^ 1);
            key[8] = (char) (key[15] ^ 6);
            key[5] = (char) (key[17] ^ 0x1b);
            key[10] = (char) (key[7] ^ 0x31);
            key[9] = (char) (key[16] ^ 0xd);
            // The default locale string (for example "en_GB") accompanies the key, and element 0
            // is read; an empty list throws IndexOutOfBoundsException, which the catch swallows,
            // so the method returns "".
            displayName = ((CreditcardPromotionData) dataManager.getDataList(type, new String(key).intern(), Locale.getDefault().toString()).get(0)).getName();
        }
        catch (Exception e) {
        }
        return displayName;
    }

    @Override
    protected void onAfterLoad() {
        // The post-load hook only forwards to trackEvent.
        trackEvent();
    }

    @Override
    public int getLayoutResID() {
        // The same layout resource is used by the instant rewards list.
        return R.layout.fragment_promotion_list;
    }

    @Override
    protected String getCategory() {
        // The category is seeded from chars[8] and built by chained XORs into 16 characters, then
        // interned so each call hands back the same pooled instance.
        char[] chars = new char[16];
        chars[8] = (char) (0xffff8178 ^ 0xffff810a);
        chars[9] = (char) (chars[8] ^ 0x16);
        chars[5] = (char) (chars[9] ^ 0x10);
        chars[6] = (char) (chars[8] ^ 0x31);
        chars[7] = (char) (chars[8] ^ 0x13);
        chars[14] = (char) (chars[7] ^ 4);
        chars[0] = (char) (chars[7] ^ 0x22);
        chars[10] = (char) (chars[7] ^ 0x23);
        chars[12] = (char) (chars[8] ^ 0x1c);
        chars[1] = (char) (chars[5] ^ 6);
        chars[13] = (char) (chars[6] ^ 0x2d);
        chars[2] = (char) (chars[5] ^ 0x11);
        chars[15] = (char) (chars[8] ^ 0);
        chars[11] = (char) (chars[5] ^ 0x15);
        chars[4] = (char) (chars[14] ^ 0xc);
        chars[3] = (char) (chars[11] ^ 5);
        return new String(chars).intern();
    }

    @Override
    protected String getAnalyticsTitle() {
        // A 16-character analytics title chained from chars[14].
        char[] chars = new char[16];
        chars[14] = (char) (0x5f13 ^ 0x5f41);
        chars[3] = (char) (chars[14] ^ 0x16);
        chars[4] = (char) (chars[3] ^ 0xd);
        chars[7] = (char) (chars[3] ^ 5);
        chars[6] = (char) (chars[4] ^ 0xa);
        chars[0] = (char) (chars[3] ^ 7);
        chars[5] = (char) (chars[6] ^ 0x17);
        chars[11] = (char) (chars[4] ^ 0xf);
        chars[9] = (char) (chars[6] ^ 7);
        chars[10] = (char) (chars[9] ^ 0xb);
        chars[15] = (char) (chars[3] ^ 0x17);
        chars[2] = (char) (chars[5] ^ 0x11);
        chars[1] = (char) (chars[10] ^ 0x1d);
        chars[8] = (char) (chars[15] ^ 1);
        chars[13] = (char) (chars[7] ^ 4);
        chars[12] = (char) (chars[9] ^ 2);
        return new String(chars).intern();
    }

    @Override
    protected String getFooterTitle() {
        // A 15-character footer title chained from chars[13]; the lines that XOR with 0 copy an
        // earlier character unchanged, so chars[9] equals chars[3].
        char[] chars = new char[15];
        chars[13] = (char) (0xffffd666 ^ 0xffffd615);
        chars[0] = (char) (chars[13] ^ 0x10);
        chars[12] = (char) (chars[0] ^ 2);
        chars[7] = (char) (chars[13] ^ 0x12);
        chars[3] = (char) (chars[13] ^ 0x17);
        chars[2] = (char) (chars[13] ^ 0x16);
        chars[4] = (char) (chars[13] ^ 0x1a);
        chars[11] = (char) (chars[13] ^ 0x1f);
        chars[6] = (char) (chars[7] ^ 2);
        chars[9] = (char) (chars[3] ^ 0);
        chars[10] = (char) (chars[12] ^ 0x3e);
        chars[14] = (char) (chars[11] ^ 0x18);
        chars[1] = (char) (chars[4] ^ 0x1b);
        chars[8] = (char) (chars[1] ^ 0);
        chars[5] = (char) (chars[2] ^ 0x11);
        return new String(chars).intern();
    }

    @Override
    public String getPromotionType() {
        // The public promotion type, 15 characters chained from chars[8]; XOR with 0 again
        // duplicates characters, so chars[5] equals chars[2] and chars[11] equals chars[5].
        char[] chars = new char[15];
        chars[8] = (char) (0xffffa2d8 ^ 0xffffa2b7);
        chars[2] = (char) (chars[8] ^ 0x1b);
        chars[6] = (char) (chars[8] ^ 0x3f);
        chars[1] = (char) (chars[8] ^ 0xe);
        chars[7] = (char) (chars[6] ^ 0x22);
        chars[3] = (char) (chars[6] ^ 0x35);
        chars[5] = (char) (chars[2] ^ 0);
        chars[14] = (char) (chars[2] ^ 0x1a);
        chars[4] = (char) (chars[2] ^ 7);
        chars[11] = (char) (chars[5] ^ 0);
        chars[13] = (char) (chars[6] ^ 0x3f);
        chars[0] = (char) (chars[2] ^ 0x18);
        chars[10] = (char) (chars[13] ^ 0);
        chars[12] = (char) (chars[5] ^ 0x1d);
        chars[9] = (char) (chars[5] ^ 0x19);
        return new String(chars).intern();
    }
}
