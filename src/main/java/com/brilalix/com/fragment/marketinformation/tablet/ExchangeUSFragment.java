/*
 * Shows two tabs, each hosting an ExchangeCommonCurrencyFragment that gets a one-entry argument
 * Bundle, with a row of TextViews acting as the tab buttons. refresh sets up the host, adds the
 * tabs, then labels and binds the buttons. onClick stores the chosen index in currentTab, which
 * later refresh calls reuse, and selectTab switches the host by the button's tag.
 */
package com.brilalix.com.fragment.marketinformation.tablet;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.Utils;
import android.support.v4.app.FragmentTabHost;

public class ExchangeUSFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Keeps its value across refresh calls, so a rebuilt view reopens the last chosen tab; it must
	 * stay below both the tab count and tabViews.length.
	 */
	int currentTab = 0;

	FragmentTabHost tabHost;
	String[] usCurrencyTags;
	String[] hkdCurrencyTitles;

	/**
	 * Button i is tagged with usCurrencyTags[i], so selectTab can switch the host by that tag.
	 */
	TextView[] tabViews;

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_fx_exchange_us;
	}

	/**
	 * getView() is dereferenced, so the view must already exist; each call sets the host up again
	 * and re-adds both tabs.
	 */
	@Override
	public void refresh() {
		tabHost = (FragmentTabHost) getView().findViewById(android.R.id.tabhost);
		// FragmentTabHost must be set up with a context, manager and container id before addTab is
		// called.
		tabHost.setup(getActivity(), getFragmentManager(), R.id.us_realtabcontent);

		// The tag, indicator and type argument are each built from a char array computed here,
		// then interned.
		char[] firstTagChars = new char[10];
		firstTagChars[1] = (char) (0xffffab23 ^ 0xffffab50);
		firstTagChars[0] = (char) (firstTagChars[1] ^ 6);
		firstTagChars[4] = (char) (firstTagChars[1] ^ 0x16);
		firstTagChars[7] = (char) (firstTagChars[0] ^ 7);
		firstTagChars[2] = (char) (firstTagChars[0] ^ 0x30);
		firstTagChars[8] = (char) (firstTagChars[1] ^ 0x1c);
		firstTagChars[3] = (char) (firstTagChars[8] ^ 3);
		firstTagChars[6] = (char) (firstTagChars[7] ^ 6);
		firstTagChars[9] = (char) (firstTagChars[8] ^ 1);
		firstTagChars[5] = (char) (firstTagChars[9] ^ 0xd);
		char[] firstIndicatorChars = new char[10];
		firstIndicatorChars[3] = (char) (0x7782 ^ 0x77ee);
		firstIndicatorChars[0] = (char) (firstIndicatorChars[3] ^ 0x19);
		firstIndicatorChars[7] = (char) (firstIndicatorChars[0] ^ 7);
		firstIndicatorChars[9] = (char) (firstIndicatorChars[7] ^ 0x1c);
		firstIndicatorChars[2] = (char) (firstIndicatorChars[0] ^ 0x30);
		firstIndicatorChars[8] = (char) (firstIndicatorChars[7] ^ 0x1d);
		firstIndicatorChars[1] = (char) (firstIndicatorChars[2] ^ 0x36);
		firstIndicatorChars[5] = (char) (firstIndicatorChars[2] ^ 0x26);
		firstIndicatorChars[4] = (char) (firstIndicatorChars[2] ^ 0x20);
		firstIndicatorChars[6] = (char) (firstIndicatorChars[4] ^ 0x11);
		char[] firstTypeChars = new char[4];
		firstTypeChars[1] = (char) (0xffff95b4 ^ 0xffff95cc);
		firstTypeChars[2] = (char) (firstTypeChars[1] ^ 0x1b);
		firstTypeChars[3] = (char) (firstTypeChars[2] ^ 0xd);
		firstTypeChars[0] = (char) (firstTypeChars[3] ^ 8);
		// Tabs are indexed in the order added, so this tab is index 0, matching currentTab = 0 in
		// onClick.
		tabHost.addTab(tabHost.newTabSpec(new String(firstTagChars).intern()).setIndicator(new String(firstIndicatorChars).intern()),
				ExchangeCommonCurrencyFragment.class, buildArgs(new String(firstTypeChars).intern()));

		char[] secondTagChars = new char[5];
		secondTagChars[2] = (char) (0xffffaf87 ^ 0xffffafc8);
		secondTagChars[4] = (char) (secondTagChars[2] ^ 0x29);
		secondTagChars[3] = (char) (secondTagChars[2] ^ 0x20);
		secondTagChars[0] = (char) (secondTagChars[2] ^ 0x3a);
		secondTagChars[1] = (char) (secondTagChars[4] ^ 0x15);
		char[] secondIndicatorChars = new char[5];
		secondIndicatorChars[2] = (char) (0xffffbbd2 ^ 0xffffbb9d);
		secondIndicatorChars[3] = (char) (secondIndicatorChars[2] ^ 0x20);
		secondIndicatorChars[0] = (char) (secondIndicatorChars[3] ^ 0x1a);
		secondIndicatorChars[1] = (char) (secondIndicatorChars[3] ^ 0x1c);
		secondIndicatorChars[4] = (char) (secondIndicatorChars[2] ^ 0x29);
		char[] secondTypeChars = new char[4];
		secondTypeChars[3] = (char) (0x586d ^ 0x5803);
		secondTypeChars[2] = (char) (secondTypeChars[3] ^ 0xd);
		secondTypeChars[0] = (char) (secondTypeChars[2] ^ 5);
		secondTypeChars[1] = (char) (secondTypeChars[0] ^ 0x1e);
		tabHost.addTab(tabHost.newTabSpec(new String(secondTagChars).intern()).setIndicator(new String(secondIndicatorChars).intern()),
				ExchangeCommonCurrencyFragment.class, buildArgs(new String(secondTypeChars).intern()));

		// Paired by index: entry i of the tags names and tags button i, and entry i of the titles
		// becomes its text, so the titles array must be at least as long.
		usCurrencyTags = getResources().getStringArray(R.array.fx_exchange_us_currency_tags);
		hkdCurrencyTitles = getResources().getStringArray(R.array.fx_exchange_hkd_currency_titles);

		tabViews = new TextView[usCurrencyTags.length];
		for (int i = 0; i < usCurrencyTags.length; ++i) {
			char[] prefixChars = new char[4];
			prefixChars[2] = (char) (0x3ca5 ^ 0x3cc7);
			prefixChars[0] = (char) (prefixChars[2] ^ 0x16);
			prefixChars[1] = (char) (prefixChars[2] ^ 3);
			prefixChars[3] = (char) (prefixChars[1] ^ 0x3e);
			char[] suffixChars = new char[7];
			suffixChars[6] = (char) (0x5073 ^ 0x501d);
			suffixChars[2] = (char) (suffixChars[6] ^ 0x1b);
			suffixChars[4] = (char) (suffixChars[2] ^ 1);
			suffixChars[0] = (char) (suffixChars[6] ^ 0x31);
			suffixChars[1] = (char) (suffixChars[4] ^ 0x16);
			suffixChars[3] = (char) (suffixChars[0] ^ 0x2b);
			suffixChars[5] = (char) (suffixChars[2] ^ 0x1a);
			// The button's id is found by name at run time: prefix, tag and suffix are joined, and
			// getIdentifier looks that name up under the computed type in the app's package, so
			// the layout must hold a matching view.
			String name = new String(prefixChars).intern() + usCurrencyTags[i] + new String(suffixChars).intern();
			char[] defTypeChars = new char[2];
			defTypeChars[0] = (char) (0x2483 ^ 0x24ea);
			defTypeChars[1] = (char) (defTypeChars[0] ^ 0xd);
			tabViews[i] = (TextView) getView().findViewById(getResources().getIdentifier(name, new String(defTypeChars).intern(), Utils.getPackageName(getActivity())));
			tabViews[i].setTag(usCurrencyTags[i]);
			tabViews[i].setText(hkdCurrencyTitles[i]);
			tabViews[i].setOnClickListener(this);
		}

		// If a click on the second button set currentTab to 1, a later refresh shows the second
		// tab and marks tabViews[1] selected.
		tabHost.setCurrentTab(currentTab);
		tabViews[currentTab].setSelected(true);
	}

	/**
	 * Puts the tab's type string under one computed key in a new Bundle, used as the hosted
	 * fragment's arguments.
	 */
	private Bundle buildArgs(String currencyType) {
		Bundle args = new Bundle();
		char[] keyChars = new char[4];
		keyChars[0] = (char) (0xffffca43 ^ 0xffffca05);
		keyChars[3] = (char) (keyChars[0] ^ 0x14);
		keyChars[1] = (char) (keyChars[3] ^ 0xa);
		keyChars[2] = (char) (keyChars[0] ^ 0x19);
		args.putString(new String(keyChars).intern(), currencyType);
		return args;
	}

	/**
	 * Clicks from other ids fall through and change nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_usElectron_button:
			currentTab = 0;
			selectTab(v);
			break;
		case R.id.tab_usOof_button:
			currentTab = 1;
			selectTab(v);
			break;
		}
	}

	/**
	 * A button's tag must equal a tag given to newTabSpec, or the host cannot find the tab.
	 */
	protected void selectTab(View v) {
		tabHost.setCurrentTabByTag((String) v.getTag());
		// Clearing every button first leaves the clicked one as the only selected view.
		for (int i = 0; i < tabViews.length; ++i) {
			tabViews[i].setSelected(false);
		}
		v.setSelected(true);
	}
}
