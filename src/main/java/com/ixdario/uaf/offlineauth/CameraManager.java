package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.util.Utils;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it. The implementation encapsulates the steps needed to take
 * preview-sized images, which are used for both preview and decoding.
 */
public final class CameraManager {

  /**
   * The tag value is kept exactly as it stands.
   */
  private static final String TAG = "z";
  static final int sdkVersion;

  static {
    // Build.VERSION.SDK is a string. A value that does not parse falls back to 10000, so it counts
    // as a very new SDK rather than failing class loading.
    int sdkInt;
    try {
      sdkInt = Integer.parseInt(Build.VERSION.SDK);
    } catch (NumberFormatException nfe) {
      sdkInt = 10000;
    }
    sdkVersion = sdkInt;
    cameraState = 0;
  }

  private static CameraManager instance;
  private final Context context;
  private final CameraConfigManager configManager;
  private final boolean useOneShotPreviewCallback;
  private final PreviewFrameHandler previewFrameHandler;
  private final AutoFocusHandler autoFocusHandler;
  private Camera camera;
  private Rect framingRect;
  private Rect framingRectInPreview;
  private boolean initialized;
  private boolean previewing;
  private static int cameraState;

  /**
   * Only the first call creates the instance. Later calls are ignored, along with their context.
   */
  public static void init(Context context) {
    if (instance == null) {
      instance = new CameraManager(context);
    }
  }

  public static int getCameraState() {
    return cameraState;
  }

  public void setFramingRect(Rect rect) {
    framingRect = rect;
  }

  public void setFramingRectInPreview(Rect rect) {
    framingRectInPreview = rect;
  }

  /**
   * Returns null until init has been called.
   */
  public static CameraManager getInstance() {
    return instance;
  }

  private CameraManager(Context context) {
    this.context = context;
    configManager = new CameraConfigManager(context);
    // Above SDK 3 a one-shot preview callback is used and must be re-armed for every frame.
    // Otherwise a continuous callback is installed and stays active until stopPreview clears it.
    useOneShotPreviewCallback = Integer.parseInt(Build.VERSION.SDK) > 3;
    previewFrameHandler = new PreviewFrameHandler(configManager, useOneShotPreviewCallback);
    autoFocusHandler = new AutoFocusHandler();
  }

  /**
   * Opens the first camera facing the given direction.
   *
   * @param cameraPosition front camera or back camera
   * @return the opened camera, or null if no camera faces that way
   */
  public Camera openCamera(int cameraPosition) {
    // Returns the lowest-indexed camera whose facing matches, or null when none does.
    int numberOfCameras = Camera.getNumberOfCameras();
    for (int cameraIndex = 0; cameraIndex < numberOfCameras; cameraIndex++) {
      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      Camera.getCameraInfo(cameraIndex, cameraInfo);
      if (cameraInfo.facing == cameraPosition) {
        return Camera.open(cameraIndex);
      }
    }
    return null;
  }

  /**
   * Use back camera in default
   *
   * @param holder The surface object which the camera will draw images in.
   * @throws IOException Indicates the camera driver failed to open.
   */
  public void openDriver(SurfaceHolder holder) throws IOException {
    // Does nothing if a camera is already open, so repeated calls keep the same camera.
    if (camera == null) {
      // Open back camera in default
      if(Utils.hasBackCamera()){
        camera = openCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
      }else if(Utils.hasFrontCamera()){
        camera = openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
      }else{
        camera = Camera.open();
      }

      if (camera == null) {
        throw new IOException();
      } else {
        // The preview display is attached before the parameters are applied, and both happen only
        // when a camera was actually obtained.
        camera.setPreviewDisplay(holder);
        if (!initialized) {
          configManager.initFromCameraParameters(camera);
        }
        configManager.setDesiredCameraParameters(camera);
        // disable is called on every successful open and is paired with reset in closeDriver.
        OfflineAuthBridge.disable();
      }
    }
  }

  public void closeDriver() {
    if (camera != null) {
      OfflineAuthBridge.reset();
      // After release the field is nulled so the next openDriver opens a fresh camera.
      camera.release();
      camera = null;
    }
  }

  /**
   * Asks the camera hardware to begin drawing preview frames to the screen.
   */
  public void startPreview() {
    // The previewing flag makes repeated starts a no-op.
    if (camera != null && !previewing) {
      camera.startPreview();
      previewing = true;
    }
  }

