/*
 * Scans QR codes with the device camera inside a content fragment. initView asks for a permission
 * through a helper and initializes the camera manager. onResume either starts the preview at once
 * or waits for the surface callback, and onPause stops the capture handler and closes the camera
 * driver. startPreview opens the camera when permitted, creates a CaptureActivityHandler once per
 * resume and applies the display orientation. Decoded results come back through handleDecode:
 * empty text shows a toast, and other text goes to onTextResult, which a subclass can override.
 */
package com.brilalix.com.fragment.promotion;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.brilalix.app.zxing.decoding.CaptureActivityHandler;
import com.brilalix.app.zxing.view.ViewfinderView;
import com.brilalix.com.R;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.BaseContentFragment;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import com.ixdario.uaf.offlineauth.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class MyEcouponsDetailQRCodeScanFragment extends BaseContentFragment implements SurfaceHolder.Callback {

    /**
     * Set true in surfaceCreated and false in surfaceDestroyed. onResume reads it to choose
     * between starting the preview now and registering this fragment as the surface callback.
     */
    private boolean        surfaceReady;
    private ViewfinderView viewfinderView;
    /**
     * Created in startPreview only while null, then quit and set to null in onPause, so each
     * resume after a pause builds a new handler. Readers such as getCaptureHandler and the delayed
     * restart can see null.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * Both fields are only ever null: nothing here assigns another value, and onResume resets them
     * each time. The handler is therefore built with null format and charset arguments.
     */
    private Vector<BarcodeFormat>  decodeFormats;
    private String                 characterSet;
    private PermissionHelper permissionHelper;
    /**
     * Set in initView and refreshed in onResume before any preview start. startPreview opens the
     * camera only when it is true, and its RuntimeException branch uses it to choose between the
     * failure dialog and the rationale dialog.
     */
    private boolean permissionGranted;
    /**
     * Holds the last degrees passed to setDisplayOrientation, or -1 when none has been applied.
     * updateCameraOrientation skips the call when the newly computed value equals it.
     */
    private int lastOrientation = -1;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void initView() {

        // The permission name is built at run time by initChars from a computed seed.
        permissionGranted = PermissionHelper.hasPermission(getActivity(),
                new String(initChars(374208266 - 158902037 - 103)).intern());

        // The helper is handed to the home activity before request() starts the permission
        // request. Its grant and cancel callbacks do nothing, so permissionGranted changes only
        // through the hasPermission checks in initView and onResume.
        permissionHelper = new PermissionHelper(getActivity()) {
            @Override
            public List<String> getPermissions() {
                // The requested list holds exactly one permission, whose name listChars builds.
                return Arrays.asList(new String(listChars((0xc02d96d ^ 0x2323d81e) - 112)).intern());
            }

            @Override
            public void onPermissionsGranted() {
            }
            @Override
            public void onPermissionDenied(String permission) {
                // A denial opens the helper's permission dialog, with false passed to
                // showRationaleDialog.
                permissionHelper.showRationaleDialog(false);
            }
            @Override
            public void onPermissionsCancelled() {
            }

            // Builds the characters of a string from the given seed.
            private char[] listChars(int seed) {
                // Slot 16 comes from the seed, and each of the other 24 slots is XORed from a slot
                // set earlier. The statement order matters: moving a line above the one that fills
                // its source would read a zero char.
                char[] cs = new char[25];
                cs[16] = (char) (0x16c ^ seed);
                cs[10] = (char) (cs[16] ^ 0x1d);
                cs[15] = (char) (cs[16] ^ 6);
                cs[0] = (char) (cs[10] ^ 0x13);
                cs[1] = (char) (cs[16] ^ 1);
                cs[4] = (char) (cs[0] ^ 0xe);
                cs[2] = (char) (cs[0] ^ 5);
                cs[13] = (char) (cs[16] ^ 0x1c);
                cs[9] = (char) (cs[10] ^ 0x17);
                cs[6] = (char) (cs[15] ^ 0xd);
                cs[14] = (char) (cs[10] ^ 1);
                cs[22] = (char) (cs[13] ^ 0x36);
                cs[20] = (char) (cs[10] ^ 0x33);
                cs[18] = (char) (cs[13] ^ 0x5d);
                cs[21] = (char) (cs[15] ^ 0x24);
                cs[3] = (char) (cs[0] ^ 0x13);
                cs[8] = (char) (cs[15] ^ 0x19);
                cs[11] = (char) (cs[9] ^ 8);
                cs[24] = (char) (cs[16] ^ 0x2e);
                cs[5] = (char) (cs[2] ^ 0xd);
                cs[19] = (char) (cs[8] ^ 0x33);
                cs[17] = (char) (cs[4] ^ 1);
                cs[7] = (char) (cs[5] ^ 0x47);
                cs[23] = (char) (cs[8] ^ 0x22);
                cs[12] = (char) (cs[8] ^ 0x19);
                return cs;
            }
        };
        getHomeActivity().setPermissionHelper(permissionHelper);
        permissionHelper.request();

        // CameraManager.getInstance() is used in startPreview, onPause and updateCameraOrientation, so
        // init has to run before any of them.
        CameraManager.init(getActivity());
        surfaceReady = false;
        viewfinderView = (ViewfinderView) getView().findViewById(R.id.viewfinder_view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes preview orientation whenever the configuration changes while the fragment
        // stays alive, for example on a rotation that does not recreate it.
        updateCameraOrientation();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_qrcodescan;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume, so a grant made through the helper's request is seen before
        // startPreview runs.
        permissionGranted = PermissionHelper.hasPermission(getActivity(),
                new String(resumeChars(607066258 - 522021236 - 29)).intern());
        SurfaceView surfaceView = (SurfaceView) getView().findViewById(R.id.preview_view);
        SurfaceHolder surfaceHoler = surfaceView.getHolder();
        // If the surface still exists from earlier, the preview starts immediately. Otherwise this
        // fragment becomes the holder's callback and surfaceCreated starts the preview.
        if (surfaceReady) {
            startPreview(surfaceHoler);
        } else {
            surfaceHoler.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is required by old camera preview code on early Android
            // releases and ignored on API 11 and later.
            surfaceHoler.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // These resets happen after any immediate startPreview call above, but the fields hold
        // null either way.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The capture handler is quit and cleared before closeDriver. Clearing it makes the next
        // startPreview create a fresh one.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.getInstance().closeDriver();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The preview starts only on the first creation after the flag was false. A repeat
        // callback while already ready does nothing.
        if (!surfaceReady) {
            surfaceReady = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of starting
        // the preview on a dead surface.
        surfaceReady = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null before the first preview start, after an IOException in startPreview, and after
     * onPause.
     */
    public Handler getCaptureHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        // Clears the result bitmap held by the viewfinder, returning it to its plain scanning
        // state.
        viewfinderView.clearResultBitmap();
    }

    /**
     * Handle scan result
     */
    public void handleDecode(Result result, Bitmap barcode) {
        String text = result.getText();
        showDecodeResult(text, barcode);
    }

    /**
     * Show a toast when the scanned text is empty, else pass the text on
     * @param text scanned text
     * @param barcode scanned bitmap
     */
    private void showDecodeResult(String text, Bitmap barcode) {
        // TextUtils.isEmpty is true for both null and "", so either case shows the toast and
        // onTextResult is not called.
        if (TextUtils.isEmpty(text)) {
            // The 12-character toast message is filled by XOR steps that start from the constant
            // in slot 4.
            char[] chars = new char[12];
            chars[4] = (char) (0x2916 ^ 0x2936);
            chars[10] = (char) (chars[4] ^ 0x44);
            chars[6] = (char) (chars[4] ^ 0x41);
            chars[2] = (char) (chars[10] ^ 5);
            chars[1] = (char) (chars[2] ^ 2);
            chars[9] = (char) (chars[6] ^ 4);
            chars[7] = (char) (chars[6] ^ 8);
            chars[0] = (char) (chars[9] ^ 0x36);
            chars[11] = (char) (chars[2] ^ 0x40);
            chars[5] = (char) (chars[11] ^ 0x47);
            chars[8] = (char) (chars[7] ^ 5);
            chars[3] = (char) (chars[9] ^ 0xb);
            Toast.makeText(getActivity(), new String(chars).intern(), Toast.LENGTH_SHORT).show();
        } else {
            onTextResult(text);
        }
    }

    /**
     * Restart scan preview delay 2s
     */
    public void restartPreviewDelayed() {
        // new Handler() binds to the Looper of the calling thread, so the calling thread must have
        // one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check matters because onPause can clear the capture handler during the 2000
                // ms delay. The restart is then skipped.
                if (captureHandler != null) {
                    captureHandler.resumePreview();
                }
            }
        }, 2000);
    }

    /**
     * Called by onResume / surfaceCreated
     * @param holder SurfaceHolder
     */
    private void startPreview(SurfaceHolder holder) {
        try {

            // Without the permission this block throws nothing, so execution reaches the handler
            // creation and orientation steps below.
            if (permissionGranted) {
                // open the camera only when the permission was granted
                CameraManager.getInstance().openDriver(holder);
            }

        } catch (IOException ioe) {
            // On an IOException from openDriver, a load-failure dialog with a retry button is
            // shown. The return then skips handler creation, so captureHandler stays null.
            AlertDialogFragment dialog =
                    AlertDialogFragment.newInstance(getActivity().getString(R.string.label_loading_fail), null,
                                          getString(R.string.app_retry_prompt_positive));
            dialog.setPositiveListener(new AlertDialogFragment.PositiveListener() {
                @Override
                public void onPositiveClick() {

                }
            });
            // The fragment-manager tag for the dialog is a 6-character string built by XOR from
            // slot 5.
            char[] tag = new char[6];
            tag[5] = (char) (0x7665 ^ 0x7602);
            tag[3] = (char) (tag[5] ^ 0xb);
            tag[2] = (char) (tag[3] ^ 0xd);
            tag[1] = (char) (tag[5] ^ 0xe);
            tag[4] = (char) (tag[5] ^ 8);
            tag[0] = (char) (tag[5] ^ 3);
            dialog.show(getActivity().getSupportFragmentManager(), new String(tag).intern());
            return;
        } catch (RuntimeException e) {
            // When permitted, a RuntimeException gets the same load-failure dialog as an
            // IOException. When not permitted, the helper's rationale dialog is shown instead.
            if (permissionGranted) {
                AlertDialogFragment dialog =
                        AlertDialogFragment.newInstance(getActivity().getString(R.string.label_loading_fail), null,
                                              getString(R.string.app_retry_prompt_positive));
                dialog.setPositiveListener(new AlertDialogFragment.PositiveListener() {
                    @Override
                    public void onPositiveClick() {

                    }
                });
                char[] tag = new char[6];
                tag[4] = (char) (0xffffd7dd ^ 0xffffd7b2);
                tag[2] = (char) (tag[4] ^ 0xe);
                tag[5] = (char) (tag[2] ^ 6);
                tag[3] = (char) (tag[5] ^ 0xb);
                tag[1] = (char) (tag[5] ^ 0xe);
                tag[0] = (char) (tag[5] ^ 3);
                dialog.show(getActivity().getSupportFragmentManager(), new String(tag).intern());
            } else {
                permissionHelper.showRationaleDialog(false);
            }
            return;
        }
        // Created only when absent. A surfaceCreated following an immediate onResume start keeps
        // the existing handler.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
        // Resetting to -1 means no case can match the old value, so the orientation is applied
        // afresh to the newly opened camera.
        lastOrientation = -1;
        updateCameraOrientation();
    }

    private void updateCameraOrientation() {
        // The framing rects are set to null on each call, before the display rotation and metrics
        // are read.
        if (Utils.isCameraAvailable(getActivity())) {
            CameraManager.getInstance().setFramingRect((Rect) null);
            CameraManager.getInstance().setFramingRectInPreview(null);
            int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int degrees;
            // true when the device's natural orientation is portrait
            boolean swappedDimension = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width
                    || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height;
            // Example: a portrait phone at ROTATION_0 reporting 1080x1920 gives swappedDimension
            // true and 90 degrees. The same phone at ROTATION_90 reports 1920x1080, is still true,
            // and gives 0. A landscape tablet at ROTATION_0 reporting 1920x1200 gives false and 0.
            if (swappedDimension) {
                switch (rotation) {
                    case Surface.ROTATION_0: {
                        // Each case yields -1 when its value equals lastOrientation, so an
                        // unchanged rotation causes no call to setDisplayOrientation.
                        degrees = lastOrientation == 90 ? -1 : 90;
                        break;
                    }
                    case Surface.ROTATION_90: {
                        degrees = lastOrientation == 0 ? -1 : 0;
                        break;
                    }
                    case Surface.ROTATION_180: {
                        degrees = lastOrientation == 270 ? -1 : 270;
                        break;
                    }
                    case Surface.ROTATION_270: {
                        degrees = lastOrientation == 180 ? -1 : 180;
                        break;
                    }
                    default: {
                        degrees = -1;
                    }
                }
            } else {
                switch (rotation) {
                    case Surface.ROTATION_0: {
                        degrees = lastOrientation == 0 ? -1 : 0;
                        break;
                    }
                    case Surface.ROTATION_90: {
                        degrees = lastOrientation == 270 ? -1 : 270;
                        break;
                    }
                    case Surface.ROTATION_180: {
                        degrees = lastOrientation == 180 ? -1 : 180;
                        break;
                    }
                    case Surface.ROTATION_270: {
                        degrees = lastOrientation == 90 ? -1 : 90;
                        break;
                    }
                    default: {
                        degrees = -1;
                    }
                }
            }

            // lastOrientation is updated only when the call is made. If no camera is open, the
            // same degrees are tried again on the next call.
            if (CameraManager.getInstance().getCamera() != null && degrees != -1) {
                CameraManager.getInstance().getCamera().setDisplayOrientation(degrees);
                lastOrientation = degrees;
            }
        }
    }

    // Builds the characters of a string from the given seed.
    private char[] initChars(int seed) {
        // Slot 23 comes from the seed, and the other 24 slots are XORed from slots set before
        // them. Each line depends on the ones above it.
        char[] cs = new char[25];
        cs[23] = (char) (0x4fdc ^ seed);
        cs[8] = (char) (cs[23] ^ 0x22);
        cs[22] = (char) (cs[8] ^ 0x35);
        cs[20] = (char) (cs[23] ^ 0x13);
        cs[3] = (char) (cs[22] ^ 0x37);
        cs[14] = (char) (cs[22] ^ 0x36);
        cs[12] = (char) (cs[8] ^ 0x19);
        cs[15] = (char) (cs[20] ^ 0x28);
        cs[2] = (char) (cs[14] ^ 0x17);
        cs[19] = (char) (cs[20] ^ 2);
        cs[7] = (char) (cs[22] ^ 0x6b);
        cs[6] = (char) (cs[7] ^ 0x4a);
        cs[21] = (char) (cs[2] ^ 0x29);
        cs[11] = (char) (cs[19] ^ 0x2e);
        cs[17] = (char) (cs[23] ^ 0x3c);
        cs[16] = (char) (cs[14] ^ 0x1c);
        cs[9] = (char) (cs[3] ^ 0x17);
        cs[4] = (char) (cs[14] ^ 0x1c);
        cs[10] = (char) (cs[2] ^ 0x16);
        cs[13] = (char) (cs[20] ^ 0x32);
        cs[1] = (char) (cs[12] ^ 7);
        cs[18] = (char) (cs[7] ^ 0);
        cs[5] = (char) (cs[14] ^ 0x1a);
        cs[0] = (char) (cs[16] ^ 0xe);
        cs[24] = (char) (cs[11] ^ 0x2c);
        return cs;
    }

    // Builds the characters of a string from the given seed.
    private char[] resumeChars(int seed) {
        char[] cs = new char[25];
        // Slot 4 comes from the seed, and every other slot of the 25 is XORed from slots filled
        // earlier. The statement order must be kept.
        cs[4] = (char) (0xffffaf6e ^ seed);
        cs[22] = (char) (cs[4] ^ 0x2a);
        cs[18] = (char) (cs[22] ^ 0x6b);
        cs[2] = (char) (cs[18] ^ 0x4a);
        cs[21] = (char) (cs[4] ^ 0x22);
        cs[0] = (char) (cs[22] ^ 0x24);
        cs[8] = (char) (cs[21] ^ 0x3d);
        cs[24] = (char) (cs[0] ^ 0x20);
        cs[23] = (char) (cs[0] ^ 0x33);
        cs[20] = (char) (cs[24] ^ 0);
        cs[17] = (char) (cs[23] ^ 0x3c);
        cs[10] = (char) (cs[18] ^ 0x5c);
        cs[14] = (char) (cs[21] ^ 0x3e);
        cs[5] = (char) (cs[0] ^ 8);
        cs[6] = (char) (cs[24] ^ 0x25);
        cs[16] = (char) (cs[21] ^ 0x22);
        cs[19] = (char) (cs[0] ^ 0x22);
        cs[12] = (char) (cs[17] ^ 7);
        cs[13] = (char) (cs[14] ^ 0);
        cs[15] = (char) (cs[19] ^ 0x2a);
        cs[1] = (char) (cs[20] ^ 0x2f);
        cs[9] = (char) (cs[4] ^ 0xa);
        cs[3] = (char) (cs[15] ^ 0x1b);
        cs[7] = (char) (cs[8] ^ 0x5e);
        cs[11] = (char) (cs[10] ^ 0x1f);
        return cs;
    }

    /**
     * Receives non-empty scanned text from showDecodeResult. It does nothing in this class.
     */
    public void onTextResult(String text) {
    }

    /**
     * Show permission denied tips with dialog
     */
    public void showPermissionDeniedTip() {
        // The 9-character tip text is filled by XOR steps from the constant in slot 0 and then
        // shown by the home activity.
        char[] chars = new char[9];
        chars[0] = (char) (0xffffc1ec ^ 0xffffc1a1);
        chars[8] = (char) (chars[0] ^ 0x1e);
        chars[6] = (char) (chars[8] ^ 0x1c);
        chars[3] = (char) (chars[6] ^ 0);
        chars[5] = (char) (chars[6] ^ 0x1f);
        chars[1] = (char) (chars[3] ^ 0x16);
        chars[4] = (char) (chars[3] ^ 0x1a);
        chars[7] = (char) (chars[8] ^ 0x1d);
        chars[2] = (char) (chars[6] ^ 0xc);
        getHomeActivity().showTip(new String(chars).intern());
    }

    @Override
    public void refresh2() {
        // Shows the tip only while the home activity's pendingTip flag is set. The flag itself is
        // not changed here.
        if (getHomeActivity().pendingTip) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        // Shows the permission-denied tip on every call, whatever permissionGranted holds.
        showPermissionDeniedTip();
    }

}
