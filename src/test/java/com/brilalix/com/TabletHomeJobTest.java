/*
 * Drives the app on a landscape tablet configuration under Robolectric's paused looper, against a
 * BankServer listening on the port of the app's production JSON domain. Each test goes from
 * SplashActivity to HomeActivity and calls StartApp.settle after each step, because in paused mode
 * posted work and server answers only run while the main looper is idled. The first test checks
 * the tablet dashboard, then walks the left menu's expandable list into a bank entry's web page
 * and back through HOME. The second adds menu entries for the e-wallet and FX screens, records
 * them in entries for tearDown to remove, and taps the FX tab buttons.
 */
package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.RealTabHost;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.fragment.dashboard.tablet.DashboardFragment;
import com.brilalix.com.fragment.ewallet.tablet.EWalletFragment;
import com.brilalix.com.fragment.marketinformation.tablet.FXFragment;
import com.brilalix.com.fragment.taxloan.MenuEntries;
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

/** The app started on a tablet: the tablet dashboard with its widgets, and the left menu's entries. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
public class TabletHomeJobTest {

    private BankServer server;
    /**
     * Only the first test builds the splash activity; JUnit makes a new instance per test, so it
     * stays null in the other and tearDown skips it.
     */
    private ActivityController<SplashActivity> splash;
    /**
     * Null when a test fails before building the activity, hence the checks in tearDown.
     */
    private ActivityController<HomeActivity> homeScreen;
    private final java.util.List<MenuData> entries = new java.util.ArrayList<MenuData>();

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The field is static, so a value set by an earlier test in the same run would otherwise
        // carry over.
        ContentFragmentHelper.postWebFragment = null;
        StartApp.deviceAsInstalled();
        server = new BankServer(Uri.parse(context.getString(R.string.prod_json_domain)).getPort()).start();
    }

    @After
    public void tearDown() throws Exception {
        // Entries are removed before the activity is destroyed, since MenuEntries.remove is handed
        // the activity itself.
        if (homeScreen != null) MenuEntries.remove(homeScreen.get(), entries.toArray(new MenuData[0]));
        if (homeScreen != null) homeScreen.pause().stop().destroy();
        if (splash != null) splash.destroy();
        ContentFragmentHelper.postWebFragment = null;
        if (server != null) server.stop();
    }

    @Test
    public void tabletDashboardAndLeftMenu() throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        homeScreen = Robolectric.buildActivity(HomeActivity.class, StartApp.toHome(splash.get(), server, false)).setup();
        HomeActivity home = homeScreen.get();
        // Two seconds of idling let the dashboard's requests and posted tasks finish before its
        // views are read.
        StartApp.settle(2000);
        assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof DashboardFragment);
        // the weather header shows the server's figure; the grid holds the default widgets
        assertEquals("19", ((TextView) home.findViewById(R.id.temperatureView)).getText().toString());
        // Widget order is the adapter's item order, so positions 0, 1 and 2 must hold FX, stock
        // and branch.
        ListAdapter grid = ((GridView) home.findViewById(R.id.dgv)).getAdapter();
        assertEquals(DashboardWidgets.CODE_FX, ((WidgetData) grid.getItem(0)).getCode());
        assertEquals(DashboardWidgets.CODE_STOCK, ((WidgetData) grid.getItem(1)).getCode());
        assertEquals(DashboardWidgets.CODE_BRANCH, ((WidgetData) grid.getItem(2)).getCode());

        // a left-menu entry opens its page; the Home entry brings the tablet dashboard back
        home.findViewById(R.id.left_menu_btn_layout).performClick();
        StartApp.settle(1000);
        ExpandableListView list = (ExpandableListView) home.menuFragment.getView().findViewById(R.id.bank_menu_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Groups are found by id, not position, so the test does not depend on where the server's
        // menu places bank_m1.
        int branches = group(adapter, "bank_m1");
        list.expandGroup(branches);
        StartApp.settle(500);
        // The flat position counts group rows and expanded children: if bank_m1 were group 2 with
        // no other group open, its first child would be flat position 3.
        list.performItemClick(adapter.getChildView(branches, 0, true, null, list),
                list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(branches, 0)), adapter.getChildId(branches, 0));
        StartApp.settle(1500);
        assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof WebFragment);
        assertEquals("http://127.0.0.1:" + server.port() + "/mbs/bank_m1",
                Shadows.shadowOf(((WebFragment) home.getCurrentFragment()).webView).getLastLoadedUrl());

        home.findViewById(R.id.left_menu_btn_layout).performClick();
        StartApp.settle(1000);
        int homeGroup = group(adapter, "HOME");
        list.performItemClick(adapter.getGroupView(homeGroup, false, null, list),
                list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(homeGroup)), adapter.getGroupId(homeGroup));
        StartApp.settle(1500);
        assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof DashboardFragment);
    }

    /** The e-wallet hub from its bank-menu entry shows its first row's page in its pane; each FX tab button shows its tab. */
    @Test
    @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
    public void tabletEWalletHubAndFxTabs() throws Exception {
        homeScreen = StartApp.homeFromSplash(server);
        HomeActivity home = homeScreen.get();
        openEntry(home, R.layout.fragment_electronic_wallet);
        assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof EWalletFragment);
        android.support.v4.app.Fragment pane = home.getCurrentFragment().getFragmentManager().findFragmentById(R.id.tablet_fragment_content);
        assertTrue(String.valueOf(pane), pane instanceof WebFragment);

        openEntry(home, R.layout.fragment_fx_precious_metals);
        FXFragment fx = (FXFragment) home.getCurrentFragment();
        android.widget.TabHost tabs = (android.widget.TabHost) fx.getView().findViewById(android.R.id.tabhost);
        int tapped = 0;
        for (int id : new int[] {R.id.tab_market_button, R.id.tab_hkd_button, R.id.tab_usd_button, R.id.tab_metal_button, R.id.tab_currencycalculator_button}) {
            android.view.View button = fx.getView().findViewById(id);
            if (button.getTag() == null) continue; // no FX intro entry for this tab
            button.performClick();
            StartApp.settle(1000);
            // Each button's tag is the tag of the tab it selects, so it is compared with the
            // TabHost's current tab.
            assertEquals(button.getTag(), tabs.getCurrentTabTag());
            assertTrue(button.isSelected());
            tapped++;
        }
        // Four of the five buttons must carry a tag and be tapped.
        assertEquals(4, tapped);
    }

    /** Puts an entry under the app's key for this layout into the bank menu and taps it in the left menu. */
    private void openEntry(HomeActivity home, int layout) throws Exception {
        String key = null;
        for (java.util.Map.Entry<String, Integer> e : AppConfig.fragmentLayouts.entrySet()) {
            // getValue() is an Integer and layout an int, so == unboxes and compares values; if
            // several keys match, the last one iterated wins.
            if (e.getValue() == layout) key = e.getKey();
        }
        MenuData entry = MenuEntries.add(home, key, "Screen");
        // Recorded before the tap, so tearDown removes the entry even if the tap fails.
        entries.add(entry);
        StartApp.tapMenuEntry(home, entry);
    }

    /**
     * A linear scan by MenuData id; an unknown id fails the test by naming that id instead of
     * returning -1.
     */
    private static int group(ExpandableListAdapter adapter, String id) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (id.equals(((MenuData) adapter.getGroup(i)).getId())) return i;
        }
        throw new AssertionError("no menu group " + id);
    }
}
