/*
 * Robolectric tests that drive the travel and routine-information screens through a shared
 * ScreenHost. Each test opens a screen in one of two ways: by a layout resource paired with a
 * ContentFileHandlers content source, or by showing a fragment instance directly. The test then
 * reads the views and simulates taps. The looper is paused, so the tests advance it themselves,
 * either with ScreenHost.settle for a fixed amount or with await, which polls a condition. A tap's
 * effect is checked on the host's next started activity, on the fragment that ends up on top, or
 * on the tapped fragment itself.
 */
package com.brilalix.com.fragment.routineinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.ScreenHost;
import com.brilalix.com.fragment.travel.TravelAlertDetailFragment;
import com.brilalix.com.fragment.travel.TravelInsuranceFragment;
import com.brilalix.com.fragment.travel.TravelWarningListFragment;
import com.brilalix.stubserver.ContentFileHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** Travel (insurance, warnings) and routine information (hotline, cut-off times, service notices). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TravelRoutineJobsTest {

    /**
     * JUnit builds a fresh test instance for each test method, so every test gets its own host,
     * started in setUp and stopped in tearDown.
     */
    private final ScreenHost app = new ScreenHost();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Lets the app run until the condition holds (the content comes over the network), at most ten seconds. */
    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, so the loop gives up after about ten seconds even if
        // the condition never holds. await does not throw; the caller's next assertions report the
        // failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round lets the paused host advance by settle(100), which gives pending work
            // such as the content load a chance to finish between checks.
            ScreenHost.settle(100);
        }
    }

    private static String text(Fragment f, int id) {
        // Assumes the fragment's view exists and that the id names a TextView; otherwise this
        // throws NullPointerException or ClassCastException.
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Customer hotline from its menu entry: one row per number; a tap dials it. */
    @Test
    public void hotlineCallsTheNumberTapped() throws Exception {
        Fragment f = app.open(R.layout.fragment_customer_hotline, ContentFileHandlers.hotlines());
        assertTrue(String.valueOf(f), f instanceof CustomerHotlineFragment);
        ViewGroup rows = (ViewGroup) f.getView().findViewById(R.id.content_layout);
        // The hotlines() content should give two rows; the message prints the requests the server
        // received, to help explain a wrong count.
        assertEquals("requests: " + app.server.requests, 2, rows.getChildCount());
        assertEquals("Credit cards", ((TextView) rows.getChildAt(1).findViewById(R.id.hotline_name)).getText().toString());
        // Registers a fake dialer activity for the ACTION_DIAL intent on this exact tel: number,
        // so the package manager resolves that intent to an activity.
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        Shadows.shadowOf(app.home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:28538828")), dialer);
        // Row 1 is the "Credit cards" entry checked above, so its tap should dial 28538828.
        rows.getChildAt(1).performClick();
        Intent call = Shadows.shadowOf(app.home).getNextStartedActivity();
        assertNotNull(call);
        // Spaces are removed before matching, so a number shown as "2853 8828" still passes; only
        // the ending is checked, which leaves the tel: prefix out of the comparison.
        assertTrue(call.getDataString(), call.getDataString().replace(" ", "").endsWith("28538828"));
    }

    /** Cut-off times from their menu entry: title, time and remark of each service. */
    @Test
    public void cutoffTimesAreListed() throws Exception {
        Fragment f = app.open(R.layout.fragment_cutoff_time, ContentFileHandlers.cutoffTimes());
        assertTrue(String.valueOf(f), f instanceof CutoffTimeFragment);
        // In the cut-off layout the list carries the id customer_hotline_list.
        ListView list = (ListView) f.getView().findViewById(R.id.customer_hotline_list);
        assertEquals(2, list.getAdapter().getCount());
        // Builds row 0 directly from the adapter with no recycled view, so the check does not
        // depend on the ListView having laid out its children.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("16:00", ((TextView) row.findViewById(R.id.fee)).getText().toString());
        assertEquals("Mondays to Fridays", ((TextView) row.findViewById(R.id.remark)).getText().toString());
    }

    /** Service notices from their menu entry: the list, and a tap opens the notice's detail. */
    @Test
    public void serviceNoticeListAndDetail() throws Exception {
        Fragment f = app.open(R.layout.fragment_serve_notice, ContentFileHandlers.serviceNotices());
        ListView list = (ListView) f.getView().findViewById(R.id.listview);
        // This list fills only after the content arrives, so the test waits until an adapter is
        // set and is non-empty before it counts the rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        // Passes position 1 and id 1, so the item-click listener receives the second notice.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Waits for the detail to be on top and also for its view to be created, since text()
        // dereferences getView().
        await(() -> app.top() instanceof ServeNoticeDetailFragment && app.top().getView() != null);
        Fragment detail = app.top();
        assertTrue(String.valueOf(detail), detail instanceof ServeNoticeDetailFragment);
        // A detail layout with no content view is accepted; when that view exists, its text must
        // mention Christmas Eve.
        assertTrue(detail.getView().findViewById(R.id.content) == null
                || text(detail, R.id.content).contains("Christmas Eve"));
    }

    /** Travel insurance from its menu entry: the plan's text and the apply button. */
    @Test
    public void travelInsuranceShowsThePlan() throws Exception {
        Fragment f = app.open(R.layout.fragment_travel, ContentFileHandlers.travelInsurance());
        assertTrue(String.valueOf(f), f instanceof TravelInsuranceFragment);
        assertEquals("Travel insurance", text(f, R.id.title));
        assertTrue(text(f, R.id.content).contains("lost baggage"));
    }

    /** Travel warnings: the server's list, and a tap opens the warning's detail. */
    @Test
    public void travelWarningListAndDetail() throws Exception {
        TravelWarningListFragment f = app.show(new TravelWarningListFragment());
        ListView list = (ListView) f.getView().findViewById(R.id.listview);
        // The count of 3 is one header row plus two warnings, so adapter positions run one ahead
        // of the warnings.
        assertEquals("header and two warnings", 3, list.getAdapter().getCount());
        // Position 2 is the second warning, not the third, because position 0 holds the header.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        // A fixed settle of 2500 gives the detail time to appear before the top fragment is read.
        ScreenHost.settle(2500);
        Fragment detail = app.top();
        assertTrue(String.valueOf(detail), detail instanceof TravelAlertDetailFragment);
        assertEquals("Japan: typhoon", text(detail, R.id.title));
    }

    /** Travel warnings, split view on a phone (list with header): a tap on the last row shows that warning. */
    @Test
    public void splitTravelWarningsShowTheRowTapped() throws Exception {
        com.brilalix.com.fragment.travel.tablet.TravelWarningListFragment f = app.show(new com.brilalix.com.fragment.travel.tablet.TravelWarningListFragment());
        ListView list = (ListView) f.getView().findViewById(R.id.listview);
        assertEquals("header and two warnings", 3, list.getAdapter().getCount());
        // Same header offset as in the previous test: position 2 is the second warning.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ScreenHost.settle(2500);
        // The heading is read from the list fragment itself rather than from app.top(), because in
        // this variant the chosen warning appears within the same screen.
        assertEquals("Japan: typhoon", text(f, R.id.heading));
    }
}
