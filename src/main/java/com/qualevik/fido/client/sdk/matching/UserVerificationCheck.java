package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;

/**
 * The criteria's matcherProtection (how the user verification matcher is protected): when given,
 * the authenticator's matcher protection must share a bit with it.
 */
public class UserVerificationCheck implements AuthenticatorCheck {

    @Override
    public void init(Bundle keyData) {
    }

    @Override
    public boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle extras) {
        if (matchCriteria.matcherProtection == null) {
            return true;
        }
        return (authenticator.getMatcherProtection() & matchCriteria.matcherProtection) != 0;
    }
}
