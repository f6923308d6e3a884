/*
 * Mutable holder for the three strings of a transaction's FIDO authentication response: the device
 * token, the id of the authentication request it answers, and the response itself. Each field is
 * read and written only through its own getter and setter.
 */
package com.telletro.boc.authapp.model;

/**
 * The FIDO authentication response of a transaction, posted to the relying party.
 */
public class FioTransactionResponse {
	private String deviceToken;
	private String authenticationRequestId;
	private String fidoAuthenticationResponse;

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getAuthenticationRequestId() {
		return authenticationRequestId;
	}

	public void setAuthenticationRequestId(String authenticationRequestId) {
		this.authenticationRequestId = authenticationRequestId;
	}

	public String getFidoAuthenticationResponse() {
		return fidoAuthenticationResponse;
	}

	public void setFidoAuthenticationResponse(String fidoAuthenticationResponse) {
		this.fidoAuthenticationResponse = fidoAuthenticationResponse;
	}
}
