package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Switch;

import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.WebFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.stubserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** The home screen's menus as a user works them: the left menu's entries and the right menu's switches. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeJobsTest {

    private BankServer server;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartApp.deviceAsInstalled();
        DataManager.getInstance().setPushToken("token-1");
        server = new BankServer(Uri.parse(context.getString(R.string.prod_json_domain)).getPort()).start();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /** Choosing a left-menu entry that carries a URL opens it as an in-app web page of the stand-in. */
    @Test
    public void leftMenuEntryOpensItsWebPage() throws Exception {
        HomeActivity home = StartApp.startToHome(server);
        home.findViewById(R.id.left_menu_btn_layout).performClick();
        StartApp.settle(1000);
        ExpandableListView list = (ExpandableListView) home.menuFragment.getView().findViewById(R.id.bank_menu_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        int group = -1;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if ("Branches and ATMs".equals(((MenuData) adapter.getGroup(i)).getTitle())) {
                group = i;
            }
        }
        assertTrue(group >= 0);
        list.expandGroup(group);
        StartApp.settle(500);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        android.view.View row = adapter.getChildView(group, 0, true, null, list);
        list.performItemClick(row, flat, adapter.getChildId(group, 0));
        StartApp.settle(1500);

        assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof WebFragment);
        WebFragment page = (WebFragment) home.getCurrentFragment();
        assertEquals("http://127.0.0.1:" + server.port() + "/mbs/bank_m1", Shadows.shadowOf(page.webView).getLastLoadedUrl());
    }

    /** The push switch sends the device's setting (token and on/off) to the server. */
    @Test
    public void pushSwitchReachesTheServer() throws Exception {
        HomeActivity home = StartApp.startToHome(server);
        home.findViewById(R.id.right_menu_btn_layout).performClick();
        StartApp.settle(1500);
        Switch push = (Switch) home.findViewById(R.id.push_notice);
        assertNotNull(push);
        // opening the menu sends the kept setting with the device's push token
        assertEquals(push.isChecked() ? "1" : "0", server.pushSettings.get("push"));
        assertEquals("token-1", server.pushSettings.get("token"));
        boolean wanted = !push.isChecked();
        push.setChecked(wanted);
        StartApp.settle(1500);
        assertEquals(wanted ? "1" : "0", server.pushSettings.get("push"));
    }

    /** A home screen recreated from saved state (e.g. after the process was killed) still opens its left menu. */
    @Test
    public void recreatedHomeStillOpensItsMenu() throws Exception {
        org.robolectric.android.controller.ActivityController<HomeActivity> screen = StartApp.homeFromSplash(server);
        HomeActivity home = screen.recreate().get();
        StartApp.settle(1000);
        home.findViewById(R.id.left_menu_btn_layout).performClick();
        StartApp.settle(1000);
        assertNotNull(home.menuFragment.getView().findViewById(R.id.bank_menu_list));
        screen.pause().stop().destroy();
    }

    /** A page opened over another whose arguments ask for the menu button shows that button and stays open. */
    @Test
    public void pageAskingForTheMenuButtonStaysOpen() throws Exception {
        HomeActivity home = StartApp.startToHome(server);
        home.openWebPage("http://127.0.0.1:" + server.port() + "/mbs/bank_m1");
        StartApp.settle(1500);
        WebFragment page = (WebFragment) home.getCurrentFragment();
        // the button type the page read from its arguments (their key is a hidden name), then the action bar set by it
        java.lang.reflect.Field button = com.brilalix.com.fragment.BaseFragment.class.getDeclaredField("actionBarButton");
        button.setAccessible(true);
        button.set(page, Enum.valueOf((Class) button.getType(), "MENU"));
        java.lang.reflect.Method update = com.brilalix.com.fragment.BaseFragment.class.getDeclaredMethod("updateActionBar");
        update.setAccessible(true);
        update.invoke(page);
        StartApp.settle(1000);
        assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() == page);
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.left_menu_btn_layout).getVisibility());
    }
}
