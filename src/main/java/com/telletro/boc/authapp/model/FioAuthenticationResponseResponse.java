/*
 * Carries a bio authentication response string together with a numeric response code, a message,
 * an id, a description and a creation date. Each value has an unchecked getter and setter.
 */
package com.telletro.boc.authapp.model;

import java.util.Date;

public class FioAuthenticationResponseResponse {
	private String fidoBioAuthenticationResponse;
	/**
	 * The code and the id are boxed Long values, so they can be null when unset, and unboxing them
	 * to long would then throw.
	 */
	private Long fidoBioResponseCode;
	private String fidoBioResponseMsg;
	private Long id;
	private String description;
	/**
	 * getFirstCreated returns the stored Date object itself, so a caller that mutates it also
	 * changes the value held here.
	 */
	private Date firstCreated;

	public String getFidoBioAuthenticationResponse() {
		return fidoBioAuthenticationResponse;
	}

	public void setFidoBioAuthenticationResponse(String fidoBioAuthenticationResponse) {
		this.fidoBioAuthenticationResponse = fidoBioAuthenticationResponse;
	}

	public Long getFidoBioResponseCode() {
		return fidoBioResponseCode;
	}

	public void setFidoBioResponseCode(Long fidoBioResponseCode) {
		this.fidoBioResponseCode = fidoBioResponseCode;
	}

	public String getFidoBioResponseMsg() {
		return fidoBioResponseMsg;
	}

	public void setFidoBioResponseMsg(String fidoBioResponseMsg) {
		this.fidoBioResponseMsg = fidoBioResponseMsg;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getFirstCreated() {
		return firstCreated;
	}

	public void setFirstCreated(Date firstCreated) {
		this.firstCreated = firstCreated;
	}

}
