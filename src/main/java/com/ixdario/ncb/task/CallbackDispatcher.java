/*
 * Wraps another AuthCallback and forwards each of its four events to it. Every call is posted to a
 * Handler on the main Looper, so the wrapped listener runs on the UI thread even when the event
 * fires on a background thread. Arguments are captured by the posted Runnable and delivered later,
 * in posting order, after the calling method has already returned.
 */
package com.ixdario.ncb.task;

import android.os.Handler;
import android.os.Looper;

import com.ixdario.ncb.callback2.AuthCallback;
import com.ixdario.ncb.http.ErrorCode;

public class CallbackDispatcher implements AuthCallback {
    public AuthCallback listener;
    /**
     * Built on the main Looper, so posted Runnables run on the UI thread whichever thread
     * constructs this dispatcher.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public CallbackDispatcher(AuthCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(byte[] result, Long serial, String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener field is read when the Runnable runs, not when it is posted, so a
                // null listener fails only at that point, on the main thread.
                listener.onSuccess(result, serial, message);
            }
        });
    }

    @Override
    public void onReset() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReset();
            }
        });
    }

    @Override
    public void onFailed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed();
            }
        });
    }

    @Override
    public void onError(ErrorCode code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(code);
            }
        });
    }
}
