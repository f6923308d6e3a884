package com.brilalix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.brilalix.com.data.MenuData;
import com.brilalix.com.fragment.ScreenHost;
import com.brilalix.com.fragment.RealTabHost;
import com.brilalix.com.fragment.queuing.MyQueuingFragment;
import com.brilalix.com.fragment.taxloan.MenuEntries;
import com.brilalix.com.fragment.taxloan.TaxLoancalculatorFragment;
import com.brilalix.stubserver.ContentFileHandlers;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** What the home screen does with a screen's report of itself, its own alerts, and a language switch over an open screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class HomeMessagesTest {

    private final ScreenHost app = new ScreenHost();
    private MenuData entry;

    @Before
    public void setUp() throws Exception {
        Locale.setDefault(Locale.US);
        app.start();
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(Locale.US);
        MenuEntries.remove(app.home, entry);
        app.stop();
    }

    private static boolean dialogShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) return true;
        }
        return false;
    }

    /** My queuing reports itself and pops no dialog; the app's own error alert still shows its dialog. */
    @Test
    public void screenReportShowsNoDialogButAlertsDo() throws Exception {
        entry = MenuEntries.add(app.home, new MyQueuingFragment(), "My queuing");
        StartApp.tapMenuEntry(app.home, entry);
        assertTrue(String.valueOf(app.home.getCurrentFragment()), app.home.getCurrentFragment() instanceof MyQueuingFragment);
        assertFalse("a dialog popped up", dialogShown());

        HomeActivity.showNetworkError(app.home);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(app.home.getString(R.string.app_retry_prompt),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }

    /** A language switch from the right menu while the tax loan calculator is open redraws it from the new language's data. */
    @Test
    public void languageSwitchRedrawsTheOpenCalculator() throws Exception {
        String doc = ContentFileHandlers.taxLoan();
        int cn = doc.indexOf("\"zh_CN\":");
        doc = doc.substring(0, cn) + doc.substring(cn).replace("For reference only.", "仅供参考。");
        // pushed onto the content frame as the tax loan screen's calculator button pushes it (the tax loan
        // screen itself looks up its menu entry under a hidden key, which the menu drops when it reloads)
        TaxLoancalculatorFragment calc = app.showReading(TaxLoancalculatorFragment::new, doc);
        assertTrue(String.valueOf(app.home.getCurrentFragment()), app.home.getCurrentFragment() == calc);
        TextView remark = (TextView) calc.getView().findViewById(R.id.remarkcontent);
        assertEquals("For reference only.", remark.getText().toString());

        app.home.findViewById(R.id.right_menu_btn_layout).performClick();
        ScreenHost.settle(1000);
        app.home.findViewById(R.id.lang_right).performClick(); // simplified Chinese
        ScreenHost.settle(2000);
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.home.getResources().getConfiguration().locale);
        // redrawn during the switch, and still on show
        assertTrue(String.valueOf(app.home.getCurrentFragment()), app.home.getCurrentFragment() == calc);
        assertEquals("仅供参考。", remark.getText().toString());
    }
}
