/*
 * Shows credit card promotions as a horizontally scrolling row of TabHost tabs, each real tab
 * hosting a list fragment in one of four content containers. initViews asks DataManager for data,
 * and when DataCallback finishes, loadPromotions reads the cached promotions and builds leading
 * padding tabs, one tab per promotion, the first list fragment and trailing padding tabs. The
 * other list fragments are attached only when their tab is first selected. Selection, arrow
 * buttons and scroll position stay in step through currentTab, minTab and maxTab, and the
 * ValueTarget methods let a StepScrollListener drive them from scrolling.
 */
package com.brilalix.com.fragment.promotion;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.CreditcardPromotionData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.ObservableHorizontalScrollView;
import com.brilalix.com.widget.StepScrollListener;
import com.brilalix.com.widget.ValueTarget;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the ValueTarget for its own scroll view, so scrolling can move the arrows and the
 * selection through the callbacks at the end of the class.
 */
public class CreditcardOffersFragment extends BaseContentFragment implements ValueTarget {
	private TabHost tabHost;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private ObservableHorizontalScrollView scrollView;
	/**
	 * TabHost index of the selected tab, counting the placeholder tabs; 2 is the first real tab
	 * after the two leading placeholders.
	 */
	private int currentTab = 2;
	/**
	 * TabHost index of the first real tab; currentTab - initialTab gives the real-tab position
	 * 0..3 that the switches in onTabChanged use.
	 */
	private int initialTab = 2;
	/**
	 * Content containers by real-tab position; this position is also the index into fragments and
	 * the case number in attachFragment.
	 */
	final int[] tabIds = { R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4 };
	/**
	 * Number of empty tabs added before and after the real tabs, and the offset between a TabHost
	 * index and a real-tab position.
	 */
	int placeholderCount = 2;
	/**
	 * With two placeholders and four real tabs, the real tabs sit at TabHost indexes 2..5
	 * (minTab..maxTab) and the placeholders at 0, 1, 6 and 7.
	 */
	int minTab = 2;
	int maxTab = 5;

	/**
	 * All four list fragments are created up front, but only the latest one is placed in a
	 * container during setup. The others are placed by attachFragment.
	 */
	private InstantRewardsListFragment instantRewardsFragment = new InstantRewardsListFragment();
	private CreditcardYearPromotionListFragment yearPromotionFragment = new CreditcardYearPromotionListFragment();
	private TravelPrivilegesListFragment travelFragment = new TravelPrivilegesListFragment();
	private LatestPromotionListFragment latestFragment = new LatestPromotionListFragment();

	/**
	 * One holder per real-tab position, filled by addLatestTab with latestFragment first and three
	 * null slots that attachFragment replaces later.
	 */
	public List<FragmentHolder> fragments = new ArrayList<FragmentHolder>();
	int lastTab = 0;

	public static CreditcardOffersFragment newInstance() {

		CreditcardOffersFragment f = new CreditcardOffersFragment();

		return f;
	}

	/**
	 * Pairs a child fragment with a loaded flag, which only markAllLoaded sets.
	 */
	public class FragmentHolder {
		public boolean loaded;
		public BaseFragment fragment;
	}

	/**
	 * Sets the flag on every holder, including the ones whose fragment is still null.
	 */
	public void markAllLoaded() {
		for (int i = 0; i < fragments.size(); i++) {
			FragmentHolder f = fragments.get(i);
			f.loaded = true;
			fragments.set(i, f);
		}

	}

	/**
	 * Appends, so a holder's index depends on call order; attachFragment writes by index and needs
	 * all four slots to exist first.
	 */
	public void addFragment(BaseFragment fragment) {
		FragmentHolder f = new FragmentHolder();
		f.loaded=false;
		f.fragment = fragment;
		fragments.add(f);
	}

	/**
	 * Holders for tabs not yet attached have a null fragment and are skipped.
	 */
	public void notifyFragments() {
		for (int i = 0; i < fragments.size(); i++) {
			FragmentHolder f = fragments.get(i);
			if (f.fragment != null) {
				f.fragment.refresh2();
			}
		}

	}

	/**
	 * Re-runs onVisible only while the home activity has refreshEnabled set.
	 */
	@Override
	public void refresh2() {
		if (getHomeActivity().refreshEnabled) {
			onVisible();
		}
	}

