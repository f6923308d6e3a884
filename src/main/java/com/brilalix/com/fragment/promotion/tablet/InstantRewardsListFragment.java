/*
 * Drives a tablet promotion list screen that has no tab bar: each refresh sets a fixed menu id
 * before the parent fragment's refresh runs, then hides the tab views. The share, join, favorite
 * and select events on the selected item become background dispatches through
 * BackgroundTasks.dispatchInBackgroundWithArgs, each carrying a fixed menu code, the item id as
 * text and a third argument. Every fixed string is assembled at run time from a char array filled
 * by XOR expressions and then interned. Banner taps either open a promotion in the current offers
 * fragment or are handed to BannerUtil.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.view.View;
import android.widget.TabWidget;

import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A PromotionAPIDetailFragment subclass whose overrides supply its menu id, request keys, list
 * type, banner handling and event reporting.
 */
public class InstantRewardsListFragment extends PromotionAPIDetailFragment {

    /**
     * The menu id is set before super.refresh() so the parent's refresh runs with this screen's
     * id; the tab views are hidden afterwards, which needs getView() to be non-null when refresh
     * is called.
     */
    @Override
	public void refresh() {
		// Each slot comes either from a seed XOR pair or from a slot set on an earlier line, so
		// the assignment order matters: moving a line above the one it reads would use a
		// still-zero char and change the id. All 16 slots are filled, giving a 16-character
		// string.
		char[] menuIdChars = new char[16];
		menuIdChars[10] = (char) (0x63f0 ^ 0x63bf);
		menuIdChars[5] = (char) (menuIdChars[10] ^ 0x1b);
		menuIdChars[4] = (char) (menuIdChars[10] ^ 6);
		menuIdChars[12] = (char) (menuIdChars[5] ^ 0x12);
		menuIdChars[7] = (char) (menuIdChars[5] ^ 0x15);
		menuIdChars[2] = (char) (menuIdChars[7] ^ 4);
		menuIdChars[9] = (char) (menuIdChars[5] ^ 0x10);
		menuIdChars[3] = (char) (menuIdChars[7] ^ 5);
		menuIdChars[0] = (char) (menuIdChars[10] ^ 0xc);
		menuIdChars[6] = (char) (menuIdChars[9] ^ 7);
		menuIdChars[8] = (char) (menuIdChars[5] ^ 6);
		menuIdChars[15] = (char) (menuIdChars[10] ^ 0x1c);
		menuIdChars[13] = (char) (menuIdChars[7] ^ 4);
		menuIdChars[1] = (char) (menuIdChars[5] ^ 6);
		menuIdChars[11] = (char) (menuIdChars[8] ^ 0x14);
		menuIdChars[14] = (char) (menuIdChars[8] ^ 0);
		// intern() returns the pooled instance, so the id rebuilt on every refresh resolves to one
		// shared String object.
		this.setMenuId(new String(menuIdChars).intern());
		super.refresh();
        // This list has no tabs, so hide the tab bar and its underline
        ((TabWidget)getView().findViewById(android.R.id.tabs)).setVisibility(View.GONE);
        getView().findViewById(R.id.tab_underline).setVisibility(View.GONE);
	}

    /**
     * Favorite keys are the same two-element array that buildRequestArgs produces for the item.
     */
    @Override
    public String[] getFavoriteKeys(PromotionPagingData selectedItem) {
        return buildRequestArgs((PromotionPagingData) selectedItem);
    }

