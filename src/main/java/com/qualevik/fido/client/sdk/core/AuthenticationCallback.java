package com.qualevik.fido.client.sdk.core;

/**
 * The fullest authentication callback: all events of IUafAuthenticationExCallback, plus failed
 * attempts and the warning before the user is locked (ignored unless overridden).
 */
public abstract class AuthenticationCallback implements IUafAuthenticationExCallback, IAuthenticationListener,
		IUserLockWarningListener {

	@Override
	public void onUserLockWarning() {
	}
}
