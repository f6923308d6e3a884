/*
 * Tells the listener that the location service is running.
 */
package com.qualevik.fido.client.sdk.core;

public interface ILocationListener {

	void onLocationServiceLive();
}
