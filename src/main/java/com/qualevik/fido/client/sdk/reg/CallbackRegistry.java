package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IExternalUafRegistrationCallback;

/**
 * Holds the registration that waits for a registration activity (ASM or UAF client) and hands it
 * the activity's result. The registration registers itself before it starts the activity.
 */
public class CallbackRegistry {

    private static final CallbackRegistry instance = new CallbackRegistry();

    private IExternalUafRegistrationCallback callback;

    public static CallbackRegistry getInstance() {
        return instance;
    }

    private CallbackRegistry() {
    }

    public synchronized void register(IExternalUafRegistrationCallback callback) {
        this.callback = callback;
    }

    public void notifyResult(String response) {
        IExternalUafRegistrationCallback target = take();
        if (target != null) {
            target.onUafRegistrationComplete(response);
        }
    }

    public void notifyError(Error error) {
        IExternalUafRegistrationCallback target = take();
        if (target != null) {
            target.onUafRegistrationFailed(error);
        }
    }

    private synchronized IExternalUafRegistrationCallback take() {
        IExternalUafRegistrationCallback target = callback;
        callback = null;
        return target;
    }
}
