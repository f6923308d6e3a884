package com.qualevik.fido.client.sdk.attestation;

/**
 * Told when the extension processing of an operation has finished; the exception is null on
 * success.
 */
public interface AsyncCallback {

    void onComplete(Exception e);
}
