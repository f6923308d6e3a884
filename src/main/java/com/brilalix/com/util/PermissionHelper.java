package com.brilalix.com.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.brilalix.com.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Asks the user for the runtime permissions a screen needs. A subclass names them
 * (getRequiredPermissions) and reacts to the answer (onPermissionsGranted, onPermissionDenied,
 * onPermissionsRefused). The host activity hands its onRequestPermissionsResult to the helper
 * that made the request (HomeActivity.setPermissionHelper).
 * <p>
 * The hooks come under several names; each one falls through to the next by default:
 * onPermissionsGranted -> onGranted; onPermissionDenied -> onDenied -> onPermissionsRefused;
 * onPermissionsCancelled -> onDismissed. A PermissionCallback given to requestPermissions or
 * showWithCallback hears the outcome too.
 */
public class PermissionHelper {

	public static final int REQUEST_CODE = 0x5045;

	/** Hears the outcome of one request. */
	public static abstract class PermissionCallback {
		public void onPermissionsGranted() {
			onGranted();
		}

		public void onGranted() {
		}

		public void onPermissionsRefused() {
			onRefused();
		}

		public void onRefused() {
		}
	}

	protected final Activity activity;
	private PermissionCallback callback;

	public PermissionHelper(Activity activity) {
		this.activity = activity;
	}

	// ------------------------------------------------------------ checks

	public static boolean isPermissionGranted(Context context, String permission) {
		return context != null && permission != null
				&& ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasPermission(Context context, String permission) {
		return isPermissionGranted(context, permission);
	}

	/** The permissions the screen needs. */
	public List<String> getRequiredPermissions() {
		return getPermissions();
	}

	public List<String> getPermissions() {
		return Collections.emptyList();
	}

	/** The required permissions not granted yet. */
	public List<String> getMissingPermissions() {
		List<String> missing = new ArrayList<String>();
		for (String p : getRequiredPermissions()) {
			if (!isPermissionGranted(activity, p)) {
				missing.add(p);
			}
		}
		return missing;
	}

	// ------------------------------------------------------------ requests

	/** Grants at once when nothing is missing, else asks the system for the missing permissions. */
	public void showPermissionDialog() {
		List<String> missing = getMissingPermissions();
		if (missing.isEmpty()) {
			dispatchGranted();
		} else {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
		}
	}

	public void request() {
		showPermissionDialog();
	}

	public void start() {
		showPermissionDialog();
	}

	public void requestPermissions(PermissionCallback callback) {
		this.callback = callback;
		showPermissionDialog();
	}

	/** With withRationale, a missing permission is first explained, then asked for. */
	public void showWithCallback(boolean withRationale, PermissionCallback callback) {
		this.callback = callback;
		if (withRationale && !getMissingPermissions().isEmpty()) {
			showRationaleDialog(true);
		} else {
			showPermissionDialog();
		}
	}

	/**
	 * Tells why the permission is needed. Its positive button asks again (requestAgain) or opens the
	 * app's system settings, where a permission refused for good can be turned on; the negative
	 * button cancels (onPermissionsCancelled).
	 */
	public void showRationaleDialog(final boolean requestAgain) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.bankutil_permission_title)
				.setMessage(R.string.bankutil_permission_message)
				.setCancelable(false)
				.setPositiveButton(requestAgain ? android.R.string.ok : R.string.bankutil_permission_settings,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (requestAgain) {
									showPermissionDialog();
								} else {
									openAppSettings();
								}
							}
						})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onPermissionsCancelled();
					}
				})
				.show();
	}

	private void openAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/** The host activity's answer to the request. Answers to other requests are ignored. */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE) {
			return;
		}
		String denied = null;
		if (permissions == null || grantResults == null || permissions.length == 0) {
			// the request was interrupted: nothing was granted
			List<String> missing = getMissingPermissions();
			denied = missing.isEmpty() ? null : missing.get(0);
		} else {
			for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					denied = permissions[i];
					break;
				}
			}
		}
		if (denied == null) {
			dispatchGranted();
		} else {
			onPermissionDenied(denied);
			if (callback != null) {
				callback.onPermissionsRefused();
			}
		}
	}

	private void dispatchGranted() {
		onPermissionsGranted();
		if (callback != null) {
			callback.onPermissionsGranted();
		}
	}

	// ------------------------------------------------------------ hooks

	public void onPermissionsGranted() {
		onGranted();
	}

	public void onGranted() {
	}

	/** The first permission the user refused. */
	public void onPermissionDenied(String permission) {
		onDenied(permission);
	}

	public void onDenied(String permission) {
		onPermissionsRefused();
	}

	public void onPermissionsRefused() {
	}

	/** The user closed the rationale dialog without going on. */
	public void onPermissionsCancelled() {
		onDismissed();
	}

	public void onDismissed() {
	}
}
