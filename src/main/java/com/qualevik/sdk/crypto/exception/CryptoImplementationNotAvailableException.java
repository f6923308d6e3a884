package com.qualevik.sdk.crypto.exception;

/**
 * The crypto implementation asked for does not exist on this device.
 */
public class CryptoImplementationNotAvailableException extends SecurityFactoryException {

	public CryptoImplementationNotAvailableException(String message) {
		super(message);
	}

	public CryptoImplementationNotAvailableException(String message, Throwable cause) {
		super(message, cause);
	}
}
