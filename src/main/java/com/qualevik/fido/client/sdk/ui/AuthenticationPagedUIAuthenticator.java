/*
 * Supplies the page fragment for a paged authentication step by asking the SDK authenticator for a
 * capture fragment built from the stored pairs plus the inherited args and listener.
 */
package com.qualevik.fido.client.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.sdk.authenticator.Authenticator;

public class AuthenticationPagedUIAuthenticator extends PagedUIAuthenticator {

	/**
	 * Stored as given and handed unchanged to the factory on each getFragment call.
	 */
	Authenticator.NameValuePair2[] authenticators;
	
	public AuthenticationPagedUIAuthenticator(com.qualevik.fido.client.sdk.model.Authenticator authenticator,
			Authenticator sdkAuthenticator, Bundle args,
			Authenticator.AuthCallback sdkListener,
			AuthenticatorGroup authenticatorGroup, Authenticator.NameValuePair2[] authenticators) {
		super(authenticator, sdkAuthenticator, args, sdkListener, authenticatorGroup);
		this.authenticators = authenticators;
	}

	@Override
	public Fragment getFragment() throws Exception {
		// Any exception thrown by the factory propagates to the caller.
		return sdkAuthenticator.createCaptureFragmentFor(authenticators, args, sdkListener);
	}
}
