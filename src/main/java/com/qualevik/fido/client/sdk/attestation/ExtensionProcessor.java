package com.qualevik.fido.client.sdk.attestation;

import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.OperationRequest;

/**
 * The extension processing around an operation: prepare runs before the operation's local
 * authenticators, onOperationComplete once an authentication has all its results.
 */
public interface ExtensionProcessor {

    void prepare(OperationRequest request, AsyncCallback callback);

    void onOperationComplete(AuthContext context);
}
