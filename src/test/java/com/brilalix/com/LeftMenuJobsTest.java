package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.brilalix.com.adapter.MenuAdapter;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.PostWebFragment;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.fragment.dashboard.phone.DashboardFragment;
import com.brilalix.com.util.Utils;
import com.brilalix.stubserver.BankServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** The left menu's online-banking tab, and the rule that maps a menu entry to its screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LeftMenuJobsTest {

    private BankServer server;
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentFragmentHelper.postWebFragment = null;
        StartApp.deviceAsInstalled();
        server = new BankServer(Uri.parse(context.getString(R.string.prod_json_domain)).getPort()).start();
        homeScreen = StartApp.homeFromSplash(server);
        home = homeScreen.get();
    }

    @After
    public void tearDown() {
        if (homeScreen != null) homeScreen.pause().stop().destroy();
        ContentFragmentHelper.postWebFragment = null;
        if (server != null) server.stop();
    }

    /** Once online banking is entered, the left menu shows its tabs and lists the online-banking menu; an entry opens its page. */
    @Test
    public void onlineBankingTabListsItsMenu() throws Exception {
        View tabs = home.findViewById(R.id.menu_tab_layout);
        assertEquals(View.GONE, tabs.getVisibility());
        home.resetMenus();
        StartApp.settle(1000);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertTrue(home.findViewById(R.id.online_bank_menu_tab).isSelected());
        ListView online = home.menuFragment.onlineMenuList;
        assertEquals(View.VISIBLE, online.getVisibility());
        MenuAdapter<?> adapter = home.menuFragment.onlineMenuAdapter;
        int row = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("bank_m2_web".equals(adapter.getMenuData(i).getId())) row = i;
        }
        int position = row + online.getHeaderViewsCount();
        online.performItemClick(online.getAdapter().getView(position, null, online), position, position);
        StartApp.settle(1500);
        assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof PostWebFragment);
        PostWebFragment page = (PostWebFragment) home.getCurrentFragment();
        assertEquals("http://127.0.0.1:" + server.port() + "/mbs/bank_m2", Shadows.shadowOf(page.webView).getLastLoadedUrl());
        // leaving online banking: the bank menu alone again
        home.refreshLeftMenu();
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.bank_menu_list).getVisibility());
    }

    /** A menu entry opens: its native screen (by the app's layout map), else its URL as the entry's mode says. */
    @Test
    public void menuEntryToScreenRule() throws Exception {
        // an entry the app lays out as the home page opens the dashboard
        MenuData dashboard = new MenuData();
        for (Map.Entry<String, Integer> e : AppConfig.fragmentLayouts.entrySet()) {
            if (e.getValue() == R.layout.fragment_home) dashboard.setId(e.getKey());
        }
        Fragment screen = ContentFragmentHelper.createFragment(home, dashboard, false);
        assertTrue(String.valueOf(screen), screen instanceof DashboardFragment);
        assertSame(dashboard, ((DashboardFragment) screen).menuData);

        MenuData web = home.findMenuData("bank_m1_web");
        // in-app: a web page; post-logon: the one shared post-logon page, on the entry's URL
        assertTrue(ContentFragmentHelper.createFragment(home, web, false) instanceof WebFragment);
        Fragment post = ContentFragmentHelper.createFragment(home, web, true);
        assertSame(post, ContentFragmentHelper.createFragment(home, home.findMenuData("bank_m2_web"), true));
        assertEquals("bank_m2_web", ((PostWebFragment) post).getMenuId());
        // a branch link: the entry's page, told which branch to show
        Fragment branch = Utils.createBranchFragment(home, "bank_m1_web", "b7");
        assertEquals("b7", branch.getArguments().getString(Utils.BRANCH_ID));
        // an entry with neither a screen nor a URL opens nothing
        MenuData none = new MenuData();
        none.setId("nothing");
        assertNull(ContentFragmentHelper.createFragment(home, none, false));

        // the device's browser: nothing in the app, the URL handed to the browser
        web.setUrlMode(1);
        assertNull(ContentFragmentHelper.createFragment(home, web, false));
        Intent browser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(web.getAosUrl(), browser.getDataString());
        // another app: the user is asked before leaving
        web.setUrlMode(2);
        assertNull(ContentFragmentHelper.createFragment(home, web, false));
        StartApp.settle(300);
        boolean asked = false;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            asked |= f instanceof AlertDialogFragment;
        }
        assertTrue(asked);
        web.setUrlMode(0);
    }
}
