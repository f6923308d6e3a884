/*
 * Hosts a tab screen for the monthly savings plan: one tab per name in the
 * monthly_savings_plan_tabs array, each showing an overview or calculation fragment in its own
 * container. initViews builds the tabs, puts each child fragment in its container and records it
 * in the tabs list, then applies the fragment arguments on a later main-loop pass. Each later
 * onVisible, or refresh2 while refreshing is enabled, resets the titles, flags every entry as
 * selected and refreshes each recorded child. The overview and calculation children get a
 * reference back to this fragment as they are shown, so they can reach it.
 */
package com.brilalix.com.fragment.monthlysavingsplan.phone;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.monthlysavingsplan.MonthlySavingsPlanCalFragment;
import com.brilalix.com.util.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

public class MonthlySavingsPlanListFragment extends BaseContentFragment {
	private TabHost tabHost;

	// Container ids of the tab contents
	final int tabIds[] = {
			R.id.tab1,
			R.id.tab2,
	};

	int fragmentCount = 3;

	private int selectedTab = 2;

	int initialTab = 2;
	int lastTab = 2;

	private MonthlySavingsPlanOverviewFragment overviewFragment = new MonthlySavingsPlanOverviewFragment();
	private MonthlySavingsPlanCalFragment calFragment = new MonthlySavingsPlanCalFragment();

	/**
	 * Holds one entry per child fragment, filled by showTabContent in tab order. refreshFragments
	 * walks this list, so a child missing from it is never refreshed from here.
	 */
	public List<TabEntry> tabs = new ArrayList<TabEntry>();

	public class TabEntry {
		public boolean selected;
		public BaseFragment fragment;
	}

	/**
	 * Sets the selected flag on every entry; the entries themselves are left in place.
	 */
	public void markAllSelected() {
		for (int i = 0; i < tabs.size(); i++) {
			TabEntry tabEntry = tabs.get(i);
			tabEntry.selected = true;
			tabs.set(i, tabEntry);
		}
	}

	/**
	 * Each call appends a new unselected entry, and no code here removes entries, so a fragment
	 * added twice is refreshed twice.
	 */
	public void addFragment(BaseFragment fragment) {
		TabEntry tabEntry = new TabEntry();
		tabEntry.selected = false;
		tabEntry.fragment = fragment;
		tabs.add(tabEntry);
	}

	/**
	 * Calls refresh2 on each recorded child in list order; an empty list does nothing.
	 */
	public void refreshFragments() {
		for (int i = 0; i < tabs.size(); i++) {
			tabs.get(i).fragment.refresh2();
		}
	}

	@Override
	public void refresh2() {
		// Refreshes only when the home activity's refreshEnabled flag is set; otherwise the call
		// is ignored.
		if (getHomeActivity().refreshEnabled) {
			onVisible();
		}
	}

	@Override
	public void onVisible() {
		// Assembles an 18-character screen name one char at a time with XOR steps, each step
		// starting from a char set earlier, so the order of assignments matters.
		char[] chars = new char[18];
		chars[8] = (char) (0xffff8923 ^ 0xffff8962);
		chars[4] = (char) (chars[8] ^ 9);
		chars[13] = (char) (chars[8] ^ 0x12);
		chars[7] = (char) (chars[13] ^ 0);
		chars[16] = (char) (chars[13] ^ 0x12);
		chars[11] = (char) (chars[4] ^ 6);
		chars[6] = (char) (chars[4] ^ 0x11);
		chars[9] = (char) (chars[7] ^ 5);
		chars[3] = (char) (chars[7] ^ 7);
		chars[0] = (char) (chars[6] ^ 0x14);
		chars[10] = (char) (chars[7] ^ 0x1a);
		chars[12] = (char) (chars[6] ^ 0x1e);
		chars[17] = (char) (chars[11] ^ 0);
		chars[14] = (char) (chars[9] ^ 6);
		chars[2] = (char) (chars[6] ^ 0x17);
		chars[1] = (char) (chars[10] ^ 6);
		chars[15] = (char) (chars[6] ^ 0x15);
		chars[5] = (char) (chars[9] ^ 0x1a);
		String screenName = new String(chars).intern();

		// Titles, flags and child refreshes follow the message, so each child is refreshed only
		// after its entry is flagged.
		showMessage(screenName);

		// Change tab titles
		updateTabTitles();

		// Mark all tabs as selected
		markAllSelected();

		// Refresh all fragments
		refreshFragments();
	}

	@Override
	public void initViews() {
		KeyboardUtil.attachKeyboardDismiss(getActivity(), getView());

		// Init the tab
		tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
		// setup() must run before addTabs, because a TabHost found by id cannot take tabs until it
		// has been set up.
		tabHost.setup();

		addTabs();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		}

		// Select the tab
		tabHost.setCurrentTab(selectedTab);

