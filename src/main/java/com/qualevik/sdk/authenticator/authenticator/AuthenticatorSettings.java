/*
 * Holds three boolean flags in an eagerly created singleton. SdkInitializer sets them from its
 * options bundle, and readers use the getters; each flag is false until set.
 */
package com.qualevik.sdk.authenticator.authenticator;

public class AuthenticatorSettings {
	private boolean firstFlag;
	private boolean secondFlag;
	private boolean thirdFlag;
	private static final AuthenticatorSettings instance = new AuthenticatorSettings();

	public boolean getThirdFlag() {
		return thirdFlag;
	}

	public void setThirdFlag(boolean thirdFlag) {
		this.thirdFlag = thirdFlag;
	}

	public static AuthenticatorSettings getInstance(){
		return instance;
	}

	/**
	 * The private constructor keeps instance as the only object, so all setters and getters share
	 * one set of flags.
	 */
	private AuthenticatorSettings(){
		
	}

	public boolean getFirstFlag() {
		return firstFlag;
	}

	public void setFirstFlag(boolean firstFlag) {
		this.firstFlag = firstFlag;
	}

	public boolean getSecondFlag() {
		return secondFlag;
	}

	public void setSecondFlag(boolean secondFlag) {
		this.secondFlag = secondFlag;
	}
}
