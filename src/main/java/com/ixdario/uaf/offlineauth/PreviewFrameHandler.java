/*
 * Receives camera preview frames and forwards at most one frame per setHandler call to an Android
 * Handler. setHandler must be called before a frame arrives. onPreviewFrame then posts a message
 * carrying the configured what code, the resolution from CameraConfigManager as arg1 and arg2, and
 * the raw frame bytes as obj. It then clears the handler, so later frames are dropped with a debug
 * log until setHandler is called again. When oneShot is false, the first frame also removes the
 * camera's preview callback.
 */
package com.ixdario.uaf.offlineauth;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import com.brilalix.com.util.Logger2;

final class PreviewFrameHandler implements Camera.PreviewCallback {

    private static final String TAG = "ac";

    private final CameraConfigManager configManager;
    private final boolean oneShot;
    /**
     * Target for the next frame; null means no frame is wanted. setHandler sets it and each
     * delivery clears it.
     */
    private Handler handler;
    /**
     * Used as the what code of the posted message.
     */
    private int message;

    PreviewFrameHandler(CameraConfigManager configManager, boolean oneShot) {
        this.configManager = configManager;
        this.oneShot = oneShot;
    }

    void setHandler(Handler previewHandler, int previewMessage) {
        this.handler = previewHandler;
        this.message = previewMessage;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Read on every frame so the message carries the size the configuration reports now. The
        // receiver needs that width and height to interpret the byte array.
        Point cameraResolution = configManager.getCameraResolution();
        if (!oneShot) {
            // Passing null stops the camera from calling this object for further frames.
            camera.setPreviewCallback(null);
        }
        if (handler != null) {
            // The frame array goes in obj by reference, with resolution x as arg1 and y as arg2.
            handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data).sendToTarget();
            // Clearing the handler makes each setHandler call good for a single frame.
            handler = null;
        } else {
            char[] cs = new char[43];
            cs[20] = (char) (0x808 ^ 0x824);
            cs[22] = (char) (cs[20] ^ 0x4e);
            cs[4] = (char) (cs[20] ^ 0x5c);
            cs[41] = (char) (cs[22] ^ 0xb);
            cs[1] = (char) (cs[4] ^ 0x1f);
            cs[10] = (char) (cs[4] ^ 7);
            cs[8] = (char) (cs[41] ^ 0);
            cs[7] = (char) (cs[8] ^ 0x1f);
            cs[29] = (char) (cs[1] ^ 7);
            cs[31] = (char) (cs[22] ^ 0xc);
            cs[21] = (char) (cs[4] ^ 0x50);
            cs[0] = (char) (cs[10] ^ 0x30);
            cs[3] = (char) (cs[20] ^ 0xc);
            cs[12] = (char) (cs[7] ^ 0x15);
            cs[11] = (char) (cs[41] ^ 0x49);
            cs[33] = (char) (cs[11] ^ 0x4c);
            cs[23] = (char) (cs[20] ^ 0x59);
            cs[24] = (char) (cs[20] ^ 0x58);
            cs[13] = (char) (cs[21] ^ 0x41);
            cs[40] = (char) (cs[23] ^ 0x55);
            cs[14] = (char) (cs[29] ^ 4);
            cs[36] = (char) (cs[12] ^ 0x43);
            cs[9] = (char) (cs[40] ^ 0x45);
            cs[32] = (char) (cs[0] ^ 0x23);
            cs[42] = (char) (cs[24] ^ 0);
            cs[6] = (char) (cs[20] ^ 0x49);
            cs[26] = (char) (cs[24] ^ 0x1a);
            cs[30] = (char) (cs[33] ^ 0xd);
            cs[28] = (char) (cs[31] ^ 0x4e);
            cs[5] = (char) (cs[22] ^ 0x10);
            cs[38] = (char) (cs[26] ^ 1);
            cs[25] = (char) (cs[3] ^ 0);
            cs[18] = (char) (cs[26] ^ 0xd);
            cs[39] = (char) (cs[14] ^ 0x1e);
            cs[19] = (char) (cs[3] ^ 0x4b);
            cs[16] = (char) (cs[25] ^ 0x42);
            cs[27] = (char) (cs[7] ^ 0x19);
            cs[2] = (char) (cs[30] ^ 0x15);
            cs[34] = (char) (cs[4] ^ 0x15);
            cs[37] = (char) (cs[8] ^ 0xf);
            cs[15] = (char) (cs[2] ^ 0x18);
            cs[17] = (char) (cs[8] ^ 8);
            cs[35] = (char) (cs[27] ^ 0x1d);
            // A frame that arrives with no handler set is only logged under tag "ac" and then
            // discarded.
            Logger2.d(TAG, new String(cs).intern());
        }
    }

}
