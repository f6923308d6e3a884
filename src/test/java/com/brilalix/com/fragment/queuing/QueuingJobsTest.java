package com.brilalix.com.fragment.queuing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.data.BranchData;
import com.brilalix.com.data.QueuingCustomerData;
import com.brilalix.com.data.QueuingTicketData;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.util.CaptchaController;
import com.brilalix.stubserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Online queuing against the stand-in server, from the app's start: a ticket from the form, a counter
 * booking to its completion, a taken timeslot that the form will not offer and the server refuses,
 * cancelling my ticket and my booking. The captcha's verify reply carries a key
 * hidden in the app, so the forms are taken past the verify step through their own continuation
 * (the controller's onVerifySuccess).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QueuingJobsTest {

    private BankServer server;
    private HomeActivity home;
    private BranchData branch;

    static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.prod_json_domain)).getPort()).start();
        com.brilalix.com.StartApp.deviceAsInstalled();
        home = com.brilalix.com.StartApp.startToHome(server); // the splash installs the branch database
        // the queuing branch 101 of the stand-in, as the branch finder hands it over
        branch = new BranchData();
        branch.setId(1);
        branch.setBocbranchid(101);
        for (String lang : new String[]{"En", "Zht", "Zhs"}) {
            BranchData.class.getMethod("setName" + lang, String.class).invoke(branch, "Central Branch");
            BranchData.class.getMethod("setAddress" + lang, String.class).invoke(branch, "1 Garden Road, Central");
        }
    }

    @After
    public void tearDown() {
        server.stop();
        // the home screen stays open after a test, so the queuing screens' refresh timers are stopped as leaving them does
        for (java.util.Timer timer : new java.util.Timer[] {OnlineQueuingFragment.refreshTimer, QueuingMapInfoFragment.refreshTimer, MyTicketFragment.refreshTimer}) {
            if (timer != null) timer.cancel();
        }
    }

    private <T extends Fragment> T show(T f) throws Exception {
        home.getSupportFragmentManager().beginTransaction().add(R.id.content_frame, f).addToBackStack(null).commitAllowingStateLoss();
        settle(2500);
        return f;
    }

    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    /** The form's captcha controller reports a verified code: the form goes on by itself. */
    private static void passCaptcha(Fragment form, String field) throws Exception {
        Field c = form.getClass().getDeclaredField(field);
        c.setAccessible(true);
        Method ok = CaptchaController.class.getDeclaredMethod("onVerifySuccess");
        ok.setAccessible(true);
        ok.invoke(c.get(form));
    }

    private Fragment top() {
        Fragment last = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isAdded() && !f.isHidden() && f.getId() == R.id.content_frame) last = f;
        }
        return last;
    }

    /** Get a ticket: the form is refused while a field is missing; filled in, it issues a ticket; confirming leaves the ticket pages. */
    @Test
    public void ticketFormIssuesATicket() throws Exception {
        TicketDistributingFormFragment form = show(new TicketDistributingFormFragment(branch));
        TextView submit = (TextView) form.getView().findViewById(R.id.tv_booking_submit);
        type(form, R.id.et_family_name, "Chan");
        type(form, R.id.et_mobile_number, "91234567");
        type(form, R.id.et_captcha, "abcde");
        ((CheckBox) form.getView().findViewById(R.id.cb_booking_agree)).setChecked(true);
        assertFalse("given name missing", submit.isEnabled());
        type(form, R.id.et_given_name, "Tai Man");
        ((CheckBox) form.getView().findViewById(R.id.cb_booking_agree)).setChecked(false);
        ((CheckBox) form.getView().findViewById(R.id.cb_booking_agree)).setChecked(true);
        assertTrue(submit.isEnabled());

        passCaptcha(form, "formController");
        settle(3000);
        assertTrue(String.valueOf(top()), top() instanceof TicketDistributingConfirmationFragment);
        assertFalse("requests: " + server.requests, server.requests.contains("/json/api/queuing/ticket/new"));
        // confirming takes the ticket, one only, and leaves the ticket pages
        top().getView().findViewById(R.id.tv_booking_form_c_right).performClick();
        settle(3000);
        assertFalse(String.valueOf(top()), top() instanceof TicketDistributingConfirmationFragment || top() instanceof TicketDistributingFormFragment);
        QueuingTicketData mine = DataManager.getInstance().getQueuingTicket();
        assertEquals("A1", mine.getTicketNo());
        assertEquals("Chan", mine.getLastName());
    }

    /** Counter booking: a timeslot that someone has taken is shown but cannot be picked. */
    @Test
    public void takenTimeslotIsRefused() throws Exception {
        QueuingCustomerData someone = new QueuingCustomerData();
        someone.setFirstName("Siu Ming");
        someone.setLastName("Lee");
        someone.setMobileNo("98765432");
        java.util.List<String> services = java.util.Collections.singletonList("S1");
        // the form sends the date as it shows it
        String date = com.brilalix.com.data.QueuingCounterData.convertDateFormat("2030-01-07");
        com.brilalix.com.data.QueuingServiceTimeslotData slots =
                DataManager.getInstance().getQueuingServiceTimeslots("101", services, date);
        assertNotNull(DataManager.getInstance().bookCounter(branch, date, services, slots.getTimeslots().get(0), someone).getRefNo());
        // the server refuses the same slot to a second booking
        assertEquals(null, DataManager.getInstance().bookCounter(branch, date, services, slots.getTimeslots().get(0), someone).getRefNo());

        CounterBookingFormFragment form = show(new CounterBookingFormFragment(branch));
        Spinner serviceSpinner = (Spinner) form.getView().findViewById(R.id.sp_services);
        serviceSpinner.setSelection(1);
        settle(2500);
        Spinner dateSpinner = (Spinner) form.getView().findViewById(R.id.sp_booking_date);
        dateSpinner.setSelection(1);
        settle(2500);
        Spinner slotSpinner = (Spinner) form.getView().findViewById(R.id.sp_booking_timeslot);
        assertEquals("placeholder and three timeslots", 4, slotSpinner.getAdapter().getCount());
        FrameLayout parent = new FrameLayout(home);
        // a row that cannot be chosen takes the touch itself (clickable); a free row lets the list pick it
        assertTrue("taken slot", slotSpinner.getAdapter().getDropDownView(1, null, parent).isClickable());
        assertFalse("free slot", slotSpinner.getAdapter().getDropDownView(2, null, parent).isClickable());
    }

    /** My ticket: the ticket held shows with its number; cancel asks first, then the server drops it. */
    @Test
    public void myTicketCancel() throws Exception {
        MyTicketFragment mine = showHeldTicket();
        TextView received = (TextView) mine.getView().findViewById(R.id.tv_received_ticket);
        for (long end = System.currentTimeMillis() + 15000; received.length() == 0 && System.currentTimeMillis() < end; ) settle(200);
        assertEquals("A1", received.getText().toString());
        mine.getView().findViewById(R.id.tv_ticket_cancel_btn).performClick();
        settle(1000);
        DialogFragment confirm = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) confirm = (DialogFragment) f;
        }
        assertNotNull(confirm);
        confirm.getView().findViewById(R.id.positiveBtn).performClick();
        settle(2500);
        assertTrue("requests: " + server.requests, server.requests.contains("/json/api/queuing/ticket/cancel"));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.rl_empty_booking_branch).getVisibility());
    }

    /** My ticket: a reload that fails while the cancel question is open clears the ticket; confirming then cancels nothing. */
    @Test
    public void myTicketCancelAfterAFailedReload() throws Exception {
        MyTicketFragment mine = showHeldTicket();
        mine.getView().findViewById(R.id.tv_ticket_cancel_btn).performClick();
        server.down = true;
        mine.getView().findViewById(R.id.iv_ticket_refresh).performClick();
        settle(2500);
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.rl_empty_booking_branch).getVisibility());
        DialogFragment confirm = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) confirm = (DialogFragment) f;
        }
        confirm.getView().findViewById(R.id.positiveBtn).performClick();
        settle(1000);
        assertFalse("requests: " + server.requests, server.requests.contains("/json/api/queuing/ticket/cancel"));
    }

    /** A ticket taken at the branch, then My ticket opened on it. */
    private MyTicketFragment showHeldTicket() throws Exception {
        QueuingCustomerData me = new QueuingCustomerData();
        me.setFirstName("Tai Man");
        me.setLastName("Chan");
        me.setMobileNo("91234567");
        assertNotNull(DataManager.getInstance().requestQueuingTicket(branch, me));
        assertNotNull(DataManager.getInstance().requestQueuingTicket());
        return show(new MyTicketFragment());
    }

    /** My ticket: the refresh button loads the ticket again under the loading dialog, as the screen's first load does. */
    @Test
    public void myTicketRefreshShowsTheLoadingDialog() throws Exception {
        MyTicketFragment mine = showHeldTicket();
        int loads = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        int fetches = java.util.Collections.frequency(server.requests, "/json/api/queuing/ticket");
        mine.getView().findViewById(R.id.iv_ticket_refresh).performClick();
        for (long end = System.currentTimeMillis() + 5000; java.util.Collections.frequency(server.requests, "/json/api/queuing/ticket") == fetches
                && System.currentTimeMillis() < end; ) settle(200);
        settle(500);
        assertEquals(fetches + 1, java.util.Collections.frequency(server.requests, "/json/api/queuing/ticket"));
        assertEquals(loads + 1, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    /** Book a counter: service, date, timeslot, banknote rows and captcha; confirmation; completion with the reference. */
    @Test
    public void counterBookingCompletes() throws Exception {
        CounterBookingFormFragment form = show(new CounterBookingFormFragment(branch));
        ((Spinner) form.getView().findViewById(R.id.sp_services)).setSelection(1);
        settle(2500);
        ((Spinner) form.getView().findViewById(R.id.sp_booking_date)).setSelection(1);
        settle(2500);
        ((Spinner) form.getView().findViewById(R.id.sp_booking_timeslot)).setSelection(2);
        type(form, R.id.et_family_name, "Chan");
        type(form, R.id.et_given_name, "Tai Man");
        type(form, R.id.et_mobile_number, "91234567");
        type(form, R.id.et_captcha, "abcde");
        ((CheckBox) form.getView().findViewById(R.id.cb_banknote_reservation)).setChecked(true);
        form.getView().findViewById(R.id.add_banknote_btn).performClick();
        assertEquals(View.VISIBLE, form.getView().findViewById(R.id.ll_banknote_rev).getVisibility());
        assertEquals(2, ((android.view.ViewGroup) form.getView().findViewById(R.id.ll_banknote_rev_list)).getChildCount());
        ((CheckBox) form.getView().findViewById(R.id.cb_booking_agree)).setChecked(true);
        assertTrue(form.getView().findViewById(R.id.tv_booking_submit).isEnabled());

        passCaptcha(form, "captchaController");
        settle(3000);
        assertTrue(String.valueOf(top()), top() instanceof CounterBookingConfirmationFragment);
        String ref = DataManager.getInstance().bookCounter().getRefNo();
        assertEquals("T2", DataManager.getInstance().bookCounter().getTimeslot().getTimeslotId());
        top().getView().findViewById(R.id.tv_booking_form_c_right).performClick();
        settle(2500);
        assertTrue(String.valueOf(top()), top() instanceof CounterBookingCompletionFragment);
        assertTrue(((TextView) top().getView().findViewById(R.id.tv_form_booking_top_message)).getText().toString().contains(ref));
    }

    /** My booking: the booking made shows in the list; its detail cancels it after a confirmation. */
    @Test
    public void myBookingCancel() throws Exception {
        QueuingCustomerData me = new QueuingCustomerData();
        me.setFirstName("Tai Man");
        me.setLastName("Chan");
        me.setMobileNo("91234567");
        String date = com.brilalix.com.data.QueuingCounterData.convertDateFormat("2030-01-08");
        com.brilalix.com.data.QueuingServiceTimeslotData slots =
                DataManager.getInstance().getQueuingServiceTimeslots("101", java.util.Collections.singletonList("S1"), date);
        String ref = DataManager.getInstance().bookCounter(branch, date, java.util.Collections.singletonList("S1"), slots.getTimeslots().get(0), me).getRefNo();

        MyBookingFragment list = show(new MyBookingFragment());
        android.widget.ListView rows = (android.widget.ListView) list.getView().findViewById(R.id.lv_my_queuing);
        assertEquals(1, rows.getAdapter().getCount());
        // as the row's click does (the row takes its click once the branch database names the booking's branch)
        list.showDetail((com.brilalix.com.data.QueuingCounterData) rows.getAdapter().getItem(0));
        settle(2000);
        assertTrue(String.valueOf(top()), top() instanceof MyBookingDetailFragment);
        assertTrue(((TextView) top().getView().findViewById(R.id.tv_booking_ref)).getText().toString().contains(ref));
        top().getView().findViewById(R.id.tv_my_queuing_booked_btn_right).performClick();
        settle(1000);
        DialogFragment confirm = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) confirm = (DialogFragment) f;
        }
        assertNotNull(confirm);
        confirm.getView().findViewById(R.id.positiveBtn).performClick();
        settle(2500);
        assertTrue("requests: " + server.requests, server.requests.contains("/json/api/queuing/book/cancel"));
        assertTrue(DataManager.getInstance().getQueuingCounters().isEmpty());
        // the slot is free again at the server
        assertEquals(1, DataManager.getInstance().getQueuingServiceTimeslots("101", java.util.Collections.singletonList("S1"), date)
                .getTimeslots().get(0).getQuota().intValue());
    }

    /** The branch map screen, as the app shows a branch's booking. */
    private BookingBranchFragment showBranchMap() throws Exception {
        // no Play services here: the map's marker icons come from the factory that the services would set up
        com.google.android.gms.maps.model.BitmapDescriptorFactory.zza((com.google.android.gms.internal.maps.zze) java.lang.reflect.Proxy.newProxyInstance(
                com.google.android.gms.internal.maps.zze.class.getClassLoader(), new Class<?>[]{com.google.android.gms.internal.maps.zze.class},
                (proxy, m, args) -> "asBinder".equals(m.getName()) ? null : com.google.android.gms.dynamic.ObjectWrapper.wrap(m.getName())));
        return show(new BookingBranchFragment(new java.util.ArrayList<>(java.util.Collections.singletonList(branch))));
    }

    /** Branch map: the terms link opens the online booking terms page over the branch screen. */
    @Test
    public void bookingTermsOpenFromTheBranchMap() throws Exception {
        BookingBranchFragment branches = showBranchMap();
        branches.mapInfoFragment.getView().findViewById(R.id.tv_online_booking_tnc).performClick();
        settle(1500);
        assertTrue(String.valueOf(top()), top() instanceof QueuingMapInfoFragment.TermsWebInfoFragment);
        assertTrue(branches.isHidden());
    }

    /**
     * Branch map: its list button opens the queuing list with its header and the server's queue status time. (The
     * branches' rows come from the branch database through SQL whose names are hidden in the app, so they stay empty.)
     * Its terms link opens the terms page, which loads the terms.
     */
    @Test
    public void queuingListOpensWithQueueStatusAndTerms() throws Exception {
        showBranchMap().getView().findViewById(R.id.queuing_search_button).performClick();
        settle(3000);
        assertTrue(String.valueOf(top()), top() instanceof OnlineQueuingFragment);
        View list = top().getView();
        assertEquals(home.getString(R.string.label_online_booking_service_intro), ((TextView) list.findViewById(R.id.tv_header_text)).getText().toString());
        assertEquals(home.getString(R.string.label_booking_update_time, com.brilalix.com.data.QueuingBranchListData.convertDateTimeFormat("2030-01-07 09:30:00")),
                ((TextView) list.findViewById(R.id.tv_booking_refresh)).getText().toString());
        list.findViewById(R.id.tv_online_booking_tnc).performClick();
        settle(1500);
        assertEquals(home.getString(R.string.online_booking_tnc_en_url),
                Shadows.shadowOf((android.webkit.WebView) top().getView().findViewById(R.id.web_info_view)).getLastLoadedUrl());
    }

    /** Branch map from a preset list: a search opens the results instead of crashing. */
    @Test
    public void presetBranchMapSearch() throws Exception {
        showBranchMap().onSearchSubmitted("Central");
        settle(1500);
        assertTrue(String.valueOf(top()), top() instanceof BookingBranchFragment);
    }

    /** Branch map: focusing the search shows the region list, which stays. */
    @Test
    public void searchFocusKeepsTheRegionList() throws Exception {
        BookingBranchFragment branches = showBranchMap();
        EditText keyword = (EditText) branches.getView().findViewById(R.id.keywordText);
        keyword.getOnFocusChangeListener().onFocusChange(keyword, true);
        settle(1500);
        assertTrue(branches.regionalBranchFragment.isAdded());
    }
}
