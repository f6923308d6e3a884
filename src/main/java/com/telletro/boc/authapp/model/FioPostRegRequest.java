/*
 * Pairs an action code with a fioId, both plain strings set through the only constructor or the
 * setters.
 */
package com.telletro.boc.authapp.model;

public class FioPostRegRequest {
	private String actionCode;
	private String fioId;

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public String getFioId() {
		return fioId;
	}

	public void setFioId(String fioId) {
		this.fioId = fioId;
	}

	/**
	 * Arguments are positional and both strings, so swapping them compiles but stores the values
	 * in the wrong fields.
	 */
	public FioPostRegRequest(String actionCode, String fioId) {
		this.actionCode = actionCode;
		this.fioId = fioId;
	}
}
