/*
 * Drives the tax loan calculator fragment inside a Robolectric host. Each test starts the host and
 * shows the fragment, with or without loan content served, then enters values and clicks. Rejected
 * input is checked by comparing the monthly repayment field with its text from before any
 * calculation, so a rejected click must leave that field unchanged. The looper is paused, so
 * posted work runs only when the host lets it, and tearDown stops the host after each test.
 */
package com.brilalix.com.fragment.taxloan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.fragment.ScreenHost;
import com.brilalix.stubserver.ContentFileHandlers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Tax loan calculator: monthly repayment and total interest, and the checks on amount and rate. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TaxLoanCalculatorTest {

    private final ScreenHost app = new ScreenHost();

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Strips thousands separators so "8,856.20" and "8856.20" compare the same, and prefixes can
     * be checked on plain digits.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().replace(",", "");
    }

    /**
     * Fills both inputs before the click so the calculation reads this call's amount and rate; the
     * loan period spinner is set separately and keeps its selection between calls.
     */
    private static void calculate(View root, String amount, String rate) {
        ((EditText) root.findViewById(R.id.loanamount)).setText(amount);
        ((EditText) root.findViewById(R.id.annualrates)).setText(rate);
        root.findViewById(R.id.cal).performClick();
    }

    @Test
    public void repaymentAndTheChecks() throws Exception {
        app.start();
        TaxLoancalculatorFragment calc = app.showReading(TaxLoancalculatorFragment::new, ContentFileHandlers.taxLoan());
        View root = calc.getView();
        Spinner period = (Spinner) root.findViewById(R.id.loanperiod);
        assertEquals("prompt and three tenors", 4, period.getCount());
        period.setSelection(2); // 12 months
        // Captured before any calculation so each rejected case below can show it wrote nothing.
        String before = text(root, R.id.monthreplyamount);

        // a rate out of range shows its message and writes no figures
        calculate(root, "100000", "150");
        assertEquals(View.VISIBLE, root.findViewById(R.id.annualrates_err).getVisibility());
        assertEquals(before, text(root, R.id.monthreplyamount));
        // A zero rate is rejected like an over-range one: the figures stay as they were.
        calculate(root, "100000", "0.00");
        assertEquals(before, text(root, R.id.monthreplyamount));

        // under the minimum amount
        calculate(root, "5000", "12");
        assertEquals(View.VISIBLE, root.findViewById(R.id.loanamount_err).getVisibility());
        assertEquals(before, text(root, R.id.monthreplyamount));

        // 100,000 over 12 months at 12% a year
        calculate(root, "100000", "12");
        assertEquals(View.GONE, root.findViewById(R.id.annualrates_err).getVisibility());
        // The expected figures fit a monthly rate r = 1.12^(1/12) − 1 ≈ 0.9489%, not 12 / 12 = 1%.
        // Payment = 100000 × r / (1 − 1.12^−1) ≈ 948.88 / 0.107143 ≈ 8856.2, twelve payments ≈
        // 106274.4, interest ≈ 6274.4. A flat 1% a month would give about 8884.9 and fail here.
        assertTrue(text(root, R.id.monthreplyamount), text(root, R.id.monthreplyamount).startsWith("8856.2"));
        assertTrue(text(root, R.id.monthtotal), text(root, R.id.monthtotal).startsWith("106274.4"));
        assertTrue(text(root, R.id.totalinterest), text(root, R.id.totalinterest).startsWith("6274.4"));
    }

    /** Without loan data the calculator shows and its apply button does nothing, instead of crashing. */
    @Test
    public void withoutDataTheScreenShows() throws Exception {
        app.start();
        // Uses show rather than showReading, so no loan content is served; onVisible is called
        // directly, and the apply click must leave the fragment attached.
        TaxLoancalculatorFragment calc = app.show(new TaxLoancalculatorFragment());
        calc.onVisible();
        calc.getView().findViewById(R.id.apply).performClick();
        assertTrue(calc.isAdded());
    }
}
