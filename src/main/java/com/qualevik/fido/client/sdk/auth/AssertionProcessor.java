package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;

import java.util.Collection;

/**
 * An abstraction to define an assertion processing object.
 *
 * @param <T> The authenticator record type.
 */
public interface AssertionProcessor<T extends AuthenticatorMetadata> {
	/**
	 * Processes a collection of authentication sessions to perform an operation on the assertion.
	 *
	 * @param authSessionEntryCollection The collection of authentication session containing the metadata and the assertion.
	 * @throws Exception If any occurs.
	 */
	void process(Collection<AuthSessionEntry<T>> authSessionEntryCollection) throws Exception;
}
