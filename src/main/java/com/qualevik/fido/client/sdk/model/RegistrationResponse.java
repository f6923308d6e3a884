/*
 * A protocol message that carries fcParams and an array of registration assertions.
 */
package com.qualevik.fido.client.sdk.model;

public class RegistrationResponse extends UafProtocolMessageBase {

	public String fcParams;
	public AuthenticatorRegistrationAssertion[] assertions;
}
