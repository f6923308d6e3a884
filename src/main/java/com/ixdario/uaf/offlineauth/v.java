package com.ixdario.uaf.offlineauth;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Hears that an image of a p has loaded. When given, it (not the loader) puts the bitmap on
 * the view. It is called only with a bitmap.
 */
public abstract class v {

	protected void a(String url, ImageView view, Bitmap bitmap, u status) {
		view.setImageBitmap(bitmap);
	}

	void deliver(String url, ImageView view, Bitmap bitmap, u status) {
		a(url, view, bitmap, status);
	}
}
