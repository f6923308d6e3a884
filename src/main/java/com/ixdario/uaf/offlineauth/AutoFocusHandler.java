package com.ixdario.uaf.offlineauth;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands the end of an autofocus run to the scanner's handler after a short pause, so that the
 * handler asks for the next focus (CameraManager.requestAutoFocus). Each setHandler arms one
 * message.
 */
final class AutoFocusHandler implements Camera.AutoFocusCallback {

    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private Handler handler;
    private int message;

    void setHandler(Handler autoFocusHandler, int autoFocusMessage) {
        this.handler = autoFocusHandler;
        this.message = autoFocusMessage;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS);
            handler = null;
        }
    }
}
