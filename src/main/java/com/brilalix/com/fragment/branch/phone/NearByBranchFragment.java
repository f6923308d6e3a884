/*
 * Shows a set of bank branches either on a map with a companion list or on a regional map with a
 * list, and lets the user narrow them by feature checkboxes. When the fragment is created, a
 * background task starts fetching queuing branch ids. refresh first calls restoreState, which
 * reads the fragment arguments to set the title source, choose the branches and pick map mode or
 * list mode. refresh then attaches the child fragments, wires the filter bar and the list/map
 * toggle, and applies argument-driven presets. refresh2 re-renders what is already attached, and
 * filterBranches reduces the branch set and pushes the result to whichever children the current
 * mode uses. The branches list, the shared branchIds list and the isMapShown/isListShown flags are
 * the state these methods hand to each other.
 */
package com.brilalix.com.fragment.branch.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.FeatureData;
import com.brilalix.com.data.QueuingBranchData;
import com.brilalix.com.data.QueuingBranchListData;
import com.brilalix.com.data.RegionData;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.MenuFragment;
import com.brilalix.com.fragment.branch.BranchDistances;
import com.brilalix.com.fragment.branch.BranchListFragment;
import com.brilalix.com.fragment.branch.BranchMapInfoFragment;
import com.brilalix.com.fragment.branch.BranchRegionalMapInfoFragment;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BranchFilterLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the state that refresh, refresh2, filterBranches and the click handlers read and write.
 * restoreState decides the mode and data first, and most other methods depend on the view lookups
 * that refresh performs, so refresh must run before switchView, filterBranches or refresh2.
 */
public class NearByBranchFragment extends BaseFragment {

	/**
	 * Title source for updateTitle and refresh2. The constructor seeds a default value, and
	 * restoreState may replace it with a value from the arguments, a fixed value, or an empty
	 * string. When there are no arguments, the constructor default stays in place.
	 */
	private String sourceTag;

	/**
	 * Written by restoreState next to the two visibility flags. It gets listModeValue when
	 * branches come from the arguments and mapModeValue on every database-loaded path.
	 */
	private int currentMode = 0;
	/**
	 * Set only when the arguments carry a branch list together with a region entry. When non-null,
	 * updateTitle shows this region's district name instead of any value derived from sourceTag.
	 */
	RegionData region;


	/**
	 * All three children are created once per instance and reused on every refresh. The map child
	 * serves map mode, the regional map serves list mode, and the list child is attached in both
	 * modes.
	 */
	BranchMapInfoFragment mapFragment = new BranchMapInfoFragment();
	BranchRegionalMapInfoFragment regionalMapFragment = new BranchRegionalMapInfoFragment();
	BranchListFragment listFragment = new BranchListFragment();

	/**
	 * The working set of branches. restoreState either clears and refills it or replaces it with a
	 * database query result, and filterBranches reads it as the unfiltered source each time the
	 * filter runs.
	 */
	List<BranchData> branches = new LinkedList<BranchData>();


	/**
	 * Found in refresh and then toggled by switchView. They stay null until refresh has run, so
	 * switchView must not be called earlier.
	 */
	private LinearLayout mapContainer;
	private LinearLayout listContainer;

	/**
	 * Looked up again from the view in several places in refresh. switchView and filterBranches
	 * use it without checks, so it must have been assigned by refresh first.
	 */
	BranchFilterLayout filterLayout;
	private TextView copyrightText;

	/**
	 * Kept so that a new load can cancel a task that is still running before a replacement task
	 * starts.
	 */
	protected QueuingBranchListTask branchQueryTask;
	/**
	 * One list object is handed to the list child, the map child and the regional map child. The
	 * task refills this same object in place instead of assigning a new list, so the reference
	 * those children were given is the one that gets updated.
	 */
	protected ArrayList<String> branchIds = new ArrayList<>();

	/**
	 * After restoreState, exactly one of these two flags is true, because each path through it
	 * sets both flags. Most methods branch on isMapShown first and only check isListShown when
	 * that is false.
	 */
	private boolean isMapShown = true;
	private boolean isListShown = false;


	/**
	 * These values line up with the switchView codes, where 0 shows the map container and 1 shows
	 * the list container.
	 */
	int mapModeValue = 0;
	int listModeValue = 1;


	/**
	 * Seeds sourceTag with a six-character value built from character codes. updateTitle and
	 * refresh2 therefore have a value even when restoreState finds no arguments and leaves the tag
	 * untouched.
	 */
	public NearByBranchFragment() {
		char[] tagChars = new char[6];
		tagChars[2] = (char) (0xffffa29d ^ 0xffffa2dc);
		tagChars[1] = (char) (tagChars[2] ^ 0x13);
		tagChars[3] = (char) (tagChars[2] ^ 0xf);
		tagChars[4] = (char) (tagChars[3] ^ 0xd);
		tagChars[0] = (char) (tagChars[4] ^ 1);
		tagChars[5] = (char) (tagChars[0] ^ 0xa);
		sourceTag = new String(tagChars).intern();
	}

	/**
	 * Sets no arguments. With null arguments, refresh skips every argument check and restoreState
	 * falls through to loading all branches from the database in map mode.
	 */
	public static NearByBranchFragment newInstance() {
		NearByBranchFragment fragment = new NearByBranchFragment();
		return fragment;
	}

	/**
	 * The layout must contain the branch_map_fragment and branch_list_fragment containers, the
	 * branch_copyright text view and the branch_filter layout, because refresh looks all of them
	 * up by id.
	 */
	@Override
	public int getLayoutResID() {
		return R.layout.fragment_nearby_branch;
	}

