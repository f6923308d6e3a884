/*
 * Supplies the promotion list screen's settings and event hooks to its parent,
 * PromotionAPIDetailFragment: the list endpoint, the Gson response type, the ads key, the menu id
 * and the request keys. The parent drives the calls. refresh sets the menu id before delegating,
 * and loadItems re-reads arguments after each load. The share, join, favorite and select actions
 * each dispatch a background task with an event name, the selected item's id and one more
 * argument, so the parent's selectedItem must be set before any of them run. Banner taps either
 * fetch an offset for one promotion or go to BannerUtil.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.view.View;

import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.BackgroundTasks;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

// String constants are assembled from XOR-encoded characters at runtime.
public class BankPromotionListFragment extends PromotionAPIDetailFragment {

	@Override
	public void refresh() {
		// The array is filled in dependency order: one slot comes from a constant XOR, and every
		// later slot comes from a slot already set. Moving an assignment above the one it reads
		// would use a zero char and change the string.
		char[] cs = new char[13];
		cs[9] = (char) (0x3fd2 ^ 0x3f94);
		cs[7] = (char) (cs[9] ^ 9);
		cs[3] = (char) (cs[9] ^ 0xd);
		cs[1] = (char) (cs[7] ^ 0xe);
		cs[2] = (char) (cs[1] ^ 0xf);
		cs[4] = (char) (cs[1] ^ 8);
		cs[6] = (char) (cs[1] ^ 6);
		cs[10] = (char) (cs[6] ^ 2);
		cs[12] = (char) (cs[3] ^ 0x18);
		cs[11] = (char) (cs[6] ^ 0x15);
		cs[8] = (char) (cs[4] ^ 0xf);
		cs[5] = (char) (cs[7] ^ 1);
		cs[0] = (char) (cs[5] ^ 0xc);
		// The menu id is set before super.refresh(), so the parent's refresh runs with this value
		// already in place.
		setMenuId(new String(cs).intern());
		super.refresh();
		// Showing the banner flipper after the parent's refresh means this visibility holds over
		// anything set during that call.
		getBannerFlipper().setVisibility(View.VISIBLE);
	}

	public static BankPromotionListFragment newInstance() {
		return new BankPromotionListFragment();
	}

	/**
	 * The same key is passed to BannerUtil.handleBannerClick in onBannerData, so banner clicks and
	 * the ads lookup share one key.
	 */
	@Override
	public String getAdsKey() {
		char[] cs = new char[19];
		cs[4] = (char) (0x601 ^ 0x651);
		cs[11] = (char) (cs[4] ^ 0x3f);
		cs[5] = (char) (cs[11] ^ 0x1d);
		cs[3] = (char) (cs[11] ^ 4);
		cs[14] = (char) (cs[11] ^ 0xe);
		cs[1] = (char) (cs[14] ^ 0);
		cs[15] = (char) (cs[3] ^ 5);
		cs[16] = (char) (cs[14] ^ 0xf);
		cs[13] = (char) (cs[1] ^ 0x23);
		cs[8] = (char) (cs[5] ^ 0x1d);
		cs[9] = (char) (cs[16] ^ 0x1a);
		cs[7] = (char) (cs[13] ^ 0x2f);
		cs[2] = (char) (cs[7] ^ 3);
		cs[17] = (char) (cs[14] ^ 4);
		cs[6] = (char) (cs[11] ^ 0);
		cs[0] = (char) (cs[2] ^ 0x2c);
		cs[12] = (char) (cs[5] ^ 0x1c);
		cs[10] = (char) (cs[3] ^ 2);
		cs[18] = (char) (cs[8] ^ 0x1d);
		return new String(cs).intern();
	}

	@Override
	public String showRetryDialog() {
		char[] cs = new char[13];
		cs[6] = (char) (0x16f9 ^ 0x1696);
		cs[0] = (char) (cs[6] ^ 0xd);
		cs[8] = (char) (cs[0] ^ 0xd);
		cs[10] = (char) (cs[0] ^ 0xb);
		cs[9] = (char) (cs[6] ^ 0x1b);
		cs[3] = (char) (cs[10] ^ 2);
		cs[2] = (char) (cs[0] ^ 0xc);
		cs[7] = (char) (cs[6] ^ 2);
		cs[1] = (char) (cs[0] ^ 3);
		cs[4] = (char) (cs[9] ^ 0x24);
		cs[12] = (char) (cs[10] ^ 7);
		cs[5] = (char) (cs[4] ^ 0x22);
		cs[11] = (char) (cs[1] ^ 0xe);
		return new String(cs).intern();
	}

	@Override
	public String[] getFavoriteKeys(PromotionPagingData item) {
		return buildRequestParams((PromotionPagingData) item);
	}

	/**
	 * Returns a two-element array: a fixed 14-character key at index 0 and the item's id as
	 * decimal text at index 1. For example, an id of 57 gives params[1] = "57". The item must be
	 * non-null.
	 */
	public String[] buildRequestParams(PromotionPagingData item) {
		String[] params = new String[2];
		char[] cs = new char[14];
		cs[2] = (char) (0x12f8 ^ 0x1296);
		cs[13] = (char) (cs[2] ^ 0);
		cs[1] = (char) (cs[2] ^ 0xf);
		cs[9] = (char) (cs[1] ^ 0xe);
		cs[7] = (char) (cs[9] ^ 0);
		cs[4] = (char) (cs[13] ^ 0x31);
		cs[0] = (char) (cs[2] ^ 0xc);
		cs[12] = (char) (cs[9] ^ 0);
		cs[3] = (char) (cs[4] ^ 0x34);
		cs[10] = (char) (cs[13] ^ 0x1a);
		cs[8] = (char) (cs[13] ^ 3);
		cs[6] = (char) (cs[10] ^ 6);
		cs[5] = (char) (cs[1] ^ 0x11);
		cs[11] = (char) (cs[12] ^ 6);
		params[0] = new String(cs).intern();
		params[1] = String.valueOf(item.getId());
		return params;
	}

	@Override
	protected void loadItems() {
		// The parent's load runs first, then onDataRefresh re-reads the fragment arguments, so
		// each load is followed by a fresh read.
		super.loadItems();
		onDataRefresh();
	}

	@Override
	public Type getListType() {
		// The anonymous TypeToken subclass keeps the full generic type, so Gson can build a
		// JsonResultData holding a List of PromotionPagingData. A plain class literal would lose
		// the type arguments to erasure.
		return new TypeToken<JsonResultData<List<PromotionPagingData>>>() {
		}.getType();
	}

	@Override
	public void shareTo(String type) {
		char[] cs = new char[13];
		// Both operands have the same upper 16 bits, so the XOR clears them. The cast to char then
		// keeps only the low 16 bits.
		cs[8] = (char) (0xffffdd1f ^ 0xffffdd59);
		cs[2] = (char) (cs[8] ^ 8);
		cs[3] = (char) (cs[2] ^ 5);
		cs[9] = (char) (cs[8] ^ 0);
		cs[5] = (char) (cs[8] ^ 8);
		cs[11] = (char) (cs[2] ^ 0x1c);
		cs[7] = (char) (cs[3] ^ 4);
		cs[1] = (char) (cs[3] ^ 0xa);
		cs[12] = (char) (cs[1] ^ 0x12);
		cs[6] = (char) (cs[1] ^ 6);
		cs[4] = (char) (cs[5] ^ 7);
		cs[0] = (char) (cs[6] ^ 5);
		cs[10] = (char) (cs[5] ^ 0xb);
		BackgroundTasks.dispatchInBackgroundWithArgs(new String(cs).intern(), selectedItem.getId() + "", type);
	}

	@Override
	public void onJoined() {
		// The parent's join handling runs before the event is dispatched. The third argument is a
		// fixed 5-character string.
		super.onJoined();
		char[] cs = new char[13];
		cs[7] = (char) (0xffffca6f ^ 0xffffca20);
		cs[3] = (char) (cs[7] ^ 4);
		cs[2] = (char) (cs[3] ^ 5);
		cs[5] = (char) (cs[3] ^ 5);
		cs[1] = (char) (cs[2] ^ 0xf);
		cs[0] = (char) (cs[5] ^ 0xc);
		cs[11] = (char) (cs[1] ^ 0x13);
		cs[9] = (char) (cs[11] ^ 0x14);
		cs[6] = (char) (cs[3] ^ 0xc);
		cs[4] = (char) (cs[7] ^ 6);
		cs[10] = (char) (cs[2] ^ 0xb);
		cs[8] = (char) (cs[0] ^ 4);
		cs[12] = (char) (cs[6] ^ 0x14);
		String event = new String(cs).intern();
		String id = selectedItem.getId() + "";
		char[] cs1 = new char[5];
		cs1[4] = (char) (0xffff814e ^ 0xffff8137);
		cs1[1] = (char) (cs1[4] ^ 9);
		cs1[3] = (char) (cs1[4] ^ 0x15);
		cs1[2] = (char) (cs1[1] ^ 0);
		cs1[0] = (char) (cs1[2] ^ 0x31);
		BackgroundTasks.dispatchInBackgroundWithArgs(event, id, new String(cs1).intern());
	}

	@Override
	public void onFavoriteChanged() {
		// The parent updates the favorite state first, then the event is sent with the item id and
		// a fixed 8-character argument.
		super.onFavoriteChanged();
		char[] cs = new char[13];
		cs[10] = (char) (0xffffbae5 ^ 0xffffbaa0);
		cs[12] = (char) (cs[10] ^ 0x16);
		cs[2] = (char) (cs[10] ^ 0xb);
		cs[7] = (char) (cs[2] ^ 1);
		cs[1] = (char) (cs[12] ^ 0x12);
		cs[8] = (char) (cs[12] ^ 0x15);
		cs[0] = (char) (cs[1] ^ 3);
		cs[6] = (char) (cs[2] ^ 9);
		cs[3] = (char) (cs[1] ^ 0xa);
		cs[11] = (char) (cs[10] ^ 0x17);
		cs[4] = (char) (cs[7] ^ 6);
		cs[5] = (char) (cs[12] ^ 0x1d);
		cs[9] = (char) (cs[2] ^ 8);
		String event = new String(cs).intern();
		String id = selectedItem.getId() + "";
		char[] cs1 = new char[8];
		cs1[4] = (char) (0xffffe85a ^ 0xffffe837);
		cs1[7] = (char) (cs1[4] ^ 6);
		cs1[1] = (char) (cs1[7] ^ 4);
		cs1[0] = (char) (cs1[4] ^ 0x2f);
		cs1[2] = (char) (cs1[7] ^ 4);
		cs1[6] = (char) (cs1[2] ^ 0x1d);
		cs1[5] = (char) (cs1[7] ^ 0xa);
		cs1[3] = (char) (cs1[5] ^ 0xa);
		BackgroundTasks.dispatchInBackgroundWithArgs(event, id, new String(cs1).intern());
	}

	@Override
	public void onItemSelected() {
		// Same order as onJoined: the parent runs first, then the dispatch uses a fixed
		// 9-character third argument.
		super.onItemSelected();
		char[] cs = new char[13];
		cs[6] = (char) (0xffffbfc4 ^ 0xffffbf83);
		cs[1] = (char) (cs[6] ^ 6);
		cs[7] = (char) (cs[6] ^ 8);
		cs[5] = (char) (cs[1] ^ 0xf);
		cs[0] = (char) (cs[1] ^ 3);
		cs[2] = (char) (cs[7] ^ 1);
		cs[10] = (char) (cs[6] ^ 2);
		cs[12] = (char) (cs[2] ^ 0x1d);
		cs[8] = (char) (cs[0] ^ 4);
		cs[11] = (char) (cs[5] ^ 0x1c);
		cs[4] = (char) (cs[10] ^ 0xc);
		cs[9] = (char) (cs[12] ^ 0x15);
		cs[3] = (char) (cs[11] ^ 0x19);
		String event = new String(cs).intern();
		String id = selectedItem.getId() + "";
		char[] cs1 = new char[9];
		cs1[6] = (char) (0xffffc751 ^ 0xffffc738);
		cs1[1] = (char) (cs1[6] ^ 0x1d);
		cs1[0] = (char) (cs1[1] ^ 0x3d);
		cs1[5] = (char) (cs1[6] ^ 5);
		cs1[2] = (char) (cs1[5] ^ 9);
		cs1[7] = (char) (cs1[0] ^ 0x2a);
		cs1[3] = (char) (cs1[6] ^ 4);
		cs1[8] = (char) (cs1[5] ^ 7);
		cs1[4] = (char) (cs1[2] ^ 0x26);
		BackgroundTasks.dispatchInBackgroundWithArgs(event, id, new String(cs1).intern());
	}

	@Override
	public void refresh2() {
		// After the parent's refresh2, the home activity's current page is set to a fixed
		// 13-character name.
		super.refresh2();
		char[] cs = new char[13];
		cs[9] = (char) (0x1d19 ^ 0x1d5f);
		cs[8] = (char) (cs[9] ^ 0);
		cs[6] = (char) (cs[9] ^ 1);
		cs[3] = (char) (cs[6] ^ 0xc);
		cs[11] = (char) (cs[8] ^ 0x14);
		cs[1] = (char) (cs[6] ^ 6);
		cs[2] = (char) (cs[6] ^ 9);
		cs[12] = (char) (cs[1] ^ 0x12);
		cs[0] = (char) (cs[6] ^ 5);
		cs[4] = (char) (cs[11] ^ 0x1b);
		cs[5] = (char) (cs[1] ^ 0xf);
		cs[10] = (char) (cs[4] ^ 0xc);
		cs[7] = (char) (cs[1] ^ 0xe);
		getHomeActivity().setCurrentPage(new String(cs).intern());
	}

	@Override
	public void onDataRefresh() {
		// Only re-reads arguments. loadItems calls this after every load.
		readArguments();
	}

	@Override
	public boolean hasAdvertisements() {
		// Returns true unconditionally.
		return true;
	}

	@Override
	public void onBannerData(BannerData item) {
		// equals is called on menuCode, so a banner with a null menu code throws
		// NullPointerException before the URL type is checked.
		String menuCode = item.getMenuCode();
		char[] cs = new char[13];
		cs[3] = (char) (0xffffdce5 ^ 0xffffdcae);
		cs[2] = (char) (cs[3] ^ 5);
		cs[6] = (char) (cs[3] ^ 0xc);
		cs[11] = (char) (cs[6] ^ 0x15);
		cs[5] = (char) (cs[6] ^ 9);
		cs[10] = (char) (cs[5] ^ 0xb);
		cs[12] = (char) (cs[6] ^ 0x14);
		cs[8] = (char) (cs[10] ^ 3);
		cs[1] = (char) (cs[12] ^ 0x12);
		cs[9] = (char) (cs[3] ^ 0xd);
		cs[7] = (char) (cs[2] ^ 1);
		cs[4] = (char) (cs[9] ^ 0xf);
		cs[0] = (char) (cs[10] ^ 7);
		// A banner of this menu with URL type 4 opens the promotion directly
		if (menuCode.equals(new String(cs).intern()) && item.getUrlType() == 4) {
			// The banner's item id is handed straight to fetchOffset, and BannerUtil is skipped.
			fetchOffset(item.getItemId());
		} else {
			// Any other banner, meaning another menu code, or this menu code with a URL type other
			// than 4, goes to BannerUtil. It receives the fragment manager, the home activity,
			// this fragment, the ads key and a fixed 13-character string.
			char[] cs1 = new char[13];
			cs1[2] = (char) (0x181f ^ 0x1851);
			cs1[8] = (char) (cs1[2] ^ 8);
			cs1[9] = (char) (cs1[8] ^ 0);
			cs1[10] = (char) (cs1[8] ^ 3);
			cs1[6] = (char) (cs1[9] ^ 1);
			cs1[1] = (char) (cs1[6] ^ 6);
			cs1[12] = (char) (cs1[8] ^ 0x15);
			cs1[4] = (char) (cs1[6] ^ 0xe);
			cs1[3] = (char) (cs1[6] ^ 0xc);
			cs1[5] = (char) (cs1[9] ^ 8);
			cs1[0] = (char) (cs1[1] ^ 3);
			cs1[7] = (char) (cs1[3] ^ 4);
			cs1[11] = (char) (cs1[6] ^ 0x15);
			BannerUtil.handleBannerClick(getFragmentManager(), getHomeActivity(), this, item, getAdsKey(), new String(cs1).intern());
		}
	}

	@Override
	public String getListUrl() {
		char[] cs = new char[13];
		cs[11] = (char) (0xffff968a ^ 0xffff96e5);
		cs[12] = (char) (cs[11] ^ 1);
		cs[9] = (char) (cs[11] ^ 0x1b);
		cs[8] = (char) (cs[12] ^ 1);
		cs[0] = (char) (cs[12] ^ 0x2c);
		cs[7] = (char) (cs[12] ^ 3);
		cs[5] = (char) (cs[7] ^ 0x1f);
		cs[2] = (char) (cs[11] ^ 1);
		cs[6] = (char) (cs[5] ^ 0x1d);
		cs[10] = (char) (cs[2] ^ 7);
		cs[4] = (char) (cs[2] ^ 0x3e);
		cs[3] = (char) (cs[4] ^ 0x3b);
		cs[1] = (char) (cs[0] ^ 0x23);
		return new String(cs).intern();
	}
}