    /**
     * Returns a two-element array: a fixed 26-character key assembled below, then the item's id as
     * text via String.valueOf. selectedItem must be non-null, or the getId call throws.
     */
    public String[] buildRequestArgs(PromotionPagingData selectedItem) {
        // All 26 slots are assigned, and each one read is set on an earlier line, so this ordering
        // keeps the key stable.
        char[] keyChars = new char[26];
        keyChars[20] = (char) (0xffffa18c ^ 0xffffa1e9);
        keyChars[18] = (char) (keyChars[20] ^ 0x3a);
        keyChars[25] = (char) (keyChars[18] ^ 0x2c);
        keyChars[13] = (char) (keyChars[18] ^ 0x2c);
        keyChars[24] = (char) (keyChars[20] ^ 1);
        keyChars[5] = (char) (keyChars[20] ^ 0x11);
        keyChars[2] = (char) (keyChars[18] ^ 0x3a);
        keyChars[14] = (char) (keyChars[13] ^ 7);
        keyChars[4] = (char) (keyChars[5] ^ 0x1d);
        keyChars[21] = (char) (keyChars[18] ^ 0x28);
        keyChars[23] = (char) (keyChars[20] ^ 0x17);
        keyChars[9] = (char) (keyChars[21] ^ 0x13);
        keyChars[3] = (char) (keyChars[14] ^ 0x10);
        keyChars[0] = (char) (keyChars[3] ^ 7);
        keyChars[12] = (char) (keyChars[23] ^ 0x1c);
        keyChars[6] = (char) (keyChars[12] ^ 0xd);
        keyChars[7] = (char) (keyChars[25] ^ 0x12);
        keyChars[8] = (char) (keyChars[23] ^ 0);
        keyChars[15] = (char) (keyChars[20] ^ 4);
        keyChars[22] = (char) (keyChars[4] ^ 8);
        keyChars[11] = (char) (keyChars[23] ^ 0x1b);
        keyChars[1] = (char) (keyChars[2] ^ 0x17);
        keyChars[16] = (char) (keyChars[3] ^ 0xa);
        keyChars[10] = (char) (keyChars[4] ^ 0x36);
        keyChars[19] = (char) (keyChars[25] ^ 1);
        keyChars[17] = (char) (keyChars[1] ^ 6);
        return new String[] {
                new String(keyChars).intern(),
                String.valueOf(selectedItem.getId())
        };
    }

    /**
     * Gives Gson the full generic response type. The anonymous TypeToken subclass keeps the nested
     * type arguments JsonResultData<List<PromotionPagingData>>, which a plain class literal would
     * lose to erasure.
     */
    @Override
    public Type getListType() {
        return new TypeToken<JsonResultData<List<PromotionPagingData>>>() {
        }.getType();
    }

    /**
     * Reports a share of the selected item, with the platform name as the third dispatch argument.
     * selectedItem is dereferenced without a guard here, so it must be set before a share is
     * reported.
     */
    @Override
    public void shareTo(String platform) {
        // Builds a 16-character menu code; every slot is assigned, each from a seed pair or from
        // an earlier slot.
        char[] menuCodeChars = new char[16];
        menuCodeChars[7] = (char) (0x21ef ^ 0x21ae);
        menuCodeChars[11] = (char) (menuCodeChars[7] ^ 7);
        menuCodeChars[1] = (char) (menuCodeChars[7] ^ 0x13);
        menuCodeChars[12] = (char) (menuCodeChars[1] ^ 0x14);
        menuCodeChars[15] = (char) (menuCodeChars[11] ^ 0x15);
        menuCodeChars[3] = (char) (menuCodeChars[12] ^ 2);
        menuCodeChars[10] = (char) (menuCodeChars[3] ^ 0xb);
        menuCodeChars[9] = (char) (menuCodeChars[10] ^ 0xb);
        menuCodeChars[0] = (char) (menuCodeChars[9] ^ 7);
        menuCodeChars[4] = (char) (menuCodeChars[11] ^ 0xf);
        menuCodeChars[5] = (char) (menuCodeChars[1] ^ 6);
        menuCodeChars[13] = (char) (menuCodeChars[1] ^ 0x17);
        menuCodeChars[8] = (char) (menuCodeChars[10] ^ 0x1d);
        menuCodeChars[6] = (char) (menuCodeChars[10] ^ 0xc);
        menuCodeChars[14] = (char) (menuCodeChars[0] ^ 0x11);
        menuCodeChars[2] = (char) (menuCodeChars[4] ^ 0xc);
        String menuCode = new String(menuCodeChars).intern();
        // Concatenating the id with a string built from a zero-length char array makes + yield the
        // id in text form for the second argument.
        char[] suffixChars = new char[0];
        BackgroundTasks.dispatchInBackgroundWithArgs(menuCode,
                selectedItem.getId() + new String(suffixChars).intern(),
                platform);
    }

