package com.qualevik.fido.client.sdk.model;

/**
 * Transaction content to confirm: contentType "text/plain" or "image/png", content base64url.
 */
public class Transaction {

	public String contentType;
	public String content;
	public DisplayPNGCharacteristicsDescriptor tcDisplayPNGCharacteristics;
}
