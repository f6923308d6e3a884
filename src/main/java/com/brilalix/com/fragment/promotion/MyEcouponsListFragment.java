/*
 * Lists the user's e-coupons fetched through DataManager and lets the user narrow them with four
 * status filters and a text search, open a detail view, or delete a coupon by long press.
 * LoadCouponsTask fills the master list coupons and builds a CouponAdapter. filterCoupons picks
 * the rows that match the filter map, and CouponAdapter.filter then searches by name or party
 * across the master list. When either step finds nothing, resetFilter shows a no-result dialog and
 * restores the last filter and search text that did find rows, which are kept in filterState,
 * savedFilter and searchText. refresh binds the views and listeners that the other methods use, so
 * it has to run before them.
 */
package com.brilalix.com.fragment.promotion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.JsonResultNoLangData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.MyEcouponsData;
import com.brilalix.com.data.ResultData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertDialogFragment.ButtonClickListener;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.AlertOkFragment.OnPositiveListener;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.CouponsFilterLayout;
import com.brilalix.com.widget.CouponsFilterLayout.OnFilterListener;
import com.brilalix.com.widget.CouponsFilterLayout.OnFilterShowListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;

public class MyEcouponsListFragment extends BaseContentFragment {

	private ViewGroup dimLayout;
	private ListView listView;
	public CouponsFilterLayout filterLayout;
	private EditText searchEdit;
	private Button searchButton;
	
	/**
	 * The raw server result is kept so the detail fragment can localize it again on demand.
	 * coupons is the localized master list, and the adapter shares it as allData.
	 */
	private ResultData<List<MyEcouponsData>> couponResult;
	private List<MyEcouponsData> coupons;

	/**
	 * These are the codes that the filter and the row icons compare against. statusExpired is
	 * matched with getStatus(); actionAvailable, actionRedeem, statusFull, actionFull and
	 * actionSoldOut are matched with getActionType().
	 */
	public int typeCancelled = 3;
	public int statusExpired = 5;
	public int actionAvailable = 1;
	public int actionRedeem = 2;
	public int statusFull = 3;
	public int actionFull = 4;
	public int actionSoldOut = 5;

	/**
	 * Holds the last search text that matched at least one coupon. A failed search puts it back
	 * into the search field.
	 */
	private String searchText = "".intern();
	/**
	 * Holds the filter selections of the last filter pass that produced rows. resetFilter uses it
	 * to roll the filter panel back.
	 */
	private Map<String, Boolean> filterState;
	/**
	 * Holds the no-result dialog from the latest resetFilter; it is dismissed and cleared before a
	 * new one is shown.
	 */
	private AlertOkFragment noResultDialog;


	public static MyEcouponsListFragment newInstance() {
		MyEcouponsListFragment f = new MyEcouponsListFragment();
		return f;
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_my_ecoupons_list;
	}

