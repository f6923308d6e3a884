package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.sdk.authenticator.Authenticator;

/**
 * Metadata of an embedded authenticator together with the SDK authenticator that holds its keys,
 * signs its assertions and keeps its lock state.
 */
public class AuthenticatorRecord extends AuthenticatorMetadata {

    private final Authenticator sdkAuthenticator;

    private KeyProvider keyProvider;

    public AuthenticatorRecord(com.qualevik.fido.client.sdk.model.Authenticator authenticatorInfo, Authenticator sdkAuthenticator) {
        super(authenticatorInfo);
        this.sdkAuthenticator = sdkAuthenticator;
    }

    public Authenticator getSdkAuthenticator() {
        return sdkAuthenticator;
    }

    public Authenticator getAuthenticator() {
        return getSdkAuthenticator();
    }

    public KeyProvider getKeyProvider() {
        if (keyProvider == null) {
            keyProvider = new KeyProvider(sdkAuthenticator);
        }
        return keyProvider;
    }

    /**
     * The handler of server responses for this authenticator: the authenticator itself when it
     * takes them, otherwise one that accepts none.
     */
    public ResponseHandler getResponseHandler() {
        if (sdkAuthenticator instanceof ResponseHandler) {
            return (ResponseHandler) sdkAuthenticator;
        }
        return new ResponseHandler() {
            @Override
            public boolean processResponse(String message) {
                return false;
            }
        };
    }
}
