/*
 * Supplies the hooks that BasePromotionContentFragment calls for one promotion list screen. It
 * holds a child page fragment in a public field, refreshes itself and then that child when details
 * are ready, and routes banner taps to a tab on the child. It fires trackEvent after loading. The
 * screen name is looked up in a promotion list fetched through DataManager, while the category,
 * titles and promotion type are rebuilt from character arithmetic on every call.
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

public class InstantRewardsListFragment extends BasePromotionContentFragment {
    /**
     * Child page returned by getPageFragment; it is assigned from outside this class and may be
     * null, a case onDetailReady guards against, and onBannerClick casts it to
     * CreditcardOffersFragment.
     */
    public BaseFragment instantRewardsFragment;

    @Override
    protected BaseFragment getPageFragment() {
        return instantRewardsFragment;
    }

    @Override
    protected void onDetailReady() {
        refresh2();

        // This fragment is refreshed first, then the child; the null check covers the case where
        // no child page has been assigned yet.
        if(getPageFragment() != null) {
            getPageFragment().refresh2();
        }
    }

    @Override
    protected void onBannerClick(BannerData bannerData) {
        CreditcardOffersFragment creditcardInstantRewardsFragment = (CreditcardOffersFragment) getPageFragment();
        // BannerUtil classifies the banner's item id into a tab id, and the raw item id is passed
        // along as well so the child can choose the tab by keyword.
        int tabId = BannerUtil.classifyLinkType(bannerData.getItemId());
        creditcardInstantRewardsFragment.selectTabByKeyword(tabId, bannerData.getItemId());
    }

    @Override
    protected String getScreenName() {
        // Name of the fourth promotion entry; stays empty when it cannot be read
        String displayName = "";
        try {
            // The TypeToken keeps the full nested generic type
            // JsonResultData<List<CreditcardPromotionData>>, which a class literal cannot express,
            // for the DataManager lookup.
            Type type = new TypeToken<JsonResultData<List<CreditcardPromotionData>>>(){}.getType();
            DataManager dataManager = DataManager.getInstance();
            // The 19-character key is assembled at runtime: key[4] is seeded from an XOR of two
            // constants and every other character is an XOR of one assigned on an earlier line, so
            // reordering these lines would read characters not yet set and change the key.
            char[] key = new char[19];
            key[4] = (char) (0xffffe672 ^ 0xffffe61b);
            key[2] = (char) (key[4] ^ 0xc);
            key[17] = (char) (key[2] ^ 0xa);
            key[12] = (char) (key[2] ^ 0xa);
            key[18] = (char) (key[12] ^ 1);
            key[8] = (char) (key[17] ^ 0x1d);
            key[15] = (char) (key[17] ^ 0x1b);
            key[7] = (char) (key[4] ^ 8);
            key[9] = (char) (key[4] ^ 0xd);
            key[13] = (char) (key[17] ^ 2);
            key[14] = (char) (key[12] ^ 0);
            key[1] = (char) (key[18] ^ 0x1c);
            key[10] = (char) (key[17] ^ 0x3f);
            key[5] = (char) (key[8] ^ 6);
            key[0] = (char) (key[18] ^ 0x2d);
            key[16] = (char) (key[13] ^ 4);
            key[11] = (char) (key[10] ^ 0x22);
            key[6] = (char) (key[14] ^ 0x2c);
            key[3] = (char) (key[16] ^ 0xd);
            // The key is paired with the default locale string (for example "en_US"), and element
            // 3 is read; a list with fewer than four entries, or any other exception, lands in the
            // empty catch and the method returns "".
            displayName = ((CreditcardPromotionData) dataManager.getDataList(type, new String(key).intern(), Locale.getDefault().toString()).get(3)).getName();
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
        // The same layout resource is used by the other promotion list screen.
        return R.layout.fragment_promotion_list;
    }

    @Override
    protected String getCategory() {
        // Built like the lookup key, from a seeded XOR followed by chained XORs; interning means
        // repeated calls return one canonical String even though a new array is filled each time.
        char[] chars = new char[16];
        chars[10] = (char) (0x3b14 ^ 0x3b56);
        chars[7] = (char) (chars[10] ^ 0x23);
        chars[15] = (char) (chars[10] ^ 0x30);
        chars[1] = (char) (chars[10] ^ 0x30);
        chars[6] = (char) (chars[10] ^ 1);
        chars[14] = (char) (chars[15] ^ 0x17);
        chars[3] = (char) (chars[7] ^ 5);
        chars[9] = (char) (chars[1] ^ 0x16);
        chars[2] = (char) (chars[9] ^ 1);
        chars[0] = (char) (chars[14] ^ 0x26);
        chars[4] = (char) (chars[9] ^ 0xd);
        chars[12] = (char) (chars[7] ^ 0xf);
        chars[13] = (char) (chars[1] ^ 0x1c);
        chars[5] = (char) (chars[2] ^ 0x11);
        chars[8] = (char) (chars[6] ^ 0x31);
        chars[11] = (char) (chars[4] ^ 8);
        return new String(chars).intern();
    }

    @Override
    protected String getAnalyticsTitle() {
        // Same chained construction, giving a 16-character title that is interned on return.
        char[] chars = new char[16];
        chars[0] = (char) (0xffffbe9b ^ 0xffffbed8);
        chars[7] = (char) (chars[0] ^ 2);
        chars[13] = (char) (chars[0] ^ 6);
        chars[15] = (char) (chars[13] ^ 0x16);
        chars[11] = (char) (chars[15] ^ 0x15);
        chars[14] = (char) (chars[11] ^ 0x14);
        chars[5] = (char) (chars[13] ^ 0x11);
        chars[12] = (char) (chars[11] ^ 0);
        chars[1] = (char) (chars[12] ^ 0x14);
        chars[3] = (char) (chars[5] ^ 0x10);
        chars[2] = (char) (chars[0] ^ 6);
        chars[6] = (char) (chars[13] ^ 6);
        chars[9] = (char) (chars[1] ^ 0x16);
        chars[4] = (char) (chars[3] ^ 0xd);
        chars[10] = (char) (chars[5] ^ 0x1b);
        chars[8] = (char) (chars[5] ^ 6);
        return new String(chars).intern();
    }

    @Override
    protected String getFooterTitle() {
        // 26 characters derived in sequence from chars[1]; line order matters because each line
        // reads an earlier result.
        char[] chars = new char[26];
        chars[1] = (char) (0x626c ^ 0x621e);
        chars[19] = (char) (chars[1] ^ 0);
        chars[11] = (char) (chars[1] ^ 0x1b);
        chars[22] = (char) (chars[19] ^ 0x13);
        chars[6] = (char) (chars[1] ^ 0x11);
        chars[4] = (char) (chars[6] ^ 0xa);
        chars[17] = (char) (chars[1] ^ 6);
        chars[13] = (char) (chars[19] ^ 1);
        chars[7] = (char) (chars[17] ^ 0x15);
        chars[24] = (char) (chars[11] ^ 0xd);
        chars[2] = (char) (chars[4] ^ 0xc);
        chars[21] = (char) (chars[19] ^ 5);
        chars[14] = (char) (chars[17] ^ 0);
        chars[25] = (char) (chars[2] ^ 0x16);
        chars[5] = (char) (chars[22] ^ 0x15);
        chars[0] = (char) (chars[4] ^ 0xa);
        chars[9] = (char) (chars[25] ^ 0x17);
        chars[16] = (char) (chars[1] ^ 0x1c);
        chars[10] = (char) (chars[14] ^ 0x2b);
        chars[20] = (char) (chars[17] ^ 0x11);
        chars[15] = (char) (chars[9] ^ 5);
        chars[23] = (char) (chars[13] ^ 1);
        chars[3] = (char) (chars[4] ^ 0xd);
        chars[18] = (char) (chars[0] ^ 0x3c);
        chars[8] = (char) (chars[20] ^ 0x17);
        chars[12] = (char) (chars[25] ^ 0x1d);
        return new String(chars).intern();
    }

    @Override
    public String getPromotionType() {
        // A 14-character promotion type built by the same scheme; unlike the other string hooks,
        // it is public.
        char[] chars = new char[14];
        chars[5] = (char) (0xffffadf3 ^ 0xffffad9d);
        chars[11] = (char) (chars[5] ^ 0x1c);
        chars[13] = (char) (chars[5] ^ 0x1d);
        chars[4] = (char) (chars[13] ^ 0x12);
        chars[3] = (char) (chars[11] ^ 6);
        chars[2] = (char) (chars[5] ^ 0x1d);
        chars[0] = (char) (chars[4] ^ 8);
        chars[10] = (char) (chars[5] ^ 0xf);
        chars[7] = (char) (chars[13] ^ 0x21);
        chars[6] = (char) (chars[4] ^ 0x15);
        chars[1] = (char) (chars[5] ^ 0);
        chars[9] = (char) (chars[5] ^ 0x19);
        chars[8] = (char) (chars[9] ^ 0x12);
        chars[12] = (char) (chars[4] ^ 5);
        return new String(chars).intern();
    }

}