  /**
   * Tells the camera to stop drawing preview frames.
   */
  public void stopPreview() {
    if (camera != null && previewing) {
      // Only the continuous callback has to be removed explicitly. A one-shot callback is consumed
      // by its frame.
      if (!useOneShotPreviewCallback) {
        camera.setPreviewCallback(null);
      }
      camera.stopPreview();
      // Both handlers are cleared once the preview has stopped.
      previewFrameHandler.setHandler(null, 0);
      autoFocusHandler.setHandler(null, 0);
      previewing = false;
    }
  }

  /**
   * A single preview frame will be returned to the handler supplied. The data
   * will arrive as byte[] in the message.obj field, with width and height
   * encoded as message.arg1 and message.arg2, respectively.
   * <p/>
   * You should call this again after each frame if you want another frame.
   *
   * @param handler The handler to send the message to.
   * @param message The what field of the message to be sent.
   */
  public void requestPreviewFrame(Handler handler, int message) {
    // Ignored unless the preview is running. With the one-shot callback, every further frame needs
    // another call.
    if (camera != null && previewing) {
      previewFrameHandler.setHandler(handler, message);
      if (useOneShotPreviewCallback) {
        camera.setOneShotPreviewCallback(previewFrameHandler);
      } else {
        camera.setPreviewCallback(previewFrameHandler);
      }
    }
  }

  /**
   * Asks the camera hardware to perform an autofocus.
   *
   * @param handler The Handler to notify when the autofocus completes.
   * @param message The message to deliver.
   */
  public void requestAutoFocus(Handler handler, int message) {
    if (camera != null && previewing) {
      autoFocusHandler.setHandler(handler, message);
      camera.autoFocus(autoFocusHandler);
    }
  }

  /**
   * Calculates the frame rect based on parameters of the specify device
   *
   * @return The rectangle to draw on screen in window coordinates.
   */
  public Rect getFramingRect() {
    // Once a rect is cached or set through setFramingRect, it is returned as is. Without one, the
    // result is null while no camera is open.
    Point screenResolution = configManager.getScreenResolution();
    if (framingRect == null) {
      if (camera == null) {
        return null;
      }
      int width = screenResolution.x * 3 / 4;
      if (width < 240) {
        width = 240;
      }
      int height = screenResolution.y * 3 / 4;
      if (height < 240) {
        height = 240;
      }

      // The result is a square whose side is 60% of the shorter screen side. For a 1080x1920
      // screen that is 648, with left (1080-648)/2 = 216 and top (1920-648)/2 = 636.
      if (screenResolution.x < screenResolution.y) {
        // Portrait
        width = (int) (screenResolution.x * 0.60f);
        height = (int) (screenResolution.x * 0.60f);
      } else {
        width = (int) (screenResolution.y * 0.60f);
        height = (int) (screenResolution.y * 0.60f);
      }
      int topOffset = (screenResolution.y - height) / 2;
      // Inside HomeActivity the top moves up by the action bar height and down by 50. With a 168
      // px bar, 636 becomes 636 - 168 + 50 = 518.
      if(context instanceof HomeActivity) {
          HomeActivity ctx=(HomeActivity)context;
          if(ctx.getSupportActionBar()!=null) {
              topOffset=(screenResolution.y - height) / 2 - ctx.getSupportActionBar().getHeight() + 50;
          }  else {
              topOffset=(screenResolution.y - height) / 2 + 50;
          }

      }
      int leftOffset = (screenResolution.x - width) / 2;
      framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
    }

    return framingRect;
  }

  public Rect getFramingRectInPreview() {
    // Cached after the first call. A later setFramingRect does not refresh it unless
    // setFramingRectInPreview is also called. A camera must be open or a rect set, otherwise
    // getFramingRect yields null here.
    if (framingRectInPreview == null) {
      Rect framingRect = getFramingRect();
      Rect rect = new Rect(framingRect);
      Point cameraResolution = configManager.getCameraResolution();
      Point screenResolution = configManager.getScreenResolution();
      // The axes are swapped because the camera resolution is landscape while the screen is
      // compared in portrait. With a 1280x720 camera and a 1080x1920 screen, left 216 becomes
      // 216*720/1080 = 144 and top 636 becomes 636*1280/1920 = 424. The divisions truncate.
      rect.left = rect.left * cameraResolution.y / screenResolution.x;
      rect.right = rect.right * cameraResolution.y / screenResolution.x;
      rect.top = rect.top * cameraResolution.x / screenResolution.y;
      rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
      framingRectInPreview = rect;
    }
    return framingRectInPreview;
  }

