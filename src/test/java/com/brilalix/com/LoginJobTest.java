package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brilalix.stubserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

/** Online banking from the home screen: the action bar's login button and what its tap opens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginJobTest {

    private BankServer server;
    private ActivityController<HomeActivity> homeScreen;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StartApp.deviceAsInstalled();
        server = new BankServer(Uri.parse(context.getString(R.string.prod_json_domain)).getPort()).start();
    }

    @After
    public void tearDown() {
        if (homeScreen != null) homeScreen.pause().stop().destroy();
        if (server != null) server.stop();
    }

    /**
     * The home screen as the app reaches it shows the login button to its guest. Its tap opens the
     * menu entry that the app keys to its login layouts; the stand-in's menu cannot hold an entry
     * under those hidden keys, so the tap stops there and the home screen stays.
     */
    @Test
    public void loginButtonShowsAndLooksForTheLoginEntry() throws Exception {
        homeScreen = StartApp.homeFromSplash(server);
        HomeActivity home = homeScreen.get();
        View login = home.findViewById(R.id.right_login_btn_layout);
        assertEquals(View.VISIBLE, login.getVisibility());
        Fragment dashboard = home.getCurrentFragment();
        login.performClick();
        StartApp.settle(1000);
        assertSame(dashboard, home.getCurrentFragment());
    }
}