	/**
	 * Shows a message built from a char array, re-titles the tabs from the cached data, then flags
	 * and refreshes every attached child fragment.
	 */
	@Override
	public void onVisible() {
		char[] chars = new char[16];
		chars[13] = (char) (0x5d0e ^ 0x5d4b);
		chars[9] = (char) (chars[13] ^ 1);
		chars[1] = (char) (chars[13] ^ 0x17);
		chars[5] = (char) (chars[1] ^ 6);
		chars[6] = (char) (chars[9] ^ 7);
		chars[0] = (char) (chars[1] ^ 0x11);
		chars[14] = (char) (chars[9] ^ 0x16);
		chars[11] = (char) (chars[1] ^ 0x14);
		chars[7] = (char) (chars[11] ^ 7);
		chars[10] = (char) (chars[13] ^ 0xa);
		chars[12] = (char) (chars[14] ^ 0x14);
		chars[15] = (char) (chars[11] ^ 0x15);
		chars[2] = (char) (chars[9] ^ 1);
		chars[8] = (char) (chars[7] ^ 0x13);
		chars[3] = (char) (chars[11] ^ 2);
		chars[4] = (char) (chars[14] ^ 0x1b);
		showMessage(new String(chars).intern());
		updateTabTitles();
		markAllLoaded();

		notifyFragments();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_creditcard_offers;
	}

