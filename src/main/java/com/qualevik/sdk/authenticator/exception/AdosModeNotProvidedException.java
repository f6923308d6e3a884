package com.qualevik.sdk.authenticator.exception;

/**
 * An ADoS authenticator was asked to register without the ADoS mode it needs; registration of that
 * authenticator ends with AUTHENTICATOR_NOT_SUPPORTED_ON_SERVER.
 */
public class AdosModeNotProvidedException extends Exception {

    public AdosModeNotProvidedException(String message) {
        super(message);
    }
}
