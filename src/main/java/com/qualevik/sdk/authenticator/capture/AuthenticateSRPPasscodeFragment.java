package com.qualevik.sdk.authenticator.capture;

/**
 * Passcode fragment for use with SRP authentication mode
 */
public class AuthenticateSRPPasscodeFragment extends AuthenticatePasscodeFragment {

    @Override
    protected void registerTouchListener() {

        setCallback(new PasscodeValidator(this));
    }
}
