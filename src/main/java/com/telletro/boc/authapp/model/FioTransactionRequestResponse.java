/*
 * Holds a transaction request id and an authentication request string. Both start null and are
 * filled through setters.
 */
package com.telletro.boc.authapp.model;

public class FioTransactionRequestResponse {
	private String transactionRequestId;
	private String fidoAuthenticationRequest;

	public String getFidoAuthenticationRequest() {
		return fidoAuthenticationRequest;
	}

	public void setFidoAuthenticationRequest(String fidoAuthenticationRequest) {
		this.fidoAuthenticationRequest = fidoAuthenticationRequest;
	}

	public String getTransactionRequestId() {
		return transactionRequestId;
	}

	public void setTransactionRequestId(String transactionRequestId) {
		this.transactionRequestId = transactionRequestId;
	}

}
