/*
 * Reports failed authentication attempts; AuthenticationCallback and OOTPGenerationCallback both
 * take it in.
 */
package com.qualevik.fido.client.sdk.core;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.model.Authenticator;

public interface IAuthenticationListener {

	void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle info);
}
