package com.qualevik.fido.client.sdk.tlv;

/**
 * Authenticator data (TLV or stored registration) that cannot be used. An IOException, as the
 * callers of the TLV parser catch or declare it as one (AuthStateBase, OfflineUafClient).
 */
public class AuthenticatorException extends java.io.IOException {

	public AuthenticatorException(String message) {
		super(message);
	}
}
