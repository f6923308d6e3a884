package com.qualevik.fido.client.sdk.core;

/**
 * An operation whose authenticator UI the caller may cancel.
 */
public interface IUafCancellableClientOperation extends IUafClientOperation {

	void cancelAuthenticationUI();
}
