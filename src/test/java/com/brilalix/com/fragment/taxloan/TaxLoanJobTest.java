/*
 * Follows the tax loan from a menu entry added to the home screen. The fragment is created from
 * that entry with loan content served, and its two tabs and texts are checked. The calculator
 * button must then put TaxLoancalculatorFragment on top of the host, where one calculation is run.
 * tearDown removes the added entry before stopping the host, so later tests do not see it. TabHost
 * and its tab specs run through the RealTabHost shadows named in @Config.
 */
package com.brilalix.com.fragment.taxloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.ScreenHost;
import com.brilalix.com.fragment.RealTabHost;
import com.brilalix.stubserver.ContentFileHandlers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Tax loan from its menu entry: the loan's text in two tabs, then its calculator through the calculator button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TaxLoanJobTest {

    private final ScreenHost app = new ScreenHost();
    // Set by the test and handed to MenuEntries.remove in tearDown.
    private MenuData entry;

    @After
    public void tearDown() throws Exception {
        MenuEntries.remove(app.home, entry);
        app.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().replace(",", "");
    }

    @Test
    public void menuEntryToRepaymentAndInterest() throws Exception {
        app.start();
        entry = MenuEntries.add(app.home, new TaxLoanFragment(), "Tax loan");
        TaxLoanFragment loan = app.showReading(() -> (TaxLoanFragment) ContentFragmentHelper.createFragment(app.home, entry), ContentFileHandlers.taxLoan());
        View root = loan.getView();
        TabHost tabs = (TabHost) root.findViewById(android.R.id.tabhost);
        assertEquals(2, tabs.getTabWidget().getTabCount());
        assertEquals("Settle your tax with a low rate.", text(root, R.id.desc));
        assertEquals("Quick approval", text(root, R.id.feature_desc));

        root.findViewById(R.id.calBtn).performClick();
        // The switch to the calculator is posted on the paused looper, so time must pass before
        // top() returns it.
        ScreenHost.settle(1500);
        assertTrue(String.valueOf(app.top()), app.top() instanceof TaxLoancalculatorFragment);
        View calc = app.top().getView();
        ((Spinner) calc.findViewById(R.id.loanperiod)).setSelection(3); // 24 months
        ((EditText) calc.findViewById(R.id.loanamount)).setText("240000");
        ((EditText) calc.findViewById(R.id.annualrates)).setText("6");
        calc.findViewById(R.id.cal).performClick();
        // 240,000 over 24 months at 6% a year (compounded monthly to 6% a year): 10,619.77 a month
        assertTrue(text(calc, R.id.monthreplyamount), text(calc, R.id.monthreplyamount).startsWith("10619.7"));
        assertTrue(text(calc, R.id.totalinterest), text(calc, R.id.totalinterest).startsWith("14874.3"));
    }
}
