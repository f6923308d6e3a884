package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.data.MenuData;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.FeatAScreens;
import com.brilalix.com.fragment.RealTabHost;
import com.brilalix.com.fragment.WidgetChoiceDialogFragment;
import com.brilalix.com.fragment.WidgetFxEditDialogFragment;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.fragment.dashboard.MarketInformationWidget;
import com.brilalix.com.fragment.dashboard.MarketResearchWidget;
import com.brilalix.com.fragment.taxloan.MenuEntries;
import com.brilalix.com.fragment.taxloan.TaxLoanFragment;
import com.brilalix.com.fragment.taxloan.TaxLoancalculatorFragment;
import com.brilalix.stubserver.BankServer;
import com.brilalix.stubserver.FeatAHandlers;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The dashboard's slots, the FX widget's edit dialog, the market widgets and the tax loan
 * calculator, reached from the home screen as a user reaches them: each shows its content with a
 * size, on screen or by scrolling, and takes a finger where the user puts it. On a small phone
 * (800 x 480), the dashboard also on a tablet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w320dp-h533dp-hdpi", shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class LayoutScreensWidgetsTest {

    private BankServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        StartApp.deviceAsInstalled();
        server = new BankServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.prod_json_domain)).getPort()).start();
        home = StartApp.homeFromSplash(server).get();
        // the dashboard as the app rests it once loaded: its timer scrolls the pull-to-refresh header away
        Fragment dash = home.getCurrentFragment();
        if (dash instanceof com.brilalix.com.fragment.dashboard.phone.DashboardFragment) {
            ((com.brilalix.com.fragment.dashboard.phone.DashboardFragment) dash).scrollDown(false);
        } else {
            ((com.brilalix.com.fragment.dashboard.tablet.DashboardFragment) dash).scrollDown(false);
        }
        StartApp.settle(500);
    }

    @After
    public void tearDown() {
        server.stop();
        DashboardWidgets.widgetCache.clear();
    }

    /** Every slot of the dashboard has a size and can be scrolled fully into view; an empty one takes a tap. */
    @Test
    public void everyDashboardSlotCanBeTapped() throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.dgv);
        assertEquals("every slot laid out", grid.getAdapter().getCount(), grid.getChildCount());
        whole(grid.getChildAt(0).findViewById(R.id.widgetFrame));
        for (int i = 0; i < grid.getChildCount(); i++) {
            Rect seen = reveal(grid.getChildAt(i).findViewById(R.id.widgetFrame));
            if (((WidgetData) grid.getAdapter().getItem(i)).getCode() == DashboardWidgets.CODE_EMPTY) {
                tap(seen);
                WidgetChoiceDialogFragment chooser = dialog(WidgetChoiceDialogFragment.class);
                assertNotNull("slot " + i + " took no tap", chooser);
                chooser.dismiss();
                StartApp.settle(1100);
            }
        }
    }

    /** The tablet's dashboard (its own layout and fragment), in landscape. */
    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void everyTabletDashboardSlotCanBeTapped() throws Exception {
        everyDashboardSlotCanBeTapped();
    }

    /** A long press starts edit mode; the FX widget's edit button opens its dialog, whose buttons show. */
    @Test
    public void fxWidgetEditButtonOpensItsDialog() throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.dgv);
        assertEquals(DashboardWidgets.CODE_FX, ((WidgetData) grid.getAdapter().getItem(0)).getCode());
        Rect fx = reveal(grid.getChildAt(0).findViewById(R.id.widgetFrame));
        touch(MotionEvent.ACTION_DOWN, fx);
        StartApp.settle(1500);
        touch(MotionEvent.ACTION_UP, fx);
        StartApp.settle(500);
        tap(reveal(grid.getChildAt(0).findViewById(R.id.editView)));
        WidgetFxEditDialogFragment edit = dialog(WidgetFxEditDialogFragment.class);
        assertNotNull(edit);
        for (int id : new int[] {android.R.id.tabhost, R.id.positiveBtn, R.id.right_btn_layout}) {
            reveal(edit.getView().findViewById(id));
        }
        assertEquals(home.getString(R.string.dashboard_widget_fx_edit_title), text(edit.getView(), R.id.action_bar_tilte));
        edit.getView().findViewById(R.id.right_btn_layout).performClick();
        StartApp.settle(500);
        assertFalse(edit.isAdded());
    }

    /** The market research and market information widgets, chosen for empty slots, show their content. */
    @Test
    public void marketWidgetsShowTheirContent() throws Exception {
        GridView grid = (GridView) home.findViewById(R.id.dgv);
        int[] labels = {R.string.dashboard_market_research, R.string.dashboard_market_information};
        Class<?>[] types = {MarketResearchWidget.class, MarketInformationWidget.class};
        for (int k = 0; k < labels.length; k++) {
            int slot = 0;
            while (((WidgetData) grid.getAdapter().getItem(slot)).getCode() != DashboardWidgets.CODE_EMPTY) slot++;
            tap(reveal(grid.getChildAt(slot).findViewById(R.id.widgetFrame)));
            WidgetChoiceDialogFragment chooser = dialog(WidgetChoiceDialogFragment.class);
            ListView items = (ListView) chooser.getView().findViewById(R.id.listView);
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                if (home.getString(labels[k]).equals(((NameValuePair) items.getAdapter().getItem(i)).getName())) {
                    items.performItemClick(null, i, i);
                }
            }
            chooser.getView().findViewById(R.id.positiveBtn).performClick();
            StartApp.settle(1500);
            View widget = ((ViewGroup) grid.getChildAt(slot).findViewById(R.id.widgetFrame)).getChildAt(0);
            assertTrue(String.valueOf(widget), types[k].isInstance(widget));
            assertEquals(home.getString(labels[k]), shownText(widget));
        }
    }

    /** The tax loan calculator, opened from the tax loan screen's menu entry, shows its labels and button texts at once. */
    @Test
    public void taxLoanCalculatorShowsItsLabelsAndButtons() throws Exception {
        FeatAScreens app = new FeatAScreens();
        app.server = server;
        app.home = home;
        MenuData entry = MenuEntries.add(home, new TaxLoanFragment(), "Tax loan");
        try {
            TaxLoanFragment loan = app.showReading(() -> (TaxLoanFragment) ContentFragmentHelper.createFragment(home, entry), FeatAHandlers.taxLoan());
            loan.getView().findViewById(R.id.calBtn).performClick();
            StartApp.settle(1500);
            assertTrue(String.valueOf(app.top()), app.top() instanceof TaxLoancalculatorFragment);
            View calc = app.top().getView();
            int[] ids = {R.id.label_amount, R.id.loanperiodlabel, R.id.yearinterestlabel, R.id.label_monthlyflat,
                    R.id.label_monthly_repayment_amount, R.id.label_tax_loan_total_amount, R.id.label_tlremark, R.id.cal, R.id.apply};
            int[] texts = {R.string.label_taxloan_amount, R.string.label_period, R.string.label_yearinterest, R.string.label_monthlyflat,
                    R.string.label_monthly_repayment_amount, R.string.label_tax_loan_total_amount, R.string.label_tlremark,
                    R.string.label_recal, R.string.label_apply_now};
            for (int i = 0; i < ids.length; i++) {
                assertEquals(home.getString(texts[i]), text(calc, ids[i]));
                reveal(calc.findViewById(ids[i]));
            }
        } finally {
            MenuEntries.remove(home, entry);
        }
    }

    /**
     * Scrolls the view into its screen as the scroll views around it let a user, waits for the
     * page to settle, and returns where it shows; fails unless it shows whole and with a size.
     */
    private static Rect reveal(View view) throws InterruptedException {
        assertTrue(view + " not shown", view.isShown());
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        StartApp.settle(800);
        return whole(view);
    }

    /** Where the view shows; fails unless it shows whole. */
    private static Rect whole(View view) {
        Rect seen = new Rect();
        assertTrue(view + " off screen", view.getGlobalVisibleRect(seen));
        assertEquals(view + " only partly on screen: " + seen, view.getHeight(), seen.height());
        assertTrue(view + " below the screen: " + seen, seen.bottom <= view.getRootView().getHeight());
        return seen;
    }

    /** A finger on the home screen at the middle of this place. */
    private void touch(int action, Rect at) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, at.exactCenterX(), at.exactCenterY(), 0);
        home.getWindow().getDecorView().dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap(Rect at) throws InterruptedException {
        touch(MotionEvent.ACTION_DOWN, at);
        touch(MotionEvent.ACTION_UP, at);
        StartApp.settle(500);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T dialog(Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) return (T) f;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text that this view shows, with a size. */
    private static String shownText(View view) {
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0) return ((TextView) view).getText().toString();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String t = shownText(((ViewGroup) view).getChildAt(i));
            if (t != null && t.length() > 0) return t;
        }
        return null;
    }
}
