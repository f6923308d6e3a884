/*
 * A LinearLayout that shows a promotion filter screen: two tabs, each holding a checkable list of
 * promotion offer types, plus reset and search buttons. The constructor wires the buttons and
 * starts a background PromotionListTask. Its result is copied into promotionList, and
 * refreshAfterDelay then builds the tabs and both adapters and notifies the FilterListener.
 * currentTab is kept current by the tab-change listener and decides which adapter's selection map
 * reset and search act on. reloadData repeats the load and rebuilds both adapters, but adds no new
 * tabs.
 */
package com.brilalix.com.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.ManagedAsyncTask;
import com.brilalix.com.R;
import com.brilalix.com.adapter.PromotionFilterAdapter;
import com.brilalix.com.data.PromotionYearRoundOfferData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Promotion Filter Layout
 */
public class PromotionFilterLayout extends LinearLayout {
	static final String TAG = "PromotionFilterLayout";
	/**
	 * Index of the selected tab, where 0 is the first tab added, which is the platinum list.
	 * Written only by the tab-change listener and read by reset, search and updateTabColors. It
	 * stays 0 until the user switches tabs.
	 */
	private int currentTab = 0;

	private Context context;

	View promotionCell;
	ListView platList;
	ListView yearList;
	private StaticViewFlipper banner;
	Button searchButton;
	Button resetButton;
	TabHost tabHost;
	/**
	 * Null until a load returns a non-null result. Each non-null result replaces it with a fresh
	 * ArrayList copy. A null result leaves the previous list in place.
	 */
	List<PromotionYearRoundOfferData> promotionList;
	/**
	 * Null until setupTabsAndLists or reloadData builds it. Both button handlers check this field
	 * before using the adapters.
	 */
	public PromotionFilterAdapter<PromotionYearRoundOfferData> platAdapter;
	public PromotionFilterAdapter<PromotionYearRoundOfferData> yearAdapter;
	
	/**
	 * The load currently tracked. cancelLoad clears it before each new task is stored, so at most
	 * one task is held here.
	 */
	private PromotionListTask loadTask;
	
	/**
	 * Handed to the adapters by setupPlatAdapter, setupYearAdapter and reloadData each time the
	 * adapters are rebuilt. The keys put into these maps come from the adapter.
	 */
	public Map<String, Boolean> platSelections = new HashMap<String, Boolean>();
	public Map<String, Boolean> yearSelections = new HashMap<String, Boolean>();

	/**
	 * These listeners are attached only when the adapters are built. A listener set after a load
	 * has finished takes effect only on the next rebuild.
	 */
	PromotionFilterAdapter.OnPromotionSelectListener platChangeListener = null;
	PromotionFilterAdapter.OnPromotionSelectListener yearChangeListener = null;
	private TabWidget tabWidget;
	/**
	 * May be null. It gets onFilterChanged after each refreshAfterDelay, and onFilterSearch from
	 * the search button or applyFilter.
	 */
	FilterListener filterListener;
	public List<PromotionYearRoundOfferData> getmPromotionList() {
		return promotionList;
	}

	/**
	 * Must be called before a load completes to reach the platinum adapter, because
	 * setupPlatAdapter reads this field only when it builds the adapter.
	 */
	public void setPlatOnChangeSelectListener(PromotionFilterAdapter.OnPromotionSelectListener platChangeListener) {
		this.platChangeListener = platChangeListener;
	}

	public void setYearOnChangeSelectListener(PromotionFilterAdapter.OnPromotionSelectListener yearChangeListener) {
		this.yearChangeListener = yearChangeListener;
	}

	public StaticViewFlipper getBanner() {
		return banner;
	}

	public PromotionFilterLayout(Context context) {
		this(context, null);
	}
	
