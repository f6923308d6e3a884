/*
 * Hosts two tabs in a TabHost, each holding an ExchangeCommonCurrencyFragment child whose
 * arguments carry its own currency code. refresh() sets up the TabHost and adds one tab per title
 * in a string array. For each tab it commits a child-fragment transaction into that tab's content
 * container. It then chooses the starting tab. currentTab is the shared state: the tab-change
 * listener keeps it current, and restoreSelectedTab can override it from this fragment's arguments
 * just before setCurrentTab.
 */
package com.brilalix.com.fragment.marketinformation.phone;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseFragment;

public class ExchangeHKDFragment extends BaseFragment {

    private TabHost tabHost;
    private TabWidget tabWidget;
    /**
     * Being a field, it survives repeated refresh() calls, so a later refresh reselects the tab
     * the user last chose unless the arguments name another one.
     */
    private int currentTab = 0;
    /**
     * Content-container ids by tab index: index 0 goes in tabC1 and index 1 in tabC2.
     */
    final int[] tabIds = {R.id.tabC1, R.id.tabC2};
    int initialTab = 0;
    int lastTabIndex = tabIds.length - 1;

    @Override
    public void refresh() {
        tabWidget = (TabWidget) getView().findViewById(android.R.id.tabs);

        // This loop runs before the tabs below are added, so the minimum width reaches only tab
        // views already present in the widget at this point.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tabWidget.getChildTabViewAt(i).setMinimumWidth(150);
        }
        tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
        // setup() is required before addTab when the TabHost is found by id rather than provided
        // by a TabActivity.
        tabHost.setup();
        String[] tabTitles = getResources().getStringArray(R.array.fx_exchange_hkd_currency_titles);
        int i = 0;
        // Adds one tab per title, using the title as both label and tag. The array must have no
        // more entries than tabIds, or tabIds[i] goes out of bounds.
        for (String title : tabTitles) {
            int tabId = tabIds[i];
            addTab(title, title, tabId);
            showTabContent(tabId);
            i = i + 1;
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tag) {
                currentTab = tabHost.getCurrentTab();
            }
        });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }
        // Runs before setCurrentTab, so a tab named in the arguments takes priority over the
        // stored selection.
        restoreSelectedTab();
        tabHost.setCurrentTab(currentTab);
    }

    /**
     * Inflates the custom indicator with no parent and sets the tab's content to a view id that
     * already exists in this layout.
     */
    private void addTab(String labelId, String tag, int tabResId) {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.apptheme_tab_indicator_holo, null);
        TextView tv = (TextView) tabView.findViewById(android.R.id.title);
        tv.setText(labelId);
        TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(tabView).setContent(tabResId);
        tabHost.addTab(spec);
    }

    /**
     * Builds one child fragment per container and gives it a Bundle with a single string, both key
     * and currency value assembled character by character. The key has to match the one
     * ExchangeCommonCurrencyFragment.refresh() reads. Using the child fragment manager ties the
     * children to this fragment's lifecycle.
     */
    private void showTabContent(int tabId) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        switch (tabId) {
            case R.id.tabC1: {
                fragment = new ExchangeCommonCurrencyFragment();
                char[] keyChars = new char[4];
                keyChars[0] = (char) (0x6204 ^ 0x6242);
                keyChars[2] = (char) (keyChars[0] ^ 0x19);
                keyChars[3] = (char) (keyChars[0] ^ 0x14);
                keyChars[1] = (char) (keyChars[2] ^ 7);
                char[] valueChars = new char[5];
                valueChars[4] = (char) (0xffffc0db ^ 0xffffc0a3);
                valueChars[1] = (char) (valueChars[4] ^ 0x17);
                valueChars[3] = (char) (valueChars[1] ^ 0xa);
                valueChars[0] = (char) (valueChars[3] ^ 3);
                valueChars[2] = (char) (valueChars[4] ^ 0xa);
                bundle.putString(new String(keyChars).intern(), new String(valueChars).intern());
                fragment.setArguments(bundle);
                break;
            }

            case R.id.tabC2: {
                fragment = new ExchangeCommonCurrencyFragment();
                char[] keyChars = new char[4];
                keyChars[1] = (char) (0xffffd3fe ^ 0xffffd3a6);
                keyChars[2] = (char) (keyChars[1] ^ 7);
                keyChars[3] = (char) (keyChars[1] ^ 0xa);
                keyChars[0] = (char) (keyChars[2] ^ 0x19);
                char[] valueChars = new char[6];
                valueChars[2] = (char) (0x6c18 ^ 0x6c56);
                valueChars[3] = (char) (valueChars[2] ^ 0x21);
                valueChars[1] = (char) (valueChars[2] ^ 0x36);
                valueChars[0] = (char) (valueChars[3] ^ 9);
                valueChars[4] = (char) (valueChars[2] ^ 0x3a);
                valueChars[5] = (char) (valueChars[1] ^ 0x1d);
                bundle.putString(new String(keyChars).intern(), new String(valueChars).intern());
                fragment.setArguments(bundle);
                break;
            }
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace() puts the child into the tab's content container and removes any fragment
        // already there, so a repeated refresh does not stack children.
        transaction.replace(tabId, fragment);
        transaction.commit();
    }


    /**
     * Despite the variable name, this reads this fragment's arguments, not saved state. It checks
     * for one key, then reads a value under a second key. If the value matches the first string,
     * tab 0 is chosen; if it matches the second, tab 1. Any other value leaves currentTab
     * unchanged.
     */
    private void restoreSelectedTab() {
        Bundle savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            char[] keyChars = new char[3];
            keyChars[2] = (char) (0xffffd533 ^ 0xffffd561);
            keyChars[0] = (char) (keyChars[2] ^ 0x34);
            keyChars[1] = (char) (keyChars[0] ^ 0x1e);
            if (savedInstanceState.containsKey(new String(keyChars).intern())) {
                char[] valueKeyChars = new char[3];
                valueKeyChars[2] = (char) (0xffff8123 ^ 0xffff8171);
                valueKeyChars[1] = (char) (valueKeyChars[2] ^ 0x2a);
                valueKeyChars[0] = (char) (valueKeyChars[1] ^ 0x1e);
                String argValue = savedInstanceState.getString(new String(valueKeyChars).intern());
                char[] firstTabChars = new char[5];
                firstTabChars[4] = (char) (0x4e9b ^ 0x4ee3);
                firstTabChars[0] = (char) (firstTabChars[4] ^ 0x1e);
                firstTabChars[2] = (char) (firstTabChars[4] ^ 0xa);
                firstTabChars[1] = (char) (firstTabChars[2] ^ 0x1d);
                firstTabChars[3] = (char) (firstTabChars[0] ^ 3);
                if (argValue.equals(new String(firstTabChars).intern())) {
                    currentTab = 0;
                } else {
                    char[] secondTabChars = new char[6];
                    secondTabChars[1] = (char) (0xffff8876 ^ 0xffff880e);
                    secondTabChars[5] = (char) (secondTabChars[1] ^ 0x1d);
                    secondTabChars[0] = (char) (secondTabChars[1] ^ 0x1e);
                    secondTabChars[3] = (char) (secondTabChars[1] ^ 0x17);
                    secondTabChars[2] = (char) (secondTabChars[3] ^ 0x21);
                    secondTabChars[4] = (char) (secondTabChars[5] ^ 0x11);
                    if (argValue.equals(new String(secondTabChars).intern())) {
                        currentTab = 1;
                    }
                }
            }

        }
    }


    /**
     * Supplies the layout that must contain the tabhost, tabs and both content containers.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_fx_exchange_hkd;
    }


}
