/*
 * Hides the soft keyboard for an activity, and wires every non-EditText view in a hierarchy to
 * hide it on touch. attachKeyboardDismiss walks the view tree recursively, and each listener it
 * installs calls hideKeyboard. On the home activity, while a monthly savings plan list is shown,
 * hideKeyboard also keeps the soft input hidden and shows the calculator view again.
 */
package com.brilalix.com.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brilalix.com.HomeActivity;
import com.brilalix.com.R;
import com.brilalix.com.fragment.monthlysavingsplan.MonthlySavingsPlanCalFragment;
import com.brilalix.com.fragment.monthlysavingsplan.phone.MonthlySavingsPlanListFragment;

public class KeyboardUtil {
	public static void hideKeyboard(Activity activity) {
		try {
			// The system-service name is assembled from char codes, and the result is cast to
			// InputMethodManager. Any failure, including a null activity or a failed cast, ends in
			// the empty catch below.
			char[] serviceChars = new char[12];
			serviceChars[1] = (char) (0xffffc6e9 ^ 0xffffc687);
			serviceChars[0] = (char) (serviceChars[1] ^ 7);
			serviceChars[11] = (char) (serviceChars[1] ^ 0xa);
			serviceChars[8] = (char) (serviceChars[1] ^ 0x1a);
			serviceChars[2] = (char) (serviceChars[0] ^ 0x19);
			serviceChars[7] = (char) (serviceChars[8] ^ 0x11);
			serviceChars[3] = (char) (serviceChars[0] ^ 0x1c);
			serviceChars[5] = (char) (serviceChars[7] ^ 0x3a);
			serviceChars[10] = (char) (serviceChars[1] ^ 1);
			serviceChars[4] = (char) (serviceChars[0] ^ 0x1d);
			serviceChars[6] = (char) (serviceChars[0] ^ 4);
			serviceChars[9] = (char) (serviceChars[3] ^ 0x1d);
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(new String(serviceChars).intern());
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);

			if (activity instanceof HomeActivity) {
				Fragment fragment = ((HomeActivity)activity).getSupportFragmentManager().findFragmentById(R.id.content_frame);
				// Both the phone and the tablet list fragment qualify; the calculator's current
				// view is made visible only if one exists.
				if (fragment instanceof MonthlySavingsPlanListFragment || fragment instanceof com.brilalix.com.fragment.monthlysavingsplan.tablet.MonthlySavingsPlanListFragment) {
					activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					View currentScr = MonthlySavingsPlanCalFragment.getCurrentView();
					if (currentScr != null) {
						currentScr.setVisibility(View.VISIBLE);
					}
				}
			}
		}
			
		catch (Exception e) {
		}
	}

	public static void attachKeyboardDismiss(final Activity activity, View view) {
		// EditText views get no listener, so touching a field can still raise the keyboard; on
		// other views, this replaces any existing touch listener.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					hideKeyboard(activity);
					// Returning false leaves the touch unconsumed, so the view's own click and
					// scroll handling still runs.
					return false;
				}
			});
		}

		// ViewGroups get the listener too, before their children are visited; views added after
		// this call are not covered.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				attachKeyboardDismiss(activity, innerView);
			}
		}
	}
}
