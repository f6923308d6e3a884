/*
 * Applies the attestation-type part of a match criteria to one authenticator, and init keeps no
 * state.
 */
package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;

/**
 * The criteria's attestationTypes: without them every authenticator passes, otherwise the
 * authenticator must offer one of them.
 */
public class AttachmentCheck implements AuthenticatorCheck {

    @Override
    public void init(Bundle keyData) {
    }

    @Override
    public boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle extras) {
        if (matchCriteria.attestationTypes == null) {
            return true;
        }
        // An authenticator reporting no attestation types fails as soon as the criteria ask for
        // any.
        if (authenticator.getAttestationTypes() == null) {
            return false;
        }
        // One shared value suffices: wanted {1, 2} against offered {2} passes, while an empty
        // wanted list fails.
        for (short wanted : matchCriteria.attestationTypes) {
            for (short offered : authenticator.getAttestationTypes()) {
                if (wanted == offered) {
                    return true;
                }
            }
        }
        return false;
    }
}
