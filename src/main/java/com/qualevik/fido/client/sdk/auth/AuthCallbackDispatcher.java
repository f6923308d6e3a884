/*
 * Process-wide singleton that relays authentication outcomes to an external callback through an
 * Android Handler. setCallback must run first, because both send methods silently drop the result
 * while no handler exists. A message with what 0 carries the response string, and what 1 carries
 * an Error. Delivery happens later, on the Looper of the thread that called setCallback.
 */
package com.qualevik.fido.client.sdk.auth;

import android.os.Handler;
import android.os.Message;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IExternalUafAuthenticationCallback;

public class AuthCallbackDispatcher {

    private static AuthCallbackDispatcher instance = new AuthCallbackDispatcher();

    private Handler handler;

    private AuthCallbackDispatcher() {}

    public static AuthCallbackDispatcher getInstance() {
        return instance;
    }

    public void setCallback(IExternalUafAuthenticationCallback callback) {
        // The no-Looper Handler constructor binds to the calling thread's Looper. Each call
        // replaces the handler, and messages already queued still reach the previous callback.
        handler = new Handler(new CallbackMessageHandler(callback));
    }

    public void sendAuthenticationComplete(String response) {
        if (handler != null) {
            Message message = handler.obtainMessage(0, response);
            message.sendToTarget();
        }
    }

    public void sendAuthenticationFailed(Error e) {
        if (handler != null) {
            Message message = handler.obtainMessage(1, e);
            message.sendToTarget();
        }
    }

    class CallbackMessageHandler implements Handler.Callback {

        IExternalUafAuthenticationCallback callback;

        public CallbackMessageHandler(IExternalUafAuthenticationCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message message) {
            // Returning false for an unknown what lets Handler fall back to its own handleMessage.
            boolean retVal = true;
            switch (message.what) {
                case 0:
                    String msg = (String) message.obj;
                    callback.onUafAuthenticationComplete(msg);
                    break;

                case 1:
                    Error e = (Error) message.obj;
                    callback.onUafAuthenticationFailed(e);
                    break;

                default:
                    retVal = false;
            }
            return retVal;
        }
    }
}
