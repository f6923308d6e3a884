package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.OperationResult;
import com.qualevik.fido.client.sdk.discovery.SessionEntry;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;

/**
 * One authenticator taking part in a registration: its registry entry, the key it generated, the
 * key data (the key family) that goes with the key, and the resulting assertion.
 */
public class RegisteredAuthenticator<T extends AuthenticatorMetadata> extends OperationResult {

    public SessionEntry<T> entry;

    public byte[] keyId;

    public String keyData;

    public AuthenticatorRegistrationAssertion assertion;
}