	/**
	 * Tabs are not built here: loadConfig only starts the request, and DataCallback.onFinish
	 * builds them later.
	 */
	@Override
	public void initViews() {
		scrollView = (ObservableHorizontalScrollView) getView().findViewById(R.id.horizontal_scrollview);
		tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
		// TabHost.setup must run before any addTab call, since this TabHost is not inside a
		// TabActivity.
		tabHost.setup();
		loadConfig();

		// The listener is given the range minTab - 1 to maxTab + 1, here 1 to 6, which takes in
		// one placeholder on each side.
		scrollView.setScrollViewListener(new StepScrollListener(this, minTab - 1, maxTab + 1));

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// This switch still uses the previous currentTab, because currentTab is only
				// updated further down. Position 0 is latest, 1 is year, 2 is travel and 3 is
				// instant rewards.
				switch (currentTab - initialTab) {
				case 0:
					latestFragment.startBanner();
					break;
				case 1:
					yearPromotionFragment.showBanner();
					break;
				case 2:
					travelFragment.startBanner();
					break;
				case 3:
					instantRewardsFragment.startBanner();
					break;
				}

				// Subtracting placeholderCount turns the TabHost index into a fragments index. For
				// example, tab 4 gives index 2, so travelFragment is attached on its first
				// selection.
				currentTab = tabHost.getCurrentTab();

				BaseFragment f = getFragmentAt(currentTab - placeholderCount);
				if (f == null) {
					// attachFragment ignores placeholder tabs, which give a negative index or one
					// of 4 or more, and it also ignores index 0.
					attachFragment(currentTab - placeholderCount);
				}
				smoothScrollToTab(currentTab);

				// If the selection lands on a placeholder, it is pushed back to the nearest real
				// tab. That setCurrentTab call runs this listener again.
				if (currentTab >= maxTab) {
					smoothScrollToTab(maxTab);
					tabHost.setCurrentTab(maxTab);
				} else if (currentTab <= minTab) {
					smoothScrollToTab(minTab);
					tabHost.setCurrentTab(minTab);
				}

				updateArrows();
				// The second switch uses the new currentTab.
				switch (currentTab - initialTab) {
				case 0:
					latestFragment.pauseBanner();
					break;
				case 1:
					yearPromotionFragment.reloadBanner();
					break;
				case 2:
					travelFragment.pauseBanner();
					break;
				case 3:
					instantRewardsFragment.pauseBanner();
					break;
				}

			}
		});

		leftArrow = (ImageView) getView().findViewById(R.id.arrow_left);
		leftArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The isEnabled check mirrors updateArrows; currentTab itself is changed by
				// onTabChanged, which fires from setCurrentTab.
				if (v.isEnabled() && currentTab > minTab) {
					tabHost.setCurrentTab(currentTab - 1);
					updateArrows();
				}
			}
		});

		rightArrow = (ImageView) getView().findViewById(R.id.arrow_right);
		rightArrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.isEnabled() && currentTab < maxTab) {
					tabHost.setCurrentTab(currentTab + 1);
					updateArrows();
				}
			}
		});

		// Runs before any tabs exist on a fresh view; the callback selects again once the tabs are
		// built.
		tabHost.setCurrentTab(currentTab);

		// Posted so the scroll happens after layout, when the tab children have real positions and
		// widths.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				smoothScrollToTab(currentTab);

			}
		}, 1);

		updateArrows();

	}

	/**
	 * Selects the tab 100 ms later through the tabHost message queue, so it is never selected
	 * synchronously within the caller.
	 */
	private void selectTabDelayed(final int tabIndex) {

		tabHost.postDelayed(new Runnable() {

			@Override
			public void run() {
				tabHost.setCurrentTab(tabIndex);

			}
		}, 100);
	}

	/**
	 * Scrolls so the tab's center meets the screen's center. Indexes beyond the current child
	 * count do nothing.
	 */
	public void smoothScrollToTab(int tabIndex) {
		final TabWidget tabWidget = tabHost.getTabWidget();
		if (tabWidget != null && tabWidget.getChildCount() > tabIndex) {
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int pw = metrics.widthPixels;

			// Center the tab on screen, but never scroll before the start
			int left = (tabWidget.getChildAt(tabIndex).getLeft())+ (tabWidget.getChildAt(tabIndex).getWidth()/2) -pw /2;
			// Example: a tab at left 480 and width 240 on a 1080-pixel screen gives 480 + 120 -
			// 540 = 60. A tab at left 240 gives -180, which is clamped to 0.
			if (left < 0) {
				left=0;
			}
			scrollView.smoothScrollTo(left, 0);
		}

	}

	/**
	 * Same centering as smoothScrollToTab, but it jumps at once instead of animating.
	 */
	public void scrollToTab(int tabIndex) {
		final TabWidget tabWidget = tabHost.getTabWidget();
		if (tabWidget != null && tabWidget.getChildCount() > tabIndex) {
			DisplayMetrics metrics = new DisplayMetrics();
			if (getActivity() != null) {
				getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			}

			// Without an activity, the metrics keep their default width of 0, so the offset
			// becomes the tab's center x.
			int pw = metrics.widthPixels;

			int left = (tabWidget.getChildAt(tabIndex).getLeft())+ (tabWidget.getChildAt(tabIndex).getWidth()/2) -pw /2;
			if (left < 0) {
				left=0;
			}
			
			scrollView.scrollTo(left, 0);
		}

	}

	// Adds an empty, narrow tab used as padding around the real tabs
	private void addPlaceholderTab() {
		// The indicator has empty text and a width of 1 pixel, and every placeholder uses the tab4
		// container as its content. Exceptions are swallowed, so a failed call adds no tab and
		// shifts the later indexes.
		try {

			LayoutInflater tabHostInflater = LayoutInflater.from(getActivity());

			View tabView = tabHostInflater.inflate(R.layout.layout_fx_tab_title, null);
			TextView text = (TextView) tabView.findViewById(android.R.id.title);
			text.setText("");
			text.setSingleLine(true);
			text.setWidth(1);

			char[] tagChars = new char[5];
			tagChars[1] = (char) (0x6c40 ^ 0x6c35);
			tagChars[3] = (char) (tagChars[1] ^ 0x18);
			tagChars[0] = (char) (tagChars[3] ^ 9);
			tagChars[2] = (char) (tagChars[3] ^ 0);
			tagChars[4] = (char) (tagChars[2] ^ 0x14);
			TabHost.TabSpec tabSpec = tabHost
					.newTabSpec(new String(tagChars).intern())
					.setIndicator(tabView).setContent(R.id.tab4);
			tabHost.addTab(tabSpec);
		} catch (Exception e) {
		}
	}

	/**
	 * Any exception is swallowed and the tab is simply not added.
	 */
	private void addTab(String tabTitle, String tabTag, int tabContentID) {
		try {

			DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

			LayoutInflater tabHostInflater = LayoutInflater.from(getActivity());

			View tabView = tabHostInflater.inflate(R.layout.layout_fx_tab_title, null);
			TextView text = (TextView) tabView.findViewById(android.R.id.title);
			text.setText(tabTitle);
			text.setSingleLine(false);
			// The density is truncated before multiplying: with density 2.0 and a width resource
			// of 100 this gives 200 pixels, and density 1.5 counts as 1. The resource is picked by
			// English or other locale.
			text.setWidth((int) metrics.density
					* (int) (Utils.isEnglishLocale() ? getActivity().getResources().getInteger(
							R.integer.tabhost_width_en) : getActivity().getResources().getInteger(
							R.integer.tabhost_width_zh)));
			text.setTextColor(getResources().getColorStateList(R.color.tabwidget_button_text_red));

			// The promotion name serves as both the tag and the title.
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTag).setIndicator(tabView).setContent(tabContentID);
			tabHost.addTab(tabSpec);
		} catch (Exception e) {
		}

	}

	/**
	 * Goes over three index ranges: the leading placeholders, the four real-tab slots and the
	 * trailing placeholders, which are 0–1, 2–5 and 6–7 with placeholderCount 2. Each width is
	 * density × 120.
	 */
	private void adjustTabWidths() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

		for (int i = 0; i < placeholderCount; i++) {
			LinearLayout.LayoutParams tabLayoutParams = (LinearLayout.LayoutParams) tabHost.getTabWidget().getChildAt(i).getLayoutParams();
			tabLayoutParams.width = (int) metrics.density * 120;
			tabHost.getTabWidget().getChildAt(0).setLayoutParams(tabLayoutParams);
		}

		for (int i = placeholderCount; i < placeholderCount + 4; i++) {

			View vi = tabHost.getTabWidget().getChildAt(i);
			// Only real-tab children that are TextView instances have their width changed.
			if (vi instanceof TextView) {
				LinearLayout.LayoutParams tabLayoutParams = (LinearLayout.LayoutParams) vi.getLayoutParams();
				tabLayoutParams.width = (int) metrics.density * 120;
				vi.setLayoutParams(tabLayoutParams);
			}
		}

		for (int i = placeholderCount + 4; i < placeholderCount + 4 + placeholderCount; i++) {
			LinearLayout.LayoutParams tabLayoutParams = (LinearLayout.LayoutParams) tabHost.getTabWidget().getChildAt(i).getLayoutParams();
			tabLayoutParams.width = (int) metrics.density * 120;
			tabHost.getTabWidget().getChildAt(0).setLayoutParams(tabLayoutParams);
		}

	}

	/**
	 * The arrows are disabled at the ends of the real-tab range, and the click handlers check that
	 * state.
	 */
	private void updateArrows() {
		leftArrow.setEnabled(currentTab > minTab);
		rightArrow.setEnabled(currentTab < maxTab);
	}

	/**
	 * Same as updateArrows but for a given tab, leaving currentTab alone, so scrolling can update
	 * the arrows before any selection.
	 */
	private void updateArrowsFor(int tab) {
		leftArrow.setEnabled(tab > minTab);
		rightArrow.setEnabled(tab < maxTab);
	}

	/**
	 * Returns null both for indexes outside the list and for real tabs whose slot has not been
	 * attached yet.
	 */
	private BaseFragment getFragmentAt(int n) {
		if (n < fragments.size() && n >= 0) {
			BaseFragment f = fragments.get(n).fragment;
			return f;
		}
		return null;
	}

	/**
	 * Puts latestFragment into the first container at once and reserves three null slots, so
	 * fragments lines up with tabIds.
	 */
	private void addLatestTab() {
		latestFragment.latestPromotionsFragment = CreditcardOffersFragment.this;

		BaseFragment newFragment = latestFragment;
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(tabIds[0], newFragment);
		transaction.commit();
		addFragment(newFragment);
		addFragment(null);
		addFragment(null);
		addFragment(null);
	}

	/**
	 * Only positions 1..3 are handled, since position 0 is attached by addLatestTab. Each case
	 * gives the child a back-reference to this fragment before the transaction.
	 */
	private void attachFragment(int atIndex) {
		if (tabIds != null && atIndex < tabIds.length && atIndex > 0) {
			BaseContentFragment newFragment = null;
			switch (atIndex) {
			case 1:
				yearPromotionFragment.offersFragment = this;
				newFragment = yearPromotionFragment;
				break;
			case 2:
				travelFragment.contentFragment = this;
				newFragment = travelFragment;
				break;
			case 3:
				instantRewardsFragment.instantRewardsFragment = CreditcardOffersFragment.this;
				newFragment = instantRewardsFragment;
				break;

			}

			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(tabIds[atIndex], newFragment);
			transaction.commit();
			// Writes into an existing slot, so addLatestTab must have run first or get(atIndex)
			// fails.
			fragments.get(atIndex).fragment = newFragment;
		}

	}

	/**
	 * Reads the promotions from DataManager's cache for a key and the default locale string. If
	 * there are none, it returns before adding any tab, leaving the TabHost empty.
	 */
	private void loadPromotions() {
		Type type = new TypeToken<JsonResultData<List<CreditcardPromotionData>>>() {
		}.getType();
		DataManager dataManager = DataManager.getInstance();
		char[] keyChars = new char[19];
		keyChars[9] = (char) (0xffff9cd9 ^ 0xffff9cbd);
		keyChars[10] = (char) (keyChars[9] ^ 0x34);
		keyChars[7] = (char) (keyChars[10] ^ 0x31);
		keyChars[12] = (char) (keyChars[9] ^ 0xb);
		keyChars[3] = (char) (keyChars[9] ^ 0);
		keyChars[13] = (char) (keyChars[7] ^ 0xc);
		keyChars[8] = (char) (keyChars[7] ^ 0x13);
		keyChars[2] = (char) (keyChars[8] ^ 0x17);
		keyChars[6] = (char) (keyChars[13] ^ 0x2e);
		keyChars[5] = (char) (keyChars[2] ^ 0x11);
		keyChars[16] = (char) (keyChars[13] ^ 4);
		keyChars[17] = (char) (keyChars[9] ^ 0xb);
		keyChars[1] = (char) (keyChars[6] ^ 0x31);
		keyChars[18] = (char) (keyChars[1] ^ 0x1c);
		keyChars[15] = (char) (keyChars[3] ^ 0x10);
		keyChars[14] = (char) (keyChars[3] ^ 0xb);
		keyChars[11] = (char) (keyChars[13] ^ 0x1f);
		keyChars[4] = (char) (keyChars[13] ^ 4);
		keyChars[0] = (char) (keyChars[17] ^ 0x2c);
		List<CreditcardPromotionData> promotions = (List<CreditcardPromotionData>) dataManager.getData(type,
				new String(keyChars).intern(), Locale.getDefault().toString());

		if (promotions == null || promotions.isEmpty()) {
			return;
		}

		// Leading placeholders come first, so the real tabs start at TabHost index
		// placeholderCount.
		for (int i = 0; i < placeholderCount; i++) {
			addPlaceholderTab();
		}

		// indexOf picks each promotion's container. Two entries equal under equals both map to the
		// first one's container.
		for (CreditcardPromotionData p : promotions) {
			int tabId = tabIds[promotions.indexOf(p)];
			addTab(p.getName(), p.getName(), tabId);
		}

		// Runs after the real tab indicators are added and before the trailing placeholders.
		addLatestTab();

		for (int i = 0; i < placeholderCount; i++) {
			addPlaceholderTab();
		}

		adjustTabWidths();
	}

	/**
	 * Re-reads the cached promotions, rewrites the title and width of each real tab, then selects
	 * and scrolls back to currentTab.
	 */
	private void updateTabTitles() {
		DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

		Type type = new TypeToken<JsonResultData<List<CreditcardPromotionData>>>() {
		}.getType();
		DataManager dataManager = DataManager.getInstance();
		char[] keyChars = new char[19];
		keyChars[10] = (char) (0x49a3 ^ 0x49f3);
		keyChars[17] = (char) (keyChars[10] ^ 0x3f);
		keyChars[1] = (char) (keyChars[17] ^ 0x1d);
		keyChars[0] = (char) (keyChars[17] ^ 0x2c);
		keyChars[3] = (char) (keyChars[17] ^ 0xb);
		keyChars[13] = (char) (keyChars[1] ^ 0x1f);
		keyChars[16] = (char) (keyChars[17] ^ 6);
		keyChars[2] = (char) (keyChars[16] ^ 0xc);
		keyChars[6] = (char) (keyChars[10] ^ 0x13);
		keyChars[7] = (char) (keyChars[0] ^ 0x22);
		keyChars[8] = (char) (keyChars[2] ^ 0x17);
		keyChars[5] = (char) (keyChars[6] ^ 0x37);
		keyChars[15] = (char) (keyChars[0] ^ 0x37);
		keyChars[12] = (char) (keyChars[7] ^ 0xe);
		keyChars[4] = (char) (keyChars[3] ^ 0xd);
		keyChars[14] = (char) (keyChars[3] ^ 0xb);
		keyChars[11] = (char) (keyChars[2] ^ 0x17);
		keyChars[9] = (char) (keyChars[14] ^ 0xb);
		keyChars[18] = (char) (keyChars[16] ^ 7);
		List<CreditcardPromotionData> promotions = (List<CreditcardPromotionData>) dataManager.getData(type,
				new String(keyChars).intern(), Locale.getDefault().toString());

		// Only the tabs built from the promotions are titled: none before they have come.
		int count = promotions == null ? 0 : Math.min(promotions.size(), tabHost.getTabWidget().getTabCount() - 2 * placeholderCount);
		// Example: 8 tabs and placeholderCount 2 leave room for 4 titles; with 3 promotions, count
		// is 3 and tabs 2..4 are updated.
		for (int i = placeholderCount; i < placeholderCount + count; i++) {
			CreditcardPromotionData p = promotions.get(i - placeholderCount);

			TextView text = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			text.setText(p.getName());
			text.setWidth((int) metrics.density
					* (int) (Utils.isEnglishLocale() ? getActivity().getResources().getInteger(
							R.integer.tabhost_width_en) : getActivity().getResources().getInteger(
							R.integer.tabhost_width_zh)));
			text.setTextColor(getResources().getColorStateList(R.color.tabwidget_button_text_red));
			View vi = tabHost.getTabWidget().getChildAt(i);

			LinearLayout.LayoutParams tabLayoutParams = (LinearLayout.LayoutParams) vi.getLayoutParams();
			// The tab's layout width gets the same value as the text width, so the tab matches its
			// title.
			tabLayoutParams.width = (int) metrics.density
					* (int) (Utils.isEnglishLocale() ? getActivity().getResources().getInteger(
							R.integer.tabhost_width_en) : getActivity().getResources().getInteger(
							R.integer.tabhost_width_zh));
			vi.setLayoutParams(tabLayoutParams);
		}

		// The scroll runs after 10 ms, and the selection follows about 100 ms later through
		// selectTabDelayed.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				selectTabDelayed(currentTab);
				scrollToTab(currentTab);
			}
		},10);

	}

	/**
	 * Starts the data request with a built key. Any exception is swallowed, and then onFinish
	 * never runs and no tabs are built.
	 */
	private void loadConfig() {
		try {
			char[] keyChars = new char[19];
			keyChars[1] = (char) (0x4610 ^ 0x4662);
			keyChars[17] = (char) (keyChars[1] ^ 0x1d);
			keyChars[4] = (char) (keyChars[1] ^ 0x1b);
			keyChars[15] = (char) (keyChars[4] ^ 0x1d);
			keyChars[8] = (char) (keyChars[4] ^ 0x1b);
			keyChars[16] = (char) (keyChars[8] ^ 0x1b);
			keyChars[7] = (char) (keyChars[8] ^ 0x13);
			keyChars[5] = (char) (keyChars[8] ^ 6);
			keyChars[9] = (char) (keyChars[15] ^ 0x10);
			keyChars[3] = (char) (keyChars[15] ^ 0x10);
			keyChars[14] = (char) (keyChars[1] ^ 0x1d);
			keyChars[13] = (char) (keyChars[15] ^ 0x19);
			keyChars[18] = (char) (keyChars[14] ^ 1);
			keyChars[0] = (char) (keyChars[1] ^ 0x31);
			keyChars[2] = (char) (keyChars[1] ^ 0x17);
			keyChars[12] = (char) (keyChars[13] ^ 2);
			keyChars[10] = (char) (keyChars[1] ^ 0x22);
			keyChars[6] = (char) (keyChars[13] ^ 0x2e);
			keyChars[11] = (char) (keyChars[4] ^ 0x1b);
			DataManager.requestData(new String(keyChars).intern(),
					new DataCallback());
		} catch (Exception e) {
		}
	}

	private class DataCallback implements FileDownloader.DownloadListener2 {

		@Override
		public void onStart2() {

		}

		/**
		 * The success flag is not checked, so loadPromotions runs either way and builds tabs from
		 * whatever DataManager has cached.
		 */
		@Override
		public void onFinish(boolean success) {
			loadPromotions();

			// Selects the first real tab. The posted step then scrolls to it and lets any tab
			// named in the arguments replace the selection.
			tabHost.setCurrentTab(initialTab);

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					scrollToTab(initialTab);
					selectTabFromArguments();

				}
			}, 1);

			updateArrows();

		}
	}

	/**
	 * Only acts when the arguments hold a marker key. It then reads a string under a second key
	 * and matches substrings in order: rewards → position 3, either year key → 1, travel → 2,
	 * latest → 0.
	 */
	private void selectTabFromArguments() {

		Bundle bundle = getArguments();
		if (bundle != null) {
			char[] argKeyChars = new char[10];
			argKeyChars[6] = (char) (0x3b30 ^ 0x3b75);
			argKeyChars[5] = (char) (argKeyChars[6] ^ 0x11);
			argKeyChars[9] = (char) (argKeyChars[5] ^ 0x10);
			argKeyChars[8] = (char) (argKeyChars[6] ^ 0xc);
			argKeyChars[1] = (char) (argKeyChars[9] ^ 1);
			argKeyChars[0] = (char) (argKeyChars[1] ^ 0xe);
			argKeyChars[3] = (char) (argKeyChars[0] ^ 0x14);
			argKeyChars[7] = (char) (argKeyChars[1] ^ 8);
			argKeyChars[4] = (char) (argKeyChars[8] ^ 0);
			argKeyChars[2] = (char) (argKeyChars[0] ^ 0x12);
			if (bundle.containsKey(new String(argKeyChars).intern())) {
				char[] valueKeyChars = new char[10];
				valueKeyChars[5] = (char) (0xffffee04 ^ 0xffffee50);
				valueKeyChars[7] = (char) (valueKeyChars[5] ^ 0x19);
				valueKeyChars[6] = (char) (valueKeyChars[7] ^ 8);
				valueKeyChars[0] = (char) (valueKeyChars[6] ^ 0xe);
				valueKeyChars[2] = (char) (valueKeyChars[0] ^ 0x12);
				valueKeyChars[8] = (char) (valueKeyChars[0] ^ 2);
				valueKeyChars[4] = (char) (valueKeyChars[2] ^ 0x10);
				valueKeyChars[1] = (char) (valueKeyChars[5] ^ 0x11);
				valueKeyChars[3] = (char) (valueKeyChars[6] ^ 0x1a);
				valueKeyChars[9] = (char) (valueKeyChars[3] ^ 0x1b);
				String tab = bundle.getString(new String(valueKeyChars).intern());

				char[] rewardsChars = new char[7];
				rewardsChars[6] = (char) (0xffff9f97 ^ 0xffff9fe4);
				rewardsChars[3] = (char) (rewardsChars[6] ^ 0x12);
				rewardsChars[5] = (char) (rewardsChars[3] ^ 5);
				rewardsChars[0] = (char) (rewardsChars[3] ^ 0x13);
				rewardsChars[4] = (char) (rewardsChars[3] ^ 0x13);
				rewardsChars[2] = (char) (rewardsChars[5] ^ 0x13);
				rewardsChars[1] = (char) (rewardsChars[2] ^ 0x12);
				String rewardsKey = new String(rewardsChars).intern();

				char[] yearChars = new char[4];
				yearChars[2] = (char) (0xffff9531 ^ 0xffff9550);
				yearChars[0] = (char) (yearChars[2] ^ 0x18);
				yearChars[3] = (char) (yearChars[2] ^ 0x13);
				yearChars[1] = (char) (yearChars[3] ^ 0x17);
				String yearKey = new String(yearChars).intern();

				char[] yearAltChars = new char[8];
				yearAltChars[4] = (char) (0x3df1 ^ 0x3d98);
				yearAltChars[6] = (char) (yearAltChars[4] ^ 0x1c);
				yearAltChars[0] = (char) (yearAltChars[6] ^ 5);
				yearAltChars[3] = (char) (yearAltChars[6] ^ 1);
				yearAltChars[7] = (char) (yearAltChars[3] ^ 0x19);
				yearAltChars[1] = (char) (yearAltChars[6] ^ 0x19);
				yearAltChars[2] = (char) (yearAltChars[3] ^ 0x15);
				yearAltChars[5] = (char) (yearAltChars[6] ^ 0x1b);
				String yearAltKey = new String(yearAltChars).intern();

				char[] travelChars = new char[6];
				travelChars[0] = (char) (0x76ac ^ 0x76d8);
				travelChars[4] = (char) (travelChars[0] ^ 0x11);
				travelChars[1] = (char) (travelChars[4] ^ 0x17);
				travelChars[5] = (char) (travelChars[4] ^ 9);
				travelChars[3] = (char) (travelChars[5] ^ 0x1a);
				travelChars[2] = (char) (travelChars[1] ^ 0x13);
				String travelKey = new String(travelChars).intern();

				char[] latestChars = new char[6];
				latestChars[0] = (char) (0xffff8e7d ^ 0xffff8e11);
				latestChars[4] = (char) (latestChars[0] ^ 0x1f);
				latestChars[1] = (char) (latestChars[4] ^ 0x12);
				latestChars[5] = (char) (latestChars[4] ^ 7);
				latestChars[3] = (char) (latestChars[1] ^ 4);
				latestChars[2] = (char) (latestChars[3] ^ 0x11);
				String latestKey = new String(latestChars).intern();

				if (tab.contains(rewardsKey)) {
					selectTabByKeyword(3, tab);
				} else if (tab.contains(yearKey) || tab.contains(yearAltKey)) {
					selectTabByKeyword(1, tab);
				} else if (tab.contains(travelKey)) {
					selectTabByKeyword(2, tab);
				} else if (tab.contains(latestKey)) {
					selectTabByKeyword(0, tab);
				}
			}
		}
	}

	/**
	 * The tab parameter is a real-tab position, and adding 2 (placeholderCount) gives the TabHost
	 * index. When the tab differs, setCurrentTab fires onTabChanged, which updates currentTab and
	 * attaches the fragment before the keyword is forwarded.
	 */
	public void selectTabByKeyword(int tab, String keyword) {
		tabHost.setCurrentTab(tab + 2);
		smoothScrollToTab(currentTab);
		updateArrows();

		char[] rewardsChars = new char[7];
		rewardsChars[0] = (char) (0x3cd8 ^ 0x3caa);
		rewardsChars[3] = (char) (rewardsChars[0] ^ 0x13);
		rewardsChars[5] = (char) (rewardsChars[0] ^ 0x16);
		rewardsChars[4] = (char) (rewardsChars[3] ^ 0x13);
		rewardsChars[2] = (char) (rewardsChars[4] ^ 5);
		rewardsChars[1] = (char) (rewardsChars[0] ^ 0x17);
		rewardsChars[6] = (char) (rewardsChars[1] ^ 0x16);
		String rewardsKey = new String(rewardsChars).intern();

		char[] yearChars = new char[4];
		yearChars[0] = (char) (0xbff ^ 0xb86);
		yearChars[2] = (char) (yearChars[0] ^ 0x18);
		yearChars[3] = (char) (yearChars[2] ^ 0x13);
		yearChars[1] = (char) (yearChars[3] ^ 0x17);
		String yearKey = new String(yearChars).intern();

		char[] yearAltChars = new char[8];
		yearAltChars[5] = (char) (0x10c4 ^ 0x10aa);
		yearAltChars[0] = (char) (yearAltChars[5] ^ 0x1e);
		yearAltChars[2] = (char) (yearAltChars[0] ^ 0x11);
		yearAltChars[7] = (char) (yearAltChars[2] ^ 0xc);
		yearAltChars[4] = (char) (yearAltChars[7] ^ 4);
		yearAltChars[3] = (char) (yearAltChars[5] ^ 0x1a);
		yearAltChars[1] = (char) (yearAltChars[0] ^ 0x1c);
		yearAltChars[6] = (char) (yearAltChars[0] ^ 5);
		String yearAltKey = new String(yearAltChars).intern();

		char[] travelChars = new char[6];
		travelChars[3] = (char) (0xa76 ^ 0xa00);
		travelChars[1] = (char) (travelChars[3] ^ 4);
		travelChars[4] = (char) (travelChars[1] ^ 0x17);
		travelChars[2] = (char) (travelChars[4] ^ 4);
		travelChars[5] = (char) (travelChars[2] ^ 0xd);
		travelChars[0] = (char) (travelChars[4] ^ 0x11);
		String travelKey = new String(travelChars).intern();

		char[] latestChars = new char[6];
		latestChars[1] = (char) (0xffffd76c ^ 0xffffd70d);
		latestChars[3] = (char) (latestChars[1] ^ 4);
		latestChars[5] = (char) (latestChars[3] ^ 0x11);
		latestChars[2] = (char) (latestChars[1] ^ 0x15);
		latestChars[0] = (char) (latestChars[3] ^ 9);
		latestChars[4] = (char) (latestChars[1] ^ 0x12);
		String latestKey = new String(latestChars).intern();

		// Forwards the whole keyword string to the fragment whose key it contains, checking in the
		// same order as selectTabFromArguments.
		if (keyword.contains(rewardsKey)) {
			instantRewardsFragment.loadOffset(keyword);
		} else if (keyword.contains(yearKey)) {
			yearPromotionFragment.selectPromotion(keyword);
		} else if (keyword.contains(yearAltKey)) {
			yearPromotionFragment.selectPromotion(keyword);
		} else if (keyword.contains(travelKey)) {
			travelFragment.loadOffset(keyword);
		} else if (keyword.contains(latestKey)) {
			latestFragment.loadOffset(keyword);
		}
	}

	/**
	 * StepScrollListener callbacks: this one scrolls to a tab, setIndicatorValue updates only the
	 * arrows, setValue selects after a delay, and getValue reports the selected TabHost index.
	 */
	@Override
	public void setDisplayValue(int tab) {
		smoothScrollToTab(tab);

	}

	@Override
	public void setIndicatorValue(int tab) {

		updateArrowsFor(tab);

	}

	@Override
	public void setValue(int tab) {

		// Selection goes through the delayed post, so a caller sees getValue unchanged until it
		// runs.
		selectTabDelayed(tab);

	}

	@Override
	public int getValue() {
		return currentTab;
	}

}
