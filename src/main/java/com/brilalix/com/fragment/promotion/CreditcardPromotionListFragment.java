package com.brilalix.com.fragment.promotion;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BannerData;
import com.brilalix.com.data.CreditcardPromotionData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionPagingData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.BasePromotionContentFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CreditcardPromotionListFragment extends BasePromotionContentFragment {
	/**
	 * Maps "<category>_<value>" keys to whether each is chosen; taken from the arguments in
	 * refresh.
	 */
	private HashMap<String, Boolean> selectedItems;
	/**
	 * Null until buildFilterKeys sees a non-empty map, then "" or the chosen values joined by one
	 * separator char.
	 */
	private String selectedKeys = null;
	/**
	 * Prefix of the last chosen key seen; stays null when nothing is chosen.
	 */
	private String category = null;

	/**
	 * Public so other code can set it; onVisible refreshes it only when it is non-null.
	 */
	public BaseFragment contentFragment;

	@Override
	protected void onDetailReady() {
		refresh2();
	}

	@Override
	protected String getScreenName() {
		// Stays "" when any step below throws, since the catch is empty.
		String result = "";
		try {
			// The TypeToken subclass keeps the generic list type at run time so DataManager can be
			// told what to deserialize into.
			java.lang.reflect.Type type = new TypeToken<JsonResultData<List<CreditcardPromotionData>>>(){}.getType();
			// Every slot after the first is derived from a slot filled earlier, so the assignment
			// order cannot be changed.
			char[] chars = new char[19];
			chars[0] = (char) (0xffffb116 ^ 0xffffb155);
			chars[8] = (char) (chars[0] ^ 0x31);
			chars[12] = (char) (chars[8] ^ 0x1d);
			chars[6] = (char) (chars[12] ^ 0x2c);
			chars[16] = (char) (chars[8] ^ 0x1b);
			chars[13] = (char) (chars[12] ^ 2);
			chars[5] = (char) (chars[13] ^ 0x19);
			chars[11] = (char) (chars[6] ^ 0x31);
			chars[18] = (char) (chars[11] ^ 0x1c);
			chars[2] = (char) (chars[6] ^ 0x26);
			chars[9] = (char) (chars[11] ^ 0x16);
			chars[4] = (char) (chars[13] ^ 4);
			chars[17] = (char) (chars[6] ^ 0x2c);
			chars[7] = (char) (chars[16] ^ 8);
			chars[10] = (char) (chars[11] ^ 0x22);
			chars[1] = (char) (chars[5] ^ 6);
			chars[3] = (char) (chars[12] ^ 0xb);
			chars[14] = (char) (chars[4] ^ 6);
			chars[15] = (char) (chars[12] ^ 0x1b);
			// Takes the element at index 1, so a list with fewer than two items or a null result
			// throws and falls through to "".
			CreditcardPromotionData data = (CreditcardPromotionData) DataManager.getInstance().<java.util.List<CreditcardPromotionData>>fetch(type, new String(chars).intern(),
					Locale.getDefault().toString()).get(1);
			result = data.getName();
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void refresh() {
		// With no arguments the filter fields keep whatever values they already hold.
		Bundle args = getArguments();
		if (args != null) {
			// The argument key is built the same way as the other strings, one char from another
			// by XOR.
			char[] keyChars = new char[10];
			keyChars[5] = (char) (0x6e6a ^ 0x6e2f);
			keyChars[0] = (char) (keyChars[5] ^ 6);
			keyChars[4] = (char) (keyChars[5] ^ 0xe);
			keyChars[3] = (char) (keyChars[5] ^ 6);
			keyChars[8] = (char) (keyChars[4] ^ 0xa);
			keyChars[7] = (char) (keyChars[8] ^ 0xc);
			keyChars[1] = (char) (keyChars[7] ^ 5);
			keyChars[2] = (char) (keyChars[4] ^ 0xe);
			keyChars[9] = (char) (keyChars[2] ^ 0x15);
			keyChars[6] = (char) (keyChars[5] ^ 1);
			selectedItems = (HashMap<String, Boolean>) args.getSerializable(new String(keyChars).intern());
			buildFilterKeys();
		}
		
		// getView() must already exist here, so refresh has to run after the view is created.
		listView = (ListView) getView().findViewById(R.id.promotion_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long conf) {
				// The row's tag is read as PromotionPagingData; a row tagged with anything else
				// fails the cast.
				PromotionPagingData data = (PromotionPagingData) v.getTag();
				detailFragment = new ListDetailFragment(getActivity(), data, position, CreditcardPromotionListFragment.this);
				((PackDetailFragment) detailFragment).showJoinDialog();
				// The detail is added and the list only hidden, so the list keeps its state; the
				// back-stack entry lets Back remove the detail and show the list again.
				getFragmentManager().beginTransaction().add(R.id.content_frame, detailFragment).hide(CreditcardPromotionListFragment.this)
						.addToBackStack(null).commit();
				((HomeActivity) (getActivity())).updateActionBar();
			}
		});
		
		// Paging is reset before initData so loading starts from the first page.
		trackScreen();
		setCopyright();
		setupFooter();

		resetPaging();
		initData();
	}

	@Override
	public void showSelectedDetail() {
		// After the base class runs, onVisible redoes the content refresh, tracking and banner.
		super.showSelectedDetail();
		onVisible();
	}

	@Override
	public String getFilterTag() {
		// Null until a non-empty selection has been processed.
		return category;
	}

	@Override
	public String getFilterValue() {
		return selectedKeys;
	}

	// Keys are "<category>_<value>"; collects the category and joins the selected values
	private void buildFilterKeys() {
		// An empty map leaves category and selectedKeys as they were.
		ArrayList<String> keyList = new ArrayList<String>();
		if (!selectedItems.isEmpty()) {
			for (String key : selectedItems.keySet()) {
				// The Boolean is unboxed here, so a null value in the map throws.
				if (selectedItems.get(key)) {
					// For a key "cat_x" the split gives category "cat" and value "x"; only the
					// first '_' splits, so "cat_x_y" yields value "x_y".
					int divIndex = key.indexOf('_');
					// Overwritten on each chosen key, so with several categories the one last seen
					// in HashMap order wins.
					category = key.substring(0, divIndex);
					keyList.add(key.substring(divIndex + 1, key.length()));
				}
			}
			// Reset first so a map with only false entries gives "" rather than a leftover value.
			selectedKeys = "";
			for (String key : keyList) {
				// The separator goes only before the second and later values: ["x","y"] becomes
				// "x", separator, "y".
				if (!"".equals(selectedKeys)) {
					char[] separator = {(char) (0x77bb ^ 0x77c7)};
					selectedKeys += new String(separator).intern();
				}
				selectedKeys += key;
			}
		}
	}

	@Override
	public void refresh2() {
		// The base refresh2 always runs once; when the home activity does not ask for a reload it
		// runs a second time, otherwise onVisible follows it.
		super.refresh2();

		if (getHomeActivity().needsReload) {
			onVisible();
		} else {
			super.refresh2();
		}
	}

	@Override
	public void onVisible() {
		// Builds a log tag and a fixed message and writes them with Logger2.d before refreshing.
		char[] tagChars = new char[11];
		tagChars[0] = (char) (0xfffffd8c ^ 0xfffffdcf);
		tagChars[4] = (char) (tagChars[0] ^ 0x2c);
		tagChars[8] = (char) (tagChars[4] ^ 6);
		tagChars[6] = (char) (tagChars[8] ^ 6);
		tagChars[9] = (char) (tagChars[4] ^ 0x1c);
		tagChars[7] = (char) (tagChars[4] ^ 0x23);
		tagChars[10] = (char) (tagChars[6] ^ 0x1b);
		tagChars[2] = (char) (tagChars[6] ^ 0x3f);
		tagChars[5] = (char) (tagChars[6] ^ 2);
		tagChars[3] = (char) (tagChars[7] ^ 0x3e);
		tagChars[1] = (char) (tagChars[5] ^ 0x2e);
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[31];
		messageChars[28] = (char) (0x7071 ^ 0x7014);
		messageChars[3] = (char) (messageChars[28] ^ 0x37);
		messageChars[20] = (char) (messageChars[28] ^ 0x20);
		messageChars[29] = (char) (messageChars[28] ^ 0x16);
		messageChars[27] = (char) (messageChars[28] ^ 0x17);
		messageChars[24] = (char) (messageChars[20] ^ 0x17);
		messageChars[21] = (char) (messageChars[24] ^ 0x72);
		messageChars[23] = (char) (messageChars[21] ^ 0x4f);
		messageChars[11] = (char) (messageChars[27] ^ 0x3d);
		messageChars[26] = (char) (messageChars[21] ^ 0x46);
		messageChars[17] = (char) (messageChars[3] ^ 2);
		messageChars[7] = (char) (messageChars[28] ^ 0x30);
		messageChars[0] = (char) (messageChars[26] ^ 0x3f);
		messageChars[5] = (char) (messageChars[17] ^ 2);
		messageChars[13] = (char) (messageChars[17] ^ 0x16);
		messageChars[1] = (char) (messageChars[21] ^ 0x65);
		messageChars[10] = (char) (messageChars[21] ^ 0);
		messageChars[16] = (char) (messageChars[10] ^ 0);
		messageChars[30] = (char) (messageChars[1] ^ 0x2d);
		messageChars[9] = (char) (messageChars[29] ^ 0x37);
		messageChars[19] = (char) (messageChars[0] ^ 0x1e);
		messageChars[25] = (char) (messageChars[17] ^ 0x35);
		messageChars[14] = (char) (messageChars[19] ^ 2);
		messageChars[15] = (char) (messageChars[9] ^ 0x16);
		messageChars[22] = (char) (messageChars[20] ^ 0x21);
		messageChars[6] = (char) (messageChars[30] ^ 0x27);
		messageChars[2] = (char) (messageChars[22] ^ 0x25);
		messageChars[18] = (char) (messageChars[6] ^ 0xe);
		messageChars[8] = (char) (messageChars[3] ^ 0x1c);
		messageChars[4] = (char) (messageChars[7] ^ 0x75);
		messageChars[12] = (char) (messageChars[15] ^ 0x14);
		Logger2.d(tag, new String(messageChars).intern());
		// The embedded fragment is refreshed before tracking and the banner are redone.
		if (contentFragment != null) {
			contentFragment.refresh2();
		}
		trackScreen();
		setCopyright();
		initBanner();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// After the base handling, the new hidden state is logged after a fixed message.
		super.onHiddenChanged(hidden);
		char[] tagChars = new char[11];
		tagChars[3] = (char) (0xffff933f ^ 0xffff934d);
		tagChars[6] = (char) (tagChars[3] ^ 0x1d);
		tagChars[9] = (char) (tagChars[6] ^ 0x1c);
		tagChars[7] = (char) (tagChars[9] ^ 0x3f);
		tagChars[0] = (char) (tagChars[3] ^ 0x31);
		tagChars[1] = (char) (tagChars[7] ^ 0xf);
		tagChars[8] = (char) (tagChars[6] ^ 6);
		tagChars[10] = (char) (tagChars[0] ^ 0x37);
		tagChars[2] = (char) (tagChars[8] ^ 0x39);
		tagChars[5] = (char) (tagChars[2] ^ 0x3d);
		tagChars[4] = (char) (tagChars[1] ^ 0x2c);
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[25];
		messageChars[13] = (char) (0x7b22 ^ 0x7b56);
		messageChars[22] = (char) (messageChars[13] ^ 0x1a);
		messageChars[2] = (char) (messageChars[13] ^ 0x54);
		messageChars[7] = (char) (messageChars[13] ^ 0x1b);
		messageChars[5] = (char) (messageChars[13] ^ 0x24);
		messageChars[11] = (char) (messageChars[7] ^ 6);
		messageChars[21] = (char) (messageChars[7] ^ 0xa);
		messageChars[3] = (char) (messageChars[21] ^ 0x26);
		messageChars[16] = (char) (messageChars[21] ^ 0xb);
		messageChars[1] = (char) (messageChars[7] ^ 0x5e);
		messageChars[15] = (char) (messageChars[1] ^ 0x5e);
		messageChars[9] = (char) (messageChars[1] ^ 0x5e);
		messageChars[10] = (char) (messageChars[7] ^ 0x23);
		messageChars[8] = (char) (messageChars[22] ^ 3);
		messageChars[19] = (char) (messageChars[9] ^ 0xb);
		messageChars[24] = (char) (messageChars[11] ^ 0x49);
		messageChars[0] = (char) (messageChars[24] ^ 3);
		messageChars[23] = (char) (messageChars[8] ^ 0x57);
		messageChars[14] = (char) (messageChars[15] ^ 0x4f);
		messageChars[4] = (char) (messageChars[19] ^ 0x27);
		messageChars[18] = (char) (messageChars[13] ^ 0x1d);
		messageChars[12] = (char) (messageChars[24] ^ 0x53);
		messageChars[6] = (char) (messageChars[16] ^ 0x1c);
		messageChars[17] = (char) (messageChars[4] ^ 0xb);
		messageChars[20] = (char) (messageChars[23] ^ 0x5e);
		Logger2.log(tag, new String(messageChars).intern() + hidden);
		// The action bar is only updated when the list becomes visible again.
		if (!hidden) {
			getHomeActivity().updateActionBar();
		}
	}

	/**
	 * Banner taps are ignored on this screen.
	 */
	@Override
	protected void onBannerClick(BannerData data) {

	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_creditcard_promotion_list;
	}

	@Override
	protected BaseFragment getPageFragment() {
		// The list itself serves as the page fragment.
		return this;
	}

	@Override
	protected String getCategory() {
		// A new 16-char array is filled on each call; intern() returns the shared instance of the
		// same text.
		char[] chars = new char[16];
		chars[1] = (char) (0x21aa ^ 0x21d8);
		chars[11] = (char) (chars[1] ^ 0x13);
		chars[7] = (char) (chars[11] ^ 0);
		chars[0] = (char) (chars[7] ^ 0x22);
		chars[2] = (char) (chars[11] ^ 4);
		chars[13] = (char) (chars[7] ^ 0xf);
		chars[5] = (char) (chars[13] ^ 0x1a);
		chars[6] = (char) (chars[7] ^ 0x22);
		chars[8] = (char) (chars[0] ^ 0x31);
		chars[9] = (char) (chars[0] ^ 0x27);
		chars[4] = (char) (chars[0] ^ 0x2a);
		chars[3] = (char) (chars[0] ^ 0x27);
		chars[14] = (char) (chars[3] ^ 1);
		chars[12] = (char) (chars[1] ^ 0x1c);
		chars[10] = (char) (chars[6] ^ 1);
		chars[15] = (char) (chars[8] ^ 0);
		return new String(chars).intern();
	}

	@Override
	protected String getAnalyticsTitle() {
		// Built the same way as the category, one char from another by XOR.
		char[] chars = new char[16];
		chars[6] = (char) (0xffff8a04 ^ 0xffff8a47);
		chars[4] = (char) (chars[6] ^ 0xa);
		chars[14] = (char) (chars[6] ^ 0x11);
		chars[8] = (char) (chars[14] ^ 0);
		chars[13] = (char) (chars[6] ^ 6);
		chars[10] = (char) (chars[14] ^ 0x1d);
		chars[5] = (char) (chars[14] ^ 6);
		chars[1] = (char) (chars[14] ^ 0);
		chars[15] = (char) (chars[10] ^ 0x1c);
		chars[11] = (char) (chars[4] ^ 0xf);
		chars[2] = (char) (chars[10] ^ 0xa);
		chars[9] = (char) (chars[14] ^ 0x16);
		chars[0] = (char) (chars[6] ^ 0);
		chars[12] = (char) (chars[11] ^ 0);
		chars[3] = (char) (chars[10] ^ 0xb);
		chars[7] = (char) (chars[13] ^ 4);
		return new String(chars).intern();
	}

	@Override
	protected String getFooterTitle() {
		// The 15-char footer title is assembled like the other strings.
		char[] chars = new char[15];
		chars[2] = (char) (0xffffb095 ^ 0xffffb0f0);
		chars[10] = (char) (chars[2] ^ 0x3a);
		chars[6] = (char) (chars[10] ^ 0x3c);
		chars[4] = (char) (chars[10] ^ 0x36);
		chars[8] = (char) (chars[2] ^ 0x17);
		chars[12] = (char) (chars[8] ^ 0x17);
		chars[7] = (char) (chars[4] ^ 8);
		chars[13] = (char) (chars[10] ^ 0x3e);
		chars[11] = (char) (chars[12] ^ 0x1c);
		chars[3] = (char) (chars[10] ^ 0x3b);
		chars[9] = (char) (chars[7] ^ 5);
		chars[1] = (char) (chars[2] ^ 0x17);
		chars[14] = (char) (chars[4] ^ 0x1b);
		chars[0] = (char) (chars[14] ^ 0x11);
		chars[5] = (char) (chars[11] ^ 0xd);
		return new String(chars).intern();
	}

	@Override
	public String getPromotionType() {
		// The 14-char promotion type is assembled the same way on each call.
		char[] chars = new char[14];
		chars[11] = (char) (0xffff8b41 ^ 0xffff8b27);
		chars[8] = (char) (chars[11] ^ 2);
		chars[7] = (char) (chars[11] ^ 8);
		chars[13] = (char) (chars[8] ^ 0x16);
		chars[10] = (char) (chars[13] ^ 0x14);
		chars[1] = (char) (chars[13] ^ 0x17);
		chars[3] = (char) (chars[13] ^ 0);
		chars[4] = (char) (chars[3] ^ 0x20);
		chars[2] = (char) (chars[4] ^ 0x33);
		chars[5] = (char) (chars[10] ^ 9);
		chars[12] = (char) (chars[10] ^ 3);
		chars[9] = (char) (chars[7] ^ 0x21);
		chars[0] = (char) (chars[7] ^ 0x17);
		chars[6] = (char) (chars[12] ^ 0x10);
		return new String(chars).intern();
	}

	/** The detail of an offer: a named class, as the fragment manager adds only public static fragment classes. */
	public static class ListDetailFragment extends PackDetailFragment {
		/**
		 * Kept so goBack can reset the list that opened this detail.
		 */
		final CreditcardPromotionListFragment outer;

		ListDetailFragment(Context context, PromotionPagingData data, int position, CreditcardPromotionListFragment outer) {
			// The list is passed to the base class too, not only stored here.
			super(context, data, position, outer);
			this.outer = outer;
		}
		@Override
		public void goBack() {
			// After the base class goes back, the list's screen is tracked again and selectedId
			// and detailFragment are cleared, so the next row tap starts from an empty selection.
			super.goBack();
			getHomeActivity().updateActionBar();
			outer.trackScreen();
			outer.selectedId = "";
			outer.detailFragment = null;
		}
	}
}
