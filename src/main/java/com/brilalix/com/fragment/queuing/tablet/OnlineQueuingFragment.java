/*
 * Shows a tablet screen with a branch list pane and, when the home activity enables the branch
 * map, a map pane beside it, and keeps the selected branch in step between them. refresh() reads
 * the map flag, finds the empty view, takes the selected branch from the arguments bundle, then
 * builds a list child and an optional map child and commits them into two containers. Both nested
 * subclasses hold a reference back to this container and read and write its selectedBranch,
 * queuingBranches, hasBranchMap and child fields directly. refresh() must run first, because it
 * creates the children that refresh2() and onVisible() update.
 */
package com.brilalix.com.fragment.queuing.tablet;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingBranchData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.branch.BranchMapInfoFragment;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;

import java.util.List;

/**
 * Container for the two panes. Its fields are package-private or public so the nested list and map
 * subclasses can share the current selection and reach each other through it.
 */
public class OnlineQueuingFragment extends BaseContentFragment {

	public OnlineQueuingFragment() {
		// Required empty public constructor
	}
	
	/**
	 * Tag passed to Logger2 by every message the nested list fragment logs. It is built once, when
	 * the class loads.
	 */
	private static final String logTag;

	// Log tag: class name followed by an encoded suffix
	static {
		String simpleName = OnlineQueuingFragment.class.getSimpleName();
		// chars[6] is set first and every other slot is XORed from a slot that is already set, so
		// the order of these assignments decides the result.
		char[] chars = new char[7];
		chars[6] = (char) (0xffffea4d ^ 0xffffea19);
		chars[4] = (char) (chars[6] ^ 0x18);
		chars[2] = (char) (chars[6] ^ 0x15);
		chars[1] = (char) (chars[2] ^ 0x15);
		chars[3] = (char) (chars[4] ^ 0xe);
		chars[5] = (char) (chars[4] ^ 9);
		chars[0] = (char) (chars[1] ^ 0x79);
		logTag = simpleName + new String(chars).intern();
	}

	/**
	 * No arguments bundle is attached here, so refresh() skips the bundle lookup unless a caller
	 * sets arguments before the fragment is shown.
	 */
	public static OnlineQueuingFragment newInstance() {
		OnlineQueuingFragment fragment = new OnlineQueuingFragment();
		return fragment;
	}
	
	/**
	 * Selection shared by both panes. It comes from the setter or the arguments bundle, or it
	 * defaults to the first listed branch when still null during a search or refreshAll.
	 */
	private BranchData selectedBranch = null;
	
	/**
	 * Only lasts until the next refresh() when arguments are present, because refresh() then
	 * overwrites this field with the bundle's value.
	 */
	public void setSelectedBranch(BranchData branch) {
		selectedBranch = branch;
	}

	private View emptyView;
	private TextView emptyBookingBranchText;
	/**
	 * Written by the nested list fragment after every search with its current queuing branch list.
	 */
	List<QueuingBranchData> queuingBranches;
	/**
	 * Taken from the home activity on each refresh(). It decides whether a map child is created
	 * and whether refresh2() and showBranchList touch the map.
	 */
	private boolean hasBranchMap;

