// Stand-in for the Samsung Pass SDK's SpassInvalidStateException (not served by any registry):
// unchecked, thrown when SpassFingerprint is asked to identify in a state that does not allow it.
package com.samsung.android.sdk.pass;

public class SpassInvalidStateException extends IllegalStateException {

    public SpassInvalidStateException(String message) {
        super(message);
    }
}
