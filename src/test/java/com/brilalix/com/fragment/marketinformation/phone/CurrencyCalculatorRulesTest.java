/*
 * Tests of the currency calculator's keypad enum and of the rate list it loads, run on bare views
 * with no screen. setUp wires every Numpad constant to new amount, rate and sum views and gives
 * each one the same digit limits, because the tests press several different keys and each constant
 * holds its own copy of these fields. setCalculateMethod picks multiply or divide from the two
 * currency codes, refreshSum writes the result into the sum view, and stringAfterEditing is
 * checked on its own as a string-to-string step.
 */
package com.brilalix.com.fragment.marketinformation.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.brilalix.com.data.FXCalculatorBOCFxList;
import com.brilalix.com.data.FxData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The currency calculator's keypad and sum (CurrencyCalculatorFragment.Numpad). */
@RunWith(RobolectricTestRunner.class)
public class CurrencyCalculatorRulesTest {

    /**
     * These views are made on the Robolectric application context and never attached to a window;
     * the keys read and write their text directly.
     */
    private EditText amount;
    private EditText rate;
    private TextView sum;
    private CurrencyCalculatorFragment.Numpad key;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.application;
        amount = new EditText(ctx);
        rate = new EditText(ctx);
        sum = new TextView(ctx);
        // the amount field as the screen sets it up: 9 integer and 3 decimal digits, no prefix
        for (CurrencyCalculatorFragment.Numpad n : CurrencyCalculatorFragment.Numpad.values()) {
            // Enum constants are singletons that live for the whole JVM, so this run's views and
            // limits replace whatever an earlier test left wired into them.
            n.installRateAndCalcToSum(rate, amount, sum);
            n.maxDigitsInteger = 9;
            n.maxDigitsDecimal = 3;
            n.hasPrefix = false;
            n.allowsZeroDot = false;
            n.unit = 1;
        }
        // The sum tests call refreshSum through Num0; every constant was configured the same way
        // above.
        key = CurrencyCalculatorFragment.Numpad.Num0;
    }

    private static List<FxData.Fx> rates(String... codes) {
        List<FxData.Fx> list = new ArrayList<>();
        for (String code : codes) {
            // Fx is a non-static inner class, so each one has to be created through an enclosing
            // FxData instance. Its unit is "1", so the rate applies to one unit.
            FxData.Fx fx = new FxData().new Fx();
            fx.setExCd(code);
            fx.setUnit("1");
            list.add(fx);
        }
        return list;
    }

    /** Converting: USD to HKD multiplies by the USD/HKD rate, HKD to USD divides; two decimals, grouped. */
    @Test
    public void convertsBothWaysAgainstHkd() {
        List<FxData.Fx> list = rates("USD/HKD");
        // USD first and HKD second over a "USD/HKD" entry selects multiplying: 1000 × 7.8267 =
        // 7826.70, shown with two decimals and thousands grouping as "7,826.70". The amount field
        // is regrouped to "1,000" as well.
        key.setCalculateMethod(list, "USD", "HKD", 1, 1);
        assertTrue(key.isMultiply);
        amount.setText("1000");
        rate.setText("7.8267");
        key.refreshSum();
        assertEquals("7,826.70", sum.getText().toString());
        assertEquals("1,000", amount.getText().toString());

        // With the codes reversed, dividing is selected: 7800 ÷ 7.8 = 1000, shown as "1,000.00".
        key.setCalculateMethod(list, "HKD", "USD", 1, 1);
        assertTrue(key.isDivide);
        amount.setText("7800");
        rate.setText("7.8");
        key.refreshSum();
        assertEquals("1,000.00", sum.getText().toString());
    }

    /** The rates the calculator loads (rate and note lists) are written out and read back whole. */
    @Test
    public void loadedRatesSerialize() throws Exception {
        FXCalculatorBOCFxList loaded = new FXCalculatorBOCFxList();
        loaded.setForex(rates("USD/HKD"));
        loaded.setFxNote(rates("CNY/HKD"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ObjectOutputStream throws NotSerializableException unless the list and every Fx inside
        // it can be serialized, so the round trip checks that both lists come back intact.
        new ObjectOutputStream(bytes).writeObject(loaded);
        FXCalculatorBOCFxList read = (FXCalculatorBOCFxList) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("USD/HKD", read.getForex().get(0).getExCd());
        assertEquals("CNY/HKD", read.getFxNote().get(0).getExCd());
    }

    /** Empty, invalid and below-one amounts, and a zero rate. */
    @Test
    public void emptyInvalidAndZeroInputs() {
        // An empty amount must clear the sum instead of showing "N/A".
        rate.setText("7.8");
        amount.setText("");
        key.refreshSum();
        assertEquals("", sum.getText().toString());

        amount.setText("abc");
        key.refreshSum();
        assertEquals("N/A", sum.getText().toString());

        // A zero amount also clears the sum, unlike text that is not a number.
        amount.setText("0");
        key.refreshSum();
        assertEquals("", sum.getText().toString());

        // isDivide is set directly so that the zero rate becomes the divisor; 5 ÷ 0 must show
        // "N/A".
        key.isDivide = true;
        amount.setText("5");
        rate.setText("0");
        key.refreshSum();
        assertEquals("N/A", sum.getText().toString());
    }

    /** Keying: digits append, one decimal point, delete, digit limits, no "0.x" on the amount field. */
    @Test
    public void keypadEditing() {
        CurrencyCalculatorFragment.Numpad dot = CurrencyCalculatorFragment.Numpad.NumDot;
        CurrencyCalculatorFragment.Numpad del = CurrencyCalculatorFragment.Numpad.NumDel;
        // Grouping commas are dropped before the digit is appended: "1,234" plus 5 gives "12345".
        assertEquals("12345", CurrencyCalculatorFragment.Numpad.Num5.stringAfterEditing("1,234"));
        // A second decimal point is refused, and deleting the only digit leaves "0".
        assertEquals("12.", dot.stringAfterEditing("12."));
        assertEquals("0", del.stringAfterEditing("5"));
        // At the limits set in setUp, a tenth integer digit and a fourth decimal digit are both
        // refused.
        assertEquals("123456789", CurrencyCalculatorFragment.Numpad.Num1.stringAfterEditing("123456789"));
        assertEquals("1.234", CurrencyCalculatorFragment.Numpad.Num5.stringAfterEditing("1.234"));
        // Because allowsZeroDot is false, a digit typed after "0." resets the field to "0".
        assertEquals("0", CurrencyCalculatorFragment.Numpad.Num5.stringAfterEditing("0."));
    }
}
