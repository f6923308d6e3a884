package com.qualevik.sdk.crypto.exception;

/**
 * The crypto factory could not provide a key manager or store.
 */
public class SecurityFactoryException extends Exception {

	public SecurityFactoryException(String message) {
		super(message);
	}

	public SecurityFactoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
