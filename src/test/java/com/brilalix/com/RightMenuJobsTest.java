/*
 * Works the right (settings) menu of the home screen that StartApp reaches from the splash screen,
 * with a stub bank server answering the app. setUp fixes the default locale to US and starts the
 * server on the port of prod_json_domain. It then reaches the home screen and opens the right
 * menu, so every test begins with that menu showing in English. The tests cover cycling the
 * language buttons, the location permission request, the version label, a settings entry opening a
 * web page, and a link tap that must keep that page current.
 */
package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.fragment.WebFragment;
import com.brilalix.stubserver.BankServer;

import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

/** The right (settings) menu as a user works it: the language buttons, the settings list and the version. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RightMenuJobsTest {

    private BankServer server;
    private Context context;
    private HomeActivity home;
    private ActivityController<HomeActivity> homeScreen;

    @Before
    public void setUp() throws Exception {
        // The default Locale applies to the whole JVM, so it is fixed before the app starts so
        // that text checks see English. tearDown sets it again so a later test also starts from
        // US.
        Locale.setDefault(Locale.US);
        context = RuntimeEnvironment.getApplication();
        StartApp.deviceAsInstalled();
        server = new BankServer(Uri.parse(context.getString(R.string.prod_json_domain)).getPort()).start();
        homeScreen = StartApp.homeFromSplash(server);
        home = homeScreen.get();
        // Opening and settling the right menu here means every test finds its views already in
        // place.
        home.findViewById(R.id.right_menu_btn_layout).performClick();
        StartApp.settle(1000);
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
        if (homeScreen != null) homeScreen.pause().stop().destroy();
        if (server != null) server.stop();
    }

    /** Each language button switches the app to its language: the menus are drawn again from it. */
    @Test
    public void languageButtonsSwitchAndRedraw() throws Exception {
        TextView left = (TextView) home.findViewById(R.id.lang_left);
        TextView right = (TextView) home.findViewById(R.id.lang_right);
        // in English the buttons offer traditional and simplified Chinese
        assertEquals(context.getString(R.string.lang_hk), left.getText().toString());
        assertEquals(context.getString(R.string.lang_chinese), right.getText().toString());

        // In English, left means Hong Kong Chinese. Afterwards the buttons offer English and
        // simplified Chinese, as asserted below.
        left.performClick();
        StartApp.settle(2000);
        assertEquals(new Locale("zh", "HK"), home.getResources().getConfiguration().locale);
        assertEquals(context.getString(R.string.lang_english), left.getText().toString());
        assertEquals(context.getString(R.string.lang_chinese), right.getText().toString());
        // bank_m1's title now reads in Hong Kong Chinese, which shows the menu data was reloaded
        // for the new language.
        assertEquals("分行及櫃員機", home.findMenuData("bank_m1").getTitle());

        // In zh-HK, right means simplified Chinese. After the switch, left offers English and
        // right offers Hong Kong Chinese.
        right.performClick();
        StartApp.settle(2000);
        assertEquals(Locale.SIMPLIFIED_CHINESE, home.getResources().getConfiguration().locale);
        assertEquals(context.getString(R.string.lang_english), left.getText().toString());
        assertEquals(context.getString(R.string.lang_hk), right.getText().toString());
        assertEquals("分行及柜员机", home.findMenuData("bank_m1").getTitle());

        // Left now means English, which closes the cycle: in English, the left button again offers
        // Hong Kong Chinese.
        left.performClick();
        StartApp.settle(2000);
        assertEquals(Locale.ENGLISH, home.getResources().getConfiguration().locale);
        assertEquals(context.getString(R.string.lang_hk), left.getText().toString());
        assertEquals("Branches and ATMs", home.findMenuData("bank_m1").getTitle());
    }

    /** The location-based privileges switch asks for the location permission. */
    @Test
    public void privilegesSwitchAsksForLocation() throws Exception {
        // The permission is denied first, so the switch has to request it rather than find it
        // already granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.location_based_privileges_notification).performClick();
        StartApp.settle(500);
        assertTrue(Arrays.asList(Shadows.shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // answerUser grants the pending request and delivers the result to the activity, so no
        // request is left open after the test.
        StartApp.answerUser(home);
    }

    /** The menu shows the installed version; an entry of the settings list opens its page. */
    @Test
    public void versionShownAndSettingsEntryOpensItsPage() throws Exception {
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // Only the end of the label is checked, since the label may carry text before the version
        // name.
        assertTrue(((TextView) home.findViewById(R.id.versionView)).getText().toString().endsWith(version));

        ListView list = (ListView) home.findViewById(android.R.id.list);
        // Taps row 1 of the settings list. The page it opens is expected to load /mbs/bank_m2 from
        // the stub server on its port.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        StartApp.settle(1500);
        assertTrue(String.valueOf(home.getCurrentFragment()), home.getCurrentFragment() instanceof WebFragment);
        WebFragment page = (WebFragment) home.getCurrentFragment();
        assertEquals("http://127.0.0.1:" + server.port() + "/mbs/bank_m2", Shadows.shadowOf(page.webView).getLastLoadedUrl());
    }

    /** Tapping a plain link inside an opened page leaves the page in place. */
    @Test
    public void linkTapInsidePageKeepsThePage() throws Exception {
        ListView list = (ListView) home.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        StartApp.settle(1500);
        WebFragment page = (WebFragment) home.getCurrentFragment();
        // The client is called directly with another stub-server URL, as a tap inside the page
        // would call it. Its return value is ignored; the test checks only that the same fragment
        // instance stays current.
        Shadows.shadowOf(page.webView).getWebViewClient()
                .shouldOverrideUrlLoading(page.webView, "http://127.0.0.1:" + server.port() + "/mbs/bank_m1");
        StartApp.settle(500);
        assertTrue(home.getCurrentFragment() == page);
    }
}
