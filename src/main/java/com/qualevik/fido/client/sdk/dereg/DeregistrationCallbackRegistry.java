package com.qualevik.fido.client.sdk.dereg;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;

/**
 * Holds the deregistration that waits for a deregistration activity (ASM or UAF client) and hands
 * it the activity's result. The deregistration registers itself before it starts the activity.
 */
public class DeregistrationCallbackRegistry {

    private static final DeregistrationCallbackRegistry instance = new DeregistrationCallbackRegistry();

    private IUafDeregistrationCallback callback;

    public static DeregistrationCallbackRegistry getInstance() {
        return instance;
    }

    private DeregistrationCallbackRegistry() {
    }

    public synchronized void register(IUafDeregistrationCallback callback) {
        this.callback = callback;
    }

    public void onComplete() {
        IUafDeregistrationCallback target = take();
        if (target != null) {
            target.onUafDeregistrationComplete();
        }
    }

    public void onError(Error error) {
        IUafDeregistrationCallback target = take();
        if (target != null) {
            target.onUafDeregistrationFailed(error.getCode(), error.getMessage());
        }
    }

    private synchronized IUafDeregistrationCallback take() {
        IUafDeregistrationCallback target = callback;
        callback = null;
        return target;
    }
}
