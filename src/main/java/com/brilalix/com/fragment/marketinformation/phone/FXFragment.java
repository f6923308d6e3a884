/*
 * Builds a horizontally scrolling strip of foreign-exchange tabs from locale-specific data loaded
 * through DataManager, with a child fragment hosted under each FX tab. refresh() wires everything:
 * it adds two narrow placeholder tabs on each side of the FX tabs, fills each FX tab's content
 * according to its type, and installs the tab-change, arrow-click and step-scroll listeners. The
 * shared state is currentTab together with the bounds minTab and maxTab; selecting a tab outside
 * those bounds is pulled back to the nearest FX tab. The ValueTarget methods let the
 * StepScrollListener read currentTab and drive tab switching, arrow state and scrolling.
 */
package com.brilalix.com.fragment.marketinformation.phone;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.FXIntroData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.fragment.marketinformation.MarketDiscussFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.widget.ObservableHorizontalScrollView;
import com.brilalix.com.widget.StepScrollListener;
import com.brilalix.com.widget.ValueTarget;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Tab indices count the two leading placeholders, so the first FX tab sits at index 2 and the last
 * at maxTab.
 */
public class FXFragment extends BaseFragment implements ValueTarget {

    private ObservableHorizontalScrollView scrollView;
    private TabHost tabHost;
    private ImageView arrowLeft;
    private ImageView arrowRight;
    /**
     * Index of the selected tab in the TabHost, placeholders included; it starts on the first FX
     * tab.
     */
    private int currentTab = 2;
    /**
     * Content container ids for the FX tabs, used in order: the n-th FX entry gets tabIds[n].
     */
    final int[] tabIds = new int[]{
            R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4, R.id.tab5
    };
    /**
     * Number of filler tabs added before and after the FX tabs.
     */
    int placeholderCount = 2;
    /**
     * Lowest selectable index, equal to placeholderCount, so placeholders 0 and 1 can't stay
     * selected.
     */
    final int minTab = 2;
    /**
     * Highest selectable index; refresh() sets it to the FX entry count plus 1, so five entries
     * give indices 2..6 and maxTab 6.
     */
    int maxTab = minTab + 4;
    int nextIndex = 0;

    public static FXFragment newInstance() {
        FXFragment instance = new FXFragment();
        return instance;
    }

    @Override
    public int getLayoutResID() {
        // Layout that must hold horizontal_scrollview, the android tabhost, arrow_left,
        // arrow_right and the tab1..tab5 containers looked up below.
        return R.layout.fragment_fixed_preferential;
    }

