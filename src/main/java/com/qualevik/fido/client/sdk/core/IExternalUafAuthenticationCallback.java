/*
 * Result of another UAF client's authentication, as a JSON array of responses.
 */
package com.qualevik.fido.client.sdk.core;

public interface IExternalUafAuthenticationCallback {

	void onUafAuthenticationComplete(String uafResponse);

	void onUafAuthenticationFailed(Error error);
}
