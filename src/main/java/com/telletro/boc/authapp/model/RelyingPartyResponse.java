package com.telletro.boc.authapp.model;

/**
 * Result of a relying-party call: either the response or the error that ended it.
 */
public class RelyingPartyResponse<T> {
	private T response;
	private Error error;

	public RelyingPartyResponse(T response) {
		this.response = response;
	}

	public RelyingPartyResponse(Error error) {
		this.error = error;
	}

	public boolean isSuccessful() {
		return error == null;
	}

	public T getResponse() {
		return response;
	}

	public Error getError() {
		return error;
	}
}
