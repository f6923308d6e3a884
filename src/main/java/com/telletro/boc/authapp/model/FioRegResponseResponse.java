/*
 * Carries the relying party's reply as two parallel field groups, one for the silent registration
 * and one for the regular one, plus the user's FIO id. Each group pairs a confirmation string with
 * a response code and message, filled through the setters and read back through the getters.
 */
package com.telletro.boc.authapp.model;

/**
 * The relying party's answer to the registration responses (silent pass and regular pass): the
 * confirmations to notify, their codes (1200 is success) and the FIO id given to the user.
 */
public class FioRegResponseResponse {
	private String fidoSilentRegistrationConfirmation;
	/**
	 * Integer rather than int, so a missing code stays null; comparing it with an int such as 1200
	 * unboxes it and throws NullPointerException when null.
	 */
	private Integer fidoSilentResponseCode;
	private String fidoSilentResponseMsg;
	private String fidoRegistrationConfirmation;
	/**
	 * Same null rule as the silent code; check each group's code on its own.
	 */
	private Integer fidoResponseCode;
	private String fidoResponseMsg;
	private String fioId;

	public String getFidoSilentRegistrationConfirmation() {
		return fidoSilentRegistrationConfirmation;
	}

	public void setFidoSilentRegistrationConfirmation(String fidoSilentRegistrationConfirmation) {
		this.fidoSilentRegistrationConfirmation = fidoSilentRegistrationConfirmation;
	}

	public Integer getFidoSilentResponseCode() {
		return fidoSilentResponseCode;
	}

	public void setFidoSilentResponseCode(Integer fidoSilentResponseCode) {
		this.fidoSilentResponseCode = fidoSilentResponseCode;
	}

	public String getFidoSilentResponseMsg() {
		return fidoSilentResponseMsg;
	}

	public void setFidoSilentResponseMsg(String fidoSilentResponseMsg) {
		this.fidoSilentResponseMsg = fidoSilentResponseMsg;
	}

	public String getFidoRegistrationConfirmation() {
		return fidoRegistrationConfirmation;
	}

	public void setFidoRegistrationConfirmation(String fidoRegistrationConfirmation) {
		this.fidoRegistrationConfirmation = fidoRegistrationConfirmation;
	}

	public Integer getFidoResponseCode() {
		return fidoResponseCode;
	}

	public void setFidoResponseCode(Integer fidoResponseCode) {
		this.fidoResponseCode = fidoResponseCode;
	}

	public String getFidoResponseMsg() {
		return fidoResponseMsg;
	}

	public void setFidoResponseMsg(String fidoResponseMsg) {
		this.fidoResponseMsg = fidoResponseMsg;
	}

	public String getFioId() {
		return fioId;
	}

	public void setFioId(String fioId) {
		this.fioId = fioId;
	}
}