  /**
   * convert preview data to LuminanceSource which is needed by Zxing decoder
   *
   * @param data      preview data acquired from camera
   * @param width     width of the area to crop and scale
   * @param height    height of the area to crop and scale
   * @return the luminance source for the framing rectangle in preview
   */
  public PlanarYuvLuminanceSource buildLuminanceSource(
      byte[] data, int width,
      int height)
  {
    // The crop uses the preview-space rect, not the on-screen one.
    Rect rect = getFramingRectInPreview();
    int previewFormat = configManager.getPreviewFormat();
    String previewFormatString = configManager.getPreviewFormatString();
    switch (previewFormat) {
      // This is the standard Android format which all devices are REQUIRED to
      // support.
      // In theory, it's the only one we should ever care about.
      case ImageFormat.NV16:
      case ImageFormat.NV21:
        return new PlanarYuvLuminanceSource(data, width, height, rect.left,
            rect.top, rect.width(), rect.height());
      // Any other format is accepted only when its format string matches.
      default:
        // Any other format is accepted only when its format string equals the fixed string built
        // here. Otherwise the exception reports both the numeric format and its string.
        if (!new String(unscrambleSecond(1577250741 - 1261833410 + 65)).intern()
            .equals(previewFormatString)) {
          throw new IllegalArgumentException(new String(
              unscrambleFirst(2034310540 - 2016521303 - 42)).intern()
              + previewFormat
              + '/'
              + previewFormatString);
        }
        return new PlanarYuvLuminanceSource(data, width, height, rect.left,
            rect.top, rect.width(), rect.height());
    }
  }

  /**
   * The argument fixes the first character. Every other slot is derived by XOR from a slot
   * assigned earlier, so the assignments must keep this order.
   */
  private static char[] unscrambleFirst(int i) {
    char ac[] = new char[28];
    ac[27] = (char) (0x712b ^ i);
    ac[17] = (char) (ac[27] ^ 0x52);
    ac[25] = (char) (ac[17] ^ 6);
    ac[0] = (char) (ac[25] ^ 0x21);
    ac[11] = (char) (ac[25] ^ 0x54);
    ac[2] = (char) (ac[17] ^ 1);
    ac[8] = (char) (ac[25] ^ 0);
    ac[26] = (char) (ac[0] ^ 0x6f);
    ac[15] = (char) (ac[17] ^ 6);
    ac[12] = (char) (ac[26] ^ 0x4a);
    ac[22] = (char) (ac[0] ^ 0x27);
    ac[13] = (char) (ac[15] ^ 0x1d);
    ac[3] = (char) (ac[13] ^ 0x1c);
    ac[19] = (char) (ac[11] ^ 0);
    ac[18] = (char) (ac[25] ^ 0x11);
    ac[23] = (char) (ac[25] ^ 0x19);
    ac[7] = (char) (ac[22] ^ 0);
    ac[4] = (char) (ac[12] ^ 0);
    ac[24] = (char) (ac[0] ^ 0x34);
    ac[9] = (char) (ac[15] ^ 0x11);
    ac[20] = (char) (ac[27] ^ 0x46);
    ac[6] = (char) (ac[20] ^ 9);
    ac[14] = (char) (ac[2] ^ 0x10);
    ac[1] = (char) (ac[17] ^ 0x1c);
    ac[21] = (char) (ac[2] ^ 0x1c);
    ac[10] = (char) (ac[12] ^ 0x14);
    ac[16] = (char) (ac[17] ^ 7);
    ac[5] = (char) (ac[21] ^ 0x1f);
    return ac;
  }

  /**
   * Same scheme as unscrambleFirst, producing seven characters.
   */
  private static char[] unscrambleSecond(int i) {
    char ac[] = new char[7];
    ac[3] = (char) (0xffffe300 ^ i);
    ac[5] = (char) (ac[3] ^ 4);
    ac[1] = (char) (ac[5] ^ 0x45);
    ac[2] = (char) (ac[1] ^ 3);
    ac[0] = (char) (ac[3] ^ 0x4d);
    ac[6] = (char) (ac[5] ^ 0x40);
    ac[4] = (char) (ac[1] ^ 0x47);
    return ac;
  }

  /**
   * Returns null while no camera is open.
   */
  public Camera getCamera() {
    if (camera != null) {
      return camera;
    } else {
      return null;
    }
  }
}
