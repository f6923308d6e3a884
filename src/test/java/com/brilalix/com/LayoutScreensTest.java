package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.ScreenHost;
import com.brilalix.com.fragment.RealTabHost;
import com.brilalix.com.fragment.WidgetChoiceDialogFragment;
import com.brilalix.com.fragment.WidgetFxEditDialogFragment;
import com.brilalix.com.fragment.branch.phone.RegionalBranchFragment;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.fragment.dashboard.MarketInformationWidget;
import com.brilalix.com.fragment.dashboard.MarketResearchWidget;
import com.brilalix.com.fragment.ewallet.AATransferFragment;
import com.brilalix.com.fragment.ewallet.EChequeFragment;
import com.brilalix.com.fragment.ewallet.EChequeQRCodeScanFragment;
import com.brilalix.com.fragment.marketinformation.phone.CurrencyCalculatorFragment;
import com.brilalix.com.fragment.marketinformation.phone.ExchangeHKDFragment;
import com.brilalix.com.fragment.monthlysavingsplan.tablet.MonthlySavingsPlanListFragment;
import com.brilalix.com.fragment.queuing.MyQueuingFragment;
import com.brilalix.com.fragment.queuing.OnlineQueuingFragment;
import com.brilalix.com.fragment.queuing.TicketDistributingConfirmationFragment;
import com.brilalix.com.fragment.queuing.TicketDistributingFormFragment;
import com.brilalix.com.fragment.taxloan.MenuEntries;
import com.brilalix.com.fragment.taxloan.TaxLoanFragment;
import com.brilalix.com.fragment.taxloan.TaxLoancalculatorFragment;
import com.brilalix.com.fragment.travel.BanknoteReservationsFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.CaptchaController;
import com.brilalix.stubserver.BankServer;
import com.brilalix.stubserver.ContentFileHandlers;
import com.brilalix.stubserver.EChequeHandlers;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The rule of the layouts written here: each screen, opened from the home screen as the app opens it
 * (phone, small phone or tablet), shows the views its code looks up on the screen with a size, on screen or by
 * scrolling, hides what it should not show yet, and takes a finger where the user puts it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class LayoutScreensTest {

    private static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";
    private static final String SMALL_PHONE = "w320dp-h533dp-hdpi";

    private final ScreenHost app = new ScreenHost();
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    private final List<MenuData> entries = new ArrayList<MenuData>();

    @Before
    public void setUp() throws Exception {
        StartApp.deviceAsInstalled();
        app.server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.prod_json_domain)).getPort()).start();
        homeScreen = StartApp.homeFromSplash(app.server);
        home = app.home = homeScreen.get();
    }

    @After
    public void tearDown() throws Exception {
        try {
            if (homeScreen != null) {
                MenuEntries.remove(home, entries.toArray(new MenuData[0]));
                homeScreen.pause().stop().destroy();
            }
        } finally {
            ContentFragmentHelper.postWebFragment = null;
            DashboardWidgets.widgetCache.clear();
            app.stop();
        }
    }

    /** Phone FX: the tabs and the first tab's rates get the screen's height, a tab's label its tab's; the currency calculator's keys show their digits. */
    @Test
    public void phoneFxAndCurrencyCalculator() throws Exception {
        Fragment fx = app.showReading(() -> ContentFragmentHelper.createFragment(home,
                ScreenHost.menuFor(R.layout.fragment_fx_precious_metals)), ContentFileHandlers.fxIntro());
        shown(fx.getView(), android.R.id.tabhost, android.R.id.tabs, android.R.id.tabcontent, R.id.tab1);
        assertTrue("no rates screen in the first FX tab", ((ViewGroup) fx.getView().findViewById(R.id.tab1)).getChildCount() > 0);
        CurrencyCalculatorFragment calc = null;
        for (Fragment tab : fx.getChildFragmentManager().getFragments()) {
            if (tab instanceof CurrencyCalculatorFragment) calc = (CurrencyCalculatorFragment) tab;
            if (tab instanceof ExchangeHKDFragment) {
                TabWidget tabs = ((TabHost) tab.getView().findViewById(android.R.id.tabhost)).getTabWidget();
                View indicator = tabs.getChildTabViewAt(0);
                indicator.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
                TextView title = (TextView) indicator.findViewById(android.R.id.title);
                assertEquals(home.getResources().getStringArray(R.array.fx_exchange_hkd_currency_titles)[0], title.getText().toString());
                assertTrue("the label has no height", title.getMeasuredHeight() > 0 && indicator.getMeasuredHeight() < 600);
            }
        }
        TabHost host = (TabHost) fx.getView().findViewById(android.R.id.tabhost);
        for (int i = 0; i < host.getTabWidget().getTabCount() && !calc.getView().isShown(); i++) {
            host.getTabWidget().getChildTabViewAt(i).performClick();
            StartApp.settle(500);
        }
        int[] keys = {R.id.numkey0, R.id.numkey1, R.id.numkey2, R.id.numkey3, R.id.numkey4, R.id.numkey5, R.id.numkey6, R.id.numkey7,
            R.id.numkey8, R.id.numkey9, R.id.numkeyDot};
        shown(calc.getView(), keys);
        for (int k = 0; k < keys.length; k++) {
            assertEquals(k < 10 ? String.valueOf(k) : ".", text(calc.getView(), keys[k]));
        }
        shown(calc.getView(), R.id.numkeyDel, R.id.button_swap);
    }

    /** Tablet location-based privileges: the list and the map beside their labels. */
    @Test
    @Config(qualifiers = TABLET)
    public void tabletLocationPrivileges() throws Exception {
        View privileges = open(entry(R.layout.fragment_fixed_preferential)).getView();
        shown(privileges, R.id.privileges_list, R.id.privileges_map, R.id.tv_map_data, R.id.tv_map_terms, R.id.clauseView);
        hidden(privileges, R.id.tabs_view, R.id.frameLayout_scrollView);
    }

    /** Tablet events: the list, then a row's detail panel; its terms open the terms panel in its place. */
    @Test
    @Config(qualifiers = TABLET)
    public void tabletEvents() throws Exception {
        View events = open(entry(R.layout.fragment_event_registration_detail)).getView();
        tapRow(events, R.id.event_registration_list);
        shown(events, R.id.event_registration_list, R.id.detail_title, R.id.clauseView, R.id.joinBtn);
        hidden(events, R.id.tablet_clause_layout, R.id.tablet_contact_layout, R.id.tablet_apply_web_layout);
        events.findViewById(R.id.clauseView).performClick();
        StartApp.settle(500);
        shown(events, R.id.list_clause_title_layout, R.id.tablet_promotion_clause);
        hidden(events, R.id.detail_title);
        assertEquals(home.getString(R.string.promotion_clause), text(events.findViewById(R.id.list_clause_title_layout), R.id.list_clause_title));
    }

    /** Queuing: the ticket form's confirmation shows the details entered; confirming opens my ticket with the ticket alone. */
    @Test
    public void ticketConfirmationAndMyTicket() throws Exception {
        entry(new MyQueuingFragment());
        BranchData branch = new BranchData(); // the queuing branch 101 of the stand-in, as the branch finder hands it over
        branch.setBocbranchid(101);
        branch.setNameEn("Central Branch");
        branch.setAddressEn("1 Garden Road, Central");
        TicketDistributingFormFragment form = app.show(new TicketDistributingFormFragment(branch));
        ((EditText) form.getView().findViewById(R.id.et_family_name)).setText("Chan");
        ((EditText) form.getView().findViewById(R.id.et_given_name)).setText("Tai Man");
        ((EditText) form.getView().findViewById(R.id.et_mobile_number)).setText("91234567");
        ((EditText) form.getView().findViewById(R.id.et_captcha)).setText("abcde");
        ((CheckBox) form.getView().findViewById(R.id.cb_booking_agree)).setChecked(true);
        // the captcha's verify reply carries a key hidden in the app: the form goes on through its controller's continuation
        java.lang.reflect.Field controller = TicketDistributingFormFragment.class.getDeclaredField("formController");
        controller.setAccessible(true);
        java.lang.reflect.Method verified = CaptchaController.class.getDeclaredMethod("onVerifySuccess");
        verified.setAccessible(true);
        verified.invoke(controller.get(form));
        StartApp.settle(3000);

        Fragment confirmation = home.getCurrentFragment();
        assertTrue(String.valueOf(confirmation), confirmation instanceof TicketDistributingConfirmationFragment);
        View c = confirmation.getView();
        shown(c, R.id.tv_label_form_booking_branch_name, R.id.tv_form_booking_branch_name, R.id.tv_form_branch_address,
                R.id.tv_form_customer_name, R.id.tv_form_mobile_no, R.id.tv_booking_form_c_right);
        hidden(c, R.id.ll_form_booking_date, R.id.ll_form_booking_timeslot, R.id.ll_form_services);
        assertEquals("Central Branch", text(c, R.id.tv_form_booking_branch_name));
        assertEquals("91234567", text(c, R.id.tv_form_mobile_no));

        c.findViewById(R.id.tv_booking_form_c_right).performClick();
        StartApp.settle(3000);
        assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof MyQueuingFragment);
        View mine = home.getCurrentFragment().getView();
        for (long end = System.currentTimeMillis() + 15000; text(mine, R.id.tv_received_ticket).isEmpty() && System.currentTimeMillis() < end; ) {
            StartApp.settle(200);
        }
        assertEquals("A1", text(mine, R.id.tv_received_ticket));
        shown(mine, R.id.tv_branch_name, R.id.tv_received_ticket, R.id.iv_ticket_refresh, R.id.tv_ticket_cancel_btn);
        hidden(mine, R.id.tv_empty_booking_branch);
    }

    /**
     * E-wallet: the AA transfer intro's calculator button; the e-cheque intro's captcha to type, no wrong-code
     * warning before anything is typed, no step bar; past it, the QR scanner's preview, gallery and close buttons.
     */
    @Test
    public void eWalletAaTransferEChequeIntroAndQrScanner() throws Exception {
        Fragment aa = open(entry(new AATransferFragment()));
        assertTrue(String.valueOf(aa), aa instanceof AATransferFragment);
        shown(aa.getView(), R.id.calcBtn);

        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        app.server.contentFiles.expect(EChequeHandlers.MERCHANTS);
        Fragment intro = open(entry(new EChequeFragment()));
        shown(intro.getView(), R.id.tv_captcha_tnc, R.id.iv_reload_captcha, R.id.et_captcha, R.id.iv_captcha, R.id.btn_bottom_right);
        hidden(intro.getView(), R.id.tv_captcha_warning, R.id.iv_step_1, R.id.iv_step_2_bar);
        // the captcha's verify reply names its result under a hidden key: go on as a right code does
        java.lang.reflect.Method ok = EChequeFragment.class.getDeclaredMethod("onCaptchaResult", boolean.class);
        ok.setAccessible(true);
        ok.invoke(intro, true);
        StartApp.settle(3000);
        home.getCurrentFragment().getView().findViewById(R.id.ib_load_qr_code).performClick();
        StartApp.settle(1500);
        Fragment scan = home.getCurrentFragment();
        assertTrue(String.valueOf(scan), scan instanceof EChequeQRCodeScanFragment);
        shown(scan.getView(), R.id.preview_view, R.id.iv_load_qr_from_gallery, R.id.iv_close_qr_scan);
    }

    /** Small phone: every slot of the dashboard has a size and can be scrolled fully into view; an empty one takes a tap. */
    @Test
    @Config(qualifiers = SMALL_PHONE)
    public void everyDashboardSlotCanBeTapped() throws Exception {
        GridView grid = dashboard();
        assertEquals("every slot laid out", grid.getAdapter().getCount(), grid.getChildCount());
        whole(grid.getChildAt(0).findViewById(R.id.widgetFrame));
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect seen = reveal(grid.getChildAt(i).findViewById(R.id.widgetFrame));
            if (((WidgetData) grid.getAdapter().getItem(i)).getCode() == DashboardWidgets.CODE_EMPTY) {
                tap(seen);
                WidgetChoiceDialogFragment chooser = dialog(WidgetChoiceDialogFragment.class);
                assertNotNull("slot " + i + " took no tap", chooser);
                chooser.dismiss();
                StartApp.settle(1100);
            }
        }
    }

    /** The tablet's dashboard (its own layout and fragment), in landscape. */
    @Test
    @Config(qualifiers = TABLET)
    public void everyTabletDashboardSlotCanBeTapped() throws Exception {
        everyDashboardSlotCanBeTapped();
    }

    /** Small phone: a long press starts edit mode; the FX widget's edit button opens its dialog, whose buttons show. */
    @Test
    @Config(qualifiers = SMALL_PHONE)
    public void fxWidgetEditButtonOpensItsDialog() throws Exception {
        GridView grid = dashboard();
        assertEquals(DashboardWidgets.CODE_FX, ((WidgetData) grid.getAdapter().getItem(0)).getCode());
        Rect fx = reveal(grid.getChildAt(0).findViewById(R.id.widgetFrame));
        touch(MotionEvent.ACTION_DOWN, fx);
        StartApp.settle(1500);
        touch(MotionEvent.ACTION_UP, fx);
        StartApp.settle(500);
        tap(reveal(grid.getChildAt(0).findViewById(R.id.editView)));
        WidgetFxEditDialogFragment edit = dialog(WidgetFxEditDialogFragment.class);
        assertNotNull(edit);
        for (int id : new int[] {android.R.id.tabhost, R.id.positiveBtn, R.id.right_btn_layout}) {
            reveal(edit.getView().findViewById(id));
        }
        assertEquals(home.getString(R.string.dashboard_widget_fx_edit_title), text(edit.getView(), R.id.action_bar_tilte));
        edit.getView().findViewById(R.id.right_btn_layout).performClick();
        StartApp.settle(500);
        assertFalse(edit.isAdded());
    }

    /** Small phone: the market research and market information widgets, chosen for empty slots, show their content. */
    @Test
    @Config(qualifiers = SMALL_PHONE)
    public void marketWidgetsShowTheirContent() throws Exception {
        GridView grid = dashboard();
        int[] labels = {R.string.dashboard_market_research, R.string.dashboard_market_information};
        Class<?>[] types = {MarketResearchWidget.class, MarketInformationWidget.class};
        for (int k = 0; k < labels.length; k++) {
            int slot = 0;
            while (((WidgetData) grid.getAdapter().getItem(slot)).getCode() != DashboardWidgets.CODE_EMPTY) slot++;
            tap(reveal(grid.getChildAt(slot).findViewById(R.id.widgetFrame)));
            WidgetChoiceDialogFragment chooser = dialog(WidgetChoiceDialogFragment.class);
            ListView items = (ListView) chooser.getView().findViewById(R.id.listView);
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                if (home.getString(labels[k]).equals(((NameValuePair) items.getAdapter().getItem(i)).getName())) {
                    items.performItemClick(null, i, i);
                }
            }
            chooser.getView().findViewById(R.id.positiveBtn).performClick();
            StartApp.settle(1500);
            View widget = ((ViewGroup) grid.getChildAt(slot).findViewById(R.id.widgetFrame)).getChildAt(0);
            assertTrue(String.valueOf(widget), types[k].isInstance(widget));
            assertEquals(home.getString(labels[k]), shownText(widget));
        }
    }

    /**
     * Small phone: the tax loan screen, opened from its menu entry, shows its buttons, the apply label inside the apply button;
     * its calculator shows its labels and button texts at once.
     */
    @Test
    @Config(qualifiers = SMALL_PHONE)
    public void taxLoanCalculatorShowsItsLabelsAndButtons() throws Exception {
        MenuData entry = entry(new TaxLoanFragment());
        TaxLoanFragment loan = app.showReading(() -> (TaxLoanFragment) ContentFragmentHelper.createFragment(home, entry), ContentFileHandlers.taxLoan());
        shown(loan.getView(), R.id.calBtn, R.id.telBtn, R.id.shareBtn, R.id.joinBtn);
        assertEquals(R.id.apply, ((View) loan.getView().findViewById(R.id.joinBtn).getParent()).getId());
        loan.getView().findViewById(R.id.calBtn).performClick();
        StartApp.settle(1500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof TaxLoancalculatorFragment);
        View calc = app.top().getView();
        int[] ids = {R.id.label_amount, R.id.loanperiodlabel, R.id.yearinterestlabel, R.id.label_monthlyflat,
                R.id.label_monthly_repayment_amount, R.id.label_tax_loan_total_amount, R.id.label_tlremark, R.id.cal, R.id.apply};
        int[] texts = {R.string.label_taxloan_amount, R.string.label_period, R.string.label_yearinterest, R.string.label_monthlyflat,
                R.string.label_monthly_repayment_amount, R.string.label_tax_loan_total_amount, R.string.label_tlremark,
                R.string.label_recal, R.string.label_apply_now};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(home.getString(texts[i]), text(calc, ids[i]));
            reveal(calc.findViewById(ids[i]));
        }
    }

    /** Branches by district: the region list has the room under the filter bar, whose panel opens from its title. */
    @Test
    public void regionalBranchesLeaveTheListRoom() throws Exception {
        Fragment regions = open(entry(R.layout.fragment_regional_service_search));
        assertTrue(String.valueOf(regions), regions instanceof RegionalBranchFragment);
        roomy(regions.getView(), R.id.regionList);
        assertEquals(View.GONE, regions.getView().findViewById(R.id.branchFilterCell).getVisibility());
        regions.getView().findViewById(R.id.branch_search).performClick();
        StartApp.settle(500);
        shown(regions.getView(), R.id.searchBtn);
    }

    /** Tablet monthly savings plan: the tab buttons carry their titles and the overview shows in the tab pane. */
    @Test
    @Config(qualifiers = TABLET)
    public void tabletMonthlySavingsPlan() throws Exception {
        Fragment plan = open(entry(new MonthlySavingsPlanListFragment()));
        assertTrue(String.valueOf(plan), plan instanceof MonthlySavingsPlanListFragment);
        String[] titles = home.getResources().getStringArray(R.array.monthly_savings_plan_tabs);
        assertEquals(titles[0], text(plan.getView(), R.id.tab_overview_button));
        assertEquals(titles[1], text(plan.getView(), R.id.tab_calculator_button));
        shown(((ViewGroup) plan.getView().findViewById(R.id.realtabcontent)).getChildAt(0));
    }

    /** Phone offers: the list has the room; an offer's tabs, toolbar and apply button; credit-card offers' tab titles and arrows. */
    @Test
    public void phoneOffers() throws Exception {
        View list = open(entry(R.layout.fragment_banking_offers)).getView();
        roomy(list, R.id.promotion_list);
        tapRow(list, R.id.promotion_list);
        View detail = app.top().getView();
        shown(detail, android.R.id.tabcontent, R.id.name, R.id.favoriteBtn, R.id.shareBtn, R.id.telBtn, R.id.clauseView, R.id.joinBtn);
        assertEquals(R.id.apply, ((View) detail.findViewById(R.id.joinBtn).getParent()).getId());

        View favourites = open(entry(R.layout.fragment_my_favorite_offers)).getView();
        shown(favourites, R.id.fragment_bookmark_no_collection);
        hidden(favourites, R.id.promotion_list);

        View offers = open(entry(R.layout.fragment_creditcard_offers)).getView();
        View latest = ((TabWidget) offers.findViewById(android.R.id.tabs)).getChildTabViewAt(2).findViewById(android.R.id.title);
        assertEquals("Latest offers", ((TextView) latest).getText().toString());
        shown(latest);
        shown(offers, R.id.arrow_left, R.id.arrow_right);
    }

    /** Tablet offers: the list beside the offer's detail; the terms under their own title; no favourites: the empty note. */
    @Test
    @Config(qualifiers = TABLET)
    public void tabletOffers() throws Exception {
        View offers = open(entry(R.layout.fragment_banking_offers)).getView();
        roomy(offers, R.id.promotion_list);
        tapRow(offers, R.id.promotion_list);
        shown(offers, R.id.promotion_list, R.id.detail_title, R.id.favoriteBtn, R.id.clauseView, R.id.joinBtn);
        offers.findViewById(R.id.clauseView).performClick();
        StartApp.settle(500);
        assertEquals(home.getString(R.string.promotion_clause), text(offers.findViewById(R.id.list_clause_title_layout), R.id.list_clause_title));
        shown(offers, R.id.list_clause_title_layout, R.id.tablet_promotion_clause);
        shown(open(entry(R.layout.fragment_my_favorite_offers)).getView(), R.id.emptyView);
    }

    /** E-coupons: the list has the room, a coupon's text shows; my e-coupons: the list, the filter panel opens from its title. */
    @Test
    public void eCoupons() throws Exception {
        View coupons = open(entry(R.layout.fragment_ecoupons)).getView();
        roomy(coupons, R.id.ecoupons_list);
        tapRow(coupons, R.id.ecoupons_list);
        shown(app.top().getView(), R.id.content);
        hidden(app.top().getView(), R.id.full_coupon);

        DataManager.getInstance().claimCoupon("1");
        View mine = open(entry(R.layout.fragment_my_coupons)).getView();
        roomy(mine, R.id.ecoupons_list);
        hidden(mine, R.id.my_coupon_no_collection, R.id.filterCell, R.id.dimlayout);
        mine.findViewById(R.id.titleView).performClick();
        StartApp.settle(500);
        shown(mine, R.id.filterList, R.id.searchBtn);
    }

    /** Online queuing: with no branches, the empty note alone; the search field opens the districts list. */
    @Test
    public void onlineQueuing() throws Exception {
        View queuing = open(entry(new OnlineQueuingFragment())).getView();
        shown(queuing, R.id.tv_empty_booking_branch);
        hidden(queuing, R.id.branch_list_norecord, R.id.cover_mask);
        queuing.findViewById(R.id.keywordText).requestFocus();
        StartApp.settle(1500);
        shown(queuing, R.id.regionList);
    }

    /** Travel insurance, banknote reservation: their buttons can be seen, the apply button holds its label. */
    @Test
    public void travelAndBanknoteButtons() throws Exception {
        app.server.contentFiles.expect(ContentFileHandlers.travelInsurance());
        View travel = open(entry(R.layout.fragment_travel)).getView();
        shown(travel, R.id.content, R.id.joinBtn);
        assertEquals(R.id.apply, ((View) travel.findViewById(R.id.joinBtn).getParent()).getId());
        shown(open(entry(new BanknoteReservationsFragment())).getView(), R.id.content, R.id.calcBtn, R.id.joinBtn);
    }

    /** The bank-menu entry of the screen with this layout key (the app's key-to-layout map); removed after the test. */
    private MenuData entry(int layout) throws Exception {
        entries.add(MenuEntries.add(home, ScreenHost.menuFor(layout).getId(), "Screen"));
        return entries.get(entries.size() - 1);
    }

    /** The bank-menu entry of a screen that the app finds through its menu navigator; removed after the test. */
    private MenuData entry(Fragment screen) throws Exception {
        entries.add(MenuEntries.add(home, screen, "Screen"));
        return entries.get(entries.size() - 1);
    }

    /** Opens the left menu and taps the entry, as a user does; returns the screen on show. */
    private Fragment open(MenuData entry) throws Exception {
        StartApp.tapMenuEntry(home, entry);
        return home.getCurrentFragment();
    }

    /** Taps the list's first row, as a user does. */
    private static void tapRow(View screen, int id) throws InterruptedException {
        ListView rows = (ListView) screen.findViewById(id);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        StartApp.settle(2500);
    }

    /** The dashboard's grid, as the app rests it once loaded: its timer scrolls the pull-to-refresh header away. */
    private GridView dashboard() throws InterruptedException {
        Fragment dash = home.getCurrentFragment();
        if (dash instanceof com.brilalix.com.fragment.dashboard.phone.DashboardFragment) {
            ((com.brilalix.com.fragment.dashboard.phone.DashboardFragment) dash).scrollDown(false);
        } else {
            ((com.brilalix.com.fragment.dashboard.tablet.DashboardFragment) dash).scrollDown(false);
        }
        StartApp.settle(500);
        return (GridView) home.findViewById(R.id.dgv);
    }

    /** Each view (by id on the screen) is there, shown, on the screen, with a width and a height. */
    private static void shown(View screen, int... ids) {
        for (int id : ids) {
            View v = screen.findViewById(id);
            assertNotNull(screen.getResources().getResourceEntryName(id), v);
            shown(v);
        }
    }

    private static void shown(View v) {
        String name = v.getId() == View.NO_ID ? String.valueOf(v) : v.getResources().getResourceEntryName(v.getId());
        assertTrue(name + " is not shown", v.isShown());
        assertTrue(name + " has no size: " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        assertTrue(name + " is off the screen", v.getGlobalVisibleRect(new Rect()));
    }

    /** The list is shown and gets more than half the screen's height. */
    private static void roomy(View screen, int id) {
        shown(screen, id);
        assertTrue("the list has little room", screen.findViewById(id).getHeight() > screen.getHeight() / 2);
    }

    /** Each view is not shown (yet). */
    private static void hidden(View screen, int... ids) {
        for (int id : ids) {
            View v = screen.findViewById(id);
            assertTrue(screen.getResources().getResourceEntryName(id) + " is shown", v == null || !v.isShown());
        }
    }

    /**
     * Scrolls the view into its screen as the scroll views around it let a user, waits for the
     * page to settle, and returns where it shows; fails unless it shows whole and with a size.
     */
    private static Rect reveal(View view) throws InterruptedException {
        assertTrue(view + " not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        StartApp.settle(800);
        return whole(view);
    }

    /** Where the view shows; fails unless it shows whole. */
    private static Rect whole(View view) {
        Rect seen = new Rect();
        assertTrue(view + " off screen", view.getGlobalVisibleRect(seen));
        assertEquals(view + " only partly on screen: " + seen, view.getHeight(), seen.height());
        assertTrue(view + " below the screen: " + seen, seen.bottom <= view.getRootView().getHeight());
        return seen;
    }

    /** A finger on the home screen at the middle of this place. */
    private void touch(int action, Rect at) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, at.exactCenterX(), at.exactCenterY(), 0);
        home.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap(Rect at) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, at);
        touch(MotionEvent.ACTION_UP, at);
        StartApp.settle(500);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T dialog(Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return (T) f;
        }
        return null;
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text that this view shows, with a size. */
    private static String shownText(View view) {
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = shownText(((ViewGroup) view).getChildAt(i));
            if (t != null && t.length() > 0) return t;
        }
        return null;
    }
}
