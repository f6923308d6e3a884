package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.OperationResult;
import com.qualevik.fido.client.sdk.discovery.SessionEntry;
import com.qualevik.fido.client.sdk.model.AuthenticatorRegistrationAssertion;

/**
 * One authenticator taking part in a registration: its registry entry, the key it generated, the
 * label and key data that go with the key, and the resulting assertion.
 */
public class RegisteredAuthenticator<T extends AuthenticatorMetadata> extends OperationResult {

    public SessionEntry<T> entry;

    public byte[] keyId;

    public String label;

    public String keyData;

    public AuthenticatorRegistrationAssertion assertion;
}
