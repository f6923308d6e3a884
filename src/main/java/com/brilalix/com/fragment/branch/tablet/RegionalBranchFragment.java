/*
 * Runs a branch finder screen where the user picks a region from a list or types a keyword, and
 * the matching branches appear in a child map fragment and a child list fragment, narrowed by a
 * feature filter. refresh looks up every view, sets every listener, and builds both child
 * fragments with arguments taken from this fragment's own arguments; it then ends in region-list
 * mode. A region click or a keyword search goes through loadBranches, which queries
 * BranchDatabase, keeps the full result in branches and passes the feature-filtered subset to
 * applyBranches. The filter panel instead re-filters the stored branches through filterBranches,
 * and applyBranches redraws everything through refresh2. The regionalMode flag, switched by
 * showRegionList and showBranchList, and selectedRegion decide what updateTitle shows.
 */
package com.brilalix.com.fragment.branch.tablet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.adapter.RegionListAdapter;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.data.RegionData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.branch.BranchListFragment;
import com.brilalix.com.fragment.branch.BranchRegionalMapInfoFragment;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.MenuNavigator;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BranchFilterLayout;
import com.brilalix.com.widget.BranchSearchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Two-mode screen: region-list mode shows the region ListView, and branch mode shows results in
 * the list fragment; the map fragment stays in place in both modes.
 */
