/*
 * Callback with two outcomes: an error message string, or a cancellation that carries no data.
 */
package com.ixdario.ncb.callback;

public interface StatusCallback {
    void onErrorMessage(String message);
    void onCancel();
}
