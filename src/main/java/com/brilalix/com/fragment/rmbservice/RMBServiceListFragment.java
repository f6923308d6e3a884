/*
 * Supplies the settings a shared promotion-list base class reads for one promotion category: a
 * layout resource, the fragment used as the page, and four strings (category, analytics title,
 * footer title, promotion type), each assembled at call time from a char array. The screen name
 * comes from the analytics title, by looking up the home activity's menu item with that title. A
 * detail-ready callback starts a second-stage refresh.
 */
package com.brilalix.com.fragment.rmbservice;

import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.BasePromotionContentFragment;

public class RMBServiceListFragment extends BasePromotionContentFragment{

    /**
     * Factory with no arguments or bundle; every configuration value comes from the overrides
     * below.
     */
    public static RMBServiceListFragment newInstance(){
        return new RMBServiceListFragment();
    }

    @Override
    protected void onDetailReady(){
        // Reloads the list through the inherited refresh2 as soon as details are reported ready.
        refresh2();
    }

    @Override
    protected String getScreenName(){
        // Starts empty so that any exception in the lookup chain below, such as a null at any
        // step, yields an empty screen name instead of a crash.
        String str = "";
        try {
            str = getHomeActivity().getMenuItem(getAnalyticsTitle()).getTitle();
        } catch (Exception e) {
        }
        return str;
    }

    @Override
    protected void onBannerClick(BannerData e){
    }


    @Override
    public int getLayoutResID(){
        return R.layout.fragment_promotion_list;
    }

    @Override
    protected BaseFragment getPageFragment(){
        return this;
    }

    @Override
    protected String getCategory(){
        // Each slot is XORed from a literal or from a slot filled earlier, so the statements must
        // stay in this order; moving one above its source would read a still-zero char. intern()
        // returns the pooled instance, so every call yields the same String object.
        char[] cs = new char[17];
        cs[10] = (char)(0x7ccb ^ 0x7cb8);
        cs[0] = (char)(cs[10] ^ 0x21);
        cs[3] = (char)(cs[10] ^ 0x20);
        cs[4] = (char)(cs[3] ^ 0x36);
        cs[11] = (char)(cs[10] ^ 0x31);
        cs[5] = (char)(cs[3] ^ 0x21);
        cs[13] = (char)(cs[3] ^ 0x3d);
        cs[8] = (char)(cs[10] ^ 0x10);
        cs[12] = (char)(cs[13] ^ 0xf);
        cs[14] = (char)(cs[3] ^ 0x3d);
        cs[1] = (char)(cs[10] ^ 0x3e);
        cs[9] = (char)(cs[4] ^ 0);
        cs[6] = (char)(cs[12] ^ 0x17);
        cs[7] = (char)(cs[0] ^ 0x3b);
        cs[2] = (char)(cs[9] ^ 0x27);
        cs[15] = (char)(cs[9] ^ 0);
        cs[16] = (char)(cs[1] ^ 0x3f);
        return new String(cs).intern();
    }

    @Override
    protected String getAnalyticsTitle(){
        char[] cs = new char[11];
        cs[0] = (char)(0xffffcb67 ^ 0xffffcb35);
        cs[8] = (char)(cs[0] ^ 0x11);
        cs[1] = (char)(cs[0] ^ 0x1f);
        cs[9] = (char)(cs[0] ^ 0x17);
        cs[10] = (char)(cs[0] ^ 0x01);
        cs[5] = (char)(cs[0] ^ 0);
        cs[2] = (char)(cs[1] ^ 0xf);
        cs[4] = (char)(cs[0] ^ 0x17);
        cs[3] = (char)(cs[5] ^ 0x1);
        cs[6] = (char)(cs[4] ^ 0x13);
        cs[7] = (char)(cs[1] ^ 0x4);
        return new String(cs).intern();
    }

    @Override
    protected String getFooterTitle(){
        char[] cs = new char[12];
        cs[9] = (char)(0xfffff8dc ^ 0xfffff8bf);
        cs[10] = (char)(cs[9] ^ 0x6);
        cs[4] = (char)(cs[10] ^ 0x16);
        cs[11] = (char)(cs[4] ^ 0x0);
        cs[3] = (char)(cs[4] ^ 0x2c);
        cs[7] = (char)(cs[9] ^ 0x15);
        cs[6] = (char)(cs[9] ^ 0x11);
        cs[5] = (char)(cs[9] ^ 0x6);
        cs[2] = (char)(cs[5] ^ 0x7);
        cs[1] = (char)(cs[11] ^ 0x1e);
        cs[8] = (char)(cs[11] ^ 0x1a);
        cs[0] = (char)(cs[8] ^ 0x1b);
        return new String(cs).intern();
    }

    @Override
    public String getPromotionType(){
        char[] cs = new char[11];
        cs[4] = (char)(0x1182 ^ 0x11e7);
        cs[7] = (char)(cs[4] ^ 0xc);
        cs[6] = (char)(cs[7] ^ 0x1f);
        cs[8] = (char)(cs[7] ^ 0xa);
        cs[3] = (char)(cs[6] ^ 0x25);
        cs[1] = (char)(cs[8] ^ 0xe);
        cs[5] = (char)(cs[4] ^ 0x17);
        cs[10] = (char)(cs[3] ^ 0x20);
        cs[9] = (char)(cs[1] ^ 0x8);
        cs[0] = (char)(cs[10] ^ 0x1);
        cs[2] = (char)(cs[8] ^ 0x1);
        return new String(cs).intern();
    }
}
