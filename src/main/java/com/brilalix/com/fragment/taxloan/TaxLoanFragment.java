/*
 * Shows a tax-loan product screen built from one cached TaxLoanData record that DataManager
 * returns for the current locale. initViews first wires the header buttons, the tab UI and the
 * share dialog; loadData then fills the description, feature text, header image and apply button
 * from the record. The tab UI is a TabHost on phones and two toggle buttons on tablets, and both
 * switch between an overview panel and a features panel. The fields taxLoanData, currentTab and
 * title are shared across handlers and the nested detail fragments, which read and replace the
 * parent's taxLoanData directly. Calculator, contact and clause pages hide this fragment and are
 * added on the back stack, while the apply page replaces it with a WebFragment.
 */
package com.brilalix.com.fragment.taxloan;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.JsonResultData;
import com.brilalix.com.data.PromotionContactData;
import com.brilalix.com.data.TaxLoanData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.fragment.promotion.ClauseDetailFragment;
import com.brilalix.com.fragment.promotion.PromotionDialogFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.ShareHelper;
import com.brilalix.com.util.BackgroundTasks;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;

/**
 * Overrides the BaseContentFragment hooks initViews, onVisible, refresh2, showMessage and
 * getLayoutResID. The loaded record stays on the fragment instance so that the static nested
 * fragments below can reach it through their parent reference.
 */
public class TaxLoanFragment extends BaseContentFragment {
    /**
     * Assigned once in the constructor from a char array built by XOR arithmetic, then interned.
     */
    private final String cacheKey;
    /**
     * Built the same way as cacheKey in the constructor; protected, so subclasses can read or
     * replace it.
     */
    protected String tag;
    /**
     * Second argument of every trackShare background dispatch; this class never assigns it.
     */
    private String category;
    /**
     * Menu item title that loadData looks up; trackShare sends it as the first argument, so it
     * stays null until loadData has found a cached record at least once.
     */
    private String title;
    /**
     * Created by initViews; on tablets it is set up but gets no tabs, and selectTab still routes
     * button clicks through it.
     */
    private TabHost tabHost;
    /**
     * Current record, overwritten by each loadData and by the nested fragments' refresh2. It is
     * null when the cache has no entry, which openTitledPage and openClauseDetail check before
     * use.
     */
    private TaxLoanData taxLoanData;
    /**
     * 0 selects the overview panel and 1 the features panel. It lives on the fragment rather than
     * the view, so initViews can restore it into a recreated TabHost.
     */
    private int currentTab;
    /**
     * Tablet-only tab buttons; they stay null on phones, so only the tablet branches of
     * updateTabTitles and selectTab touch them.
     */
    private TextView overviewButton, featuresButton;
    /**
     * The two content panels are looked up at the end of initViews and toggled by
     * updateTabVisibility and onTabButtonClick; clauseView opens the clause page.
     */
    private View overviewContent, featuresContent, clauseView;
    /**
     * Kept so that showRetryDialog can dismiss a dialog that is still visible before it creates a
     * new one, which keeps at most one retry dialog on screen.
     */
    private AlertDialogFragment alertDialog;

    /**
     * Each string is assembled into a fixed-size char array in which one slot comes from XOR-ing
     * two literals and every other slot is derived from an earlier slot. Reordering the
     * assignments would read slots that are still zero, so the order matters. The result is
     * interned so that equal strings share one instance.
     */
    public TaxLoanFragment() {
        char[] keyChars = new char[7];
        keyChars[1] = (char) (0xffffd571 ^ 0xffffd510);
        keyChars[6] = (char) (keyChars[1] ^ 0xf);
        keyChars[5] = (char) (keyChars[1] ^ 0);
        keyChars[2] = (char) (keyChars[5] ^ 0x19);
        keyChars[0] = (char) (keyChars[5] ^ 0x35);
        keyChars[3] = (char) (keyChars[0] ^ 0x18);
        keyChars[4] = (char) (keyChars[5] ^ 0xe);
        cacheKey = new String(keyChars).intern();
        char[] tagChars = new char[7];
        tagChars[5] = (char) (0xffffb8fb ^ 0xffffb8ba);
        tagChars[3] = (char) (tagChars[5] ^ 0xd);
        tagChars[4] = (char) (tagChars[5] ^ 0xe);
        tagChars[6] = (char) (tagChars[3] ^ 2);
        tagChars[0] = (char) (tagChars[3] ^ 0x18);
        tagChars[2] = (char) (tagChars[3] ^ 0x14);
        tagChars[1] = (char) (tagChars[3] ^ 0xd);
        tag = new String(tagChars).intern();
    }

