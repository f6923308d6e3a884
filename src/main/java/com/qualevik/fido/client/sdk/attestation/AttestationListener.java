package com.qualevik.fido.client.sdk.attestation;

import com.qualevik.fido.client.sdk.discovery.OperationRequest;

/**
 * An asynchronous step of the extension processing, run after the BundleProviders; it reports
 * through the callback when done.
 */
public interface AttestationListener {

    void run(OperationRequest request, AttestationCallback callback);
}
