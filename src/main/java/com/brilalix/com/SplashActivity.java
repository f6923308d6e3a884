/*
 * Runs the app's startup screen: it sets the locale and logo, shows a loading mask, passes a
 * device check, asks for permissions, downloads configuration and data files, and finally opens
 * HomeActivity or a terms page. Control moves mostly through callbacks and posted Runnables rather
 * than direct calls. onResume starts the network chain (optional environment dialogs, update
 * check, status check, certificate check, SplashLoadTask), and SplashLoadTask ends in initSplash,
 * which sets the static launchState. Meanwhile initStartupFlow polls launchState every 200 ms, and
 * after any permission step resumeStartup dispatches on its value to the download chain, the terms
 * page, the home screen or a retry dialog. Names, keys, tags and messages are assembled at runtime
 * from char arrays filled by chained XOR steps.
 */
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
import com.brilalix.com.gcm.fcm.FcmTokenRegistrationService;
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
import android.os.Handler;
import com.brilalix.com.manager.LocalPrefsStore;
import java.util.Arrays;
import java.util.List;
import android.content.res.Configuration;
import android.support.v4.app.FragmentTransaction;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.manager.AppUpdateChecker;
import com.brilalix.com.manager.CertificateChecker;
import com.brilalix.com.manager.NewIconManager;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.HashSet;
import android.content.pm.PackageManager;
import com.brilalix.com.data.AppConfigData;
import com.brilalix.com.data.JsonResultNoLangData;
import com.brilalix.com.manager.FileDownloader;
import com.brilalix.com.manager.FileManager;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import com.brilalix.com.util.AppConstants;
import android.graphics.Bitmap;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import com.brilalix.com.fragment.PostWebFragment;
import com.brilalix.com.widget.BOCWebView;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ComponentName;
import com.brilalix.com.data.BranchDBUpdateData;
import java.io.FileOutputStream;

/**
 * The NewApi suppression applies to the whole class and only silences lint's API-level warnings;
 * it has no effect at runtime, so any call that needs a newer platform level still depends on the
 * device that runs it.
 */
