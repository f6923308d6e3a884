package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;
import com.qualevik.fido.client.sdk.model.Version;

/**
 * The criteria's authenticatorVersion: when given, the authenticator must support a UAF version
 * whose minor number is at least that version.
 */
public class VersionCheck implements AuthenticatorCheck {

    @Override
    public void init(Bundle keyData) {
    }

    @Override
    public boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle extras) {
        if (matchCriteria.authenticatorVersion == null) {
            return true;
        }
        if (authenticator.getSupportedUAFVersions() != null) {
            for (Version version : authenticator.getSupportedUAFVersions()) {
                if (version != null && version.minor >= matchCriteria.authenticatorVersion) {
                    return true;
                }
            }
        }
        return false;
    }
}
