package com.ixdario.uaf.offlineauth;

import android.hardware.Camera;

import java.util.List;

/**
 * Keeps the flashlight off while the scanner holds the camera: CameraManager turns it off when it
 * opens the camera (disable) and again before it releases it (reset).
 */
final class OfflineAuthBridge {

    private OfflineAuthBridge() {
    }

    static void disable() {
        setFlashlight(false);
    }

    static void reset() {
        setFlashlight(false);
    }

    private static void setFlashlight(boolean on) {
        CameraManager manager = CameraManager.getInstance();
        Camera camera = manager == null ? null : manager.getCamera();
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode) && !mode.equals(parameters.getFlashMode())) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            // A camera without flash settings leaves the light as it is.
        }
    }
}