    /**
     * Builds the whole tab strip and its listeners, so it needs the fragment's view to exist
     * before it is called.
     */
    @Override
    public void refresh() {
        // Assembles a page key at runtime, character by character, and reports it to the home
        // activity.
        char[] keyChars = new char[16];
        keyChars[4] = (char) (0xffffd8af ^ 0xffffd8ea);
        keyChars[11] = (char) (keyChars[4] ^ 0);
        keyChars[5] = (char) (keyChars[11] ^ 6);
        keyChars[8] = (char) (keyChars[4] ^ 0x10);
        keyChars[13] = (char) (keyChars[8] ^ 0x14);
        keyChars[9] = (char) (keyChars[11] ^ 0x16);
        keyChars[15] = (char) (keyChars[13] ^ 0x12);
        keyChars[6] = (char) (keyChars[4] ^ 0xc);
        keyChars[1] = (char) (keyChars[6] ^ 0x11);
        keyChars[3] = (char) (keyChars[11] ^ 0x17);
        keyChars[7] = (char) (keyChars[15] ^ 0x1c);
        keyChars[0] = (char) (keyChars[3] ^ 0x14);
        keyChars[14] = (char) (keyChars[1] ^ 0x14);
        keyChars[10] = (char) (keyChars[0] ^ 0xb);
        keyChars[2] = (char) (keyChars[9] ^ 3);
        keyChars[12] = (char) (keyChars[10] ^ 0x19);
        forwardToHost(new String(keyChars).intern());
        scrollView = (ObservableHorizontalScrollView) getView().findViewById(R.id.horizontal_scrollview);
        tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
        // setup() is required before addTab when the TabHost is found by id instead of living in a
        // TabActivity.
        tabHost.setup();

        //add placeholder tabs before
        for (int i = 0; i < placeholderCount; i++) {
            // Leading placeholders occupy indices 0 and 1, which is why minTab equals
            // placeholderCount.
            addPlaceholderTab();
        }
        // Anonymous TypeToken subclass keeps the generic type JsonResultData<List<FXIntroData>> at
        // runtime for DataManager's parsing.
        Type type = new TypeToken<JsonResultData<List<FXIntroData>>>() {
        }.getType();
        DataManager dataManager = DataManager.getInstance();
        char[] dataKeyChars = new char[7];
        dataKeyChars[5] = (char) (0x143e ^ 0x144c);
        dataKeyChars[3] = (char) (dataKeyChars[5] ^ 0x1c);
        dataKeyChars[0] = (char) (dataKeyChars[3] ^ 0x28);
        dataKeyChars[6] = (char) (dataKeyChars[0] ^ 0x29);
        dataKeyChars[2] = (char) (dataKeyChars[5] ^ 0x3b);
        dataKeyChars[4] = (char) (dataKeyChars[2] ^ 0x3d);
        dataKeyChars[1] = (char) (dataKeyChars[3] ^ 0x36);
        // Looks up data by a key built at runtime plus the default locale string, so each locale
        // can have its own FX list; the result may be null.
        List<FXIntroData> fxList = (List<FXIntroData>) dataManager.loadData(type, new String(dataKeyChars).intern(), Locale.getDefault().toString());

        //add FX tab
        List<String> fxStringList = new ArrayList<String>();
        // A null list leaves fxStringList empty, so no FX tabs are added and maxTab keeps its
        // initial value of 6.
        if (fxList != null) {
            for (int i = 0; i < fxList.size(); i++) {
                fxStringList.add(((FXIntroData) fxList.get(i)).getName());
            }
        }
        if (fxStringList.size() > 0) {
            String[] FXtitles = fxStringList.toArray(new String[fxStringList.size()]);
            // Two leading placeholders shift indices by 2, so the last of N FX tabs is at N + 1;
            // for 3 entries maxTab becomes 4.
            maxTab = fxList.size() + 1;
            int count = 0;
            for (String title : FXtitles) {
                // count runs in step with fxList, so a title, its content id and its fx type
                // always come from the same entry.
                int tabId = tabIds[count];
                addTitledTab(title, title, tabId);
                // Must follow addTitledTab so the tab's content container is ready for the child
                // fragment.
                replaceTabContent(tabId, fxList.get(count).getFxType());
                count++;
            }
        }
        //add placeholder tabs after
        for (int i = 0; i < placeholderCount; i++) {
            // Trailing placeholders let the last FX tab be scrolled toward the centre; the
            // step-scroll listener installed next gets this fragment as its ValueTarget and the
            // range minTab - 1 to maxTab + 1, one index beyond the FX tabs on each side.
            addPlaceholderTab();
        }

        //add scroll listener limited to the FX tabs
        scrollView.setScrollViewListener(new StepScrollListener(this, minTab - 1, maxTab + 1));

        // Runs on every tab change, including the ones caused by the arrows, the step-scroll
        // listener and restoreSelectedTab.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                char[] keyChars = new char[16];
                keyChars[12] = (char) (0x5424 ^ 0x5470);
                keyChars[2] = (char) (keyChars[12] ^ 4);
                keyChars[8] = (char) (keyChars[2] ^ 5);
                keyChars[3] = (char) (keyChars[12] ^ 6);
                keyChars[6] = (char) (keyChars[2] ^ 0x19);
                keyChars[5] = (char) (keyChars[12] ^ 0x17);
                keyChars[13] = (char) (keyChars[5] ^ 2);
                keyChars[15] = (char) (keyChars[2] ^ 3);
                keyChars[1] = (char) (keyChars[13] ^ 0x19);
                keyChars[9] = (char) (keyChars[5] ^ 0x10);
                keyChars[14] = (char) (keyChars[15] ^ 0x1f);
                keyChars[0] = (char) (keyChars[6] ^ 0xf);
                keyChars[11] = (char) (keyChars[1] ^ 0x1d);
                keyChars[7] = (char) (keyChars[8] ^ 0x1a);
                keyChars[4] = (char) (keyChars[6] ^ 0xc);
                keyChars[10] = (char) (keyChars[1] ^ 0x15);
                // Each tab change reports another runtime-built key to the home activity before
                // the selection is handled.
                forwardToHost(new String(keyChars).intern());
                // Re-reading the TabHost keeps currentTab in sync regardless of what changed the
                // tab.
                currentTab = tabHost.getCurrentTab();
                scrollToTab(currentTab);
                // Clamps the selection: picking placeholder 7 with maxTab 6 switches back to tab
                // 6, and picking index 1 switches to tab 2; that inner setCurrentTab fires this
                // listener again with an in-range index.
                if (currentTab >= maxTab) {
                    scrollToTab(maxTab);
                    tabHost.setCurrentTab(maxTab);
                } else if (currentTab <= minTab) {
                    scrollToTab(minTab);
                    tabHost.setCurrentTab(minTab);
                }
                // Arrow state is derived from the clamped currentTab.
                updateArrows();
            }
        });

        arrowLeft = (ImageView) getView().findViewById(R.id.arrow_left);
        arrowLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The enabled check and the bound check both guard the move; currentTab itself is
                // then updated by the tab-change listener, not here.
                if (v.isEnabled() && currentTab > minTab) {
                    tabHost.setCurrentTab(currentTab - 1);
                    updateArrows();
                }
            }
        });

        arrowRight = (ImageView) getView().findViewById(R.id.arrow_right);
        arrowRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the left arrow: steps one tab right while currentTab is below maxTab.
                if (v.isEnabled() && currentTab < maxTab) {
                    tabHost.setCurrentTab(currentTab + 1);
                    updateArrows();
                }
            }
        });

        // Selects the initial tab, 2 on the first call, before the deferred scroll and restore
        // run.
        tabHost.setCurrentTab(currentTab);

        // Deferred through the view's message queue so the scroll and the restore run after
        // refresh() has returned and the tabs have been added.
        tabHost.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollToTab(currentTab);
                restoreSelectedTab();
            }
        }, 1L);

        // Sets arrow state at once; restoreSelectedTab updates it again if it moves the selection.
        updateArrows();
    }

    /**
     * Called through setValue by the step-scroll listener; the 100 ms delay lets the scroll
     * gesture end before the tab changes.
     */
    private void switchTabDelayed(final int tabIndex) {

        tabHost.postDelayed(new Runnable() {

            @Override
            public void run() {
                tabHost.setCurrentTab(tabIndex);
                // On tab 6 the calculator's clause layout is refreshed; on every other index the
                // home activity's goBack is called.
                if (tabIndex == 6) {
                    CurrencyCalculatorFragment.refreshClauseLayout();
                } else {
                    getHomeActivity().goBack();
                }
            }
        }, 100L);
    }

    /**
     * Placeholder tabs pad the ends of the strip so edge FX tabs can be centred by scrollToTab.
     */
    private void addPlaceholderTab() {
        //narrow filler tab placed around the FX tabs
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_fx_tab_title, null);
        TextView indicator = (TextView) view.findViewById(android.R.id.title);
        char[] titleChars = {(char) (0x2726 ^ 0x2706)};
        // Gives the indicator a fixed one-character text so the inflated title view still lays
        // out.
        indicator.setText(new String(titleChars).intern());
        indicator.setSingleLine(true);
        // Width of 1 pixel keeps the filler tab almost invisible in the strip.
        indicator.setWidth(1);

        char[] tagChars = new char[5];
        tagChars[0] = (char) (0xffff989c ^ 0xffff98f8);
        tagChars[1] = (char) (tagChars[0] ^ 0x11);
        tagChars[2] = (char) (tagChars[1] ^ 0x18);
        tagChars[3] = (char) (tagChars[0] ^ 9);
        tagChars[4] = (char) (tagChars[0] ^ 0x1d);
        TabHost.TabSpec spec;
        // Every placeholder shares the same tag and the R.id.tab4 content container, so they show
        // no content of their own.
        spec = tabHost.newTabSpec(new String(tagChars).intern()).setIndicator(view).setContent(R.id.tab4);
        tabHost.addTab(spec);
    }

    /**
     * title is shown on the indicator and text becomes the tab tag; refresh() passes the same FX
     * name for both.
     */
    private void addTitledTab(String title, String text, int resId) {
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_fx_tab_title, null);
        TextView indicator = (TextView) view.findViewById(android.R.id.title);
        indicator.setText(title);
        indicator.setSingleLine(false);
        // density is cast to int before multiplying, so a density of 1.5 gives 160 * 1 = 160
        // pixels and 2.75 gives 320.
        indicator.setWidth(160 * ((int) metrics.density));
        indicator.setTextColor(getResources().getColorStateList(R.color.tabwidget_button_text_red));

        TabHost.TabSpec spec;
        // resId names the content container this tab shows when selected.
        spec = tabHost.newTabSpec(text).setIndicator(view).setContent(resId);
        tabHost.addTab(spec);
    }

    /**
     * Left arrow is enabled only above minTab, right arrow only below maxTab.
     */
    private void updateArrows() {
        arrowLeft.setEnabled(currentTab > minTab);
        arrowRight.setEnabled(currentTab < maxTab);
    }

    /**
     * Same rule for an index the scroll listener reports while scrolling, before currentTab has
     * changed.
     */
    private void updateArrows(int index) {
        arrowLeft.setEnabled(index > minTab);
        arrowRight.setEnabled(index < maxTab);
    }

    /**
     * Puts the child fragment for an FX type into its content container; types 1 to 5 each map to
     * a fragment class.
     */
    private void replaceTabContent(final int contentId, int type) {
        BaseFragment fragment = null;
        Bundle args = null;
        switch (type) {
            case 1:
                // Type 1 reuses a discussion fragment already in this container, so its state
                // survives a refresh.
                fragment = (MarketDiscussFragment) getChildFragmentManager().findFragmentById(contentId);
                if (fragment == null) {
                    fragment = new MarketDiscussFragment();
                }
                break;
            case 2:
                fragment = new ExchangeHKDFragment();
                // Type 2 receives this fragment's own arguments unchanged.
                fragment.setArguments(getArguments());
                break;
            case 3:
                // Type 3 gets a fresh Bundle with a single string pair, both built at runtime.
                fragment = new ExchangeCommonCurrencyFragment();
                Bundle commonArgs = new Bundle();
                char[] argKeyChars = new char[4];
                argKeyChars[1] = (char) (0xffff87b4 ^ 0xffff87ec);
                argKeyChars[0] = (char) (argKeyChars[1] ^ 0x1e);
                argKeyChars[3] = (char) (argKeyChars[1] ^ 0xa);
                argKeyChars[2] = (char) (argKeyChars[0] ^ 0x19);
                String argKey = new String(argKeyChars).intern();
                char[] argValueChars = new char[4];
                argValueChars[1] = (char) (0xffffc5a2 ^ 0xffffc5da);
                argValueChars[2] = (char) (argValueChars[1] ^ 0x1b);
                argValueChars[0] = (char) (argValueChars[2] ^ 5);
                argValueChars[3] = (char) (argValueChars[2] ^ 0xd);
                commonArgs.putString(argKey, new String(argValueChars).intern());
                fragment.setArguments(commonArgs);
                break;
            case 4:
                // Type 4 starts with no arguments.
                fragment = new ExchangePreciousMetalsFragment();
                break;
            case 5:
                // Type 5 keeps the calculator's state across refreshes: an existing calculator's
                // values are copied into the new fragment's arguments.
                CurrencyCalculatorFragment fragment1 = (CurrencyCalculatorFragment) getChildFragmentManager().findFragmentById(contentId);
                if (fragment1 == null) {
                    // No earlier calculator in this container, so its static saved tab and clause
                    // flag are reset to their start values.
                    CurrencyCalculatorFragment.savedTab = -1;
                    CurrencyCalculatorFragment.clauseVisible = false;
                } else {
                    char[] logTagChars = new char[3];
                    logTagChars[2] = (char) (0xffffb1f7 ^ 0xffffb1d4);
                    logTagChars[0] = (char) (logTagChars[2] ^ 0x77);
                    logTagChars[1] = (char) (logTagChars[0] ^ 0);
                    String logTag = new String(logTagChars).intern();
                    char[] sellLogPrefixChars = new char[12];
                    sellLogPrefixChars[6] = (char) (0x2cde ^ 0x2cbf);
                    sellLogPrefixChars[10] = (char) (sellLogPrefixChars[6] ^ 0x5c);
                    sellLogPrefixChars[7] = (char) (sellLogPrefixChars[10] ^ 0x50);
                    sellLogPrefixChars[8] = (char) (sellLogPrefixChars[10] ^ 0x58);
                    sellLogPrefixChars[1] = (char) (sellLogPrefixChars[8] ^ 0);
                    sellLogPrefixChars[3] = (char) (sellLogPrefixChars[1] ^ 9);
                    sellLogPrefixChars[11] = (char) (sellLogPrefixChars[8] ^ 0x45);
                    sellLogPrefixChars[0] = (char) (sellLogPrefixChars[3] ^ 0x1f);
                    sellLogPrefixChars[4] = (char) (sellLogPrefixChars[10] ^ 0x1d);
                    sellLogPrefixChars[2] = (char) (sellLogPrefixChars[8] ^ 9);
                    sellLogPrefixChars[9] = (char) (sellLogPrefixChars[0] ^ 0x53);
                    sellLogPrefixChars[5] = (char) (sellLogPrefixChars[1] ^ 0xb);
                    String sellLogPrefix = new String(sellLogPrefixChars).intern();
                    // Logs the sell name with the calculator text, then the buy name with the sum
                    // text, each under a runtime-built tag.
                    String sellName = fragment1.getSellName();
                    char[] sellLogSeparatorChars = new char[9];
                    sellLogSeparatorChars[6] = (char) (0x289b ^ 0x28bb);
                    sellLogSeparatorChars[1] = (char) (sellLogSeparatorChars[6] ^ 0);
                    sellLogSeparatorChars[7] = (char) (sellLogSeparatorChars[1] ^ 0x1d);
                    sellLogSeparatorChars[0] = (char) (sellLogSeparatorChars[6] ^ 0x1b);
                    sellLogSeparatorChars[8] = (char) (sellLogSeparatorChars[7] ^ 0x1d);
                    sellLogSeparatorChars[3] = (char) (sellLogSeparatorChars[6] ^ 0x4e);
                    sellLogSeparatorChars[2] = (char) (sellLogSeparatorChars[0] ^ 0x4e);
                    sellLogSeparatorChars[5] = (char) (sellLogSeparatorChars[0] ^ 0x4f);
                    sellLogSeparatorChars[4] = (char) (sellLogSeparatorChars[8] ^ 0x49);
                    Logger2.log(logTag, sellLogPrefix + sellName + new String(sellLogSeparatorChars).intern() + fragment1.getCalcText());
                    char[] secondLogTagChars = new char[3];
                    secondLogTagChars[2] = (char) (0x2be2 ^ 0x2bc1);
                    secondLogTagChars[1] = (char) (secondLogTagChars[2] ^ 0x77);
                    secondLogTagChars[0] = (char) (secondLogTagChars[2] ^ 0x77);
                    String secondLogTag = new String(secondLogTagChars).intern();
                    char[] buyLogPrefixChars = new char[11];
                    buyLogPrefixChars[7] = (char) (0x703c ^ 0x7059);
                    buyLogPrefixChars[2] = (char) (buyLogPrefixChars[7] ^ 0x1c);
                    buyLogPrefixChars[6] = (char) (buyLogPrefixChars[2] ^ 0x14);
                    buyLogPrefixChars[9] = (char) (buyLogPrefixChars[2] ^ 0x44);
                    buyLogPrefixChars[4] = (char) (buyLogPrefixChars[7] ^ 0xb);
                    buyLogPrefixChars[5] = (char) (buyLogPrefixChars[2] ^ 0x18);
                    buyLogPrefixChars[10] = (char) (buyLogPrefixChars[7] ^ 0x45);
                    buyLogPrefixChars[0] = (char) (buyLogPrefixChars[2] ^ 0x1b);
                    buyLogPrefixChars[3] = (char) (buyLogPrefixChars[10] ^ 0);
                    buyLogPrefixChars[1] = (char) (buyLogPrefixChars[5] ^ 0x14);
                    buyLogPrefixChars[8] = (char) (buyLogPrefixChars[1] ^ 0x55);
                    String buyLogPrefix = new String(buyLogPrefixChars).intern();
                    String buyName = fragment1.getBuyName();
                    char[] buyLogSeparatorChars = new char[9];
                    buyLogSeparatorChars[3] = (char) (0xffffc6e7 ^ 0xffffc689);
                    buyLogSeparatorChars[8] = (char) (buyLogSeparatorChars[3] ^ 0x4e);
                    buyLogSeparatorChars[1] = (char) (buyLogSeparatorChars[8] ^ 0);
                    buyLogSeparatorChars[2] = (char) (buyLogSeparatorChars[3] ^ 0x1b);
                    buyLogSeparatorChars[0] = (char) (buyLogSeparatorChars[8] ^ 0x1b);
                    buyLogSeparatorChars[6] = (char) (buyLogSeparatorChars[2] ^ 0x55);
                    buyLogSeparatorChars[4] = (char) (buyLogSeparatorChars[2] ^ 0x1c);
                    buyLogSeparatorChars[5] = (char) (buyLogSeparatorChars[3] ^ 0x1a);
                    buyLogSeparatorChars[7] = (char) (buyLogSeparatorChars[4] ^ 0x54);
                    Logger2.log(secondLogTag, buyLogPrefix + buyName + new String(buyLogSeparatorChars).intern() + fragment1.getSumText());

                    // Carries buy index, sell index, calc text and sum text over to the
                    // replacement calculator under runtime-built keys.
                    args = new Bundle();
                    char[] buyIndexKeyChars = new char[10];
                    buyIndexKeyChars[1] = (char) (0x229c ^ 0x22e4);
                    buyIndexKeyChars[4] = (char) (buyIndexKeyChars[1] ^ 1);
                    buyIndexKeyChars[8] = (char) (buyIndexKeyChars[1] ^ 0x1b);
                    buyIndexKeyChars[5] = (char) (buyIndexKeyChars[1] ^ 0xf);
                    buyIndexKeyChars[3] = (char) (buyIndexKeyChars[8] ^ 0x16);
                    buyIndexKeyChars[0] = (char) (buyIndexKeyChars[8] ^ 5);
                    buyIndexKeyChars[9] = (char) (buyIndexKeyChars[4] ^ 0x11);
                    buyIndexKeyChars[7] = (char) (buyIndexKeyChars[1] ^ 0x11);
                    buyIndexKeyChars[2] = (char) (buyIndexKeyChars[3] ^ 0x17);
                    buyIndexKeyChars[6] = (char) (buyIndexKeyChars[3] ^ 0x1d);
                    args.putInt(new String(buyIndexKeyChars).intern(), fragment1.getBuyIndex());
                    char[] sellIndexKeyChars = new char[11];
                    sellIndexKeyChars[3] = (char) (0xffff83dc ^ 0xffff83b9);
                    sellIndexKeyChars[6] = (char) (sellIndexKeyChars[3] ^ 0x12);
                    sellIndexKeyChars[2] = (char) (sellIndexKeyChars[3] ^ 0x16);
                    sellIndexKeyChars[7] = (char) (sellIndexKeyChars[3] ^ 0xd);
                    sellIndexKeyChars[5] = (char) (sellIndexKeyChars[7] ^ 4);
                    sellIndexKeyChars[4] = (char) (sellIndexKeyChars[7] ^ 4);
                    sellIndexKeyChars[9] = (char) (sellIndexKeyChars[2] ^ 0x10);
                    sellIndexKeyChars[8] = (char) (sellIndexKeyChars[3] ^ 0xc);
                    sellIndexKeyChars[1] = (char) (sellIndexKeyChars[2] ^ 0xb);
                    sellIndexKeyChars[10] = (char) (sellIndexKeyChars[3] ^ 0xd);
                    sellIndexKeyChars[0] = (char) (sellIndexKeyChars[2] ^ 0x15);
                    args.putInt(new String(sellIndexKeyChars).intern(), fragment1.getSellIndex());
                    char[] calcTextKeyChars = new char[10];
                    calcTextKeyChars[7] = (char) (0x233d ^ 0x2353);
                    calcTextKeyChars[9] = (char) (calcTextKeyChars[7] ^ 0x1a);
                    calcTextKeyChars[0] = (char) (calcTextKeyChars[7] ^ 8);
                    calcTextKeyChars[3] = (char) (calcTextKeyChars[9] ^ 0x11);
                    calcTextKeyChars[2] = (char) (calcTextKeyChars[0] ^ 0x15);
                    calcTextKeyChars[5] = (char) (calcTextKeyChars[3] ^ 9);
                    calcTextKeyChars[6] = (char) (calcTextKeyChars[9] ^ 1);
                    calcTextKeyChars[1] = (char) (calcTextKeyChars[5] ^ 0x14);
                    calcTextKeyChars[4] = (char) (calcTextKeyChars[3] ^ 9);
                    calcTextKeyChars[8] = (char) (calcTextKeyChars[7] ^ 7);
                    args.putString(new String(calcTextKeyChars).intern(), fragment1.getCalcText());
                    char[] sumTextKeyChars = new char[9];
                    sumTextKeyChars[5] = (char) (0x3905 ^ 0x3970);
                    sumTextKeyChars[8] = (char) (sumTextKeyChars[5] ^ 1);
                    sumTextKeyChars[7] = (char) (sumTextKeyChars[8] ^ 0x1d);
                    sumTextKeyChars[3] = (char) (sumTextKeyChars[7] ^ 0x1c);
                    sumTextKeyChars[2] = (char) (sumTextKeyChars[5] ^ 0x17);
                    sumTextKeyChars[0] = (char) (sumTextKeyChars[5] ^ 0x13);
                    sumTextKeyChars[4] = (char) (sumTextKeyChars[0] ^ 0x1f);
                    sumTextKeyChars[6] = (char) (sumTextKeyChars[4] ^ 0x17);
                    sumTextKeyChars[1] = (char) (sumTextKeyChars[8] ^ 0xc);
                    args.putString(new String(sumTextKeyChars).intern(), fragment1.getSumText());
                }
                // A new calculator is created every time; it receives arguments only when an
                // earlier instance existed.
                fragment = new CurrencyCalculatorFragment();
                if (args != null) {
                    fragment.setArguments(args);
                }
                break;
        }

        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        // replace removes whatever fragment the container held, so a reused type 1 fragment is
        // replaced by itself.
        ft.replace(contentId, fragment);
        ft.commit();
    }

    /**
     * Hands a page key straight to the home activity's onPageChanged.
     */
    public void forwardToHost(String key){
        getHomeActivity().onPageChanged(key);
    }


    /**
     * Scrolls the strip so that the tab at index is centred on screen.
     */
    public void scrollToTab(int index) {
        TabWidget tabWidget = tabHost.getTabWidget();

        // An index beyond the children added so far is ignored instead of scrolling.
        if (tabWidget != null && tabWidget.getChildCount() > index) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            // Tab centre minus half the screen width: a tab with left 400 and width 160 on a
            // 720-pixel screen gives 400 + 80 - 360 = 120.
            int desX = tabWidget.getChildAt(index).getLeft() + tabWidget.getChildAt(index).getWidth() / 2 - width / 2;
            // Tabs near the start give a negative offset, which is clamped to 0 because the scroll
            // can't go left of the start.
            desX = desX < 0 ? 0 : desX;
            scrollView.smoothScrollTo(desX, 0);
        }
    }

    /**
     * Picks the starting tab from this fragment's arguments when a marker key is present; it runs
     * from the posted runnable after the tabs exist.
     */
    private void restoreSelectedTab(){
        Bundle args = getArguments();
        if (args != null) {
            char[] presenceKeyChars = new char[3];
            presenceKeyChars[2] = (char) (0x485a ^ 0x4808);
            presenceKeyChars[0] = (char) (presenceKeyChars[2] ^ 0x34);
            presenceKeyChars[1] = (char) (presenceKeyChars[0] ^ 0x1e);
            // The marker key only decides whether a restore happens; the compared text is read
            // under a different key.
            if (args.containsKey(new String(presenceKeyChars).intern())) {
                char[] valueKeyChars = new char[3];
                valueKeyChars[0] = (char) (0x120d ^ 0x126b);
                valueKeyChars[2] = (char) (valueKeyChars[0] ^ 0x34);
                valueKeyChars[1] = (char) (valueKeyChars[2] ^ 0x2a);
                // Compared against three runtime-built strings: the first two select tab 3 and the
                // third selects tab 4; any other text keeps the current tab.
                String mCalcText = args.getString(new String(valueKeyChars).intern());
                char[] firstMatchChars = new char[5];
                firstMatchChars[1] = (char) (0x79aa ^ 0x79c5);
                firstMatchChars[3] = (char) (firstMatchChars[1] ^ 0xa);
                firstMatchChars[0] = (char) (firstMatchChars[3] ^ 3);
                firstMatchChars[2] = (char) (firstMatchChars[0] ^ 0x14);
                firstMatchChars[4] = (char) (firstMatchChars[1] ^ 0x17);
                char[] secondMatchChars = new char[6];
                secondMatchChars[3] = (char) (0x3a9 ^ 0x3c6);
                secondMatchChars[5] = (char) (secondMatchChars[3] ^ 0xa);
                secondMatchChars[4] = (char) (secondMatchChars[3] ^ 0x1b);
                secondMatchChars[1] = (char) (secondMatchChars[5] ^ 0x1d);
                secondMatchChars[2] = (char) (secondMatchChars[3] ^ 0x21);
                secondMatchChars[0] = (char) (secondMatchChars[2] ^ 0x28);
                char[] thirdMatchChars = new char[4];
                thirdMatchChars[0] = (char) (0xc78 ^ 0xc1e);
                thirdMatchChars[2] = (char) (thirdMatchChars[0] ^ 5);
                thirdMatchChars[3] = (char) (thirdMatchChars[0] ^ 8);
                thirdMatchChars[1] = (char) (thirdMatchChars[3] ^ 0x16);
                // Set position of this tab according to mCalcText
                if (mCalcText.equals(new String(firstMatchChars).intern())) {
                    currentTab = 3;
                } else if (mCalcText.equals(new String(secondMatchChars).intern())) {
                    currentTab = 3;
                } else if (mCalcText.equals(new String(thirdMatchChars).intern())) {
                    currentTab = 4;
                }

                // The tab-change listener then clamps the index and refreshes arrows as well; the
                // explicit scroll and arrow update follow anyway.
                tabHost.setCurrentTab(currentTab);
                scrollToTab(currentTab);
                updateArrows();
            }
        }
    }

    @Override
    public void goBack() {
        // On tab 6 a back press first closes the calculator's clause if it is open and stops
        // there; otherwise the normal back handling runs.
        if (currentTab == 6 && CurrencyCalculatorFragment.closeClauseIfOpen()) {
            return;
        } else {
            super.goBack();
        }
    }

    /**
     * Lets the step-scroll listener read the selected tab index.
     */
    @Override
    public int getValue() {
        return currentTab;
    }

    /**
     * Tab changes requested by the scroll listener go through the 100 ms delayed switch.
     */
    @Override
    public void setValue(int value) {
        switchTabDelayed(value);
    }

    /**
     * Updates arrow state for an index that isn't selected yet.
     */
    @Override
    public void setIndicatorValue(int index) {
        updateArrows(index);
    }

    /**
     * Centres the given index without changing the selection.
     */
    @Override
    public void setDisplayValue(int index) {
        scrollToTab(index);
    }
}
