/*
 * Builds a tabbed screen inside a FragmentTabHost whose tabs and tab buttons come from a cached
 * list of FXIntroData entries, with string-array resources as the fallback. refresh runs the whole
 * sequence: it sets the header title, sets up the host, adds one child fragment tab per recognised
 * type string, binds the TextView buttons, applies a tab chosen through fragment arguments, and
 * then marks the matching button as selected. Later clicks update currentTab and switch tabs
 * through selectTab. The fields tabTags, tabViews and currentTab are shared by all of these steps.
 */
package com.brilalix.com.fragment.marketinformation.tablet;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.FXIntroData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.marketinformation.MarketDiscussFragment;
import com.brilalix.com.fragment.marketinformation.phone.CurrencyCalculatorFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Utils;
import android.support.v4.app.FragmentTabHost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FXFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Set up anew on each refresh from the android.R.id.tabhost view in this fragment's layout.
	 */
	FragmentTabHost tabHost;
	/**
	 * Tag strings from R.array.fx_button_tags; an index into this array is what currentTab and the
	 * onClick cases refer to.
	 */
	String tabTags[];
	String tabTitles[];
	/**
	 * One button per cached FXIntroData entry; the array is empty when nothing is cached.
	 */
	TextView tabViews[];
	/**
	 * Index into tabTags of the tab to show. It is 0 by default, set by restoreSelectedTab from
	 * arguments, and set by onClick on each button press.
	 */
	int currentTab = 0;
	/**
	 * Makes restoreSelectedTab apply the arguments only once per instance, so a later refresh
	 * keeps the tab the user picked.
	 */
	private boolean argsHandled = false;
	
	/**
	 * Creates the fragment without arguments, so restoreSelectedTab returns early and setupTabs
	 * passes a null value to the tab args.
	 */
	public static FXFragment newInstance() {
		FXFragment fragment = new FXFragment();
		return fragment;
	}

	@SuppressWarnings("deprecation")
    @Override
	public void refresh() {
		// Builds the 16-character header title from XOR-combined character codes, each derived
		// from one already set.
		char[] title = new char[16];
		title[6] = (char) (0xffff9158 ^ 0xffff9111);
		title[4] = (char) (title[6] ^ 0xc);
		title[15] = (char) (title[6] ^ 0x1a);
		title[8] = (char) (title[4] ^ 0x10);
		title[3] = (char) (title[6] ^ 0x1b);
		title[0] = (char) (title[6] ^ 0xf);
		title[1] = (char) (title[3] ^ 0xa);
		title[14] = (char) (title[8] ^ 0x19);
		title[12] = (char) (title[8] ^ 1);
		title[11] = (char) (title[15] ^ 0x16);
		title[9] = (char) (title[0] ^ 0x15);
		title[5] = (char) (title[1] ^ 0x1b);
		title[13] = (char) (title[8] ^ 0x14);
		title[10] = (char) (title[14] ^ 1);
		title[2] = (char) (title[13] ^ 0x11);
		title[7] = (char) (title[4] ^ 0xa);
		setTitle( new String(title).intern());
		tabHost = (FragmentTabHost)getView().findViewById(android.R.id.tabhost);
		// Must run before setupTabs because addTab needs a host that has been set up; tab
		// fragments are placed in R.id.realtabcontent.
		tabHost.setup( getActivity(), getFragmentManager(), R.id.realtabcontent);
		// The order matters: bindTabButtons fills tabViews, which the loop below reads, and
		// restoreSelectedTab may change currentTab before the host switches to it.
		setupTabs();
		bindTabButtons();
		restoreSelectedTab();
		tabHost.setCurrentTabByTag(tabTags[currentTab]);
		// Compares each button's tag with the current tag; a button whose tag was never set (an
		// unknown type) has a null tag, so it stays unselected.
		for ( int i = 0 ; i < tabViews.length ; ++i ) {
			tabViews[i].setSelected(tabTags[currentTab].equals(tabViews[i].getTag()));
		}
	}
	
	// One tab per product type from the cached product data, falling back to the built-in titles
	public void setupTabs() {
		// The value read here is passed only to the tab whose fragment is ExchangeHKDFragment,
		// through buildTabArgs. Without arguments or without the key, it stays null.
		Bundle args = getArguments();
		String sub = null;
		if ( args != null ) {
			char[] key = new char[3];
			key[1] = (char) (0x770 ^ 0x708);
			key[2] = (char) (key[1] ^ 0x2a);
			key[0] = (char) (key[2] ^ 0x34);
			if ( args.containsKey(new String(key).intern()) ) {
				char[] subKey = new char[3];
				subKey[2] = (char) (0x3077 ^ 0x3025);
				subKey[0] = (char) (subKey[2] ^ 0x34);
				subKey[1] = (char) (subKey[2] ^ 0x2a);
				sub = args.getString(new String(subKey).intern());
			}
		}
		// Resets static state that CurrencyCalculatorFragment keeps between instances, so the
		// calculator tab starts fresh each time the tabs are rebuilt.
		CurrencyCalculatorFragment.savedTab = -1;
		CurrencyCalculatorFragment.clauseVisible = false;
		
		Type typeJsonResult = new TypeToken<JsonResultData<List<FXIntroData>>>(){}.getType();
		char[] dataKey = new char[7];
		dataKey[4] = (char) (0xffffb63c ^ 0xffffb648);
		dataKey[5] = (char) (dataKey[4] ^ 6);
		dataKey[2] = (char) (dataKey[4] ^ 0x3d);
		dataKey[1] = (char) (dataKey[5] ^ 0x2a);
		dataKey[0] = (char) (dataKey[5] ^ 0x34);
		dataKey[6] = (char) (dataKey[1] ^ 0x37);
		dataKey[3] = (char) (dataKey[6] ^ 1);
		// Looks up the cached result by type token, a seven-character key and the default locale
		// string; it may return null when nothing is cached.
		List<FXIntroData> FXIntroDataList = (List<FXIntroData>) DataManager.getInstance().getCachedData(typeJsonResult, new String(dataKey).intern(), Locale.getDefault().toString());
		
		List<String> strFXIntroDataList = new ArrayList<String>();
		if(FXIntroDataList != null){
			for(int i = 0; i < FXIntroDataList.size(); i++){
				strFXIntroDataList.add(String.valueOf(FXIntroDataList.get(i).getFxType()));
			}
		}
		
		// The resource titles are used only when the cache gave no entries. Otherwise each entry's
		// type number, turned into a string by String.valueOf, is matched below.
		String[] typeName = getResources().getStringArray(R.array.fx_button_titles);
		if(strFXIntroDataList.size() > 0){
			typeName = strFXIntroDataList.toArray(new String[strFXIntroDataList.size()]);
		}
		
		// Each item is compared case-insensitively with five one-character strings, and a tab is
		// added only on a match. Unmatched items are skipped, so a cached list with two recognised
		// types yields exactly two tabs, in list order.
		for ( String item : typeName ) {
			if ( item.equalsIgnoreCase(new String(new char[]{(char) (0x6e94 ^ 0x6ea5)}).intern()) ) {
				char[] tag = new char[6];
				tag[5] = (char) (0x167d ^ 0x1609);
				tag[0] = (char) (tag[5] ^ 0x19);
				tag[3] = (char) (tag[5] ^ 0x1f);
				tag[2] = (char) (tag[0] ^ 0x1f);
				tag[4] = (char) (tag[2] ^ 0x17);
				tag[1] = (char) (tag[4] ^ 4);
				char[] label = new char[6];
				label[3] = (char) (0xffffe092 ^ 0xffffe0f9);
				label[4] = (char) (label[3] ^ 0xe);
				label[2] = (char) (label[3] ^ 0x19);
				label[1] = (char) (label[4] ^ 4);
				label[5] = (char) (label[1] ^ 0x15);
				label[0] = (char) (label[5] ^ 0x19);
				tabHost.addTab(tabHost.newTabSpec(new String(tag).intern()).setIndicator(new String(label).intern()), MarketDiscussFragment.class, null);
			} else if ( item.equalsIgnoreCase(new String(new char[]{(char) (0x60ad ^ 0x609f)}).intern()) ) {
				char[] tag = new char[3];
				tag[0] = (char) (0xffffc190 ^ 0xffffc1f8);
				tag[2] = (char) (tag[0] ^ 0xc);
				tag[1] = (char) (tag[2] ^ 0xf);
				char[] label = new char[3];
				label[1] = (char) (0x3728 ^ 0x3743);
				label[2] = (char) (label[1] ^ 0xf);
				label[0] = (char) (label[1] ^ 3);
				tabHost.addTab(tabHost.newTabSpec(new String(tag).intern()).setIndicator(new String(label).intern()), ExchangeHKDFragment.class, buildTabArgs(sub));
			} else if ( item.equalsIgnoreCase(new String(new char[]{(char) (0x2ee2 ^ 0x2ed1)}).intern()) ) {
				char[] tag = new char[3];
				tag[1] = (char) (0x77ac ^ 0x77df);
				tag[0] = (char) (tag[1] ^ 6);
				tag[2] = (char) (tag[0] ^ 0x11);
				char[] label = new char[3];
				label[2] = (char) (0xffffab6a ^ 0xffffab0e);
				label[1] = (char) (label[2] ^ 0x17);
				label[0] = (char) (label[1] ^ 6);
				char[] currency = new char[4];
				currency[0] = (char) (0x471c ^ 0x477a);
				currency[2] = (char) (currency[0] ^ 5);
				currency[1] = (char) (currency[0] ^ 0x1e);
				currency[3] = (char) (currency[0] ^ 8);
				// The argument bundle here carries a fixed four-character string rather than the
				// value taken from the fragment arguments.
				tabHost.addTab(tabHost.newTabSpec(new String(tag).intern()).setIndicator(new String(label).intern()), ExchangeCommonCurrencyFragment.class, buildTabArgs(new String(currency).intern()) );
			} else if ( item.equalsIgnoreCase(new String(new char[]{(char) (0x6c12 ^ 0x6c26)}).intern()) ) {
				char[] tag = new char[5];
				tag[3] = (char) (0xfffff945 ^ 0xfffff924);
				tag[1] = (char) (tag[3] ^ 4);
				tag[4] = (char) (tag[1] ^ 9);
				tag[0] = (char) (tag[3] ^ 0xc);
				tag[2] = (char) (tag[0] ^ 0x19);
				char[] label = new char[5];
				label[4] = (char) (0x2efd ^ 0x2e91);
				label[1] = (char) (label[4] ^ 9);
				label[3] = (char) (label[4] ^ 0xd);
				label[2] = (char) (label[3] ^ 0x15);
				label[0] = (char) (label[4] ^ 1);
				tabHost.addTab(tabHost.newTabSpec(new String(tag).intern()).setIndicator(new String(label).intern()), ExchangePreciousMetalsFragment.class, null );
			} else if ( item.equalsIgnoreCase(new String(new char[]{(char) (0x327e ^ 0x324b)}).intern()) ) {
				char[] tag = new char[18];
				tag[4] = (char) (0x1fb3 ^ 0x1fd6);
				tag[6] = (char) (tag[4] ^ 6);
				tag[0] = (char) (tag[6] ^ 0);
				tag[2] = (char) (tag[4] ^ 0x17);
				tag[13] = (char) (tag[0] ^ 0xf);
				tag[3] = (char) (tag[0] ^ 0x11);
				tag[8] = (char) (tag[6] ^ 0);
				tag[15] = (char) (tag[4] ^ 0x11);
				tag[14] = (char) (tag[8] ^ 2);
				tag[12] = (char) (tag[3] ^ 7);
				tag[16] = (char) (tag[3] ^ 0x1d);
				tag[10] = (char) (tag[16] ^ 3);
				tag[11] = (char) (tag[12] ^ 0x16);
				tag[17] = (char) (tag[3] ^ 0);
				tag[7] = (char) (tag[13] ^ 0x15);
				tag[9] = (char) (tag[0] ^ 2);
				tag[5] = (char) (tag[15] ^ 0x1a);
				tag[1] = (char) (tag[7] ^ 0xc);
				char[] label = new char[18];
				label[0] = (char) (0xffffc99a ^ 0xffffc9f9);
				label[12] = (char) (label[0] ^ 0x16);
				label[9] = (char) (label[12] ^ 0x14);
				label[11] = (char) (label[12] ^ 0x16);
				label[4] = (char) (label[11] ^ 6);
				label[15] = (char) (label[0] ^ 0x17);
				label[2] = (char) (label[4] ^ 0x17);
				label[5] = (char) (label[11] ^ 0xd);
				label[7] = (char) (label[9] ^ 0x18);
				label[6] = (char) (label[2] ^ 0x11);
				label[8] = (char) (label[5] ^ 0xd);
				label[13] = (char) (label[11] ^ 0xf);
				label[17] = (char) (label[8] ^ 0x11);
				label[16] = (char) (label[8] ^ 0xc);
				label[3] = (char) (label[17] ^ 0);
				label[1] = (char) (label[3] ^ 7);
				label[14] = (char) (label[8] ^ 2);
				label[10] = (char) (label[11] ^ 0xf);
				tabHost.addTab(tabHost.newTabSpec(new String(tag).intern()).setIndicator(new String(label).intern()), CurrencyCalculatorFragment.class, null );
			}
		}
	}
	
	/**
	 * Loads the cached list independently of setupTabs and binds one TextView per entry, in list
	 * order.
	 */
	public void bindTabButtons() {
		
		Type typeJsonFXIntroData = new TypeToken<JsonResultData<List<FXIntroData>>>(){}.getType();
		char[] dataKey = new char[7];
		dataKey[1] = (char) (0x2225 ^ 0x227d);
		dataKey[4] = (char) (dataKey[1] ^ 0x2c);
		dataKey[3] = (char) (dataKey[1] ^ 0x36);
		dataKey[6] = (char) (dataKey[1] ^ 0x37);
		dataKey[2] = (char) (dataKey[1] ^ 0x11);
		dataKey[0] = (char) (dataKey[3] ^ 0x28);
		dataKey[5] = (char) (dataKey[1] ^ 0x2a);
		List<FXIntroData> FXIntroDataList = (List<FXIntroData>) DataManager.getInstance().getCachedData(typeJsonFXIntroData, new String(dataKey).intern(), Locale.getDefault().toString());
		
		List<String> strFXIntroDataList = new ArrayList<String>();
		if(FXIntroDataList != null){
			for(int i = 0; i < FXIntroDataList.size(); i++){
				strFXIntroDataList.add(String.valueOf(FXIntroDataList.get(i).getFxType()));
			}
		}
		
		tabTags = getResources().getStringArray(R.array.fx_button_tags);
		tabTitles = getResources().getStringArray(R.array.fx_button_titles);
		
		if ( FXIntroDataList == null ) FXIntroDataList = new ArrayList<FXIntroData>();
		// Sized by the cached list rather than by tabTags, so the loop below reads tabTags[i] and
		// tabTitles[i] at the same index as the entry.
		tabViews = new TextView[FXIntroDataList.size()];
		
		for ( int i = 0 ; i < FXIntroDataList.size() ; ++i ) {
			char[] prefix = new char[4];
			prefix[0] = (char) (0xffffe417 ^ 0xffffe463);
			prefix[3] = (char) (prefix[0] ^ 0x2b);
			prefix[2] = (char) (prefix[3] ^ 0x3d);
			prefix[1] = (char) (prefix[2] ^ 3);
			char[] suffix = new char[7];
			suffix[2] = (char) (0xfffffd03 ^ 0xfffffd76);
			suffix[4] = (char) (suffix[2] ^ 1);
			suffix[3] = (char) (suffix[2] ^ 1);
			suffix[5] = (char) (suffix[4] ^ 0x1b);
			suffix[6] = (char) (suffix[4] ^ 0x1a);
			suffix[1] = (char) (suffix[4] ^ 0x16);
			suffix[0] = (char) (suffix[2] ^ 0x2a);
			// The view id is found by name: prefix, then the i-th tag, then suffix. The button is
			// located by position, while its tag below comes from the entry's type.
			String resId = new String(prefix).intern()+ tabTags[i] + new String(suffix).intern();
			View view = getView();
			Resources resources = getResources();
			char[] defType = new char[2];
			defType[0] = (char) (0x4480 ^ 0x44e9);
			defType[1] = (char) (defType[0] ^ 0xd);
			// getIdentifier resolves the name under the package given by
			// Utils.getResourcePackageName2 and the two-character resource type.
			tabViews[i] = (TextView)view.findViewById(resources.getIdentifier(resId, new String(defType).intern(), Utils.getResourcePackageName2(getActivity())));
			// Maps type 1 to 5 onto tabTags[0] to tabTags[4]. For example, the entry at index 0
			// with type 3 uses the button named after tabTags[0] but is tagged tabTags[2], so
			// clicking it switches to that tab. Other types leave the tag unset.
			switch (FXIntroDataList.get(i).getFxType()) {
			case 1:
				tabViews[i].setTag(tabTags[0]);
				tabViews[i].setText(tabTitles[i]);
				break;
			case 2:
				tabViews[i].setTag(tabTags[1]);
				tabViews[i].setText(tabTitles[i]);
				break;
			case 3:
				tabViews[i].setTag(tabTags[2]);
				tabViews[i].setText(tabTitles[i]);
				break;
			case 4:
				tabViews[i].setTag(tabTags[3]);
				tabViews[i].setText(tabTitles[i]);

				break;
			case 5:
				tabViews[i].setTag(tabTags[4]);
				tabViews[i].setText(tabTitles[i]);
				break;
			default:
				break;
			}
			
			tabViews[i].setOnClickListener(this);
			tabViews[i].setSingleLine(false);
			if (FXIntroDataList != null) {
				// Replaces the title set in the switch, so the button finally shows the entry's
				// name.
				tabViews[i].setText(FXIntroDataList.get(i).getName());
			}
		}
		
	}
	
	/**
	 * Wraps the value under a four-character key; a null value is stored as is.
	 */
	private Bundle buildTabArgs(String sub) {
		Bundle b = new Bundle();
		char[] key = new char[4];
		key[3] = (char) (0x4ace ^ 0x4a9c);
		key[0] = (char) (key[3] ^ 0x14);
		key[2] = (char) (key[0] ^ 0x19);
		key[1] = (char) (key[0] ^ 0x1e);
		b.putString(new String(key).intern(), sub);
		
		return b;
	}

	@Override
	public void onClick(View view) {
		// Builds a second 16-character header title the same way as refresh, shown whenever any
		// tab button is clicked.
		char[] title = new char[16];
		title[4] = (char) (0xffffbb9d ^ 0xffffbbd8);
		title[2] = (char) (title[4] ^ 0x15);
		title[7] = (char) (title[4] ^ 0xa);
		title[12] = (char) (title[4] ^ 0x11);
		title[3] = (char) (title[4] ^ 0x17);
		title[14] = (char) (title[2] ^ 0x1c);
		title[13] = (char) (title[2] ^ 0x11);
		title[5] = (char) (title[4] ^ 6);
		title[0] = (char) (title[13] ^ 7);
		title[8] = (char) (title[13] ^ 0x14);
		title[11] = (char) (title[8] ^ 0x10);
		title[15] = (char) (title[7] ^ 0x1c);
		title[1] = (char) (title[13] ^ 0x19);
		title[10] = (char) (title[4] ^ 8);
		title[9] = (char) (title[3] ^ 1);
		title[6] = (char) (title[12] ^ 0x1d);
		setTitle( new String(title).intern());
		// Each known button id maps to a fixed index into tabTags. The title is set before this
		// switch, so an id not listed here changes only the title.
		switch (view.getId()) {
		case R.id.tab_market_button:
			currentTab = 0;
			selectTab(view);
			break;
			
		case R.id.tab_hkd_button:
			currentTab = 1;
			selectTab(view);
			break;
			
		case R.id.tab_usd_button:
			currentTab = 2;
			selectTab(view);
			break;
			
		case R.id.tab_metal_button:
			currentTab = 3;
			selectTab(view);
			break;
			
		case R.id.tab_currencycalculator_button:
			currentTab = 4;
			selectTab(view);
			break;
		}
	}
	
	/**
	 * Switches the host by the clicked view's tag, clears the selected state on every bound
	 * button, and then selects only the clicked one.
	 */
	protected void selectTab(View view) {
		tabHost.setCurrentTabByTag((String) view.getTag());
		for(int i = 0; i < tabViews.length; i++) {
			tabViews[i].setSelected(false);
		}
		view.setSelected(true);
	}
	
	/**
	 * Relies on getHomeActivity to supply the header; it is called from refresh and onClick.
	 */
	public void setTitle(String title) {
		getHomeActivity().setHeaderTitle(title);
	}
	
	private void restoreSelectedTab() {

		// The flag is set before the argument checks, so even a call with no arguments uses up the
		// single chance to restore.
		if ( argsHandled ) return;
		argsHandled = true;
		
		Bundle args = getArguments();
		if ( args == null ) return;
		char[] key = new char[3];
		key[2] = (char) (0xffff9f9f ^ 0xffff9fcd);
		key[1] = (char) (key[2] ^ 0x2a);
		key[0] = (char) (key[2] ^ 0x34);
		if ( !args.containsKey(new String(key).intern())) return; // no tab was selected
		
		char[] subKey = new char[3];
		subKey[2] = (char) (0x5ddb ^ 0x5d89);
		subKey[1] = (char) (subKey[2] ^ 0x2a);
		subKey[0] = (char) (subKey[2] ^ 0x34);
		// Compared with three strings built from character codes: a match on the first or second
		// selects tab 1, a match on the third selects tab 2, and any other value leaves currentTab
		// unchanged.
		String sub = args.getString(new String(subKey).intern());
		char[] first = new char[5];
		first[0] = (char) (0xfffffa95 ^ 0xfffffaf3);
		first[2] = (char) (first[0] ^ 0x14);
		first[1] = (char) (first[0] ^ 9);
		first[3] = (char) (first[1] ^ 0xa);
		first[4] = (char) (first[3] ^ 0x1d);
		char[] second = new char[6];
		second[1] = (char) (0x1c0a ^ 0x1c72);
		second[4] = (char) (second[1] ^ 0xc);
		second[3] = (char) (second[1] ^ 0x17);
		second[0] = (char) (second[4] ^ 0x12);
		second[2] = (char) (second[0] ^ 0x28);
		second[5] = (char) (second[1] ^ 0x1d);
		char[] third = new char[4];
		third[2] = (char) (0x392d ^ 0x394e);
		third[0] = (char) (third[2] ^ 5);
		third[1] = (char) (third[0] ^ 0x1e);
		third[3] = (char) (third[1] ^ 0x16);
		if ( sub.equals(new String(first).intern()) || sub.equals(new String(second).intern()) )
			currentTab = 1;
		else if ( sub.equals(new String(third).intern()) )
			currentTab = 2;
	}
	
	@Override
	public int getLayoutResID() {
		// This layout must hold android.R.id.tabhost, R.id.realtabcontent and the button ids that
		// refresh and bindTabButtons look up.
		return R.layout.fragment_fixed_preferential;
	}
}
