/*
 * Robolectric tests that open the FX screen the way its menu entry does and read the tab tables as
 * they first load from the stub server. openFx builds the fragment through ContentFragmentHelper
 * from the menu item for the FX layout, with the FX intro content served. tab looks up a tab's
 * fragment by its container id in the FX fragment's child manager. The RealTabHost shadows are
 * registered for every test in the class.
 */
package com.brilalix.com.fragment.marketinformation.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.ScreenHost;
import com.brilalix.com.fragment.RealTabHost;
import com.brilalix.stubserver.ContentFileHandlers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** FX rates from the FX menu entry: one tab per entry of the FX intro file, each table from the server's rates as it first shows (no refresh tap). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class FxRatesJobsTest {

    // JUnit creates a new test instance per method, so each test gets its own host.
    private final ScreenHost app = new ScreenHost();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private FXFragment openFx() throws Exception {
        // The lambda lets showReading create the fragment when it needs it. The cast fails if the
        // helper returns something other than an FXFragment.
        return app.showReading(() -> (FXFragment) ContentFragmentHelper.createFragment(app.home,
                ScreenHost.menuFor(R.layout.fragment_fx_precious_metals)), ContentFileHandlers.fxIntro());
    }

    private static Fragment tab(FXFragment fx, int content) {
        // Tab fragments are children of FXFragment, so they live in its child fragment manager,
        // not the activity's; the result is null if nothing is attached at that id.
        return fx.getChildFragmentManager().findFragmentById(content);
    }

    /** The menu entry opens the FX screen with its tabs; the common currency table lists the server's rates. */
    @Test
    public void commonCurrencyTab() throws Exception {
        FXFragment fx = openFx();
        TabHost tabs = (TabHost) fx.getView().findViewById(android.R.id.tabhost);
        assertEquals("two fillers, four tabs, two fillers", 8, tabs.getTabWidget().getTabCount());
        // Index 2 is the first real tab after the two fillers, and it is also the tab selected
        // when the screen opens.
        assertEquals("Common currencies", text(tabs.getTabWidget().getChildTabViewAt(2), android.R.id.title));
        assertEquals(2, tabs.getCurrentTab());
        ListView list = (ListView) tab(fx, R.id.tab1).getView().findViewById(R.id.fx_list);
        assertEquals("two rates and the note", 3, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter inflate a fresh row for position 0, so its
        // text can be read without the ListView being laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("US Dollar", text(row, R.id.currency));
        // The buy and sell rates are shown with four decimals.
        assertEquals("7.7800", text(row, R.id.buy_in));
        assertEquals("7.8300", text(row, R.id.sale_out));
    }

    /** HKD tab: two currency tables; precious metals tab: one row per price, then the note. */
    @Test
    public void hkdAndPreciousMetalsTabs() throws Exception {
        FXFragment fx = openFx();
        ExchangeHKDFragment hkd = (ExchangeHKDFragment) tab(fx, R.id.tab2);
        for (int content : new int[]{R.id.tabC1, R.id.tabC2}) {
            // ExchangeHKDFragment nests its tables in its own child manager, one per container id;
            // each table must hold two rates and the note.
            ListView list = (ListView) hkd.getChildFragmentManager().findFragmentById(content).getView().findViewById(R.id.fx_list);
            assertEquals(3, list.getAdapter().getCount());
        }
        ExchangePreciousMetalsFragment metals = (ExchangePreciousMetalsFragment) tab(fx, R.id.tab3);
        assertNotNull(metals);
        // The price rows sit under the content view inside fx_pm_list; index 1 is the second price
        // row.
        ViewGroup rows = (ViewGroup) metals.getView().findViewById(R.id.fx_pm_list).findViewById(R.id.content);
        assertEquals("two prices and the note", 3, rows.getChildCount());
        assertEquals("Renminbi", text(rows.getChildAt(1), R.id.type));
        assertEquals("1.1050", text(rows.getChildAt(1), R.id.sale_out));
    }
}
