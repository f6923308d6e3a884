/*
 * Register arguments passed as IAsmRequestArgs. The primitive attestationType defaults to zero.
 */
package com.qualevik.fido.client.sdk.model;

public class RegisterIn implements IAsmRequestArgs {

	public String appID;
	public String username;
	public String finalChallenge;
	public int attestationType;
}
