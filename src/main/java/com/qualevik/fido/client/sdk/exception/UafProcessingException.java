package com.qualevik.fido.client.sdk.exception;

import com.qualevik.fido.client.sdk.core.Error;

/**
 * A UAF operation failed with the given SDK error.
 */
public class UafProcessingException extends Exception {

	private final Error error;

	public UafProcessingException(Error error) {
		super(error != null ? error.getMessage() : null);
		this.error = error;
	}

	public Error getError() {
		return error;
	}
}
