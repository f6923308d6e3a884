package com.qualevik.fido.client.sdk.exception;

import com.qualevik.fido.client.sdk.core.Error;

/**
 * A UAF operation failed with the given SDK error. Unchecked: the SDK throws it from methods that
 * declare nothing (the public lookups, the three-argument validateUafMessage) and catches it where it
 * reports the error.
 */
public class UafProcessingException extends RuntimeException {

	private final Error error;

	public UafProcessingException(Error error) {
		super(error != null ? error.getMessage() : null);
		this.error = error;
	}

	public Error getError() {
		return error;
	}
}
