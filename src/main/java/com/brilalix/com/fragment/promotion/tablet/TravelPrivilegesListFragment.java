/*
 * Customizes the promotion detail screen from PromotionAPIDetailFragment by overriding its hooks
 * with fixed values for this list. Each fixed string (menu id, query key, ads key, task names,
 * retry text, banner codes) is rebuilt from a seeded char array on every call and then interned.
 * The join, favorite and select hooks run the superclass behavior first and then dispatch a named
 * background task, as does shareTo, which has no super call. All four pass the inherited
 * selectedItem's id as text, so selectedItem must be set before they run. Banner taps either open
 * a promotion in the current credit card offers fragment or go to BannerUtil with this fragment's
 * ads key.
 */
package com.brilalix.com.fragment.promotion.tablet;

import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.BackgroundTasks;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Keeps no fields of its own: it reads the inherited selectedItem and reaches the hosting screen
 * through getHomeActivity().
 */
public class TravelPrivilegesListFragment extends PromotionAPIDetailFragment {

    @Override
    public void refresh() {
        // Strings below are assembled from obfuscated character arrays
        char[] chars = new char[16];
        // Only this slot comes from a literal; each later line XORs a slot already filled, so the
        // assignment order is a dependency chain and editing one line changes every character
        // derived from it.
        chars[13] = (char) (0xffffe4fb ^ 0xffffe4be);
        chars[4] = (char) (chars[13] ^ 0xc);
        chars[0] = (char) (chars[4] ^ 0xa);
        chars[6] = (char) (chars[0] ^ 0);
        chars[15] = (char) (chars[13] ^ 0x16);
        chars[12] = (char) (chars[13] ^ 3);
        chars[7] = (char) (chars[12] ^ 7);
        chars[14] = (char) (chars[0] ^ 0x11);
        chars[3] = (char) (chars[6] ^ 7);
        chars[11] = (char) (chars[13] ^ 3);
        chars[9] = (char) (chars[13] ^ 1);
        chars[8] = (char) (chars[6] ^ 0x11);
        chars[10] = (char) (chars[0] ^ 0xc);
        chars[5] = (char) (chars[3] ^ 0x10);
        chars[2] = (char) (chars[14] ^ 0x17);
        chars[1] = (char) (chars[14] ^ 0);
        // The menu id is set before super.refresh() so that it is already in place when the
        // superclass refresh runs.
        this.setMenuId(new String(chars).intern());

        super.refresh();
    }

    /**
     * Returns a two-element array: a fixed 27-character key at index 0 and the selected item's id
     * as a decimal string at index 1, so id 42 gives {key, "42"}. A null selected throws
     * NullPointerException at getId().
     */
    public String[] buildQueryParams(PromotionPagingData selected) {
        char[] chars = new char[27];
        // All 27 slots are written exactly once in the lines below, so none keeps the array's
        // default value.
        chars[11] = (char) (0x5e3d ^ 0x5e49);
        chars[0] = (char) (chars[11] ^ 0x17);
        chars[17] = (char) (chars[0] ^ 0x13);
        chars[1] = (char) (chars[11] ^ 6);
        chars[19] = (char) (chars[11] ^ 0x1d);
        chars[5] = (char) (chars[11] ^ 0);
        chars[13] = (char) (chars[17] ^ 0x11);
        chars[25] = (char) (chars[13] ^ 4);
        chars[10] = (char) (chars[19] ^ 0x36);
        chars[15] = (char) (chars[5] ^ 0x11);
        chars[7] = (char) (chars[13] ^ 0);
        chars[23] = (char) (chars[7] ^ 4);
        chars[6] = (char) (chars[13] ^ 2);
        chars[2] = (char) (chars[7] ^ 4);
        chars[12] = (char) (chars[17] ^ 2);
        chars[9] = (char) (chars[12] ^ 0x16);
        chars[4] = (char) (chars[0] ^ 0xa);
        chars[20] = (char) (chars[12] ^ 4);
        chars[14] = (char) (chars[11] ^ 2);
        chars[3] = (char) (chars[5] ^ 0x10);
        chars[18] = (char) (chars[17] ^ 2);
        chars[16] = (char) (chars[14] ^ 0x29);
        chars[24] = (char) (chars[4] ^ 0xe);
        chars[22] = (char) (chars[10] ^ 0x33);
        chars[26] = (char) (chars[4] ^ 0x1a);
        chars[8] = (char) (chars[11] ^ 6);
        chars[21] = (char) (chars[10] ^ 0x36);
        return new String[]{new String(chars).intern(), String.valueOf(selected.getId())};
    }

