/*
 * Shows the regions from BranchDatabase as a grouped list and, when one is tapped, loads branches
 * for the queuing branch ids handed in through setQueuingBranches. refresh groups the regions by
 * region id into a map that RegionListAdapter renders, then wires each row tap to
 * openBranchesForRegion. On phones this fragment removes itself and puts a BookingBranchFragment
 * into content_frame. On tablets it only removes itself and passes the region's branches to
 * onlineQueuingFragment. The static queuingManager is assigned in refresh, and the click listener
 * is also attached there, so a tap can only reach openBranchesForRegion after refresh has run.
 */
package com.brilalix.com.fragment.queuing;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.brilalix.com.R;
import com.brilalix.com.adapter.RegionListAdapter;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingBranchData;
import com.brilalix.com.data.RegionData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.tools.AmazingListView.AmazingListView;
import com.brilalix.com.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookingRegionalBranchFragment extends BaseFragment {

	/**
	 * Static, so every instance shares one reference; it is written in refresh and read in
	 * openBranchesForRegion.
	 */
	private static BranchDatabase queuingManager;
	AmazingListView regionListView;
    /**
     * Receives the region's branches on tablet devices; it has to be set before a region is tapped
     * on a tablet, because openBranchesForRegion calls it directly.
     */
    OnlineQueuingFragment onlineQueuingFragment;
	
	/**
	 * Starts empty, so a tap before setQueuingBranches gives an empty id list and leaves
	 * regionBranches null.
	 */
	private List<QueuingBranchData> queuingBranches = new ArrayList<QueuingBranchData>();

    @Override
	public void refresh() {
		queuingManager = BranchDatabase.getInstance();
		
		List<RegionData> regions = queuingManager.queryRegions();
		// The grouping returns null for a null or empty list, but that map reaches the adapter
		// only inside the non-empty check below.
		final Map<String, List<RegionData>> regionSection = this.groupRegionsById(regions);
		regionListView = (AmazingListView)getView().findViewById(R.id.regionList);

		// With no regions, the list keeps whatever adapter and listener it had before.
		if (regions != null && !regions.isEmpty()) {
            final RegionListAdapter adapter = new RegionListAdapter(getActivity(), regionSection);
			regionListView.setAdapter(adapter);
			regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row is resolved through the adapter, which holds the grouped map, rather
					// than by indexing the regions list.
					RegionData regionData = adapter.getRegionAt(position);
					openBranchesForRegion(regionData);
				}
			});
		}
	}

    /**
     * Stores the caller's list itself, so later changes to it are seen on the next tap; it must
     * not be null, since openBranchesForRegion iterates it.
     */
    public void setQueuingBranches(List<QueuingBranchData> queuingBranches) {
        this.queuingBranches = queuingBranches;
    }

    /**
     * Groups regions by id as text. For example, ids 3, 3 and 5 give {"3": [a, b], "5": [c]}. The
     * HashMap leaves group order unspecified, while each group keeps input order. Null or empty
     * input returns null, not an empty map.
     */
    private Map<String, List<RegionData>> groupRegionsById(List<RegionData> regionList) {
        if (regionList != null && !regionList.isEmpty()) {
            Map<String, List<RegionData>> regions = new HashMap<String, List<RegionData>>();
            for (RegionData region : regionList) {
                String key = String.valueOf(region.getRegionId());
                // A repeated id is appended to the existing group instead of starting a new one.
                if (regions.containsKey(key)) {
                    regions.get(key).add(region);
                } else {
                    List<RegionData> regionGroup = new ArrayList<RegionData>();
                    regionGroup.add(region);
                    regions.put(key, regionGroup);
                }
            }

            return regions;
        }

        return null;
    }
	 
	 @Override
	public void refresh2() {
		super.refresh2();
	}

	/**
	 * Collects the ids of every queuing branch, queries all of their branches and the ones in this
	 * region, then swaps in the branch screen or hands the result to the tablet view.
	 */
	private void openBranchesForRegion(RegionData region) {
		BaseFragment branchFragment = null;
		
		ArrayList<String> branchIds = new ArrayList<String>();
		for (QueuingBranchData queuingBranch : this.queuingBranches) {
			branchIds.add(queuingBranch.getBranchId());
		}
		
		// Runs even when the id list is empty, unlike the region query below.
		List<BranchData> branches = queuingManager.queryBranchesForAll(branchIds);
		List<BranchData> regionBranches = null;
		// With no ids the region query is skipped, and the null result is treated by
		// createBranchFragment the same as an empty list.
		if (branchIds.size() > 0) {
			regionBranches = queuingManager.queryBranchesByRegion(region, branchIds);
		}
		
		FragmentManager fragmentManager = getHomeActivity().getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The removal is part of the transaction in both modes; on tablets nothing replaces this
		// fragment.
		fragmentTransaction.remove(this);

        // Only phones build a branch fragment, so on tablets branchFragment stays null and the
        // replace is skipped.
        if (!Utils.isTabletDevice(getContext()))
            branchFragment = createBranchFragment(branches, queuingBranches, regionBranches);
		
		if (branchFragment != null)
			fragmentTransaction.replace(R.id.content_frame, branchFragment);
		// commit schedules the transaction instead of applying it immediately.
		fragmentTransaction.commit();

        if (Utils.isTabletDevice(getContext())) {
            // May pass null when there were no queuing branch ids.
            onlineQueuingFragment.setBranches(regionBranches);
        }
	}

	/**
	 * Builds a BookingBranchFragment from all matching branches plus the queuing data, gives it
	 * the region-specific list, and attaches one string argument.
	 */
	private BaseFragment createBranchFragment(List<BranchData> branches, List<QueuingBranchData> queuingBranches, List<BranchData> regionBranches) {
		final BaseFragment branchFragment = new BookingBranchFragment(branches, queuingBranches);
        // An empty list becomes null, so the branch fragment sees a single value for "no region
        // branches".
        if (regionBranches == null || regionBranches.size() == 0) {
            regionBranches = null;
        }
		
		((BookingBranchFragment)branchFragment).setBranchList(regionBranches);
		Bundle bundle = new Bundle();

        // Argument key and value are assembled character by character
        char[] keyChars = new char[27];
        // Each element is a constant XOR or an XOR of an element set on an earlier line. For
        // example, keyChars[19] needs keyChars[6], so these statements cannot be reordered.
        keyChars[6] = (char) (0x79b6 ^ 0x79d7);
        keyChars[19] = (char) (keyChars[6] ^ 6);
        keyChars[3] = (char) (keyChars[6] ^ 0x3e);
        keyChars[17] = (char) (keyChars[6] ^ 8);
        keyChars[1] = (char) (keyChars[19] ^ 0x15);
        keyChars[13] = (char) (keyChars[6] ^ 3);
        keyChars[16] = (char) (keyChars[3] ^ 0x34);
        keyChars[8] = (char) (keyChars[6] ^ 0xc);
        keyChars[7] = (char) (keyChars[17] ^ 0xe);
        keyChars[23] = (char) (keyChars[13] ^ 3);
        keyChars[9] = (char) (keyChars[17] ^ 0xc);
        keyChars[26] = (char) (keyChars[9] ^ 0xd);
        keyChars[15] = (char) (keyChars[17] ^ 6);
        keyChars[2] = (char) (keyChars[15] ^ 8);
        keyChars[11] = (char) (keyChars[1] ^ 6);
        keyChars[10] = (char) (keyChars[26] ^ 6);
        keyChars[22] = (char) (keyChars[10] ^ 0x1c);
        keyChars[14] = (char) (keyChars[19] ^ 8);
        keyChars[21] = (char) (keyChars[1] ^ 0x10);
        keyChars[0] = (char) (keyChars[15] ^ 0xe);
        keyChars[18] = (char) (keyChars[2] ^ 9);
        keyChars[25] = (char) (keyChars[18] ^ 0xd);
        keyChars[20] = (char) (keyChars[0] ^ 0x3e);
        keyChars[5] = (char) (keyChars[14] ^ 0x1d);
        keyChars[4] = (char) (keyChars[14] ^ 9);
        keyChars[12] = (char) (keyChars[14] ^ 0x30);
        keyChars[24] = (char) (keyChars[21] ^ 0xc);
        // intern returns the pooled instance of the finished string.
        String key = new String(keyChars).intern();
        char[] valueChars = new char[27];
        // The value follows the same scheme: one constant seed, and every later element is derived
        // from elements already set.
        valueChars[2] = (char) (0xffffbdbc ^ 0xffffbddb);
        valueChars[24] = (char) (valueChars[2] ^ 9);
        valueChars[10] = (char) (valueChars[24] ^ 0);
        valueChars[16] = (char) (valueChars[2] ^ 0xc);
        valueChars[9] = (char) (valueChars[2] ^ 2);
        valueChars[17] = (char) (valueChars[24] ^ 7);
        valueChars[18] = (char) (valueChars[17] ^ 7);
        valueChars[14] = (char) (valueChars[17] ^ 6);
        valueChars[12] = (char) (valueChars[17] ^ 0x36);
        valueChars[6] = (char) (valueChars[2] ^ 6);
        valueChars[3] = (char) (valueChars[17] ^ 0x36);
        valueChars[1] = (char) (valueChars[12] ^ 0x2d);
        valueChars[7] = (char) (valueChars[2] ^ 0);
        valueChars[25] = (char) (valueChars[9] ^ 6);
        valueChars[13] = (char) (valueChars[18] ^ 0xc);
        valueChars[19] = (char) (valueChars[25] ^ 4);
        valueChars[4] = (char) (valueChars[16] ^ 0xd);
        valueChars[23] = (char) (valueChars[19] ^ 6);
        valueChars[11] = (char) (valueChars[18] ^ 0x1a);
        valueChars[5] = (char) (valueChars[17] ^ 0x1b);
        valueChars[15] = (char) (valueChars[12] ^ 0x30);
        valueChars[26] = (char) (valueChars[16] ^ 3);
        valueChars[22] = (char) (valueChars[10] ^ 0x1c);
        valueChars[0] = (char) (valueChars[13] ^ 3);
        valueChars[21] = (char) (valueChars[1] ^ 0x10);
        valueChars[8] = (char) (valueChars[7] ^ 0xa);
        valueChars[20] = (char) (valueChars[24] ^ 0x31);
        // Both assembled strings go into the bundle as a single string argument.
        bundle.putString(key, new String(valueChars).intern());
		// Arguments are set while the fragment is new and not yet attached, which Android requires
		// for setArguments.
		branchFragment.setArguments(bundle);

		return branchFragment;
	}

	@Override
	public int getLayoutResID() {
        // Inflated layout that contains the regionList view looked up in refresh.
        return R.layout.fragment_regional_booking_search;
	}
}
