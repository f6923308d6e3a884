/*
 * Lists branch regions from the branch database and lets the user pick a region or type a keyword,
 * then opens a NearByBranchFragment with the matching branches. refresh wires everything up: it
 * reads an optional flag from the arguments, queries and groups the regions, and binds the search
 * layout, the region list and the cancel button. Both the keyword search and a tap on a region go
 * through showBranches. showBranches queries the static branchManager that refresh assigns, packs
 * the result into a new fragment's arguments through createNearByBranchFragment, and swaps it into
 * the content frame on the back stack. The cancel button resets the host's menu, clears the back
 * stack and switches the host's content.
 */
package com.brilalix.com.fragment.branch.phone;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.adapter.RegionListAdapter;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.RegionData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.tools.AmazingListView.AmazingListView;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.widget.BranchSearchLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen content comes from getLayoutResID, and all view lookups in refresh go through getView(),
 * so refresh needs the fragment's view to exist already.
 */
public class RegionalBranchFragment extends BaseFragment {

	/**
	 * Looked up again from R.id.regionList on every refresh, so it always points at the current
	 * view.
	 */
	AmazingListView regionList;
	/**
	 * Static, so it is shared by every instance; refresh reassigns it each time, and showBranches
	 * depends on that assignment having happened first.
	 */
	private static BranchDatabase branchManager;
	public TextView cancelButton;
	BranchSearchLayout searchLayout;

	/**
	 * Starts false and changes only when refresh finds arguments; it then takes the argument's
	 * value, with false as the default.
	 */
	boolean cancelButtonVisible = false;

	/**
	 * Sets no arguments, so getArguments() stays null: the cancel button stays hidden and
	 * createNearByBranchFragment skips its conditional copy.
	 */
	public static RegionalBranchFragment newInstance() {
		RegionalBranchFragment f = new RegionalBranchFragment();
		return f;
	}

