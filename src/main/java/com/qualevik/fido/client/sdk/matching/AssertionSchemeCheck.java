/*
 * Applies the assertion-scheme and algorithm parts of a match criteria to one authenticator, and
 * init keeps no state.
 */
package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;

/**
 * The criteria's assertionSchemes and authenticationAlgorithms: each list that is given must hold
 * the authenticator's scheme, respectively its algorithm.
 */
public class AssertionSchemeCheck implements AuthenticatorCheck {

    @Override
    public void init(Bundle keyData) {
    }

    @Override
    public boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle extras) {
        // Scheme comparison is exact, and a non-null but empty list rejects every authenticator.
        if (matchCriteria.assertionSchemes != null) {
            boolean found = false;
            for (String scheme : matchCriteria.assertionSchemes) {
                if (scheme != null && scheme.equals(authenticator.getAssertionScheme())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        // This is reached only after the scheme test passed, so when both lists are given the
        // authenticator must appear in each. The algorithm list then decides the result alone, and
        // an empty one fails.
        if (matchCriteria.authenticationAlgorithms != null) {
            for (short algorithm : matchCriteria.authenticationAlgorithms) {
                if (algorithm == authenticator.getAuthenticationAlgorithm()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
