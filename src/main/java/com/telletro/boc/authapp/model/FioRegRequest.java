package com.telletro.boc.authapp.model;

/**
 * Registration request handed to the caller: the user's auth info and the FIDO registration data.
 */
public class FioRegRequest {
	private String authInfo;
	private String fidoInfo;

	public FioRegRequest(String authInfo, String fidoInfo) {
		this.authInfo = authInfo;
		this.fidoInfo = fidoInfo;
	}

	public String getAuthInfo() {
		return authInfo;
	}

	public String getFidoInfo() {
		return fidoInfo;
	}
}
