/*
 * Exposes the base record's SDK authenticator as an AuthenticatorSession. Both getters go through
 * the base getter and a cast, which throws ClassCastException if the base holds another kind.
 */
package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.AuthenticatorSession;

public class AuthenticatorWrapper extends AuthenticatorRecord {

    public AuthenticatorWrapper(com.qualevik.fido.client.sdk.model.Authenticator authenticator, AuthenticatorSession session) {
        super(authenticator, session);
    }

    @Override
    public Authenticator getSdkAuthenticator() {
        return getAuthenticator();
    }

    public AuthenticatorSession getAuthenticator() {
        return (AuthenticatorSession) super.getSdkAuthenticator();
    }
}
