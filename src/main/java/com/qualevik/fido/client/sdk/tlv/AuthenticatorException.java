package com.qualevik.fido.client.sdk.tlv;

/**
 * Authenticator data (TLV or stored registration) that cannot be used.
 */
public class AuthenticatorException extends Exception {

	public AuthenticatorException(String message) {
		super(message);
	}
}
