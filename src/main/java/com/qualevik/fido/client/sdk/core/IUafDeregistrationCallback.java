/*
 * DeregistrationCallbackRegistry calls one of these once per registered callback, then drops it.
 */
package com.qualevik.fido.client.sdk.core;

public interface IUafDeregistrationCallback {

	void onUafDeregistrationComplete();

	void onUafDeregistrationFailed(int errorCode, String errorMessage);
}
