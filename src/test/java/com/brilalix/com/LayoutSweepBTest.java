package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.FeatAScreens;
import com.brilalix.com.fragment.RealTabHost;
import com.brilalix.com.fragment.queuing.OnlineQueuingFragment;
import com.brilalix.com.fragment.taxloan.MenuEntries;
import com.brilalix.com.fragment.taxloan.TaxLoanFragment;
import com.brilalix.com.fragment.travel.BanknoteReservationsFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.stubserver.FeatAHandlers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Screens of the layout sweep (issue 33: promotions, e-coupons, queuing, tax loan, travel), opened as the app opens them: each shows its content with a size. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class LayoutSweepBTest {

    private final FeatAScreens app = new FeatAScreens();
    private final List<MenuData> entries = new ArrayList<MenuData>();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() throws Exception {
        try {
            MenuEntries.remove(app.home, entries.toArray(new MenuData[0]));
        } finally {
            app.stop();
        }
    }

    /** Each view is shown on the screen with a width and a height. */
    private static void shown(View screen, int... ids) {
        for (int id : ids) {
            View v = screen.findViewById(id);
            String name = screen.getResources().getResourceEntryName(id);
            assertNotNull(name, v);
            assertTrue(name + " is not shown", v.isShown());
            assertTrue(name + " has no size: " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
            assertTrue(name + " is off the screen", v.getGlobalVisibleRect(new Rect()));
        }
    }

    private static void hidden(View screen, int... ids) {
        for (int id : ids) {
            View v = screen.findViewById(id);
            assertTrue(screen.getResources().getResourceEntryName(id) + " is shown", v == null || !v.isShown());
        }
    }

    /** The list gets at least half the screen's height. */
    private static void roomy(View screen, int id) {
        shown(screen, id);
        assertTrue("the list has little room", screen.findViewById(id).getHeight() > screen.getHeight() / 2);
    }

    private void tapRow(View screen, int id) throws Exception {
        ListView rows = (ListView) screen.findViewById(id);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        FeatAScreens.settle(2500);
    }

    /** Opens the screen from its entry in the bank menu, as a tap on the entry does. */
    private Fragment open(Fragment screen) throws Exception {
        entries.add(MenuEntries.add(app.home, screen, "Screen"));
        app.home.openContent(entries.get(entries.size() - 1), 0);
        FeatAScreens.settle(2500);
        return app.home.getCurrentFragment();
    }

    /** Phone offers: the list has the room; an offer's tabs, toolbar and apply button; credit-card offers' tab titles and arrows. */
    @Test
    public void phoneOffers() throws Exception {
        View list = app.open(R.layout.fragment_banking_offers).getView();
        roomy(list, R.id.promotion_list);
        tapRow(list, R.id.promotion_list);
        View detail = app.top().getView();
        shown(detail, android.R.id.tabcontent, R.id.name, R.id.favoriteBtn, R.id.shareBtn, R.id.telBtn, R.id.clauseView, R.id.joinBtn);
        assertEquals(R.id.apply, ((View) detail.findViewById(R.id.joinBtn).getParent()).getId());

        View favourites = app.open(R.layout.fragment_my_favorite_offers).getView();
        shown(favourites, R.id.fragment_bookmark_no_collection);
        hidden(favourites, R.id.promotion_list);

        View offers = app.open(R.layout.fragment_creditcard_offers).getView();
        TabWidget tabs = (TabWidget) offers.findViewById(android.R.id.tabs);
        View latest = tabs.getChildTabViewAt(2).findViewById(android.R.id.title);
        assertEquals("Latest offers", ((TextView) latest).getText().toString());
        assertTrue("the tab title has no size", latest.isShown() && latest.getWidth() > 0 && latest.getGlobalVisibleRect(new Rect()));
        shown(offers, R.id.arrow_left, R.id.arrow_right);
    }

    /** Tablet offers: the list beside the offer's detail; the terms under their own title; no favourites: the empty note. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void tabletOffers() throws Exception {
        View offers = app.open(R.layout.fragment_banking_offers).getView();
        roomy(offers, R.id.promotion_list);
        tapRow(offers, R.id.promotion_list);
        shown(offers, R.id.promotion_list, R.id.detail_title, R.id.favoriteBtn, R.id.clauseView, R.id.joinBtn);
        offers.findViewById(R.id.clauseView).performClick();
        FeatAScreens.settle(500);
        View title = offers.findViewById(R.id.list_clause_title_layout).findViewById(R.id.list_clause_title);
        assertEquals(app.home.getString(R.string.promotion_clause), ((TextView) title).getText().toString());
        shown(offers, R.id.list_clause_title_layout, R.id.tablet_promotion_clause);

        View favourites = app.open(R.layout.fragment_my_favorite_offers).getView();
        shown(favourites, R.id.emptyView);
    }

    /** E-coupons: the list has the room, a coupon's text shows; my e-coupons: the list, the filter panel opens from its title. */
    @Test
    public void eCoupons() throws Exception {
        View coupons = app.open(R.layout.fragment_ecoupons).getView();
        roomy(coupons, R.id.ecoupons_list);
        tapRow(coupons, R.id.ecoupons_list);
        shown(app.top().getView(), R.id.content);
        hidden(app.top().getView(), R.id.full_coupon);

        DataManager.getInstance().claimCoupon("1");
        View mine = app.open(R.layout.fragment_my_coupons).getView();
        roomy(mine, R.id.ecoupons_list);
        hidden(mine, R.id.my_coupon_no_collection, R.id.filterCell, R.id.dimlayout);
        mine.findViewById(R.id.titleView).performClick();
        FeatAScreens.settle(500);
        shown(mine, R.id.filterList, R.id.searchBtn);
    }

    /** Online queuing: with no branches, the empty note alone; the search field opens the districts list. */
    @Test
    public void onlineQueuing() throws Exception {
        View queuing = open(new OnlineQueuingFragment()).getView();
        shown(queuing, R.id.tv_empty_booking_branch);
        hidden(queuing, R.id.branch_list_norecord, R.id.cover_mask);
        queuing.findViewById(R.id.keywordText).requestFocus();
        FeatAScreens.settle(1500);
        shown(queuing, R.id.regionList);
    }

    /** Tax loan, travel insurance, banknote reservation: their buttons can be seen, the apply button holds its label. */
    @Test
    public void loanAndTravelButtons() throws Exception {
        entries.add(MenuEntries.add(app.home, new TaxLoanFragment(), "Tax loan"));
        View loan = app.showReading(() -> (TaxLoanFragment) ContentFragmentHelper.createFragment(app.home, entries.get(0)), FeatAHandlers.taxLoan()).getView();
        shown(loan, R.id.calBtn, R.id.telBtn, R.id.shareBtn, R.id.joinBtn);
        assertEquals(R.id.apply, ((View) loan.findViewById(R.id.joinBtn).getParent()).getId());

        View travel = app.open(R.layout.fragment_travel, FeatAHandlers.travelInsurance()).getView();
        shown(travel, R.id.content, R.id.joinBtn);
        assertEquals(R.id.apply, ((View) travel.findViewById(R.id.joinBtn).getParent()).getId());

        View banknotes = open(new BanknoteReservationsFragment()).getView();
        shown(banknotes, R.id.content, R.id.calcBtn, R.id.joinBtn);
    }
}
