package com.qualevik.fido.client.sdk.core;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;

/**
 * Receives the offline OTP, and the authenticator UI events of the local authentication that
 * produces it.
 */
public interface OOTPGenerationCallback extends IChooseAccount, IChooseAuthenticator, IDisplayTransaction,
		IServerDataAuthenticate, IChooseBackupAuthenticator, IAuthenticationListener {

	void onOtpGenerated(String otp, String secret, Authenticator[] authenticators, Bundle extras);

	void onUafAuthenticationFailed(Error error);
}
