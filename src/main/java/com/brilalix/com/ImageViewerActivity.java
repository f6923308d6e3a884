/*
 * Shows a single image full-screen in a zoomable view, taking the title, image source, optional
 * background and display flags from intent extras whose keys are assembled at run time from
 * XOR-combined char values. onCreate reads those extras in a fixed order: title, full-screen flag,
 * image URI or inline bitmap, background bytes, overlay flag, and finally which load path to use.
 * The image either comes from ImageLoader, which first fills loadingView and then hands the bitmap
 * to imageView, or it comes straight from the intent. In full-screen mode an
 * OrientationEventListener and a one-second poller both feed handleOrientation, which swaps
 * between rotated copies of the background after the screen turns. The lifecycle methods toggle
 * the shared resumed flag that the poller checks, and onDestroy recycles the bitmaps and stops the
 * orientation machinery.
 */
package com.brilalix.com;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalix.com.util.BitmapBytes;
import com.brilalix.com.util.DisplayUtil;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import com.facebook.AppEventsLogger;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

/**
 * Implements the click listener for the back and close buttons and the single-tap callback that
 * ImageViewTouch uses to toggle the top bar.
 */
public class ImageViewerActivity extends Activity implements View.OnClickListener, ImageViewTouch.OnImageViewTouchSingleTapListener {

	/**
	 * Log tag for the verbose load message and for the delayed orientation messages inside
	 * handleOrientation.
	 */
	private final static String TAG = ImageViewerActivity.class.getSimpleName();

	/**
	 * Title read from the intent in onCreate and shown in titleView; it can be null when the extra
	 * is absent.
	 */
	String titleText;

	TextView titleView;

	View topBar;

	/**
	 * Zoomable view that shows the final image, set in onCreate to FIT_TO_SCREEN so the whole
	 * image starts visible.
	 */
	ImageViewTouch imageView;

	/**
	 * backgroundBitmap is decoded from intent bytes, portraitBitmap and landscapeBitmap are copies
	 * of it rotated by 270 and 90 degrees, and imageBitmap holds an image passed inline through
	 * the intent; onDestroy recycles each of these that is non-null.
	 */
	Bitmap backgroundBitmap, placeholderBitmap, portraitBitmap, landscapeBitmap, imageBitmap;

	/**
	 * Set true when a top-bar slide starts and back to false in its onAnimationEnd;
	 * onSingleTapConfirmed ignores taps while it is true, so two slides never overlap.
	 */
	Boolean animating = false;

	/**
	 * Last reading from the orientation listener in degrees; it starts at 0 and the poller reuses
	 * it, so handleOrientation runs even when no new sensor event arrives.
	 */
	private int currentOrientation = 0;
	/**
	 * True until handleOrientation has matched a first reading against the display orientation to
	 * initialise isLandscape.
	 */
	private boolean orientationPending;
	/**
	 * Decides which pair of ranges handleOrientation watches; onCreate defaults it to true in
	 * full-screen mode, and the first matching reading may flip it.
	 */
	private boolean isLandscape;
	// Used for orientation checking.
	private OrientationEventListener orientationListener;
	/**
	 * Runs orientationPoller on the main thread every 1000 ms; it is created only in full-screen
	 * mode and stays null otherwise.
	 */
	private Handler handler;
	private Runnable orientationPoller;
	/**
	 * Static, so every instance of this activity shares one value: onResume sets it, onPause and
	 * onDestroy clear it, and the poller skips its work while it is false.
	 */
	private static boolean resumed = true;
	/**
	 * Enables the orientation listener, the poller and the orientation resets in applyBackground
	 * and onDestroy; it stays false unless the intent carries the flag extra set to true.
	 */
	boolean fullScreen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must supply every id looked up below; findViewById returns null for any id
		// the layout lacks, and most of the casts and calls that follow would then throw.
		setContentView(R.layout.activity_image_viewer);

		// Builds the extra key one char at a time from XOR results; the string is interned and
		// then used to look up the title.
		char[] titleKey = new char[5];
		titleKey[2] = (char) (0x2ca2 ^ 0x2cd6);
		titleKey[4] = (char) (titleKey[2] ^ 0x11);
		titleKey[1] = (char) (titleKey[2] ^ 0x1d);
		titleKey[3] = (char) (titleKey[2] ^ 0x18);
		titleKey[0] = (char) (titleKey[1] ^ 0x1d);
		titleText = this.getIntent().getStringExtra(new String(titleKey).intern());
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(titleText);

		topBar = findViewById(R.id.topbar);
		imageView = (ImageViewTouch) findViewById(R.id.imageViewTouch);
		// FIT_TO_SCREEN scales the image to fit the view when it is first shown, before any pinch
		// zoom.
		imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

