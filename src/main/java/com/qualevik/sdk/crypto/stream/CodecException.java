package com.qualevik.sdk.crypto.stream;

/**
 * Text could not be encoded or decoded.
 */
public class CodecException extends Exception {

    public CodecException(String message) {
        super(message);
    }

    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