	@Override
	public void refresh() {
		getHomeActivity().hideBackButton();

		BannerUtil.refreshActionBar(getHomeActivity());

		dimLayout = (ViewGroup) getView().findViewById(R.id.dimlayout);
		// Tapping the dim overlay closes the filter panel and the overlay together.
		dimLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				filterLayout.setFilterVisible(false);
				dimLayout.setVisibility(View.GONE);
			}
		});

		listView = (ListView) getView().findViewById(R.id.ecoupons_list);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				view.setSelected(true);
				openCouponDetail(position);
			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
				// A long press asks for confirmation before deleting the pressed coupon. Returning
				// true below consumes the press, so no item click follows.
				AlertDialogFragment dialog = AlertDialogFragment.create(getActivity().getString(R.string.delect_coupon));
				dialog.setPositiveListener(new ButtonClickListener() {
					@Override
					public void onPositive() {
						// Logs a debug line before the request starts.
						char[] logTagChars = new char[11];
						logTagChars[8] = (char) (0x432d ^ 0x435a);
						logTagChars[4] = (char) (logTagChars[8] ^ 3);
						logTagChars[3] = (char) (logTagChars[8] ^ 0x18);
						logTagChars[5] = (char) (logTagChars[3] ^ 0x24);
						logTagChars[7] = (char) (logTagChars[5] ^ 0x2e);
						logTagChars[9] = (char) (logTagChars[3] ^ 0xa);
						logTagChars[0] = (char) (logTagChars[4] ^ 0x1d);
						logTagChars[2] = (char) (logTagChars[8] ^ 0x39);
						logTagChars[1] = (char) (logTagChars[5] ^ 0x38);
						logTagChars[10] = (char) (logTagChars[9] ^ 0);
						logTagChars[6] = (char) (logTagChars[2] ^ 0x2b);
						String logTag = new String(logTagChars).intern();
						char[] logTextChars = new char[11];
						logTextChars[6] = (char) (0x788 ^ 0x7ed);
						logTextChars[8] = (char) (logTextChars[6] ^ 0x12);
						logTextChars[4] = (char) (logTextChars[8] ^ 3);
						logTextChars[10] = (char) (logTextChars[6] ^ 0);
						logTextChars[5] = (char) (logTextChars[8] ^ 0x3c);
						logTextChars[9] = (char) (logTextChars[10] ^ 0);
						logTextChars[3] = (char) (logTextChars[8] ^ 0x18);
						logTextChars[7] = (char) (logTextChars[8] ^ 0x12);
						logTextChars[0] = (char) (logTextChars[5] ^ 0x22);
						logTextChars[1] = (char) (logTextChars[3] ^ 0x1c);
						logTextChars[2] = (char) (logTextChars[7] ^ 0x2b);
						Logger2.debug(logTag, new String(logTextChars).intern());
						// The row index is remembered because removeCoupon runs later, from the
						// task's onPostExecute, and removes by this index.
						selectedPosition = position;
						// The loading mask is pushed here and removed in
						// RedeemCouponTask.onPostExecute whatever the result.
						LoadingMask.getInstance().pushDefault().refreshTop();

						// The id sent is the user coupon id of the row in the currently shown
						// list, not the coupon id.
						RedeemCouponTask task = new RedeemCouponTask(String.valueOf(adapter.getCouponAt(position).getUserCouponId()));
						// From API 11 on, execute() runs tasks one at a time, so the thread pool
						// executor lets this request run alongside a pending load.
						if (Build.VERSION.SDK_INT >= 11)
						{
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
						else
						{
							task.execute();
						}
					}
					
				});

				char[] dialogTagChars = new char[6];
				dialogTagChars[2] = (char) (0xffff8c6a ^ 0xffff8c0b);
				dialogTagChars[4] = (char) (dialogTagChars[2] ^ 0xe);
				dialogTagChars[1] = (char) (dialogTagChars[2] ^ 8);
				dialogTagChars[3] = (char) (dialogTagChars[2] ^ 0xd);
				dialogTagChars[5] = (char) (dialogTagChars[1] ^ 0xe);
				dialogTagChars[0] = (char) (dialogTagChars[2] ^ 5);
				dialog.show(getFragmentManager(), new String(dialogTagChars).intern());
				return true;
			}
		});

		filterLayout = (CouponsFilterLayout) getView().findViewById(R.id.ecoupons_filter);
		// The panel starts hidden; onToggle below keeps the dim overlay in step with it.
		filterLayout .setFilterVisible(false);
		filterLayout.setOnFilterListener(new OnFilterListener() {
			@Override
			public void onFilter(Map<String, Boolean> filters) {
				// A filter applied from the panel passes clearSearch true, so the search text is
				// cleared, but only if the filter finds rows.
				filterCoupons(filters, true);
				dimLayout.setVisibility(View.GONE);
			}
		});
		filterLayout.setOnFilterShowListener(new OnFilterShowListener() {
			@Override
			public void onToggle(boolean visible) {
				if (visible) {
					dimLayout.setVisibility(View.VISIBLE);
				} else {
					dimLayout.setVisibility(View.GONE);
				}
			}
		});

		searchEdit = (EditText) getView().findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The search button is usable only with non-empty text. When disabled, its
				// background is tinted light gray by multiplying; a null filter removes the tint.
				if(searchEdit.getText().toString().length() != 0){
					searchButton.setEnabled(true);
					searchButton.getBackground().setColorFilter(null);
				}else{
					searchButton.setEnabled(false);
					searchButton.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
				}
			}
		});
		
		searchEdit.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting on ACTION_DOWN only keeps one key press from firing twice, once on down
				// and once on up.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						// Enter runs the same search as tapping the button, then hides the soft
						// keyboard and consumes the key.
						searchButton.performClick();

						// Hide the soft keyboard
						Context context = v.getContext();
						char[] serviceChars = new char[12];
						serviceChars[4] = (char) (0x64eb ^ 0x649f);
						serviceChars[10] = (char) (serviceChars[4] ^ 0x1b);
						serviceChars[2] = (char) (serviceChars[10] ^ 0x1f);
						serviceChars[8] = (char) (serviceChars[2] ^ 4);
						serviceChars[0] = (char) (serviceChars[2] ^ 0x19);
						serviceChars[3] = (char) (serviceChars[8] ^ 1);
						serviceChars[9] = (char) (serviceChars[10] ^ 7);
						serviceChars[1] = (char) (serviceChars[8] ^ 0x1a);
						serviceChars[11] = (char) (serviceChars[10] ^ 0xb);
						serviceChars[5] = (char) (serviceChars[10] ^ 0x30);
						serviceChars[6] = (char) (serviceChars[9] ^ 5);
						serviceChars[7] = (char) (serviceChars[11] ^ 1);
						// The service is looked up by the name built above and cast to
						// InputMethodManager.
						InputMethodManager imm = (InputMethodManager) context.getSystemService(new String(serviceChars).intern());

						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
						}
						return true;
						
					} else if (keyCode == KeyEvent.KEYCODE_DEL) {
						// Delete on an empty field brings back all filters and every coupon. The
						// key is not consumed, because the method falls through to return false.
						if (searchEdit.getText().toString().isEmpty() && adapter != null ) {
							selectAllFilters();
							filterCoupons(filterLayout.couponAdapter.getSelections(),false);
						}
					}
				}
				return false;
			}
		});
		
		searchButton = (Button) getView().findViewById(R.id.button_label_search);
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter != null) {
					// The panel's selections are copied into savedFilter before they are
					// overwritten, so resetFilter(false) can restore them if the search finds
					// nothing.
					savedFilter = new HashMap<String, Boolean>();
					savedFilter.putAll(filterLayout.couponAdapter.getSelections());
					// Search always covers all coupons: every filter is selected, every coupon is
					// shown, and then adapter.filter matches against allData.
					selectAllFilters();
					filterCoupons(filterLayout.couponAdapter.getSelections(), false);
					adapter.filter(searchEdit.getText().toString());
				}
			}
		});
		
		// The initial state matches an empty search field.
		searchButton.setEnabled(false);
		searchButton.getBackground().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

		// Coupons load asynchronously. Until onPostExecute sets adapter, the search handlers see a
		// null adapter and do nothing.
		LoadCouponsTask task = new LoadCouponsTask();
		task.execute();
		
		char[] menuKeyChars = new char[9];
		menuKeyChars[6] = (char) (0x2674 ^ 0x263b);
		menuKeyChars[0] = (char) (menuKeyChars[6] ^ 2);
		menuKeyChars[1] = (char) (menuKeyChars[6] ^ 0x16);
		menuKeyChars[3] = (char) (menuKeyChars[1] ^ 0x16);
		menuKeyChars[4] = (char) (menuKeyChars[3] ^ 0x1a);
		menuKeyChars[2] = (char) (menuKeyChars[6] ^ 0xc);
		menuKeyChars[8] = (char) (menuKeyChars[0] ^ 0x1e);
		menuKeyChars[7] = (char) (menuKeyChars[3] ^ 1);
		menuKeyChars[5] = (char) (menuKeyChars[8] ^ 3);
		// The host's menu map is looked up with the key built above, and the title is set only
		// when an entry exists.
		MenuData menuData = (MenuData) getHomeActivity().getMenuDataMap().get(new String(menuKeyChars).intern());
		if (menuData != null) {
			getHomeActivity().setActionBarTitle(menuData.getTitle());
		}
	}
	
	/**
	 * Removes the coupon at selectedPosition from the master list, and also from the shown list
	 * when that is a separate list. Example: shown [A, B] filtered from coupons [A, X, B] with
	 * selectedPosition 1 removes B from coupons by equals and from the shown list at index 1. When
	 * the shown list is coupons itself, the first removal is enough.
	 */
	public void removeCoupon(){
		if (adapter.getData() != null) {
			coupons.remove(adapter.getData().get(selectedPosition));
			if (adapter.getData() != coupons) {
				adapter.getData().remove(selectedPosition);
			}
			adapter.notifyDataSetChanged();
		}
		// When nothing is left in the shown list, the empty view replaces the content. getView()
		// is null-checked because the task can finish after the view is gone.
		if (adapter.getData().size() == 0) {
			if (null != getView()) {
				getView().findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
				getView().findViewById(R.id.content_view).setVisibility(View.GONE);
			}
		} else {
			if (null != getView()) {
				getView().findViewById(R.id.emptyView).setVisibility(View.GONE);
				getView().findViewById(R.id.content_view).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Rolls back after a pass that found no rows. With isFilterButtonClicked true, or with no
	 * search saved, the panel returns to filterState. With false, the pre-search filter and the
	 * last matching search text are restored and reapplied. Either way the no-result dialog is
	 * shown.
	 */
	public void resetFilter( boolean isFilterButtonClicked) {
		if (isFilterButtonClicked || savedFilter == null) {
			// filterState is created here only when no pass has produced rows yet; it then takes
			// the panel's current selections.
			if (filterState == null) {
				filterState = new HashMap<String, Boolean>();
				filterState.putAll(filterLayout.couponAdapter.getSelections());
			} 
		}else{
			//typing error string, reset to saved filter
			filterLayout.checkboxAll.setSelected(false);
			filterLayout.couponAdapter.setAllSelected(false);
			filterState = new HashMap<String, Boolean>();
			filterState.putAll(savedFilter);
			// Setting this text fires afterTextChanged, which enables or disables the search
			// button to match.
			searchEdit.setText(searchText);
		}
		
		Boolean expiredFilterStatus = false;
		Boolean inUseFilterStatus = false;
		Boolean fullFilterStatus = false;
		Boolean expenditureFilterStatus = false;
		
		if(filterState.containsKey(CouponsFilterLayout.statusNotUsed)){
			expenditureFilterStatus = filterState.get(CouponsFilterLayout.statusNotUsed);
		}
		if(filterState.containsKey(CouponsFilterLayout.statusFulfilledQuota)){
			inUseFilterStatus = filterState.get(CouponsFilterLayout.statusFulfilledQuota);
		}
		if(filterState.containsKey(CouponsFilterLayout.statusReceived)){
			fullFilterStatus = filterState.get(CouponsFilterLayout.statusReceived);
		}
		if(filterState.containsKey(CouponsFilterLayout.statusExpired)){
			expiredFilterStatus = filterState.get(CouponsFilterLayout.statusExpired);
		}
		// All four on and all four off both mean no restriction, shown as every filter selected. A
		// mixed state is copied into the panel as it is.
		if (expiredFilterStatus && inUseFilterStatus && expenditureFilterStatus && fullFilterStatus){
			selectAllFilters();
		}else if (!expiredFilterStatus && !inUseFilterStatus && !expenditureFilterStatus && !fullFilterStatus){
			selectAllFilters();
		}else{
			filterLayout.couponAdapter.setSelections(filterState);
			filterLayout.couponAdapter.notifyDataSetChanged();
		}
		
		// A new dialog is created on each call; callers dismiss and null the previous one first.
		noResultDialog = AlertOkFragment.newInstance(getResources().getString(R.string.lable_my_coupons_no_result));
		noResultDialog.setButtonText(getResources().getString(R.string.label_ok));
		char[] dialogTagChars = new char[6];
		dialogTagChars[2] = (char) (0x337d ^ 0x331c);
		dialogTagChars[3] = (char) (dialogTagChars[2] ^ 0xd);
		dialogTagChars[4] = (char) (dialogTagChars[2] ^ 0xe);
		dialogTagChars[0] = (char) (dialogTagChars[4] ^ 0xb);
		dialogTagChars[5] = (char) (dialogTagChars[3] ^ 0xb);
		dialogTagChars[1] = (char) (dialogTagChars[4] ^ 6);
		noResultDialog.show(getFragmentManager(), new String(dialogTagChars).intern());
		
		noResultDialog.setPositiveListener(new OnPositiveListener() {

			@Override
			public void onPositive() {
				
			}
		});
		// Reapplies the saved filter and then, if one exists, the last matching search text.
		if (!isFilterButtonClicked && savedFilter != null){
			filterCoupons(savedFilter, false);
			if (!searchText.equals("".intern())) {
				adapter.filter(searchText);
			}
		}
	}

	// Shows the coupons matching the selected filters; clears the search text when requested
	private void filterCoupons(Map<String, Boolean> filters, boolean clearSearch) {
		// All four flags start false, so a key missing from the map counts as unselected.
		boolean expiredFilterStatus = false;
		boolean expenditureFilterStatus = false;
		boolean inUseFilterStatus = false;
		boolean fullFilterStatus = false;

		if (filters.containsKey(CouponsFilterLayout.statusNotUsed)) {
			expenditureFilterStatus = filters.get(CouponsFilterLayout.statusNotUsed);
		}
		if (filters.containsKey(CouponsFilterLayout.statusFulfilledQuota)) {
			inUseFilterStatus = filters.get(CouponsFilterLayout.statusFulfilledQuota);
		}
		if (filters.containsKey(CouponsFilterLayout.statusReceived)) {
			fullFilterStatus = filters.get(CouponsFilterLayout.statusReceived);
		}
		if (filters.containsKey(CouponsFilterLayout.statusExpired)) {
			expiredFilterStatus = filters.get(CouponsFilterLayout.statusExpired);
		}

		List<MyEcouponsData> result = new LinkedList<MyEcouponsData>();
		// With no coupons loaded nothing happens: the adapter keeps its data and no dialog is
		// shown.
		if (coupons != null && !coupons.isEmpty()) {
			for (MyEcouponsData data : coupons) {
				int status = data.getStatus();
				int actionType = data.getActionType();
				// With all flags or no flags selected, every coupon passes.
				if (expiredFilterStatus && inUseFilterStatus && expenditureFilterStatus && fullFilterStatus) {
					result.add(data);
					continue;
				}
				if (!expiredFilterStatus && !inUseFilterStatus && !expenditureFilterStatus && !fullFilterStatus) {
					result.add(data);
					continue;
				}
				// Otherwise a coupon passes when any selected flag matches it. Expired coupons
				// (status 5) match only statusExpired. statusFulfilledQuota takes action types 3,
				// 4 and 5, statusNotUsed takes action type 1, and statusReceived takes action type
				// 2. Example: with only statusExpired on, a coupon with status 1 and action type 2
				// is dropped.
				if (expiredFilterStatus && status == statusExpired
						|| inUseFilterStatus && status != statusExpired && (actionType == statusFull || actionType == actionFull || actionType == actionSoldOut)
						|| expenditureFilterStatus && actionType == actionAvailable && status != statusExpired
						|| fullFilterStatus && actionType == actionRedeem && status != statusExpired) {
					result.add(data);
				}
			}
			// An empty result keeps the old rows and rolls the panel back through
			// resetFilter(true), dismissing any earlier dialog first.
			if (result.size() == 0) {
				if (noResultDialog != null) {
					noResultDialog.dismiss();
					noResultDialog = null;
				}
				resetFilter(true);
			} else {
				if (clearSearch) {
					searchEdit.setText("".intern());
					searchText = "".intern();
				}
				// Only a pass that finds rows becomes the new filterState.
				filterState = new HashMap<String, Boolean>();
				filterState.putAll(filters);
				if (adapter != null) {
					adapter.setData(result);
				}
			}
		}
	}

	/**
	 * Holds the filter selections captured when the search button was pressed; it is null until
	 * the first search.
	 */
	private HashMap<String, Boolean> savedFilter;
	/**
	 * Loads the coupon list behind the loading mask. A failed request only removes the mask and
	 * leaves the current list untouched.
	 */
	class LoadCouponsTask extends AsyncTask<Void, Object, JsonResultData<List<MyEcouponsData>>> {

		@Override
		protected void onPreExecute() {
			LoadingMask.getInstance().pushDefault().refreshTop();
		}

		@Override
		protected JsonResultData<List<MyEcouponsData>> doInBackground(Void... args) {
			DataManager dm = DataManager.getInstance();
			try {
				return dm.getMyEcoupons();
			} catch (IOException e) {
				// a failed request is a null result
				return null;
			}
		}

		@Override
		protected void onPostExecute(JsonResultData<List<MyEcouponsData>> articleResult) {
			LoadingMask.getInstance().removeDefault().refreshTop();
			if (articleResult != null ) {
				// Each successful load builds a fresh adapter over the new master list and
				// reapplies the panel's current selections, which fills shownData.
				couponResult = articleResult.getResult();
				coupons = Utils.getLocalized(couponResult, Utils.getLanguageCode());
				adapter = new CouponAdapter();
				adapter.fragment = MyEcouponsListFragment.this;
				adapter.allData = coupons;
				listView.setAdapter(adapter);
				filterCoupons(filterLayout.couponAdapter.getSelections(), false);
			}
		}
	}


	
	/**
	 * Stays null until the first successful load.
	 */
	private CouponAdapter adapter;

	/**
	 * Holds three lists: allData is the master list the text search runs over, shownData is what
	 * the rows display, and workingData is the base of the current search.
	 */
	public class CouponAdapter extends BaseAdapter{

		MyEcouponsListFragment fragment;
		
		private List<MyEcouponsData> allData;
		private List<MyEcouponsData> shownData;
		private List<MyEcouponsData> workingData;
		
		/**
		 * The filtered list replaces both the shown and the working data; allData is kept.
		 */
		public void setData(List<MyEcouponsData> sData) {
			shownData = sData;
			workingData = sData;
			notifyDataSetChanged();
		}

		public List<MyEcouponsData> getData(){
			if (shownData != null) {
				return shownData;
			}else {
				return null;
			}
			
		}
		
		/**
		 * Runs a case-insensitive substring search on name or party over all of allData, ignoring
		 * any status filter already applied. Example: "cof" matches the name "Coffee Deal" because
		 * both are lowercased with Locale.ENGLISH. Null or empty text shows all of allData. When
		 * nothing matches, shownData stays allData and the rollback is handed to
		 * resetFilter(false).
		 */
		public void filter(String pString){
			workingData = allData;
			shownData = allData;
			if (workingData == null || workingData.isEmpty()){
				return;
			}
			if (pString == null || pString.isEmpty()){
				shownData = workingData;
				notifyDataSetChanged();
				return;
			}
			List<MyEcouponsData> temp = new ArrayList<MyEcouponsData>();
			for(MyEcouponsData data : workingData){
				if(data.getCouponName().toLowerCase(Locale.ENGLISH).indexOf(pString.toLowerCase(Locale.ENGLISH)) != -1
						|| data.getCouponParty().toLowerCase(Locale.ENGLISH).indexOf(pString.toLowerCase(Locale.ENGLISH)) != -1 ){
					temp.add(data);
				}
			}
			if (temp.size() == 0) {
				// no result
				
				if (fragment.noResultDialog != null) {
					fragment.noResultDialog.dismiss();
					fragment.noResultDialog = null;
				}
				
				fragment.resetFilter(false);
			}else {
				// A successful search records the field's text so a later failed search can
				// restore it.
				fragment.searchText = fragment.searchEdit.getText().toString();
				shownData = temp;
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// No data yet counts as zero rows.
			return (shownData == null ? 0 : shownData.size());
		}

		public MyEcouponsData getCouponAt(int index){
			return shownData.get(index);
		}

		@Override
		public Object getItem(int position) {
			return getCouponAt(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids change whenever the list is filtered.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and then recycled, so every field below is set again on each
			// call.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
				convertView = inflater.inflate(R.layout.list_item_my_ecoupon, null);
			}

			// Backgrounds alternate: even positions (0, 2, ...) get the odd drawable and odd
			// positions get the even drawable.
			if(position%2>0){
				convertView.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.listview_item_background_even_selectable));
			}else{
				convertView.setBackgroundDrawable(fragment.getResources().getDrawable(R.drawable.listview_item_background_odd_selectable));
			}

			MyEcouponsData data = getCouponAt(position);
			
			((ImageView) convertView.findViewById(R.id.arrowImage)).setVisibility(View.GONE);
			ImageView statusIconImage = ((ImageView) convertView.findViewById(R.id.statusImage));
			// The icon shows for expired coupons and for action types 2 to 5. Expired takes
			// priority, so status 5 with action type 2 shows the expired icon. Each icon picks a
			// Simplified Chinese, Traditional Chinese or English drawable by the current language.
			if(data.getActionType() == fragment.statusFull || data.getActionType() == fragment.actionRedeem || data.getStatus() == fragment.statusExpired || 
					data.getActionType() == fragment.actionFull || data.getActionType() == fragment.actionSoldOut){
				statusIconImage.setVisibility(View.VISIBLE);
				if (data.getStatus() == fragment.statusExpired) {
					int statusExpiredResId = R.drawable.promotion_mycoupon_list_eng_expired;
					if (Utils.isSimplifiedChinese()){
						statusExpiredResId = R.drawable.promotion_mycoupon_list_sc_expired;
					}else if(Utils.isTraditionalChinese()){
						statusExpiredResId = R.drawable.promotion_mycoupon_list_tc_expired;
					}
					statusIconImage.setImageResource(statusExpiredResId);
					
				}else if(data.getActionType() == fragment.actionRedeem){
					int actionRedeemResId = R.drawable.promotion_mycoupon_list_eng_redeem;
					if (Utils.isSimplifiedChinese()) {
						actionRedeemResId = R.drawable.promotion_mycoupon_list_sc_redeem;
					} else if (Utils.isTraditionalChinese()) {
						actionRedeemResId = R.drawable.promotion_mycoupon_list_tc_redeem;
					}
					statusIconImage.setImageResource(actionRedeemResId);
					
				}else if(data.getActionType() == fragment.statusFull || data.getActionType() == fragment.actionFull || data.getActionType() == fragment.actionSoldOut){
					int statusFullResId = R.drawable.promotion_mycoupon_list_eng_full;
					if (Utils.isSimplifiedChinese()) {
						statusFullResId = R.drawable.promotion_mycoupon_list_sc_full;
					} else if (Utils.isTraditionalChinese()) {
						statusFullResId = R.drawable.promotion_mycoupon_list_tc_full;
					}
					statusIconImage.setImageResource(statusFullResId);
				}
			} else {
				statusIconImage.setVisibility(View.GONE);
			}
			
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
			TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
			TextView partyTextView = (TextView) convertView.findViewById(R.id.coupon_party);
			
			Utils.loadImageDefault(imageView, data.getIconNormal());
			nameTextView.setText(data.getCouponName());
			// The party line is always hidden, even though the search still matches on party.
			partyTextView.setVisibility(View.GONE);

			return convertView;
		}
	}

	/**
	 * The detail fragment gets its inputs through the constructor; the arguments bundle is left
	 * empty.
	 */
	protected BaseFragment createDetailFragment(boolean pIsSeldelia, int pCouponId){
		MEMyEcouponsDetailFragment fragment = new MEMyEcouponsDetailFragment(MyEcouponsListFragment.this, pIsSeldelia, pCouponId);
		Bundle data = new Bundle();
		fragment.setArguments(data);
		return fragment;
	}

	public void openCouponDetail(int position) {
		MyEcouponsData item = adapter.getCouponAt(position);
		
		// The list is hidden rather than replaced, so popping the back stack shows it again with
		// its state intact.
		getFragmentManager().beginTransaction().hide(this).add(R.id.content_frame, createDetailFragment(item.getIsSeldelia() == 1, item.getUserCouponId())).addToBackStack(null).commit();
		getHomeActivity().showBackButton();
		
		char[] firstArgChars = new char[9];
		firstArgChars[4] = (char) (0xffff94ea ^ 0xffff94bf);
		firstArgChars[5] = (char) (firstArgChars[4] ^ 5);
		firstArgChars[2] = (char) (firstArgChars[5] ^ 0x13);
		firstArgChars[8] = (char) (firstArgChars[2] ^ 0x10);
		firstArgChars[6] = (char) (firstArgChars[5] ^ 0x1f);
		firstArgChars[1] = (char) (firstArgChars[8] ^ 0xa);
		firstArgChars[0] = (char) (firstArgChars[5] ^ 0x1d);
		firstArgChars[7] = (char) (firstArgChars[8] ^ 0x1d);
		firstArgChars[3] = (char) (firstArgChars[6] ^ 0);
		char[] thirdArgChars = new char[9];
		thirdArgChars[1] = (char) (0x514e ^ 0x513a);
		thirdArgChars[3] = (char) (thirdArgChars[1] ^ 0x19);
		thirdArgChars[4] = (char) (thirdArgChars[3] ^ 0x2e);
		thirdArgChars[0] = (char) (thirdArgChars[1] ^ 0x3d);
		thirdArgChars[8] = (char) (thirdArgChars[0] ^ 0x22);
		thirdArgChars[2] = (char) (thirdArgChars[3] ^ 8);
		thirdArgChars[7] = (char) (thirdArgChars[3] ^ 0xe);
		thirdArgChars[5] = (char) (thirdArgChars[0] ^ 0x25);
		thirdArgChars[6] = (char) (thirdArgChars[8] ^ 2);
		// After navigating, a background task is dispatched with the coupon id (not the user
		// coupon id) as the second of three arguments.
		BackgroundTasks.dispatchInBackgroundWithArgs(new String(firstArgChars).intern(), item.getCouponId() + "".intern(), new String(thirdArgChars).intern());
	}

	/**
	 * Marks every panel option as selected by writing true into the map that getSelections
	 * returns, keyed by each item's value. It then invalidates the panel list and enables the
	 * panel's search button. Each caller reads that map right afterwards.
	 */
	public void selectAllFilters(){
		
		filterLayout.couponAdapter.clearSelections();
		filterLayout.checkboxAll.setSelected(true);
		filterLayout.couponAdapter.setAllSelected(true);
		for (int i = 0; i < filterLayout.couponAdapter.getCount(); i++) {
			NameValuePair item = filterLayout.couponAdapter.getItem(i);
			filterLayout.couponAdapter.getSelections().put(item.getValue(), true);

		}
		
		filterLayout.couponAdapter.notifyDataSetInvalidated();
		filterLayout.searchButton.setEnabled(true);
	}

	/**
	 * Sends a delete request for one user coupon and, if the expected error code comes back,
	 * removes the row.
	 */
	private class RedeemCouponTask extends AsyncTask<Object, Object, JsonResultNoLangData<String>> {
		private String couponId;
		private boolean cancelled=false;
		public RedeemCouponTask(String c){
			couponId = c;
		}

		@Override
		protected void onPreExecute() {
			// do nothing
		}

		@Override
		protected JsonResultNoLangData<String> doInBackground(Object... args) {
			if (cancelled) {
				// do nothing
				return null;
			}
			DataManager dm = DataManager.getInstance();
			try {
				return dm.deleteUserCoupon(couponId);
			} catch (IOException e) {
				// a failed request is a null result
				return null;
			}
		}

		@Override
		protected void onPostExecute(JsonResultNoLangData<String> result) {
			LoadingMask.getInstance().removeDefault().refreshTop();
			// A failed request leaves the list as it is, and every outcome clears
			// selectedPosition.
			if (result == null) {
				selectedPosition = -1;
			} else {
				String code = String.valueOf(result.getErrorCode());
				char[] expectedCodeChars = {(char) (0xffff8c4a ^ 0xffff8c7a)};
				// Only an error code equal to the expected one-character code removes the row
				// locally.
				if (code.equals(new String(expectedCodeChars).intern())) {
					removeCoupon();
					selectedPosition = -1;
				}else{
					selectedPosition = -1;
				}
			}
		}
	}
	/**
	 * Runs only when the host activity sets needRefresh. It reloads through onVisible, clears the
	 * search, and shows every coupon of the current list until the load completes and rebuilds the
	 * adapter.
	 */
	@Override
	public void refresh2() {
		if (getHomeActivity().needRefresh) {
			onVisible();
			clearSearchText();
			selectAllFilters();
			filterCoupons(filterLayout.couponAdapter.getSelections(), false);
			adapter.filter(searchEdit.getText().toString());
		}
	}
	
	@Override
	public void onVisible() {
		// Logs a debug line first.
		char[] logTagChars = new char[2];
		logTagChars[1] = (char) (0x7bb1 ^ 0x7bfe);
		logTagChars[0] = (char) (logTagChars[1] ^ 0xb);
		String logTag = new String(logTagChars).intern();
		char[] logTextChars = new char[2];
		logTextChars[1] = (char) (0xffffc2d5 ^ 0xffffc29a);
		logTextChars[0] = (char) (logTextChars[1] ^ 0xb);
		Logger2.debug(logTag, new String(logTextChars).intern());
		// The filter options, labels and hints are set again each time the fragment becomes
		// visible, and the list is reloaded.
		filterLayout.reloadFilters(getActivity());
		searchButton.setText(R.string.label_search);
		LoadCouponsTask task = new LoadCouponsTask();
		task.execute();
		showCopyright();
		char[] textChars = new char[9];
		textChars[7] = (char) (0x485 ^ 0x4cb);
		textChars[1] = (char) (textChars[7] ^ 0x17);
		textChars[3] = (char) (textChars[1] ^ 0x16);
		textChars[6] = (char) (textChars[1] ^ 0x16);
		textChars[4] = (char) (textChars[1] ^ 0xc);
		textChars[5] = (char) (textChars[4] ^ 5);
		textChars[0] = (char) (textChars[4] ^ 0x18);
		textChars[8] = (char) (textChars[3] ^ 0x1c);
		textChars[2] = (char) (textChars[7] ^ 0xd);
		// Shows the fixed message built above through the base class.
		showMessage(new String(textChars).intern());
		showSearchHint();
		showNoCouponText();
	}
	
	public void showCopyright(){
		((TextView) getView().findViewById(R.id.copyright)).setText(R.string.copyright);
	}
	
	public void showNoCouponText(){
		((TextView) getView().findViewById(R.id.my_coupon_no_collection)).setText(R.string.lable_my_no_coupon);
	}
	
	public void showSearchHint(){
		((EditText) getView().findViewById(R.id.search_edit)).setHint(R.string.lable_my_coupons_search);
	}

	public void clearSearchText(){
		((EditText) getView().findViewById(R.id.search_edit)).setText("");
	}
	/**
	 * Holds the row index awaiting deletion; it is -1 when no delete is pending.
	 */
	private int selectedPosition=-1;
	
	
	/**
	 * Shows the detail view for one coupon, reading its data from the list fragment rather than
	 * from its arguments.
	 */
	public static class MEMyEcouponsDetailFragment extends MyEcouponsDetailFragment{

		public MEMyEcouponsDetailFragment(MyEcouponsListFragment pFragment, boolean pIsSeldelia, int pCouponId){
			listFragment = pFragment;
			isSeldelia = pIsSeldelia;
			couponId = pCouponId;
		}
		MyEcouponsListFragment listFragment;
		boolean isSeldelia;
		int couponId;

		@Override
		public MyEcouponsData getCouponData() {
			// The coupon is looked up by user coupon id in a freshly localized list. Seldelia
			// coupons always get null.
			List<MyEcouponsData> list = Utils.getLocalized(listFragment.couponResult, Utils.getLanguageCode());
			if (!isSeldelia && list != null && !list.isEmpty()) {
				for (MyEcouponsData data : list) {
					if (data.getUserCouponId() == couponId) {
						return data;
					}
				}
			}

			return null;
		}
		
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			if (listFragment.searchEdit != null) {
				listFragment.searchEdit.setText("".intern());
			}
		}

	}
}
