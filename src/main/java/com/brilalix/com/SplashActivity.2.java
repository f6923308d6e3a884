package com.brilalix.com;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.TutorialFragment;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.PermissionHelper;
import java.util.Arrays;
import java.util.List;

@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements TutorialFragment.TutorialListener {

	public EnvironmentSwitchDialog configHolder;
	private boolean configLoaded = false;
	public TextView titleText;
	public TextView subtitleText;
	public TextView messageText;
	public View contentView;
	/**
	 * This is static, so its value survives across instances of this activity within the same
	 * process.
	 */
	private static int launchState = -1;
	private PermissionHelper settings;

	/**
	 * The background step does no work and returns null. Its only effect is to run onInitDone on
	 * the UI thread after execution.
	 */
	private class InitTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			return loadInBackground(params);
		}

		protected Void loadInBackground(String... arg0) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onInitDone(result);
		}

		protected void onInitDone(Void result) {
			// The default loading mask is removed before the views are built, so the views are
			// never set up while the mask is still showing.
			LoadingMask.getInstance().removeDefault().refreshTop();
			SplashActivity.this.initViews();
		}
	};

	private void initStartupFlow() {
		SharedPreferences preferences = LocalPrefsStore.getDefaultPrefs(getApplicationContext());
		SharedPreferences.Editor prefsEditor = preferences.edit();
		// These flags are read once and captured by the callbacks below. Writes made later in this
		// flow are not seen again during the same run.
		boolean skipTutorial = preferences.getBoolean(new String(skipTutorialKeyChars((0x36155a28 ^ 0x2ab25ee8) - 104)).intern(), false);
		preferences.getBoolean(new String(storagePermKeyChars((0x1d3b3e82 ^ 0x3c548f2b) - 71)).intern(), false);
		boolean callPhonePermGranted = preferences.getBoolean(new String(callPhonePermKeyChars(1780248172 - 871244889 - 61)).intern(), false);
		final boolean usePermissionDialog = PermissionHelper.isPermissionGranted(this, new String(dialogPermissionChars(1879507634 - 1365452142 + 121)).intern());
		final boolean usePermissionDialog2 = PermissionHelper.isPermissionGranted(this, new String(dialogPermission2Chars((0x6c85a16 ^ 0x16c7c8ed) + 57)).intern());
		final PermissionHelper permissionHelper = new PermissionHelper(this) {

			@Override
			public List<String> getRequiredPermissions() {
				return Arrays.asList(
				new String(permissionNameChars(1961815599 - 1029606718 - 114)).intern());
			}

			@Override
			public void onPermissionDenied(String permission) {
				onPermissionsRefused();
			}

			// A refusal does not block the launch. Startup continues with configLoaded set to
			// true.
			@Override
			public void onPermissionsRefused() {
				configLoaded = true;
				initStartup();
			}

			// Each slot is derived from a slot assigned earlier in this method, so the assignment
			// order cannot change. Every one of the 41 slots is written before the array is
			// returned.
			private char[] permissionNameChars(int i) {
				char[] data = new char[41];
				data[13] = (char)(0x600c ^ i);
				data[18] = (char)(data[13] ^ 0x5d);
				data[19] = (char)(data[13] ^ 0x24);
				data[36] = (char)(data[13] ^ 0x3c);
				data[35] = (char)(data[13] ^ 0x27);
				data[29] = (char)(data[36] ^ 0x1d);
				data[32] = (char)(data[29] ^ 0x1e);
				data[2] = (char)(data[19] ^ 0x33);
				data[7] = (char)(data[35] ^ 0x7a);
				data[21] = (char)(data[7] ^ 0x67);
				data[24] = (char)(data[21] ^ 0x16);
				data[8] = (char)(data[7] ^ 0x5e);
				data[0] = (char)(data[36] ^ 0x2e);
				data[34] = (char)(data[24] ^ 0xc);
				data[16] = (char)(data[36] ^ 0x20);
				data[4] = (char)(data[34] ^ 0x3c);
				data[5] = (char)(data[2] ^ 0xd);
				data[6] = (char)(data[36] ^ 0x2b);
				data[39] = (char)(data[32] ^ 0xb);
				data[3] = (char)(data[29] ^ 0x20);
				data[31] = (char)(data[32] ^ 0xd);
				data[40] = (char)(data[4] ^ 0x2a);
				data[15] = (char)(data[31] ^ 0x28);
				data[11] = (char)(data[0] ^ 0xc);
				data[25] = (char)(data[3] ^ 0x37);
				data[22] = (char)(data[40] ^ 0x11);
				data[26] = (char)(data[15] ^ 0x31);
				data[10] = (char)(data[31] ^ 0x33);
				data[33] = (char)(data[6] ^ 0x3b);
				data[28] = (char)(data[36] ^ 0xa);
				data[20] = (char)(data[26] ^ 0xa);
				data[30] = (char)(data[32] ^ 2);
				data[9] = (char)(data[25] ^ 0x20);
				data[23] = (char)(data[6] ^ 0x21);
				data[17] = (char)(data[6] ^ 0xa);
				data[38] = (char)(data[26] ^ 0x19);
				data[14] = (char)(data[2] ^ 0x17);
				data[12] = (char)(data[18] ^ 0x47);
				data[1] = (char)(data[20] ^ 0x3c);
				data[27] = (char)(data[5] ^ 0x3d);
				data[37] = (char)(data[26] ^ 0xa);
				return data;
			}

			@Override
			public void onPermissionsGranted() {
			}
		};
		final PermissionHelper initPermissionsHelper = new PermissionHelper(this) {

			@Override
			public List<String> getRequiredPermissions() {
				return Arrays.asList(new String(initPermissionNameChars(533785968 + 629761915 - 84))
						.intern());
			}

			// A grant and a denial take the same path, so the second prompt is considered whether
			// or not this permission was given.
			@Override
			public void onPermissionsGranted() {
				onPermissionsRefused();
			}

			@Override
			public void onPermissionDenied(String permission) {
				onPermissionsRefused();
			}

			@Override
			public void onPermissionsRefused() {
				// The 200 ms delay lets the first prompt finish before the second helper is shown.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Any exception here is swallowed, so a failure ends this chain without a
						// further prompt or a startup call.
						try {
							// This uses the values captured at the start of the method. If both
							// still say the permission is missing, the rationale is shown and its
							// flag is stored. Otherwise the second helper is told the permission
							// is already granted.
							if (!callPhonePermGranted && !usePermissionDialog) {
								settings = permissionHelper;
								settings.showRationaleDialog(true);
								// Each slot depends on an earlier one, and all 35 slots are filled
								// before the preference key is built.
								char[] key = new char[35];
								key[9] = (char)(0xffffe38b ^ 0xffffe3ce);
								key[10] = (char)(key[9] ^ 0x1a);
								key[11] = (char)(key[10] ^ 0xf);
								key[24] = (char)(key[11] ^ 0x1f);
								key[20] = (char)(key[9] ^ 0xb);
								key[4] = (char)(key[24] ^ 0xa);
								key[23] = (char)(key[10] ^ 0xb);
								key[31] = (char)(key[10] ^ 0xc);
								key[16] = (char)(key[23] ^ 7);
								key[12] = (char)(key[31] ^ 0x16);
								key[30] = (char)(key[9] ^ 4);
								key[26] = (char)(key[30] ^ 0);
								key[32] = (char)(key[12] ^ 0xe);
								key[13] = (char)(key[31] ^ 1);
								key[7] = (char)(key[31] ^ 0x1d);
								key[1] = (char)(key[20] ^ 0x1c);
								key[2] = (char)(key[16] ^ 0x16);
								key[3] = (char)(key[23] ^ 0x12);
								key[21] = (char)(key[16] ^ 0xc);
								key[6] = (char)(key[23] ^ 0x11);
								key[33] = (char)(key[12] ^ 0);
								key[5] = (char)(key[32] ^ 0x19);
								key[17] = (char)(key[12] ^ 0x16);
								key[25] = (char)(key[21] ^ 0xd);
								key[8] = (char)(key[4] ^ 6);
								key[14] = (char)(key[16] ^ 0x1e);
								key[19] = (char)(key[13] ^ 0x1d);
								key[22] = (char)(key[20] ^ 0x1d);
								key[28] = (char)(key[14] ^ 8);
								key[15] = (char)(key[31] ^ 0x1a);
								key[29] = (char)(key[23] ^ 0xb);
								key[27] = (char)(key[32] ^ 0xc);
								key[34] = (char)(key[20] ^ 0xa);
								key[0] = (char)(key[23] ^ 4);
								key[18] = (char)(key[32] ^ 2);
								prefsEditor.putBoolean(new String(key).intern(), true).commit();
							} else {
								settings = permissionHelper;
								settings.onPermissionsGranted();
							}
						} catch (Exception e) {

						}
					}
				}, 200);
			}

			// This follows the same rule: each of the 39 slots is derived from one written
			// earlier, so their order must be kept.
			private char[] initPermissionNameChars(int i) {
				char[] data = new char[39];
				data[27] = (char)(0x54de ^ i);
				data[12] = (char)(data[27] ^ 0x20);
				data[21] = (char)(data[27] ^ 0xa);
				data[4] = (char)(data[21] ^ 0x2c);
				data[22] = (char)(data[12] ^ 0x2c);
				data[6] = (char)(data[4] ^ 0xb);
				data[37] = (char)(data[4] ^ 0x20);
				data[26] = (char)(data[6] ^ 0x22);
				data[8] = (char)(data[6] ^ 0x14);
				data[2] = (char)(data[6] ^ 0);
				data[9] = (char)(data[4] ^ 0xa);
				data[28] = (char)(data[27] ^ 7);
				data[17] = (char)(data[27] ^ 0x27);
				data[7] = (char)(data[17] ^ 0x40);
				data[19] = (char)(data[2] ^ 0x25);
				data[25] = (char)(data[12] ^ 0x36);
				data[11] = (char)(data[9] ^ 8);
				data[34] = (char)(data[19] ^ 0);
				data[38] = (char)(data[22] ^ 0xb);
				data[33] = (char)(data[34] ^ 2);
				data[16] = (char)(data[19] ^ 0x2e);
				data[18] = (char)(data[6] ^ 0x4a);
				data[5] = (char)(data[33] ^ 0x2a);
				data[31] = (char)(data[25] ^ 0x13);
				data[13] = (char)(data[2] ^ 0x17);
				data[1] = (char)(data[4] ^ 1);
				data[10] = (char)(data[4] ^ 0x1d);
				data[23] = (char)(data[4] ^ 0x3c);
				data[32] = (char)(data[37] ^ 0);
				data[14] = (char)(data[26] ^ 0x35);
				data[36] = (char)(data[27] ^ 0);
				data[3] = (char)(data[7] ^ 0x5c);
				data[35] = (char)(data[16] ^ 0x3b);
				data[29] = (char)(data[11] ^ 0x28);
				data[0] = (char)(data[35] ^ 0x35);
				data[20] = (char)(data[6] ^ 0x27);
				data[15] = (char)(data[5] ^ 0);
				data[24] = (char)(data[33] ^ 0x10);
				data[30] = (char)(data[33] ^ 0x1c);
				return data;
			}
		};
		// Only one helper is chosen here. The first helper is picked when the tutorial has not
		// been skipped and its permission is missing. Otherwise the second is picked when its
		// stored flag is false and its permission is missing. If neither applies, settings stays
		// null and startup resumes directly.
		if (!skipTutorial && !usePermissionDialog2) {
			settings = initPermissionsHelper;
		} else if (!callPhonePermGranted && !usePermissionDialog) {
			settings = permissionHelper;
		}
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			// 等待启动状态确定后再请求权限
			public void run() {

				// A launchState of -1 means the launch state is not known yet, so the check runs
				// again 200 ms later. A value below -1 matches neither branch and stops the
				// polling without any prompt or startup call.
				if (launchState == -1) {
					handler.postDelayed(this, 200);
				} else if (launchState >= 0) {
					// When no helper was chosen, no permission prompt is needed and startup
					// resumes right away.
					if (settings != null) {
						settings.showWithCallback(true,
								new PermissionHelper.PermissionCallback() {

									@Override
									public void onGranted() {
										// Startup resumes only through onGranted. onRefused does
										// nothing here, and the refusal paths are handled by the
										// helpers themselves.
										resumeStartup();
									}

									@Override
									public void onRefused() {
									}
								});
						// The flag is stored with commit(), which writes synchronously. This
						// records which prompt was shown before any later step reads the
						// preferences.
						if (settings == initPermissionsHelper) {
							// The 36 slots are filled in dependency order before the key is built.
							char[] key = new char[36];
							key[15] = (char)(0xffffdaf4 ^ 0xffffdabd);
							key[16] = (char)(key[15] ^ 0x1a);
							key[32] = (char)(key[16] ^ 0);
							key[3] = (char)(key[15] ^ 0xf);
							key[7] = (char)(key[3] ^ 8);
							key[17] = (char)(key[7] ^ 0x1d);
							key[22] = (char)(key[32] ^ 0x1f);
							key[12] = (char)(key[32] ^ 0x16);
							key[2] = (char)(key[3] ^ 3);
							key[14] = (char)(key[3] ^ 0xb);
							key[1] = (char)(key[3] ^ 0x14);
							key[23] = (char)(key[7] ^ 1);
							key[18] = (char)(key[14] ^ 4);
							key[24] = (char)(key[16] ^ 0x10);
							key[29] = (char)(key[14] ^ 3);
							key[10] = (char)(key[7] ^ 0x11);
							key[9] = (char)(key[2] ^ 0);
							key[26] = (char)(key[2] ^ 0x11);
							key[20] = (char)(key[16] ^ 0x1d);
							key[0] = (char)(key[29] ^ 0x1e);
							key[11] = (char)(key[29] ^ 0x1e);
							key[28] = (char)(key[12] ^ 0xa);
							key[27] = (char)(key[17] ^ 0x1a);
							key[34] = (char)(key[14] ^ 8);
							key[30] = (char)(key[1] ^ 0xd);
							key[21] = (char)(key[11] ^ 0xf);
							key[19] = (char)(key[12] ^ 0xa);
							key[31] = (char)(key[1] ^ 0x13);
							key[35] = (char)(key[20] ^ 0xa);
							key[5] = (char)(key[23] ^ 0x1d);
							key[6] = (char)(key[19] ^ 0xa);
							key[4] = (char)(key[34] ^ 0);
							key[8] = (char)(key[27] ^ 0xa);
							key[25] = (char)(key[15] ^ 8);
							key[13] = (char)(key[21] ^ 0xd);
							key[33] = (char)(key[25] ^ 0xa);
							prefsEditor.putBoolean(new String(key).intern(), true).commit();
						} else if (settings == permissionHelper){
							// The 35 slots are filled in dependency order before the key is built.
							char[] key = new char[35];
							key[29] = (char)(0x645c ^ 0x6403);
							key[33] = (char)(key[29] ^ 0x1a);
							key[14] = (char)(key[33] ^ 8);
							key[7] = (char)(key[14] ^ 3);
							key[9] = (char)(key[7] ^ 0xb);
							key[32] = (char)(key[7] ^ 5);
							key[16] = (char)(key[33] ^ 0x16);
							key[0] = (char)(key[14] ^ 0x1d);
							key[5] = (char)(key[9] ^ 0x17);
							key[23] = (char)(key[5] ^ 6);
							key[11] = (char)(key[23] ^ 4);
							key[17] = (char)(key[32] ^ 0x18);
							key[8] = (char)(key[11] ^ 0x13);
							key[34] = (char)(key[14] ^ 9);
							key[21] = (char)(key[34] ^ 0x1b);
							key[26] = (char)(key[21] ^ 0x1e);
							key[3] = (char)(key[32] ^ 0xd);
							key[22] = (char)(key[9] ^ 0x16);
							key[2] = (char)(key[33] ^ 0);
							key[24] = (char)(key[23] ^ 0x1b);
							key[31] = (char)(key[34] ^ 0x17);
							key[10] = (char)(key[14] ^ 0x12);
							key[30] = (char)(key[21] ^ 0x1e);
							key[4] = (char)(key[5] ^ 0x17);
							key[6] = (char)(key[33] ^ 0);
							key[20] = (char)(key[10] ^ 0x11);
							key[27] = (char)(key[29] ^ 0x18);
							key[28] = (char)(key[9] ^ 0);
							key[12] = (char)(key[23] ^ 0x11);
							key[15] = (char)(key[26] ^ 8);
							key[1] = (char)(key[4] ^ 0x17);
							key[19] = (char)(key[4] ^ 0xa);
							key[18] = (char)(key[27] ^ 0xe);
							key[13] = (char)(key[7] ^ 0x1c);
							key[25] = (char)(key[3] ^ 0x14);
							prefsEditor.putBoolean(new String(key).intern(), true).commit();
						} else {
							configLoaded = true;
							initStartup();
						}
					} else {
						resumeStartup();
					}
				}
			}
		}, 200);
	}
}
