package com.qualevik.sdk.authenticator.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;

import com.qualevik.sdk.authenticator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Passcode rules of the SDK's passcode screens: PasscodeCapture (length, weak codes) and
 * PasscodeValidator (variety and per-class minimums), run against an attached capture fragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PasscodeRulesTest {

    /** Answers every extra with its default, except the settings the test chooses. */
    public static class RulesFragment extends CaptureFragment {
        String weakList = "";
        int minimum = 0;

        @Override
        public String getExtraString(String name, String defaultValue) {
            // The weak-passcode list is the only string extra whose default is empty.
            return "".equals(defaultValue) ? weakList : defaultValue;
        }

        @Override
        public int getExtraInt(String name, int defaultValue) {
            // Rule minimums default to 0; lengths keep their own defaults.
            return defaultValue == 0 ? minimum : defaultValue;
        }

        @Override
        protected boolean isHeadless() {
            return true;
        }
    }

    private RulesFragment attach(RulesFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "rules").commitNow();
        return fragment;
    }

    @Test
    public void passcodeCaptureChecksEmptyShortAndWeakCodes() {
        RulesFragment fragment = new RulesFragment();
        fragment.weakList = "1111";
        attach(fragment);
        PasscodeCapture capture = new PasscodeCapture(fragment);

        assertEquals(fragment.getString(R.string.passcode_empty), capture.findPasscode("").getPasscode());
        assertEquals(fragment.getString(R.string.passcode_too_short), capture.findPasscode("123").getPasscode());
        assertEquals(fragment.getString(R.string.passcode_too_weak), capture.findPasscode("1111").getPasscode());
        assertNull(capture.findPasscode("2580"));
    }

    @Test
    public void passcodeValidatorRequiresVarietyThenEachClass() {
        RulesFragment fragment = new RulesFragment();
        fragment.minimum = 3;
        attach(fragment);
        PasscodeValidator validator = new PasscodeValidator(fragment);

        // One character class where three are required: the variety rule answers first.
        assertEquals(fragment.getString(R.string.passcode_not_enough_variety),
                validator.findPasscode("12345678").getPasscode());
        // Three classes present, but no symbol of the three required.
        assertEquals(fragment.getResources().getQuantityString(R.plurals.requiredSymbols, 3, 3),
                validator.findPasscode("abc123ABC").getPasscode());
        assertNull(validator.findPasscode("abc123ABC!?#"));
    }
}
