package com.telletro.boc.authapp.model;

/**
 * The relying party's answer to a transaction or cancel response: the UAF result to notify, its
 * code (1200 is success) and, when a second biometric step is asked for, its request.
 */
public class FioTransactionResponseResponse {
	private Long id;
	private String fidoAuthenticationResponse;
	private Long fidoResponseCode;
	private String fidoResponseMsg;
	private String fidoBioAuthenticationRequest;
	private String bioTransactionRequestId;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getFidoAuthenticationResponse() {
		return fidoAuthenticationResponse;
	}

	public void setFidoAuthenticationResponse(String fidoAuthenticationResponse) {
		this.fidoAuthenticationResponse = fidoAuthenticationResponse;
	}

	public Long getFidoResponseCode() {
		return fidoResponseCode;
	}

	public void setFidoResponseCode(Long fidoResponseCode) {
		this.fidoResponseCode = fidoResponseCode;
	}

	public String getFidoResponseMsg() {
		return fidoResponseMsg;
	}

	public void setFidoResponseMsg(String fidoResponseMsg) {
		this.fidoResponseMsg = fidoResponseMsg;
	}

	public String getFidoBioAuthenticationRequest() {
		return fidoBioAuthenticationRequest;
	}

	public void setFidoBioAuthenticationRequest(String fidoBioAuthenticationRequest) {
		this.fidoBioAuthenticationRequest = fidoBioAuthenticationRequest;
	}

	public String getBioTransactionRequestId() {
		return bioTransactionRequestId;
	}

	public void setBioTransactionRequestId(String bioTransactionRequestId) {
		this.bioTransactionRequestId = bioTransactionRequestId;
	}
}
