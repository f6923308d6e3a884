/*
 * Single-method callback that hands one message string to its implementer.
 */
package com.ixdario.ncb.callback;

public interface MessageCallback {
    void onMessage(String message);
}
