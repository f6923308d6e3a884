/*
 * Shows credit-card promotions as four tabs of a FragmentTabHost, each backed by its own list
 * fragment, with a row of TextView buttons that switch between them. refresh builds the tabs and
 * binds the buttons. It then starts a download keyed by promotionKey and finally handles any
 * launch arguments that ask to open one promotion. When the download finishes, or the screen is
 * refreshed or shown again, the cached promotion list supplies the button titles, chosen by card
 * type. refresh2, showPromotion and onDestroy reach the child lists by looking them up by tag in
 * the fragment manager, so those tags must match the ones given to addTab. selectedTab ties button
 * clicks, tab restoration and single-tab refreshes together.
 */
package com.brilalix.com.fragment.promotion.tablet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.CreditcardPromotionData;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.util.BannerUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import android.support.v4.app.FragmentTabHost;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

/**
 * tabHost and tabViews are only assigned in refresh, and onClick, selectTab, showPromotion and the
 * title updates dereference them, so refresh must run before any of those.
 */
public class CreditcardOffersFragment extends BaseContentFragment implements View.OnClickListener {
    /**
     * Log tag used for the failure logged in refresh and for the first message in onDestroy.
     */
    private static final String TAG10 = "CreditcardOffersFragment";
    /**
     * Built once in the constructor. The same value names the download started in loadPromotions
     * and the cache entry read in applyTabTitles, and that shared key is how the titles find the
     * downloaded data.
     */
    private String promotionKey;
    /**
     * Assigned in refresh; selectTab switches it by tag and refresh restores its current tab from
     * selectedTab.
     */
    FragmentTabHost tabHost;
    /**
     * One button per entry of tags, filled in refresh. applyTabTitles writes into positions 0 to 3
     * and showPromotion clicks the button at the index it computes.
     */
    TextView[] tabViews;
    /**
     * Both come from resource arrays in refresh. Each entry of tags is used twice: to build the id
     * name of a button and as the tab tag that button switches to.
     */
    String[] tags, tabNames;
    /**
     * Tab position, 0 until a button is clicked. It is an instance field, so it survives repeated
     * refresh calls: a rebuilt host reopens the last chosen tab, and refresh2 uses it to refresh
     * only that tab.
     */
    int selectedTab = 0;
    /**
     * These four references are reassigned by a fresh findFragmentByTag each time they are needed,
     * and any of them is null while its tab's fragment has not been added.
     */
    public LatestPromotionListFragment latestPromotionFragment;
    public CreditcardYearPromotionListFragment yearPromotionFragment;
    public TravelPrivilegesListFragment travelPrivilegesFragment;
    public InstantRewardsListFragment instantRewardsFragment;

    public CreditcardOffersFragment() {
        // Fills promotionKey one element at a time. Each element is the XOR of a constant or of an
        // element already set, so the assignments depend on their order and must stay in sequence.
        char[] keyChars = new char[19];
        keyChars[12] = (char) (0xffffdb1d ^ 0xffffdb72);
        keyChars[2] = (char) (keyChars[12] ^ 0xa);
        keyChars[7] = (char) (keyChars[12] ^ 0xe);
        keyChars[13] = (char) (keyChars[2] ^ 8);
        keyChars[3] = (char) (keyChars[12] ^ 0xb);
        keyChars[9] = (char) (keyChars[12] ^ 0xb);
        keyChars[0] = (char) (keyChars[13] ^ 0x2e);
        keyChars[17] = (char) (keyChars[7] ^ 0xe);
        keyChars[10] = (char) (keyChars[7] ^ 0x31);
        keyChars[4] = (char) (keyChars[0] ^ 0x2a);
        keyChars[15] = (char) (keyChars[10] ^ 0x24);
        keyChars[16] = (char) (keyChars[4] ^ 0);
        keyChars[1] = (char) (keyChars[10] ^ 0x22);
        keyChars[11] = (char) (keyChars[3] ^ 0x16);
        keyChars[5] = (char) (keyChars[17] ^ 0x1b);
        keyChars[6] = (char) (keyChars[10] ^ 0x13);
        keyChars[14] = (char) (keyChars[0] ^ 0x2c);
        keyChars[8] = (char) (keyChars[10] ^ 0x22);
        keyChars[18] = (char) (keyChars[0] ^ 0x2d);
        // intern() returns the pooled instance of the finished string, which is then kept for
        // every download and cache lookup.
        promotionKey = new String(keyChars).intern();
    }

    /**
     * Creates the fragment without arguments. A caller that wants readArguments to open a
     * promotion must attach a bundle with setArguments before refresh runs.
     */
    public static CreditcardOffersFragment newInstance() {
        return new CreditcardOffersFragment();
    }

