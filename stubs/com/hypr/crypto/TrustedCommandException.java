// Stand-in for com.hypr.crypto.TrustedCommandException (vendor trusted-execution crypto library, not
// served by any registry): a trust command could not be carried out.
package com.hypr.crypto;

public class TrustedCommandException extends Exception {
    public TrustedCommandException(String message) {
        super(message);
    }

    public TrustedCommandException(String message, Throwable cause) {
        super(message, cause);
    }
}
