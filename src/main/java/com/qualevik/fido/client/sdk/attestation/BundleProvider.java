package com.qualevik.fido.client.sdk.attestation;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.discovery.OperationRequest;

/**
 * One step of the extension processing that runs before an operation's authenticators: it returns
 * the extensions it generates for the operation, or null for none.
 */
public interface BundleProvider {

    Bundle getExtensionBundle(OperationRequest request);
}
