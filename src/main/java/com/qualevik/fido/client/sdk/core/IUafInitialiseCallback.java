/*
 * Reports whether initialisation finished or failed with a code and message.
 */
package com.qualevik.fido.client.sdk.core;

public interface IUafInitialiseCallback {

	void onUafInitialiseComplete();

	void onUafInitialiseFailed(int errorCode, String errorMessage);
}
