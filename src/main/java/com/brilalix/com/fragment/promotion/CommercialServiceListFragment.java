/*
 * Configures the shared promotion list page for commercial services. It supplies the layout, the
 * banner category and the analytics, footer and promotion-type strings, and routes banner clicks
 * and the detail-ready event back into the base class's loading and refresh. Each string is
 * assembled character by character at runtime and interned.
 */
package com.brilalix.com.fragment.promotion;

import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.BasePromotionContentFragment;
import com.brilalix.com.util.AppConstants;

public class CommercialServiceListFragment extends BasePromotionContentFragment {

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_promotion_list;
    }

    @Override
    protected String getCategory() {
        // Selects which banners the base class shows on this page.
        return AppConstants.commercialServicesBanner;
    }

    @Override
    protected String getAnalyticsTitle() {
        // Builds the analytics title. getScreenName also uses it as the key for looking up the
        // page in the home activity.
        char[] charArray = new char[15];
        charArray[2] = (char)(0xffffe203 ^ 0xffffe257);
        charArray[4] = (char)(charArray[2] ^ 7);
        charArray[13] = (char)(charArray[2] ^ 27);
        charArray[12] = (char)(charArray[2] ^ 29);
        charArray[1] = (char)(charArray[12] ^ 8);
        charArray[5] = (char)(charArray[4] ^ 7);
        charArray[10] = (char)(charArray[12] ^ 6);
        charArray[3] = (char)(charArray[1] ^ 4);
        charArray[11] = (char)(charArray[2] ^ 0);
        charArray[0] = (char)(charArray[12] ^ 5);
        charArray[6] = (char)(charArray[12] ^ 25);
        charArray[9] = (char)(charArray[6] ^ 29);
        charArray[14] = (char)(charArray[9] ^ 3);
        charArray[7] = (char)(charArray[13] ^ 29);
        charArray[8] = (char)(charArray[0] ^ 3);
        return new String(charArray).intern();
    }

    @Override
    protected BaseFragment getPageFragment() {
        // The page fragment is this fragment itself, so the base class acts on this instance.
        return this;
    }

    @Override
    protected void onBannerClick(BannerData bannerData) {
        // A tap on a banner loads the item identified by the banner's item id through the base
        // class's loadOffset.
        loadOffset(bannerData.getItemId());
    }

    @Override
    protected void onDetailReady() {
        // Once the details are ready, the page refreshes through refresh2.
        refresh2();
    }

    @Override
    protected String getFooterTitle() {
        // Footer title text, assembled at runtime.
        char[] charArray = new char[18];
        charArray[8] = (char)(0xffffe462 ^ 0xffffe403);
        charArray[10] = (char)(charArray[8] ^ 62);
        charArray[2] = (char)(charArray[8] ^ 12);
        charArray[12] = (char)(charArray[10] ^ 58);
        charArray[17] = (char)(charArray[2] ^ 8);
        charArray[0] = (char)(charArray[10] ^ 60);
        charArray[6] = (char)(charArray[2] ^ 14);
        charArray[15] = (char)(charArray[12] ^ 12);
        charArray[5] = (char)(charArray[17] ^ 23);
        charArray[4] = (char)(charArray[5] ^ 23);
        charArray[13] = (char)(charArray[0] ^ 17);
        charArray[1] = (char)(charArray[2] ^ 2);
        charArray[14] = (char)(charArray[4] ^ 19);
        charArray[11] = (char)(charArray[13] ^ 1);
        charArray[3] = (char)(charArray[17] ^ 8);
        charArray[16] = (char)(charArray[4] ^ 6);
        charArray[9] = (char)(charArray[3] ^ 1);
        charArray[7] = (char)(charArray[6] ^ 10);
        return new String(charArray).intern();
    }

    @Override
    protected String getScreenName() {
        // Empty default, returned if getPage or getTitle throws for any reason, for example when
        // no page is registered under the analytics title. A null title from the page is returned
        // as is.
        char[] charArray = new char[0];
        String string = new String(charArray).intern();
        try {
            string = getHomeActivity().getPage(getAnalyticsTitle()).getTitle();
            return string;
        } catch (Exception e) {
            return string;
        }
    }

    @Override
    public String getPromotionType() {
        // Promotion type string that the base class reads; assembled at runtime.
        char[] charArray = new char[18];
        charArray[1] = (char)(0xffffe54f ^ 0xffffe520);
        charArray[2] = (char)(charArray[1] ^ 2);
        charArray[13] = (char)(charArray[2] ^ 27);
        charArray[11] = (char)(charArray[2] ^ 8);
        charArray[8] = (char)(charArray[2] ^ 12);
        charArray[10] = (char)(charArray[2] ^ 62);
        charArray[3] = (char)(charArray[13] ^ 27);
        charArray[7] = (char)(charArray[11] ^ 12);
        charArray[9] = (char)(charArray[1] ^ 3);
        charArray[16] = (char)(charArray[1] ^ 10);
        charArray[4] = (char)(charArray[16] ^ 0);
        charArray[0] = (char)(charArray[2] ^ 14);
        charArray[15] = (char)(charArray[1] ^ 12);
        charArray[17] = (char)(charArray[0] ^ 16);
        charArray[12] = (char)(charArray[13] ^ 4);
        charArray[6] = (char)(charArray[0] ^ 0);
        charArray[14] = (char)(charArray[12] ^ 27);
        charArray[5] = (char)(charArray[1] ^ 29);
        return new String(charArray).intern();
    }
}
