package com.ixdario.uaf.offlineauth;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Hears that an image of an AQuery has loaded. When given, it (not the loader) puts the bitmap on
 * the view. It is called only with a bitmap.
 */
public abstract class BitmapAjaxCallback {

	protected void callback(String url, ImageView view, Bitmap bitmap, AjaxStatus status) {
		view.setImageBitmap(bitmap);
	}

	void deliver(String url, ImageView view, Bitmap bitmap, AjaxStatus status) {
		callback(url, view, bitmap, status);
	}
}