    @Override
    public String[] getFavoriteKeys(PromotionPagingData selected) {
        // Reuses the query pair unchanged, so any change to buildQueryParams also changes the
        // favorite keys.
        return buildQueryParams((PromotionPagingData) selected);
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
        // response into a JsonResultData wrapping a List of PromotionPagingData instead of raw
        // maps.
        return new TypeToken<JsonResultData<List<PromotionPagingData>>>() {
        }.getType();
    }

    @Override
    public String getListUrl() {
        return null;
    }

    @Override
    public String getAdsKey() {
        // The same ads key is rebuilt on each call; onBannerData passes it to BannerUtil, so both
        // places use one value.
        char[] chars = new char[16];
        chars[7] = (char) (0xffffbe65 ^ 0xffffbe04);
        chars[2] = (char) (chars[7] ^ 4);
        chars[8] = (char) (chars[7] ^ 0x13);
        chars[12] = (char) (chars[8] ^ 0x1c);
        chars[10] = (char) (chars[8] ^ 0x30);
        chars[5] = (char) (chars[7] ^ 0x15);
        chars[15] = (char) (chars[2] ^ 0x17);
        chars[0] = (char) (chars[12] ^ 0x2d);
        chars[6] = (char) (chars[10] ^ 1);
        chars[9] = (char) (chars[12] ^ 0xa);
        chars[4] = (char) (chars[9] ^ 0xd);
        chars[11] = (char) (chars[8] ^ 0x13);
        chars[1] = (char) (chars[7] ^ 0x13);
        chars[3] = (char) (chars[4] ^ 0xd);
        chars[14] = (char) (chars[9] ^ 1);
        chars[13] = (char) (chars[0] ^ 0x2d);
        return new String(chars).intern();
    }

    @Override
    public void shareTo(String email) {
        // Dispatches a fixed task name with two arguments in order: the selected item's id as
        // text, then the email exactly as passed.
        char[] chars = new char[16];
        chars[9] = (char) (0xffff8921 ^ 0xffff8965);
        chars[7] = (char) (chars[9] ^ 5);
        chars[15] = (char) (chars[7] ^ 0x12);
        chars[11] = (char) (chars[15] ^ 0x15);
        chars[1] = (char) (chars[11] ^ 0x14);
        chars[14] = (char) (chars[9] ^ 0x16);
        chars[0] = (char) (chars[7] ^ 2);
        chars[12] = (char) (chars[7] ^ 7);
        chars[10] = (char) (chars[15] ^ 0x1c);
        chars[2] = (char) (chars[10] ^ 0xa);
        chars[13] = (char) (chars[11] ^ 3);
        chars[4] = (char) (chars[2] ^ 0xc);
        chars[5] = (char) (chars[2] ^ 0x11);
        chars[3] = (char) (chars[1] ^ 0x16);
        chars[8] = (char) (chars[0] ^ 0x11);
        chars[6] = (char) (chars[7] ^ 2);
        // Appending "" turns the id into text; a null selectedItem throws NullPointerException
        // before anything is dispatched.
        BackgroundTasks.dispatchInBackgroundWithArgs(new String(chars).intern(),
                selectedItem.getId() + "", email);
    }

    @Override
    public void onJoined() {
        // The superclass join handling runs first, so an exception thrown there stops the
        // background dispatch below.
        super.onJoined();

        char[] chars = new char[16];
        chars[14] = (char) (0x189e ^ 0x18cc);
        chars[2] = (char) (chars[14] ^ 0x17);
        chars[10] = (char) (chars[14] ^ 0x1d);
        chars[1] = (char) (chars[14] ^ 0);
        chars[11] = (char) (chars[10] ^ 9);
        chars[15] = (char) (chars[2] ^ 0x16);
        chars[13] = (char) (chars[2] ^ 0);
        chars[9] = (char) (chars[2] ^ 1);
        chars[6] = (char) (chars[9] ^ 7);
        chars[3] = (char) (chars[2] ^ 1);
        chars[12] = (char) (chars[9] ^ 2);
        chars[7] = (char) (chars[11] ^ 7);
        chars[4] = (char) (chars[3] ^ 0xd);
        chars[5] = (char) (chars[4] ^ 0x1d);
        chars[0] = (char) (chars[9] ^ 7);
        chars[8] = (char) (chars[12] ^ 0x14);
        String eventName = new String(chars).intern();
        // Despite its name, this holds the selected item's id as text.
        String userId = selectedItem.getId() + "";
        // A second, five-character fixed value completes the argument triple of event name, item
        // id and value.
        char[] valueChars = new char[5];
        valueChars[4] = (char) (0x4963 ^ 0x491a);
        valueChars[2] = (char) (valueChars[4] ^ 9);
        valueChars[0] = (char) (valueChars[2] ^ 0x31);
        valueChars[3] = (char) (valueChars[4] ^ 0x15);
        valueChars[1] = (char) (valueChars[2] ^ 0);
        // Arguments go in the order name, id, value; the three selected-item hooks in this class
        // all use this order.
        BackgroundTasks.dispatchInBackgroundWithArgs(eventName,
                userId, new String(valueChars).intern());
    }

