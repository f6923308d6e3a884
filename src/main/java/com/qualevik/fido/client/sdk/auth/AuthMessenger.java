/*
 * Single shared relay that posts status text and errors to whichever Android Handler was set last.
 * While no handler is set, posts are dropped without notice, so setHandler must be called before
 * sendMessage or sendError.
 */
package com.qualevik.fido.client.sdk.auth;

import android.os.Handler;

import com.qualevik.fido.client.sdk.core.Error;

public class AuthMessenger {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static AuthMessenger instance = new AuthMessenger();

    private Handler handler;

    public static AuthMessenger getInstance() {
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    // Message what 0 carries a text message
    public void sendMessage(String message) {
        if (handler != null) {
            handler.obtainMessage(0, message).sendToTarget();
        }
    }

    // Message what 1 carries an error
    public void sendError(Error error) {
        if (handler != null) {
            handler.obtainMessage(1, error).sendToTarget();
        }
    }

    private AuthMessenger() {
    }

}
