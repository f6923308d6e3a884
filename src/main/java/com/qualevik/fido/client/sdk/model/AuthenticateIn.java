/*
 * Arguments of an Authenticate ASM request: app, key ids, challenge and transactions.
 */
package com.qualevik.fido.client.sdk.model;

public class AuthenticateIn implements IAsmRequestArgs {

	public String appID;
	public String[] keyIDs;
	public String finalChallenge;
	public Transaction[] transaction;
}