	/**
	 * Inflates the layout into this view, finds the child views, wires both buttons and then
	 * starts the first load. The buttons can therefore be pressed before any data exists, while
	 * platAdapter is still null.
	 */
	public PromotionFilterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// The system service name is assembled character by character from XOR constants, then
		// interned before being passed to getSystemService. Each entry depends on entries computed
		// above it, so the assignment order cannot be changed.
		char[] chars = new char[15];
		chars[10] = (char) (0x2040 ^ 0x202c);
		chars[4] = (char) (chars[10] ^ 0x19);
		chars[12] = (char) (chars[4] ^ 1);
		chars[11] = (char) (chars[4] ^ 0x14);
		chars[6] = (char) (chars[12] ^ 0x2b);
		chars[9] = (char) (chars[10] ^ 0xa);
		chars[8] = (char) (chars[4] ^ 0x1b);
		chars[14] = (char) (chars[9] ^ 0x14);
		chars[13] = (char) (chars[10] ^ 9);
		chars[7] = (char) (chars[9] ^ 0xf);
		chars[1] = (char) (chars[10] ^ 0xd);
		chars[2] = (char) (chars[14] ^ 0xb);
		chars[5] = (char) (chars[8] ^ 0x1a);
		chars[0] = (char) (chars[1] ^ 0xd);
		chars[3] = (char) (chars[6] ^ 0x30);
		LayoutInflater li = (LayoutInflater) context.getSystemService(new String(chars).intern());
		// Inflating with this view as the root attaches the layout's views as children, which lets
		// the findViewById calls below search this view directly.
		li.inflate(R.layout.layout_promotion_filter, this);

		promotionCell = findViewById(R.id.promotion_filter_cell);
		banner = (StaticViewFlipper) findViewById(R.id.adv_flipper);
		// 取消自動loop view
		banner.setAutoStart(false); 

		resetButton = (Button) findViewById(R.id.resetBtn);		
		// Reset clears only the tab currently shown. Every key already in that adapter's selection
		// map is set to false, not removed, and the list is redrawn. The other tab keeps its
		// checks.
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The debug message is built from XOR constants in the same dependent order as the
				// service name above.
				char[] chars = new char[20];
				chars[14] = (char) (0x1511 ^ 0x157d);
				chars[19] = (char) (chars[14] ^ 8);
				chars[6] = (char) (chars[19] ^ 6);
				chars[1] = (char) (chars[6] ^ 7);
				chars[5] = (char) (chars[1] ^ 0x45);
				chars[3] = (char) (chars[14] ^ 9);
				chars[17] = (char) (chars[1] ^ 0xe);
				chars[7] = (char) (chars[14] ^ 0x19);
				chars[4] = (char) (chars[19] ^ 0x10);
				chars[18] = (char) (chars[14] ^ 9);
				chars[15] = (char) (chars[19] ^ 0xd);
				chars[16] = (char) (chars[17] ^ 8);
				chars[12] = (char) (chars[7] ^ 0x55);
				chars[10] = (char) (chars[12] ^ 0x4f);
				chars[11] = (char) (chars[4] ^ 0x1a);
				chars[2] = (char) (chars[19] ^ 0x17);
				chars[9] = (char) (chars[18] ^ 0x11);
				chars[13] = (char) (chars[3] ^ 6);
				chars[0] = (char) (chars[17] ^ 0x19);
				chars[8] = (char) (chars[0] ^ 6);
				Logger2.debug(TAG , new String(chars).intern());
				
