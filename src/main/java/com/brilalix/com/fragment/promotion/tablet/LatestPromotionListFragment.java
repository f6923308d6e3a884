/*
 * Tablet promotion list fragment that gives its parent detail fragment a fixed key, menu id, list
 * type and retry text, and reports user actions in the background. Its fixed strings are assembled
 * at call time from char arrays whose entries are XORed from one seed constant and then interned.
 * The key set in the constructor is paired with an item id in buildParams, which getFavoriteKeys
 * delegates to. The share, join, favourite and select callbacks each dispatch a built name with
 * selectedItem's id, so selectedItem must be set before any of them runs; banner clicks either
 * open an offer in the current page or go through BannerUtil.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.support.v4.app.FragmentManager;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LatestPromotionListFragment extends PromotionAPIDetailFragment {
	/**
	 * Set once in the constructor and sent as the first element of every pair that buildParams
	 * returns.
	 */
	private String promotionKey;

	public LatestPromotionListFragment() {
		// Entries are filled out of index order, and each one after the seed is an XOR of an entry
		// already set, so moving a line would read an unset zero char and change the key.
		char[] cs = new char[15];
		cs[6] = (char) (0xffffb360 ^ 0xffffb303);
		cs[14] = (char) (cs[6] ^ 0x17);
		cs[3] = (char) (cs[14] ^ 0x10);
		cs[7] = (char) (cs[6] ^ 2);
		cs[10] = (char) (cs[7] ^ 0x3e);
		cs[4] = (char) (cs[3] ^ 0xd);
		cs[1] = (char) (cs[3] ^ 0x16);
		cs[11] = (char) (cs[10] ^ 0x33);
		cs[13] = (char) (cs[1] ^ 1);
		cs[5] = (char) (cs[11] ^ 0x18);
		cs[0] = (char) (cs[3] ^ 7);
		cs[2] = (char) (cs[14] ^ 0x11);
		cs[12] = (char) (cs[11] ^ 0xd);
		cs[8] = (char) (cs[6] ^ 0x11);
		cs[9] = (char) (cs[0] ^ 7);
		promotionKey = new String(cs).intern();
	}

	/**
	 * Delegates to buildParams; for example, an item whose id is 42 yields {promotionKey, "42"}.
	 */
	@Override
	public String[] getFavoriteKeys(PromotionPagingData nextPreviousData) {
		return buildParams((PromotionPagingData) nextPreviousData);
	}
	
	@Override
	public void refresh() {
		// The menu id is set before super.refresh, so the parent's refresh runs with this page's
		// id already in place.
		char[] cs = new char[16];
		cs[4] = (char) (0xffff8361 ^ 0xffff8328);
		cs[0] = (char) (cs[4] ^ 0xa);
		cs[12] = (char) (cs[4] ^ 0xf);
		cs[14] = (char) (cs[0] ^ 0x11);
		cs[5] = (char) (cs[4] ^ 0x1d);
		cs[13] = (char) (cs[0] ^ 6);
		cs[8] = (char) (cs[14] ^ 0);
		cs[10] = (char) (cs[14] ^ 0x1d);
		cs[7] = (char) (cs[8] ^ 0x13);
		cs[1] = (char) (cs[13] ^ 0x17);
		cs[6] = (char) (cs[1] ^ 0x11);
		cs[11] = (char) (cs[1] ^ 0x14);
		cs[9] = (char) (cs[5] ^ 0x10);
		cs[2] = (char) (cs[10] ^ 0xa);
		cs[15] = (char) (cs[0] ^ 0x10);
		cs[3] = (char) (cs[9] ^ 0);
		setMenuId(new String(cs).intern());
		super.refresh();
	}
	
    /**
     * Throws NullPointerException when data is null, because getId is called on it; String.valueOf
     * turns the id into its decimal text.
     */
    public String[] buildParams(PromotionPagingData data) {
        return new String[] { promotionKey, String.valueOf(data.getId())};
    }
    
    public boolean supportInfiniteLoadMore() {
        return true;
    }

    @Override
    public String getListUrl() {
        return null;
    }

    @Override
    public Type getListType() {
        // The anonymous TypeToken subclass keeps the generic arguments at run time, so Gson can
        // parse a response as a JsonResultData wrapping a list of PromotionPagingData.
        return new TypeToken<JsonResultData<List<PromotionPagingData>>>(){}.getType();
    }

    @Override
    public void shareTo(String appName) {
    	char[] cs = new char[16];
    	// Seed character; the other fifteen entries are XOR chains from it or from one another,
    	// built the same way as the other action names in this class.
    	cs[1] = (char) (0x473b ^ 0x4769);
    	cs[11] = (char) (cs[1] ^ 0x14);
    	cs[3] = (char) (cs[1] ^ 0x16);
    	cs[2] = (char) (cs[3] ^ 1);
    	cs[13] = (char) (cs[11] ^ 3);
    	cs[6] = (char) (cs[2] ^ 6);
    	cs[8] = (char) (cs[11] ^ 0x14);
    	cs[14] = (char) (cs[11] ^ 0x14);
    	cs[0] = (char) (cs[13] ^ 6);
    	cs[12] = (char) (cs[3] ^ 2);
    	cs[5] = (char) (cs[3] ^ 0x10);
    	cs[7] = (char) (cs[5] ^ 0x15);
    	cs[10] = (char) (cs[12] ^ 9);
    	cs[9] = (char) (cs[2] ^ 1);
    	cs[4] = (char) (cs[13] ^ 0xc);
    	cs[15] = (char) (cs[3] ^ 0x17);
    	// The share is dispatched in the background with the current item's id as text and the
    	// chosen app name. It throws if selectedItem is null.
    	BackgroundTasks.dispatchInBackgroundWithArgs(new String(cs).intern(), selectedItem.getId() + "".intern(), appName);
    }

    @Override
	public void onJoined() {
    	// The parent's join handling runs first, then the join is reported with the item id and a
    	// five-character second argument built from its own seed.
    	super.onJoined();
    	char[] cs = new char[16];
    	cs[11] = (char) (0x3db1 ^ 0x3df7);
    	cs[7] = (char) (cs[11] ^ 7);
    	cs[4] = (char) (cs[7] ^ 8);
    	cs[9] = (char) (cs[7] ^ 5);
    	cs[1] = (char) (cs[4] ^ 0x1b);
    	cs[14] = (char) (cs[11] ^ 0x14);
    	cs[6] = (char) (cs[11] ^ 5);
    	cs[0] = (char) (cs[14] ^ 0x11);
    	cs[12] = (char) (cs[0] ^ 5);
    	cs[8] = (char) (cs[9] ^ 0x16);
    	cs[5] = (char) (cs[4] ^ 0x1d);
    	cs[15] = (char) (cs[4] ^ 0x1a);
    	cs[3] = (char) (cs[15] ^ 0x17);
    	cs[10] = (char) (cs[7] ^ 0xe);
    	cs[13] = (char) (cs[8] ^ 0x17);
    	cs[2] = (char) (cs[12] ^ 3);
    	char[] cs2 = new char[5];
    	cs2[0] = (char) (0x7889 ^ 0x78c8);
    	cs2[1] = (char) (cs2[0] ^ 0x31);
    	cs2[3] = (char) (cs2[0] ^ 0x2d);
    	cs2[4] = (char) (cs2[3] ^ 0x15);
    	cs2[2] = (char) (cs2[1] ^ 0);
    	BackgroundTasks.dispatchInBackgroundWithArgs(new String(cs).intern(), selectedItem.getId() + "".intern(), new String(cs2).intern());
	}
    
    @Override
    public void onFavoriteChanged() {
    	// The parent's handling runs first; the change is then reported with the item id and an
    	// eight-character argument built from a separate seed.
    	super.onFavoriteChanged();
    	char[] cs = new char[16];
    	cs[4] = (char) (0xffff94b0 ^ 0xffff94f9);
    	cs[15] = (char) (cs[4] ^ 0x1a);
    	cs[10] = (char) (cs[4] ^ 6);
    	cs[9] = (char) (cs[15] ^ 0x17);
    	cs[0] = (char) (cs[9] ^ 7);
    	cs[3] = (char) (cs[9] ^ 0);
    	cs[12] = (char) (cs[15] ^ 0x15);
    	cs[5] = (char) (cs[4] ^ 0x1d);
    	cs[7] = (char) (cs[5] ^ 0x15);
    	cs[11] = (char) (cs[0] ^ 5);
    	cs[13] = (char) (cs[9] ^ 1);
    	cs[1] = (char) (cs[12] ^ 0x14);
    	cs[6] = (char) (cs[3] ^ 7);
    	cs[2] = (char) (cs[1] ^ 0x17);
    	cs[14] = (char) (cs[2] ^ 0x17);
    	cs[8] = (char) (cs[6] ^ 0x11);
    	char[] cs2 = new char[8];
    	cs2[0] = (char) (0xffffc460 ^ 0xffffc422);
    	cs2[7] = (char) (cs2[0] ^ 0x29);
    	cs2[3] = (char) (cs2[0] ^ 0x29);
    	cs2[5] = (char) (cs2[7] ^ 0xa);
    	cs2[2] = (char) (cs2[0] ^ 0x2d);
    	cs2[4] = (char) (cs2[7] ^ 6);
    	cs2[6] = (char) (cs2[7] ^ 0x19);
    	cs2[1] = (char) (cs2[4] ^ 2);
    	BackgroundTasks.dispatchInBackgroundWithArgs(new String(cs).intern(), selectedItem.getId() + "".intern(), new String(cs2).intern());
    }
    
    @Override
    public void onItemSelected() {
    	// The parent's selection handling runs first, then the selection is reported with the item
    	// id and a nine-character argument.
    	super.onItemSelected();
    	char[] cs = new char[16];
    	cs[10] = (char) (0xffffc76c ^ 0xffffc723);
    	cs[11] = (char) (cs[10] ^ 9);
    	cs[5] = (char) (cs[10] ^ 0x1b);
    	cs[2] = (char) (cs[11] ^ 3);
    	cs[4] = (char) (cs[5] ^ 0x1d);
    	cs[6] = (char) (cs[5] ^ 0x17);
    	cs[13] = (char) (cs[4] ^ 0xc);
    	cs[14] = (char) (cs[13] ^ 0x17);
    	cs[1] = (char) (cs[4] ^ 0x1b);
    	cs[0] = (char) (cs[10] ^ 0xc);
    	cs[12] = (char) (cs[13] ^ 3);
    	cs[3] = (char) (cs[4] ^ 0xd);
    	cs[7] = (char) (cs[11] ^ 7);
    	cs[15] = (char) (cs[0] ^ 0x10);
    	cs[9] = (char) (cs[7] ^ 5);
    	cs[8] = (char) (cs[6] ^ 0x11);
    	char[] cs2 = new char[9];
    	cs2[0] = (char) (0xdd4 ^ 0xd9d);
    	cs2[4] = (char) (cs2[0] ^ 0xa);
    	cs2[2] = (char) (cs2[4] ^ 0x26);
    	cs2[7] = (char) (cs2[2] ^ 6);
    	cs2[1] = (char) (cs2[7] ^ 0x17);
    	cs2[6] = (char) (cs2[7] ^ 0xa);
    	cs2[5] = (char) (cs2[7] ^ 0xf);
    	cs2[3] = (char) (cs2[4] ^ 0x2e);
    	cs2[8] = (char) (cs2[0] ^ 0x22);
    	BackgroundTasks.dispatchInBackgroundWithArgs(new String(cs).intern(), selectedItem.getId() + "".intern(), new String(cs2).intern());
    }
    
    @Override
    public String showRetryDialog() {
        // A new array is built on each call, but intern hands back the same pooled String instance
        // every time.
        char[] cs = new char[15];
        cs[2] = (char) (0xffffd522 ^ 0xffffd556);
        cs[7] = (char) (cs[2] ^ 6);
        cs[12] = (char) (cs[7] ^ 0x1b);
        cs[10] = (char) (cs[12] ^ 6);
        cs[13] = (char) (cs[7] ^ 0x1d);
        cs[6] = (char) (cs[13] ^ 0x3f);
        cs[5] = (char) (cs[10] ^ 0x1b);
        cs[8] = (char) (cs[6] ^ 0x3f);
        cs[0] = (char) (cs[13] ^ 3);
        cs[11] = (char) (cs[7] ^ 6);
        cs[3] = (char) (cs[12] ^ 0xc);
        cs[9] = (char) (cs[3] ^ 8);
        cs[4] = (char) (cs[12] ^ 0x1a);
        cs[1] = (char) (cs[2] ^ 0x15);
        cs[14] = (char) (cs[7] ^ 0x1c);
        return new String(cs).intern();
    }
    
    @Override
    public void onDataRefresh() {
        // A data refresh only rereads the fragment's arguments; it neither calls refresh nor sets
        // the menu id again.
        readArguments();
    }

    @Override
    public void onBannerData(BannerData bannerData) {
    	// menu code that opens the offer directly in the credit card offers page
    	char[] cs = new char[16];
    	cs[14] = (char) (0x2226 ^ 0x2274);
    	cs[5] = (char) (cs[14] ^ 6);
    	cs[13] = (char) (cs[14] ^ 0x17);
    	cs[1] = (char) (cs[5] ^ 6);
    	cs[0] = (char) (cs[5] ^ 0x17);
    	cs[10] = (char) (cs[5] ^ 0x1b);
    	cs[4] = (char) (cs[13] ^ 0xc);
    	cs[12] = (char) (cs[10] ^ 9);
    	cs[7] = (char) (cs[4] ^ 8);
    	cs[3] = (char) (cs[14] ^ 0x16);
    	cs[2] = (char) (cs[10] ^ 0xa);
    	cs[9] = (char) (cs[7] ^ 5);
    	cs[6] = (char) (cs[1] ^ 0x11);
    	cs[8] = (char) (cs[5] ^ 6);
    	cs[15] = (char) (cs[12] ^ 0x15);
    	cs[11] = (char) (cs[2] ^ 3);
    	// Both conditions must hold: the menu code must equal the built string and the URL type
    	// must be 4. getMenuCode must not return null, since equals is called on it, and the
    	// current fragment must be a CreditcardOffersFragment for the cast to succeed.
    	if(bannerData.getMenuCode().equals(new String(cs).intern()) && bannerData.getUrlType()==4) {
    		((CreditcardOffersFragment)getHomeActivity().getCurrentFragment()).showPromotion(bannerData.getItemId());
    	}else {
    		// Any other banner, including one with the matching menu code but URL type 3, goes
    		// here; for example, a banner whose menu code differs always takes this branch
    		// whatever its URL type.
    		FragmentManager fragmentManager = getFragmentManager();
    		HomeActivity activity = getHomeActivity();
    		// The ads key is passed to BannerUtil as the page title, after the fragment manager,
    		// the activity, this fragment and the banner.
    		String pageTitle = getAdsKey();
    		char[] cs1 = new char[16];
    		// Seed for the sixteen-character final argument to handleBannerClick; the other
    		// entries chain from it by XOR as in the methods above.
    		cs1[9] = (char) (0xffffa87c ^ 0xffffa838);
    		cs1[3] = (char) (cs1[9] ^ 0);
    		cs1[13] = (char) (cs1[3] ^ 1);
    		cs1[2] = (char) (cs1[3] ^ 1);
    		cs1[5] = (char) (cs1[3] ^ 0x10);
    		cs1[15] = (char) (cs1[5] ^ 7);
    		cs1[12] = (char) (cs1[15] ^ 0x15);
    		cs1[11] = (char) (cs1[13] ^ 3);
    		cs1[0] = (char) (cs1[5] ^ 0x17);
    		cs1[4] = (char) (cs1[9] ^ 0xd);
    		cs1[7] = (char) (cs1[13] ^ 4);
    		cs1[14] = (char) (cs1[13] ^ 0x17);
    		cs1[1] = (char) (cs1[0] ^ 0x11);
    		cs1[10] = (char) (cs1[5] ^ 0x1b);
    		cs1[6] = (char) (cs1[15] ^ 0x10);
    		cs1[8] = (char) (cs1[2] ^ 0x17);
    		BannerUtil.handleBannerClick(fragmentManager, activity, this, bannerData, pageTitle, new String(cs1).intern());
    	}
    }
}
