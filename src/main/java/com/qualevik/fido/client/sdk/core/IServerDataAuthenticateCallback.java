/*
 * Returns server data with a short error code to the SDK.
 */
package com.qualevik.fido.client.sdk.core;

public interface IServerDataAuthenticateCallback {

	void onServerAuthenticateComplete(String serverData, short error);
}
