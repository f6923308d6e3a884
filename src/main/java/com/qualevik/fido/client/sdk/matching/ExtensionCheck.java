/*
 * Applies the extension part of a match criteria to one authenticator, and init keeps no state.
 */
package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Extension;
import com.qualevik.fido.client.sdk.model.MatchCriteria;

/**
 * The criteria's extensions: an extension marked fail_if_unknown must be one the authenticator
 * supports; other extensions may be ignored.
 */
public class ExtensionCheck implements AuthenticatorCheck {

    @Override
    public void init(Bundle keyData) {
    }

    @Override
    public boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle extras) {
        if (matchCriteria.exts == null) {
            return true;
        }
        for (Extension ext : matchCriteria.exts) {
            // Null entries and extensions not marked fail_if_unknown are skipped, so a null or
            // all-optional list always passes. A required extension x fails an authenticator
            // listing only y.
            if (ext != null && ext.fail_if_unknown && !supports(authenticator, ext.id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Ids are compared exactly and case-sensitively, and an authenticator with no supported id
     * list supports nothing.
     */
    private boolean supports(Authenticator authenticator, String id) {
        if (authenticator.getSupportedExtensionIDs() != null) {
            for (String supported : authenticator.getSupportedExtensionIDs()) {
                if (supported.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
