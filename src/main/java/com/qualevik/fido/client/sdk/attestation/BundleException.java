package com.qualevik.fido.client.sdk.attestation;

/**
 * Thrown by a BundleProvider that cannot build its extensions.
 */
public class BundleException extends RuntimeException {

    public BundleException(String message, Throwable cause) {
        super(message, cause);
    }
}
