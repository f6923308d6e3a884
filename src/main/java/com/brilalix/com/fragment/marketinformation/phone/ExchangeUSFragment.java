/*
 * Shows two currency tabs on a TabHost, each holding a child ExchangeCommonCurrencyFragment that
 * gets one string argument. refresh looks up the tab views in the inflated layout and adds one tab
 * per title from a string array. It puts a fragment into each tab's content view, then reselects
 * the last chosen tab. The chosen index lives in currentTab, which a tab-change listener updates
 * so later refresh calls reopen the same tab.
 */
package com.brilalix.com.fragment.marketinformation.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseFragment;

public class ExchangeUSFragment extends BaseFragment{

	private TabHost tabHost;
	private TabWidget tabWidget;
	/**
	 * Kept across refresh calls; starts at 0, the first tab.
	 */
	private int currentTab = 0;
	/**
	 * Content view ids, matched by position to the title array; the switch in showCurrencyFragment
	 * handles exactly these two.
	 */
	final int[] tabIds = { R.id.tab8, R.id.tab9 };
	int firstTabIndex = 0;
	int lastTabIndex = tabIds.length - 1;

	@Override
	public void refresh(){

		tabWidget = (TabWidget) getView().findViewById(android.R.id.tabs);
		// Widens the tab views already present when this runs to at least 150.
		for (int j = 0; j < tabWidget.getChildCount(); ++j) {
			tabWidget.getChildTabViewAt(j).setMinimumWidth(150);
		}
		tabHost = (TabHost)  getView().findViewById(android.R.id.tabhost);
		// setup must come before addTab, since this TabHost was found by id rather than hosted by
		// a TabActivity.
		tabHost.setup();
		String[] tags = getResources().getStringArray(
				R.array.fx_exchange_hkd_currency_titles);
		int index = 0;
		// Titles pair with tabIds by index, so the array may hold at most two entries; a third
		// would index past tabIds.
		for (String tagName : tags) {
			int viewId = tabIds[index];
			addTab(tagName, tagName, viewId);
			showCurrencyFragment(viewId);
			index++;
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabTag) {
				currentTab = tabHost.getCurrentTab();
			}
		});
		// Reselects the tab chosen before this refresh, or tab 0 on the first call.
		tabHost.setCurrentTab(currentTab);
	}

	private void addTab(String tabTitle, String tabTag, int viewId) {
		// The indicator is inflated with no parent; the TabHost attaches it when the tab is added.
		View tabIndicator = LayoutInflater.from(getActivity()).inflate(
				R.layout.apptheme_tab_indicator_holo, null);
		TextView title = (TextView) tabIndicator
				.findViewById(android.R.id.title);
		title.setText(tabTitle);
		TabHost.TabSpec setContent = tabHost.newTabSpec(tabTag)
				.setIndicator(tabIndicator).setContent(viewId);
		tabHost.addTab(setContent);
	}

	private void showCurrencyFragment(int contentViewId) {
		Fragment fragment = null;
		Bundle extras = new Bundle();
		// Each case builds a four-character key and value and passes them to the fragment as its
		// arguments.
		switch (contentViewId) {
		case R.id.tab8: {
			fragment = new ExchangeCommonCurrencyFragment();
			// argument key and value are built from encoded characters
			char[] keyChars = new char[4];
			keyChars[1] = (char) (0x4226 ^ 0x427e);
			keyChars[3] = (char) (keyChars[1] ^ 0xa);
			keyChars[2] = (char) (keyChars[3] ^ 0xd);
			keyChars[0] = (char) (keyChars[3] ^ 0x14);
			String key = new String(keyChars).intern();
			char[] valueChars = new char[4];
			valueChars[3] = (char) (0xffffcad1 ^ 0xffffcabf);
			valueChars[1] = (char) (valueChars[3] ^ 0x16);
			valueChars[0] = (char) (valueChars[3] ^ 8);
			valueChars[2] = (char) (valueChars[1] ^ 0x1b);
			extras.putString(key, new String(valueChars).intern());
			fragment.setArguments(extras);
			break;
		}
		case R.id.tab9: {
			fragment = new ExchangeCommonCurrencyFragment();
			char[] keyChars = new char[4];
			keyChars[0] = (char) (0x4739 ^ 0x477f);
			keyChars[3] = (char) (keyChars[0] ^ 0x14);
			keyChars[2] = (char) (keyChars[3] ^ 0xd);
			keyChars[1] = (char) (keyChars[3] ^ 0xa);
			String key = new String(keyChars).intern();
			char[] valueChars = new char[4];
			valueChars[1] = (char) (0xffffc5d6 ^ 0xffffc5ae);
			valueChars[0] = (char) (valueChars[1] ^ 0x1e);
			valueChars[2] = (char) (valueChars[0] ^ 5);
			valueChars[3] = (char) (valueChars[0] ^ 8);
			extras.putString(key, new String(valueChars).intern());
			fragment.setArguments(extras);
			break;
		}
		}
		FragmentTransaction transaction = getChildFragmentManager()
				.beginTransaction();
		// replace swaps out any fragment already in this container, so repeated refresh calls
		// leave one child per tab.
		transaction.replace(contentViewId, fragment);
		transaction.commit();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_fx_exchange_us;
	}

}
