package com.brilalix.com;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.brilalix.com.data.AppConfigData;
import com.brilalix.com.data.JsonResultNoLangData;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.TutorialFragment;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.manager.FileManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import com.ixdario.uaf.offlineauth.md;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Splash screen that loads the startup file, copies the parsed settings into AppConfig and shared
 * preferences, and records in launchState how this launch compares with the last one. The NewApi
 * lint suppression covers the whole class, so calls above the minimum API level are not flagged
 * here.
 */
@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements
		TutorialFragment.TutorialListener {
	public View contentView;
	public View loadingView;
	public TextView titleText;
	public TextView messageText;
	public int orientation;
	private LoadingMask loadingFragment;
	private AlertDialogFragment alertDialog;
	public EnvironmentSwitchDialog configHolder;
	private TutorialFragment tutorialFragment;
	private PermissionHelper permissionHelper;
	/**
	 * Starts false and is not read or written anywhere in this file.
	 */
	boolean checked = false;

	/**
	 * Process-wide result of the startup checks. It stays -1 until onFinish sets it. The loaded
	 * path sets 1 when the stored version code differs from the installed one and 0 when they
	 * match. The other path sets 2 when they match or the permission is missing, and 3 when they
	 * differ. Because the field is static, its value survives activity re-creation in the same
	 * process.
	 */
	private static int launchState = -1;
	public static boolean inProgress;

	/**
	 * AsyncTask whose background step does no work: loadInBackground always returns null. Its only
	 * effect is to run onInitDone on the main thread once the empty background step has finished.
	 */
	private class InitTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... params) {
			return loadInBackground(params);
		}

		/**
		 * Always returns null, so onPostExecute and onInitDone always receive null.
		 */
		protected Void loadInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			onInitDone(result);
		}

		/**
		 * Runs on the main thread through onPostExecute. It first drops the default loading entry
		 * and redraws the mask, then calls initViews, so the mask changes before any view set-up.
		 */
		protected void onInitDone(Void result) {
			LoadingMask.getInstance().removeDefault().refreshTop();
			initViews();
		}
	}

	/**
	 * Starts the download of the startup file and decides launchState inside the listener
	 * callbacks. Each tag, message, file name and key is rebuilt from a char array at the point of
	 * use. In every array, each cell except the first is XOR-ed from a cell set earlier, so the
	 * assignment order must stay as written. Moving one line would read a cell that still holds
	 * '\0'.
	 */
	private void initSplash() {
		try {
			char[] tagChars = new char[9];
			// The two constants share their high bits, so the XOR cancels them, and the char cast
			// keeps only the low 16 bits. The same pattern seeds every array below.
			tagChars[3] = (char) (0xffffb915 ^ 0xffffb976);
			tagChars[0] = (char) (tagChars[3] ^ 0x22);
			tagChars[2] = (char) (tagChars[0] ^ 0x31);
			tagChars[5] = (char) (tagChars[0] ^ 0x2f);
			tagChars[6] = (char) (tagChars[2] ^ 0x16);
			tagChars[8] = (char) (tagChars[5] ^ 9);
			tagChars[1] = (char) (tagChars[8] ^ 0x17);
			tagChars[4] = (char) (tagChars[8] ^ 8);
			tagChars[7] = (char) (tagChars[4] ^ 6);
			// intern() returns the pooled instance, so equal texts built at different places share
			// one String object.
			String tag = new String(tagChars).intern();
			char[] messageChars = new char[20];
			messageChars[5] = (char) (0x5784 ^ 0x57ea);
			messageChars[11] = (char) (messageChars[5] ^ 0x2f);
			messageChars[19] = (char) (messageChars[11] ^ 0x26);
			messageChars[1] = (char) (messageChars[19] ^ 0x44);
			messageChars[2] = (char) (messageChars[1] ^ 0x47);
			messageChars[14] = (char) (messageChars[19] ^ 4);
			messageChars[0] = (char) (messageChars[1] ^ 0);
			messageChars[15] = (char) (messageChars[1] ^ 0x4c);
			messageChars[16] = (char) (messageChars[5] ^ 0);
			messageChars[6] = (char) (messageChars[5] ^ 2);
			messageChars[10] = (char) (messageChars[1] ^ 3);
			messageChars[8] = (char) (messageChars[5] ^ 0xf);
			messageChars[13] = (char) (messageChars[10] ^ 0x50);
			messageChars[3] = (char) (messageChars[6] ^ 3);
			messageChars[12] = (char) (messageChars[11] ^ 0x31);
			messageChars[18] = (char) (messageChars[8] ^ 8);
			messageChars[17] = (char) (messageChars[3] ^ 9);
			messageChars[7] = (char) (messageChars[18] ^ 6);
			messageChars[4] = (char) (messageChars[12] ^ 7);
			messageChars[9] = (char) (messageChars[18] ^ 0xd);
			Logger2.debug(tag, new String(messageChars).intern());
			// loadFiles takes an array of names. Only one file is requested here.
			String[] fileNames = new String[1];
			char[] fileNameChars = new char[9];
			fileNameChars[5] = (char) (0x5b8e ^ 0x5be0);
			fileNameChars[6] = (char) (fileNameChars[5] ^ 8);
			fileNameChars[3] = (char) (fileNameChars[6] ^ 0x25);
			fileNameChars[2] = (char) (fileNameChars[3] ^ 0x33);
			fileNameChars[0] = (char) (fileNameChars[5] ^ 0x2f);
			fileNameChars[7] = (char) (fileNameChars[5] ^ 7);
			fileNameChars[8] = (char) (fileNameChars[7] ^ 0xe);
			fileNameChars[4] = (char) (fileNameChars[6] ^ 9);
			fileNameChars[1] = (char) (fileNameChars[7] ^ 0x19);
			fileNames[0] = new String(fileNameChars).intern();

			// The outer try covers only what is thrown while initSplash itself runs. If
			// DataManager calls the listener after loadFiles returns, exceptions from the
			// callbacks do not reach the catch at the bottom.
			DataManager.loadFiles(fileNames,
					new FileDownloader.DownloadListener2() {
						@Override
						public void onStart2() {
							// show message on UI
							LoadingMask.getInstance().pushDefault()
									.refreshTop();
							char[] tagChars = new char[19];
							tagChars[0] = (char) (0x3cfc ^ 0x3cb8);
							tagChars[10] = (char) (tagChars[0] ^ 0x14);
							tagChars[17] = (char) (tagChars[10] ^ 0x19);
							tagChars[15] = (char) (tagChars[10] ^ 0x1e);
							tagChars[2] = (char) (tagChars[10] ^ 7);
							tagChars[3] = (char) (tagChars[10] ^ 0x1e);
							tagChars[18] = (char) (tagChars[3] ^ 9);
							tagChars[16] = (char) (tagChars[0] ^ 2);
							tagChars[4] = (char) (tagChars[18] ^ 0xb);
							tagChars[6] = (char) (tagChars[15] ^ 0xf);
							tagChars[13] = (char) (tagChars[17] ^ 0xa);
							tagChars[14] = (char) (tagChars[18] ^ 8);
							tagChars[5] = (char) (tagChars[13] ^ 0xc);
							tagChars[9] = (char) (tagChars[0] ^ 5);
							tagChars[8] = (char) (tagChars[3] ^ 0x6e);
							tagChars[7] = (char) (tagChars[16] ^ 2);
							tagChars[12] = (char) (tagChars[4] ^ 0x6c);
							tagChars[11] = (char) (tagChars[13] ^ 0x13);
							tagChars[1] = (char) (tagChars[8] ^ 0x6f);
							String tag = new String(tagChars).intern();
							char[] messageChars = new char[7];
							messageChars[3] = (char) (0xffffc3f8 ^ 0xffffc39c);
							messageChars[6] = (char) (messageChars[3] ^ 3);
							messageChars[5] = (char) (messageChars[3] ^ 0xa);
							messageChars[4] = (char) (messageChars[5] ^ 7);
							messageChars[2] = (char) (messageChars[6] ^ 6);
							messageChars[0] = (char) (messageChars[2] ^ 0x2d);
							messageChars[1] = (char) (messageChars[0] ^ 0x23);
							Logger2.debug(tag, new String(messageChars).intern());
						}

						@Override
						public void onFinish(boolean loaded) {
							// loaded == true: the fresh file is parsed and its values are
							// persisted before the version check.
							if (loaded) {
								char[] tagChars = new char[19];
								tagChars[14] = (char) (0x6d59 ^ 0x6d16);
								tagChars[5] = (char) (tagChars[14] ^ 0);
								tagChars[18] = (char) (tagChars[5] ^ 8);
								tagChars[6] = (char) (tagChars[18] ^ 6);
								tagChars[13] = (char) (tagChars[18] ^ 4);
								tagChars[2] = (char) (tagChars[18] ^ 0x10);
								tagChars[7] = (char) (tagChars[14] ^ 0xb);
								tagChars[9] = (char) (tagChars[18] ^ 6);
								tagChars[16] = (char) (tagChars[7] ^ 2);
								tagChars[0] = (char) (tagChars[2] ^ 0x13);
								tagChars[1] = (char) (tagChars[2] ^ 0x18);
								tagChars[15] = (char) (tagChars[2] ^ 0x19);
								tagChars[4] = (char) (tagChars[9] ^ 0xd);
								tagChars[3] = (char) (tagChars[13] ^ 0xd);
								tagChars[10] = (char) (tagChars[14] ^ 0x1f);
								tagChars[11] = (char) (tagChars[7] ^ 0x14);
								tagChars[8] = (char) (tagChars[3] ^ 0x6e);
								tagChars[17] = (char) (tagChars[8] ^ 0x69);
								tagChars[12] = (char) (tagChars[5] ^ 0x6f);
								String tag = new String(tagChars).intern();
								char[] messageChars = new char[7];
								messageChars[6] = (char) (0x45ad ^ 0x45de);
								messageChars[3] = (char) (messageChars[6] ^ 0x10);
								messageChars[4] = (char) (messageChars[6] ^ 0x16);
								messageChars[0] = (char) (messageChars[4] ^ 0x36);
								messageChars[2] = (char) (messageChars[6] ^ 0x10);
								messageChars[5] = (char) (messageChars[4] ^ 0x16);
								messageChars[1] = (char) (messageChars[6] ^ 6);
								Logger2.warn(tag, new String(messageChars).intern());
								// show message on UI
								LoadingMask.getInstance().clearEntries()
										.refreshTop();

								// update app preferences, then check whether first launch
								try {
									// configType is passed to Utils.fromJson with the text. The
									// raw cast and the loop below assume the parsed result holds a
									// List of AppConfigData.
									Type configType = new md<JsonResultNoLangData<List<AppConfigData>>>() {
									}.getType();
									FileManager fileManager = FileManager
											.getInstance(SplashActivity.this.getApplicationContext());
									char[] fileNameChars = new char[9];
									fileNameChars[0] = (char) (0x6cd9 ^ 0x6c98);
									fileNameChars[8] = (char) (fileNameChars[0] ^ 0x26);
									fileNameChars[3] = (char) (fileNameChars[0] ^ 2);
									fileNameChars[2] = (char) (fileNameChars[3] ^ 0x33);
									fileNameChars[4] = (char) (fileNameChars[0] ^ 0x2e);
									fileNameChars[6] = (char) (fileNameChars[0] ^ 0x27);
									fileNameChars[5] = (char) (fileNameChars[2] ^ 0x1e);
									fileNameChars[1] = (char) (fileNameChars[0] ^ 0x31);
									fileNameChars[7] = (char) (fileNameChars[8] ^ 0xe);
									// Reads the stored copy first. A null return means there is no
									// stored copy, so the bundled asset below is used instead.
									String json = fileManager.readJsonFile(new String(fileNameChars).intern());
									if (json == null) { // not stored yet, fall back to the asset
										char[] logTagChars = new char[18];
										logTagChars[6] = (char) (0xffffcd6b ^ 0xffffcd27);
										logTagChars[8] = (char) (logTagChars[6] ^ 0x2d);
										logTagChars[12] = (char) (logTagChars[6] ^ 0x22);
										logTagChars[3] = (char) (logTagChars[6] ^ 0x23);
										logTagChars[14] = (char) (logTagChars[8] ^ 0x12);
										logTagChars[16] = (char) (logTagChars[8] ^ 4);
										logTagChars[4] = (char) (logTagChars[6] ^ 0x3b);
										logTagChars[11] = (char) (logTagChars[8] ^ 8);
										logTagChars[15] = (char) (logTagChars[14] ^ 0x1b);
										logTagChars[0] = (char) (logTagChars[11] ^ 6);
										logTagChars[17] = (char) (logTagChars[14] ^ 0x17);
										logTagChars[1] = (char) (logTagChars[8] ^ 0xf);
										logTagChars[10] = (char) (logTagChars[16] ^ 0x23);
										logTagChars[9] = (char) (logTagChars[11] ^ 0xd);
										logTagChars[7] = (char) (logTagChars[0] ^ 0);
										logTagChars[2] = (char) (logTagChars[0] ^ 0x2b);
										logTagChars[5] = (char) (logTagChars[8] ^ 0xf);
										logTagChars[13] = (char) (logTagChars[1] ^ 7);
										String logTag = new String(logTagChars).intern();
										char[] logMessageChars = new char[36];
										logMessageChars[20] = (char) (0xffffb3be ^ 0xffffb3dd);
										logMessageChars[23] = (char) (logMessageChars[20] ^ 0xd);
										logMessageChars[21] = (char) (logMessageChars[20] ^ 2);
										logMessageChars[22] = (char) (logMessageChars[20] ^ 0xd);
										logMessageChars[3] = (char) (logMessageChars[21] ^ 0x2f);
										logMessageChars[2] = (char) (logMessageChars[21] ^ 0x2e);
										logMessageChars[33] = (char) (logMessageChars[23] ^ 0x1d);
										logMessageChars[13] = (char) (logMessageChars[20] ^ 0x20);
										logMessageChars[8] = (char) (logMessageChars[22] ^ 0x2b);
										logMessageChars[35] = (char) (logMessageChars[8] ^ 0x21);
										logMessageChars[19] = (char) (logMessageChars[21] ^ 0x41);
										logMessageChars[29] = (char) (logMessageChars[3] ^ 0x6e);
										logMessageChars[26] = (char) (logMessageChars[8] ^ 0x65);
										logMessageChars[25] = (char) (logMessageChars[8] ^ 0x31);
										logMessageChars[27] = (char) (logMessageChars[25] ^ 0x16);
										logMessageChars[30] = (char) (logMessageChars[35] ^ 0x14);
										logMessageChars[28] = (char) (logMessageChars[33] ^ 0x16);
										logMessageChars[4] = (char) (logMessageChars[8] ^ 0x1a);
										logMessageChars[6] = (char) (logMessageChars[30] ^ 0x39);
										logMessageChars[1] = (char) (logMessageChars[29] ^ 0x73);
										logMessageChars[15] = (char) (logMessageChars[8] ^ 0xb);
										logMessageChars[17] = (char) (logMessageChars[28] ^ 0x2c);
										logMessageChars[32] = (char) (logMessageChars[35] ^ 0x16);
										logMessageChars[10] = (char) (logMessageChars[21] ^ 0x20);
										logMessageChars[18] = (char) (logMessageChars[4] ^ 0x18);
										logMessageChars[31] = (char) (logMessageChars[13] ^ 0x22);
										logMessageChars[14] = (char) (logMessageChars[22] ^ 0x21);
										logMessageChars[11] = (char) (logMessageChars[15] ^ 0x1e);
										logMessageChars[0] = (char) (logMessageChars[4] ^ 0x15);
										logMessageChars[34] = (char) (logMessageChars[17] ^ 0x2c);
										logMessageChars[7] = (char) (logMessageChars[3] ^ 2);
										logMessageChars[24] = (char) (logMessageChars[25] ^ 0x1b);
										logMessageChars[9] = (char) (logMessageChars[31] ^ 0x3e);
										logMessageChars[12] = (char) (logMessageChars[29] ^ 0x70);
										logMessageChars[16] = (char) (logMessageChars[7] ^ 0xa);
										logMessageChars[5] = (char) (logMessageChars[10] ^ 7);
										Logger2.debug(logTag, new String(logMessageChars).intern());
										char[] assetNameChars = new char[17];
										assetNameChars[15] = (char) (0x6dd3 ^ 0x6dbf);
										assetNameChars[2] = (char) (assetNameChars[15] ^ 0x1c);
										assetNameChars[8] = (char) (assetNameChars[15] ^ 0xb);
										assetNameChars[1] = (char) (assetNameChars[2] ^ 0);
										assetNameChars[5] = (char) (assetNameChars[1] ^ 0x1e);
										assetNameChars[6] = (char) (assetNameChars[1] ^ 0x16);
										assetNameChars[3] = (char) (assetNameChars[15] ^ 0x2f);
										assetNameChars[4] = (char) (assetNameChars[3] ^ 0x2c);
										assetNameChars[11] = (char) (assetNameChars[5] ^ 0xb);
										assetNameChars[16] = (char) (assetNameChars[1] ^ 4);
										assetNameChars[13] = (char) (assetNameChars[11] ^ 4);
										assetNameChars[12] = (char) (assetNameChars[8] ^ 1);
										assetNameChars[10] = (char) (assetNameChars[8] ^ 3);
										assetNameChars[7] = (char) (assetNameChars[5] ^ 7);
										assetNameChars[9] = (char) (assetNameChars[7] ^ 0x36);
										assetNameChars[14] = (char) (assetNameChars[13] ^ 0x14);
										assetNameChars[0] = (char) (assetNameChars[6] ^ 0x27);
										// Used only when the stored copy is missing. After this
										// line json holds whatever readAssetFile returns.
										json = fileManager.readAssetFile(new String(assetNameChars).intern());
									}
									// If parsing yields null, the whole update block is skipped.
									// No AppConfig field is changed, nothing is committed, and the
									// code goes straight to the version check.
									JsonResultNoLangData configResult = (JsonResultNoLangData) Utils
											.fromJson(json, configType);
									if (configResult != null) {
										// Each entry is compared against seven names, in the order
										// shown. The first match stores the value and moves to the
										// next entry through continue. An entry that matches none
										// is ignored. If the same key appears twice, the later
										// entry overwrites the earlier value. The key strings are
										// rebuilt on every pass of the loop.
										for (AppConfigData configData : (List<AppConfigData>) configResult
												.getResult()) {
											String key = configData.getKey();
											char[] extraNKeyChars = new char[9];
											extraNKeyChars[4] = (char) (0x248 ^ 0x23c);
											extraNKeyChars[7] = (char) (extraNKeyChars[4] ^ 0x27);
											extraNKeyChars[0] = (char) (extraNKeyChars[7] ^ 0x16);
											extraNKeyChars[6] = (char) (extraNKeyChars[4] ^ 0x3c);
											extraNKeyChars[3] = (char) (extraNKeyChars[4] ^ 0x11);
											extraNKeyChars[8] = (char) (extraNKeyChars[6] ^ 1);
											extraNKeyChars[2] = (char) (extraNKeyChars[7] ^ 0x3d);
											extraNKeyChars[1] = (char) (extraNKeyChars[0] ^ 0x31);
											extraNKeyChars[5] = (char) (extraNKeyChars[2] ^ 0x31);
											// equals is called on the entry's key, so the
											// comparison depends on getKey() returning a value.
											if (key.equals(new String(extraNKeyChars).intern())) {
												AppConfig.extraN = configData.getValue();
												continue;
											}
											char[] extraMKeyChars = new char[17];
											extraMKeyChars[14] = (char) (0xffffb0bf ^ 0xffffb0eb);
											extraMKeyChars[1] = (char) (extraMKeyChars[14] ^ 0x20);
											extraMKeyChars[3] = (char) (extraMKeyChars[1] ^ 0x11);
											extraMKeyChars[10] = (char) (extraMKeyChars[14] ^ 0x1f);
											extraMKeyChars[0] = (char) (extraMKeyChars[3] ^ 0x20);
											extraMKeyChars[9] = (char) (extraMKeyChars[3] ^ 0x26);
											extraMKeyChars[15] = (char) (extraMKeyChars[10] ^ 8);
											extraMKeyChars[11] = (char) (extraMKeyChars[3] ^ 0x3a);
											extraMKeyChars[4] = (char) (extraMKeyChars[1] ^ 0);
											extraMKeyChars[12] = (char) (extraMKeyChars[15] ^ 0x14);
											extraMKeyChars[16] = (char) (extraMKeyChars[15] ^ 0xb);
											extraMKeyChars[6] = (char) (extraMKeyChars[1] ^ 0x27);
											extraMKeyChars[8] = (char) (extraMKeyChars[14] ^ 0x1b);
											extraMKeyChars[2] = (char) (extraMKeyChars[1] ^ 0x1a);
											extraMKeyChars[13] = (char) (extraMKeyChars[4] ^ 0x35);
											extraMKeyChars[7] = (char) (extraMKeyChars[6] ^ 7);
											extraMKeyChars[5] = (char) (extraMKeyChars[6] ^ 0xc);
											if (key.equals(new String(extraMKeyChars).intern())) {
												AppConfig.extraM = configData.getValue();
												continue;
											}
											char[] extraOKeyChars = new char[11];
											extraOKeyChars[5] = (char) (0xffffc2df ^ 0xffffc280);
											extraOKeyChars[8] = (char) (extraOKeyChars[5] ^ 0x10);
											extraOKeyChars[3] = (char) (extraOKeyChars[5] ^ 0x3a);
											extraOKeyChars[7] = (char) (extraOKeyChars[3] ^ 0x31);
											extraOKeyChars[6] = (char) (extraOKeyChars[7] ^ 7);
											extraOKeyChars[1] = (char) (extraOKeyChars[8] ^ 0x3b);
											extraOKeyChars[4] = (char) (extraOKeyChars[6] ^ 0x27);
											extraOKeyChars[2] = (char) (extraOKeyChars[3] ^ 0xb);
											extraOKeyChars[0] = (char) (extraOKeyChars[4] ^ 0x31);
											extraOKeyChars[10] = (char) (extraOKeyChars[2] ^ 0x25);
											extraOKeyChars[9] = (char) (extraOKeyChars[3] ^ 0x26);
											if (key.equals(new String(extraOKeyChars).intern())) {
												AppConfig.extraO = configData.getValue();
												continue;
											}
											char[] previewHostKeyChars = new char[16];
											previewHostKeyChars[7] = (char) (0xfffff8a5 ^ 0xfffff8ec);
											previewHostKeyChars[5] = (char) (previewHostKeyChars[7] ^ 0x16);
											previewHostKeyChars[0] = (char) (previewHostKeyChars[5] ^ 0x13);
											previewHostKeyChars[6] = (char) (previewHostKeyChars[7] ^ 0x1f);
											previewHostKeyChars[8] = (char) (previewHostKeyChars[6] ^ 5);
											previewHostKeyChars[15] = (char) (previewHostKeyChars[7] ^ 0x10);
											previewHostKeyChars[14] = (char) (previewHostKeyChars[7] ^ 0x1d);
											previewHostKeyChars[13] = (char) (previewHostKeyChars[0] ^ 5);
											previewHostKeyChars[12] = (char) (previewHostKeyChars[7] ^ 5);
											previewHostKeyChars[11] = (char) (previewHostKeyChars[8] ^ 0x1a);
											previewHostKeyChars[9] = (char) (previewHostKeyChars[14] ^ 0x1d);
											previewHostKeyChars[2] = (char) (previewHostKeyChars[7] ^ 0xe);
											previewHostKeyChars[4] = (char) (previewHostKeyChars[11] ^ 7);
											previewHostKeyChars[3] = (char) (previewHostKeyChars[15] ^ 0x10);
											previewHostKeyChars[10] = (char) (previewHostKeyChars[14] ^ 0x16);
											previewHostKeyChars[1] = (char) (previewHostKeyChars[11] ^ 6);
											if (key.equals(new String(previewHostKeyChars).intern())) {
												AppConfig.previewHostG = configData.getValue();
												continue;
											}
											char[] hostDKeyChars = new char[17];
											hostDKeyChars[11] = (char) (0x27ef ^ 0x27ae);
											hostDKeyChars[4] = (char) (hostDKeyChars[11] ^ 0x12);
											hostDKeyChars[7] = (char) (hostDKeyChars[4] ^ 0xc);
											hostDKeyChars[3] = (char) (hostDKeyChars[4] ^ 0x16);
											hostDKeyChars[5] = (char) (hostDKeyChars[3] ^ 0x17);
											hostDKeyChars[9] = (char) (hostDKeyChars[5] ^ 0x17);
											hostDKeyChars[16] = (char) (hostDKeyChars[4] ^ 0x1d);
											hostDKeyChars[8] = (char) (hostDKeyChars[7] ^ 0xd);
											hostDKeyChars[12] = (char) (hostDKeyChars[8] ^ 0);
											hostDKeyChars[1] = (char) (hostDKeyChars[5] ^ 0xb);
											hostDKeyChars[0] = (char) (hostDKeyChars[11] ^ 0xc);
											hostDKeyChars[14] = (char) (hostDKeyChars[7] ^ 0);
											hostDKeyChars[10] = (char) (hostDKeyChars[3] ^ 8);
											hostDKeyChars[6] = (char) (hostDKeyChars[9] ^ 0x13);
											hostDKeyChars[15] = (char) (hostDKeyChars[6] ^ 0x13);
											hostDKeyChars[2] = (char) (hostDKeyChars[16] ^ 0x1c);
											hostDKeyChars[13] = (char) (hostDKeyChars[6] ^ 0x1d);
											if (key.equals(new String(hostDKeyChars).intern())) {
												AppConfig.hostD = configData.getValue();
												continue;
											}
											char[] hostEKeyChars = new char[17];
											hostEKeyChars[11] = (char) (0x50cc ^ 0x508d);
											hostEKeyChars[8] = (char) (hostEKeyChars[11] ^ 0x13);
											hostEKeyChars[13] = (char) (hostEKeyChars[8] ^ 0x19);
											hostEKeyChars[2] = (char) (hostEKeyChars[8] ^ 0);
											hostEKeyChars[0] = (char) (hostEKeyChars[2] ^ 0x1f);
											hostEKeyChars[15] = (char) (hostEKeyChars[0] ^ 0x1e);
											hostEKeyChars[5] = (char) (hostEKeyChars[13] ^ 0x19);
											hostEKeyChars[6] = (char) (hostEKeyChars[0] ^ 0x1b);
											hostEKeyChars[1] = (char) (hostEKeyChars[13] ^ 0x12);
											hostEKeyChars[3] = (char) (hostEKeyChars[2] ^ 0x17);
											hostEKeyChars[14] = (char) (hostEKeyChars[11] ^ 0x1e);
											hostEKeyChars[16] = (char) (hostEKeyChars[3] ^ 6);
											hostEKeyChars[10] = (char) (hostEKeyChars[14] ^ 0x12);
											hostEKeyChars[9] = (char) (hostEKeyChars[15] ^ 0x16);
											hostEKeyChars[4] = (char) (hostEKeyChars[9] ^ 0x16);
											hostEKeyChars[7] = (char) (hostEKeyChars[1] ^ 6);
											hostEKeyChars[12] = (char) (hostEKeyChars[11] ^ 0x13);
											if (key.equals(new String(hostEKeyChars).intern())) {
												AppConfig.hostE = configData.getValue();
												continue;
											}
											char[] hostFKeyChars = new char[17];
											hostFKeyChars[13] = (char) (0x3519 ^ 0x3552);
											hostFKeyChars[1] = (char) (hostFKeyChars[13] ^ 0x12);
											hostFKeyChars[2] = (char) (hostFKeyChars[1] ^ 0xb);
											hostFKeyChars[16] = (char) (hostFKeyChars[1] ^ 0x1a);
											hostFKeyChars[14] = (char) (hostFKeyChars[13] ^ 0x14);
											hostFKeyChars[11] = (char) (hostFKeyChars[14] ^ 0x1e);
											hostFKeyChars[6] = (char) (hostFKeyChars[13] ^ 0x1d);
											hostFKeyChars[0] = (char) (hostFKeyChars[16] ^ 0xe);
											hostFKeyChars[7] = (char) (hostFKeyChars[2] ^ 0xd);
											hostFKeyChars[4] = (char) (hostFKeyChars[0] ^ 0x1e);
											hostFKeyChars[8] = (char) (hostFKeyChars[4] ^ 1);
											hostFKeyChars[10] = (char) (hostFKeyChars[11] ^ 0xc);
											hostFKeyChars[9] = (char) (hostFKeyChars[14] ^ 0x1a);
											hostFKeyChars[3] = (char) (hostFKeyChars[16] ^ 6);
											hostFKeyChars[12] = (char) (hostFKeyChars[4] ^ 1);
											hostFKeyChars[15] = (char) (hostFKeyChars[16] ^ 0x17);
											hostFKeyChars[5] = (char) (hostFKeyChars[7] ^ 0xd);
											// This is the last comparison in the loop, so no
											// continue is needed after it.
											if (key.equals(new String(hostFKeyChars).intern())) {
												AppConfig.hostF = configData.getValue();
											}
										}

										// update preference now
										char[] prefsNameChars = new char[14];
										prefsNameChars[4] = (char) (0xffff8ff6 ^ 0xffff8f93);
										prefsNameChars[8] = (char) (prefsNameChars[4] ^ 6);
										prefsNameChars[7] = (char) (prefsNameChars[8] ^ 0xd);
										prefsNameChars[5] = (char) (prefsNameChars[8] ^ 0x11);
										prefsNameChars[3] = (char) (prefsNameChars[7] ^ 8);
										prefsNameChars[6] = (char) (prefsNameChars[4] ^ 0);
										prefsNameChars[2] = (char) (prefsNameChars[3] ^ 3);
										prefsNameChars[0] = (char) (prefsNameChars[5] ^ 2);
										prefsNameChars[11] = (char) (prefsNameChars[8] ^ 1);
										prefsNameChars[13] = (char) (prefsNameChars[8] ^ 0);
										prefsNameChars[12] = (char) (prefsNameChars[6] ^ 0xa);
										prefsNameChars[10] = (char) (prefsNameChars[5] ^ 0x2d);
										prefsNameChars[1] = (char) (prefsNameChars[0] ^ 2);
										prefsNameChars[9] = (char) (prefsNameChars[12] ^ 0xa);
										// Mode 0 is Context.MODE_PRIVATE. Only four of the seven
										// values are written below: hostD, hostE and hostF are set
										// in AppConfig but never persisted here.
										SharedPreferences.Editor editor = SplashActivity.this.getSharedPreferences(
												new String(prefsNameChars).intern(), 0).edit();
										// Null fields are skipped rather than written, so a key
										// missing from this file leaves the earlier stored value
										// in place.
										if (AppConfig.extraN != null) {
											char[] prefKeyChars = new char[9];
											prefKeyChars[5] = (char) (0xffffd60d ^ 0xffffd652);
											prefKeyChars[2] = (char) (prefKeyChars[5] ^ 0x31);
											prefKeyChars[3] = (char) (prefKeyChars[2] ^ 0xb);
											prefKeyChars[6] = (char) (prefKeyChars[3] ^ 0x2d);
											prefKeyChars[0] = (char) (prefKeyChars[6] ^ 0xd);
											prefKeyChars[7] = (char) (prefKeyChars[5] ^ 0xc);
											prefKeyChars[1] = (char) (prefKeyChars[7] ^ 0x27);
											prefKeyChars[8] = (char) (prefKeyChars[6] ^ 1);
											prefKeyChars[4] = (char) (prefKeyChars[3] ^ 0x11);
											editor.putString(new String(prefKeyChars).intern(), AppConfig.extraN);
										}
										if (AppConfig.extraM != null) {
											char[] prefKeyChars = new char[17];
											prefKeyChars[3] = (char) (0xffffea08 ^ 0xffffea6d);
											prefKeyChars[6] = (char) (prefKeyChars[3] ^ 0x36);
											prefKeyChars[2] = (char) (prefKeyChars[3] ^ 0xb);
											prefKeyChars[11] = (char) (prefKeyChars[6] ^ 0xc);
											prefKeyChars[16] = (char) (prefKeyChars[11] ^ 0x17);
											prefKeyChars[12] = (char) (prefKeyChars[3] ^ 0x32);
											prefKeyChars[4] = (char) (prefKeyChars[6] ^ 0x27);
											prefKeyChars[7] = (char) (prefKeyChars[2] ^ 0x3a);
											prefKeyChars[15] = (char) (prefKeyChars[2] ^ 0x2d);
											prefKeyChars[0] = (char) (prefKeyChars[4] ^ 0x31);
											prefKeyChars[9] = (char) (prefKeyChars[15] ^ 0);
											prefKeyChars[8] = (char) (prefKeyChars[2] ^ 0x21);
											prefKeyChars[14] = (char) (prefKeyChars[16] ^ 0x1c);
											prefKeyChars[13] = (char) (prefKeyChars[7] ^ 0x15);
											prefKeyChars[5] = (char) (prefKeyChars[6] ^ 0xc);
											prefKeyChars[10] = (char) (prefKeyChars[15] ^ 8);
											prefKeyChars[1] = (char) (prefKeyChars[16] ^ 0x3c);
											editor.putString(new String(prefKeyChars).intern(), AppConfig.extraM);
										}
										if (AppConfig.extraO != null) {
											char[] prefKeyChars = new char[11];
											prefKeyChars[5] = (char) (0x418a ^ 0x41d5);
											prefKeyChars[7] = (char) (prefKeyChars[5] ^ 0xb);
											prefKeyChars[9] = (char) (prefKeyChars[5] ^ 0x1c);
											prefKeyChars[10] = (char) (prefKeyChars[7] ^ 0x1f);
											prefKeyChars[4] = (char) (prefKeyChars[7] ^ 0x20);
											prefKeyChars[3] = (char) (prefKeyChars[9] ^ 0x26);
											prefKeyChars[8] = (char) (prefKeyChars[3] ^ 0x2a);
											prefKeyChars[1] = (char) (prefKeyChars[3] ^ 0x11);
											prefKeyChars[6] = (char) (prefKeyChars[7] ^ 7);
											prefKeyChars[0] = (char) (prefKeyChars[5] ^ 0x1a);
											prefKeyChars[2] = (char) (prefKeyChars[7] ^ 0x3a);
											editor.putString(new String(prefKeyChars).intern(), AppConfig.extraO);
										}
										if (AppConfig.previewHostG != null) {
											char[] prefKeyChars = new char[16];
											prefKeyChars[0] = (char) (0xffffcfed ^ 0xffffcfa1);
											prefKeyChars[7] = (char) (prefKeyChars[0] ^ 5);
											prefKeyChars[12] = (char) (prefKeyChars[0] ^ 0);
											prefKeyChars[3] = (char) (prefKeyChars[0] ^ 5);
											prefKeyChars[5] = (char) (prefKeyChars[3] ^ 0x16);
											prefKeyChars[11] = (char) (prefKeyChars[7] ^ 0);
											prefKeyChars[9] = (char) (prefKeyChars[12] ^ 5);
											prefKeyChars[8] = (char) (prefKeyChars[0] ^ 0x1f);
											prefKeyChars[2] = (char) (prefKeyChars[3] ^ 0xe);
											prefKeyChars[13] = (char) (prefKeyChars[0] ^ 5);
											prefKeyChars[10] = (char) (prefKeyChars[8] ^ 0x11);
											prefKeyChars[6] = (char) (prefKeyChars[8] ^ 5);
											prefKeyChars[4] = (char) (prefKeyChars[10] ^ 0xc);
											prefKeyChars[15] = (char) (prefKeyChars[6] ^ 0xf);
											prefKeyChars[14] = (char) (prefKeyChars[15] ^ 0xd);
											prefKeyChars[1] = (char) (prefKeyChars[10] ^ 0xd);
											editor.putString(new String(prefKeyChars).intern(), AppConfig.previewHostG);
										}
										// commit() writes synchronously and returns a boolean that
										// is ignored here. The values are on disk before the
										// version check below reads preferences.
										editor.commit();
									}

									// check whether first launch
									char[] prefsNameChars = new char[14];
									prefsNameChars[0] = (char) (0x6509 ^ 0x6579);
									prefsNameChars[3] = (char) (prefsNameChars[0] ^ 0x16);
									prefsNameChars[9] = (char) (prefsNameChars[0] ^ 0x15);
									prefsNameChars[5] = (char) (prefsNameChars[0] ^ 2);
									prefsNameChars[11] = (char) (prefsNameChars[3] ^ 4);
									prefsNameChars[1] = (char) (prefsNameChars[9] ^ 0x17);
									prefsNameChars[4] = (char) (prefsNameChars[11] ^ 7);
									prefsNameChars[8] = (char) (prefsNameChars[5] ^ 0x11);
									prefsNameChars[10] = (char) (prefsNameChars[3] ^ 0x39);
									prefsNameChars[2] = (char) (prefsNameChars[8] ^ 6);
									prefsNameChars[12] = (char) (prefsNameChars[4] ^ 0xa);
									prefsNameChars[13] = (char) (prefsNameChars[11] ^ 1);
									prefsNameChars[7] = (char) (prefsNameChars[12] ^ 1);
									prefsNameChars[6] = (char) (prefsNameChars[7] ^ 0xb);
									// Opened again just for the version read. This is not the
									// editor instance used above, and it runs whether or not the
									// config parsed.
									SharedPreferences pref = SplashActivity.this.getSharedPreferences(
											new String(prefsNameChars).intern(), 0);
									char[] versionKeyChars = new char[38];
									versionKeyChars[19] = (char) (0x1734 ^ 0x176b);
									versionKeyChars[37] = (char) (versionKeyChars[19] ^ 0x31);
									versionKeyChars[31] = (char) (versionKeyChars[19] ^ 0x29);
									versionKeyChars[28] = (char) (versionKeyChars[37] ^ 0xb);
									versionKeyChars[4] = (char) (versionKeyChars[31] ^ 0x13);
									versionKeyChars[35] = (char) (versionKeyChars[19] ^ 0x36);
									versionKeyChars[17] = (char) (versionKeyChars[28] ^ 0xa);
									versionKeyChars[34] = (char) (versionKeyChars[17] ^ 0x1c);
									versionKeyChars[20] = (char) (versionKeyChars[37] ^ 2);
									versionKeyChars[36] = (char) (versionKeyChars[35] ^ 6);
									versionKeyChars[15] = (char) (versionKeyChars[34] ^ 7);
									versionKeyChars[1] = (char) (versionKeyChars[4] ^ 0x17);
									versionKeyChars[33] = (char) (versionKeyChars[17] ^ 0x1d);
									versionKeyChars[32] = (char) (versionKeyChars[28] ^ 0);
									versionKeyChars[25] = (char) (versionKeyChars[34] ^ 0);
									versionKeyChars[5] = (char) (versionKeyChars[1] ^ 0);
									versionKeyChars[22] = (char) (versionKeyChars[34] ^ 0);
									versionKeyChars[14] = (char) (versionKeyChars[15] ^ 0x15);
									versionKeyChars[7] = (char) (versionKeyChars[28] ^ 0xb);
									versionKeyChars[13] = (char) (versionKeyChars[28] ^ 6);
									versionKeyChars[26] = (char) (versionKeyChars[17] ^ 0xe);
									versionKeyChars[24] = (char) (versionKeyChars[19] ^ 0);
									versionKeyChars[16] = (char) (versionKeyChars[31] ^ 0x1f);
									versionKeyChars[8] = (char) (versionKeyChars[4] ^ 6);
									versionKeyChars[29] = (char) (versionKeyChars[13] ^ 7);
									versionKeyChars[18] = (char) (versionKeyChars[1] ^ 0x1c);
									versionKeyChars[2] = (char) (versionKeyChars[34] ^ 0x16);
									versionKeyChars[30] = (char) (versionKeyChars[13] ^ 0x3c);
									versionKeyChars[11] = (char) (versionKeyChars[15] ^ 0x18);
									versionKeyChars[9] = (char) (versionKeyChars[31] ^ 0x13);
									versionKeyChars[6] = (char) (versionKeyChars[5] ^ 0x17);
									versionKeyChars[12] = (char) (versionKeyChars[11] ^ 3);
									versionKeyChars[0] = (char) (versionKeyChars[5] ^ 2);
									versionKeyChars[21] = (char) (versionKeyChars[22] ^ 0x12);
									versionKeyChars[10] = (char) (versionKeyChars[14] ^ 0x3e);
									versionKeyChars[3] = (char) (versionKeyChars[26] ^ 7);
									versionKeyChars[23] = (char) (versionKeyChars[13] ^ 0x17);
									versionKeyChars[27] = (char) (versionKeyChars[25] ^ 5);
									// Defaults to 0 when the key was never written. On a first
									// install, any non-zero version code therefore counts as
									// different and sets launchState to 1. No code in this file
									// writes this key back.
									int lastKnownVc = pref.getInt(new String(versionKeyChars).intern(), 0);
									// versionCode is the installed package's integer version.
									// Looking up this app's own name is what can throw
									// NameNotFoundException.
									int curVc = SplashActivity.this.getPackageManager()
											.getPackageInfo(SplashActivity.this.getPackageName(), 0).versionCode;
									// Only equality is tested. A downgrade is treated the same as
									// an upgrade.
									if (curVc != lastKnownVc) {
										launchState = 1;
									} else {
										launchState = 0;
									}
									// Always returns here after setting launchState, so
									// runStartupChecks is not reached on this path.
									return;
								} catch (PackageManager.NameNotFoundException e) {
								} catch (IllegalStateException e) {
									return;
								}

								// Reached only when the package lookup throws
								// NameNotFoundException. Every other path through the try returns
								// first.
								runStartupChecks();
							} else {
								// Download failed or was not done: fall back to stored values. The
								// seed is an int expression evaluated at run time. decodeChars
								// keeps only the low 16 bits of its XOR with the first constant.
								char[] permissionChars = decodeChars((0x6d13c5f9 ^ 0x1a69f2bc) - 43);
								// hasPermission decides below whether the version check runs at
								// all.
								boolean hasPermission = PermissionHelper
										.isPermissionGranted(
												SplashActivity.this,
												new String(permissionChars).intern());
								char[] tagChars = new char[19];
								tagChars[17] = (char) (0x3af9 ^ 0x3ab0);
								tagChars[0] = (char) (tagChars[17] ^ 0xd);
								tagChars[5] = (char) (tagChars[17] ^ 6);
								tagChars[8] = (char) (tagChars[0] ^ 0x64);
								tagChars[15] = (char) (tagChars[5] ^ 1);
								tagChars[3] = (char) (tagChars[15] ^ 0);
								tagChars[18] = (char) (tagChars[8] ^ 0x67);
								tagChars[1] = (char) (tagChars[0] ^ 0xb);
								tagChars[4] = (char) (tagChars[8] ^ 0x6c);
								tagChars[11] = (char) (tagChars[17] ^ 0x19);
								tagChars[10] = (char) (tagChars[3] ^ 0x1e);
								tagChars[12] = (char) (tagChars[8] ^ 0);
								tagChars[6] = (char) (tagChars[0] ^ 5);
								tagChars[13] = (char) (tagChars[17] ^ 0xa);
								tagChars[2] = (char) (tagChars[18] ^ 0x10);
								tagChars[9] = (char) (tagChars[2] ^ 0x16);
								tagChars[14] = (char) (tagChars[0] ^ 0xb);
								tagChars[7] = (char) (tagChars[11] ^ 0x14);
								tagChars[16] = (char) (tagChars[14] ^ 9);
								String tag = new String(tagChars).intern();
								char[] messageChars = new char[34];
								messageChars[15] = (char) (0xffffbe69 ^ 0xffffbe1d);
								messageChars[9] = (char) (messageChars[15] ^ 6);
								messageChars[20] = (char) (messageChars[9] ^ 0x17);
								messageChars[10] = (char) (messageChars[15] ^ 0x11);
								messageChars[11] = (char) (messageChars[10] ^ 0xb);
								messageChars[29] = (char) (messageChars[9] ^ 0x1b);
								messageChars[16] = (char) (messageChars[9] ^ 0x1d);
								messageChars[33] = (char) (messageChars[15] ^ 0x4a);
								messageChars[14] = (char) (messageChars[10] ^ 0x16);
								messageChars[24] = (char) (messageChars[14] ^ 1);
								messageChars[2] = (char) (messageChars[20] ^ 0xc);
								messageChars[23] = (char) (messageChars[16] ^ 0xa);
								messageChars[17] = (char) (messageChars[9] ^ 0);
								messageChars[30] = (char) (messageChars[16] ^ 0);
								messageChars[3] = (char) (messageChars[30] ^ 3);
								messageChars[18] = (char) (messageChars[23] ^ 4);
								messageChars[1] = (char) (messageChars[15] ^ 0x15);
								messageChars[22] = (char) (messageChars[17] ^ 2);
								messageChars[12] = (char) (messageChars[1] ^ 0x15);
								messageChars[32] = (char) (messageChars[30] ^ 0x42);
								messageChars[21] = (char) (messageChars[14] ^ 0x53);
								messageChars[13] = (char) (messageChars[2] ^ 0x49);
								messageChars[26] = (char) (messageChars[9] ^ 0x1b);
								messageChars[27] = (char) (messageChars[22] ^ 3);
								messageChars[8] = (char) (messageChars[16] ^ 0x1d);
								messageChars[7] = (char) (messageChars[18] ^ 0x14);
								messageChars[5] = (char) (messageChars[24] ^ 0x52);
								messageChars[31] = (char) (messageChars[3] ^ 2);
								messageChars[4] = (char) (messageChars[14] ^ 0x48);
								messageChars[6] = (char) (messageChars[15] ^ 0x17);
								messageChars[28] = (char) (messageChars[8] ^ 1);
								messageChars[25] = (char) (messageChars[6] ^ 0xe);
								messageChars[0] = (char) (messageChars[29] ^ 0x2f);
								messageChars[19] = (char) (messageChars[2] ^ 0xe);
								// The boolean is appended to the message, so the log shows "true"
								// or "false" at the end.
								Logger2.debug(tag, new String(messageChars).intern() + hasPermission);

								// restore app preferences
								char[] prefsNameChars = new char[14];
								prefsNameChars[9] = (char) (0x1798 ^ 0x17fd);
								prefsNameChars[8] = (char) (prefsNameChars[9] ^ 6);
								prefsNameChars[7] = (char) (prefsNameChars[9] ^ 0xb);
								prefsNameChars[5] = (char) (prefsNameChars[9] ^ 0x17);
								prefsNameChars[3] = (char) (prefsNameChars[7] ^ 8);
								prefsNameChars[2] = (char) (prefsNameChars[5] ^ 0x17);
								prefsNameChars[0] = (char) (prefsNameChars[8] ^ 0x13);
								prefsNameChars[11] = (char) (prefsNameChars[2] ^ 7);
								prefsNameChars[10] = (char) (prefsNameChars[2] ^ 0x3a);
								prefsNameChars[6] = (char) (prefsNameChars[9] ^ 0);
								prefsNameChars[13] = (char) (prefsNameChars[6] ^ 6);
								prefsNameChars[12] = (char) (prefsNameChars[9] ^ 0xa);
								prefsNameChars[4] = (char) (prefsNameChars[6] ^ 0);
								prefsNameChars[1] = (char) (prefsNameChars[5] ^ 0);
								// Read-only here: this path restores values and never writes to
								// the preferences.
								SharedPreferences pref = SplashActivity.this.getSharedPreferences(
										new String(prefsNameChars).intern(), 0);
								char[] extraNKeyChars = new char[9];
								extraNKeyChars[0] = (char) (0x6c18 ^ 0x6c5d);
								extraNKeyChars[8] = (char) (extraNKeyChars[0] ^ 0xc);
								extraNKeyChars[5] = (char) (extraNKeyChars[8] ^ 0x16);
								extraNKeyChars[2] = (char) (extraNKeyChars[0] ^ 0x2b);
								extraNKeyChars[1] = (char) (extraNKeyChars[2] ^ 0x1a);
								extraNKeyChars[6] = (char) (extraNKeyChars[2] ^ 0x26);
								extraNKeyChars[4] = (char) (extraNKeyChars[6] ^ 0x3c);
								extraNKeyChars[3] = (char) (extraNKeyChars[6] ^ 0x2d);
								extraNKeyChars[7] = (char) (extraNKeyChars[1] ^ 0x27);
								// The current AppConfig value is passed as the default. A key that
								// was never stored leaves the field unchanged instead of setting
								// it to null. Only these three values are restored; previewHostG
								// and the host fields are not read on this path.
								AppConfig.extraN = pref.getString(new String(extraNKeyChars).intern(), AppConfig.extraN);
								char[] extraMKeyChars = new char[9];
								extraMKeyChars[2] = (char) (0xffff84e2 ^ 0xffff848c);
								extraMKeyChars[5] = (char) (extraMKeyChars[2] ^ 0x31);
								extraMKeyChars[6] = (char) (extraMKeyChars[5] ^ 0x17);
								extraMKeyChars[0] = (char) (extraMKeyChars[5] ^ 0x1a);
								extraMKeyChars[4] = (char) (extraMKeyChars[6] ^ 0x3c);
								extraMKeyChars[8] = (char) (extraMKeyChars[0] ^ 0xc);
								extraMKeyChars[3] = (char) (extraMKeyChars[8] ^ 0x2c);
								extraMKeyChars[7] = (char) (extraMKeyChars[4] ^ 0x27);
								extraMKeyChars[1] = (char) (extraMKeyChars[7] ^ 0x27);
								AppConfig.extraM = pref.getString(new String(extraMKeyChars).intern(), AppConfig.extraM);
								char[] extraOKeyChars = new char[9];
								extraOKeyChars[5] = (char) (0xfffff736 ^ 0xfffff769);
								extraOKeyChars[6] = (char) (extraOKeyChars[5] ^ 0x17);
								extraOKeyChars[2] = (char) (extraOKeyChars[5] ^ 0x31);
								extraOKeyChars[1] = (char) (extraOKeyChars[5] ^ 0x2b);
								extraOKeyChars[0] = (char) (extraOKeyChars[5] ^ 0x1a);
								extraOKeyChars[7] = (char) (extraOKeyChars[0] ^ 0x16);
								extraOKeyChars[8] = (char) (extraOKeyChars[2] ^ 0x27);
								extraOKeyChars[3] = (char) (extraOKeyChars[6] ^ 0x2d);
								extraOKeyChars[4] = (char) (extraOKeyChars[8] ^ 0x3d);
								AppConfig.extraO = pref.getString(new String(extraOKeyChars).intern(), AppConfig.extraO);
								// show message on UI
								LoadingMask.getInstance().clearEntries()
										.refreshTop();

								// check first launch or upgrade
								if (hasPermission) {
									char[] versionKeyChars = new char[38];
									versionKeyChars[13] = (char) (0xffffdec3 ^ 0xffffdea0);
									versionKeyChars[31] = (char) (versionKeyChars[13] ^ 0x15);
									versionKeyChars[11] = (char) (versionKeyChars[13] ^ 0xf);
									versionKeyChars[37] = (char) (versionKeyChars[13] ^ 0xd);
									versionKeyChars[35] = (char) (versionKeyChars[31] ^ 0x1f);
									versionKeyChars[34] = (char) (versionKeyChars[31] ^ 5);
									versionKeyChars[9] = (char) (versionKeyChars[34] ^ 0x16);
									versionKeyChars[17] = (char) (versionKeyChars[35] ^ 6);
									versionKeyChars[32] = (char) (versionKeyChars[13] ^ 6);
									versionKeyChars[27] = (char) (versionKeyChars[11] ^ 0x1a);
									versionKeyChars[0] = (char) (versionKeyChars[31] ^ 6);
									versionKeyChars[14] = (char) (versionKeyChars[11] ^ 0xd);
									versionKeyChars[29] = (char) (versionKeyChars[37] ^ 0xa);
									versionKeyChars[12] = (char) (versionKeyChars[27] ^ 0x19);
									versionKeyChars[3] = (char) (versionKeyChars[37] ^ 8);
									versionKeyChars[33] = (char) (versionKeyChars[34] ^ 1);
									versionKeyChars[6] = (char) (versionKeyChars[29] ^ 1);
									versionKeyChars[19] = (char) (versionKeyChars[34] ^ 0x2c);
									versionKeyChars[26] = (char) (versionKeyChars[32] ^ 4);
									versionKeyChars[24] = (char) (versionKeyChars[35] ^ 0x36);
									versionKeyChars[1] = (char) (versionKeyChars[31] ^ 4);
									versionKeyChars[28] = (char) (versionKeyChars[19] ^ 0x3a);
									versionKeyChars[16] = (char) (versionKeyChars[14] ^ 8);
									versionKeyChars[7] = (char) (versionKeyChars[34] ^ 0x1d);
									versionKeyChars[23] = (char) (versionKeyChars[28] ^ 0x11);
									versionKeyChars[2] = (char) (versionKeyChars[9] ^ 0);
									versionKeyChars[18] = (char) (versionKeyChars[19] ^ 0x31);
									versionKeyChars[21] = (char) (versionKeyChars[37] ^ 0xf);
									versionKeyChars[36] = (char) (versionKeyChars[35] ^ 6);
									versionKeyChars[5] = (char) (versionKeyChars[9] ^ 0x17);
									versionKeyChars[4] = (char) (versionKeyChars[35] ^ 0xc);
									versionKeyChars[10] = (char) (versionKeyChars[6] ^ 0x3a);
									versionKeyChars[15] = (char) (versionKeyChars[0] ^ 4);
									versionKeyChars[8] = (char) (versionKeyChars[14] ^ 2);
									versionKeyChars[30] = (char) (versionKeyChars[36] ^ 0x30);
									versionKeyChars[22] = (char) (versionKeyChars[27] ^ 5);
									versionKeyChars[20] = (char) (versionKeyChars[24] ^ 0x33);
									versionKeyChars[25] = (char) (versionKeyChars[17] ^ 0x1c);
									// Defaults to 0 when the key is absent, as on the loaded path.
									// If the version code is non-zero, a first install lands in
									// launchState 3.
									int lastKnownVc = pref.getInt(new String(versionKeyChars).intern(), 0);
									try {
										int curVc = SplashActivity.this.getPackageManager()
												.getPackageInfo(SplashActivity.this.getPackageName(), 0).versionCode;
										// Equal versions give 2, the same code as the
										// no-permission case. Only a difference gives 3.
										if (curVc == lastKnownVc) {
											launchState = 2;
											char[] resultTagChars = new char[14];
											resultTagChars[2] = (char) (0x6801 ^ 0x686d);
											resultTagChars[7] = (char) (resultTagChars[2] ^ 0xf);
											resultTagChars[10] = (char) (resultTagChars[2] ^ 0x1a);
											resultTagChars[1] = (char) (resultTagChars[7] ^ 0x13);
											resultTagChars[13] = (char) (resultTagChars[1] ^ 9);
											resultTagChars[6] = (char) (resultTagChars[1] ^ 0x31);
											resultTagChars[5] = (char) (resultTagChars[10] ^ 0x1e);
											resultTagChars[9] = (char) (resultTagChars[7] ^ 0xa);
											resultTagChars[8] = (char) (resultTagChars[6] ^ 0x35);
											resultTagChars[3] = (char) (resultTagChars[6] ^ 0x20);
											resultTagChars[4] = (char) (resultTagChars[8] ^ 7);
											resultTagChars[12] = (char) (resultTagChars[5] ^ 0x1c);
											resultTagChars[0] = (char) (resultTagChars[1] ^ 0x23);
											resultTagChars[11] = (char) (resultTagChars[5] ^ 1);
											String resultTag = new String(resultTagChars).intern();
											char[] resultMessageChars = new char[57];
											resultMessageChars[16] = (char) (0x1abd ^ 0x1a9d);
											resultMessageChars[15] = (char) (resultMessageChars[16] ^ 0x45);
											resultMessageChars[48] = (char) (resultMessageChars[16] ^ 0x45);
											resultMessageChars[23] = (char) (resultMessageChars[15] ^ 0xb);
											resultMessageChars[54] = (char) (resultMessageChars[16] ^ 0x49);
											resultMessageChars[47] = (char) (resultMessageChars[16] ^ 0x50);
											resultMessageChars[1] = (char) (resultMessageChars[15] ^ 4);
											resultMessageChars[38] = (char) (resultMessageChars[23] ^ 0x4e);
											resultMessageChars[39] = (char) (resultMessageChars[16] ^ 0x53);
											resultMessageChars[12] = (char) (resultMessageChars[54] ^ 0x1a);
											resultMessageChars[27] = (char) (resultMessageChars[54] ^ 0xd);
											resultMessageChars[10] = (char) (resultMessageChars[54] ^ 0x53);
											resultMessageChars[25] = (char) (resultMessageChars[39] ^ 0x10);
											resultMessageChars[17] = (char) (resultMessageChars[54] ^ 0x1f);
											resultMessageChars[24] = (char) (resultMessageChars[47] ^ 0x50);
											resultMessageChars[30] = (char) (resultMessageChars[23] ^ 0x4e);
											resultMessageChars[53] = (char) (resultMessageChars[15] ^ 0x16);
											resultMessageChars[5] = (char) (resultMessageChars[54] ^ 1);
											resultMessageChars[37] = (char) (resultMessageChars[5] ^ 0xc);
											resultMessageChars[44] = (char) (resultMessageChars[24] ^ 0x47);
											resultMessageChars[29] = (char) (resultMessageChars[44] ^ 0x5c);
											resultMessageChars[34] = (char) (resultMessageChars[44] ^ 9);
											resultMessageChars[49] = (char) (resultMessageChars[24] ^ 0x52);
											resultMessageChars[50] = (char) (resultMessageChars[48] ^ 8);
											resultMessageChars[40] = (char) (resultMessageChars[1] ^ 0x15);
											resultMessageChars[22] = (char) (resultMessageChars[34] ^ 1);
											resultMessageChars[33] = (char) (resultMessageChars[48] ^ 4);
											resultMessageChars[19] = (char) (resultMessageChars[53] ^ 1);
											resultMessageChars[21] = (char) (resultMessageChars[10] ^ 0x53);
											resultMessageChars[45] = (char) (resultMessageChars[21] ^ 0xc);
											resultMessageChars[18] = (char) (resultMessageChars[25] ^ 6);
											resultMessageChars[20] = (char) (resultMessageChars[34] ^ 0x1d);
											resultMessageChars[32] = (char) (resultMessageChars[10] ^ 0x48);
											resultMessageChars[14] = (char) (resultMessageChars[39] ^ 0x1e);
											resultMessageChars[4] = (char) (resultMessageChars[50] ^ 0xe);
											resultMessageChars[0] = (char) (resultMessageChars[19] ^ 0x1e);
											resultMessageChars[51] = (char) (resultMessageChars[18] ^ 0xc);
											resultMessageChars[11] = (char) (resultMessageChars[19] ^ 0x52);
											resultMessageChars[26] = (char) (resultMessageChars[24] ^ 0x4f);
											resultMessageChars[52] = (char) (resultMessageChars[45] ^ 0x16);
											resultMessageChars[2] = (char) (resultMessageChars[0] ^ 0x19);
											resultMessageChars[56] = (char) (resultMessageChars[23] ^ 0);
											resultMessageChars[46] = (char) (resultMessageChars[24] ^ 0);
											resultMessageChars[41] = (char) (resultMessageChars[10] ^ 0x55);
											resultMessageChars[6] = (char) (resultMessageChars[14] ^ 0x25);
											resultMessageChars[9] = (char) (resultMessageChars[38] ^ 0x45);
											resultMessageChars[8] = (char) (resultMessageChars[19] ^ 0x1f);
											resultMessageChars[42] = (char) (resultMessageChars[30] ^ 0x52);
											resultMessageChars[3] = (char) (resultMessageChars[29] ^ 0x55);
											resultMessageChars[55] = (char) (resultMessageChars[29] ^ 0x54);
											resultMessageChars[43] = (char) (resultMessageChars[39] ^ 0x12);
											resultMessageChars[31] = (char) (resultMessageChars[19] ^ 0x15);
											resultMessageChars[13] = (char) (resultMessageChars[14] ^ 0xc);
											resultMessageChars[28] = (char) (resultMessageChars[48] ^ 0);
											resultMessageChars[35] = (char) (resultMessageChars[12] ^ 7);
											resultMessageChars[7] = (char) (resultMessageChars[43] ^ 0xe);
											resultMessageChars[36] = (char) (resultMessageChars[19] ^ 0x17);
											Logger2.warn(resultTag, new String(resultMessageChars).intern());
										} else {
											launchState = 3;
										}
									} catch (PackageManager.NameNotFoundException e) {
									} catch (IllegalStateException e) {
									}
								} else {
									// Set before logging. This is the same value the permission
									// path uses for matching versions, so code that reads
									// launchState cannot tell these two cases apart.
									launchState = 2;
									char[] resultTagChars = new char[14];
									resultTagChars[3] = (char) (0xffff964b ^ 0xffff962a);
									resultTagChars[1] = (char) (resultTagChars[3] ^ 0x11);
									resultTagChars[4] = (char) (resultTagChars[1] ^ 3);
									resultTagChars[10] = (char) (resultTagChars[3] ^ 0x17);
									resultTagChars[2] = (char) (resultTagChars[10] ^ 0x1a);
									resultTagChars[5] = (char) (resultTagChars[1] ^ 0x18);
									resultTagChars[6] = (char) (resultTagChars[10] ^ 0x37);
									resultTagChars[11] = (char) (resultTagChars[3] ^ 8);
									resultTagChars[7] = (char) (resultTagChars[10] ^ 0x15);
									resultTagChars[8] = (char) (resultTagChars[1] ^ 4);
									resultTagChars[12] = (char) (resultTagChars[3] ^ 0x15);
									resultTagChars[9] = (char) (resultTagChars[1] ^ 0x19);
									resultTagChars[13] = (char) (resultTagChars[10] ^ 0xf);
									resultTagChars[0] = (char) (resultTagChars[5] ^ 0x3b);
									String resultTag = new String(resultTagChars).intern();
									char[] resultMessageChars = new char[46];
									resultMessageChars[3] = (char) (0x66fe ^ 0x6690);
									resultMessageChars[11] = (char) (resultMessageChars[3] ^ 0x4e);
									resultMessageChars[7] = (char) (resultMessageChars[3] ^ 1);
									resultMessageChars[1] = (char) (resultMessageChars[11] ^ 0x41);
									resultMessageChars[25] = (char) (resultMessageChars[11] ^ 0x45);
									resultMessageChars[4] = (char) (resultMessageChars[11] ^ 0x43);
									resultMessageChars[39] = (char) (resultMessageChars[7] ^ 2);
									resultMessageChars[16] = (char) (resultMessageChars[3] ^ 0x37);
									resultMessageChars[10] = (char) (resultMessageChars[16] ^ 0x63);
									resultMessageChars[29] = (char) (resultMessageChars[3] ^ 0x1a);
									resultMessageChars[21] = (char) (resultMessageChars[3] ^ 0x1c);
									resultMessageChars[18] = (char) (resultMessageChars[16] ^ 0xd);
									resultMessageChars[0] = (char) (resultMessageChars[39] ^ 1);
									resultMessageChars[5] = (char) (resultMessageChars[3] ^ 6);
									resultMessageChars[24] = (char) (resultMessageChars[11] ^ 0x54);
									resultMessageChars[44] = (char) (resultMessageChars[10] ^ 0x55);
									resultMessageChars[15] = (char) (resultMessageChars[16] ^ 0x79);
									resultMessageChars[35] = (char) (resultMessageChars[39] ^ 0x4d);
									resultMessageChars[32] = (char) (resultMessageChars[18] ^ 0x35);
									resultMessageChars[42] = (char) (resultMessageChars[10] ^ 0x49);
									resultMessageChars[41] = (char) (resultMessageChars[11] ^ 0x53);
									resultMessageChars[12] = (char) (resultMessageChars[42] ^ 0x3d);
									resultMessageChars[22] = (char) (resultMessageChars[29] ^ 0x15);
									resultMessageChars[19] = (char) (resultMessageChars[35] ^ 0);
									resultMessageChars[27] = (char) (resultMessageChars[12] ^ 0x6e);
									resultMessageChars[40] = (char) (resultMessageChars[35] ^ 0x49);
									resultMessageChars[8] = (char) (resultMessageChars[42] ^ 0x1e);
									resultMessageChars[2] = (char) (resultMessageChars[11] ^ 0x55);
									resultMessageChars[13] = (char) (resultMessageChars[3] ^ 0x21);
									resultMessageChars[20] = (char) (resultMessageChars[16] ^ 0x3e);
									resultMessageChars[23] = (char) (resultMessageChars[41] ^ 0x1d);
									resultMessageChars[17] = (char) (resultMessageChars[0] ^ 0x29);
									resultMessageChars[45] = (char) (resultMessageChars[29] ^ 0x1a);
									resultMessageChars[28] = (char) (resultMessageChars[27] ^ 0x53);
									resultMessageChars[38] = (char) (resultMessageChars[35] ^ 0x52);
									resultMessageChars[31] = (char) (resultMessageChars[5] ^ 0x1a);
									resultMessageChars[30] = (char) (resultMessageChars[31] ^ 0x1d);
									resultMessageChars[37] = (char) (resultMessageChars[16] ^ 0x3c);
									resultMessageChars[6] = (char) (resultMessageChars[41] ^ 0x3b);
									resultMessageChars[43] = (char) (resultMessageChars[21] ^ 0x1b);
									resultMessageChars[26] = (char) (resultMessageChars[39] ^ 9);
									resultMessageChars[9] = (char) (resultMessageChars[1] ^ 4);
									resultMessageChars[33] = (char) (resultMessageChars[1] ^ 6);
									resultMessageChars[34] = (char) (resultMessageChars[30] ^ 0xa);
									resultMessageChars[36] = (char) (resultMessageChars[4] ^ 0x13);
									resultMessageChars[14] = (char) (resultMessageChars[3] ^ 0x3a);
									Logger2.warn(resultTag, new String(resultMessageChars).intern());
								}
							}
						}

						// builds the 41 characters of the permission name from the given seed
						private char[] decodeChars(int seed) {
							char[] cs = new char[41];
							// The (char) cast drops the upper 16 bits of the int XOR, so only the
							// low half of the seed matters.
							cs[37] = (char) (0x3748 ^ seed);
							cs[38] = (char) (cs[37] ^ 0x13);
							cs[18] = (char) (cs[37] ^ 0x7c);
							cs[14] = (char) (cs[18] ^ 0x5d);
							cs[28] = (char) (cs[37] ^ 0x17);
							cs[34] = (char) (cs[37] ^ 1);
							cs[26] = (char) (cs[37] ^ 0xa);
							cs[4] = (char) (cs[28] ^ 0x2a);
							cs[1] = (char) (cs[34] ^ 0x3d);
							cs[27] = (char) (cs[26] ^ 0xc);
							cs[22] = (char) (cs[27] ^ 0);
							cs[21] = (char) (cs[4] ^ 0x26);
							cs[30] = (char) (cs[21] ^ 7);
							cs[10] = (char) (cs[27] ^ 0x26);
							cs[39] = (char) (cs[22] ^ 0x13);
							cs[7] = (char) (cs[4] ^ 0x41);
							cs[17] = (char) (cs[21] ^ 0x27);
							cs[13] = (char) (cs[38] ^ 0x32);
							cs[20] = (char) (cs[21] ^ 0x1b);
							cs[16] = (char) (cs[34] ^ 0x3c);
							cs[24] = (char) (cs[28] ^ 0x1a);
							cs[23] = (char) (cs[16] ^ 0x2a);
							cs[5] = (char) (cs[37] ^ 0x3b);
							cs[11] = (char) (cs[4] ^ 2);
							cs[9] = (char) (cs[28] ^ 0x20);
							cs[36] = (char) (cs[11] ^ 0x22);
							cs[29] = (char) (cs[16] ^ 0x3d);
							cs[6] = (char) (cs[16] ^ 0xb);
							cs[25] = (char) (cs[37] ^ 0x17);
							cs[31] = (char) (cs[18] ^ 0x6f);
							cs[35] = (char) (cs[18] ^ 0x7a);
							cs[0] = (char) (cs[13] ^ 0x12);
							cs[15] = (char) (cs[24] ^ 0x36);
							cs[33] = (char) (cs[22] ^ 0xb);
							cs[2] = (char) (cs[11] ^ 9);
							cs[12] = (char) (cs[13] ^ 0x1a);
							cs[40] = (char) (cs[30] ^ 0xb);
							cs[8] = (char) (cs[14] ^ 3);
							cs[3] = (char) (cs[23] ^ 0x37);
							cs[19] = (char) (cs[16] ^ 0x38);
							cs[32] = (char) (cs[4] ^ 0x23);
							return cs;
						}
					}, true);
		} catch (Exception e) {
			// Uses AppConfig.className as the tag instead of a built string.
			String tag = AppConfig.className;
			char[] messageChars = new char[26];
			messageChars[22] = (char) (0x1db9 ^ 0x1dd5);
			messageChars[0] = (char) (messageChars[22] ^ 8);
			messageChars[23] = (char) (messageChars[22] ^ 9);
			messageChars[7] = (char) (messageChars[23] ^ 1);
			messageChars[11] = (char) (messageChars[7] ^ 0xa);
			messageChars[20] = (char) (messageChars[23] ^ 4);
			messageChars[21] = (char) (messageChars[7] ^ 0xd);
			messageChars[8] = (char) (messageChars[22] ^ 0x4c);
			messageChars[9] = (char) (messageChars[0] ^ 9);
			messageChars[18] = (char) (messageChars[21] ^ 0x49);
			messageChars[25] = (char) (messageChars[23] ^ 0x44);
			messageChars[13] = (char) (messageChars[20] ^ 0x41);
			messageChars[3] = (char) (messageChars[25] ^ 0x4f);
			messageChars[6] = (char) (messageChars[22] ^ 3);
			messageChars[4] = (char) (messageChars[20] ^ 0xd);
			messageChars[19] = (char) (messageChars[18] ^ 0x46);
			messageChars[5] = (char) (messageChars[7] ^ 5);
			messageChars[14] = (char) (messageChars[11] ^ 0xa);
			messageChars[15] = (char) (messageChars[11] ^ 0xf);
			messageChars[10] = (char) (messageChars[0] ^ 1);
			messageChars[16] = (char) (messageChars[13] ^ 0x54);
			messageChars[24] = (char) (messageChars[5] ^ 5);
			messageChars[12] = (char) (messageChars[5] ^ 0x14);
			messageChars[2] = (char) (messageChars[7] ^ 0x13);
			messageChars[17] = (char) (messageChars[14] ^ 5);
			messageChars[1] = (char) (messageChars[17] ^ 0xe);
			Logger2.debug(tag, new String(messageChars).intern());
		}
	}

}