	@Override
	public void refresh() {

		// Without arguments, cancelButtonVisible keeps its current value, which is false on a
		// fresh instance.
		if (getArguments() != null) {
			// The bundle key is built one character at a time; each entry XORs a constant or an
			// entry set earlier. Order matters: chars[6] reads chars[2], so chars[2] must be
			// assigned first or it would still be the zero char.
			char[] chars = new char[14];
			chars[2] = (char) (0x1379 ^ 0x131c);
			chars[6] = (char) (chars[2] ^ 0xa);
			chars[10] = (char) (chars[6] ^ 1);
			chars[3] = (char) (chars[2] ^ 1);
			chars[0] = (char) (chars[6] ^ 1);
			chars[7] = (char) (chars[6] ^ 0x18);
			chars[9] = (char) (chars[2] ^ 4);
			chars[11] = (char) (chars[6] ^ 0xc);
			chars[13] = (char) (chars[9] ^ 0xd);
			chars[5] = (char) (chars[2] ^ 0xd);
			chars[1] = (char) (chars[3] ^ 1);
			chars[4] = (char) (chars[10] ^ 0x3d);
			chars[8] = (char) (chars[0] ^ 0x2d);
			chars[12] = (char) (chars[13] ^ 9);
			cancelButtonVisible = getArguments().getBoolean(new String(chars).intern(), false);
		}

		// Regions are queried on each refresh, so the list reflects the database at that moment.
		branchManager = BranchDatabase.getInstance();
		List<RegionData> regionDataList = branchManager.queryRegions();
		// Yields null for a null or empty result; that null never reaches an adapter because the
		// adapter is built only for a non-empty list.
		Map<String, List<RegionData>> regionDataListItem = groupByRegion(regionDataList);

		// Reset searchLayout
		searchLayout = (BranchSearchLayout) getView().findViewById(R.id.branch_search_layout);
		// A keyword search passes a null region, so showBranches takes its queryBranches(keyWord)
		// branch.
		searchLayout.setOnSearchListener(new BranchSearchLayout.OnSearchListener() {

			@Override
			public void onSearch(String keyWord) {
				showBranches(null, keyWord);
				char[] first = new char[21];
				first[12] = (char) (0x4e82 ^ 0x4ecb);
				first[7] = (char) (first[12] ^ 5);
				first[19] = (char) (first[7] ^ 0xf);
				first[16] = (char) (first[7] ^ 9);
				first[13] = (char) (first[12] ^ 0xa);
				first[14] = (char) (first[16] ^ 0);
				first[20] = (char) (first[12] ^ 1);
				first[0] = (char) (first[12] ^ 0x1b);
				first[11] = (char) (first[14] ^ 0x13);
				first[1] = (char) (first[16] ^ 0);
				first[6] = (char) (first[11] ^ 0x17);
				first[18] = (char) (first[1] ^ 0x17);
				first[5] = (char) (first[12] ^ 7);
				first[3] = (char) (first[13] ^ 0xa);
				first[8] = (char) (first[5] ^ 0x1d);
				first[15] = (char) (first[19] ^ 0x10);
				first[2] = (char) (first[14] ^ 2);
				first[4] = (char) (first[2] ^ 8);
				first[9] = (char) (first[20] ^ 0xd);
				first[10] = (char) (first[0] ^ 0);
				first[17] = (char) (first[15] ^ 0x12);
				char[] second = new char[4];
				second[0] = (char) (0x17bf ^ 0x17d1);
				second[1] = (char) (second[0] ^ 1);
				second[3] = (char) (second[1] ^ 0xa);
				second[2] = (char) (second[0] ^ 0);
				char[] third = new char[12];
				third[5] = (char) (0xffffef53 ^ 0xffffef3b);
				third[4] = (char) (third[5] ^ 0xb);
				third[8] = (char) (third[4] ^ 2);
				third[11] = (char) (third[8] ^ 9);
				third[2] = (char) (third[8] ^ 0);
				third[3] = (char) (third[2] ^ 0xf);
				third[6] = (char) (third[2] ^ 0x32);
				third[10] = (char) (third[5] ^ 0xb);
				third[0] = (char) (third[6] ^ 0x11);
				third[7] = (char) (third[6] ^ 0x36);
				third[1] = (char) (third[2] ^ 0x13);
				third[9] = (char) (third[10] ^ 0x11);
				// Runs only after showBranches has committed the fragment swap; its three string
				// arguments are assembled the same XOR way as the bundle keys.
				BackgroundTasks.dispatchInBackgroundWithArgs(new String(first).intern(), new String(second).intern(), new String(third).intern());
			}
		});
		regionList = (AmazingListView) getView().findViewById(R.id.regionList);

		// only set up the list when there are regions
		if (regionDataList != null && !regionDataList.isEmpty()) {
			// Declared final so the click listener can use the adapter to map a list position back
			// to its RegionData.
			final RegionListAdapter adapter = new RegionListAdapter(getActivity(), regionDataListItem);
			regionList.setAdapter(adapter);
			regionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					RegionData rd = adapter.getRegionAt(position);
					// The empty search string is ignored here because rd is non-null, which makes
					// showBranches query by region.
					showBranches(rd, "");
				}
			});
		}

		cancelButton = (TextView) getView().findViewById(R.id.booking_cancel_button);

		// GONE rather than INVISIBLE, so a hidden button takes up no layout space.
		cancelButton.setVisibility(cancelButtonVisible ? View.VISIBLE : View.GONE);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu selection happens only when the host activity is available.
				if (getHomeActivity() != null) {
					char[] first = new char[6];
					first[1] = (char) (0xffff9fe2 ^ 0xffff9fb0);
					first[0] = (char) (first[1] ^ 0x10);
					first[3] = (char) (first[0] ^ 0xc);
					first[2] = (char) (first[0] ^ 3);
					first[5] = (char) (first[1] ^ 0x1a);
					first[4] = (char) (first[0] ^ 1);
					char[] second = new char[12];
					second[5] = (char) (0xffff84d1 ^ 0xffff8488);
					second[3] = (char) (second[5] ^ 0xb);
					second[1] = (char) (second[5] ^ 0x1c);
					second[2] = (char) (second[3] ^ 0x13);
					second[10] = (char) (second[1] ^ 6);
					second[9] = (char) (second[5] ^ 0x17);
					second[11] = (char) (second[9] ^ 6);
					second[7] = (char) (second[1] ^ 0x17);
					second[6] = (char) (second[11] ^ 0xa);
					second[0] = (char) (second[5] ^ 0x17);
					second[8] = (char) (second[1] ^ 4);
					second[4] = (char) (second[10] ^ 1);
					getHomeActivity().fullTag.selectMenu(new String(first).intern(), new String(second).intern());
				}

				// The back stack is cleared before switchContent, so the new content does not sit
				// on top of the branch screens that showBranches pushed.
				getHomeActivity().clearBackStack();
				char[] chars = new char[12];
				chars[9] = (char) (0xfffff4ce ^ 0xfffff480);
				chars[11] = (char) (chars[9] ^ 6);
				chars[2] = (char) (chars[9] ^ 0xf);
				chars[0] = (char) (chars[11] ^ 6);
				chars[7] = (char) (chars[0] ^ 0x1c);
				chars[4] = (char) (chars[7] ^ 0x10);
				chars[5] = (char) (chars[2] ^ 0x18);
				chars[6] = (char) (chars[4] ^ 0);
				chars[1] = (char) (chars[2] ^ 4);
				chars[10] = (char) (chars[11] ^ 0xb);
				chars[3] = (char) (chars[0] ^ 0x1c);
				chars[8] = (char) (chars[6] ^ 3);
				getHomeActivity().switchContent(new String(chars).intern());
			}
		});

		// The title bar is refreshed first, and then the page id is set from a string built at
		// runtime.
		getHomeActivity().refreshTitleBar();
		char[] chars = new char[21];
		chars[9] = (char) (0x1862 ^ 0x1827);
		chars[1] = (char) (chars[9] ^ 0);
		chars[17] = (char) (chars[1] ^ 4);
		chars[7] = (char) (chars[17] ^ 0xd);
		chars[2] = (char) (chars[7] ^ 0xb);
		chars[5] = (char) (chars[1] ^ 0xb);
		chars[15] = (char) (chars[7] ^ 0x1f);
		chars[12] = (char) (chars[17] ^ 8);
		chars[19] = (char) (chars[12] ^ 0xa);
		chars[0] = (char) (chars[9] ^ 0x17);
		chars[14] = (char) (chars[7] ^ 9);
		chars[16] = (char) (chars[15] ^ 0x16);
		chars[4] = (char) (chars[1] ^ 0xa);
		chars[20] = (char) (chars[17] ^ 9);
		chars[3] = (char) (chars[19] ^ 0xa);
		chars[8] = (char) (chars[2] ^ 0x14);
		chars[13] = (char) (chars[15] ^ 0x10);
		chars[11] = (char) (chars[3] ^ 0x1f);
		chars[10] = (char) (chars[20] ^ 0x1a);
		chars[18] = (char) (chars[16] ^ 0x17);
		chars[6] = (char) (chars[17] ^ 0);
		getHomeActivity().setPageId(new String(chars).intern());
	}

	/**
	 * Buckets regions by String.valueOf(getRegionId()), keeping input order inside each bucket.
	 * Example: ids 3, 5, 3 for regions a, b, c give {"3": [a, c], "5": [b]}. A HashMap keeps no
	 * key order, so any ordering of groups falls to RegionListAdapter. The method returns null for
	 * null or empty input.
	 */
	private Map<String, List<RegionData>> groupByRegion(List<RegionData> regionDataList) {
		// if null or empty
		if (regionDataList == null || regionDataList.isEmpty()) {
			return null;
		}

		Map<String, List<RegionData>> regionDataListItem = new HashMap<String, List<RegionData>>();
		for (RegionData e : regionDataList) {
			// if regionDataListItem already has regionId
			if (regionDataListItem.containsKey(String.valueOf(e.getRegionId()))) {

				List<RegionData> list = regionDataListItem.get(String.valueOf(e.getRegionId()));
				list.add(e);
				continue;
			}
			// else add list into list item
			List<RegionData> list = new ArrayList<RegionData>();
			list.add(e);
			regionDataListItem.put(String.valueOf(e.getRegionId()), list);
		}
		return regionDataListItem;
	}

	/**
	 * Adds nothing beyond the superclass behaviour.
	 */
	@Override
	public void refresh2() {
		super.refresh2();
	}

	/**
	 * rd selects the query: a non-null rd queries by region and ignores searchStr, while a null rd
	 * searches by searchStr.
	 */
	private void showBranches(RegionData rd, String searchStr) {
		List<BranchData> bds = null;
		if (rd != null) {
			bds = branchManager.queryBranchesByRegion(rd);
		} else {
			bds = branchManager.queryBranches(searchStr);
		}
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

		BaseFragment f = createNearByBranchFragment(bds, rd);
		fragmentTransaction.replace(R.id.content_frame, f);
		// Adding to the back stack lets Back return to this region list instead of leaving the
		// screen.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();

		// Called after commit; commit only schedules the swap, so the new fragment may not be
		// attached yet when the host is notified.
		getHomeActivity().onContentReplaced();
	}

	/**
	 * Builds the arguments for a fresh NearByBranchFragment. It may copy one string from this
	 * fragment's arguments under a different key, and it always stores a false flag, the branch
	 * list and the region.
	 */
	private BaseFragment createNearByBranchFragment(List<BranchData> bds, RegionData rd) {
		NearByBranchFragment fragment = new NearByBranchFragment();
		Bundle args = new Bundle();
		if (getArguments() != null) {
			char[] chars = new char[17];
			chars[5] = (char) (0xffff8fc0 ^ 0xffff8fa5);
			chars[9] = (char) (chars[5] ^ 7);
			chars[12] = (char) (chars[5] ^ 0xe);
			chars[14] = (char) (chars[5] ^ 0xa);
			chars[3] = (char) (chars[5] ^ 2);
			chars[4] = (char) (chars[9] ^ 0xf);
			chars[8] = (char) (chars[3] ^ 0x38);
			chars[0] = (char) (chars[12] ^ 0xd);
			chars[13] = (char) (chars[8] ^ 0x31);
			chars[16] = (char) (chars[4] ^ 8);
			chars[6] = (char) (chars[14] ^ 1);
			chars[11] = (char) (chars[8] ^ 0x31);
			chars[15] = (char) (chars[16] ^ 0x11);
			chars[2] = (char) (chars[6] ^ 0xf);
			chars[10] = (char) (chars[14] ^ 0xe);
			chars[7] = (char) (chars[5] ^ 0x11);
			chars[1] = (char) (chars[5] ^ 0x17);
			// The string is copied only when this fragment's arguments contain the checked key;
			// otherwise the new fragment gets no entry under putKey.
			if (getArguments().containsKey(new String(chars).intern())) {
				char[] putKey = new char[17];
				putKey[8] = (char) (0x49d2 ^ 0x498d);
				putKey[14] = (char) (putKey[8] ^ 0x30);
				putKey[3] = (char) (putKey[14] ^ 8);
				putKey[6] = (char) (putKey[3] ^ 9);
				putKey[4] = (char) (putKey[14] ^ 2);
				putKey[15] = (char) (putKey[4] ^ 0x19);
				putKey[0] = (char) (putKey[15] ^ 0x12);
				putKey[10] = (char) (putKey[14] ^ 0xe);
				putKey[5] = (char) (putKey[4] ^ 8);
				putKey[11] = (char) (putKey[6] ^ 0);
				putKey[9] = (char) (putKey[11] ^ 0xc);
				putKey[1] = (char) (putKey[6] ^ 0x1c);
				putKey[13] = (char) (putKey[15] ^ 0x1a);
				putKey[2] = (char) (putKey[14] ^ 0xe);
				putKey[12] = (char) (putKey[2] ^ 0xa);
				putKey[16] = (char) (putKey[5] ^ 0);
				putKey[7] = (char) (putKey[4] ^ 0x19);
				char[] getKey = new char[17];
				getKey[15] = (char) (0xffffdd45 ^ 0xffffdd31);
				getKey[1] = (char) (getKey[15] ^ 6);
				getKey[2] = (char) (getKey[1] ^ 0x13);
				getKey[13] = (char) (getKey[2] ^ 0xf);
				getKey[4] = (char) (getKey[2] ^ 0xc);
				getKey[8] = (char) (getKey[13] ^ 0x31);
				getKey[10] = (char) (getKey[4] ^ 0xc);
				getKey[12] = (char) (getKey[8] ^ 0x34);
				getKey[16] = (char) (getKey[15] ^ 0x11);
				getKey[14] = (char) (getKey[10] ^ 0xe);
				getKey[3] = (char) (getKey[2] ^ 6);
				getKey[5] = (char) (getKey[4] ^ 8);
				getKey[6] = (char) (getKey[12] ^ 5);
				getKey[11] = (char) (getKey[8] ^ 0x31);
				getKey[7] = (char) (getKey[4] ^ 0x19);
				getKey[0] = (char) (getKey[1] ^ 0x14);
				getKey[9] = (char) (getKey[6] ^ 0xc);
				// putKey and getKey are separate arrays, so the value can be stored under a
				// different key from the one it is read from.
				args.putString(new String(putKey).intern(), getArguments().getString(new String(getKey).intern()));
			}
		}
		char[] visibleKey = new char[33];
		visibleKey[10] = (char) (0xffff8ea1 ^ 0xffff8efe);
		visibleKey[8] = (char) (visibleKey[10] ^ 0x1a);
		visibleKey[18] = (char) (visibleKey[8] ^ 4);
		visibleKey[11] = (char) (visibleKey[8] ^ 6);
		visibleKey[17] = (char) (visibleKey[18] ^ 0x15);
		visibleKey[5] = (char) (visibleKey[18] ^ 4);
		visibleKey[20] = (char) (visibleKey[11] ^ 0x1c);
		visibleKey[19] = (char) (visibleKey[20] ^ 0x1d);
		visibleKey[14] = (char) (visibleKey[8] ^ 6);
		visibleKey[7] = (char) (visibleKey[8] ^ 0xe);
		visibleKey[0] = (char) (visibleKey[8] ^ 7);
		visibleKey[6] = (char) (visibleKey[18] ^ 0x1e);
		visibleKey[29] = (char) (visibleKey[20] ^ 0xc);
		visibleKey[9] = (char) (visibleKey[5] ^ 0x1c);
		visibleKey[12] = (char) (visibleKey[19] ^ 0xa);
		visibleKey[16] = (char) (visibleKey[14] ^ 0x1c);
		visibleKey[1] = (char) (visibleKey[6] ^ 0xa);
		visibleKey[30] = (char) (visibleKey[16] ^ 0x16);
		visibleKey[31] = (char) (visibleKey[18] ^ 0xe);
		visibleKey[23] = (char) (visibleKey[10] ^ 0xf);
		visibleKey[4] = (char) (visibleKey[29] ^ 0x1f);
		visibleKey[26] = (char) (visibleKey[29] ^ 0x1e);
		visibleKey[15] = (char) (visibleKey[0] ^ 9);
		visibleKey[32] = (char) (visibleKey[17] ^ 0x1a);
		visibleKey[21] = (char) (visibleKey[20] ^ 0x6e);
		visibleKey[3] = (char) (visibleKey[7] ^ 0xf);
		visibleKey[27] = (char) (visibleKey[23] ^ 0x19);
		visibleKey[28] = (char) (visibleKey[26] ^ 0x1e);
		visibleKey[24] = (char) (visibleKey[31] ^ 0xa);
		visibleKey[25] = (char) (visibleKey[7] ^ 0x19);
		visibleKey[13] = (char) (visibleKey[25] ^ 0x17);
		visibleKey[2] = (char) (visibleKey[13] ^ 0xb);
		visibleKey[22] = (char) (visibleKey[17] ^ 0xb);
		// Always false, whatever this fragment's own cancelButtonVisible holds.
		args.putBoolean(new String(visibleKey).intern(), false);
		char[] listKey = new char[19];
		listKey[9] = (char) (0xffffef15 ^ 0xffffef77);
		listKey[4] = (char) (listKey[9] ^ 0xf);
		listKey[11] = (char) (listKey[4] ^ 0xc);
		listKey[15] = (char) (listKey[11] ^ 0xd);
		listKey[12] = (char) (listKey[4] ^ 3);
		listKey[8] = (char) (listKey[4] ^ 0x32);
		listKey[2] = (char) (listKey[4] ^ 0xc);
		listKey[7] = (char) (listKey[12] ^ 0x1a);
		listKey[1] = (char) (listKey[7] ^ 6);
		listKey[14] = (char) (listKey[4] ^ 5);
		listKey[3] = (char) (listKey[7] ^ 0x13);
		listKey[6] = (char) (listKey[8] ^ 0x31);
		listKey[13] = (char) (listKey[9] ^ 1);
		listKey[16] = (char) (listKey[13] ^ 0xa);
		listKey[5] = (char) (listKey[4] ^ 8);
		listKey[17] = (char) (listKey[4] ^ 0x1e);
		listKey[0] = (char) (listKey[4] ^ 0xb);
		listKey[10] = (char) (listKey[16] ^ 0x1b);
		listKey[18] = (char) (listKey[4] ^ 0x19);
		// The cast requires the list object returned by the query to implement Serializable; if it
		// does not, a ClassCastException is thrown here.
		args.putSerializable(new String(listKey).intern(), (Serializable) bds);
		char[] regionKey = new char[15];
		regionKey[0] = (char) (0xffff9272 ^ 0xffff9214);
		regionKey[6] = (char) (regionKey[0] ^ 8);
		regionKey[4] = (char) (regionKey[0] ^ 0xb);
		regionKey[13] = (char) (regionKey[6] ^ 1);
		regionKey[5] = (char) (regionKey[6] ^ 0xb);
		regionKey[9] = (char) (regionKey[4] ^ 0x1f);
		regionKey[3] = (char) (regionKey[9] ^ 0x15);
		regionKey[12] = (char) (regionKey[5] ^ 0xc);
		regionKey[10] = (char) (regionKey[13] ^ 0xa);
		regionKey[7] = (char) (regionKey[13] ^ 0x1b);
		regionKey[11] = (char) (regionKey[7] ^ 0x13);
		regionKey[1] = (char) (regionKey[6] ^ 0x1c);
		regionKey[8] = (char) (regionKey[11] ^ 0x38);
		regionKey[2] = (char) (regionKey[5] ^ 4);
		regionKey[14] = (char) (regionKey[12] ^ 7);
		// rd is null for keyword searches, so the new fragment receives a null region in that
		// case.
		args.putSerializable(new String(regionKey).intern(), rd);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutResID() {
		// refresh's findViewById calls expect branch_search_layout, regionList and
		// booking_cancel_button in this layout.
		return R.layout.fragment_regional_service_search;
	}

}