    /**
     * Lets the parent handle the join first. Then, only if an item is selected, it queues a
     * dispatch of this handler's menu code, the item id as text and a five-character remark.
     */
    @Override
    public void onJoined() {
        super.onJoined();
        // The guard follows super.onJoined(), so the parent's handling still runs when nothing is
        // selected; only the dispatch is skipped.
        if (selectedItem == null) {
            return;
        }

        char[] menuCodeChars = new char[16];
        menuCodeChars[0] = (char) (0x53a4 ^ 0x53e7);
        menuCodeChars[9] = (char) (menuCodeChars[0] ^ 7);
        menuCodeChars[7] = (char) (menuCodeChars[0] ^ 2);
        menuCodeChars[2] = (char) (menuCodeChars[0] ^ 6);
        menuCodeChars[11] = (char) (menuCodeChars[9] ^ 2);
        menuCodeChars[12] = (char) (menuCodeChars[2] ^ 3);
        menuCodeChars[6] = (char) (menuCodeChars[12] ^ 5);
        menuCodeChars[3] = (char) (menuCodeChars[9] ^ 0);
        menuCodeChars[13] = (char) (menuCodeChars[6] ^ 6);
        menuCodeChars[4] = (char) (menuCodeChars[2] ^ 0xc);
        menuCodeChars[5] = (char) (menuCodeChars[3] ^ 0x10);
        menuCodeChars[15] = (char) (menuCodeChars[7] ^ 0x12);
        menuCodeChars[8] = (char) (menuCodeChars[13] ^ 0x17);
        menuCodeChars[10] = (char) (menuCodeChars[9] ^ 0xb);
        menuCodeChars[14] = (char) (menuCodeChars[13] ^ 0x17);
        menuCodeChars[1] = (char) (menuCodeChars[14] ^ 0);
        String menuCode = new String(menuCodeChars).intern();
        char[] suffixChars = new char[0];
        String tagId = selectedItem.getId() + new String(suffixChars).intern();
        // All five remark slots are filled, and each one read is assigned before it is used.
        char[] remarkChars = new char[5];
        remarkChars[2] = (char) (0x554c ^ 0x553c);
        remarkChars[0] = (char) (remarkChars[2] ^ 0x31);
        remarkChars[4] = (char) (remarkChars[0] ^ 0x38);
        remarkChars[3] = (char) (remarkChars[2] ^ 0x1c);
        remarkChars[1] = (char) (remarkChars[0] ^ 0x31);
        String remark =  new String(remarkChars).intern();

        // The three arguments go in the order menu code, tag id, remark, the same order the other
        // event handlers use.
        BackgroundTasks.dispatchInBackgroundWithArgs(menuCode, tagId, remark);
    }

    /**
     * Follows the same order as onJoined: parent handling first, a null check on selectedItem,
     * then one dispatch whose remark is eight characters long.
     */
    @Override
    public void onFavoriteChanged() {
        super.onFavoriteChanged();
        if (selectedItem == null) {
            return;
        }

        char[] menuCodeChars = new char[16];
        menuCodeChars[9] = (char) (0xffffae22 ^ 0xffffae66);
        menuCodeChars[10] = (char) (menuCodeChars[9] ^ 0xb);
        menuCodeChars[12] = (char) (menuCodeChars[10] ^ 9);
        menuCodeChars[0] = (char) (menuCodeChars[12] ^ 5);
        menuCodeChars[8] = (char) (menuCodeChars[10] ^ 0x1d);
        menuCodeChars[3] = (char) (menuCodeChars[10] ^ 0xb);
        menuCodeChars[2] = (char) (menuCodeChars[10] ^ 0xa);
        menuCodeChars[1] = (char) (menuCodeChars[9] ^ 0x16);
        menuCodeChars[11] = (char) (menuCodeChars[12] ^ 0);
        menuCodeChars[13] = (char) (menuCodeChars[9] ^ 1);
        menuCodeChars[7] = (char) (menuCodeChars[3] ^ 5);
        menuCodeChars[4] = (char) (menuCodeChars[12] ^ 0xf);
        menuCodeChars[5] = (char) (menuCodeChars[4] ^ 0x1d);
        menuCodeChars[14] = (char) (menuCodeChars[3] ^ 0x16);
        menuCodeChars[15] = (char) (menuCodeChars[3] ^ 0x17);
        menuCodeChars[6] = (char) (menuCodeChars[14] ^ 0x11);
        String menuCode = new String(menuCodeChars).intern();
        char[] suffixChars = new char[0];
        String tagId = selectedItem.getId() + new String(suffixChars).intern();
        // All eight remark slots are assigned, and each depends only on the seed pair or on slots
        // set earlier.
        char[] remarkChars = new char[8];
        remarkChars[5] = (char) (0xffffb073 ^ 0xffffb012);
        remarkChars[7] = (char) (remarkChars[5] ^ 0xa);
        remarkChars[4] = (char) (remarkChars[7] ^ 6);
        remarkChars[6] = (char) (remarkChars[7] ^ 0x19);
        remarkChars[1] = (char) (remarkChars[4] ^ 2);
        remarkChars[0] = (char) (remarkChars[5] ^ 0x23);
        remarkChars[2] = (char) (remarkChars[7] ^ 4);
        remarkChars[3] = (char) (remarkChars[4] ^ 6);
        String remark = new String(remarkChars).intern();

        BackgroundTasks.dispatchInBackgroundWithArgs(menuCode, tagId, remark);
    }

