package com.brilalix.com.fragment.marketinformation.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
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
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The currency calculator tab of the FX screen: two currencies picked, an amount keyed in, the converted amount. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class CurrencyCalculatorJobTest {

    private final ScreenHost app = new ScreenHost();

    @Before
    public void setUp() throws Exception {
        app.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks the currency at this row of the dialog that the label opens. */
    private static void pick(View root, int label, int row) throws InterruptedException {
        root.findViewById(label).performClick();
        ScreenHost.settle(300);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Shadows.shadowOf(dialog).clickOnItem(row);
        ScreenHost.settle(300);
    }

    private static void key(View root, int... keys) {
        for (int k : keys) root.findViewById(k).performClick();
    }

    @Test
    public void convertsTheAmountKeyedIn() throws Exception {
        FXFragment fx = app.showReading(() -> (FXFragment) ContentFragmentHelper.createFragment(app.home,
                ScreenHost.menuFor(R.layout.fragment_fx_precious_metals)), ContentFileHandlers.fxIntro());
        CurrencyCalculatorFragment calc = (CurrencyCalculatorFragment) fx.getChildFragmentManager().findFragmentById(R.id.tab4);
        View root = calc.getView();
        // the tabs load at once and the last load wins (one task key): fetch the rates again
        root.findViewById(R.id.button_refresh).performClick();
        ScreenHost.settle(1500);

        // no amount yet: no converted amount
        assertEquals("", text(root, R.id.edit_sum));

        // US dollars against Hong Kong dollars: picking one side makes the other HKD
        pick(root, R.id.label_buy, 0);
        assertTrue(text(root, R.id.label_buy), text(root, R.id.label_buy).contains("USD/HKD"));
        key(root, R.id.numkey1, R.id.numkey0, R.id.numkey0);
        assertEquals("100", text(root, R.id.edit_calc));
        // 100 Hong Kong dollars at the US dollar's buy rate
        assertEquals("7.7800", text(root, R.id.edit_rate));
        assertEquals("12.85", text(root, R.id.edit_sum));

        // the other currency: renminbi at its own rate
        pick(root, R.id.label_buy, 1);
        assertTrue(text(root, R.id.label_buy), text(root, R.id.label_buy).contains("CNY/HKD"));
        assertEquals("1.0850", text(root, R.id.edit_rate));
        assertEquals("92.17", text(root, R.id.edit_sum));

        // the amount deleted again: the converted amount goes blank
        key(root, R.id.numkeyDel, R.id.numkeyDel, R.id.numkeyDel);
        assertEquals("", text(root, R.id.edit_sum));
    }
}