    /**
     * Wires every control in the layout and picks the tab UI for the device. currentTab is applied
     * to the TabHost and loadData runs before the tab-change listener is registered, so restoring
     * the saved tab does not fire the listener's extra reload. Every lookup uses getView(), so
     * this must run after the fragment's view exists.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void initViews() {
        // Shows the menu icon rather than the back icon, because this is a top-level screen; the
        // child pages swap to the back icon when they open.
        getHomeActivity().showMenuIcon();
        ((ImageView) getView().findViewById(R.id.calBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to openCalculator, which hides this fragment behind the calculator
                // page.
                openCalculator();
            }
        });
        ((ImageView) getView().findViewById(R.id.telBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to openContactDetail, which passes this fragment along so the contact
                // page can read taxLoanData.
                openContactDetail();
            }
        });
        // Kept as a field; setClauseText later writes the localized label into this same view.
        clauseView = getView().findViewById(R.id.clauseView);
        clauseView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the clause page; openClauseDetail returns without doing anything while
                // taxLoanData is null.
                openClauseDetail();
            }
        });
        // TabHost.setup() must run before addTab when the host is found by id rather than hosted
        // in a TabActivity. It runs on tablets too, so selectTab can call setCurrentTabByTag
        // there.
        tabHost = (TabHost) getView().findViewById(android.R.id.tabhost);
        tabHost.setup();
        // Phones get real TabHost tabs; tablets use two TextViews as tab buttons, and
        // updateTabVisibility then toggles the panels by hand.
        if(!Utils.isTabletDevice(getActivity())) {
            String tab1Name = getActivity().getString(R.string.tax_loan_content);
            // The tab tag is built from a char table. TabHost passes this tag to onTabChanged as
            // tabId, and setCurrentTabByTag looks tabs up by it.
            char[] tab1TagChars = new char[22];
            tab1TagChars[0] = (char) (0xffffc38d ^ 0xffffc3fd);
            tab1TagChars[13] = (char) (tab1TagChars[0] ^ 0x11);
            tab1TagChars[20] = (char) (tab1TagChars[13] ^ 3);
            tab1TagChars[16] = (char) (tab1TagChars[0] ^ 3);
            tab1TagChars[19] = (char) (tab1TagChars[16] ^ 0x12);
            tab1TagChars[8] = (char) (tab1TagChars[13] ^ 0xf);
            tab1TagChars[11] = (char) (tab1TagChars[20] ^ 7);
            tab1TagChars[1] = (char) (tab1TagChars[8] ^ 0x1c);
            tab1TagChars[21] = (char) (tab1TagChars[1] ^ 0x43);
            tab1TagChars[12] = (char) (tab1TagChars[13] ^ 0x15);
            tab1TagChars[15] = (char) (tab1TagChars[11] ^ 9);
            tab1TagChars[14] = (char) (tab1TagChars[21] ^ 0x58);
            tab1TagChars[3] = (char) (tab1TagChars[12] ^ 0x19);
            tab1TagChars[9] = (char) (tab1TagChars[19] ^ 0x3e);
            tab1TagChars[17] = (char) (tab1TagChars[8] ^ 0x31);
            tab1TagChars[6] = (char) (tab1TagChars[9] ^ 0x36);
            tab1TagChars[5] = (char) (tab1TagChars[20] ^ 0x16);
            tab1TagChars[10] = (char) (tab1TagChars[17] ^ 0x3b);
            tab1TagChars[4] = (char) (tab1TagChars[11] ^ 0xa);
            tab1TagChars[18] = (char) (tab1TagChars[19] ^ 0x15);
            tab1TagChars[7] = (char) (tab1TagChars[3] ^ 2);
            tab1TagChars[2] = (char) (tab1TagChars[12] ^ 0x1b);
            // Pairs the localized tab title with the overview panel promotion_details_tab1 as the
            // tab content, so TabHost shows that panel when this tab is selected.
            addTab(tab1Name, new String(tab1TagChars).intern(), R.id.promotion_details_tab1);
            String tab2Name = getActivity().getString(R.string.tax_loan_features);
            // Same char-table construction, producing the tag of the second tab.
            char[] tab2TagChars = new char[22];
            tab2TagChars[6] = (char) (0x8fa ^ 0x893);
            tab2TagChars[21] = (char) (tab2TagChars[6] ^ 0x5b);
            tab2TagChars[5] = (char) (tab2TagChars[21] ^ 0x46);
            tab2TagChars[0] = (char) (tab2TagChars[5] ^ 4);
            tab2TagChars[17] = (char) (tab2TagChars[21] ^ 0x6d);
            tab2TagChars[10] = (char) (tab2TagChars[5] ^ 0x10);
            tab2TagChars[18] = (char) (tab2TagChars[0] ^ 4);
            tab2TagChars[16] = (char) (tab2TagChars[10] ^ 0x17);
            tab2TagChars[4] = (char) (tab2TagChars[0] ^ 0x1f);
            tab2TagChars[1] = (char) (tab2TagChars[0] ^ 2);
            tab2TagChars[13] = (char) (tab2TagChars[10] ^ 5);
            tab2TagChars[14] = (char) (tab2TagChars[6] ^ 0);
            tab2TagChars[12] = (char) (tab2TagChars[10] ^ 0x10);
            tab2TagChars[11] = (char) (tab2TagChars[12] ^ 0x11);
            tab2TagChars[7] = (char) (tab2TagChars[21] ^ 0x5d);
            tab2TagChars[3] = (char) (tab2TagChars[11] ^ 8);
            tab2TagChars[8] = (char) (tab2TagChars[7] ^ 1);
            tab2TagChars[20] = (char) (tab2TagChars[5] ^ 0x16);
            tab2TagChars[15] = (char) (tab2TagChars[21] ^ 0x5e);
            tab2TagChars[19] = (char) (tab2TagChars[16] ^ 0x12);
            tab2TagChars[2] = (char) (tab2TagChars[20] ^ 0xd);
            tab2TagChars[9] = (char) (tab2TagChars[19] ^ 0x3e);
            // Pairs the second title with the features panel promotion_details_tab2; this is the
            // tab at index 1, matching currentTab value 1.
            addTab(tab2Name, new String(tab2TagChars).intern(), R.id.promotion_details_tab2);
            // Only API 21 and later devices get dividers between the tab indicators; older devices
            // keep the widget's default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tabHost.getTabWidget().setShowDividers(TabWidget.SHOW_DIVIDER_MIDDLE);
            }
        }else{
            // Tablet branch: the two buttons come from the layout and receive the same localized
            // titles as the phone tabs.
            overviewButton = (TextView)getView().findViewById(R.id.tab_overview_button);
            featuresButton = (TextView)getView().findViewById(R.id.tab_features_button);
            overviewButton.setText(getString(R.string.tax_loan_content));
            featuresButton.setText(getString(R.string.tax_loan_features));
            overviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Both buttons share one handler, which tells them apart by view id.
                    onTabButtonClick(v);
                }
            });
            featuresButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onTabButtonClick(v);
                }
            });
            // Marks the overview button as selected at start; onTabButtonClick and selectTab move
            // the selection from here on.
            overviewButton.setSelected(true);
        }

        /********* Add Share Listener ******************/
        ((ImageView) getView().findViewById(R.id.shareBtn)).setOnClickListener(new View.OnClickListener() {
            // Opens a PromotionDialogFragment with an empty first argument and the share label.
            // Each callback outcome builds fresh ShareData through buildShareData, so it always
            // reflects the current taxLoanData.
            public void onClick(View view) {
                String shareTitle = getString(R.string.label_share_promotion);
                final PromotionDialogFragment fragment = PromotionDialogFragment.newInstance("", shareTitle);
                fragment.setOnSharingListener(new ShareHelper.ShareCallback() {
                    @Override
                    public void onSuccess() {
                        // onSuccess fixes a target package name and tracks the share only when
                        // sendShare reports true, so a failed send is not counted.
                        ShareHelper.ShareData shareData = buildShareData();
                        // Java evaluates the subtraction before the XOR, and successPackageChars
                        // XORs the resulting seed again to produce its first character; changing
                        // any operand changes every character of the package name.
                        char[] packageChars = successPackageChars(-126 - 2047842754 ^ 0xde8dc541);
                        shareData.setPackageName(new String(packageChars).intern());
                        if (ShareHelper.sendShare(getActivity(), shareData)) {
                            // Action label for tracking, built from a char table; the slot order
                            // is significant for the same reason as in the constructor.
                            char[] actionChars = new char[15];
                            actionChars[10] = (char) (0xffff8e89 ^ 0xffff8efa);
                            actionChars[2] = (char) (actionChars[10] ^ 0x12);
                            actionChars[4] = (char) (actionChars[2] ^ 4);
                            actionChars[14] = (char) (actionChars[10] ^ 0x5a);
                            actionChars[9] = (char) (actionChars[14] ^ 0x5d);
                            actionChars[6] = (char) (actionChars[14] ^ 0x7e);
                            actionChars[0] = (char) (actionChars[6] ^ 4);
                            actionChars[3] = (char) (actionChars[6] ^ 0x25);
                            actionChars[13] = (char) (actionChars[6] ^ 0x27);
                            actionChars[1] = (char) (actionChars[10] ^ 0x1b);
                            actionChars[7] = (char) (actionChars[9] ^ 0x1c);
                            actionChars[8] = (char) (actionChars[2] ^ 0);
                            actionChars[5] = (char) (actionChars[4] ^ 0x4d);
                            actionChars[12] = (char) (actionChars[9] ^ 4);
                            actionChars[11] = (char) (actionChars[9] ^ 0x15);
                            trackShare(new String(actionChars).intern());
                        }
                    }

                    // Deliberately a no-op: a failure neither shares nor tracks.
                    @Override
                    public void onFailure() {

                    }

                    // Cancel shares through shareOrInstall without setting a package name and
                    // tracks unconditionally; any result of shareOrInstall is not checked.
                    @Override
                    public void onCancel() {
                        // Fresh ShareData each time, so the setPackageName calls in the other
                        // callbacks cannot leak into this share.
                        ShareHelper.ShareData shareData = buildShareData();
                        ShareHelper.shareOrInstall(getActivity(), shareData);
                        char[] actionChars = new char[15];
                        actionChars[13] = (char) (0xffffb943 ^ 0xffffb928);
                        actionChars[6] = (char) (actionChars[13] ^ 0x2d);
                        actionChars[5] = (char) (actionChars[13] ^ 0x43);
                        actionChars[8] = (char) (actionChars[5] ^ 0x4b);
                        actionChars[10] = (char) (actionChars[8] ^ 1);
                        actionChars[7] = (char) (actionChars[6] ^ 0x27);
                        actionChars[3] = (char) (actionChars[7] ^ 0x13);
                        actionChars[9] = (char) (actionChars[3] ^ 0x17);
                        actionChars[11] = (char) (actionChars[13] ^ 4);
                        actionChars[0] = (char) (actionChars[13] ^ 0x38);
                        actionChars[2] = (char) (actionChars[5] ^ 0x49);
                        actionChars[12] = (char) (actionChars[13] ^ 4);
                        actionChars[1] = (char) (actionChars[10] ^ 0xa);
                        actionChars[4] = (char) (actionChars[0] ^ 0x36);
                        actionChars[14] = (char) (actionChars[9] ^ 0x4c);
                        trackShare(new String(actionChars).intern());
                    }
                    // onStart follows the same pattern as onSuccess, with a different package and
                    // tracking label.
                    @Override
                    public void onStart() {
                        ShareHelper.ShareData shareData = buildShareData();
                        // The three addends add up to 1364188982, which is below Integer.MAX_VALUE
                        // (2147483647), so the seed does not overflow before startPackageChars
                        // XORs it.
                        char[] packageChars = startPackageChars(984922864 + 379266090 + 28);
                        shareData.setPackageName(new String(packageChars).intern());
                        if (ShareHelper.sendShare(getActivity(), shareData)) {
                            char[] actionChars = new char[13];
                            actionChars[1] = (char) (0x4d8c ^ 0x4de4);
                            actionChars[5] = (char) (actionChars[1] ^ 0x40);
                            actionChars[2] = (char) (actionChars[1] ^ 9);
                            actionChars[3] = (char) (actionChars[2] ^ 0x13);
                            actionChars[7] = (char) (actionChars[2] ^ 4);
                            actionChars[12] = (char) (actionChars[1] ^ 0x41);
                            actionChars[10] = (char) (actionChars[3] ^ 0x13);
                            actionChars[8] = (char) (actionChars[1] ^ 0x2b);
                            actionChars[0] = (char) (actionChars[2] ^ 0x32);
                            actionChars[4] = (char) (actionChars[8] ^ 0x26);
                            actionChars[9] = (char) (actionChars[8] ^ 0x2b);
                            actionChars[11] = (char) (actionChars[1] ^ 0x1c);
                            actionChars[6] = (char) (actionChars[2] ^ 0x36);
                            trackShare(new String(actionChars).intern());
                        }
                    }

                    // Finish shares through ShareHelper.share with no package name and always
                    // tracks, whatever the share did.
                    @Override
                    public void onFinish() {
                        final ShareHelper.ShareData shareData = buildShareData();
                        // Replaces the share-title content set by buildShareData with the record's
                        // plain title; with no record, the content stays unset.
                        if (taxLoanData != null) {
                            shareData.setContent(taxLoanData.getTitle());
                        }
                        ShareHelper.share(getActivity(), shareData);
                        char[] actionChars = new char[12];
                        actionChars[3] = (char) (0x610a ^ 0x6178);
                        actionChars[4] = (char) (actionChars[3] ^ 0x17);
                        actionChars[8] = (char) (actionChars[4] ^ 4);
                        actionChars[9] = (char) (actionChars[3] ^ 0x1b);
                        actionChars[1] = (char) (actionChars[4] ^ 0xd);
                        actionChars[7] = (char) (actionChars[8] ^ 0xc);
                        actionChars[11] = (char) (actionChars[9] ^ 0x40);
                        actionChars[5] = (char) (actionChars[4] ^ 0x4d);
                        actionChars[6] = (char) (actionChars[1] ^ 0x2d);
                        actionChars[2] = (char) (actionChars[11] ^ 0x48);
                        actionChars[0] = (char) (actionChars[6] ^ 0x16);
                        actionChars[10] = (char) (actionChars[7] ^ 1);
                        trackShare(new String(actionChars).intern());
                    }
                    // onProgress mirrors onSuccess: package name from progressPackageChars, with
                    // tracking only when sendShare returns true.
                    @Override
                    public void onProgress() {
                        ShareHelper.ShareData shareData = buildShareData();
                        // As on the success path, subtraction binds before XOR, and
                        // progressPackageChars uses the result to derive its first character.
                        char[] packageChars = progressPackageChars(-126 - 93036479 ^ 0x87fe9065);
                        shareData.setPackageName(new String(packageChars).intern());
                        if (ShareHelper.sendShare(getActivity(), shareData)) {
                            char[] actionChars = new char[11];
                            actionChars[1] = (char) (0xffff98b7 ^ 0xffff98df);
                            actionChars[2] = (char) (actionChars[1] ^ 9);
                            actionChars[9] = (char) (actionChars[2] ^ 4);
                            actionChars[7] = (char) (actionChars[9] ^ 0xc);
                            actionChars[4] = (char) (actionChars[2] ^ 4);
                            actionChars[0] = (char) (actionChars[7] ^ 0x3a);
                            actionChars[3] = (char) (actionChars[2] ^ 0x13);
                            actionChars[6] = (char) (actionChars[3] ^ 0x3e);
                            actionChars[5] = (char) (actionChars[9] ^ 0x4d);
                            actionChars[8] = (char) (actionChars[5] ^ 0x46);
                            actionChars[10] = (char) (actionChars[3] ^ 0x5b);
                            trackShare(new String(actionChars).intern());
                        }
                    }
                    // Returns an empty ShareData when taxLoanData is null, so every callback still
                    // has an object to pass to ShareHelper. Otherwise it sets a detail title built
                    // from a char table, the big-image URL from getDetailContent, the content from
                    // getShareTitle and the image URL from getDetailimagesBig.
                    public ShareHelper.ShareData buildShareData() {
                        final ShareHelper.ShareData shareData = new ShareHelper.ShareData();
                        if (taxLoanData != null) {
                            char[] titleChars = new char[17];
                            titleChars[2] = (char) (0x5a80 ^ 0x5ae1);
                            titleChars[1] = (char) (titleChars[2] ^ 9);
                            titleChars[5] = (char) (titleChars[1] ^ 6);
                            titleChars[7] = (char) (titleChars[5] ^ 0x31);
                            titleChars[11] = (char) (titleChars[5] ^ 3);
                            titleChars[4] = (char) (titleChars[2] ^ 8);
                            titleChars[14] = (char) (titleChars[7] ^ 0x36);
                            titleChars[9] = (char) (titleChars[5] ^ 0x1c);
                            titleChars[16] = (char) (titleChars[4] ^ 7);
                            titleChars[12] = (char) (titleChars[1] ^ 7);
                            titleChars[10] = (char) (titleChars[4] ^ 6);
                            titleChars[6] = (char) (titleChars[14] ^ 0xe);
                            titleChars[13] = (char) (titleChars[10] ^ 0x1b);
                            titleChars[3] = (char) (titleChars[5] ^ 0x1c);
                            titleChars[0] = (char) (titleChars[9] ^ 1);
                            titleChars[8] = (char) (titleChars[12] ^ 0x1f);
                            titleChars[15] = (char) (titleChars[8] ^ 0x1f);
                            shareData.setDetailTitle(new String(titleChars).intern());
                            shareData.setBigImageUrl(taxLoanData.getDetailContent());
                            shareData.setContent(taxLoanData.getShareTitle());
                            shareData.setImageUrl(taxLoanData.getDetailimagesBig());
                        }
                        return shareData;
                    }

                    // Builds a 21-character array in which only slot 18 uses the seed directly;
                    // every other slot is XOR-derived from an earlier slot, so the seed determines
                    // the whole result.
                    private char[] progressPackageChars(int seed) {
                        char[] chars = new char[21];
                        chars[18] = (char) (0xffffcfc9 ^ seed);
                        chars[15] = (char) (chars[18] ^ 1);
                        chars[6] = (char) (chars[18] ^ 0xa);
                        chars[0] = (char) (chars[6] ^ 0xf);
                        chars[12] = (char) (chars[6] ^ 0);
                        chars[9] = (char) (chars[18] ^ 3);
                        chars[17] = (char) (chars[12] ^ 0x17);
                        chars[1] = (char) (chars[12] ^ 0x15);
                        chars[5] = (char) (chars[15] ^ 0x18);
                        chars[4] = (char) (chars[0] ^ 0xb);
                        chars[7] = (char) (chars[12] ^ 0x17);
                        chars[14] = (char) (chars[17] ^ 0x13);
                        chars[2] = (char) (chars[6] ^ 0x4b);
                        chars[10] = (char) (chars[5] ^ 0x1f);
                        chars[20] = (char) (chars[12] ^ 1);
                        chars[11] = (char) (chars[2] ^ 0x40);
                        chars[13] = (char) (chars[6] ^ 0x4b);
                        chars[3] = (char) (chars[5] ^ 0x18);
                        chars[8] = (char) (chars[13] ^ 0);
                        chars[19] = (char) (chars[13] ^ 0x47);
                        chars[16] = (char) (chars[10] ^ 0xd);
                        return chars;
                    }

                    // 12-character variant of the same scheme: slot 10 comes from the seed and the
                    // rest chain from it.
                    private char[] successPackageChars(int seed) {
                        char[] chars = new char[12];
                        chars[10] = (char) (0xffffa0f1 ^ seed);
                        chars[4] = (char) (chars[10] ^ 7);
                        chars[11] = (char) (chars[4] ^ 7);
                        chars[6] = (char) (chars[11] ^ 0x11);
                        chars[2] = (char) (chars[11] ^ 0x1d);
                        chars[1] = (char) (chars[10] ^ 0x1f);
                        chars[5] = (char) (chars[4] ^ 0x1f);
                        chars[0] = (char) (chars[6] ^ 2);
                        chars[9] = (char) (chars[5] ^ 9);
                        chars[8] = (char) (chars[9] ^ 0x12);
                        chars[7] = (char) (chars[4] ^ 3);
                        chars[3] = (char) (chars[0] ^ 0x4d);
                        return chars;
                    }

                    // 14-character variant: slot 13 comes from the seed, and slots 0 and 7 both
                    // come from it through the same XOR, so they come out equal.
                    private char[] startPackageChars(int seed) {
                        char[] chars = new char[14];
                        chars[13] = (char) (0xffffdf5b ^ seed);
                        chars[0] = (char) (chars[13] ^ 0xe);
                        chars[7] = (char) (chars[13] ^ 0xe);
                        chars[11] = (char) (chars[13] ^ 0x43);
                        chars[1] = (char) (chars[7] ^ 0xc);
                        chars[8] = (char) (chars[0] ^ 6);
                        chars[4] = (char) (chars[0] ^ 0x17);
                        chars[2] = (char) (chars[4] ^ 0x19);
                        chars[12] = (char) (chars[7] ^ 0xe);
                        chars[3] = (char) (chars[4] ^ 0x5a);
                        chars[10] = (char) (chars[8] ^ 0x11);
                        chars[6] = (char) (chars[11] ^ 0x40);
                        chars[9] = (char) (chars[4] ^ 0x1a);
                        chars[5] = (char) (chars[0] ^ 6);
                        return chars;
                    }
                });
                // The dialog is shown through this fragment's FragmentManager under a tag built
                // from chars; a later lookup by that tag must rebuild the same string.
                FragmentManager fragmentManager = getFragmentManager();
                char[] dialogTagChars = new char[6];
                dialogTagChars[4] = (char) (0x2a34 ^ 0x2a5b);
                dialogTagChars[3] = (char) (dialogTagChars[4] ^ 3);
                dialogTagChars[5] = (char) (dialogTagChars[4] ^ 8);
                dialogTagChars[0] = (char) (dialogTagChars[3] ^ 8);
                dialogTagChars[2] = (char) (dialogTagChars[4] ^ 0xe);
                dialogTagChars[1] = (char) (dialogTagChars[5] ^ 0xe);
                fragment.show(fragmentManager, new String(dialogTagChars).intern());
            }

        });
        // Restores the saved tab while no listener is registered yet, so this call triggers no
        // loadData.
        tabHost.setCurrentTab(currentTab);
        loadData();
        // Registered after the first loadData; each tab switch saves the new index into currentTab
        // and reloads the record.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(final String tabId) {

