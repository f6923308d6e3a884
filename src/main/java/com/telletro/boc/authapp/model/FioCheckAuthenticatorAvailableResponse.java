package com.telletro.boc.authapp.model;

import java.util.List;

/**
 * The AAID sets the relying party accepts; each inner list is one acceptable combination.
 */
public class FioCheckAuthenticatorAvailableResponse {
	private List<List<String>> aaids;

	public List<List<String>> getAaids() {
		return aaids;
	}

	public void setAaids(List<List<String>> aaids) {
		this.aaids = aaids;
	}
}
