/*
 * Robolectric tests that open the fund intro, market discussion and market research screens on
 * content from the stub handlers, then check what each screen shows and what a tap does. Each test
 * gets its own ScreenHost, started before the test and stopped after it. showReading is given a
 * fragment constructor and a content handler and returns the fragment, whose views the test then
 * reads directly. The main looper is paused, so ScreenHost.settle is what lets the work a click
 * posts actually run.
 */
package com.brilalix.com.fragment.marketinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.ScreenHost;
import com.brilalix.stubserver.ContentFileHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** Fund intro, market discussion and market research, from the content files that the start downloads. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MarketInformationJobsTest {

    /**
     * JUnit creates a new instance of the class for each test method, so every test starts with a
     * fresh host and carries no state from the test before it.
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

    /**
     * Reads the text of a view under the fragment's root. It throws ClassCastException if the id
     * names a view that is not a TextView, and it needs the fragment's view to exist already.
     */
    private static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /** Fund intro: title, text and one button per fund. */
    @Test
    public void fundIntroListsTheFunds() throws Exception {
        FundFragment f = app.showReading(FundFragment::new, ContentFileHandlers.fund());
        assertEquals("Funds", text(f, R.id.title));
        ViewGroup buttons = (ViewGroup) f.getView().findViewById(R.id.ll_button);
        // There are exactly two children under ll_button, and the second one (index 1) is the
        // button labelled "Bond Fund".
        assertEquals(2, buttons.getChildCount());
        assertEquals("Bond Fund", ((TextView) buttons.getChildAt(1)).getText().toString());
    }

    /** Market discussion: title, text and one button per discussion; a tap asks before leaving the app. */
    @Test
    public void marketDiscussionListsTheTalks() throws Exception {
        MarketDiscussFragment f = app.showReading(MarketDiscussFragment::new, ContentFileHandlers.marketDiscuss());
        assertEquals("Market discussion", text(f, R.id.title));
        assertEquals("Weekly views of our economists.", text(f, R.id.content));
        ViewGroup buttons = (ViewGroup) f.getView().findViewById(R.id.ll_button);
        assertEquals(1, buttons.getChildCount());
        assertEquals("Rates outlook", ((TextView) buttons.getChildAt(0)).getText().toString());
        // The tap is followed by an 800 ms settle, so the paused looper runs whatever the click
        // posted. A null next activity then shows that the tap only asked a question and fired no
        // Intent.
        buttons.getChildAt(0).performClick();
        ScreenHost.settle(800);
        assertNull("nothing opens before the user answers", Shadows.shadowOf(app.home).getNextStartedActivity());
    }

    /** Market research: a link asks before it leaves the app, and opens the browser on yes. */
    @Test
    public void researchLinkConfirmsBeforeLeaving() throws Exception {
        MarketResearchFragment f = app.showReading(MarketResearchFragment::new, ContentFileHandlers.marketResearch());
        assertEquals("Market research", text(f, R.id.title));
        ViewGroup buttons = (ViewGroup) f.getView().findViewById(R.id.ll_button);
        buttons.getChildAt(0).performClick();
        ScreenHost.settle(800);
        assertNull("nothing opens before the user answers", Shadows.shadowOf(app.home).getNextStartedActivity());
        // The loop keeps the last AlertDialogFragment that has a view. Dialog fragments without a
        // view are skipped, so one that is not on screen cannot be picked.
        AlertDialogFragment ask = null;
        for (Fragment d : app.home.getSupportFragmentManager().getFragments()) {
            if (d instanceof AlertDialogFragment && d.getView() != null) ask = (AlertDialogFragment) d;
        }
        assertNotNull(ask);
        assertTrue(text(ask, R.id.titleView).contains("Monthly report"));
        // Only the positive button fires the browser Intent. Its data string must end with the
        // link's path "/mbs/research1".
        ask.getView().findViewById(R.id.positiveBtn).performClick();
        // Robolectric's getNextStartedActivity removes the Intent it returns. The earlier null
        // check found nothing, so it consumed nothing, and this call sees the first Intent the app
        // started.
        Intent browse = Shadows.shadowOf(app.home).getNextStartedActivity();
        assertNotNull(browse);
        assertTrue(browse.getDataString(), browse.getDataString().endsWith("/mbs/research1"));
    }
}
