/*
 * Contract implemented by DiscoveryTask: start begins discovery with an activity and a callback,
 * onResult feeds back each client reply, and getVersion returns a version number.
 */
package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.uaf.UafActivity;

public interface DiscoveryOperation {
    int getVersion();

    void onResult(String str, Error error);

    void start(UafActivity uafActivity, DiscoveryCallback discoveryCallback);

    public interface DiscoveryCallback {
        void onFailure(int i, String str, Throwable th);
    }
}
