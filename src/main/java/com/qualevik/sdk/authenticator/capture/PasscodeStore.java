/*
 * Contract with which passcode fragments register their EditText fields and look up a typed
 * passcode, getting back a record holding one string or nothing.
 */
package com.qualevik.sdk.authenticator.capture;

import android.widget.EditText;

public interface PasscodeStore {

    public class PasscodeRecord {

        private String passcode;

        public String getPasscode() {
            return passcode;
        }

        public void setPasscode(String passcode) {
            this.passcode = passcode;
        }

    }

    void registerField(EditText field);
    PasscodeRecord findPasscode(String input);

}
