/*
 * A single static helper with no state that changes only the status bar colour of the given
 * activity's window, and does nothing before API 21.
 */
package com.ixdario.uaf.offlineauth;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Tints the activity's status bar black with the given alpha (0..255) over the page.
 */
public final class StatusBarTint {

	private StatusBarTint() {
	}

	public static void setBlackAlpha(Activity activity, int alpha) {
		// setStatusBarColor exists only from API 21 on, so older devices and a null activity
		// return unchanged.
		if (activity == null || Build.VERSION.SDK_INT < 21) {
			return;
		}
		Window window = activity.getWindow();
		// The window must draw system bar backgrounds and not be translucent, or the colour set
		// below is not shown.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Alpha is clamped first, so 300 becomes 255 and -5 becomes 0.
		window.setStatusBarColor(Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
	}
}
