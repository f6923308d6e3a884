/*
 * Shows a two-tab editor in which each tab holds its own WidgetFxEditCurrencyFragment, and this
 * fragment answers for whichever tab is current. refresh() reads four values from this fragment's
 * arguments, then setupTabs() chooses the starting tab and attaches both child fragments with
 * derived arguments. The currentTab field ties the parts together. setupTabs sets it before the
 * children are built, onTabChanged updates it, and getSelectedItems and getCurrencyCode use it to
 * pick which child answers. refresh() needs both the arguments and the inflated view, so it can
 * only run after the view exists.
 */
package com.brilalix.com.fragment;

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

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Reuses the parent's contract (refresh, getSelectedItems, getCurrencyCode, getLayoutResID) but
 * delegates the data calls to child instances of that same parent type.
 */
public class WidgetFxEditGroupFragment extends WidgetFxEditCurrencyFragment
{
    /**
     * An index into tabFragments, 0 or 1. It starts at 0, so the getters use the first child until
     * setupTabs or a tab change sets it.
     */
    private int currentTab = 0;
    private TabWidget tabWidget;
    private TabHost tabHost;

    public static WidgetFxEditGroupFragment newInstance5() {
        WidgetFxEditGroupFragment fragment = new WidgetFxEditGroupFragment();
        return fragment;
    }

    /**
     * The next four fields are filled by refresh() from the arguments. The first three are copied
     * into each child's arguments in createTabFragment, while selectedTabKey only picks the
     * starting tab.
     */
    String sharedCode;
    String sharedName;
    String selectedTabKey;
    boolean selectedFlag;

    @Override
    public void refresh() {
        Bundle bundle = this.getArguments();
        char[] cs = new char[9];
        cs[4] = (char) (0x57a1 ^ 0x57d5);
        cs[8] = (char) (cs[4] ^ 17);
        cs[2] = (char) (cs[4] ^ 6);
        cs[0] = (char) (cs[2] ^ 20);
        cs[6] = (char) (cs[4] ^ 27);
        cs[3] = (char) (cs[6] ^ 28);
        cs[1] = (char) (cs[0] ^ 15);
        cs[7] = (char) (cs[4] ^ 16);
        cs[5] = (char) (cs[3] ^ 48);
        sharedCode = bundle.getString(new String(cs).intern());
        Bundle bundle1 = this.getArguments();
        char[] cs1 = new char[10];
        cs1[7] = (char) (0x44ad ^ 0x44c2);
        cs1[3] = (char) (cs1[7] ^ 0);
        cs1[2] = (char) (cs1[7] ^ 12);
        cs1[6] = (char) (cs1[3] ^ 44);
        cs1[4] = (char) (cs1[2] ^ 13);
        cs1[8] = (char) (cs1[7] ^ 11);
        cs1[5] = (char) (cs1[7] ^ 11);
        cs1[1] = (char) (cs1[4] ^ 11);
        cs1[0] = (char) (cs1[5] ^ 23);
        cs1[9] = (char) (cs1[5] ^ 1);
        sharedName = bundle1.getString(new String(cs1).intern());
        Bundle bundle2 = this.getArguments();
        char[] cs2 = new char[4];
        cs2[0] = (char) (0x7566 ^ 0x7520);
        cs2[2] = (char) (cs2[0] ^ 25);
        cs2[1] = (char) (cs2[2] ^ 7);
        cs2[3] = (char) (cs2[0] ^ 20);
        selectedTabKey = bundle2.getString(new String(cs2).intern());
        Bundle bundle3 = this.getArguments();
        char[] cs3 = new char[20];
        cs3[15] = (char) (0x2354 ^ 0x2335);
        cs3[1] = (char) (cs3[15] ^ 9);
        cs3[18] = (char) (cs3[1] ^ 28);
        cs3[8] = (char) (cs3[18] ^ 24);
        cs3[12] = (char) (cs3[18] ^ 48);
        cs3[5] = (char) (cs3[18] ^ 16);
        cs3[4] = (char) (cs3[5] ^ 8);
        cs3[11] = (char) (cs3[5] ^ 16);
        cs3[10] = (char) (cs3[15] ^ 2);
        cs3[0] = (char) (cs3[12] ^ 55);
        cs3[14] = (char) (cs3[12] ^ 34);
        cs3[3] = (char) (cs3[15] ^ 20);
        cs3[13] = (char) (cs3[11] ^ 17);
        cs3[19] = (char) (cs3[10] ^ 16);
        cs3[17] = (char) (cs3[10] ^ 15);
        cs3[16] = (char) (cs3[5] ^ 17);
        cs3[7] = (char) (cs3[12] ^ 33);
        cs3[2] = (char) (cs3[15] ^ 14);
        cs3[6] = (char) (cs3[10] ^ 48);
        cs3[9] = (char) (cs3[19] ^ 22);
        selectedFlag = bundle3.getBoolean(new String(cs3).intern());
        setupTabs(this.getView());
    }

