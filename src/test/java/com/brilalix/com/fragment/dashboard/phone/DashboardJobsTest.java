package com.brilalix.com.fragment.dashboard.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.StartApp;
import com.brilalix.com.data.WidgetData;
import com.brilalix.com.fragment.WidgetChoiceDialogFragment;
import com.brilalix.com.fragment.dashboard.AccountOpenAppointmentWidget;
import com.brilalix.com.fragment.dashboard.BranchWidget;
import com.brilalix.com.fragment.dashboard.DashboardWidgets;
import com.brilalix.com.fragment.dashboard.DefaultWidget;
import com.brilalix.com.fragment.dashboard.FxWidget;
import com.brilalix.com.fragment.dashboard.HsiWidget;
import com.brilalix.com.fragment.dashboard.MarketInformationWidget;
import com.brilalix.com.fragment.dashboard.MarketResearchWidget;
import com.brilalix.com.fragment.dashboard.ServiceNoticeWidget;
import com.brilalix.com.fragment.dashboard.StockWidget;
import com.brilalix.com.fragment.dashboard.StockWidget2;
import com.brilalix.stubserver.BankServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The dashboard's widgets as a user edits them: remove, reorder, add, and the list after a restart. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DashboardJobsTest {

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
        if (server != null) server.stop();
        DashboardWidgets.widgetCache.clear();
    }

    /**
     * Each code gives its widget type: the codes the program names itself, and each code the
     * chooser offers (its codes are hidden strings) the type its label names.
     */
    @Test
    public void eachCodeGivesItsWidgetType() throws Exception {
        HomeActivity home = StartApp.startToHome(server);
        DashboardFragment dash = (DashboardFragment) home.getCurrentFragment();
        assertEquals(StockWidget.class, type(home, DashboardWidgets.CODE_STOCK));
        assertEquals(FxWidget.class, type(home, DashboardWidgets.CODE_FX));
        assertEquals(BranchWidget.class, type(home, DashboardWidgets.CODE_BRANCH));
        assertEquals(StockWidget2.class, type(home, DashboardWidgets.CODE_STOCK2));
        assertEquals(DefaultWidget.class, type(home, DashboardWidgets.CODE_EMPTY));

        Map<String, Class<?>> byLabel = new HashMap<String, Class<?>>();
        byLabel.put(home.getString(R.string.dashboard_account_open_appointment), AccountOpenAppointmentWidget.class);
        byLabel.put(home.getString(R.string.dashboard_hsi), HsiWidget.class);
        byLabel.put(home.getString(R.string.dashboard_stock), StockWidget.class);
        byLabel.put(home.getString(R.string.dashboard_fx), FxWidget.class);
        byLabel.put(home.getString(R.string.dashboard_branch), BranchWidget.class);
        byLabel.put(home.getString(R.string.dashboard_service_notice), ServiceNoticeWidget.class);
        byLabel.put(home.getString(R.string.dashboard_market_research), MarketResearchWidget.class);
        byLabel.put(home.getString(R.string.dashboard_market_information), MarketInformationWidget.class);
        List<NameValuePair> offered = dash.adapter.getArgumentPairs(home);
        assertTrue(offered.size() >= 5);
        for (NameValuePair entry : offered) {
            DashboardWidgets.keepChosenType(home, entry);
            assertTrue(entry.getName(), byLabel.get(entry.getName()).isAssignableFrom(type(home, Integer.parseInt(entry.getValue()))));
        }
    }

    /** A user adds the HSI widget to an empty slot: it shows the server's index, and takes a tap. */
    @Test
    public void addedHsiWidgetShowsTheServersIndex() throws Exception {
        HomeActivity home = StartApp.startToHome(server);
        DashboardFragment dash = (DashboardFragment) home.getCurrentFragment();
        int slot = 0;
        while (code(dash, slot) != DashboardWidgets.CODE_EMPTY) slot++;
        press(cell(dash, slot), false);
        choose(home, R.string.dashboard_hsi);
        settle(500);
        View cell = cell(dash, slot);
        settle(2500);
        View hsi = ((ViewGroup) cell.findViewById(R.id.widgetFrame)).getChildAt(0);
        assertTrue(hsi instanceof HsiWidget);
        String index = ((TextView) hsi.findViewById(R.id.nominalView)).getText().toString();
        assertTrue(index, index.startsWith("17"));

        // the tap goes to the widget on show, whose menu entry is under a hidden key (not in the stand-in's menu)
        press(cell, false);
        assertSame(dash, home.getCurrentFragment());
    }

    @Test
    public void editedWidgetsAreKeptAcrossARestart() throws Exception {
        HomeActivity home = StartApp.startToHome(server);
        DashboardFragment dash = (DashboardFragment) home.getCurrentFragment();
        assertEquals(DashboardWidgets.CODE_FX, code(dash, 0));

        // a long press on a widget starts edit mode; its delete button removes it
        press(cell(dash, 0), true);
        assertTrue(dash.adapter.isEditMode());
        cell(dash, 0).findViewById(R.id.delView).performClick();
        assertEquals(DashboardWidgets.CODE_EMPTY, code(dash, 0));
        // the grid moves a dragged cell to where it is dropped
        dash.adapter.moveItem(1, 2);
        home.findViewById(R.id.right_done_btn_layout).performClick();
        settle(500);
        assertEquals(false, dash.adapter.isEditMode());

        // a tap on the empty slot offers the widgets not on the dashboard; the user picks FX
        press(cell(dash, 0), false);
        choose(home, R.string.dashboard_fx);
        settle(500);
        assertNotEquals(DashboardWidgets.CODE_EMPTY, code(dash, 0));

        // the app starts again: the dashboard comes back as it was left
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup().get();
        settle(2000);
        List<?> restored = ((DashboardFragment) again.getCurrentFragment()).adapter.getItems();
        assertEquals(code(dash, 0), ((WidgetData) restored.get(0)).getCode());
        assertEquals(DashboardWidgets.CODE_BRANCH, ((WidgetData) restored.get(1)).getCode());
        assertEquals(DashboardWidgets.CODE_STOCK, ((WidgetData) restored.get(2)).getCode());
        assertEquals(dash.adapter.getCount(), restored.size());
    }

    /** The HSI and stock widgets show the server's figures (the stocks are those the stock page kept for this device). */
    @Test
    public void quoteWidgetsShowTheServersFigures() throws Exception {
        HomeActivity home = StartApp.startToHome(server);
        // what the stock web page keeps when it closes: its stock list under the install id
        com.brilalix.com.manager.LocalPrefsStore.putValue("2388,5", com.brilalix.com.util.Utils.getOrCreateUuid(home), home);
        com.brilalix.com.fragment.dashboard.HsiWidget hsi = new com.brilalix.com.fragment.dashboard.HsiWidget(home, new WidgetData(DashboardWidgets.CODE_EMPTY));
        com.brilalix.com.fragment.dashboard.StockWidget stock = new com.brilalix.com.fragment.dashboard.StockWidget(home, new WidgetData(DashboardWidgets.CODE_STOCK));
        settle(2500);
        String index = ((android.widget.TextView) hsi.findViewById(R.id.nominalView)).getText().toString();
        assertTrue(index, index.startsWith("17"));
        assertTrue(((android.widget.TextView) stock.findViewById(R.id.firstStockView)).getText().toString().endsWith("2388"));
        assertTrue(((android.widget.TextView) stock.findViewById(R.id.firstNominalView)).getText().toString().startsWith("21"));
        assertTrue(server.requests.contains("/json/api/stock"));
    }

    /** In the open chooser, the user picks the entry of this label and accepts. */
    private void choose(HomeActivity home, int label) {
        WidgetChoiceDialogFragment choice = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof WidgetChoiceDialogFragment) choice = (WidgetChoiceDialogFragment) f;
        }
        ListView items = (ListView) choice.getView().findViewById(R.id.listView);
        int pick = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (context.getString(label).equals(((NameValuePair) items.getAdapter().getItem(i)).getName())) pick = i;
        }
        items.performItemClick(null, pick, pick);
        choice.getView().findViewById(R.id.positiveBtn).performClick();
    }

    /** The type of the widget that a new widget of this code is made as. */
    private static Class<?> type(HomeActivity home, int code) {
        return DashboardWidgets.createWidgetView(home, new WidgetData(code)).getClass();
    }

    private static int code(DashboardFragment dash, int position) {
        return ((WidgetData) dash.adapter.getItem(position)).getCode();
    }

    /** The cell of this position, as the grid shows it. */
    private static View cell(DashboardFragment dash, int position) {
        return dash.adapter.getView(position, null, dash.gridView);
    }

    /** A finger on the cell's widget: a long press or a tap. */
    private static void press(View cell, boolean longPress) throws InterruptedException {
        View frame = cell.findViewById(R.id.widgetFrame);
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (longPress) {
            settle(1500);
        } else {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            settle(500);
        }
    }

    /** Runs the main looper and lets background tasks finish for the given time. */
    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
