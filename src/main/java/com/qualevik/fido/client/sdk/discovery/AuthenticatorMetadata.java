package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.model.Authenticator;

/**
 * The UAF metadata of one authenticator as a client offers it. Clients and the registry hold it in
 * a SessionEntry; embedded authenticators extend it with the SDK authenticator behind them.
 */
public class AuthenticatorMetadata {

    private final Authenticator authenticatorInfo;

    public AuthenticatorMetadata(Authenticator authenticatorInfo) {
        this.authenticatorInfo = authenticatorInfo;
    }

    public Authenticator getAuthenticatorInfo() {
        return authenticatorInfo;
    }
}