	/**
	 * Starts the queuing-branch fetch when the fragment is created, ahead of any refresh. Its
	 * result arrives later and refills branchIds, which the children already hold by then.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calling this again cancels any task already in flight, so repeated creation does not
		// leave two tasks writing to branchIds.
		loadQueuingBranches();
	}

	/**
	 * Rebuilds the screen from the arguments. It translates argument keys into arguments for the
	 * map child, runs restoreState, attaches the children that match the mode, and wires the
	 * filter and toggle handlers. It then applies the hide-filter and preset-checkbox options and
	 * records the starting checkbox state for filterBranches.
	 */
	@Override
	public void refresh() {
		// A fresh bundle is made on every call, so entries from an earlier refresh never carry
		// over into the map child's arguments.
		Bundle mapArguments = new Bundle();
		if (getArguments() != null) {
			Bundle originalArguments = getArguments();
			char[] sourceKey = new char[35];
			sourceKey[5] = (char) (0x3970 ^ 0x3915);
			sourceKey[0] = (char) (sourceKey[5] ^ 3);
			sourceKey[14] = (char) (sourceKey[5] ^ 0x17);
			sourceKey[7] = (char) (sourceKey[14] ^ 6);
			sourceKey[28] = (char) (sourceKey[7] ^ 0x1a);
			sourceKey[10] = (char) (sourceKey[28] ^ 1);
			sourceKey[30] = (char) (sourceKey[5] ^ 0x11);
			sourceKey[29] = (char) (sourceKey[7] ^ 0x11);
			sourceKey[3] = (char) (sourceKey[5] ^ 2);
			sourceKey[18] = (char) (sourceKey[14] ^ 0x1e);
			sourceKey[1] = (char) (sourceKey[0] ^ 0x14);
			sourceKey[17] = (char) (sourceKey[0] ^ 7);
			sourceKey[34] = (char) (sourceKey[29] ^ 0xe);
			sourceKey[27] = (char) (sourceKey[14] ^ 0x2d);
			sourceKey[33] = (char) (sourceKey[5] ^ 0x17);
			sourceKey[11] = (char) (sourceKey[30] ^ 0x19);
			sourceKey[25] = (char) (sourceKey[30] ^ 0x17);
			sourceKey[15] = (char) (sourceKey[18] ^ 0xf);
			sourceKey[12] = (char) (sourceKey[33] ^ 0x1f);
			sourceKey[23] = (char) (sourceKey[27] ^ 0x29);
			sourceKey[26] = (char) (sourceKey[23] ^ 0x13);
			sourceKey[20] = (char) (sourceKey[29] ^ 0x16);
			sourceKey[21] = (char) (sourceKey[26] ^ 0);
			sourceKey[19] = (char) (sourceKey[18] ^ 0x33);
			sourceKey[2] = (char) (sourceKey[23] ^ 0x17);
			sourceKey[31] = (char) (sourceKey[29] ^ 0x12);
			sourceKey[6] = (char) (sourceKey[7] ^ 0x1a);
			sourceKey[13] = (char) (sourceKey[15] ^ 6);
			sourceKey[4] = (char) (sourceKey[19] ^ 0x32);
			sourceKey[32] = (char) (sourceKey[34] ^ 4);
			sourceKey[16] = (char) (sourceKey[31] ^ 0x1e);
			sourceKey[8] = (char) (sourceKey[1] ^ 0x2d);
			sourceKey[9] = (char) (sourceKey[30] ^ 0x17);
			sourceKey[22] = (char) (sourceKey[0] ^ 0x14);
			sourceKey[24] = (char) (sourceKey[20] ^ 0x1a);
			// The four source keys are tested in priority order through nested else branches. Only
			// the first key found contributes a name/value pair, so arguments holding both the
			// first and the second key produce only the first pair.
			if (originalArguments.containsKey(new String(sourceKey).intern())) {
				char[] nameChars = new char[35];
				nameChars[26] = (char) (0x2aa7 ^ 0x2ac2);
				nameChars[9] = (char) (nameChars[26] ^ 6);
				nameChars[31] = (char) (nameChars[9] ^ 0x14);
				nameChars[2] = (char) (nameChars[31] ^ 0x16);
				nameChars[27] = (char) (nameChars[9] ^ 0x3c);
				nameChars[12] = (char) (nameChars[27] ^ 0x32);
				nameChars[29] = (char) (nameChars[12] ^ 8);
				nameChars[3] = (char) (nameChars[12] ^ 0xa);
				nameChars[28] = (char) (nameChars[29] ^ 0xb);
				nameChars[15] = (char) (nameChars[27] ^ 0x3c);
				nameChars[16] = (char) (nameChars[3] ^ 0xe);
				nameChars[23] = (char) (nameChars[12] ^ 0x1b);
				nameChars[21] = (char) (nameChars[28] ^ 0xb);
				nameChars[30] = (char) (nameChars[9] ^ 0x17);
				nameChars[19] = (char) (nameChars[27] ^ 0);
				nameChars[34] = (char) (nameChars[19] ^ 0x34);
				nameChars[24] = (char) (nameChars[28] ^ 7);
				nameChars[11] = (char) (nameChars[31] ^ 0x1a);
				nameChars[8] = (char) (nameChars[26] ^ 0x3a);
				nameChars[6] = (char) (nameChars[34] ^ 5);
				nameChars[33] = (char) (nameChars[16] ^ 0x1b);
				nameChars[25] = (char) (nameChars[2] ^ 2);
				nameChars[4] = (char) (nameChars[9] ^ 0xe);
				nameChars[10] = (char) (nameChars[11] ^ 2);
				nameChars[7] = (char) (nameChars[29] ^ 0x11);
				nameChars[18] = (char) (nameChars[28] ^ 2);
				nameChars[1] = (char) (nameChars[10] ^ 0x1d);
				nameChars[13] = (char) (nameChars[7] ^ 0x11);
				nameChars[32] = (char) (nameChars[2] ^ 0xe);
				nameChars[20] = (char) (nameChars[3] ^ 0x14);
				nameChars[17] = (char) (nameChars[2] ^ 0);
				nameChars[5] = (char) (nameChars[23] ^ 0x13);
				nameChars[0] = (char) (nameChars[31] ^ 0x11);
				nameChars[22] = (char) (nameChars[27] ^ 0x2d);
				nameChars[14] = (char) (nameChars[13] ^ 0x17);
				String name = new String(nameChars).intern();
				char[] valueChars = new char[35];
				valueChars[28] = (char) (0xa50 ^ 0xa3e);
				valueChars[1] = (char) (valueChars[28] ^ 0x1c);
				valueChars[34] = (char) (valueChars[28] ^ 5);
				valueChars[31] = (char) (valueChars[34] ^ 0x1c);
				valueChars[2] = (char) (valueChars[31] ^ 0x16);
				valueChars[8] = (char) (valueChars[2] ^ 0x3e);
				valueChars[11] = (char) (valueChars[34] ^ 6);
				valueChars[17] = (char) (valueChars[11] ^ 0xc);
				valueChars[0] = (char) (valueChars[31] ^ 0x11);
				valueChars[9] = (char) (valueChars[31] ^ 0x14);
				valueChars[30] = (char) (valueChars[8] ^ 0x2b);
				valueChars[22] = (char) (valueChars[30] ^ 6);
				valueChars[14] = (char) (valueChars[31] ^ 5);
				valueChars[33] = (char) (valueChars[30] ^ 6);
				valueChars[15] = (char) (valueChars[11] ^ 0xe);
				valueChars[20] = (char) (valueChars[28] ^ 0x1d);
				valueChars[32] = (char) (valueChars[2] ^ 0xe);
				valueChars[13] = (char) (valueChars[15] ^ 6);
				valueChars[10] = (char) (valueChars[17] ^ 0xe);
				valueChars[26] = (char) (valueChars[22] ^ 0x17);
				valueChars[4] = (char) (valueChars[28] ^ 3);
				valueChars[23] = (char) (valueChars[15] ^ 0x15);
				valueChars[19] = (char) (valueChars[4] ^ 0x32);
				valueChars[7] = (char) (valueChars[23] ^ 2);
				valueChars[12] = (char) (valueChars[17] ^ 0xc);
				valueChars[6] = (char) (valueChars[4] ^ 3);
				valueChars[16] = (char) (valueChars[28] ^ 7);
				valueChars[24] = (char) (valueChars[30] ^ 0x1d);
				valueChars[25] = (char) (valueChars[6] ^ 0xd);
				valueChars[27] = (char) (valueChars[28] ^ 0x31);
				valueChars[5] = (char) (valueChars[19] ^ 0x3a);
				valueChars[29] = (char) (valueChars[17] ^ 4);
				valueChars[18] = (char) (valueChars[9] ^ 0xf);
				valueChars[21] = (char) (valueChars[15] ^ 6);
				valueChars[3] = (char) (valueChars[20] ^ 0x14);
				// For the first source key, both the entry name and its value are fixed strings,
				// not values copied from the incoming arguments.
				mapArguments.putString(name, new String(valueChars).intern());
			} else {
				Bundle originalArguments1 = getArguments();
				char[] secondKey = new char[29];
				secondKey[7] = (char) (0xffff9781 ^ 0xffff97f5);
				secondKey[4] = (char) (secondKey[7] ^ 0x19);
				secondKey[15] = (char) (secondKey[7] ^ 6);
				secondKey[12] = (char) (secondKey[4] ^ 0x32);
				secondKey[10] = (char) (secondKey[12] ^ 0x32);
				secondKey[27] = (char) (secondKey[12] ^ 0x2d);
				secondKey[2] = (char) (secondKey[12] ^ 0x3e);
				secondKey[0] = (char) (secondKey[4] ^ 0xb);
				secondKey[17] = (char) (secondKey[2] ^ 8);
				secondKey[18] = (char) (secondKey[10] ^ 0xe);
				secondKey[6] = (char) (secondKey[7] ^ 0x1a);
				secondKey[14] = (char) (secondKey[10] ^ 8);
				secondKey[3] = (char) (secondKey[0] ^ 1);
				secondKey[8] = (char) (secondKey[27] ^ 0x2d);
				secondKey[20] = (char) (secondKey[6] ^ 0x1d);
				secondKey[9] = (char) (secondKey[2] ^ 0x13);
				secondKey[13] = (char) (secondKey[10] ^ 0x1e);
				secondKey[21] = (char) (secondKey[18] ^ 0x3c);
				secondKey[24] = (char) (secondKey[4] ^ 0x19);
				secondKey[25] = (char) (secondKey[10] ^ 0x1a);
				secondKey[5] = (char) (secondKey[15] ^ 0x17);
				secondKey[22] = (char) (secondKey[0] ^ 8);
				secondKey[19] = (char) (secondKey[3] ^ 2);
				secondKey[11] = (char) (secondKey[12] ^ 0x3d);
				secondKey[23] = (char) (secondKey[11] ^ 7);
				secondKey[16] = (char) (secondKey[0] ^ 0x10);
				secondKey[1] = (char) (secondKey[7] ^ 6);
				secondKey[28] = (char) (secondKey[2] ^ 0xa);
				secondKey[26] = (char) (secondKey[6] ^ 1);
				// Reached only when the first source key is absent. It writes a different fixed
				// name/value pair.
				if (originalArguments1.containsKey(new String(secondKey).intern())) {
					char[] nameChars = new char[29];
					nameChars[9] = (char) (0x954 ^ 0x926);
					nameChars[16] = (char) (nameChars[9] ^ 4);
					nameChars[10] = (char) (nameChars[9] ^ 0x1f);
					nameChars[15] = (char) (nameChars[9] ^ 0);
					nameChars[19] = (char) (nameChars[10] ^ 8);
					nameChars[21] = (char) (nameChars[15] ^ 0x2d);
					nameChars[18] = (char) (nameChars[10] ^ 0xe);
					nameChars[0] = (char) (nameChars[21] ^ 0x39);
					nameChars[13] = (char) (nameChars[21] ^ 0x2c);
					nameChars[1] = (char) (nameChars[18] ^ 0x11);
					nameChars[3] = (char) (nameChars[21] ^ 0x38);
					nameChars[28] = (char) (nameChars[0] ^ 0xd);
					nameChars[4] = (char) (nameChars[9] ^ 0x1f);
					nameChars[12] = (char) (nameChars[9] ^ 0x2d);
					nameChars[5] = (char) (nameChars[10] ^ 8);
					nameChars[25] = (char) (nameChars[5] ^ 0x12);
					nameChars[7] = (char) (nameChars[3] ^ 0x13);
					nameChars[17] = (char) (nameChars[28] ^ 2);
					nameChars[11] = (char) (nameChars[15] ^ 0x10);
					nameChars[6] = (char) (nameChars[28] ^ 5);
					nameChars[8] = (char) (nameChars[28] ^ 0x34);
					nameChars[26] = (char) (nameChars[15] ^ 0x1d);
					nameChars[23] = (char) (nameChars[11] ^ 7);
					nameChars[22] = (char) (nameChars[10] ^ 3);
					nameChars[24] = (char) (nameChars[23] ^ 0x11);
					nameChars[20] = (char) (nameChars[28] ^ 0x18);
					nameChars[27] = (char) (nameChars[22] ^ 0x1c);
					nameChars[2] = (char) (nameChars[0] ^ 7);
					nameChars[14] = (char) (nameChars[23] ^ 0);
					String name = new String(nameChars).intern();
					char[] valueChars = new char[29];
					valueChars[5] = (char) (0xffffc32e ^ 0xffffc34b);
					valueChars[9] = (char) (valueChars[5] ^ 0x17);
					valueChars[21] = (char) (valueChars[9] ^ 0x2d);
					valueChars[0] = (char) (valueChars[5] ^ 3);
					valueChars[28] = (char) (valueChars[9] ^ 0x19);
					valueChars[19] = (char) (valueChars[28] ^ 0xe);
					valueChars[11] = (char) (valueChars[5] ^ 7);
					valueChars[25] = (char) (valueChars[11] ^ 0x15);
					valueChars[10] = (char) (valueChars[0] ^ 0xb);
					valueChars[16] = (char) (valueChars[10] ^ 0x1b);
					valueChars[1] = (char) (valueChars[11] ^ 0x10);
					valueChars[26] = (char) (valueChars[16] ^ 0x19);
					valueChars[4] = (char) (valueChars[0] ^ 0xb);
					valueChars[24] = (char) (valueChars[26] ^ 0x1b);
					valueChars[6] = (char) (valueChars[16] ^ 0x18);
					valueChars[8] = (char) (valueChars[0] ^ 0x39);
					valueChars[22] = (char) (valueChars[1] ^ 0x1c);
					valueChars[12] = (char) (valueChars[22] ^ 0x31);
					valueChars[13] = (char) (valueChars[0] ^ 0x15);
					valueChars[7] = (char) (valueChars[0] ^ 0x12);
					valueChars[17] = (char) (valueChars[16] ^ 0x1f);
					valueChars[2] = (char) (valueChars[11] ^ 3);
					valueChars[3] = (char) (valueChars[22] ^ 9);
					valueChars[14] = (char) (valueChars[22] ^ 0xb);
					valueChars[20] = (char) (valueChars[26] ^ 0x1c);
					valueChars[23] = (char) (valueChars[4] ^ 8);
					valueChars[15] = (char) (valueChars[21] ^ 0x2d);
					valueChars[18] = (char) (valueChars[11] ^ 1);
					valueChars[27] = (char) (valueChars[17] ^ 0x1b);
					mapArguments.putString(name, new String(valueChars).intern());
				} else {
					Bundle originalArguments2 = getArguments();
					char[] thirdKey = new char[23];
					thirdKey[20] = (char) (0xffffbc6c ^ 0xffffbc02);
					thirdKey[17] = (char) (thirdKey[20] ^ 3);
					thirdKey[8] = (char) (thirdKey[20] ^ 7);
					thirdKey[5] = (char) (thirdKey[17] ^ 0x14);
					thirdKey[6] = (char) (thirdKey[17] ^ 0x32);
					thirdKey[7] = (char) (thirdKey[5] ^ 0xe);
					thirdKey[15] = (char) (thirdKey[8] ^ 8);
					thirdKey[13] = (char) (thirdKey[6] ^ 0x2b);
					thirdKey[16] = (char) (thirdKey[6] ^ 0x2b);
					thirdKey[10] = (char) (thirdKey[13] ^ 0x1c);
					thirdKey[0] = (char) (thirdKey[6] ^ 0x31);
					thirdKey[18] = (char) (thirdKey[8] ^ 0x36);
					thirdKey[4] = (char) (thirdKey[8] ^ 0xb);
					thirdKey[1] = (char) (thirdKey[17] ^ 8);
					thirdKey[2] = (char) (thirdKey[10] ^ 9);
					thirdKey[11] = (char) (thirdKey[17] ^ 2);
					thirdKey[3] = (char) (thirdKey[1] ^ 0x17);
					thirdKey[22] = (char) (thirdKey[3] ^ 0xb);
					thirdKey[21] = (char) (thirdKey[0] ^ 2);
					thirdKey[9] = (char) (thirdKey[1] ^ 0x11);
					thirdKey[19] = (char) (thirdKey[6] ^ 0x30);
					thirdKey[14] = (char) (thirdKey[22] ^ 0x26);
					thirdKey[12] = (char) (thirdKey[17] ^ 0x18);
					// Reached only when neither of the first two source keys is present.
					if (originalArguments2.containsKey(new String(thirdKey).intern())) {
						char[] nameChars = new char[23];
						nameChars[13] = (char) (0x2bf5 ^ 0x2b81);
						nameChars[14] = (char) (nameChars[13] ^ 0x2b);
						nameChars[3] = (char) (nameChars[13] ^ 6);
						nameChars[0] = (char) (nameChars[14] ^ 0x31);
						nameChars[21] = (char) (nameChars[13] ^ 0x18);
						nameChars[8] = (char) (nameChars[21] ^ 5);
						nameChars[17] = (char) (nameChars[14] ^ 0x32);
						nameChars[11] = (char) (nameChars[17] ^ 2);
						nameChars[7] = (char) (nameChars[3] ^ 5);
						nameChars[9] = (char) (nameChars[0] ^ 0x1a);
						nameChars[22] = (char) (nameChars[8] ^ 0x10);
						nameChars[15] = (char) (nameChars[13] ^ 0x15);
						nameChars[19] = (char) (nameChars[21] ^ 3);
						nameChars[18] = (char) (nameChars[15] ^ 0x3e);
						nameChars[6] = (char) (nameChars[14] ^ 0);
						nameChars[4] = (char) (nameChars[13] ^ 0x16);
						nameChars[16] = (char) (nameChars[3] ^ 6);
						nameChars[10] = (char) (nameChars[9] ^ 0x1c);
						nameChars[5] = (char) (nameChars[11] ^ 0x16);
						nameChars[2] = (char) (nameChars[15] ^ 0);
						nameChars[1] = (char) (nameChars[14] ^ 0x3a);
						nameChars[12] = (char) (nameChars[22] ^ 0xc);
						nameChars[20] = (char) (nameChars[11] ^ 1);
						String name = new String(nameChars).intern();
						char[] valueChars = new char[23];
						valueChars[8] = (char) (0xffff817a ^ 0xffff8113);
						valueChars[20] = (char) (valueChars[8] ^ 7);
						valueChars[1] = (char) (valueChars[20] ^ 0xb);
						valueChars[0] = (char) (valueChars[8] ^ 7);
						valueChars[16] = (char) (valueChars[8] ^ 0x1d);
						valueChars[9] = (char) (valueChars[0] ^ 0x1a);
						valueChars[12] = (char) (valueChars[0] ^ 0x1b);
						valueChars[19] = (char) (valueChars[16] ^ 0x1b);
						valueChars[7] = (char) (valueChars[9] ^ 3);
						valueChars[17] = (char) (valueChars[12] ^ 0x18);
						valueChars[21] = (char) (valueChars[16] ^ 0x18);
						valueChars[2] = (char) (valueChars[8] ^ 8);
						valueChars[3] = (char) (valueChars[2] ^ 0x13);
						valueChars[6] = (char) (valueChars[2] ^ 0x3e);
						valueChars[15] = (char) (valueChars[20] ^ 0xf);
						valueChars[4] = (char) (valueChars[7] ^ 0x15);
						valueChars[10] = (char) (valueChars[17] ^ 5);
						valueChars[13] = (char) (valueChars[1] ^ 0x11);
						valueChars[18] = (char) (valueChars[19] ^ 0x30);
						valueChars[5] = (char) (valueChars[12] ^ 0xc);
						valueChars[22] = (char) (valueChars[7] ^ 0xe);
						valueChars[14] = (char) (valueChars[0] ^ 0x31);
						valueChars[11] = (char) (valueChars[18] ^ 0x30);
						mapArguments.putString(name, new String(valueChars).intern());
					} else {
						Bundle originalArguments3 = getArguments();
						char[] fourthKey = new char[17];
						fourthKey[7] = (char) (0xfffffa0e ^ 0xfffffa7a);
						fourthKey[12] = (char) (fourthKey[7] ^ 0x1f);
						fourthKey[13] = (char) (fourthKey[12] ^ 5);
						fourthKey[6] = (char) (fourthKey[12] ^ 5);
						fourthKey[9] = (char) (fourthKey[12] ^ 9);
						fourthKey[5] = (char) (fourthKey[7] ^ 0x11);
						fourthKey[0] = (char) (fourthKey[6] ^ 8);
						fourthKey[16] = (char) (fourthKey[13] ^ 0xb);
						fourthKey[2] = (char) (fourthKey[0] ^ 7);
						fourthKey[10] = (char) (fourthKey[7] ^ 0x15);
						fourthKey[11] = (char) (fourthKey[10] ^ 0xf);
						fourthKey[1] = (char) (fourthKey[0] ^ 0x14);
						fourthKey[8] = (char) (fourthKey[5] ^ 0x3a);
						fourthKey[15] = (char) (fourthKey[1] ^ 6);
						fourthKey[4] = (char) (fourthKey[1] ^ 0x1f);
						fourthKey[14] = (char) (fourthKey[12] ^ 4);
						fourthKey[3] = (char) (fourthKey[10] ^ 6);
						// Unlike the three branches above, this last branch copies its value from
						// the incoming arguments under a separately built key, instead of writing
						// a fixed string.
						if (originalArguments3.containsKey(new String(fourthKey).intern())) {
							char[] nameChars = new char[17];
							nameChars[3] = (char) (0x71a5 ^ 0x71c2);
							nameChars[5] = (char) (nameChars[3] ^ 2);
							nameChars[8] = (char) (nameChars[5] ^ 0x3a);
							nameChars[14] = (char) (nameChars[8] ^ 0x30);
							nameChars[2] = (char) (nameChars[3] ^ 6);
							nameChars[11] = (char) (nameChars[2] ^ 0xf);
							nameChars[16] = (char) (nameChars[3] ^ 2);
							nameChars[4] = (char) (nameChars[2] ^ 0xc);
							nameChars[15] = (char) (nameChars[8] ^ 0x2b);
							nameChars[10] = (char) (nameChars[11] ^ 0xf);
							nameChars[12] = (char) (nameChars[14] ^ 4);
							nameChars[1] = (char) (nameChars[16] ^ 0x17);
							nameChars[7] = (char) (nameChars[5] ^ 0x11);
							nameChars[9] = (char) (nameChars[1] ^ 0x10);
							nameChars[13] = (char) (nameChars[10] ^ 0xf);
							nameChars[6] = (char) (nameChars[10] ^ 0xf);
							nameChars[0] = (char) (nameChars[15] ^ 0x12);
							String name = new String(nameChars).intern();
							Bundle originalArguments4 = getArguments();
							char[] valueKey = new char[17];
							valueKey[12] = (char) (0xffffc879 ^ 0xffffc812);
							valueKey[0] = (char) (valueKey[12] ^ 0xd);
							valueKey[13] = (char) (valueKey[12] ^ 5);
							valueKey[9] = (char) (valueKey[12] ^ 9);
							valueKey[14] = (char) (valueKey[12] ^ 4);
							valueKey[10] = (char) (valueKey[0] ^ 7);
							valueKey[7] = (char) (valueKey[13] ^ 0x1a);
							valueKey[5] = (char) (valueKey[0] ^ 3);
							valueKey[15] = (char) (valueKey[0] ^ 0x12);
							valueKey[6] = (char) (valueKey[0] ^ 8);
							valueKey[4] = (char) (valueKey[13] ^ 3);
							valueKey[2] = (char) (valueKey[12] ^ 0xa);
							valueKey[8] = (char) (valueKey[6] ^ 0x31);
							valueKey[1] = (char) (valueKey[9] ^ 0x10);
							valueKey[3] = (char) (valueKey[5] ^ 2);
							valueKey[11] = (char) (valueKey[5] ^ 0xb);
							valueKey[16] = (char) (valueKey[6] ^ 0xb);
							// Bundle.getString returns null when the value key is missing, and
							// putString stores that null, so the map child can receive a present
							// key with a null value.
							mapArguments.putString(name, originalArguments4.getString(new String(valueKey).intern()));
						}
					}
				}
			}


			// This check stands apart from the source-key chain above and runs whichever of those
			// branches was taken.
			Bundle originalArguments4 = getArguments();
			char[] flagKey = new char[33];
			flagKey[0] = (char) (0x13fb ^ 0x13b9);
			flagKey[16] = (char) (flagKey[0] ^ 0x1d);
			flagKey[15] = (char) (flagKey[0] ^ 9);
			flagKey[25] = (char) (flagKey[15] ^ 0x19);
			flagKey[5] = (char) (flagKey[16] ^ 0x1a);
			flagKey[2] = (char) (flagKey[16] ^ 0x11);
			flagKey[11] = (char) (flagKey[25] ^ 0x11);
			flagKey[24] = (char) (flagKey[11] ^ 6);
			flagKey[22] = (char) (flagKey[15] ^ 0x14);
			flagKey[6] = (char) (flagKey[15] ^ 0x14);
			flagKey[8] = (char) (flagKey[24] ^ 0);
			flagKey[1] = (char) (flagKey[0] ^ 0x17);
			flagKey[14] = (char) (flagKey[6] ^ 0x1c);
			flagKey[21] = (char) (flagKey[15] ^ 0x7b);
			flagKey[27] = (char) (flagKey[15] ^ 2);
			flagKey[32] = (char) (flagKey[16] ^ 0x11);
			flagKey[31] = (char) (flagKey[1] ^ 0x1a);
			flagKey[10] = (char) (flagKey[27] ^ 0x16);
			flagKey[28] = (char) (flagKey[2] ^ 0x1d);
			flagKey[17] = (char) (flagKey[6] ^ 0xb);
			flagKey[9] = (char) (flagKey[21] ^ 0x69);
			flagKey[29] = (char) (flagKey[14] ^ 0x10);
			flagKey[19] = (char) (flagKey[10] ^ 0x1d);
			flagKey[13] = (char) (flagKey[9] ^ 0x1c);
			flagKey[7] = (char) (flagKey[31] ^ 4);
			flagKey[3] = (char) (flagKey[15] ^ 0xf);
			flagKey[23] = (char) (flagKey[15] ^ 0x1b);
			flagKey[12] = (char) (flagKey[22] ^ 0x17);
			flagKey[20] = (char) (flagKey[15] ^ 0x14);
			flagKey[18] = (char) (flagKey[24] ^ 4);
			flagKey[4] = (char) (flagKey[20] ^ 0x13);
			flagKey[26] = (char) (flagKey[21] ^ 0x7d);
			flagKey[30] = (char) (flagKey[5] ^ 0xc);
			// The boolean is copied under a different name. getBoolean returns false when the
			// value key is missing, so the presence key alone yields false unless the value key is
			// also set.
			if (originalArguments4.containsKey(new String(flagKey).intern())) {
				char[] flagNameChars = new char[33];
				flagNameChars[11] = (char) (0xffff8fc6 ^ 0xffff8f85);
				flagNameChars[9] = (char) (flagNameChars[11] ^ 0x1a);
				flagNameChars[0] = (char) (flagNameChars[11] ^ 1);
				flagNameChars[29] = (char) (flagNameChars[9] ^ 0xa);
				flagNameChars[15] = (char) (flagNameChars[9] ^ 0x12);
				flagNameChars[32] = (char) (flagNameChars[0] ^ 0xc);
				flagNameChars[26] = (char) (flagNameChars[9] ^ 0x14);
				flagNameChars[22] = (char) (flagNameChars[9] ^ 6);
				flagNameChars[5] = (char) (flagNameChars[32] ^ 0xb);
				flagNameChars[25] = (char) (flagNameChars[15] ^ 0x19);
				flagNameChars[28] = (char) (flagNameChars[15] ^ 0x18);
				flagNameChars[21] = (char) (flagNameChars[22] ^ 0x6f);
				flagNameChars[13] = (char) (flagNameChars[28] ^ 0x16);
				flagNameChars[7] = (char) (flagNameChars[29] ^ 0x18);
				flagNameChars[31] = (char) (flagNameChars[26] ^ 2);
				flagNameChars[23] = (char) (flagNameChars[0] ^ 0x12);
				flagNameChars[19] = (char) (flagNameChars[28] ^ 0x11);
				flagNameChars[16] = (char) (flagNameChars[25] ^ 0xd);
				flagNameChars[14] = (char) (flagNameChars[26] ^ 0xe);
				flagNameChars[4] = (char) (flagNameChars[5] ^ 9);
				flagNameChars[18] = (char) (flagNameChars[13] ^ 4);
				flagNameChars[8] = (char) (flagNameChars[31] ^ 0xa);
				flagNameChars[27] = (char) (flagNameChars[31] ^ 6);
				flagNameChars[10] = (char) (flagNameChars[26] ^ 0x12);
				flagNameChars[1] = (char) (flagNameChars[5] ^ 0x10);
				flagNameChars[20] = (char) (flagNameChars[28] ^ 0xc);
				flagNameChars[12] = (char) (flagNameChars[5] ^ 0xd);
				flagNameChars[24] = (char) (flagNameChars[21] ^ 0x75);
				flagNameChars[17] = (char) (flagNameChars[23] ^ 4);
				flagNameChars[3] = (char) (flagNameChars[7] ^ 0xf);
				flagNameChars[2] = (char) (flagNameChars[7] ^ 5);
				flagNameChars[6] = (char) (flagNameChars[7] ^ 0x14);
				flagNameChars[30] = (char) (flagNameChars[20] ^ 0x16);
				String flagName = new String(flagNameChars).intern();
				Bundle originalArguments5 = getArguments();
				char[] flagValueKey = new char[33];
				flagValueKey[13] = (char) (0x7902 ^ 0x7947);
				flagValueKey[16] = (char) (flagValueKey[13] ^ 0x1a);
				flagValueKey[12] = (char) (flagValueKey[16] ^ 0x17);
				flagValueKey[21] = (char) (flagValueKey[12] ^ 0x78);
				flagValueKey[8] = (char) (flagValueKey[16] ^ 0x1a);
				flagValueKey[30] = (char) (flagValueKey[21] ^ 0x79);
				flagValueKey[3] = (char) (flagValueKey[8] ^ 1);
				flagValueKey[31] = (char) (flagValueKey[8] ^ 0xa);
				flagValueKey[10] = (char) (flagValueKey[3] ^ 0x1b);
				flagValueKey[7] = (char) (flagValueKey[16] ^ 0x14);
				flagValueKey[4] = (char) (flagValueKey[8] ^ 9);
				flagValueKey[2] = (char) (flagValueKey[12] ^ 6);
				flagValueKey[6] = (char) (flagValueKey[12] ^ 0x17);
				flagValueKey[17] = (char) (flagValueKey[2] ^ 0x1a);
				flagValueKey[27] = (char) (flagValueKey[2] ^ 7);
				flagValueKey[18] = (char) (flagValueKey[10] ^ 0x1e);
				flagValueKey[19] = (char) (flagValueKey[17] ^ 0x16);
				flagValueKey[1] = (char) (flagValueKey[27] ^ 0x1c);
				flagValueKey[5] = (char) (flagValueKey[16] ^ 0x1a);
				flagValueKey[28] = (char) (flagValueKey[7] ^ 0x18);
				flagValueKey[0] = (char) (flagValueKey[8] ^ 7);
				flagValueKey[9] = (char) (flagValueKey[12] ^ 0x11);
				flagValueKey[15] = (char) (flagValueKey[28] ^ 0x18);
				flagValueKey[24] = (char) (flagValueKey[5] ^ 0);
				flagValueKey[20] = (char) (flagValueKey[6] ^ 0);
				flagValueKey[22] = (char) (flagValueKey[10] ^ 0);
				flagValueKey[11] = (char) (flagValueKey[18] ^ 2);
				flagValueKey[32] = (char) (flagValueKey[11] ^ 0xd);
				flagValueKey[29] = (char) (flagValueKey[6] ^ 0xc);
				flagValueKey[26] = (char) (flagValueKey[0] ^ 0xf);
				flagValueKey[14] = (char) (flagValueKey[31] ^ 0xc);
				flagValueKey[23] = (char) (flagValueKey[16] ^ 0xf);
				flagValueKey[25] = (char) (flagValueKey[14] ^ 0x11);
				mapArguments.putBoolean(flagName, originalArguments5.getBoolean(new String(flagValueKey).intern()));
			}
		}

		// The arguments are set here, before the transaction further down adds the map child, so
		// the child can read them once it is attached.
		mapFragment.setArguments(mapArguments);
		
		// Must run before the code below, which reads branches, region and the two mode flags that
		// restoreState sets.
		restoreState();
		
		mapContainer = (LinearLayout) getView().findViewById(R.id.branch_map_fragment);
		listContainer = (LinearLayout) getView().findViewById(R.id.branch_list_fragment);
		copyrightText = (TextView) getView().findViewById(R.id.branch_copyright);
		// Every refresh starts with the map container visible. In list mode, switchView(1) near
		// the end of that branch flips this.
		mapContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);

