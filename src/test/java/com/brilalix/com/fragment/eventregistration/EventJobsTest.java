/*
 * Drives event registration and bookmarks through the home activity against a local stub server,
 * under Robolectric's paused looper. Before each test, setUp puts the device in its installed
 * state, deletes the bookmarks database, starts the server and opens the home screen. Tests place
 * screens in the content frame with show, click their views, and call settle after each step so
 * queued main-thread work and network replies are delivered. The home field is replaced when a
 * test restarts the app, so the helpers always act on the current activity.
 */
package com.brilalix.com.fragment.eventregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.bookmark.phone.BookMarkDetailFragment;
import com.brilalix.com.fragment.bookmark.phone.BookMarkListFragment;
import com.brilalix.com.fragment.eventregistration.phone.EventRegistrationDetailFragment;
import com.brilalix.com.fragment.eventregistration.phone.EventRegistrationListFragment;
import com.brilalix.stubserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** Event registration (list, detail, apply) and bookmarks (kept across restarts, removed). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EventJobsTest {

    /**
     * Started in setUp on the port of the app's JSON domain, so the app's requests reach it;
     * tearDown stops it.
     */
    private BankServer server;
    private HomeActivity home;

    /**
     * In paused mode, posted work runs only when the looper is idled. Each pass idles the main
     * looper, advances its clock 100 ms and sleeps 50 ms of real time for background threads, so
     * settle(2500) makes at most 50 passes.
     */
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
        com.brilalix.com.StartApp.deviceAsInstalled();
        // Each test starts with no bookmarks, which the counts of 1 and then 0 in the bookmark
        // test rely on.
        RuntimeEnvironment.getApplication().deleteDatabase("bookmarks.db");
        server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.prod_json_domain)).getPort()).start();
        home = com.brilalix.com.StartApp.startToHome(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private <T extends Fragment> T show(T f) throws Exception {
        // Replace drops whatever the frame held. The 2500 ms settle lets the new screen load from
        // the server before the caller inspects it.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f).commitAllowingStateLoss();
        settle(2500);
        return f;
    }

    private Fragment top() {
        // After a row or button opens a screen, this returns that new screen, not the one the test
        // placed.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void openRow(Fragment list, int position) throws Exception {
        ListView rows = (ListView) list.getView().findViewById(R.id.event_registration_list);
        // Builds a fresh row view for the click and waits for the next screen to load.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        settle(2500);
    }

    private static int rowCount(Fragment list) {
        ListView rows = (ListView) list.getView().findViewById(R.id.event_registration_list);
        // A list with no adapter set counts as zero rows, not a null-pointer failure.
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    /** Presses the positive button of the dialog of this type on screen and returns its title. */
    private String confirm(Class<?> type) throws Exception {
        // The first dialog of the type that has a view wins. If none is found the result is null,
        // so the caller's title check fails.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                String title = ((TextView) f.getView().findViewById(R.id.titleView)).getText().toString();
                f.getView().findViewById(R.id.positiveBtn).performClick();
                settle(500);
                return title;
            }
        }
        return null;
    }

    @Test
    public void eventIsOpenedAndAppliedForUnlessFull() throws Exception {
        EventRegistrationListFragment list = show(new EventRegistrationListFragment());
        assertEquals(2, rowCount(list));
        openRow(list, 0);
        assertTrue(top() instanceof EventRegistrationDetailFragment);
        top().getView().findViewById(R.id.apply).performClick();
        settle(2500);
        Fragment apply = top();
        assertTrue(String.valueOf(apply), apply instanceof ApplyWebInfoFragment);
        String url = Shadows.shadowOf(((ApplyWebInfoFragment) apply).webView).getLastLoadedUrl();
        assertNotNull(url);
        // Only the start is checked: the apply page must load from the stub's port with the first
        // event's id, 501.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/mbs/event/apply?id=501"));

        // These two pops undo the apply page and the detail, bringing the list back for its second
        // row.
        home.getSupportFragmentManager().popBackStackImmediate();
        home.getSupportFragmentManager().popBackStackImmediate();
        settle(2500);
        openRow(list, 1); // the family day is full
        top().getView().findViewById(R.id.apply).performClick();
        settle(1000);
        // A full event shows the quota alert instead of the apply page; once it is dismissed, the
        // detail is still on top.
        assertEquals(home.getString(R.string.promotion_onlineapplication_quota_full_alert), confirm(AlertOkFragment.class));
        assertTrue(top() instanceof EventRegistrationDetailFragment);
    }

    @Test
    public void bookmarkIsKeptAcrossRestartsAndRemoved() throws Exception {
        openRow(show(new EventRegistrationListFragment()), 0);
        top().getView().findViewById(R.id.favoriteBtn).performClick();
        settle(500);
        assertEquals(home.getString(R.string.label_add_to_bookmarks), confirm(AlertDialogFragment.class));

        // Keeping the intent, finishing and building a new activity with it stands for a restart.
        // Assigning home lets show, top and confirm act on the new activity.
        android.content.Intent again = home.getIntent(); // the app is started again
        home.finish();
        home = org.robolectric.Robolectric.buildActivity(HomeActivity.class, again).setup().get();
        settle(2000);
        BookMarkListFragment bookmarks = show(new BookMarkListFragment());
        assertEquals(1, rowCount(bookmarks));
        openRow(bookmarks, 0);
        assertTrue(top() instanceof BookMarkDetailFragment);
        top().getView().findViewById(R.id.favoriteBtn).performClick();
        settle(500);
        assertEquals(home.getString(R.string.label_remove_from_bookmarks), confirm(AlertDialogFragment.class));

        bookmarks = show(new BookMarkListFragment());
        assertEquals(0, rowCount(bookmarks));
        assertEquals(View.VISIBLE, bookmarks.getView().findViewById(R.id.emptyView).getVisibility());
    }

    /** An event withdrawn after the list came: its page takes a tap on share without crashing. */
    @Test
    public void shareOnAWithdrawnEventDoesNotCrash() throws Exception {
        EventRegistrationListFragment list = show(new EventRegistrationListFragment());
        // The list already holds event 501, but the stub no longer has it, so the detail opens for
        // an event the server has dropped.
        server.coupon.activities.remove("501");
        openRow(list, 0);
        assertTrue(top() instanceof EventRegistrationDetailFragment);
        top().getView().findViewById(R.id.shareBtn).performClick();
        settle(500);
        assertTrue(top() instanceof EventRegistrationDetailFragment);
    }

    /** A contact answer with no detail shows no contact row. */
    @Test
    public void contactAnswerWithoutDetailShowsNoRow() {
        // A null attribute set is enough to build the layout in code. An empty JSON object has no
        // contact detail, so its list adapter must hold no rows.
        ContactInfoLayout contacts = new ContactInfoLayout(home, null);
        contacts.setJsonStr("{}");
        assertEquals(0, ((ListView) contacts.findViewById(R.id.promotion_contact_list)).getAdapter().getCount());
    }
}
