package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.FeatAScreens;
import com.brilalix.com.fragment.RealTabHost;
import com.brilalix.com.fragment.ewallet.EChequeFragment;
import com.brilalix.com.fragment.queuing.MyQueuingFragment;
import com.brilalix.com.fragment.queuing.TicketDistributingConfirmationFragment;
import com.brilalix.com.fragment.queuing.TicketDistributingFormFragment;
import com.brilalix.com.fragment.taxloan.MenuEntries;
import com.brilalix.com.util.CaptchaController;
import com.brilalix.stubserver.BankServer;

import java.util.ArrayList;
import java.util.List;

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
 * The rule of the layouts written here: each screen, opened from the home screen as the app opens it (phone or
 * tablet), shows the views its code looks up on the screen with a size, and hides what it should not show yet.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class LayoutScreensTest {

    private static final String TABLET = "sw800dp-w1280dp-h800dp-land-mdpi";

    private BankServer server;
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    private final List<MenuData> entries = new ArrayList<MenuData>();

    @Before
    public void setUp() throws Exception {
        StartApp.deviceAsInstalled();
        server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.prod_json_domain)).getPort()).start();
        homeScreen = StartApp.homeFromSplash(server);
        home = homeScreen.get();
    }

    @After
    public void tearDown() throws Exception {
        try {
            MenuEntries.remove(home, entries.toArray(new MenuData[0]));
            if (homeScreen != null) homeScreen.pause().stop().destroy();
        } finally {
            ContentFragmentHelper.postWebFragment = null;
            if (server != null) server.stop();
        }
    }

    /** The bank-menu entry of the screen with this layout key (the app's key-to-layout map). */
    private MenuData entry(int layout) throws Exception {
        MenuData menu = FeatAScreens.menuFor(layout);
        entries.add(MenuEntries.add(home, menu.getId(), "Screen"));
        return entries.get(entries.size() - 1);
    }

    /** The bank-menu entry of a screen that the app finds through its menu navigator. */
    private MenuData entry(Fragment screen) throws Exception {
        entries.add(MenuEntries.add(home, screen, "Screen"));
        return entries.get(entries.size() - 1);
    }

    /** Opens the left menu and taps the entry, as a user does; returns the screen on show. */
    private View tap(MenuData entry) throws Exception {
        home.findViewById(R.id.left_menu_btn_layout).performClick();
        StartApp.settle(300);
        ExpandableListView list = (ExpandableListView) home.menuFragment.getView().findViewById(R.id.bank_menu_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int group = -1;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (adapter.getGroup(i) == entry) group = i;
        }
        list.performItemClick(adapter.getGroupView(group, false, null, list),
                list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), adapter.getGroupId(group));
        StartApp.settle(2500);
        return home.getCurrentFragment().getView();
    }

    /** Each view is on the screen, shown, with a width and a height. */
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

    /** Each view is not shown (yet). */
    private static void hidden(View screen, int... ids) {
        for (int id : ids) {
            View v = screen.findViewById(id);
            assertTrue(screen.getResources().getResourceEntryName(id) + " is shown", v == null || !v.isShown());
        }
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Phone FX: the tabs and the current tab's rates get the screen's height. */
    @Test
    public void phoneFx() throws Exception {
        View fx = tap(entry(R.layout.fragment_fx_precious_metals));
        shown(fx, android.R.id.tabhost, android.R.id.tabs, android.R.id.tabcontent, R.id.tab1);
        assertTrue("no rates screen in the first FX tab", ((android.view.ViewGroup) fx.findViewById(R.id.tab1)).getChildCount() > 0);
    }

    /** Tablet location-based privileges: the list and the map beside their labels. */
    @Test
    @Config(qualifiers = TABLET)
    public void tabletLocationPrivileges() throws Exception {
        View privileges = tap(entry(R.layout.fragment_fixed_preferential));
        shown(privileges, R.id.privileges_list, R.id.privileges_map, R.id.tv_map_data, R.id.tv_map_terms, R.id.clauseView);
        hidden(privileges, R.id.tabs_view, R.id.frameLayout_scrollView);
    }

    /** Tablet events: the list, then a row's detail panel; its terms open the terms panel in its place. */
    @Test
    @Config(qualifiers = TABLET)
    public void tabletEvents() throws Exception {
        View events = tap(entry(R.layout.fragment_event_registration_detail));
        ListView rows = (ListView) events.findViewById(R.id.event_registration_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        StartApp.settle(2500);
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
        TicketDistributingFormFragment form = new TicketDistributingFormFragment(branch);
        home.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, form).addToBackStack(null).commitAllowingStateLoss();
        StartApp.settle(2500);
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

    /** E-cheque intro: the captcha to type, no wrong-code warning before anything is typed, no step bar. */
    @Test
    public void echequeIntro() throws Exception {
        View intro = tap(entry(new EChequeFragment()));
        shown(intro, R.id.tv_captcha_tnc, R.id.iv_reload_captcha, R.id.et_captcha, R.id.iv_captcha, R.id.btn_bottom_right);
        hidden(intro, R.id.tv_captcha_warning, R.id.iv_step_1, R.id.iv_step_2_bar);
    }
}
