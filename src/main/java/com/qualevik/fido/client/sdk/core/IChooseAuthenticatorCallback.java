package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.Authenticator;

public interface IChooseAuthenticatorCallback {

	void onChooseAuthenticatorComplete(Authenticator[] authenticators);

	void onChooseAuthenticatorFailed(String errorMessage);
}
