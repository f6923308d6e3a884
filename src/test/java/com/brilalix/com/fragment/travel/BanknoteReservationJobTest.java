/*
 * Opens the banknote reservation offer from a menu entry added to the home screen, then follows
 * its calculator button to the nested PCurrencyCalculatorFragment. There the buy label opens a
 * currency list dialog. Choosing its first item and typing digits on the on-screen keypad must
 * fill in the rate and the converted sum. Each step that posts work on the paused looper is
 * followed by a settle, so the next lookup sees its result. tearDown removes the added menu entry
 * before stopping the host.
 */
package com.brilalix.com.fragment.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.R;
import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.ContentFragmentHelper;
import com.brilalix.com.fragment.ScreenHost;
import com.brilalix.com.fragment.taxloan.MenuEntries;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Banknote reservation from its menu entry: the stand-in's offer, then its calculator on the stand-in's banknote rates. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BanknoteReservationJobTest {

    private final ScreenHost app = new ScreenHost();
    private MenuData entry;

    @After
    public void tearDown() throws Exception {
        MenuEntries.remove(app.home, entry);
        app.stop();
    }

    private static String text(View root, int id) {
        // Unlike the tax loan tests, keeps commas, since the values compared here have none.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void offerThenCalculator() throws Exception {
        app.start();
        entry = MenuEntries.add(app.home, new BanknoteReservationsFragment(), "Banknote reservation");
        BanknoteReservationsFragment offer = app.show((BanknoteReservationsFragment) ContentFragmentHelper.createFragment(app.home, entry));
        assertEquals("Reserve foreign banknotes online.", text(offer.getView(), R.id.content));

        offer.getView().findViewById(R.id.calcBtn).performClick();
        ScreenHost.settle(2000);
        Fragment calc = app.top();
        assertTrue(String.valueOf(calc), calc instanceof BanknoteReservationsFragment.PCurrencyCalculatorFragment);
        View root = calc.getView();
        root.findViewById(R.id.label_buy).performClick();
        ScreenHost.settle(300);
        // The latest dialog is the currency chooser opened by the buy label, and its items must
        // list the two pairs in this order.
        ShadowAlertDialog currencies = Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("[USD/HKD, CNY/HKD]", java.util.Arrays.toString(currencies.getItems()));
        // Item 0 is USD/HKD, so the rate below is the US dollar's.
        currencies.clickOnItem(0);
        ScreenHost.settle(300);
        // Keys 5 then 0 enter 50.
        for (int k : new int[]{R.id.numkey5, R.id.numkey0}) root.findViewById(k).performClick();
        // 50 Hong Kong dollars at the US dollar's buy rate
        assertEquals("7.7800", text(root, R.id.edit_rate));
        // 50 / 7.78 ≈ 6.4267, shown to two places as 6.43.
        assertEquals("6.43", text(root, R.id.edit_sum));
    }
}
