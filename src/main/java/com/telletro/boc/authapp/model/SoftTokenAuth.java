/*
 * Describes how a soft-token authentication is shown and checked. It holds an auth type, a usage
 * code, transaction data, wording indicators and two boolean switches, one for SMS OTP use and one
 * for display. Only the implicit constructor exists, and every field has a plain accessor.
 */
package com.telletro.boc.authapp.model;

public class SoftTokenAuth {
	private String authType;
	private String usageCode; // usage
	/**
	 * The field is a primitive boolean, so it is false until set and can never be null, unlike the
	 * Boolean of the same name in SoftTokenCheckSoftTokenInfo.
	 */
	private boolean useSMSOTPAuth;
	private String txnData;
	/**
	 * This is also primitive, so it defaults to false, and the getter is isDisplayIndicator rather
	 * than a get form.
	 */
	private boolean displayIndicator; // hide/show
	private String wordingIndicator;
	private String specWordIndicator;

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public String getTxnData() {
		return txnData;
	}

	public void setTxnData(String txnData) {
		this.txnData = txnData;
	}

	public String getUsageCode() {
		return usageCode;
	}

	public void setUsageCode(String usageCode) {
		this.usageCode = usageCode;
	}

	public boolean isDisplayIndicator() {
		return displayIndicator;
	}

	public void setDisplayIndicator(boolean displayIndicator) {
		this.displayIndicator = displayIndicator;
	}

	public boolean isUseSMSOTPAuth() {
		return useSMSOTPAuth;
	}

	public void setUseSMSOTPAuth(boolean useSMSOTPAuth) {
		this.useSMSOTPAuth = useSMSOTPAuth;
	}

	public String getWordingIndicator() {
		return wordingIndicator;
	}

	public void setWordingIndicator(String wordingIndicator) {
		this.wordingIndicator = wordingIndicator;
	}

	public String getSpecWordIndicator() {
		return specWordIndicator;
	}

	public void setSpecWordIndicator(String specWordIndicator) {
		this.specWordIndicator = specWordIndicator;
	}

}
