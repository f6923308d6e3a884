package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.core.Error;

/**
 * Final outcome of a RegistrationDispatcher.
 */
public interface RegistrationCallback {

    /** The caller's own authenticator UI was cancelled; no result follows. */
    void onCancel();

    void onUafRegistrationComplete(String response);

    void onUafRegistrationFailed(Error error);
}
