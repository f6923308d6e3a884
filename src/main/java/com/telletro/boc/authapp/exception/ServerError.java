package com.telletro.boc.authapp.exception;

import com.telletro.boc.authapp.model.Error;

/**
 * Unchecked; carries the Error that ended the call.
 */
public class ServerError extends RuntimeException {
	private final Error error;

	public ServerError(Error error) {
		super(error == null ? null : error.getMessage());
		this.error = error;
	}

	public Error getError() {
		return error;
	}
}
