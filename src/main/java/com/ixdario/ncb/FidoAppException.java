/*
 * Checked exception carrying failure details as one Error built from code, message, sub-error,
 * timestamp and correlation id.
 */
package com.ixdario.ncb;

import com.ixdario.ncb.utils.Error;

public class FidoAppException extends Exception {

    public FidoAppException(int errorCode,
                            String message, String subError, Long timestamp, String correlationId) {
        this.error = new Error(errorCode, message, subError, timestamp, correlationId);
    }

    public Error error;
}
