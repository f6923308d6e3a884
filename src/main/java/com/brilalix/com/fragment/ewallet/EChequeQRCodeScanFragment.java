/*
 * Shows a camera preview with a viewfinder for scanning a QR code, using the zxing
 * CaptureActivityHandler together with the singleton CameraManager. refresh checks a permission,
 * installs a PermissionHelper on the home activity, initialises CameraManager and wires the
 * gallery and close buttons. onResume then either starts the preview at once or registers this
 * fragment as the SurfaceHolder callback, so that surfaceCreated starts it later. startPreview
 * opens the camera driver when the permission flag is set, creates the decode handler and, on
 * tablets, sets the display orientation. onPause quits the handler and closes the driver; decoded
 * text is passed on to showResult.
 */
package com.brilalix.com.fragment.ewallet;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.brilalix.app.zxing.decoding.CaptureActivityHandler;
import com.brilalix.app.zxing.view.ViewfinderView;
import com.brilalix.com.HomeActivity;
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

public class EChequeQRCodeScanFragment extends BaseContentFragment implements
        SurfaceHolder.Callback {

    /**
     * Created lazily in startPreview and set back to null in onPause, so each resume that starts a
     * preview gets a new handler.
     */
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between
     * starting the preview directly and waiting for the callback.
     */
    private boolean hasSurface;
    /**
     * Passed to the CaptureActivityHandler constructor; onResume resets both to null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Refreshed in refresh and onResume; startPreview opens the camera driver only while it is
     * true.
     */
    private boolean permission_storage_granted;
    private View qr_from_gallery;
    private View qr_scan_close;
    private PermissionHelper mPermissionHelper;
    /**
     * Last angle passed to setDisplayOrientation, or -1 when none has been applied yet, which
     * makes the next orientation update always take effect.
     */
    private int mCurrentDegree = -1;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_qrcodescan;
    }

    @Override
    public final void refresh() {
        // The permission name is assembled at runtime by permissionChars from a fixed integer
        // seed.
        permission_storage_granted = PermissionHelper.isPermissionGranted(getActivity(),
                new String(permissionChars(98 - 1709555105 ^ 0xa26be170)).intern());
        // The helper is registered on the home activity before showPermissionDialog runs.
        mPermissionHelper = new PermissionHelper(getActivity()) {

            @Override
            public List<String> getRequiredPermissions() {
                return Arrays.asList(new String(requiredPermissionChars(151750084 - -1546330030 - 88)).intern());
            }

            @Override
            public void onPermissionsGranted() {
                //Do nothing
            }

            @Override
            public void onPermissionsRefused() {}

            @Override
            public void onPermissionDenied(String perm) {
                // Any single denied permission brings up the rationale dialog, called with false.
                mPermissionHelper.showRationaleDialog(false);
            }

            private char[] requiredPermissionChars(int seed) {
                // The first character comes from the seed and every later one is an XOR of a
                // character set earlier, so the assignment order has to stay as written.
                char[] cs = new char[25];
                cs[12] = (char) (0xffffa573 ^ seed);
                cs[18] = (char) (cs[12] ^ 0x47);
                cs[16] = (char) (cs[18] ^ 0x41);
                cs[13] = (char) (cs[18] ^ 0x5d);
                cs[22] = (char) (cs[13] ^ 0x36);
                cs[8] = (char) (cs[16] ^ 0x1f);
                cs[14] = (char) (cs[12] ^ 0x1a);
                cs[20] = (char) (cs[13] ^ 0x32);
                cs[11] = (char) (cs[12] ^ 4);
                cs[15] = (char) (cs[16] ^ 6);
                cs[23] = (char) (cs[15] ^ 0x3b);
                cs[21] = (char) (cs[22] ^ 8);
                cs[4] = (char) (cs[13] ^ 0x1c);
                cs[7] = (char) (cs[23] ^ 0x7c);
                cs[3] = (char) (cs[11] ^ 0x1f);
                cs[1] = (char) (cs[13] ^ 0x1d);
                cs[6] = (char) (cs[23] ^ 0x36);
                cs[17] = (char) (cs[21] ^ 0x23);
                cs[10] = (char) (cs[14] ^ 1);
                cs[24] = (char) (cs[7] ^ 0x6f);
                cs[9] = (char) (cs[4] ^ 0xa);
                cs[19] = (char) (cs[11] ^ 0x2e);
                cs[5] = (char) (cs[14] ^ 0x1a);
                cs[2] = (char) (cs[7] ^ 0x4a);
                cs[0] = (char) (cs[19] ^ 0x22);
                return cs;
            }
        };
        getHomeActivity().setPermissionHelper(mPermissionHelper);
        mPermissionHelper.showPermissionDialog();
        // Must run before the CameraManager.getInstance calls made in onResume, startPreview and
        // onPause.
        CameraManager.init(getActivity());

        // Starting from false makes onResume wait for surfaceCreated instead of opening the camera
        // on a surface that may not exist yet.
        hasSurface = false;

        viewfinderView = (ViewfinderView) getView().findViewById(R.id.viewfinder_view);
        viewfinderView.setHintTextId(R.string.scan_bill_tips);

        getView().findViewById(R.id.rl_load_qr_from_gallery).setVisibility(View.VISIBLE);
        qr_from_gallery = getView().findViewById(R.id.iv_load_qr_from_gallery);
        qr_scan_close = getView().findViewById(R.id.iv_close_qr_scan);
        qr_scan_close.setVisibility(View.VISIBLE);

        qr_from_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons leave the scan screen through the activity's back handling; the
                // gallery button then also opens a file picker.
                goBack2();
                openEChequeInput();
            }
        });
        qr_scan_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack2();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotation can change the required preview angle, so it is recomputed right after the
        // configuration update.
        updateCameraOrientation();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked again on every resume, since the permission may have been granted while the
        // fragment was paused.
        permission_storage_granted = PermissionHelper.isPermissionGranted(getActivity(),
                new String(resumePermissionChars(413226660 - -1389920786 - 86)).intern());

        SurfaceView surfaceView = (SurfaceView) getView().findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            startPreview(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            // The push-buffers type is needed for camera previews on early Android versions; later
            // versions set it automatically and ignore this call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        getHomeActivity().refreshState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The handler is stopped before the driver is closed, and nulling it lets startPreview
        // build a fresh one on the next resume.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.getInstance().closeDriver();
        resetActivityState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also stops the preview and closes the driver, even though onPause has already closed it.
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().closeDriver();
    }

    public void handleDecode(Result result, Bitmap barcode) {
        // Only the decoded text is taken from the zxing Result.
        handleResultText(result.getText(), barcode);
    }

    private void handleResultText(String text, Bitmap bitmap) {
        showResult(text);
    }

    public void showResult(String text) {
    }

    public void goBack2() {
        getHomeActivity().onBackPressed();
    }

    public void openEChequeInput() {
        char[] chars = new char[7];
        chars[6] = (char) (0x6349 ^ 0x6363);
        chars[3] = (char) (chars[6] ^ 0x4d);
        chars[5] = (char) (chars[6] ^ 0x5);
        chars[2] = (char) (chars[3] ^ 0x6);
        chars[0] = (char) (chars[5] ^ 0x46);
        chars[4] = (char) (chars[5] ^ 0x4a);
        chars[1] = (char) (chars[2] ^ 0xc);
        // Opens a file picker through EChequeInputFragment with a type string built from a char
        // array and request code 33.
        EChequeInputFragment.openFilePicker(getActivity(), new String(chars).intern(), 33);
    }

    public void resetActivityState() {
        getHomeActivity().clearState();
    }

    private void startPreview(SurfaceHolder holder) {
        // When the permission flag is false no exception is thrown, so execution goes on to create
        // the handler without an open driver.
        try {
            if (permission_storage_granted) {
                CameraManager.getInstance().openDriver(holder);
            }
        } catch (IOException ioe) {
            // On an I/O failure the camera is released and a retry dialog is shown; the early
            // return skips handler creation.
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().closeDriver();
            AlertDialogFragment fragment = AlertDialogFragment.createWithTitleMessage(getActivity().getString(R.string.label_loading_fail),
                    null, getString(R.string.app_retry_prompt_positive));
            fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

                @Override
                public void onClick() {
                }
            });
            // The dialog's fragment tag is built from a char array at runtime.
            char[] tagChars = new char[6];
            tagChars[5] = (char) (0x1337 ^ 0x1350);
            tagChars[0] = (char) (tagChars[5] ^ 0x3);
            tagChars[1] = (char) (tagChars[5] ^ 0xe);
            tagChars[2] = (char) (tagChars[0] ^ 0x5);
            tagChars[3] = (char) (tagChars[2] ^ 0xd);
            tagChars[4] = (char) (tagChars[1] ^ 0x6);
            fragment.show(getActivity().getSupportFragmentManager(), new String(tagChars).intern());
            return;
        } catch (RuntimeException e) {
            // A runtime failure shows the same dialog only when the permission is granted; without
            // the permission the rationale dialog is shown instead.
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().closeDriver();
            if (permission_storage_granted) {
                AlertDialogFragment fragment = AlertDialogFragment.createWithTitleMessage(getActivity().getString(R.string.label_loading_fail),
                        null, getString(R.string.app_retry_prompt_positive));
                fragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

                    @Override
                    public void onClick() {
                    }
                });
                char[] tagChars = new char[6];
                tagChars[2] = (char) (0xcba ^ 0xcdb);
                tagChars[0] = (char) (tagChars[2] ^ 0x5);
                tagChars[3] = (char) (tagChars[0] ^ 0x8);
                tagChars[4] = (char) (tagChars[3] ^ 0x3);
                tagChars[5] = (char) (tagChars[3] ^ 0xb);
                tagChars[1] = (char) (tagChars[2] ^ 0x8);
                fragment.show(getActivity().getSupportFragmentManager(), new String(tagChars).intern());
                return;
            } else {
                mPermissionHelper.showRationaleDialog(false);
                return;
            }
        }
        // An existing handler is reused, so repeated calls keep a single decoder.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
        // Clearing the stored angle makes updateCameraOrientation apply a rotation to the newly
        // opened camera even if the angle has not changed.
        mCurrentDegree = -1;
        updateCameraOrientation();
    }

    private void updateCameraOrientation() {
        // Phones skip this entirely; on tablets both framing rects are cleared before the angle is
        // worked out.
        if (Utils.isTabletDevice(getActivity())) {
            CameraManager.getInstance().setFramingRect(null);
            CameraManager.getInstance().setFramingRectInPreview(null);
            int screenRotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;

            // Portrait means rotation 0/180 with height above width, or 90/270 with width above
            // height; for example ROTATION_0 at 800x1280 is portrait and maps to 90 degrees.
            boolean isPortrait = ((screenRotation == Surface.ROTATION_0 || screenRotation == Surface.ROTATION_180) && (screenHeight > screenWidth))
                    || ((screenRotation == Surface.ROTATION_90 || screenRotation == Surface.ROTATION_270) && (screenWidth > screenHeight));
            int orientation = -1;
            if (isPortrait) {
                switch (screenRotation) {
                    case Surface.ROTATION_0:
                        // Each case yields -1 when the target angle already equals mCurrentDegree,
                        // so setDisplayOrientation is not repeated.
                        orientation = mCurrentDegree == 90 ? -1 : 90;
                        break;
                    case Surface.ROTATION_90:
                        orientation = mCurrentDegree == 0 ? -1 : 0;
                        break;
                    case Surface.ROTATION_180:
                        orientation = mCurrentDegree == 270 ? -1 : 270;
                        break;
                    case Surface.ROTATION_270:
                        orientation = mCurrentDegree == 180 ? -1 : 180;
                        break;
                }

            } else {
                // In landscape the mapping runs the other way, for example ROTATION_90 maps to 270
                // and ROTATION_270 to 90.
                switch (screenRotation) {
                    case Surface.ROTATION_0:
                        orientation = mCurrentDegree == 0 ? -1 : 0;
                        break;
                    case Surface.ROTATION_90:
                        orientation = mCurrentDegree == 270 ? -1 : 270;
                        break;
                    case Surface.ROTATION_180:
                        orientation = mCurrentDegree == 180 ? -1 : 180;
                        break;
                    case Surface.ROTATION_270:
                        orientation = mCurrentDegree == 90 ? -1 : 90;
                        break;
                }
            }
            // The camera is null while the driver is closed or was never opened, and -1 means
            // nothing changed; in either case the stored angle is kept.
            if (CameraManager.getInstance().getCamera() != null && orientation != -1) {
                CameraManager.getInstance().getCamera().setDisplayOrientation(orientation);
                mCurrentDegree = orientation;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a repeated callback starting a second preview on the same surface.
        if (!hasSurface) {
            hasSurface = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback again instead of using a
        // surface that is gone.
        hasSurface = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        // Null before the first successful preview start and after onPause.
        return handler;
    }

    public void refreshViewfinder() {
        viewfinderView.clearResultBitmap();
    }

    public void showLoginPrompt() {
        HomeActivity homeActivity = getHomeActivity();
        // The alert text is built from a char array in which each character derives from one fixed
        // starting value.
        char[] chars = new char[7];
        chars[6] = (char) (0x5a27 ^ 0x5a62);
        chars[5] = (char) (chars[6] ^ 0x10);
        chars[0] = (char) (chars[6] ^ 0x0);
        chars[3] = (char) (chars[0] ^ 0x0);
        chars[2] = (char) (chars[0] ^ 0xd);
        chars[1] = (char) (chars[0] ^ 0x6);
        chars[4] = (char) (chars[1] ^ 0x12);
        homeActivity.showAlert(new String(chars).intern());
    }

    @Override
    public void refresh2() {
        // The login prompt is shown again only while the home activity reports a pending login.
        if (getHomeActivity().pendingLogin) {
            onVisible();
        }
    }

    @Override
    public void onVisible() {
        showLoginPrompt();
    }

    private char[] permissionChars(int seed) {
        char[] cs = new char[25];
        // Like requiredPermissionChars, this builds a 25-character permission name from a seed
        // through a fixed chain of XORs.
        cs[5] = (char) (0xffffa3d8 ^ seed);
        cs[11] = (char) (cs[5] ^ 4);
        cs[14] = (char) (cs[11] ^ 0x1e);
        cs[7] = (char) (cs[11] ^ 0x43);
        cs[16] = (char) (cs[11] ^ 2);
        cs[22] = (char) (cs[5] ^ 0x2c);
        cs[9] = (char) (cs[11] ^ 8);
        cs[18] = (char) (cs[5] ^ 0x47);
        cs[13] = (char) (cs[11] ^ 0x1e);
        cs[8] = (char) (cs[16] ^ 0x1f);
        cs[21] = (char) (cs[5] ^ 0x24);
        cs[4] = (char) (cs[13] ^ 0x1c);
        cs[10] = (char) (cs[16] ^ 0x1d);
        cs[12] = (char) (cs[21] ^ 0x24);
        cs[1] = (char) (cs[22] ^ 0x2b);
        cs[19] = (char) (cs[12] ^ 0x2a);
        cs[23] = (char) (cs[19] ^ 0x11);
        cs[17] = (char) (cs[19] ^ 0x2d);
        cs[0] = (char) (cs[17] ^ 0xf);
        cs[2] = (char) (cs[18] ^ 0x4a);
        cs[3] = (char) (cs[17] ^ 0x1c);
        cs[24] = (char) (cs[1] ^ 0x2f);
        cs[6] = (char) (cs[23] ^ 0x36);
        cs[20] = (char) (cs[11] ^ 0x2c);
        cs[15] = (char) (cs[4] ^ 6);
        return cs;
    }

    private char[] resumePermissionChars(int seed) {
        char[] cs = new char[25];
        // The resume-time permission name is built by its own XOR chain and seed, separately from
        // the one used in refresh.
        cs[16] = (char) (0xffffd80f ^ seed);
        cs[10] = (char) (cs[16] ^ 0x1d);
        cs[1] = (char) (cs[10] ^ 0x1c);
        cs[14] = (char) (cs[1] ^ 0x1d);
        cs[3] = (char) (cs[10] ^ 0);
        cs[18] = (char) (cs[1] ^ 0x40);
        cs[23] = (char) (cs[1] ^ 0x3c);
        cs[13] = (char) (cs[1] ^ 0x1d);
        cs[2] = (char) (cs[10] ^ 0x16);
        cs[12] = (char) (cs[18] ^ 0x47);
        cs[5] = (char) (cs[1] ^ 7);
        cs[0] = (char) (cs[23] ^ 0x33);
        cs[22] = (char) (cs[14] ^ 0x36);
        cs[6] = (char) (cs[16] ^ 0xb);
        cs[24] = (char) (cs[12] ^ 0x28);
        cs[21] = (char) (cs[18] ^ 0x63);
        cs[19] = (char) (cs[22] ^ 6);
        cs[7] = (char) (cs[19] ^ 0x6d);
        cs[8] = (char) (cs[24] ^ 0x31);
        cs[20] = (char) (cs[2] ^ 0x25);
        cs[17] = (char) (cs[18] ^ 0x40);
        cs[4] = (char) (cs[22] ^ 0x2a);
        cs[15] = (char) (cs[12] ^ 0);
        cs[9] = (char) (cs[8] ^ 0x15);
        cs[11] = (char) (cs[12] ^ 4);
        return cs;
    }

}
