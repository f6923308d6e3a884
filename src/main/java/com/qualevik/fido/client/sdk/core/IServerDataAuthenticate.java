/*
 * Hands server data to the caller, who answers through the callback.
 */
package com.qualevik.fido.client.sdk.core;

public interface IServerDataAuthenticate {

	void onServerData(String serverData, IServerDataAuthenticateCallback callback);
}