    /**
     * Item selection follows the same pattern: super runs first, and the dispatch is skipped when
     * selectedItem is null. The remark here is nine characters long.
     */
    @Override
    public void onItemSelected() {
        super.onItemSelected();
        if (selectedItem == null) {
            return;
        }

        char[] menuCodeChars = new char[16];
        menuCodeChars[7] = (char) (0x7bf7 ^ 0x7bb6);
        menuCodeChars[1] = (char) (menuCodeChars[7] ^ 0x13);
        menuCodeChars[11] = (char) (menuCodeChars[7] ^ 7);
        menuCodeChars[8] = (char) (menuCodeChars[11] ^ 0x14);
        menuCodeChars[10] = (char) (menuCodeChars[1] ^ 0x1d);
        menuCodeChars[15] = (char) (menuCodeChars[11] ^ 0x15);
        menuCodeChars[9] = (char) (menuCodeChars[10] ^ 0xb);
        menuCodeChars[2] = (char) (menuCodeChars[1] ^ 0x17);
        menuCodeChars[13] = (char) (menuCodeChars[1] ^ 0x17);
        menuCodeChars[5] = (char) (menuCodeChars[11] ^ 0x12);
        menuCodeChars[12] = (char) (menuCodeChars[13] ^ 3);
        menuCodeChars[0] = (char) (menuCodeChars[8] ^ 0x11);
        menuCodeChars[3] = (char) (menuCodeChars[1] ^ 0x16);
        menuCodeChars[4] = (char) (menuCodeChars[15] ^ 0x1a);
        menuCodeChars[6] = (char) (menuCodeChars[7] ^ 2);
        menuCodeChars[14] = (char) (menuCodeChars[15] ^ 1);
        String menuCode = new String(menuCodeChars).intern();
        char[] suffixChars = new char[0];
        String tagId = selectedItem.getId() + new String(suffixChars).intern();
        // All nine remark slots are filled, each one derived from the seed pair or from a slot set
        // on a preceding line.
        char[] remarkChars = new char[9];
        remarkChars[5] = (char) (0x214d ^ 0x2121);
        remarkChars[4] = (char) (remarkChars[5] ^ 0x2f);
        remarkChars[0] = (char) (remarkChars[4] ^ 0xa);
        remarkChars[3] = (char) (remarkChars[4] ^ 0x2e);
        remarkChars[1] = (char) (remarkChars[4] ^ 0x37);
        remarkChars[2] = (char) (remarkChars[3] ^ 8);
        remarkChars[7] = (char) (remarkChars[1] ^ 0x17);
        remarkChars[6] = (char) (remarkChars[7] ^ 0xa);
        remarkChars[8] = (char) (remarkChars[5] ^ 7);
        String remark = new String(remarkChars).intern();

        BackgroundTasks.dispatchInBackgroundWithArgs(menuCode, tagId, remark);
    }

    
    /**
     * A data refresh here only re-reads the fragment arguments through readArguments and does not
     * call the parent's onDataRefresh.
     */
    @Override
    public void onDataRefresh() {
    	readArguments();
    }
    

	/**
	 * Returns true unconditionally, declaring that this list carries advertisements.
	 */
	@Override
	public boolean hasAdvertisements() {
		return true;
	}

