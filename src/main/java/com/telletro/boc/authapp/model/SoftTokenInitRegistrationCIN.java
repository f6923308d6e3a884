/*
 * Binds a cin to a fioId and an auth type. All three are set through the only constructor and
 * changed later through setters.
 */
package com.telletro.boc.authapp.model;

public class SoftTokenInitRegistrationCIN {
	private String cin;
	private String fioId;
	private String authType;

	public SoftTokenInitRegistrationCIN(String cin, String fioId, String authType) {
		this.cin = cin;
		this.fioId = fioId;
		this.authType = authType;
	}

	public String getCin() {
		return cin;
	}

	public void setCin(String cin) {
		this.cin = cin;
	}

	/**
	 * The accessors for fioId are spelled getfioId and setfioId with a lowercase f, so callers
	 * must use that exact spelling.
	 */
	public String getfioId() {
		return fioId;
	}

	public void setfioId(String fioId) {
		this.fioId = fioId;
	}

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

}
