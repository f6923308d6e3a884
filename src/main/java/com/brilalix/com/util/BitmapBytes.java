package com.brilalix.com.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps as bytes for the image viewer's intent extras, and back.
 */
public final class BitmapBytes {

	private BitmapBytes() {
	}

	/** PNG bytes of the bitmap; null for none. */
	public static byte[] toBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The bitmap of encoded image bytes; null for none or undecodable bytes. */
	public static Bitmap toBitmap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** The viewer's overlay option: shown over the page on tablets only. */
	public static boolean resolveOption(Context context, boolean overlay) {
		return overlay && Utils.isTabletDevice(context);
	}
}