                // Reads the index from the host rather than from tabId, so currentTab keeps the
                // numeric form that updateTabVisibility expects.
                currentTab = tabHost.getCurrentTab();
                loadData();
                // The tag to compare with is rebuilt from a char table here rather than stored, so
                // it must match the string built for that tab in the setup above.
                char[] tabTagChars = new char[22];
                tabTagChars[19] = (char) (0x4438 ^ 0x4459);
                tabTagChars[15] = (char) (tabTagChars[19] ^ 0xd);
                tabTagChars[21] = (char) (tabTagChars[19] ^ 0x50);
                tabTagChars[5] = (char) (tabTagChars[19] ^ 0x15);
                tabTagChars[0] = (char) (tabTagChars[21] ^ 0x41);
                tabTagChars[4] = (char) (tabTagChars[21] ^ 0x5e);
                tabTagChars[2] = (char) (tabTagChars[21] ^ 0x5e);
                tabTagChars[6] = (char) (tabTagChars[19] ^ 8);
                tabTagChars[13] = (char) (tabTagChars[2] ^ 0xe);
                tabTagChars[18] = (char) (tabTagChars[19] ^ 0x15);
                tabTagChars[1] = (char) (tabTagChars[4] ^ 0x1d);
                tabTagChars[7] = (char) (tabTagChars[0] ^ 0x1f);
                tabTagChars[20] = (char) (tabTagChars[4] ^ 0xd);
                tabTagChars[11] = (char) (tabTagChars[5] ^ 0x11);
                tabTagChars[16] = (char) (tabTagChars[0] ^ 3);
                tabTagChars[12] = (char) (tabTagChars[18] ^ 0);
                tabTagChars[3] = (char) (tabTagChars[16] ^ 0x1e);
                tabTagChars[10] = (char) (tabTagChars[16] ^ 0x17);
                tabTagChars[8] = (char) (tabTagChars[6] ^ 7);
                tabTagChars[17] = (char) (tabTagChars[3] ^ 0x32);
                tabTagChars[14] = (char) (tabTagChars[17] ^ 0x36);
                tabTagChars[9] = (char) (tabTagChars[12] ^ 0x2b);
                // Only switching to the matching tab schedules delayed display of the intro and
                // landscape header images.
                if (tabId.equals(new String(tabTagChars).intern())) {
                    Utils.showDelayedImage(R.id.introImage, getHomeActivity());
                    Utils.showDelayedImage(R.id.topImageLandscape, getHomeActivity());
                }
            }
        });
        // The panels are looked up last; onTabButtonClick and updateTabVisibility dereference
        // these fields, so they depend on initViews having finished.
        overviewContent = getView().findViewById(R.id.promotion_details_tab1);
        featuresContent = getView().findViewById(R.id.promotion_details_tab2);
        if(Utils.isTabletDevice(getActivity())){
            // On tablets no TabHost tab swaps panels, so the saved currentTab is applied to the
            // panels by hand here.
            updateTabVisibility(currentTab);
        }
    }
    
    /**
     * Adds nothing to the base behaviour; it only delegates.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_tax_loan;
    }

    /**
     * Routes messages to the host activity's message display.
     */
    @Override
    public void showMessage(final String msg) {
        getHomeActivity().showMessage(msg);
    }

    @Override
    public void onVisible() {
        showLoading();
        loadData();
        updateTabTitles();
        setClauseText();
        setJoinText();
        refreshCopyright();
    }

    /**
     * Does nothing when detached. The dataChanged flag on the activity triggers a full onVisible,
     * and the static needsTabletRefresh flag on tablets runs the base refresh2 and then re-applies
     * the panel for currentTab.
     */
    @Override
    public void refresh2(){
        if(isAdded()) {
            getHomeActivity().showMenuIcon();
            if (getHomeActivity().dataChanged) {
                onVisible();
            }
            if(HomeActivity.needsTabletRefresh){
                if(Utils.isTabletDevice(getActivity())) {
                    // Because this class overrides refresh2, the base version can only be reached
                    // through callSuperOnResume.
                    callSuperOnResume();
                    updateTabVisibility(currentTab);
                }
            }
        }
    }
    /**
     * Re-reads the string resource on every call, so a locale change shows up after the next
     * onVisible.
     */
    public void setClauseText(){
        ((TextView)getView().findViewById(R.id.clauseView)).setText(getActivity().getString(R.string.promotion_clause));
    }

    /**
     * Same re-read for the apply button label.
     */
    public void setJoinText() {
        ((TextView)getView().findViewById(R.id.joinBtn)).setText(getActivity().getString(R.string.label_apply_now));
    }
    /**
     * Index 0 shows the overview panel and hides the features panel, and index 1 does the reverse;
     * any other index leaves both panels as they are. isShown also checks the ancestors, so
     * setVisibility may be called on a panel whose own flag already matches, which has no visible
     * effect.
     */
    private void updateTabVisibility(int currentTab) {
        switch (currentTab){
            case 0:
                if(featuresContent.isShown()){
                    featuresContent.setVisibility(View.GONE);
                }
                if(!overviewContent.isShown()){
                    overviewContent.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if(overviewContent.isShown()){
                    overviewContent.setVisibility(View.GONE);
                }
                if(!featuresContent.isShown()){
                    featuresContent.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Same panel switching as updateTabVisibility, keyed by button id. It also records currentTab
     * so that refresh2 and initViews can restore the choice, and it updates the button selection.
     */
    private void onTabButtonClick(final View v) {
        switch (v.getId()) {
            case R.id.tab_overview_button:
                if(featuresContent.isShown()){
                    featuresContent.setVisibility(View.GONE);
                }
                if(!overviewContent.isShown()){
                    overviewContent.setVisibility(View.VISIBLE);
                }
                currentTab = 0;
                selectTab(v);
                break;
            case R.id.tab_features_button:
                if(overviewContent.isShown()){
                    overviewContent.setVisibility(View.GONE);
                }
                if(!featuresContent.isShown()){
                    featuresContent.setVisibility(View.VISIBLE);
                }
                currentTab = 1;
                selectTab(v);
                break;
            default:
                break;
        }
    }

    /**
     * Casts the clicked view's tag to String and selects the TabHost tab with that tag, so each
     * tab button must carry a String tag or none at all. Only one of the two buttons is marked
     * selected at any time.
     */
    protected void selectTab(final View v) {
        tabHost.setCurrentTabByTag((String)v.getTag());
        if (v.equals(overviewButton)) {
            overviewButton.setSelected(true);
            featuresButton.setSelected(false);
        } else if(v.equals(featuresButton)) {
            overviewButton.setSelected(false);
            featuresButton.setSelected(true);
        }
    }

    public void updateTabTitles() {
        if(!Utils.isTabletDevice(getActivity())) {
            // Phones rewrite the title inside the first two tab indicators created by addTab; this
            // assumes both tabs exist.
            TextView txt1 = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
            TextView txt2 = (TextView) tabHost.getTabWidget().getChildAt(1).findViewById(android.R.id.title);
            txt1.setText(getActivity().getString(R.string.tax_loan_content));
            txt2.setText(getActivity().getString(R.string.tax_loan_features));
        }else {
            // On tablets the buttons themselves carry the titles.
            overviewButton.setText(getString(R.string.tax_loan_content));
            featuresButton.setText(getString(R.string.tax_loan_features));
        }
    }

    /**
     * Runs the full loadData, which also rebinds this fragment's views, and returns the resulting
     * record; the result is null when the cache is empty.
     */
    public TaxLoanData loadTaxLoanData(){
        loadData();
        return taxLoanData;
    }

    /**
     * Hides this fragment instead of replacing it, so its views and currentTab survive; the
     * calculator goes on the back stack, and Back brings this screen back.
     */
    private void openCalculator() {
        TaxLoancalculatorFragment calculatorfragment = new TaxLoancalculatorFragment();
        FragmentManager manager = this.getFragmentManager();
        manager.beginTransaction().hide(this)
                .add(R.id.content_frame, calculatorfragment).addToBackStack(null).commit();
        getHomeActivity().showBackIcon();
    }

    /**
     * Gives the contact page a reference to this fragment so that it can read and reload
     * taxLoanData. The bundle key is built from chars and carries the contact label. Tablets keep
     * the menu icon while phones switch to the back icon.
     */
    private void openContactDetail() {
        TLContactDetailFragment fragment = new TLContactDetailFragment(this);
        Bundle bundle = new Bundle();
        char[] keyChars = new char[5];
        keyChars[4] = (char) (0xffffbe8f ^ 0xffffbeea);
        keyChars[3] = (char) (keyChars[4] ^ 9);
        keyChars[2] = (char) (keyChars[3] ^ 0x18);
        keyChars[1] = (char) (keyChars[3] ^ 5);
        keyChars[0] = (char) (keyChars[2] ^ 0);
        bundle.putString(new String(keyChars).intern(), getString(R.string.promotion_contact));
        fragment.setArguments(bundle);
        FragmentManager manager = this.getFragmentManager();
        manager.beginTransaction().hide(this) .add(R.id.content_frame, fragment).addToBackStack(null).commit();
        if(Utils.isTabletDevice(getActivity())){
            getHomeActivity().showMenuIcon();
        }else {
            getHomeActivity().showBackIcon();
        }
    }

    /**
     * Exposes the base refresh2, which the override cannot reach except through super.
     */
    public void callSuperOnResume() {
        super.refresh2();
    }

    /**
     * Returns early when detached. On a tablet whose new orientation differs from the one the
     * activity recorded, it hides the intro image; loadData sets it visible again with the image
     * URL for that orientation.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if(getActivity()==null)return;
        if(Utils.isTabletDevice(getActivity()) &&
                newConfig.orientation != getHomeActivity().orientation) {
            ((ImageView) getView().findViewById(R.id.introImage)).setVisibility(View.GONE);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Looks the record up in the DataManager cache by a key built from chars and by
     * Locale.getDefault().toString(), for example "en_US". A miss logs a message and returns,
     * leaving the previous views and taxLoanData as null. A hit binds the title, texts, image and
     * apply button.
     */
    private void loadData() {
        // The anonymous TypeToken subclass keeps the generic type JsonResultData<TaxLoanData>,
        // which a plain class literal would lose through erasure.
        Type t = new TypeToken<JsonResultData<TaxLoanData>>() {
        }.getType();
        DataManager dataManager = DataManager.getInstance();
        char[] keyChars = new char[7];
        keyChars[4] = (char) (0x5f93 ^ 0x5ffc);
        keyChars[3] = (char) (keyChars[4] ^ 0x23);
        keyChars[5] = (char) (keyChars[4] ^ 0xe);
        keyChars[2] = (char) (keyChars[3] ^ 0x34);
        keyChars[6] = (char) (keyChars[2] ^ 0x16);
        keyChars[1] = (char) (keyChars[4] ^ 0xe);
        keyChars[0] = (char) (keyChars[2] ^ 0x2c);
        taxLoanData = (TaxLoanData) dataManager.getCachedData(t, new String(keyChars).intern(), Locale.getDefault().toString());
        // A cache miss stops here, so title keeps any earlier value and the apply listener is not
        // attached.
        if(taxLoanData == null) {
            char[] logTagChars = new char[5];
            logTagChars[3] = (char) (0xfffffd99 ^ 0xfffffdd7);
            logTagChars[0] = (char) (logTagChars[3] ^ 4);
            logTagChars[2] = (char) (logTagChars[3] ^ 1);
            logTagChars[1] = (char) (logTagChars[2] ^ 0x1c);
            logTagChars[4] = (char) (logTagChars[2] ^ 0x6c);
            String logTag = new String(logTagChars).intern();
            char[] messageChars = new char[10];
            messageChars[5] = (char) (0xfffff09c ^ 0xfffff0d2);
            messageChars[8] = (char) (messageChars[5] ^ 0x22);
            messageChars[9] = (char) (messageChars[5] ^ 0x22);
            messageChars[0] = (char) (messageChars[9] ^ 0x4f);
            messageChars[4] = (char) (messageChars[5] ^ 1);
            messageChars[7] = (char) (messageChars[0] ^ 0x56);
            messageChars[1] = (char) (messageChars[7] ^ 0x56);
            messageChars[2] = (char) (messageChars[5] ^ 4);
            messageChars[6] = (char) (messageChars[4] ^ 0x21);
            messageChars[3] = (char) (messageChars[1] ^ 0x70);
            Logger2.log(logTag, new String(messageChars).intern());
            return;
        }
        // The tracking title comes from a menu item looked up by a key built from chars, not from
        // the record.
        HomeActivity activity = getHomeActivity();
        char[] menuKeyChars = new char[7];
        menuKeyChars[2] = (char) (0x6a8d ^ 0x6ad5);
        menuKeyChars[1] = (char) (menuKeyChars[2] ^ 0x19);
        menuKeyChars[4] = (char) (menuKeyChars[1] ^ 0xe);
        menuKeyChars[3] = (char) (menuKeyChars[1] ^ 0xd);
        menuKeyChars[0] = (char) (menuKeyChars[4] ^ 0x1b);
        menuKeyChars[5] = (char) (menuKeyChars[4] ^ 0xe);
        menuKeyChars[6] = (char) (menuKeyChars[1] ^ 0xf);
        title=activity.getMenuItem(new String(menuKeyChars).intern()).getTitle();
        String detailimgurl = taxLoanData.getDetailimagesBig();
        String detailLargeimgurl = taxLoanData.getDetailimageLarge();

        ImageView introImage = (ImageView) getView().findViewById(R.id.introImage);
        // Undoes the hide that onConfigurationChanged applies on tablet rotation.
        introImage.setVisibility(View.VISIBLE);
        TextView desc = (TextView)getView().findViewById(R.id.desc);
        TextView feature = (TextView)getView().findViewById(R.id.feature_desc);
        // HTML in both fields is parsed before display, and enableLinks is then applied to both
        // text views.
        desc.setText(Utils.parseHtml(taxLoanData.getDetailContent()));
        feature.setText(Utils.parseHtml(taxLoanData.getDetailFeatures()));
        Utils.enableLinks(desc);
        Utils.enableLinks(feature);
        // Only a tablet in landscape uses the large image URL; tablets in portrait and all phones
        // use the big image URL.
        if(Utils.isTabletDevice(getHomeActivity())){
            if(getHomeActivity().orientation== Configuration.ORIENTATION_LANDSCAPE){
                Utils.loadImage(introImage, detailLargeimgurl);
            }else {
                Utils.loadImage(introImage, detailimgurl);
            }
        }else{
            Utils.loadImage(introImage, detailimgurl);
        }


        View applyButton = getView().findViewById(R.id.apply);
        // The listener is reattached on every successful load. It opens the apply page when a
        // network is available and otherwise shows the retry dialog.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isNetworkConnected(getHomeActivity())) {
                    openTitledPage();
                } else {
                    showRetryDialog();
                }
            }
        });
        // A one-character string built from a char table is compared with getCanApply(); on a
        // match the apply button is hidden. Nothing here makes the button visible again.
        char[] canApplyChars = {(char) (0xfffff14b ^ 0xfffff17b)};
        if(new String(canApplyChars).intern().equals(taxLoanData.getCanApply())){
            applyButton.setVisibility(View.GONE);
        }

    }

    /**
     * Dismisses any retry dialog that is still visible, then shows a new one whose positive button
     * checks the network again. If the device is still offline, the positive button calls this
     * method again, which replaces the dialog.
     */
    private void showRetryDialog() {
        String title = getString(R.string.app_retry_prompt);
        String positiveBtnStr = getString(R.string.app_retry_prompt_positive);

        if (alertDialog != null && alertDialog.isVisible()) {
            alertDialog.dismissAllowingStateLoss();
        }

        // The message argument is null, so the dialog shows only the retry title and the positive
        // button.
        alertDialog = AlertDialogFragment.createWithTitleMessage(title,
                null, positiveBtnStr);

        alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick() {
                if (Utils.isNetworkConnected(getHomeActivity())) {
                    openTitledPage();
                } else {
                    showRetryDialog();
                }
            }
        });
        alertDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick() {
                // Dismisses through the field, which by then points at this same dialog, because a
                // new one is only created after the old one was dismissed.
                alertDialog.dismiss();
            }
        });

        // Uses the activity's support FragmentManager. commitAllowingStateLoss avoids the
        // exception a plain commit throws after the activity has saved its state.
        FragmentTransaction ft = getHomeActivity().getSupportFragmentManager().beginTransaction();
        char[] dialogTagChars = new char[6];
        dialogTagChars[3] = (char) (0xffff86fa ^ 0xffff8696);
        dialogTagChars[2] = (char) (dialogTagChars[3] ^ 0xd);
        dialogTagChars[1] = (char) (dialogTagChars[3] ^ 5);
        dialogTagChars[0] = (char) (dialogTagChars[2] ^ 5);
        dialogTagChars[5] = (char) (dialogTagChars[0] ^ 3);
        dialogTagChars[4] = (char) (dialogTagChars[5] ^ 8);
        // The dialog tag is built from chars in the same way as the other tags.
        ft.add(alertDialog, new String(dialogTagChars).intern());
        ft.commitAllowingStateLoss();
    }

    private void openTitledPage(){
        // Without a record there is no apply URL, so the call does nothing.
        if (taxLoanData == null) return;
        char[] titleChars = new char[7];
        titleChars[3] = (char) (0x3e0b ^ 0x3e47);
        titleChars[5] = (char) (titleChars[3] ^ 0x2d);
        titleChars[2] = (char) (titleChars[5] ^ 0x19);
        titleChars[6] = (char) (titleChars[3] ^ 0x22);
        titleChars[0] = (char) (titleChars[6] ^ 0x3a);
        titleChars[4] = (char) (titleChars[0] ^ 0x3b);
        titleChars[1] = (char) (titleChars[3] ^ 0x2d);
        // Passes a string built from chars and the record title into openApplyPage's title and
        // category parameters.
        openApplyPage(new String(titleChars).intern(), taxLoanData.getTitle());
    }
    /**
     * Returns without doing anything while taxLoanData is null. Tablets get TLClauseDetailFragment
     * and phones TLPClauseDetailFragment; both receive a title and the terms text from getDetailTc
     * in their arguments, then this fragment is hidden and the clause page goes on the back stack.
     */
    public void openClauseDetail() {
        if (taxLoanData == null) return;
        Fragment fragment;
        if(Utils.isTabletDevice(getActivity())){
            fragment = new TLClauseDetailFragment(this);
        }else{
            fragment = new TLPClauseDetailFragment(this);
        }
        Bundle bundle = new Bundle();
        // Tablets pass the record title and phones pass the localized clause label; the keys are
        // built separately for each branch.
        if(Utils.isTabletDevice(getActivity())) {
            char[] titleKeyChars = new char[5];
            titleKeyChars[3] = (char) (0x5df8 ^ 0x5d94);
            titleKeyChars[2] = (char) (titleKeyChars[3] ^ 0x18);
            titleKeyChars[0] = (char) (titleKeyChars[2] ^ 0);
            titleKeyChars[4] = (char) (titleKeyChars[0] ^ 0x11);
            titleKeyChars[1] = (char) (titleKeyChars[3] ^ 5);
            bundle.putString(new String(titleKeyChars).intern(), taxLoanData.getTitle());
        }else {
            char[] titleKeyChars = new char[5];
            titleKeyChars[4] = (char) (0xffffb348 ^ 0xffffb32d);
            titleKeyChars[3] = (char) (titleKeyChars[4] ^ 9);
            titleKeyChars[0] = (char) (titleKeyChars[3] ^ 0x18);
            titleKeyChars[2] = (char) (titleKeyChars[3] ^ 0x18);
            titleKeyChars[1] = (char) (titleKeyChars[4] ^ 0xc);
            bundle.putString(new String(titleKeyChars).intern(), getString(R.string.promotion_clause));
        }
        // Key for the terms text; the nested fragments' refresh2 overwrite the value under the key
        // they build, so their keys must match this one.
        char[] detailKeyChars = new char[14];
        detailKeyChars[1] = (char) (0xffffb00f ^ 0xffffb063);
        detailKeyChars[3] = (char) (detailKeyChars[1] ^ 0x19);
        detailKeyChars[6] = (char) (detailKeyChars[1] ^ 0x33);
        detailKeyChars[8] = (char) (detailKeyChars[3] ^ 0x1a);
        detailKeyChars[9] = (char) (detailKeyChars[6] ^ 0x31);
        detailKeyChars[12] = (char) (detailKeyChars[6] ^ 0x31);
        detailKeyChars[13] = (char) (detailKeyChars[3] ^ 1);
        detailKeyChars[11] = (char) (detailKeyChars[13] ^ 0x11);
        detailKeyChars[0] = (char) (detailKeyChars[11] ^ 6);
        detailKeyChars[10] = (char) (detailKeyChars[13] ^ 0);
        detailKeyChars[5] = (char) (detailKeyChars[12] ^ 0xb);
        detailKeyChars[2] = (char) (detailKeyChars[11] ^ 4);
        detailKeyChars[7] = (char) (detailKeyChars[8] ^ 0xc);
        detailKeyChars[4] = (char) (detailKeyChars[12] ^ 0x1d);
        bundle.putString(new String(detailKeyChars).intern(), taxLoanData.getDetailTc());
        fragment.setArguments(bundle);
        FragmentManager manager = this.getFragmentManager();
        manager.beginTransaction().hide(this) .add(R.id.content_frame, fragment).addToBackStack(null).commit();
        // Phones switch to the back icon; tablets keep the current icon.
        if(!Utils.isTabletDevice(getActivity())) {
            getHomeActivity().showBackIcon();
        }
    }
    /**
     * Sends a tracking event with three strings built from chars, then shows taxLoanData's apply
     * URL in a WebFragment. Unlike the other pages, this one replaces this fragment, whose view is
     * torn down until Back restores it. The title and category parameters are not read.
     */
    public void openApplyPage(String title,String category){
        char[] trackTitleChars = new char[7];
        trackTitleChars[2] = (char) (0xffffeb4e ^ 0xffffeb16);
        trackTitleChars[3] = (char) (trackTitleChars[2] ^ 0x14);
        trackTitleChars[1] = (char) (trackTitleChars[3] ^ 0xd);
        trackTitleChars[6] = (char) (trackTitleChars[3] ^ 2);
        trackTitleChars[0] = (char) (trackTitleChars[6] ^ 0x1a);
        trackTitleChars[5] = (char) (trackTitleChars[6] ^ 0xf);
        trackTitleChars[4] = (char) (trackTitleChars[5] ^ 0xe);
        String trackTitle = new String(trackTitleChars).intern();
        char[] trackCategoryChars = new char[4];
        trackCategoryChars[1] = (char) (0x1701 ^ 0x176e);
        trackCategoryChars[3] = (char) (trackCategoryChars[1] ^ 0xa);
        trackCategoryChars[0] = (char) (trackCategoryChars[3] ^ 0xb);
        trackCategoryChars[2] = (char) (trackCategoryChars[1] ^ 1);
        String trackCategory = new String(trackCategoryChars).intern();
        char[] trackActionChars = new char[5];
        trackActionChars[4] = (char) (0x1119 ^ 0x1160);
        trackActionChars[3] = (char) (trackActionChars[4] ^ 0x15);
        trackActionChars[0] = (char) (trackActionChars[3] ^ 0x2d);
        trackActionChars[2] = (char) (trackActionChars[3] ^ 0x1c);
        trackActionChars[1] = (char) (trackActionChars[2] ^ 0);
        BackgroundTasks.dispatchInBackgroundWithArgs(trackTitle, trackCategory, new String(trackActionChars).intern());
        WebFragment fragment = new WebFragment();
        // Requires taxLoanData to be non-null; openTitledPage makes sure of that before calling.
        fragment.setUrl(taxLoanData.getApplyUrl());
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.addToBackStack(null);
        ft.replace(R.id.content_frame, fragment).commit();
        getHomeActivity().showBackIcon();

        // When the web page reports that it has finished, the record is fetched again; a fresh
        // apply URL is loaded if one is found, and otherwise the current URL is reloaded.
        fragment.setCallback(new WebFragment.Callback() {
            @Override
            public void onFinished(WebFragment webFragment) {
                showLoading();
                Type t = new TypeToken<JsonResultData<TaxLoanData>>() {
                }.getType();
                DataManager dataManager = DataManager.getInstance();
                char[] keyChars = new char[7];
                keyChars[4] = (char) (0x5d95 ^ 0x5dfa);
                keyChars[5] = (char) (keyChars[4] ^ 0xe);
                keyChars[1] = (char) (keyChars[5] ^ 0);
                keyChars[0] = (char) (keyChars[5] ^ 0x35);
                keyChars[2] = (char) (keyChars[1] ^ 0x19);
                keyChars[3] = (char) (keyChars[5] ^ 0x2d);
                keyChars[6] = (char) (keyChars[4] ^ 1);
                TaxLoanData applyloan = (TaxLoanData) dataManager.getCachedData(t, new String(keyChars).intern(), Locale.getDefault().toString());
                // On a cache miss the web page reloads whatever URL it already has.
                if(applyloan == null) {
                    webFragment.loadContent();
                }else{
                    webFragment.setUrl(applyloan.getApplyUrl());
                    webFragment.loadContent();
                }
            }
        });

    }
    /**
     * Posts a message built from chars through the host activity; onVisible calls it before
     * loadData.
     */
    public void showLoading(){
        HomeActivity activity = getHomeActivity();
        char[] messageChars = new char[7];
        messageChars[3] = (char) (0xffff9d7e ^ 0xffff9d32);
        messageChars[1] = (char) (messageChars[3] ^ 0xd);
        messageChars[4] = (char) (messageChars[3] ^ 3);
        messageChars[6] = (char) (messageChars[4] ^ 1);
        messageChars[0] = (char) (messageChars[4] ^ 0x1b);
        messageChars[2] = (char) (messageChars[3] ^ 0x14);
        messageChars[5] = (char) (messageChars[0] ^ 0x15);
        activity.showMessage(new String(messageChars).intern());
    }

    /**
     * Sends the shared title and category with the given action on a background dispatch.
     */
    public void trackShare(final String action) {
        BackgroundTasks.dispatchInBackgroundWithArgs(title,category,action);
    }

    /**
     * Inflates the indicator layout without a parent, which is why InflateParams is suppressed,
     * and sets its title. The tag identifies the tab and contentId names the panel the TabHost
     * shows for it.
     */
    @SuppressLint("InflateParams")
    private void addTab(String title, String tag, int contentId) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.apptheme_tab_indicator_holo, null);
        TextView txt = (TextView)view.findViewById(android.R.id.title);
        txt.setText(title);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag).setIndicator(view).setContent(contentId);
        tabHost.addTab(tabSpec);
    }
    /**
     * Contact page that reads its contact list from the parent's record rather than from
     * arguments.
     */
    public static class TLContactDetailFragment extends ContactDetailFragment {
        TaxLoanFragment parent;
        public  TLContactDetailFragment(TaxLoanFragment fragment){
            this.parent = fragment;
        }
        @Override
        public List<PromotionContactData> convertContacts() {
            // Requires parent.taxLoanData to be non-null when the contacts are converted.
            return parent.taxLoanData.getContactInfo();
        }
        /**
         * Reloads the parent's record before showContacts, so convertContacts sees fresh data.
         * Tablets set the list title and post a message built from chars; phones set the activity
         * title instead.
         */
        @Override
        public void onVisible() {
            parent.taxLoanData = parent.loadTaxLoanData();
            showContacts();
            ((TextView)getView().findViewById(R.id.copyright)).setText(R.string.copyright);
            if(Utils.isTabletDevice(getActivity())) {

                ((TextView) getView().findViewById(R.id.list_title)).setText(R.string.promotion_contact);
                HomeActivity activity = getHomeActivity();
                char[] messageChars = new char[7];
                messageChars[4] = (char) (0x1b35 ^ 0x1b7a);
                messageChars[0] = (char) (messageChars[4] ^ 0x1b);
                messageChars[3] = (char) (messageChars[0] ^ 0x18);
                messageChars[6] = (char) (messageChars[0] ^ 0x1a);
                messageChars[2] = (char) (messageChars[6] ^ 0x16);
                messageChars[1] = (char) (messageChars[2] ^ 0x19);
                messageChars[5] = (char) (messageChars[3] ^ 0xd);
                activity.showMessage(new String(messageChars).intern());
            } else {
                getHomeActivity().setTitleText(getString(R.string.promotion_contact));
            }
        }
    }
    /**
     * Tablet clause page that takes its terms text from the arguments openClauseDetail put in
     * place.
     */
    public static class TLClauseDetailFragment extends com.brilalix.com.fragment.travel.ClauseDetailFragment {
        TaxLoanFragment parent;
        public TLClauseDetailFragment(TaxLoanFragment fragment){
            this.parent = fragment;
        }

        /**
         * Posts a message built from chars instead of setting a toolbar title.
         */
        @Override
        public void setToolbarTitle() {
            HomeActivity activity = getHomeActivity();
            char[] messageChars = new char[7];
            messageChars[5] = (char) (0xffffc50c ^ 0xffffc54d);
            messageChars[6] = (char) (messageChars[5] ^ 0xf);
            messageChars[2] = (char) (messageChars[5] ^ 0x19);
            messageChars[1] = (char) (messageChars[5] ^ 0);
            messageChars[3] = (char) (messageChars[5] ^ 0xd);
            messageChars[4] = (char) (messageChars[5] ^ 0xe);
            messageChars[0] = (char) (messageChars[2] ^ 0xc);
            activity.showMessage(new String(messageChars).intern());
        }
        @Override
        public void onTitleLayoutClick() {
            // Popping the back stack reverses the hide-and-add transaction, so the parent becomes
            // visible again.
            getFragmentManager().popBackStack();
        }
        /**
         * Acts only when the activity's dataChanged flag is set. It reloads the record into the
         * parent, stops if the record is missing, writes the fresh terms into the existing
         * arguments, then reruns onVisible so they are shown.
         */
        @Override
        public void refresh2() {
            if(getHomeActivity().dataChanged) {
                Type t = new TypeToken<JsonResultData<TaxLoanData>>() {
                }.getType();
                TaxLoanFragment parent = this.parent;
                DataManager dataManager = DataManager.getInstance();
                char[] keyChars = new char[7];
                keyChars[6] = (char) (0xffffd2e1 ^ 0xffffd28f);
                keyChars[4] = (char) (keyChars[6] ^ 1);
                keyChars[2] = (char) (keyChars[6] ^ 0x16);
                keyChars[3] = (char) (keyChars[2] ^ 0x34);
                keyChars[1] = (char) (keyChars[3] ^ 0x2d);
                keyChars[0] = (char) (keyChars[2] ^ 0x2c);
                keyChars[5] = (char) (keyChars[0] ^ 0x35);
                parent.taxLoanData = (TaxLoanData) dataManager.getCachedData(t, new String(keyChars).intern(), Locale.getDefault().toString());
                if(this.parent.taxLoanData==null)return;
                char[] detailKeyChars = new char[14];
                detailKeyChars[7] = (char) (0x4d51 ^ 0x4d32);
                detailKeyChars[4] = (char) (detailKeyChars[7] ^ 0x10);
                detailKeyChars[0] = (char) (detailKeyChars[4] ^ 0x10);
                detailKeyChars[1] = (char) (detailKeyChars[0] ^ 0xf);
                detailKeyChars[8] = (char) (detailKeyChars[0] ^ 0xc);
                detailKeyChars[12] = (char) (detailKeyChars[8] ^ 1);
                detailKeyChars[6] = (char) (detailKeyChars[1] ^ 0x33);
                detailKeyChars[9] = (char) (detailKeyChars[6] ^ 0x31);
                detailKeyChars[13] = (char) (detailKeyChars[0] ^ 0x17);
                detailKeyChars[2] = (char) (detailKeyChars[4] ^ 0x12);
                detailKeyChars[5] = (char) (detailKeyChars[12] ^ 0xb);
                detailKeyChars[11] = (char) (detailKeyChars[5] ^ 0);
                detailKeyChars[3] = (char) (detailKeyChars[4] ^ 6);
                detailKeyChars[10] = (char) (detailKeyChars[2] ^ 0x15);
                // getArguments() is not null here because openClauseDetail always set a bundle
                // before adding this page.
                getArguments().putString(new String(detailKeyChars).intern(),
                        this.parent.taxLoanData.getDetailTc());
                onVisible();
            }
        }
    }
    /**
     * Phone clause page; besides the terms, refresh2 also rewrites the title argument with the
     * localized clause label.
     */
    public static class TLPClauseDetailFragment extends ClauseDetailFragment {
        TaxLoanFragment parent;
        public TLPClauseDetailFragment(TaxLoanFragment fragment){
            this.parent = fragment;
        }

        @Override
        public void refresh2() {
            // Same reload as the tablet page, including the early return on a cache miss.
            if(getHomeActivity().dataChanged) {
                Type t = new TypeToken<JsonResultData<TaxLoanData>>() {
                }.getType();
                TaxLoanFragment parent = this.parent;
                DataManager dataManager = DataManager.getInstance();
                char[] keyChars = new char[7];
                keyChars[0] = (char) (0x3411 ^ 0x3445);
                keyChars[3] = (char) (keyChars[0] ^ 0x18);
                keyChars[6] = (char) (keyChars[3] ^ 0x22);
                keyChars[4] = (char) (keyChars[0] ^ 0x3b);
                keyChars[5] = (char) (keyChars[4] ^ 0xe);
                keyChars[1] = (char) (keyChars[5] ^ 0);
                keyChars[2] = (char) (keyChars[1] ^ 0x19);
                parent.taxLoanData = (TaxLoanData) dataManager.getCachedData(t, new String(keyChars).intern(), Locale.getDefault().toString());
                if(this.parent.taxLoanData==null)return;
                char[] titleKeyChars = new char[5];
                titleKeyChars[2] = (char) (0xffffddc8 ^ 0xffffddbc);
                titleKeyChars[3] = (char) (titleKeyChars[2] ^ 0x18);
                titleKeyChars[0] = (char) (titleKeyChars[3] ^ 0x18);
                titleKeyChars[1] = (char) (titleKeyChars[2] ^ 0x1d);
                titleKeyChars[4] = (char) (titleKeyChars[0] ^ 0x11);
                // Rewriting the title on each refresh picks up a changed locale; openClauseDetail
                // gave phones this same label.
                getArguments().putString(new String(titleKeyChars).intern(), getString(R.string.promotion_clause));
                char[] detailKeyChars = new char[14];
                detailKeyChars[1] = (char) (0xbf3 ^ 0xb9f);
                detailKeyChars[7] = (char) (detailKeyChars[1] ^ 0xf);
                detailKeyChars[0] = (char) (detailKeyChars[7] ^ 0);
                detailKeyChars[8] = (char) (detailKeyChars[0] ^ 0xc);
                detailKeyChars[4] = (char) (detailKeyChars[0] ^ 0x10);
                detailKeyChars[11] = (char) (detailKeyChars[1] ^ 9);
                detailKeyChars[5] = (char) (detailKeyChars[8] ^ 0xa);
                detailKeyChars[2] = (char) (detailKeyChars[11] ^ 4);
                detailKeyChars[9] = (char) (detailKeyChars[0] ^ 0xd);
                detailKeyChars[6] = (char) (detailKeyChars[8] ^ 0x30);
                detailKeyChars[13] = (char) (detailKeyChars[4] ^ 7);
                detailKeyChars[10] = (char) (detailKeyChars[11] ^ 0x11);
                detailKeyChars[12] = (char) (detailKeyChars[7] ^ 0xd);
                detailKeyChars[3] = (char) (detailKeyChars[13] ^ 1);
                // Overwrites the terms under the detail key, then onVisible redraws the page from
                // the updated arguments.
                getArguments().putString(new String(detailKeyChars).intern(),
                        this.parent.taxLoanData.getDetailTc());
                onVisible();
            }
        }
    }
}