    /**
     * Order matters here. currentTab is set before attachTabFragments because createTabFragment
     * reads it. The listener is attached after the tabs are added, and setCurrentTab runs last.
     */
    private void setupTabs(View view) {
        tabWidget = (TabWidget) view.findViewById(android.R.id.tabs);
        // This loop runs before attachTabFragments adds any tabs. Only tab views already present
        // in the layout get the 150 minimum width.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tabWidget.getChildTabViewAt(i).setMinimumWidth(150);
        }

        tabHost = (TabHost) view.findViewById(android.R.id.tabhost);
        // TabHost requires setup() before addTab() when tab content is given by view id, as addTab
        // does here.
        tabHost.setup();

        // For example, when the key matches the 6-character string built here, currentTab becomes
        // 1. A null key or any other value gives 0.
        if(this.selectedTabKey !=null) {
            String selectedTabKey = this.selectedTabKey;
            char[] cs = new char[6];
            cs[2] = (char) (0xffffd994 ^ 0xffffd9da);
            cs[4] = (char) (cs[2] ^ 58);
            cs[1] = (char) (cs[4] ^ 12);
            cs[5] = (char) (cs[4] ^ 17);
            cs[3] = (char) (cs[5] ^ 10);
            cs[0] = (char) (cs[4] ^ 18);
            if (selectedTabKey.equals(new String(cs).intern())){
                currentTab = 1;
            } else {
                currentTab = 0;
            }
        } else {
            currentTab = 0;
        }

