package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;

/**
 * The criteria's aaid list: without one every authenticator passes, otherwise the authenticator's
 * AAID must be listed.
 */
public class PresenceCheck implements AuthenticatorCheck {

    @Override
    public void init(Bundle keyData) {
    }

    @Override
    public boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle extras) {
        if (matchCriteria.aaid == null) {
            return true;
        }
        for (String aaid : matchCriteria.aaid) {
            if (aaid != null && aaid.equalsIgnoreCase(authenticator.getAaid())) {
                return true;
            }
        }
        return false;
    }
}
