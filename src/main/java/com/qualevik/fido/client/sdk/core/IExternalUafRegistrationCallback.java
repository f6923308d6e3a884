/*
 * Result of another UAF client's registration: the response message, or an Error.
 */
package com.qualevik.fido.client.sdk.core;

public interface IExternalUafRegistrationCallback {

	void onUafRegistrationComplete(String uafResponse);

	void onUafRegistrationFailed(Error error);
}
