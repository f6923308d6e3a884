package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.WebFragment;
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
        server = new BankServer(Uri.parse(context.getString(R.string.prod_json_domain)).getPort()).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity startHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StartApp.settle(3000);
        return home;
    }

    @Test
    public void startReachesHomeWithTheServersMenu() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View accept = StartApp.waitFor(splash, R.id.button_confirm, 20000);
        assertNotNull(accept);
        accept.setEnabled(true);
        accept.performClick();
        StartApp.settle(2000);
        View skip = splash.findViewById(R.id.fragment_tutorial_skiptutorial);
        if (skip != null) skip.performClick();
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            StartApp.settle(200);
            next = Shadows.shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("requests: " + server.requests, next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        StartApp.settle(3000);
        assertNotNull(home.findMenuData("bank_m1"));
        assertEquals("Branches and ATMs", home.findMenuData("bank_m1").getTitle());
    }

    @Test
    public void failedStartupDownloadLeadsToRetry() throws Exception {
        server.down = true;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StartApp.settle(8000);
        assertTrue(splash.getSupportFragmentManager().getFragments().size() > 0);
        assertFalse(splash.isFinishing());
        assertEquals(null, Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void menuEntryOpensItsScreen() throws Exception {
        HomeActivity home = startHome();
        MenuData web = home.findMenuData("bank_m1_web");
        assertNotNull(web);
        Fragment screen = ContentFragmentHelper.createFragment(home, web, false);
        assertTrue(screen instanceof WebFragment);
        home.openContent(web, 0);
        StartApp.settle(500);
        assertTrue(home.getCurrentFragment() instanceof WebFragment);
        MenuData none = new MenuData();
        none.setId("nothing");
        assertEquals(null, ContentFragmentHelper.createFragment(home, none, false));
    }

    @Test
    public void widgetListIsKeptAndRestored() {
        List<WidgetData> list = DashboardWidgets.buildWidgetList(true, false);
        WidgetData fx = list.get(0);
        fx.getArgumentMap().put("currency", "USD");
        list.remove(1);
        DashboardWidgets.saveWidgets(list, context);
        List<WidgetData> back = DashboardWidgets.getWidgetList(context);
        assertEquals(list.size(), back.size());
        assertEquals(DashboardWidgets.CODE_FX, back.get(0).getCode());
        assertEquals("USD", back.get(0).getArgumentMap().get("currency"));
        DashboardWidgets.replaceWidget(context, DashboardWidgets.CODE_FX, DashboardWidgets.createWidget(DashboardWidgets.CODE_STOCK, null));
        assertEquals(DashboardWidgets.CODE_STOCK, DashboardWidgets.getWidgetList(context).get(0).getCode());
    }

    @Test
    public void languageSwitchRedrawsTheMenus() throws Exception {
        HomeActivity home = startHome();
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        home.onLanguageChanged();
        StartApp.settle(2000);
        assertTrue(home.languageChanged);
    }
}
