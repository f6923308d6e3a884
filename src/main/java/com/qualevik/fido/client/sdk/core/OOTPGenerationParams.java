/*
 * Holds offline OTP generation settings: app ID and username are fixed at construction, while the
 * filter and mode can be changed.
 */
package com.qualevik.fido.client.sdk.core;

public class OOTPGenerationParams {

	private String appID;
	private String username;
	/**
	 * Defaults to unregistered embedded authenticators unless setAuthenticatorFilter changes it.
	 */
	private IFidoSdk.AuthenticatorFilter authenticatorFilter = IFidoSdk.AuthenticatorFilter.UnregisteredEmbedded;
	/**
	 * Stays IdentifyWithOTP unless setMode replaces it.
	 */
	private IFidoSdk.OOTPGenerationMode mode = IFidoSdk.OOTPGenerationMode.IdentifyWithOTP;

	/**
	 * Takes both values as given, without checking for null or empty.
	 */
	public OOTPGenerationParams(String appID, String username) {
		this.appID = appID;
		this.username = username;
	}

	public String getAppID() {
		return appID;
	}

	public String getUsername() {
		return username;
	}

	public IFidoSdk.AuthenticatorFilter getAuthenticatorFilter() {
		return authenticatorFilter;
	}

	public void setAuthenticatorFilter(IFidoSdk.AuthenticatorFilter authenticatorFilter) {
		this.authenticatorFilter = authenticatorFilter;
	}

	public IFidoSdk.OOTPGenerationMode getMode() {
		return mode;
	}

	public void setMode(IFidoSdk.OOTPGenerationMode mode) {
		this.mode = mode;
	}
}
