/*
 * Robolectric tests with a paused main looper that run the app's start, its home screen and its
 * dashboard widget storage against a local BankServer. Before each test,
 * StartApp.deviceAsInstalled is called and a fresh server is started on the port named by the
 * app's prod_json_domain string. After each test, that server is stopped. Tests put
 * server.requests into failure messages and set server.down to make downloads fail. StartApp
 * helpers step the looper and answer prompts between the checks.
 */
package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.net.Uri;
import android.view.View;

import com.brilalix.com.data.WidgetData;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.stubserver.BankServer;

import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** The start (splash to home) and the home screen's jobs, against the stand-in bank server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BankStartTest {

    private BankServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        StartApp.deviceAsInstalled();
        server = new BankServer(Uri.parse(context.getString(R.string.prod_json_domain)).getPort()).start();
    }

    @After
    public void tearDown() {
        // Every test binds the same port, so the server must be stopped here before the next
        // test's setUp starts another one.
        server.stop();
    }

    @Test
    public void startReachesHomeWithTheServersMenu() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A null Intent means the start never reached the home screen; the assertion message then
        // lists the requests the server saw.
        Intent next = StartApp.toHome(splash, server, false);
        assertNotNull("requests: " + server.requests, next);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        StartApp.settle(3000);
        assertNotNull(home.findMenuData("bank_m1"));
        // The title is compared with the one the server's menu data carries for bank_m1, so this
        // proves the menu came from the server.
        assertEquals("Branches and ATMs", home.findMenuData("bank_m1").getTitle());
    }

    /** A start with the server down ends at the retry prompt; with the server back, retry goes on to the home screen. */
    @Test
    public void failedStartupDownloadRetriedReachesHome() throws Exception {
        // storage was allowed before (without it the app goes on with the copies it holds)
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the server down, the startup download fails, which should lead to the retry prompt.
        server.down = true;
        android.support.v4.app.FragmentActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        com.brilalix.com.fragment.AlertDialogFragment retry = null;
        // Polls up to 60 rounds of settle(200), answering any user prompt each round, until an
        // AlertDialogFragment that has a view is found; the getView check skips dialogs that are
        // added but not shown.
        for (int i = 0; i < 60 && retry == null; i++) {
            StartApp.settle(200);
            StartApp.answerUser(splash);
            for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.brilalix.com.fragment.AlertDialogFragment && f.getView() != null) {
                    retry = (com.brilalix.com.fragment.AlertDialogFragment) f;
                }
            }
        }
        assertNotNull("no retry prompt; requests: " + server.requests, retry);
        assertEquals(context.getString(R.string.app_retry_prompt),
                ((android.widget.TextView) retry.getView().findViewById(R.id.titleView)).getText().toString());
        // While the prompt is up, the splash stays open, and every activity it started has a null
        // component, so no explicit screen was opened.
        assertFalse(splash.isFinishing());
        for (Intent started; (started = Shadows.shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertEquals(null, started.getComponent());
        }
        // The server comes back before the positive button is clicked, so the retried download can
        // succeed and reach the home screen.
        server.down = false;
        retry.getView().findViewById(R.id.positiveBtn).performClick();
        assertNotNull("retry did not reach the home screen; requests: " + server.requests, StartApp.toHome(splash, server, false));
    }

    @Test
    public void widgetListIsKeptAndRestored() {
        // The first widget gets a currency argument and the second is dropped, so the saved list
        // differs from the built one in both content and size.
        List<WidgetData> list = DashboardWidgets.buildWidgetList(true, false);
        WidgetData fx = list.get(0);
        fx.getArgumentMap().put("currency", "USD");
        list.remove(1);
        DashboardWidgets.saveWidgets(list, context);
        List<WidgetData> back = DashboardWidgets.getWidgetList(context);
        assertEquals(list.size(), back.size());
        assertEquals(DashboardWidgets.CODE_FX, back.get(0).getCode());
        assertEquals("USD", back.get(0).getArgumentMap().get("currency"));
        // The FX widget at index 0 is replaced by a new stock widget, and the replacement must
        // keep that position.
        DashboardWidgets.replaceWidget(context, DashboardWidgets.CODE_FX, DashboardWidgets.createWidget(DashboardWidgets.CODE_STOCK, null));
        assertEquals(DashboardWidgets.CODE_STOCK, DashboardWidgets.getWidgetList(context).get(0).getCode());
    }

    /** Confirming the update link when no app can open it closes the screen without a crash. */
    @Test
    public void updateLinkWithNoAppToOpenItClosesQuietly() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With activity checking on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent, as for this market link.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        new com.brilalix.com.fragment.LinkConfirmDialog(splash, "market://details?id=x", "t", "m").show();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.settle(200);
        // Clicking confirm must end with the splash finishing, not with the exception escaping.
        assertTrue(splash.isFinishing());
    }
}
