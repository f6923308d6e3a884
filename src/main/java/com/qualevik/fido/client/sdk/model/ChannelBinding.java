/*
 * Groups four public string fields for a channel binding. Any field left unset stays null.
 */
package com.qualevik.fido.client.sdk.model;

public class ChannelBinding {

	public String serverEndPoint;
	public String tlsServerCertificate;
	public String tlsUnique;
	public String cid_pubkey;
}
