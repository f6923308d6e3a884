/*
 * Pairs an aaid with a keyID as public strings that default to null.
 */
package com.qualevik.fido.client.sdk.model;

public class DeregisterAuthenticator {

	public String aaid;
	public String keyID;
}
