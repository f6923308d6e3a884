/*
 * Runs a one-at-a-time download of three files and refreshes the home screen when it succeeds.
 * runSecurityCheck, reached through the lazily created singleton, builds three names and three
 * addresses in matching positions. It resolves each address through Utils.resolveMenuUrl and hands
 * both arrays to DataManager.downloadFiles with a listener. The listener shows the default loading
 * mask and sets the shared checking flag when the download starts. When the download finishes, the
 * listener clears the flag and the mask, and on success runs the activity's completion and refresh
 * calls on the UI thread; errors while building or starting are only logged.
 */
package com.brilalix.com.util;

import com.brilalix.com.AppConfig;
import com.brilalix.com.HomeActivity;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;

public class SecurityChecker {

	private SecurityChecker() {
	}

	public static SecurityChecker getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * The instance is created when InstanceHolder is first loaded, which happens on the first
	 * getInstance call; class initialisation runs once, so only one SecurityChecker exists.
	 */
	private static class InstanceHolder {
		private static SecurityChecker instance = new SecurityChecker();
	}

	/**
	 * Set true in onStart2 and cleared in onFinish, either directly or on the UI thread; while it
	 * is true, runSecurityCheck returns without starting anything.
	 */
	private boolean checking;

	public void runSecurityCheck(HomeActivity activity) {
		if (checking) {
			return;
		}
		try {
			// Names are built in a fixed order, index 0 to 2, matching the order of the urls array
			// below.
			String[] names = new String[3];
			char[] firstNameChars = new char[12];
			firstNameChars[1] = (char) (0x4da9 ^ 0x4dc6);
			firstNameChars[5] = (char) (firstNameChars[1] ^ 0xe);
			firstNameChars[4] = (char) (firstNameChars[5] ^ 0x2c);
			firstNameChars[3] = (char) (firstNameChars[1] ^ 0x1b);
			firstNameChars[7] = (char) (firstNameChars[3] ^ 0x1a);
			firstNameChars[6] = (char) (firstNameChars[7] ^ 7);
			firstNameChars[11] = (char) (firstNameChars[4] ^ 0x38);
			firstNameChars[8] = (char) (firstNameChars[4] ^ 0);
			firstNameChars[9] = (char) (firstNameChars[1] ^ 0xa);
			firstNameChars[0] = (char) (firstNameChars[7] ^ 0x3e);
			firstNameChars[2] = (char) (firstNameChars[0] ^ 0x23);
			firstNameChars[10] = (char) (firstNameChars[7] ^ 0);
			names[0] = new String(firstNameChars).intern();
			char[] secondNameChars = new char[15];
			secondNameChars[4] = (char) (0x3bf7 ^ 0x3ba4);
			secondNameChars[2] = (char) (secondNameChars[4] ^ 0x20);
			secondNameChars[3] = (char) (secondNameChars[2] ^ 7);
			secondNameChars[13] = (char) (secondNameChars[4] ^ 0x3d);
			secondNameChars[11] = (char) (secondNameChars[2] ^ 0x3e);
			secondNameChars[7] = (char) (secondNameChars[4] ^ 0x27);
			secondNameChars[10] = (char) (secondNameChars[2] ^ 0x14);
			secondNameChars[14] = (char) (secondNameChars[10] ^ 0x12);
			secondNameChars[9] = (char) (secondNameChars[2] ^ 0x1d);
			secondNameChars[5] = (char) (secondNameChars[11] ^ 0x28);
			secondNameChars[1] = (char) (secondNameChars[11] ^ 0x22);
			secondNameChars[0] = (char) (secondNameChars[4] ^ 3);
			secondNameChars[6] = (char) (secondNameChars[2] ^ 7);
			secondNameChars[12] = (char) (secondNameChars[10] ^ 2);
			secondNameChars[8] = (char) (secondNameChars[13] ^ 7);
			names[1] = new String(secondNameChars).intern();
			char[] thirdNameChars = new char[11];
			thirdNameChars[1] = (char) (0xffffedd5 ^ 0xffffedba);
			thirdNameChars[0] = (char) (thirdNameChars[1] ^ 0x3f);
			thirdNameChars[2] = (char) (thirdNameChars[1] ^ 0x1c);
			thirdNameChars[6] = (char) (thirdNameChars[1] ^ 0x18);
			thirdNameChars[5] = (char) (thirdNameChars[0] ^ 0x26);
			thirdNameChars[9] = (char) (thirdNameChars[5] ^ 0x18);
			thirdNameChars[7] = (char) (thirdNameChars[1] ^ 0x22);
			thirdNameChars[3] = (char) (thirdNameChars[2] ^ 7);
			thirdNameChars[10] = (char) (thirdNameChars[1] ^ 0x1a);
			thirdNameChars[8] = (char) (thirdNameChars[9] ^ 0xb);
			thirdNameChars[4] = (char) (thirdNameChars[7] ^ 4);
			names[2] = new String(thirdNameChars).intern();

			// Each raw address is passed through Utils.resolveMenuUrl before use, and each result
			// keeps the same position as its name.
			String[] urls = new String[3];
			char[] firstUrlChars = new char[12];
			firstUrlChars[3] = (char) (0x443e ^ 0x444a);
			firstUrlChars[5] = (char) (firstUrlChars[3] ^ 0x15);
			firstUrlChars[11] = (char) (firstUrlChars[5] ^ 0x14);
			firstUrlChars[1] = (char) (firstUrlChars[5] ^ 0xe);
			firstUrlChars[7] = (char) (firstUrlChars[11] ^ 0x1b);
			firstUrlChars[9] = (char) (firstUrlChars[1] ^ 0xa);
			firstUrlChars[8] = (char) (firstUrlChars[9] ^ 0x28);
			firstUrlChars[4] = (char) (firstUrlChars[9] ^ 0x28);
			firstUrlChars[2] = (char) (firstUrlChars[3] ^ 7);
			firstUrlChars[10] = (char) (firstUrlChars[9] ^ 0xb);
			firstUrlChars[6] = (char) (firstUrlChars[1] ^ 6);
			firstUrlChars[0] = (char) (firstUrlChars[4] ^ 0x1d);
			urls[0] = Utils.resolveMenuUrl(new String(firstUrlChars).intern());
			char[] secondUrlChars = new char[15];
			secondUrlChars[3] = (char) (0x7e8c ^ 0x7ef8);
			secondUrlChars[9] = (char) (secondUrlChars[3] ^ 0x1a);
			secondUrlChars[6] = (char) (secondUrlChars[3] ^ 0);
			secondUrlChars[8] = (char) (secondUrlChars[3] ^ 0x1d);
			secondUrlChars[4] = (char) (secondUrlChars[9] ^ 0x3d);
			secondUrlChars[0] = (char) (secondUrlChars[8] ^ 0x39);
			secondUrlChars[1] = (char) (secondUrlChars[8] ^ 6);
			secondUrlChars[12] = (char) (secondUrlChars[6] ^ 0x11);
			secondUrlChars[5] = (char) (secondUrlChars[8] ^ 0xc);
			secondUrlChars[13] = (char) (secondUrlChars[9] ^ 0);
			secondUrlChars[11] = (char) (secondUrlChars[3] ^ 0x39);
			secondUrlChars[7] = (char) (secondUrlChars[13] ^ 0x1a);
			secondUrlChars[14] = (char) (secondUrlChars[12] ^ 0x10);
			secondUrlChars[2] = (char) (secondUrlChars[13] ^ 0x1d);
			secondUrlChars[10] = (char) (secondUrlChars[2] ^ 0x14);
			urls[1] = Utils.resolveMenuUrl(new String(secondUrlChars).intern());
			char[] thirdUrlChars = new char[11];
			thirdUrlChars[6] = (char) (0xffffdab4 ^ 0xffffdac3);
			thirdUrlChars[3] = (char) (thirdUrlChars[6] ^ 3);
			thirdUrlChars[1] = (char) (thirdUrlChars[6] ^ 0x18);
			thirdUrlChars[0] = (char) (thirdUrlChars[1] ^ 0x3f);
			thirdUrlChars[4] = (char) (thirdUrlChars[0] ^ 0x19);
			thirdUrlChars[7] = (char) (thirdUrlChars[0] ^ 0x1d);
			thirdUrlChars[10] = (char) (thirdUrlChars[3] ^ 1);
			thirdUrlChars[5] = (char) (thirdUrlChars[4] ^ 0x3f);
			thirdUrlChars[2] = (char) (thirdUrlChars[6] ^ 4);
			thirdUrlChars[8] = (char) (thirdUrlChars[3] ^ 0x11);
			thirdUrlChars[9] = (char) (thirdUrlChars[2] ^ 0x1d);
			urls[2] = Utils.resolveMenuUrl(new String(thirdUrlChars).intern());

			// The activity parameter is captured by the listener and used later in onFinish,
			// possibly after runSecurityCheck has returned.
			DataManager.downloadFiles(names, urls,
					new FileDownloader.DownloadListener2() {
						@Override
						public void onStart2() {
							// checking becomes true here, when the download reports its start, not
							// when runSecurityCheck is called.
							LoadingMask.getInstance().pushDefault().refreshTop();
							checking = true;
						}

						@Override
						public void onFinish(boolean success) {
							// On failure the flag is cleared on whatever thread calls onFinish,
							// with no refresh of the activity.
							if (success) {
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The flag is cleared before handleDownloadComplete, and
										// handleDownloadComplete runs before refreshHome, so the
										// refresh happens after completion handling.
										checking = false;
										activity.handleDownloadComplete();
										activity.refreshHome();
									}
								});
							} else {
								checking = false;
							}
							// These two mask calls run for both outcomes on the calling thread; if
							// that is not the UI thread, they may run before the posted success
							// runnable does.
							LoadingMask.getInstance().removeDefault().refreshTop();
							LoadingMask.getInstance().clearEntries().refreshTop();
						}
					}
					);
		} catch (Exception e) {
			// An exception here is only logged through Logger2.b to AppConfig.logPath; checking is
			// not touched, so if the failure came before onStart2, a later call can start a new
			// run.
			char[] errorChars = new char[26];
			errorChars[9] = (char) (0xffff87aa ^ 0xffff87c7);
			errorChars[23] = (char) (errorChars[9] ^ 8);
			errorChars[1] = (char) (errorChars[23] ^ 0xa);
			errorChars[25] = (char) (errorChars[9] ^ 0x4c);
			errorChars[8] = (char) (errorChars[1] ^ 0x4f);
			errorChars[24] = (char) (errorChars[23] ^ 1);
			errorChars[16] = (char) (errorChars[9] ^ 0x19);
			errorChars[2] = (char) (errorChars[16] ^ 3);
			errorChars[11] = (char) (errorChars[1] ^ 1);
			errorChars[19] = (char) (errorChars[8] ^ 0x46);
			errorChars[14] = (char) (errorChars[16] ^ 0x10);
			errorChars[4] = (char) (errorChars[2] ^ 0x1b);
			errorChars[22] = (char) (errorChars[19] ^ 0xa);
			errorChars[5] = (char) (errorChars[22] ^ 0xd);
			errorChars[20] = (char) (errorChars[8] ^ 0x41);
			errorChars[21] = (char) (errorChars[16] ^ 0x1d);
			errorChars[13] = (char) (errorChars[1] ^ 0x4f);
			errorChars[3] = (char) (errorChars[2] ^ 0x19);
			errorChars[7] = (char) (errorChars[11] ^ 0xa);
			errorChars[10] = (char) (errorChars[22] ^ 9);
			errorChars[17] = (char) (errorChars[14] ^ 5);
			errorChars[6] = (char) (errorChars[17] ^ 0xe);
			errorChars[15] = (char) (errorChars[4] ^ 0xd);
			errorChars[18] = (char) (errorChars[10] ^ 0x45);
			errorChars[0] = (char) (errorChars[22] ^ 8);
			errorChars[12] = (char) (errorChars[7] ^ 0x11);
			Logger2.b(AppConfig.logPath, new String(errorChars).intern());
		}

	}
}
