package com.telletro.boc.authapp.model;

/**
 * Request body naming the registered FIO key.
 */
public class fidoid {
	private String fioKey;

	public fidoid(String fioKey) {
		this.fioKey = fioKey;
	}

	public String getFioKey() {
		return fioKey;
	}

	public void setFioKey(String fioKey) {
		this.fioKey = fioKey;
	}
}
