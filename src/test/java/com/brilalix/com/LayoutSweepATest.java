package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.FeatAScreens;
import com.brilalix.com.fragment.RealTabHost;
import com.brilalix.com.fragment.branch.phone.RegionalBranchFragment;
import com.brilalix.com.fragment.ewallet.AATransferFragment;
import com.brilalix.com.fragment.ewallet.EChequeFragment;
import com.brilalix.com.fragment.ewallet.EChequeQRCodeScanFragment;
import com.brilalix.com.fragment.marketinformation.phone.CurrencyCalculatorFragment;
import com.brilalix.com.fragment.marketinformation.phone.ExchangeHKDFragment;
import com.brilalix.com.fragment.monthlysavingsplan.tablet.MonthlySavingsPlanListFragment;
import com.brilalix.com.fragment.taxloan.MenuEntries;
import com.brilalix.stubserver.FeatAHandlers;
import com.brilalix.stubserver.FeatB5Handlers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Screens of the layout sweep (issue 33), opened from the home screen's bank menu: each shows its content with a size. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class LayoutSweepATest {

    private final FeatAScreens app = new FeatAScreens();
    private final List<MenuData> entries = new ArrayList<MenuData>();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() throws Exception {
        try {
            MenuEntries.remove(app.home, entries.toArray(new MenuData[0]));
        } finally {
            app.stop();
        }
    }

    /** Opens the screen from its entry in the bank menu, as a tap on the entry does. */
    private Fragment open(Fragment screen) throws Exception {
        MenuData entry = MenuEntries.add(app.home, screen, "Screen");
        entries.add(entry);
        app.home.openContent(entry, 0);
        FeatAScreens.settle(2500);
        return app.home.getCurrentFragment();
    }

    private static void shown(View v, String what) {
        assertTrue(what + " has no size: " + v.getWidth() + "x" + v.getHeight(), v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
    }

    /** FX: the tab labels take the tab's height; the currency calculator's keys show their digits; the swap button can be seen. */
    @Test
    public void fxTabsAndCurrencyCalculator() throws Exception {
        Fragment fx = app.showReading(() -> ContentFragmentHelper.createFragment(app.home,
                FeatAScreens.menuFor(R.layout.fragment_fx_precious_metals)), FeatAHandlers.fxIntro());
        CurrencyCalculatorFragment calc = null;
        for (Fragment tab : fx.getChildFragmentManager().getFragments()) {
            if (tab instanceof CurrencyCalculatorFragment) calc = (CurrencyCalculatorFragment) tab;
            if (tab instanceof ExchangeHKDFragment) {
                TabWidget tabs = ((TabHost) tab.getView().findViewById(android.R.id.tabhost)).getTabWidget();
                View indicator = tabs.getChildTabViewAt(0);
                indicator.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
                TextView title = (TextView) indicator.findViewById(android.R.id.title);
                assertEquals(app.home.getResources().getStringArray(R.array.fx_exchange_hkd_currency_titles)[0], title.getText().toString());
                assertTrue("the label has no height", title.getMeasuredHeight() > 0 && indicator.getMeasuredHeight() < 600);
            }
        }
        TabHost host = (TabHost) fx.getView().findViewById(android.R.id.tabhost);
        for (int i = 0; i < host.getTabWidget().getTabCount() && !calc.getView().isShown(); i++) {
            host.getTabWidget().getChildTabViewAt(i).performClick();
            FeatAScreens.settle(500);
        }
        int[] keys = {R.id.numkey0, R.id.numkey1, R.id.numkey2, R.id.numkey3, R.id.numkey4, R.id.numkey5, R.id.numkey6, R.id.numkey7,
            R.id.numkey8, R.id.numkey9, R.id.numkeyDot};
        for (int k = 0; k < keys.length; k++) {
            TextView key = (TextView) calc.getView().findViewById(keys[k]);
            shown(key, "key " + key.getText());
            assertEquals(k < 10 ? String.valueOf(k) : ".", key.getText().toString());
        }
        shown(calc.getView().findViewById(R.id.numkeyDel), "delete key");
        shown(calc.getView().findViewById(R.id.button_swap), "swap button");
    }

    /** Branches by district: the region list has the room under the filter bar, whose panel opens from its title. */
    @Test
    public void regionalBranchesLeaveTheListRoom() throws Exception {
        Fragment regions = app.open(R.layout.fragment_regional_service_search);
        assertTrue(String.valueOf(regions), regions instanceof RegionalBranchFragment);
        View list = regions.getView().findViewById(R.id.regionList);
        shown(list, "region list");
        assertTrue(list.getHeight() > regions.getView().getHeight() / 2);
        View panel = regions.getView().findViewById(R.id.branchFilterCell);
        assertEquals(View.GONE, panel.getVisibility());
        regions.getView().findViewById(R.id.branch_search).performClick();
        FeatAScreens.settle(500);
        shown(regions.getView().findViewById(R.id.searchBtn), "filter's search button");
    }

    /** E-wallet: the AA transfer intro's calculator button and the QR scanner's gallery and close buttons can be seen. */
    @Test
    public void eWalletButtonsCanBeSeen() throws Exception {
        Fragment aa = open(new AATransferFragment());
        assertTrue(String.valueOf(aa), aa instanceof AATransferFragment);
        shown(aa.getView().findViewById(R.id.calcBtn), "calculator button");

        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        app.server.featA.expect(FeatB5Handlers.MERCHANTS);
        Fragment intro = open(new EChequeFragment());
        // the captcha's verify reply names its result under a hidden key: go on as a right code does
        java.lang.reflect.Method ok = EChequeFragment.class.getDeclaredMethod("onCaptchaResult", boolean.class);
        ok.setAccessible(true);
        ok.invoke(intro, true);
        FeatAScreens.settle(3000);
        app.home.getCurrentFragment().getView().findViewById(R.id.ib_load_qr_code).performClick();
        FeatAScreens.settle(1500);
        Fragment scan = app.home.getCurrentFragment();
        assertTrue(String.valueOf(scan), scan instanceof EChequeQRCodeScanFragment);
        shown(scan.getView().findViewById(R.id.preview_view), "camera preview");
        shown(scan.getView().findViewById(R.id.iv_load_qr_from_gallery), "gallery button");
        shown(scan.getView().findViewById(R.id.iv_close_qr_scan), "close button");
    }

    /** Tablet monthly savings plan: the tab buttons carry their titles and the overview shows in the tab pane. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void tabletMonthlySavingsPlan() throws Exception {
        Fragment plan = open(new MonthlySavingsPlanListFragment());
        assertTrue(String.valueOf(plan), plan instanceof MonthlySavingsPlanListFragment);
        String[] titles = app.home.getResources().getStringArray(R.array.monthly_savings_plan_tabs);
        assertEquals(titles[0], ((TextView) plan.getView().findViewById(R.id.tab_overview_button)).getText().toString());
        assertEquals(titles[1], ((TextView) plan.getView().findViewById(R.id.tab_calculator_button)).getText().toString());
        ViewGroup pane = (ViewGroup) plan.getView().findViewById(R.id.realtabcontent);
        shown(pane.getChildAt(0), "overview");
    }
}
