package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;

import java.util.Collection;

/**
 * This interface needs to be implemented in order to process the authenticators to register. 
 *
 * @param <T> The type of {@link AuthenticatorMetadata} to process
 */
public interface EntryHandler<T extends AuthenticatorMetadata> {
	/**
	 * This method will be used by the SDK to process the authenticators to be registered.
	 * 
	 * @param entries The collection of authenticators to be processed
	 * @throws Exception if there is a problem processing the entries
	 */
	void handle(Collection<RegisteredAuthenticator<T>> entries) throws Exception;
}
