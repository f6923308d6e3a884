package com.qualevik.fido.client.sdk.model;

/**
 * Extra data about a registered key that goes into the registration extensions.
 */
public class AuthenticatorExt {

	private String publicKeyAlgAndEncoding;

	public String getPublicKeyAlgAndEncoding() {
		return publicKeyAlgAndEncoding;
	}

	public void setPublicKeyAlgAndEncoding(String publicKeyAlgAndEncoding) {
		this.publicKeyAlgAndEncoding = publicKeyAlgAndEncoding;
	}
}