	@Override
	public void refresh() {

		// Read again on every refresh(), so a change in the activity's setting takes effect the
		// next time the children are rebuilt.
		hasBranchMap = getHomeActivity().isBranchMapEnabled();


		// getView() is used without a null check, so refresh() must only be called once this
		// fragment's view exists.
		emptyView = getView().findViewById(R.id.v_empty_view);
		// Starts hidden. setEmptyViewVisible does nothing when the layout has no empty view.
		setEmptyViewVisible(false);
		if (emptyView != null) {
			emptyBookingBranchText = (TextView) emptyView.findViewById(R.id.tv_empty_booking_branch);
		}

		if (getArguments() != null) {
			// The bundle key is built one character at a time. keyChars[9] is set first and each
			// other slot derives from one set earlier, so reordering these lines changes the key.
			char[] keyChars = new char[15];
			keyChars[9] = (char) (0xffff91c1 ^ 0xffff9183);
			keyChars[2] = (char) (keyChars[9] ^ 0xe);
			keyChars[7] = (char) (keyChars[9] ^ 6);
			keyChars[5] = (char) (keyChars[9] ^ 0x16);
			keyChars[10] = (char) (keyChars[2] ^ 0x1e);
			keyChars[0] = (char) (keyChars[5] ^ 7);
			keyChars[4] = (char) (keyChars[7] ^ 7);
			keyChars[14] = (char) (keyChars[4] ^ 0xb);
			keyChars[3] = (char) (keyChars[0] ^ 0x16);
			keyChars[11] = (char) (keyChars[5] ^ 0x15);
			keyChars[6] = (char) (keyChars[3] ^ 0);
			keyChars[8] = (char) (keyChars[9] ^ 0x1d);
			keyChars[12] = (char) (keyChars[2] ^ 2);
			keyChars[13] = (char) (keyChars[5] ^ 0x17);
			keyChars[1] = (char) (keyChars[12] ^ 0xb);
			// Bundle.getSerializable returns null when the key is absent, so a bundle without it
			// clears any branch passed to setSelectedBranch.
			selectedBranch = (BranchData) getArguments().getSerializable(new String(keyChars).intern());
		}

		setEmptyBookingHint();

		// Runs last, so the map child copies arguments that have already been read and the map
		// flag is current.
		setupFragments();
	}
	
	/**
	 * Passes a message built at runtime to showMessage, then sets the empty-view label if
	 * refresh() found it. Called from both refresh() and refresh2().
	 */
	private void setEmptyBookingHint() {
		// chars[3] is set first and each later slot XORs an already-set slot. Keep this order.
		char[] chars = new char[13];
		chars[3] = (char) (0xffff9283 ^ 0xffff92ca);
		chars[6] = (char) (chars[3] ^ 0x18);
		chars[2] = (char) (chars[6] ^ 0x1d);
		chars[0] = (char) (chars[6] ^ 0x1e);
		chars[4] = (char) (chars[6] ^ 0x1f);
		chars[7] = (char) (chars[0] ^ 0x1a);
		chars[5] = (char) (chars[0] ^ 0xa);
		chars[10] = (char) (chars[6] ^ 0x18);
		chars[12] = (char) (chars[3] ^ 0xe);
		chars[11] = (char) (chars[5] ^ 0xb);
		chars[9] = (char) (chars[12] ^ 0x12);
		chars[8] = (char) (chars[11] ^ 0xb);
		chars[1] = (char) (chars[4] ^ 0);
		showMessage(new String(chars).intern());
		if (emptyBookingBranchText!=null)
			emptyBookingBranchText.setText(R.string.label_empty_booking_branch);
	}

	/**
	 * Creates fresh child instances on every call. The map child gets its own Bundle filled with a
	 * copy of this fragment's arguments, so it can read the same selected-branch entry.
	 */
	private void setupFragments() {
		onlineQueuingFragment = new OQOnlineQueuingFragment(this);
		if (hasBranchMap) {
			branchMapInfoFragment = new OQBranchMapInfoFragment(this);
			Bundle args = new Bundle();
			if (getArguments() != null)
			args.putAll(getArguments());
			branchMapInfoFragment.setArguments(args);
		}
		
		FragmentManager fm = getFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();
		// If the view or either container is missing, the transaction is dropped before any
		// replace. The fields then still point to the new children, but nothing is attached.
		if (getView()==null|| getView().findViewById(R.id.fl_list_part) == null
				|| getView().findViewById(R.id.fl_content_part) == null)
			return;
		ft.replace(R.id.fl_list_part, onlineQueuingFragment);
		// With the map turned off, whatever is already in the content container is left in place.
		if (hasBranchMap)
		ft.replace(R.id.fl_content_part, branchMapInfoFragment);
		// FragmentTransaction.commit schedules the change instead of applying it at once, so the
		// children are not attached yet when refresh() returns.
		ft.commit();
	}

