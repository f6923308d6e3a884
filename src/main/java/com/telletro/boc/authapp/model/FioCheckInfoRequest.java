/*
 * Wraps a single string activation flag, which the only constructor sets.
 */
package com.telletro.boc.authapp.model;

public class FioCheckInfoRequest {
	private String isActivated;

	public String getIsActivated() {
		return isActivated;
	}

	public void setIsActivated(String isActivated) {
		this.isActivated = isActivated;
	}

	public FioCheckInfoRequest(String isActivated) {
		this.isActivated = isActivated;
	}
}
