/*
 * Runs an offline one-time-password authentication, optionally preceded by scanning a QR code with
 * the back camera, whose value is then passed in as the challenge. onCaptureStart chooses between
 * authenticating at once and scanning first. A scan needs camera permission (cameraPermitted) and
 * a ready preview surface (surfaceReady), and createEventReceiver starts the camera once both
 * hold. That call comes from onCaptureStart, onRequestPermissionsResult or surfaceCreated, so
 * whichever of them sees both flags set starts it. The detector's processor takes the first QR
 * value, stops the camera and calls runAuthentication, which fills the result bundle or reports an
 * error, then schedules completion. A flash button toggles the flash mode through a Camera object
 * read out of CameraSource by reflection, and onPause switches the flash off.
 */
package com.qualevik.sdk.authenticator.capture;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualevik.sdk.authenticator.R;
import com.ixdario.uaf.offlineauth.OfflineOtpCodeGenerator;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.lang.reflect.Field;

public class OOTPFragment extends CaptureFragment {

    protected BarcodeDetector barcodeDetector;
    protected ImageButton flashButton;
    protected SurfaceView cameraView;
    protected CameraSource cameraSource;

    protected boolean flashOn;
    protected boolean cameraPermitted;

    /**
     * True only while the camera preview runs after a successful start; receiveDetections also
     * reads it, so at most one QR value is taken per start.
     */
    private boolean cameraStarted;
    /**
     * Set and cleared by the surface callbacks; createEventReceiver refuses to start the camera
     * while it is false.
     */
    private boolean surfaceReady;
    /**
     * Passed to every failWithDelay and scheduleAfterDelay call here; nothing in this class
     * reassigns it.
     */
    private Delay delay = Delay.DEFAULT;
    /**
     * Null until onRequestPermissionsResult handles request 44, then GRANTED or DENIED;
     * onCaptureStart uses it to avoid asking for the permission a second time.
     */
    private ExplicitPermission explicitPermission = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // In multi-target mode, a boolean extra whose 16-char key is assembled below chooses the
        // scan view; otherwise a headless capture gets a silent layout and any other case returns
        // null, so no view is shown.
        if (!useSingleTarget()) {
            // Each char after the first is computed by XOR from one set earlier, so the
            // assignments must keep their order.
            char[] key = new char[16];
            key[6] = (char) (0x5f04 ^ 0x5f6a);
            key[3] = (char) (key[6] ^ 0x3a);
            key[0] = (char) (key[6] ^ 1);
            key[5] = (char) (key[6] ^ 0xf);
            key[11] = (char) (key[3] ^ 0x3d);
            key[4] = (char) (key[5] ^ 0x13);
            key[9] = (char) (key[4] ^ 0x11);
            key[13] = (char) (key[6] ^ 0);
            key[14] = (char) (key[13] ^ 0x3b);
            key[15] = (char) (key[9] ^ 0x2a);
            key[12] = (char) (key[0] ^ 0);
            key[7] = (char) (key[4] ^ 1);
            key[1] = (char) (key[4] ^ 6);
            key[8] = (char) (key[12] ^ 0xe);
            key[2] = (char) (key[4] ^ 2);
            key[10] = (char) (key[6] ^ 0x1a);
            if (getExtraBoolean(new String(key).intern(), false)) {
                return createScanView(inflater, container, savedInstanceState);
            }
        }

