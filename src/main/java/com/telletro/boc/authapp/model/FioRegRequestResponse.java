/*
 * Holds five strings: a fioId, then two registration requests that each travel with their own
 * request id. Only the implicit no-argument constructor exists, so any field left unset stays
 * null.
 */
package com.telletro.boc.authapp.model;

public class FioRegRequestResponse {
	private String fioId;
	/**
	 * The silent request and silentRegistrationRequestId form one pair. They are set
	 * independently, so nothing keeps them in step.
	 */
	private String fidoSilentRegistrationRequest;
	private String silentRegistrationRequestId;
	/**
	 * The second pair, fidoRegistrationRequest and registrationRequestId, is kept apart from the
	 * silent pair, and the two pairs must not be mixed.
	 */
	private String fidoRegistrationRequest;
	private String registrationRequestId;

	public String getFioId() {
		return fioId;
	}

	public void setFioId(String fioId) {
		this.fioId = fioId;
	}

	public String getFidoSilentRegistrationRequest() {
		return fidoSilentRegistrationRequest;
	}

	public void setFidoSilentRegistrationRequest(String fidoSilentRegistrationRequest) {
		this.fidoSilentRegistrationRequest = fidoSilentRegistrationRequest;
	}

	public String getSilentRegistrationRequestId() {
		return silentRegistrationRequestId;
	}

	public void setSilentRegistrationRequestId(String silentRegistrationRequestId) {
		this.silentRegistrationRequestId = silentRegistrationRequestId;
	}

	public String getFidoRegistrationRequest() {
		return fidoRegistrationRequest;
	}

	public void setFidoRegistrationRequest(String fidoRegistrationRequest) {
		this.fidoRegistrationRequest = fidoRegistrationRequest;
	}

	public String getRegistrationRequestId() {
		return registrationRequestId;
	}

	public void setRegistrationRequestId(String registrationRequestId) {
		this.registrationRequestId = registrationRequestId;
	}
}
