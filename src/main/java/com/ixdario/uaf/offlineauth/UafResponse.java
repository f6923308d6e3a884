/*
 * A plain data holder for one relying-party answer: each field is set and read through its own
 * getter and setter, with no checks and no links between fields, except that the payload accessors
 * read and write the same field as the registration request accessors.
 */
package com.ixdario.uaf.offlineauth;

/**
 * Relying-party answer to a soft-token pre-registration: the UAF registration request (the payload), an optional fallback request, the result of the previous step and the user and session it belongs to.
 */
public class UafResponse {
	private String userId;
	private String sessionId;
	private String tokenId;
	private String authenticatorAaid;
	private boolean cancelled;
	/**
	 * Backs both getRegistrationRequest and getPayload, so a value set through either setter is
	 * what both getters return.
	 */
	private String registrationRequest;
	private boolean fallbackRequired;
	private String fallbackRegistrationRequest;
	private String resultMessage;
	/**
	 * Boxed Integer rather than int, so it stays null until a code is set and callers must allow
	 * for null when unboxing.
	 */
	private Integer resultCode;
	private String description;
	private String channel;
	private String signature;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public String getAuthenticatorAaid() {
		return authenticatorAaid;
	}

	public void setAuthenticatorAaid(String authenticatorAaid) {
		this.authenticatorAaid = authenticatorAaid;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	public String getRegistrationRequest() {
		return registrationRequest;
	}

	public void setRegistrationRequest(String registrationRequest) {
		this.registrationRequest = registrationRequest;
	}

	public boolean isFallbackRequired() {
		return fallbackRequired;
	}

	public void setFallbackRequired(boolean fallbackRequired) {
		this.fallbackRequired = fallbackRequired;
	}

	public String getFallbackRegistrationRequest() {
		return fallbackRegistrationRequest;
	}

	public void setFallbackRegistrationRequest(String fallbackRegistrationRequest) {
		this.fallbackRegistrationRequest = fallbackRegistrationRequest;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}

	public Integer getResultCode() {
		return resultCode;
	}

	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/** The registration request that the token registers with. */
	public String getPayload() {
		// Same value as getRegistrationRequest; there is no separate payload field.
		return registrationRequest;
	}

	/**
	 * Overwrites registrationRequest, so calling setPayload after setRegistrationRequest replaces
	 * the earlier value, and the reverse order does the same.
	 */
	public void setPayload(String payload) {
		this.registrationRequest = payload;
	}
}
