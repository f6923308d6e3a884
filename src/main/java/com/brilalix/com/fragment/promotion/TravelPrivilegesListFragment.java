/*
 * Configures the travel privileges promotion list screen on top of BasePromotionContentFragment by
 * supplying its layout, promotion type, category, analytics title, footer title and screen name.
 * Each of these string values is built at run time by chained XOR over a char array and then
 * interned. Once detail data is ready, this fragment refreshes itself first and then refreshes the
 * page fragment held in contentFragment. Banner clicks are passed to that page fragment, and an
 * analytics event is tracked after each load.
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

public class TravelPrivilegesListFragment extends BasePromotionContentFragment {

    /**
     * Assigned from outside this class; it stays null until then, and getPageFragment returns it
     * as is.
     */
    public BaseFragment contentFragment;

    @Override
    protected BaseFragment getPageFragment() {
        return contentFragment;
    }

    @Override
    protected void onDetailReady() {
        // This fragment refreshes before the page fragment, and the null check covers the case
        // where contentFragment was never assigned.
        refresh2();

        if (getPageFragment() != null) {
            getPageFragment().refresh2();
        }
    }

    @Override
    protected void onBannerClick(BannerData data) {
        ((CreditcardOffersFragment)getPageFragment()).selectTabByKeyword(BannerUtil.classifyLinkType(data.getItemId()), data.getItemId());
    }

    @Override
    protected String getScreenName() {
        // The empty string is what gets returned if any step in the try block throws.
        String result = "";
        try {
            // The TypeToken captures the full generic type, a result wrapper around a list of
            // CreditcardPromotionData, which erasure would otherwise lose.
            Type typeOfSrc = new TypeToken<JsonResultData<List<CreditcardPromotionData>>>() {}.getType();
            DataManager manager = DataManager.getInstance();
            // Builds a 19-char key: one slot is seeded from an XOR of two constants, and every
            // later slot is derived from a slot that is already set, so reordering these lines
            // would read unset zero chars.
            char[] chars = new char[19];
            chars[1] = (char) (0xffffcdc7 ^ 0xffffcdb5);
            chars[0] = (char) (chars[1] ^ 0x31);
            chars[2] = (char) (chars[1] ^ 0x17);
            chars[18] = (char) (chars[0] ^ 0x2d);
            chars[10] = (char) (chars[18] ^ 0x3e);
            chars[17] = (char) (chars[10] ^ 0x3f);
            chars[12] = (char) (chars[1] ^ 0x1d);
            chars[14] = (char) (chars[2] ^ 0xa);
            chars[6] = (char) (chars[18] ^ 0x2d);
            chars[3] = (char) (chars[6] ^ 0x27);
            chars[7] = (char) (chars[18] ^ 0xf);
            chars[13] = (char) (chars[3] ^ 9);
            chars[5] = (char) (chars[7] ^ 0x15);
            chars[11] = (char) (chars[0] ^ 0x31);
            chars[16] = (char) (chars[17] ^ 6);
            chars[4] = (char) (chars[5] ^ 0x1d);
            chars[8] = (char) (chars[11] ^ 0);
            chars[9] = (char) (chars[12] ^ 0xb);
            chars[15] = (char) (chars[9] ^ 0x10);
            // Looks up the list by key and the default locale string, then uses the name of the
            // element at index 2; a shorter list or a null result throws, and the catch turns that
            // into "".
            result = ((CreditcardPromotionData) manager.fetchList(typeOfSrc, new String(chars).intern(), Locale.getDefault().toString()).get(2)).getName();
        }
        catch (Exception e) {
            // do nothing
        }

        return result;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_promotion_list;
    }

    @Override
    public String getPromotionType() {
        // Builds a 16-char value with the same chained-XOR scheme; interning makes repeated calls
        // return the one shared String instance.
        char[] chars = new char[16];
        chars[12] = (char) (0xffffd189 ^ 0xffffd1ec);
        chars[0] = (char) (chars[12] ^ 0x11);
        chars[5] = (char) (chars[12] ^ 9);
        chars[3] = (char) (chars[5] ^ 0x1a);
        chars[9] = (char) (chars[12] ^ 0x13);
        chars[1] = (char) (chars[3] ^ 4);
        chars[10] = (char) (chars[0] ^ 0x1d);
        chars[2] = (char) (chars[3] ^ 0x17);
        chars[11] = (char) (chars[5] ^ 0);
        chars[13] = (char) (chars[11] ^ 0xb);
        chars[14] = (char) (chars[3] ^ 0x13);
        chars[8] = (char) (chars[12] ^ 0xc);
        chars[15] = (char) (chars[3] ^ 5);
        chars[4] = (char) (chars[14] ^ 0);
        chars[6] = (char) (chars[8] ^ 0x39);
        chars[7] = (char) (chars[10] ^ 0x1b);
        return new String(chars).intern();
    }

    @Override
    protected void onAfterLoad() {
        // Tracking runs only after loading has completed.
        trackEvent();
    }

    @Override
    protected String getCategory() {
        // Builds another 16-char value with the same scheme, where each slot depends on a slot
        // computed earlier.
        char[] chars = new char[16];
        chars[5] = (char) (0xffffad4a ^ 0xffffad3e);
        chars[3] = (char) (chars[5] ^ 0x10);
        chars[11] = (char) (chars[3] ^ 5);
        chars[13] = (char) (chars[3] ^ 0xa);
        chars[6] = (char) (chars[5] ^ 0x37);
        chars[2] = (char) (chars[6] ^ 0x26);
        chars[12] = (char) (chars[5] ^ 0x1a);
        chars[15] = (char) (chars[5] ^ 6);
        chars[9] = (char) (chars[6] ^ 0x27);
        chars[10] = (char) (chars[2] ^ 0x27);
        chars[7] = (char) (chars[2] ^ 4);
        chars[1] = (char) (chars[2] ^ 0x17);
        chars[8] = (char) (chars[6] ^ 0x31);
        chars[14] = (char) (chars[15] ^ 0x17);
        chars[4] = (char) (chars[8] ^ 0x1b);
        chars[0] = (char) (chars[10] ^ 1);
        return new String(chars).intern();
    }

    @Override
    protected String getAnalyticsTitle() {
        // Builds a 16-char title in the same way, seeded from slot 15.
        char[] chars = new char[16];
        chars[15] = (char) (0x7b6e ^ 0x7b3d);
        chars[4] = (char) (chars[15] ^ 0x1a);
        chars[3] = (char) (chars[4] ^ 0xd);
        chars[11] = (char) (chars[4] ^ 0xf);
        chars[12] = (char) (chars[3] ^ 2);
        chars[0] = (char) (chars[3] ^ 7);
        chars[5] = (char) (chars[11] ^ 0x12);
        chars[7] = (char) (chars[0] ^ 2);
        chars[10] = (char) (chars[11] ^ 9);
        chars[8] = (char) (chars[12] ^ 0x14);
        chars[1] = (char) (chars[15] ^ 1);
        chars[13] = (char) (chars[11] ^ 3);
        chars[6] = (char) (chars[5] ^ 0x17);
        chars[9] = (char) (chars[1] ^ 0x16);
        chars[14] = (char) (chars[12] ^ 0x14);
        chars[2] = (char) (chars[8] ^ 0x17);
        return new String(chars).intern();
    }

    @Override
    protected String getFooterTitle() {
        // Builds a 27-char footer title; as above, the order of assignments matters because each
        // slot reads an earlier one.
        char[] chars = new char[27];
        chars[1] = (char) (0x52bd ^ 0x52cf);
        chars[0] = (char) (chars[1] ^ 0x11);
        chars[2] = (char) (chars[0] ^ 6);
        chars[14] = (char) (chars[1] ^ 4);
        chars[7] = (char) (chars[1] ^ 0x13);
        chars[5] = (char) (chars[0] ^ 0x17);
        chars[8] = (char) (chars[0] ^ 0x11);
        chars[11] = (char) (chars[8] ^ 6);
        chars[22] = (char) (chars[8] ^ 0x1e);
        chars[4] = (char) (chars[2] ^ 0xc);
        chars[25] = (char) (chars[22] ^ 9);
        chars[10] = (char) (chars[4] ^ 0x36);
        chars[13] = (char) (chars[11] ^ 0x15);
        chars[18] = (char) (chars[8] ^ 0);
        chars[6] = (char) (chars[14] ^ 0x15);
        chars[3] = (char) (chars[11] ^ 0x10);
        chars[17] = (char) (chars[5] ^ 4);
        chars[26] = (char) (chars[1] ^ 1);
        chars[12] = (char) (chars[6] ^ 0x11);
        chars[24] = (char) (chars[18] ^ 0x15);
        chars[15] = (char) (chars[24] ^ 2);
        chars[19] = (char) (chars[24] ^ 0xe);
        chars[9] = (char) (chars[19] ^ 0xd);
        chars[23] = (char) (chars[12] ^ 0x17);
        chars[16] = (char) (chars[23] ^ 0x3a);
        chars[21] = (char) (chars[10] ^ 0x36);
        chars[20] = (char) (chars[2] ^ 0x13);
        return new String(chars).intern();
    }
}