				// Tab 0 is the platinum list, because setupTabsAndLists adds it first.
				if(0==currentTab){//platinum tab
					if(null==platAdapter)
						return;
					for(String yearRoundType : platAdapter.getSelectionMap().keySet()){
						platAdapter.getSelectionMap().put(yearRoundType, false);
					}
					platAdapter.notifyDataSetChanged();
				}
				else {//year round tab
					if(null==yearAdapter)
						return;
					for(String yearRoundType : yearAdapter.getSelectionMap().keySet()){
						yearAdapter.getSelectionMap().put(yearRoundType, false);
					}
					yearAdapter.notifyDataSetChanged();
				}
			}
		});
		
		searchButton = (Button) findViewById(R.id.searchBtn);
		// Search hands the selection map of the tab currently shown to the listener. It does
		// nothing when no listener is set or the adapters are not built yet.
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				char[] chars = new char[21];
				chars[11] = (char) (0x549 ^ 0x526);
				chars[3] = (char) (chars[11] ^ 0x1d);
				chars[18] = (char) (chars[11] ^ 4);
				chars[5] = (char) (chars[18] ^ 3);
				chars[4] = (char) (chars[3] ^ 0x11);
				chars[19] = (char) (chars[18] ^ 0xe);
				chars[9] = (char) (chars[5] ^ 0x1c);
				chars[10] = (char) (chars[9] ^ 0);
				chars[15] = (char) (chars[19] ^ 9);
				chars[7] = (char) (chars[9] ^ 0x16);
				chars[20] = (char) (chars[5] ^ 0xc);
				chars[12] = (char) (chars[7] ^ 0xc);
				chars[2] = (char) (chars[4] ^ 2);
				chars[6] = (char) (chars[20] ^ 0x44);
				chars[14] = (char) (chars[4] ^ 0);
				chars[16] = (char) (chars[3] ^ 0x1b);
				chars[13] = (char) (chars[10] ^ 0x54);
				chars[8] = (char) (chars[15] ^ 0x19);
				chars[1] = (char) (chars[12] ^ 0xb);
				chars[17] = (char) (chars[15] ^ 0xf);
				chars[0] = (char) (chars[2] ^ 0x12);
				Logger2.debug(TAG , new String(chars).intern());
				
				if(null!=filterListener){
					// The two adapters are created one right after the other, so this single null
					// check is used as the guard for both.
					if (null == platAdapter) {
						return;
					}
					Map<String, Boolean> map = null;
					if (currentTab == 0) {  //platinum tab
						map = platAdapter.getSelectionMap();
					} else {  //year round tab
						map = yearAdapter.getSelectionMap();
					}
					// The map is passed exactly as getSelectionMap returns it, for example the
					// platinum map when currentTab is 0.
					filterListener.onFilterSearch(map);
				}
				
			}
		});
		
		loadPromotions();
	}

	/**
	 * Callback for the host. onFilterChanged follows each data refresh, and onFilterSearch carries
	 * a map of selections when the user searches or applyFilter is called.
	 */
	public interface FilterListener {
		void onFilterChanged();

		void onFilterSearch(Map<String, Boolean> selections);
	}
	
	/**
	 * Background fetch of the promotion offers from DataManager, registered under
	 * REQUEST_PROMOTION_LIST. Callers subclass it to supply onResult.
	 */
	class PromotionListTask extends ManagedAsyncTask<Void, Void, List<PromotionYearRoundOfferData>> {
		public PromotionListTask(Context context) {
			super(context, DataManager.REQUEST_PROMOTION_LIST);
		}

		@Override
		protected List<PromotionYearRoundOfferData> compute(Void... requests) throws Exception {
			return DataManager.getInstance().getPromotionYearRoundOffers();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		public void retry() {
			onResult(null);
		}

		
	}
	
	/**
	 * Loads the promotion list in the background.
	 */
	public void loadPromotions() {
		try {
			cancelLoad();
			loadTask = new PromotionListTask(context) {
				
				@Override
				protected void onResult(List<PromotionYearRoundOfferData> rs) {
					if (null != rs) {
						promotionList = new ArrayList<PromotionYearRoundOfferData>();
						promotionList.addAll(rs);
					}
					
					refreshAfterDelay();
				}
			};
			
			loadTask.withDialog().executeParallel();
		} catch (Exception e) {
			// do nothing
		}
	}
	
	// Refreshes the screen after the promotions are loaded, with a short delay.
	public void refreshAfterDelay() {
		if (!Utils.isTabletDevice(context)) {
			setupTabsAndLists();
			
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != filterListener) {
    					filterListener.onFilterChanged();
    				}
                }
            }, 500);
		} else {
			new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	setupTabsAndLists();
                	
	                if (null != filterListener) {
						filterListener.onFilterChanged();
					}
                }
            }, 500);
		}
	}

	/**
	 * initTabHost always runs, but tabs and adapters are added only when promotionList holds
	 * items. With a null or empty list the tab host has no tabs and both adapters keep their
	 * previous value, which is null on the first load.
	 */
	private void setupTabsAndLists() {
		initTabHost();
		if (promotionList != null && !promotionList.isEmpty()) {
			// The tag of the first tab is built from XOR constants and used as its TabSpec id.
			char[] chars = new char[14];
			chars[3] = (char) (0xf6 ^ 0x9b);
			chars[12] = (char) (chars[3] ^ 0x1e);
			chars[2] = (char) (chars[3] ^ 2);
			chars[11] = (char) (chars[12] ^ 0x1a);
			chars[0] = (char) (chars[2] ^ 0x1f);
			chars[5] = (char) (chars[2] ^ 0x1b);
			chars[1] = (char) (chars[0] ^ 2);
			chars[13] = (char) (chars[12] ^ 7);
			chars[4] = (char) (chars[0] ^ 0x1f);
			chars[9] = (char) (chars[1] ^ 0x2d);
			chars[8] = (char) (chars[1] ^ 0x1c);
			chars[6] = (char) (chars[13] ^ 0x1d);
			chars[10] = (char) (chars[13] ^ 0x18);
			chars[7] = (char) (chars[8] ^ 1);
			addTab(getResources().getString(R.string.promotion_list_tab),
					new String(chars).intern(), R.id.promotion_tab);
			
			// The tag of the second tab is built the same way.
			char[] yearChars = new char[19];
			yearChars[13] = (char) (0xffffbba8 ^ 0xffffbbc6);
			yearChars[11] = (char) (yearChars[13] ^ 7);
			yearChars[6] = (char) (yearChars[11] ^ 0x1b);
			yearChars[5] = (char) (yearChars[13] ^ 0x1e);
			yearChars[17] = (char) (yearChars[11] ^ 0x1a);
			yearChars[12] = (char) (yearChars[11] ^ 6);
			yearChars[16] = (char) (yearChars[13] ^ 7);
			yearChars[3] = (char) (yearChars[11] ^ 0x1b);
			yearChars[0] = (char) (yearChars[3] ^ 0xb);
			yearChars[18] = (char) (yearChars[6] ^ 6);
			yearChars[10] = (char) (yearChars[18] ^ 0);
			yearChars[15] = (char) (yearChars[16] ^ 5);
			yearChars[9] = (char) (yearChars[17] ^ 0x1c);
			yearChars[2] = (char) (yearChars[15] ^ 0xd);
			yearChars[8] = (char) (yearChars[6] ^ 0x1f);
			yearChars[4] = (char) (yearChars[6] ^ 0x2d);
			yearChars[7] = (char) (yearChars[6] ^ 0x1d);
			yearChars[14] = (char) (yearChars[13] ^ 0x31);
			yearChars[1] = (char) (yearChars[5] ^ 0x15);
			addTab(getResources().getString(R.string.promotion_year_list_tab),
					new String(yearChars).intern(), R.id.year_promotion_tab);
			// Both adapters are built from the same full list, and each one filters out its own
			// offer type.
			setupPlatAdapter(promotionList);
			setupYearAdapter(promotionList);
		}
	}

	/**
	 * A TabHost found by findViewById must be set up with setup() before tabs are added. The
	 * listener copies the new index into currentTab and then recolors the titles. Dividers between
	 * tabs are set only on Lollipop and later.
	 */
	private void initTabHost() {
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				currentTab = tabHost.getCurrentTab();
				updateTabColors();
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		}

		// Reapplies the remembered tab index and recolors the titles.
		setCurrentTab(currentTab);
	}
	
	public int getCurrentTabIndex() {
		return currentTab;
	}

	/**
	 * Uses tabHost and tabWidget, which are assigned only in initTabHost, so calling this earlier
	 * throws a NullPointerException.
	 */
	public void setCurrentTab(int index) {
		tabHost.setCurrentTab(index);
		updateTabColors();
	}

	/**
	 * The indicator is inflated with no parent, and its title may wrap onto several lines at 13
	 * sp. fragmentId becomes the tab's tag, and layoutId names an existing child view that serves
	 * as the tab's content.
	 */
	private void addTab(String label, String fragmentId, int layoutId) {
		View indicator = LayoutInflater.from(getContext()).inflate(
				R.layout.apptheme_tab_indicator_holo, null);

		TextView title = (TextView) indicator.findViewById(android.R.id.title);
		title.setText(label);
		title.setSingleLine(false);
		title.setTextSize(13);

		TabHost.TabSpec spec = tabHost.newTabSpec(fragmentId).setIndicator(indicator)
				.setContent(layoutId);
		tabHost.addTab(spec);
	}

	/**
	 * A new adapter is created on every call, replacing the previous one. It holds only the
	 * platinum entries produced by getYearRoundOfferTypeList_PLATINUM. The listener and selection
	 * map are then attached to this new adapter.
	 */
	private void setupPlatAdapter(List<PromotionYearRoundOfferData> promotionList) {
		List<PromotionYearRoundOfferData> args = PromotionYearRoundOfferData.getYearRoundOfferTypeList_PLATINUM(promotionList);
		platAdapter = new PromotionFilterAdapter<PromotionYearRoundOfferData>(
				getContext(), args);
		platList = (ListView) findViewById(R.id.promotion_filter_list);
		platList.setAdapter(platAdapter);
		char[] chars = new char[11];
		chars[3] = (char) (0xffff839d ^ 0xffff83f1);
		chars[10] = (char) (chars[3] ^ 0x4c);
		chars[1] = (char) (chars[10] ^ 0x55);
		chars[9] = (char) (chars[10] ^ 0x1a);
		chars[5] = (char) (chars[9] ^ 0x6a);
		chars[4] = (char) (chars[9] ^ 0x5e);
		chars[2] = (char) (chars[9] ^ 0x53);
		chars[0] = (char) (chars[1] ^ 0x17);
		chars[7] = (char) (chars[3] ^ 0xd);
		chars[6] = (char) (chars[5] ^ 0x3c);
		chars[8] = (char) (chars[10] ^ 0x54);
		// One separator character, built from an XOR constant, sits between the listener and the
		// map in the log line.
		char[] separator = {(char) (0x6aa1 ^ 0x6a81)};
		Logger2.debug(TAG , new String(chars).intern()
				+ platChangeListener + new String(separator).intern() + platSelections);
		platAdapter.setOnChangeSelectListener(platChangeListener);
		platAdapter.setSelectionMap(platSelections);
	}

	/**
	 * Mirrors setupPlatAdapter for the year-round list: the entries come from
	 * getYearRoundOfferTypeList_YEAR, and yearChangeListener and yearSelections are attached.
	 */
	final void setupYearAdapter(List<PromotionYearRoundOfferData> promotionList) {
		List<PromotionYearRoundOfferData> args = PromotionYearRoundOfferData.getYearRoundOfferTypeList_YEAR(promotionList);
		yearAdapter = new PromotionFilterAdapter<PromotionYearRoundOfferData>(
				getContext(), args);
		yearList = (ListView) findViewById(R.id.year_promotion_filter_list);
		yearList.setAdapter(yearAdapter);
		char[] chars = new char[11];
		chars[4] = (char) (0x2cec ^ 0x2c88);
		chars[7] = (char) (chars[4] ^ 5);
		chars[5] = (char) (chars[4] ^ 0x3d);
		chars[1] = (char) (chars[5] ^ 0x2c);
		chars[10] = (char) (chars[5] ^ 0x79);
		chars[0] = (char) (chars[7] ^ 3);
		chars[9] = (char) (chars[0] ^ 0x58);
		chars[2] = (char) (chars[5] ^ 0x30);
		chars[6] = (char) (chars[7] ^ 4);
		chars[3] = (char) (chars[9] ^ 0x56);
		chars[8] = (char) (chars[6] ^ 0x17);
		char[] separator = {(char) (0xffffb0b6 ^ 0xffffb096)};
		Logger2.debug(TAG , new String(chars).intern()
				+ yearChangeListener + new String(separator).intern() + yearSelections);
		yearAdapter.setOnChangeSelectListener(yearChangeListener);
		yearAdapter.setSelectionMap(yearSelections);
	}

	public void setOnFilterListener(FilterListener filterListener) {
		this.filterListener = filterListener;
	}

	/**
	 * Forwards the caller's map unchanged to the listener. With no listener set it only logs a
	 * warning built from XOR constants.
	 */
	public void applyFilter(Map<String, Boolean> selections) {
		if (null != filterListener) {
			filterListener.onFilterSearch(selections);
		} else {
			char[] chars = new char[55];
			chars[35] = (char) (0xffffacae ^ 0xffffacc2);
			chars[4] = (char) (chars[35] ^ 3);
			chars[39] = (char) (chars[35] ^ 0x20);
			chars[15] = (char) (chars[4] ^ 9);
			chars[24] = (char) (chars[35] ^ 0x18);
			chars[27] = (char) (chars[24] ^ 0x1a);
			chars[18] = (char) (chars[27] ^ 0x1a);
			chars[40] = (char) (chars[27] ^ 7);
			chars[21] = (char) (chars[35] ^ 0x4c);
			chars[8] = (char) (chars[4] ^ 0xa);
			chars[17] = (char) (chars[27] ^ 2);
			chars[30] = (char) (chars[15] ^ 0xb);
			chars[16] = (char) (chars[17] ^ 5);
			chars[37] = (char) (chars[27] ^ 0xb);
			chars[32] = (char) (chars[35] ^ 2);
			chars[33] = (char) (chars[32] ^ 0x28);
			chars[14] = (char) (chars[16] ^ 0x49);
			chars[12] = (char) (chars[30] ^ 0x1f);
			chars[45] = (char) (chars[32] ^ 0xb);
			chars[42] = (char) (chars[37] ^ 0x11);
			chars[46] = (char) (chars[4] ^ 0x1d);
			chars[0] = (char) (chars[45] ^ 6);
			chars[7] = (char) (chars[30] ^ 0x1d);
			chars[29] = (char) (chars[30] ^ 0x4d);
			chars[1] = (char) (chars[27] ^ 0xf);
			chars[6] = (char) (chars[0] ^ 0x43);
			chars[23] = (char) (chars[33] ^ 0x25);
			chars[5] = (char) (chars[27] ^ 0x1a);
			chars[31] = (char) (chars[37] ^ 0x2a);
			chars[44] = (char) (chars[17] ^ 2);
			chars[11] = (char) (chars[37] ^ 0xa);
			chars[53] = (char) (chars[4] ^ 3);
			chars[25] = (char) (chars[39] ^ 0x25);
			chars[48] = (char) (chars[4] ^ 6);
			chars[52] = (char) (chars[46] ^ 7);
			chars[47] = (char) (chars[33] ^ 0x66);
			chars[2] = (char) (chars[0] ^ 0xd);
			chars[26] = (char) (chars[2] ^ 1);
			chars[50] = (char) (chars[40] ^ 0x49);
			chars[38] = (char) (chars[6] ^ 0x52);
			chars[22] = (char) (chars[29] ^ 0x41);
			chars[34] = (char) (chars[44] ^ 7);
			chars[41] = (char) (chars[46] ^ 1);
			chars[51] = (char) (chars[34] ^ 7);
			chars[13] = (char) (chars[27] ^ 3);
			chars[43] = (char) (chars[46] ^ 0x17);
			chars[49] = (char) (chars[0] ^ 0x10);
			chars[54] = (char) (chars[40] ^ 5);
			chars[20] = (char) (chars[11] ^ 0x1d);
			chars[19] = (char) (chars[39] ^ 0x29);
			chars[9] = (char) (chars[40] ^ 0x1b);
			chars[10] = (char) (chars[30] ^ 0xb);
			chars[3] = (char) (chars[40] ^ 7);
			chars[28] = (char) (chars[15] ^ 0x5d);
			chars[36] = (char) (chars[30] ^ 0x19);
			Logger2.warn(TAG , new String(chars).intern());
		}
	}

	/**
	 * Colors every tab title: the selected tab gets tab_grass_gray_color and each other tab gets
	 * tab_white_gray_color. With two tabs and currentTab 1, tab 0 is white-gray and tab 1 is
	 * grass-gray.
	 */
	private void updateTabColors() {
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView tv = (TextView) tabWidget.getChildAt(i).findViewById(
					android.R.id.title);
			int id = R.color.tab_white_gray_color;
			if(currentTab==i){
				id = R.color.tab_grass_gray_color;
			}

			tv.setTextColor(getResources().getColor(id));
			
		}
	}
	
	/**
	 * reload promotion filter data
	 */
	public void reloadData() {
		
		resetButton.setText(R.string.label_refresh);	
		searchButton.setText(R.string.label_ok);
		
		cancelLoad();
		loadTask = new PromotionListTask(context){
			@Override
			protected void onResult(List<PromotionYearRoundOfferData> rs) {
				if (null != rs) {
					promotionList = new ArrayList<PromotionYearRoundOfferData>();
					promotionList.addAll(rs);
				}
				
				// An error is logged when there is still no data, and the adapters are rebuilt
				// anyway.
				if (null == promotionList || promotionList.isEmpty()) {
					char[] chars = new char[40];
					chars[1] = (char) (0x1eb5 ^ 0x1ed0);
					chars[19] = (char) (chars[1] ^ 0x17);
					chars[13] = (char) (chars[19] ^ 0x15);
					chars[12] = (char) (chars[19] ^ 0x13);
					chars[26] = (char) (chars[1] ^ 0xb);
					chars[39] = (char) (chars[13] ^ 0x1e);
					chars[6] = (char) (chars[13] ^ 0xf);
					chars[22] = (char) (chars[12] ^ 0xe);
					chars[28] = (char) (chars[26] ^ 7);
					chars[7] = (char) (chars[22] ^ 0x23);
					chars[2] = (char) (chars[26] ^ 8);
					chars[0] = (char) (chars[7] ^ 0x3e);
					chars[15] = (char) (chars[12] ^ 0x5b);
					chars[23] = (char) (chars[7] ^ 0x38);
					chars[9] = (char) (chars[6] ^ 6);
					chars[14] = (char) (chars[13] ^ 2);
					chars[20] = (char) (chars[13] ^ 8);
					chars[21] = (char) (chars[0] ^ 0x1f);
					chars[33] = (char) (chars[13] ^ 0x14);
					chars[27] = (char) (chars[19] ^ 0x3e);
					chars[5] = (char) (chars[1] ^ 0x16);
					chars[24] = (char) (chars[15] ^ 0x53);
					chars[34] = (char) (chars[12] ^ 0x41);
					chars[29] = (char) (chars[0] ^ 1);
					chars[17] = (char) (chars[26] ^ 3);
					chars[10] = (char) (chars[21] ^ 0xa);
					chars[25] = (char) (chars[9] ^ 1);
					chars[31] = (char) (chars[17] ^ 0x4d);
					chars[4] = (char) (chars[7] ^ 0x29);
					chars[8] = (char) (chars[1] ^ 4);
					chars[3] = (char) (chars[27] ^ 0x3e);
					chars[35] = (char) (chars[8] ^ 4);
					chars[18] = (char) (chars[5] ^ 0x23);
					chars[11] = (char) (chars[27] ^ 0x39);
					chars[36] = (char) (chars[15] ^ 0x57);
					chars[16] = (char) (chars[2] ^ 0x46);
					chars[37] = (char) (chars[3] ^ 2);
					chars[32] = (char) (chars[9] ^ 7);
					chars[30] = (char) (chars[26] ^ 0x1a);
					chars[38] = (char) (chars[19] ^ 6);
					Logger2.error(TAG , new String(chars).intern());
				}
				
				// The two tabs are always added together by setupTabsAndLists, so once the first
				// indicator exists both titles are reset.
				if(null!=tabHost 
						&& null!=tabHost.getTabWidget()
						&& null!=tabHost.getTabWidget().getChildAt(0)){
					TextView promotionTab = (TextView)tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
					TextView year_promotionTab = (TextView)tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
					promotionTab.setText(R.string.promotion_list_tab);
					year_promotionTab.setText(R.string.promotion_year_list_tab);
				}
				
				setupPlatAdapter(promotionList);
				setupYearAdapter(promotionList);
				
				// Reapplies the stored selection maps to the freshly built adapters.
				if (null != platSelections) {
					platAdapter.setSelectionMap(platSelections);
				}
				if (null != yearSelections) {
					yearAdapter.setSelectionMap(yearSelections);
				}

				
				// Redraws both lists so that the new entries and selections appear.
				platAdapter.notifyDataSetChanged();
				yearAdapter.notifyDataSetChanged();
			}
		};
		loadTask.withDialog().executeParallel();
	}

	/**
	 * Cancels the tracked task only while it is unfinished. The field is cleared in every case, so
	 * a finished task is simply dropped.
	 */
	protected void cancelLoad() {
		
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask();
        }
		loadTask = null;
		
	}

}
