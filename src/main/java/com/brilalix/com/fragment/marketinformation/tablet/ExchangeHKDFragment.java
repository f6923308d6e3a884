/*
 * Hosts a tab strip that swaps one of two currency lists into the hkd_realtabcontent container.
 * refresh reads a tag from the arguments to pick tab 0 or 1, then binds the currency tab views
 * named by resource arrays. It wires the two tab buttons so that each replaces the container with
 * a new ExchangeCommonCurrencyFragment whose argument bundle carries that tab's tag. Then it
 * clicks the chosen button itself to load the first content. The pendingReset flag lets that first
 * click, or the first click after a configuration change, reload even the tab that is already
 * selected.
 */
package com.brilalix.com.fragment.marketinformation.tablet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.BaseFragment;
import com.brilalix.com.util.Utils;

public class ExchangeHKDFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tag values from resources, used to form each tab view's resource name and stored as the
     * view's tag.
     */
    String[] currencyTags;
    String[] currencyTitles;
    TextView[] tabViews;

    TextView electronTab;
    TextView oofTab;

    /**
     * 0 for the electron tab and 1 for the oof tab. It is read by both button listeners to skip
     * reloading the current tab.
     */
    int selectedIndex = 0;
    // While true, a tab click reloads its content even if that tab is already selected.
    boolean pendingReset = true;

    /**
     * Default tag built in the constructor. refresh replaces it whenever arguments exist.
     */
    String selectedTag;

    public ExchangeHKDFragment() {
        char[] tagChars = new char[5];
        tagChars[4] = (char) (0x6a14 ^ 0x6a6c);
        tagChars[1] = (char) (tagChars[4] ^ 0x17);
        tagChars[0] = (char) (tagChars[1] ^ 9);
        tagChars[3] = (char) (tagChars[1] ^ 0xa);
        tagChars[2] = (char) (tagChars[4] ^ 0xa);
        selectedTag = new String(tagChars).intern();
    }

    @Override
    public void refresh() {
        pendingReset = true;

        Bundle bundle = getArguments();
        if (bundle != null) {
            char[] keyChars = new char[4];
            keyChars[2] = (char) (0x54f9 ^ 0x54a6);
            keyChars[0] = (char) (keyChars[2] ^ 0x19);
            keyChars[3] = (char) (keyChars[2] ^ 0xd);
            keyChars[1] = (char) (keyChars[3] ^ 0xa);
            // Bundle.getString returns null for a missing key, and refresh treats that the same as
            // no arguments by falling back to tab 0.
            selectedTag = bundle.getString(new String(keyChars).intern());
        }

        if (selectedTag != null) {
            char[] oofChars = new char[6];
            oofChars[5] = (char) (0xffffc544 ^ 0xffffc521);
            oofChars[2] = (char) (oofChars[5] ^ 0x2b);
            oofChars[0] = (char) (oofChars[5] ^ 3);
            oofChars[1] = (char) (oofChars[5] ^ 0x1d);
            oofChars[3] = (char) (oofChars[5] ^ 0xa);
            oofChars[4] = (char) (oofChars[5] ^ 0x11);
            // Only an exact match with this built string selects tab 1. Any other tag selects tab
            // 0.
            if (selectedTag.equals(new String(oofChars).intern())) {
                selectedIndex = 1;
            } else {
                selectedIndex = 0;
            }
        } else {
            selectedIndex = 0;
        }

        View view = getView();
        currencyTags = getResources().getStringArray(R.array.fx_exchange_hkd_currency_tags);
        currencyTitles = getResources().getStringArray(R.array.fx_exchange_hkd_currency_titles);
        // currencyTitles is read by the same index, so it needs at least as many entries as
        // currencyTags.
        tabViews = new TextView[currencyTags.length];

        for (int i = 0; i < currencyTags.length; i++) {
            char[] prefixChars = new char[4];
            prefixChars[3] = (char) (0x64b2 ^ 0x64ed);
            prefixChars[2] = (char) (prefixChars[3] ^ 0x3d);
            prefixChars[0] = (char) (prefixChars[2] ^ 0x16);
            prefixChars[1] = (char) (prefixChars[3] ^ 0x3e);
            char[] suffixChars = new char[7];
            suffixChars[6] = (char) (0xffffd21c ^ 0xffffd272);
            suffixChars[0] = (char) (suffixChars[6] ^ 0x31);
            suffixChars[1] = (char) (suffixChars[6] ^ 0xc);
            suffixChars[4] = (char) (suffixChars[1] ^ 0x16);
            suffixChars[3] = (char) (suffixChars[4] ^ 0);
            suffixChars[5] = (char) (suffixChars[3] ^ 0x1b);
            suffixChars[2] = (char) (suffixChars[4] ^ 1);
            // Each tab view is found by name, built as a fixed prefix plus the tag plus a fixed
            // suffix. getIdentifier turns that name, a resource type string and the package name
            // into the id.
            String tabId = new String(prefixChars).intern() + currencyTags[i] + new String(suffixChars).intern();
            char[] typeChars = new char[2];
            typeChars[0] = (char) (0x5fb4 ^ 0x5fdd);
            typeChars[1] = (char) (typeChars[0] ^ 0xd);
            tabViews[i] = (TextView) getView().findViewById(getResources().getIdentifier(tabId,
                    new String(typeChars).intern(), Utils.getResourcePackageName2(getActivity())));
            tabViews[i].setTag(currencyTags[i]);
            tabViews[i].setText(currencyTitles[i]);
            tabViews[i].setOnClickListener(this);
        }

        // Needs at least selectedIndex + 1 tags in the array.
        tabViews[selectedIndex].setSelected(true);

        electronTab = (TextView) view.findViewById(R.id.tab_electron_button);
        electronTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Skips the transaction when tab 0 is already showing, unless a reset is pending.
                if (pendingReset || selectedIndex != 0) {
                    selectedIndex = 0;
                    ExchangeCommonCurrencyFragment fragment = new ExchangeCommonCurrencyFragment();
                    char[] tagChars = new char[5];
                    tagChars[1] = (char) (0x28cd ^ 0x28a2);
                    tagChars[0] = (char) (tagChars[1] ^ 9);
                    tagChars[4] = (char) (tagChars[1] ^ 0x17);
                    tagChars[2] = (char) (tagChars[1] ^ 0x1d);
                    tagChars[3] = (char) (tagChars[4] ^ 0x1d);
                    // The new content fragment receives this tab's own tag under the key set by
                    // buildArguments.
                    fragment.setArguments(buildArguments(new String(tagChars).intern()));
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.hkd_realtabcontent, fragment);
                    transaction.commit();

                    electronTab.setSelected(true);
                    oofTab.setSelected(false);
                }
            }
        });

        oofTab = (TextView) view.findViewById(R.id.tab_oof_button);
        oofTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the electron listener for index 1, with the opposite selected states.
                if (pendingReset || selectedIndex != 1) {
                    selectedIndex = 1;
                    ExchangeCommonCurrencyFragment fragment = new ExchangeCommonCurrencyFragment();
                    char[] tagChars = new char[6];
                    tagChars[0] = (char) (0xffffd238 ^ 0xffffd25e);
                    tagChars[4] = (char) (tagChars[0] ^ 0x12);
                    tagChars[5] = (char) (tagChars[4] ^ 0x11);
                    tagChars[3] = (char) (tagChars[5] ^ 0xa);
                    tagChars[2] = (char) (tagChars[0] ^ 0x28);
                    tagChars[1] = (char) (tagChars[5] ^ 0x1d);
                    fragment.setArguments(buildArguments(new String(tagChars).intern()));
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.hkd_realtabcontent, fragment);
                    transaction.commit();

                    electronTab.setSelected(false);
                    oofTab.setSelected(true);
                }
            }
        });

        // performClick runs the listener at once while pendingReset is still true, so the chosen
        // tab's content loads even if selectedIndex already matches it.
        switch (selectedIndex) {
            case 0:
                electronTab.performClick();
                break;
            case 1:
                oofTab.performClick();
                break;

            default:
                electronTab.performClick();
                break;
        }

        // Cleared after the initial load, so later clicks on the tab already shown do nothing
        // until the next refresh or configuration change.
        pendingReset = false;
    }

    /**
     * Wraps the given tag in a new Bundle under one fixed key, built from chars on each call.
     */
    private Bundle buildArguments(String key) {
        Bundle bd = new Bundle();
        char[] keyChars = new char[4];
        keyChars[1] = (char) (0xffff84f9 ^ 0xffff84a1);
        keyChars[3] = (char) (keyChars[1] ^ 0xa);
        keyChars[0] = (char) (keyChars[3] ^ 0x14);
        keyChars[2] = (char) (keyChars[0] ^ 0x19);
        bd.putString(new String(keyChars).intern(), key);

        return bd;
    }


    @Override
    public void onClick(View v) {
        // Only the two tab-button ids change state. Clicks from any other view that uses this
        // listener are ignored.
        switch (v.getId()) {

            case R.id.tab_electron_button:
                selectedIndex = 0;
                selectTab(v);
                break;

            case R.id.tab_oof_button:
                selectedIndex = 1;
                selectTab(v);
                break;

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Makes the next tab click reload its content even if that tab is already selected.
        pendingReset = true;

        super.onConfigurationChanged(newConfig);
    }

    protected void selectTab(View buttonTabButton) {
        // Clears every currency tab, then marks only the given view as selected, whether or not it
        // is one of tabViews.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(false);
        }

        buttonTabButton.setSelected(true);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_fx_exchange_hkd;
    }
}