		// Both the back button and the cross button lead to onClick, which handles them the same
		// way.
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.cross_close).setOnClickListener(this);

		// Serves two roles: it hosts the animated loading drawable, and it is the target view that
		// ImageLoader fills before the bitmap is moved to imageView.
		final ImageView loadingView = (ImageView) findViewById(R.id.imageViewId);

		// The top bar starts visible; later branches for the background and overlay extras may
		// hide it again.
		if (topBar != null) {
			topBar.setVisibility(View.VISIBLE);
		}

		// The key is assembled the same way as the title key; checking hasExtra first means a
		// missing extra leaves fullScreen false.
		char[] fullScreenKey = new char[9];
		fullScreenKey[6] = (char) (0xffff8a57 ^ 0xffff8a36);
		fullScreenKey[3] = (char) (fullScreenKey[6] ^ 0x33);
		fullScreenKey[8] = (char) (fullScreenKey[3] ^ 0x37);
		fullScreenKey[1] = (char) (fullScreenKey[6] ^ 0);
		fullScreenKey[4] = (char) (fullScreenKey[6] ^ 0xe);
		fullScreenKey[5] = (char) (fullScreenKey[3] ^ 0x26);
		fullScreenKey[7] = (char) (fullScreenKey[6] ^ 0x15);
		fullScreenKey[0] = (char) (fullScreenKey[6] ^ 2);
		fullScreenKey[2] = (char) (fullScreenKey[6] ^ 0xf);
		if (getIntent().hasExtra(new String(fullScreenKey).intern())) {
			char[] fullScreenFlagKey = new char[9];
			fullScreenFlagKey[7] = (char) (0x175e ^ 0x172a);
			fullScreenFlagKey[5] = (char) (fullScreenFlagKey[7] ^ 0);
			fullScreenFlagKey[1] = (char) (fullScreenFlagKey[5] ^ 0x15);
			fullScreenFlagKey[6] = (char) (fullScreenFlagKey[1] ^ 0);
			fullScreenFlagKey[0] = (char) (fullScreenFlagKey[6] ^ 2);
			fullScreenFlagKey[2] = (char) (fullScreenFlagKey[6] ^ 0xf);
			fullScreenFlagKey[3] = (char) (fullScreenFlagKey[5] ^ 0x26);
			fullScreenFlagKey[4] = (char) (fullScreenFlagKey[1] ^ 0xe);
			fullScreenFlagKey[8] = (char) (fullScreenFlagKey[0] ^ 6);
			fullScreen = getIntent().getBooleanExtra(new String(fullScreenFlagKey).intern(), false);
		} else {
			fullScreen = false;
		}
		// Full-screen setup starts with isLandscape true and orientationPending true, so the first
		// usable reading decides the real state in handleOrientation.
		if (fullScreen) {
			orientationPending = true;
			isLandscape = true;
			currentOrientation = 0;
			// Each sensor reading is stored in currentOrientation and passed straight to
			// handleOrientation, so background swaps can follow a rotation without waiting for the
			// poller.
			orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
				public void onOrientationChanged(int orientation) {
					currentOrientation = orientation;
					handleOrientation(currentOrientation);
				}
			};

			// The listener is enabled only when a sensor can report orientation; either way a
			// status message is logged and the poller below is still scheduled.
			if (orientationListener.canDetectOrientation()) {
				char[] logTag = new char[11];
				logTag[10] = (char) (0xffffb387 ^ 0xffffb3ca);
				logTag[8] = (char) (logTag[10] ^ 0x3f);
				logTag[5] = (char) (logTag[8] ^ 0x13);
				logTag[1] = (char) (logTag[8] ^ 0x1c);
				logTag[2] = (char) (logTag[10] ^ 0x29);
				logTag[4] = (char) (logTag[5] ^ 2);
				logTag[0] = (char) (logTag[2] ^ 0x2d);
				logTag[3] = (char) (logTag[4] ^ 0xa);
				logTag[9] = (char) (logTag[4] ^ 0x25);
				logTag[6] = (char) (logTag[0] ^ 0x3d);
				logTag[7] = (char) (logTag[2] ^ 0xb);
				char[] logMessage = new char[21];
				logMessage[19] = (char) (0x4528 ^ 0x4547);
				logMessage[17] = (char) (logMessage[19] ^ 0x1b);
				logMessage[9] = (char) (logMessage[19] ^ 0x1b);
				logMessage[5] = (char) (logMessage[19] ^ 0xa);
				logMessage[15] = (char) (logMessage[5] ^ 0x11);
				logMessage[11] = (char) (logMessage[17] ^ 6);
				logMessage[1] = (char) (logMessage[17] ^ 0x15);
				logMessage[6] = (char) (logMessage[5] ^ 0x11);
				logMessage[10] = (char) (logMessage[15] ^ 0x3b);
				logMessage[7] = (char) (logMessage[5] ^ 0);
				logMessage[16] = (char) (logMessage[9] ^ 0x15);
				logMessage[3] = (char) (logMessage[6] ^ 0x54);
				logMessage[12] = (char) (logMessage[9] ^ 0x1d);
				logMessage[8] = (char) (logMessage[7] ^ 6);
				logMessage[4] = (char) (logMessage[6] ^ 0x30);
				logMessage[2] = (char) (logMessage[19] ^ 1);
				logMessage[18] = (char) (logMessage[10] ^ 0x26);
				logMessage[20] = (char) (logMessage[15] ^ 0x1a);
				logMessage[0] = (char) (logMessage[4] ^ 7);
				logMessage[13] = (char) (logMessage[16] ^ 4);
				logMessage[14] = (char) (logMessage[3] ^ 0x4e);
				// Logs that detection is available before enable() starts delivering readings to
				// onOrientationChanged.
				Logger2.info(new String(logTag).intern(), new String(logMessage).intern());
				orientationListener.enable();
			} else {
				char[] logTag = new char[11];
				logTag[2] = (char) (0xfffffd5d ^ 0xfffffd39);
				logTag[5] = (char) (logTag[2] ^ 5);
				logTag[6] = (char) (logTag[5] ^ 0x15);
				logTag[7] = (char) (logTag[5] ^ 0xe);
				logTag[1] = (char) (logTag[6] ^ 0x1a);
				logTag[9] = (char) (logTag[2] ^ 0x22);
				logTag[8] = (char) (logTag[7] ^ 0x1d);
				logTag[3] = (char) (logTag[1] ^ 7);
				logTag[0] = (char) (logTag[7] ^ 0x26);
				logTag[10] = (char) (logTag[3] ^ 0x24);
				logTag[4] = (char) (logTag[9] ^ 0x25);
				char[] logMessage = new char[23];
				logMessage[10] = (char) (0x5807 ^ 0x5864);
				logMessage[4] = (char) (logMessage[10] ^ 0x17);
				logMessage[0] = (char) (logMessage[4] ^ 0x37);
				logMessage[2] = (char) (logMessage[4] ^ 0x1a);
				logMessage[13] = (char) (logMessage[4] ^ 6);
				logMessage[11] = (char) (logMessage[10] ^ 0x17);
				logMessage[6] = (char) (logMessage[11] ^ 0x30);
				logMessage[8] = (char) (logMessage[10] ^ 0x17);
				logMessage[21] = (char) (logMessage[6] ^ 0x2b);
				logMessage[3] = (char) (logMessage[21] ^ 0x48);
				logMessage[16] = (char) (logMessage[10] ^ 0xd);
				logMessage[5] = (char) (logMessage[10] ^ 0x43);
				logMessage[7] = (char) (logMessage[10] ^ 6);
				logMessage[14] = (char) (logMessage[2] ^ 7);
				logMessage[12] = (char) (logMessage[16] ^ 0x21);
				logMessage[1] = (char) (logMessage[8] ^ 0x15);
				logMessage[15] = (char) (logMessage[11] ^ 0x11);
				logMessage[9] = (char) (logMessage[16] ^ 0xb);
				logMessage[20] = (char) (logMessage[6] ^ 0x2d);
				logMessage[17] = (char) (logMessage[0] ^ 0x37);
				logMessage[18] = (char) (logMessage[7] ^ 4);
				logMessage[19] = (char) (logMessage[4] ^ 0);
				logMessage[22] = (char) (logMessage[7] ^ 0xb);
				// Logs the no-sensor case; from here on only the poller drives handleOrientation,
				// and it keeps using currentOrientation's starting value of 0.
				Logger2.info(new String(logTag).intern(), new String(logMessage).intern());
			}

			// Check the orientation every second.
			handler = new Handler();
			// Every 1000 ms, while resumed is true, the poller logs the stored reading with the
			// display orientation and calls handleOrientation again. It re-posts itself even while
			// paused, so it keeps running until onDestroy removes it.
			orientationPoller = new Runnable() {
				public void run() {
					// Don't do anything if paused.
					if (resumed) {
						char[] pollTag = new char[10];
						pollTag[6] = (char) (0x1987 ^ 0x19e9);
						pollTag[7] = (char) (pollTag[6] ^ 7);
						pollTag[4] = (char) (pollTag[6] ^ 0x1b);
						pollTag[2] = (char) (pollTag[6] ^ 0x4e);
						pollTag[3] = (char) (pollTag[4] ^ 7);
						pollTag[9] = (char) (pollTag[4] ^ 0x12);
						pollTag[8] = (char) (pollTag[9] ^ 9);
						pollTag[1] = (char) (pollTag[6] ^ 0x1d);
						pollTag[5] = (char) (pollTag[2] ^ 0x4e);
						pollTag[0] = (char) (pollTag[5] ^ 7);
						char[] pollPrefix = new char[8];
						pollPrefix[7] = (char) (0xfffff29a ^ 0xfffff2ba);
						pollPrefix[1] = (char) (pollPrefix[7] ^ 0x4e);
						pollPrefix[6] = (char) (pollPrefix[7] ^ 0x1d);
						pollPrefix[2] = (char) (pollPrefix[7] ^ 0x47);
						pollPrefix[3] = (char) (pollPrefix[1] ^ 2);
						pollPrefix[5] = (char) (pollPrefix[7] ^ 0);
						pollPrefix[4] = (char) (pollPrefix[1] ^ 0xb);
						pollPrefix[0] = (char) (pollPrefix[4] ^ 4);
						char[] pollSeparator = new char[19];
						pollSeparator[2] = (char) (0x37e9 ^ 0x378e);
						pollSeparator[1] = (char) (pollSeparator[2] ^ 0x47);
						pollSeparator[4] = (char) (pollSeparator[1] ^ 0x54);
						pollSeparator[16] = (char) (pollSeparator[4] ^ 0x54);
						pollSeparator[3] = (char) (pollSeparator[1] ^ 0x45);
						pollSeparator[7] = (char) (pollSeparator[16] ^ 0x49);
						pollSeparator[9] = (char) (pollSeparator[7] ^ 7);
						pollSeparator[13] = (char) (pollSeparator[3] ^ 0xc);
						pollSeparator[11] = (char) (pollSeparator[4] ^ 0x15);
						pollSeparator[18] = (char) (pollSeparator[13] ^ 0x49);
						pollSeparator[5] = (char) (pollSeparator[18] ^ 0x6f);
						pollSeparator[17] = (char) (pollSeparator[16] ^ 0x1d);
						pollSeparator[0] = (char) (pollSeparator[13] ^ 0x52);
						pollSeparator[10] = (char) (pollSeparator[2] ^ 0x13);
						pollSeparator[8] = (char) (pollSeparator[9] ^ 0xb);
						pollSeparator[12] = (char) (pollSeparator[5] ^ 0x3b);
						pollSeparator[14] = (char) (pollSeparator[5] ^ 0x20);
						pollSeparator[6] = (char) (pollSeparator[16] ^ 0x52);
						pollSeparator[15] = (char) (pollSeparator[17] ^ 0x53);
						// The log line joins a prefix, the raw degree reading, a separator and the
						// value returned by DisplayUtil.getDisplayOrientation.
						Logger2.debug(new String(pollTag).intern(), new String(pollPrefix).intern() + currentOrientation + new String(pollSeparator).intern() + DisplayUtil.getDisplayOrientation(ImageViewerActivity.this));
						handleOrientation(currentOrientation);
					}
					// Re-schedule the poller.
					handler.postDelayed(this, 1000L);
				}
			};

			// Schedule on start.
			handler.postDelayed(orientationPoller, 1000L);
		}

		// When this stays false the animated loading drawable is shown. It becomes true when the
		// URI is already in the disk cache, when the URI is null or empty, or when no URI extra
		// exists and the image comes inline.
		boolean isResourceUri = false;

		char[] uriKey = new char[8];
		uriKey[0] = (char) (0xffffe40f ^ 0xffffe466);
		uriKey[1] = (char) (uriKey[0] ^ 4);
		uriKey[2] = (char) (uriKey[0] ^ 8);
		uriKey[7] = (char) (uriKey[0] ^ 5);
		uriKey[3] = (char) (uriKey[1] ^ 0xa);
		uriKey[4] = (char) (uriKey[3] ^ 2);
		uriKey[6] = (char) (uriKey[1] ^ 0x1f);
		uriKey[5] = (char) (uriKey[2] ^ 0x34);
		// URI branch: only a URI that is non-empty and missing from the disk cache leaves
		// isResourceUri false.
		if (this.getIntent().hasExtra(new String(uriKey).intern())) {
			char[] uriValueKey = new char[8];
			uriValueKey[4] = (char) (0x7ce0 ^ 0x7c85);
			uriValueKey[1] = (char) (uriValueKey[4] ^ 8);
			uriValueKey[3] = (char) (uriValueKey[1] ^ 0xa);
			uriValueKey[6] = (char) (uriValueKey[4] ^ 0x17);
			uriValueKey[2] = (char) (uriValueKey[3] ^ 6);
			uriValueKey[0] = (char) (uriValueKey[2] ^ 8);
			uriValueKey[7] = (char) (uriValueKey[0] ^ 5);
			uriValueKey[5] = (char) (uriValueKey[1] ^ 0x38);
			String uri = this.getIntent().getStringExtra(new String(uriValueKey).intern());
			// A non-null result from the disk cache lookup, or a missing or empty URI, marks the image as not
			// needing the loading animation.
			if (DiskCacheUtils.findInCache(uri, ImageLoader.getInstance().getDiskCache()) != null) {
				isResourceUri = true;
			}
			// A null or empty URI also skips the spinner, because nothing will be fetched.
			if (uri == null || uri.equals("")) {
				isResourceUri = true;
			}
		} else {
			// No URI extra: the image must come inline, first as a Parcelable Bitmap and otherwise
			// as a byte array; bitmapLoaded stops the byte path once the Parcelable path has
			// worked.
			isResourceUri = true;
			boolean bitmapLoaded = false;
			char[] bitmapKey = new char[11];
			bitmapKey[4] = (char) (0x2a22 ^ 0x2a47);
			bitmapKey[8] = (char) (bitmapKey[4] ^ 8);
			bitmapKey[2] = (char) (bitmapKey[8] ^ 0xc);
			bitmapKey[3] = (char) (bitmapKey[8] ^ 0xa);
			bitmapKey[0] = (char) (bitmapKey[3] ^ 0xe);
			bitmapKey[1] = (char) (bitmapKey[3] ^ 0xa);
			bitmapKey[5] = (char) (bitmapKey[3] ^ 0x25);
			bitmapKey[6] = (char) (bitmapKey[2] ^ 8);
			bitmapKey[9] = (char) (bitmapKey[4] ^ 4);
			bitmapKey[7] = (char) (bitmapKey[9] ^ 0x15);
			bitmapKey[10] = (char) (bitmapKey[5] ^ 0x32);
			if (this.getIntent().hasExtra(new String(bitmapKey).intern())) {
				char[] bitmapExtraKey = new char[11];
				bitmapExtraKey[9] = (char) (0xa2e ^ 0xa4f);
				bitmapExtraKey[4] = (char) (bitmapExtraKey[9] ^ 4);
				bitmapExtraKey[7] = (char) (bitmapExtraKey[9] ^ 0x15);
				bitmapExtraKey[0] = (char) (bitmapExtraKey[7] ^ 0x1d);
				bitmapExtraKey[2] = (char) (bitmapExtraKey[9] ^ 0);
				bitmapExtraKey[10] = (char) (bitmapExtraKey[4] ^ 0x15);
				bitmapExtraKey[5] = (char) (bitmapExtraKey[7] ^ 0x36);
				bitmapExtraKey[8] = (char) (bitmapExtraKey[9] ^ 0xc);
				bitmapExtraKey[3] = (char) (bitmapExtraKey[5] ^ 0x25);
				bitmapExtraKey[1] = (char) (bitmapExtraKey[8] ^ 0);
				bitmapExtraKey[6] = (char) (bitmapExtraKey[3] ^ 0xe);
				// The Parcelable is read twice, once for the null test and once for the
				// assignment, each time under a freshly built key.
				if (this.getIntent().getParcelableExtra(new String(bitmapExtraKey).intern()) != null) {
					char[] bitmapValueKey = new char[11];
					bitmapValueKey[1] = (char) (0x6e6c ^ 0x6e01);
					bitmapValueKey[0] = (char) (bitmapValueKey[1] ^ 4);
					bitmapValueKey[9] = (char) (bitmapValueKey[1] ^ 0xc);
					bitmapValueKey[3] = (char) (bitmapValueKey[9] ^ 6);
					bitmapValueKey[7] = (char) (bitmapValueKey[9] ^ 0x15);
					bitmapValueKey[10] = (char) (bitmapValueKey[0] ^ 0x19);
					bitmapValueKey[5] = (char) (bitmapValueKey[1] ^ 0x2f);
					bitmapValueKey[2] = (char) (bitmapValueKey[10] ^ 0x11);
					bitmapValueKey[6] = (char) (bitmapValueKey[0] ^ 0);
					bitmapValueKey[4] = (char) (bitmapValueKey[2] ^ 4);
					bitmapValueKey[8] = (char) (bitmapValueKey[5] ^ 0x2f);
					imageBitmap = (Bitmap) this.getIntent().getParcelableExtra(new String(bitmapValueKey).intern());
					bitmapLoaded = true;
				}
			}
			// Byte-array fallback, used when the Parcelable extra is missing or null;
			// BitmapBytes.toBitmap turns the bytes into imageBitmap.
			if (!bitmapLoaded) {
				char[] bytesKey = new char[20];
				bytesKey[15] = (char) (0x4f79 ^ 0x4f38);
				bytesKey[3] = (char) (bytesKey[15] ^ 0x26);
				bytesKey[17] = (char) (bytesKey[15] ^ 0x33);
				bytesKey[18] = (char) (bytesKey[17] ^ 0x13);
				bytesKey[14] = (char) (bytesKey[18] ^ 4);
				bytesKey[0] = (char) (bytesKey[15] ^ 0x28);
				bytesKey[6] = (char) (bytesKey[15] ^ 0x20);
				bytesKey[12] = (char) (bytesKey[18] ^ 0x18);
				bytesKey[19] = (char) (bytesKey[12] ^ 0);
				bytesKey[7] = (char) (bytesKey[3] ^ 0x14);
				bytesKey[16] = (char) (bytesKey[14] ^ 0x17);
				bytesKey[13] = (char) (bytesKey[15] ^ 0x35);
				bytesKey[4] = (char) (bytesKey[15] ^ 0x24);
				bytesKey[5] = (char) (bytesKey[0] ^ 0x2b);
				bytesKey[8] = (char) (bytesKey[12] ^ 0x1c);
				bytesKey[11] = (char) (bytesKey[14] ^ 0x27);
				bytesKey[2] = (char) (bytesKey[8] ^ 4);
				bytesKey[9] = (char) (bytesKey[17] ^ 0x44);
				bytesKey[10] = (char) (bytesKey[6] ^ 0x55);
				bytesKey[1] = (char) (bytesKey[6] ^ 0xc);
				if (this.getIntent().hasExtra(new String(bytesKey).intern())) {
					char[] bytesExtraKey = new char[20];
					bytesExtraKey[2] = (char) (0xffff8694 ^ 0xffff86f5);
					bytesExtraKey[1] = (char) (bytesExtraKey[2] ^ 0xc);
					bytesExtraKey[3] = (char) (bytesExtraKey[1] ^ 0xa);
					bytesExtraKey[8] = (char) (bytesExtraKey[1] ^ 8);
					bytesExtraKey[11] = (char) (bytesExtraKey[1] ^ 0x2f);
					bytesExtraKey[5] = (char) (bytesExtraKey[8] ^ 0x27);
					bytesExtraKey[16] = (char) (bytesExtraKey[5] ^ 0x30);
					bytesExtraKey[17] = (char) (bytesExtraKey[8] ^ 0x17);
					bytesExtraKey[13] = (char) (bytesExtraKey[3] ^ 0x13);
					bytesExtraKey[4] = (char) (bytesExtraKey[17] ^ 0x17);
					bytesExtraKey[0] = (char) (bytesExtraKey[3] ^ 0xe);
					bytesExtraKey[18] = (char) (bytesExtraKey[11] ^ 0x23);
					bytesExtraKey[7] = (char) (bytesExtraKey[1] ^ 0x1e);
					bytesExtraKey[6] = (char) (bytesExtraKey[11] ^ 0x23);
					bytesExtraKey[19] = (char) (bytesExtraKey[1] ^ 0x14);
					bytesExtraKey[15] = (char) (bytesExtraKey[3] ^ 0x26);
					bytesExtraKey[10] = (char) (bytesExtraKey[3] ^ 0x53);
					bytesExtraKey[14] = (char) (bytesExtraKey[19] ^ 0x1c);
					bytesExtraKey[9] = (char) (bytesExtraKey[17] ^ 0x44);
					bytesExtraKey[12] = (char) (bytesExtraKey[17] ^ 0xb);
					// If the byte extra is null, imageBitmap stays null, and the fallback path
					// later sets a null bitmap on imageView.
					if (this.getIntent().getByteArrayExtra(new String(bytesExtraKey).intern()) != null) {
						char[] bytesValueKey = new char[20];
						bytesValueKey[7] = (char) (0x476 ^ 0x405);
						bytesValueKey[9] = (char) (bytesValueKey[7] ^ 0x45);
						bytesValueKey[2] = (char) (bytesValueKey[9] ^ 0x57);
						bytesValueKey[6] = (char) (bytesValueKey[2] ^ 0);
						bytesValueKey[15] = (char) (bytesValueKey[9] ^ 0x77);
						bytesValueKey[17] = (char) (bytesValueKey[6] ^ 0x13);
						bytesValueKey[12] = (char) (bytesValueKey[9] ^ 0x4f);
						bytesValueKey[19] = (char) (bytesValueKey[7] ^ 0xa);
						bytesValueKey[16] = (char) (bytesValueKey[2] ^ 0x13);
						bytesValueKey[8] = (char) (bytesValueKey[17] ^ 0x17);
						bytesValueKey[18] = (char) (bytesValueKey[6] ^ 0);
						bytesValueKey[14] = (char) (bytesValueKey[8] ^ 0);
						bytesValueKey[0] = (char) (bytesValueKey[16] ^ 0x1b);
						bytesValueKey[4] = (char) (bytesValueKey[8] ^ 0);
						bytesValueKey[1] = (char) (bytesValueKey[17] ^ 0x1f);
						bytesValueKey[13] = (char) (bytesValueKey[2] ^ 0x15);
						bytesValueKey[5] = (char) (bytesValueKey[7] ^ 0x31);
						bytesValueKey[11] = (char) (bytesValueKey[1] ^ 0x2f);
						bytesValueKey[10] = (char) (bytesValueKey[14] ^ 0x51);
						bytesValueKey[3] = (char) (bytesValueKey[14] ^ 2);
						imageBitmap = BitmapBytes.toBitmap(this.getIntent().getByteArrayExtra(new String(bytesValueKey).intern()));
					}
				}
			}
		}

		// The animated mask is shown only for uncached, non-empty URIs, as decided above.
		if (!isResourceUri) {
			loadingView.setImageResource(R.drawable.loading_mask_icon_animated);

			// Starting the AnimationDrawable from a runnable posted 20 ms later, rather than
			// directly in onCreate, lets it start once the view is set up; the cast requires the
			// drawable resource to be an AnimationDrawable.
			loadingView.postDelayed(new Runnable() {
				@Override
				public void run() {
					((AnimationDrawable) loadingView.getDrawable()).start();
				}
			}, 20);
		}

		// Background extra: when it is present and non-null, the top bar is hidden and three
		// bitmaps are made for orientation-dependent backgrounds.
		char[] backgroundKey = new char[7];
		backgroundKey[6] = (char) (0xffff8276 ^ 0xffff8213);
		backgroundKey[5] = (char) (backgroundKey[6] ^ 2);
		backgroundKey[0] = (char) (backgroundKey[6] ^ 7);
		backgroundKey[3] = (char) (backgroundKey[5] ^ 0xa);
		backgroundKey[2] = (char) (backgroundKey[6] ^ 0x2c);
		backgroundKey[4] = (char) (backgroundKey[2] ^ 0x28);
		backgroundKey[1] = (char) (backgroundKey[5] ^ 0);
		if (this.getIntent().hasExtra(new String(backgroundKey).intern())) {
			char[] backgroundExtraKey = new char[7];
			backgroundExtraKey[3] = (char) (0x4894 ^ 0x48f9);
			backgroundExtraKey[5] = (char) (backgroundExtraKey[3] ^ 0xa);
			backgroundExtraKey[1] = (char) (backgroundExtraKey[5] ^ 0);
			backgroundExtraKey[0] = (char) (backgroundExtraKey[1] ^ 5);
			backgroundExtraKey[4] = (char) (backgroundExtraKey[3] ^ 0xc);
			backgroundExtraKey[2] = (char) (backgroundExtraKey[4] ^ 0x28);
			backgroundExtraKey[6] = (char) (backgroundExtraKey[1] ^ 2);
			if (this.getIntent().getByteArrayExtra(new String(backgroundExtraKey).intern()) != null) {
				// Hiding the top bar here means a background image gives a bare view until a
				// single tap shows the bar again.
				topBar.setVisibility(View.GONE);

				char[] backgroundValueKey = new char[7];
				backgroundValueKey[3] = (char) (0xfffff16e ^ 0xfffff103);
				backgroundValueKey[2] = (char) (backgroundValueKey[3] ^ 0x24);
				backgroundValueKey[5] = (char) (backgroundValueKey[2] ^ 0x2e);
				backgroundValueKey[6] = (char) (backgroundValueKey[2] ^ 0x2c);
				backgroundValueKey[4] = (char) (backgroundValueKey[3] ^ 0xc);
				backgroundValueKey[1] = (char) (backgroundValueKey[2] ^ 0x2e);
				backgroundValueKey[0] = (char) (backgroundValueKey[1] ^ 5);
				byte[] d = this.getIntent().getByteArrayExtra(new String(backgroundValueKey).intern());
				char[] backgroundLengthKey = new char[7];
				backgroundLengthKey[6] = (char) (0xffffa3c8 ^ 0xffffa3ad);
				backgroundLengthKey[3] = (char) (backgroundLengthKey[6] ^ 8);
				backgroundLengthKey[1] = (char) (backgroundLengthKey[3] ^ 0xa);
				backgroundLengthKey[4] = (char) (backgroundLengthKey[6] ^ 4);
				backgroundLengthKey[2] = (char) (backgroundLengthKey[1] ^ 0x2e);
				backgroundLengthKey[5] = (char) (backgroundLengthKey[3] ^ 0xa);
				backgroundLengthKey[0] = (char) (backgroundLengthKey[2] ^ 0x2b);
				// l is the length of the byte array read under a separately built key;
				// decodeByteArray decodes the first l bytes of d.
				int l = this.getIntent().getByteArrayExtra(new String(backgroundLengthKey).intern()).length;
				backgroundBitmap = BitmapFactory.decodeByteArray(d, 0, l);
				// The rotated copies feed applyOrientationBackground: 270 degrees for display
				// orientation 0 and 90 degrees for display orientation 8, while every other value
				// uses the unrotated bitmap.
				portraitBitmap = DisplayUtil.rotateBitmap(backgroundBitmap, 270, false);
				landscapeBitmap = DisplayUtil.rotateBitmap(backgroundBitmap, 90, false);
			} else {
				backgroundBitmap = null;
			}
		} else {
			backgroundBitmap = null;
		}

		// Overlay extra: when its boolean value is true, the top bar is hidden, the root
		// background becomes transparent, and the black overlay and the top-bar cross are shown.
		char[] overlayKey = new char[13];
		overlayKey[10] = (char) (0xffffd5f0 ^ 0xffffd584);
		overlayKey[9] = (char) (overlayKey[10] ^ 0x1a);
		overlayKey[4] = (char) (overlayKey[9] ^ 0x1d);
		overlayKey[6] = (char) (overlayKey[9] ^ 0xf);
		overlayKey[12] = (char) (overlayKey[4] ^ 0x34);
		overlayKey[7] = (char) (overlayKey[9] ^ 0x1c);
		overlayKey[3] = (char) (overlayKey[7] ^ 0x1c);
		overlayKey[2] = (char) (overlayKey[10] ^ 0x15);
		overlayKey[0] = (char) (overlayKey[4] ^ 7);
		overlayKey[8] = (char) (overlayKey[9] ^ 0xb);
		overlayKey[11] = (char) (overlayKey[10] ^ 0x36);
		overlayKey[1] = (char) (overlayKey[3] ^ 0x1c);
		overlayKey[5] = (char) (overlayKey[1] ^ 2);
		if (this.getIntent().hasExtra(new String(overlayKey).intern())) {
			char[] overlayFlagKey = new char[13];
			overlayFlagKey[8] = (char) (0xffffb39c ^ 0xffffb3f9);
			overlayFlagKey[1] = (char) (overlayFlagKey[8] ^ 0x17);
			overlayFlagKey[0] = (char) (overlayFlagKey[8] ^ 0x11);
			overlayFlagKey[5] = (char) (overlayFlagKey[0] ^ 4);
			overlayFlagKey[2] = (char) (overlayFlagKey[0] ^ 0x15);
			overlayFlagKey[4] = (char) (overlayFlagKey[8] ^ 0x16);
			overlayFlagKey[6] = (char) (overlayFlagKey[4] ^ 0x12);
			overlayFlagKey[7] = (char) (overlayFlagKey[8] ^ 0x17);
			overlayFlagKey[12] = (char) (overlayFlagKey[0] ^ 0x33);
			overlayFlagKey[10] = (char) (overlayFlagKey[8] ^ 0x11);
			overlayFlagKey[3] = (char) (overlayFlagKey[0] ^ 0x1a);
			overlayFlagKey[9] = (char) (overlayFlagKey[2] ^ 0xf);
			overlayFlagKey[11] = (char) (overlayFlagKey[7] ^ 0x30);
			// getBooleanExtra defaults to false, so an extra of some other type or a false value
			// leaves the layout unchanged.
			if (this.getIntent().getBooleanExtra(new String(overlayFlagKey).intern(), false)) {
				topBar.setVisibility(View.GONE);
				findViewById(R.id.imageActivity_root_view).setBackgroundColor(getResources().getColor(android.R.color.transparent));
				((ImageView) findViewById(R.id.blackOverlay)).setVisibility(View.VISIBLE);
				findViewById(R.id.cross_top_bar).setVisibility(View.VISIBLE);
			}
		}

		// When the load extra exists, the image is fetched through ImageLoader; otherwise the
		// inline imageBitmap is used, subject to the early return below.
		char[] loadKey = new char[8];
		loadKey[5] = (char) (0x742 ^ 0x717);
		loadKey[4] = (char) (loadKey[5] ^ 0x30);
		loadKey[0] = (char) (loadKey[5] ^ 0x3c);
		loadKey[6] = (char) (loadKey[4] ^ 0x17);
		loadKey[3] = (char) (loadKey[5] ^ 0x32);
		loadKey[7] = (char) (loadKey[4] ^ 9);
		loadKey[1] = (char) (loadKey[5] ^ 0x38);
		loadKey[2] = (char) (loadKey[7] ^ 0xd);
		if (this.getIntent().hasExtra(new String(loadKey).intern()))
		{
			char[] loadValueKey = new char[8];
			loadValueKey[4] = (char) (0xffffcecf ^ 0xffffceaa);
			loadValueKey[3] = (char) (loadValueKey[4] ^ 2);
			loadValueKey[2] = (char) (loadValueKey[3] ^ 6);
			loadValueKey[0] = (char) (loadValueKey[4] ^ 0xc);
			loadValueKey[1] = (char) (loadValueKey[0] ^ 4);
			loadValueKey[7] = (char) (loadValueKey[3] ^ 0xb);
			loadValueKey[6] = (char) (loadValueKey[4] ^ 0x17);
			loadValueKey[5] = (char) (loadValueKey[2] ^ 0x34);
			// The URI read here may differ from the one checked for the spinner, because it comes
			// from its own key.
			String loadUri = this.getIntent().getStringExtra(new String(loadValueKey).intern());
			ImageLoader loader = ImageLoader.getInstance();
			char[] loadLogPrefix = new char[12];
			loadLogPrefix[4] = (char) (0xffff822e ^ 0xffff820e);
			loadLogPrefix[5] = (char) (loadLogPrefix[4] ^ 0x69);
			loadLogPrefix[7] = (char) (loadLogPrefix[4] ^ 0x61);
			loadLogPrefix[6] = (char) (loadLogPrefix[4] ^ 0x6d);
			loadLogPrefix[3] = (char) (loadLogPrefix[7] ^ 5);
			loadLogPrefix[9] = (char) (loadLogPrefix[7] ^ 4);
			loadLogPrefix[11] = (char) (loadLogPrefix[7] ^ 0x7f);
			loadLogPrefix[8] = (char) (loadLogPrefix[6] ^ 0xa);
			loadLogPrefix[1] = (char) (loadLogPrefix[5] ^ 6);
			loadLogPrefix[10] = (char) (loadLogPrefix[6] ^ 0x60);
			loadLogPrefix[0] = (char) (loadLogPrefix[8] ^ 0xb);
			loadLogPrefix[2] = (char) (loadLogPrefix[1] ^ 0xe);
			// Verbose log of the URI about to be loaded.
			Logger2.verbose(TAG, new String(loadLogPrefix).intern() + loadUri);
			// displayImage loads into loadingView using the shared Utils.imageLoader options; the
			// listener then moves the result to the zoomable imageView, so loadingView only holds
			// the image for a moment.
			loader.displayImage(loadUri, loadingView, Utils.imageLoader, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					((ImageView)view).setImageBitmap(null);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
					char[] resultTag = new char[10];
					resultTag[3] = (char) (0x17be ^ 0x17fa);
					resultTag[6] = (char) (resultTag[3] ^ 9);
					resultTag[2] = (char) (resultTag[3] ^ 5);
					resultTag[9] = (char) (resultTag[2] ^ 4);
					resultTag[4] = (char) (resultTag[2] ^ 0x61);
					resultTag[7] = (char) (resultTag[2] ^ 0);
					resultTag[0] = (char) (resultTag[6] ^ 1);
					resultTag[8] = (char) (resultTag[7] ^ 6);
					resultTag[5] = (char) (resultTag[8] ^ 0xe);
					resultTag[1] = (char) (resultTag[0] ^ 3);
					char[] resultMessage;
					// The log message differs depending on whether the loader returned a bitmap or
					// null.
					if (loadedImage != null) {
						resultMessage = new char[4];
						resultMessage[1] = (char) (0x167e ^ 0x160c);
						resultMessage[0] = (char) (resultMessage[1] ^ 6);
						resultMessage[2] = (char) (resultMessage[0] ^ 1);
						resultMessage[3] = (char) (resultMessage[1] ^ 0x17);
					} else {
						resultMessage = new char[5];
						resultMessage[2] = (char) (0x29a9 ^ 0x29c5);
						resultMessage[4] = (char) (resultMessage[2] ^ 9);
						resultMessage[1] = (char) (resultMessage[2] ^ 0xd);
						resultMessage[0] = (char) (resultMessage[4] ^ 3);
						resultMessage[3] = (char) (resultMessage[4] ^ 0x16);
					}
					Logger2.debug(new String(resultTag).intern(), new String(resultMessage).intern());
					// setImageBitmap receives loadedImage even when it is null, which leaves the
					// zoom view empty.
					imageView.setImageBitmap(loadedImage);
					loadingView.setImageDrawable(null);
					applyBackground();
				}
			});
		}
		else {
			// Without the load extra, neither of two other keys being present makes onCreate
			// return early, before the image or the background is applied; if either is present,
			// imageBitmap is shown.
			char[] fallbackKey = new char[11];
			fallbackKey[1] = (char) (0x3aa3 ^ 0x3ace);
			fallbackKey[5] = (char) (fallbackKey[1] ^ 0x2f);
			fallbackKey[10] = (char) (fallbackKey[1] ^ 0x1d);
			fallbackKey[3] = (char) (fallbackKey[5] ^ 0x25);
			fallbackKey[6] = (char) (fallbackKey[10] ^ 0x19);
			fallbackKey[2] = (char) (fallbackKey[10] ^ 0x11);
			fallbackKey[9] = (char) (fallbackKey[6] ^ 8);
			fallbackKey[8] = (char) (fallbackKey[5] ^ 0x2f);
			fallbackKey[0] = (char) (fallbackKey[10] ^ 0x19);
			fallbackKey[4] = (char) (fallbackKey[10] ^ 0x15);
			fallbackKey[7] = (char) (fallbackKey[3] ^ 0x13);
			if (!this.getIntent().hasExtra(new String(fallbackKey).intern())) {
				char[] alternateKey = new char[20];
				alternateKey[14] = (char) (0x4b78 ^ 0x4b1d);
				alternateKey[6] = (char) (alternateKey[14] ^ 4);
				alternateKey[15] = (char) (alternateKey[14] ^ 0x24);
				alternateKey[8] = (char) (alternateKey[6] ^ 4);
				alternateKey[2] = (char) (alternateKey[14] ^ 4);
				alternateKey[5] = (char) (alternateKey[15] ^ 3);
				alternateKey[11] = (char) (alternateKey[14] ^ 0x27);
				alternateKey[10] = (char) (alternateKey[15] ^ 0x75);
				alternateKey[19] = (char) (alternateKey[15] ^ 0x38);
				alternateKey[4] = (char) (alternateKey[14] ^ 0);
				alternateKey[0] = (char) (alternateKey[5] ^ 0x2b);
				alternateKey[12] = (char) (alternateKey[8] ^ 0x1c);
				alternateKey[13] = (char) (alternateKey[11] ^ 0x36);
				alternateKey[17] = (char) (alternateKey[10] ^ 0x46);
				alternateKey[18] = (char) (alternateKey[12] ^ 0x18);
				alternateKey[7] = (char) (alternateKey[10] ^ 0x47);
				alternateKey[9] = (char) (alternateKey[2] ^ 0x57);
				alternateKey[3] = (char) (alternateKey[15] ^ 0x26);
				alternateKey[1] = (char) (alternateKey[13] ^ 0x19);
				alternateKey[16] = (char) (alternateKey[9] ^ 0x44);
				// The early return skips applyBackground, so in full-screen mode the sensor
				// orientation request it makes is never issued.
				if (!this.getIntent().hasExtra(new String(alternateKey).intern())) {
					return;
				}
			}
			// imageBitmap is null unless the Parcelable or byte-array path above produced it.
			imageView.setImageBitmap(imageBitmap);
			applyBackground();
		}
	}

	/**
	 * Called once an image has been set. In full-screen mode it hands orientation back to the
	 * sensor; with a decoded background it shows the overlay and cross and sets the unrotated
	 * background on the root view.
	 */
	private void applyBackground() {
		if (fullScreen) {
			// Let the sensor decide the orientation again.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		// Only backgroundBitmap is checked; the rotated copies are used later by
		// applyOrientationBackground.
		if (backgroundBitmap != null) {
			((ImageView) findViewById(R.id.blackOverlay)).setVisibility(View.VISIBLE);
			findViewById(R.id.cross_top_bar).setVisibility(View.VISIBLE);
			BitmapDrawable background = new BitmapDrawable(getResources(), backgroundBitmap);
			findViewById(R.id.imageActivity_root_view).setBackgroundDrawable(background);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		applyOrientationBackground(DisplayUtil.getDisplayOrientation(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Each bitmap is recycled only when non-null, which covers extras that never produced one.
		if (placeholderBitmap != null) {
			placeholderBitmap.recycle();
		}

		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
		}

		if (portraitBitmap != null) {
			portraitBitmap.recycle();
		}

		if (landscapeBitmap != null) {
			landscapeBitmap.recycle();
		}

		if (imageBitmap != null) {
			imageBitmap.recycle();
		}

		// Clearing the shared flag makes any poller tick still queued skip its work.
		resumed = false;

		// Both handler and poller are checked for null even though full-screen onCreate creates
		// them; the listener is disabled whether or not it was ever enabled.
		if (fullScreen) {
			if (handler != null && orientationPoller != null) {
				handler.removeCallbacks(orientationPoller);
			}
			if (orientationListener != null) {
				orientationListener.disable();
			}

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
			case R.id.cross_close:
				this.onBackPressed();
				break;
			default:;
		}
	}

	@Override
	public void onSingleTapConfirmed() {
		if (animating) {
			return;
		} else if (topBar.getVisibility() == View.GONE) {
			showTopBar();
		} else {
			hideTopBar();
		}
	}

	/**
	 * Slides the bar from 100 pixels above its place down to its place over 500 ms and marks it
	 * VISIBLE only when the animation ends.
	 */
	private void showTopBar() {
		TranslateAnimation animator = new TranslateAnimation(0, 0, -100, 0);
		animator.setDuration(500);

		animator.setAnimationListener(new TranslateAnimation.AnimationListener() {

			public void onAnimationEnd(Animation arg0) {
				topBar.setVisibility(View.VISIBLE);
				animating = false;
			}

			public void onAnimationRepeat(Animation arg0) {
			}

			public void onAnimationStart(Animation arg0) {
			}
		});

		// animating is set before startAnimation so a tap arriving during the slide is ignored.
		animating = true;
		topBar.startAnimation(animator);
	}

	/**
	 * Slides the bar up by 100 pixels over 500 ms and sets it GONE when the animation ends, which
	 * is the state the next tap tests.
	 */
	private void hideTopBar() {
		TranslateAnimation animator = new TranslateAnimation(0, 0, 0, -100);
		animator.setDuration(500);

		animator.setAnimationListener(new TranslateAnimation.AnimationListener() {

			public void onAnimationEnd(Animation arg0) {
				topBar.setVisibility(View.GONE);
				animating = false;
			}

			public void onAnimationRepeat(Animation arg0) {
			}

			public void onAnimationStart(Animation arg0) {
			}
		});

		animating = true;
		topBar.startAnimation(animator);
	}

	@Override
	protected void onStart() {
		char[] tag = new char[6];
		tag[3] = (char) (0x3ebc ^ 0x3eef);
		tag[1] = (char) (tag[3] ^ 0x12);
		tag[4] = (char) (tag[3] ^ 0x1c);
		tag[2] = (char) (tag[3] ^ 0x1d);
		tag[5] = (char) (tag[4] ^ 1);
		tag[0] = (char) (tag[5] ^ 0x18);
		char[] message = new char[11];
		message[2] = (char) (0xfffffca8 ^ 0xfffffc88);
		message[1] = (char) (message[2] ^ 0x76);
		message[4] = (char) (message[2] ^ 0x6e);
		message[8] = (char) (message[4] ^ 0xf);
		message[6] = (char) (message[8] ^ 0x12);
		message[9] = (char) (message[6] ^ 1);
		message[5] = (char) (message[4] ^ 0x6e);
		message[0] = (char) (message[8] ^ 8);
		message[10] = (char) (message[1] ^ 2);
		message[7] = (char) (message[1] ^ 2);
		message[3] = (char) (message[2] ^ 0x6f);
		Logger2.debug(new String(tag).intern(), new String(message).intern());
		super.onStart();
	}

	@Override
	protected void onStop() {
		char[] tag = new char[6];
		tag[3] = (char) (0x3c95 ^ 0x3cc6);
		tag[4] = (char) (tag[3] ^ 0x1c);
		tag[2] = (char) (tag[3] ^ 0x1d);
		tag[0] = (char) (tag[2] ^ 0x18);
		tag[1] = (char) (tag[2] ^ 0xf);
		tag[5] = (char) (tag[3] ^ 0x1d);
		char[] message = new char[10];
		message[9] = (char) (0xffffcfa9 ^ 0xffffcff9);
		message[4] = (char) (message[9] ^ 0x1e);
		message[7] = (char) (message[9] ^ 4);
		message[2] = (char) (message[4] ^ 0x6e);
		message[0] = (char) (message[2] ^ 0x69);
		message[6] = (char) (message[9] ^ 3);
		message[8] = (char) (message[4] ^ 1);
		message[5] = (char) (message[6] ^ 0x73);
		message[3] = (char) (message[7] ^ 0x1b);
		message[1] = (char) (message[7] ^ 2);
		Logger2.debug(new String(tag).intern(), new String(message).intern());
		super.onStop();
	}

	@Override
	protected void onPause() {
		char[] tag = new char[6];
		tag[3] = (char) (0x41e4 ^ 0x41b7);
		tag[0] = (char) (tag[3] ^ 5);
		tag[4] = (char) (tag[3] ^ 0x1c);
		tag[2] = (char) (tag[3] ^ 0x1d);
		tag[1] = (char) (tag[2] ^ 0xf);
		tag[5] = (char) (tag[0] ^ 0x18);
		char[] message = new char[11];
		message[2] = (char) (0xf80 ^ 0xfa0);
		message[3] = (char) (message[2] ^ 0x6f);
		message[5] = (char) (message[3] ^ 0x6f);
		message[4] = (char) (message[3] ^ 1);
		message[7] = (char) (message[4] ^ 0xf);
		message[6] = (char) (message[2] ^ 0x70);
		message[10] = (char) (message[6] ^ 0x15);
		message[1] = (char) (message[10] ^ 0x13);
		message[9] = (char) (message[1] ^ 5);
		message[0] = (char) (message[4] ^ 7);
		message[8] = (char) (message[5] ^ 0x75);
		Logger2.debug(new String(tag).intern(), new String(message).intern());
		super.onPause();

		resumed = false;

		// Return orientation control to the sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}

	@Override
	protected void onResume() {
		char[] tag = new char[6];
		tag[1] = (char) (0xffff9291 ^ 0xffff92d0);
		tag[4] = (char) (tag[1] ^ 0xe);
		tag[2] = (char) (tag[4] ^ 1);
		tag[5] = (char) (tag[4] ^ 1);
		tag[3] = (char) (tag[5] ^ 0x1d);
		tag[0] = (char) (tag[1] ^ 0x17);
		char[] message = new char[12];
		message[6] = (char) (0x4e39 ^ 0x4e6b);
		message[10] = (char) (message[6] ^ 0x1f);
		message[1] = (char) (message[10] ^ 0x1b);
		message[4] = (char) (message[1] ^ 0x18);
		message[8] = (char) (message[1] ^ 5);
		message[3] = (char) (message[4] ^ 1);
		message[9] = (char) (message[6] ^ 7);
		message[5] = (char) (message[6] ^ 0x72);
		message[2] = (char) (message[1] ^ 0x76);
		message[7] = (char) (message[1] ^ 0x13);
		message[0] = (char) (message[4] ^ 7);
		message[11] = (char) (message[3] ^ 0xa);
		Logger2.debug(new String(tag).intern(), new String(message).intern());

		// The facebook_ads_enable string resource is compared case-insensitively with a four-char
		// value built below; only a match logs and calls AppEventsLogger.activateApp with the
		// app_id resource.
		String adsEnabled = getString(R.string.facebook_ads_enable);
		char[] enabledValue = new char[4];
		enabledValue[3] = (char) (0x495f ^ 0x493a);
		enabledValue[2] = (char) (enabledValue[3] ^ 0x10);
		enabledValue[1] = (char) (enabledValue[2] ^ 7);
		enabledValue[0] = (char) (enabledValue[2] ^ 1);
		if (adsEnabled.compareToIgnoreCase(new String(enabledValue).intern()) == 0) {
			char[] facebookTag = new char[6];
			facebookTag[2] = (char) (0xbc8 ^ 0xbe8);
			facebookTag[0] = (char) (facebookTag[2] ^ 0x46);
			facebookTag[5] = (char) (facebookTag[2] ^ 0x53);
			facebookTag[1] = (char) (facebookTag[0] ^ 4);
			facebookTag[4] = (char) (facebookTag[5] ^ 0x17);
			facebookTag[3] = (char) (facebookTag[5] ^ 0x12);
			char[] facebookMessage = new char[2];
			facebookMessage[0] = (char) (0xffff8330 ^ 0xffff835f);
			facebookMessage[1] = (char) (facebookMessage[0] ^ 1);
			Logger2.info(new String(facebookTag).intern(), new String(facebookMessage).intern());
			AppEventsLogger.activateApp(this, getString(R.string.app_id));
		}

		super.onResume();

		resumed = true;
	}

	/**
	 * Does nothing unless the background and both rotated copies exist. Display orientation 0 uses
	 * the copy rotated 270 degrees, 8 uses the copy rotated 90 degrees, and any other value uses
	 * the original.
	 */
	private void applyOrientationBackground(int currentOrientation) {
		if (backgroundBitmap != null && portraitBitmap != null && landscapeBitmap != null) {
			BitmapDrawable background;
			switch (currentOrientation) {
				case 0:
					background = new BitmapDrawable(getResources(), portraitBitmap);
					break;
				case 8:
					background = new BitmapDrawable(getResources(), landscapeBitmap);
					break;
				default:
					background = new BitmapDrawable(getResources(), backgroundBitmap);
					break;
			}
			findViewById(R.id.imageActivity_root_view).setBackgroundDrawable(background);
		}
	}

	// Tracks the device orientation and updates the background to follow the screen rotation.
	private void handleOrientation(int currentOrientation) {
		// First matching call only. With display orientation 0, a reading of 20 sets isLandscape
		// false, 270 sets it true, and 100 leaves it unchanged; in each case pending is cleared.
		// With display 8, 180 gives false and 90 gives true. A display value other than 0 or 8
		// keeps pending set for the next call.
		if (orientationPending) {
			if (DisplayUtil.getDisplayOrientation(this) == 0) {
				// The bounds are inclusive, so 45 and 315 fall into two ranges; the first branch
				// that matches wins.
				if ((currentOrientation >= 0 && currentOrientation <= 45) ||
					(currentOrientation >= 315 && currentOrientation <= 360)) {
					isLandscape = false;
				} else if (currentOrientation >= 225 && currentOrientation <= 315) {
					isLandscape = true;
				}
				orientationPending = false;
			} else if (DisplayUtil.getDisplayOrientation(this) == 8) {
				if (currentOrientation >= 135 && currentOrientation <= 225) {
					isLandscape = false;
				} else if (currentOrientation >= 45 && currentOrientation <= 135) {
					isLandscape = true;
				}
				orientationPending = false;
			}
		}

		// Check whether the background needs to be updated.
		int screenOrientation = DisplayUtil.getDisplayOrientation(this);
		// Each matching reading schedules a fresh check 600 ms later, on a new Handler, that runs
		// only if the display has actually turned by then. A reading of -1, which
		// OrientationEventListener reports when it cannot tell, matches no range and schedules
		// nothing.
		if (isLandscape) {
			// Worked case: isLandscape true, display 0, reading 90. A check runs 600 ms later, and
			// if the display now reports 8, the background switches to the 90-degree copy.
			if (screenOrientation == 0 && currentOrientation >= 45 && currentOrientation <= 135) {
				// Update the background only after the screen rotation completes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The poller can repeat a matching reading every second, so several checks
						// may be queued; each one tests the display again, so extra checks only
						// reapply the same background.
						if (DisplayUtil.getDisplayOrientation(ImageViewerActivity.this) == 8) {
							char[] message = new char[16];
							message[12] = (char) (0x1125 ^ 0x1149);
							message[7] = (char) (message[12] ^ 0x4c);
							message[13] = (char) (message[12] ^ 0xd);
							message[6] = (char) (message[12] ^ 3);
							message[10] = (char) (message[12] ^ 0x1a);
							message[9] = (char) (message[7] ^ 0x45);
							message[11] = (char) (message[7] ^ 0xd);
							message[1] = (char) (message[10] ^ 0x17);
							message[8] = (char) (message[1] ^ 0x13);
							message[14] = (char) (message[7] ^ 0x4e);
							message[0] = (char) (message[10] ^ 0x1a);
							message[4] = (char) (message[7] ^ 0);
							message[3] = (char) (message[0] ^ 8);
							message[5] = (char) (message[1] ^ 0x15);
							message[2] = (char) (message[10] ^ 0x18);
							message[15] = (char) (message[3] ^ 0);
							Logger2.debug(TAG, new String(message).intern());
							applyOrientationBackground(8);
						}
					}
				}, 600);
			}
			// Worked case: isLandscape true, display 8, reading 270. After 600 ms, if the display
			// reports 0, the background switches to the 270-degree copy.
			if (screenOrientation == 8 && currentOrientation >= 225 && currentOrientation <= 315) {
				// Update the background only after the screen rotation completes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (DisplayUtil.getDisplayOrientation(ImageViewerActivity.this) == 0) {
							char[] message = new char[12];
							message[11] = (char) (0x2345 ^ 0x2331);
							message[8] = (char) (message[11] ^ 6);
							message[3] = (char) (message[8] ^ 0x5f);
							message[9] = (char) (message[8] ^ 0x13);
							message[5] = (char) (message[9] ^ 0xe);
							message[0] = (char) (message[11] ^ 6);
							message[10] = (char) (message[11] ^ 0x1d);
							message[6] = (char) (message[11] ^ 6);
							message[1] = (char) (message[3] ^ 0x48);
							message[4] = (char) (message[0] ^ 2);
							message[2] = (char) (message[1] ^ 0x13);
							message[7] = (char) (message[1] ^ 0x11);
							Logger2.debug(TAG, new String(message).intern());
							applyOrientationBackground(0);
						}
					}
				}, 600);
			}
		} else {
			// When isLandscape is false the watched ranges shift by 90 degrees: display 0 with a
			// reading of 180 leads, after 600 ms and a display of 8, to the 90-degree copy.
			if (screenOrientation == 0 && currentOrientation >= 135 && currentOrientation <= 225) {
				// Update the background only after the screen rotation completes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (DisplayUtil.getDisplayOrientation(ImageViewerActivity.this) == 8) {
							char[] message = new char[23];
							message[15] = (char) (0xffffa6e8 ^ 0xffffa69a);
							message[16] = (char) (message[15] ^ 0x17);
							message[10] = (char) (message[15] ^ 0x16);
							message[21] = (char) (message[16] ^ 0xb);
							message[11] = (char) (message[21] ^ 0x4e);
							message[19] = (char) (message[21] ^ 2);
							message[20] = (char) (message[19] ^ 0xd);
							message[8] = (char) (message[15] ^ 0x13);
							message[7] = (char) (message[20] ^ 0xd);
							message[18] = (char) (message[8] ^ 0x4c);
							message[1] = (char) (message[16] ^ 4);
							message[13] = (char) (message[18] ^ 0x42);
							message[9] = (char) (message[15] ^ 0x1c);
							message[12] = (char) (message[15] ^ 6);
							message[0] = (char) (message[9] ^ 0x1a);
							message[2] = (char) (message[21] ^ 0xc);
							message[6] = (char) (message[11] ^ 0);
							message[3] = (char) (message[7] ^ 0);
							message[22] = (char) (message[8] ^ 5);
							message[4] = (char) (message[21] ^ 0xb);
							message[14] = (char) (message[3] ^ 0x4c);
							message[5] = (char) (message[13] ^ 0x1b);
							message[17] = (char) (message[16] ^ 0x13);
							Logger2.debug(TAG, new String(message).intern());
							applyOrientationBackground(8);
						}
					}
				}, 600);
			}
			// Display 8 with a reading near 0, meaning 0 to 45 or 315 to 360, leads after 600 ms
			// to the 270-degree copy if the display then reports 0.
			if (screenOrientation == 8 && ((currentOrientation >= 0 && currentOrientation <= 45) || (currentOrientation >= 315 && currentOrientation <= 360))) {
				// Update the background only after the screen rotation completes.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (DisplayUtil.getDisplayOrientation(ImageViewerActivity.this) == 0) {
							char[] message = new char[23];
							message[8] = (char) (0xfffff1d1 ^ 0xfffff1b4);
							message[16] = (char) (message[8] ^ 0x11);
							message[18] = (char) (message[16] ^ 0x54);
							message[7] = (char) (message[18] ^ 0x52);
							message[11] = (char) (message[8] ^ 9);
							message[20] = (char) (message[7] ^ 0x13);
							message[12] = (char) (message[7] ^ 0x13);
							message[0] = (char) (message[7] ^ 6);
							message[19] = (char) (message[18] ^ 0x4c);
							message[13] = (char) (message[11] ^ 2);
							message[3] = (char) (message[7] ^ 0x1e);
							message[14] = (char) (message[3] ^ 8);
							message[10] = (char) (message[20] ^ 0x4c);
							message[21] = (char) (message[19] ^ 2);
							message[15] = (char) (message[3] ^ 0x4c);
							message[22] = (char) (message[14] ^ 0);
							message[17] = (char) (message[10] ^ 0x42);
							message[5] = (char) (message[7] ^ 6);
							message[2] = (char) (message[15] ^ 0x42);
							message[4] = (char) (message[16] ^ 0x11);
							message[9] = (char) (message[10] ^ 0x5b);
							message[1] = (char) (message[22] ^ 5);
							message[6] = (char) (message[16] ^ 0x54);
							Logger2.debug(TAG, new String(message).intern());
							applyOrientationBackground(0);
						}
					}
				}, 600);
			}
		}
	}
}
