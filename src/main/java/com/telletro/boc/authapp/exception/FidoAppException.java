package com.telletro.boc.authapp.exception;

import com.telletro.boc.authapp.model.Error;

/**
 * Unchecked; carries the Error that ended the call.
 */
public class FidoAppException extends RuntimeException {
	private final Error error;

	public FidoAppException(Error error) {
		super(error == null ? null : error.getMessage());
		this.error = error;
	}

	public Error getError() {
		return error;
	}
}
