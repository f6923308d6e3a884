package com.qualevik.fido.client.sdk.auth;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.model.Authenticator;

/**
 * Outcome and progress of an AuthenticationController.
 */
public interface AuthenticationListener {

    /** The caller's own authenticator UI was cancelled; no result follows. */
    void onAuthenticationCancelled();

    void onUafAuthenticationComplete(String uafResponse);

    void onUafAuthenticationFailed(Error error);

    void onAuthenticationAttemptFailed(Authenticator authenticator, Bundle bundle);

    void onUserLockWarning();
}