        if (isHeadless()) {
            return inflater.inflate(R.layout.daon_silent, container, false);
        } else {
            return null;
        }
    }

    /**
     * Builds the scan screen and wires the detector, camera source, surface callbacks and flash
     * button together; it returns null when the detector cannot run.
     */
    protected View createScanView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.daon_ootp_qr_scan, container, false);

        // Check to see if there is a flash
        PackageManager manager = this.getContext().getPackageManager();
        // featureChars folds its seed into one char by XOR and derives the rest from it; the
        // resulting name is checked as a system feature, and the flash bar is hidden when it is
        // absent.
        char[] feature = featureChars(173113635 + 1405384590 - 73);
        if (!manager.hasSystemFeature(new String(feature).intern())) {
            LinearLayout flashBar = view.findViewById(R.id.flash_bar);
            flashBar.setVisibility(View.GONE);
        }

        cameraView = view.findViewById(R.id.camera_view);
        // Puts this preview surface above any other SurfaceView in the same window, so the preview
        // stays visible.
        cameraView.setZOrderMediaOverlay(true);

        // Restricted to QR codes, so other barcode formats never reach receiveDetections.
        barcodeDetector = new BarcodeDetector.Builder(this.getContext())
            .setBarcodeFormats(Barcode.QR_CODE)
            .build();

        // If the detector is not operational, a toast is shown, the capture fails with code 1 and
        // null is returned before cameraSource is built, so cameraSource stays null.
        if (!barcodeDetector.isOperational()) {
            // A 40-char message assembled at runtime; the same string is shown in the toast and
            // passed as the failure message.
            char[] message = new char[40];
            message[0] = (char) (0x1698 ^ 0x16cb);
            message[6] = (char) (message[0] ^ 0x73);
            message[26] = (char) (message[0] ^ 0x3d);
            message[25] = (char) (message[6] ^ 0);
            message[2] = (char) (message[25] ^ 0x52);
            message[34] = (char) (message[25] ^ 0x45);
            message[20] = (char) (message[2] ^ 0x11);
            message[11] = (char) (message[2] ^ 0x16);
            message[31] = (char) (message[25] ^ 0x45);
            message[36] = (char) (message[20] ^ 0x43);
            message[29] = (char) (message[31] ^ 0x45);
            message[12] = (char) (message[0] ^ 0x36);
            message[35] = (char) (message[12] ^ 0x11);
            message[5] = (char) (message[35] ^ 0x58);
            message[22] = (char) (message[12] ^ 0x10);
            message[27] = (char) (message[29] ^ 0x4f);
            message[16] = (char) (message[27] ^ 0x1b);
            message[8] = (char) (message[22] ^ 0x1d);
            message[7] = (char) (message[16] ^ 0);
            message[21] = (char) (message[36] ^ 0x4f);
            message[23] = (char) (message[22] ^ 0x19);
            message[4] = (char) (message[22] ^ 0xc);
            message[9] = (char) (message[5] ^ 0x49);
            message[32] = (char) (message[16] ^ 0x54);
            message[17] = (char) (message[7] ^ 0x1b);
            message[1] = (char) (message[22] ^ 0x1a);
            message[30] = (char) (message[29] ^ 0x42);
            message[24] = (char) (message[8] ^ 0xc);
            message[28] = (char) (message[17] ^ 0x1b);
            message[15] = (char) (message[17] ^ 0xc);
            message[18] = (char) (message[36] ^ 0x52);
            message[33] = (char) (message[21] ^ 0x1c);
            message[38] = (char) (message[11] ^ 0x14);
            message[14] = (char) (message[35] ^ 0x11);
            message[19] = (char) (message[9] ^ 0x45);
            message[39] = (char) (message[4] ^ 0x58);
            message[10] = (char) (message[8] ^ 0x48);
            message[37] = (char) (message[30] ^ 0x17);
            message[13] = (char) (message[22] ^ 1);
            message[3] = (char) (message[25] ^ 0x52);
            Toast.makeText(this.getActivity().getApplicationContext(), new String(message).intern(), Toast.LENGTH_LONG).show();
            failWithDelay(1, new String(message).intern(), getDelay());
            return null;
        }

        // Back camera, 24 fps requested, autofocus on, preview size 1920 x 1024 requested; the
        // detector passed in here receives the frames.
        cameraSource = new CameraSource.Builder(this.getContext(), barcodeDetector)
            .setFacing(CameraSource.CAMERA_FACING_BACK)
            .setRequestedFps(24.0f)
            .setAutoFocusEnabled(true)
            .setRequestedPreviewSize(1920, 1024)
            .build();

        cameraView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The camera starts here only if permission was already granted; otherwise the
                // permission path starts it later, once this flag is true.
                surfaceReady = true;
                if (cameraPermitted) {
                    createEventReceiver();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
                // Not used
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                // Clearing both flags lets createEventReceiver start the camera again if a new
                // surface is later created.
                surfaceReady = false;
                cameraStarted = false;
                cameraSource.stop();
            }
        });

        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {

            @Override
            public void release() {
            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                final SparseArray<Barcode> barcodes = detections.getDetectedItems();
                // The first QR code read ends the scan, and its value is the challenge.
                if (barcodes.size() > 0 && cameraStarted) {
                    // Cleared before posting, so frames that arrive before the posted runnable
                    // runs cannot start a second authentication.
                    cameraStarted = false;
                    final String qrCodeValue = barcodes.valueAt(0).rawValue;
                    // Stopping the camera and authenticating are posted to handler instead of
                    // running inside the detector callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cameraSource.stop();
                            runAuthentication(qrCodeValue);
                        }
                    });
                }
            }
        });

        flashButton = view.findViewById(R.id.flash_button);
        flashButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles on flashOn: turnFlashOff when it is lit, otherwise
                // registerTouchListener, which sets the flash mode and marks it on.
                if (flashOn) {
                    turnFlashOff();
                } else {
                    flashButton.setImageResource(R.drawable.flashlight_on);
                    registerTouchListener();
                }
            }
        });

        return view;
    }

    /**
     * Starts the camera at most once per surface and only after the surface exists. On
     * IOException, cameraStarted stays false and the fragment fails with code 1 after getDelay().
     */
    protected void createEventReceiver() {
        // Starts the camera only if it is not already running and a surface exists; a call that
        // fails this test does nothing and relies on a later caller.
        if (!cameraStarted && surfaceReady) {
            try {
                cameraSource.start(cameraView.getHolder());
                // Set only after start returns, so a failed start leaves the camera eligible for
                // another attempt.
                cameraStarted = true;
            } catch (IOException e) {
                // The 4-char log tag is assembled by XOR from its second char.
                char[] tag = new char[4];
                tag[1] = (char) (0x743b ^ 0x747a);
                tag[3] = (char) (tag[1] ^ 0xf);
                tag[0] = (char) (tag[1] ^ 5);
                tag[2] = (char) (tag[1] ^ 0xe);
                Log.e(new String(tag).intern(), getString(R.string.qr_camera_start_failure), e);
                failWithDelay(1, getString(R.string.qr_camera_start_failure), getDelay());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 44 is the request code passed to requestPermission in onCaptureStart.
        if (requestCode == 44) {
            // Example: results {GRANTED} start the camera, while {GRANTED, DENIED} or an empty
            // array record DENIED and fail with code 1.
            if (allGranted(grantResults)) {
                explicitPermission = ExplicitPermission.GRANTED;
                cameraPermitted = true;
                createEventReceiver();
            } else {
                explicitPermission = ExplicitPermission.DENIED;
                failWithDelay(1, getString(R.string.qr_camera_permission_denied), getDelay());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Requires at least one result and every result equal to PERMISSION_GRANTED.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result: grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCaptureStart() {
        // In multi-target mode with the scan extra set, only the camera is prepared here and
        // authentication waits for a QR value; any other case authenticates immediately with no
        // challenge.
        if (!useSingleTarget()) {
            char[] key = new char[16];
            key[9] = (char) (0xffffc1b0 ^ 0xffffc1d3);
            key[7] = (char) (key[9] ^ 0x10);
            key[15] = (char) (key[7] ^ 0x3a);
            key[2] = (char) (key[7] ^ 3);
            key[13] = (char) (key[7] ^ 0x1d);
            key[0] = (char) (key[2] ^ 0x1f);
            key[1] = (char) (key[9] ^ 0x17);
            key[12] = (char) (key[15] ^ 0x26);
            key[14] = (char) (key[1] ^ 0x21);
            key[5] = (char) (key[13] ^ 0xf);
            key[10] = (char) (key[0] ^ 0x1b);
            key[4] = (char) (key[5] ^ 0x13);
            key[6] = (char) (key[7] ^ 0x1d);
            key[8] = (char) (key[12] ^ 0xe);
            key[3] = (char) (key[12] ^ 0x3b);
            key[11] = (char) (key[0] ^ 6);
            if (getExtraBoolean(new String(key).intern(), false)) {
                if (explicitPermission == null) {
                    // The permission name comes from permissionChars; 44 is the request code
                    // matched in onRequestPermissionsResult.
                    char[] permission = permissionChars(-112 - 112972717 ^ 0x82bab73d);
                    // A true result starts the camera at once; otherwise the camera waits for
                    // onRequestPermissionsResult.
                    if (requestPermission(new String(permission).intern(), 44)) {
                        cameraPermitted = true;
                        createEventReceiver();
                    }
                } else if (explicitPermission != ExplicitPermission.GRANTED) {
                    failWithDelay(1, getString(R.string.qr_camera_permission_denied), getDelay());
                }
                // Returning here keeps runAuthentication from running until receiveDetections
                // supplies the scanned value.
                return;
            }
        }
        runAuthentication(null);
    }

    /**
     * Despite its name, this switches the flash on: it sets a flash mode assembled at runtime,
     * then updates the icon and flashOn.
     */
    protected void registerTouchListener() {
        try {
            Camera camera = getCamera(cameraSource);
            Camera.Parameters parameters = camera.getParameters();
            char[] mode = new char[5];
            mode[0] = (char) (0xffffd42d ^ 0xffffd459);
            mode[3] = (char) (mode[0] ^ 0x17);
            mode[1] = (char) (mode[3] ^ 0xc);
            mode[4] = (char) (mode[0] ^ 0x1c);
            mode[2] = (char) (mode[3] ^ 0x11);
            parameters.setFlashMode(new String(mode).intern());
            camera.setParameters(parameters);
        } catch (Exception e) {
            char[] tag = new char[4];
            tag[0] = (char) (0xfffffd85 ^ 0xfffffdc1);
            tag[1] = (char) (tag[0] ^ 5);
            tag[2] = (char) (tag[1] ^ 0xe);
            tag[3] = (char) (tag[2] ^ 1);
            Log.e(new String(tag).intern(), e.getMessage());
            e.printStackTrace();
        }
        flashButton.setImageResource(R.drawable.flashlight_on);
        flashOn = true;
    }

    /**
     * Sets a 3-char flash mode assembled at runtime; as in registerTouchListener, the icon and
     * flashOn change even if setting the mode throws.
     */
    protected void turnFlashOff() {
        try {
            Camera camera = getCamera(cameraSource);
            Camera.Parameters parameters = camera.getParameters();
            char[] mode = new char[3];
            mode[1] = (char) (0x1973 ^ 0x1915);
            mode[0] = (char) (mode[1] ^ 9);
            mode[2] = (char) (mode[0] ^ 9);
            parameters.setFlashMode(new String(mode).intern());
            camera.setParameters(parameters);
        } catch (Exception e) {
            char[] tag = new char[4];
            tag[1] = (char) (0xffffed8a ^ 0xffffedcb);
            tag[0] = (char) (tag[1] ^ 5);
            tag[2] = (char) (tag[1] ^ 0xe);
            tag[3] = (char) (tag[0] ^ 0xa);
            Log.e(new String(tag).intern(), e.getMessage());
            e.printStackTrace();
        }

        flashButton.setImageResource(R.drawable.flashlight_off);
        flashOn = false;
    }

    @Override
    public void onPause() {
        // Switching the flash off before pausing leaves flashOn false and the icon showing off
        // when the fragment resumes.
        if (flashOn) {
            turnFlashOff();
        }
        super.onPause();
    }

    // CameraSource does not expose its Camera, so it is read through reflection
    protected static Camera getCamera(@NonNull CameraSource cameraSource) {
        // Only the first declared field of type Camera is read, and a null is returned when that
        // field is unset, when access fails, or when no such field exists.
        for (Field field : CameraSource.class.getDeclaredFields()) {
            if (field.getType() == Camera.class) {
                field.setAccessible(true);
                try {
                    Camera camera = (Camera) field.get(cameraSource);
                    if (camera != null) {
                        return camera;
                    }
                    return null;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // After an IllegalAccessException the loop stops rather than trying other fields,
                // and null is returned.
                break;
            }
        }
        return null;
    }

    /**
     * qrCodeValue is the scanned challenge, or null when onCaptureStart skips scanning;
     * single-target mode ignores it.
     */
    protected void runAuthentication(@Nullable final String qrCodeValue) {

        OfflineOtpCodeGenerator offlineAuth = new OfflineOtpCodeGenerator();
        try {
            Bundle dataBundle;
            if (useSingleTarget()) {
                dataBundle = offlineAuth.authenticate(getContext(), getUserName(), getExtraBundle());
            } else {
                dataBundle = offlineAuth.authenticateWithChallenge(getContext(), getUserName(), getExtraBundle(), qrCodeValue);
            }
            // On success the generator's bundle is merged into the shared result bundle; on
            // failure nothing is merged.
            getResultBundle().putAll(dataBundle);
        }
        catch (Exception e) {
            // Example: a failure in single-target mode reports ootp_enroll_failed with code 2002,
            // while a failure when verifying a challenge reports ootp_verify_failed with code
            // 2001.
            if (useSingleTarget()) {
                reportError(e, R.string.ootp_enroll_failed, 2002);
            }
            else {
                reportError(e, R.string.ootp_verify_failed, 2001);
            }
        }
        // Completion is scheduled whether or not authentication threw; a boolean extra, whose
        // 16-char key is assembled below, picks the delayed or immediate form.
        char[] key = new char[16];
        key[4] = (char) (0xfffffebe ^ 0xfffffecc);
        key[10] = (char) (key[4] ^ 6);
        key[15] = (char) (key[4] ^ 0x3b);
        key[1] = (char) (key[10] ^ 0);
        key[11] = (char) (key[10] ^ 0x1d);
        key[5] = (char) (key[15] ^ 0x28);
        key[6] = (char) (key[1] ^ 0x1a);
        key[13] = (char) (key[11] ^ 7);
        key[8] = (char) (key[13] ^ 0xf);
        key[7] = (char) (key[13] ^ 0x1d);
        key[2] = (char) (key[13] ^ 0x1e);
        key[12] = (char) (key[13] ^ 1);
        key[0] = (char) (key[4] ^ 0x1d);
        key[14] = (char) (key[1] ^ 0x21);
        key[9] = (char) (key[6] ^ 0xd);
        key[3] = (char) (key[15] ^ 0x1d);
        // Set: completes after getDelay(); unset or absent: scheduleAfter(0).
        if (getExtraBoolean(new String(key).intern(), false)) {
            scheduleAfterDelay(getDelay());
        } else {
            scheduleAfter(0);
        }
    }

    /**
     * Reports the error through the inherited overload, then fails with the given code and the
     * exception's localized message after 500 ms.
     */
    protected void reportError(Exception e, int resId, int code) {
        reportError(e, resId);
        failAfter(code, e.getLocalizedMessage(), 500L);
    }

    public Delay getDelay() {
        return delay;
    }

    /**
     * Fills 25 chars: the seed is XORed into chars[15], and every other char derives from one set
     * before it, so the result depends only on the seed.
     */
    private char[] permissionChars(int seed) {
        char[] chars = new char[25];
        chars[15] = (char) (0xffff9cb7 ^ seed);
        chars[7] = (char) (chars[15] ^ 0x47);
        chars[12] = (char) (chars[7] ^ 0x47);
        chars[0] = (char) (chars[15] ^ 8);
        chars[19] = (char) (chars[7] ^ 0x6d);
        chars[24] = (char) (chars[0] ^ 0x20);
        chars[8] = (char) (chars[12] ^ 0x19);
        chars[10] = (char) (chars[8] ^ 2);
        chars[5] = (char) (chars[12] ^ 0);
        chars[17] = (char) (chars[19] ^ 0x2d);
        chars[20] = (char) (chars[12] ^ 0x28);
        chars[1] = (char) (chars[8] ^ 0x1e);
        chars[16] = (char) (chars[19] ^ 0x2c);
        chars[13] = (char) (chars[15] ^ 0x1a);
        chars[9] = (char) (chars[10] ^ 0x17);
        chars[4] = (char) (chars[5] ^ 6);
        chars[6] = (char) (chars[8] ^ 0x14);
        chars[2] = (char) (chars[9] ^ 1);
        chars[11] = (char) (chars[12] ^ 4);
        chars[14] = (char) (chars[10] ^ 1);
        chars[23] = (char) (chars[14] ^ 0x21);
        chars[21] = (char) (chars[10] ^ 0x3f);
        chars[22] = (char) (chars[16] ^ 0x2a);
        chars[3] = (char) (chars[11] ^ 0x1f);
        chars[18] = (char) (chars[2] ^ 0x4a);
        return chars;
    }

    /**
     * Fills 29 chars: the seed is XORed into chars[26], and the remaining chars derive by XOR from
     * chars set before them.
     */
    private char[] featureChars(int seed) {
        char[] chars = new char[29];
        chars[26] = (char) (0xfffff809 ^ seed);
        chars[4] = (char) (chars[26] ^ 0xe);
        chars[8] = (char) (chars[26] ^ 9);
        chars[2] = (char) (chars[26] ^ 5);
        chars[25] = (char) (chars[2] ^ 8);
        chars[13] = (char) (chars[4] ^ 0xe);
        chars[5] = (char) (chars[4] ^ 6);
        chars[22] = (char) (chars[5] ^ 8);
        chars[12] = (char) (chars[25] ^ 0x1b);
        chars[18] = (char) (chars[22] ^ 0);
        chars[14] = (char) (chars[22] ^ 0x13);
        chars[16] = (char) (chars[12] ^ 0x59);
        chars[27] = (char) (chars[25] ^ 0x1f);
        chars[28] = (char) (chars[25] ^ 4);
        chars[6] = (char) (chars[5] ^ 0xd);
        chars[21] = (char) (chars[4] ^ 0x1d);
        chars[1] = (char) (chars[12] ^ 0x19);
        chars[17] = (char) (chars[6] ^ 7);
        chars[3] = (char) (chars[21] ^ 0);
        chars[24] = (char) (chars[27] ^ 0x15);
        chars[19] = (char) (chars[5] ^ 4);
        chars[11] = (char) (chars[6] ^ 0);
        chars[0] = (char) (chars[5] ^ 8);
        chars[7] = (char) (chars[6] ^ 0x4a);
        chars[9] = (char) (chars[3] ^ 0x13);
        chars[23] = (char) (chars[13] ^ 0x4f);
        chars[20] = (char) (chars[23] ^ 0x4b);
        chars[10] = (char) (chars[1] ^ 0x1c);
        chars[15] = (char) (chars[25] ^ 9);
        return chars;
    }
}
