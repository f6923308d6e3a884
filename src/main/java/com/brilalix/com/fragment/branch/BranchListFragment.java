/*
 * Shows a list of branches, or a no-record panel when there are none, in one of two modes: all
 * search results, or a nearby subset chosen by distance. Results arrive through showSearchResults
 * or showResults, which set the mode and call refreshView. ensureSelection makes sure one branch
 * is marked selected. A branch click marks one branch as selected in the search result list and
 * notifies the OnSelectionListener. The queue button either opens a booking screen for that branch
 * or passes it to a menu, depending on Utils.isQueueMenuMode. refreshView returns early until
 * onActivityCreated has found the views.
 */
package com.brilalix.com.fragment.branch;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.adapter.BranchAdapter;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.fragment.queuing.BookingBranchFragment;
import com.brilalix.com.util.MenuNavigator;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BranchListLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BranchListFragment extends Fragment {
	private RelativeLayout norecordFrame;
	private BranchListLayout listLayout;

	// data source
	
	private List<BranchData> searchResults;
	
	private OnSelectionListener selectionListener;
	
	// view configurations
	private List<BranchData> nearbyResults = new ArrayList<BranchData>();
	private boolean nearbyMode = false;
	/**
	 * Threshold compared with BranchData.getDistanceFloat(), in whatever units that method
	 * returns.
	 */
	private int nearbyRadius = 1000;
	
	/**
	 * Minimum number of branches shown in nearby mode, even when none fall within nearbyRadius.
	 */
	int nearbyCount = 1;
	protected ArrayList<String> queuingIdList = new ArrayList<String>();

	/**
	 * Stored by reference and handed to the list layout in onActivityCreated; a list set after
	 * that is not passed to the layout by this class.
	 */
	public void setQueuingIdList(ArrayList<String> aqueuingIdList) {
		queuingIdList = aqueuingIdList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_branch_list, container,
				false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		norecordFrame = (RelativeLayout) getView().findViewById(R.id.branch_list_norecord_frame);
		// Kept hidden until refreshView decides whether there are results.
		norecordFrame.setVisibility(View.GONE);
		
		listLayout = (BranchListLayout) getView().findViewById(R.id.branch_list_layout);
		
		// Outside HomeActivity the queue button keeps whatever text the layout gives it; inside,
		// the title comes from the menu entry found by a fixed key.
		if(getActivity() instanceof HomeActivity){
			HomeActivity activity = (HomeActivity)getActivity();

			char[] menuKeyChars = new char[13];
			menuKeyChars[4] = (char) (0xffffdfd8 ^ 0xffffdf96);
			menuKeyChars[7] = (char) (menuKeyChars[4] ^ 0x1b);
			menuKeyChars[3] = (char) (menuKeyChars[4] ^ 7);
			menuKeyChars[12] = (char) (menuKeyChars[3] ^ 0xe);
			menuKeyChars[0] = (char) (menuKeyChars[12] ^ 8);
			menuKeyChars[6] = (char) (menuKeyChars[7] ^ 4);
			menuKeyChars[5] = (char) (menuKeyChars[3] ^ 0xc);
			menuKeyChars[10] = (char) (menuKeyChars[5] ^ 0xc);
			menuKeyChars[1] = (char) (menuKeyChars[12] ^ 9);
			menuKeyChars[9] = (char) (menuKeyChars[10] ^ 0x1c);
			menuKeyChars[11] = (char) (menuKeyChars[10] ^ 7);
			menuKeyChars[8] = (char) (menuKeyChars[10] ^ 0xc);
			menuKeyChars[2] = (char) (menuKeyChars[9] ^ 0x19);
			String title = activity.getMenuByKey(new String(menuKeyChars).intern()).getTitle();
			listLayout.setQueueBtnText(title);
		}

		listLayout.setOnBranchClickListener(new BranchAdapter.OnBranchClickListener() {

			@Override
			public void onBranchClick(View view, BranchData data, int position) {
				// Selection is by id: branches whose id matches the clicked one are selected and
				// the rest cleared. Setting data directly also covers an object that is not in
				// searchResults. The listener then receives the whole searchResults list, not only
				// the clicked branch.
				for (BranchData b : searchResults) {
					if (b.getId() == data.getId()) {
						b.setSelected(true);
					} else {
						b.setSelected(false);
					}
				}
				data.setSelected(true);
				listLayout.refreshAdapter();
				
				if (selectionListener != null) {
					selectionListener.onSelectionChanged(searchResults);
				}
			}
		});
		listLayout.setQueuingIdList(queuingIdList);
		listLayout.setOnQueuingBtnClickListener(new BranchAdapter.OnQueuingBtnClickListener() {
			@Override
			public void onQueuingBtnClick(View view, BranchData data, int position) {
				// In normal mode the branch opens a booking screen in content_frame and the host
				// then navigates to a menu; in queue menu mode the branch is instead passed to a
				// menu the host opens.
				if(!Utils.isQueueMenuMode(getContext())){
					List<BranchData> dataList =  new ArrayList<BranchData>();
					dataList.add(data);
					// The booking screen gets the branch both as a one-item list and as a
					// serializable argument, plus one fixed string argument.
					BookingBranchFragment fragment = new BookingBranchFragment();
					fragment.setBranchList(dataList);
					
					Bundle bundle = new Bundle();
					char[] keyChars = new char[27];
					keyChars[0] = (char) (0x4db4 ^ 0x4dd5);
					keyChars[21] = (char) (keyChars[0] ^ 3);
					keyChars[19] = (char) (keyChars[0] ^ 6);
					keyChars[2] = (char) (keyChars[0] ^ 6);
					keyChars[25] = (char) (keyChars[0] ^ 2);
					keyChars[5] = (char) (keyChars[25] ^ 0x11);
					keyChars[15] = (char) (keyChars[21] ^ 0xd);
					keyChars[13] = (char) (keyChars[21] ^ 0);
					keyChars[24] = (char) (keyChars[19] ^ 9);
					keyChars[4] = (char) (keyChars[15] ^ 9);
					keyChars[6] = (char) (keyChars[0] ^ 0);
					keyChars[9] = (char) (keyChars[15] ^ 0xa);
					keyChars[23] = (char) (keyChars[24] ^ 0xf);
					keyChars[20] = (char) (keyChars[4] ^ 0x39);
					keyChars[12] = (char) (keyChars[15] ^ 0x30);
					keyChars[14] = (char) (keyChars[23] ^ 0xe);
					keyChars[8] = (char) (keyChars[2] ^ 0xa);
					keyChars[7] = (char) (keyChars[24] ^ 9);
					keyChars[22] = (char) (keyChars[6] ^ 0x13);
					keyChars[1] = (char) (keyChars[20] ^ 0x2d);
					keyChars[26] = (char) (keyChars[7] ^ 0xf);
					keyChars[18] = (char) (keyChars[2] ^ 9);
					keyChars[17] = (char) (keyChars[19] ^ 0xe);
					keyChars[16] = (char) (keyChars[13] ^ 9);
					keyChars[3] = (char) (keyChars[17] ^ 0x36);
					keyChars[10] = (char) (keyChars[15] ^ 1);
					keyChars[11] = (char) (keyChars[7] ^ 0x13);
					String key = new String(keyChars).intern();
					char[] valueChars = new char[27];
					valueChars[12] = (char) (0x7d6c ^ 0x7d33);
					valueChars[22] = (char) (valueChars[12] ^ 0x2d);
					valueChars[0] = (char) (valueChars[12] ^ 0x3e);
					valueChars[1] = (char) (valueChars[0] ^ 0x13);
					valueChars[26] = (char) (valueChars[1] ^ 0x1a);
					valueChars[17] = (char) (valueChars[22] ^ 0x1b);
					valueChars[24] = (char) (valueChars[22] ^ 0x1c);
					valueChars[8] = (char) (valueChars[12] ^ 0x32);
					valueChars[18] = (char) (valueChars[1] ^ 0x1c);
					valueChars[13] = (char) (valueChars[18] ^ 0xc);
					valueChars[2] = (char) (valueChars[22] ^ 0x15);
					valueChars[6] = (char) (valueChars[8] ^ 0xc);
					valueChars[15] = (char) (valueChars[24] ^ 1);
					valueChars[4] = (char) (valueChars[15] ^ 9);
					valueChars[23] = (char) (valueChars[13] ^ 3);
					valueChars[21] = (char) (valueChars[15] ^ 0xd);
					valueChars[7] = (char) (valueChars[23] ^ 6);
					valueChars[14] = (char) (valueChars[6] ^ 0xe);
					valueChars[9] = (char) (valueChars[14] ^ 0xa);
					valueChars[11] = (char) (valueChars[8] ^ 0x19);
					valueChars[16] = (char) (valueChars[4] ^ 0xd);
					valueChars[10] = (char) (valueChars[26] ^ 6);
					valueChars[5] = (char) (valueChars[14] ^ 0x1d);
					valueChars[20] = (char) (valueChars[8] ^ 0x32);
					valueChars[25] = (char) (valueChars[10] ^ 0xd);
					valueChars[3] = (char) (valueChars[9] ^ 0x3a);
					valueChars[19] = (char) (valueChars[12] ^ 0x38);
					bundle.putString(key, new String(valueChars).intern());
					char[] dataKeyChars = new char[15];
					dataKeyChars[6] = (char) (0xffff9ba7 ^ 0xffff9be2);
					dataKeyChars[7] = (char) (dataKeyChars[6] ^ 1);
					dataKeyChars[0] = (char) (dataKeyChars[7] ^ 0x17);
					dataKeyChars[4] = (char) (dataKeyChars[6] ^ 6);
					dataKeyChars[9] = (char) (dataKeyChars[6] ^ 7);
					dataKeyChars[14] = (char) (dataKeyChars[4] ^ 0xb);
					dataKeyChars[10] = (char) (dataKeyChars[9] ^ 0x10);
					dataKeyChars[12] = (char) (dataKeyChars[4] ^ 0xd);
					dataKeyChars[11] = (char) (dataKeyChars[0] ^ 0x12);
					dataKeyChars[8] = (char) (dataKeyChars[10] ^ 0xd);
					dataKeyChars[1] = (char) (dataKeyChars[6] ^ 0);
					dataKeyChars[13] = (char) (dataKeyChars[10] ^ 0x11);
					dataKeyChars[2] = (char) (dataKeyChars[13] ^ 0xf);
					dataKeyChars[5] = (char) (dataKeyChars[11] ^ 0x15);
					dataKeyChars[3] = (char) (dataKeyChars[0] ^ 0x16);
					bundle.putSerializable(new String(dataKeyChars).intern(), data);
					fragment.setArguments(bundle);
					// Committed without addToBackStack, so the booking screen replaces the current
					// content with no back-stack entry.
					getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
					
					if(getActivity() instanceof HomeActivity) {
						HomeActivity activity = (HomeActivity) getActivity();
						
						char[] menuKeyChars = new char[13];
						menuKeyChars[6] = (char) (0x70e5 ^ 0x70b4);
						menuKeyChars[5] = (char) (menuKeyChars[6] ^ 0x14);
						menuKeyChars[11] = (char) (menuKeyChars[5] ^ 0xb);
						menuKeyChars[3] = (char) (menuKeyChars[6] ^ 0x18);
						menuKeyChars[8] = (char) (menuKeyChars[3] ^ 0xc);
						menuKeyChars[10] = (char) (menuKeyChars[5] ^ 0xc);
						menuKeyChars[9] = (char) (menuKeyChars[10] ^ 0x1c);
						menuKeyChars[0] = (char) (menuKeyChars[10] ^ 6);
						menuKeyChars[4] = (char) (menuKeyChars[6] ^ 0x1f);
						menuKeyChars[7] = (char) (menuKeyChars[4] ^ 0x1b);
						menuKeyChars[1] = (char) (menuKeyChars[5] ^ 0xb);
						menuKeyChars[2] = (char) (menuKeyChars[9] ^ 0x19);
						menuKeyChars[12] = (char) (menuKeyChars[0] ^ 8);
						// Runs after the replace is committed; the activity is then told that a
						// menu navigation took place.
						MenuNavigator.navigateToMenuData(activity, activity.getMenuByKey(new String(menuKeyChars).intern()));
						activity.onMenuNavigated();
					}
				} else{
					Bundle bundle = new Bundle();
					char[] dataKeyChars = new char[15];
					dataKeyChars[12] = (char) (0xffffa357 ^ 0xffffa319);
					dataKeyChars[3] = (char) (dataKeyChars[12] ^ 0xb);
					dataKeyChars[5] = (char) (dataKeyChars[12] ^ 0x1a);
					dataKeyChars[10] = (char) (dataKeyChars[12] ^ 0x1c);
					dataKeyChars[4] = (char) (dataKeyChars[3] ^ 6);
					dataKeyChars[11] = (char) (dataKeyChars[4] ^ 2);
					dataKeyChars[8] = (char) (dataKeyChars[4] ^ 0x1c);
					dataKeyChars[9] = (char) (dataKeyChars[4] ^ 1);
					dataKeyChars[14] = (char) (dataKeyChars[3] ^ 0xd);
					dataKeyChars[1] = (char) (dataKeyChars[11] ^ 4);
					dataKeyChars[6] = (char) (dataKeyChars[9] ^ 7);
					dataKeyChars[0] = (char) (dataKeyChars[3] ^ 0x16);
					dataKeyChars[2] = (char) (dataKeyChars[9] ^ 0xe);
					dataKeyChars[7] = (char) (dataKeyChars[12] ^ 0xa);
					dataKeyChars[13] = (char) (dataKeyChars[11] ^ 2);
					bundle.putSerializable(new String(dataKeyChars).intern(), data);
					// Outside HomeActivity the bundle is built but nothing is opened.
					if(getActivity() instanceof HomeActivity) {
						char[] menuKeyChars = new char[13];
						menuKeyChars[3] = (char) (0xffffaeb4 ^ 0xffffaefd);
						menuKeyChars[6] = (char) (menuKeyChars[3] ^ 0x18);
						menuKeyChars[12] = (char) (menuKeyChars[6] ^ 0x16);
						menuKeyChars[0] = (char) (menuKeyChars[6] ^ 0x1e);
						menuKeyChars[10] = (char) (menuKeyChars[12] ^ 0xe);
						menuKeyChars[1] = (char) (menuKeyChars[10] ^ 7);
						menuKeyChars[8] = (char) (menuKeyChars[12] ^ 2);
						menuKeyChars[9] = (char) (menuKeyChars[6] ^ 4);
						menuKeyChars[5] = (char) (menuKeyChars[8] ^ 0);
						menuKeyChars[4] = (char) (menuKeyChars[8] ^ 0xb);
						menuKeyChars[2] = (char) (menuKeyChars[5] ^ 9);
						menuKeyChars[11] = (char) (menuKeyChars[3] ^ 7);
						menuKeyChars[7] = (char) (menuKeyChars[2] ^ 0x19);
						((HomeActivity)getActivity()).openMenu(new String(menuKeyChars).intern() , bundle, true);
					}
				}
			}
		});
		
		// The 50 ms delay defers the first refresh; the Handler binds to the main looper because
		// onActivityCreated runs there, and refreshView checks getView() in case the view is gone
		// by then.
		new android.os.Handler().postDelayed(
			new Runnable() {
				@Override
				public void run() {
					refreshView();
				}
			} ,50);
	}
	
	public void refreshView() {
		// Returns quietly before onActivityCreated has found the views, or after the view is
		// destroyed.
		if (listLayout == null || norecordFrame == null)
			return;
		if (getView() == null)
			return;
		TextView norecordText = (TextView) getView().findViewById(R.id.branch_list_norecord);
		// When hosted by HomeActivity, every refresh reloads the queue button title and redraws
		// the adapter.
		if(getActivity() instanceof HomeActivity) {
			HomeActivity activity = (HomeActivity) getActivity();
			char[] menuKeyChars = new char[13];
			menuKeyChars[3] = (char) (0x75f1 ^ 0x75b8);
			menuKeyChars[6] = (char) (menuKeyChars[3] ^ 0x18);
			menuKeyChars[1] = (char) (menuKeyChars[3] ^ 7);
			menuKeyChars[0] = (char) (menuKeyChars[6] ^ 0x1e);
			menuKeyChars[9] = (char) (menuKeyChars[6] ^ 4);
			menuKeyChars[12] = (char) (menuKeyChars[0] ^ 8);
			menuKeyChars[10] = (char) (menuKeyChars[0] ^ 6);
			menuKeyChars[8] = (char) (menuKeyChars[0] ^ 0xa);
			menuKeyChars[11] = (char) (menuKeyChars[6] ^ 0x1f);
			menuKeyChars[4] = (char) (menuKeyChars[10] ^ 7);
			menuKeyChars[7] = (char) (menuKeyChars[9] ^ 0);
			menuKeyChars[2] = (char) (menuKeyChars[9] ^ 0x19);
			menuKeyChars[5] = (char) (menuKeyChars[0] ^ 0xa);
			String title = activity.getMenuByKey(new String(menuKeyChars).intern()).getTitle();
			listLayout.setQueueBtnText(title);
			listLayout.refreshAdapter();
		}
		// Nearby mode shows nearbyResults, which only showResults rebuilds; showSearchResults
		// turns nearby mode off instead.
		if (nearbyMode) {
			// Use nearby
			if (nearbyResults == null || nearbyResults.isEmpty()) {
				listLayout.setVisibility(View.GONE);
				norecordFrame.setVisibility(View.VISIBLE);
			} else {
				listLayout.setBranches(nearbyResults, nearbyMode);
				listLayout.setVisibility(View.VISIBLE);
				norecordFrame.setVisibility(View.GONE);
			}
			// The no-record message is set either way, so it matches the current mode even while
			// hidden.
			if (norecordText != null)
				norecordText.setText(R.string.branch_nearby_no_result);
			
		} else {
			// Do not use nearby
			if (searchResults == null || searchResults.isEmpty()) {
				listLayout.setVisibility(View.GONE);
				norecordFrame.setVisibility(View.VISIBLE);
			} else {
				listLayout.setBranches(searchResults, nearbyMode);
				listLayout.setVisibility(View.VISIBLE);
				norecordFrame.setVisibility(View.GONE);
			}
			if (norecordText != null)
				norecordText.setText(R.string.branch_search_no_result);
		}
	}
	
	/**
	 * Returns true when no branch was already selected, including a null or empty list; in that
	 * case the first branch, if any, is selected now. Example: [A, B(selected), C] returns false
	 * and scrolls to B; [A, B] with none selected selects A and returns true; an empty list
	 * returns true and selects nothing.
	 */
	public boolean ensureSelection() {
		
		int selectedIndex = -1;
		boolean selectionEnsured = false;
		int firstIndex = -1;
		if (searchResults != null) {
			int i = 0;
			for (BranchData data : searchResults) {
				if (data.isSelected()) {
					selectedIndex = i;
					selectionEnsured = true;
					break;
				}
				i++;
			}
			
			// nothing selected yet: select the first branch
			if (!selectionEnsured) {
				Iterator<BranchData> iter = searchResults.iterator();
				if (iter.hasNext()) {
					iter.next().setSelected(true);
					firstIndex = 0;
				}
			}
		}
		
		if (listLayout != null) {
			
			// Both paths refresh and scroll; nothing is redrawn when there were no branches.
			if (selectedIndex != -1) {
				listLayout.refreshAdapter();
				listLayout.scrollToSelected();
			} else if (firstIndex != -1) {
				listLayout.refreshAdapter();
				listLayout.scrollToSelected();
			}
		}
		
		return !selectionEnsured;
	}

	public void showSearchResults(List<BranchData> results) {
		this.searchResults = results;
		nearbyMode = false;
		refreshView();
	}
	
	/**
	 * Unlike showSearchResults, this recomputes nearbyResults from the new list before refreshing
	 * when isNearby is true.
	 */
	public void showResults(List<BranchData> results, boolean isNearby) {
		this.searchResults = results;
		nearbyMode = isNearby;

		filterNearby(searchResults);
		refreshView();
	}
	
	/**
	 * Reads the searchResults field, which must be non-null whenever nearbyMode is true.
	 */
	public void filterNearby(List<BranchData> aSearchResults) {
		if (!nearbyMode)
			return;

		nearbyResults.clear();

		for (BranchData data : searchResults) {
			if (data.getDistanceFloat() <= nearbyRadius) {
				nearbyResults.add(data);
			}
		}
		// fill up to the minimum number of nearby branches
		int tempInt = searchResults.size() ;
		// The limit is min(nearbyCount, searchResults.size()), and the loop below tops up from the
		// front of searchResults. Example with nearbyCount 1: distances [1500, 2500] leave
		// nearbyResults empty, so searchResults[0] is added; [1500, 800] already gives [800], so
		// nothing is added.
		if (nearbyCount < searchResults.size()) {
			tempInt = nearbyCount ;
		}
		for ( int i = nearbyResults.size() ; i < tempInt ; i++ ) {
				BranchData data = searchResults.get(i);
				nearbyResults.add(data);
		}
	}


	/**
	 * Called after each branch click with the whole searchResults list, whose selected flags
	 * already reflect the click.
	 */
	public static interface OnSelectionListener {
		void onSelectionChanged(List<BranchData> dataList);
	}
	
	public void setSelectionListener(OnSelectionListener listener) {
		selectionListener = listener;
	}
}
