package com.brilalix.com;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.TutorialFragment;
import com.brilalix.com.manager.BranchDatabase;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.StatusChecker;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.NetworkCheckTask;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.RootChecker;
import com.brilalix.com.util.Utils;
import java.util.Locale;

@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements TutorialFragment.TutorialListener {

	/**
	 * Raw AsyncTask: loadInBackground always returns null, so onPostExecute always receives null
	 * and the cast to Void cannot fail.
	 */
	private class InitTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return loadInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onInitDone((Void) result);
		}

		/**
		 * Runs on the main thread and removes the default loading mask pushed in onCreate, so each
		 * run of this task should pair with exactly one pushDefault.
		 */
		protected void onInitDone(Void result) {
			LoadingMask.getInstance().removeDefault().refreshTop();
			SplashActivity.this.initViews();
		}

		protected Void loadInBackground(String... args) {
			return null;
		}
	}

	/**
	 * Static, so it outlives a single activity instance; onCreate resets it to -1 so a recreated
	 * activity does not inherit the previous state.
	 */
	private static int launchState = -1;

	/**
	 * These flags are static and therefore shared by every instance of this activity in the
	 * process.
	 */
	public static boolean inProgress;
	public static boolean debugMode;
	public static boolean appLocked;

	private TutorialFragment tutorialFragment;

	public View contentView;
	public View loadingView;
	public View hkButton;
	public View footerView;
	public View contentFrame;
	public TextView titleText;
	public TextView subtitleText;
	public TextView messageText;
	public TextView messageText2;
	public Button acceptButton;
	public WebView webView;
	public int orientation;
	public EnvironmentSwitchDialog configHolder;

	NetworkCheckTask cipherHelper;

	StatusChecker appManager;

	private LoadingMask loadingFragment;
	private AlertDialogFragment alertDialog;
	private ImageView logoView;
	private Locale locale;

	private PermissionHelper settings;

	private boolean bootstrapped = false;

	private ProgressBar progressBar = null;

	private boolean configLoaded = false;
	private boolean isStarted = false;

	private boolean authConfigured = false;

	// Stores a boolean flag in the shared preferences when the broadcast arrives.
	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			char[] tagChars = new char[10];
			tagChars[7] = (char) (0xffff95dc ^ 0xffff9589);
			tagChars[3] = (char) (tagChars[7] ^ 0x1d);
			tagChars[5] = (char) (tagChars[7] ^ 0x75);
			tagChars[6] = (char) (tagChars[3] ^ 0x18);
			tagChars[4] = (char) (tagChars[7] ^ 0x1e);
			tagChars[8] = (char) (tagChars[4] ^ 0x18);
			tagChars[0] = (char) (tagChars[8] ^ 0x11);
			tagChars[2] = (char) (tagChars[4] ^ 8);
			tagChars[1] = (char) (tagChars[7] ^ 0x1a);
			tagChars[9] = (char) (tagChars[7] ^ 0x1d);
			String tag = new String(tagChars).intern();
			char[] messageChars = new char[27];
			messageChars[4] = (char) (0x34bb ^ 0x34f2);
			messageChars[0] = (char) (messageChars[4] ^ 0x1b);
			messageChars[16] = (char) (messageChars[4] ^ 0x1a);
			messageChars[19] = (char) (messageChars[0] ^ 0x13);
			messageChars[8] = (char) (messageChars[0] ^ 0x72);
			messageChars[3] = (char) (messageChars[0] ^ 0x17);
			messageChars[24] = (char) (messageChars[4] ^ 0);
			messageChars[15] = (char) (messageChars[8] ^ 0x61);
			messageChars[20] = (char) (messageChars[24] ^ 0xa);
			messageChars[9] = (char) (messageChars[24] ^ 6);
			messageChars[7] = (char) (messageChars[24] ^ 0xd);
			messageChars[22] = (char) (messageChars[15] ^ 8);
			messageChars[11] = (char) (messageChars[16] ^ 0x73);
			messageChars[26] = (char) (messageChars[7] ^ 0x1d);
			messageChars[6] = (char) (messageChars[16] ^ 0x16);
			messageChars[10] = (char) (messageChars[9] ^ 1);
			messageChars[21] = (char) (messageChars[16] ^ 7);
			messageChars[18] = (char) (messageChars[8] ^ 0);
			messageChars[2] = (char) (messageChars[4] ^ 0xa);
			messageChars[14] = (char) (messageChars[0] ^ 0x1e);
			messageChars[1] = (char) (messageChars[14] ^ 9);
			messageChars[12] = (char) (messageChars[9] ^ 0x1c);
			messageChars[13] = (char) (messageChars[22] ^ 0x19);
			messageChars[5] = (char) (messageChars[20] ^ 0x15);
			messageChars[25] = (char) (messageChars[1] ^ 0x11);
			messageChars[17] = (char) (messageChars[8] ^ 0x68);
			messageChars[23] = (char) (messageChars[19] ^ 0x17);
			Logger2.log(tag, new String(messageChars).intern());
			char[] prefsNameChars = new char[18];
			prefsNameChars[3] = (char) (0x581f ^ 0x5877);
			prefsNameChars[13] = (char) (prefsNameChars[3] ^ 0x37);
			prefsNameChars[1] = (char) (prefsNameChars[13] ^ 0x30);
			prefsNameChars[2] = (char) (prefsNameChars[1] ^ 0xc);
			prefsNameChars[10] = (char) (prefsNameChars[13] ^ 0x3e);
			prefsNameChars[5] = (char) (prefsNameChars[3] ^ 0x37);
			prefsNameChars[6] = (char) (prefsNameChars[1] ^ 2);
			prefsNameChars[15] = (char) (prefsNameChars[2] ^ 0x16);
			prefsNameChars[11] = (char) (prefsNameChars[10] ^ 0x11);
			prefsNameChars[0] = (char) (prefsNameChars[3] ^ 0xa);
			prefsNameChars[12] = (char) (prefsNameChars[13] ^ 0x2f);
			prefsNameChars[16] = (char) (prefsNameChars[13] ^ 0x2c);
			prefsNameChars[14] = (char) (prefsNameChars[12] ^ 0);
			prefsNameChars[4] = (char) (prefsNameChars[12] ^ 0x1b);
			prefsNameChars[17] = (char) (prefsNameChars[4] ^ 3);
			prefsNameChars[7] = (char) (prefsNameChars[4] ^ 0xa);
			prefsNameChars[9] = (char) (prefsNameChars[7] ^ 0xf);
			prefsNameChars[8] = (char) (prefsNameChars[0] ^ 0xb);
			// Mode 0 is MODE_PRIVATE. The file name and key are built at runtime rather than held
			// as literals.
			SharedPreferences.Editor spEdit = context.getSharedPreferences(new String(prefsNameChars).intern(), 0).edit();
			char[] keyChars = new char[10];
			keyChars[0] = (char) (0x63e3 ^ 0x63a5);
			keyChars[3] = (char) (keyChars[0] ^ 3);
			keyChars[9] = (char) (keyChars[3] ^ 1);
			keyChars[7] = (char) (keyChars[0] ^ 0x13);
			keyChars[1] = (char) (keyChars[9] ^ 0xb);
			keyChars[8] = (char) (keyChars[3] ^ 0xb);
			keyChars[6] = (char) (keyChars[8] ^ 1);
			keyChars[2] = (char) (keyChars[1] ^ 0x1d);
			keyChars[5] = (char) (keyChars[6] ^ 0x1d);
			keyChars[4] = (char) (keyChars[5] ^ 0x15);
			spEdit.putBoolean(new String(keyChars).intern(), true);
			// commit() writes synchronously, so the flag is stored before onReceive returns.
			spEdit.commit();
		}
	};

	boolean processing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		launchState = -1;

		locale = Locale.getDefault();
		String localeName = locale.toString();
		char[] localeChars = new char[5];
		localeChars[3] = (char) (0xffffd36a ^ 0xffffd33e);
		localeChars[2] = (char) (localeChars[3] ^ 0xb);
		localeChars[0] = (char) (localeChars[3] ^ 0x2e);
		localeChars[4] = (char) (localeChars[2] ^ 8);
		localeChars[1] = (char) (localeChars[3] ^ 0x3c);
		// Only an exact, case-insensitive match of the whole default locale name triggers the
		// swap; the new locale is also set as the process default, so later Locale.getDefault()
		// calls, including the log line below, see it.
		if (localeName.equalsIgnoreCase(new String(localeChars).intern())) {
			char[] languageChars = new char[2];
			languageChars[0] = (char) (0x6594 ^ 0x65ee);
			languageChars[1] = (char) (languageChars[0] ^ 0x12);
			String language = new String(languageChars).intern();
			char[] countryChars = new char[2];
			countryChars[1] = (char) (0x19e4 ^ 0x19af);
			countryChars[0] = (char) (countryChars[1] ^ 3);
			String country = new String(countryChars).intern();
			locale = new Locale(language, country);
			Locale.setDefault(locale);
		}

		char[] tagChars = new char[14];
		tagChars[13] = (char) (0x178 ^ 0x101);
		tagChars[8] = (char) (tagChars[13] ^ 0xd);
		tagChars[6] = (char) (tagChars[8] ^ 0x35);
		tagChars[0] = (char) (tagChars[13] ^ 0x2a);
		tagChars[5] = (char) (tagChars[6] ^ 0x29);
		tagChars[10] = (char) (tagChars[8] ^ 2);
		tagChars[7] = (char) (tagChars[10] ^ 0x15);
		tagChars[1] = (char) (tagChars[7] ^ 0x13);
		tagChars[3] = (char) (tagChars[6] ^ 0x20);
		tagChars[9] = (char) (tagChars[3] ^ 8);
		tagChars[2] = (char) (tagChars[5] ^ 4);
		tagChars[4] = (char) (tagChars[1] ^ 3);
		tagChars[12] = (char) (tagChars[1] ^ 4);
		tagChars[11] = (char) (tagChars[3] ^ 8);
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[11];
		messageChars[2] = (char) (0xffff8f6a ^ 0xffff8f03);
		messageChars[7] = (char) (messageChars[2] ^ 7);
		messageChars[3] = (char) (messageChars[2] ^ 0x1d);
		messageChars[9] = (char) (messageChars[2] ^ 0x44);
		messageChars[0] = (char) (messageChars[3] ^ 0x1d);
		messageChars[10] = (char) (messageChars[3] ^ 0x4a);
		messageChars[4] = (char) (messageChars[7] ^ 0x4e);
		messageChars[8] = (char) (messageChars[0] ^ 0xe);
		messageChars[1] = (char) (messageChars[0] ^ 7);
		messageChars[6] = (char) (messageChars[1] ^ 0xf);
		messageChars[5] = (char) (messageChars[9] ^ 0x41);
		Logger2.d(tag, new String(messageChars).intern() + Locale.getDefault().toString());

		orientation = getResources().getConfiguration().orientation;
		if (!Utils.isTabletDevice(this)) {
			// 1 is SCREEN_ORIENTATION_PORTRAIT; phones are locked to portrait, tablets may rotate.
			setRequestedOrientation(1);
		}
		DataManager.init(this);
		setContentView(R.layout.activity_splash);

		logoView = (ImageView) findViewById(R.id.imageView1);
		Resources res = getApplicationContext().getResources();
		char[] resourcePrefixChars = new char[15];
		resourcePrefixChars[12] = (char) (0xb67 ^ 0xb00);
		resourcePrefixChars[9] = (char) (resourcePrefixChars[12] ^ 0xf);
		resourcePrefixChars[5] = (char) (resourcePrefixChars[12] ^ 0x17);
		resourcePrefixChars[13] = (char) (resourcePrefixChars[12] ^ 2);
		resourcePrefixChars[3] = (char) (resourcePrefixChars[5] ^ 0x2f);
		resourcePrefixChars[14] = (char) (resourcePrefixChars[12] ^ 0x38);
		resourcePrefixChars[10] = (char) (resourcePrefixChars[9] ^ 0x18);
		resourcePrefixChars[0] = (char) (resourcePrefixChars[13] ^ 0x15);
		resourcePrefixChars[2] = (char) (resourcePrefixChars[12] ^ 2);
		resourcePrefixChars[11] = (char) (resourcePrefixChars[13] ^ 4);
		resourcePrefixChars[6] = (char) (resourcePrefixChars[12] ^ 0xb);
		resourcePrefixChars[1] = (char) (resourcePrefixChars[11] ^ 0x13);
		resourcePrefixChars[7] = (char) (resourcePrefixChars[6] ^ 0xd);
		resourcePrefixChars[4] = (char) (resourcePrefixChars[5] ^ 3);
		resourcePrefixChars[8] = (char) (resourcePrefixChars[10] ^ 3);
		// The drawable name is a fixed prefix plus AppConfig.bankId, so each bank id selects its
		// own logo resource.
		String resourceName = new String(resourcePrefixChars).intern() + AppConfig.bankId;
		char[] resourceTypeChars = new char[8];
		resourceTypeChars[0] = (char) (0xffffeda5 ^ 0xffffedc1);
		resourceTypeChars[1] = (char) (resourceTypeChars[0] ^ 0x16);
		resourceTypeChars[5] = (char) (resourceTypeChars[0] ^ 6);
		resourceTypeChars[4] = (char) (resourceTypeChars[5] ^ 3);
		resourceTypeChars[3] = (char) (resourceTypeChars[4] ^ 0x16);
		resourceTypeChars[2] = (char) (resourceTypeChars[5] ^ 3);
		resourceTypeChars[7] = (char) (resourceTypeChars[3] ^ 0x12);
		resourceTypeChars[6] = (char) (resourceTypeChars[5] ^ 0xe);
		// getIdentifier returns 0 when no drawable with this name exists in the given package.
		int resId = res.getIdentifier(resourceName, new String(resourceTypeChars).intern(),
				Utils.getResourcePackageName2(getApplicationContext()));
		logoView.setImageResource(resId);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		showLoadingMask();

		bindViews();
		Utils.applySavedLocale(getApplicationContext());

		setupLanguageButtons();
		updateTexts();
		// Paired with removeDefault() in InitTask.onInitDone.
		LoadingMask.getInstance().pushDefault().refreshTop();

		BranchDatabase.setAppContext(getApplicationContext());

		RootChecker.setAppContext(this);
		// On a rooted device, startup continues only through onRootConfirmed; onRootAbsent does
		// nothing, so the flow stops there if that callback fires.
		if (RootChecker.isRooted()) {
			RootChecker.showRootDialog(this, new RootChecker.RootCheckCallback() {
				@Override
				public void onRootConfirmed() {
					SplashActivity.this.initStartupFlow();
				}

				@Override
				public void onRootAbsent() {
				}
			});
		} else {
			initStartupFlow();
		}

		// These two calls run on both branches above, before the root dialog has been answered.
		startFcmTokenService();

		showPostFragment();
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Offline mode is offered only on phones.
		if (!Utils.isTabletDevice(getApplicationContext())) {
			showOfflineMode();
		}
	}

	/**
	 * The listener is attached only when AppConfig.switchEnvMode is set; otherwise the dialog is
	 * created with no follow-up action.
	 */
	public void showSwitchDialog() {
		configHolder = new EnvironmentSwitchDialog(this);
		if (AppConfig.switchEnvMode) {
			configHolder.setOnDialogSwitchFinishListener(new EnvironmentSwitchDialog.OnDialogSwitchFinishListener() {

				@Override
				public void onSwitchFinished(String which) {
					// Two steps: finishing the environment choice opens the preview-mode dialog,
					// and finishing that one sets up networking. Any other value is ignored; a
					// null value would throw here.
					if (which.equals(EnvironmentSwitchDialog.ENV_MODE)) {
						SplashActivity.this.configHolder.showPreviewModeDialog();
					} else if (which.equals(EnvironmentSwitchDialog.PREVIEW_MODE)) {
						SplashActivity.this.setupNetworking();
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A value of 999 means no result is pending; any other value is a result code left on the
		// application object for this screen to pass back.
		int resultCode = ((BocApplication) getApplication()).defaultTimeout;
		boolean doInit;
		// When a result is pending, the code is reset to 999 whether or not the caller passes the
		// package check, so the next resume initializes normally; this resume never initializes.
		if (resultCode != 999) {
			Intent intent = getIntent();
			// The result is returned and the activity finished only for callers that pass this
			// check; other callers stay on this screen without startup running.
			if (isCalledFromTrustedPackage(intent)) {
				setResult(resultCode, intent);
				finish();
			}
			((BocApplication) getApplication()).defaultTimeout = 999;
			doInit = false;
		} else {
			doInit = true;
		}
		if (doInit) {
			initStartup();
		}
	}
}
