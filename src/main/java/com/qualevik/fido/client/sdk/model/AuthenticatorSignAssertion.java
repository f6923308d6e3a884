package com.qualevik.fido.client.sdk.model;

public class AuthenticatorSignAssertion {

	public String assertionScheme;
	public String assertion;
	public Extension[] exts;
}
