/*
 * Drives the soft token's passcode registration fragment inside Robolectric and checks the error
 * text it shows after each confirm. Screen feeds the fragment a fixed weak-passcode list through
 * getExtraString and returns true from isHeadless, and StoreWriteFails also makes every enroll
 * throw. Each test sets the theme, attaches the fragment with commitNow, then calls submit
 * repeatedly on the same instance.
 */
package com.telletro.boc.sotp.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ncb.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The soft token's passcode registration screen: what it refuses before anything is enrolled. */
@RunWith(RobolectricTestRunner.class)
public class CustomRegisterPasscodeFragmentTest {

    /** Answers the weak-passcode list (the only string extra whose default is empty) as the server would. */
    public static class Screen extends CustomRegisterPasscodeFragment {
        @Override
        public String getExtraString(String name, String defaultValue) {
            // Only an empty default is replaced, so "111111" becomes the weak list; any other
            // default comes back unchanged.
            return "".equals(defaultValue) ? "111111" : defaultValue;
        }

        @Override
        protected boolean isHeadless() {
            return true;
        }
    }

    /** A screen whose enroll fails, as when the passcode store cannot be written. */
    public static class StoreWriteFails extends Screen {
        @Override
        protected void doEnroll(String pin) throws Exception {
            // A checked exception from every enroll, so no passcode is ever stored by this screen.
            throw new java.io.IOException("store write failed");
        }
    }

    /**
     * Fills both entry fields, clicks confirm, and returns the regerrormsg text read right after
     * the click, so each call sees the message of its own submission.
     */
    private static String submit(Screen screen, String pin, String confirm) {
        ((TextView) screen.getView().findViewById(R.id.pin_entry)).setText(pin);
        ((TextView) screen.getView().findViewById(R.id.pin_entry_confirm)).setText(confirm);
        screen.getView().findViewById(R.id.confirmBtn).performClick();
        return ((TextView) screen.getView().findViewById(R.id.regerrormsg)).getText().toString();
    }

    @Test
    public void emptyMismatchedWeakAndShortPasscodesAreRefusedWithTheAppsMessages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Set before the fragment is added, so its view is inflated under this theme.
        activity.setTheme(R.style.AuthAppTranslucent);
        Screen screen = new Screen();
        // commitNow attaches synchronously, so getView is non-null when submit runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        assertEquals(activity.getString(R.string.reg_error_passcode_is_empty), submit(screen, "", ""));
        // The two entries differ only in their last digit.
        assertEquals(activity.getString(R.string.reg_error_passcode_not_match), submit(screen, "135790", "135791"));
        assertEquals(activity.getString(R.string.reg_error_passcode_is_too_weak), submit(screen, "111111", "111111"));
        // Five digits against the six of the other cases.
        assertEquals(activity.getString(R.string.reg_error_passcode_length_not_match), submit(screen, "13579", "13579"));
    }

    @Test
    public void aFailedEnrollLetsTheUserTryAgain() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AuthAppTranslucent);
        Screen screen = new StoreWriteFails();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();

        // A matching six-digit passcode passes the checks and reaches doEnroll, which throws; the
        // outcome is not asserted.
        submit(screen, "135790", "135790");

        // The screen still validates after the failed enroll: an empty entry gets the
        // empty-passcode message.
        assertEquals(activity.getString(R.string.reg_error_passcode_is_empty), submit(screen, "", ""));
    }
}