public class RegionalBranchFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance of this fragment. refresh reassigns it each
     * time it runs.
     */
    private static BranchDatabase branchManager;
    /**
     * Region picked in the list. A row click sets it; the back button, a title tap and a keyword
     * search clear it. Only updateTitle reads it, to choose the district name.
     */
    RegionData selectedRegion;

    /**
     * True while the region list is showing. showRegionList and showBranchList set it, and
     * updateTitle reads it.
     */
    boolean regionalMode;
    ImageView backButton;
    TextView titleView;
    TextView copyrightView;
    ListView regionListView;
    BranchSearchLayout searchLayout;
    BranchFilterLayout filterLayout;
    /**
     * Target of showTab(0) when the search bar's cancel button is clicked.
     */
    BranchFragment branchFragment;
    /**
     * Starts as the full query result from refresh. After each region or keyword load it holds
     * the full loaded result, before the feature filter. filterBranches always
     * filters this list and never writes to it.
     */
    List<BranchData> branches = new LinkedList<>();
    /**
     * A new instance is created on each refresh, and the listeners registered in that refresh
     * refer to it through this field.
     */
    BranchRegionalMapInfoFragment mapFragment;
    BranchListFragment listFragment;


    @Override
    public int getLayoutResID() {
        return R.layout.fragment_regional_service_search;
    }

    /**
     * Builds the whole screen from scratch. It must run after the fragment's view exists, because
     * every view is found through getView().
     */
    @Override
    public void refresh() {
        branchManager = BranchDatabase.getInstance();
        List<RegionData> regions = branchManager.queryRegions();
        // regionMap is null when regions is null or empty, and it is only used inside the
        // non-empty check further down.
        Map<String, List<RegionData>> regionMap = groupRegionsById(regions);

        branches = branchManager.queryBranches(null);

        searchLayout = (BranchSearchLayout) getView().findViewById(R.id.branch_search_layout);
        // A keyword search first reloads the panes synchronously through loadBranches, then
        // dispatches a background task.
        searchLayout.setOnSearchListener(new BranchSearchLayout.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                loadBranches(keyword);
                // Builds the first of three string arguments for the background task. Slot 0 is
                // seeded from two constants and every later slot is XORed from a slot already
                // assigned, so these statements must keep their order; otherwise a slot would be
                // derived from a still-zero char.
                char[] firstChars = new char[21];
                firstChars[0] = (char) (0x1287 ^ 0x12d5);
                firstChars[15] = (char) (firstChars[0] ^ 1);
                firstChars[19] = (char) (firstChars[0] ^ 0x11);
                firstChars[7] = (char) (firstChars[0] ^ 0x1e);
                firstChars[14] = (char) (firstChars[7] ^ 9);
                firstChars[18] = (char) (firstChars[14] ^ 0x17);
                firstChars[6] = (char) (firstChars[18] ^ 0x13);
                firstChars[5] = (char) (firstChars[6] ^ 0xf);
                firstChars[20] = (char) (firstChars[0] ^ 0x1a);
                firstChars[12] = (char) (firstChars[19] ^ 0xa);
                firstChars[2] = (char) (firstChars[7] ^ 0xb);
                firstChars[17] = (char) (firstChars[14] ^ 4);
                firstChars[11] = (char) (firstChars[0] ^ 4);
                firstChars[13] = (char) (firstChars[19] ^ 0);
                firstChars[1] = (char) (firstChars[19] ^ 6);
                firstChars[4] = (char) (firstChars[5] ^ 1);
                firstChars[10] = (char) (firstChars[14] ^ 0x17);
                firstChars[9] = (char) (firstChars[11] ^ 0x13);
                firstChars[8] = (char) (firstChars[2] ^ 0x14);
                firstChars[3] = (char) (firstChars[9] ^ 0xc);
                firstChars[16] = (char) (firstChars[5] ^ 0xb);
                // The second and third arguments are built the same way, each from its own seed.
                char[] secondChars = new char[4];
                secondChars[0] = (char) (0xffffae80 ^ 0xffffaeee);
                secondChars[2] = (char) (secondChars[0] ^ 0);
                secondChars[3] = (char) (secondChars[2] ^ 0xb);
                secondChars[1] = (char) (secondChars[2] ^ 1);
                char[] thirdChars = new char[12];
                thirdChars[5] = (char) (0xffff945f ^ 0xffff9437);
                thirdChars[6] = (char) (thirdChars[5] ^ 0x3b);
                thirdChars[8] = (char) (thirdChars[6] ^ 0x32);
                thirdChars[1] = (char) (thirdChars[6] ^ 0x21);
                thirdChars[2] = (char) (thirdChars[5] ^ 9);
                thirdChars[3] = (char) (thirdChars[1] ^ 0x1c);
                thirdChars[4] = (char) (thirdChars[6] ^ 0x30);
                thirdChars[9] = (char) (thirdChars[4] ^ 0x11);
                thirdChars[10] = (char) (thirdChars[4] ^ 0);
                thirdChars[7] = (char) (thirdChars[4] ^ 6);
                thirdChars[0] = (char) (thirdChars[3] ^ 0x2c);
                thirdChars[11] = (char) (thirdChars[1] ^ 0x1a);
                // By this point the results are already on screen; intern() returns the pooled
                // canonical instance of each built string.
                BackgroundTasks.dispatchInBackgroundWithArgs(new String(firstChars).intern(), new String(secondChars).intern(), new String(thirdChars).intern());
            }
        });

        // Cancel leaves the search: it switches the branch fragment to its first tab, then
        // navigates to a menu entry.
        searchLayout.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                branchFragment.showTab(0);
                // Builds the menu lookup key. Like the other char arrays, each slot depends on a
                // slot set earlier.
                char[] menuKeyChars = new char[12];
                menuKeyChars[5] = (char) (0x776e ^ 0x7737);
                menuKeyChars[7] = (char) (menuKeyChars[5] ^ 0xb);
                menuKeyChars[6] = (char) (menuKeyChars[5] ^ 0x1b);
                menuKeyChars[2] = (char) (menuKeyChars[5] ^ 0x18);
                menuKeyChars[0] = (char) (menuKeyChars[7] ^ 0x1c);
                menuKeyChars[10] = (char) (menuKeyChars[5] ^ 0x1a);
                menuKeyChars[1] = (char) (menuKeyChars[0] ^ 0xb);
                menuKeyChars[4] = (char) (menuKeyChars[5] ^ 0x1b);
                menuKeyChars[9] = (char) (menuKeyChars[6] ^ 0xc);
                menuKeyChars[8] = (char) (menuKeyChars[9] ^ 0xf);
                menuKeyChars[3] = (char) (menuKeyChars[1] ^ 0x17);
                menuKeyChars[11] = (char) (menuKeyChars[2] ^ 9);
                // The key is resolved to menu data by the home activity, and MenuNavigator
                // performs the navigation.
                MenuNavigator.navigateToMenuData(getHomeActivity(), getHomeActivity().getMenuData(new String(menuKeyChars).intern()));
            }
        });

        // Without arguments, the cancel button keeps the visibility it has in the layout.
        if (getArguments() != null) {
            // Builds the argument key whose boolean value controls the cancel button.
            char[] cancelFlagChars = new char[22];
            cancelFlagChars[3] = (char) (0xffffa7be ^ 0xffffa7fa);
            cancelFlagChars[15] = (char) (cancelFlagChars[3] ^ 1);
            cancelFlagChars[2] = (char) (cancelFlagChars[3] ^ 0xa);
            cancelFlagChars[13] = (char) (cancelFlagChars[3] ^ 0x1b);
            cancelFlagChars[6] = (char) (cancelFlagChars[13] ^ 0);
            cancelFlagChars[20] = (char) (cancelFlagChars[13] ^ 0x1e);
            cancelFlagChars[5] = (char) (cancelFlagChars[3] ^ 1);
            cancelFlagChars[21] = (char) (cancelFlagChars[13] ^ 0x13);
            cancelFlagChars[10] = (char) (cancelFlagChars[21] ^ 0x13);
            cancelFlagChars[11] = (char) (cancelFlagChars[13] ^ 0x16);
            cancelFlagChars[8] = (char) (cancelFlagChars[13] ^ 0x1a);
            cancelFlagChars[19] = (char) (cancelFlagChars[13] ^ 0x11);
            cancelFlagChars[18] = (char) (cancelFlagChars[13] ^ 0x10);
            cancelFlagChars[16] = (char) (cancelFlagChars[20] ^ 6);
            cancelFlagChars[1] = (char) (cancelFlagChars[3] ^ 0x11);
            cancelFlagChars[14] = (char) (cancelFlagChars[16] ^ 0x15);
            cancelFlagChars[17] = (char) (cancelFlagChars[6] ^ 0x16);
            cancelFlagChars[4] = (char) (cancelFlagChars[21] ^ 0);
            cancelFlagChars[12] = (char) (cancelFlagChars[16] ^ 0x14);
            cancelFlagChars[7] = (char) (cancelFlagChars[4] ^ 7);
            cancelFlagChars[9] = (char) (cancelFlagChars[17] ^ 0x10);
            cancelFlagChars[0] = (char) (cancelFlagChars[21] ^ 0xe);
            // getBoolean returns false for a missing key, so the button is hidden only when the
            // argument is present and true.
            searchLayout.cancelButton.setVisibility(getArguments().getBoolean(new String(cancelFlagChars).intern()) ? View.GONE : View.VISIBLE);
        }

        backButton = (ImageView) getView().findViewById(R.id.branch_back_btn);
        // Back returns from branch results to the region list and brings the search bar back.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the region list is already visible, there is nothing to go back to.
                // Otherwise the selection is dropped first, so a later switch to branch mode
                // through the filter shows the generic search-result title instead of the old
                // district name.
                if (regionListView.getVisibility() != View.VISIBLE) {
                    clearSelectedRegion();
                    showRegionList();
                }

                // Re-shown in both cases, because applying the filter hides the search bar.
                searchLayout.setVisibility(View.VISIBLE);
            }
        });

        titleView = (TextView) getView().findViewById(R.id.branch_title_view);
        // A title tap does exactly what the back button does. The title is only visible in branch
        // mode, because updateTitle hides it in region mode.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (regionListView.getVisibility() != View.VISIBLE) {
                    clearSelectedRegion();
                    showRegionList();
                }

                searchLayout.setVisibility(View.VISIBLE);
            }
        });

        regionListView = (ListView) getView().findViewById(R.id.regionList);

        // With no regions, the list gets no adapter and no click listener. In that case refresh2
        // skips its notifyDataSetChanged call, because getAdapter() is not a RegionListAdapter.
        if (regions != null && !regions.isEmpty()) {
            final RegionListAdapter adapter = new RegionListAdapter(getActivity(), regionMap);

            regionListView.setAdapter(adapter);
            regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter turns the clicked row position into a RegionData. Storing it
                    // before loadBranches lets updateTitle show that region's district name.
                    selectedRegion = adapter.getRegionAt(position);
                    loadBranches(selectedRegion);
                }
            });
        }

        // A new map fragment and a new list fragment are created on each refresh, and they replace
        // whatever their containers held before.
        mapFragment = new BranchRegionalMapInfoFragment();

        Bundle args = new Bundle();

        if (getArguments() != null) {
            // Every incoming argument is copied first, so the keys put below overwrite any entry
            // of the same name.
            args.putAll(getArguments());

            // Builds the first of four probe keys. The chain below tests them in order and acts
            // only on the first one present in the arguments, so args gains at most one extra
            // string from this chain.
            char[] firstKeyChars = new char[35];
            firstKeyChars[34] = (char) (0xffffccf1 ^ 0xffffcc9a);
            firstKeyChars[33] = (char) (firstKeyChars[34] ^ 0x19);
            firstKeyChars[25] = (char) (firstKeyChars[34] ^ 8);
            firstKeyChars[15] = (char) (firstKeyChars[25] ^ 0);
            firstKeyChars[10] = (char) (firstKeyChars[15] ^ 0xc);
            firstKeyChars[5] = (char) (firstKeyChars[34] ^ 0xe);
            firstKeyChars[7] = (char) (firstKeyChars[25] ^ 0x17);
            firstKeyChars[18] = (char) (firstKeyChars[33] ^ 0x1e);
            firstKeyChars[29] = (char) (firstKeyChars[10] ^ 0xa);
            firstKeyChars[11] = (char) (firstKeyChars[33] ^ 0x1f);
            firstKeyChars[14] = (char) (firstKeyChars[25] ^ 0x11);
            firstKeyChars[3] = (char) (firstKeyChars[10] ^ 8);
            firstKeyChars[2] = (char) (firstKeyChars[5] ^ 4);
            firstKeyChars[8] = (char) (firstKeyChars[7] ^ 0x2b);
            firstKeyChars[16] = (char) (firstKeyChars[18] ^ 5);
            firstKeyChars[0] = (char) (firstKeyChars[25] ^ 5);
            firstKeyChars[30] = (char) (firstKeyChars[25] ^ 0x17);
            firstKeyChars[17] = (char) (firstKeyChars[14] ^ 0x13);
            firstKeyChars[13] = (char) (firstKeyChars[11] ^ 8);
            firstKeyChars[31] = (char) (firstKeyChars[25] ^ 0x14);
            firstKeyChars[12] = (char) (firstKeyChars[2] ^ 0xc);
            firstKeyChars[19] = (char) (firstKeyChars[14] ^ 0x2d);
            firstKeyChars[6] = (char) (firstKeyChars[11] ^ 3);
            firstKeyChars[27] = (char) (firstKeyChars[29] ^ 0x3a);
            firstKeyChars[20] = (char) (firstKeyChars[25] ^ 0x10);
            firstKeyChars[4] = (char) (firstKeyChars[27] ^ 0x32);
            firstKeyChars[9] = (char) (firstKeyChars[6] ^ 0xd);
            firstKeyChars[22] = (char) (firstKeyChars[6] ^ 0x1c);
            firstKeyChars[26] = (char) (firstKeyChars[30] ^ 0x11);
            firstKeyChars[21] = (char) (firstKeyChars[5] ^ 0);
            firstKeyChars[28] = (char) (firstKeyChars[18] ^ 2);
            firstKeyChars[24] = (char) (firstKeyChars[20] ^ 0x1a);
            firstKeyChars[1] = (char) (firstKeyChars[5] ^ 0x17);
            firstKeyChars[23] = (char) (firstKeyChars[3] ^ 0x11);
            firstKeyChars[32] = (char) (firstKeyChars[22] ^ 0x1d);
            // First match: a fixed value is put under a fixed key, and the remaining probes are
            // skipped.
            if (getArguments().containsKey(new String(firstKeyChars).intern())) {
                char[] keyChars = new char[35];
                keyChars[23] = (char) (0x4fc7 ^ 0x4fb1);
                keyChars[30] = (char) (keyChars[23] ^ 2);
                keyChars[8] = (char) (keyChars[23] ^ 0x29);
                keyChars[9] = (char) (keyChars[30] ^ 0x17);
                keyChars[22] = (char) (keyChars[9] ^ 0x11);
                keyChars[15] = (char) (keyChars[9] ^ 0);
                keyChars[21] = (char) (keyChars[15] ^ 6);
                keyChars[14] = (char) (keyChars[15] ^ 0x11);
                keyChars[7] = (char) (keyChars[30] ^ 0);
                keyChars[29] = (char) (keyChars[14] ^ 0x17);
                keyChars[34] = (char) (keyChars[22] ^ 0x19);
                keyChars[6] = (char) (keyChars[22] ^ 0x1c);
                keyChars[31] = (char) (keyChars[22] ^ 5);
                keyChars[2] = (char) (keyChars[6] ^ 0xf);
                keyChars[18] = (char) (keyChars[29] ^ 9);
                keyChars[3] = (char) (keyChars[6] ^ 9);
                keyChars[26] = (char) (keyChars[7] ^ 0x11);
                keyChars[10] = (char) (keyChars[15] ^ 0xc);
                keyChars[11] = (char) (keyChars[6] ^ 3);
                keyChars[28] = (char) (keyChars[34] ^ 5);
                keyChars[12] = (char) (keyChars[10] ^ 2);
                keyChars[13] = (char) (keyChars[11] ^ 8);
                keyChars[20] = (char) (keyChars[21] ^ 0x16);
                keyChars[32] = (char) (keyChars[21] ^ 0xa);
                keyChars[19] = (char) (keyChars[14] ^ 0x2d);
                keyChars[33] = (char) (keyChars[14] ^ 0);
                keyChars[25] = (char) (keyChars[29] ^ 6);
                keyChars[16] = (char) (keyChars[15] ^ 0xa);
                keyChars[4] = (char) (keyChars[12] ^ 0);
                keyChars[24] = (char) (keyChars[15] ^ 0xa);
                keyChars[5] = (char) (keyChars[2] ^ 4);
                keyChars[27] = (char) (keyChars[31] ^ 0x28);
                keyChars[0] = (char) (keyChars[4] ^ 0xb);
                keyChars[1] = (char) (keyChars[30] ^ 6);
                keyChars[17] = (char) (keyChars[33] ^ 0x13);
                char[] valueChars = new char[35];
                valueChars[29] = (char) (0xffffec5d ^ 0xffffec38);
                valueChars[12] = (char) (valueChars[29] ^ 8);
                valueChars[32] = (char) (valueChars[12] ^ 2);
                valueChars[23] = (char) (valueChars[29] ^ 0x13);
                valueChars[16] = (char) (valueChars[29] ^ 0xc);
                valueChars[24] = (char) (valueChars[23] ^ 0x1f);
                valueChars[3] = (char) (valueChars[24] ^ 0xe);
                valueChars[31] = (char) (valueChars[12] ^ 0x1a);
                valueChars[15] = (char) (valueChars[23] ^ 0x15);
                valueChars[4] = (char) (valueChars[3] ^ 0xa);
                valueChars[34] = (char) (valueChars[3] ^ 0xc);
                valueChars[0] = (char) (valueChars[29] ^ 3);
                valueChars[22] = (char) (valueChars[4] ^ 0x1f);
                valueChars[19] = (char) (valueChars[24] ^ 0x36);
                valueChars[10] = (char) (valueChars[16] ^ 6);
                valueChars[14] = (char) (valueChars[12] ^ 0x1f);
                valueChars[2] = (char) (valueChars[4] ^ 0xc);
                valueChars[6] = (char) (valueChars[32] ^ 1);
                valueChars[25] = (char) (valueChars[29] ^ 6);
                valueChars[11] = (char) (valueChars[12] ^ 0);
                valueChars[8] = (char) (valueChars[10] ^ 0x30);
                valueChars[13] = (char) (valueChars[15] ^ 6);
                valueChars[9] = (char) (valueChars[32] ^ 0xc);
                valueChars[18] = (char) (valueChars[2] ^ 0xd);
                valueChars[17] = (char) (valueChars[15] ^ 2);
                valueChars[27] = (char) (valueChars[10] ^ 0x30);
                valueChars[30] = (char) (valueChars[3] ^ 0x13);
                valueChars[1] = (char) (valueChars[14] ^ 0);
                valueChars[33] = (char) (valueChars[2] ^ 0x13);
                valueChars[7] = (char) (valueChars[23] ^ 2);
                valueChars[21] = (char) (valueChars[10] ^ 0xa);
                valueChars[28] = (char) (valueChars[14] ^ 0x1c);
                valueChars[26] = (char) (valueChars[22] ^ 0x17);
                valueChars[5] = (char) (valueChars[34] ^ 0xe);
                valueChars[20] = (char) (valueChars[2] ^ 0x12);
                args.putString(new String(keyChars).intern(), new String(valueChars).intern());

            } else {

                char[] secondKeyChars = new char[29];
                secondKeyChars[22] = (char) (0xffffb7fb ^ 0xffffb795);
                secondKeyChars[21] = (char) (secondKeyChars[22] ^ 0x31);
                secondKeyChars[16] = (char) (secondKeyChars[21] ^ 0x29);
                secondKeyChars[18] = (char) (secondKeyChars[21] ^ 0x3c);
                secondKeyChars[9] = (char) (secondKeyChars[21] ^ 0x2d);
                secondKeyChars[1] = (char) (secondKeyChars[22] ^ 0x1c);
                secondKeyChars[24] = (char) (secondKeyChars[18] ^ 0x17);
                secondKeyChars[0] = (char) (secondKeyChars[1] ^ 0x14);
                secondKeyChars[10] = (char) (secondKeyChars[1] ^ 0x1f);
                secondKeyChars[27] = (char) (secondKeyChars[21] ^ 0x2d);
                secondKeyChars[3] = (char) (secondKeyChars[21] ^ 0x38);
                secondKeyChars[14] = (char) (secondKeyChars[3] ^ 2);
                secondKeyChars[20] = (char) (secondKeyChars[16] ^ 5);
                secondKeyChars[5] = (char) (secondKeyChars[9] ^ 0x17);
                secondKeyChars[12] = (char) (secondKeyChars[14] ^ 0x3a);
                secondKeyChars[28] = (char) (secondKeyChars[18] ^ 8);
                secondKeyChars[23] = (char) (secondKeyChars[5] ^ 0);
                secondKeyChars[13] = (char) (secondKeyChars[5] ^ 0x16);
                secondKeyChars[17] = (char) (secondKeyChars[14] ^ 0xc);
                secondKeyChars[8] = (char) (secondKeyChars[9] ^ 0x2d);
                secondKeyChars[4] = (char) (secondKeyChars[21] ^ 0x32);
                secondKeyChars[26] = (char) (secondKeyChars[1] ^ 0x1d);
                secondKeyChars[25] = (char) (secondKeyChars[22] ^ 0x19);
                secondKeyChars[6] = (char) (secondKeyChars[23] ^ 0xb);
                secondKeyChars[7] = (char) (secondKeyChars[4] ^ 0x19);
                secondKeyChars[11] = (char) (secondKeyChars[9] ^ 0x10);
                secondKeyChars[19] = (char) (secondKeyChars[10] ^ 8);
                secondKeyChars[15] = (char) (secondKeyChars[13] ^ 1);
                secondKeyChars[2] = (char) (secondKeyChars[6] ^ 0xf);
                // Second probe, reached only when the first key is absent.
                if (getArguments().containsKey(new String(secondKeyChars).intern())) {
                    char[] keyChars = new char[29];
                    keyChars[3] = (char) (0x29e9 ^ 0x298e);
                    keyChars[0] = (char) (keyChars[3] ^ 1);
                    keyChars[28] = (char) (keyChars[0] ^ 0xd);
                    keyChars[4] = (char) (keyChars[28] ^ 6);
                    keyChars[27] = (char) (keyChars[4] ^ 0x1f);
                    keyChars[11] = (char) (keyChars[27] ^ 0x10);
                    keyChars[16] = (char) (keyChars[27] ^ 4);
                    keyChars[20] = (char) (keyChars[4] ^ 0x1e);
                    keyChars[19] = (char) (keyChars[4] ^ 8);
                    keyChars[12] = (char) (keyChars[28] ^ 0x34);
                    keyChars[25] = (char) (keyChars[3] ^ 0x10);
                    keyChars[22] = (char) (keyChars[12] ^ 0x31);
                    keyChars[2] = (char) (keyChars[25] ^ 0x16);
                    keyChars[21] = (char) (keyChars[20] ^ 0x2c);
                    keyChars[10] = (char) (keyChars[11] ^ 0xf);
                    keyChars[6] = (char) (keyChars[12] ^ 0x31);
                    keyChars[1] = (char) (keyChars[22] ^ 0x1c);
                    keyChars[7] = (char) (keyChars[11] ^ 0x16);
                    keyChars[24] = (char) (keyChars[25] ^ 3);
                    keyChars[8] = (char) (keyChars[25] ^ 0x28);
                    keyChars[26] = (char) (keyChars[6] ^ 1);
                    keyChars[23] = (char) (keyChars[20] ^ 0x16);
                    keyChars[15] = (char) (keyChars[20] ^ 1);
                    keyChars[13] = (char) (keyChars[12] ^ 0x2c);
                    keyChars[9] = (char) (keyChars[10] ^ 0x1f);
                    keyChars[5] = (char) (keyChars[1] ^ 0x17);
                    keyChars[14] = (char) (keyChars[0] ^ 3);
                    keyChars[18] = (char) (keyChars[6] ^ 0xd);
                    keyChars[17] = (char) (keyChars[16] ^ 0x1f);
                    char[] valueChars = new char[29];
                    valueChars[3] = (char) (0x227b ^ 0x221c);
                    valueChars[22] = (char) (valueChars[3] ^ 9);
                    valueChars[12] = (char) (valueChars[22] ^ 0x31);
                    valueChars[4] = (char) (valueChars[3] ^ 0xa);
                    valueChars[9] = (char) (valueChars[4] ^ 0x1f);
                    valueChars[5] = (char) (valueChars[12] ^ 0x3a);
                    valueChars[15] = (char) (valueChars[5] ^ 0x17);
                    valueChars[10] = (char) (valueChars[3] ^ 0xa);
                    valueChars[18] = (char) (valueChars[10] ^ 0xe);
                    valueChars[17] = (char) (valueChars[4] ^ 4);
                    valueChars[28] = (char) (valueChars[18] ^ 8);
                    valueChars[13] = (char) (valueChars[3] ^ 0x14);
                    valueChars[27] = (char) (valueChars[3] ^ 0x15);
                    valueChars[14] = (char) (valueChars[4] ^ 8);
                    valueChars[25] = (char) (valueChars[3] ^ 0x10);
                    valueChars[24] = (char) (valueChars[22] ^ 0x1a);
                    valueChars[26] = (char) (valueChars[3] ^ 8);
                    valueChars[11] = (char) (valueChars[4] ^ 0xf);
                    valueChars[7] = (char) (valueChars[24] ^ 0);
                    valueChars[19] = (char) (valueChars[18] ^ 6);
                    valueChars[8] = (char) (valueChars[7] ^ 0x2b);
                    valueChars[16] = (char) (valueChars[22] ^ 0x18);
                    valueChars[23] = (char) (valueChars[22] ^ 0xb);
                    valueChars[0] = (char) (valueChars[12] ^ 0x39);
                    valueChars[1] = (char) (valueChars[3] ^ 0x15);
                    valueChars[6] = (char) (valueChars[4] ^ 3);
                    valueChars[20] = (char) (valueChars[12] ^ 0x2c);
                    valueChars[21] = (char) (valueChars[18] ^ 0x3c);
                    valueChars[2] = (char) (valueChars[21] ^ 0x3e);
                    args.putString(new String(keyChars).intern(), new String(valueChars).intern());

                } else {
                    char[] thirdKeyChars = new char[23];
                    thirdKeyChars[0] = (char) (0xffffaec6 ^ 0xffffaea8);
                    thirdKeyChars[12] = (char) (thirdKeyChars[0] ^ 0x1b);
                    thirdKeyChars[8] = (char) (thirdKeyChars[12] ^ 0x1c);
                    thirdKeyChars[16] = (char) (thirdKeyChars[12] ^ 1);
                    thirdKeyChars[1] = (char) (thirdKeyChars[16] ^ 0x11);
                    thirdKeyChars[2] = (char) (thirdKeyChars[0] ^ 0xf);
                    thirdKeyChars[17] = (char) (thirdKeyChars[8] ^ 4);
                    thirdKeyChars[14] = (char) (thirdKeyChars[1] ^ 0x3a);
                    thirdKeyChars[20] = (char) (thirdKeyChars[0] ^ 0);
                    thirdKeyChars[13] = (char) (thirdKeyChars[20] ^ 0x1a);
                    thirdKeyChars[18] = (char) (thirdKeyChars[16] ^ 0x2b);
                    thirdKeyChars[6] = (char) (thirdKeyChars[14] ^ 0);
                    thirdKeyChars[3] = (char) (thirdKeyChars[0] ^ 0x1c);
                    thirdKeyChars[21] = (char) (thirdKeyChars[2] ^ 0xd);
                    thirdKeyChars[11] = (char) (thirdKeyChars[21] ^ 3);
                    thirdKeyChars[19] = (char) (thirdKeyChars[12] ^ 0x1a);
                    thirdKeyChars[5] = (char) (thirdKeyChars[0] ^ 0x17);
                    thirdKeyChars[9] = (char) (thirdKeyChars[13] ^ 0);
                    thirdKeyChars[15] = (char) (thirdKeyChars[19] ^ 0xe);
                    thirdKeyChars[22] = (char) (thirdKeyChars[9] ^ 0xd);
                    thirdKeyChars[10] = (char) (thirdKeyChars[1] ^ 0xd);
                    thirdKeyChars[4] = (char) (thirdKeyChars[18] ^ 0x3d);
                    thirdKeyChars[7] = (char) (thirdKeyChars[16] ^ 3);
                    // Third probe, reached only when the first two keys are absent.
                    if (getArguments().containsKey(new String(thirdKeyChars).intern())) {
                        char[] keyChars = new char[23];
                        keyChars[15] = (char) (0xffff988f ^ 0xffff98ee);
                        keyChars[13] = (char) (keyChars[15] ^ 0x15);
                        keyChars[3] = (char) (keyChars[13] ^ 6);
                        keyChars[21] = (char) (keyChars[3] ^ 0x1e);
                        keyChars[19] = (char) (keyChars[13] ^ 0x1b);
                        keyChars[17] = (char) (keyChars[19] ^ 2);
                        keyChars[1] = (char) (keyChars[3] ^ 0x17);
                        keyChars[9] = (char) (keyChars[3] ^ 6);
                        keyChars[2] = (char) (keyChars[21] ^ 0xd);
                        keyChars[12] = (char) (keyChars[15] ^ 0x14);
                        keyChars[16] = (char) (keyChars[17] ^ 0x19);
                        keyChars[4] = (char) (keyChars[3] ^ 0x10);
                        keyChars[18] = (char) (keyChars[4] ^ 0x3d);
                        keyChars[11] = (char) (keyChars[4] ^ 0xd);
                        keyChars[20] = (char) (keyChars[13] ^ 0x1a);
                        keyChars[6] = (char) (keyChars[9] ^ 0x2b);
                        keyChars[0] = (char) (keyChars[15] ^ 0xf);
                        keyChars[8] = (char) (keyChars[1] ^ 0xc);
                        keyChars[14] = (char) (keyChars[13] ^ 0x2b);
                        keyChars[7] = (char) (keyChars[1] ^ 0x12);
                        keyChars[5] = (char) (keyChars[15] ^ 0x18);
                        keyChars[22] = (char) (keyChars[20] ^ 0x17);
                        keyChars[10] = (char) (keyChars[17] ^ 5);
                        char[] valueChars = new char[23];
                        valueChars[0] = (char) (0x2e3e ^ 0x2e50);
                        valueChars[2] = (char) (valueChars[0] ^ 0xf);
                        valueChars[10] = (char) (valueChars[2] ^ 9);
                        valueChars[19] = (char) (valueChars[2] ^ 0xe);
                        valueChars[15] = (char) (valueChars[0] ^ 0xf);
                        valueChars[17] = (char) (valueChars[2] ^ 0xc);
                        valueChars[12] = (char) (valueChars[15] ^ 0x14);
                        valueChars[16] = (char) (valueChars[2] ^ 0x15);
                        valueChars[5] = (char) (valueChars[16] ^ 0xd);
                        valueChars[7] = (char) (valueChars[0] ^ 0x19);
                        valueChars[18] = (char) (valueChars[17] ^ 0x32);
                        valueChars[4] = (char) (valueChars[5] ^ 0x1b);
                        valueChars[9] = (char) (valueChars[0] ^ 0x1a);
                        valueChars[21] = (char) (valueChars[17] ^ 1);
                        valueChars[8] = (char) (valueChars[17] ^ 4);
                        valueChars[20] = (char) (valueChars[9] ^ 0x1a);
                        valueChars[1] = (char) (valueChars[7] ^ 0x12);
                        valueChars[14] = (char) (valueChars[8] ^ 0x36);
                        valueChars[6] = (char) (valueChars[19] ^ 0x30);
                        valueChars[3] = (char) (valueChars[20] ^ 0x1c);
                        valueChars[11] = (char) (valueChars[20] ^ 1);
                        valueChars[13] = (char) (valueChars[0] ^ 0x1a);
                        valueChars[22] = (char) (valueChars[6] ^ 0x26);
                        args.putString(new String(keyChars).intern(), new String(valueChars).intern());
                    } else {
                        char[] fourthKeyChars = new char[17];
                        fourthKeyChars[12] = (char) (0x7360 ^ 0x730b);
                        fourthKeyChars[15] = (char) (fourthKeyChars[12] ^ 0x1f);
                        fourthKeyChars[3] = (char) (fourthKeyChars[12] ^ 0xc);
                        fourthKeyChars[13] = (char) (fourthKeyChars[3] ^ 9);
                        fourthKeyChars[7] = (char) (fourthKeyChars[12] ^ 0x1f);
                        fourthKeyChars[4] = (char) (fourthKeyChars[3] ^ 0xa);
                        fourthKeyChars[1] = (char) (fourthKeyChars[3] ^ 0x15);
                        fourthKeyChars[14] = (char) (fourthKeyChars[3] ^ 8);
                        fourthKeyChars[5] = (char) (fourthKeyChars[15] ^ 0x11);
                        fourthKeyChars[0] = (char) (fourthKeyChars[7] ^ 0x12);
                        fourthKeyChars[8] = (char) (fourthKeyChars[3] ^ 0x38);
                        fourthKeyChars[2] = (char) (fourthKeyChars[8] ^ 0x3e);
                        fourthKeyChars[9] = (char) (fourthKeyChars[7] ^ 0x16);
                        fourthKeyChars[6] = (char) (fourthKeyChars[9] ^ 0xc);
                        fourthKeyChars[11] = (char) (fourthKeyChars[2] ^ 0xf);
                        fourthKeyChars[16] = (char) (fourthKeyChars[15] ^ 0x11);
                        fourthKeyChars[10] = (char) (fourthKeyChars[12] ^ 0xa);
                        // Fourth probe. Unlike the others, it copies a string from the incoming
                        // arguments instead of putting a fixed value. If none of the four keys is
                        // present, args gets no extra string here.
                        if (getArguments().containsKey(new String(fourthKeyChars).intern())) {
                            char[] keyChars = new char[17];
                            keyChars[6] = (char) (0x3d09 ^ 0x3d67);
                            keyChars[10] = (char) (keyChars[6] ^ 0xf);
                            keyChars[4] = (char) (keyChars[6] ^ 3);
                            keyChars[5] = (char) (keyChars[6] ^ 0xb);
                            keyChars[15] = (char) (keyChars[5] ^ 0x11);
                            keyChars[7] = (char) (keyChars[4] ^ 0x19);
                            keyChars[9] = (char) (keyChars[4] ^ 0xf);
                            keyChars[12] = (char) (keyChars[15] ^ 0x1f);
                            keyChars[11] = (char) (keyChars[12] ^ 5);
                            keyChars[13] = (char) (keyChars[10] ^ 0xf);
                            keyChars[1] = (char) (keyChars[9] ^ 0x10);
                            keyChars[2] = (char) (keyChars[10] ^ 0);
                            keyChars[3] = (char) (keyChars[12] ^ 0xc);
                            keyChars[8] = (char) (keyChars[12] ^ 0x34);
                            keyChars[0] = (char) (keyChars[5] ^ 3);
                            keyChars[14] = (char) (keyChars[1] ^ 0x1d);
                            keyChars[16] = (char) (keyChars[9] ^ 7);
                            String key = new String(keyChars).intern();
                            // Builds the incoming key whose string value is copied.
                            char[] sourceKeyChars = new char[17];
                            sourceKeyChars[14] = (char) (0x79ab ^ 0x79c4);
                            sourceKeyChars[8] = (char) (sourceKeyChars[14] ^ 0x30);
                            sourceKeyChars[0] = (char) (sourceKeyChars[14] ^ 9);
                            sourceKeyChars[12] = (char) (sourceKeyChars[0] ^ 0xd);
                            sourceKeyChars[3] = (char) (sourceKeyChars[12] ^ 0xc);
                            sourceKeyChars[6] = (char) (sourceKeyChars[3] ^ 9);
                            sourceKeyChars[15] = (char) (sourceKeyChars[8] ^ 0x2b);
                            sourceKeyChars[5] = (char) (sourceKeyChars[6] ^ 0xb);
                            sourceKeyChars[16] = (char) (sourceKeyChars[0] ^ 3);
                            sourceKeyChars[11] = (char) (sourceKeyChars[8] ^ 0x31);
                            sourceKeyChars[13] = (char) (sourceKeyChars[0] ^ 8);
                            sourceKeyChars[1] = (char) (sourceKeyChars[16] ^ 0x17);
                            sourceKeyChars[4] = (char) (sourceKeyChars[0] ^ 0xb);
                            sourceKeyChars[10] = (char) (sourceKeyChars[5] ^ 4);
                            sourceKeyChars[7] = (char) (sourceKeyChars[4] ^ 0x19);
                            sourceKeyChars[2] = (char) (sourceKeyChars[12] ^ 0xa);
                            sourceKeyChars[9] = (char) (sourceKeyChars[2] ^ 3);
                            // getString returns null for an absent source key, and that null is
                            // stored under the target key.
                            args.putString(key, getArguments().getString(new String(sourceKeyChars).intern()));
                        }
                    }
                }

            }

        }

        // Unlike the probe chain, this boolean is put on every refresh, with or without arguments.
        char[] flagKeyChars = new char[33];
        flagKeyChars[2] = (char) (0x76db ^ 0x7695);
        flagKeyChars[12] = (char) (flagKeyChars[2] ^ 6);
        flagKeyChars[6] = (char) (flagKeyChars[12] ^ 0x17);
        flagKeyChars[30] = (char) (flagKeyChars[2] ^ 7);
        flagKeyChars[3] = (char) (flagKeyChars[12] ^ 0xc);
        flagKeyChars[9] = (char) (flagKeyChars[12] ^ 0x11);
        flagKeyChars[25] = (char) (flagKeyChars[3] ^ 0x16);
        flagKeyChars[15] = (char) (flagKeyChars[9] ^ 0x12);
        flagKeyChars[26] = (char) (flagKeyChars[9] ^ 0x14);
        flagKeyChars[29] = (char) (flagKeyChars[6] ^ 0xc);
        flagKeyChars[14] = (char) (flagKeyChars[29] ^ 0x10);
        flagKeyChars[1] = (char) (flagKeyChars[26] ^ 0x18);
        flagKeyChars[23] = (char) (flagKeyChars[30] ^ 0x19);
        flagKeyChars[4] = (char) (flagKeyChars[14] ^ 0xf);
        flagKeyChars[21] = (char) (flagKeyChars[23] ^ 0x61);
        flagKeyChars[8] = (char) (flagKeyChars[2] ^ 0xb);
        flagKeyChars[24] = (char) (flagKeyChars[21] ^ 0x74);
        flagKeyChars[28] = (char) (flagKeyChars[9] ^ 0xa);
        flagKeyChars[32] = (char) (flagKeyChars[24] ^ 0xb);
        flagKeyChars[17] = (char) (flagKeyChars[23] ^ 4);
        flagKeyChars[18] = (char) (flagKeyChars[30] ^ 8);
        flagKeyChars[27] = (char) (flagKeyChars[29] ^ 0x1a);
        flagKeyChars[10] = (char) (flagKeyChars[29] ^ 0xc);
        flagKeyChars[0] = (char) (flagKeyChars[25] ^ 0x10);
        flagKeyChars[13] = (char) (flagKeyChars[29] ^ 0x16);
        flagKeyChars[5] = (char) (flagKeyChars[0] ^ 7);
        flagKeyChars[22] = (char) (flagKeyChars[8] ^ 0x1a);
        flagKeyChars[16] = (char) (flagKeyChars[3] ^ 0x1b);
        flagKeyChars[19] = (char) (flagKeyChars[12] ^ 0xa);
        flagKeyChars[11] = (char) (flagKeyChars[16] ^ 0x1c);
        flagKeyChars[7] = (char) (flagKeyChars[13] ^ 0xe);
        flagKeyChars[31] = (char) (flagKeyChars[10] ^ 0x10);
        flagKeyChars[20] = (char) (flagKeyChars[16] ^ 0);
        String flagKey = new String(flagKeyChars).intern();
        // Builds the incoming key whose boolean is forwarded under flagKey.
        char[] flagSourceChars = new char[33];
        flagSourceChars[22] = (char) (0xffffe020 ^ 0xffffe07f);
        flagSourceChars[16] = (char) (flagSourceChars[22] ^ 0);
        flagSourceChars[11] = (char) (flagSourceChars[16] ^ 0x1c);
        flagSourceChars[32] = (char) (flagSourceChars[16] ^ 0x11);
        flagSourceChars[2] = (char) (flagSourceChars[11] ^ 0xd);
        flagSourceChars[15] = (char) (flagSourceChars[11] ^ 8);
        flagSourceChars[17] = (char) (flagSourceChars[15] ^ 0x1f);
        flagSourceChars[31] = (char) (flagSourceChars[22] ^ 0x10);
        flagSourceChars[23] = (char) (flagSourceChars[22] ^ 0xf);
        flagSourceChars[4] = (char) (flagSourceChars[2] ^ 2);
        flagSourceChars[10] = (char) (flagSourceChars[17] ^ 0xb);
        flagSourceChars[12] = (char) (flagSourceChars[31] ^ 7);
        flagSourceChars[5] = (char) (flagSourceChars[4] ^ 9);
        flagSourceChars[6] = (char) (flagSourceChars[31] ^ 0x10);
        flagSourceChars[1] = (char) (flagSourceChars[15] ^ 0x1e);
        flagSourceChars[21] = (char) (flagSourceChars[2] ^ 0x7f);
        flagSourceChars[27] = (char) (flagSourceChars[5] ^ 0xc);
        flagSourceChars[14] = (char) (flagSourceChars[27] ^ 0xa);
        flagSourceChars[0] = (char) (flagSourceChars[27] ^ 0xb);
        flagSourceChars[3] = (char) (flagSourceChars[16] ^ 0x1b);
        flagSourceChars[19] = (char) (flagSourceChars[11] ^ 1);
        flagSourceChars[20] = (char) (flagSourceChars[22] ^ 0);
        flagSourceChars[7] = (char) (flagSourceChars[21] ^ 0x7a);
        flagSourceChars[9] = (char) (flagSourceChars[14] ^ 0x1a);
        flagSourceChars[29] = (char) (flagSourceChars[15] ^ 0x18);
        flagSourceChars[24] = (char) (flagSourceChars[20] ^ 0x1a);
        flagSourceChars[13] = (char) (flagSourceChars[11] ^ 6);
        flagSourceChars[30] = (char) (flagSourceChars[11] ^ 0xa);
        flagSourceChars[26] = (char) (flagSourceChars[14] ^ 0xe);
        flagSourceChars[8] = (char) (flagSourceChars[6] ^ 0x1a);
        flagSourceChars[28] = (char) (flagSourceChars[2] ^ 0x1d);
        flagSourceChars[18] = (char) (flagSourceChars[5] ^ 4);
        flagSourceChars[25] = (char) (flagSourceChars[8] ^ 0x17);
        // The value is false when there are no arguments and when the source key is missing, so
        // the map fragment always receives an explicit value for flagKey.
        args.putBoolean(flagKey, getArguments() != null && getArguments().getBoolean(new String(flagSourceChars).intern(), false));

        // Arguments are attached before the transaction below adds the fragment.
        mapFragment.setArguments(args);

        listFragment = new BranchListFragment();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.regional_branch_map_fragment, mapFragment);
        transaction.replace(R.id.regional_branch_list_fragment, listFragment);
        // commit schedules the replacement rather than running it at once. The setter calls that
        // follow work directly on the new fragment objects.
        transaction.commit();

        // Seeds both panes with the full result of queryBranches(null). The map call passes true
        // here, while the later updates through applyBranches pass false.
        mapFragment.setBranches(branches, true);
        listFragment.showSearchResults(branches);
        // Both children receive the same branchIds reference: either the list given to
        // setBranchIds or the empty default.
        mapFragment.setQueuingBranchIds(branchIds);

        listFragment.setQueuingIdList(branchIds);

        filterLayout = (BranchFilterLayout) getView().findViewById(R.id.branch_filter);

        // Applying the filter re-filters the stored branches without a new query. The search bar
        // is then hidden until a back or title tap brings it back.
        filterLayout.setOnFilterListener(new BranchFilterLayout.OnFilterListener() {
            @Override
            public boolean onSearch(Map<Integer, Boolean> features) {
                filterBranches(features);
                searchLayout.setVisibility(View.GONE);
                return true;
            }
        });



        if (getArguments() != null) {
            // Builds the argument key whose presence alone, not its value, triggers the preset
            // below.
            char[] filterKeyChars = new char[43];
            filterKeyChars[11] = (char) (0x5032 ^ 0x505f);
            filterKeyChars[3] = (char) (filterKeyChars[11] ^ 0xa);
            filterKeyChars[19] = (char) (filterKeyChars[11] ^ 0x32);
            filterKeyChars[15] = (char) (filterKeyChars[19] ^ 0x3c);
            filterKeyChars[33] = (char) (filterKeyChars[11] ^ 0x1f);
            filterKeyChars[40] = (char) (filterKeyChars[19] ^ 0x36);
            filterKeyChars[12] = (char) (filterKeyChars[40] ^ 4);
            filterKeyChars[34] = (char) (filterKeyChars[40] ^ 2);
            filterKeyChars[17] = (char) (filterKeyChars[33] ^ 0x13);
            filterKeyChars[25] = (char) (filterKeyChars[19] ^ 0x3c);
            filterKeyChars[0] = (char) (filterKeyChars[11] ^ 0xb);
            filterKeyChars[2] = (char) (filterKeyChars[15] ^ 2);
            filterKeyChars[37] = (char) (filterKeyChars[40] ^ 6);
            filterKeyChars[16] = (char) (filterKeyChars[19] ^ 0x36);
            filterKeyChars[32] = (char) (filterKeyChars[0] ^ 9);
            filterKeyChars[28] = (char) (filterKeyChars[3] ^ 9);
            filterKeyChars[13] = (char) (filterKeyChars[15] ^ 6);
            filterKeyChars[39] = (char) (filterKeyChars[25] ^ 0xf);
            filterKeyChars[29] = (char) (filterKeyChars[33] ^ 0x17);
            filterKeyChars[42] = (char) (filterKeyChars[11] ^ 0x19);
            filterKeyChars[20] = (char) (filterKeyChars[17] ^ 0x12);
            filterKeyChars[22] = (char) (filterKeyChars[37] ^ 0x1d);
            filterKeyChars[36] = (char) (filterKeyChars[37] ^ 0xc);
            filterKeyChars[7] = (char) (filterKeyChars[32] ^ 0x1b);
            filterKeyChars[8] = (char) (filterKeyChars[40] ^ 0x36);
            filterKeyChars[41] = (char) (filterKeyChars[22] ^ 1);
            filterKeyChars[31] = (char) (filterKeyChars[13] ^ 0x12);
            filterKeyChars[21] = (char) (filterKeyChars[28] ^ 0xb);
            filterKeyChars[18] = (char) (filterKeyChars[12] ^ 1);
            filterKeyChars[1] = (char) (filterKeyChars[2] ^ 0x13);
            filterKeyChars[6] = (char) (filterKeyChars[28] ^ 0);
            filterKeyChars[14] = (char) (filterKeyChars[21] ^ 0x17);
            filterKeyChars[30] = (char) (filterKeyChars[40] ^ 0x1d);
            filterKeyChars[5] = (char) (filterKeyChars[18] ^ 9);
            filterKeyChars[35] = (char) (filterKeyChars[5] ^ 0x3a);
            filterKeyChars[4] = (char) (filterKeyChars[39] ^ 1);
            filterKeyChars[9] = (char) (filterKeyChars[20] ^ 0x10);
            filterKeyChars[23] = (char) (filterKeyChars[41] ^ 5);
            filterKeyChars[38] = (char) (filterKeyChars[3] ^ 0xa);
            filterKeyChars[26] = (char) (filterKeyChars[38] ^ 8);
            filterKeyChars[27] = (char) (filterKeyChars[7] ^ 0x2b);
            filterKeyChars[24] = (char) (filterKeyChars[3] ^ 0xe);
            filterKeyChars[10] = (char) (filterKeyChars[30] ^ 0x1b);
            // Preset the feature filter selections
            if (getArguments().containsKey(new String(filterKeyChars).intern())) {
                // The whole selection map is replaced with fourteen entries keyed 1 to 14, and
                // only ids 9, 10 and 12 are true. With this preset, filterBranches and
                // loadBranches keep a branch only if one of its features has id 9, 10 or 12.
                Map<Integer, Boolean> features = new HashMap<>();
                features.put(1, false);
                features.put(2, false);
                features.put(3, false);
                features.put(4, false);
                features.put(5, false);
                features.put(6, false);
                features.put(7, false);
                features.put(8, false);
                features.put(9, true);
                features.put(10, true);
                features.put(11, false);
                features.put(12, true);
                features.put(13, false);
                features.put(14, false);
                // The select-all checkbox is cleared because the preset selects only some ids. The
                // adapter is then notified so the checkboxes redraw from the new map.
                filterLayout.checkboxAll.setSelected(false);
                filterLayout.adapter.setSelectedMap(features);
                filterLayout.adapter.notifyDataSetChanged();
            }

        }
        // Selecting rows in the list narrows the map to those branches and redraws it.
        // this.branches is not touched, so the next filter or query still starts from the full
        // result.
        listFragment.setSelectionListener(new BranchListFragment.OnSelectionListener() {
            @Override
            public void onSelectionChanged(List<BranchData> branches) {
                mapFragment.setBranches(branches, false);
                mapFragment.refreshMap();
            }
        });

        // The filter panel starts hidden, even when the preset above was applied.
        filterLayout.setVisibility(View.GONE);

        // When the map reports a changed branch list, the list pane is updated through
        // showSearchResults, the same call used for the initial seed.
        mapFragment.setBranchesChangedListener(new BranchRegionalMapInfoFragment.BranchesChangedListener() {
            @Override
            public void onBranchesChanged(List<BranchData> branches) {
                listFragment.showSearchResults(branches);
            }
        });

        copyrightView = (TextView) getView().findViewById(R.id.branch_copyright);

        // Ends in region-list mode: the list fragment is hidden, and the title stays hidden until
        // a region or keyword load switches to branch mode.
        showRegionList();
    }

    /**
     * Groups regions into lists keyed by the string form of getRegionId, keeping input order
     * within each list. Example: regions A (id 1), B (id 1) and C (id 2) give {"1": [A, B], "2":
     * [C]}. The map is a HashMap, so key order is not defined.
     */
    private Map<String, List<RegionData>> groupRegionsById(List<RegionData> regions) {
        // Returns null rather than an empty map. refresh builds the adapter only when regions is
        // non-empty, so the adapter never receives this null.
        if (regions == null || regions.isEmpty()) {
            return null;
        }

        Map<String, List<RegionData>> regionMap = new HashMap<>();

        for (RegionData region : regions) {
            String id = String.valueOf(region.getRegionId());

            if (regionMap.containsKey(id)) {
                regionMap.get(id).add(region);
            } else {
                List<RegionData> list = new ArrayList<>();
                list.add(region);
                regionMap.put(id, list);
            }
        }

        return regionMap;
    }
    /**
     * Ids passed to the map and the list as queuing ids during refresh. It starts as an empty
     * list, so refresh has a list to pass even when setBranchIds was never called.
     */
    protected ArrayList<String> branchIds             = new ArrayList<>();
    /**
     * Must be called before refresh for the queue ids to reach the map and list fragments.
     */
    public void setBranchIds(ArrayList<String> branchIds) {
        // Stores the caller's list itself, not a copy, so later changes the caller makes to that
        // list are seen through this field.
        this.branchIds          = branchIds;
    }

    /**
     * Queries branches for a RegionData (region click) or a String keyword (search), stores the
     * full result in this.branches, then shows only the branches that pass the current feature
     * selection. Any other type is logged as an error and handled as an empty result, which still
     * switches to branch mode with empty panes.
     */
    private void loadBranches(Object value) {
        List<BranchData> branches = null;
        if (value instanceof RegionData) {
            // Builds a log tag and message with the same ordered, seeded construction as the other
            // arrays, and logs them at debug level before the region query.
            char[] tagChars = new char[35];
            tagChars[14] = (char) (0xffffe4ea ^ 0xffffe4a8);
            tagChars[21] = (char) (tagChars[14] ^ 0x2b);
            tagChars[30] = (char) (tagChars[21] ^ 0x1b);
            tagChars[11] = (char) (tagChars[21] ^ 1);
            tagChars[3] = (char) (tagChars[11] ^ 1);
            tagChars[7] = (char) (tagChars[11] ^ 4);
            tagChars[32] = (char) (tagChars[3] ^ 2);
            tagChars[29] = (char) (tagChars[11] ^ 7);
            tagChars[15] = (char) (tagChars[21] ^ 0x1b);
            tagChars[1] = (char) (tagChars[15] ^ 0x17);
            tagChars[20] = (char) (tagChars[29] ^ 0x38);
            tagChars[31] = (char) (tagChars[29] ^ 0x4f);
            tagChars[22] = (char) (tagChars[7] ^ 0x18);
            tagChars[24] = (char) (tagChars[29] ^ 0x4f);
            tagChars[2] = (char) (tagChars[3] ^ 0xe);
            tagChars[25] = (char) (tagChars[14] ^ 0x30);
            tagChars[12] = (char) (tagChars[25] ^ 0x1d);
            tagChars[5] = (char) (tagChars[1] ^ 0xb);
            tagChars[13] = (char) (tagChars[15] ^ 5);
            tagChars[10] = (char) (tagChars[13] ^ 4);
            tagChars[34] = (char) (tagChars[1] ^ 0x1c);
            tagChars[26] = (char) (tagChars[10] ^ 0x16);
            tagChars[0] = (char) (tagChars[2] ^ 0x35);
            tagChars[8] = (char) (tagChars[12] ^ 0x2d);
            tagChars[9] = (char) (tagChars[12] ^ 0x4f);
            tagChars[23] = (char) (tagChars[14] ^ 0x2a);
            tagChars[28] = (char) (tagChars[0] ^ 0x72);
            tagChars[27] = (char) (tagChars[24] ^ 0x47);
            tagChars[17] = (char) (tagChars[2] ^ 9);
            tagChars[19] = (char) (tagChars[0] ^ 0x3a);
            tagChars[18] = (char) (tagChars[27] ^ 4);
            tagChars[33] = (char) (tagChars[25] ^ 0x17);
            tagChars[4] = (char) (tagChars[5] ^ 1);
            tagChars[16] = (char) (tagChars[17] ^ 0xf);
            tagChars[6] = (char) (tagChars[24] ^ 0x41);
            char[] messageChars = new char[9];
            messageChars[5] = (char) (0x38d ^ 0x3b0);
            messageChars[0] = (char) (messageChars[5] ^ 0x74);
            messageChars[2] = (char) (messageChars[0] ^ 0x19);
            messageChars[7] = (char) (messageChars[0] ^ 0xc);
            messageChars[4] = (char) (messageChars[7] ^ 0x11);
            messageChars[3] = (char) (messageChars[5] ^ 0x68);
            messageChars[6] = (char) (messageChars[5] ^ 0x6f);
            messageChars[8] = (char) (messageChars[5] ^ 0x7a);
            messageChars[1] = (char) (messageChars[8] ^ 9);
            Logger2.debug(new String(tagChars).intern(), new String(messageChars).intern());
            branches = branchManager.queryBranchesByRegion((RegionData) value);
        } else if (value instanceof String) {
            char[] tagChars = new char[35];
            tagChars[18] = (char) (0xffff91c6 ^ 0xffff91a5);
            tagChars[6] = (char) (tagChars[18] ^ 2);
            tagChars[31] = (char) (tagChars[18] ^ 0x43);
            tagChars[15] = (char) (tagChars[31] ^ 0x52);
            tagChars[4] = (char) (tagChars[31] ^ 0x4f);
            tagChars[30] = (char) (tagChars[18] ^ 0x11);
            tagChars[13] = (char) (tagChars[30] ^ 5);
            tagChars[19] = (char) (tagChars[15] ^ 0x1a);
            tagChars[10] = (char) (tagChars[30] ^ 1);
            tagChars[28] = (char) (tagChars[10] ^ 0x53);
            tagChars[17] = (char) (tagChars[6] ^ 0xf);
            tagChars[26] = (char) (tagChars[13] ^ 0x12);
            tagChars[0] = (char) (tagChars[28] ^ 0x72);
            tagChars[20] = (char) (tagChars[31] ^ 0x77);
            tagChars[16] = (char) (tagChars[31] ^ 0x41);
            tagChars[34] = (char) (tagChars[0] ^ 0x2b);
            tagChars[21] = (char) (tagChars[26] ^ 0xc);
            tagChars[11] = (char) (tagChars[28] ^ 0x48);
            tagChars[27] = (char) (tagChars[21] ^ 0xe);
            tagChars[9] = (char) (tagChars[10] ^ 0x53);
            tagChars[29] = (char) (tagChars[11] ^ 7);
            tagChars[22] = (char) (tagChars[17] ^ 0x1a);
            tagChars[25] = (char) (tagChars[19] ^ 0x1a);
            tagChars[24] = (char) (tagChars[15] ^ 0x52);
            tagChars[14] = (char) (tagChars[30] ^ 0x30);
            tagChars[5] = (char) (tagChars[0] ^ 0x3c);
            tagChars[23] = (char) (tagChars[14] ^ 0x2a);
            tagChars[8] = (char) (tagChars[34] ^ 0x3b);
            tagChars[3] = (char) (tagChars[4] ^ 6);
            tagChars[2] = (char) (tagChars[6] ^ 6);
            tagChars[33] = (char) (tagChars[30] ^ 0x17);
            tagChars[1] = (char) (tagChars[13] ^ 0x12);
            tagChars[12] = (char) (tagChars[3] ^ 6);
            tagChars[7] = (char) (tagChars[15] ^ 0x1e);
            tagChars[32] = (char) (tagChars[18] ^ 8);
            char[] messageChars = new char[9];
            messageChars[5] = (char) (0x2fb9 ^ 0x2f84);
            messageChars[2] = (char) (messageChars[5] ^ 0x6d);
            messageChars[3] = (char) (messageChars[5] ^ 0x68);
            messageChars[8] = (char) (messageChars[5] ^ 0x64);
            messageChars[4] = (char) (messageChars[5] ^ 0x69);
            messageChars[1] = (char) (messageChars[8] ^ 0x17);
            messageChars[6] = (char) (messageChars[4] ^ 0x1f);
            messageChars[7] = (char) (messageChars[2] ^ 0x15);
            messageChars[0] = (char) (messageChars[5] ^ 0x74);
            Logger2.debug(new String(tagChars).intern(), new String(messageChars).intern());
            branches = branchManager.queryBranches((String) value);
        } else {
            char[] tagChars = new char[11];
            tagChars[6] = (char) (0x782e ^ 0x780b);
            tagChars[9] = (char) (tagChars[6] ^ 0x14);
            tagChars[2] = (char) (tagChars[6] ^ 0x77);
            tagChars[4] = (char) (tagChars[6] ^ 0x77);
            tagChars[10] = (char) (tagChars[2] ^ 0x6b);
            tagChars[8] = (char) (tagChars[4] ^ 0x64);
            tagChars[0] = (char) (tagChars[10] ^ 0x7c);
            tagChars[7] = (char) (tagChars[8] ^ 7);
            tagChars[3] = (char) (tagChars[0] ^ 0xa);
            tagChars[5] = (char) (tagChars[0] ^ 0x65);
            tagChars[1] = (char) (tagChars[0] ^ 0x17);
            char[] messageChars = new char[22];
            messageChars[2] = (char) (0x7d1b ^ 0x7d6f);
            messageChars[17] = (char) (messageChars[2] ^ 4);
            messageChars[1] = (char) (messageChars[2] ^ 0x11);
            messageChars[11] = (char) (messageChars[2] ^ 6);
            messageChars[19] = (char) (messageChars[17] ^ 2);
            messageChars[4] = (char) (messageChars[11] ^ 0x1d);
            messageChars[21] = (char) (messageChars[19] ^ 0x1f);
            messageChars[8] = (char) (messageChars[21] ^ 3);
            messageChars[7] = (char) (messageChars[19] ^ 0x1b);
            messageChars[15] = (char) (messageChars[2] ^ 0);
            messageChars[18] = (char) (messageChars[11] ^ 0x13);
            messageChars[0] = (char) (messageChars[4] ^ 2);
            messageChars[10] = (char) (messageChars[2] ^ 0x1b);
            messageChars[5] = (char) (messageChars[11] ^ 0x16);
            messageChars[6] = (char) (messageChars[11] ^ 0x52);
            messageChars[13] = (char) (messageChars[8] ^ 0xb);
            messageChars[3] = (char) (messageChars[17] ^ 0x18);
            messageChars[16] = (char) (messageChars[19] ^ 0x52);
            messageChars[12] = (char) (messageChars[8] ^ 0x1c);
            messageChars[9] = (char) (messageChars[17] ^ 0x13);
            messageChars[14] = (char) (messageChars[5] ^ 7);
            messageChars[20] = (char) (messageChars[3] ^ 9);
            Logger2.error(new String(tagChars).intern(), new String(messageChars).intern());
        }

        // A null or empty result becomes a new empty ArrayList, so the filter loop and addAll
        // below need no null checks.
        if (branches == null || branches.isEmpty()) {
            branches = new ArrayList<>();
        } else if (value instanceof RegionData) {
            // For a region load, the first returned branch is marked selected and its name is
            // logged; keyword loads keep the flags the query returned. Empty results skip this
            // branch, so get(0) only ever runs on a non-empty list.
            branches.get(0).setSelected(true);
            // Builds a log message prefix, to which the branch name is appended.
            char[] prefixChars = new char[20];
            prefixChars[17] = (char) (0xffff9ec8 ^ 0xffff9ea0);
            prefixChars[1] = (char) (prefixChars[17] ^ 0x59);
            prefixChars[0] = (char) (prefixChars[17] ^ 0x4b);
            prefixChars[8] = (char) (prefixChars[17] ^ 0x1c);
            prefixChars[11] = (char) (prefixChars[17] ^ 0x48);
            prefixChars[5] = (char) (prefixChars[8] ^ 0x18);
            prefixChars[7] = (char) (prefixChars[1] ^ 0x52);
            prefixChars[16] = (char) (prefixChars[1] ^ 0x52);
            prefixChars[18] = (char) (prefixChars[5] ^ 0x41);
            prefixChars[12] = (char) (prefixChars[18] ^ 0x4f);
            prefixChars[3] = (char) (prefixChars[12] ^ 0x11);
            prefixChars[10] = (char) (prefixChars[17] ^ 0xc);
            prefixChars[2] = (char) (prefixChars[8] ^ 0x54);
            prefixChars[6] = (char) (prefixChars[16] ^ 6);
            prefixChars[4] = (char) (prefixChars[0] ^ 0x46);
            prefixChars[9] = (char) (prefixChars[5] ^ 9);
            prefixChars[15] = (char) (prefixChars[1] ^ 0x5f);
            prefixChars[13] = (char) (prefixChars[7] ^ 0x11);
            prefixChars[19] = (char) (prefixChars[1] ^ 0xf);
            prefixChars[14] = (char) (prefixChars[0] ^ 0x42);
            Logger2.debug(TAG, new String(prefixChars).intern() + branches.get(0).getName());
        }
        // clear() empties the previous list object in place before the field is pointed at a new
        // list. Any other code still holding a reference to that old object sees it emptied.
        this.branches.clear();
        this.branches = new ArrayList<>();

        Map<Integer, Boolean> features = null;
        List<BranchData> requiredBranches = new ArrayList<>();

        // Reads the filter panel's current selection if one exists. Each step is null-checked
        // because the layout, its adapter or its map may be absent.
        if (filterLayout != null && filterLayout.adapter != null && filterLayout.adapter.getSelectedMap() != null) {
            features = filterLayout.adapter.getSelectedMap();
        }
        // A branch counts as required when at least one of its features has an id mapped to true,
        // and the break adds each branch at most once. Example: with selection {9: true, 10: true,
        // 12: true, others false}, a branch with feature ids [3, 10] is kept, while one with [1,
        // 2] or no features is dropped. Without a selection map, requiredBranches stays empty and
        // both panes show nothing.
        if (features != null) {
            for (BranchData branch : branches) {
                for (FeatureData feature : branch.getFeatureList()) {
                    int id = feature.getId();
                    if (features.containsKey(id) && features.get(id)) {
                        requiredBranches.add(branch);
                        break;
                    }
                }
            }
        }
        // Keeps the full unfiltered result, which filterBranches re-filters when the user changes
        // the selection.
        this.branches.addAll(branches);


        // A keyword search is not tied to a region, so the selection is dropped and updateTitle
        // falls back to the generic search-result title.
        if (value instanceof String) {
            clearSelectedRegion();
        }

        // Switches to branch mode before applying, so the updateTitle call inside refresh2 sees
        // regionalMode as false.
        showBranchList();
        applyBranches(requiredBranches);

        // The list is asked to ensure a selection only when the filtered result has entries.
        if (!requiredBranches.isEmpty()) {
            listFragment.ensureSelection();
        }
    }

    /**
     * Region-list mode. The flag is set before updateTitle so the title gets hidden. The list
     * fragment is hidden with a fragment transaction, and the map fragment stays shown.
     */
    private void showRegionList() {
        regionalMode = true;
        backButton.setVisibility(View.GONE);
        regionListView.setVisibility(View.VISIBLE);
        updateTitle();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(listFragment);
        transaction.commit();
    }

    /**
     * Branch mode. The region list becomes INVISIBLE rather than GONE, so it keeps its space in
     * the layout; the back and title handlers detect this mode by checking that the list is not
     * VISIBLE.
     */
    private void showBranchList() {
        regionalMode = false;
        backButton.setVisibility(View.VISIBLE);
        regionListView.setVisibility(View.INVISIBLE);
        updateTitle();

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.show(listFragment);
        transaction.commit();
    }

    private void clearSelectedRegion() {
        selectedRegion = null;
    }

    /**
     * Gives the same list to both children, with false as the second argument, then redraws
     * through refresh2.
     */
    private void applyBranches(List<BranchData> branches) {
        mapFragment.setBranches(branches, false);
        listFragment.showResults(branches, false);
        refresh2();
    }

    /**
     * Redraws from current state in this order: the map with distance sorting turned off, the list
     * view, the filter text and the region adapter, then the title and the labels.
     */
    @Override
    public void refresh2() {
        mapFragment.setSortByDistance(false);
        mapFragment.refreshMap();
        listFragment.refreshView();
        filterLayout.refreshText();

        // Guards the cast, because the region list has an adapter only when refresh found regions.
        if (regionListView.getAdapter() instanceof RegionListAdapter) {
            ((RegionListAdapter) regionListView.getAdapter()).notifyDataSetChanged();
        }

        updateTitle();
        updateLabels();
    }

    /**
     * Sets the title's visibility and text from regionalMode and selectedRegion.
     */
    public void updateTitle() {
        // In region mode the title is hidden, yet its text is still set to the regional string
        // below.
        if (regionalMode) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }

        String title = null;
        if (regionalMode) {
            title = getResources().getString(R.string.branch_regional_branch);
        } else {
            title = getResources().getString(R.string.branch_search_result);

            // A selected region replaces the generic search-result title with its district name.
            // The locale checks run in order (simplified Chinese, then traditional Chinese) and
            // fall back to English.
            if (selectedRegion != null) {
                if (Utils.isSimplifiedChinese()) {
                    title = selectedRegion.getDistrictNameZhs();
                } else if (Utils.isTraditionalChinese()) {
                    title = selectedRegion.getDistrictNameZht();
                } else {
                    title = selectedRegion.getDistrictNameEn();
                }
            }
        }

        // A null or empty title leaves the previous text in place. For example, a selected region
        // whose English district name is empty keeps whatever title was shown before.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void updateLabels() {
        searchLayout.keywordEditText.setHint(getString(R.string.branch_search));
        searchLayout.cancelButton.setText(getString(R.string.label_cancel));

        copyrightView.setText(getString(R.string.copyright));
    }

    /**
     * Re-filters the full result stored by the last query or by refresh, without a new query,
     * using the same at-least-one-feature rule as loadBranches. With null branches or a null
     * selection map, the result is empty.
     */
    private void filterBranches(Map<Integer, Boolean> features) {
        List<BranchData> branchList = new LinkedList<>();
        if (branches != null && features != null) {
            for (BranchData branch : branches) {
                for (FeatureData feature : branch.getFeatureList()) {
                    int id = feature.getId();
                    if (features.containsKey(id) && features.get(id)) {
                        branchList.add(branch);
                        break;
                    }
                }
            }
        }

        // Switches to branch mode even from the region list, so a filter applied on the start
        // screen shows the matching branches from the full set loaded by refresh.
        showBranchList();
        applyBranches(branchList);

        // A selection is ensured only when at least one branch passed the filter.
        if (!branchList.isEmpty()) {
            listFragment.ensureSelection();
        }
    }
}