    @Override
    public void refresh() {
        // Rebuilds the whole tab screen from the existing view. getView() must be non-null here,
        // so this runs only after the view has been created.
        tabHost = (FragmentTabHost) getView().findViewById(android.R.id.tabhost);
        // setup ties the host to this fragment's manager and to the R.id.realtabcontent container,
        // where the chosen tab's fragment is placed. It has to come before any addTab call.
        tabHost.setup(getActivity(), getFragmentManager(), R.id.realtabcontent);
        // A single bundle holding one string entry is passed to all four addTab calls, so every
        // child list receives the same arguments.
        Bundle bundle = new Bundle();
        // The entry's key is built element by element from a chain of XORs, each step reading a
        // slot already filled.
        char[] keyChars = new char[6];
        keyChars[1] = (char) (0x5b1 ^ 0x5d4);
        keyChars[5] = (char) (keyChars[1] ^ 1);
        keyChars[2] = (char) (keyChars[5] ^ 0xa);
        keyChars[3] = (char) (keyChars[2] ^ 0x1b);
        keyChars[4] = (char) (keyChars[5] ^ 0x2d);
        keyChars[0] = (char) (keyChars[1] ^ 8);
        String key = new String(keyChars).intern();
        // The entry's value is built the same way, with its first slot taken from a constant XOR
        // and the rest derived from earlier slots.
        char[] valueChars = new char[16];
        valueChars[3] = (char) (0xffffb6b5 ^ 0xffffb6f1);
        valueChars[13] = (char) (valueChars[3] ^ 1);
        valueChars[6] = (char) (valueChars[13] ^ 6);
        valueChars[2] = (char) (valueChars[6] ^ 6);
        valueChars[11] = (char) (valueChars[2] ^ 3);
        valueChars[4] = (char) (valueChars[3] ^ 0xd);
        valueChars[5] = (char) (valueChars[2] ^ 0x11);
        valueChars[9] = (char) (valueChars[5] ^ 0x10);
        valueChars[0] = (char) (valueChars[11] ^ 5);
        valueChars[1] = (char) (valueChars[9] ^ 0x16);
        valueChars[12] = (char) (valueChars[9] ^ 2);
        valueChars[8] = (char) (valueChars[6] ^ 0x11);
        valueChars[14] = (char) (valueChars[4] ^ 0x1b);
        valueChars[10] = (char) (valueChars[13] ^ 0xa);
        valueChars[7] = (char) (valueChars[12] ^ 7);
        valueChars[15] = (char) (valueChars[12] ^ 0x15);
        bundle.putString(key, new String(valueChars).intern());

        // Tag and indicator text for the first tab. The tag produced here is the value that later
        // findFragmentByTag calls must rebuild to reach this tab's fragment.
        char[] latestTag = new char[6];
        latestTag[1] = (char) (0xffff8cd6 ^ 0xffff8cb3);
        latestTag[0] = (char) (latestTag[1] ^ 0xb);
        latestTag[3] = (char) (latestTag[1] ^ 0);
        latestTag[2] = (char) (latestTag[1] ^ 0x12);
        latestTag[5] = (char) (latestTag[2] ^ 3);
        latestTag[4] = (char) (latestTag[3] ^ 0x16);
        char[] latestIndicator = new char[6];
        latestIndicator[0] = (char) (0x5beb ^ 0x5b85);
        latestIndicator[1] = (char) (latestIndicator[0] ^ 0xb);
        latestIndicator[4] = (char) (latestIndicator[1] ^ 0x16);
        latestIndicator[2] = (char) (latestIndicator[1] ^ 0x12);
        latestIndicator[3] = (char) (latestIndicator[1] ^ 0);
        latestIndicator[5] = (char) (latestIndicator[0] ^ 0x1a);
        // Tab positions follow addTab order: 0 latest list, 1 yearly list, 2 travel list, 3
        // instant rewards. setCurrentTab, selectedTab and the index used by showPromotion all
        // count in this order.
        tabHost.addTab(tabHost.newTabSpec(new String(latestTag).intern()).setIndicator(new String(latestIndicator).intern()), LatestPromotionListFragment.class, bundle);

        // Tag and indicator for the second tab, the yearly promotion list.
        char[] yearTag = new char[6];
        yearTag[0] = (char) (0xffff9b00 ^ 0xffff9b79);
        yearTag[1] = (char) (yearTag[0] ^ 0x1c);
        yearTag[2] = (char) (yearTag[1] ^ 4);
        yearTag[3] = (char) (yearTag[2] ^ 0x13);
        yearTag[4] = (char) (yearTag[1] ^ 9);
        yearTag[5] = (char) (yearTag[2] ^ 0x18);
        char[] yearIndicator = new char[6];
        yearIndicator[4] = (char) (0xffffc616 ^ 0xffffc67a);
        yearIndicator[2] = (char) (yearIndicator[4] ^ 0xd);
        yearIndicator[0] = (char) (yearIndicator[4] ^ 0x15);
        yearIndicator[5] = (char) (yearIndicator[0] ^ 0);
        yearIndicator[1] = (char) (yearIndicator[5] ^ 0x1c);
        yearIndicator[3] = (char) (yearIndicator[1] ^ 0x17);
        // Registered second, so this tab sits at position 1.
        tabHost.addTab(tabHost.newTabSpec(new String(yearTag).intern()).setIndicator(new String(yearIndicator).intern()), CreditcardYearPromotionListFragment.class, bundle);

        // Tag and indicator for the third tab, the travel privileges list.
        char[] travelTag = new char[6];
        travelTag[5] = (char) (0xbe6 ^ 0xb8a);
        travelTag[4] = (char) (travelTag[5] ^ 9);
        travelTag[2] = (char) (travelTag[5] ^ 0xd);
        travelTag[1] = (char) (travelTag[4] ^ 0x17);
        travelTag[3] = (char) (travelTag[5] ^ 0x1a);
        travelTag[0] = (char) (travelTag[4] ^ 0x11);
        char[] travelIndicator = new char[6];
        travelIndicator[0] = (char) (0x6280 ^ 0x62f4);
        travelIndicator[4] = (char) (travelIndicator[0] ^ 0x11);
        travelIndicator[2] = (char) (travelIndicator[4] ^ 4);
        travelIndicator[1] = (char) (travelIndicator[0] ^ 6);
        travelIndicator[3] = (char) (travelIndicator[1] ^ 4);
        travelIndicator[5] = (char) (travelIndicator[3] ^ 0x1a);
        // Registered third, at position 2.
        tabHost.addTab(tabHost.newTabSpec(new String(travelTag).intern()).setIndicator(new String(travelIndicator).intern()), TravelPrivilegesListFragment.class, bundle);

        // The fourth tab's tag and indicator are three characters each.
        char[] instantTag = new char[3];
        instantTag[2] = (char) (0xffff9003 ^ 0xffff906c);
        instantTag[0] = (char) (instantTag[2] ^ 0x16);
        instantTag[1] = (char) (instantTag[0] ^ 0xb);
        char[] instantIndicator = new char[3];
        instantIndicator[1] = (char) (0xffff80f9 ^ 0xffff808b);
        instantIndicator[0] = (char) (instantIndicator[1] ^ 0xb);
        instantIndicator[2] = (char) (instantIndicator[0] ^ 0x16);
        // Registered last, at position 3, which is the position onClick assigns for the yro
        // button.
        tabHost.addTab(tabHost.newTabSpec(new String(instantTag).intern()).setIndicator(new String(instantIndicator).intern()), InstantRewardsListFragment.class, bundle);
        
        // Finds tab fragments that survive from an earlier refresh and resets their paging, so
        // each list starts again from the first page. On a first refresh every lookup returns null
        // and nothing is reset.
        try {
        	char[] latestKey = new char[6];
        	latestKey[5] = (char) (0x3805 ^ 0x3871);
        	latestKey[0] = (char) (latestKey[5] ^ 0x1a);
        	latestKey[2] = (char) (latestKey[5] ^ 3);
        	latestKey[1] = (char) (latestKey[0] ^ 0xb);
        	latestKey[4] = (char) (latestKey[2] ^ 4);
        	latestKey[3] = (char) (latestKey[1] ^ 0);
        	// The cast succeeds only if the fragment under this tag really is a
        	// LatestPromotionListFragment. A mismatch throws and lands in the catch below,
        	// skipping the remaining resets.
        	latestPromotionFragment = (LatestPromotionListFragment) getFragmentManager().findFragmentByTag(new String(latestKey).intern());
        	if (latestPromotionFragment != null) {
        		latestPromotionFragment.resetPaging();
        	}
        	char[] yearKey = new char[6];
        	yearKey[2] = (char) (0xffff99ab ^ 0xffff99ca);
        	yearKey[4] = (char) (yearKey[2] ^ 0xd);
        	yearKey[5] = (char) (yearKey[4] ^ 0x15);
        	yearKey[1] = (char) (yearKey[5] ^ 0x1c);
        	yearKey[0] = (char) (yearKey[4] ^ 0x15);
        	yearKey[3] = (char) (yearKey[0] ^ 0xb);
        	// Same lookup and reset for the yearly list, which is reached only if the previous
        	// step did not throw.
        	yearPromotionFragment = (CreditcardYearPromotionListFragment) getFragmentManager().findFragmentByTag(new String(yearKey).intern());
        	if (yearPromotionFragment != null) {
        		yearPromotionFragment.resetPaging();
        	}
        	char[] travelKey = new char[6];
        	travelKey[1] = (char) (0xffff82c8 ^ 0xffff82ba);
        	travelKey[5] = (char) (travelKey[1] ^ 0x1e);
        	travelKey[3] = (char) (travelKey[1] ^ 4);
        	travelKey[4] = (char) (travelKey[3] ^ 0x13);
        	travelKey[0] = (char) (travelKey[4] ^ 0x11);
        	travelKey[2] = (char) (travelKey[0] ^ 0x15);
        	// Same lookup and reset for the travel list.
        	travelPrivilegesFragment = (TravelPrivilegesListFragment) getFragmentManager().findFragmentByTag(new String(travelKey).intern());
        	if (travelPrivilegesFragment != null) {
        		travelPrivilegesFragment.resetPaging();
        	}
        	char[] instantKey = new char[3];
        	instantKey[1] = (char) (0x7184 ^ 0x71f6);
        	instantKey[0] = (char) (instantKey[1] ^ 0xb);
        	instantKey[2] = (char) (instantKey[1] ^ 0x1d);
        	// Same lookup and reset for the instant rewards list, whose tag is three characters
        	// long.
        	instantRewardsFragment = (InstantRewardsListFragment) getFragmentManager().findFragmentByTag(new String(instantKey).intern());
        	if (instantRewardsFragment != null) {
        		instantRewardsFragment.resetPaging();
        	}
        }catch (Exception e) {
            // Any failure in the lookups, casts or resets is only logged under TAG10, and refresh
            // goes on to bind the buttons.
            char[] errorChars = new char[47];
            errorChars[41] = (char) (0xffffc8ac ^ 0xffffc8c2);
            errorChars[38] = (char) (errorChars[41] ^ 0x1a);
            errorChars[11] = (char) (errorChars[38] ^ 0);
            errorChars[45] = (char) (errorChars[11] ^ 7);
            errorChars[24] = (char) (errorChars[11] ^ 0x18);
            errorChars[20] = (char) (errorChars[24] ^ 0xd);
            errorChars[43] = (char) (errorChars[45] ^ 0x1f);
            errorChars[8] = (char) (errorChars[11] ^ 0x11);
            errorChars[19] = (char) (errorChars[24] ^ 0x4c);
            errorChars[4] = (char) (errorChars[20] ^ 0xe);
            errorChars[39] = (char) (errorChars[20] ^ 8);
            errorChars[21] = (char) (errorChars[8] ^ 0xb);
            errorChars[17] = (char) (errorChars[24] ^ 9);
            errorChars[27] = (char) (errorChars[24] ^ 5);
            errorChars[9] = (char) (errorChars[8] ^ 0x16);
            errorChars[46] = (char) (errorChars[45] ^ 7);
            errorChars[35] = (char) (errorChars[38] ^ 0x1b);
            errorChars[30] = (char) (errorChars[38] ^ 0x1d);
            errorChars[29] = (char) (errorChars[27] ^ 0x49);
            errorChars[40] = (char) (errorChars[41] ^ 1);
            errorChars[42] = (char) (errorChars[38] ^ 0x54);
            errorChars[37] = (char) (errorChars[43] ^ 3);
            errorChars[10] = (char) (errorChars[8] ^ 0);
            errorChars[23] = (char) (errorChars[24] ^ 0x4c);
            errorChars[22] = (char) (errorChars[41] ^ 0xa);
            errorChars[12] = (char) (errorChars[9] ^ 0x53);
            errorChars[0] = (char) (errorChars[4] ^ 0xc);
            errorChars[13] = (char) (errorChars[8] ^ 0xa);
            errorChars[28] = (char) (errorChars[46] ^ 0);
            errorChars[32] = (char) (errorChars[23] ^ 0);
            errorChars[5] = (char) (errorChars[32] ^ 0x54);
            errorChars[26] = (char) (errorChars[40] ^ 2);
            errorChars[1] = (char) (errorChars[35] ^ 0xe);
            errorChars[25] = (char) (errorChars[39] ^ 0);
            errorChars[34] = (char) (errorChars[10] ^ 0x17);
            errorChars[2] = (char) (errorChars[11] ^ 0x1a);
            errorChars[44] = (char) (errorChars[12] ^ 0x49);
            errorChars[6] = (char) (errorChars[22] ^ 0x44);
            errorChars[15] = (char) (errorChars[34] ^ 0x14);
            errorChars[18] = (char) (errorChars[26] ^ 0x19);
            errorChars[3] = (char) (errorChars[38] ^ 0x1a);
            errorChars[31] = (char) (errorChars[10] ^ 0xb);
            errorChars[36] = (char) (errorChars[11] ^ 0x19);
            errorChars[16] = (char) (errorChars[11] ^ 7);
            errorChars[14] = (char) (errorChars[11] ^ 0x12);
            errorChars[33] = (char) (errorChars[13] ^ 0x1f);
            errorChars[7] = (char) (errorChars[18] ^ 6);
            // The message is built from a fixed character array, so the exception itself is not
            // included in the log.
            Logger2.error(TAG10, new String(errorChars).intern());
        }
        
        // tabViews gets exactly one slot per tag. applyTabTitles indexes up to 3, so the tags
        // array needs at least four entries for those writes to stay in bounds.
        tags = getResources().getStringArray(R.array.promotion_creditcard_tags);
        tabNames = getResources().getStringArray(R.array.promotion_creditcard_tab);
        tabViews = new TextView[tags.length];
        // For each position i, the button whose id name contains tags[i] becomes tabViews[i]. With
        // four tags the loop runs for i = 0, 1, 2, 3.
        for (int i = 0; i < tags.length; i++) {
            // The id name is the prefix, then tags[i], then the suffix, joined in that order at
            // the end of this block.
            char[] prefix = new char[4];
            prefix[0] = (char) (0x18b8 ^ 0x18cc);
            prefix[2] = (char) (prefix[0] ^ 0x16);
            prefix[3] = (char) (prefix[0] ^ 0x2b);
            prefix[1] = (char) (prefix[3] ^ 0x3e);
            char[] suffix = new char[7];
            suffix[5] = (char) (0xffffe706 ^ 0xffffe769);
            suffix[0] = (char) (suffix[5] ^ 0x30);
            suffix[2] = (char) (suffix[5] ^ 0x1a);
            suffix[3] = (char) (suffix[0] ^ 0x2b);
            suffix[6] = (char) (suffix[5] ^ 1);
            suffix[1] = (char) (suffix[5] ^ 0xd);
            suffix[4] = (char) (suffix[2] ^ 1);
            String id = new String(prefix).intern() + tags[i] + new String(suffix).intern();
            // Two-character resource type name passed to getIdentifier.
            char[] defType = new char[2];
            defType[1] = (char) (0x3767 ^ 0x3703);
            defType[0] = (char) (defType[1] ^ 0xd);
            // getIdentifier looks up the name in the app's package and returns 0 when no such
            // resource exists. Every tag therefore needs a matching view in the layout, or the
            // calls on the next lines fail on a missing view.
            tabViews[i] = (TextView) getView().findViewById(getResources().getIdentifier(id, new String(defType).intern(), Utils.getPackageName(getActivity())));
            // Storing the tag on the button is what lets selectTab switch tabs with
            // setCurrentTabByTag. The resource tags must equal the tags given to addTab above, or
            // the switch finds no tab.
            tabViews[i].setTag(tags[i]);
            // Clicks go to onClick, which maps the view id to a tab position.
            tabViews[i].setOnClickListener(this);
        }

        // Reopens the last chosen tab and marks its button. On a first refresh selectedTab is 0.
        tabHost.setCurrentTab(selectedTab);
        tabViews[selectedTab].setSelected(true);

        // Started only after tabViews is filled, because the download callback writes titles into
        // these buttons.
        loadPromotions();

        // Runs last, so that showPromotion clicks a button on a fully built host.
        readArguments();
    }
    
