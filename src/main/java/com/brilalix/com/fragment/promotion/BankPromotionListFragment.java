/*
 * Configures the shared promotion list screen for one category. The base class receives the
 * layout, this fragment as the page, and strings for the category, promotion type, analytics title
 * and footer title. Each string is rebuilt on every call from a XOR chain over a char array and
 * then interned. The fragment runs refresh2 once detail data is ready and passes a tapped banner's
 * item id to loadOffset. It looks up its screen name from the home activity using the analytics
 * title.
 */
package com.brilalix.com.fragment.promotion;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.BasePromotionContentFragment;

public class BankPromotionListFragment extends BasePromotionContentFragment {

    /**
     * A plain factory with no arguments; all configuration comes from the overrides below.
     */
    public static BankPromotionListFragment newInstance() {return new BankPromotionListFragment();}

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_promotion_list;
    }

    @Override
    protected BaseFragment getPageFragment() {
        // Returns this fragment itself as the page fragment.
        return this;
    }

    @Override
    protected void onDetailReady() {
        // Delegates to refresh2, so whatever checks refresh2 makes also govern this path.
        refresh2();
    }

    @Override
    protected String getCategory() {
        // Each getter fills a fresh char array. One element comes from XOR-ing two constants and
        // the others from elements set earlier, so the order of the lines matters. intern makes
        // repeated calls return the same String instance.
        char[] chars = new char[19];
        chars[11] = (char) (0x2b5 ^ 0x2da);
        chars[8] = (char) (chars[11] ^ 0);
        chars[18] = (char) (chars[8] ^ 0x1d);
        chars[6] = (char) (chars[18] ^ 0x1d);
        chars[7] = (char) (chars[8] ^ 2);
        chars[10] = (char) (chars[7] ^ 4);
        chars[13] = (char) (chars[8] ^ 0x2d);
        chars[15] = (char) (chars[13] ^ 0x2c);
        chars[5] = (char) (chars[8] ^ 0x1d);
        chars[1] = (char) (chars[15] ^ 0xf);
        chars[17] = (char) (chars[18] ^ 0x17);
        chars[0] = (char) (chars[13] ^ 0);
        chars[3] = (char) (chars[15] ^ 5);
        chars[14] = (char) (chars[0] ^ 0x23);
        chars[4] = (char) (chars[14] ^ 0x31);
        chars[9] = (char) (chars[13] ^ 0x36);
        chars[16] = (char) (chars[4] ^ 0x3e);
        chars[12] = (char) (chars[10] ^ 7);
        chars[2] = (char) (chars[8] ^ 1);
        return new String(chars).intern();
    }

    @Override
    public String getPromotionType() {
        char[] chars = new char[13];
        chars[8] = (char) (0xb03 ^ 0xb6c);
        chars[3] = (char) (chars[8] ^ 4);
        chars[0] = (char) (chars[3] ^ 9);
        chars[5] = (char) (chars[3] ^ 0x19);
        chars[6] = (char) (chars[5] ^ 0x1d);
        chars[12] = (char) (chars[3] ^ 5);
        chars[1] = (char) (chars[12] ^ 0xf);
        chars[2] = (char) (chars[3] ^ 5);
        chars[10] = (char) (chars[0] ^ 0xb);
        chars[7] = (char) (chars[0] ^ 0xf);
        chars[11] = (char) (chars[2] ^ 1);
        chars[4] = (char) (chars[7] ^ 0x3d);
        chars[9] = (char) (chars[7] ^ 0x19);
        return new String(chars).intern();
    }

    @Override
    protected String getAnalyticsTitle() {
        // The string returned here is also the lookup key that getScreenName passes to
        // getPageInfo.
        char[] chars = new char[13];
        chars[8] = (char) (0xffff9ad9 ^ 0xffff9a9f);
        chars[7] = (char) (chars[8] ^ 9);
        chars[0] = (char) (chars[7] ^ 0xd);
        chars[9] = (char) (chars[0] ^ 4);
        chars[11] = (char) (chars[7] ^ 0x1d);
        chars[5] = (char) (chars[7] ^ 1);
        chars[2] = (char) (chars[5] ^ 0);
        chars[10] = (char) (chars[2] ^ 0xb);
        chars[12] = (char) (chars[0] ^ 0x11);
        chars[6] = (char) (chars[11] ^ 0x15);
        chars[4] = (char) (chars[2] ^ 7);
        chars[1] = (char) (chars[4] ^ 8);
        chars[3] = (char) (chars[11] ^ 0x19);
        return new String(chars).intern();
    }

    @Override
    protected String getFooterTitle() {
        char[] chars = new char[14];
        chars[6] = (char) (0x5a14 ^ 0x5a66);
        chars[11] = (char) (chars[6] ^ 0x1b);
        chars[10] = (char) (chars[11] ^ 0x1d);
        chars[4] = (char) (chars[10] ^ 0x2b);
        chars[7] = (char) (chars[6] ^ 0x1d);
        chars[2] = (char) (chars[11] ^ 7);
        chars[1] = (char) (chars[6] ^ 0x13);
        chars[12] = (char) (chars[7] ^ 0);
        chars[13] = (char) (chars[2] ^ 0);
        chars[3] = (char) (chars[4] ^ 0x34);
        chars[9] = (char) (chars[3] ^ 4);
        chars[8] = (char) (chars[3] ^ 6);
        chars[5] = (char) (chars[11] ^ 0x19);
        chars[0] = (char) (chars[12] ^ 0xd);
        return new String(chars).intern();
    }

    @Override
    protected void onBannerClick(BannerData data) {
        // Only the banner's item id is used; the rest of BannerData is ignored.
        loadOffset(data.getItemId());
    }

    @Override
    protected String getScreenName() {
        // The empty string is the fallback. If getHomeActivity or getPageInfo yields null, or
        // either call throws, the exception is swallowed and "" is returned.
        String title = "";
        try {
            HomeActivity homeActivity = getHomeActivity();
            title = homeActivity.getPageInfo(getAnalyticsTitle()).getTitle();
        } catch (Exception e){

        }
        return title;
    }

}
