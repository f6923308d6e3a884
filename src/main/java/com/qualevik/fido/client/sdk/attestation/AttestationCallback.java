package com.qualevik.fido.client.sdk.attestation;

import android.os.Bundle;

/**
 * Outcome of an AttestationListener step: the extensions it generated (or null), or its failure.
 */
public interface AttestationCallback {

    void onComplete(Bundle bundle);

    void onError(Exception e);
}
