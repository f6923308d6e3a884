package com.qualevik.fido.client.sdk.model;

/**
 * An authenticator with whether it is registered for the account asked about.
 */
public class AuthenticatorReg extends Authenticator {

	private boolean registered;

	public AuthenticatorReg(Authenticator authenticator) {
		super(authenticator);
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}
}