@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements TutorialFragment.TutorialListener {

	/**
	 * Raw AsyncTask used only to hop back onto the UI thread: its background step returns null
	 * with no work, and onPostExecute then removes a loading entry and builds the terms views.
	 * resumeStartup starts it when launchState is 1 and a network connection exists.
	 */
	private class InitTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			// The raw type makes params an Object[]; the cast to String[] holds because the only
			// execute call in this file passes new String[0], which the varargs call hands over as
			// the array itself.
			return loadInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// result is the null returned by doInBackground, so the cast to Void is a cast of null
			// and cannot throw.
			onInitDone((Void) result);
		}

		protected void onInitDone(Void result) {
			// Removes one default entry from the shared loading mask (onCreate pushed one) and
			// redraws the top entry before the terms views are shown.
			LoadingMask.getInstance().removeDefault().refreshTop();
			// initViews wires the accept button and tutorial and loads the start page; it relies
			// on bindViews having run in onCreate, since it dereferences footerView and
			// acceptButton directly.
			SplashActivity.this.initViews();
		}

		protected Void loadInBackground(String... args) {
			return null;
		}
	}

	/**
	 * Startup decision shared between the download callbacks and the permission polling. It is -1
	 * while undecided; initSplash sets 0 or 1 after a successful config download, and 2 or 3 after
	 * a failed one. resumeStartup maps 0 to the download chain, 1 to the terms page, 2 to the home
	 * screen and 3 to the retry dialog. Being static, it outlives the activity instance, which is
	 * why onCreate resets it.
	 */
	private static int launchState = -1;

	public static boolean inProgress;
	/**
	 * Read and set only by navigate: while false, navigate takes the branch that sets it to true,
	 * so every later navigate call in the same process takes the other branch, which builds a
	 * fresh home intent instead of using the one passed in.
	 */
	public static boolean debugMode;
	public static boolean appLocked;

	/**
	 * Created in initViews, added to container_tutorial when accept is clicked, removed in onSkip,
	 * and refreshed on configuration changes and in dismissTutorial; it stays null until initViews
	 * runs, which is why the two refresh sites check for null.
	 */
	private TutorialFragment tutorialFragment;

	/**
	 * View references filled by bindViews from the overlay container. setupLanguageButtons,
	 * updateTexts and initViews dereference them without null checks, so bindViews must run first,
	 * as it does in onCreate. hkButton and contentView are the two language button layouts, and
	 * titleText and subtitleText are their labels.
	 */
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
	/**
	 * Last known orientation value from the resource configuration; onCreate records it, and
	 * onConfigurationChanged re-reads it when the incoming configuration reports a different
	 * orientation.
	 */
	public int orientation;
	/**
	 * Environment switch dialog holder, created fresh in each showSwitchDialog call; initStartup
	 * calls showEnvModeDialog on it right after creating it, and the finish listener later opens
	 * the preview-mode dialog through it.
	 */
	public EnvironmentSwitchDialog configHolder;

	/**
	 * Network check task for the start page; loadStartPage replaces it on each call and onDestroy
	 * cancels the one held at that moment with interruption allowed.
	 */
	NetworkCheckTask cipherHelper;

	/**
	 * Status checker started by startMonitor. startMonitor cancels the previous one before
	 * creating another, and onDestroy cancels the current one so its callbacks do not reach a
	 * finished activity.
	 */
	StatusChecker appManager;

	/**
	 * Holds the LoadingMask built in showLoadingMask; everywhere else in this class the mask is
	 * reached through LoadingMask.getInstance() instead of this field.
	 */
	private LoadingMask loadingFragment;
	/**
	 * The retry or reload dialog currently on screen. Before a new one replaces it, the old one is
	 * dismissed with state loss allowed, but only if it is visible at that moment.
	 */
	private AlertDialogFragment alertDialog;
	private ImageView logoView;
	/**
	 * Locale this screen treats as chosen: onCreate may replace the device default with a fixed
	 * language and country, initLocale updates it after a language button click, and
	 * onConfigurationChanged restores it as the JVM default.
	 */
	private Locale locale;

	/**
	 * The PermissionHelper currently in charge. initStartupFlow picks one of its two helpers (or
	 * leaves it null when no request is needed), and onRequestPermissionsResult forwards results
	 * to whatever helper is stored here at that moment.
	 */
	private PermissionHelper settings;

	/**
	 * Set to true by SplashLoadTask.onPreExecute on the UI thread. Until then,
	 * onConfigurationChanged reloads the start page, the language buttons and the texts, because
	 * the screen may still be showing its first page.
	 */
	private boolean bootstrapped = false;

	/**
	 * Progress bar from the layout; each dialog method hides it and the retry and reload buttons
	 * show it again before starting over.
	 */
	private ProgressBar progressBar = null;

	private boolean configLoaded = false;
	/**
	 * Guard for initStartup: the first call sets it, so the environment dialogs or the network
	 * chain start at most once per activity instance even though onResume and the permission
	 * callbacks can all call initStartup.
	 */
	private boolean isStarted = false;

	/**
	 * Guard for setupNetworking; once set, later calls return immediately, so the authenticator
	 * and the update check are installed and started once per activity instance.
	 */
	private boolean authConfigured = false;

	// Stores a boolean flag in the shared preferences when the broadcast arrives.
	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		// Writes the flag with commit, which writes synchronously on the calling thread, so the
		// value is on disk before onReceive returns; the boolean result of commit is not checked.
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each char here is fixed in turn: one entry comes from XORing two constants, and
			// every later entry is XORed from an entry already set, so the assignments must stay
			// in this order for the text to come out the same.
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
			// intern returns the pooled instance for this text, so equal strings built in
			// different methods share one object; comparisons elsewhere still use equals.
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
			// Logs the receipt through Logger2.log with the tag and message built above.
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
			// Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app; the editor
			// is taken from the context passed to onReceive, not from the activity.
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
			// putBoolean writes true unconditionally, so repeated broadcasts leave the same value
			// in place.
			spEdit.putBoolean(new String(keyChars).intern(), true);
			spEdit.commit();
		}
	};

	boolean processing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clears any value left by an earlier instance in the same process; initStartupFlow's
		// polling treats -1 as undecided and keeps waiting until initSplash or the retry path sets
		// a new value.
		launchState = -1;

		// Remembers the device default; the comparison below is on its string form, so it matches
		// a language and country pair exactly, ignoring case but not ignoring a variant or script
		// suffix.
		locale = Locale.getDefault();
		String localeName = locale.toString();
		char[] localeChars = new char[5];
		localeChars[3] = (char) (0xffffd36a ^ 0xffffd33e);
		localeChars[2] = (char) (localeChars[3] ^ 0xb);
		localeChars[0] = (char) (localeChars[3] ^ 0x2e);
		localeChars[4] = (char) (localeChars[2] ^ 8);
		localeChars[1] = (char) (localeChars[3] ^ 0x3c);
		if (localeName.equalsIgnoreCase(new String(localeChars).intern())) {
			char[] languageChars = new char[2];
			languageChars[0] = (char) (0x6594 ^ 0x65ee);
			languageChars[1] = (char) (languageChars[0] ^ 0x12);
			String language = new String(languageChars).intern();
			char[] countryChars = new char[2];
			countryChars[1] = (char) (0x19e4 ^ 0x19af);
			countryChars[0] = (char) (countryChars[1] ^ 3);
			String country = new String(countryChars).intern();
			// Replaces the chosen locale with one built from a two-char language and a two-char
			// country, and makes it the JVM default so later resource lookups in this process use
			// it.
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
		// Logs the default locale after any swap above, which helps confirm which locale the later
		// string lookups will see.
		Logger2.d(tag, new String(messageChars).intern() + Locale.getDefault().toString());

		orientation = getResources().getConfiguration().orientation;
		// Phones are locked to portrait; 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT. Tablets
		// keep whatever orientation the manifest and the sensor allow.
		if (!Utils.isTabletDevice(this)) {
			setRequestedOrientation(1);
		}
		// DataManager is set up before the layout and before any later DataManager.getInstance(),
		// download or url call in this class.
		DataManager.init(this);
		// setContentView must come before every findViewById below; before it, those lookups would
		// return null.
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
		// The logo resource name is a fixed prefix followed by AppConfig.bankId, so each bankId
		// value needs a matching resource of the type built below in the package returned by
		// Utils.getResourcePackageName2.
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
		// getIdentifier returns 0 when no resource of that name and type exists;
		// setImageResource(0) then leaves the logo view with no image rather than throwing.
		int resId = res.getIdentifier(resourceName, new String(resourceTypeChars).intern(),
				Utils.getResourcePackageName2(getApplicationContext()));
		logoView.setImageResource(resId);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		// Creates the LoadingMask over loading_mask_wrapper before pushDefault is called on
		// LoadingMask.getInstance() a few lines below.
		showLoadingMask();

		// Must run before setupLanguageButtons and updateTexts, which set text and click listeners
		// on the views this binds.
		bindViews();
		// Applies the locale the user saved earlier to the application context, so the labels set
		// just below come from that language's resources.
		Utils.applySavedLocale(getApplicationContext());

		setupLanguageButtons();
		updateTexts();
		// Pushes one default entry onto the loading mask; it is removed later by
		// InitTask.onInitDone or by SplashLoadTask.onSplashLoaded, depending on which path runs.
		LoadingMask.getInstance().pushDefault().refreshTop();

		// BranchDatabase gets the application context, not the activity, so it does not hold on to
		// this screen.
		BranchDatabase.setAppContext(getApplicationContext());

		RootChecker.setAppContext(this);
		// When the device check reports true, the permission and launch flow waits for the dialog:
		// only onRootConfirmed continues into initStartupFlow. When it reports false, the flow
		// starts at once.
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

		// The push token service is started in both cases above, before the user answers any
		// dialog.
		startFcmTokenService();

		// Adds the offline page fragment on phones; onPostCreate then looks it up by the
		// offline_mode container id and fills its web view.
		showPostFragment();
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Tablets skip this, matching showPostFragment, which adds no fragment on tablets, so
		// showOfflineMode only runs where the fragment lookup can find one.
		if (!Utils.isTabletDevice(getApplicationContext())) {
			showOfflineMode();
		}
	}

	/**
	 * A new dialog holder is created on every call. Only when AppConfig.switchEnvMode is set does
	 * it get the finish listener that chains the two dialogs: finishing the environment choice
	 * opens the preview choice, and finishing the preview choice continues to setupNetworking.
	 */
	public void showSwitchDialog() {
		configHolder = new EnvironmentSwitchDialog(this);
		if (AppConfig.switchEnvMode) {
			configHolder.setOnDialogSwitchFinishListener(new EnvironmentSwitchDialog.OnDialogSwitchFinishListener() {

				@Override
				public void onSwitchFinished(String which) {
					// which is compared against the dialog's two public constants; any other value
					// leaves the flow where it is.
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

		// defaultTimeout on the application object acts as a handoff: 999 means nothing is
		// pending. Any other value is a result code to pass back to the caller, after which it is
		// reset to 999 and startup is not run on this resume.
		int resultCode = ((BocApplication) getApplication()).defaultTimeout;
		boolean doInit;
		if (resultCode != 999) {
			Intent intent = getIntent();
			// The result is only delivered, and the screen only finished, when the caller or the
			// intent's resolved package is in the trusted list; otherwise the screen stays open
			// without starting up this time.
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
			// Reached only when no result code was pending; initStartup's own guard keeps later
			// resumes from starting the chain again.
			initStartup();
		}
	}

	/**
	 * Starts the network steps once per screen: test builds first ask for the environment and
	 * preview mode (showSwitchDialog), other builds go straight to the update check.
	 */
	private void initStartup() {
		// Later calls from onResume and from the permission callbacks return here, so the
		// environment dialogs or the update check start only once.
		if (isStarted) {
			return;
		}
		isStarted = true;
		if (AppConfig.switchEnvMode) {
			showSwitchDialog();
			// showSwitchDialog has just assigned configHolder, so it is non-null here; the finish
			// listener is only attached when AppConfig.switchEnvMode is true, which this branch
			// already checks.
			configHolder.showEnvModeDialog();
		} else {
			setupNetworking();
		}
	}

	/** Registers the device for push messages in the background. */
	private void startFcmTokenService() {
		try {
			// startService can throw a RuntimeException, for example when the platform refuses to
			// start a service at that moment; it is logged and startup continues, with
			// String.valueOf turning a null message into the text null.
			startService(new Intent(this, FcmTokenRegistrationService.class));
		} catch (RuntimeException e) {
			Logger2.error(AppConfig.className, String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Reads stored flags and two permission states, builds two PermissionHelper variants, picks at
	 * most one into settings, then polls every 200 ms until launchState leaves -1 before showing
	 * it. With no helper picked it goes straight to resumeStartup; otherwise the helper's grant
	 * callback calls resumeStartup, and a flag for the shown helper is committed.
	 */
	private void initStartupFlow() {
		SharedPreferences preferences = LocalPrefsStore.getDefaultPrefs(getApplicationContext());
		SharedPreferences.Editor prefsEditor = preferences.edit();
		// Each key comes from a static helper whose seed is computed from the arithmetic
		// expression; a key that is missing from the default preferences reads as false.
		boolean skipTutorial = preferences.getBoolean(new String(decodeChars36((0x36155a28 ^ 0x2ab25ee8) - 104)).intern(), false);
		preferences.getBoolean(new String(decodeChars38((0x1d3b3e82 ^ 0x3c548f2b) - 71)).intern(), false);
		// Stored flag for the permission handled by permissionHelper; together with the grant
		// check below it decides whether that helper is needed.
		boolean callPhonePermGranted = preferences.getBoolean(new String(decodeChars35(1780248172 - 871244889 - 61)).intern(), false);
		// Despite its name, this holds the result of PermissionHelper.isPermissionGranted for the
		// permission name built by decodeChars41; the selection below only picks a helper for a
		// check that returned false.
		final boolean usePermissionDialog = PermissionHelper.isPermissionGranted(this, new String(decodeChars41(1879507634 - 1365452142 + 121)).intern());
		// Same check for a second permission name, built by decodeChars39; it guards the choice of
		// initPermissionsHelper.
		final boolean usePermissionDialog2 = PermissionHelper.isPermissionGranted(this, new String(decodeChars39((0x6c85a16 ^ 0x16c7c8ed) + 57)).intern());
		// Helper for a single permission: when it is denied or refused, startup continues through
		// initStartup without waiting for a grant. It is also the helper that
		// initPermissionsHelper hands over to after its own request ends.
		final PermissionHelper permissionHelper = new PermissionHelper(this) {

			@Override
			public List<String> getRequiredPermissions() {
				return Arrays.asList(
				new String(permissionNameChars(1961815599 - 1029606718 - 114)).intern());
			}

			@Override
			public void onPermissionDenied(String permission) {
				// Denial is routed to onPermissionsRefused so both outcomes share one handler.
				onPermissionsRefused();
			}

			@Override
			public void onPermissionsRefused() {
				// initStartup's isStarted guard keeps this from starting the network chain twice
				// when it was already started from onResume.
				configLoaded = true;
				initStartup();
			}

			// Builds the 41 chars of this helper's permission name: entry 13 comes from the seed,
			// and each other entry is XORed from one set before it, so the seed alone decides the
			// whole name.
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
		// Helper for the second permission. Grant, denial and refusal all go to
		// onPermissionsRefused, which 200 ms later either shows permissionHelper's rationale
		// dialog and commits a flag, or calls permissionHelper's granted callback directly,
		// depending on the flag and grant check read at the top of initStartupFlow.
		final PermissionHelper initPermissionsHelper = new PermissionHelper(this) {

			@Override
			public List<String> getRequiredPermissions() {
				return Arrays.asList(new String(initPermissionNameChars(533785968 + 629761915 - 84))
						.intern());
			}

			@Override
			public void onPermissionsGranted() {
				// A grant is treated like a refusal on purpose of this flow: both lead to the same
				// follow-up step for the other permission.
				onPermissionsRefused();
			}

			@Override
			public void onPermissionDenied(String permission) {
				onPermissionsRefused();
			}

			@Override
			public void onPermissionsRefused() {
				// new Handler() binds to the looper of the calling thread, so the Runnable runs on
				// that thread 200 ms later, after the permission dialog has gone away.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						// Any exception in this step is caught and dropped, so a failure here ends
						// the chain without a log entry.
						try {
							// Both values were captured when initStartupFlow ran, so changes made
							// since then are not seen here. Both false means the other permission
							// is neither recorded nor granted, so its rationale dialog is shown.
							if (!callPhonePermGranted && !usePermissionDialog) {
								// settings is switched before the dialog is shown, so the result
								// of that request is forwarded to permissionHelper by
								// onRequestPermissionsResult.
								settings = permissionHelper;
								settings.showRationaleDialog(true);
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
								// The flag is committed right after the rationale dialog is shown,
								// not after the user answers it.
								prefsEditor.putBoolean(new String(key).intern(), true).commit();
							} else {
								settings = permissionHelper;
								// When the other permission needs nothing, its granted callback is
								// called directly with no dialog.
								settings.onPermissionsGranted();
							}
						} catch (Exception e) {

						}
					}
				}, 200);
			}

			// Builds the 39 chars of the second permission name: entry 27 comes from the seed and
			// the rest chain from it, so the expression passed in must stay exactly as written.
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
		// Example: on a fresh install with neither permission granted, all stored flags read false
		// and both checks return false, so the first branch picks initPermissionsHelper;
		// permissionHelper is reached later through that helper's callbacks. If only the second
		// permission is already granted, permissionHelper is picked here instead.
		if (!skipTutorial && !usePermissionDialog2) {
			settings = initPermissionsHelper;
		} else if (!callPhonePermGranted && !usePermissionDialog) {
			settings = permissionHelper;
		}
		// Polls from the main thread instead of blocking: launchState is set from SplashLoadTask's
		// callback chain, which may finish before or after this point.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			// 等待启动状态确定后再请求权限
			public void run() {

				// -1 re-posts this same Runnable for another 200 ms, so polling has no limit and
				// ends only when initSplash or the retry dialog sets a value of 0 or more.
				if (launchState == -1) {
					handler.postDelayed(this, 200);
				} else if (launchState >= 0) {
					if (settings != null) {
						// Shows the picked request; a grant resumes startup through resumeStartup,
						// and a refusal leaves the flow to the helper's own refusal handler.
						settings.showWithCallback(true,
								new PermissionHelper.PermissionCallback() {

									@Override
									public void onGranted() {
										resumeStartup();
									}

									@Override
									public void onRefused() {
									}
								});
						// Identity comparison on the field picks which helper was shown; each
						// helper has its own flag key, committed to the default preferences right
						// after the request is shown.
						if (settings == initPermissionsHelper) {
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
						// No permission step is needed, so startup continues at once with the
						// decided launchState.
						resumeStartup();
					}
				}
			}
		}, 200);
	}
	
	/**
	 * Outcome flag of SplashLoadTask's download; onSplashLoaded logs one of two texts depending on
	 * it. The background thread writes it and the UI thread reads it after onPostExecute.
	 */
	boolean checked = false;

	/**
	 * Hides the offline page, then dispatches on launchState. It is called after a grant, from the
	 * offline page's retry action and from the retry dialog. A launchState of -1 matches no
	 * branch, so it only hides the offline page.
	 */
	private void resumeStartup() {
		setOfflineVisible(false);
		// Checked before launchState: a phone with no connection sees the offline page and nothing
		// else runs. Tablets never take this branch, because setOfflineVisible does nothing on
		// them.
		if (!Utils.isNetworkConnected(getApplicationContext()) && !Utils.isTabletDevice(getApplicationContext())) {
			setOfflineVisible(true);
		} else if (launchState == 0) {
			runStartupChecks();
		} else if (launchState == 1) {
			// This check matters for tablets: they skip the offline branch above, so without a
			// connection they reach here and get the retry dialog instead of the terms page.
			if (Utils.isNetworkConnected(getApplicationContext())) {
				// Sets DataManager's refresh flag to true before the terms page is built by
				// InitTask.
				DataManager.getInstance().setRefreshFlag(Boolean.valueOf(true));
				new InitTask().execute(new String[0]);
			} else {
				showRetryDialog();
			}
			char[] logTagChars = new char[14];
			logTagChars[1] = (char) (0xffff969a ^ 0xffff96ea);
			logTagChars[12] = (char) (logTagChars[1] ^ 4);
			logTagChars[3] = (char) (logTagChars[1] ^ 0x11);
			logTagChars[5] = (char) (logTagChars[3] ^ 9);
			logTagChars[4] = (char) (logTagChars[12] ^ 7);
			logTagChars[8] = (char) (logTagChars[5] ^ 0x1c);
			logTagChars[13] = (char) (logTagChars[8] ^ 0xd);
			logTagChars[6] = (char) (logTagChars[12] ^ 0x35);
			logTagChars[0] = (char) (logTagChars[13] ^ 0x2a);
			logTagChars[10] = (char) (logTagChars[6] ^ 0x37);
			logTagChars[11] = (char) (logTagChars[1] ^ 0x19);
			logTagChars[2] = (char) (logTagChars[10] ^ 0x1a);
			logTagChars[9] = (char) (logTagChars[11] ^ 0);
			logTagChars[7] = (char) (logTagChars[3] ^ 2);
			String logTag = new String(logTagChars).intern();
			char[] logMessageChars = new char[50];
			logMessageChars[27] = (char) (0xfffff10e ^ 0xfffff17d);
			logMessageChars[20] = (char) (logMessageChars[27] ^ 5);
			logMessageChars[15] = (char) (logMessageChars[27] ^ 3);
			logMessageChars[22] = (char) (logMessageChars[15] ^ 2);
			logMessageChars[34] = (char) (logMessageChars[22] ^ 0x52);
			logMessageChars[21] = (char) (logMessageChars[27] ^ 0x16);
			logMessageChars[6] = (char) (logMessageChars[27] ^ 7);
			logMessageChars[19] = (char) (logMessageChars[27] ^ 0x53);
			logMessageChars[17] = (char) (logMessageChars[22] ^ 0x17);
			logMessageChars[47] = (char) (logMessageChars[21] ^ 0xa);
			logMessageChars[7] = (char) (logMessageChars[15] ^ 0x50);
			logMessageChars[5] = (char) (logMessageChars[47] ^ 1);
			logMessageChars[33] = (char) (logMessageChars[6] ^ 3);
			logMessageChars[18] = (char) (logMessageChars[15] ^ 6);
			logMessageChars[4] = (char) (logMessageChars[5] ^ 0xb);
			logMessageChars[23] = (char) (logMessageChars[18] ^ 0x4d);
			logMessageChars[32] = (char) (logMessageChars[18] ^ 0x13);
			logMessageChars[36] = (char) (logMessageChars[33] ^ 0x14);
			logMessageChars[45] = (char) (logMessageChars[4] ^ 0x45);
			logMessageChars[30] = (char) (logMessageChars[20] ^ 0x56);
			logMessageChars[24] = (char) (logMessageChars[4] ^ 0x45);
			logMessageChars[28] = (char) (logMessageChars[27] ^ 0x16);
			logMessageChars[16] = (char) (logMessageChars[23] ^ 0x49);
			logMessageChars[29] = (char) (logMessageChars[22] ^ 6);
			logMessageChars[11] = (char) (logMessageChars[17] ^ 0x45);
			logMessageChars[8] = (char) (logMessageChars[11] ^ 0x56);
			logMessageChars[13] = (char) (logMessageChars[36] ^ 0x5e);
			logMessageChars[41] = (char) (logMessageChars[17] ^ 0xa);
			logMessageChars[48] = (char) (logMessageChars[41] ^ 0x4f);
			logMessageChars[25] = (char) (logMessageChars[47] ^ 0x1d);
			logMessageChars[1] = (char) (logMessageChars[36] ^ 0x16);
			logMessageChars[35] = (char) (logMessageChars[24] ^ 0x49);
			logMessageChars[40] = (char) (logMessageChars[45] ^ 0x43);
			logMessageChars[43] = (char) (logMessageChars[20] ^ 0x18);
			logMessageChars[46] = (char) (logMessageChars[33] ^ 3);
			logMessageChars[12] = (char) (logMessageChars[22] ^ 0x53);
			logMessageChars[0] = (char) (logMessageChars[24] ^ 0x43);
			logMessageChars[14] = (char) (logMessageChars[28] ^ 0x45);
			logMessageChars[37] = (char) (logMessageChars[35] ^ 6);
			logMessageChars[10] = (char) (logMessageChars[12] ^ 0x53);
			logMessageChars[9] = (char) (logMessageChars[32] ^ 0);
			logMessageChars[49] = (char) (logMessageChars[36] ^ 0x53);
			logMessageChars[42] = (char) (logMessageChars[29] ^ 1);
			logMessageChars[38] = (char) (logMessageChars[0] ^ 0xd);
			logMessageChars[26] = (char) (logMessageChars[1] ^ 0x10);
			logMessageChars[31] = (char) (logMessageChars[43] ^ 0);
			logMessageChars[2] = (char) (logMessageChars[24] ^ 0x52);
			logMessageChars[44] = (char) (logMessageChars[0] ^ 0x17);
			logMessageChars[39] = (char) (logMessageChars[9] ^ 0x45);
			logMessageChars[3] = (char) (logMessageChars[0] ^ 0x11);
			Logger2.debug(logTag, new String(logMessageChars).intern());
			// For launchState 1, three entries in the icon preferences are reset in one commit:
			// one int key to 0 and two string-set keys to new empty sets.
			SharedPreferences.Editor prefsEditor = NewIconManager.getPreferences(this).edit();
			char[] intKeyChars = new char[29];
			intKeyChars[21] = (char) (0xeca ^ 0xea5);
			intKeyChars[24] = (char) (intKeyChars[21] ^ 0x1b);
			intKeyChars[1] = (char) (intKeyChars[24] ^ 6);
			intKeyChars[2] = (char) (intKeyChars[21] ^ 0xa);
			intKeyChars[10] = (char) (intKeyChars[24] ^ 0x2b);
			intKeyChars[0] = (char) (intKeyChars[24] ^ 4);
			intKeyChars[8] = (char) (intKeyChars[10] ^ 0x3c);
			intKeyChars[23] = (char) (intKeyChars[1] ^ 0x1c);
			intKeyChars[3] = (char) (intKeyChars[0] ^ 0x16);
			intKeyChars[16] = (char) (intKeyChars[23] ^ 0xd);
			intKeyChars[28] = (char) (intKeyChars[2] ^ 0x1c);
			intKeyChars[19] = (char) (intKeyChars[0] ^ 0x2f);
			intKeyChars[14] = (char) (intKeyChars[16] ^ 0x3c);
			intKeyChars[25] = (char) (intKeyChars[2] ^ 0x3a);
			intKeyChars[6] = (char) (intKeyChars[0] ^ 0x15);
			intKeyChars[18] = (char) (intKeyChars[14] ^ 0x31);
			intKeyChars[9] = (char) (intKeyChars[14] ^ 0x3a);
			intKeyChars[7] = (char) (intKeyChars[28] ^ 0x17);
			intKeyChars[27] = (char) (intKeyChars[23] ^ 0xb);
			intKeyChars[12] = (char) (intKeyChars[23] ^ 0xb);
			intKeyChars[13] = (char) (intKeyChars[6] ^ 0x12);
			intKeyChars[22] = (char) (intKeyChars[18] ^ 0x1b);
			intKeyChars[5] = (char) (intKeyChars[12] ^ 0x17);
			intKeyChars[26] = (char) (intKeyChars[5] ^ 0x19);
			intKeyChars[11] = (char) (intKeyChars[9] ^ 0xb);
			intKeyChars[20] = (char) (intKeyChars[28] ^ 0x1a);
			intKeyChars[15] = (char) (intKeyChars[19] ^ 0x36);
			intKeyChars[4] = (char) (intKeyChars[15] ^ 0xc);
			intKeyChars[17] = (char) (intKeyChars[19] ^ 0x30);
			prefsEditor.putInt(new String(intKeyChars).intern(), 0);
			char[] firstSetKeyChars = new char[36];
			firstSetKeyChars[4] = (char) (0xffffd0c2 ^ 0xffffd0a7);
			firstSetKeyChars[35] = (char) (firstSetKeyChars[4] ^ 0x1c);
			firstSetKeyChars[3] = (char) (firstSetKeyChars[35] ^ 0x1f);
			firstSetKeyChars[5] = (char) (firstSetKeyChars[35] ^ 0xb);
			firstSetKeyChars[0] = (char) (firstSetKeyChars[35] ^ 9);
			firstSetKeyChars[33] = (char) (firstSetKeyChars[4] ^ 0xe);
			firstSetKeyChars[27] = (char) (firstSetKeyChars[4] ^ 0x3a);
			firstSetKeyChars[8] = (char) (firstSetKeyChars[5] ^ 0x11);
			firstSetKeyChars[12] = (char) (firstSetKeyChars[4] ^ 0);
			firstSetKeyChars[15] = (char) (firstSetKeyChars[5] ^ 0x1b);
			firstSetKeyChars[34] = (char) (firstSetKeyChars[4] ^ 0);
			firstSetKeyChars[6] = (char) (firstSetKeyChars[0] ^ 0x15);
			firstSetKeyChars[31] = (char) (firstSetKeyChars[35] ^ 0xc);
			firstSetKeyChars[2] = (char) (firstSetKeyChars[4] ^ 0);
			firstSetKeyChars[25] = (char) (firstSetKeyChars[8] ^ 6);
			firstSetKeyChars[23] = (char) (firstSetKeyChars[0] ^ 0x13);
			firstSetKeyChars[29] = (char) (firstSetKeyChars[8] ^ 6);
			firstSetKeyChars[1] = (char) (firstSetKeyChars[6] ^ 0x17);
			firstSetKeyChars[14] = (char) (firstSetKeyChars[0] ^ 0x2f);
			firstSetKeyChars[30] = (char) (firstSetKeyChars[5] ^ 0x1c);
			firstSetKeyChars[20] = (char) (firstSetKeyChars[23] ^ 0);
			firstSetKeyChars[22] = (char) (firstSetKeyChars[4] ^ 0xc);
			firstSetKeyChars[26] = (char) (firstSetKeyChars[30] ^ 0xa);
			firstSetKeyChars[9] = (char) (firstSetKeyChars[4] ^ 0);
			firstSetKeyChars[19] = (char) (firstSetKeyChars[0] ^ 0x2f);
			firstSetKeyChars[17] = (char) (firstSetKeyChars[9] ^ 0xa);
			firstSetKeyChars[7] = (char) (firstSetKeyChars[23] ^ 0xd);
			firstSetKeyChars[21] = (char) (firstSetKeyChars[30] ^ 2);
			firstSetKeyChars[16] = (char) (firstSetKeyChars[30] ^ 0xd);
			firstSetKeyChars[32] = (char) (firstSetKeyChars[2] ^ 0x3a);
			firstSetKeyChars[28] = (char) (firstSetKeyChars[35] ^ 0x14);
			firstSetKeyChars[13] = (char) (firstSetKeyChars[14] ^ 0x28);
			firstSetKeyChars[10] = (char) (firstSetKeyChars[9] ^ 0x3a);
			firstSetKeyChars[18] = (char) (firstSetKeyChars[35] ^ 0x17);
			firstSetKeyChars[24] = (char) (firstSetKeyChars[32] ^ 0x34);
			firstSetKeyChars[11] = (char) (firstSetKeyChars[32] ^ 0x31);
			// Each reset uses a new HashSet; a set already stored under the key is replaced, not
			// merged.
			prefsEditor.putStringSet(new String(firstSetKeyChars).intern(), new HashSet<String>());
			char[] secondSetKeyChars = new char[40];
			secondSetKeyChars[3] = (char) (0x63ff ^ 0x6399);
			secondSetKeyChars[19] = (char) (secondSetKeyChars[3] ^ 0x39);
			secondSetKeyChars[4] = (char) (secondSetKeyChars[19] ^ 0x3a);
			secondSetKeyChars[34] = (char) (secondSetKeyChars[3] ^ 0x13);
			secondSetKeyChars[14] = (char) (secondSetKeyChars[4] ^ 0x3a);
			secondSetKeyChars[21] = (char) (secondSetKeyChars[34] ^ 0x19);
			secondSetKeyChars[30] = (char) (secondSetKeyChars[3] ^ 9);
			secondSetKeyChars[18] = (char) (secondSetKeyChars[34] ^ 0x1b);
			secondSetKeyChars[38] = (char) (secondSetKeyChars[4] ^ 0);
			secondSetKeyChars[15] = (char) (secondSetKeyChars[14] ^ 0x36);
			secondSetKeyChars[6] = (char) (secondSetKeyChars[19] ^ 0x3a);
			secondSetKeyChars[11] = (char) (secondSetKeyChars[19] ^ 0x31);
			secondSetKeyChars[27] = (char) (secondSetKeyChars[30] ^ 0x30);
			secondSetKeyChars[16] = (char) (secondSetKeyChars[15] ^ 0xa);
			secondSetKeyChars[29] = (char) (secondSetKeyChars[3] ^ 0xe);
			secondSetKeyChars[35] = (char) (secondSetKeyChars[21] ^ 0x18);
			secondSetKeyChars[39] = (char) (secondSetKeyChars[34] ^ 0xc);
			secondSetKeyChars[7] = (char) (secondSetKeyChars[15] ^ 7);
			secondSetKeyChars[25] = (char) (secondSetKeyChars[4] ^ 0);
			secondSetKeyChars[20] = (char) (secondSetKeyChars[18] ^ 0xd);
			secondSetKeyChars[22] = (char) (secondSetKeyChars[16] ^ 0xa);
			secondSetKeyChars[36] = (char) (secondSetKeyChars[6] ^ 0x3a);
			secondSetKeyChars[0] = (char) (secondSetKeyChars[19] ^ 0x2f);
			secondSetKeyChars[17] = (char) (secondSetKeyChars[0] ^ 0x1f);
			secondSetKeyChars[10] = (char) (secondSetKeyChars[19] ^ 0);
			secondSetKeyChars[32] = (char) (secondSetKeyChars[17] ^ 0x1b);
			secondSetKeyChars[13] = (char) (secondSetKeyChars[7] ^ 0x19);
			secondSetKeyChars[33] = (char) (secondSetKeyChars[19] ^ 0x3c);
			secondSetKeyChars[2] = (char) (secondSetKeyChars[33] ^ 6);
			secondSetKeyChars[12] = (char) (secondSetKeyChars[27] ^ 0x3a);
			secondSetKeyChars[5] = (char) (secondSetKeyChars[21] ^ 0x1e);
			secondSetKeyChars[1] = (char) (secondSetKeyChars[17] ^ 0x1d);
			secondSetKeyChars[37] = (char) (secondSetKeyChars[10] ^ 0x34);
			secondSetKeyChars[8] = (char) (secondSetKeyChars[20] ^ 0);
			secondSetKeyChars[24] = (char) (secondSetKeyChars[17] ^ 4);
			secondSetKeyChars[31] = (char) (secondSetKeyChars[38] ^ 0x17);
			secondSetKeyChars[26] = (char) (secondSetKeyChars[29] ^ 0xc);
			secondSetKeyChars[9] = (char) (secondSetKeyChars[17] ^ 0xa);
			secondSetKeyChars[23] = (char) (secondSetKeyChars[2] ^ 6);
			secondSetKeyChars[28] = (char) (secondSetKeyChars[32] ^ 7);
			prefsEditor.putStringSet(new String(secondSetKeyChars).intern(), new HashSet<String>());
			// commit writes the three changes together, synchronously on this thread.
			prefsEditor.commit();
		} else if (launchState == 2) {
			// true is passed as the offline argument, so routeFromIntent navigates home even
			// without a network connection.
			routeFromIntent(Boolean.valueOf(true));
		} else if (launchState == 3) {
			// launchState 3 offers only the retry dialog; its positive button resets launchState
			// and repeats the download.
			showRetryDialog();
		}
	}

	/**
	 * Runs instead of a recreate only for the changes the manifest declares to handle here. It
	 * keeps the chosen locale as the default and refreshes the tutorial; before SplashLoadTask has
	 * started, it also reloads the start page, buttons and texts.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Only records the new value; the layout and the requested orientation stay as they were.
		if (config.orientation != orientation) {
			orientation = getResources().getConfiguration().orientation;
		}
		// Restores the remembered locale as the JVM default before the saved locale is applied to
		// the application resources again.
		Locale.setDefault(locale);
		Utils.applySavedLocale(getApplicationContext());

		// The tutorial is refreshed only while it is attached; refresh2 is not called on a
		// fragment that has not been added.
		if (tutorialFragment != null && tutorialFragment.isAdded()) {
			tutorialFragment.refresh2();
		}
		// After bootstrapped is set, a configuration change no longer reloads the start page or
		// dismisses the tutorial.
		if (!bootstrapped) {
			loadStartPage();
			setupLanguageButtons();
			updateTexts();
			dismissTutorial();
		}
	}

	/**
	 * Runs once per activity instance; it is reached from initStartup or, in switch-environment
	 * builds, after the preview dialog. Both non-update outcomes of the update check continue to
	 * startMonitor.
	 */
	private void setupNetworking() {
		if (authConfigured) {
			return;
		}
		authConfigured = true;
		if (AppConfig.isDevelopment()) {
			// Authenticator.setDefault is process-wide, so every later HttpURLConnection auth
			// challenge in the app is answered with these pre-logon credentials, not only those
			// made from this screen.
			Authenticator.setDefault(new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(AppConfig.uatPreLogonUsername, AppConfig.uatPreLogonPassword.toCharArray());
				}
			});
		}
		// The context must be set on the singleton before checkUpdate is called.
		AppUpdateChecker.getInstance().setContext(this);
		AppUpdateChecker.getInstance().checkUpdate(new AppUpdateChecker.UpdateCallback() {
			@Override
			public void onNoUpdate() {
				startMonitor();
			}

			@Override
			public void onError() {
				startMonitor();
			}
		});
	}

	private void startMonitor() {
		if (appManager != null) {
			appManager.cancelCheck();
		}
		// Passing the check and confirming the blacklist step both continue to checkUpdates; the
		// checker is stored so onDestroy can cancel it.
		appManager = new StatusChecker(this) {
			@Override
			public void onCheckPassed() {
				checkUpdates();
			}

			@Override
			public void onBlacklistConfirmed() {
				checkUpdates();
			}
		};
		appManager.startCheck();
	}

	private void checkUpdates() {
		CertificateChecker.setContext(this);
		// true is passed as the first argument of checkCertificates. onStart and onSuccess each
		// start a new SplashLoadTask, while failure and cancel leave the flow where it is.
		CertificateChecker.checkCertificates(true, new CertificateChecker.Callback() {
			@Override
			public void onStart() {
				new SplashLoadTask().execute(new String[0]);
			}

			@Override
			public void onSuccess() {
				new SplashLoadTask().execute(new String[0]);
			}

			@Override
			public void onFailure() {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	/**
	 * Declared to throw IllegalStateException; routeFromIntent catches it around its call. The
	 * dialog is added with commitAllowingStateLoss, so it can be added even after the activity
	 * state has been saved.
	 */
	private void showRetryDialog() throws IllegalStateException {
		// Entries 2 to 5 of the current stack are logged as the names of the calling methods,
		// joined by the one-char separators built below.
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		char[] tagChars = new char[19];
		tagChars[5] = (char) (0xffffdc73 ^ 0xffffdc00);
		tagChars[0] = (char) (tagChars[5] ^ 1);
		tagChars[17] = (char) (tagChars[5] ^ 0x16);
		tagChars[3] = (char) (tagChars[17] ^ 0x17);
		tagChars[18] = (char) (tagChars[3] ^ 0x52);
		tagChars[6] = (char) (tagChars[18] ^ 0x48);
		tagChars[15] = (char) (tagChars[3] ^ 0x13);
		tagChars[14] = (char) (tagChars[0] ^ 0);
		tagChars[4] = (char) (tagChars[3] ^ 0x17);
		tagChars[13] = (char) (tagChars[17] ^ 0x31);
		tagChars[2] = (char) (tagChars[6] ^ 0xe);
		tagChars[9] = (char) (tagChars[15] ^ 0x15);
		tagChars[12] = (char) (tagChars[14] ^ 0x19);
		tagChars[10] = (char) (tagChars[5] ^ 0x12);
		tagChars[1] = (char) (tagChars[12] ^ 0xe);
		tagChars[8] = (char) (tagChars[1] ^ 0x16);
		tagChars[7] = (char) (tagChars[18] ^ 0);
		tagChars[11] = (char) (tagChars[3] ^ 0x11);
		tagChars[16] = (char) (tagChars[0] ^ 0x11);
		String logTag = new String(tagChars).intern();
		String callerName = stackTrace[2].getMethodName();
		char[] firstSeparatorChars = {(char) (0x363b ^ 0x361b)};
		String firstSeparator = new String(firstSeparatorChars).intern();
		String secondCallerName = stackTrace[3].getMethodName();
		char[] secondSeparatorChars = {(char) (0xffff8328 ^ 0xffff8308)};
		String secondSeparator = new String(secondSeparatorChars).intern();
		String thirdCallerName = stackTrace[4].getMethodName();
		char[] thirdSeparatorChars = {(char) (0x5b98 ^ 0x5bb8)};
		Logger2.trace(logTag, callerName + firstSeparator + secondCallerName + secondSeparator + thirdCallerName
				+ new String(thirdSeparatorChars).intern() + stackTrace[5].getMethodName());
		// The progress bar is hidden while the dialog is up; the positive button shows it again.
		progressBar.setVisibility(View.GONE);
		String msg = getString(R.string.app_retry_prompt);
		String positive = getString(R.string.app_retry_prompt_positive);
		// Only a dialog that is visible right now is dismissed; one that was created but not yet
		// shown is not touched before the field is replaced.
		if (alertDialog != null && alertDialog.isVisible()) {
			alertDialog.dismissAllowingStateLoss();
		}
		// null is passed for the middle argument of createWithTitleMessage; msg and positive come
		// from string resources in the current locale.
		alertDialog = AlertDialogFragment.createWithTitleMessage(msg, null, positive);
		alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				// Retrying shows the progress bar again. After a failed startup download with no
				// earlier copy (launchState 3) it runs the download again and waits for its outcome
				// as the start does; otherwise resumeStartup re-checks the network and launchState.
				progressBar.setVisibility(View.VISIBLE);
				if (launchState == 3) {
					// Without this reset, initStartupFlow's polling would see 3 at once and call
					// resumeStartup, which would show this dialog again before the new download
					// finishes.
					launchState = -1;
					initStartupFlow();
					new SplashLoadTask().execute(new String[0]);
				} else {
					// For any other launchState, resumeStartup re-checks the network first and
					// then repeats the dispatch.
					resumeStartup();
				}
			}
		});
		alertDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				// The negative button closes the splash screen without starting anything.
				finish();
			}
		});
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		char[] dialogTagChars = new char[6];
		dialogTagChars[3] = (char) (0xffffc5c3 ^ 0xffffc5af);
		dialogTagChars[0] = (char) (dialogTagChars[3] ^ 8);
		dialogTagChars[1] = (char) (dialogTagChars[0] ^ 0xd);
		dialogTagChars[4] = (char) (dialogTagChars[0] ^ 0xb);
		dialogTagChars[5] = (char) (dialogTagChars[4] ^ 8);
		dialogTagChars[2] = (char) (dialogTagChars[3] ^ 0xd);
		// The dialog is added under a tag built here, so the fragment manager can later find it by
		// that tag.
		ft.add(alertDialog, new String(dialogTagChars).intern());
		ft.commitAllowingStateLoss();
	}

	/**
	 * Used by the web view's error callback. The message matches the retry dialog, but the
	 * positive button reloads the start page, and the negative button is hidden, so the user can
	 * only retry.
	 */
	private void showReloadDialog() {
		Thread.currentThread().getStackTrace();
		progressBar.setVisibility(View.GONE);
		String msg = getString(R.string.app_retry_prompt);
		String positive = getString(R.string.app_retry_prompt_positive);
		if (alertDialog != null && alertDialog.isVisible()) {
			alertDialog.dismissAllowingStateLoss();
		}
		alertDialog = AlertDialogFragment.createWithTitleMessage(msg, null, positive);
		alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				progressBar.setVisibility(View.VISIBLE);
				// Reloading goes through loadStartPage, which runs a new network check before the
				// page is loaded into the web view again.
				loadStartPage();
			}
		});
		alertDialog.setNegativeVisible(false);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		char[] dialogTagChars = new char[6];
		dialogTagChars[2] = (char) (0xffffa962 ^ 0xffffa903);
		dialogTagChars[0] = (char) (dialogTagChars[2] ^ 5);
		dialogTagChars[3] = (char) (dialogTagChars[2] ^ 0xd);
		dialogTagChars[1] = (char) (dialogTagChars[0] ^ 0xd);
		dialogTagChars[5] = (char) (dialogTagChars[1] ^ 0xe);
		dialogTagChars[4] = (char) (dialogTagChars[3] ^ 3);
		ft.add(alertDialog, new String(dialogTagChars).intern());
		ft.commitAllowingStateLoss();
	}

	/**
	 * OK-only notice with the retry text, shown when the file list download fails. It does not
	 * stop the flow: runStartupChecks still loads the config and starts startSplash right after
	 * showing it.
	 */
	private void showAlertDialog() {
		Thread.currentThread().getStackTrace();
		progressBar.setVisibility(View.GONE);
		String msg = getString(R.string.app_retry_prompt);
		if (alertDialog != null && alertDialog.isVisible()) {
			alertDialog.dismissAllowingStateLoss();
		}
		// The visible retry dialog, if any, is dismissed, but this notice is not stored in
		// alertDialog, so a later dialog will not dismiss it.
		AlertOkFragment dlg = AlertOkFragment.newInstance(msg);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		char[] dialogTagChars = new char[6];
		dialogTagChars[3] = (char) (0x35c1 ^ 0x35ad);
		dialogTagChars[1] = (char) (dialogTagChars[3] ^ 5);
		dialogTagChars[0] = (char) (dialogTagChars[3] ^ 8);
		dialogTagChars[4] = (char) (dialogTagChars[1] ^ 6);
		dialogTagChars[5] = (char) (dialogTagChars[0] ^ 3);
		dialogTagChars[2] = (char) (dialogTagChars[5] ^ 6);
		ft.add(dlg, new String(dialogTagChars).intern());
		ft.commitAllowingStateLoss();
	}
	private PermissionHelper permissionHelper;

	/**
	 * Downloads one configuration file and decides launchState from the outcome. It is called from
	 * SplashLoadTask.onSplashLoaded on the UI thread, and the polling in initStartupFlow waits on
	 * its result.
	 */
	private void initSplash() {
		try {
			char[] tagChars = new char[9];
			tagChars[3] = (char) (0xffffb915 ^ 0xffffb976);
			tagChars[0] = (char) (tagChars[3] ^ 0x22);
			tagChars[2] = (char) (tagChars[0] ^ 0x31);
			tagChars[5] = (char) (tagChars[0] ^ 0x2f);
			tagChars[6] = (char) (tagChars[2] ^ 0x16);
			tagChars[8] = (char) (tagChars[5] ^ 9);
			tagChars[1] = (char) (tagChars[8] ^ 0x17);
			tagChars[4] = (char) (tagChars[8] ^ 8);
			tagChars[7] = (char) (tagChars[4] ^ 6);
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
			// Logs the start of the config download.
			Logger2.debug(tag, new String(messageChars).intern());
			// A one-element array, so loadFiles reports a single finish for this one file.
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

			// The trailing true is passed to loadFiles as its third argument; onStart2 and
			// onFinish are called back with the download's progress and result.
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
							// loaded true means the file arrived: host values are applied from it
							// and launchState becomes 0 or 1. false leads to the restore branch
							// below, which sets 2 or 3.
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
									// An anonymous TypeToken subclass keeps the generic type
									// JsonResultNoLangData<List<AppConfigData>> at runtime, so the
									// JSON helper can build the nested list instead of raw maps.
									Type configType = new TypeToken<JsonResultNoLangData<List<AppConfigData>>>() {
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
										// The bundled asset is read with the same FileManager, so
										// parsing below is the same whichever source supplied the
										// text.
										json = fileManager.readAssetFile(new String(assetNameChars).intern());
									}
									// A null result skips both the AppConfig updates and the
									// preferences write, but the version check below still runs.
									JsonResultNoLangData configResult = (JsonResultNoLangData) Utils
											.fromJson(json, configType);
									if (configResult != null) {
										// Each entry's key is compared with six fixed names; the
										// first match copies its value into one AppConfig field
										// and continue skips the remaining comparisons. Keys that
										// match none are ignored, and if a name appears twice, the
										// later entry wins.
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
											if (key.equals(new String(extraNKeyChars).intern())) {
												// The value is stored as given, including null,
												// which the null checks before the preferences write
												// then skip.
												AppConfig.hostN = configData.getValue();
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
												AppConfig.hostM = configData.getValue();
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
												AppConfig.hostO = configData.getValue();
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
												AppConfig.urlEn = configData.getValue();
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
												AppConfig.urlTc = configData.getValue();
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
											if (key.equals(new String(hostFKeyChars).intern())) {
												// Last name in the chain, so there is no continue;
												// the loop moves to the next entry either way.
												AppConfig.urlSc = configData.getValue();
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
										// The three url fields set above are not written to this
										// file; only the four host values are saved.
										SharedPreferences.Editor editor = SplashActivity.this.getSharedPreferences(
												new String(prefsNameChars).intern(), 0).edit();
										// Only non-null fields are written, so a host missing from
										// this config keeps whatever value the preferences file
										// already held from an earlier launch.
										if (AppConfig.hostN != null) {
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
											editor.putString(new String(prefKeyChars).intern(), AppConfig.hostN);
										}
										if (AppConfig.hostM != null) {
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
											editor.putString(new String(prefKeyChars).intern(), AppConfig.hostM);
										}
										if (AppConfig.hostO != null) {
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
											editor.putString(new String(prefKeyChars).intern(), AppConfig.hostO);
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
										// One synchronous commit for all the host values written
										// above.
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
									// Defaults to 0 when the key is missing. Example: a fresh
									// install with stored 0 and an installed versionCode of 57
									// gives launchState 1; stored 57 and installed 57 gives 0.
									int lastKnownVc = pref.getInt(new String(versionKeyChars).intern(), 0);
									// versionCode of this app's own package; NameNotFoundException
									// is only declared here, since the package being looked up is
									// the running one.
									int curVc = SplashActivity.this.getPackageManager()
											.getPackageInfo(SplashActivity.this.getPackageName(), 0).versionCode;
									if (curVc != lastKnownVc) {
										launchState = 1;
									} else {
										launchState = 0;
									}
									// The return means runStartupChecks below runs only when
									// getPackageInfo throws NameNotFoundException; an
									// IllegalStateException returns without setting launchState,
									// so the polling keeps waiting.
									return;
								} catch (PackageManager.NameNotFoundException e) {
								} catch (IllegalStateException e) {
									return;
								}

								runStartupChecks();
							} else {
								char[] permissionChars = decodeChars((0x6d13c5f9 ^ 0x1a69f2bc) - 43);
								// The permission name is built by decodeChars below, and the grant
								// result picks between the two launchState outcomes at the end of
								// this branch.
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
								// Logs the permission result appended to the message.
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
								// Stored values win and the current AppConfig values are the
								// defaults, so a key that was never saved leaves the field as it
								// is.
								AppConfig.hostN = pref.getString(new String(extraNKeyChars).intern(), AppConfig.hostN);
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
								AppConfig.hostM = pref.getString(new String(extraMKeyChars).intern(), AppConfig.hostM);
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
								AppConfig.hostO = pref.getString(new String(extraOKeyChars).intern(), AppConfig.hostO);
								// show message on UI
								LoadingMask.getInstance().clearEntries()
										.refreshTop();

								// check first launch or upgrade
								if (hasPermission) {
									// With the permission granted, an unchanged version code gives
									// 2 (the home route) and a changed one gives 3 (the retry
									// dialog). Without it, launchState becomes 2 directly.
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
									int lastKnownVc = pref.getInt(new String(versionKeyChars).intern(), 0);
									try {
										int curVc = SplashActivity.this.getPackageManager()
												.getPackageInfo(SplashActivity.this.getPackageName(), 0).versionCode;
										// Example: saved 57 and installed 57 gives 2, so
										// routeFromIntent opens home; saved 56 and installed 57
										// gives 3, so resumeStartup shows the retry dialog.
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
											// A changed version after a failed download leads to
											// the retry dialog, whose button resets launchState
											// and runs the download again.
											launchState = 3;
										}
									} catch (PackageManager.NameNotFoundException e) {
									} catch (IllegalStateException e) {
									}
								} else {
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
							// Entry 37 is the only one taken from the seed; the cast to char keeps
							// the low 16 bits of the XOR, so only those bits of the seed matter.
							char[] cs = new char[41];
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
			// Any exception thrown while starting the download is logged under
			// AppConfig.className, and launchState stays at -1.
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

	/**
	 * Entered when launchState is 0 or after the tutorial is skipped. The first download's result
	 * flag is not checked: the second, larger download always follows. Its finish callback, 500 ms
	 * later, loads the config and starts startSplash even when that download failed.
	 */
	private void runStartupChecks() {
        char[] startTagChars = new char[11];
        startTagChars[0] = (char) (0x2fb8 ^ 0x2ffc);
        startTagChars[5] = (char) (startTagChars[0] ^ 0xb);
        startTagChars[4] = (char) (startTagChars[5] ^ 3);
        startTagChars[10] = (char) (startTagChars[5] ^ 8);
        startTagChars[1] = (char) (startTagChars[4] ^ 3);
        startTagChars[9] = (char) (startTagChars[5] ^ 1);
        startTagChars[3] = (char) (startTagChars[10] ^ 9);
        startTagChars[6] = (char) (startTagChars[5] ^ 0xe);
        startTagChars[7] = (char) (startTagChars[0] ^ 0);
        startTagChars[8] = (char) (startTagChars[7] ^ 0xd);
        startTagChars[2] = (char) (startTagChars[5] ^ 0x18);
        // Log tag and message built from char arrays, logged once at info level.
        String startTag = new String(startTagChars).intern();
        char[] startMessageChars = new char[9];
        startMessageChars[8] = (char) (0x3984 ^ 0x39c5);
        startMessageChars[3] = (char) (startMessageChars[8] ^ 0x14);
        startMessageChars[4] = (char) (startMessageChars[3] ^ 0x75);
        startMessageChars[5] = (char) (startMessageChars[3] ^ 0x11);
        startMessageChars[7] = (char) (startMessageChars[5] ^ 0x10);
        startMessageChars[6] = (char) (startMessageChars[8] ^ 0);
        startMessageChars[2] = (char) (startMessageChars[6] ^ 0xf);
        startMessageChars[1] = (char) (startMessageChars[7] ^ 0x11);
        startMessageChars[0] = (char) (startMessageChars[8] ^ 0xc);
        Logger2.info(startTag, new String(startMessageChars).intern());

        try {
            char[] firstFileChars = new char[11];
            firstFileChars[8] = (char) (0xffff8e0a ^ 0xffff8e6f);
            firstFileChars[1] = (char) (firstFileChars[8] ^ 0x17);
            firstFileChars[2] = (char) (firstFileChars[1] ^ 0x17);
            firstFileChars[4] = (char) (firstFileChars[1] ^ 0x13);
            firstFileChars[7] = (char) (firstFileChars[2] ^ 0x28);
            firstFileChars[5] = (char) (firstFileChars[7] ^ 0x24);
            firstFileChars[3] = (char) (firstFileChars[5] ^ 0x24);
            firstFileChars[6] = (char) (firstFileChars[4] ^ 0xf);
            firstFileChars[9] = (char) (firstFileChars[7] ^ 0x23);
            firstFileChars[0] = (char) (firstFileChars[9] ^ 0x3e);
            firstFileChars[10] = (char) (firstFileChars[5] ^ 0x1c);
            // download a single file first, then the file list, then continue the startup
            DataManager.download(new String(firstFileChars).intern(), new FileDownloader.DownloadListener2() {
                @Override
                public void onStart2() {
                    // Pushes a loading entry when the first download starts.
                    LoadingMask.getInstance().pushDefault().refreshTop();
                }

                @Override
                public void onFinish(boolean configUpdated) {
                    // Eleven names in a fixed order: eight built here and three constants from
                    // AppConstants at indexes 6, 9 and 10. DataManager.download receives them in
                    // this order.
                    String[] files = new String[11];
                    char[] fileName0 = new char[14];
                    fileName0[13] = (char) (0xffff9c87 ^ 0xffff9cf2);
                    fileName0[5] = (char) (fileName0[13] ^ 1);
                    fileName0[2] = (char) (fileName0[5] ^ 0x11);
                    fileName0[8] = (char) (fileName0[5] ^ 0x1a);
                    fileName0[0] = (char) (fileName0[13] ^ 0x25);
                    fileName0[6] = (char) (fileName0[0] ^ 0x24);
                    fileName0[12] = (char) (fileName0[5] ^ 0x1a);
                    fileName0[7] = (char) (fileName0[12] ^ 7);
                    fileName0[1] = (char) (fileName0[12] ^ 0x1c);
                    fileName0[10] = (char) (fileName0[6] ^ 0x39);
                    fileName0[4] = (char) (fileName0[12] ^ 0xb);
                    fileName0[3] = (char) (fileName0[7] ^ 0x3a);
                    fileName0[11] = (char) (fileName0[7] ^ 0xc);
                    fileName0[9] = (char) (fileName0[2] ^ 2);
                    files[0] = new String(fileName0).intern();
                    char[] fileName1 = new char[9];
                    fileName1[7] = (char) (0x72c5 ^ 0x72b7);
                    fileName1[0] = (char) (fileName1[7] ^ 0x34);
                    fileName1[3] = (char) (fileName1[0] ^ 0x22);
                    fileName1[2] = (char) (fileName1[7] ^ 0x1c);
                    fileName1[1] = (char) (fileName1[3] ^ 0x11);
                    fileName1[6] = (char) (fileName1[2] ^ 0x1a);
                    fileName1[5] = (char) (fileName1[6] ^ 0x1a);
                    fileName1[8] = (char) (fileName1[7] ^ 0x1d);
                    fileName1[4] = (char) (fileName1[2] ^ 0x27);
                    files[1] = new String(fileName1).intern();
                    char[] fileName2 = new char[7];
                    fileName2[4] = (char) (0xffffef1e ^ 0xffffef6a);
                    fileName2[3] = (char) (fileName2[4] ^ 0x1a);
                    fileName2[6] = (char) (fileName2[3] ^ 1);
                    fileName2[2] = (char) (fileName2[4] ^ 0x3d);
                    fileName2[5] = (char) (fileName2[2] ^ 0x3b);
                    fileName2[1] = (char) (fileName2[4] ^ 0x2c);
                    fileName2[0] = (char) (fileName2[4] ^ 0x32);
                    files[2] = new String(fileName2).intern();
                    char[] fileName3 = new char[19];
                    fileName3[4] = (char) (0xffffed41 ^ 0xffffed24);
                    fileName3[9] = (char) (fileName3[4] ^ 0);
                    fileName3[3] = (char) (fileName3[4] ^ 0xe);
                    fileName3[15] = (char) (fileName3[4] ^ 0xb);
                    fileName3[17] = (char) (fileName3[9] ^ 0x17);
                    fileName3[18] = (char) (fileName3[9] ^ 0xa);
                    fileName3[6] = (char) (fileName3[17] ^ 0x20);
                    fileName3[5] = (char) (fileName3[17] ^ 6);
                    fileName3[13] = (char) (fileName3[4] ^ 0xd);
                    fileName3[11] = (char) (fileName3[9] ^ 0x17);
                    fileName3[16] = (char) (fileName3[5] ^ 0);
                    fileName3[8] = (char) (fileName3[4] ^ 0x16);
                    fileName3[12] = (char) (fileName3[8] ^ 0x10);
                    fileName3[2] = (char) (fileName3[6] ^ 0x20);
                    fileName3[14] = (char) (fileName3[9] ^ 0x2c);
                    fileName3[7] = (char) (fileName3[16] ^ 0x11);
                    fileName3[1] = (char) (fileName3[16] ^ 0x15);
                    fileName3[10] = (char) (fileName3[6] ^ 0x33);
                    fileName3[0] = (char) (fileName3[16] ^ 0x39);
                    files[3] = new String(fileName3).intern();
                    char[] fileName4 = new char[13];
                    fileName4[10] = (char) (0xffff92f2 ^ 0xffff9287);
                    fileName4[9] = (char) (fileName4[10] ^ 0x16);
                    fileName4[0] = (char) (fileName4[10] ^ 0x38);
                    fileName4[12] = (char) (fileName4[9] ^ 0x10);
                    fileName4[8] = (char) (fileName4[12] ^ 0);
                    fileName4[7] = (char) (fileName4[9] ^ 0xa);
                    fileName4[1] = (char) (fileName4[10] ^ 0x14);
                    fileName4[3] = (char) (fileName4[1] ^ 0xa);
                    fileName4[11] = (char) (fileName4[8] ^ 0);
                    fileName4[4] = (char) (fileName4[1] ^ 4);
                    fileName4[6] = (char) (fileName4[7] ^ 0x2d);
                    fileName4[2] = (char) (fileName4[7] ^ 0x1b);
                    fileName4[5] = (char) (fileName4[1] ^ 0x15);
                    files[4] = new String(fileName4).intern();
                    char[] fileName5 = new char[7];
                    fileName5[1] = (char) (0x4dad ^ 0x4dcc);
                    fileName5[2] = (char) (fileName5[1] ^ 0x19);
                    fileName5[0] = (char) (fileName5[1] ^ 0x35);
                    fileName5[5] = (char) (fileName5[2] ^ 0x19);
                    fileName5[6] = (char) (fileName5[1] ^ 0xf);
                    fileName5[4] = (char) (fileName5[0] ^ 0x3b);
                    fileName5[3] = (char) (fileName5[0] ^ 0x18);
                    files[5] = new String(fileName5).intern();
                    files[6] = AppConstants.NEW_FILE_LISTNAME2;
                    char[] fileName7 = new char[17];
                    fileName7[13] = (char) (0x71e9 ^ 0x7187);
                    fileName7[11] = (char) (fileName7[13] ^ 0x2c);
                    fileName7[3] = (char) (fileName7[13] ^ 0x18);
                    fileName7[2] = (char) (fileName7[3] ^ 0x17);
                    fileName7[14] = (char) (fileName7[13] ^ 0);
                    fileName7[10] = (char) (fileName7[13] ^ 0x1a);
                    fileName7[7] = (char) (fileName7[11] ^ 0x2e);
                    fileName7[1] = (char) (fileName7[10] ^ 6);
                    fileName7[0] = (char) (fileName7[13] ^ 0x3a);
                    fileName7[9] = (char) (fileName7[14] ^ 0x1c);
                    fileName7[8] = (char) (fileName7[14] ^ 0xb);
                    fileName7[5] = (char) (fileName7[10] ^ 0x18);
                    fileName7[6] = (char) (fileName7[2] ^ 0x20);
                    fileName7[15] = (char) (fileName7[0] ^ 0x31);
                    fileName7[4] = (char) (fileName7[1] ^ 0x17);
                    fileName7[16] = (char) (fileName7[7] ^ 0x1e);
                    fileName7[12] = (char) (fileName7[3] ^ 0x17);
                    files[7] = new String(fileName7).intern();
                    char[] fileName8 = new char[17];
                    fileName8[12] = (char) (0x16c0 ^ 0x16a1);
                    fileName8[3] = (char) (fileName8[12] ^ 0x32);
                    fileName8[8] = (char) (fileName8[12] ^ 2);
                    fileName8[9] = (char) (fileName8[12] ^ 4);
                    fileName8[13] = (char) (fileName8[8] ^ 0xd);
                    fileName8[16] = (char) (fileName8[13] ^ 0x1c);
                    fileName8[0] = (char) (fileName8[8] ^ 0x31);
                    fileName8[7] = (char) (fileName8[12] ^ 8);
                    fileName8[15] = (char) (fileName8[12] ^ 4);
                    fileName8[10] = (char) (fileName8[8] ^ 0x10);
                    fileName8[11] = (char) (fileName8[9] ^ 0x27);
                    fileName8[6] = (char) (fileName8[3] ^ 0x25);
                    fileName8[4] = (char) (fileName8[15] ^ 0);
                    fileName8[14] = (char) (fileName8[9] ^ 0xb);
                    fileName8[2] = (char) (fileName8[15] ^ 0x27);
                    fileName8[1] = (char) (fileName8[15] ^ 0x28);
                    fileName8[5] = (char) (fileName8[16] ^ 0);
                    files[8] = new String(fileName8).intern();
                    files[9] = AppConstants.ANDROID_FILE_NAME;
                    files[10] = AppConstants.CHINESE_FILE_NAME;
                    // The trailing true is passed to download as its third argument, the same as
                    // in the first call.
                    DataManager.download(files, new FileDownloader.DownloadListener2() {
                        @Override
                        public void onStart2() {
                            String startedTag = AppConfig.logPath;
                            char[] startedChars = new char[18];
                            startedChars[10] = (char) (0xffffc10b ^ 0xffffc16a);
                            startedChars[15] = (char) (startedChars[10] ^ 0);
                            startedChars[5] = (char) (startedChars[10] ^ 0xe);
                            startedChars[16] = (char) (startedChars[10] ^ 0x13);
                            startedChars[3] = (char) (startedChars[5] ^ 0x4f);
                            startedChars[9] = (char) (startedChars[16] ^ 0x1d);
                            startedChars[14] = (char) (startedChars[10] ^ 0x15);
                            startedChars[6] = (char) (startedChars[5] ^ 0x18);
                            startedChars[11] = (char) (startedChars[5] ^ 0xb);
                            startedChars[7] = (char) (startedChars[5] ^ 1);
                            startedChars[12] = (char) (startedChars[16] ^ 0x52);
                            startedChars[4] = (char) (startedChars[12] ^ 0x44);
                            startedChars[17] = (char) (startedChars[6] ^ 3);
                            startedChars[2] = (char) (startedChars[16] ^ 0x17);
                            startedChars[8] = (char) (startedChars[10] ^ 0xd);
                            startedChars[1] = (char) (startedChars[4] ^ 0x16);
                            startedChars[0] = (char) (startedChars[15] ^ 0x11);
                            startedChars[13] = (char) (startedChars[15] ^ 0x12);
                            Logger2.debug(startedTag, new String(startedChars).intern());
                            // Pushes a loading entry for the second download; startSplash's
                            // onFinish later clears all entries with clearEntries.
                            LoadingMask.getInstance().pushDefault().refreshTop();
                        }

                        @Override
                        public void onFinish(boolean succeed) {
                            String finishedTag = AppConfig.logPath;
                            char[] finishedChars = new char[16];
                            finishedChars[0] = (char) (0x31a5 ^ 0x31d5);
                            finishedChars[13] = (char) (finishedChars[0] ^ 0x15);
                            finishedChars[5] = (char) (finishedChars[13] ^ 0xa);
                            finishedChars[12] = (char) (finishedChars[13] ^ 0x45);
                            finishedChars[3] = (char) (finishedChars[12] ^ 0);
                            finishedChars[15] = (char) (finishedChars[5] ^ 0xb);
                            finishedChars[9] = (char) (finishedChars[0] ^ 0x1f);
                            finishedChars[4] = (char) (finishedChars[9] ^ 0xb);
                            finishedChars[10] = (char) (finishedChars[4] ^ 5);
                            finishedChars[11] = (char) (finishedChars[13] ^ 1);
                            finishedChars[2] = (char) (finishedChars[12] ^ 0x45);
                            finishedChars[6] = (char) (finishedChars[0] ^ 7);
                            finishedChars[8] = (char) (finishedChars[5] ^ 3);
                            finishedChars[14] = (char) (finishedChars[9] ^ 1);
                            finishedChars[7] = (char) (finishedChars[5] ^ 1);
                            finishedChars[1] = (char) (finishedChars[8] ^ 0x1e);
                            Logger2.debug(finishedTag, new String(finishedChars).intern());
                            // The next step is posted 500 ms later on the thread whose looper this
                            // Handler was created on; succeed is captured from the callback
                            // parameter.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed download shows only the OK notice; the lines after
                                    // it still run, so the app continues with whatever files are
                                    // already present.
                                    if (!succeed) {
                                        SplashActivity.this.showAlertDialog();
                                    }
                                    // loadConfig sets the three AppConfig section values before
                                    // startSplash runs its downloads.
                                    SplashActivity.this.loadConfig();
                                    String runTag = AppConfig.logPath;
                                    char[] runChars = new char[10];
                                    runChars[0] = (char) (0xffffd4cb ^ 0xffffd4e8);
                                    runChars[2] = (char) (runChars[0] ^ 0x6e);
                                    runChars[1] = (char) (runChars[2] ^ 0x6e);
                                    runChars[8] = (char) (runChars[1] ^ 0x57);
                                    runChars[6] = (char) (runChars[8] ^ 0x10);
                                    runChars[3] = (char) (runChars[6] ^ 1);
                                    runChars[5] = (char) (runChars[1] ^ 0x56);
                                    runChars[7] = (char) (runChars[3] ^ 4);
                                    runChars[9] = (char) (runChars[6] ^ 5);
                                    runChars[4] = (char) (runChars[9] ^ 0xf);
                                    Logger2.debug(runTag, new String(runChars).intern());
                                    SplashActivity.this.startSplash();
                                }
                            }, 500L);
                        }
                    }, true);
                }
            }, true);
        } catch (Exception e) {
            String errorTag = AppConfig.logPath;
            char[] errorChars = new char[26];
            errorChars[24] = (char) (0xffff9a94 ^ 0xffff9af0);
            errorChars[22] = (char) (errorChars[24] ^ 8);
            errorChars[6] = (char) (errorChars[24] ^ 0xb);
            errorChars[18] = (char) (errorChars[6] ^ 0x4f);
            errorChars[7] = (char) (errorChars[24] ^ 0);
            errorChars[3] = (char) (errorChars[18] ^ 0x4e);
            errorChars[4] = (char) (errorChars[18] ^ 0x4c);
            errorChars[16] = (char) (errorChars[7] ^ 0x10);
            errorChars[13] = (char) (errorChars[18] ^ 0);
            errorChars[11] = (char) (errorChars[13] ^ 0x4e);
            errorChars[5] = (char) (errorChars[11] ^ 0xf);
            errorChars[19] = (char) (errorChars[7] ^ 2);
            errorChars[20] = (char) (errorChars[5] ^ 0);
            errorChars[23] = (char) (errorChars[6] ^ 0xa);
            errorChars[2] = (char) (errorChars[5] ^ 0x16);
            errorChars[25] = (char) (errorChars[13] ^ 1);
            errorChars[8] = (char) (errorChars[18] ^ 0);
            errorChars[17] = (char) (errorChars[11] ^ 0xf);
            errorChars[0] = (char) (errorChars[17] ^ 5);
            errorChars[9] = (char) (errorChars[17] ^ 0xc);
            errorChars[21] = (char) (errorChars[7] ^ 0xd);
            errorChars[1] = (char) (errorChars[19] ^ 9);
            errorChars[14] = (char) (errorChars[13] ^ 0x44);
            errorChars[10] = (char) (errorChars[14] ^ 1);
            errorChars[12] = (char) (errorChars[22] ^ 0x19);
            errorChars[15] = (char) (errorChars[21] ^ 8);
            Logger2.info(errorTag, new String(errorChars).intern());
        }
    }

    // Text used here is assembled from character arrays at runtime.
    private void startSplash() {
        // Resolves menu urls, logs three AppConfig urls, then downloads three named files from
        // three resolved urls. When the download finishes, it clears the loading mask and routes
        // onward with the offline flag set, whether or not the download succeeded.
        try {
            char[] menuUrlChars = new char[11];
            menuUrlChars[3] = (char) (0xffff8348 ^ 0xffff833c);
            menuUrlChars[1] = (char) (menuUrlChars[3] ^ 0x1b);
            menuUrlChars[0] = (char) (menuUrlChars[3] ^ 0x24);
            menuUrlChars[10] = (char) (menuUrlChars[1] ^ 0x1a);
            menuUrlChars[9] = (char) (menuUrlChars[10] ^ 0x1b);
            menuUrlChars[7] = (char) (menuUrlChars[0] ^ 0x1d);
            menuUrlChars[4] = (char) (menuUrlChars[1] ^ 0x26);
            menuUrlChars[8] = (char) (menuUrlChars[7] ^ 0x28);
            menuUrlChars[5] = (char) (menuUrlChars[0] ^ 0x26);
            menuUrlChars[6] = (char) (menuUrlChars[1] ^ 0x18);
            menuUrlChars[2] = (char) (menuUrlChars[10] ^ 6);
            Utils.resolveMenuUrl(new String(menuUrlChars).intern());
            char[] leftTagChars = new char[8];
            leftTagChars[6] = (char) (0x5dba ^ 0x5dfb);
            leftTagChars[4] = (char) (leftTagChars[6] ^ 0xd);
            leftTagChars[2] = (char) (leftTagChars[4] ^ 0x1b);
            leftTagChars[5] = (char) (leftTagChars[2] ^ 0x18);
            leftTagChars[7] = (char) (leftTagChars[5] ^ 0xb);
            leftTagChars[1] = (char) (leftTagChars[6] ^ 0xe);
            leftTagChars[3] = (char) (leftTagChars[4] ^ 2);
            leftTagChars[0] = (char) (leftTagChars[6] ^ 5);
            // The three log calls only report AppConfig urls; nothing is changed.
            Logger2.log(new String(leftTagChars).intern(), AppConfig.leftPostMenuUrl);
            char[] settingTagChars = new char[8];
            settingTagChars[4] = (char) (0x63c ^ 0x670);
            settingTagChars[7] = (char) (settingTagChars[4] ^ 8);
            settingTagChars[3] = (char) (settingTagChars[4] ^ 2);
            settingTagChars[0] = (char) (settingTagChars[3] ^ 0xa);
            settingTagChars[1] = (char) (settingTagChars[0] ^ 0xb);
            settingTagChars[6] = (char) (settingTagChars[4] ^ 0xd);
            settingTagChars[5] = (char) (settingTagChars[0] ^ 0xb);
            settingTagChars[2] = (char) (settingTagChars[6] ^ 0x16);
            Logger2.log(new String(settingTagChars).intern(), AppConfig.settingMenuUrl);
            char[] ivwTagChars = new char[8];
            ivwTagChars[7] = (char) (0xffffde5a ^ 0xffffde1e);
            ivwTagChars[0] = (char) (ivwTagChars[7] ^ 0);
            ivwTagChars[6] = (char) (ivwTagChars[7] ^ 5);
            ivwTagChars[3] = (char) (ivwTagChars[7] ^ 0xa);
            ivwTagChars[1] = (char) (ivwTagChars[7] ^ 0xb);
            ivwTagChars[5] = (char) (ivwTagChars[7] ^ 0xb);
            ivwTagChars[2] = (char) (ivwTagChars[3] ^ 0x19);
            ivwTagChars[4] = (char) (ivwTagChars[6] ^ 0xd);
            Logger2.log(new String(ivwTagChars).intern(), AppConfig.ivwUrl);

            // fileNames[i] is saved from fileUrls[i], so both arrays must keep the same length and
            // order.
            String[] fileNames = new String[3];
            char[] fileNameChars0 = new char[12];
            fileNameChars0[9] = (char) (0x3594 ^ 0x35f1);
            fileNameChars0[7] = (char) (fileNameChars0[9] ^ 0xb);
            fileNameChars0[10] = (char) (fileNameChars0[7] ^ 0);
            fileNameChars0[3] = (char) (fileNameChars0[10] ^ 0x1a);
            fileNameChars0[0] = (char) (fileNameChars0[7] ^ 0x3e);
            fileNameChars0[2] = (char) (fileNameChars0[0] ^ 0x23);
            fileNameChars0[11] = (char) (fileNameChars0[3] ^ 1);
            fileNameChars0[8] = (char) (fileNameChars0[11] ^ 0x38);
            fileNameChars0[6] = (char) (fileNameChars0[8] ^ 0x24);
            fileNameChars0[1] = (char) (fileNameChars0[11] ^ 0x1a);
            fileNameChars0[5] = (char) (fileNameChars0[11] ^ 0x14);
            fileNameChars0[4] = (char) (fileNameChars0[11] ^ 0x38);
            fileNames[0] = new String(fileNameChars0).intern();
            char[] fileNameChars1 = new char[15];
            fileNameChars1[14] = (char) (0xffffedca ^ 0xffffedbf);
            fileNameChars1[8] = (char) (fileNameChars1[14] ^ 0x1c);
            fileNameChars1[3] = (char) (fileNameChars1[14] ^ 1);
            fileNameChars1[0] = (char) (fileNameChars1[8] ^ 0x39);
            fileNameChars1[2] = (char) (fileNameChars1[14] ^ 6);
            fileNameChars1[7] = (char) (fileNameChars1[2] ^ 7);
            fileNameChars1[12] = (char) (fileNameChars1[3] ^ 0x11);
            fileNameChars1[11] = (char) (fileNameChars1[0] ^ 0x1d);
            fileNameChars1[1] = (char) (fileNameChars1[0] ^ 0x3f);
            fileNameChars1[6] = (char) (fileNameChars1[1] ^ 0x1b);
            fileNameChars1[9] = (char) (fileNameChars1[2] ^ 0x1d);
            fileNameChars1[13] = (char) (fileNameChars1[12] ^ 0xb);
            fileNameChars1[10] = (char) (fileNameChars1[8] ^ 0xe);
            fileNameChars1[4] = (char) (fileNameChars1[3] ^ 0x27);
            fileNameChars1[5] = (char) (fileNameChars1[13] ^ 0xb);
            fileNames[1] = new String(fileNameChars1).intern();
            char[] fileNameChars2 = new char[11];
            fileNameChars2[6] = (char) (0x2081 ^ 0x20f6);
            fileNameChars2[7] = (char) (fileNameChars2[6] ^ 0x3a);
            fileNameChars2[1] = (char) (fileNameChars2[6] ^ 0x18);
            fileNameChars2[8] = (char) (fileNameChars2[7] ^ 0x28);
            fileNameChars2[4] = (char) (fileNameChars2[6] ^ 0x3e);
            fileNameChars2[3] = (char) (fileNameChars2[8] ^ 0x11);
            fileNameChars2[0] = (char) (fileNameChars2[6] ^ 0x27);
            fileNameChars2[2] = (char) (fileNameChars2[0] ^ 0x23);
            fileNameChars2[9] = (char) (fileNameChars2[4] ^ 0x27);
            fileNameChars2[10] = (char) (fileNameChars2[0] ^ 0x25);
            fileNameChars2[5] = (char) (fileNameChars2[9] ^ 0x18);
            fileNames[2] = new String(fileNameChars2).intern();

            String[] fileUrls = new String[3];
            char[] urlPathChars0 = new char[12];
            urlPathChars0[8] = (char) (0x47fd ^ 0x47b0);
            urlPathChars0[11] = (char) (urlPathChars0[8] ^ 0x38);
            urlPathChars0[6] = (char) (urlPathChars0[11] ^ 0x1c);
            urlPathChars0[7] = (char) (urlPathChars0[8] ^ 0x23);
            urlPathChars0[5] = (char) (urlPathChars0[8] ^ 0x2c);
            urlPathChars0[9] = (char) (urlPathChars0[6] ^ 0xc);
            urlPathChars0[10] = (char) (urlPathChars0[11] ^ 0x1b);
            urlPathChars0[0] = (char) (urlPathChars0[9] ^ 0x35);
            urlPathChars0[3] = (char) (urlPathChars0[10] ^ 0x1a);
            urlPathChars0[2] = (char) (urlPathChars0[5] ^ 0x12);
            urlPathChars0[1] = (char) (urlPathChars0[9] ^ 0xa);
            urlPathChars0[4] = (char) (urlPathChars0[11] ^ 0x38);
            // Each download url is a path resolved by Utils.resolveMenuUrl, so its result depends
            // on the host values applied earlier in initSplash.
            fileUrls[0] = Utils.resolveMenuUrl(new String(urlPathChars0).intern());
            char[] urlPathChars1 = new char[15];
            urlPathChars1[12] = (char) (0xffffd5ab ^ 0xffffd5ce);
            urlPathChars1[14] = (char) (urlPathChars1[12] ^ 0x10);
            urlPathChars1[11] = (char) (urlPathChars1[14] ^ 0x38);
            urlPathChars1[3] = (char) (urlPathChars1[11] ^ 0x39);
            urlPathChars1[2] = (char) (urlPathChars1[14] ^ 6);
            urlPathChars1[4] = (char) (urlPathChars1[2] ^ 0x20);
            urlPathChars1[0] = (char) (urlPathChars1[14] ^ 0x25);
            urlPathChars1[10] = (char) (urlPathChars1[12] ^ 2);
            urlPathChars1[13] = (char) (urlPathChars1[14] ^ 0x1b);
            urlPathChars1[7] = (char) (urlPathChars1[0] ^ 0x24);
            urlPathChars1[8] = (char) (urlPathChars1[4] ^ 0x3a);
            urlPathChars1[6] = (char) (urlPathChars1[3] ^ 0);
            urlPathChars1[1] = (char) (urlPathChars1[6] ^ 0x1b);
            urlPathChars1[5] = (char) (urlPathChars1[3] ^ 0x11);
            urlPathChars1[9] = (char) (urlPathChars1[4] ^ 0x3d);
            fileUrls[1] = Utils.resolveMenuUrl(new String(urlPathChars1).intern());
            char[] urlPathChars2 = new char[11];
            urlPathChars2[6] = (char) (0x33f6 ^ 0x3381);
            urlPathChars2[10] = (char) (urlPathChars2[6] ^ 2);
            urlPathChars2[0] = (char) (urlPathChars2[10] ^ 0x25);
            urlPathChars2[9] = (char) (urlPathChars2[0] ^ 0x3e);
            urlPathChars2[3] = (char) (urlPathChars2[9] ^ 0x1a);
            urlPathChars2[1] = (char) (urlPathChars2[0] ^ 0x3f);
            urlPathChars2[4] = (char) (urlPathChars2[9] ^ 0x27);
            urlPathChars2[5] = (char) (urlPathChars2[10] ^ 3);
            urlPathChars2[7] = (char) (urlPathChars2[4] ^ 4);
            urlPathChars2[2] = (char) (urlPathChars2[6] ^ 4);
            urlPathChars2[8] = (char) (urlPathChars2[5] ^ 0x13);
            fileUrls[2] = Utils.resolveMenuUrl(new String(urlPathChars2).intern());

            // The listener's onFinish receives a success flag, but the code below routes onward
            // without checking it.
            DataManager.downloadFiles(fileNames, fileUrls, new FileDownloader.FileDownloadListener2() {
                @Override
                public void onStart2() {
                    LoadingMask.getInstance().pushDefault()
                            .refreshTop();
                    String logTag = AppConfig.logPath;
                    char[] messageChars = new char[19];
                    messageChars[10] = (char) (0xffffe398 ^ 0xffffe3f7);
                    messageChars[2] = (char) (messageChars[10] ^ 0x1c);
                    messageChars[15] = (char) (messageChars[10] ^ 0x1b);
                    messageChars[5] = (char) (messageChars[10] ^ 0xb);
                    messageChars[12] = (char) (messageChars[2] ^ 0x17);
                    messageChars[7] = (char) (messageChars[5] ^ 0x13);
                    messageChars[4] = (char) (messageChars[2] ^ 0x53);
                    messageChars[18] = (char) (messageChars[15] ^ 0);
                    messageChars[14] = (char) (messageChars[15] ^ 7);
                    messageChars[11] = (char) (messageChars[12] ^ 5);
                    messageChars[1] = (char) (messageChars[11] ^ 0xe);
                    messageChars[3] = (char) (messageChars[4] ^ 0x54);
                    messageChars[13] = (char) (messageChars[12] ^ 0x44);
                    messageChars[17] = (char) (messageChars[4] ^ 0x52);
                    messageChars[9] = (char) (messageChars[5] ^ 8);
                    messageChars[0] = (char) (messageChars[9] ^ 0x1c);
                    messageChars[16] = (char) (messageChars[0] ^ 0x11);
                    messageChars[6] = (char) (messageChars[13] ^ 0x4f);
                    messageChars[8] = (char) (messageChars[1] ^ 1);
                    Logger2.debug(logTag, new String(messageChars).intern());
                }

                @Override
                public void onFinish(final boolean successful) {
                    // clearEntries drops every loading entry pushed during the download chain, not
                    // just the last one.
                    LoadingMask.getInstance().clearEntries()
                            .refreshTop();
                    String logTag = AppConfig.logPath;
                    char[] messageChars = new char[17];
                    messageChars[0] = (char) (0x4706 ^ 0x4776);
                    messageChars[14] = (char) (messageChars[0] ^ 0x15);
                    messageChars[10] = (char) (messageChars[0] ^ 0x1f);
                    messageChars[16] = (char) (messageChars[14] ^ 1);
                    messageChars[1] = (char) (messageChars[16] ^ 0xb);
                    messageChars[2] = (char) (messageChars[10] ^ 0x1c);
                    messageChars[9] = (char) (messageChars[0] ^ 0x1c);
                    messageChars[8] = (char) (messageChars[1] ^ 1);
                    messageChars[11] = (char) (messageChars[2] ^ 0x12);
                    messageChars[6] = (char) (messageChars[2] ^ 0x1c);
                    messageChars[12] = (char) (messageChars[9] ^ 8);
                    messageChars[5] = (char) (messageChars[8] ^ 0xa);
                    messageChars[3] = (char) (messageChars[1] ^ 0x1b);
                    messageChars[15] = (char) (messageChars[11] ^ 0xf);
                    messageChars[4] = (char) (messageChars[2] ^ 0x53);
                    messageChars[13] = (char) (messageChars[11] ^ 0x41);
                    messageChars[7] = (char) (messageChars[10] ^ 0x18);
                    Logger2.debug(logTag, new String(messageChars).intern());
                    char[] tagChars = new char[14];
                    tagChars[8] = (char) (0x27ce ^ 0x27ba);
                    tagChars[3] = (char) (tagChars[8] ^ 0x15);
                    tagChars[12] = (char) (tagChars[8] ^ 0);
                    tagChars[4] = (char) (tagChars[3] ^ 0x12);
                    tagChars[10] = (char) (tagChars[4] ^ 5);
                    tagChars[6] = (char) (tagChars[8] ^ 0x35);
                    tagChars[5] = (char) (tagChars[8] ^ 0x1c);
                    tagChars[2] = (char) (tagChars[8] ^ 0x18);
                    tagChars[13] = (char) (tagChars[10] ^ 0xf);
                    tagChars[11] = (char) (tagChars[10] ^ 0x1f);
                    tagChars[1] = (char) (tagChars[2] ^ 0x1c);
                    tagChars[0] = (char) (tagChars[8] ^ 0x27);
                    tagChars[7] = (char) (tagChars[2] ^ 0xf);
                    tagChars[9] = (char) (tagChars[3] ^ 8);
                    String tag = new String(tagChars).intern();
                    char[] detailChars = new char[12];
                    detailChars[2] = (char) (0xffff8beb ^ 0xffff8b9e);
                    detailChars[4] = (char) (detailChars[2] ^ 0x16);
                    detailChars[8] = (char) (detailChars[4] ^ 0xe);
                    detailChars[3] = (char) (detailChars[2] ^ 0x1b);
                    detailChars[7] = (char) (detailChars[4] ^ 0xc);
                    detailChars[9] = (char) (detailChars[7] ^ 0xa);
                    detailChars[0] = (char) (detailChars[7] ^ 3);
                    detailChars[10] = (char) (detailChars[8] ^ 0x4d);
                    detailChars[11] = (char) (detailChars[10] ^ 0x12);
                    detailChars[6] = (char) (detailChars[11] ^ 0x7a);
                    detailChars[5] = (char) (detailChars[8] ^ 5);
                    detailChars[1] = (char) (detailChars[7] ^ 0xe);
                    Logger2.debug(tag, new String(detailChars).intern());
                    // true lets routeFromIntent navigate even when the network check fails at that
                    // moment.
                    SplashActivity.this.routeFromIntent(Boolean.valueOf(true));
                }
            }, true);
        } catch (Exception e) {
            // Any exception thrown while starting these downloads is logged, and the flow stops
            // here with no navigation.
            String logTag = AppConfig.logPath;
            char[] messageChars = new char[26];
            messageChars[14] = (char) (0x9c9 ^ 0x9ad);
            messageChars[12] = (char) (messageChars[14] ^ 0x11);
            messageChars[24] = (char) (messageChars[14] ^ 0);
            messageChars[17] = (char) (messageChars[14] ^ 5);
            messageChars[15] = (char) (messageChars[17] ^ 0);
            messageChars[25] = (char) (messageChars[15] ^ 0x40);
            messageChars[18] = (char) (messageChars[14] ^ 0x44);
            messageChars[1] = (char) (messageChars[17] ^ 0xe);
            messageChars[22] = (char) (messageChars[18] ^ 0x4c);
            messageChars[10] = (char) (messageChars[18] ^ 0x45);
            messageChars[19] = (char) (messageChars[17] ^ 7);
            messageChars[23] = (char) (messageChars[18] ^ 0x45);
            messageChars[6] = (char) (messageChars[15] ^ 0xe);
            messageChars[9] = (char) (messageChars[12] ^ 0x18);
            messageChars[21] = (char) (messageChars[14] ^ 0xd);
            messageChars[2] = (char) (messageChars[24] ^ 0x13);
            messageChars[7] = (char) (messageChars[15] ^ 5);
            messageChars[16] = (char) (messageChars[18] ^ 0x54);
            messageChars[0] = (char) (messageChars[25] ^ 0x45);
            messageChars[8] = (char) (messageChars[14] ^ 0x44);
            messageChars[13] = (char) (messageChars[16] ^ 0x54);
            messageChars[5] = (char) (messageChars[0] ^ 5);
            messageChars[11] = (char) (messageChars[19] ^ 8);
            messageChars[4] = (char) (messageChars[13] ^ 0x4c);
            messageChars[20] = (char) (messageChars[11] ^ 0xf);
            messageChars[3] = (char) (messageChars[5] ^ 0xf);
            Logger2.log(logTag, new String(messageChars).intern());
        }

    }

    /**
     * Two outcomes: when the launch intent carries a non-empty url extra, it is forwarded to
     * HomeActivity and the main flow is skipped. Otherwise, with a network connection or the
     * offline flag, the screen navigates to a fresh home task; without either, the retry dialog is
     * shown.
     */
    private void routeFromIntent(Boolean offline) {
        boolean showMainFlow = true;
        Intent origIntent;
        // getExtras is called again for each use below; a null intent or missing extras goes
        // straight to the main flow.
        if ((origIntent = getIntent()) != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            char[] keyChars = new char[3];
            keyChars[2] = (char) (0x34c4 ^ 0x34a8);
            keyChars[1] = (char) (keyChars[2] ^ 0x1e);
            keyChars[0] = (char) (keyChars[2] ^ 0x19);
            String url = extras.getString(new String(keyChars).intern());
            // An empty or missing url keeps showMainFlow true, so such a launch behaves like a
            // plain start.
            if (url != null && !url.isEmpty()) {
                showMainFlow = false;
                Intent intent = new Intent(this, HomeActivity.class);
                // SINGLE_TOP reuses a HomeActivity already at the top of the task instead of
                // stacking another one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                Bundle bd = new Bundle();
                char[] putKeyChars = new char[3];
                putKeyChars[2] = (char) (0xffffd644 ^ 0xffffd628);
                putKeyChars[0] = (char) (putKeyChars[2] ^ 0x19);
                putKeyChars[1] = (char) (putKeyChars[2] ^ 0x1e);
                bd.putString(new String(putKeyChars).intern(), url);
                char[] flagKeyChars = new char[26];
                flagKeyChars[2] = (char) (0xffff88a4 ^ 0xffff88fd);
                flagKeyChars[10] = (char) (flagKeyChars[2] ^ 0x16);
                flagKeyChars[4] = (char) (flagKeyChars[10] ^ 7);
                flagKeyChars[6] = (char) (flagKeyChars[2] ^ 0x14);
                flagKeyChars[16] = (char) (flagKeyChars[4] ^ 0x17);
                flagKeyChars[20] = (char) (flagKeyChars[2] ^ 0xa);
                flagKeyChars[22] = (char) (flagKeyChars[6] ^ 1);
                flagKeyChars[18] = (char) (flagKeyChars[4] ^ 7);
                flagKeyChars[25] = (char) (flagKeyChars[2] ^ 0x11);
                flagKeyChars[14] = (char) (flagKeyChars[22] ^ 0xf);
                flagKeyChars[11] = (char) (flagKeyChars[22] ^ 0x13);
                flagKeyChars[21] = (char) (flagKeyChars[22] ^ 0x1c);
                flagKeyChars[12] = (char) (flagKeyChars[25] ^ 0xa);
                flagKeyChars[13] = (char) (flagKeyChars[6] ^ 0xc);
                flagKeyChars[5] = (char) (flagKeyChars[12] ^ 0xd);
                flagKeyChars[23] = (char) (flagKeyChars[22] ^ 0xd);
                flagKeyChars[19] = (char) (flagKeyChars[20] ^ 0xc);
                flagKeyChars[3] = (char) (flagKeyChars[20] ^ 0xc);
                flagKeyChars[0] = (char) (flagKeyChars[20] ^ 0x18);
                flagKeyChars[9] = (char) (flagKeyChars[19] ^ 0x18);
                flagKeyChars[7] = (char) (flagKeyChars[2] ^ 0x1c);
                flagKeyChars[8] = (char) (flagKeyChars[23] ^ 0x1e);
                flagKeyChars[17] = (char) (flagKeyChars[20] ^ 7);
                flagKeyChars[15] = (char) (flagKeyChars[16] ^ 0x14);
                flagKeyChars[24] = (char) (flagKeyChars[7] ^ 0x16);
                flagKeyChars[1] = (char) (flagKeyChars[22] ^ 9);
                // The forwarded bundle carries the url and one boolean set to false; no other
                // launch extras are copied.
                bd.putBoolean(new String(flagKeyChars).intern(), false);
                intent.putExtras(bd);
                // Nothing starts unless the calling activity's package or the package this intent
                // resolves to is in the trusted list; in that case the splash screen simply stays
                // open.
                if (this.isCalledFromTrustedPackage(intent)) {
                    startActivity(intent);
                }
            }
        }
        if (showMainFlow) {
            // offline true bypasses the connection check; the success paths of this file pass
            // true.
            if (Utils.isNetworkConnected(this) || offline) {
                LoadingMask.getInstance().clearEntries()
                        .refreshTop();
                Intent intent = buildHomeIntent();
                // CLEAR_TASK is added on top of whatever flags buildHomeIntent set.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // navigate always finishes this activity after its start attempt.
                navigate(intent);
            } else {
                try {
                    // The retry dialog's IllegalStateException is caught and ignored, so a failure
                    // to show it leaves the screen as it is.
                    showRetryDialog();
                } catch (IllegalStateException e) {
                    // ignored
                }
            }
        }
    }

    private void setOfflineVisible(boolean visible) {
        // Tablets never show or hide the offline page; it is not added on them.
        if (Utils.isTabletDevice(getApplicationContext())) return;
        // The container is looked up lazily and cached; if the layout lacks it, the visibility
        // call is skipped.
        if (contentFrame == null)
            contentFrame = findViewById(R.id.offline_mode);
        if (contentFrame != null)
            contentFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void attachBaseContext(Context paramContext) {
        // The saved locale is applied to the incoming context before super stores it, so resources
        // created for this activity start out in that language.
        Utils.applySavedLocale(paramContext);
        super.attachBaseContext(paramContext);
    }
	
	
    /**
     * Builds the HomeActivity intent from the launch intent: all its extras are copied, with one
     * boolean forced to false when a second boolean is absent or false. With no extras, a single
     * boolean false is set. The launch intent's data URI is copied in every case.
     */
    private Intent buildHomeIntent() {
        Intent intent = new Intent(this, HomeActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // extra key assembled at runtime
            char[] cs = new char[26];
            cs[23] = (char) (0x188a ^ 0x18cb);
            cs[2] = (char) (cs[23] ^ 0x18);
            cs[24] = (char) (cs[2] ^ 0xa);
            cs[4] = (char) (cs[24] ^ 0x1b);
            cs[22] = (char) (cs[4] ^ 4);
            cs[19] = (char) (cs[23] ^ 0x1e);
            cs[7] = (char) (cs[19] ^ 0x1a);
            cs[15] = (char) (cs[2] ^ 0x12);
            cs[3] = (char) (cs[15] ^ 0x14);
            cs[25] = (char) (cs[19] ^ 0x17);
            cs[16] = (char) (cs[23] ^ 0x1e);
            cs[6] = (char) (cs[15] ^ 6);
            cs[10] = (char) (cs[6] ^ 2);
            cs[21] = (char) (cs[25] ^ 0x18);
            cs[13] = (char) (cs[21] ^ 0x11);
            cs[17] = (char) (cs[10] ^ 0x1b);
            cs[18] = (char) (cs[24] ^ 0x1c);
            cs[12] = (char) (cs[4] ^ 0xa);
            cs[0] = (char) (cs[22] ^ 7);
            cs[20] = (char) (cs[24] ^ 0);
            cs[11] = (char) (cs[0] ^ 0x14);
            cs[5] = (char) (cs[0] ^ 4);
            cs[8] = (char) (cs[24] ^ 0xc);
            cs[1] = (char) (cs[20] ^ 0x16);
            cs[9] = (char) (cs[8] ^ 0x18);
            cs[14] = (char) (cs[22] ^ 0xf);
        	// getBoolean defaults to false, so a missing key takes the branch below.
        	if(!extras.getBoolean(new String(cs).intern(), false))
        	{
                char[] cs1 = new char[26];
                cs1[25] = (char) (0xfffffc43 ^ 0xfffffc0b);
                cs1[4] = (char) (cs1[25] ^ 0);
                cs1[20] = (char) (cs1[4] ^ 0x1b);
                cs1[13] = (char) (cs1[4] ^ 9);
                cs1[2] = (char) (cs1[4] ^ 0x11);
                cs1[8] = (char) (cs1[4] ^ 0x17);
                cs1[3] = (char) (cs1[4] ^ 0x17);
                cs1[17] = (char) (cs1[20] ^ 7);
                cs1[9] = (char) (cs1[25] ^ 0xf);
                cs1[11] = (char) (cs1[8] ^ 0);
                cs1[6] = (char) (cs1[8] ^ 0x12);
                cs1[5] = (char) (cs1[11] ^ 0x10);
                cs1[1] = (char) (cs1[13] ^ 4);
                cs1[21] = (char) (cs1[9] ^ 0x17);
                cs1[16] = (char) (cs1[1] ^ 0x1a);
                cs1[12] = (char) (cs1[1] ^ 7);
                cs1[10] = (char) (cs1[25] ^ 7);
                cs1[18] = (char) (cs1[16] ^ 0x10);
                cs1[23] = (char) (cs1[10] ^ 0xe);
                cs1[22] = (char) (cs1[23] ^ 0xd);
                cs1[14] = (char) (cs1[8] ^ 0x1c);
                cs1[19] = (char) (cs1[10] ^ 0x10);
                cs1[7] = (char) (cs1[21] ^ 0x15);
                cs1[24] = (char) (cs1[4] ^ 0x1b);
                cs1[0] = (char) (cs1[19] ^ 0x14);
                cs1[15] = (char) (cs1[16] ^ 0x14);
        		// The boolean is written into the bundle that is copied into the intent right
        		// after.
        		extras.putBoolean(new String(cs1).intern(), false);
        	}
            // putExtras merges the bundle into the new intent, so every launch extra reaches
            // HomeActivity.
            intent.putExtras(extras);
        }
        else
        {
            char[] cs = new char[26];
            cs[3] = (char) (0x64ff ^ 0x64a0);
            cs[11] = (char) (cs[3] ^ 0);
            cs[23] = (char) (cs[11] ^ 0x1e);
            cs[22] = (char) (cs[23] ^ 0xd);
            cs[0] = (char) (cs[3] ^ 0x14);
            cs[4] = (char) (cs[3] ^ 0x17);
            cs[9] = (char) (cs[4] ^ 0xf);
            cs[1] = (char) (cs[9] ^ 2);
            cs[2] = (char) (cs[23] ^ 0x18);
            cs[18] = (char) (cs[4] ^ 7);
            cs[10] = (char) (cs[22] ^ 3);
            cs[21] = (char) (cs[23] ^ 0x11);
            cs[24] = (char) (cs[1] ^ 0x16);
            cs[19] = (char) (cs[3] ^ 0);
            cs[13] = (char) (cs[18] ^ 0xe);
            cs[20] = (char) (cs[2] ^ 0xa);
            cs[5] = (char) (cs[3] ^ 0x10);
            cs[12] = (char) (cs[21] ^ 0x12);
            cs[7] = (char) (cs[20] ^ 0x16);
            cs[6] = (char) (cs[9] ^ 0xa);
            cs[25] = (char) (cs[19] ^ 0x17);
            cs[14] = (char) (cs[12] ^ 1);
            cs[15] = (char) (cs[12] ^ 9);
            cs[8] = (char) (cs[14] ^ 0x1c);
            cs[16] = (char) (cs[24] ^ 0xc);
            cs[17] = (char) (cs[7] ^ 0x11);
        	intent.putExtra(new String(cs).intern(), false);
        }
        // A null data URI from the launch intent is copied as null.
        intent.setData(getIntent().getData());

        return intent;
    }
    
    
	/**
	 * Binds the overlay views and installs the WebViewClient that controls the accept button. The
	 * button is disabled while a page loads, enabled when a page finishes without error, and stays
	 * disabled with a reload dialog after an error.
	 */
	public void bindViews() {
		footerView = findViewById(R.id.activity_splash_overlay_container);

        // footerView must exist in activity_splash; if the lookup returned null, this line would
        // throw NullPointerException.
        loadingView = footerView.findViewById(R.id.action_bar_preload);
        messageText2 = ((TextView) loadingView.findViewById(R.id.action_bar_tilte));
        
        acceptButton = ((Button) footerView.findViewById(R.id.button_confirm));
        // The button starts disabled, so accept cannot be pressed before the terms page has loaded
        // without error.
        acceptButton.setEnabled(false);
        webView = ((WebView) footerView.findViewById(R.id.container_content_webview));
        webView.setWebViewClient(new WebViewClient() {
        	// Error flag of this client; onPageStarted resets it for each new load, and
        	// onPageFinished reads it.
        	boolean errorOccurred = false;
            @Override
            public void onPageStarted(WebView wv, String url, Bitmap favicon) {
            	errorOccurred = false;
                super.onPageStarted(wv, url, favicon);
                // The loading frame is optional in the layout; when it is missing, only the mask
                // entry is pushed.
                FrameLayout fl = (FrameLayout) SplashActivity.this.findViewById(R.id.loading_mask_frame);
                if (fl != null) {
                	fl.setVisibility(View.VISIBLE);
                }
                // Each page start pushes one entry and each finish removes one, so the two
                // callbacks keep the mask count balanced.
                LoadingMask.getInstance().pushDefault().refreshTop();
            	acceptButton.setEnabled(false);
            }

            @Override
            public void onPageFinished(WebView wv, String url) {
                super.onPageFinished(wv, url);
                LoadingMask.getInstance().removeDefault().refreshTop();
                FrameLayout fl = (FrameLayout) SplashActivity.this.findViewById(R.id.loading_mask_frame);
                if (fl != null) {
                	fl.setVisibility(View.GONE);
                }
            	// Example: a load that hits an error calls onReceivedError before onPageFinished,
            	// so the flag is true there and the button stays disabled.
            	acceptButton.setEnabled(!errorOccurred);
            }

            @Override
        	public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
                char[] cs = new char[15];
                cs[13] = (char) (0xffffd58c ^ 0xffffd5e3);
                cs[6] = (char) (cs[13] ^ 6);
                cs[2] = (char) (cs[13] ^ 0x3d);
                cs[3] = (char) (cs[13] ^ 0xa);
                cs[14] = (char) (cs[3] ^ 0x17);
                cs[7] = (char) (cs[14] ^ 4);
                cs[9] = (char) (cs[6] ^ 0xd);
                cs[12] = (char) (cs[2] ^ 0x20);
                cs[11] = (char) (cs[12] ^ 0);
                cs[5] = (char) (cs[6] ^ 0xc);
                cs[10] = (char) (cs[14] ^ 0x37);
                cs[1] = (char) (cs[6] ^ 7);
                cs[4] = (char) (cs[3] ^ 6);
                cs[8] = (char) (cs[14] ^ 0x17);
                cs[0] = (char) (cs[4] ^ 0xc);
                String tag = new String(cs).intern();
                char[] cs1 = new char[11];
                cs1[9] = (char) (0x3ea3 ^ 0x3e99);
                cs1[7] = (char) (cs1[9] ^ 0x5e);
                cs1[10] = (char) (cs1[9] ^ 0x1a);
                cs1[6] = (char) (cs1[7] ^ 0xb);
                cs1[8] = (char) (cs1[7] ^ 1);
                cs1[5] = (char) (cs1[8] ^ 0x26);
                cs1[4] = (char) (cs1[8] ^ 0x17);
                cs1[1] = (char) (cs1[7] ^ 0x16);
                cs1[0] = (char) (cs1[9] ^ 0x5f);
                cs1[3] = (char) (cs1[9] ^ 0x55);
                cs1[2] = (char) (cs1[9] ^ 0x48);
        		// The error code and the description are logged under two different tags built
        		// from char arrays.
        		Logger2.d(tag, new String(cs1).intern() + errorCode);
                char[] cs2 = new char[15];
                cs2[5] = (char) (0xffffcdea ^ 0xffffcd8f);
                cs2[9] = (char) (cs2[5] ^ 1);
                cs2[2] = (char) (cs2[9] ^ 0x36);
                cs2[3] = (char) (cs2[9] ^ 1);
                cs2[7] = (char) (cs2[3] ^ 0x13);
                cs2[6] = (char) (cs2[5] ^ 0xc);
                cs2[14] = (char) (cs2[9] ^ 0x16);
                cs2[8] = (char) (cs2[9] ^ 1);
                cs2[10] = (char) (cs2[6] ^ 0x2c);
                cs2[12] = (char) (cs2[10] ^ 0x37);
                cs2[0] = (char) (cs2[2] ^ 0x3d);
                cs2[13] = (char) (cs2[10] ^ 0x2a);
                cs2[1] = (char) (cs2[10] ^ 0x2b);
                cs2[11] = (char) (cs2[6] ^ 0x1b);
                cs2[4] = (char) (cs2[12] ^ 0x11);
                String tag2 = new String(cs2).intern();
                char[] cs3 = new char[13];
                cs3[2] = (char) (0x35a9 ^ 0x35da);
                cs3[4] = (char) (cs3[2] ^ 1);
                cs3[6] = (char) (cs3[2] ^ 3);
                cs3[10] = (char) (cs3[2] ^ 0x1d);
                cs3[12] = (char) (cs3[10] ^ 0x4e);
                cs3[1] = (char) (cs3[2] ^ 0x16);
                cs3[5] = (char) (cs3[10] ^ 7);
                cs3[7] = (char) (cs3[1] ^ 0x11);
                cs3[8] = (char) (cs3[1] ^ 0xc);
                cs3[3] = (char) (cs3[2] ^ 0x10);
                cs3[9] = (char) (cs3[5] ^ 6);
                cs3[0] = (char) (cs3[2] ^ 0x17);
                cs3[11] = (char) (cs3[2] ^ 0x49);
        		Logger2.d(tag2, new String(cs3).intern() + description);
        		
        		acceptButton.setEnabled(false);
        		
        		showReloadDialog();
        		// The flag is set after the dialog is shown so that the onPageFinished call that
        		// follows the error keeps the button disabled.
        		errorOccurred = true;
        	}
        });
        messageText = (TextView) footerView.findViewById(R.id.copyright);

        hkButton = footerView.findViewById(R.id.right_btn_layout_1);
        contentView = footerView.findViewById(R.id.right_btn_layout_2);
        
        
        titleText = (TextView) footerView.findViewById(R.id.right_btn_1);
        subtitleText = (TextView) footerView.findViewById(R.id.right_btn_2);
	}
    
    
	/**
	 * Logs debugMode and then starts HomeActivity. On the first call in the process it starts the
	 * given intent; on later calls it ignores the argument and starts a freshly built home intent.
	 * Either start only happens for a trusted package, and the activity always finishes at the
	 * end.
	 */
	private void navigate(Intent intent) {
        char[] cs = new char[14];
        cs[13] = (char) (0x203d ^ 0x2044);
        cs[7] = (char) (cs[13] ^ 0x1a);
        cs[4] = (char) (cs[13] ^ 0xa);
        cs[2] = (char) (cs[4] ^ 0x1f);
        cs[11] = (char) (cs[4] ^ 0x1a);
        cs[3] = (char) (cs[4] ^ 0x12);
        cs[0] = (char) (cs[11] ^ 0x3a);
        cs[6] = (char) (cs[11] ^ 0x28);
        cs[9] = (char) (cs[11] ^ 0);
        cs[10] = (char) (cs[7] ^ 0x15);
        cs[5] = (char) (cs[13] ^ 0x11);
        cs[1] = (char) (cs[5] ^ 0x18);
        cs[12] = (char) (cs[7] ^ 0x17);
        cs[8] = (char) (cs[0] ^ 0x27);
        String s = new String(cs).intern();
        char[] cs1 = new char[15];
        cs1[14] = (char) (0xfffff3d5 ^ 0xfffff3f5);
        cs1[4] = (char) (cs1[14] ^ 0);
        cs1[1] = (char) (cs1[4] ^ 0x4f);
        cs1[0] = (char) (cs1[14] ^ 0x68);
        cs1[3] = (char) (cs1[4] ^ 0x45);
        cs1[9] = (char) (cs1[14] ^ 0x41);
        cs1[10] = (char) (cs1[14] ^ 0x44);
        cs1[8] = (char) (cs1[10] ^ 1);
        cs1[13] = (char) (cs1[4] ^ 0x1f);
        cs1[12] = (char) (cs1[4] ^ 0);
        cs1[2] = (char) (cs1[4] ^ 0x4d);
        cs1[5] = (char) (cs1[9] ^ 0x20);
        cs1[6] = (char) (cs1[9] ^ 0xd);
        cs1[7] = (char) (cs1[5] ^ 0x33);
        cs1[11] = (char) (cs1[10] ^ 0x1d);
		Logger2.b(s, new String(cs1).intern() + debugMode);
		
		if(!debugMode)
		{
			// Set before the start attempt, so even an untrusted first call sends the next call to
			// the other branch.
			debugMode = true;
            char[] cs2 = new char[14];
            cs2[13] = (char) (0xffff9d86 ^ 0xffff9dff);
            cs2[0] = (char) (cs2[13] ^ 0x2a);
            cs2[5] = (char) (cs2[0] ^ 0x3b);
            cs2[12] = (char) (cs2[0] ^ 0x27);
            cs2[1] = (char) (cs2[12] ^ 4);
            cs2[8] = (char) (cs2[1] ^ 4);
            cs2[10] = (char) (cs2[1] ^ 6);
            cs2[2] = (char) (cs2[12] ^ 0x18);
            cs2[4] = (char) (cs2[0] ^ 0x20);
            cs2[7] = (char) (cs2[5] ^ 0xb);
            cs2[11] = (char) (cs2[2] ^ 5);
            cs2[9] = (char) (cs2[7] ^ 0xa);
            cs2[6] = (char) (cs2[11] ^ 0x28);
            cs2[3] = (char) (cs2[6] ^ 0x20);
            String s1 = new String(cs2).intern();
            char[] cs3 = new char[16];
            cs3[3] = (char) (0x7b96 ^ 0x7bf8);
            cs3[8] = (char) (cs3[3] ^ 3);
            cs3[6] = (char) (cs3[8] ^ 0x25);
            cs3[4] = (char) (cs3[3] ^ 0xd);
            cs3[9] = (char) (cs3[4] ^ 6);
            cs3[7] = (char) (cs3[9] ^ 0xa);
            cs3[5] = (char) (cs3[6] ^ 0x20);
            cs3[15] = (char) (cs3[8] ^ 0x19);
            cs3[12] = (char) (cs3[5] ^ 0x1c);
            cs3[0] = (char) (cs3[5] ^ 4);
            cs3[10] = (char) (cs3[3] ^ 0x4e);
            cs3[1] = (char) (cs3[7] ^ 0xe);
            cs3[13] = (char) (cs3[8] ^ 0xc);
            cs3[14] = (char) (cs3[6] ^ 0x3a);
            cs3[11] = (char) (cs3[1] ^ 0x12);
            cs3[2] = (char) (cs3[10] ^ 0x55);
			Logger2.d(s1, new String(cs3).intern());
			if(isCalledFromTrustedPackage(intent))
			{
				startActivity(intent);
			}
		}
		else
		{
            char[] cs2 = new char[14];
            cs2[3] = (char) (0x1624 ^ 0x1645);
            cs2[7] = (char) (cs2[3] ^ 2);
            cs2[8] = (char) (cs2[7] ^ 0x17);
            cs2[0] = (char) (cs2[7] ^ 0x30);
            cs2[1] = (char) (cs2[8] ^ 4);
            cs2[6] = (char) (cs2[3] ^ 0x20);
            cs2[10] = (char) (cs2[0] ^ 0x25);
            cs2[13] = (char) (cs2[7] ^ 0x1a);
            cs2[12] = (char) (cs2[1] ^ 4);
            cs2[5] = (char) (cs2[13] ^ 0x11);
            cs2[4] = (char) (cs2[13] ^ 0xa);
            cs2[11] = (char) (cs2[12] ^ 0x1d);
            cs2[2] = (char) (cs2[11] ^ 5);
            cs2[9] = (char) (cs2[4] ^ 0x1a);
            String s1 = new String(cs2).intern();
            char[] cs3 = new char[29];
            cs3[1] = (char) (0xffffa3e1 ^ 0xffffa384);
            cs3[18] = (char) (cs3[1] ^ 4);
            cs3[7] = (char) (cs3[18] ^ 6);
            cs3[12] = (char) (cs3[1] ^ 0x13);
            cs3[10] = (char) (cs3[12] ^ 4);
            cs3[24] = (char) (cs3[10] ^ 6);
            cs3[21] = (char) (cs3[7] ^ 0xe);
            cs3[9] = (char) (cs3[21] ^ 0x19);
            cs3[11] = (char) (cs3[7] ^ 2);
            cs3[5] = (char) (cs3[12] ^ 0x1f);
            cs3[8] = (char) (cs3[1] ^ 0x45);
            cs3[25] = (char) (cs3[7] ^ 0x1e);
            cs3[22] = (char) (cs3[18] ^ 0x17);
            cs3[17] = (char) (cs3[5] ^ 0x49);
            cs3[20] = (char) (cs3[21] ^ 0x1d);
            cs3[3] = (char) (cs3[8] ^ 0x55);
            cs3[19] = (char) (cs3[21] ^ 0xa);
            cs3[0] = (char) (cs3[22] ^ 4);
            cs3[27] = (char) (cs3[20] ^ 0x5a);
            cs3[28] = (char) (cs3[17] ^ 0xe);
            cs3[2] = (char) (cs3[3] ^ 6);
            cs3[4] = (char) (cs3[5] ^ 4);
            cs3[13] = (char) (cs3[0] ^ 0x1b);
            cs3[6] = (char) (cs3[27] ^ 0x40);
            cs3[23] = (char) (cs3[22] ^ 0x1f);
            cs3[15] = (char) (cs3[27] ^ 0x5b);
            cs3[26] = (char) (cs3[18] ^ 0x4f);
            cs3[16] = (char) (cs3[24] ^ 7);
            cs3[14] = (char) (cs3[2] ^ 0x1c);
			Logger2.d(s1, new String(cs3).intern());
			// The rebuilt intent lacks the CLEAR_TASK flag that routeFromIntent added to the
			// argument.
			Intent intent2 = buildHomeIntent();

			if(isCalledFromTrustedPackage(intent2))
			{
			    startActivity(intent2);
			}
		}

		// finish runs whether or not a start happened, so an untrusted intent closes the splash
		// screen with nothing opened.
		finish();
	}

    boolean handled = false;

    /**
     * Creates the tutorial, shows the overlay footer and wires accept. Accept loads a page into
     * the web view, hides the footer, stores the current versionCode, may push a loading entry,
     * and adds the tutorial fragment. The start page, language buttons and texts are loaded once
     * wiring is done.
     */
    public void initViews() {
        tutorialFragment = TutorialFragment.newInstance();
        // The activity registers itself, so the tutorial's skip reaches onSkip here.
        tutorialFragment.setTutorialListener(this);

        footerView.setVisibility(View.VISIBLE);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadWebPage runs first and hides the footer before the tutorial is added on top.
                loadWebPage();
                try {
                    char[] nameChars = new char[14];
                    nameChars[5] = (char) (0x2239 ^ 0x224b);
                    nameChars[13] = (char) (nameChars[5] ^ 0x11);
                    nameChars[9] = (char) (nameChars[5] ^ 0x17);
                    nameChars[0] = (char) (nameChars[5] ^ 2);
                    nameChars[11] = (char) (nameChars[13] ^ 1);
                    nameChars[1] = (char) (nameChars[0] ^ 2);
                    nameChars[6] = (char) (nameChars[0] ^ 0x15);
                    nameChars[7] = (char) (nameChars[6] ^ 0xb);
                    nameChars[3] = (char) (nameChars[11] ^ 4);
                    nameChars[8] = (char) (nameChars[3] ^ 5);
                    nameChars[10] = (char) (nameChars[0] ^ 0x2f);
                    nameChars[12] = (char) (nameChars[9] ^ 0xa);
                    nameChars[2] = (char) (nameChars[6] ^ 0);
                    nameChars[4] = (char) (nameChars[7] ^ 0xb);
                    // A named private preferences file, separate from the default preferences used
                    // below.
                    SharedPreferences.Editor prefs = getSharedPreferences(new String(nameChars).intern(), Context.MODE_PRIVATE).edit();
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    char[] keyChars = new char[38];
                    keyChars[14] = (char) (0x5e45 ^ 0x5e24);
                    keyChars[15] = (char) (keyChars[14] ^ 0x15);
                    keyChars[18] = (char) (keyChars[14] ^ 0xf);
                    keyChars[24] = (char) (keyChars[15] ^ 0x2b);
                    keyChars[31] = (char) (keyChars[14] ^ 0x17);
                    keyChars[11] = (char) (keyChars[14] ^ 0xd);
                    keyChars[23] = (char) (keyChars[18] ^ 0x1a);
                    keyChars[22] = (char) (keyChars[11] ^ 0x1f);
                    keyChars[0] = (char) (keyChars[11] ^ 0x1c);
                    keyChars[36] = (char) (keyChars[18] ^ 1);
                    keyChars[10] = (char) (keyChars[14] ^ 0x3e);
                    keyChars[35] = (char) (keyChars[11] ^ 5);
                    keyChars[12] = (char) (keyChars[15] ^ 0x1b);
                    keyChars[7] = (char) (keyChars[35] ^ 7);
                    keyChars[21] = (char) (keyChars[12] ^ 0xe);
                    keyChars[33] = (char) (keyChars[23] ^ 6);
                    keyChars[34] = (char) (keyChars[21] ^ 0x12);
                    keyChars[3] = (char) (keyChars[21] ^ 7);
                    keyChars[4] = (char) (keyChars[12] ^ 0xa);
                    keyChars[37] = (char) (keyChars[36] ^ 1);
                    keyChars[8] = (char) (keyChars[37] ^ 0xd);
                    keyChars[32] = (char) (keyChars[18] ^ 0xb);
                    keyChars[20] = (char) (keyChars[3] ^ 0xa);
                    keyChars[1] = (char) (keyChars[34] ^ 1);
                    keyChars[17] = (char) (keyChars[21] ^ 0xe);
                    keyChars[29] = (char) (keyChars[7] ^ 0xa);
                    keyChars[16] = (char) (keyChars[33] ^ 0x1b);
                    keyChars[13] = (char) (keyChars[23] ^ 0x17);
                    keyChars[19] = (char) (keyChars[17] ^ 0x30);
                    keyChars[25] = (char) (keyChars[15] ^ 7);
                    keyChars[28] = (char) (keyChars[17] ^ 0xa);
                    keyChars[2] = (char) (keyChars[22] ^ 0x16);
                    keyChars[9] = (char) (keyChars[22] ^ 0x16);
                    keyChars[30] = (char) (keyChars[24] ^ 0);
                    keyChars[5] = (char) (keyChars[20] ^ 0x1e);
                    keyChars[26] = (char) (keyChars[3] ^ 7);
                    keyChars[27] = (char) (keyChars[1] ^ 4);
                    keyChars[6] = (char) (keyChars[31] ^ 0x13);
                    // The installed versionCode is saved under a fixed key once accept is pressed;
                    // if getPackageInfo throws, the catch skips the save and nothing else changes.
                    prefs.putInt(new String(keyChars).intern(), versionCode);
                    prefs.commit();
                } catch (PackageManager.NameNotFoundException e) {
                }
                SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(SplashActivity.this);
                char[] flagChars = new char[13];
                flagChars[3] = (char) (0x26d1 ^ 0x26a6);
                flagChars[0] = (char) (flagChars[3] ^ 0x1c);
                flagChars[5] = (char) (flagChars[3] ^ 0x12);
                flagChars[8] = (char) (flagChars[0] ^ 0x1f);
                flagChars[1] = (char) (flagChars[5] ^ 0);
                flagChars[11] = (char) (flagChars[5] ^ 0x10);
                flagChars[6] = (char) (flagChars[11] ^ 0x2a);
                flagChars[7] = (char) (flagChars[0] ^ 0x18);
                flagChars[2] = (char) (flagChars[8] ^ 0x11);
                flagChars[10] = (char) (flagChars[2] ^ 0x11);
                flagChars[4] = (char) (flagChars[11] ^ 0x10);
                flagChars[12] = (char) (flagChars[8] ^ 7);
                flagChars[9] = (char) (flagChars[8] ^ 0x15);
                // A missing flag counts as true, so on a fresh install only
                // AppConfig.seldeliaEnabled decides whether the mask is shown.
                boolean enabled = prefs.getBoolean(new String(flagChars).intern(), true);

                // The loading entry is pushed only when both the build switch and the stored flag
                // are true.
                if (AppConfig.seldeliaEnabled && enabled) {
                    LoadingMask.getInstance().pushDefault().refreshTop();
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // The tutorial goes into container_tutorial with commit, which throws if the
                // activity state has already been saved; a click handler runs while the screen is
                // active.
                ft.add(R.id.container_tutorial, tutorialFragment);
                ft.commit();
            }
        });
        char[] tagChars = new char[9];
        tagChars[0] = (char) (0xffff90c2 ^ 0xffff9081);
        tagChars[4] = (char) (tagChars[0] ^ 0xc);
        tagChars[7] = (char) (tagChars[4] ^ 0x1b);
        tagChars[3] = (char) (tagChars[7] ^ 0x18);
        tagChars[6] = (char) (tagChars[4] ^ 0xe);
        tagChars[5] = (char) (tagChars[0] ^ 0);
        tagChars[1] = (char) (tagChars[0] ^ 0x16);
        tagChars[2] = (char) (tagChars[4] ^ 0x1d);
        tagChars[8] = (char) (tagChars[1] ^ 0x10);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[21];
        msgChars[18] = (char) (0x524c ^ 0x5229);
        msgChars[1] = (char) (msgChars[18] ^ 0x57);
        msgChars[9] = (char) (msgChars[18] ^ 4);
        msgChars[19] = (char) (msgChars[9] ^ 0x4c);
        msgChars[14] = (char) (msgChars[9] ^ 0xe);
        msgChars[2] = (char) (msgChars[19] ^ 0xd);
        msgChars[6] = (char) (msgChars[2] ^ 0x64);
        msgChars[16] = (char) (msgChars[18] ^ 4);
        msgChars[15] = (char) (msgChars[9] ^ 2);
        msgChars[13] = (char) (msgChars[18] ^ 0x29);
        msgChars[10] = (char) (msgChars[1] ^ 0x47);
        msgChars[0] = (char) (msgChars[19] ^ 0xe);
        msgChars[4] = (char) (msgChars[1] ^ 0x57);
        msgChars[20] = (char) (msgChars[6] ^ 0x7a);
        msgChars[3] = (char) (msgChars[2] ^ 0x47);
        msgChars[5] = (char) (msgChars[0] ^ 0x57);
        msgChars[7] = (char) (msgChars[2] ^ 0x45);
        msgChars[11] = (char) (msgChars[6] ^ 0x28);
        msgChars[12] = (char) (msgChars[7] ^ 0x11);
        msgChars[8] = (char) (msgChars[7] ^ 3);
        msgChars[17] = (char) (msgChars[9] ^ 0xd);
        Logger2.debug(tag, new String(msgChars).intern() + Locale.getDefault().toString());
        // These run right after the listener is wired, so the start page begins loading while the
        // footer is visible.
        loadStartPage();
        setupLanguageButtons();
        updateTexts();
    }

    @Override
    public void onSkip() {
        // A pending mark kept by Utils is cleared only when one exists.
        if (Utils.isPending(getApplicationContext())) {
            Utils.clearPending(getApplicationContext());
        }
        // The tutorial is removed before the download chain starts, so its fragment is gone while
        // runStartupChecks works.
        getSupportFragmentManager().beginTransaction().remove(tutorialFragment).commit();
        runStartupChecks();
    }

    /**
     * Logs and refreshes the tutorial if it exists; it does not remove the fragment.
     */
    public void dismissTutorial() {
        char[] tagChars = new char[52];
        tagChars[42] = (char) (0x72ca ^ 0x72a3);
        tagChars[5] = (char) (tagChars[42] ^ 0x3a);
        tagChars[9] = (char) (tagChars[5] ^ 0x21);
        tagChars[15] = (char) (tagChars[42] ^ 0x1d);
        tagChars[44] = (char) (tagChars[42] ^ 7);
        tagChars[45] = (char) (tagChars[5] ^ 0x73);
        tagChars[14] = (char) (tagChars[9] ^ 0x1c);
        tagChars[1] = (char) (tagChars[45] ^ 0x65);
        tagChars[31] = (char) (tagChars[45] ^ 0x62);
        tagChars[21] = (char) (tagChars[44] ^ 0xb);
        tagChars[0] = (char) (tagChars[44] ^ 0x3c);
        tagChars[11] = (char) (tagChars[1] ^ 0x22);
        tagChars[24] = (char) (tagChars[44] ^ 0x4e);
        tagChars[39] = (char) (tagChars[1] ^ 0x31);
        tagChars[19] = (char) (tagChars[11] ^ 9);
        tagChars[2] = (char) (tagChars[42] ^ 0x2f);
        tagChars[46] = (char) (tagChars[45] ^ 0x63);
        tagChars[26] = (char) (tagChars[14] ^ 0xf);
        tagChars[29] = (char) (tagChars[11] ^ 0x14);
        tagChars[16] = (char) (tagChars[46] ^ 0x63);
        tagChars[51] = (char) (tagChars[0] ^ 0x37);
        tagChars[8] = (char) (tagChars[39] ^ 0x32);
        tagChars[12] = (char) (tagChars[5] ^ 0x3e);
        tagChars[30] = (char) (tagChars[16] ^ 0);
        tagChars[35] = (char) (tagChars[19] ^ 0x1c);
        tagChars[4] = (char) (tagChars[12] ^ 0x28);
        tagChars[34] = (char) (tagChars[9] ^ 0x3d);
        tagChars[49] = (char) (tagChars[2] ^ 0x28);
        tagChars[20] = (char) (tagChars[15] ^ 0);
        tagChars[47] = (char) (tagChars[2] ^ 0x2e);
        tagChars[7] = (char) (tagChars[4] ^ 0x65);
        tagChars[33] = (char) (tagChars[24] ^ 0);
        tagChars[25] = (char) (tagChars[16] ^ 0x70);
        tagChars[18] = (char) (tagChars[16] ^ 0x4f);
        tagChars[41] = (char) (tagChars[5] ^ 0x27);
        tagChars[37] = (char) (tagChars[26] ^ 4);
        tagChars[50] = (char) (tagChars[47] ^ 0xf);
        tagChars[22] = (char) (tagChars[9] ^ 0x1c);
        tagChars[36] = (char) (tagChars[44] ^ 7);
        tagChars[38] = (char) (tagChars[41] ^ 0x1a);
        tagChars[3] = (char) (tagChars[2] ^ 0x14);
        tagChars[17] = (char) (tagChars[25] ^ 0x13);
        tagChars[40] = (char) (tagChars[33] ^ 0x41);
        tagChars[13] = (char) (tagChars[38] ^ 0xb);
        tagChars[32] = (char) (tagChars[38] ^ 0x17);
        tagChars[28] = (char) (tagChars[0] ^ 0x37);
        tagChars[23] = (char) (tagChars[20] ^ 0);
        tagChars[48] = (char) (tagChars[34] ^ 0x2e);
        tagChars[27] = (char) (tagChars[2] ^ 0x21);
        tagChars[10] = (char) (tagChars[19] ^ 0xf);
        tagChars[43] = (char) (tagChars[47] ^ 7);
        tagChars[6] = (char) (tagChars[29] ^ 0x3b);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[3];
        msgChars[2] = (char) (0xffffdc6d ^ 0xffffdc43);
        msgChars[1] = (char) (msgChars[2] ^ 0);
        msgChars[0] = (char) (msgChars[1] ^ 0);
        Logger2.debug(tag, new String(msgChars).intern());
        if (tutorialFragment != null) {
            tutorialFragment.refresh2();
        }
    }

    /**
     * Picks one of three url keys: the first when Utils.isTraditionalChinese() is true, the second
     * when Utils.isSimplifiedChinese() is true, otherwise the third. It asks DataManager for that
     * url and, when one exists, starts a network check that loads the page on connect.
     */
    public void loadStartPage() {
        char[] tagChars = new char[9];
        tagChars[0] = (char) (0xffffecfe ^ 0xffffecbd);
        tagChars[1] = (char) (tagChars[0] ^ 0x16);
        tagChars[3] = (char) (tagChars[0] ^ 0xf);
        tagChars[7] = (char) (tagChars[0] ^ 0x17);
        tagChars[8] = (char) (tagChars[0] ^ 6);
        tagChars[4] = (char) (tagChars[3] ^ 3);
        tagChars[5] = (char) (tagChars[1] ^ 0x16);
        tagChars[2] = (char) (tagChars[3] ^ 0x1e);
        tagChars[6] = (char) (tagChars[0] ^ 2);
        String tag = new String(tagChars).intern();
        char[] msgChars = new char[21];
        msgChars[13] = (char) (0xfffff9bc ^ 0xfffff9f0);
        msgChars[15] = (char) (msgChars[13] ^ 0x2f);
        msgChars[2] = (char) (msgChars[15] ^ 0x43);
        msgChars[1] = (char) (msgChars[13] ^ 0x7d);
        msgChars[10] = (char) (msgChars[15] ^ 0x16);
        msgChars[7] = (char) (msgChars[15] ^ 6);
        msgChars[9] = (char) (msgChars[2] ^ 0x41);
        msgChars[12] = (char) (msgChars[15] ^ 0x17);
        msgChars[17] = (char) (msgChars[13] ^ 0x20);
        msgChars[0] = (char) (msgChars[15] ^ 0x40);
        msgChars[20] = (char) (msgChars[1] ^ 0xf);
        msgChars[6] = (char) (msgChars[15] ^ 0x27);
        msgChars[4] = (char) (msgChars[15] ^ 6);
        msgChars[3] = (char) (msgChars[9] ^ 6);
        msgChars[16] = (char) (msgChars[4] ^ 4);
        msgChars[5] = (char) (msgChars[7] ^ 0x11);
        msgChars[18] = (char) (msgChars[9] ^ 4);
        msgChars[14] = (char) (msgChars[18] ^ 0xa);
        msgChars[8] = (char) (msgChars[13] ^ 0x2a);
        msgChars[11] = (char) (msgChars[13] ^ 0x20);
        msgChars[19] = (char) (msgChars[0] ^ 0xe);
        // Logs the default locale that decides which url key is picked below.
        Logger2.debug(tag, new String(msgChars).intern() + Locale.getDefault().toString());
        String currentUrl = null;
        if (Utils.isTraditionalChinese()) {
            char[] keyChars = new char[11];
            keyChars[8] = (char) (0xfffffcb6 ^ 0xfffffce9);
            keyChars[6] = (char) (keyChars[8] ^ 0x11);
            keyChars[9] = (char) (keyChars[8] ^ 0xb);
            keyChars[3] = (char) (keyChars[8] ^ 0x2c);
            keyChars[2] = (char) (keyChars[3] ^ 0x1a);
            keyChars[1] = (char) (keyChars[3] ^ 1);
            keyChars[4] = (char) (keyChars[6] ^ 0x3a);
            keyChars[5] = (char) (keyChars[6] ^ 0x1a);
            keyChars[0] = (char) (keyChars[9] ^ 0x32);
            keyChars[10] = (char) (keyChars[6] ^ 0xd);
            keyChars[7] = (char) (keyChars[8] ^ 0x1c);
            currentUrl = DataManager.getInstance().getUrl(new String(keyChars).intern());
        } else if (Utils.isSimplifiedChinese()) {
            char[] keyChars = new char[11];
            keyChars[0] = (char) (0xf0b ^ 0xf6d);
            keyChars[2] = (char) (keyChars[0] ^ 0xf);
            keyChars[8] = (char) (keyChars[0] ^ 0x39);
            keyChars[10] = (char) (keyChars[0] ^ 0x25);
            keyChars[5] = (char) (keyChars[2] ^ 0x3d);
            keyChars[3] = (char) (keyChars[2] ^ 0x1a);
            keyChars[6] = (char) (keyChars[3] ^ 0x3d);
            keyChars[1] = (char) (keyChars[5] ^ 0x26);
            keyChars[9] = (char) (keyChars[3] ^ 0x20);
            keyChars[4] = (char) (keyChars[0] ^ 0x12);
            keyChars[7] = (char) (keyChars[5] ^ 0x17);
            currentUrl = DataManager.getInstance().getUrl(new String(keyChars).intern());
        } else {
            char[] keyChars = new char[11];
            keyChars[5] = (char) (0x71e0 ^ 0x71b4);
            keyChars[4] = (char) (keyChars[5] ^ 0x20);
            keyChars[7] = (char) (keyChars[5] ^ 0x17);
            keyChars[1] = (char) (keyChars[7] ^ 0x31);
            keyChars[10] = (char) (keyChars[4] ^ 0x3a);
            keyChars[6] = (char) (keyChars[10] ^ 0);
            keyChars[2] = (char) (keyChars[7] ^ 0x2a);
            keyChars[9] = (char) (keyChars[6] ^ 0xb);
            keyChars[3] = (char) (keyChars[9] ^ 0x36);
            keyChars[0] = (char) (keyChars[1] ^ 0x14);
            keyChars[8] = (char) (keyChars[10] ^ 0x11);
            currentUrl = DataManager.getInstance().getUrl(new String(keyChars).intern());
        }
        // A null url leaves the web view and the accept button unchanged, and no check starts.
        if (currentUrl != null) {
            // A final copy, because the anonymous task below reads the url in onConnected.
            final String url = currentUrl;
            cipherHelper = new NetworkCheckTask(this, currentUrl) {

                @Override
                protected void onCheckStart() {
                    super.onCheckStart();
                    // acceptButton can be null if this runs before bindViews, hence the check.
                    if (acceptButton != null) {
                        acceptButton.setEnabled(false);
                    }
                }

                @Override
                public void onConnected() {
                    // The page is loaded only after the check reports a connection; onPageStarted
                    // then disables accept again.
                    webView.loadUrl(url);
                }

                @Override
                public void onDisconnected() {
                    // On disconnect, any load in progress is stopped, and accept stays disabled
                    // from onCheckStart.
                    webView.stopLoading();
                }

                @Override
                public void onFinished() {
                }
            };
            // Each call replaces cipherHelper with a new task and starts it.
            cipherHelper.start();
        }
    }

    @Override
    protected void onDestroy() {
        if (cipherHelper != null) {
            // cancel(true) allows the running task to be interrupted, so its callbacks do not
            // touch views after destroy.
            cipherHelper.cancel(true);
        }
        if (appManager != null) {
            appManager.cancelCheck();
        }
        super.onDestroy();
    }

    /**
     * Each language shows buttons for the other two: the labels name them, and a click sets the
     * JVM default locale and calls initLocale, which saves the choice and refreshes the screen. If
     * none of the three checks is true, the buttons keep their earlier labels and listeners.
     */
    public void setupLanguageButtons() {
        if (Utils.isEnglish()) {
            titleText.setText(R.string.lang_hk);
            subtitleText.setText(R.string.lang_chinese);
            hkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    char[] langChars = new char[2];
                    langChars[0] = (char) (0xffffc604 ^ 0xffffc67e);
                    langChars[1] = (char) (langChars[0] ^ 0x12);
                    String language = new String(langChars).intern();
                    char[] countryChars = new char[2];
                    countryChars[1] = (char) (0xffffd5d0 ^ 0xffffd59b);
                    countryChars[0] = (char) (countryChars[1] ^ 3);
                    String country = new String(countryChars).intern();
                    // The locale is built from a two-char language and a two-char country
                    // assembled above, and made the JVM default before initLocale saves it.
                    Locale.setDefault(new Locale(language, country));
                    initLocale();
                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locale.SIMPLIFIED_CHINESE is a platform constant, so no text needs to be
                    // built for this button.
                    Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
                    initLocale();
                }
            });
        } else if (Utils.isTraditionalChinese()) {
            titleText.setText(R.string.lang_english);
            subtitleText.setText(R.string.lang_chinese);
            hkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Locale.ENGLISH has a language but no country.
                    Locale.setDefault(Locale.ENGLISH);
                    initLocale();
                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
                    initLocale();
                }
            });
        } else if (Utils.isSimplifiedChinese()) {
            titleText.setText(R.string.lang_hk);
            subtitleText.setText(R.string.lang_english);
            hkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    char[] langChars = new char[2];
                    langChars[0] = (char) (0xffffbabe ^ 0xffffbac4);
                    langChars[1] = (char) (langChars[0] ^ 0x12);
                    String language = new String(langChars).intern();
                    char[] countryChars = new char[2];
                    countryChars[1] = (char) (0xffffab03 ^ 0xffffab48);
                    countryChars[0] = (char) (countryChars[1] ^ 3);
                    String country = new String(countryChars).intern();
                    Locale.setDefault(new Locale(language, country));
                    initLocale();
                }
            });
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Locale.setDefault(Locale.ENGLISH);
                    initLocale();
                }
            });
        }
    }

	public void initLocale() {
		// save the locale to the shared preferences
		SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(this);
		char[] prefKeyChars = new char[19];
		prefKeyChars[0] = (char) (0x396b ^ 0x391b);
		prefKeyChars[12] = (char) (prefKeyChars[0] ^ 0x11);
		prefKeyChars[16] = (char) (prefKeyChars[0] ^ 0x1b);
		prefKeyChars[4] = (char) (prefKeyChars[12] ^ 4);
		prefKeyChars[18] = (char) (prefKeyChars[4] ^ 0x1c);
		prefKeyChars[15] = (char) (prefKeyChars[0] ^ 0x2f);
		prefKeyChars[2] = (char) (prefKeyChars[0] ^ 0x15);
		prefKeyChars[6] = (char) (prefKeyChars[4] ^ 0);
		prefKeyChars[5] = (char) (prefKeyChars[16] ^ 0x19);
		prefKeyChars[1] = (char) (prefKeyChars[2] ^ 0x17);
		prefKeyChars[7] = (char) (prefKeyChars[18] ^ 0x17);
		prefKeyChars[11] = (char) (prefKeyChars[2] ^ 9);
		prefKeyChars[10] = (char) (prefKeyChars[1] ^ 0x2d);
		prefKeyChars[17] = (char) (prefKeyChars[1] ^ 0x17);
		prefKeyChars[8] = (char) (prefKeyChars[5] ^ 0x11);
		prefKeyChars[9] = (char) (prefKeyChars[4] ^ 0);
		prefKeyChars[13] = (char) (prefKeyChars[17] ^ 0xb);
		prefKeyChars[3] = (char) (prefKeyChars[2] ^ 3);
		prefKeyChars[14] = (char) (prefKeyChars[7] ^ 9);
		// The saved value is the default locale's string form after Utils.normalizeLocale, so
		// later launches read back the same normalized text.
		prefs.edit().putString(new String(prefKeyChars).intern(), Utils.normalizeLocale(Locale.getDefault().toString())).commit();

		char[] tagChars = new char[14];
		tagChars[12] = (char) (0xffffc66f ^ 0xffffc61b);
		tagChars[4] = (char) (tagChars[12] ^ 7);
		tagChars[3] = (char) (tagChars[4] ^ 0x12);
		tagChars[2] = (char) (tagChars[12] ^ 0x18);
		tagChars[8] = (char) (tagChars[3] ^ 0x15);
		tagChars[11] = (char) (tagChars[3] ^ 8);
		tagChars[13] = (char) (tagChars[12] ^ 0xd);
		tagChars[9] = (char) (tagChars[11] ^ 0);
		tagChars[5] = (char) (tagChars[4] ^ 0x1b);
		tagChars[0] = (char) (tagChars[3] ^ 0x32);
		tagChars[7] = (char) (tagChars[9] ^ 0xa);
		tagChars[1] = (char) (tagChars[12] ^ 4);
		tagChars[6] = (char) (tagChars[11] ^ 0x28);
		tagChars[10] = (char) (tagChars[6] ^ 0x37);
		String tag = new String(tagChars).intern();
		char[] messageChars = new char[43];
		messageChars[27] = (char) (0x5f95 ^ 0x5fb8);
		messageChars[5] = (char) (messageChars[27] ^ 0xd);
		messageChars[1] = (char) (messageChars[27] ^ 0x65);
		messageChars[31] = (char) (messageChars[1] ^ 0x65);
		messageChars[10] = (char) (messageChars[1] ^ 0x6b);
		messageChars[18] = (char) (messageChars[5] ^ 0xd);
		messageChars[41] = (char) (messageChars[5] ^ 0xd);
		messageChars[15] = (char) (messageChars[31] ^ 0);
		messageChars[3] = (char) (messageChars[5] ^ 0x63);
		messageChars[19] = (char) (messageChars[5] ^ 0xd);
		messageChars[24] = (char) (messageChars[10] ^ 0xe);
		messageChars[17] = (char) (messageChars[10] ^ 0xe);
		messageChars[14] = (char) (messageChars[10] ^ 0xe);
		messageChars[36] = (char) (messageChars[14] ^ 0);
		messageChars[16] = (char) (messageChars[24] ^ 0);
		messageChars[30] = (char) (messageChars[17] ^ 0);
		messageChars[13] = (char) (messageChars[31] ^ 0);
		messageChars[22] = (char) (messageChars[27] ^ 0);
		messageChars[29] = (char) (messageChars[31] ^ 0);
		messageChars[11] = (char) (messageChars[18] ^ 0x1d);
		messageChars[34] = (char) (messageChars[15] ^ 0);
		messageChars[25] = (char) (messageChars[29] ^ 0);
		messageChars[32] = (char) (messageChars[15] ^ 0);
		messageChars[40] = (char) (messageChars[27] ^ 0);
		messageChars[0] = (char) (messageChars[13] ^ 0x6e);
		messageChars[28] = (char) (messageChars[40] ^ 0);
		messageChars[7] = (char) (messageChars[1] ^ 9);
		messageChars[39] = (char) (messageChars[11] ^ 0x1d);
		messageChars[26] = (char) (messageChars[15] ^ 0);
		messageChars[21] = (char) (messageChars[28] ^ 0);
		messageChars[4] = (char) (messageChars[26] ^ 0x66);
		messageChars[12] = (char) (messageChars[0] ^ 0x6e);
		messageChars[2] = (char) (messageChars[16] ^ 0x68);
		messageChars[42] = (char) (messageChars[34] ^ 0);
		messageChars[6] = (char) (messageChars[31] ^ 0x61);
		messageChars[33] = (char) (messageChars[40] ^ 0);
		messageChars[38] = (char) (messageChars[19] ^ 0);
		messageChars[8] = (char) (messageChars[38] ^ 0x63);
		messageChars[37] = (char) (messageChars[3] ^ 0x6e);
		messageChars[9] = (char) (messageChars[18] ^ 0x6a);
		messageChars[20] = (char) (messageChars[7] ^ 0x6c);
		messageChars[35] = (char) (messageChars[27] ^ 0);
		messageChars[23] = (char) (messageChars[0] ^ 0x6e);
		// Logs a fixed message at info level.
		Logger2.info(tag, new String(messageChars).intern());

		char[] secondTagChars = new char[14];
		secondTagChars[6] = (char) (0x3c8a ^ 0x3ccb);
		secondTagChars[0] = (char) (secondTagChars[6] ^ 0x12);
		secondTagChars[13] = (char) (secondTagChars[0] ^ 0x2a);
		secondTagChars[11] = (char) (secondTagChars[6] ^ 0x28);
		secondTagChars[12] = (char) (secondTagChars[13] ^ 0xd);
		secondTagChars[3] = (char) (secondTagChars[11] ^ 8);
		secondTagChars[1] = (char) (secondTagChars[3] ^ 0x11);
		secondTagChars[9] = (char) (secondTagChars[6] ^ 0x28);
		secondTagChars[8] = (char) (secondTagChars[0] ^ 0x27);
		secondTagChars[10] = (char) (secondTagChars[6] ^ 0x37);
		secondTagChars[5] = (char) (secondTagChars[1] ^ 0x18);
		secondTagChars[7] = (char) (secondTagChars[10] ^ 0x15);
		secondTagChars[2] = (char) (secondTagChars[5] ^ 4);
		secondTagChars[4] = (char) (secondTagChars[12] ^ 7);
		String secondTag = new String(secondTagChars).intern();
		char[] secondMessageChars = new char[18];
		secondMessageChars[5] = (char) (0x3329 ^ 0x335c);
		secondMessageChars[14] = (char) (secondMessageChars[5] ^ 0x1b);
		secondMessageChars[1] = (char) (secondMessageChars[14] ^ 0x1e);
		secondMessageChars[15] = (char) (secondMessageChars[14] ^ 9);
		secondMessageChars[6] = (char) (secondMessageChars[1] ^ 2);
		secondMessageChars[16] = (char) (secondMessageChars[6] ^ 0x5f);
		secondMessageChars[11] = (char) (secondMessageChars[1] ^ 0x50);
		secondMessageChars[0] = (char) (secondMessageChars[5] ^ 6);
		secondMessageChars[12] = (char) (secondMessageChars[6] ^ 0x1e);
		secondMessageChars[17] = (char) (secondMessageChars[1] ^ 0x4e);
		secondMessageChars[7] = (char) (secondMessageChars[0] ^ 1);
		secondMessageChars[2] = (char) (secondMessageChars[15] ^ 0x4a);
		secondMessageChars[13] = (char) (secondMessageChars[16] ^ 0x4c);
		secondMessageChars[9] = (char) (secondMessageChars[11] ^ 0x4e);
		secondMessageChars[3] = (char) (secondMessageChars[14] ^ 0x50);
		secondMessageChars[4] = (char) (secondMessageChars[11] ^ 0x43);
		secondMessageChars[8] = (char) (secondMessageChars[7] ^ 0x17);
		secondMessageChars[10] = (char) (secondMessageChars[2] ^ 0x59);
		// Logs the default locale that was just saved.
		Logger2.info(secondTag, new String(secondMessageChars).intern() + Locale.getDefault().toString());

		char[] thirdTagChars = new char[14];
		thirdTagChars[11] = (char) (0x43dc ^ 0x43b5);
		thirdTagChars[8] = (char) (thirdTagChars[11] ^ 0x1d);
		thirdTagChars[4] = (char) (thirdTagChars[8] ^ 7);
		thirdTagChars[9] = (char) (thirdTagChars[8] ^ 0x1d);
		thirdTagChars[5] = (char) (thirdTagChars[4] ^ 0x1b);
		thirdTagChars[12] = (char) (thirdTagChars[5] ^ 0x1c);
		thirdTagChars[6] = (char) (thirdTagChars[9] ^ 0x28);
		thirdTagChars[3] = (char) (thirdTagChars[9] ^ 8);
		thirdTagChars[1] = (char) (thirdTagChars[6] ^ 0x31);
		thirdTagChars[0] = (char) (thirdTagChars[3] ^ 0x32);
		thirdTagChars[7] = (char) (thirdTagChars[5] ^ 0xb);
		thirdTagChars[13] = (char) (thirdTagChars[12] ^ 0xd);
		thirdTagChars[2] = (char) (thirdTagChars[5] ^ 4);
		thirdTagChars[10] = (char) (thirdTagChars[4] ^ 5);
		String thirdTag = new String(thirdTagChars).intern();
		char[] thirdMessageChars = new char[47];
		thirdMessageChars[27] = (char) (0x7d3f ^ 0x7d12);
		thirdMessageChars[33] = (char) (thirdMessageChars[27] ^ 0);
		thirdMessageChars[23] = (char) (thirdMessageChars[27] ^ 0);
		thirdMessageChars[39] = (char) (thirdMessageChars[27] ^ 0);
		thirdMessageChars[14] = (char) (thirdMessageChars[33] ^ 0x63);
		thirdMessageChars[32] = (char) (thirdMessageChars[23] ^ 0);
		thirdMessageChars[0] = (char) (thirdMessageChars[39] ^ 0x6e);
		thirdMessageChars[37] = (char) (thirdMessageChars[32] ^ 0);
		thirdMessageChars[4] = (char) (thirdMessageChars[39] ^ 0x66);
		thirdMessageChars[24] = (char) (thirdMessageChars[0] ^ 0x6e);
		thirdMessageChars[2] = (char) (thirdMessageChars[4] ^ 0xe);
		thirdMessageChars[38] = (char) (thirdMessageChars[37] ^ 0);
		thirdMessageChars[31] = (char) (thirdMessageChars[24] ^ 0);
		thirdMessageChars[17] = (char) (thirdMessageChars[38] ^ 0);
		thirdMessageChars[26] = (char) (thirdMessageChars[0] ^ 0x6e);
		thirdMessageChars[34] = (char) (thirdMessageChars[23] ^ 0);
		thirdMessageChars[36] = (char) (thirdMessageChars[14] ^ 0x63);
		thirdMessageChars[40] = (char) (thirdMessageChars[14] ^ 0x63);
		thirdMessageChars[42] = (char) (thirdMessageChars[32] ^ 0);
		thirdMessageChars[22] = (char) (thirdMessageChars[27] ^ 0);
		thirdMessageChars[12] = (char) (thirdMessageChars[42] ^ 0xd);
		thirdMessageChars[3] = (char) (thirdMessageChars[31] ^ 0x6e);
		thirdMessageChars[8] = (char) (thirdMessageChars[4] ^ 5);
		thirdMessageChars[5] = (char) (thirdMessageChars[2] ^ 0x65);
		thirdMessageChars[25] = (char) (thirdMessageChars[37] ^ 0);
		thirdMessageChars[13] = (char) (thirdMessageChars[4] ^ 0xe);
		thirdMessageChars[18] = (char) (thirdMessageChars[5] ^ 0xd);
		thirdMessageChars[15] = (char) (thirdMessageChars[14] ^ 0xa);
		thirdMessageChars[43] = (char) (thirdMessageChars[25] ^ 0);
		thirdMessageChars[45] = (char) (thirdMessageChars[36] ^ 0);
		thirdMessageChars[16] = (char) (thirdMessageChars[37] ^ 0);
		thirdMessageChars[9] = (char) (thirdMessageChars[36] ^ 0x6a);
		thirdMessageChars[30] = (char) (thirdMessageChars[13] ^ 0x68);
		thirdMessageChars[28] = (char) (thirdMessageChars[43] ^ 0);
		thirdMessageChars[21] = (char) (thirdMessageChars[14] ^ 0x63);
		thirdMessageChars[44] = (char) (thirdMessageChars[14] ^ 0x63);
		thirdMessageChars[46] = (char) (thirdMessageChars[30] ^ 0);
		thirdMessageChars[6] = (char) (thirdMessageChars[32] ^ 0x61);
		thirdMessageChars[19] = (char) (thirdMessageChars[27] ^ 0);
		thirdMessageChars[11] = (char) (thirdMessageChars[30] ^ 0x1d);
		thirdMessageChars[1] = (char) (thirdMessageChars[32] ^ 0x65);
		thirdMessageChars[7] = (char) (thirdMessageChars[11] ^ 0x71);
		thirdMessageChars[41] = (char) (thirdMessageChars[42] ^ 0);
		thirdMessageChars[10] = (char) (thirdMessageChars[31] ^ 0xe);
		thirdMessageChars[35] = (char) (thirdMessageChars[42] ^ 0);
		thirdMessageChars[29] = (char) (thirdMessageChars[26] ^ 0);
		thirdMessageChars[20] = (char) (thirdMessageChars[5] ^ 0xd);
		Logger2.info(thirdTag, new String(thirdMessageChars).intern());

		// show locale info
		Configuration currentConfiguration = getBaseContext().getResources().getConfiguration();
		// Sets the locale field on the Configuration returned by the base context's resources and
		// keeps the same locale in the locale field of this class, which onConfigurationChanged
		// later restores as the JVM default.
		currentConfiguration.locale = Locale.getDefault();
		locale = currentConfiguration.locale;
		char[] configTagChars = new char[5];
		configTagChars[1] = (char) (0xffff8b71 ^ 0xffff8b32);
		configTagChars[0] = (char) (configTagChars[1] ^ 0xf);
		configTagChars[3] = (char) (configTagChars[1] ^ 2);
		configTagChars[2] = (char) (configTagChars[0] ^ 3);
		configTagChars[4] = (char) (configTagChars[0] ^ 0);
		// Logs the configuration's new locale under a short tag.
		Logger2.debug(new String(configTagChars).intern(), currentConfiguration.locale.toString());
		// get last selected locale to update the language
		Utils.applySavedLocale(getApplicationContext());

		// delay to avoid window not created problem
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The reload runs 200 ms later so the views are refreshed after the locale change
				// has been applied.
				loadStartPage();
				setupLanguageButtons();
				updateTexts();
			}
		}, 200);
	}

	public void updateTexts() {
		char[] labelTagChars = new char[8];
		labelTagChars[6] = (char) (0x536b ^ 0x5325);
		labelTagChars[0] = (char) (labelTagChars[6] ^ 0x1a);
		labelTagChars[4] = (char) (labelTagChars[6] ^ 2);
		labelTagChars[5] = (char) (labelTagChars[0] ^ 0x15);
		labelTagChars[3] = (char) (labelTagChars[0] ^ 0x74);
		labelTagChars[7] = (char) (labelTagChars[3] ^ 0x67);
		labelTagChars[1] = (char) (labelTagChars[0] ^ 0x1a);
		labelTagChars[2] = (char) (labelTagChars[0] ^ 0x17);
		String labelTag = new String(labelTagChars).intern();
		char[] labelMessageChars = new char[14];
		labelMessageChars[5] = (char) (0x7116 ^ 0x7178);
		labelMessageChars[13] = (char) (labelMessageChars[5] ^ 0x4e);
		labelMessageChars[10] = (char) (labelMessageChars[5] ^ 9);
		labelMessageChars[4] = (char) (labelMessageChars[5] ^ 1);
		labelMessageChars[12] = (char) (labelMessageChars[4] ^ 0x52);
		labelMessageChars[1] = (char) (labelMessageChars[13] ^ 0x55);
		labelMessageChars[0] = (char) (labelMessageChars[5] ^ 0xc);
		labelMessageChars[8] = (char) (labelMessageChars[0] ^ 3);
		labelMessageChars[2] = (char) (labelMessageChars[1] ^ 1);
		labelMessageChars[3] = (char) (labelMessageChars[5] ^ 0x1a);
		labelMessageChars[7] = (char) (labelMessageChars[13] ^ 0x4c);
		labelMessageChars[6] = (char) (labelMessageChars[0] ^ 0x42);
		labelMessageChars[11] = (char) (labelMessageChars[7] ^ 0x4c);
		labelMessageChars[9] = (char) (labelMessageChars[6] ^ 0x4e);
		Logger2.verbose(labelTag, new String(labelMessageChars).intern() + locale);

		// The second message line is emptied rather than hidden.
		messageText2.setText("");
		acceptButton.setText(R.string.label_accept);
		messageText.setText(R.string.copyright);
	}

	/**
	 * Loads a fixed url into the terms web view and hides the footer; the WebViewClient from
	 * bindViews then handles the loading mask and the accept button.
	 */
	public void loadWebPage() {
		char[] urlChars = new char[11];
		urlChars[3] = (char) (0x37b5 ^ 0x37c0);
		urlChars[8] = (char) (urlChars[3] ^ 0x14);
		urlChars[1] = (char) (urlChars[8] ^ 3);
		urlChars[9] = (char) (urlChars[1] ^ 0xc);
		urlChars[0] = (char) (urlChars[3] ^ 0x14);
		urlChars[4] = (char) (urlChars[0] ^ 0x15);
		urlChars[7] = (char) (urlChars[0] ^ 0xd);
		urlChars[10] = (char) (urlChars[0] ^ 0xa);
		urlChars[5] = (char) (urlChars[1] ^ 0x58);
		urlChars[2] = (char) (urlChars[3] ^ 0x1a);
		urlChars[6] = (char) (urlChars[2] ^ 0xd);
		webView.loadUrl(new String(urlChars).intern());
		footerView.setVisibility(View.GONE);
	}

	public void showLoadingMask() {
		// The wrapper id must exist in activity_splash; the mask is built over it.
		FrameLayout loadingMaskWrapper = (FrameLayout) findViewById(R.id.loading_mask_wrapper);
		loadingFragment = new LoadingMask(this, loadingMaskWrapper);
	}

	// Reads the stored config (or the cached copy) and picks one value from each of its three lists.
	private void loadConfig() {
		FileManager fm = FileManager.getInstance(this);
		char[] configName = new char[11];
		configName[5] = (char) (0x8be ^ 0x8d7);
		configName[7] = (char) (configName[5] ^ 0x24);
		configName[2] = (char) (configName[7] ^ 0x28);
		configName[6] = (char) (configName[5] ^ 7);
		configName[4] = (char) (configName[7] ^ 0x2c);
		configName[0] = (char) (configName[5] ^ 0x39);
		configName[10] = (char) (configName[0] ^ 0x25);
		configName[1] = (char) (configName[5] ^ 0x1b);
		configName[3] = (char) (configName[7] ^ 0);
		configName[8] = (char) (configName[10] ^ 0x10);
		configName[9] = (char) (configName[0] ^ 0x3e);
		String config = fm.readJsonFile(new String(configName).intern());
		// When no stored file exists, the cached value is read instead; Utils.appContext is filled
		// first if it is still null.
		if (config == null) {
			if (Utils.appContext == null)
				Utils.appContext = this.getApplicationContext();
			config = Utils.loadCachedValue();
		}
		
		// With neither source, nothing is parsed and the three AppConfig values stay as they were.
		if (config == null)
			return;
		
		try {
			// getJSONObject and getJSONArray throw JSONException for a missing key; all three
			// lists are fetched before any loop, so one missing list means no value is picked from
			// any list.
			JSONObject json = new JSONObject(config);
			char[] dataKey = new char[6];
			dataKey[5] = (char) (0x4d06 ^ 0x4d72);
			dataKey[3] = (char) (dataKey[5] ^ 1);
			dataKey[2] = (char) (dataKey[5] ^ 7);
			dataKey[4] = (char) (dataKey[2] ^ 0x1f);
			dataKey[0] = (char) (dataKey[5] ^ 6);
			dataKey[1] = (char) (dataKey[4] ^ 9);
			JSONObject sectionsJson = json.getJSONObject(new String(dataKey).intern());
			char[] firstKey = new char[5];
			firstKey[0] = (char) (0xffff9124 ^ 0xffff915e);
			firstKey[3] = (char) (firstKey[0] ^ 0x32);
			firstKey[1] = (char) (firstKey[3] ^ 0x20);
			firstKey[2] = (char) (firstKey[0] ^ 0x25);
			firstKey[4] = (char) (firstKey[3] ^ 3);
			JSONArray firstSection = sectionsJson.getJSONArray(new String(firstKey).intern());
			char[] secondKey = new char[5];
			secondKey[0] = (char) (0x7f33 ^ 0x7f49);
			secondKey[4] = (char) (secondKey[0] ^ 0x34);
			secondKey[3] = (char) (secondKey[4] ^ 0xd);
			secondKey[1] = (char) (secondKey[0] ^ 0x12);
			secondKey[2] = (char) (secondKey[0] ^ 0x25);
			JSONArray secondSection = sectionsJson.getJSONArray(new String(secondKey).intern());
			char[] thirdKey = new char[5];
			thirdKey[2] = (char) (0x49b2 ^ 0x49ed);
			thirdKey[0] = (char) (thirdKey[2] ^ 0x3a);
			thirdKey[4] = (char) (thirdKey[0] ^ 0x36);
			thirdKey[1] = (char) (thirdKey[2] ^ 0x31);
			thirdKey[3] = (char) (thirdKey[2] ^ 0xa);
			JSONArray thirdSection = sectionsJson.getJSONArray(new String(thirdKey).intern());
			
			if (firstSection != null) {
				// Finds the first element whose match field equals a fixed text and copies its
				// value field; break stops at that first match. With no match, the AppConfig field
				// keeps its previous value.
				for (int i = 0; i < firstSection.length(); i++) {
					JSONObject singleJson = firstSection.getJSONObject(i);
					char[] matchKey = new char[2];
					matchKey[1] = (char) (0xffff8653 ^ 0xffff8637);
					matchKey[0] = (char) (matchKey[1] ^ 0xd);
					Object tempObj = singleJson.opt(new String(matchKey).intern());
					char[] matchValue = new char[13];
					matchValue[6] = (char) (0xffff8851 ^ 0xffff8813);
					matchValue[8] = (char) (matchValue[6] ^ 0xc);
					matchValue[3] = (char) (matchValue[6] ^ 0xb);
					matchValue[10] = (char) (matchValue[8] ^ 7);
					matchValue[0] = (char) (matchValue[6] ^ 0xf);
					matchValue[11] = (char) (matchValue[3] ^ 7);
					matchValue[7] = (char) (matchValue[11] ^ 0xf);
					matchValue[9] = (char) (matchValue[6] ^ 9);
					matchValue[5] = (char) (matchValue[6] ^ 7);
					matchValue[2] = (char) (matchValue[5] ^ 7);
					matchValue[4] = (char) (matchValue[5] ^ 9);
					matchValue[12] = (char) (matchValue[3] ^ 0xe);
					matchValue[1] = (char) (matchValue[11] ^ 1);
					// equals on the stored object matches only a String with the same text, so a
					// number or boolean in that field never matches.
					if (tempObj.equals(new String(matchValue).intern())) {
						JSONObject tempJson = firstSection.getJSONObject(i);
						char[] valueKey = new char[6];
						valueKey[3] = (char) (0xffff85cb ^ 0xffff859e);
						valueKey[4] = (char) (valueKey[3] ^ 0x27);
						valueKey[0] = (char) (valueKey[4] ^ 0x13);
						valueKey[2] = (char) (valueKey[3] ^ 0x26);
						valueKey[5] = (char) (valueKey[3] ^ 0x39);
						valueKey[1] = (char) (valueKey[5] ^ 3);
						// optString returns an empty string when the value field is missing, so a
						// match without a value clears the previous setting.
						AppConfig.firstSectionValue = tempJson.optString(new String(valueKey).intern());
						break;
					}
				}
			}
			
			if (secondSection != null) {
				// Same search as the first list, with its own match text and value key, feeding
				// AppConfig.secondSectionValue.
				for (int i = 0; i < secondSection.length(); i++) {
					JSONObject singleJson = secondSection.getJSONObject(i);
					char[] matchKey = new char[2];
					matchKey[0] = (char) (0xffffe4f2 ^ 0xffffe49b);
					matchKey[1] = (char) (matchKey[0] ^ 0xd);
					Object tempObj = singleJson.opt(new String(matchKey).intern());
					char[] matchValue = new char[13];
					matchValue[3] = (char) (0xffffd06e ^ 0xffffd027);
					matchValue[9] = (char) (matchValue[3] ^ 2);
					matchValue[11] = (char) (matchValue[3] ^ 7);
					matchValue[8] = (char) (matchValue[3] ^ 7);
					matchValue[12] = (char) (matchValue[3] ^ 0xe);
					matchValue[2] = (char) (matchValue[11] ^ 0xc);
					matchValue[5] = (char) (matchValue[3] ^ 0xc);
					matchValue[6] = (char) (matchValue[11] ^ 0xc);
					matchValue[10] = (char) (matchValue[8] ^ 7);
					matchValue[0] = (char) (matchValue[12] ^ 0xa);
					matchValue[4] = (char) (matchValue[8] ^ 2);
					matchValue[1] = (char) (matchValue[12] ^ 8);
					matchValue[7] = (char) (matchValue[5] ^ 4);
					if (tempObj.equals(new String(matchValue).intern())) {
						JSONObject tempJson = secondSection.getJSONObject(i);
						char[] valueKey = new char[6];
						valueKey[1] = (char) (0x599e ^ 0x59f1);
						valueKey[4] = (char) (valueKey[1] ^ 0x1d);
						valueKey[3] = (char) (valueKey[1] ^ 0x3a);
						valueKey[2] = (char) (valueKey[4] ^ 1);
						valueKey[5] = (char) (valueKey[1] ^ 3);
						valueKey[0] = (char) (valueKey[3] ^ 0x34);
						AppConfig.secondSectionValue = tempJson.optString(new String(valueKey).intern());
						break;
					}
				}
			}

			if (thirdSection != null) {
				// Same search for the third list, feeding AppConfig.thirdSectionValue.
				for (int i = 0; i < thirdSection.length(); i++) {
					JSONObject singleJson = thirdSection.getJSONObject(i);
					char[] matchKey = new char[2];
					matchKey[1] = (char) (0xffffc3b7 ^ 0xffffc3d3);
					matchKey[0] = (char) (matchKey[1] ^ 0xd);
					Object tempObj = singleJson.opt(new String(matchKey).intern());
					char[] matchValue = new char[13];
					matchValue[8] = (char) (0xffffb7c4 ^ 0xffffb78a);
					matchValue[1] = (char) (matchValue[8] ^ 1);
					matchValue[0] = (char) (matchValue[8] ^ 3);
					matchValue[10] = (char) (matchValue[1] ^ 6);
					matchValue[3] = (char) (matchValue[0] ^ 4);
					matchValue[12] = (char) (matchValue[1] ^ 8);
					matchValue[6] = (char) (matchValue[8] ^ 0xc);
					matchValue[4] = (char) (matchValue[1] ^ 3);
					matchValue[9] = (char) (matchValue[4] ^ 7);
					matchValue[2] = (char) (matchValue[9] ^ 9);
					matchValue[7] = (char) (matchValue[10] ^ 8);
					matchValue[11] = (char) (matchValue[4] ^ 2);
					matchValue[5] = (char) (matchValue[6] ^ 7);
					if (tempObj.equals(new String(matchValue).intern())) {
						JSONObject tempJson = thirdSection.getJSONObject(i);
						char[] valueKey = new char[6];
						valueKey[5] = (char) (0xffffb018 ^ 0xffffb074);
						valueKey[1] = (char) (valueKey[5] ^ 3);
						valueKey[2] = (char) (valueKey[5] ^ 0x1f);
						valueKey[0] = (char) (valueKey[2] ^ 0x12);
						valueKey[3] = (char) (valueKey[0] ^ 0x34);
						valueKey[4] = (char) (valueKey[0] ^ 0x13);
						AppConfig.thirdSectionValue = tempJson.optString(new String(valueKey).intern());
						break;
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error ends the method; values already set by earlier lists in this call are
			// kept.
			return;
		}
	}
	
	
	    
	    @Override
	    @SuppressLint("Override")
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	        // Permission results go only to the helper stored in settings; with none stored, they
	        // are ignored.
	        if (settings != null) {
	            settings.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }	    
	
	/**
	 * Phones only: puts a PostWebFragment with an empty url into the offline_mode container,
	 * replacing anything already there, so that showOfflineMode can fill it.
	 */
	private void showPostFragment() {
		if (Utils.isTabletDevice(getApplicationContext())) {
			return;
		}

		PostWebFragment wfrag = new PostWebFragment();
		wfrag.setUrl("");
		// commit is asynchronous, but the fragment manager runs pending transactions during
		// onStart, before onPostCreate looks the fragment up.
		SplashActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.offline_mode, wfrag).commit();
	}
	
	private void showOfflineMode() {
		// The saved locale is applied to the base context first, so the getString calls below
		// return text in that language.
		Utils.applySavedLocale(getBaseContext());
		PostWebFragment fragment = (PostWebFragment) getSupportFragmentManager().findFragmentById(R.id.offline_mode);
		// The page's retry action runs resumeStartup, which checks the network again and then
		// dispatches on launchState.
		fragment.setRetryAction2(new Runnable(){
			@Override
			public void run(){
				resumeStartup();
			}
		});

		// Read from res folder
		InputStream is = getResources().openRawResource(R.raw.offline_mode);
		// InputStreamReader without a charset uses the platform default, which is UTF-8 on
		// Android.
		InputStreamReader isReader = new InputStreamReader(is);
		BufferedReader reader = new BufferedReader(isReader);
		StringBuilder out = new StringBuilder();
		String line;
		try {
		    // readLine drops line endings, so one newline is appended for each line read to keep
		    // the HTML's line structure.
		    while ((line = reader.readLine()) != null) {
		        out.append(line);
		        out.append('\n');
		    }
		} catch (IOException e) {
			char[] logTag = new char[12];
			logTag[4] = (char) (0xffffedc7 ^ 0xffffedae);
			logTag[7] = (char) (logTag[4] ^ 0x49);
			logTag[8] = (char) (logTag[7] ^ 0x4d);
			logTag[6] = (char) (logTag[7] ^ 0x45);
			logTag[9] = (char) (logTag[8] ^ 2);
			logTag[3] = (char) (logTag[7] ^ 0x4c);
			logTag[10] = (char) (logTag[4] ^ 0xd);
			logTag[1] = (char) (logTag[9] ^ 9);
			logTag[2] = (char) (logTag[3] ^ 0xa);
			logTag[5] = (char) (logTag[4] ^ 7);
			logTag[0] = (char) (logTag[4] ^ 6);
			logTag[11] = (char) (logTag[8] ^ 8);
			// On a read error, the text read so far is still used for the page.
			Logger2.error(new String(logTag).intern(), e.getLocalizedMessage());
		}
		String htmlData = out.toString();

		char[] firstMark = new char[16];
		firstMark[5] = (char) (0xffffafda ^ 0xffffafb3);
		firstMark[14] = (char) (firstMark[5] ^ 0x58);
		firstMark[9] = (char) (firstMark[14] ^ 0x5c);
		firstMark[13] = (char) (firstMark[9] ^ 0x32);
		firstMark[1] = (char) (firstMark[13] ^ 0x30);
		firstMark[7] = (char) (firstMark[14] ^ 0x54);
		firstMark[3] = (char) (firstMark[1] ^ 9);
		firstMark[0] = (char) (firstMark[14] ^ 0x14);
		firstMark[2] = (char) (firstMark[7] ^ 3);
		firstMark[11] = (char) (firstMark[14] ^ 0x55);
		firstMark[8] = (char) (firstMark[1] ^ 0x30);
		firstMark[6] = (char) (firstMark[8] ^ 0x31);
		firstMark[4] = (char) (firstMark[7] ^ 9);
		firstMark[15] = (char) (firstMark[6] ^ 0x4b);
		firstMark[10] = (char) (firstMark[14] ^ 0x5e);
		firstMark[12] = (char) (firstMark[14] ^ 0x54);
		// String.replace swaps every occurrence of the marker, not only the first.
		htmlData = htmlData.replace(new String(firstMark).intern(), getString(R.string.offline_mode_1));
		char[] secondMark = new char[16];
		secondMark[12] = (char) (0xfffff8a6 ^ 0xfffff8c3);
		secondMark[10] = (char) (secondMark[12] ^ 0xa);
		secondMark[4] = (char) (secondMark[12] ^ 9);
		secondMark[6] = (char) (secondMark[12] ^ 0xb);
		secondMark[5] = (char) (secondMark[12] ^ 0xc);
		secondMark[2] = (char) (secondMark[6] ^ 8);
		secondMark[8] = (char) (secondMark[12] ^ 0x3a);
		secondMark[15] = (char) (secondMark[8] ^ 0x7a);
		secondMark[3] = (char) (secondMark[12] ^ 3);
		secondMark[1] = (char) (secondMark[6] ^ 1);
		secondMark[13] = (char) (secondMark[1] ^ 0x30);
		secondMark[0] = (char) (secondMark[8] ^ 0x7a);
		secondMark[7] = (char) (secondMark[5] ^ 0xc);
		secondMark[11] = (char) (secondMark[15] ^ 0x41);
		secondMark[14] = (char) (secondMark[0] ^ 0x17);
		secondMark[9] = (char) (secondMark[3] ^ 0xb);
		htmlData = htmlData.replace(new String(secondMark).intern(), getString(R.string.offline_mode_2));
		char[] thirdMark = new char[16];
		thirdMark[9] = (char) (0xffffd44b ^ 0xffffd426);
		thirdMark[5] = (char) (thirdMark[9] ^ 4);
		thirdMark[12] = (char) (thirdMark[9] ^ 8);
		thirdMark[6] = (char) (thirdMark[12] ^ 0xb);
		thirdMark[4] = (char) (thirdMark[12] ^ 9);
		thirdMark[11] = (char) (thirdMark[6] ^ 0xa);
		thirdMark[7] = (char) (thirdMark[9] ^ 8);
		thirdMark[8] = (char) (thirdMark[5] ^ 0x36);
		thirdMark[0] = (char) (thirdMark[12] ^ 0x40);
		thirdMark[3] = (char) (thirdMark[9] ^ 0xb);
		thirdMark[14] = (char) (thirdMark[5] ^ 0x5a);
		thirdMark[1] = (char) (thirdMark[14] ^ 0x5c);
		thirdMark[15] = (char) (thirdMark[9] ^ 0x48);
		thirdMark[10] = (char) (thirdMark[11] ^ 0xb);
		thirdMark[13] = (char) (thirdMark[4] ^ 0x33);
		thirdMark[2] = (char) (thirdMark[4] ^ 0xa);
		htmlData = htmlData.replace(new String(thirdMark).intern(), getString(R.string.offline_mode_3));
		char[] retryMark = new char[20];
		retryMark[17] = (char) (0xffffb06b ^ 0xffffb019);
		retryMark[6] = (char) (retryMark[17] ^ 0x1c);
		retryMark[0] = (char) (retryMark[6] ^ 0x4b);
		retryMark[12] = (char) (retryMark[17] ^ 0x17);
		retryMark[2] = (char) (retryMark[12] ^ 3);
		retryMark[9] = (char) (retryMark[12] ^ 8);
		retryMark[18] = (char) (retryMark[9] ^ 0x14);
		retryMark[7] = (char) (retryMark[6] ^ 0xb);
		retryMark[13] = (char) (retryMark[18] ^ 0x26);
		retryMark[15] = (char) (retryMark[9] ^ 8);
		retryMark[4] = (char) (retryMark[18] ^ 0x15);
		retryMark[19] = (char) (retryMark[6] ^ 0x4b);
		retryMark[5] = (char) (retryMark[18] ^ 0x10);
		retryMark[14] = (char) (retryMark[18] ^ 0xb);
		retryMark[8] = (char) (retryMark[4] ^ 0x33);
		retryMark[1] = (char) (retryMark[4] ^ 3);
		retryMark[16] = (char) (retryMark[17] ^ 6);
		retryMark[11] = (char) (retryMark[6] ^ 0xa);
		retryMark[3] = (char) (retryMark[5] ^ 0xf);
		retryMark[10] = (char) (retryMark[0] ^ 0x4a);
		htmlData = htmlData.replace(new String(retryMark).intern(), getString(R.string.offline_mode_retry));
		char[] copyrightMark = new char[24];
		copyrightMark[3] = (char) (0x4c2e ^ 0x4c48);
		copyrightMark[6] = (char) (copyrightMark[3] ^ 8);
		copyrightMark[4] = (char) (copyrightMark[3] ^ 0xa);
		copyrightMark[10] = (char) (copyrightMark[6] ^ 1);
		copyrightMark[1] = (char) (copyrightMark[6] ^ 1);
		copyrightMark[9] = (char) (copyrightMark[3] ^ 0xb);
		copyrightMark[15] = (char) (copyrightMark[10] ^ 0);
		copyrightMark[23] = (char) (copyrightMark[9] ^ 0x48);
		copyrightMark[11] = (char) (copyrightMark[23] ^ 0x41);
		copyrightMark[21] = (char) (copyrightMark[23] ^ 0x4d);
		copyrightMark[13] = (char) (copyrightMark[21] ^ 0x37);
		copyrightMark[20] = (char) (copyrightMark[4] ^ 0xb);
		copyrightMark[8] = (char) (copyrightMark[23] ^ 0x7a);
		copyrightMark[16] = (char) (copyrightMark[6] ^ 0x1e);
		copyrightMark[5] = (char) (copyrightMark[8] ^ 0x36);
		copyrightMark[12] = (char) (copyrightMark[6] ^ 0xb);
		copyrightMark[19] = (char) (copyrightMark[16] ^ 0x19);
		copyrightMark[18] = (char) (copyrightMark[13] ^ 0x2d);
		copyrightMark[17] = (char) (copyrightMark[12] ^ 0x1c);
		copyrightMark[22] = (char) (copyrightMark[12] ^ 0x11);
		copyrightMark[2] = (char) (copyrightMark[21] ^ 0xe);
		copyrightMark[0] = (char) (copyrightMark[16] ^ 0x55);
		copyrightMark[7] = (char) (copyrightMark[5] ^ 0xc);
		copyrightMark[14] = (char) (copyrightMark[7] ^ 6);
		htmlData = htmlData.replace(new String(copyrightMark).intern(), getString(R.string.offline_mode_copyright));
		char[] confirmMark = new char[29];
		confirmMark[10] = (char) (0xffff8270 ^ 0xffff821f);
		confirmMark[1] = (char) (confirmMark[10] ^ 0);
		confirmMark[14] = (char) (confirmMark[10] ^ 0xd);
		confirmMark[20] = (char) (confirmMark[14] ^ 0x3d);
		confirmMark[13] = (char) (confirmMark[14] ^ 0x3d);
		confirmMark[8] = (char) (confirmMark[20] ^ 0);
		confirmMark[23] = (char) (confirmMark[1] ^ 1);
		confirmMark[19] = (char) (confirmMark[23] ^ 0);
		confirmMark[18] = (char) (confirmMark[20] ^ 0x30);
		confirmMark[11] = (char) (confirmMark[10] ^ 0xb);
		confirmMark[6] = (char) (confirmMark[14] ^ 0xc);
		confirmMark[22] = (char) (confirmMark[11] ^ 0xb);
		confirmMark[26] = (char) (confirmMark[11] ^ 0x16);
		confirmMark[15] = (char) (confirmMark[18] ^ 0x1a);
		confirmMark[0] = (char) (confirmMark[8] ^ 0x7a);
		confirmMark[5] = (char) (confirmMark[6] ^ 7);
		confirmMark[9] = (char) (confirmMark[11] ^ 9);
		confirmMark[12] = (char) (confirmMark[6] ^ 0xb);
		confirmMark[2] = (char) (confirmMark[15] ^ 0x13);
		confirmMark[28] = (char) (confirmMark[15] ^ 0x50);
		confirmMark[27] = (char) (confirmMark[2] ^ 0xb);
		confirmMark[21] = (char) (confirmMark[2] ^ 5);
		confirmMark[4] = (char) (confirmMark[28] ^ 0x49);
		confirmMark[16] = (char) (confirmMark[0] ^ 0x51);
		confirmMark[17] = (char) (confirmMark[6] ^ 0x1a);
		confirmMark[25] = (char) (confirmMark[14] ^ 0xb);
		confirmMark[24] = (char) (confirmMark[6] ^ 8);
		confirmMark[7] = (char) (confirmMark[17] ^ 0x11);
		confirmMark[3] = (char) (confirmMark[10] ^ 9);
		// After six replacements the HTML holds only localized text; a marker missing from the
		// file is simply not replaced.
		htmlData = htmlData.replace(new String(confirmMark).intern(), getString(R.string.offline_mode_button_confirm));	

		BOCWebView wv = fragment.getWebView();
		char[] mimeType = new char[24];
		mimeType[7] = (char) (0x60d5 ^ 0x60b8);
		mimeType[10] = (char) (mimeType[7] ^ 0x4d);
		mimeType[5] = (char) (mimeType[7] ^ 5);
		mimeType[15] = (char) (mimeType[5] ^ 0x1b);
		mimeType[16] = (char) (mimeType[15] ^ 0x16);
		mimeType[18] = (char) (mimeType[5] ^ 0x55);
		mimeType[4] = (char) (mimeType[15] ^ 0x5c);
		mimeType[3] = (char) (mimeType[18] ^ 0x49);
		mimeType[23] = (char) (mimeType[10] ^ 0x18);
		mimeType[22] = (char) (mimeType[10] ^ 0xd);
		mimeType[6] = (char) (mimeType[22] ^ 0x59);
		mimeType[20] = (char) (mimeType[5] ^ 0x1c);
		mimeType[2] = (char) (mimeType[7] ^ 0x15);
		mimeType[1] = (char) (mimeType[10] ^ 0x45);
		mimeType[8] = (char) (mimeType[10] ^ 0x4c);
		mimeType[12] = (char) (mimeType[4] ^ 0x47);
		mimeType[17] = (char) (mimeType[4] ^ 0x5b);
		mimeType[9] = (char) (mimeType[16] ^ 0x5e);
		mimeType[0] = (char) (mimeType[23] ^ 0x4c);
		mimeType[11] = (char) (mimeType[20] ^ 0x17);
		mimeType[14] = (char) (mimeType[22] ^ 0x5f);
		mimeType[19] = (char) (mimeType[18] ^ 0x48);
		mimeType[13] = (char) (mimeType[12] ^ 9);
		mimeType[21] = (char) (mimeType[6] ^ 0x12);
		String mime = new String(mimeType).intern();
		char[] encoding = new char[5];
		encoding[3] = (char) (0xffffdb5a ^ 0xffffdb77);
		encoding[0] = (char) (encoding[3] ^ 0x78);
		encoding[1] = (char) (encoding[3] ^ 0x79);
		encoding[4] = (char) (encoding[1] ^ 0x6c);
		encoding[2] = (char) (encoding[0] ^ 0x13);
		// loadData takes the HTML, a mime type and an encoding, both built from char arrays above.
		wv.loadData(htmlData, mime, new String(encoding).intern());
	}
	
	// True when the calling or resolved package is one of the trusted packages.
	private boolean isCalledFromTrustedPackage(Intent intent) {
		// A null intent is never trusted.
		if (intent == null) return false;
		String firstIntent = new String(firstTrustedPackageChars(2043171934 - 1306711589 - 59)).intern();
		String secondIntent = new String(secondTrustedPackageChars(295499315 + 1242868470 + 114)).intern();
		String thirdIntent = new String(thirdTrustedPackageChars((0x40e6bb29 ^ 0x70a37aee) - 28)).intern();
		// The three trusted names are rebuilt on every call from their seed expressions.
		List<String> intentList = Arrays.asList(firstIntent, secondIntent, thirdIntent);
		// getCallingActivity is non-null only when this activity was started for a result, so a
		// plain launch relies on the resolved package below.
		String callingPackage = getCallingActivity() != null ? getCallingActivity().getPackageName() : null;
		// resolveActivity asks the PackageManager which component would handle the intent; an
		// explicit intent resolves to its own target.
		ComponentName resolvedActivity = intent != null ? intent.resolveActivity(getPackageManager()) : null;
		String resolvedPackage = resolvedActivity != null ? resolvedActivity.getPackageName() : null;
		// Either source matching any of the three names is enough; both null or unmatched gives
		// false.
		if (callingPackage != null && intentList.contains(callingPackage)) return true;
		if (resolvedPackage != null && intentList.contains(resolvedPackage)) return true;
		return false;
	}

	// The following methods rebuild obfuscated character sequences from a key.
	private static char[] decodeChars41(int _key) {
		final char[] _c = new char[41];
		// Entry 27 comes from the key, and the cast to char keeps only the low 16 bits of the XOR,
		// so only those bits of the key matter; every other entry chains from entries already set.
		_c[27] = (char)(0xffffdde9 ^ _key);
		_c[17] = (char)(_c[27] ^ 0x3A);
		_c[38] = (char)(_c[27] ^ 0x15);
		_c[35] = (char)(_c[38] ^ 0x15);
		_c[29] = (char)(_c[27] ^ 0x6);
		_c[33] = (char)(_c[38] ^ 0x1E);
		_c[32] = (char)(_c[27] ^ 0x18);
		_c[28] = (char)(_c[17] ^ 0x2B);
		_c[31] = (char)(_c[28] ^ 0x4);
		_c[19] = (char)(_c[17] ^ 0x39);
		_c[7] = (char)(_c[28] ^ 0x6B);
		_c[9] = (char)(_c[29] ^ 0x37);
		_c[18] = (char)(_c[7] ^ 0x0);
		_c[36] = (char)(_c[7] ^ 0x61);
		_c[22] = (char)(_c[31] ^ 0x15);
		_c[39] = (char)(_c[17] ^ 0x29);
		_c[23] = (char)(_c[9] ^ 0x20);
		_c[14] = (char)(_c[31] ^ 0x32);
		_c[13] = (char)(_c[28] ^ 0x36);
		_c[15] = (char)(_c[17] ^ 0x7);
		_c[25] = (char)(_c[27] ^ 0x11);
		_c[6] = (char)(_c[28] ^ 0x21);
		_c[12] = (char)(_c[39] ^ 0x2E);
		_c[16] = (char)(_c[31] ^ 0x2E);
		_c[0] = (char)(_c[23] ^ 0x24);
		_c[26] = (char)(_c[0] ^ 0x39);
		_c[3] = (char)(_c[17] ^ 0x1C);
		_c[11] = (char)(_c[13] ^ 0x1E);
		_c[10] = (char)(_c[6] ^ 0x16);
		_c[40] = (char)(_c[16] ^ 0x2A);
		_c[8] = (char)(_c[7] ^ 0x5E);
		_c[1] = (char)(_c[33] ^ 0x31);
		_c[37] = (char)(_c[17] ^ 0x3C);
		_c[21] = (char)(_c[15] ^ 0x20);
		_c[4] = (char)(_c[11] ^ 0x2);
		_c[2] = (char)(_c[17] ^ 0xA);
		_c[20] = (char)(_c[18] ^ 0x7C);
		_c[5] = (char)(_c[15] ^ 0x0);
		_c[34] = (char)(_c[12] ^ 0x3A);
		_c[30] = (char)(_c[37] ^ 0x1C);
		_c[24] = (char)(_c[34] ^ 0xC);
		return _c;
	}
	private static char[] decodeChars39(int _key) {
		final char[] _d = new char[39];
		// Entry 37 is seeded from the key; the remaining 38 entries are derived in this order, so
		// reordering the lines changes the result.
		_d[37] = (char)(0xffff937b ^ _key);
		_d[25] = (char)(_d[37] ^ 0x10);
		_d[24] = (char)(_d[37] ^ 0x1C);
		_d[18] = (char)(_d[25] ^ 0x71);
		_d[0] = (char)(_d[24] ^ 0x32);
		_d[28] = (char)(_d[25] ^ 0x11);
		_d[13] = (char)(_d[18] ^ 0x5D);
		_d[2] = (char)(_d[24] ^ 0x37);
		_d[27] = (char)(_d[28] ^ 0x7);
		_d[34] = (char)(_d[2] ^ 0x25);
		_d[16] = (char)(_d[37] ^ 0x20);
		_d[30] = (char)(_d[37] ^ 0x10);
		_d[3] = (char)(_d[0] ^ 0x13);
		_d[26] = (char)(_d[25] ^ 0x19);
		_d[19] = (char)(_d[0] ^ 0x20);
		_d[17] = (char)(_d[19] ^ 0x2F);
		_d[20] = (char)(_d[0] ^ 0x22);
		_d[22] = (char)(_d[0] ^ 0x24);
		_d[12] = (char)(_d[34] ^ 0x28);
		_d[5] = (char)(_d[2] ^ 0xD);
		_d[33] = (char)(_d[5] ^ 0x2A);
		_d[1] = (char)(_d[12] ^ 0x7);
		_d[29] = (char)(_d[16] ^ 0x2A);
		_d[38] = (char)(_d[26] ^ 0x8);
		_d[4] = (char)(_d[17] ^ 0x1);
		_d[9] = (char)(_d[24] ^ 0x36);
		_d[35] = (char)(_d[17] ^ 0x3A);
		_d[7] = (char)(_d[38] ^ 0x60);
		_d[36] = (char)(_d[25] ^ 0x16);
		_d[15] = (char)(_d[37] ^ 0x26);
		_d[23] = (char)(_d[12] ^ 0x3A);
		_d[31] = (char)(_d[5] ^ 0x25);
		_d[6] = (char)(_d[7] ^ 0x4A);
		_d[10] = (char)(_d[24] ^ 0x21);
		_d[32] = (char)(_d[29] ^ 0xA);
		_d[11] = (char)(_d[35] ^ 0x39);
		_d[8] = (char)(_d[4] ^ 0x1F);
		_d[14] = (char)(_d[28] ^ 0x3D);
		_d[21] = (char)(_d[5] ^ 0x2A);
		return _d;
	}
	private char[] secondTrustedPackageChars(int _key) {
		final char[] _e = new char[11];
		// Builds an 11-char package name: entry 0 comes from the key, and each other entry is
		// entry 0, 1, 2, 8, 9 or 10 XORed with a constant.
		_e[0] = (char)(0xffffa1f8 ^ _key);
		_e[2] = (char)(_e[0] ^ 0xE);
		_e[10] = (char)(_e[0] ^ 0xE);
		_e[1] = (char)(_e[2] ^ 0x2);
		_e[8] = (char)(_e[0] ^ 0x0);
		_e[9] = (char)(_e[0] ^ 0xC);
		_e[5] = (char)(_e[9] ^ 0x0);
		_e[6] = (char)(_e[1] ^ 0xC);
		_e[4] = (char)(_e[10] ^ 0xF);
		_e[3] = (char)(_e[10] ^ 0x43);
		_e[7] = (char)(_e[8] ^ 0x4D);
		return _e;
	}
	private char[] thirdTrustedPackageChars(int _key) {
		final char[] _f = new char[13];
		// Builds a 13-char package name with entry 1 as the seed; entries 7, 6 and 2 chain from it
		// before the rest.
		_f[1] = (char)(0xffffc1c4 ^ _key);
		_f[7] = (char)(_f[1] ^ 0x7);
		_f[6] = (char)(_f[7] ^ 0xB);
		_f[2] = (char)(_f[6] ^ 0xE);
		_f[8] = (char)(_f[1] ^ 0x4);
		_f[3] = (char)(_f[2] ^ 0x43);
		_f[10] = (char)(_f[7] ^ 0xB);
		_f[4] = (char)(_f[3] ^ 0x4C);
		_f[9] = (char)(_f[6] ^ 0x4D);
		_f[5] = (char)(_f[8] ^ 0x4);
		_f[11] = (char)(_f[3] ^ 0x41);
		_f[12] = (char)(_f[6] ^ 0xE);
		_f[0] = (char)(_f[8] ^ 0x8);
		return _f;
	}
	private char[] firstTrustedPackageChars(int _key) {
		final char[] _g = new char[11];
		// Builds an 11-char package name with entry 8 as the seed; entries 0, 6 and 1 differ from
		// it by one small XOR each.
		_g[8] = (char)(32157 ^ _key);
		_g[7] = (char)(_g[8] ^ 0x4D);
		_g[10] = (char)(_g[8] ^ 0xE);
		_g[5] = (char)(_g[7] ^ 0x4D);
		_g[3] = (char)(_g[10] ^ 0x43);
		_g[6] = (char)(_g[8] ^ 0x1);
		_g[1] = (char)(_g[8] ^ 0xC);
		_g[0] = (char)(_g[8] ^ 0x0);
		_g[4] = (char)(_g[8] ^ 0xD);
		_g[9] = (char)(_g[4] ^ 0x1);
		_g[2] = (char)(_g[10] ^ 0x0);
		return _g;
	}
	private static char[] decodeChars36(int _key) {
		final char[] _h = new char[36];
		// Builds 36 chars for one preference key, starting from entry 20; a key whose low 16 bits
		// XOR to the same value as another gives the same array.
		_h[20] = (char)(1046 ^ _key);
		_h[29] = (char)(_h[20] ^ 0x0);
		_h[34] = (char)(_h[29] ^ 0xB);
		_h[14] = (char)(_h[34] ^ 0x8);
		_h[13] = (char)(_h[14] ^ 0x1F);
		_h[18] = (char)(_h[14] ^ 0x4);
		_h[3] = (char)(_h[18] ^ 0xF);
		_h[32] = (char)(_h[18] ^ 0x1A);
		_h[35] = (char)(_h[3] ^ 0x2);
		_h[33] = (char)(_h[13] ^ 0x19);
		_h[28] = (char)(_h[29] ^ 0x1);
		_h[30] = (char)(_h[34] ^ 0x1A);
		_h[9] = (char)(_h[34] ^ 0x0);
		_h[22] = (char)(_h[35] ^ 0x8);
		_h[0] = (char)(_h[33] ^ 0x1B);
		_h[1] = (char)(_h[9] ^ 0x17);
		_h[24] = (char)(_h[29] ^ 0xD);
		_h[8] = (char)(_h[22] ^ 0xF);
		_h[15] = (char)(_h[8] ^ 0xA);
		_h[4] = (char)(_h[8] ^ 0x6);
		_h[2] = (char)(_h[9] ^ 0x0);
		_h[12] = (char)(_h[24] ^ 0x6);
		_h[21] = (char)(_h[1] ^ 0xD);
		_h[23] = (char)(_h[15] ^ 0x6);
		_h[31] = (char)(_h[8] ^ 0x2);
		_h[26] = (char)(_h[3] ^ 0x12);
		_h[27] = (char)(_h[0] ^ 0x19);
		_h[7] = (char)(_h[12] ^ 0xB);
		_h[25] = (char)(_h[14] ^ 0xC);
		_h[6] = (char)(_h[25] ^ 0x4);
		_h[11] = (char)(_h[30] ^ 0xF);
		_h[19] = (char)(_h[14] ^ 0x2);
		_h[5] = (char)(_h[27] ^ 0x1B);
		_h[10] = (char)(_h[15] ^ 0x16);
		_h[17] = (char)(_h[15] ^ 0x1A);
		_h[16] = (char)(_h[19] ^ 0x1C);
		return _h;
	}
	private static char[] decodeChars38(int _key) {
		final char[] _i = new char[38];
		// Builds 38 chars for the second preference key read in initStartupFlow, seeded at entry
		// 11.
		_i[11] = (char)(45362 ^ _key);
		_i[8] = (char)(_i[11] ^ 0x13);
		_i[12] = (char)(_i[8] ^ 0x6);
		_i[2] = (char)(_i[12] ^ 0x0);
		_i[27] = (char)(_i[11] ^ 0x0);
		_i[34] = (char)(_i[2] ^ 0x16);
		_i[30] = (char)(_i[2] ^ 0xB);
		_i[31] = (char)(_i[2] ^ 0x0);
		_i[20] = (char)(_i[30] ^ 0x0);
		_i[37] = (char)(_i[30] ^ 0xA);
		_i[17] = (char)(_i[12] ^ 0x16);
		_i[18] = (char)(_i[31] ^ 0xC);
		_i[22] = (char)(_i[8] ^ 0xE);
		_i[35] = (char)(_i[17] ^ 0x18);
		_i[15] = (char)(_i[2] ^ 0xC);
		_i[21] = (char)(_i[30] ^ 0x11);
		_i[5] = (char)(_i[11] ^ 0x2);
		_i[9] = (char)(_i[35] ^ 0xE);
		_i[4] = (char)(_i[35] ^ 0xE);
		_i[7] = (char)(_i[8] ^ 0xD);
		_i[14] = (char)(_i[30] ^ 0x3);
		_i[23] = (char)(_i[2] ^ 0xC);
		_i[16] = (char)(_i[12] ^ 0x16);
		_i[10] = (char)(_i[2] ^ 0x1A);
		_i[0] = (char)(_i[31] ^ 0x15);
		_i[36] = (char)(_i[22] ^ 0x8);
		_i[24] = (char)(_i[36] ^ 0x6);
		_i[25] = (char)(_i[36] ^ 0x17);
		_i[1] = (char)(_i[0] ^ 0x2);
		_i[33] = (char)(_i[7] ^ 0xF);
		_i[3] = (char)(_i[33] ^ 0x7);
		_i[32] = (char)(_i[16] ^ 0xC);
		_i[6] = (char)(_i[14] ^ 0x8);
		_i[13] = (char)(_i[18] ^ 0x1B);
		_i[28] = (char)(_i[36] ^ 0xD);
		_i[26] = (char)(_i[9] ^ 0xA);
		_i[19] = (char)(_i[8] ^ 0xC);
		_i[29] = (char)(_i[33] ^ 0xE);
		return _i;
	}
	private static char[] decodeChars35(int _key) {
		final char[] _j = new char[35];
		// Builds 35 chars for the stored permission flag key, seeded at entry 2.
		_j[2] = (char)(18835 ^ _key);
		_j[24] = (char)(_j[2] ^ 0xA);
		_j[20] = (char)(_j[2] ^ 0xB);
		_j[3] = (char)(_j[20] ^ 0x8);
		_j[30] = (char)(_j[3] ^ 0x7);
		_j[16] = (char)(_j[3] ^ 0x15);
		_j[25] = (char)(_j[20] ^ 0x1C);
		_j[33] = (char)(_j[24] ^ 0xA);
		_j[34] = (char)(_j[30] ^ 0x5);
		_j[0] = (char)(_j[20] ^ 0x1E);
		_j[7] = (char)(_j[3] ^ 0x8);
		_j[29] = (char)(_j[30] ^ 0x1E);
		_j[21] = (char)(_j[25] ^ 0xD);
		_j[1] = (char)(_j[21] ^ 0xD);
		_j[11] = (char)(_j[25] ^ 0x2);
		_j[12] = (char)(_j[1] ^ 0x17);
		_j[10] = (char)(_j[1] ^ 0xD);
		_j[18] = (char)(_j[25] ^ 0x1B);
		_j[28] = (char)(_j[34] ^ 0x1);
		_j[22] = (char)(_j[20] ^ 0x1D);
		_j[32] = (char)(_j[7] ^ 0x5);
		_j[14] = (char)(_j[1] ^ 0x1F);
		_j[19] = (char)(_j[3] ^ 0x9);
		_j[8] = (char)(_j[25] ^ 0x11);
		_j[23] = (char)(_j[16] ^ 0x7);
		_j[26] = (char)(_j[23] ^ 0x15);
		_j[6] = (char)(_j[20] ^ 0xB);
		_j[15] = (char)(_j[23] ^ 0x1D);
		_j[27] = (char)(_j[8] ^ 0x4);
		_j[9] = (char)(_j[22] ^ 0x16);
		_j[13] = (char)(_j[18] ^ 0x1B);
		_j[5] = (char)(_j[9] ^ 0x17);
		_j[4] = (char)(_j[5] ^ 0x17);
		_j[31] = (char)(_j[4] ^ 0x16);
		_j[17] = (char)(_j[23] ^ 0x7);
		return _j;
	}
	public View backgroundView;
	private LoadingMask loadingMask;
	
	/**
	 * This task downloads the data file from the server to local storage when its version changed.
	 */
	private class SplashLoadTask extends AsyncTask<String, Void, Void> {

	    /**
	     * The simple class name serves as the log tag for every message of this task.
	     */
	    private final String tag = SplashLoadTask.class.getSimpleName();

	    @Override
	    protected void onPreExecute () {
	        super.onPreExecute();
	        // Runs on the UI thread before the background step; from here on
	        // onConfigurationChanged stops reloading the start page.
	        bootstrapped = true;
	        int currentOrientation = getResources().getConfiguration().orientation;

	    }

	    /**
	     * This method load data from the server to file.
	     */
        @Override
        protected Void doInBackground ( String... params ) {
            // Runs on a worker thread; the result is always null, and the outcome is reported
            // through the checked field.
            return loadSplashData(params);
        }

        /**
         * Marks success up front, pushes a loading entry, and fetches the branch update info. If
         * the server's json version matches the stored one and the local file exists, nothing is
         * downloaded. Otherwise, when a network is available, the file is streamed to storage and
         * the new version is stored.
         */
        protected Void loadSplashData(String... params) {
            char[] startLogChars = new char[8];
            startLogChars[6] = (char) (0xbd8 ^ 0xb9c);
            startLogChars[2] = (char) (startLogChars[6] ^ 1);
            startLogChars[1] = (char) (startLogChars[6] ^ 0xc);
            startLogChars[7] = (char) (startLogChars[1] ^ 0xa);
            startLogChars[0] = (char) (startLogChars[2] ^ 6);
            startLogChars[5] = (char) (startLogChars[2] ^ 0x65);
            startLogChars[3] = (char) (startLogChars[5] ^ 0x63);
            startLogChars[4] = (char) (startLogChars[3] ^ 8);
            Logger2.debug(tag, new String(startLogChars).intern());

            checked = true;

            LoadingMask.getInstance().pushDefault().refreshTop();

            // A false result ends the task with checked false, so onSplashLoaded logs the failure
            // text and initSplash still runs.
            if (!DataManager.loadBranchDBUpdate(false)) {
                checked = false;
                return null;
            }

            char[] versionKeyChars = new char[17];
            versionKeyChars[2] = (char) (0xffff9dc7 ^ 0xffff9da6);
            versionKeyChars[0] = (char) (versionKeyChars[2] ^ 3);
            versionKeyChars[10] = (char) (versionKeyChars[0] ^ 0x14);
            versionKeyChars[13] = (char) (versionKeyChars[10] ^ 5);
            versionKeyChars[11] = (char) (versionKeyChars[0] ^ 7);
            versionKeyChars[5] = (char) (versionKeyChars[10] ^ 0x1e);
            versionKeyChars[4] = (char) (versionKeyChars[10] ^ 0x15);
            versionKeyChars[7] = (char) (versionKeyChars[11] ^ 1);
            versionKeyChars[14] = (char) (versionKeyChars[7] ^ 0xd);
            versionKeyChars[16] = (char) (versionKeyChars[14] ^ 7);
            versionKeyChars[1] = (char) (versionKeyChars[2] ^ 0x13);
            versionKeyChars[9] = (char) (versionKeyChars[4] ^ 0x3c);
            versionKeyChars[8] = (char) (versionKeyChars[9] ^ 0x3d);
            versionKeyChars[15] = (char) (versionKeyChars[7] ^ 0xb);
            versionKeyChars[6] = (char) (versionKeyChars[9] ^ 0);
            versionKeyChars[3] = (char) (versionKeyChars[4] ^ 0xd);
            versionKeyChars[12] = (char) (versionKeyChars[1] ^ 0);
            String versionKey = new String(versionKeyChars).intern();

            char[] urlKeyChars = new char[6];
            urlKeyChars[0] = (char) (0x7362 ^ 0x7320);
            urlKeyChars[5] = (char) (urlKeyChars[0] ^ 0x2a);
            urlKeyChars[4] = (char) (urlKeyChars[5] ^ 0xb);
            urlKeyChars[1] = (char) (urlKeyChars[5] ^ 0x1a);
            urlKeyChars[2] = (char) (urlKeyChars[0] ^ 0x23);
            urlKeyChars[3] = (char) (urlKeyChars[5] ^ 6);
            // The download url comes from DataManager's service url lookup for a fixed key.
            final String mDownloadUrl = DataManager.getServiceUrl(new String(urlKeyChars).intern());

            SharedPreferences preferences = LocalPrefsStore.getPreferences(getApplicationContext());
            BranchDBUpdateData branchUpdate = DataManager.getBranchDBUpdateData();
            String jsonVersion = null;
            boolean localFileExist = false;
            if (branchUpdate != null && branchUpdate.getResult() != null) {
                jsonVersion = branchUpdate.getResult().getJsonVersion();
                final String preVersion = preferences.getString(versionKey, null); 
                // Example: stored null or "3" with server "4" counts as new; stored "4" with
                // server "4" is not new, and only then is the local file checked.
                boolean newVersion = (preVersion == null || !preVersion.equals(jsonVersion));
                if (!newVersion) {
                    FileManager fileManager = FileManager.getInstance(getApplicationContext());
                    String localFileName;
                    // Preview mode uses separate local, log and save names, so the two modes keep
                    // separate files.
                    if (AppConfig.previewMode) {
                        localFileName = new String(localFileNameAlternate((0x17ec9a3d ^ 0x270d9db8) - 126)).intern();
                    } else {
                        localFileName = new String(localFileName((0x53b225f6 ^ 0x345fdd67) - 115)).intern();
                    }
                    localFileExist = fileManager.isFileExist(localFileName);
                }
            }

            // Missing update info also leaves localFileExist false, so the download runs with
            // jsonVersion still null.
            if (!localFileExist) {
                // Without a network the task returns; checked keeps the true set at the start.
                if (Utils.isNetworkAvailable(SplashActivity.this)) {
                    char[] downloadLogChars = new char[13];
                    downloadLogChars[5] = (char) (0x4841 ^ 0x480e);
                    downloadLogChars[7] = (char) (downloadLogChars[5] ^ 1);
                    downloadLogChars[10] = (char) (downloadLogChars[7] ^ 0xf);
                    downloadLogChars[0] = (char) (downloadLogChars[7] ^ 0xd);
                    downloadLogChars[2] = (char) (downloadLogChars[7] ^ 0);
                    downloadLogChars[4] = (char) (downloadLogChars[10] ^ 5);
                    downloadLogChars[1] = (char) (downloadLogChars[0] ^ 2);
                    downloadLogChars[9] = (char) (downloadLogChars[1] ^ 0xe);
                    downloadLogChars[8] = (char) (downloadLogChars[10] ^ 0xd);
                    downloadLogChars[11] = (char) (downloadLogChars[0] ^ 7);
                    downloadLogChars[3] = (char) (downloadLogChars[7] ^ 0x6e);
                    downloadLogChars[12] = (char) (downloadLogChars[11] ^ 0x64);
                    downloadLogChars[6] = (char) (downloadLogChars[10] ^ 0x16);
                    Logger2.debug(tag, new String(downloadLogChars).intern() + mDownloadUrl);
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;
                    try {
                        inputStream = Utils.openStream(mDownloadUrl);
                        FileManager fileManager = FileManager.getInstance(getApplicationContext());
                        char[] nameLogChars = new char[7];
                        nameLogChars[2] = (char) (0xffffcf8b ^ 0xffffcfff);
                        nameLogChars[4] = (char) (nameLogChars[2] ^ 0x10);
                        nameLogChars[5] = (char) (nameLogChars[2] ^ 0x16);
                        nameLogChars[3] = (char) (nameLogChars[5] ^ 0x42);
                        nameLogChars[0] = (char) (nameLogChars[3] ^ 0x47);
                        nameLogChars[1] = (char) (nameLogChars[4] ^ 1);
                        nameLogChars[6] = (char) (nameLogChars[3] ^ 0x1a);
                        String logName;
                        if (AppConfig.previewMode) {
                            // Subtraction binds tighter than XOR, so this is (26 - 557920806) ^
                            // 0xe6be5e01, and the same holds for the expression in the else
                            // branch.
                            logName = new String(logNameAlternate(26 - 557920806 ^ 0xe6be5e01)).intern();
                        } else {
                            logName = new String(logName(-47 - 627097308 ^ 0xaeba6845)).intern();
                        }
                        Logger2.debug(tag, new String(nameLogChars).intern() + logName);
                        String fileDir = fileManager.getFileDir();
                        char[] pathPartChars = {(char) (0xffffb8b6 ^ 0xffffb899)};
                        String saveFileName;
                        if (AppConfig.previewMode) {
                            saveFileName = new String(saveFileNameAlternate((0x404fa4bb ^ 0x20c636d9) - 70)).intern();
                        } else {
                            saveFileName = new String(saveFileName(1156734673 + 165315557 - 57)).intern();
                        }
                        // The save path is the FileManager file directory, a one-char separator
                        // built above, and the file name.
                        String savePath = fileDir + new String(pathPartChars).intern() + saveFileName;
                        outputStream = new FileOutputStream(savePath);
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                        SharedPreferences.Editor editor = preferences.edit();
                        // The version is stored only after the whole copy succeeds, so an
                        // interrupted download leaves the old version and the next launch tries
                        // again. A null jsonVersion removes the key, since putString with null
                        // acts as remove.
                        editor.putString(versionKey, jsonVersion);
                        editor.commit();
                        char[] successLogChars = new char[19];
                        successLogChars[9] = (char) (0x5a1d ^ 0x5a59);
                        successLogChars[11] = (char) (successLogChars[9] ^ 0x64);
                        successLogChars[4] = (char) (successLogChars[11] ^ 0x4c);
                        successLogChars[17] = (char) (successLogChars[11] ^ 0x53);
                        successLogChars[1] = (char) (successLogChars[11] ^ 0x4f);
                        successLogChars[5] = (char) (successLogChars[4] ^ 3);
                        successLogChars[14] = (char) (successLogChars[17] ^ 0x10);
                        successLogChars[10] = (char) (successLogChars[9] ^ 6);
                        successLogChars[3] = (char) (successLogChars[9] ^ 0x2a);
                        successLogChars[8] = (char) (successLogChars[11] ^ 0);
                        successLogChars[16] = (char) (successLogChars[14] ^ 6);
                        successLogChars[2] = (char) (successLogChars[17] ^ 4);
                        successLogChars[13] = (char) (successLogChars[9] ^ 0x31);
                        successLogChars[15] = (char) (successLogChars[11] ^ 0x43);
                        successLogChars[18] = (char) (successLogChars[4] ^ 0x1f);
                        successLogChars[6] = (char) (successLogChars[14] ^ 2);
                        successLogChars[0] = (char) (successLogChars[1] ^ 0xb);
                        successLogChars[12] = (char) (successLogChars[6] ^ 0x12);
                        successLogChars[7] = (char) (successLogChars[15] ^ 7);
                        Logger2.debug(tag, new String(successLogChars).intern());
                        checked = true;
                    } catch (Exception e) {
                        // Any failure while opening, writing or storing marks the task as failed;
                        // the finally block still closes both streams.
                        checked = false;
                        char[] failLogChars = new char[18];
                        failLogChars[7] = (char) (0xc43 ^ 0xc27);
                        failLogChars[14] = (char) (failLogChars[7] ^ 0xd);
                        failLogChars[3] = (char) (failLogChars[7] ^ 0xa);
                        failLogChars[1] = (char) (failLogChars[3] ^ 1);
                        failLogChars[16] = (char) (failLogChars[3] ^ 0xb);
                        failLogChars[6] = (char) (failLogChars[3] ^ 0xf);
                        failLogChars[2] = (char) (failLogChars[7] ^ 0x13);
                        failLogChars[12] = (char) (failLogChars[2] ^ 0x11);
                        failLogChars[10] = (char) (failLogChars[16] ^ 0x27);
                        failLogChars[17] = (char) (failLogChars[1] ^ 0xb);
                        failLogChars[9] = (char) (failLogChars[3] ^ 0x2a);
                        failLogChars[4] = (char) (failLogChars[6] ^ 0xd);
                        failLogChars[15] = (char) (failLogChars[17] ^ 8);
                        failLogChars[8] = (char) (failLogChars[9] ^ 0x64);
                        failLogChars[11] = (char) (failLogChars[2] ^ 0x57);
                        failLogChars[13] = (char) (failLogChars[10] ^ 0x23);
                        failLogChars[0] = (char) (failLogChars[4] ^ 8);
                        failLogChars[5] = (char) (failLogChars[4] ^ 3);
                        Logger2.debug(tag, new String(failLogChars).intern());
                    } finally {
                        Utils.closeQuietly(inputStream);
                        Utils.closeQuietly(outputStream);
                    }
                } else {
                    return null;
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute ( Void result ) {
            // Runs on the UI thread after the background step and hands off to onSplashLoaded.
            onSplashLoaded(result);

        }

	    /**
	     * Logs one of two texts based on checked, removes one loading entry, then calls
	     * initSplash, which decides launchState. A failed download here does not stop the flow.
	     */
	    protected void onSplashLoaded(Void result) {
            char[] resultLogChars = new char[7];
            resultLogChars[6] = (char) (0xffffe714 ^ 0xffffe734);
            resultLogChars[4] = (char) (resultLogChars[6] ^ 0x73);
            resultLogChars[0] = (char) (resultLogChars[4] ^ 0x15);
            resultLogChars[2] = (char) (resultLogChars[4] ^ 0x1d);
            resultLogChars[5] = (char) (resultLogChars[2] ^ 6);
            resultLogChars[1] = (char) (resultLogChars[0] ^ 0xf);
            resultLogChars[3] = (char) (resultLogChars[5] ^ 1);
            String resultText;
            if (checked) {
                char[] okChars = new char[4];
                okChars[0] = (char) (0xffffaf90 ^ 0xffffafe4);
                okChars[2] = (char) (okChars[0] ^ 1);
                okChars[1] = (char) (okChars[0] ^ 6);
                okChars[3] = (char) (okChars[1] ^ 0x17);
                resultText = new String(okChars).intern();
            } else {
                char[] notOkChars = new char[5];
                notOkChars[2] = (char) (0xffff8c93 ^ 0xffff8cff);
                notOkChars[3] = (char) (notOkChars[2] ^ 0x1f);
                notOkChars[0] = (char) (notOkChars[2] ^ 0xa);
                notOkChars[4] = (char) (notOkChars[3] ^ 0x16);
                notOkChars[1] = (char) (notOkChars[2] ^ 0xd);
                resultText = new String(notOkChars).intern();
            }
            Logger2.debug(tag, new String(resultLogChars).intern() + resultText);

            LoadingMask.getInstance().removeDefault().refreshTop();

            // initSplash runs whether or not this task succeeded, so the config download always
            // follows.
            initSplash();
        }

        private char[] localFileName(int seed) {
            char[] cs = new char[13];
            // Entry 0 comes from the seed; the other twelve entries chain from it to form the
            // local file name.
            cs[0] = (char) (0xfffff87c ^ seed);
            cs[1] = (char) (cs[0] ^ 0xd);
            cs[2] = (char) (cs[0] ^ 1);
            cs[11] = (char) (cs[0] ^ 6);
            cs[3] = (char) (cs[2] ^ 0x3c);
            cs[5] = (char) (cs[1] ^ 0x1d);
            cs[12] = (char) (cs[11] ^ 6);
            cs[7] = (char) (cs[5] ^ 0x1c);
            cs[9] = (char) (cs[12] ^ 0xa);
            cs[4] = (char) (cs[11] ^ 6);
            cs[10] = (char) (cs[12] ^ 0x4c);
            cs[6] = (char) (cs[10] ^ 0x4f);
            cs[8] = (char) (cs[9] ^ 0xb);
            return cs;
        }

        private char[] saveFileName(int seed) {
            char[] cs = new char[13];
            // Builds the 13-char save name from entry 3; every other entry is entry 2, 3, 8 or 9
            // XORed with a constant.
            cs[3] = (char) (0xffffe222 ^ seed);
            cs[9] = (char) (cs[3] ^ 0x37);
            cs[1] = (char) (cs[3] ^ 0x30);
            cs[7] = (char) (cs[3] ^ 0x31);
            cs[8] = (char) (cs[3] ^ 0x3c);
            cs[2] = (char) (cs[3] ^ 0x3c);
            cs[0] = (char) (cs[2] ^ 1);
            cs[12] = (char) (cs[2] ^ 1);
            cs[6] = (char) (cs[3] ^ 0x3e);
            cs[10] = (char) (cs[8] ^ 0x4d);
            cs[11] = (char) (cs[3] ^ 0x3b);
            cs[4] = (char) (cs[9] ^ 0xa);
            cs[5] = (char) (cs[2] ^ 0x11);
            return cs;
        }

        private char[] saveFileNameAlternate(int seed) {
            char[] cs = new char[21];
            // Preview-mode save name, 21 chars seeded at entry 2.
            cs[2] = (char) (0xffff927f ^ seed);
            cs[1] = (char) (cs[2] ^ 0xc);
            cs[16] = (char) (cs[2] ^ 6);
            cs[19] = (char) (cs[2] ^ 7);
            cs[17] = (char) (cs[19] ^ 0x13);
            cs[0] = (char) (cs[17] ^ 0x15);
            cs[3] = (char) (cs[16] ^ 0x3a);
            cs[12] = (char) (cs[0] ^ 0x10);
            cs[20] = (char) (cs[17] ^ 0x15);
            cs[6] = (char) (cs[17] ^ 0x16);
            cs[18] = (char) (cs[2] ^ 0x4d);
            cs[11] = (char) (cs[18] ^ 0x7e);
            cs[15] = (char) (cs[6] ^ 8);
            cs[5] = (char) (cs[0] ^ 0x10);
            cs[7] = (char) (cs[2] ^ 0xd);
            cs[9] = (char) (cs[12] ^ 0x1a);
            cs[4] = (char) (cs[5] ^ 0x10);
            cs[14] = (char) (cs[18] ^ 0x58);
            cs[13] = (char) (cs[1] ^ 0xa);
            cs[10] = (char) (cs[2] ^ 0x3c);
            cs[8] = (char) (cs[14] ^ 0x15);
            return cs;
        }

        private char[] logNameAlternate(int seed) {
            char[] cs = new char[21];
            // Preview-mode log name, 21 chars seeded at entry 8.
            cs[8] = (char) (0xffff9396 ^ seed);
            cs[3] = (char) (cs[8] ^ 0x3c);
            cs[11] = (char) (cs[3] ^ 0xf);
            cs[15] = (char) (cs[8] ^ 0xa);
            cs[18] = (char) (cs[3] ^ 0x71);
            cs[19] = (char) (cs[11] ^ 0x34);
            cs[5] = (char) (cs[8] ^ 0x11);
            cs[0] = (char) (cs[8] ^ 1);
            cs[16] = (char) (cs[5] ^ 0x17);
            cs[7] = (char) (cs[3] ^ 0x31);
            cs[14] = (char) (cs[3] ^ 0x29);
            cs[10] = (char) (cs[5] ^ 0x2d);
            cs[1] = (char) (cs[19] ^ 0xb);
            cs[6] = (char) (cs[15] ^ 8);
            cs[9] = (char) (cs[18] ^ 0x46);
            cs[20] = (char) (cs[1] ^ 0xd);
            cs[4] = (char) (cs[16] ^ 7);
            cs[2] = (char) (cs[6] ^ 2);
            cs[17] = (char) (cs[3] ^ 0x28);
            cs[12] = (char) (cs[16] ^ 0x17);
            cs[13] = (char) (cs[0] ^ 7);
            return cs;
        }

        private char[] logName(int seed) {
            char[] cs = new char[13];
            // Normal-mode log name, 13 chars seeded at entry 3.
            cs[3] = (char) (0x28ef ^ seed);
            cs[6] = (char) (cs[3] ^ 0x3e);
            cs[11] = (char) (cs[6] ^ 5);
            cs[8] = (char) (cs[3] ^ 0x3c);
            cs[2] = (char) (cs[3] ^ 0x3c);
            cs[4] = (char) (cs[8] ^ 1);
            cs[0] = (char) (cs[4] ^ 0);
            cs[5] = (char) (cs[3] ^ 0x2d);
            cs[10] = (char) (cs[11] ^ 0x4a);
            cs[7] = (char) (cs[6] ^ 0xf);
            cs[12] = (char) (cs[5] ^ 0x10);
            cs[1] = (char) (cs[4] ^ 0xd);
            cs[9] = (char) (cs[6] ^ 9);
            return cs;
        }

        private char[] localFileNameAlternate(int seed) {
            char[] cs = new char[21];
            // Preview-mode local file name, 21 chars seeded at entry 2; it is checked with
            // isFileExist before deciding whether to download.
            cs[2] = (char) (0x764 ^ seed);
            cs[0] = (char) (cs[2] ^ 1);
            cs[11] = (char) (cs[2] ^ 0x33);
            cs[6] = (char) (cs[0] ^ 3);
            cs[17] = (char) (cs[11] ^ 0x27);
            cs[3] = (char) (cs[11] ^ 0xf);
            cs[14] = (char) (cs[17] ^ 1);
            cs[8] = (char) (cs[14] ^ 0x15);
            cs[5] = (char) (cs[2] ^ 0x11);
            cs[20] = (char) (cs[17] ^ 0x15);
            cs[7] = (char) (cs[0] ^ 0xc);
            cs[12] = (char) (cs[7] ^ 0x1c);
            cs[15] = (char) (cs[11] ^ 0x39);
            cs[4] = (char) (cs[8] ^ 1);
            cs[16] = (char) (cs[0] ^ 7);
            cs[18] = (char) (cs[2] ^ 0x4d);
            cs[1] = (char) (cs[3] ^ 0x30);
            cs[9] = (char) (cs[14] ^ 0x1e);
            cs[13] = (char) (cs[5] ^ 0x17);
            cs[19] = (char) (cs[12] ^ 0x16);
            cs[10] = (char) (cs[13] ^ 0x3a);
            return cs;
        }
	}
}
