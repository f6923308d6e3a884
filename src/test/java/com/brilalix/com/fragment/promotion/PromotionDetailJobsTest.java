package com.brilalix.com.fragment.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.BasePromotionContentFragment;
import com.brilalix.com.fragment.rmbservice.RMBServiceListFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.widget.PromotionFilterLayout;
import com.brilalix.stubserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Credit-card offers, year-round filters, offer detail, favourites and sharing against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {PromotionJobsTest.PlatformTabHost.class, PromotionJobsTest.PlatformTabSpec.class})
public class PromotionDetailJobsTest {

    private BankServer server;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.prod_json_domain)).getPort()).start();
        RuntimeEnvironment.getApplication().deleteDatabase("favourites.db");
        DataManager.init(RuntimeEnvironment.getApplication()); // as the splash screen does
        start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start() throws Exception {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        PromotionJobsTest.settle(1500);
    }

    private <T extends Fragment> T show(T f) throws Exception {
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commitAllowingStateLoss();
        PromotionJobsTest.settle(3000);
        return f;
    }

    private <T> T find(Class<T> type) {
        T found = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    private static void click(View v) throws Exception {
        v.performClick();
        PromotionJobsTest.settle(2000);
    }

    /** Confirms the app's confirmation dialog. */
    private void confirm() throws Exception {
        click(find(AlertDialogFragment.class).getView().findViewById(R.id.positiveBtn));
    }

    /** Opens the detail of a row by tapping it. */
    private BasePromotionContentFragment.PackDetailFragment open(BasePromotionContentFragment list, int row) throws Exception {
        ListView rows = (ListView) list.getView().findViewById(R.id.promotion_list);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        PromotionJobsTest.settle(2500);
        return (BasePromotionContentFragment.PackDetailFragment) list.detailFragment;
    }

    /** Ticks the filter row of the shown filter tab and searches; returns the list pushed. */
    private BasePromotionContentFragment search(PromotionFilterLayout filter, int listId, int row) throws Exception {
        ListView types = (ListView) filter.findViewById(listId);
        types.getAdapter().getView(row, null, types).findViewById(android.R.id.checkbox).performClick();
        click(filter.findViewById(R.id.searchBtn));
        return find(CreditcardYearPromotionListFragment.CCCreditcardPromotionListFragment.class);
    }

    @Test
    public void creditCardOffersShowTheServerTabsAndTheLatestOffers() throws Exception {
        CreditcardOffersFragment offers = show(new CreditcardOffersFragment());
        TabHost tabs = (TabHost) offers.getView().findViewById(android.R.id.tabhost);
        assertEquals("requests: " + server.requests, 8, tabs.getTabWidget().getChildCount()); // 4 tabs between 2 spacers each side
        assertEquals("Latest offers", ((TextView) tabs.getTabWidget().getChildAt(2).findViewById(android.R.id.title)).getText().toString());
        assertEquals(10, find(LatestPromotionListFragment.class).pageOffset);
        click(offers.getView().findViewById(R.id.arrow_right));
        assertEquals(3, tabs.getCurrentTab());
        assertNotNull(find(CreditcardYearPromotionListFragment.class));
    }

    /** Shown again before its offers have come, the screen waits for them and then shows their tabs. */
    @Test
    public void creditCardOffersShownBeforeTheirDataComeWaitForThem() throws Exception {
        CreditcardOffersFragment offers = new CreditcardOffersFragment();
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, offers).commitNowAllowingStateLoss();
        offers.onVisible();
        PromotionJobsTest.settle(3000);
        TabHost tabs = (TabHost) offers.getView().findViewById(android.R.id.tabhost);
        assertEquals("requests: " + server.requests, 8, tabs.getTabWidget().getChildCount());
    }

    @Test
    public void yearRoundFiltersListOnlyMatchingOffersAndNothingForNoMatch() throws Exception {
        CreditcardOffersFragment offers = show(new CreditcardOffersFragment());
        click(offers.getView().findViewById(R.id.arrow_right));
        PromotionFilterLayout filter = (PromotionFilterLayout) find(CreditcardYearPromotionListFragment.class).getView().findViewById(R.id.promotion_filter);
        // searching with nothing ticked only asks the user to tick something
        click(filter.findViewById(R.id.searchBtn));
        assertNotNull(find(AlertOkFragment.class));
        assertEquals(null, find(CreditcardYearPromotionListFragment.CCCreditcardPromotionListFragment.class));
        // platinum, dining: every other offer of the type, the first page of them
        BasePromotionContentFragment dining = search(filter, R.id.promotion_filter_list, 0);
        assertEquals("requests: " + server.requests, 10, dining.pageOffset);
        int first = Integer.parseInt(dining.promotionList.get(0).getId().substring(1));
        assertEquals("P" + (first + 2), dining.promotionList.get(1).getId());
        // year-round, golf: no offer carries it, so the list stays empty with no retry row
        home.getSupportFragmentManager().popBackStackImmediate();
        filter.setCurrentTab(1);
        BasePromotionContentFragment golf = search(filter, R.id.year_promotion_filter_list, 1);
        assertTrue(golf != dining);
        assertEquals(0, golf.pageOffset);
        assertEquals(View.GONE, golf.getView().findViewById(R.id.retryLayout).getVisibility());
    }

    @Test
    public void aFavouriteIsKeptAcrossRestartsAndRemoved() throws Exception {
        BasePromotionContentFragment list = show(new BankPromotionListFragment());
        String id = list.promotionList.get(0).getId();
        click(open(list, 0).getView().findViewById(R.id.favoriteBtn));
        confirm();
        // restart the app
        controller.pause().stop().destroy();
        start();
        MyFavoritePromotionListFragment favourites = show(new MyFavoritePromotionListFragment());
        assertEquals("requests: " + server.requests, 1, favourites.promotionList.size());
        assertEquals(id, favourites.promotionList.get(0).getId());
        // remove it from its detail; the list is then empty
        click(open(favourites, 0).getView().findViewById(R.id.favoriteBtn));
        confirm();
        favourites = show(new MyFavoritePromotionListFragment());
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void anOfferIsSharedThroughTheShareIntent() throws Exception {
        BasePromotionContentFragment list = show(new BankPromotionListFragment());
        String title = list.promotionList.get(0).getTitle();
        click(open(list, 0).getView().findViewById(R.id.shareBtn));
        click(find(PromotionDialogFragment.class).getView().findViewById(R.id.ll_email));
        Intent sent = Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(sent);
        String extras = String.valueOf(sent.getExtras().keySet().stream().map(k -> String.valueOf(sent.getExtras().get(k))).reduce("", String::concat));
        assertTrue(extras, extras.contains(title));
    }

    /** The texts shown under the view. */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    @Test
    public void theDetailShowsItsTabsTermsContactsAndApplyPage() throws Exception {
        BasePromotionContentFragment.PackDetailFragment detail = open(show(new BankPromotionListFragment()), 0);
        TabHost tabs = (TabHost) detail.getView().findViewById(android.R.id.tabhost);
        assertEquals(2, tabs.getTabWidget().getChildCount());
        click(detail.getView().findViewById(R.id.clauseView));
        assertTrue(texts(find(ClauseInfoListItemFragment.class).getView()).contains("Terms apply."));
        home.getSupportFragmentManager().popBackStackImmediate();
        click(detail.getView().findViewById(R.id.telBtn));
        ListView contacts = (ListView) find(ContactInfoListItemFragment.class).getView().findViewById(R.id.promotion_contact_list);
        assertEquals(1, contacts.getAdapter().getCount());
        home.getSupportFragmentManager().popBackStackImmediate();
        // the page is titled by the menu entry of the list's screen: the stand-in menu's entries carry
        // stand-in ids, so one of them takes the screen's own id here
        home.getMenuMap().values().iterator().next().setId(detail.mode);
        click(detail.getView().findViewById(R.id.apply));
        PromotionJobsTest.settle(2000);
        WebView page = (WebView) find(ApplyWebInfoFragment.class).getView().findViewById(R.id.web_info_view);
        assertEquals("http://127.0.0.1:" + server.port() + "/mbs/apply/" + detail.promotionData.getId(), Shadows.shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void commercialAndRmbServicesListTheirOwnOffers() throws Exception {
        BasePromotionContentFragment commercial = show(new CommercialServiceListFragment());
        BasePromotionContentFragment rmb = show(new RMBServiceListFragment());
        assertEquals(10, commercial.pageOffset);
        assertEquals(10, rmb.pageOffset);
        assertTrue(!commercial.promotionList.get(0).getType().equals(rmb.promotionList.get(0).getType()));
    }

    @Test
    public void locationPrivilegesShowTheirMapAndTerms() throws Exception {
        new com.brilalix.com.fragment.LoadingMask(home, View.inflate(home, R.layout.activity_splash, null).findViewById(R.id.loading_mask_wrapper)); // as the splash screen does
        show(new FixedPreferentialFragment());
        FixedPreferentialDetailFragment detail = show(new FixedPreferentialDetailFragment());
        assertNotNull(detail.getView().findViewById(R.id.privileges_map));
        // sharing it to an app of the dialog hands the share on (after the map's permission request)
        assertTrue(Shadows.shadowOf(home).getNextStartedActivity().getAction().endsWith("REQUEST_PERMISSIONS"));
        click(detail.getView().findViewById(R.id.shareBtn));
        click(find(PromotionDialogFragment.class).getView().findViewById(R.id.ll_whatsapp));
        assertNotNull(Shadows.shadowOf(home).getNextStartedActivity());
        click(detail.getView().findViewById(R.id.clauseView));
        assertNotNull(find(CustomClauseInfoListItemFragment.class));
    }

    /** Lets the app run until the condition holds, at most ten seconds. */
    private static void await(java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) PromotionJobsTest.settle(100);
    }

    /** The offer list's banners (the stand-in's, one of each link type): tapping the image banner opens it in the image viewer. */
    @Test
    public void anImageBannerOpensTheImageViewer() throws Exception {
        BasePromotionContentFragment list = show(new BankPromotionListFragment());
        android.widget.ViewFlipper flipper = (android.widget.ViewFlipper) list.getView().findViewById(R.id.adv_flipper);
        await(() -> flipper.getChildCount() == 4);
        assertEquals(4, flipper.getChildCount());
        // the second banner links to an image; it is touched once it flips into view (the flipper
        // hands its banner the touch down only)
        flipper.setDisplayedChild(1);
        flipper.getChildAt(1).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        await(() -> find(com.brilalix.com.fragment.ImageViewerFragment.class) != null
                && server.requests.stream().anyMatch(r -> r.startsWith("/img/leaflet/")));
        assertNotNull(find(com.brilalix.com.fragment.ImageViewerFragment.class));
        assertTrue(list.isHidden());
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/img/leaflet/")));
    }
}
