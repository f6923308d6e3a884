package com.qualevik.fido.client.sdk.discovery;

/**
 * Base of the per-authenticator results that an operation collects in its ResultHolders: an
 * AuthSessionEntry while authenticating, a RegisteredAuthenticator while registering.
 */
public abstract class OperationResult {
}
