package com.ixdario.uaf.offlineauth;

/**
 * Relying-party answer to a registration or authentication: the UAF result message with its status (1200 is success), the server keys, the device certificates and the server time used for the OTP.
 */
public class AuthResponse {
	private String uafMessage;
	private Long statusCode;
	private String message;
	private String skey;
	private String keys;
	private String certs;
	private String timestamp;
	private String response;

	public String getUafMessage() {
		return uafMessage;
	}

	public void setUafMessage(String uafMessage) {
		this.uafMessage = uafMessage;
	}

	public Long getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Long statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSkey() {
		return skey;
	}

	public void setSkey(String skey) {
		this.skey = skey;
	}

	public String getKeys() {
		return keys;
	}

	public void setKeys(String keys) {
		this.keys = keys;
	}

	public String getCerts() {
		return certs;
	}

	public void setCerts(String certs) {
		this.certs = certs;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}

}
