package com.qualevik.fido.client.sdk.model;

/**
 * Extra data about a registered key that goes into the registration extensions.
 */
public class AuthenticatorExt {

	private String aaid;

	private short publicKeyAlgAndEncoding;

	public AuthenticatorExt(String aaid) {
		this.aaid = aaid;
	}

	public String getAaid() {
		return aaid;
	}

	public short getPublicKeyAlgAndEncoding() {
		return publicKeyAlgAndEncoding;
	}

	public void setPublicKeyAlgAndEncoding(short publicKeyAlgAndEncoding) {
		this.publicKeyAlgAndEncoding = publicKeyAlgAndEncoding;
	}
}