    @Override
    public void onFavoriteChanged() {
        // Follows the same pattern as onJoined: superclass first, then a dispatch that differs
        // only in the event name and an eight-character value.
        super.onFavoriteChanged();

        char[] chars = new char[16];
        chars[11] = (char) (0xffffdc7f ^ 0xffffdc39);
        chars[2] = (char) (chars[11] ^ 3);
        chars[10] = (char) (chars[11] ^ 9);
        chars[8] = (char) (chars[10] ^ 0x1d);
        chars[3] = (char) (chars[11] ^ 2);
        chars[5] = (char) (chars[2] ^ 0x11);
        chars[1] = (char) (chars[2] ^ 0x17);
        chars[12] = (char) (chars[10] ^ 9);
        chars[0] = (char) (chars[3] ^ 7);
        chars[15] = (char) (chars[1] ^ 1);
        chars[7] = (char) (chars[8] ^ 0x13);
        chars[4] = (char) (chars[7] ^ 8);
        chars[9] = (char) (chars[2] ^ 1);
        chars[13] = (char) (chars[15] ^ 0x16);
        chars[6] = (char) (chars[3] ^ 7);
        chars[14] = (char) (chars[11] ^ 0x14);
        String eventName = new String(chars).intern();
        // Reads selectedItem after super.onFavoriteChanged() returns, so it sees whatever item is
        // selected at that point.
        String userId = selectedItem.getId() + "";
        char[] valueChars = new char[8];
        valueChars[6] = (char) (0x1e09 ^ 0x1e7b);
        valueChars[1] = (char) (valueChars[6] ^ 0x1d);
        valueChars[7] = (char) (valueChars[1] ^ 4);
        valueChars[4] = (char) (valueChars[7] ^ 6);
        valueChars[5] = (char) (valueChars[7] ^ 0xa);
        valueChars[0] = (char) (valueChars[1] ^ 0x2d);
        valueChars[3] = (char) (valueChars[0] ^ 0x29);
        valueChars[2] = (char) (valueChars[1] ^ 0);
        BackgroundTasks.dispatchInBackgroundWithArgs(eventName,
                userId, new String(valueChars).intern());
    }

    @Override
    public void onItemSelected() {
        // Same three-argument dispatch again, here with a nine-character value built below.
        super.onItemSelected();

        char[] chars = new char[16];
        chars[0] = (char) (0xffffefdf ^ 0xffffef9c);
        chars[12] = (char) (chars[0] ^ 5);
        chars[7] = (char) (chars[12] ^ 7);
        chars[14] = (char) (chars[12] ^ 0x14);
        chars[15] = (char) (chars[0] ^ 0x10);
        chars[11] = (char) (chars[7] ^ 7);
        chars[4] = (char) (chars[14] ^ 0x1b);
        chars[8] = (char) (chars[14] ^ 0);
        chars[3] = (char) (chars[4] ^ 0xd);
        chars[9] = (char) (chars[4] ^ 0xd);
        chars[1] = (char) (chars[3] ^ 0x16);
        chars[10] = (char) (chars[1] ^ 0x1d);
        chars[13] = (char) (chars[15] ^ 0x16);
        chars[2] = (char) (chars[3] ^ 1);
        chars[6] = (char) (chars[1] ^ 0x11);
        chars[5] = (char) (chars[9] ^ 0x10);
        String eventName = new String(chars).intern();
        String userId = selectedItem.getId() + "";
        char[] valueChars = new char[9];
        valueChars[3] = (char) (0x34d8 ^ 0x34b5);
        valueChars[6] = (char) (valueChars[3] ^ 4);
        valueChars[5] = (char) (valueChars[6] ^ 5);
        valueChars[1] = (char) (valueChars[5] ^ 0x18);
        valueChars[0] = (char) (valueChars[5] ^ 0x25);
        valueChars[8] = (char) (valueChars[6] ^ 2);
        valueChars[7] = (char) (valueChars[3] ^ 0xe);
        valueChars[4] = (char) (valueChars[8] ^ 0x28);
        valueChars[2] = (char) (valueChars[1] ^ 0x11);
        BackgroundTasks.dispatchInBackgroundWithArgs(eventName,
                userId, new String(valueChars).intern());
    }

    @Override
    public boolean hasAdvertisements() {
        // Returns true unconditionally, without looking at any loaded data.
        return true;
    }

