package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.OperationResult;
import com.qualevik.fido.client.sdk.discovery.SessionEntry;
import com.qualevik.fido.client.sdk.model.AuthenticatorSignAssertion;

/**
 * One authenticator taking part in an authentication: the registry entry it came from and, once
 * it has signed, its assertion.
 */
public class AuthSessionEntry<T extends AuthenticatorMetadata> extends OperationResult {

    public SessionEntry<T> sessionEntry;

    public AuthenticatorSignAssertion assertion;
}