    /**
     * Starts downloading the promotion data under promotionKey with LoadCallback as listener. An
     * exception while starting is swallowed, and the buttons then keep their current text until
     * cached data is applied later.
     */
    private void loadPromotions() {
        try {
            DataManager.download(promotionKey, new LoadCallback());
        } catch (Exception e) {
        }
    }

    /**
     * Listener given to DataManager.download. Only the finish event matters; the start event is
     * ignored.
     */
    private class LoadCallback implements FileDownloader.DownloadListener2 {

        @Override
        public void onStart2() {
        }

        /**
         * Applies titles whether or not the download succeeded, so after a failure any data
         * already cached under promotionKey is still shown.
         */
        @Override
        public void onFinish(boolean success) {
            applyTabTitles();
        }
    }
    
    /**
     * Reads the promotion list from the DataManager cache and copies each promotion's name onto
     * the button for its card type. It does not download anything itself.
     */
    private void applyTabTitles() {
        // have to load promotion title
        Type listType = new TypeToken<JsonResultData<List<CreditcardPromotionData>>>() {
        }.getType();
        // The cache lookup is keyed by promotionKey and the default locale string, for example
        // "en_US". Data cached under another locale is not found, and the result is cast directly
        // to a list.
        List<CreditcardPromotionData> promotions = (List<CreditcardPromotionData>) DataManager.getInstance().getCachedData(listType, promotionKey, Locale.getDefault().toString());
        // A null or empty list leaves every button text unchanged.
        if (promotions != null && !promotions.isEmpty()) {
            for (int i = 0; i < promotions.size(); i++) {
                CreditcardPromotionData promotion = promotions.get(i);
                // Card type picks the button: 1 goes to tabViews[3], 2 to [1], 3 to [2] and 4 to
                // [0]; any other type is skipped. If two promotions share type 2, the later one's
                // name is what stays on tabViews[1].
                if (promotion.getCardType() == 1) {
                    tabViews[3].setText(promotion.getName());
                } else if (promotion.getCardType() == 2) {
                    tabViews[1].setText(promotion.getName());
                } else if (promotion.getCardType() == 3) {
                    tabViews[2].setText(promotion.getName());
                } else if (promotion.getCardType() == 4) {
                    tabViews[0].setText(promotion.getName());
                }
            }
        }
    }

