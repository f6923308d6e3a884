/*
 * Passcode registration screen whose registerTouchListener hook installs a PasscodeValidator
 * wrapping this fragment as the callback.
 */
package com.qualevik.sdk.authenticator.capture;

public class RegisterSRPPasscodeFragment extends RegisterPasscodeFragment {

      @Override
      protected void registerTouchListener() {
          setCallback(new PasscodeValidator(this));
      }

}
