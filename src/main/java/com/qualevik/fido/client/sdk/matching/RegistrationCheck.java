package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;

/**
 * The criteria's tcDisplay (transaction confirmation display the relying party asks for): when
 * given, the authenticator's display must share a bit with it.
 */
public class RegistrationCheck implements AuthenticatorCheck {

    @Override
    public void init(Bundle keyData) {
    }

    @Override
    public boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle extras) {
        if (matchCriteria.tcDisplay == null) {
            return true;
        }
        return (authenticator.getTcDisplay() & matchCriteria.tcDisplay) != 0;
    }
}
