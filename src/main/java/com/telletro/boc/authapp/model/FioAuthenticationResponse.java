/*
 * Holds three strings, a device token, a bio authentication response and a bio authentication
 * request id, each with a plain getter and setter and no checks.
 */
package com.telletro.boc.authapp.model;

/**
 * No constructor is declared, so instances start with every field null and are filled only through
 * the setters.
 */
public class FioAuthenticationResponse {
	private String deviceToken;
	private String fidoBioAuthenticationResponse;
	private String bioAuthenticationRequestId;

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getFidoBioAuthenticationResponse() {
		return fidoBioAuthenticationResponse;
	}

	public void setFidoBioAuthenticationResponse(String fidoBioAuthenticationResponse) {
		this.fidoBioAuthenticationResponse = fidoBioAuthenticationResponse;
	}

	public String getBioAuthenticationRequestId() {
		return bioAuthenticationRequestId;
	}

	public void setBioAuthenticationRequestId(String bioAuthenticationRequestId) {
		this.bioAuthenticationRequestId = bioAuthenticationRequestId;
	}
}
