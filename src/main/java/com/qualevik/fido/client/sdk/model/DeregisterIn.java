/*
 * Deregister arguments, an appID and a keyID, passed as IAsmRequestArgs.
 */
package com.qualevik.fido.client.sdk.model;

public class DeregisterIn implements IAsmRequestArgs {

	public String appID;
	public String keyID;
}
