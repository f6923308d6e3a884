/*
 * UAF authentication response carrying fcParams and the authenticators' signed assertions.
 */
package com.qualevik.fido.client.sdk.model;

public class AuthenticationResponse extends UafProtocolMessageBase {

	public String fcParams;
	public AuthenticatorSignAssertion[] assertions;
}