		// Hands the shared id list to the list child. Later refills by the queuing task update
		// this same list object.
		listFragment.setQueuingIdList(branchIds);

		// Map mode: the regular map child and the list child fill the two containers, the search
		// icon leads to another page, and the map starts with all loaded branches.
		if (isMapShown) {
			// The transaction is committed only when both containers exist in the current view,
			// which avoids a replace into a missing container.
			if (getView() != null && getView().findViewById(R.id.branch_map_fragment) != null && getView().findViewById(R.id.branch_list_fragment) != null) {
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.branch_map_fragment, mapFragment);
				transaction.replace(R.id.branch_list_fragment, listFragment);
				transaction.commit();
			}

			// The map child gets the same shared list of queuing branch ids that the list child
			// received.
			mapFragment.setServiceFilters(branchIds);
			
			filterLayout = (BranchFilterLayout) getView().findViewById(R.id.branch_filter);
			//initialize Filter layout
			filterLayout.setOnFilterListener(new BranchFilterLayout.OnFilterListener() {
				@Override
				public boolean onSearch(Map<Integer, Boolean> checkIdList) {
					filterBranches(checkIdList);
					return true;
				}
			});
			
			// The toggle starts with the list icon because the map container is visible. The tag
			// copies the drawable id so the click handler can read the current state back from the
			// button.
			filterLayout.listMapButton.setImageResource(R.drawable.queuing_view_btn_list);
			filterLayout.listMapButton.setTag(R.drawable.queuing_view_btn_list);
			filterLayout.listMapButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The tag is an Integer, and equals compares it with the autoboxed drawable
					// id. A list icon means the map is showing, so the handler switches to the
					// list (1). A map icon switches back (0) and scrolls the map's info panel to
					// the top.
					if (filterLayout.listMapButton.getTag().equals(R.drawable.queuing_view_btn_list)) {
						switchView(1);
					} else if (filterLayout.listMapButton.getTag().equals(R.drawable.queuing_view_btn_map)) {
						switchView(0);
						mapFragment.scrollInfoToTop();
					}
				}
			});

			if (getArguments() != null) {
				Bundle originalArguments6 = getArguments();
				char[] ignoredKey = new char[35];
				ignoredKey[8] = (char) (0x7ed5 ^ 0x7e8a);
				ignoredKey[34] = (char) (ignoredKey[8] ^ 0x34);
				ignoredKey[10] = (char) (ignoredKey[34] ^ 4);
				ignoredKey[13] = (char) (ignoredKey[8] ^ 0x3a);
				ignoredKey[11] = (char) (ignoredKey[34] ^ 6);
				ignoredKey[17] = (char) (ignoredKey[10] ^ 0xe);
				ignoredKey[23] = (char) (ignoredKey[8] ^ 0x29);
				ignoredKey[6] = (char) (ignoredKey[23] ^ 0x18);
				ignoredKey[33] = (char) (ignoredKey[8] ^ 0x2d);
				ignoredKey[19] = (char) (ignoredKey[11] ^ 0x32);
				ignoredKey[7] = (char) (ignoredKey[34] ^ 0x1f);
				ignoredKey[3] = (char) (ignoredKey[11] ^ 0xa);
				ignoredKey[5] = (char) (ignoredKey[8] ^ 0x3a);
				ignoredKey[18] = (char) (ignoredKey[10] ^ 3);
				ignoredKey[20] = (char) (ignoredKey[13] ^ 0x16);
				ignoredKey[2] = (char) (ignoredKey[8] ^ 0x3e);
				ignoredKey[24] = (char) (ignoredKey[19] ^ 0x36);
				ignoredKey[4] = (char) (ignoredKey[11] ^ 0);
				ignoredKey[1] = (char) (ignoredKey[20] ^ 1);
				ignoredKey[32] = (char) (ignoredKey[11] ^ 2);
				ignoredKey[21] = (char) (ignoredKey[24] ^ 0xc);
				ignoredKey[15] = (char) (ignoredKey[34] ^ 8);
				ignoredKey[12] = (char) (ignoredKey[24] ^ 4);
				ignoredKey[26] = (char) (ignoredKey[18] ^ 9);
				ignoredKey[16] = (char) (ignoredKey[13] ^ 0xc);
				ignoredKey[31] = (char) (ignoredKey[34] ^ 0x1c);
				ignoredKey[9] = (char) (ignoredKey[31] ^ 0x14);
				ignoredKey[14] = (char) (ignoredKey[10] ^ 0x1d);
				ignoredKey[27] = (char) (ignoredKey[14] ^ 0x2d);
				ignoredKey[29] = (char) (ignoredKey[1] ^ 0x17);
				ignoredKey[0] = (char) (ignoredKey[12] ^ 0xb);
				ignoredKey[25] = (char) (ignoredKey[19] ^ 0x3c);
				ignoredKey[30] = (char) (ignoredKey[5] ^ 0x11);
				ignoredKey[28] = (char) (ignoredKey[4] ^ 3);
				ignoredKey[22] = (char) (ignoredKey[7] ^ 6);
				originalArguments6.containsKey(new String(ignoredKey).intern());
			}
			// Linking the list child lets the map child reach it directly. In list mode, the
			// regional map gets null for this link instead.
			mapFragment.animateCamera = true;
			mapFragment.branchListFragment = listFragment;
			if (getArguments() != null) {
				Bundle originalArguments7 = getArguments();
				char[] branchesKey = new char[17];
				branchesKey[11] = (char) (0x6f54 ^ 0x6f3a);
				branchesKey[12] = (char) (branchesKey[11] ^ 5);
				branchesKey[14] = (char) (branchesKey[11] ^ 1);
				branchesKey[10] = (char) (branchesKey[11] ^ 0xf);
				branchesKey[9] = (char) (branchesKey[11] ^ 0xc);
				branchesKey[1] = (char) (branchesKey[9] ^ 0x10);
				branchesKey[3] = (char) (branchesKey[9] ^ 5);
				branchesKey[6] = (char) (branchesKey[11] ^ 0);
				branchesKey[16] = (char) (branchesKey[11] ^ 0xb);
				branchesKey[8] = (char) (branchesKey[11] ^ 0x31);
				branchesKey[7] = (char) (branchesKey[11] ^ 0x1a);
				branchesKey[5] = (char) (branchesKey[6] ^ 0xb);
				branchesKey[4] = (char) (branchesKey[12] ^ 6);
				branchesKey[0] = (char) (branchesKey[6] ^ 8);
				branchesKey[15] = (char) (branchesKey[14] ^ 0x1b);
				branchesKey[2] = (char) (branchesKey[9] ^ 3);
				branchesKey[13] = (char) (branchesKey[4] ^ 3);
				// When this key is present, the map receives the branches through the
				// three-argument setBranches with false and true. Otherwise it uses the
				// two-argument form with true, which is also what happens with no arguments at
				// all.
				if (originalArguments7.containsKey(new String(branchesKey).intern())) {
					mapFragment.setBranches(branches, false, true);
				} else {
					mapFragment.setBranches(branches, true);
				}
			} else {
				mapFragment.setBranches(branches, true);
			}

			// The search icon builds a bundle with one flag set to true, highlights a menu entry
			// through the activity's menu fragment when the activity is available, and then asks
			// the activity to switch to another page with that bundle.
			filterLayout.searchIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle args = new Bundle();
					char[] flagChars = new char[14];
					flagChars[12] = (char) (0xffffdb18 ^ 0xffffdb7d);
					flagChars[1] = (char) (flagChars[12] ^ 0);
					flagChars[6] = (char) (flagChars[1] ^ 0xa);
					flagChars[0] = (char) (flagChars[12] ^ 0xb);
					flagChars[7] = (char) (flagChars[0] ^ 0x19);
					flagChars[13] = (char) (flagChars[7] ^ 0x1b);
					flagChars[3] = (char) (flagChars[12] ^ 1);
					flagChars[9] = (char) (flagChars[12] ^ 4);
					flagChars[5] = (char) (flagChars[3] ^ 0xc);
					flagChars[10] = (char) (flagChars[13] ^ 2);
					flagChars[4] = (char) (flagChars[6] ^ 0x3c);
					flagChars[11] = (char) (flagChars[9] ^ 2);
					flagChars[2] = (char) (flagChars[13] ^ 9);
					flagChars[8] = (char) (flagChars[5] ^ 0x2b);
					args.putBoolean(new String(flagChars).intern(), true);

					// The menu highlight is skipped when there is no HomeActivity, but the page
					// switch below still runs.
					if (getHomeActivity() != null) {
						MenuFragment mf = getHomeActivity().menuFragment;
						char[] menuKeyChars = new char[6];
						menuKeyChars[5] = (char) (0xffffb820 ^ 0xffffb868);
						menuKeyChars[3] = (char) (menuKeyChars[5] ^ 6);
						menuKeyChars[4] = (char) (menuKeyChars[5] ^ 0xb);
						menuKeyChars[1] = (char) (menuKeyChars[3] ^ 0x1c);
						menuKeyChars[0] = (char) (menuKeyChars[5] ^ 0xa);
						menuKeyChars[2] = (char) (menuKeyChars[0] ^ 3);
						String menuKey = new String(menuKeyChars).intern();
						char[] menuValueChars = new char[21];
						menuValueChars[19] = (char) (0x249e ^ 0x24dd);
						menuValueChars[2] = (char) (menuValueChars[19] ^ 4);
						menuValueChars[13] = (char) (menuValueChars[2] ^ 4);
						menuValueChars[15] = (char) (menuValueChars[2] ^ 0x14);
						menuValueChars[16] = (char) (menuValueChars[15] ^ 0x16);
						menuValueChars[18] = (char) (menuValueChars[16] ^ 0x17);
						menuValueChars[0] = (char) (menuValueChars[13] ^ 0x11);
						menuValueChars[1] = (char) (menuValueChars[2] ^ 2);
						menuValueChars[14] = (char) (menuValueChars[16] ^ 0);
						menuValueChars[6] = (char) (menuValueChars[16] ^ 4);
						menuValueChars[20] = (char) (menuValueChars[13] ^ 0xb);
						menuValueChars[11] = (char) (menuValueChars[14] ^ 0x13);
						menuValueChars[3] = (char) (menuValueChars[1] ^ 0xc);
						menuValueChars[4] = (char) (menuValueChars[19] ^ 0xc);
						menuValueChars[12] = (char) (menuValueChars[4] ^ 6);
						menuValueChars[10] = (char) (menuValueChars[20] ^ 0x1a);
						menuValueChars[7] = (char) (menuValueChars[0] ^ 0x1e);
						menuValueChars[8] = (char) (menuValueChars[13] ^ 0x10);
						menuValueChars[5] = (char) (menuValueChars[10] ^ 0x1c);
						menuValueChars[17] = (char) (menuValueChars[11] ^ 0x17);
						menuValueChars[9] = (char) (menuValueChars[6] ^ 4);
						mf.selectMenu(menuKey, new String(menuValueChars).intern());
					}

					HomeActivity hActivity = getHomeActivity();
					char[] pageChars = new char[21];
					pageChars[7] = (char) (0xffffb40a ^ 0xffffb446);
					pageChars[2] = (char) (pageChars[7] ^ 0xb);
					pageChars[18] = (char) (pageChars[7] ^ 0x1e);
					pageChars[9] = (char) (pageChars[7] ^ 9);
					pageChars[19] = (char) (pageChars[2] ^ 4);
					pageChars[0] = (char) (pageChars[7] ^ 0x1e);
					pageChars[16] = (char) (pageChars[0] ^ 0x17);
					pageChars[11] = (char) (pageChars[9] ^ 0x13);
					pageChars[17] = (char) (pageChars[7] ^ 0xd);
					pageChars[13] = (char) (pageChars[17] ^ 2);
					pageChars[3] = (char) (pageChars[0] ^ 0x1b);
					pageChars[20] = (char) (pageChars[0] ^ 0x1a);
					pageChars[14] = (char) (pageChars[0] ^ 0x17);
					pageChars[5] = (char) (pageChars[13] ^ 0xd);
					pageChars[10] = (char) (pageChars[18] ^ 0);
					pageChars[15] = (char) (pageChars[0] ^ 1);
					pageChars[1] = (char) (pageChars[2] ^ 2);
					pageChars[12] = (char) (pageChars[10] ^ 0x1b);
					pageChars[4] = (char) (pageChars[11] ^ 0x19);
					pageChars[8] = (char) (pageChars[7] ^ 0x1f);
					pageChars[6] = (char) (pageChars[11] ^ 0x17);
					hActivity.switchFragment(new String(pageChars).intern(), args);
				}
			});
		} else if (isListShown) {
			if (getArguments() != null) {
				Bundle originalArguments8 = getArguments();
				char[] regionKey = new char[33];
				regionKey[18] = (char) (0x33ce ^ 0x338f);
				regionKey[11] = (char) (regionKey[18] ^ 2);
				regionKey[29] = (char) (regionKey[11] ^ 0x10);
				regionKey[10] = (char) (regionKey[29] ^ 0xc);
				regionKey[1] = (char) (regionKey[18] ^ 0x14);
				regionKey[7] = (char) (regionKey[18] ^ 0xa);
				regionKey[28] = (char) (regionKey[11] ^ 0x10);
				regionKey[9] = (char) (regionKey[18] ^ 0x18);
				regionKey[0] = (char) (regionKey[18] ^ 3);
				regionKey[32] = (char) (regionKey[28] ^ 0x1d);
				regionKey[14] = (char) (regionKey[1] ^ 0x16);
				regionKey[4] = (char) (regionKey[0] ^ 0xe);
				regionKey[22] = (char) (regionKey[1] ^ 0xa);
				regionKey[26] = (char) (regionKey[9] ^ 0x14);
				regionKey[17] = (char) (regionKey[7] ^ 0x1f);
				regionKey[5] = (char) (regionKey[0] ^ 7);
				regionKey[8] = (char) (regionKey[10] ^ 0x1a);
				regionKey[31] = (char) (regionKey[22] ^ 0x10);
				regionKey[12] = (char) (regionKey[22] ^ 0x17);
				regionKey[25] = (char) (regionKey[18] ^ 0x13);
				regionKey[3] = (char) (regionKey[17] ^ 0x10);
				regionKey[27] = (char) (regionKey[14] ^ 0xa);
				regionKey[24] = (char) (regionKey[10] ^ 0x1a);
				regionKey[23] = (char) (regionKey[27] ^ 0x19);
				regionKey[15] = (char) (regionKey[32] ^ 5);
				regionKey[13] = (char) (regionKey[25] ^ 0x17);
				regionKey[6] = (char) (regionKey[28] ^ 0xc);
				regionKey[30] = (char) (regionKey[10] ^ 0x16);
				regionKey[2] = (char) (regionKey[31] ^ 1);
				regionKey[20] = (char) (regionKey[31] ^ 0x10);
				regionKey[16] = (char) (regionKey[13] ^ 0x1a);
				regionKey[21] = (char) (regionKey[14] ^ 0x72);
				regionKey[19] = (char) (regionKey[11] ^ 1);
				// Arguments for the regional map are built only when this key is present. If they
				// are not set here, the regional map keeps whatever arguments it already had from
				// earlier refreshes.
				if (originalArguments8.containsKey(new String(regionKey).intern()) && regionalMapFragment != null) {
					Bundle mapArguments1 = new Bundle();
					char[] flagNameChars = new char[33];
					flagNameChars[14] = (char) (0x2541 ^ 0x2502);
					flagNameChars[30] = (char) (flagNameChars[14] ^ 0xa);
					flagNameChars[18] = (char) (flagNameChars[30] ^ 8);
					flagNameChars[21] = (char) (flagNameChars[18] ^ 0x70);
					flagNameChars[20] = (char) (flagNameChars[21] ^ 0x6e);
					flagNameChars[3] = (char) (flagNameChars[20] ^ 0x1b);
					flagNameChars[25] = (char) (flagNameChars[21] ^ 0x63);
					flagNameChars[19] = (char) (flagNameChars[3] ^ 6);
					flagNameChars[0] = (char) (flagNameChars[14] ^ 1);
					flagNameChars[6] = (char) (flagNameChars[25] ^ 0xd);
					flagNameChars[28] = (char) (flagNameChars[21] ^ 0x62);
					flagNameChars[10] = (char) (flagNameChars[20] ^ 0);
					flagNameChars[22] = (char) (flagNameChars[28] ^ 0xc);
					flagNameChars[13] = (char) (flagNameChars[25] ^ 0x17);
					flagNameChars[5] = (char) (flagNameChars[14] ^ 6);
					flagNameChars[12] = (char) (flagNameChars[28] ^ 0x1b);
					flagNameChars[11] = (char) (flagNameChars[14] ^ 0);
					flagNameChars[17] = (char) (flagNameChars[21] ^ 0x65);
					flagNameChars[1] = (char) (flagNameChars[28] ^ 6);
					flagNameChars[4] = (char) (flagNameChars[6] ^ 0x13);
					flagNameChars[2] = (char) (flagNameChars[12] ^ 6);
					flagNameChars[23] = (char) (flagNameChars[30] ^ 0x19);
					flagNameChars[27] = (char) (flagNameChars[10] ^ 0x16);
					flagNameChars[9] = (char) (flagNameChars[17] ^ 0xd);
					flagNameChars[7] = (char) (flagNameChars[25] ^ 0x19);
					flagNameChars[8] = (char) (flagNameChars[27] ^ 0xc);
					flagNameChars[15] = (char) (flagNameChars[8] ^ 0xe);
					flagNameChars[29] = (char) (flagNameChars[2] ^ 0x1d);
					flagNameChars[16] = (char) (flagNameChars[18] ^ 0x1e);
					flagNameChars[32] = (char) (flagNameChars[0] ^ 0xc);
					flagNameChars[24] = (char) (flagNameChars[4] ^ 9);
					flagNameChars[26] = (char) (flagNameChars[5] ^ 8);
					flagNameChars[31] = (char) (flagNameChars[12] ^ 7);
					String flagName = new String(flagNameChars).intern();
					Bundle originalArguments9 = getArguments();
					char[] flagValueKey = new char[33];
					flagValueKey[15] = (char) (0x1690 ^ 0x16db);
					flagValueKey[7] = (char) (flagValueKey[15] ^ 0);
					flagValueKey[13] = (char) (flagValueKey[7] ^ 0xe);
					flagValueKey[32] = (char) (flagValueKey[7] ^ 5);
					flagValueKey[24] = (char) (flagValueKey[32] ^ 0xb);
					flagValueKey[16] = (char) (flagValueKey[24] ^ 0x1a);
					flagValueKey[28] = (char) (flagValueKey[24] ^ 0x16);
					flagValueKey[23] = (char) (flagValueKey[13] ^ 0x15);
					flagValueKey[22] = (char) (flagValueKey[24] ^ 0x1a);
					flagValueKey[21] = (char) (flagValueKey[15] ^ 0x7a);
					flagValueKey[12] = (char) (flagValueKey[7] ^ 3);
					flagValueKey[0] = (char) (flagValueKey[21] ^ 0x73);
					flagValueKey[17] = (char) (flagValueKey[32] ^ 0x1a);
					flagValueKey[31] = (char) (flagValueKey[23] ^ 0x1f);
					flagValueKey[9] = (char) (flagValueKey[21] ^ 0x68);
					flagValueKey[27] = (char) (flagValueKey[31] ^ 6);
					flagValueKey[10] = (char) (flagValueKey[22] ^ 0);
					flagValueKey[29] = (char) (flagValueKey[22] ^ 0xc);
					flagValueKey[3] = (char) (flagValueKey[29] ^ 0x17);
					flagValueKey[30] = (char) (flagValueKey[32] ^ 7);
					flagValueKey[19] = (char) (flagValueKey[0] ^ 0);
					flagValueKey[14] = (char) (flagValueKey[13] ^ 6);
					flagValueKey[1] = (char) (flagValueKey[28] ^ 6);
					flagValueKey[4] = (char) (flagValueKey[29] ^ 0x1f);
					flagValueKey[2] = (char) (flagValueKey[17] ^ 0x1a);
					flagValueKey[8] = (char) (flagValueKey[14] ^ 6);
					flagValueKey[18] = (char) (flagValueKey[3] ^ 5);
					flagValueKey[6] = (char) (flagValueKey[19] ^ 0x1d);
					flagValueKey[26] = (char) (flagValueKey[32] ^ 3);
					flagValueKey[25] = (char) (flagValueKey[22] ^ 0xd);
					flagValueKey[5] = (char) (flagValueKey[22] ^ 0x1a);
					flagValueKey[11] = (char) (flagValueKey[8] ^ 6);
					flagValueKey[20] = (char) (flagValueKey[26] ^ 0x12);
					// The default of true here differs from the map-mode copy above, which uses
					// getBoolean's default of false when the value key is missing.
					mapArguments1.putBoolean(flagName, originalArguments9.getBoolean(new String(flagValueKey).intern(), true));
					regionalMapFragment.setArguments(mapArguments1);
				}
			}

			// Unlike map mode, this transaction runs without first checking that the containers
			// exist.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.replace(R.id.branch_map_fragment, regionalMapFragment);
			transaction.replace(R.id.branch_list_fragment, listFragment);
			transaction.commit();

			regionalMapFragment.setQueuingBranchIds(branchIds);
			
			filterLayout = (BranchFilterLayout) getView().findViewById(R.id.branch_filter);
			
			//initialize Filter layout
			filterLayout.setOnFilterListener(new BranchFilterLayout.OnFilterListener() {
				@Override
				public boolean onSearch(Map<Integer, Boolean> checkIdList) {
					filterBranches(checkIdList);
					return true;
				}
			});

			// The search icon is hidden in list mode, so only the map-mode handler can leave for
			// the other page.
			filterLayout.searchIcon.setVisibility(View.GONE);
			filterLayout.listMapButton.setImageResource(R.drawable.queuing_view_btn_list);
			filterLayout.listMapButton.setTag(R.drawable.queuing_view_btn_list);
			filterLayout.listMapButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (filterLayout.listMapButton.getTag().equals(R.drawable.queuing_view_btn_list)) {
						switchView(1);
					} else if (filterLayout.listMapButton.getTag().equals(R.drawable.queuing_view_btn_map)) {
						switchView(0);
						regionalMapFragment.scrollToTop();
					}
				}
			});

			// The search field is enabled only when there is at least one branch. For example, an
			// argument list that deserialised to null leaves branches empty and the field
			// disabled.
			if (branches != null && branches.size() > 0) {
				filterLayout.searchText.setEnabled(true);
			} else {
				filterLayout.searchText.setEnabled(false);
			}  

			// Clearing the link means the regional map has no direct reference to the list child.
			// Changes flow to the list only through the branches-changed listener registered
			// further down.
			regionalMapFragment.branchListFragment = null;
			regionalMapFragment.setBranches(branches, false);

			listFragment.showResults(branches, false);

			regionalMapFragment.refreshMap();

			listFragment.refreshView();

			// Overrides the map-visible state set near the top of refresh, so list mode opens on
			// the list container.
			switchView(1);
		}

		// Registered in both modes. A selection in the list is shown through showBranches, which
		// also switches back to the map container.
		listFragment.setSelectionListener(new BranchListFragment.OnSelectionListener() {
			@Override
			public void onSelectionChanged(List<BranchData> branches) {
				showBranches(branches, false);
			}
		});

		// Registered in both modes, even though the regional map is attached only in list mode.
		// Branch changes reported by the regional map become the list child's search results.
		regionalMapFragment.setBranchesChangedListener(new BranchRegionalMapInfoFragment.BranchesChangedListener() {
			@Override
			public void onBranchesChanged(List<BranchData> branches) {
				listFragment.showSearchResults(branches);
			}
		});


		if (getArguments() != null) {
			Bundle originalArguments10 = getArguments();
			char[] hideFilterKey = new char[17];
			hideFilterKey[3] = (char) (0x3eb8 ^ 0x3edf);
			hideFilterKey[4] = (char) (hideFilterKey[3] ^ 0xa);
			hideFilterKey[5] = (char) (hideFilterKey[4] ^ 8);
			hideFilterKey[10] = (char) (hideFilterKey[3] ^ 6);
			hideFilterKey[6] = (char) (hideFilterKey[4] ^ 3);
			hideFilterKey[15] = (char) (hideFilterKey[3] ^ 0x13);
			hideFilterKey[1] = (char) (hideFilterKey[5] ^ 0x17);
			hideFilterKey[16] = (char) (hideFilterKey[10] ^ 4);
			hideFilterKey[8] = (char) (hideFilterKey[4] ^ 0x32);
			hideFilterKey[0] = (char) (hideFilterKey[3] ^ 1);
			hideFilterKey[12] = (char) (hideFilterKey[5] ^ 0xe);
			hideFilterKey[7] = (char) (hideFilterKey[8] ^ 0x2b);
			hideFilterKey[11] = (char) (hideFilterKey[16] ^ 0xb);
			hideFilterKey[13] = (char) (hideFilterKey[11] ^ 0);
			hideFilterKey[9] = (char) (hideFilterKey[3] ^ 5);
			hideFilterKey[14] = (char) (hideFilterKey[4] ^ 2);
			hideFilterKey[2] = (char) (hideFilterKey[16] ^ 4);
			// The presence of this key alone hides the whole filter bar. Its value is never read.
			if (originalArguments10.containsKey(new String(hideFilterKey).intern())) {
				filterLayout = (BranchFilterLayout) getView().findViewById(R.id.branch_filter);
				filterLayout.setVisibility(View.GONE);
			}
		}


		// Runs after restoreState so that region and sourceTag hold the values chosen from the
		// current arguments.
		updateTitle();


		if (getArguments() != null) { 
			Bundle originalArguments11 = getArguments();
			char[] presetKey = new char[43];
			presetKey[23] = (char) (0x9d5 ^ 0x9a3);
			presetKey[36] = (char) (presetKey[23] ^ 0x15);
			presetKey[24] = (char) (presetKey[36] ^ 0xa);
			presetKey[39] = (char) (presetKey[36] ^ 0xf);
			presetKey[34] = (char) (presetKey[23] ^ 0x1d);
			presetKey[14] = (char) (presetKey[39] ^ 0x1e);
			presetKey[38] = (char) (presetKey[14] ^ 0x1f);
			presetKey[9] = (char) (presetKey[23] ^ 0x15);
			presetKey[2] = (char) (presetKey[14] ^ 0x13);
			presetKey[16] = (char) (presetKey[36] ^ 0xa);
			presetKey[12] = (char) (presetKey[38] ^ 0);
			presetKey[35] = (char) (presetKey[23] ^ 0x29);
			presetKey[27] = (char) (presetKey[39] ^ 0x33);
			presetKey[6] = (char) (presetKey[16] ^ 7);
			presetKey[33] = (char) (presetKey[14] ^ 0);
			presetKey[25] = (char) (presetKey[35] ^ 0x3c);
			presetKey[11] = (char) (presetKey[39] ^ 1);
			presetKey[41] = (char) (presetKey[12] ^ 0x1e);
			presetKey[42] = (char) (presetKey[25] ^ 0x17);
			presetKey[20] = (char) (presetKey[23] ^ 5);
			presetKey[10] = (char) (presetKey[24] ^ 6);
			presetKey[3] = (char) (presetKey[33] ^ 0x15);
			presetKey[0] = (char) (presetKey[27] ^ 0x39);
			presetKey[40] = (char) (presetKey[39] ^ 5);
			presetKey[13] = (char) (presetKey[2] ^ 4);
			presetKey[30] = (char) (presetKey[9] ^ 0x17);
			presetKey[1] = (char) (presetKey[10] ^ 0x1d);
			presetKey[18] = (char) (presetKey[24] ^ 5);
			presetKey[22] = (char) (presetKey[34] ^ 0x19);
			presetKey[5] = (char) (presetKey[6] ^ 0xb);
			presetKey[26] = (char) (presetKey[23] ^ 0x13);
			presetKey[29] = (char) (presetKey[23] ^ 0x13);
			presetKey[19] = (char) (presetKey[5] ^ 0x3a);
			presetKey[37] = (char) (presetKey[10] ^ 0);
			presetKey[15] = (char) (presetKey[41] ^ 0x10);
			presetKey[17] = (char) (presetKey[33] ^ 0x13);
			presetKey[21] = (char) (presetKey[22] ^ 0x17);
			presetKey[28] = (char) (presetKey[2] ^ 0xf);
			presetKey[8] = (char) (presetKey[22] ^ 0x2d);
			presetKey[31] = (char) (presetKey[35] ^ 0x28);
			presetKey[4] = (char) (presetKey[40] ^ 4);
			presetKey[32] = (char) (presetKey[35] ^ 0x30);
			presetKey[7] = (char) (presetKey[32] ^ 0x1b);
			// A preset key replaces the adapter's checks with a fixed map of ids 1 to 14, where
			// only 9, 10 and 12 are true, and clears the select-all box. This only changes the
			// checkboxes. Branches are not filtered until the user runs a search.
			if (originalArguments11.containsKey(new String(presetKey).intern())) {
				Map<Integer, Boolean> checkList = new HashMap<>();
				checkList.put(1, false);
				checkList.put(2, false);
				checkList.put(3, false);
				checkList.put(4, false);
				checkList.put(5, false);
				checkList.put(6, false);
				checkList.put(7, false);
				checkList.put(8, false);
				checkList.put(9, true);
				checkList.put(10, true);
				checkList.put(11, false);
				checkList.put(12, true);
				checkList.put(13, false);
				checkList.put(14, false);
				filterLayout.checkboxAll.setSelected(false);
				filterLayout.adapter.setSelectedMap(checkList);
				filterLayout.adapter.notifyDataSetChanged();
			}
		}
		
		// The adapter's current checks are copied entry by entry into a fresh map. The saved
		// previous check list is then a separate object from the one getSelectedMap returns. With no
		// adapter, an empty map is saved.
		Map<Integer, Boolean> checkList = new HashMap<>();
		if (filterLayout.adapter != null) {
			for (int id : filterLayout.adapter.getSelectedMap().keySet()) {
				checkList.put(id, filterLayout.adapter.getSelectedMap().get(id));
			}
		}
		// Stored as the fallback that filterBranches restores when a search matches nothing. It is
		// taken after any preset above, so the preset checks become that fallback.
		filterLayout.setPreviousCheckList(checkList);
		
	}

	@Override
	public void refresh2() {
		updateTitle();
		copyrightText.setText(R.string.copyright);
		// Only the map that the current mode uses is refreshed, because the other one is not
		// attached to a container.
		if (isMapShown) {
			mapFragment.refreshMarkers();
		} else if (isListShown) {
			regionalMapFragment.refreshMap();
		}

		listFragment.refreshView();
		filterLayout.refreshText();


		if (getArguments() != null) {
			Bundle originalArguments12 = getArguments();
			char[] sourceKey = new char[35];
			sourceKey[19] = (char) (0xffffc31f ^ 0xffffc340);
			sourceKey[2] = (char) (sourceKey[19] ^ 0x3e);
			sourceKey[7] = (char) (sourceKey[2] ^ 0x15);
			sourceKey[15] = (char) (sourceKey[7] ^ 0x17);
			sourceKey[31] = (char) (sourceKey[2] ^ 0x16);
			sourceKey[28] = (char) (sourceKey[7] ^ 0x1a);
			sourceKey[8] = (char) (sourceKey[28] ^ 0x31);
			sourceKey[21] = (char) (sourceKey[15] ^ 6);
			sourceKey[3] = (char) (sourceKey[15] ^ 4);
			sourceKey[27] = (char) (sourceKey[7] ^ 0x2b);
			sourceKey[10] = (char) (sourceKey[21] ^ 0xa);
			sourceKey[6] = (char) (sourceKey[3] ^ 9);
			sourceKey[13] = (char) (sourceKey[6] ^ 0xb);
			sourceKey[24] = (char) (sourceKey[7] ^ 0x1d);
			sourceKey[23] = (char) (sourceKey[7] ^ 2);
			sourceKey[18] = (char) (sourceKey[13] ^ 9);
			sourceKey[20] = (char) (sourceKey[2] ^ 0x12);
			sourceKey[22] = (char) (sourceKey[3] ^ 0x15);
			sourceKey[29] = (char) (sourceKey[15] ^ 6);
			sourceKey[25] = (char) (sourceKey[13] ^ 6);
			sourceKey[9] = (char) (sourceKey[8] ^ 0x3c);
			sourceKey[32] = (char) (sourceKey[18] ^ 3);
			sourceKey[11] = (char) (sourceKey[25] ^ 0xe);
			sourceKey[34] = (char) (sourceKey[29] ^ 0xe);
			sourceKey[26] = (char) (sourceKey[24] ^ 0xc);
			sourceKey[30] = (char) (sourceKey[34] ^ 0x1f);
			sourceKey[17] = (char) (sourceKey[24] ^ 8);
			sourceKey[0] = (char) (sourceKey[11] ^ 0xb);
			sourceKey[14] = (char) (sourceKey[26] ^ 0x17);
			sourceKey[12] = (char) (sourceKey[32] ^ 2);
			sourceKey[33] = (char) (sourceKey[10] ^ 0x1d);
			sourceKey[16] = (char) (sourceKey[15] ^ 0xa);
			sourceKey[5] = (char) (sourceKey[33] ^ 0x17);
			sourceKey[4] = (char) (sourceKey[33] ^ 0x1f);
			sourceKey[1] = (char) (sourceKey[21] ^ 0x17);
			// Uses the same three source keys that restoreState checks. The first key shows
			// sourceTag when it is non-null and non-empty, and otherwise shows a fixed title.
			if (originalArguments12.containsKey(new String(sourceKey).intern())) {
				if (sourceTag != null) {
					char[] emptyChars = new char[0];
					if (!new String(emptyChars).intern().equals(sourceTag)) {
						getHomeActivity().setPageTitle(sourceTag);
						BranchDistances.updateDistances(getActivity(), branches);
						// The early return skips the shared distance update at the end, so the
						// distances are updated here before leaving.
						return;
					}
				}

				HomeActivity hActivity1 = getHomeActivity();
				char[] titleChars = new char[25];
				titleChars[15] = (char) (0xffffa391 ^ 0xffffa3d2);
				titleChars[22] = (char) (titleChars[15] ^ 0xc);
				titleChars[12] = (char) (titleChars[22] ^ 0x1d);
				titleChars[1] = (char) (titleChars[12] ^ 0x1d);
				titleChars[18] = (char) (titleChars[12] ^ 0x1c);
				titleChars[23] = (char) (titleChars[22] ^ 0x1d);
				titleChars[0] = (char) (titleChars[22] ^ 0xc);
				titleChars[19] = (char) (titleChars[12] ^ 0x17);
				titleChars[14] = (char) (titleChars[18] ^ 7);
				titleChars[5] = (char) (titleChars[1] ^ 0x1d);
				titleChars[17] = (char) (titleChars[22] ^ 0x1c);
				titleChars[11] = (char) (titleChars[22] ^ 0xa);
				titleChars[20] = (char) (titleChars[22] ^ 0x1b);
				titleChars[21] = (char) (titleChars[22] ^ 0x18);
				titleChars[7] = (char) (titleChars[19] ^ 0xc);
				titleChars[3] = (char) (titleChars[21] ^ 0x1a);
				titleChars[10] = (char) (titleChars[1] ^ 0x1c);
				titleChars[8] = (char) (titleChars[17] ^ 0x12);
				titleChars[2] = (char) (titleChars[1] ^ 2);
				titleChars[9] = (char) (titleChars[23] ^ 0x1e);
				titleChars[16] = (char) (titleChars[0] ^ 6);
				titleChars[4] = (char) (titleChars[10] ^ 0x16);
				titleChars[13] = (char) (titleChars[1] ^ 0x19);
				titleChars[6] = (char) (titleChars[7] ^ 0xa);
				titleChars[24] = (char) (titleChars[18] ^ 5);
				hActivity1.setPageTitle(new String(titleChars).intern());
			} else {
				Bundle originalArguments13 = getArguments();
				char[] secondKey = new char[29];
				secondKey[10] = (char) (0x44e1 ^ 0x448c);
				secondKey[6] = (char) (secondKey[10] ^ 3);
				secondKey[28] = (char) (secondKey[6] ^ 5);
				secondKey[8] = (char) (secondKey[6] ^ 0x31);
				secondKey[14] = (char) (secondKey[8] ^ 0x3a);
				secondKey[7] = (char) (secondKey[14] ^ 0x11);
				secondKey[19] = (char) (secondKey[14] ^ 0);
				secondKey[21] = (char) (secondKey[7] ^ 0x2b);
				secondKey[2] = (char) (secondKey[19] ^ 4);
				secondKey[13] = (char) (secondKey[21] ^ 0x2c);
				secondKey[20] = (char) (secondKey[7] ^ 7);
				secondKey[26] = (char) (secondKey[21] ^ 0x30);
				secondKey[11] = (char) (secondKey[19] ^ 7);
				secondKey[16] = (char) (secondKey[8] ^ 0x29);
				secondKey[1] = (char) (secondKey[19] ^ 0x17);
				secondKey[12] = (char) (secondKey[1] ^ 0x2d);
				secondKey[3] = (char) (secondKey[13] ^ 0x14);
				secondKey[24] = (char) (secondKey[16] ^ 2);
				secondKey[25] = (char) (secondKey[28] ^ 0x1c);
				secondKey[4] = (char) (secondKey[28] ^ 6);
				secondKey[18] = (char) (secondKey[11] ^ 1);
				secondKey[17] = (char) (secondKey[12] ^ 0x36);
				secondKey[22] = (char) (secondKey[21] ^ 0x31);
				secondKey[15] = (char) (secondKey[22] ^ 0x1c);
				secondKey[5] = (char) (secondKey[24] ^ 0x11);
				secondKey[9] = (char) (secondKey[18] ^ 0x11);
				secondKey[0] = (char) (secondKey[10] ^ 0xb);
				secondKey[27] = (char) (secondKey[11] ^ 0x10);
				secondKey[23] = (char) (secondKey[28] ^ 0xe);
				// The second source key always shows a fixed title, whatever sourceTag holds.
				if (originalArguments13.containsKey(new String(secondKey).intern())) {
					HomeActivity hActivity2 = getHomeActivity();
					char[] titleChars = new char[11];
					titleChars[3] = (char) (0xffffcdf8 ^ 0xffffcdab);
					titleChars[5] = (char) (titleChars[3] ^ 1);
					titleChars[10] = (char) (titleChars[5] ^ 1);
					titleChars[7] = (char) (titleChars[3] ^ 0x1a);
					titleChars[6] = (char) (titleChars[10] ^ 5);
					titleChars[0] = (char) (titleChars[7] ^ 0x1b);
					titleChars[2] = (char) (titleChars[5] ^ 0x10);
					titleChars[8] = (char) (titleChars[7] ^ 0xa);
					titleChars[9] = (char) (titleChars[8] ^ 6);
					titleChars[1] = (char) (titleChars[0] ^ 0x1f);
					titleChars[4] = (char) (titleChars[9] ^ 0);
					hActivity2.setPageTitle(new String(titleChars).intern());
				} else {
					Bundle originalArguments14 = getArguments();
					char[] thirdKey = new char[23];
					thirdKey[2] = (char) (0xffff95e3 ^ 0xffff9582);
					thirdKey[1] = (char) (thirdKey[2] ^ 4);
					thirdKey[13] = (char) (thirdKey[1] ^ 0x11);
					thirdKey[20] = (char) (thirdKey[1] ^ 0xb);
					thirdKey[8] = (char) (thirdKey[2] ^ 8);
					thirdKey[12] = (char) (thirdKey[2] ^ 0x14);
					thirdKey[15] = (char) (thirdKey[20] ^ 0xf);
					thirdKey[16] = (char) (thirdKey[8] ^ 0x1d);
					thirdKey[6] = (char) (thirdKey[13] ^ 0x2b);
					thirdKey[7] = (char) (thirdKey[1] ^ 0x12);
					thirdKey[9] = (char) (thirdKey[12] ^ 1);
					thirdKey[3] = (char) (thirdKey[13] ^ 6);
					thirdKey[4] = (char) (thirdKey[2] ^ 3);
					thirdKey[21] = (char) (thirdKey[4] ^ 0xe);
					thirdKey[0] = (char) (thirdKey[9] ^ 0x1a);
					thirdKey[11] = (char) (thirdKey[9] ^ 0x1b);
					thirdKey[14] = (char) (thirdKey[3] ^ 0x2d);
					thirdKey[22] = (char) (thirdKey[12] ^ 0xc);
					thirdKey[17] = (char) (thirdKey[3] ^ 0x1f);
					thirdKey[10] = (char) (thirdKey[9] ^ 0x1c);
					thirdKey[18] = (char) (thirdKey[21] ^ 0x33);
					thirdKey[19] = (char) (thirdKey[6] ^ 0x30);
					thirdKey[5] = (char) (thirdKey[14] ^ 0x26);
					// With the third source key, sourceTag is shown as it stands. With none of the
					// three keys present, the title set by updateTitle above stays.
					if (originalArguments14.containsKey(new String(thirdKey).intern())) {
						getHomeActivity().setPageTitle(sourceTag);
					}
				}

			}
		}

		// Distances are recomputed against the current branches on each refresh2.
		BranchDistances.updateDistances(getActivity(), branches);
	}

	/**
	 * Sets the title source, then the branch set and mode, then optional overrides, then
	 * distances, in that order. Later blocks win: arguments that carry both a branch list and a
	 * code key end in map mode with the code query result. With null arguments, the first two
	 * blocks fall back to their defaults.
	 */
	private void restoreState() {
		// Resolves the title source tag from the arguments.
		resolveSourceTag:
		{
			if (getArguments() != null) {
				Bundle originalArguments17 = getArguments();
				char[] sourceKey = new char[35];
				sourceKey[21] = (char) (0xffffecb4 ^ 0xffffecd1);
				sourceKey[3] = (char) (sourceKey[21] ^ 2);
				sourceKey[27] = (char) (sourceKey[21] ^ 0x3a);
				sourceKey[34] = (char) (sourceKey[3] ^ 0xc);
				sourceKey[24] = (char) (sourceKey[27] ^ 0x36);
				sourceKey[18] = (char) (sourceKey[24] ^ 5);
				sourceKey[19] = (char) (sourceKey[24] ^ 0x36);
				sourceKey[11] = (char) (sourceKey[34] ^ 6);
				sourceKey[13] = (char) (sourceKey[18] ^ 9);
				sourceKey[9] = (char) (sourceKey[19] ^ 0x3c);
				sourceKey[33] = (char) (sourceKey[3] ^ 0x15);
				sourceKey[31] = (char) (sourceKey[27] ^ 0x28);
				sourceKey[17] = (char) (sourceKey[33] ^ 0x13);
				sourceKey[20] = (char) (sourceKey[19] ^ 0x2c);
				sourceKey[29] = (char) (sourceKey[18] ^ 9);
				sourceKey[2] = (char) (sourceKey[29] ^ 4);
				sourceKey[1] = (char) (sourceKey[3] ^ 0x15);
				sourceKey[10] = (char) (sourceKey[33] ^ 0x1d);
				sourceKey[5] = (char) (sourceKey[2] ^ 4);
				sourceKey[23] = (char) (sourceKey[5] ^ 0x13);
				sourceKey[6] = (char) (sourceKey[17] ^ 0xf);
				sourceKey[7] = (char) (sourceKey[27] ^ 0x2b);
				sourceKey[0] = (char) (sourceKey[11] ^ 0xb);
				sourceKey[26] = (char) (sourceKey[20] ^ 0x16);
				sourceKey[22] = (char) (sourceKey[20] ^ 1);
				sourceKey[12] = (char) (sourceKey[17] ^ 0xc);
				sourceKey[15] = (char) (sourceKey[19] ^ 0x3c);
				sourceKey[4] = (char) (sourceKey[11] ^ 0);
				sourceKey[28] = (char) (sourceKey[11] ^ 3);
				sourceKey[30] = (char) (sourceKey[0] ^ 0x12);
				sourceKey[16] = (char) (sourceKey[3] ^ 0xe);
				sourceKey[14] = (char) (sourceKey[1] ^ 0);
				sourceKey[25] = (char) (sourceKey[2] ^ 2);
				sourceKey[8] = (char) (sourceKey[20] ^ 0x2c);
				sourceKey[32] = (char) (sourceKey[20] ^ 0x1c);
				// Only the first source key reads sourceTag from the arguments. When the value key
				// is missing, getString returns null, equals on null gives false, and the negation
				// selects the argument read. Otherwise the 25-character default below is used.
				if (originalArguments17.containsKey(new String(sourceKey).intern())) {
					Bundle originalArguments18 = getArguments();
					char[] tagKey = new char[14];
					tagKey[9] = (char) (0xffffe9f1 ^ 0xffffe984);
					tagKey[3] = (char) (tagKey[9] ^ 0x10);
					tagKey[1] = (char) (tagKey[3] ^ 4);
					tagKey[5] = (char) (tagKey[1] ^ 0x15);
					tagKey[8] = (char) (tagKey[3] ^ 0xb);
					tagKey[2] = (char) (tagKey[5] ^ 6);
					tagKey[7] = (char) (tagKey[9] ^ 0x10);
					tagKey[0] = (char) (tagKey[3] ^ 0x15);
					tagKey[13] = (char) (tagKey[0] ^ 0x15);
					tagKey[4] = (char) (tagKey[9] ^ 0x1b);
					tagKey[6] = (char) (tagKey[5] ^ 0x39);
					tagKey[10] = (char) (tagKey[6] ^ 0xe);
					tagKey[12] = (char) (tagKey[4] ^ 0xa);
					tagKey[11] = (char) (tagKey[7] ^ 0xa);
					if (originalArguments18.containsKey(new String(tagKey).intern())) {
						char[] emptyChars = new char[0];
						String empty = new String(emptyChars).intern();
						Bundle originalArguments19 = getArguments();
						char[] tagValueKey = new char[14];
						tagValueKey[5] = (char) (0x2bd ^ 0x2c9);
						tagValueKey[13] = (char) (tagValueKey[5] ^ 0x11);
						tagValueKey[9] = (char) (tagValueKey[13] ^ 0x10);
						tagValueKey[8] = (char) (tagValueKey[5] ^ 0x1a);
						tagValueKey[12] = (char) (tagValueKey[5] ^ 0x10);
						tagValueKey[4] = (char) (tagValueKey[8] ^ 0);
						tagValueKey[2] = (char) (tagValueKey[4] ^ 0x1c);
						tagValueKey[6] = (char) (tagValueKey[4] ^ 0x23);
						tagValueKey[1] = (char) (tagValueKey[9] ^ 0x14);
						tagValueKey[0] = (char) (tagValueKey[6] ^ 0x3d);
						tagValueKey[11] = (char) (tagValueKey[9] ^ 0x1a);
						tagValueKey[10] = (char) (tagValueKey[2] ^ 0x31);
						tagValueKey[7] = (char) (tagValueKey[10] ^ 0x26);
						tagValueKey[3] = (char) (tagValueKey[10] ^ 0x26);
						if (!empty.equals(originalArguments19.getString(new String(tagValueKey).intern()))) {
							Bundle originalArguments20 = getArguments();
							char[] tagNameKey = new char[14];
							tagNameKey[6] = (char) (0x41f8 ^ 0x41b5);
							tagNameKey[2] = (char) (tagNameKey[6] ^ 0x3f);
							tagNameKey[0] = (char) (tagNameKey[6] ^ 0x3d);
							tagNameKey[7] = (char) (tagNameKey[2] ^ 0x17);
							tagNameKey[9] = (char) (tagNameKey[7] ^ 0x10);
							tagNameKey[1] = (char) (tagNameKey[7] ^ 4);
							tagNameKey[10] = (char) (tagNameKey[0] ^ 0x33);
							tagNameKey[4] = (char) (tagNameKey[0] ^ 0x1e);
							tagNameKey[8] = (char) (tagNameKey[4] ^ 0);
							tagNameKey[13] = (char) (tagNameKey[2] ^ 0x17);
							tagNameKey[5] = (char) (tagNameKey[10] ^ 0x37);
							tagNameKey[12] = (char) (tagNameKey[4] ^ 0xa);
							tagNameKey[3] = (char) (tagNameKey[5] ^ 0x11);
							tagNameKey[11] = (char) (tagNameKey[2] ^ 0x1d);
							sourceTag = originalArguments20.getString(new String(tagNameKey).intern());
							// Leaving the labelled block skips the default assignment that
							// follows.
							break resolveSourceTag;
						}
					}
					char[] defaultTagChars = new char[25];
					defaultTagChars[20] = (char) (0x52f1 ^ 0x52a5);
					defaultTagChars[23] = (char) (defaultTagChars[20] ^ 6);
					defaultTagChars[0] = (char) (defaultTagChars[23] ^ 0x11);
					defaultTagChars[16] = (char) (defaultTagChars[23] ^ 0x17);
					defaultTagChars[2] = (char) (defaultTagChars[20] ^ 0x19);
					defaultTagChars[3] = (char) (defaultTagChars[20] ^ 0x19);
					defaultTagChars[18] = (char) (defaultTagChars[2] ^ 3);
					defaultTagChars[1] = (char) (defaultTagChars[2] ^ 2);
					defaultTagChars[11] = (char) (defaultTagChars[0] ^ 6);
					defaultTagChars[24] = (char) (defaultTagChars[1] ^ 4);
					defaultTagChars[13] = (char) (defaultTagChars[20] ^ 2);
					defaultTagChars[22] = (char) (defaultTagChars[20] ^ 0x1b);
					defaultTagChars[4] = (char) (defaultTagChars[2] ^ 8);
					defaultTagChars[5] = (char) (defaultTagChars[24] ^ 0x19);
					defaultTagChars[12] = (char) (defaultTagChars[4] ^ 0x17);
					defaultTagChars[19] = (char) (defaultTagChars[4] ^ 0);
					defaultTagChars[9] = (char) (defaultTagChars[23] ^ 0x1e);
					defaultTagChars[10] = (char) (defaultTagChars[5] ^ 1);
					defaultTagChars[17] = (char) (defaultTagChars[1] ^ 0x1c);
					defaultTagChars[8] = (char) (defaultTagChars[19] ^ 4);
					defaultTagChars[21] = (char) (defaultTagChars[20] ^ 3);
					defaultTagChars[7] = (char) (defaultTagChars[2] ^ 4);
					defaultTagChars[15] = (char) (defaultTagChars[5] ^ 0x11);
					defaultTagChars[6] = (char) (defaultTagChars[8] ^ 2);
					defaultTagChars[14] = (char) (defaultTagChars[20] ^ 0x1d);
					sourceTag = new String(defaultTagChars).intern();
				} else {
					Bundle originalArguments21 = getArguments();
					char[] secondKey = new char[29];
					secondKey[3] = (char) (0x7cd4 ^ 0x7cb3);
					secondKey[18] = (char) (secondKey[3] ^ 4);
					secondKey[10] = (char) (secondKey[3] ^ 0xa);
					secondKey[11] = (char) (secondKey[10] ^ 0xf);
					secondKey[27] = (char) (secondKey[10] ^ 0x1f);
					secondKey[28] = (char) (secondKey[27] ^ 0x19);
					secondKey[1] = (char) (secondKey[27] ^ 0);
					secondKey[17] = (char) (secondKey[1] ^ 0x1b);
					secondKey[8] = (char) (secondKey[18] ^ 0x3c);
					secondKey[2] = (char) (secondKey[1] ^ 0x13);
					secondKey[4] = (char) (secondKey[1] ^ 0x1f);
					secondKey[15] = (char) (secondKey[28] ^ 0x19);
					secondKey[19] = (char) (secondKey[17] ^ 0xc);
					secondKey[16] = (char) (secondKey[2] ^ 0x17);
					secondKey[26] = (char) (secondKey[15] ^ 0x1d);
					secondKey[0] = (char) (secondKey[2] ^ 7);
					secondKey[5] = (char) (secondKey[26] ^ 0xa);
					secondKey[20] = (char) (secondKey[28] ^ 0x18);
					secondKey[7] = (char) (secondKey[26] ^ 0x1b);
					secondKey[21] = (char) (secondKey[11] ^ 0x3d);
					secondKey[24] = (char) (secondKey[4] ^ 0x19);
					secondKey[23] = (char) (secondKey[26] ^ 0xa);
					secondKey[25] = (char) (secondKey[11] ^ 0x15);
					secondKey[9] = (char) (secondKey[11] ^ 0x10);
					secondKey[12] = (char) (secondKey[0] ^ 0x39);
					secondKey[6] = (char) (secondKey[8] ^ 0x31);
					secondKey[13] = (char) (secondKey[20] ^ 0);
					secondKey[14] = (char) (secondKey[15] ^ 0x17);
					secondKey[22] = (char) (secondKey[8] ^ 0x31);
					// The second source key sets a fixed 11-character tag.
					if (originalArguments21.containsKey(new String(secondKey).intern())) {
						char[] tagChars = new char[11];
						tagChars[7] = (char) (0xebe ^ 0xef7);
						tagChars[9] = (char) (tagChars[7] ^ 0xc);
						tagChars[3] = (char) (tagChars[7] ^ 0x1a);
						tagChars[4] = (char) (tagChars[3] ^ 0x16);
						tagChars[1] = (char) (tagChars[3] ^ 0x1e);
						tagChars[10] = (char) (tagChars[3] ^ 0);
						tagChars[8] = (char) (tagChars[1] ^ 0xe);
						tagChars[2] = (char) (tagChars[10] ^ 0x11);
						tagChars[6] = (char) (tagChars[8] ^ 0x15);
						tagChars[0] = (char) (tagChars[10] ^ 1);
						tagChars[5] = (char) (tagChars[0] ^ 0);
						sourceTag = new String(tagChars).intern();
					} else {
						Bundle originalArguments22 = getArguments();
						char[] thirdKey = new char[23];
						thirdKey[4] = (char) (0xffffbe78 ^ 0xffffbe1a);
						thirdKey[12] = (char) (thirdKey[4] ^ 0x17);
						thirdKey[19] = (char) (thirdKey[12] ^ 0x1a);
						thirdKey[17] = (char) (thirdKey[12] ^ 0x18);
						thirdKey[6] = (char) (thirdKey[12] ^ 0x2a);
						thirdKey[1] = (char) (thirdKey[4] ^ 7);
						thirdKey[15] = (char) (thirdKey[17] ^ 0xc);
						thirdKey[7] = (char) (thirdKey[12] ^ 2);
						thirdKey[5] = (char) (thirdKey[15] ^ 0x18);
						thirdKey[21] = (char) (thirdKey[5] ^ 0x15);
						thirdKey[3] = (char) (thirdKey[6] ^ 0x2d);
						thirdKey[11] = (char) (thirdKey[7] ^ 0x18);
						thirdKey[2] = (char) (thirdKey[6] ^ 0x3e);
						thirdKey[22] = (char) (thirdKey[15] ^ 0x18);
						thirdKey[8] = (char) (thirdKey[11] ^ 6);
						thirdKey[9] = (char) (thirdKey[17] ^ 0x19);
						thirdKey[16] = (char) (thirdKey[2] ^ 0x15);
						thirdKey[0] = (char) (thirdKey[21] ^ 2);
						thirdKey[20] = (char) (thirdKey[0] ^ 0);
						thirdKey[14] = (char) (thirdKey[11] ^ 0x30);
						thirdKey[13] = (char) (thirdKey[3] ^ 6);
						thirdKey[10] = (char) (thirdKey[21] ^ 4);
						thirdKey[18] = (char) (thirdKey[14] ^ 0);
						if (originalArguments22.containsKey(new String(thirdKey).intern())) {
							Bundle originalArguments23 = getArguments();
							char[] tagKey = new char[14];
							tagKey[10] = (char) (0xffffd056 ^ 0xffffd015);
							tagKey[4] = (char) (tagKey[10] ^ 0x2d);
							tagKey[6] = (char) (tagKey[4] ^ 0x23);
							tagKey[7] = (char) (tagKey[4] ^ 0xb);
							tagKey[3] = (char) (tagKey[10] ^ 0x26);
							tagKey[5] = (char) (tagKey[4] ^ 0x1a);
							tagKey[12] = (char) (tagKey[7] ^ 1);
							tagKey[8] = (char) (tagKey[3] ^ 0xb);
							tagKey[2] = (char) (tagKey[3] ^ 0x17);
							tagKey[0] = (char) (tagKey[12] ^ 0x14);
							tagKey[1] = (char) (tagKey[5] ^ 0x15);
							tagKey[11] = (char) (tagKey[2] ^ 0x1d);
							tagKey[13] = (char) (tagKey[8] ^ 0xb);
							tagKey[9] = (char) (tagKey[0] ^ 5);
							// With the third source key, the getString overload with a default
							// returns the six-character fallback when the name is missing or null,
							// and the labelled block is then left.
							if (originalArguments23.containsKey(new String(tagKey).intern())) {
								Bundle originalArguments24 = getArguments();
								char[] tagNameKey = new char[14];
								tagNameKey[10] = (char) (0x401e ^ 0x405d);
								tagNameKey[5] = (char) (tagNameKey[10] ^ 0x37);
								tagNameKey[11] = (char) (tagNameKey[5] ^ 0x1b);
								tagNameKey[8] = (char) (tagNameKey[11] ^ 1);
								tagNameKey[12] = (char) (tagNameKey[5] ^ 0x10);
								tagNameKey[2] = (char) (tagNameKey[12] ^ 0x16);
								tagNameKey[7] = (char) (tagNameKey[8] ^ 0xb);
								tagNameKey[9] = (char) (tagNameKey[12] ^ 0x11);
								tagNameKey[1] = (char) (tagNameKey[5] ^ 0x15);
								tagNameKey[4] = (char) (tagNameKey[7] ^ 0xb);
								tagNameKey[0] = (char) (tagNameKey[12] ^ 0x14);
								tagNameKey[3] = (char) (tagNameKey[4] ^ 0xb);
								tagNameKey[6] = (char) (tagNameKey[8] ^ 0x23);
								tagNameKey[13] = (char) (tagNameKey[1] ^ 4);
								String tagName = new String(tagNameKey).intern();
								char[] fallbackChars = new char[6];
								fallbackChars[5] = (char) (0x2d5c ^ 0x2d14);
								fallbackChars[1] = (char) (fallbackChars[5] ^ 0x1a);
								fallbackChars[4] = (char) (fallbackChars[5] ^ 0xb);
								fallbackChars[2] = (char) (fallbackChars[4] ^ 2);
								fallbackChars[0] = (char) (fallbackChars[1] ^ 0x10);
								fallbackChars[3] = (char) (fallbackChars[5] ^ 6);
								sourceTag = originalArguments24.getString(tagName, new String(fallbackChars).intern());
								break resolveSourceTag;
							}
						}
						// Reached when the second source key is absent and the third-key read
						// above did not leave the block. That includes the case where none of the
						// three source keys is present.
						Bundle originalArguments23 = getArguments();
						char[] tagKey = new char[14];
						tagKey[4] = (char) (0xffffc482 ^ 0xffffc4ec);
						tagKey[13] = (char) (tagKey[4] ^ 0xb);
						tagKey[11] = (char) (tagKey[13] ^ 0xa);
						tagKey[2] = (char) (tagKey[13] ^ 0x17);
						tagKey[1] = (char) (tagKey[4] ^ 0xf);
						tagKey[5] = (char) (tagKey[1] ^ 0x15);
						tagKey[0] = (char) (tagKey[1] ^ 0x11);
						tagKey[9] = (char) (tagKey[5] ^ 1);
						tagKey[3] = (char) (tagKey[2] ^ 0x17);
						tagKey[12] = (char) (tagKey[5] ^ 0x10);
						tagKey[8] = (char) (tagKey[3] ^ 0xb);
						tagKey[7] = (char) (tagKey[9] ^ 0x10);
						tagKey[10] = (char) (tagKey[0] ^ 0x33);
						tagKey[6] = (char) (tagKey[5] ^ 0x39);
						if (originalArguments23.containsKey(new String(tagKey).intern())) {
							char[] emptyChars = new char[0];
							String empty = new String(emptyChars).intern();
							Bundle originalArguments24 = getArguments();
							char[] tagValueKey = new char[14];
							tagValueKey[13] = (char) (0x26be ^ 0x26db);
							tagValueKey[2] = (char) (tagValueKey[13] ^ 0x17);
							tagValueKey[5] = (char) (tagValueKey[13] ^ 0x11);
							tagValueKey[1] = (char) (tagValueKey[13] ^ 4);
							tagValueKey[4] = (char) (tagValueKey[13] ^ 0xb);
							tagValueKey[0] = (char) (tagValueKey[13] ^ 0x15);
							tagValueKey[8] = (char) (tagValueKey[4] ^ 0);
							tagValueKey[9] = (char) (tagValueKey[2] ^ 7);
							tagValueKey[12] = (char) (tagValueKey[8] ^ 0xa);
							tagValueKey[11] = (char) (tagValueKey[0] ^ 0x1f);
							tagValueKey[10] = (char) (tagValueKey[9] ^ 0x36);
							tagValueKey[7] = (char) (tagValueKey[12] ^ 1);
							tagValueKey[3] = (char) (tagValueKey[11] ^ 0xa);
							tagValueKey[6] = (char) (tagValueKey[0] ^ 0x3d);
							// When the stored value is empty, sourceTag is set to an empty string.
							// updateTitle and refresh2 then skip showing it as a title.
							if (empty.equals(originalArguments24.getString(new String(tagValueKey).intern()))) {
								char[] clearedChars = new char[0];
								sourceTag = new String(clearedChars).intern();
								break resolveSourceTag;
							}
						}
						// A six-character default used when no earlier branch of this block set
						// the tag.
						char[] defaultTagChars = new char[6];
						defaultTagChars[5] = (char) (0xffffba26 ^ 0xffffba6e);
						defaultTagChars[4] = (char) (defaultTagChars[5] ^ 0xb);
						defaultTagChars[3] = (char) (defaultTagChars[4] ^ 0xd);
						defaultTagChars[1] = (char) (defaultTagChars[5] ^ 0x1a);
						defaultTagChars[2] = (char) (defaultTagChars[5] ^ 9);
						defaultTagChars[0] = (char) (defaultTagChars[5] ^ 0xa);
						sourceTag = new String(defaultTagChars).intern();
					}
				}
			}
		}

		// Uses the branches passed in the arguments, otherwise loads all branches.
		loadBranches:
		{
			if (getArguments() != null) {
				Bundle originalArguments25 = getArguments();
				char[] branchesKey = new char[19];
				branchesKey[3] = (char) (0x39a0 ^ 0x39c7);
				branchesKey[16] = (char) (branchesKey[3] ^ 0xe);
				branchesKey[1] = (char) (branchesKey[16] ^ 0x1b);
				branchesKey[10] = (char) (branchesKey[3] ^ 0x15);
				branchesKey[6] = (char) (branchesKey[16] ^ 7);
				branchesKey[18] = (char) (branchesKey[10] ^ 6);
				branchesKey[12] = (char) (branchesKey[1] ^ 0x1c);
				branchesKey[13] = (char) (branchesKey[18] ^ 0x17);
				branchesKey[9] = (char) (branchesKey[18] ^ 0x16);
				branchesKey[11] = (char) (branchesKey[1] ^ 0x13);
				branchesKey[8] = (char) (branchesKey[10] ^ 0x2d);
				branchesKey[5] = (char) (branchesKey[9] ^ 7);
				branchesKey[0] = (char) (branchesKey[10] ^ 0x14);
				branchesKey[14] = (char) (branchesKey[9] ^ 0xa);
				branchesKey[15] = (char) (branchesKey[13] ^ 0xf);
				branchesKey[17] = (char) (branchesKey[1] ^ 1);
				branchesKey[7] = (char) (branchesKey[16] ^ 0x1d);
				branchesKey[4] = (char) (branchesKey[14] ^ 5);
				branchesKey[2] = (char) (branchesKey[16] ^ 8);
				// Branches passed in the arguments take priority over a database load and select
				// list mode. The current list is cleared in place first, so a missing or null
				// entry leaves it empty instead of keeping stale branches.
				if (originalArguments25.containsKey(new String(branchesKey).intern())) {
					branches.clear();
					Bundle originalArguments26 = getArguments();
					char[] branchesValueKey = new char[19];
					branchesValueKey[9] = (char) (0x384d ^ 0x382f);
					branchesValueKey[10] = (char) (branchesValueKey[9] ^ 0x10);
					branchesValueKey[11] = (char) (branchesValueKey[10] ^ 0x13);
					branchesValueKey[17] = (char) (branchesValueKey[10] ^ 1);
					branchesValueKey[12] = (char) (branchesValueKey[17] ^ 0x1d);
					branchesValueKey[4] = (char) (branchesValueKey[12] ^ 3);
					branchesValueKey[13] = (char) (branchesValueKey[12] ^ 0xd);
					branchesValueKey[14] = (char) (branchesValueKey[10] ^ 0x1a);
					branchesValueKey[3] = (char) (branchesValueKey[14] ^ 0xf);
					branchesValueKey[8] = (char) (branchesValueKey[3] ^ 0x38);
					branchesValueKey[5] = (char) (branchesValueKey[10] ^ 0x17);
					branchesValueKey[15] = (char) (branchesValueKey[14] ^ 4);
					branchesValueKey[0] = (char) (branchesValueKey[15] ^ 0xa);
					branchesValueKey[6] = (char) (branchesValueKey[9] ^ 0xc);
					branchesValueKey[16] = (char) (branchesValueKey[13] ^ 0xa);
					branchesValueKey[1] = (char) (branchesValueKey[6] ^ 0x1c);
					branchesValueKey[7] = (char) (branchesValueKey[11] ^ 0x15);
					branchesValueKey[2] = (char) (branchesValueKey[3] ^ 6);
					branchesValueKey[18] = (char) (branchesValueKey[13] ^ 0x17);
					// The stored value is expected to be an ArrayList of branches. The null check
					// covers a key that is present but holds no value.
					ArrayList<BranchData> tmp = (ArrayList<BranchData>) originalArguments26.getSerializable(new String(branchesValueKey).intern());
					if (tmp != null) {
						branches.addAll(tmp);
					}
					currentMode = listModeValue;
					isMapShown = false;
					isListShown = true;
					Bundle originalArguments27 = getArguments();
					char[] regionKey = new char[15];
					regionKey[10] = (char) (0xffff8cf9 ^ 0xffff8c9c);
					regionKey[9] = (char) (regionKey[10] ^ 0x17);
					regionKey[1] = (char) (regionKey[9] ^ 0);
					regionKey[8] = (char) (regionKey[9] ^ 0x2d);
					regionKey[4] = (char) (regionKey[9] ^ 0x1f);
					regionKey[13] = (char) (regionKey[1] ^ 0x1d);
					regionKey[3] = (char) (regionKey[9] ^ 0x15);
					regionKey[7] = (char) (regionKey[1] ^ 6);
					regionKey[0] = (char) (regionKey[4] ^ 0xb);
					regionKey[2] = (char) (regionKey[4] ^ 0xc);
					regionKey[12] = (char) (regionKey[1] ^ 0x1b);
					regionKey[14] = (char) (regionKey[3] ^ 9);
					regionKey[11] = (char) (regionKey[1] ^ 0x15);
					regionKey[6] = (char) (regionKey[12] ^ 7);
					regionKey[5] = (char) (regionKey[14] ^ 0xb);
					// The region is read only in this argument-driven path. In the database paths
					// it keeps whatever value it already had, so an earlier refresh's region stays
					// set.
					if (originalArguments27.containsKey(new String(regionKey).intern())) {
						Bundle originalArguments28 = getArguments();
						char[] regionValueKey = new char[15];
						regionValueKey[14] = (char) (0xfffff665 ^ 0xfffff60b);
						regionValueKey[4] = (char) (regionValueKey[14] ^ 3);
						regionValueKey[10] = (char) (regionValueKey[14] ^ 0xb);
						regionValueKey[2] = (char) (regionValueKey[14] ^ 0xf);
						regionValueKey[12] = (char) (regionValueKey[14] ^ 7);
						regionValueKey[8] = (char) (regionValueKey[10] ^ 0x3a);
						regionValueKey[0] = (char) (regionValueKey[2] ^ 7);
						regionValueKey[11] = (char) (regionValueKey[14] ^ 9);
						regionValueKey[13] = (char) (regionValueKey[0] ^ 9);
						regionValueKey[6] = (char) (regionValueKey[12] ^ 7);
						regionValueKey[5] = (char) (regionValueKey[10] ^ 0);
						regionValueKey[7] = (char) (regionValueKey[8] ^ 0x2b);
						regionValueKey[1] = (char) (regionValueKey[8] ^ 0x2d);
						regionValueKey[3] = (char) (regionValueKey[12] ^ 0xe);
						regionValueKey[9] = (char) (regionValueKey[14] ^ 0x1c);
						region = (RegionData) originalArguments28.getSerializable(new String(regionValueKey).intern());
					}
					break loadBranches;
				}
			}
			// Default path, reached when there are no arguments or no branch list among them. A
			// query with null loads every branch, and map mode is chosen.
			branches = BranchDatabase.getInstance().queryBranches(null);
			currentMode = mapModeValue;
			isMapShown = true;
			isListShown = false;
		}
		// Any exception in this block, including the one thrown when there are no arguments,
		// leaves branches and mode as the blocks above set them.
		try {
			Bundle originalArguments29 = getArguments();
			char[] codeKey = new char[17];
			codeKey[12] = (char) (0x4125 ^ 0x414e);
			codeKey[13] = (char) (codeKey[12] ^ 5);
			codeKey[11] = (char) (codeKey[13] ^ 0);
			codeKey[10] = (char) (codeKey[11] ^ 0xf);
			codeKey[14] = (char) (codeKey[12] ^ 4);
			codeKey[15] = (char) (codeKey[14] ^ 0x1b);
			codeKey[6] = (char) (codeKey[11] ^ 0);
			codeKey[8] = (char) (codeKey[12] ^ 0x34);
			codeKey[16] = (char) (codeKey[10] ^ 4);
			codeKey[9] = (char) (codeKey[10] ^ 3);
			codeKey[0] = (char) (codeKey[11] ^ 8);
			codeKey[4] = (char) (codeKey[11] ^ 3);
			codeKey[7] = (char) (codeKey[12] ^ 0x1f);
			codeKey[3] = (char) (codeKey[9] ^ 5);
			codeKey[1] = (char) (codeKey[0] ^ 0x14);
			codeKey[2] = (char) (codeKey[0] ^ 7);
			codeKey[5] = (char) (codeKey[16] ^ 0);
			if (originalArguments29.containsKey(new String(codeKey).intern())) {
				branches.clear();
				BranchDatabase database = BranchDatabase.getInstance();
				Bundle originalArguments30 = getArguments();
				char[] codeValueKey = new char[17];
				codeValueKey[12] = (char) (0xffffbc35 ^ 0xffffbc5e);
				codeValueKey[13] = (char) (codeValueKey[12] ^ 5);
				codeValueKey[3] = (char) (codeValueKey[13] ^ 9);
				codeValueKey[7] = (char) (codeValueKey[12] ^ 0x1f);
				codeValueKey[1] = (char) (codeValueKey[13] ^ 0x1c);
				codeValueKey[4] = (char) (codeValueKey[12] ^ 6);
				codeValueKey[2] = (char) (codeValueKey[12] ^ 0xa);
				codeValueKey[5] = (char) (codeValueKey[1] ^ 0x17);
				codeValueKey[16] = (char) (codeValueKey[13] ^ 0xb);
				codeValueKey[6] = (char) (codeValueKey[2] ^ 0xf);
				codeValueKey[10] = (char) (codeValueKey[13] ^ 0xf);
				codeValueKey[8] = (char) (codeValueKey[7] ^ 0x2b);
				codeValueKey[9] = (char) (codeValueKey[10] ^ 3);
				codeValueKey[0] = (char) (codeValueKey[2] ^ 7);
				codeValueKey[14] = (char) (codeValueKey[3] ^ 8);
				codeValueKey[11] = (char) (codeValueKey[3] ^ 9);
				codeValueKey[15] = (char) (codeValueKey[1] ^ 6);
				// The branch set becomes the result of a lookup by the code passed in the
				// arguments, replacing any list taken from the arguments, and the mode is forced
				// back to map.
				branches = database.queryByCode(originalArguments30.getString(new String(codeValueKey).intern()));
				currentMode = mapModeValue;
				isMapShown = true;
				isListShown = false;
			}
		} catch (Exception e) {
		}

		try {
			Bundle originalArguments31 = getArguments();
			char[] allKey = new char[35];
			allKey[5] = (char) (0xffffb241 ^ 0xffffb224);
			allKey[31] = (char) (allKey[5] ^ 0x12);
			allKey[22] = (char) (allKey[5] ^ 0x17);
			allKey[6] = (char) (allKey[5] ^ 0xb);
			allKey[24] = (char) (allKey[6] ^ 7);
			allKey[30] = (char) (allKey[5] ^ 0x11);
			allKey[9] = (char) (allKey[6] ^ 0xd);
			allKey[0] = (char) (allKey[6] ^ 8);
			allKey[1] = (char) (allKey[31] ^ 5);
			allKey[12] = (char) (allKey[0] ^ 0xb);
			allKey[3] = (char) (allKey[5] ^ 2);
			allKey[25] = (char) (allKey[3] ^ 4);
			allKey[32] = (char) (allKey[5] ^ 0xa);
			allKey[2] = (char) (allKey[12] ^ 0xc);
			allKey[14] = (char) (allKey[31] ^ 5);
			allKey[21] = (char) (allKey[12] ^ 8);
			allKey[8] = (char) (allKey[12] ^ 0x32);
			allKey[4] = (char) (allKey[3] ^ 0xa);
			allKey[13] = (char) (allKey[8] ^ 0x3a);
			allKey[23] = (char) (allKey[13] ^ 0x13);
			allKey[15] = (char) (allKey[9] ^ 0);
			allKey[18] = (char) (allKey[31] ^ 0x1b);
			allKey[10] = (char) (allKey[9] ^ 0xc);
			allKey[33] = (char) (allKey[3] ^ 0x15);
			allKey[11] = (char) (allKey[8] ^ 0x32);
			allKey[16] = (char) (allKey[13] ^ 0xc);
			allKey[27] = (char) (allKey[32] ^ 0x30);
			allKey[19] = (char) (allKey[27] ^ 0);
			allKey[26] = (char) (allKey[10] ^ 0xa);
			allKey[29] = (char) (allKey[8] ^ 0x3a);
			allKey[34] = (char) (allKey[18] ^ 7);
			allKey[20] = (char) (allKey[6] ^ 0x1d);
			allKey[7] = (char) (allKey[11] ^ 0x19);
			allKey[17] = (char) (allKey[2] ^ 0);
			allKey[28] = (char) (allKey[13] ^ 0xb);
			// Three alternate keys lead to the same outcome: a database query with a string
			// argument instead of the null used by the default path, and map mode. Only the first
			// key found is acted on.
			if (originalArguments31.containsKey(new String(allKey).intern())) {
				branches.clear();
				BranchDatabase database = BranchDatabase.getInstance();
				char[] emptyChars = new char[0];
				branches = database.queryBranches(new String(emptyChars).intern());
				currentMode = mapModeValue;
				isMapShown = true;
				isListShown = false;
			} else {
				Bundle originalArguments32 = getArguments();
				char[] secondAllKey = new char[29];
				secondAllKey[22] = (char) (0xffffe555 ^ 0xffffe53b);
				secondAllKey[3] = (char) (secondAllKey[22] ^ 9);
				secondAllKey[26] = (char) (secondAllKey[3] ^ 8);
				secondAllKey[0] = (char) (secondAllKey[3] ^ 1);
				secondAllKey[6] = (char) (secondAllKey[0] ^ 8);
				secondAllKey[20] = (char) (secondAllKey[3] ^ 0x14);
				secondAllKey[21] = (char) (secondAllKey[0] ^ 0x39);
				secondAllKey[19] = (char) (secondAllKey[21] ^ 0x3a);
				secondAllKey[11] = (char) (secondAllKey[6] ^ 0xc);
				secondAllKey[14] = (char) (secondAllKey[11] ^ 7);
				secondAllKey[9] = (char) (secondAllKey[19] ^ 0x17);
				secondAllKey[27] = (char) (secondAllKey[19] ^ 0x17);
				secondAllKey[2] = (char) (secondAllKey[6] ^ 0xf);
				secondAllKey[28] = (char) (secondAllKey[9] ^ 0x19);
				secondAllKey[7] = (char) (secondAllKey[14] ^ 0x11);
				secondAllKey[8] = (char) (secondAllKey[22] ^ 0x31);
				secondAllKey[10] = (char) (secondAllKey[9] ^ 0x1f);
				secondAllKey[25] = (char) (secondAllKey[2] ^ 0x16);
				secondAllKey[17] = (char) (secondAllKey[6] ^ 7);
				secondAllKey[18] = (char) (secondAllKey[21] ^ 0x3c);
				secondAllKey[12] = (char) (secondAllKey[7] ^ 0x2b);
				secondAllKey[23] = (char) (secondAllKey[22] ^ 0xb);
				secondAllKey[1] = (char) (secondAllKey[17] ^ 0x1b);
				secondAllKey[16] = (char) (secondAllKey[11] ^ 0x14);
				secondAllKey[13] = (char) (secondAllKey[11] ^ 0x11);
				secondAllKey[4] = (char) (secondAllKey[10] ^ 0);
				secondAllKey[15] = (char) (secondAllKey[19] ^ 0x17);
				secondAllKey[24] = (char) (secondAllKey[14] ^ 0x11);
				secondAllKey[5] = (char) (secondAllKey[18] ^ 6);
				if (originalArguments32.containsKey(new String(secondAllKey).intern())) {
					branches.clear();
					BranchDatabase database = BranchDatabase.getInstance();
					char[] emptyChars = new char[0];
					branches = database.queryBranches(new String(emptyChars).intern());
					currentMode = mapModeValue;
					isMapShown = true;
					isListShown = false;
				} else {
					Bundle originalArguments33 = getArguments();
					char[] thirdAllKey = new char[23];
					thirdAllKey[17] = (char) (0x7370 ^ 0x731d);
					thirdAllKey[13] = (char) (thirdAllKey[17] ^ 0x19);
					thirdAllKey[12] = (char) (thirdAllKey[17] ^ 0x18);
					thirdAllKey[8] = (char) (thirdAllKey[13] ^ 0x1d);
					thirdAllKey[4] = (char) (thirdAllKey[12] ^ 0x17);
					thirdAllKey[21] = (char) (thirdAllKey[12] ^ 0x19);
					thirdAllKey[6] = (char) (thirdAllKey[4] ^ 0x3d);
					thirdAllKey[7] = (char) (thirdAllKey[4] ^ 0x15);
					thirdAllKey[19] = (char) (thirdAllKey[17] ^ 2);
					thirdAllKey[18] = (char) (thirdAllKey[8] ^ 0x36);
					thirdAllKey[22] = (char) (thirdAllKey[18] ^ 0x26);
					thirdAllKey[20] = (char) (thirdAllKey[6] ^ 0x31);
					thirdAllKey[2] = (char) (thirdAllKey[8] ^ 8);
					thirdAllKey[10] = (char) (thirdAllKey[20] ^ 6);
					thirdAllKey[5] = (char) (thirdAllKey[20] ^ 0x17);
					thirdAllKey[0] = (char) (thirdAllKey[13] ^ 0x1a);
					thirdAllKey[14] = (char) (thirdAllKey[7] ^ 0x28);
					thirdAllKey[9] = (char) (thirdAllKey[13] ^ 0);
					thirdAllKey[11] = (char) (thirdAllKey[18] ^ 0x30);
					thirdAllKey[16] = (char) (thirdAllKey[13] ^ 0);
					thirdAllKey[1] = (char) (thirdAllKey[18] ^ 0x3a);
					thirdAllKey[3] = (char) (thirdAllKey[4] ^ 0x10);
					thirdAllKey[15] = (char) (thirdAllKey[11] ^ 0xe);
					if (originalArguments33.containsKey(new String(thirdAllKey).intern())) {
						branches.clear();
						BranchDatabase database = BranchDatabase.getInstance();
						char[] emptyChars = new char[0];
						branches = database.queryBranches(new String(emptyChars).intern());
						currentMode = mapModeValue;
						isMapShown = true;
						isListShown = false;
					}
				}
			}
		} catch (Exception e) {
		}
		
		// Runs last so the distances match the final branch set chosen by all of the override
		// blocks above.
		BranchDistances.updateDistances(getActivity(), branches);
	}

	/**
	 * Narrows branches to those offering any checked feature and pushes the result to the active
	 * children. On an empty result it reverts the checkboxes to the last successful set and shows
	 * an alert, but still pushes the empty result. It is driven by the filter bar's search
	 * callback.
	 */
	@SuppressLint("InflateParams")
	private void filterBranches(Map<Integer, Boolean> checkList) {
		List<BranchData> showBranches = new LinkedList<>();
		
		if (branches != null && checkList != null) {
			// Worked example: with checks {9: true, 10: false}, a branch with features [10, 9]
			// skips 10, matches 9 and is added. A branch with only feature 3 is not in the map and
			// is left out. The break after a match keeps each branch from being added twice.
			for (BranchData branch : branches) {
				for (FeatureData fData : branch.getFeatureList()) {
					int serviceId = fData.getId();
					if (checkList.containsKey(serviceId)) {
						if (checkList.get(serviceId)) {
							showBranches.add(branch);
							break;
						}
					}
				}
			}
		}

		// On a match, all kept branches are deselected, the first one is selected, and a copy of
		// the checks is saved as the new fallback for the next search that matches nothing.
		if (showBranches.size() > 0) {
			for (BranchData branch : showBranches) {
				branch.setSelected(false);
			}
			
			showBranches.get(0).setSelected(true);
			Map<Integer, Boolean> checkWrapList = new HashMap<>();
			for (int id : checkList.keySet()) {
				checkWrapList.put(id, checkList.get(id));
			}
			filterLayout.setPreviousCheckList(checkWrapList);
		} else {
			// On no match, the adapter's checks revert to the last saved set and the select-all
			// box follows whether every entry is now checked. The user therefore sees the previous
			// filter, not the one that failed.
			if (filterLayout.getPreviousCheckList() != null && filterLayout != null && filterLayout.adapter != null) { 
				filterLayout.adapter.copySelectedMap(filterLayout.getPreviousCheckList());
				
				if (filterLayout.checkboxAll != null) {
					filterLayout.checkboxAll.setSelected(filterLayout.adapter.isAllSelected());
				} 					
				filterLayout.adapter.notifyDataSetChanged();
			}
			
			AlertOkFragment alertFragment = AlertOkFragment.newInstance(getActivity().getString(R.string.branch_no_searched_branch));
			FragmentManager fm = getActivity().getSupportFragmentManager();
			char[] alertTagChars = new char[6];
			alertTagChars[3] = (char) (0x708f ^ 0x70e3);
			alertTagChars[4] = (char) (alertTagChars[3] ^ 3);
			alertTagChars[1] = (char) (alertTagChars[3] ^ 5);
			alertTagChars[2] = (char) (alertTagChars[3] ^ 0xd);
			alertTagChars[5] = (char) (alertTagChars[1] ^ 0xe);
			alertTagChars[0] = (char) (alertTagChars[5] ^ 3);
			// Shown through the activity's fragment manager with a fixed six-character tag.
			alertFragment.show(fm, new String(alertTagChars).intern());
		}
		
		// Runs on both outcomes, so an empty search clears the active map and list even though the
		// checkboxes were reverted. Map mode uses showResults with true, and list mode uses
		// showSearchResults.
		if (isMapShown) {
			mapFragment.setBranches(showBranches, false);
			listFragment.showResults(showBranches, true);
			mapFragment.refreshMarkers();
		} else if (isListShown) {
			regionalMapFragment.setBranches(showBranches, false);
			listFragment.showSearchResults(showBranches);
			regionalMapFragment.refreshMap();
		}

		// If any of the three source keys that refresh and restoreState also check is present, the
		// list child is asked to keep a selection after filtering.
		if (getArguments() != null) {
			Bundle originalArguments33 = getArguments();
			char[] firstKey = new char[35];
			firstKey[12] = (char) (0xffff9e5a ^ 0xffff9e37);
			firstKey[18] = (char) (firstKey[12] ^ 1);
			firstKey[26] = (char) (firstKey[18] ^ 9);
			firstKey[25] = (char) (firstKey[12] ^ 0xe);
			firstKey[33] = (char) (firstKey[26] ^ 0x17);
			firstKey[14] = (char) (firstKey[18] ^ 0x1e);
			firstKey[30] = (char) (firstKey[33] ^ 6);
			firstKey[0] = (char) (firstKey[18] ^ 0xa);
			firstKey[32] = (char) (firstKey[30] ^ 0x1b);
			firstKey[21] = (char) (firstKey[26] ^ 0);
			firstKey[31] = (char) (firstKey[14] ^ 5);
			firstKey[22] = (char) (firstKey[31] ^ 5);
			firstKey[4] = (char) (firstKey[21] ^ 8);
			firstKey[20] = (char) (firstKey[18] ^ 0x1f);
			firstKey[3] = (char) (firstKey[33] ^ 0x15);
			firstKey[16] = (char) (firstKey[30] ^ 0x1d);
			firstKey[27] = (char) (firstKey[32] ^ 0x30);
			firstKey[24] = (char) (firstKey[22] ^ 0x1b);
			firstKey[10] = (char) (firstKey[33] ^ 0x1d);
			firstKey[5] = (char) (firstKey[16] ^ 0xc);
			firstKey[29] = (char) (firstKey[5] ^ 0);
			firstKey[13] = (char) (firstKey[31] ^ 0x12);
			firstKey[23] = (char) (firstKey[29] ^ 0x13);
			firstKey[11] = (char) (firstKey[23] ^ 0x1b);
			firstKey[7] = (char) (firstKey[21] ^ 0x11);
			firstKey[1] = (char) (firstKey[20] ^ 1);
			firstKey[9] = (char) (firstKey[29] ^ 6);
			firstKey[19] = (char) (firstKey[22] ^ 0x2d);
			firstKey[8] = (char) (firstKey[7] ^ 0x2b);
			firstKey[2] = (char) (firstKey[20] ^ 0x12);
			firstKey[17] = (char) (firstKey[23] ^ 0x17);
			firstKey[34] = (char) (firstKey[32] ^ 4);
			firstKey[15] = (char) (firstKey[11] ^ 0xe);
			firstKey[6] = (char) (firstKey[32] ^ 1);
			firstKey[28] = (char) (firstKey[19] ^ 0x31);
			if (originalArguments33.containsKey(new String(firstKey).intern())) {
				listFragment.ensureSelection();
			} else {
				Bundle originalArguments34 = getArguments();
				char[] secondKey = new char[29];
				secondKey[16] = (char) (0x62d6 ^ 0x62a0);
				secondKey[14] = (char) (secondKey[16] ^ 0x13);
				secondKey[12] = (char) (secondKey[14] ^ 0x3a);
				secondKey[24] = (char) (secondKey[16] ^ 2);
				secondKey[28] = (char) (secondKey[14] ^ 0xe);
				secondKey[6] = (char) (secondKey[16] ^ 0x18);
				secondKey[2] = (char) (secondKey[16] ^ 0x17);
				secondKey[8] = (char) (secondKey[2] ^ 0x3e);
				secondKey[10] = (char) (secondKey[6] ^ 3);
				secondKey[27] = (char) (secondKey[12] ^ 0x2d);
				secondKey[9] = (char) (secondKey[27] ^ 0);
				secondKey[4] = (char) (secondKey[28] ^ 6);
				secondKey[3] = (char) (secondKey[16] ^ 0x11);
				secondKey[17] = (char) (secondKey[28] ^ 2);
				secondKey[18] = (char) (secondKey[10] ^ 0xe);
				secondKey[5] = (char) (secondKey[24] ^ 0x11);
				secondKey[0] = (char) (secondKey[5] ^ 3);
				secondKey[25] = (char) (secondKey[27] ^ 5);
				secondKey[22] = (char) (secondKey[17] ^ 7);
				secondKey[23] = (char) (secondKey[5] ^ 0);
				secondKey[7] = (char) (secondKey[25] ^ 3);
				secondKey[1] = (char) (secondKey[14] ^ 0x17);
				secondKey[13] = (char) (secondKey[2] ^ 0x12);
				secondKey[11] = (char) (secondKey[8] ^ 0x3d);
				secondKey[19] = (char) (secondKey[24] ^ 0x11);
				secondKey[26] = (char) (secondKey[19] ^ 0xa);
				secondKey[15] = (char) (secondKey[0] ^ 0x14);
				secondKey[21] = (char) (secondKey[0] ^ 0x39);
				secondKey[20] = (char) (secondKey[10] ^ 0x1e);
				if (originalArguments34.containsKey(new String(secondKey).intern())) {
					listFragment.ensureSelection();
				} else {
					Bundle originalArguments35 = getArguments();
					char[] thirdKey = new char[23];
					thirdKey[19] = (char) (0xfffffc44 ^ 0xfffffc2b);
					thirdKey[15] = (char) (thirdKey[19] ^ 0xe);
					thirdKey[14] = (char) (thirdKey[19] ^ 0x30);
					thirdKey[13] = (char) (thirdKey[14] ^ 0x2b);
					thirdKey[16] = (char) (thirdKey[19] ^ 0x1b);
					thirdKey[21] = (char) (thirdKey[19] ^ 3);
					thirdKey[2] = (char) (thirdKey[15] ^ 0);
					thirdKey[0] = (char) (thirdKey[15] ^ 0xf);
					thirdKey[10] = (char) (thirdKey[16] ^ 0x1c);
					thirdKey[20] = (char) (thirdKey[10] ^ 6);
					thirdKey[6] = (char) (thirdKey[15] ^ 0x3e);
					thirdKey[7] = (char) (thirdKey[19] ^ 0x18);
					thirdKey[17] = (char) (thirdKey[13] ^ 0x19);
					thirdKey[18] = (char) (thirdKey[10] ^ 0x37);
					thirdKey[11] = (char) (thirdKey[16] ^ 0x1b);
					thirdKey[9] = (char) (thirdKey[13] ^ 0);
					thirdKey[5] = (char) (thirdKey[19] ^ 0x16);
					thirdKey[12] = (char) (thirdKey[21] ^ 0x19);
					thirdKey[3] = (char) (thirdKey[7] ^ 5);
					thirdKey[1] = (char) (thirdKey[13] ^ 0x11);
					thirdKey[4] = (char) (thirdKey[10] ^ 0xa);
					thirdKey[8] = (char) (thirdKey[7] ^ 0x1e);
					thirdKey[22] = (char) (thirdKey[16] ^ 0xd);
					if (originalArguments35.containsKey(new String(thirdKey).intern())) {
						listFragment.ensureSelection();
					}
				}
			}
		}
	}

	/**
	 * Title priority: the region's district name in the current locale, then a mode-specific fixed
	 * title when sourceTag equals a specific six-character value, then sourceTag itself when it is
	 * non-empty.
	 */
	private void updateTitle() {
		if (region != null) {
			String districtName = "";
			// The simplified Chinese name is chosen first, then traditional Chinese, and English
			// for any other locale.
			if (Utils.isSimplifiedChinese()) {
				districtName = region.getDistrictNameZhs();
			} else if (Utils.isTraditionalChinese()) {
				districtName = region.getDistrictNameZht();
			} else {
				districtName = region.getDistrictNameEn();
			}
			
			// An empty district name leaves whatever title the activity already shows.
			if (!TextUtils.isEmpty(districtName)) {
				getHomeActivity().setTitleText(districtName);
			}
		} else {
			char[] tagChars = new char[6];
			tagChars[4] = (char) (0x6114 ^ 0x6157);
			tagChars[2] = (char) (tagChars[4] ^ 2);
			tagChars[1] = (char) (tagChars[4] ^ 0x11);
			tagChars[0] = (char) (tagChars[1] ^ 0x10);
			tagChars[5] = (char) (tagChars[0] ^ 0xa);
			tagChars[3] = (char) (tagChars[5] ^ 6);
			// When sourceTag matches this value, the title depends on the mode: one fixed title
			// for the map and another for the list.
			if (sourceTag.equals(new String(tagChars).intern())) {
				if (isMapShown) {
					HomeActivity hActivity = getHomeActivity();
					char[] titleChars = new char[12];
					titleChars[9] = (char) (0x3b9f ^ 0x3bd1);
					titleChars[6] = (char) (titleChars[9] ^ 0xc);
					titleChars[7] = (char) (titleChars[6] ^ 0x10);
					titleChars[11] = (char) (titleChars[9] ^ 6);
					titleChars[3] = (char) (titleChars[11] ^ 0x1a);
					titleChars[0] = (char) (titleChars[3] ^ 0x1c);
					titleChars[2] = (char) (titleChars[3] ^ 0x13);
					titleChars[1] = (char) (titleChars[6] ^ 7);
					titleChars[5] = (char) (titleChars[6] ^ 0x1b);
					titleChars[8] = (char) (titleChars[9] ^ 0xf);
					titleChars[10] = (char) (titleChars[8] ^ 2);
					titleChars[4] = (char) (titleChars[3] ^ 0x10);
					String title = new String(titleChars).intern();
					hActivity.setPageTitle(title);
				} else if (isListShown) {
					HomeActivity hActivity = getHomeActivity();
					char[] titleChars = new char[21];
					titleChars[8] = (char) (0xffff8000 ^ 0xffff8053);
					titleChars[13] = (char) (titleChars[8] ^ 0x10);
					titleChars[19] = (char) (titleChars[8] ^ 0x10);
					titleChars[16] = (char) (titleChars[13] ^ 6);
					titleChars[15] = (char) (titleChars[19] ^ 0x10);
					titleChars[17] = (char) (titleChars[16] ^ 4);
					titleChars[4] = (char) (titleChars[8] ^ 0x1c);
					titleChars[6] = (char) (titleChars[15] ^ 0x12);
					titleChars[0] = (char) (titleChars[19] ^ 0x11);
					titleChars[3] = (char) (titleChars[15] ^ 0x1a);
					titleChars[11] = (char) (titleChars[4] ^ 0x19);
					titleChars[18] = (char) (titleChars[16] ^ 0x17);
					titleChars[20] = (char) (titleChars[4] ^ 7);
					titleChars[14] = (char) (titleChars[0] ^ 0x17);
					titleChars[7] = (char) (titleChars[0] ^ 0x1e);
					titleChars[1] = (char) (titleChars[15] ^ 0x16);
					titleChars[2] = (char) (titleChars[14] ^ 2);
					titleChars[9] = (char) (titleChars[18] ^ 0x17);
					titleChars[5] = (char) (titleChars[1] ^ 0xb);
					titleChars[10] = (char) (titleChars[7] ^ 0x1e);
					titleChars[12] = (char) (titleChars[1] ^ 0xc);
					hActivity.setPageTitle(new String(titleChars).intern());
				}
			} else if (!("").equals(sourceTag)) {
				getHomeActivity().setPageTitle(sourceTag);
			}
		}
	}

	/**
	 * Callable from outside. It always switches back to the map container first. A null showAlert
	 * selects the two-argument setBranches, and any non-null value is passed on through the
	 * three-argument form. In list mode the flag is not used.
	 */
	public void showBranches(List<BranchData> branches, Boolean showAlert) {
		if (isMapShown) {
			switchView(0);
			if (showAlert == null) {
				mapFragment.setBranches(branches, false);
			} else {
				mapFragment.setBranches(branches, false, showAlert);
			}				
			mapFragment.refreshMarkers();
		} else if (isListShown) {
			switchView(0);
			regionalMapFragment.setBranches(branches, false);
			regionalMapFragment.refreshMap();
		}
	}

	/**
	 * Code 0 shows the map container and 1 shows the list container. Any other value changes
	 * nothing. The image and the tag are set together because the toggle's click handler reads the
	 * tag to decide the next switch.
	 */
	public void switchView(int mode) {
		switch (mode) {
		case 0:
			filterLayout.listMapButton.setImageResource(R.drawable.queuing_view_btn_list);
			filterLayout.listMapButton.setTag(R.drawable.queuing_view_btn_list);
			mapContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			break;
		case 1: 
			filterLayout.listMapButton.setImageResource(R.drawable.queuing_view_btn_map);
			filterLayout.listMapButton.setTag(R.drawable.queuing_view_btn_map);
			mapContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}


	/**
	 * Cancels any running fetch before starting another, so only the newest task's result reaches
	 * onResult.
	 */
	private void loadQueuingBranches() {
	    if (branchQueryTask != null) {
            branchQueryTask.cancelTask();
        }

		branchQueryTask = new QueuingBranchListTask(this.getActivity());
		// Runs with a progress dialog and in parallel, so it does not wait behind other tasks of
		// the same kind.
		branchQueryTask.withDialog().executeParallel();
	}


	 /**
	  * Fetches queuing branches in the background, maps their ids to local branch records, and
	  * writes those records' getBocbranchid values into the fragment's shared branchIds list.
	  */
	 class QueuingBranchListTask extends ManagedAsyncTask<Void, Void, QueuingBranchListData> {

		 public QueuingBranchListTask(Context context) {
			 super(context, DataManager.QUEUING_BRANCH_LIST_REQUEST);
		 }

		 @Override
		 protected QueuingBranchListData runInBackground(Void... voids) throws java.io.IOException {
			 // Passes true to the data manager's fetch. An IOException from the fetch is declared,
			 // and this method does not handle it.
			 return DataManager.getInstance().fetchQueuingBranches(true);
		 }

		 @Override
		 protected void onResult(QueuingBranchListData result) {
            // Skips the result when the fragment is no longer added or the fetch gave no data, so
            // a closed screen is never updated.
            if (!isAdded() || result == null) {
                return;
            }

			ArrayList<QueuingBranchData> branchDatas = result.getBranches();
			// A null or empty branch list leaves branchIds unchanged, keeping ids from an earlier
			// successful fetch.
			if (branchDatas != null && branchDatas.size() > 0) {
				ArrayList<String> branchIds = new ArrayList<>();
				for (QueuingBranchData branch : branchDatas) {
					// Null entries and entries without a branch id are skipped, so the database
					// query receives only real ids.
					if (branch != null && branch.getBranchId() != null) {
						branchIds.add(branch.getBranchId());
					}
				}

				// Looks up the local branch records for the queuing ids. The stored values come
				// from those records' getBocbranchid, not from the queuing ids themselves.
				List<BranchData> bocBranches = BranchDatabase.getInstance().queryBranchesForAll(branchIds);
				ArrayList<String> bocBranchIds = new ArrayList<>();
				for (BranchData branch : bocBranches) {
					char[] prefixChars = new char[0];
					// Concatenating with a string turns each id into a String for the list.
					bocBranchIds.add(new String(prefixChars).intern() + branch.getBocbranchid());
				}

				// Cleared and refilled in place, not reassigned, so the list object given to the
				// children in refresh is the one that gets updated.
				NearByBranchFragment.this.branchIds.clear();
				NearByBranchFragment.this.branchIds.addAll(bocBranchIds);
			}
		 }
	 }


}