        attachTabFragments();

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String s) {
                // Keeps currentTab in step with user taps so the getters read from the visible
                // tab. reapplyPresets lets that child refresh its state on becoming visible.
                currentTab = tabHost.getCurrentTab();
                tabFragments[currentTab].reapplyPresets();
            }
        });

        // Middle dividers are only requested on Lollipop and later. Older versions keep the
        // widget's default look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        }

        // Runs after the listener is attached, so moving to tab 1 here passes through onTabChanged
        // and calls reapplyPresets on that child.
        tabHost.setCurrentTab(currentTab);
    }

    /**
     * The title is shown on an indicator inflated from the app's tab layout with no parent. The
     * content is an existing view id inside the TabHost, not a new view.
     */
    private void addTab(String title, String tag, int tabViewId) {
        View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.apptheme_tab_indicator_holo, null);
        TextView textView = (TextView) tabView.findViewById(android.R.id.title);
        textView.setText(title);
        TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(tabView).setContent(tabViewId);
        tabHost.addTab(spec);
    }

    private void attachTabFragments() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Tab i uses tabViewIds[i], so the title array may have at most two entries. Title 0 goes
        // to tab_electron and tabFragments[0]; title 1 goes to tab_foo and tabFragments[1].
        int[] tabViewIds = new int[]{R.id.tab_electron, R.id.tab_foo};
        int i = 0;
        for (String tabTitle : getResources().getStringArray(R.array.fx_exchange_hkd_currency_titles)) {
            int tabViewId = tabViewIds[i++];
            // The title is used as both the label and the tag, so two equal titles would give two
            // tabs with the same tag.
            addTab(tabTitle, tabTitle, tabViewId);
            transaction.replace(tabViewId, createTabFragment(tabViewId));
        }
        // Both replacements go into one transaction, committed once after every tab is added.
        transaction.commit();
    }

    /**
     * Created when this fragment is constructed. createTabFragment hands out these same instances
     * rather than new ones, so onTabChanged and the getters reach the fragments placed in the
     * containers.
     */
    WidgetFxEditCurrencyFragment[] tabFragments = {WidgetFxEditCurrencyFragment.newInstance(), WidgetFxEditCurrencyFragment.newInstance()};

    /**
     * Picks the child by container id and gives it a fixed label. Its arguments carry the shared
     * code and name plus that label, under keys of the same lengths as those refresh() reads (9,
     * 10 and 4).
     */
    private Fragment createTabFragment(int viewId) {
        Fragment tabFragment;
        String selectedTab;
        if (viewId == R.id.tab_foo) {
            tabFragment = tabFragments[1];
            char[] cs = new char[6];
            cs[2] = (char) (0xffff9ac1 ^ 0xffff9a8f);
            cs[5] = (char) (cs[2] ^ 43);
            cs[1] = (char) (cs[2] ^ 54);
            cs[0] = (char) (cs[2] ^ 40);
            cs[3] = (char) (cs[0] ^ 9);
            cs[4] = (char) (cs[2] ^ 58);
            selectedTab = new String(cs).intern();
        } else {
            tabFragment = tabFragments[0];
            char[] cs = new char[5];
            cs[3] = (char) (0x2d12 ^ 0x2d77);
            cs[4] = (char) (cs[3] ^ 29);
            cs[2] = (char) (cs[4] ^ 10);
            cs[0] = (char) (cs[4] ^ 30);
            cs[1] = (char) (cs[3] ^ 10);
            selectedTab = new String(cs).intern();
        }

        Bundle args = new Bundle();
        char[] cs = new char[9];
        cs[2] = (char) (0x6a34 ^ 0x6a46);
        cs[8] = (char) (cs[2] ^ 23);
        cs[1] = (char) (cs[2] ^ 27);
        cs[4] = (char) (cs[1] ^ 29);
        cs[0] = (char) (cs[4] ^ 18);
        cs[6] = (char) (cs[0] ^ 9);
        cs[3] = (char) (cs[6] ^ 28);
        cs[7] = (char) (cs[8] ^ 1);
        cs[5] = (char) (cs[6] ^ 44);
        args.putString(new String(cs).intern(), sharedCode);
        char[] cs1 = new char[10];
        cs1[3] = 61056 ^ 61167;
        cs1[0] = (char) (cs1[3] ^ 28);
        cs1[5] = (char) (cs1[0] ^ 23);
        cs1[4] = (char) (cs1[0] ^ 29);
        cs1[1] = (char) (cs1[4] ^ 11);
        cs1[6] = (char) (cs1[5] ^ 39);
        cs1[2] = (char) (cs1[4] ^ 13);
        cs1[9] = (char) (cs1[0] ^ 22);
        cs1[7] = (char) (cs1[1] ^ 10);
        cs1[8] = (char) (cs1[2] ^ 7);
        args.putString(new String(cs1).intern(), sharedName);
        char[] cs2 = new char[4];
        cs2[2] = (char) (0x2f49 ^ 0x2f16);
        cs2[3] = (char) (cs2[2] ^ 13);
        cs2[0] = (char) (cs2[3] ^ 20);
        cs2[1] = (char) (cs2[0] ^ 30);
        args.putString(new String(cs2).intern(), selectedTab);

        // A boolean flag, under a 20-character key, is added only when the label equals a
        // comparison string chosen by currentTab. With currentTab 1, the comparison has 6
        // characters, so the 5-character tab_electron label can never match and that child gets no
        // flag.
        if (currentTab == 0) {
            char[] cs3 = new char[5];
            cs3[4] = (char) (0x5d8e ^ 0x5df6);
            cs3[1] = (char) (cs3[4] ^ 23);
            cs3[0] = (char) (cs3[4] ^ 30);
            cs3[3] = (char) (cs3[0] ^ 3);
            cs3[2] = (char) (cs3[0] ^ 20);
            if (selectedTab.equals(new String(cs3).intern())) {
                char[] cs4 = new char[20];
                cs4[1] = (char) (0xfffff9db ^ 0xfffff9b3);
                cs4[8] = (char) (cs4[1] ^ 4);
                cs4[6] = (char) (cs4[8] ^ 63);
                cs4[3] = (char) (cs4[6] ^ 38);
                cs4[10] = (char) (cs4[6] ^ 48);
                cs4[11] = (char) (cs4[10] ^ 23);
                cs4[19] = (char) (cs4[3] ^ 6);
                cs4[17] = (char) (cs4[6] ^ 63);
                cs4[5] = (char) (cs4[1] ^ 12);
                cs4[16] = (char) (cs4[10] ^ 22);
                cs4[9] = (char) (cs4[16] ^ 16);
                cs4[7] = (char) (cs4[5] ^ 1);
                cs4[14] = (char) (cs4[10] ^ 5);
                cs4[2] = (char) (cs4[11] ^ 27);
                cs4[12] = (char) (cs4[3] ^ 49);
                cs4[0] = (char) (cs4[2] ^ 28);
                cs4[13] = (char) (cs4[16] ^ 16);
                cs4[4] = (char) (cs4[3] ^ 25);
                cs4[18] = (char) (cs4[3] ^ 1);
                cs4[15] = (char) (cs4[19] ^ 18);
                args.putBoolean(new String(cs4).intern(), true);
            }
        } else {
            char[] cs3 = new char[6];
            cs3[3] = (char) (0x41d5 ^ 0x41ba);
            cs3[4] = (char) (cs3[3] ^ 27);
            cs3[2] = (char) (cs3[4] ^ 58);
            cs3[1] = (char) (cs3[2] ^ 54);
            cs3[5] = (char) (cs3[2] ^ 43);
            cs3[0] = (char) (cs3[1] ^ 30);
            if (selectedTab.equals(new String(cs3).intern())) {
                char[] cs4 = new char[20];
                cs4[19] = 36954 ^ 36905;
                cs4[0] = (char) (cs4[19] ^ 0);
                cs4[10] = (char) (cs4[19] ^ 16);
                cs4[15] = (char) (cs4[0] ^ 18);
                cs4[18] = (char) (cs4[19] ^ 7);
                cs4[8] = (char) (cs4[19] ^ 31);
                cs4[5] = (char) (cs4[10] ^ 7);
                cs4[11] = (char) (cs4[5] ^ 16);
                cs4[3] = (char) (cs4[11] ^ 1);
                cs4[13] = (char) (cs4[19] ^ 22);
                cs4[4] = (char) (cs4[18] ^ 24);
                cs4[1] = (char) (cs4[5] ^ 12);
                cs4[16] = (char) (cs4[11] ^ 1);
                cs4[14] = (char) (cs4[8] ^ 10);
                cs4[9] = (char) (cs4[16] ^ 16);
                cs4[17] = (char) (cs4[8] ^ 0);
                cs4[2] = (char) (cs4[19] ^ 28);
                cs4[7] = (char) (cs4[3] ^ 16);
                cs4[6] = (char) (cs4[8] ^ 63);
                cs4[12] = (char) (cs4[9] ^ 33);
                args.putBoolean(new String(cs4).intern(), true);
            }
        }

        // Arguments are replaced on the reused instance each time this is called.
        tabFragment.setArguments(args);
        return tabFragment;
    }

    @Override
    public List<NameValuePair> getSelectedItems() {
        // Answers for the current tab only. The other tab's selections are not included.
        return tabFragments[currentTab].getSelectedItems();
    }

    @Override
    public String getCurrencyCode() {
        // As with getSelectedItems, the code comes from the child at currentTab.
        return tabFragments[currentTab].getCurrencyCode();
    }

    @Override
    public int getLayoutResID() {
        // This layout must contain android.R.id.tabhost, android.R.id.tabs, R.id.tab_electron and
        // R.id.tab_foo, because setupTabs and attachTabFragments look these up without checks.
        return R.layout.fragment_widget_fx_edit_group;
    }

}
