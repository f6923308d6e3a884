package com.qualevik.sdk.authenticator.util;

/**
 * Error reported by an authenticator's asynchronous setup.
 */
public class DaonException extends Exception {

    public DaonException(String message) {
        super(message);
    }
}
