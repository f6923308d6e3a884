package com.qualevik.fido.client.sdk.exception;

/**
 * No data encryption key is available to encrypt extensions.
 */
public class NoDekException extends Exception {

	public NoDekException(String message) {
		super(message);
	}
}