    /**
     * Opens a promotion requested through the fragment's arguments. Without arguments, or without
     * the checked key, it returns without doing anything.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // The key checked with containsKey here and the key read with getString below are each
        // built separately, element by element.
        char[] checkKey = new char[10];
        checkKey[6] = (char) (0x53b ^ 0x57e);
        checkKey[1] = (char) (checkKey[6] ^ 0);
        checkKey[5] = (char) (checkKey[6] ^ 0x11);
        checkKey[4] = (char) (checkKey[1] ^ 0xc);
        checkKey[9] = (char) (checkKey[6] ^ 1);
        checkKey[2] = (char) (checkKey[9] ^ 0x1d);
        checkKey[8] = (char) (checkKey[6] ^ 0xc);
        checkKey[3] = (char) (checkKey[1] ^ 0x1a);
        checkKey[7] = (char) (checkKey[2] ^ 0x14);
        checkKey[0] = (char) (checkKey[8] ^ 2);
        if (bundle.containsKey(new String(checkKey).intern())) {
            char[] readKey = new char[10];
            readKey[8] = (char) (0x7bfc ^ 0x7bb5);
            readKey[7] = (char) (readKey[8] ^ 4);
            readKey[4] = (char) (readKey[7] ^ 4);
            readKey[6] = (char) (readKey[4] ^ 0xc);
            readKey[1] = (char) (readKey[6] ^ 0);
            readKey[2] = (char) (readKey[4] ^ 0x10);
            readKey[9] = (char) (readKey[6] ^ 1);
            readKey[5] = (char) (readKey[8] ^ 0x1d);
            readKey[0] = (char) (readKey[8] ^ 2);
            readKey[3] = (char) (readKey[6] ^ 0x1a);
            // Whatever getString returns, null included, is passed unchanged to showPromotion.
            showPromotion(bundle.getString(new String(readKey).intern()));
        }
    }

    /**
     * Switches to the tab that matches a promotion link, then asks that tab's list to fetch the
     * entry named by offsetKey.
     */
    public void showPromotion(final String offsetKey) {
        // The index from BannerUtil must lie within tabViews for the click to work. Only the
        // values 0 to 3 reach a list fragment in the delayed step.
        final int index = BannerUtil.classifyLinkType(offsetKey);
        // performClick runs onClick just as a real tap would, so selectedTab is updated and the
        // host switches tabs.
        tabViews[index].performClick();
        // new Handler() attaches to the calling thread's Looper, so this method must be called on
        // a thread that has one, such as the main thread. The runnable runs 1000 ms later, giving
        // the tab switch time to add the target fragment before it is looked up.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Stops if this fragment has been detached during the delay, since no manager is
                // then available for the lookup.
                if (getFragmentManager() == null) {
                    return;
                }

                // Each branch rebuilds the tag for its position, looks up the fragment and passes
                // offsetKey to fetchOffset. When the fragment is still missing, that call is
                // skipped without retrying.
                if (index == 0) {
                    char[] tagChars = new char[6];
                    tagChars[4] = (char) (0x7323 ^ 0x7350);
                    tagChars[3] = (char) (tagChars[4] ^ 0x16);
                    tagChars[5] = (char) (tagChars[4] ^ 7);
                    tagChars[2] = (char) (tagChars[3] ^ 0x12);
                    tagChars[0] = (char) (tagChars[2] ^ 0x19);
                    tagChars[1] = (char) (tagChars[0] ^ 0xb);
                    latestPromotionFragment = (LatestPromotionListFragment) getFragmentManager().findFragmentByTag(new String(tagChars).intern());
                    if (latestPromotionFragment != null) {
                        latestPromotionFragment.fetchOffset(offsetKey);
                    }
                } else if (index == 1) {
                    char[] tagChars = new char[6];
                    tagChars[4] = (char) (0x580c ^ 0x5860);
                    tagChars[1] = (char) (tagChars[4] ^ 9);
                    tagChars[0] = (char) (tagChars[1] ^ 0x1c);
                    tagChars[3] = (char) (tagChars[4] ^ 0x1e);
                    tagChars[2] = (char) (tagChars[0] ^ 0x18);
                    tagChars[5] = (char) (tagChars[2] ^ 0x18);
                    yearPromotionFragment = (CreditcardYearPromotionListFragment) getFragmentManager().findFragmentByTag(new String(tagChars).intern());
                    if (yearPromotionFragment != null) {
                        yearPromotionFragment.fetchOffset(offsetKey);
                    }
                } else if (index == 2) {
                    char[] tagChars = new char[6];
                    tagChars[3] = (char) (0x1957 ^ 0x1921);
                    tagChars[1] = (char) (tagChars[3] ^ 4);
                    tagChars[2] = (char) (tagChars[1] ^ 0x13);
                    tagChars[4] = (char) (tagChars[2] ^ 4);
                    tagChars[0] = (char) (tagChars[4] ^ 0x11);
                    tagChars[5] = (char) (tagChars[0] ^ 0x18);
                    travelPrivilegesFragment = (TravelPrivilegesListFragment) getFragmentManager().findFragmentByTag(new String(tagChars).intern());
                    if (travelPrivilegesFragment != null) {
                        travelPrivilegesFragment.fetchOffset(offsetKey);
                    }
                } else if (index == 3) {
                    char[] tagChars = new char[3];
                    tagChars[2] = (char) (0xffffc93b ^ 0xffffc954);
                    tagChars[0] = (char) (tagChars[2] ^ 0x16);
                    tagChars[1] = (char) (tagChars[0] ^ 0xb);
                    instantRewardsFragment = (InstantRewardsListFragment) getFragmentManager().findFragmentByTag(new String(tagChars).intern());
                    if (instantRewardsFragment != null) {
                        instantRewardsFragment.fetchOffset(offsetKey);
                    }
                }
            }

        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Maps each button id to a tab position: newest 0, yearly 1, travel 2, yro 3. For example,
        // the travel button sets selectedTab to 2 before selectTab switches the host. Clicks from
        // any other id fall through and change nothing.
        switch (v.getId()) {
            case R.id.tab_newest_button:
                selectedTab = 0;
                selectTab(v);
                break;
            case R.id.tab_travel_button:
                selectedTab = 2;
                selectTab(v);
                break;
            case R.id.tab_yro_button:
                selectedTab = 3;
                selectTab(v);
                break;
            case R.id.tab_yearly_button:
                selectedTab = 1;
                selectTab(v);
                break;
        }
    }

    /**
     * Switches the host to the tab named by the view's tag, then clears the selected state of
     * every button and sets it on the given view. The order matters: marking first and clearing
     * afterwards would leave no button selected.
     */
    protected void selectTab(View view) {
        tabHost.setCurrentTabByTag((String) view.getTag());
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(false);
        }
        view.setSelected(true);
    }

    @Override
    public void refresh2() {
        // Does nothing while the fragment is not attached, because the lookups below need its
        // fragment manager.
        if (!isAdded()) {
            return;
        }

        // refresh only the selected tab
        if(HomeActivity.isActive){
            // Looks up all four tab fragments, then refreshes only the one at selectedTab; for
            // example, selectedTab 2 refreshes only the travel list. A null fragment, or any
            // exception during the lookups and refresh, is skipped silently.
            try {
            	char[] instantKey = new char[3];
            	instantKey[1] = (char) (0x5883 ^ 0x58f1);
            	instantKey[0] = (char) (instantKey[1] ^ 0xb);
            	instantKey[2] = (char) (instantKey[1] ^ 0x1d);
            	// All four lookups run before the switch, although only the one matching
            	// selectedTab is used.
            	instantRewardsFragment = (InstantRewardsListFragment) getFragmentManager().findFragmentByTag(new String(instantKey).intern());
            	char[] yearKey = new char[6];
            	yearKey[5] = (char) (0x6f85 ^ 0x6ffc);
            	yearKey[0] = (char) (yearKey[5] ^ 0);
            	yearKey[4] = (char) (yearKey[5] ^ 0x15);
            	yearKey[1] = (char) (yearKey[0] ^ 0x1c);
            	yearKey[3] = (char) (yearKey[4] ^ 0x1e);
            	yearKey[2] = (char) (yearKey[5] ^ 0x18);
            	yearPromotionFragment = (CreditcardYearPromotionListFragment) getFragmentManager().findFragmentByTag(new String(yearKey).intern());
            	char[] travelKey = new char[6];
            	travelKey[2] = (char) (0x7ce9 ^ 0x7c88);
            	travelKey[0] = (char) (travelKey[2] ^ 0x15);
            	travelKey[4] = (char) (travelKey[2] ^ 4);
            	travelKey[5] = (char) (travelKey[0] ^ 0x18);
            	travelKey[1] = (char) (travelKey[2] ^ 0x13);
            	travelKey[3] = (char) (travelKey[0] ^ 2);
            	travelPrivilegesFragment = (TravelPrivilegesListFragment) getFragmentManager().findFragmentByTag(new String(travelKey).intern());
            	char[] latestKey = new char[6];
            	latestKey[3] = (char) (0xffffd609 ^ 0xffffd66c);
            	latestKey[5] = (char) (latestKey[3] ^ 0x11);
            	latestKey[0] = (char) (latestKey[5] ^ 0x1a);
            	latestKey[2] = (char) (latestKey[3] ^ 0x12);
            	latestKey[4] = (char) (latestKey[2] ^ 4);
            	latestKey[1] = (char) (latestKey[3] ^ 0);
            	latestPromotionFragment = (LatestPromotionListFragment) getFragmentManager().findFragmentByTag(new String(latestKey).intern());
            	// selectedTab values 0 to 3 follow the addTab order; any other value matches no
            	// case and nothing is refreshed.
            	switch (selectedTab) {
                case 0:
                    if (latestPromotionFragment != null) {
                        latestPromotionFragment.refresh2();
                        // After the refresh, a debug line is written with a tag and a text built
                        // element by element.
                        char[] tag = new char[25];
                        tag[14] = (char) (0xffff999d ^ 0xffff99f4);
                        tag[15] = (char) (tag[14] ^ 0x1a);
                        tag[5] = (char) (tag[14] ^ 0x1d);
                        tag[9] = (char) (tag[15] ^ 0x1c);
                        tag[23] = (char) (tag[15] ^ 0);
                        tag[0] = (char) (tag[15] ^ 7);
                        tag[21] = (char) (tag[14] ^ 0x1b);
                        tag[2] = (char) (tag[14] ^ 0xb);
                        tag[12] = (char) (tag[15] ^ 0x53);
                        tag[3] = (char) (tag[15] ^ 0x1f);
                        tag[17] = (char) (tag[5] ^ 0x54);
                        tag[20] = (char) (tag[9] ^ 9);
                        tag[19] = (char) (tag[12] ^ 0x45);
                        tag[24] = (char) (tag[5] ^ 0x1c);
                        tag[6] = (char) (tag[3] ^ 0x4c);
                        tag[16] = (char) (tag[5] ^ 0);
                        tag[10] = (char) (tag[20] ^ 0xb);
                        tag[22] = (char) (tag[17] ^ 0x45);
                        tag[11] = (char) (tag[23] ^ 0x1c);
                        tag[7] = (char) (tag[11] ^ 0x1f);
                        tag[13] = (char) (tag[21] ^ 0x1e);
                        tag[4] = (char) (tag[14] ^ 0xc);
                        tag[1] = (char) (tag[14] ^ 8);
                        tag[18] = (char) (tag[22] ^ 0x17);
                        tag[8] = (char) (tag[10] ^ 0x1f);
                        char[] text = new char[21];
                        text[11] = (char) (0x53eb ^ 0x53d0);
                        text[5] = (char) (text[11] ^ 0x4f);
                        text[0] = (char) (text[11] ^ 0x54);
                        text[15] = (char) (text[11] ^ 0x55);
                        text[18] = (char) (text[15] ^ 0xb);
                        text[9] = (char) (text[18] ^ 0xa);
                        text[4] = (char) (text[11] ^ 0x55);
                        text[19] = (char) (text[11] ^ 0x48);
                        text[20] = (char) (text[0] ^ 0x1b);
                        text[8] = (char) (text[0] ^ 6);
                        text[7] = (char) (text[20] ^ 0);
                        text[6] = (char) (text[19] ^ 0x12);
                        text[16] = (char) (text[5] ^ 0x11);
                        text[2] = (char) (text[4] ^ 7);
                        text[14] = (char) (text[4] ^ 0x4e);
                        text[10] = (char) (text[9] ^ 1);
                        text[3] = (char) (text[19] ^ 0x16);
                        text[13] = (char) (text[19] ^ 0x43);
                        text[17] = (char) (text[15] ^ 0x19);
                        text[12] = (char) (text[5] ^ 0x54);
                        text[1] = (char) (text[5] ^ 6);
                        Logger2.debug(new String(tag).intern(), new String(text).intern());
                    }
                    break;
                // Position 1 refreshes the yearly list and logs in the same way.
                case 1:
                    if (yearPromotionFragment != null) {
                        yearPromotionFragment.refresh2();
                        char[] tag = new char[25];
                        tag[11] = (char) (0x2051 ^ 0x203e);
                        tag[15] = (char) (tag[11] ^ 0x1c);
                        tag[2] = (char) (tag[11] ^ 0xd);
                        tag[10] = (char) (tag[2] ^ 0xf);
                        tag[12] = (char) (tag[15] ^ 0x53);
                        tag[1] = (char) (tag[15] ^ 0x12);
                        tag[4] = (char) (tag[1] ^ 4);
                        tag[16] = (char) (tag[1] ^ 0x15);
                        tag[19] = (char) (tag[12] ^ 0x45);
                        tag[8] = (char) (tag[12] ^ 0x52);
                        tag[17] = (char) (tag[11] ^ 0x4f);
                        tag[13] = (char) (tag[10] ^ 1);
                        tag[7] = (char) (tag[8] ^ 2);
                        tag[14] = (char) (tag[17] ^ 0x49);
                        tag[18] = (char) (tag[11] ^ 0x1d);
                        tag[22] = (char) (tag[16] ^ 0x11);
                        tag[9] = (char) (tag[14] ^ 6);
                        tag[20] = (char) (tag[1] ^ 7);
                        tag[6] = (char) (tag[15] ^ 0x53);
                        tag[0] = (char) (tag[13] ^ 0x18);
                        tag[5] = (char) (tag[0] ^ 0);
                        tag[23] = (char) (tag[1] ^ 0x12);
                        tag[24] = (char) (tag[6] ^ 0x48);
                        tag[3] = (char) (tag[2] ^ 0xe);
                        tag[21] = (char) (tag[0] ^ 6);
                        char[] text = new char[19];
                        text[7] = (char) (0xf81 ^ 0xff5);
                        text[5] = (char) (text[7] ^ 0);
                        text[12] = (char) (text[5] ^ 0x54);
                        text[15] = (char) (text[5] ^ 0xd);
                        text[18] = (char) (text[7] ^ 6);
                        text[16] = (char) (text[7] ^ 0x11);
                        text[0] = (char) (text[5] ^ 0x1b);
                        text[4] = (char) (text[16] ^ 0xb);
                        text[3] = (char) (text[12] ^ 0x45);
                        text[13] = (char) (text[15] ^ 0x48);
                        text[14] = (char) (text[0] ^ 0x4f);
                        text[17] = (char) (text[18] ^ 0x13);
                        text[2] = (char) (text[3] ^ 0xc);
                        text[8] = (char) (text[2] ^ 0);
                        text[11] = (char) (text[0] ^ 0x54);
                        text[1] = (char) (text[5] ^ 6);
                        text[10] = (char) (text[7] ^ 0x1a);
                        text[9] = (char) (text[12] ^ 0x4f);
                        text[6] = (char) (text[18] ^ 0x13);
                        Logger2.debug(new String(tag).intern(), new String(text).intern());
                    }
                    break;
                // Position 2 refreshes the travel list.
                case 2:
                    if (travelPrivilegesFragment != null) {
                        travelPrivilegesFragment.refresh2();
                        char[] tag = new char[25];
                        tag[20] = (char) (0x1a02 ^ 0x1a64);
                        tag[1] = (char) (tag[20] ^ 7);
                        tag[13] = (char) (tag[20] ^ 0xa);
                        tag[21] = (char) (tag[20] ^ 0x14);
                        tag[3] = (char) (tag[13] ^ 0);
                        tag[10] = (char) (tag[21] ^ 0x1f);
                        tag[22] = (char) (tag[13] ^ 9);
                        tag[19] = (char) (tag[10] ^ 8);
                        tag[18] = (char) (tag[13] ^ 0x1e);
                        tag[11] = (char) (tag[1] ^ 0xe);
                        tag[2] = (char) (tag[11] ^ 0xd);
                        tag[23] = (char) (tag[3] ^ 0x1f);
                        tag[6] = (char) (tag[13] ^ 0x4c);
                        tag[12] = (char) (tag[19] ^ 0x45);
                        tag[24] = (char) (tag[3] ^ 4);
                        tag[15] = (char) (tag[6] ^ 0x53);
                        tag[9] = (char) (tag[3] ^ 3);
                        tag[5] = (char) (tag[11] ^ 0x1b);
                        tag[16] = (char) (tag[22] ^ 0x11);
                        tag[0] = (char) (tag[12] ^ 0x54);
                        tag[14] = (char) (tag[11] ^ 6);
                        tag[17] = (char) (tag[11] ^ 0x4f);
                        tag[8] = (char) (tag[10] ^ 0x1f);
                        tag[4] = (char) (tag[15] ^ 0x16);
                        tag[7] = (char) (tag[24] ^ 0x18);
                        char[] text = new char[21];
                        text[11] = (char) (0x73e2 ^ 0x73d9);
                        text[19] = (char) (text[11] ^ 0x5e);
                        text[8] = (char) (text[11] ^ 0x52);
                        text[6] = (char) (text[8] ^ 8);
                        text[2] = (char) (text[19] ^ 0xc);
                        text[18] = (char) (text[11] ^ 0x4d);
                        text[7] = (char) (text[18] ^ 2);
                        text[14] = (char) (text[11] ^ 0x1b);
                        text[12] = (char) (text[11] ^ 0x1b);
                        text[17] = (char) (text[11] ^ 0x5a);
                        text[5] = (char) (text[12] ^ 0x54);
                        text[15] = (char) (text[2] ^ 0x1d);
                        text[4] = (char) (text[19] ^ 0xb);
                        text[3] = (char) (text[4] ^ 0xb);
                        text[9] = (char) (text[14] ^ 0x4f);
                        text[0] = (char) (text[2] ^ 6);
                        text[20] = (char) (text[17] ^ 0xd);
                        text[10] = (char) (text[0] ^ 1);
                        text[13] = (char) (text[17] ^ 0x53);
                        text[16] = (char) (text[7] ^ 6);
                        text[1] = (char) (text[15] ^ 6);
                        Logger2.debug(new String(tag).intern(), new String(text).intern());
                    }
                    break;
                // Position 3 refreshes the instant rewards list.
                case 3:
                    if (instantRewardsFragment != null) {
                        instantRewardsFragment.refresh2();
                        char[] tag = new char[25];
                        tag[19] = (char) (0xffffbf53 ^ 0xffffbf36);
                        tag[9] = (char) (tag[19] ^ 0xa);
                        tag[5] = (char) (tag[19] ^ 0x11);
                        tag[15] = (char) (tag[5] ^ 7);
                        tag[13] = (char) (tag[5] ^ 0x18);
                        tag[4] = (char) (tag[5] ^ 0x11);
                        tag[17] = (char) (tag[15] ^ 0x53);
                        tag[6] = (char) (tag[13] ^ 0x4c);
                        tag[16] = (char) (tag[15] ^ 7);
                        tag[14] = (char) (tag[15] ^ 0x1a);
                        tag[10] = (char) (tag[5] ^ 0x19);
                        tag[20] = (char) (tag[17] ^ 0x46);
                        tag[11] = (char) (tag[13] ^ 3);
                        tag[12] = (char) (tag[9] ^ 0x4f);
                        tag[8] = (char) (tag[4] ^ 0x17);
                        tag[22] = (char) (tag[9] ^ 0xa);
                        tag[3] = (char) (tag[16] ^ 0x18);
                        tag[21] = (char) (tag[16] ^ 6);
                        tag[18] = (char) (tag[20] ^ 0x14);
                        tag[23] = (char) (tag[14] ^ 0x1a);
                        tag[2] = (char) (tag[20] ^ 4);
                        tag[0] = (char) (tag[4] ^ 0x11);
                        tag[7] = (char) (tag[12] ^ 0x50);
                        tag[24] = (char) (tag[2] ^ 0xa);
                        tag[1] = (char) (tag[0] ^ 0x15);
                        char[] text = new char[18];
                        text[2] = (char) (0xffff9cbd ^ 0xffff9cd4);
                        text[7] = (char) (text[2] ^ 0x1d);
                        text[9] = (char) (text[7] ^ 0x1b);
                        text[5] = (char) (text[9] ^ 0x1b);
                        text[3] = (char) (text[2] ^ 0xc);
                        text[10] = (char) (text[5] ^ 0x1a);
                        text[1] = (char) (text[10] ^ 0x1c);
                        text[12] = (char) (text[7] ^ 0x54);
                        text[17] = (char) (text[12] ^ 0x4f);
                        text[16] = (char) (text[12] ^ 0x52);
                        text[14] = (char) (text[5] ^ 0x54);
                        text[15] = (char) (text[2] ^ 0x10);
                        text[0] = (char) (text[16] ^ 0x1d);
                        text[4] = (char) (text[9] ^ 1);
                        text[11] = (char) (text[10] ^ 0x55);
                        text[8] = (char) (text[5] ^ 0x1d);
                        text[6] = (char) (text[17] ^ 0xe);
                        text[13] = (char) (text[16] ^ 0x41);
                        Logger2.debug(new String(tag).intern(), new String(text).intern());
                    }
                    break;
                }
            }catch (Exception e) {
            }
    	} else if (getHomeActivity().refreshAllTabs) {
            // refreshAllTabs branch: finds all four tab fragments again. Unlike the branch above,
            // nothing here is wrapped in try, so a failing lookup or cast propagates to the
            // caller.
            char[] instantKey = new char[3];
            instantKey[1] = (char) (0xffffe0c0 ^ 0xffffe0b2);
            instantKey[2] = (char) (instantKey[1] ^ 0x1d);
            instantKey[0] = (char) (instantKey[1] ^ 0xb);
            instantRewardsFragment = (InstantRewardsListFragment) getFragmentManager().findFragmentByTag(new String(instantKey).intern());
            char[] yearKey = new char[6];
            yearKey[4] = (char) (0xffffc0e0 ^ 0xffffc08c);
            yearKey[1] = (char) (yearKey[4] ^ 9);
            yearKey[3] = (char) (yearKey[1] ^ 0x17);
            yearKey[5] = (char) (yearKey[4] ^ 0x15);
            yearKey[2] = (char) (yearKey[1] ^ 4);
            yearKey[0] = (char) (yearKey[3] ^ 0xb);
            yearPromotionFragment = (CreditcardYearPromotionListFragment) getFragmentManager().findFragmentByTag(new String(yearKey).intern());
            char[] travelKey = new char[6];
            travelKey[2] = (char) (0xffffdca6 ^ 0xffffdcc7);
            travelKey[5] = (char) (travelKey[2] ^ 0xd);
            travelKey[1] = (char) (travelKey[5] ^ 0x1e);
            travelKey[4] = (char) (travelKey[2] ^ 4);
            travelKey[3] = (char) (travelKey[4] ^ 0x13);
            travelKey[0] = (char) (travelKey[2] ^ 0x15);
            travelPrivilegesFragment = (TravelPrivilegesListFragment) getFragmentManager().findFragmentByTag(new String(travelKey).intern());
            char[] latestKey = new char[6];
            latestKey[2] = (char) (0x1df0 ^ 0x1d87);
            latestKey[0] = (char) (latestKey[2] ^ 0x19);
            latestKey[3] = (char) (latestKey[2] ^ 0x12);
            latestKey[5] = (char) (latestKey[0] ^ 0x1a);
            latestKey[4] = (char) (latestKey[3] ^ 0x16);
            latestKey[1] = (char) (latestKey[4] ^ 0x16);
            latestPromotionFragment = (LatestPromotionListFragment) getFragmentManager().findFragmentByTag(new String(latestKey).intern());

			// Refreshes every tab fragment that exists, in the order instant rewards, yearly,
			// travel, latest, each followed by its own debug log. Tabs whose fragment has not been
			// added are skipped.
			if (instantRewardsFragment != null) {
				instantRewardsFragment.refresh2();
				char[] tag = new char[25];
				tag[8] = (char) (0x5d06 ^ 0x5d74);
				tag[6] = (char) (tag[8] ^ 0x52);
				tag[0] = (char) (tag[6] ^ 0x54);
				tag[22] = (char) (tag[8] ^ 0x17);
				tag[12] = (char) (tag[6] ^ 0);
				tag[7] = (char) (tag[22] ^ 0x15);
				tag[14] = (char) (tag[12] ^ 0x49);
				tag[15] = (char) (tag[7] ^ 3);
				tag[13] = (char) (tag[6] ^ 0x4c);
				tag[19] = (char) (tag[15] ^ 0x16);
				tag[16] = (char) (tag[12] ^ 0x54);
				tag[20] = (char) (tag[0] ^ 0x12);
				tag[4] = (char) (tag[14] ^ 0xc);
				tag[2] = (char) (tag[8] ^ 0x10);
				tag[23] = (char) (tag[20] ^ 0x15);
				tag[17] = (char) (tag[12] ^ 0);
				tag[5] = (char) (tag[23] ^ 7);
				tag[24] = (char) (tag[16] ^ 0x1c);
				tag[21] = (char) (tag[5] ^ 6);
				tag[11] = (char) (tag[17] ^ 0x4f);
				tag[9] = (char) (tag[12] ^ 0x4f);
				tag[1] = (char) (tag[11] ^ 0xe);
				tag[3] = (char) (tag[20] ^ 0xa);
				tag[10] = (char) (tag[2] ^ 0xf);
				tag[18] = (char) (tag[23] ^ 1);
				char[] text = new char[12];
				text[8] = (char) (0xffffc687 ^ 0xffffc6a7);
				text[6] = (char) (text[8] ^ 3);
				text[2] = (char) (text[6] ^ 0x4d);
				text[9] = (char) (text[8] ^ 0x59);
				text[4] = (char) (text[2] ^ 0x55);
				text[11] = (char) (text[6] ^ 0x4c);
				text[7] = (char) (text[4] ^ 8);
				text[0] = (char) (text[7] ^ 0x5f);
				text[5] = (char) (text[7] ^ 0x13);
				text[10] = (char) (text[9] ^ 0xb);
				text[3] = (char) (text[10] ^ 0x15);
				text[1] = (char) (text[10] ^ 0x13);
				Logger2.debug(new String(tag).intern(), new String(text).intern());
			}

			// The yearly list is refreshed second.
			if (yearPromotionFragment != null) {
				yearPromotionFragment.refresh2();
				char[] tag = new char[25];
				tag[0] = (char) (0x51b8 ^ 0x51cc);
				tag[19] = (char) (tag[0] ^ 0x11);
				tag[16] = (char) (tag[19] ^ 0x11);
				tag[1] = (char) (tag[0] ^ 0x15);
				tag[14] = (char) (tag[16] ^ 0x1d);
				tag[9] = (char) (tag[19] ^ 0xa);
				tag[13] = (char) (tag[9] ^ 3);
				tag[20] = (char) (tag[0] ^ 0x12);
				tag[12] = (char) (tag[13] ^ 0x4c);
				tag[7] = (char) (tag[19] ^ 0x15);
				tag[10] = (char) (tag[16] ^ 0x19);
				tag[5] = (char) (tag[0] ^ 0);
				tag[3] = (char) (tag[9] ^ 3);
				tag[18] = (char) (tag[14] ^ 0x1b);
				tag[2] = (char) (tag[16] ^ 0x16);
				tag[23] = (char) (tag[16] ^ 7);
				tag[21] = (char) (tag[2] ^ 0x10);
				tag[11] = (char) (tag[14] ^ 6);
				tag[24] = (char) (tag[9] ^ 7);
				tag[8] = (char) (tag[24] ^ 0x1a);
				tag[22] = (char) (tag[7] ^ 0x15);
				tag[6] = (char) (tag[9] ^ 0x4f);
				tag[4] = (char) (tag[18] ^ 0x17);
				tag[17] = (char) (tag[16] ^ 0x54);
				tag[15] = (char) (tag[11] ^ 0x1c);
				char[] text = new char[13];
				text[12] = (char) (0xffffc52f ^ 0xffffc55d);
				text[7] = (char) (text[12] ^ 0x43);
				text[6] = (char) (text[7] ^ 0x12);
				text[11] = (char) (text[7] ^ 0x50);
				text[8] = (char) (text[12] ^ 0x52);
				text[10] = (char) (text[12] ^ 0x17);
				text[9] = (char) (text[6] ^ 0x5a);
				text[1] = (char) (text[8] ^ 0x41);
				text[3] = (char) (text[11] ^ 6);
				text[2] = (char) (text[6] ^ 0x4d);
				text[4] = (char) (text[2] ^ 0x55);
				text[0] = (char) (text[8] ^ 0x4c);
				text[5] = (char) (text[9] ^ 0x59);
				Logger2.debug(new String(tag).intern(), new String(text).intern());
			}

			// The travel list is refreshed third.
			if (travelPrivilegesFragment != null) {
				travelPrivilegesFragment.refresh2();
				char[] tag = new char[25];
				tag[22] = (char) (0xffffa815 ^ 0xffffa870);
				tag[21] = (char) (tag[22] ^ 0x17);
				tag[15] = (char) (tag[21] ^ 1);
				tag[18] = (char) (tag[22] ^ 0x17);
				tag[14] = (char) (tag[18] ^ 0x1b);
				tag[17] = (char) (tag[15] ^ 0x53);
				tag[13] = (char) (tag[18] ^ 0x1e);
				tag[12] = (char) (tag[14] ^ 0x49);
				tag[2] = (char) (tag[13] ^ 0xe);
				tag[9] = (char) (tag[13] ^ 3);
				tag[4] = (char) (tag[17] ^ 0x45);
				tag[16] = (char) (tag[21] ^ 6);
				tag[19] = (char) (tag[16] ^ 0x11);
				tag[10] = (char) (tag[22] ^ 8);
				tag[23] = (char) (tag[19] ^ 0x16);
				tag[3] = (char) (tag[12] ^ 0x4c);
				tag[20] = (char) (tag[16] ^ 0x12);
				tag[1] = (char) (tag[12] ^ 0x41);
				tag[11] = (char) (tag[1] ^ 0xe);
				tag[5] = (char) (tag[1] ^ 0x15);
				tag[8] = (char) (tag[22] ^ 0x17);
				tag[7] = (char) (tag[5] ^ 4);
				tag[6] = (char) (tag[22] ^ 0x45);
				tag[24] = (char) (tag[8] ^ 0x1a);
				tag[0] = (char) (tag[1] ^ 0x15);
				char[] text = new char[15];
				text[0] = (char) (0x492d ^ 0x4941);
				text[2] = (char) (text[0] ^ 2);
				text[5] = (char) (text[2] ^ 0x4e);
				text[7] = (char) (text[5] ^ 0x12);
				text[1] = (char) (text[7] ^ 0x53);
				text[8] = (char) (text[7] ^ 0x12);
				text[3] = (char) (text[5] ^ 0x47);
				text[13] = (char) (text[5] ^ 0x45);
				text[6] = (char) (text[1] ^ 0x42);
				text[12] = (char) (text[8] ^ 0x56);
				text[11] = (char) (text[3] ^ 6);
				text[4] = (char) (text[13] ^ 0x5e);
				text[14] = (char) (text[1] ^ 0xd);
				text[9] = (char) (text[3] ^ 0x13);
				text[10] = (char) (text[11] ^ 0x13);
				Logger2.debug(new String(tag).intern(), new String(text).intern());
			}

			// The latest list is refreshed last.
			if (latestPromotionFragment != null) {
				latestPromotionFragment.refresh2();
				char[] tag = new char[25];
				tag[6] = (char) (0xffffe75c ^ 0xffffe77c);
				tag[8] = (char) (tag[6] ^ 0x52);
				tag[16] = (char) (tag[8] ^ 6);
				tag[0] = (char) (tag[16] ^ 0);
				tag[1] = (char) (tag[8] ^ 0x13);
				tag[17] = (char) (tag[0] ^ 0x54);
				tag[7] = (char) (tag[0] ^ 4);
				tag[23] = (char) (tag[0] ^ 7);
				tag[15] = (char) (tag[8] ^ 1);
				tag[22] = (char) (tag[17] ^ 0x45);
				tag[12] = (char) (tag[23] ^ 0x53);
				tag[24] = (char) (tag[16] ^ 0x1c);
				tag[5] = (char) (tag[23] ^ 7);
				tag[19] = (char) (tag[22] ^ 0);
				tag[2] = (char) (tag[5] ^ 0x16);
				tag[11] = (char) (tag[7] ^ 0x1f);
				tag[13] = (char) (tag[15] ^ 0x1f);
				tag[4] = (char) (tag[0] ^ 0x11);
				tag[20] = (char) (tag[5] ^ 0x12);
				tag[3] = (char) (tag[4] ^ 9);
				tag[10] = (char) (tag[23] ^ 0x1e);
				tag[9] = (char) (tag[23] ^ 0x1c);
				tag[14] = (char) (tag[17] ^ 0x49);
				tag[18] = (char) (tag[8] ^ 0);
				tag[21] = (char) (tag[4] ^ 0x17);
				char[] text = new char[15];
				text[4] = (char) (0xffffe2b7 ^ 0xffffe28c);
				text[9] = (char) (text[4] ^ 0x55);
				text[5] = (char) (text[4] ^ 0x1b);
				text[12] = (char) (text[5] ^ 0x45);
				text[13] = (char) (text[9] ^ 0x1d);
				text[6] = (char) (text[13] ^ 0x50);
				text[1] = (char) (text[5] ^ 0x41);
				text[14] = (char) (text[4] ^ 0x4f);
				text[10] = (char) (text[13] ^ 0x16);
				text[11] = (char) (text[5] ^ 0x57);
				text[8] = (char) (text[10] ^ 0x45);
				text[7] = (char) (text[11] ^ 0x47);
				text[3] = (char) (text[4] ^ 0x5c);
				text[2] = (char) (text[1] ^ 0xf);
				text[0] = (char) (text[5] ^ 0x4c);
				Logger2.debug(new String(tag).intern(), new String(text).intern());
			}
            
            // After the refreshes, builds a message string, shows it through showMessage and
            // reapplies the button titles from the cache.
            char[] message = new char[16];
            message[15] = (char) (0xffffcb76 ^ 0xffffcb25);
            message[0] = (char) (message[15] ^ 0x10);
            message[6] = (char) (message[15] ^ 0x10);
            message[12] = (char) (message[6] ^ 5);
            message[14] = (char) (message[6] ^ 0x11);
            message[9] = (char) (message[12] ^ 2);
            message[5] = (char) (message[0] ^ 0x17);
            message[7] = (char) (message[15] ^ 0x12);
            message[13] = (char) (message[14] ^ 0x17);
            message[3] = (char) (message[7] ^ 5);
            message[1] = (char) (message[15] ^ 1);
            message[8] = (char) (message[14] ^ 0);
            message[4] = (char) (message[8] ^ 0x1b);
            message[11] = (char) (message[14] ^ 0x14);
            message[2] = (char) (message[12] ^ 3);
            message[10] = (char) (message[11] ^ 9);
        	showMessage(new String(message).intern());
            loadTabTitles();
        }else{
           // When neither HomeActivity.isActive nor refreshAllTabs is set, the work falls to
           // onVisible.
           onVisible();
        }
    }

    @Override
    public void onVisible() {
        // Calls the base class refresh2, not this class's override, so no child list is refreshed
        // on this path.
        super.refresh2();
        // Builds the message for showMessage element by element, then reapplies the titles from
        // cached data.
        char[] message = new char[16];
        message[15] = (char) (0xffff851b ^ 0xffff8548);
        message[12] = (char) (message[15] ^ 0x15);
        message[11] = (char) (message[15] ^ 0x15);
        message[14] = (char) (message[11] ^ 0x14);
        message[6] = (char) (message[12] ^ 5);
        message[3] = (char) (message[6] ^ 7);
        message[5] = (char) (message[3] ^ 0x10);
        message[1] = (char) (message[11] ^ 0x14);
        message[10] = (char) (message[6] ^ 0xc);
        message[8] = (char) (message[12] ^ 0x14);
        message[13] = (char) (message[8] ^ 0x17);
        message[9] = (char) (message[14] ^ 0x16);
        message[2] = (char) (message[13] ^ 0);
        message[4] = (char) (message[9] ^ 0xd);
        message[0] = (char) (message[10] ^ 0xc);
        message[7] = (char) (message[13] ^ 4);
        showMessage(new String(message).intern());
        loadTabTitles();
    }
    
    /**
     * Reapplies titles from whatever is already cached. Unlike loadPromotions, it never starts a
     * download, so new data appears only after a later download completes.
     */
    private void loadTabTitles() {
        // have to load promotion title
        applyTabTitles();
        
    }

    @Override
    public void onDestroy() {
        // Logs the start of teardown under TAG10 with a text built element by element.
        char[] destroyText = new char[20];
        destroyText[14] = (char) (0xfffff272 ^ 0xfffff200);
        destroyText[5] = (char) (destroyText[14] ^ 0x1c);
        destroyText[10] = (char) (destroyText[14] ^ 0x36);
        destroyText[11] = (char) (destroyText[14] ^ 0x17);
        destroyText[6] = (char) (destroyText[5] ^ 9);
        destroyText[15] = (char) (destroyText[11] ^ 0xa);
        destroyText[16] = (char) (destroyText[11] ^ 0x1c);
        destroyText[12] = (char) (destroyText[14] ^ 1);
        destroyText[13] = (char) (destroyText[5] ^ 0x1a);
        destroyText[19] = (char) (destroyText[12] ^ 0x5d);
        destroyText[1] = (char) (destroyText[6] ^ 6);
        destroyText[0] = (char) (destroyText[16] ^ 0x1a);
        destroyText[8] = (char) (destroyText[0] ^ 0xc);
        destroyText[17] = (char) (destroyText[10] ^ 0x6a);
        destroyText[9] = (char) (destroyText[11] ^ 0xb);
        destroyText[7] = (char) (destroyText[14] ^ 0x52);
        destroyText[2] = (char) (destroyText[7] ^ 0x4c);
        destroyText[3] = (char) (destroyText[14] ^ 0x1e);
        destroyText[18] = (char) (destroyText[0] ^ 0x4d);
        destroyText[4] = (char) (destroyText[8] ^ 6);
        Logger2.info(TAG10, new String(destroyText).intern());
        // destroy the tab fragments
        char[] instantKey = new char[3];
        // Finds all four tab fragments by tag while the fragment manager is still reachable,
        // before the base class teardown runs.
        instantKey[2] = (char) (0xffffe6ed ^ 0xffffe682);
        instantKey[1] = (char) (instantKey[2] ^ 0x1d);
        instantKey[0] = (char) (instantKey[1] ^ 0xb);
        instantRewardsFragment = (InstantRewardsListFragment) getFragmentManager().findFragmentByTag(new String(instantKey).intern());
        char[] yearKey = new char[6];
        yearKey[0] = (char) (0x72b2 ^ 0x72cb);
        yearKey[3] = (char) (yearKey[0] ^ 0xb);
        yearKey[2] = (char) (yearKey[0] ^ 0x18);
        yearKey[1] = (char) (yearKey[3] ^ 0x17);
        yearKey[4] = (char) (yearKey[2] ^ 0xd);
        yearKey[5] = (char) (yearKey[2] ^ 0x18);
        yearPromotionFragment = (CreditcardYearPromotionListFragment) getFragmentManager().findFragmentByTag(new String(yearKey).intern());
        char[] travelKey = new char[6];
        travelKey[1] = (char) (0x358f ^ 0x35fd);
        travelKey[3] = (char) (travelKey[1] ^ 4);
        travelKey[2] = (char) (travelKey[1] ^ 0x13);
        travelKey[4] = (char) (travelKey[3] ^ 0x13);
        travelKey[0] = (char) (travelKey[4] ^ 0x11);
        travelKey[5] = (char) (travelKey[4] ^ 9);
        travelPrivilegesFragment = (TravelPrivilegesListFragment) getFragmentManager().findFragmentByTag(new String(travelKey).intern());
        char[] latestKey = new char[6];
        latestKey[4] = (char) (0x21d8 ^ 0x21ab);
        latestKey[0] = (char) (latestKey[4] ^ 0x1d);
        latestKey[2] = (char) (latestKey[0] ^ 0x19);
        latestKey[3] = (char) (latestKey[4] ^ 0x16);
        latestKey[5] = (char) (latestKey[3] ^ 0x11);
        latestKey[1] = (char) (latestKey[4] ^ 0x16);
        latestPromotionFragment = (LatestPromotionListFragment) getFragmentManager().findFragmentByTag(new String(latestKey).intern());

		// Each tab fragment that exists has its onDestroy called directly, in the order instant
		// rewards, yearly, travel, latest, with an info log after each. Fragments that were never
		// added are skipped.
		if (instantRewardsFragment != null) {
			instantRewardsFragment.onDestroy();
			char[] tag = new char[17];
			tag[10] = (char) (0xffffd592 ^ 0xffffd5ff);
			tag[4] = (char) (tag[10] ^ 8);
			tag[6] = (char) (tag[4] ^ 0x45);
			tag[13] = (char) (tag[4] ^ 9);
			tag[2] = (char) (tag[4] ^ 7);
			tag[5] = (char) (tag[2] ^ 0x16);
			tag[16] = (char) (tag[4] ^ 0x11);
			tag[3] = (char) (tag[4] ^ 9);
			tag[15] = (char) (tag[6] ^ 0x53);
			tag[12] = (char) (tag[15] ^ 0x53);
			tag[0] = (char) (tag[10] ^ 0x19);
			tag[8] = (char) (tag[3] ^ 0x1e);
			tag[11] = (char) (tag[6] ^ 0x4f);
			tag[14] = (char) (tag[4] ^ 0xc);
			tag[9] = (char) (tag[12] ^ 0x4f);
			tag[7] = (char) (tag[0] ^ 4);
			tag[1] = (char) (tag[8] ^ 0x13);
			char[] text = new char[17];
			text[10] = (char) (0xce0 ^ 0xcc0);
			text[1] = (char) (text[10] ^ 0x4e);
			text[15] = (char) (text[10] ^ 0x52);
			text[4] = (char) (text[1] ^ 0x1d);
			text[8] = (char) (text[1] ^ 0x17);
			text[12] = (char) (text[15] ^ 0x41);
			text[14] = (char) (text[15] ^ 0xb);
			text[6] = (char) (text[14] ^ 0xb);
			text[3] = (char) (text[12] ^ 0x56);
			text[7] = (char) (text[15] ^ 0x1d);
			text[11] = (char) (text[4] ^ 0x50);
			text[9] = (char) (text[4] ^ 0x48);
			text[0] = (char) (text[9] ^ 0x54);
			text[13] = (char) (text[11] ^ 3);
			text[2] = (char) (text[3] ^ 0x21);
			text[16] = (char) (text[7] ^ 0);
			text[5] = (char) (text[6] ^ 6);
			Logger2.info(new String(tag).intern(), new String(text).intern());
		}

		// The yearly list is handled second.
		if (yearPromotionFragment != null) {
			yearPromotionFragment.onDestroy();
			char[] tag = new char[17];
			tag[7] = (char) (0xffff823b ^ 0xffff824b);
			tag[8] = (char) (tag[7] ^ 2);
			tag[5] = (char) (tag[7] ^ 4);
			tag[14] = (char) (tag[5] ^ 0x1d);
			tag[3] = (char) (tag[7] ^ 0x1c);
			tag[15] = (char) (tag[5] ^ 7);
			tag[6] = (char) (tag[15] ^ 0x53);
			tag[16] = (char) (tag[14] ^ 0x1d);
			tag[0] = (char) (tag[3] ^ 0x18);
			tag[4] = (char) (tag[3] ^ 9);
			tag[10] = (char) (tag[0] ^ 0x19);
			tag[9] = (char) (tag[8] ^ 0x1d);
			tag[2] = (char) (tag[14] ^ 0xb);
			tag[12] = (char) (tag[9] ^ 0x4f);
			tag[11] = (char) (tag[14] ^ 6);
			tag[1] = (char) (tag[7] ^ 0x11);
			tag[13] = (char) (tag[16] ^ 0x18);
			char[] text = new char[18];
			text[16] = (char) (0x71af ^ 0x71ce);
			text[1] = (char) (text[16] ^ 0xf);
			text[13] = (char) (text[16] ^ 0x41);
			text[2] = (char) (text[16] ^ 0x25);
			text[6] = (char) (text[2] ^ 0x36);
			text[17] = (char) (text[13] ^ 0x52);
			text[7] = (char) (text[1] ^ 1);
			text[14] = (char) (text[2] ^ 0x3d);
			text[15] = (char) (text[2] ^ 0x21);
			text[4] = (char) (text[7] ^ 0x1c);
			text[5] = (char) (text[1] ^ 0x1a);
			text[10] = (char) (text[14] ^ 0x59);
			text[0] = (char) (text[5] ^ 0x1b);
			text[12] = (char) (text[6] ^ 0x43);
			text[8] = (char) (text[2] ^ 0x3d);
			text[11] = (char) (text[0] ^ 0x4c);
			text[9] = (char) (text[7] ^ 0x54);
			text[3] = (char) (text[11] ^ 0x46);
			Logger2.info(new String(tag).intern(), new String(text).intern());
		}

		// The travel list is handled third.
		if (travelPrivilegesFragment != null) {
			travelPrivilegesFragment.onDestroy();
			char[] tag = new char[17];
			tag[8] = (char) (0xffffdd48 ^ 0xffffdd3a);
			tag[0] = (char) (tag[8] ^ 6);
			tag[12] = (char) (tag[8] ^ 0x52);
			tag[11] = (char) (tag[0] ^ 0x1b);
			tag[1] = (char) (tag[11] ^ 0xe);
			tag[10] = (char) (tag[1] ^ 0xc);
			tag[13] = (char) (tag[0] ^ 0x18);
			tag[7] = (char) (tag[1] ^ 0x11);
			tag[14] = (char) (tag[7] ^ 0x19);
			tag[4] = (char) (tag[11] ^ 0xa);
			tag[5] = (char) (tag[14] ^ 0x1d);
			tag[16] = (char) (tag[4] ^ 0x11);
			tag[9] = (char) (tag[10] ^ 2);
			tag[15] = (char) (tag[7] ^ 3);
			tag[2] = (char) (tag[11] ^ 0xd);
			tag[6] = (char) (tag[4] ^ 0x45);
			tag[3] = (char) (tag[16] ^ 0x18);
			char[] text = new char[20];
			text[15] = (char) (0xffffb3be ^ 0xffffb3cc);
			text[0] = (char) (text[15] ^ 0x1d);
			text[11] = (char) (text[15] ^ 0x51);
			text[6] = (char) (text[0] ^ 0x1d);
			text[1] = (char) (text[0] ^ 1);
			text[18] = (char) (text[15] ^ 0x17);
			text[3] = (char) (text[11] ^ 0x46);
			text[2] = (char) (text[15] ^ 0x36);
			text[7] = (char) (text[6] ^ 0x1d);
			text[16] = (char) (text[0] ^ 0xe);
			text[13] = (char) (text[7] ^ 0x4f);
			text[8] = (char) (text[16] ^ 0x18);
			text[12] = (char) (text[11] ^ 0x11);
			text[19] = (char) (text[7] ^ 3);
			text[4] = (char) (text[12] ^ 0x41);
			text[10] = (char) (text[1] ^ 0x4e);
			text[14] = (char) (text[1] ^ 0x1a);
			text[5] = (char) (text[8] ^ 0xd);
			text[17] = (char) (text[10] ^ 0x56);
			text[9] = (char) (text[17] ^ 0x4d);
			Logger2.info(new String(tag).intern(), new String(text).intern());
		}

		// The latest list is handled last.
		if (latestPromotionFragment != null) {
			latestPromotionFragment.onDestroy();
			char[] tag = new char[17];
			tag[16] = (char) (0x57fa ^ 0x578e);
			tag[5] = (char) (tag[16] ^ 0);
			tag[13] = (char) (tag[5] ^ 0x18);
			tag[2] = (char) (tag[16] ^ 0x16);
			tag[1] = (char) (tag[13] ^ 0xd);
			tag[8] = (char) (tag[13] ^ 0x1e);
			tag[7] = (char) (tag[13] ^ 0x1c);
			tag[0] = (char) (tag[16] ^ 0);
			tag[4] = (char) (tag[1] ^ 4);
			tag[6] = (char) (tag[16] ^ 0x54);
			tag[3] = (char) (tag[5] ^ 0x18);
			tag[10] = (char) (tag[2] ^ 0xf);
			tag[14] = (char) (tag[5] ^ 0x1d);
			tag[11] = (char) (tag[7] ^ 0x1f);
			tag[12] = (char) (tag[6] ^ 0);
			tag[15] = (char) (tag[3] ^ 0x1f);
			tag[9] = (char) (tag[1] ^ 0xe);
			char[] text = new char[20];
			text[19] = (char) (0x2498 ^ 0x24ec);
			text[8] = (char) (text[19] ^ 0xd);
			text[16] = (char) (text[8] ^ 0xe);
			text[18] = (char) (text[8] ^ 0xa);
			text[11] = (char) (text[18] ^ 0x50);
			text[14] = (char) (text[16] ^ 0x19);
			text[5] = (char) (text[11] ^ 0x57);
			text[6] = (char) (text[5] ^ 6);
			text[3] = (char) (text[18] ^ 0x16);
			text[10] = (char) (text[6] ^ 0x52);
			text[9] = (char) (text[3] ^ 0x5e);
			text[1] = (char) (text[9] ^ 0x55);
			text[12] = (char) (text[6] ^ 0x42);
			text[2] = (char) (text[18] ^ 0x37);
			text[13] = (char) (text[9] ^ 0x1b);
			text[15] = (char) (text[18] ^ 0x16);
			text[7] = (char) (text[19] ^ 0x1b);
			text[0] = (char) (text[19] ^ 0x1b);
			text[17] = (char) (text[16] ^ 0x12);
			text[4] = (char) (text[18] ^ 0);
			Logger2.info(new String(tag).intern(), new String(text).intern());
		}

        // The base teardown runs only after all four tab fragments have been handled.
        super.onDestroy();
	}

    @Override
    public int getLayoutResID() {
        // Layout handed to the base fragment. refresh expects the resulting view to contain
        // android.R.id.tabhost, R.id.realtabcontent and one button for each entry of the tags
        // array.
        return R.layout.fragment_promotion_list;
    }
}
