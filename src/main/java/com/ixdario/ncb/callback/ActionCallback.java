/*
 * Reports a response string and an error string together, plus a separate completion notice.
 */
package com.ixdario.ncb.callback;

public interface ActionCallback {
    void onResult(String response, String error);
    void onComplete();
}