	/**
	 * Lighter refresh that reuses the existing children: it sets the hint again, refreshes the
	 * list, and redraws map markers only when the map flag is on.
	 */
	@Override
	public void refresh2() {
		setEmptyBookingHint();
		if (onlineQueuingFragment != null)
			onlineQueuingFragment.refresh2();
		if (!hasBranchMap) return; 
		if (branchMapInfoFragment != null)
		branchMapInfoFragment.refreshMarkers();
	}
	
	private void setEmptyViewVisible(boolean visible) {
		if (emptyView != null)
			emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Refreshes the panes before the activity redraws its title bar and navigation.
	 */
	@Override
	public void onVisible() {
		super.onVisible();
		refresh2();
		getHomeActivity().updateTitleBar();
		getHomeActivity().updateNavigation();
	}
	
	/**
	 * Null until setupFragments runs. Public so the map wrapper's permission callback can refresh
	 * its adapters.
	 */
	public com.brilalix.com.fragment.queuing.OnlineQueuingFragment onlineQueuingFragment;
	
	/**
	 * Set only when hasBranchMap is true. A later refresh with the flag off leaves any earlier
	 * instance here, which is why the list child checks this field for null as well as checking
	 * the flag.
	 */
	public BranchMapInfoFragment branchMapInfoFragment;
	
	/**
	 * List pane that overrides the base list's search, click, refresh and selection hooks. It
	 * pushes the chosen branch into the owner and the visible branches into the map pane.
	 */
	public static class OQOnlineQueuingFragment extends com.brilalix.com.fragment.queuing.OnlineQueuingFragment {
		OnlineQueuingFragment ownerFragment;
		public OQOnlineQueuingFragment(OnlineQueuingFragment ownerFragment) {
			this.ownerFragment = ownerFragment;
		}
		@Override
		protected void searchBranches(String searchKeyword) {
			super.searchBranches(searchKeyword);
			ownerFragment.queuingBranches = getQueuingBranchList(); 
			
			//align position in 2 lists
			if (filteredBranches != null && filteredBranches.size() > 0) {
				if (ownerFragment.selectedBranch == null) {
					ownerFragment.selectedBranch = filteredBranches.get(0);
				}
				for(BranchData branch : filteredBranches) {
					// Matching uses BranchData.equals. If the owner's selection is not in the
					// filtered list, every branch ends up deselected.
					if (branch.equals(ownerFragment.selectedBranch)) {
						// Debug message built at runtime. chars[5] is set first and the rest chain
						// from it, followed by the branch id, a one-character string and the
						// branch name.
						char[] chars = new char[33];
						chars[5] = (char) (0x62c1 ^ 0x62b3);
						chars[13] = (char) (chars[5] ^ 6);
						chars[10] = (char) (chars[5] ^ 0x3e);
						chars[19] = (char) (chars[5] ^ 0x1c);
						chars[24] = (char) (chars[19] ^ 0x4e);
						chars[15] = (char) (chars[24] ^ 0);
						chars[11] = (char) (chars[24] ^ 0x49);
						chars[21] = (char) (chars[15] ^ 0);
						chars[23] = (char) (chars[10] ^ 0x23);
						chars[14] = (char) (chars[11] ^ 0x53);
						chars[32] = (char) (chars[11] ^ 0x57);
						chars[31] = (char) (chars[23] ^ 0x42);
						chars[1] = (char) (chars[31] ^ 0x45);
						chars[12] = (char) (chars[1] ^ 0x1b);
						chars[0] = (char) (chars[15] ^ 0x53);
						chars[25] = (char) (chars[19] ^ 0xc);
						chars[30] = (char) (chars[11] ^ 1);
						chars[26] = (char) (chars[5] ^ 0);
						chars[17] = (char) (chars[31] ^ 0x42);
						chars[8] = (char) (chars[26] ^ 0x11);
						chars[4] = (char) (chars[12] ^ 0x31);
						chars[27] = (char) (chars[12] ^ 0x12);
						chars[22] = (char) (chars[27] ^ 0x15);
						chars[28] = (char) (chars[22] ^ 0x1a);
						chars[7] = (char) (chars[19] ^ 0);
						chars[18] = (char) (chars[24] ^ 0x49);
						chars[16] = (char) (chars[7] ^ 9);
						chars[6] = (char) (chars[4] ^ 0x23);
						chars[9] = (char) (chars[24] ^ 0x48);
						chars[3] = (char) (chars[11] ^ 0x1e);
						chars[29] = (char) (chars[18] ^ 0xa);
						chars[2] = (char) (chars[18] ^ 6);
						chars[20] = (char) (chars[8] ^ 4);
						char[] extraChars = {(char) (0xffffffc0 ^ 0xffffffe0)};
						Logger2.debug(logTag, new String(chars).intern() + branch.getBocbranchid() + new String(extraChars).intern() + branch.getName());
						branch.setSelected(true);
					} else {
						branch.setSelected(false);
					}
				}

				// update list and map
				filteredAdapter = new BranchAdapter(getActivity(), filteredBranches, getQueuingBranchList(), isOnlineBooking);
				filteredListView.setAdapter(filteredAdapter);
				refreshAdapters();
				showBranchList(filteredBranches, false);
			} else {
				// No filtered results: log a warning, then clear the map and move its camera
				// instead of leaving old markers on screen.
				char[] chars = new char[53];
				chars[11] = (char) (0xffffbab1 ^ 0xffffbad8);
				chars[3] = (char) (chars[11] ^ 0x1e);
				chars[41] = (char) (chars[3] ^ 0x4c);
				chars[15] = (char) (chars[41] ^ 0x1b);
				chars[30] = (char) (chars[15] ^ 0x49);
				chars[14] = (char) (chars[11] ^ 0x53);
				chars[20] = (char) (chars[15] ^ 0x52);
				chars[10] = (char) (chars[30] ^ 0x25);
				chars[46] = (char) (chars[11] ^ 7);
				chars[24] = (char) (chars[3] ^ 0x1f);
				chars[37] = (char) (chars[15] ^ 0x4e);
				chars[1] = (char) (chars[46] ^ 6);
				chars[51] = (char) (chars[24] ^ 6);
				chars[38] = (char) (chars[10] ^ 0x39);
				chars[32] = (char) (chars[20] ^ 6);
				chars[2] = (char) (chars[15] ^ 0x4f);
				chars[9] = (char) (chars[41] ^ 0x53);
				chars[25] = (char) (chars[38] ^ 0x31);
				chars[43] = (char) (chars[14] ^ 0x5e);
				chars[26] = (char) (chars[41] ^ 0x5a);
				chars[4] = (char) (chars[37] ^ 0x2c);
				chars[47] = (char) (chars[41] ^ 0x54);
				chars[8] = (char) (chars[10] ^ 0x2f);
				chars[23] = (char) (chars[3] ^ 0x14);
				chars[17] = (char) (chars[32] ^ 0x11);
				chars[48] = (char) (chars[3] ^ 3);
				chars[6] = (char) (chars[10] ^ 0x2d);
				chars[18] = (char) (chars[26] ^ 0x15);
				chars[27] = (char) (chars[30] ^ 0x1d);
				chars[45] = (char) (chars[20] ^ 0x52);
				chars[5] = (char) (chars[43] ^ 0x16);
				chars[31] = (char) (chars[32] ^ 7);
				chars[40] = (char) (chars[5] ^ 0x1e);
				chars[29] = (char) (chars[23] ^ 0x2f);
				chars[35] = (char) (chars[14] ^ 0x49);
				chars[7] = (char) (chars[37] ^ 0);
				chars[50] = (char) (chars[46] ^ 7);
				chars[49] = (char) (chars[25] ^ 0x2c);
				chars[39] = (char) (chars[45] ^ 0x4c);
				chars[13] = (char) (chars[32] ^ 0);
				chars[19] = (char) (chars[14] ^ 0x78);
				chars[34] = (char) (chars[11] ^ 0);
				chars[42] = (char) (chars[35] ^ 0x53);
				chars[28] = (char) (chars[48] ^ 0x15);
				chars[16] = (char) (chars[42] ^ 0x47);
				chars[0] = (char) (chars[2] ^ 0x1c);
				chars[21] = (char) (chars[51] ^ 0xf);
				chars[36] = (char) (chars[40] ^ 0x4c);
				chars[12] = (char) (chars[3] ^ 4);
				chars[33] = (char) (chars[40] ^ 0x4c);
				chars[44] = (char) (chars[3] ^ 0x18);
				chars[52] = (char) (chars[16] ^ 0);
				chars[22] = (char) (chars[43] ^ 0xa);
				Logger2.warn(logTag, new String(chars).intern());
				
				if (ownerFragment.branchMapInfoFragment != null) {
					ownerFragment.branchMapInfoFragment.map.clear();
					ownerFragment.branchMapInfoFragment.moveCameraToLocation();
				}
			}
		}
		
		@Override
		protected void onBranchClicked(View view, BranchData branch) {
			
			if (branch != null) {
				ownerFragment.selectedBranch = branch;
				onBranchSelected(branch);
			} else {
				// A null click target is only logged. The selection and the map stay as they were.
				char[] chars = new char[46];
				chars[11] = (char) (0xffffa523 ^ 0xffffa54f);
				chars[34] = (char) (chars[11] ^ 0x4c);
				chars[28] = (char) (chars[34] ^ 0x53);
				chars[10] = (char) (chars[11] ^ 0x2f);
				chars[40] = (char) (chars[28] ^ 0x16);
				chars[2] = (char) (chars[28] ^ 0x3f);
				chars[22] = (char) (chars[2] ^ 0x6c);
				chars[13] = (char) (chars[40] ^ 6);
				chars[26] = (char) (chars[11] ^ 0xd);
				chars[41] = (char) (chars[10] ^ 0x63);
				chars[1] = (char) (chars[26] ^ 0xf);
				chars[18] = (char) (chars[28] ^ 0x1a);
				chars[32] = (char) (chars[18] ^ 5);
				chars[4] = (char) (chars[26] ^ 0x12);
				chars[37] = (char) (chars[34] ^ 0x54);
				chars[12] = (char) (chars[18] ^ 0);
				chars[17] = (char) (chars[37] ^ 0);
				chars[33] = (char) (chars[17] ^ 0x10);
				chars[36] = (char) (chars[33] ^ 0xb);
				chars[5] = (char) (chars[36] ^ 0x1b);
				chars[29] = (char) (chars[22] ^ 0x48);
				chars[9] = (char) (chars[5] ^ 0x19);
				chars[14] = (char) (chars[36] ^ 4);
				chars[31] = (char) (chars[33] ^ 0x11);
				chars[20] = (char) (chars[9] ^ 3);
				chars[3] = (char) (chars[41] ^ 0x49);
				chars[23] = (char) (chars[10] ^ 0x27);
				chars[19] = (char) (chars[13] ^ 0xc);
				chars[24] = (char) (chars[40] ^ 4);
				chars[42] = (char) (chars[12] ^ 7);
				chars[0] = (char) (chars[11] ^ 3);
				chars[25] = (char) (chars[23] ^ 0x10);
				chars[39] = (char) (chars[26] ^ 3);
				chars[7] = (char) (chars[26] ^ 0x15);
				chars[43] = (char) (chars[3] ^ 0x1c);
				chars[44] = (char) (chars[3] ^ 5);
				chars[38] = (char) (chars[40] ^ 0x45);
				chars[21] = (char) (chars[13] ^ 0x59);
				chars[45] = (char) (chars[44] ^ 0);
				chars[8] = (char) (chars[42] ^ 0xb);
				chars[27] = (char) (chars[43] ^ 0x55);
				chars[35] = (char) (chars[41] ^ 0x4e);
				chars[6] = (char) (chars[40] ^ 0x2c);
				chars[15] = (char) (chars[5] ^ 0x35);
				chars[16] = (char) (chars[12] ^ 0xa);
				chars[30] = (char) (chars[37] ^ 0x1b);
				Logger2.error(logTag, new String(chars).intern());
			}
		}

		@Override
		protected FragmentTransaction hideAndBeginTransaction() {
			return getFragmentManager().beginTransaction().hide(ownerFragment);
		}

		@Override
		protected void refreshAll() {
			super.refreshAll();
			
			List<BranchData> branches = getQueuingBranches();
			if (branchListView.getVisibility()==View.GONE)
			branches = filteredBranches;
			
			if (branches == null || branches.size() == 0 
					|| emptyBranchView.isShown()) {
				if (ownerFragment.branchMapInfoFragment != null) {
					ownerFragment.branchMapInfoFragment.map.clear();
					ownerFragment.branchMapInfoFragment.moveCameraToLocation();
				}
				return;
			} else {
				ownerFragment.setEmptyViewVisible(false);
			}
			
			boolean isSelectedSet = false;
			for(BranchData branch : branches) {
				if (branch != null && branch.isSelected()) {
					isSelectedSet = true;
					break;
				}
			}
			
			// Example: branches [X id 5, Y id 7], none flagged, and the owner's selection has id
			// 7. Y becomes selected and the owner's reference. If no id matches, nothing is
			// flagged but the list is still sent to the map.
			if (!isSelectedSet && branches.size() > 0) {
				if (ownerFragment.selectedBranch != null) {
					for(BranchData branch : branches) {
						// The ids are compared with ==, not equals.
						if (branch.getBocbranchid() == ownerFragment.selectedBranch.getBocbranchid()) { 
							// indexOf uses equals and returns the first matching element, so this
							// marks that element selected.
							BranchData selectedBranch = branches.get(branches.indexOf(branch));
							selectedBranch.setSelected(true);
							ownerFragment.selectedBranch = branch;
							break;
						}
					}
					
				} else {
					// With no earlier selection, the first branch becomes the default for both
					// panes.
					branches.get(0).setSelected(true);
					ownerFragment.selectedBranch = branches.get(0);
				}
				showBranchList(branches, false);
			} else {
				showBranchList(branches, false);
			}
		}
		
		@Override
		public void onBranchSelected(BranchData branch) {
			
			List<BranchData> branches = getQueuingBranches();
			
			if (filteredListView.getVisibility()==View.VISIBLE)
			branches = filteredBranches;
			
			if (branches != null) {
				if (ownerFragment.branchMapInfoFragment != null) {
					// indexOf gives -1 when the owner's selection is not in the chosen list. The
					// scroll below then targets position 0.
					ownerFragment.branchMapInfoFragment.selectedIndex = branches.indexOf(ownerFragment.selectedBranch);
				}
				for (BranchData map_branch : branches) {
					if (map_branch.equals(branch)) {
						// chars[13] is set first and each other slot derives from one set earlier.
						// The branch id and name are appended after it.
						char[] chars = new char[40];
						chars[13] = (char) (0xffffb585 ^ 0xffffb5e6);
						chars[18] = (char) (chars[13] ^ 0xa);
						chars[15] = (char) (chars[18] ^ 0x28);
						chars[14] = (char) (chars[18] ^ 2);
						chars[37] = (char) (chars[14] ^ 3);
						chars[38] = (char) (chars[18] ^ 0x44);
						chars[32] = (char) (chars[38] ^ 0x4f);
						chars[12] = (char) (chars[15] ^ 0x28);
						chars[30] = (char) (chars[14] ^ 4);
						chars[31] = (char) (chars[30] ^ 0x4f);
						chars[3] = (char) (chars[37] ^ 1);
						chars[25] = (char) (chars[12] ^ 0);
						chars[21] = (char) (chars[3] ^ 0x53);
						chars[34] = (char) (chars[25] ^ 8);
						chars[4] = (char) (chars[37] ^ 0x1b);
						chars[35] = (char) (chars[14] ^ 5);
						chars[0] = (char) (chars[32] ^ 0xd);
						chars[19] = (char) (chars[0] ^ 0);
						chars[11] = (char) (chars[37] ^ 4);
						chars[29] = (char) (chars[12] ^ 0x1d);
						chars[6] = (char) (chars[15] ^ 8);
						chars[36] = (char) (chars[12] ^ 0xa);
						chars[16] = (char) (chars[19] ^ 0xc);
						chars[27] = (char) (chars[3] ^ 0xe);
						chars[26] = (char) (chars[32] ^ 0xc);
						chars[33] = (char) (chars[29] ^ 6);
						chars[9] = (char) (chars[38] ^ 0x40);
						chars[8] = (char) (chars[38] ^ 0x48);
						chars[17] = (char) (chars[32] ^ 0x16);
						chars[10] = (char) (chars[0] ^ 0x2c);
						chars[39] = (char) (chars[27] ^ 0x59);
						chars[23] = (char) (chars[16] ^ 4);
						chars[7] = (char) (chars[27] ^ 0x13);
						chars[24] = (char) (chars[38] ^ 0x42);
						chars[2] = (char) (chars[4] ^ 0x3f);
						chars[28] = (char) (chars[13] ^ 0x43);
						chars[5] = (char) (chars[17] ^ 0);
						chars[20] = (char) (chars[7] ^ 0x1a);
						chars[22] = (char) (chars[19] ^ 0x4f);
						chars[1] = (char) (chars[33] ^ 0x1c);
						char[] extraChars = {(char) (0xffffa4bd ^ 0xffffa49d)};
						Logger2.debug(logTag, new String(chars).intern() + map_branch.getBocbranchid() + new String(extraChars).intern() + map_branch.getName());
						map_branch.setSelected(true);
					} else {
						map_branch.setSelected(false);
					}
				}
				refreshAdapters();
				showBranchList(branches, false);
				if (ownerFragment.branchMapInfoFragment != null) {
					if (branchListView.isShown())
					branchListView.smoothScrollToPosition(ownerFragment.branchMapInfoFragment.selectedIndex + 1);
					if (filteredListView.isShown())
						filteredListView.smoothScrollToPosition(ownerFragment.branchMapInfoFragment.selectedIndex + 1);
				}
			} else {
				// Both lists are null, so nothing is selected. The condition is only logged as a
				// warning.
				char[] chars = new char[60];
				chars[39] = (char) (0xffffc2ba ^ 0xffffc2ce);
				chars[45] = (char) (chars[39] ^ 1);
				chars[4] = (char) (chars[39] ^ 7);
				chars[44] = (char) (chars[39] ^ 0x1a);
				chars[49] = (char) (chars[44] ^ 0x4e);
				chars[21] = (char) (chars[49] ^ 0x1a);
				chars[40] = (char) (chars[44] ^ 0x4e);
				chars[13] = (char) (chars[49] ^ 0x43);
				chars[25] = (char) (chars[44] ^ 0x1a);
				chars[46] = (char) (chars[21] ^ 0x56);
				chars[8] = (char) (chars[13] ^ 6);
				chars[38] = (char) (chars[45] ^ 6);
				chars[18] = (char) (chars[4] ^ 0x1a);
				chars[22] = (char) (chars[8] ^ 0x45);
				chars[9] = (char) (chars[45] ^ 0x18);
				chars[15] = (char) (chars[38] ^ 0x32);
				chars[30] = (char) (chars[39] ^ 0x17);
				chars[24] = (char) (chars[21] ^ 0x5f);
				chars[28] = (char) (chars[18] ^ 8);
				chars[16] = (char) (chars[44] ^ 0xd);
				chars[58] = (char) (chars[40] ^ 0x4e);
				chars[10] = (char) (chars[49] ^ 0x63);
				chars[41] = (char) (chars[38] ^ 0x1a);
				chars[31] = (char) (chars[44] ^ 6);
				chars[26] = (char) (chars[8] ^ 0x27);
				chars[3] = (char) (chars[46] ^ 5);
				chars[56] = (char) (chars[30] ^ 0xb);
				chars[42] = (char) (chars[24] ^ 0x16);
				chars[23] = (char) (chars[3] ^ 0xe);
				chars[6] = (char) (chars[49] ^ 0x69);
				chars[20] = (char) (chars[45] ^ 0x1b);
				chars[5] = (char) (chars[28] ^ 0x15);
				chars[1] = (char) (chars[22] ^ 0x4e);
				chars[11] = (char) (chars[28] ^ 0xd);
				chars[57] = (char) (chars[8] ^ 0xc);
				chars[32] = (char) (chars[46] ^ 0x28);
				chars[33] = (char) (chars[46] ^ 0xd);
				chars[52] = (char) (chars[26] ^ 0x62);
				chars[43] = (char) (chars[15] ^ 0x61);
				chars[54] = (char) (chars[6] ^ 0x26);
				chars[47] = (char) (chars[57] ^ 5);
				chars[27] = (char) (chars[41] ^ 0x1b);
				chars[0] = (char) (chars[15] ^ 0x2e);
				chars[34] = (char) (chars[25] ^ 0);
				chars[12] = (char) (chars[1] ^ 7);
				chars[35] = (char) (chars[41] ^ 8);
				chars[19] = (char) (chars[18] ^ 6);
				chars[2] = (char) (chars[44] ^ 0x22);
				chars[51] = (char) (chars[4] ^ 0x1c);
				chars[29] = (char) (chars[41] ^ 7);
				chars[55] = (char) (chars[34] ^ 0);
				chars[37] = (char) (chars[3] ^ 0);
				chars[36] = (char) (chars[51] ^ 0x23);
				chars[7] = (char) (chars[41] ^ 0x1d);
				chars[14] = (char) (chars[38] ^ 0x18);
				chars[50] = (char) (chars[49] ^ 0x44);
				chars[48] = (char) (chars[14] ^ 0x50);
				chars[59] = (char) (chars[21] ^ 0x5d);
				chars[53] = (char) (chars[40] ^ 0x4e);
				chars[17] = (char) (chars[4] ^ 7);
				Logger2.warn(logTag, new String(chars).intern());
			}
		}
		
		/**
		 * Does nothing without the map. Every call in this class passes false for
		 * searchBranchActivate.
		 */
		private void showBranchList(List<BranchData> branches, boolean searchBranchActivate) {
			if (!ownerFragment.hasBranchMap)
				return;
			// Relies on branchMapInfoFragment being non-null whenever hasBranchMap is true, which
			// holds after setupFragments has run with the flag on.
			ownerFragment.branchMapInfoFragment.setBranches(branches, searchBranchActivate,false);
			ownerFragment.branchMapInfoFragment.refreshMarkers();
		}
	}
	
	/**
	 * Map pane that replaces the base permission helper with one that delegates to it and also
	 * refreshes the list pane when permissions are granted.
	 */
	public static class OQBranchMapInfoFragment extends BranchMapInfoFragment {
		OnlineQueuingFragment parentFragment;
		public OQBranchMapInfoFragment(OnlineQueuingFragment ownerFragment) {
			parentFragment = ownerFragment;
		}
		@Override
		protected void initPermissionHelper() {
			super.initPermissionHelper();
			if (branchSelection != null)
				searchPanel = branchSelection;
			// Wrap the original helper so that granted permissions also refresh the branch list
			branchSelection = new PermissionHelper(getActivity()) {
			    @Override
			    public List<String> getRequiredPermissions() {
			        return searchPanel.getRequiredPermissions();
			    }

			    @Override
			    public void onPermissionsGranted() {
			        searchPanel.onPermissionsGranted();
			        // The owner's list child may not exist yet, so the adapter refresh is skipped
			        // in that case.
			        if (parentFragment.onlineQueuingFragment != null)
			        parentFragment.onlineQueuingFragment.refreshAdapters();
			    }

			    @Override
			    public void onPermissionDenied(String permission) {
			        searchPanel.onPermissionDenied(permission);
			    }

			    @Override
			    public void onPermissionsRefused() {
			        searchPanel.onPermissionsRefused();
			    }
			};
			((HomeActivity) getActivity()).setPermissionHelper(branchSelection);
		}
		/**
		 * Holds the helper created by the superclass, which the wrapper's callbacks forward to.
		 */
		protected PermissionHelper searchPanel;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_tablet_no_tab;
	}
}
