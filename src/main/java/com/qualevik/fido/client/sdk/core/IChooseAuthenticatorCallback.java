package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Authenticator;

public interface IChooseAuthenticatorCallback {

	void onChooseAuthenticatorComplete(Authenticator[] authenticators);

	/** One chosen authenticator set per operation, when several sets are registered side by side. */
	void onChooseAuthenticatorComplete(Authenticator[][] authenticatorSets);

	void onChooseAuthenticatorFailed(String errorMessage);
}