		// Register the tab changed listener
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Tab 1 holds the calculation fragment
				if (tabHost.getCurrentTab() == 1) {
					// Only the calculation tab (index 1) touches the loading mask: the default
					// mask is pushed when the static allFieldsFilled flag is set and removed
					// otherwise, and leaving the tab changes nothing.
					if (MonthlySavingsPlanCalFragment.allFieldsFilled) {
						LoadingMask.getInstance().pushDefault().refreshTop();
					}
					else {
						LoadingMask.getInstance().removeDefault().refreshTop();
					}
				}
			}
		});

		// Apply the arguments after the tabs are set up
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs from a Handler post, after initViews returns, so the replace transactions
				// that commit() only scheduled in addTabs can run first and the overview fragment
				// is placed before loadOffset is called.
				applyArguments();
			}
		}, 1);
	}

	@SuppressLint("InflateParams")
	private void addTab(String titleStr, String contentStr, int contentInt) {
		// Inflated with no parent, so the indicator view keeps its own layout until the TabHost
		// attaches it.
		View tabview = LayoutInflater.from(getActivity()).inflate(R.layout.apptheme_tab_indicator_holo, null);
		TextView tabTitle = (TextView)(tabview.findViewById(android.R.id.title));
		setTabTitle(tabTitle, titleStr);

		// The tab name serves as both the tab's tag and its title, and the content is the existing
		// container view with the given id.
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(contentStr).setIndicator(tabview).setContent(contentInt);
		tabHost.addTab(tabSpec);
	}

	private void setTabTitle(TextView tab, String strId) {
		if (tab != null && tab instanceof TextView) {
			TextView title = tab;
			title.setText(strId);
		}
	}

	private void showTabContent(int containerId, int index) {

		// Index 0 maps to the overview child and index 1 to the calculation child; each first gets
		// a reference back to this fragment.
		BaseContentFragment sourceFragment = null;
		switch (index) {
		case 0: // Overview
			overviewFragment.listFragment = this;
			sourceFragment = overviewFragment;
			break;
		case 1: // Calculation
			MonthlySavingsPlanCalFragment.activeFragment = this;
			sourceFragment = calFragment;
			break;
		}

		// Show the fragment in the container
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace drops whatever fragment the container held before, so calling this again for a
		// container swaps its content instead of stacking it.
		fragmentTransaction.replace(containerId, sourceFragment);
		fragmentTransaction.commit();

		// Records the child so that onVisible and refreshFragments reach it.
		addFragment(sourceFragment);
	}

	private void addTabs() {
		String[] tabNames = getResources().getStringArray(R.array.monthly_savings_plan_tabs);
		int index = 0;
		for (String tabName : tabNames) {
			// Names are matched to containers by position: the first name gets tabIds[0] and the
			// second tabIds[1].
			int tabId = tabIds[index];
			addTab(tabName, tabName, tabId);
			showTabContent(tabId, index);
			index++;
		}
	}

	private void updateTabTitles() {
		String[] tabNames = getResources().getStringArray(R.array.monthly_savings_plan_tabs);

		// Child i of the widget is taken as the tab for name i, which holds because addTabs adds
		// one tab per name in the same order.
		TabWidget tabWidget = tabHost.getTabWidget();
		for (int i = 0; i < tabNames.length; i++) {
			View tab = tabWidget.getChildAt(i);
			TextView title = (TextView) tab.findViewById(android.R.id.title);
			setTabTitle(title, tabNames[i]);
		}
	}

	private void applyArguments() {
		// With no arguments bundle nothing is loaded.
		Bundle bundle = getArguments();
		if (bundle != null) {
			char[] keyChars = new char[10];
			keyChars[5] = (char) (0xffffc6ea ^ 0xffffc6be);
			keyChars[4] = (char) (keyChars[5] ^ 0x1d);
			keyChars[3] = (char) (keyChars[4] ^ 0x16);
			keyChars[8] = (char) (keyChars[3] ^ 0x16);
			keyChars[9] = (char) (keyChars[5] ^ 0x10);
			keyChars[2] = (char) (keyChars[9] ^ 0x1d);
			keyChars[6] = (char) (keyChars[9] ^ 1);
			keyChars[7] = (char) (keyChars[6] ^ 8);
			keyChars[0] = (char) (keyChars[7] ^ 6);
			keyChars[1] = (char) (keyChars[3] ^ 0x1a);
			// Only when the bundle holds the first built key does it read a string under a second
			// built key; getString yields null if that key is absent, and the value goes straight
			// to the overview's loadOffset.
			if (bundle.containsKey(new String(keyChars).intern())) {
				char[] valueKeyChars = new char[10];
				valueKeyChars[5] = (char) (0xffffdf15 ^ 0xffffdf41);
				valueKeyChars[0] = (char) (valueKeyChars[5] ^ 0x1f);
				valueKeyChars[7] = (char) (valueKeyChars[5] ^ 0x19);
				valueKeyChars[4] = (char) (valueKeyChars[0] ^ 2);
				valueKeyChars[6] = (char) (valueKeyChars[7] ^ 8);
				valueKeyChars[3] = (char) (valueKeyChars[5] ^ 0xb);
				valueKeyChars[2] = (char) (valueKeyChars[6] ^ 0x1c);
				valueKeyChars[9] = (char) (valueKeyChars[2] ^ 0x1d);
				valueKeyChars[8] = (char) (valueKeyChars[4] ^ 0);
				valueKeyChars[1] = (char) (valueKeyChars[0] ^ 0xe);
				String argumentValue = bundle.getString(new String(valueKeyChars).intern());
				overviewFragment.loadOffset(argumentValue);
			}
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_monthly_savings_plan;
	}
}
