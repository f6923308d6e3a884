package com.ixdario.uaf.common;

/**
 * Unchecked failure of the UAF layer (e.g. while setting up its parsers).
 */
public class UAFRuntimeException extends RuntimeException {

    public UAFRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