    /**
     * Two paths: a banner whose menu code equals the fixed code below and whose url type is 4 goes
     * to showPromotion on the current fragment. Any other banner goes to
     * BannerUtil.handleBannerClick. For example, a matching menu code with url type 3 takes the
     * BannerUtil path. The first path requires the current fragment to be a
     * CreditcardOffersFragment, otherwise the cast throws ClassCastException.
     */
    @Override
    public void onBannerData(BannerData banner) {
        // This 16-character menu code is rebuilt on each banner callback and used only for the
        // equality check.
        char[] menuCodeChars = new char[16];
        menuCodeChars[6] = (char) (0x1f55 ^ 0x1f16);
        menuCodeChars[7] = (char) (menuCodeChars[6] ^ 2);
        menuCodeChars[11] = (char) (menuCodeChars[7] ^ 7);
        menuCodeChars[14] = (char) (menuCodeChars[11] ^ 0x14);
        menuCodeChars[3] = (char) (menuCodeChars[14] ^ 0x16);
        menuCodeChars[1] = (char) (menuCodeChars[3] ^ 0x16);
        menuCodeChars[4] = (char) (menuCodeChars[7] ^ 8);
        menuCodeChars[0] = (char) (menuCodeChars[7] ^ 2);
        menuCodeChars[12] = (char) (menuCodeChars[11] ^ 0);
        menuCodeChars[15] = (char) (menuCodeChars[0] ^ 0x10);
        menuCodeChars[9] = (char) (menuCodeChars[6] ^ 7);
        menuCodeChars[13] = (char) (menuCodeChars[4] ^ 0xc);
        menuCodeChars[10] = (char) (menuCodeChars[15] ^ 0x1c);
        menuCodeChars[8] = (char) (menuCodeChars[9] ^ 0x16);
        menuCodeChars[5] = (char) (menuCodeChars[7] ^ 0x15);
        menuCodeChars[2] = (char) (menuCodeChars[8] ^ 0x17);
        String menuCode = new String(menuCodeChars).intern();
        // Promotion banners of this menu open directly in the current offers page
        if (banner.getMenuCode().equals(menuCode) && banner.getUrlType() == 4) {
            ((CreditcardOffersFragment)getHomeActivity().getCurrentFragment()).showPromotion(banner.getItemId());
        } else {
            // A fixed 16-character source label for BannerUtil, assembled only on this branch.
            char[] sourceChars = new char[16];
            sourceChars[12] = (char) (0x69f3 ^ 0x69b5);
            sourceChars[6] = (char) (sourceChars[12] ^ 5);
            sourceChars[11] = (char) (sourceChars[12] ^ 0);
            sourceChars[15] = (char) (sourceChars[12] ^ 0x15);
            sourceChars[8] = (char) (sourceChars[11] ^ 0x14);
            sourceChars[3] = (char) (sourceChars[8] ^ 0x16);
            sourceChars[7] = (char) (sourceChars[6] ^ 2);
            sourceChars[9] = (char) (sourceChars[8] ^ 0x16);
            sourceChars[13] = (char) (sourceChars[15] ^ 0x16);
            sourceChars[1] = (char) (sourceChars[15] ^ 1);
            sourceChars[5] = (char) (sourceChars[12] ^ 0x12);
            sourceChars[10] = (char) (sourceChars[6] ^ 0xc);
            sourceChars[14] = (char) (sourceChars[8] ^ 0);
            sourceChars[4] = (char) (sourceChars[3] ^ 0xd);
            sourceChars[2] = (char) (sourceChars[8] ^ 0x17);
            sourceChars[0] = (char) (sourceChars[10] ^ 0xc);
            // The fragment manager, the home activity, this fragment, the banner, the ads key and
            // the source label are all passed through, so BannerUtil has what it needs to act on
            // the click.
            BannerUtil.handleBannerClick(getFragmentManager(), getHomeActivity(), this, banner, getAdsKey(), new String(sourceChars).intern());
        }
    }

    /**
     * Shows nothing itself: it only builds and returns a fixed 14-character message for the caller
     * to display.
     */
    @Override
    public String showRetryDialog() {
        // All 14 slots are assigned, each one from the seed pair or from a slot set before it.
        char[] messageChars = new char[14];
        messageChars[7] = (char) (0xffffc823 ^ 0xffffc871);
        messageChars[10] = (char) (messageChars[7] ^ 0x33);
        messageChars[8] = (char) (messageChars[7] ^ 0x37);
        messageChars[5] = (char) (messageChars[10] ^ 0xf);
        messageChars[11] = (char) (messageChars[7] ^ 0x20);
        messageChars[9] = (char) (messageChars[7] ^ 0x25);
        messageChars[12] = (char) (messageChars[8] ^ 1);
        messageChars[4] = (char) (messageChars[9] ^ 0x16);
        messageChars[13] = (char) (messageChars[11] ^ 1);
        messageChars[6] = (char) (messageChars[12] ^ 0x10);
        messageChars[3] = (char) (messageChars[13] ^ 7);
        messageChars[2] = (char) (messageChars[10] ^ 0x12);
        messageChars[0] = (char) (messageChars[10] ^ 8);
        messageChars[1] = (char) (messageChars[9] ^ 0x19);
        String message = new String(messageChars).intern();
        return message;
    }
    
    /**
     * Returns null, so this fragment supplies no list URL of its own.
     */
    @Override
    public String getListUrl() {
        return null;
    }
}