    @Override
    public void onDataRefresh() {
        // Only re-reads the fragment arguments; the superclass onDataRefresh is not invoked here,
        // so its behavior is skipped for this screen.
        readArguments();
    }

    @Override
    public String showRetryDialog() {
        // Despite the name, this builds and returns a fixed 16-character string and displays
        // nothing itself.
        char[] chars = new char[16];
        chars[2] = (char) (0x31d3 ^ 0x31b2);
        chars[15] = (char) (chars[2] ^ 0x12);
        chars[12] = (char) (chars[15] ^ 0x16);
        chars[13] = (char) (chars[2] ^ 6);
        chars[10] = (char) (chars[12] ^ 0xc);
        chars[11] = (char) (chars[13] ^ 0xb);
        chars[7] = (char) (chars[13] ^ 0x15);
        chars[0] = (char) (chars[15] ^ 7);
        chars[3] = (char) (chars[0] ^ 2);
        chars[4] = (char) (chars[13] ^ 2);
        chars[8] = (char) (chars[4] ^ 0xc);
        chars[14] = (char) (chars[13] ^ 2);
        chars[1] = (char) (chars[13] ^ 0x15);
        chars[9] = (char) (chars[0] ^ 2);
        chars[5] = (char) (chars[0] ^ 0x18);
        chars[6] = (char) (chars[5] ^ 0x3c);
        return new String(chars).intern();
    }


    @Override
    public void onBannerData(BannerData bannerData) {
        // equals is called on menuCode, so a banner with a null menu code throws
        // NullPointerException here.
        String menuCode = bannerData.getMenuCode();
        char[] chars = new char[16];
        chars[6] = (char) (0xfffff696 ^ 0xfffff6d5);
        chars[8] = (char) (chars[6] ^ 0x11);
        chars[15] = (char) (chars[6] ^ 0x10);
        chars[10] = (char) (chars[6] ^ 0xc);
        chars[14] = (char) (chars[6] ^ 0x11);
        chars[12] = (char) (chars[10] ^ 9);
        chars[3] = (char) (chars[14] ^ 0x16);
        chars[1] = (char) (chars[15] ^ 1);
        chars[2] = (char) (chars[1] ^ 0x17);
        chars[9] = (char) (chars[14] ^ 0x16);
        chars[5] = (char) (chars[9] ^ 0x10);
        chars[13] = (char) (chars[8] ^ 0x17);
        chars[11] = (char) (chars[14] ^ 0x14);
        chars[7] = (char) (chars[6] ^ 2);
        chars[0] = (char) (chars[6] ^ 0);
        chars[4] = (char) (chars[7] ^ 8);
        // Both tests must pass; a matching menu code with any other URL type falls through to
        // BannerUtil.
        if (menuCode.equals(new String(chars).intern()) && bannerData.getUrlType() == 4) {
            // The home activity's current fragment must be a CreditcardOffersFragment at this
            // point, otherwise the cast throws ClassCastException; the banner's item id is handed
            // to it unchanged.
            CreditcardOffersFragment fragment = (CreditcardOffersFragment)getHomeActivity().getCurrentFragment();
            fragment.showPromotion(bannerData.getItemId());
        } else {
            char[] sourceChars = new char[16];
            sourceChars[11] = (char) (0xffff834e ^ 0xffff8308);
            sourceChars[8] = (char) (sourceChars[11] ^ 0x14);
            sourceChars[5] = (char) (sourceChars[11] ^ 0x12);
            sourceChars[13] = (char) (sourceChars[11] ^ 3);
            sourceChars[15] = (char) (sourceChars[5] ^ 7);
            sourceChars[2] = (char) (sourceChars[15] ^ 0x16);
            sourceChars[14] = (char) (sourceChars[11] ^ 0x14);
            sourceChars[7] = (char) (sourceChars[8] ^ 0x13);
            sourceChars[0] = (char) (sourceChars[13] ^ 6);
            sourceChars[6] = (char) (sourceChars[14] ^ 0x11);
            sourceChars[1] = (char) (sourceChars[8] ^ 0);
            sourceChars[3] = (char) (sourceChars[11] ^ 2);
            sourceChars[4] = (char) (sourceChars[5] ^ 0x1d);
            sourceChars[12] = (char) (sourceChars[5] ^ 0x12);
            sourceChars[10] = (char) (sourceChars[8] ^ 0x1d);
            sourceChars[9] = (char) (sourceChars[8] ^ 0x16);
            // Every other banner goes through BannerUtil with this fragment, the key from
            // getAdsKey() and the fixed source string built just above.
            BannerUtil.handleBannerClick(getFragmentManager(), getHomeActivity(), this, bannerData, getAdsKey(), new String(sourceChars).intern());
        }

    }
}
