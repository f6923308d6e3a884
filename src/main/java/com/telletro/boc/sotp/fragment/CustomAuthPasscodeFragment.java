package com.telletro.boc.sotp.fragment;

import com.qualevik.sdk.authenticator.capture.AuthenticatePasscodeFragment;

/**
 * Passcode authentication screen of the soft token. The passcode the user enters is kept so that
 * the calling screen can derive the OTP from it; a preset passcode is submitted without asking.
 * The forget-passcode and switch-to-SMS-OTP choices are reported through the static flags, which
 * the flows read and reset when the SDK reports the cancel they cause.
 */
public class CustomAuthPasscodeFragment extends AuthenticatePasscodeFragment {

    public static boolean forgetPasscodeRequested;
    public static boolean forgetPasscodeSelected;
    public static boolean switchSmsOtpSelected;

    private static String inputPasscode;
    private static String enteredPasscode;
    private static String presetPasscode;
    private static String passcode;
    private static String pinHint;
    private static boolean fingerprintAllowed;
    private static boolean passcodeVerified;

    @Override
    public void onCaptureStart() {
        super.onCaptureStart();
        // A preset passcode is used once, in place of the user's entry.
        if (presetPasscode != null && presetPasscode.trim().length() > 0) {
            String preset = presetPasscode;
            presetPasscode = null;
            verify(preset);
        }
    }

    @Override
    protected MatchResult verify(String passcode) {
        inputPasscode = passcode;
        enteredPasscode = passcode;
        MatchResult result = super.verify(passcode);
        passcodeVerified = result == MatchResult.MATCH || result == MatchResult.MATCH_ON_SERVER;
        return result;
    }

    /** Keeps a passcode collected outside this screen as the one entered. */
    public static void storePasscode(String passcode) {
        inputPasscode = passcode;
        enteredPasscode = passcode;
    }

    public static String getInputPasscode() {
        return inputPasscode;
    }

    public static void setInputPasscode(String inputPasscode) {
        CustomAuthPasscodeFragment.inputPasscode = inputPasscode;
    }

    public static String getEnteredPasscode() {
        return enteredPasscode;
    }

    public static void setEnteredPasscode(String enteredPasscode) {
        CustomAuthPasscodeFragment.enteredPasscode = enteredPasscode;
    }

    public static void setPresetPasscode(String presetPasscode) {
        CustomAuthPasscodeFragment.presetPasscode = presetPasscode;
    }

    public static void setPasscode(String passcode) {
        CustomAuthPasscodeFragment.passcode = passcode;
    }

    public static void setPinHint(String pinHint) {
        CustomAuthPasscodeFragment.pinHint = pinHint;
    }

    public static void setFingerprintAllowed(boolean fingerprintAllowed) {
        CustomAuthPasscodeFragment.fingerprintAllowed = fingerprintAllowed;
    }

    public static void setPasscodeVerified(boolean passcodeVerified) {
        CustomAuthPasscodeFragment.passcodeVerified = passcodeVerified;
    }
}
