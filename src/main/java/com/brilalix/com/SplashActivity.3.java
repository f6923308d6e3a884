package com.brilalix.com;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.brilalix.com.fragment.AlertDialogFragment;
import com.brilalix.com.fragment.AlertOkFragment;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.TutorialFragment;
import com.brilalix.com.manager.AppUpdateChecker;
import com.brilalix.com.manager.CertificateChecker;
import com.brilalix.com.manager.DataManager;
import com.brilalix.com.manager.NewIconManager;
import com.brilalix.com.manager.StatusChecker;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.HashSet;
import java.util.Locale;

/**
 * Turns off lint API-level checks for the whole class, including calls such as putStringSet.
 */
@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements TutorialFragment.TutorialListener {

	public TextView subtitleText;
	public View contentView, loadingView;
	public int orientation;
	private Locale locale;
	private TutorialFragment tutorialFragment = null;
	private boolean bootstrapped = false;
	private ProgressBar progressBar = null;
	private AlertDialogFragment alertDialog;
	/**
	 * Static, so the value outlives a recreated activity within the same process. The initial -1
	 * matches no branch in resumeStartup.
	 */
	private static int launchState = -1;
	private boolean authConfigured = false;
	com.brilalix.com.util.NetworkCheckTask cipherHelper;
	
	public static boolean appLocked;
	
	boolean checked = false;

	/**
	 * Decides the next startup step from the static launchState. Tablets skip the connectivity
	 * gate here, so a tablet with no network still reaches the launchState branches. Any value
	 * outside 0 to 3, including the initial -1, only hides the offline view.
	 */
	private void resumeStartup() {
		setOfflineVisible(false);
		if (!Utils.isNetworkConnected(getApplicationContext()) && !Utils.isTabletDevice(getApplicationContext())) {
			setOfflineVisible(true);
		} else if (launchState == 0) {
			runStartupChecks();
		} else if (launchState == 1) {
			// Connectivity is checked again here because the first check is skipped on tablets.
			if (Utils.isNetworkConnected(getApplicationContext())) {
				// The refresh flag is set before the task is started, so it is already in place
				// when the background work begins.
				DataManager.getInstance().setRefreshFlag(Boolean.valueOf(true));
				new InitTask().execute(new String[0]);
			} else {
				showRetryDialog();
			}
			// Each entry of these arrays is XORed from an entry assigned earlier, so the
			// assignment order matters. Changing one entry also changes every entry derived from
			// it. The tag has 14 chars and the message has 50.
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
			// None of the edits below take effect until commit() runs. commit() writes
			// synchronously on the calling thread, so the values are stored before resumeStartup
			// returns.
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
			// Resets this stored counter to 0.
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
			// Each key gets a fresh empty set instead of a shared instance, which clears the
			// stored set.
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
			// Writes the int reset and both set resets together.
			prefsEditor.commit();
		} else if (launchState == 2) {
			routeFromIntent(Boolean.valueOf(true));
		} else if (launchState == 3) {
			showRetryDialog();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// The cached orientation is only rewritten when the new configuration differs from it.
		if (config.orientation != orientation) {
			orientation = getResources().getConfiguration().orientation;
		}
		// The default locale is set first and the saved app locale is applied after it, so the
		// saved one is what remains in effect.
		Locale.setDefault(locale);
		Utils.applySavedLocale(getApplicationContext());

		// Only a fragment that is still attached is refreshed.
		if (tutorialFragment != null && tutorialFragment.isAdded()) {
			tutorialFragment.refresh2();
		}
		// Until startup has completed, a configuration change rebuilds the start page, the
		// language buttons and the texts, and closes the tutorial.
		if (!bootstrapped) {
			loadStartPage();
			setupLanguageButtons();
			updateTexts();
			dismissTutorial();
		}
	}

	/**
	 * Runs at most once per activity instance. The flag is set before any work, so a second call
	 * returns at once.
	 */
	private void setupNetworking() {
		if (authConfigured) {
			return;
		}
		authConfigured = true;
		// Authenticator.setDefault is process-wide. In development builds every HTTP auth
		// challenge from java.net is answered with these pre-logon credentials.
		if (AppConfig.isDevelopment()) {
			Authenticator.setDefault(new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(AppConfig.uatPreLogonUsername, AppConfig.uatPreLogonPassword.toCharArray());
				}
			});
		}
		AppUpdateChecker.getInstance().setContext(this);
		// Only the no-update and error outcomes continue startup from here.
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

	/**
	 * Cancels any earlier checker before a new one is created, so this activity drives at most one
	 * status check at a time.
	 */
	private void startMonitor() {
		if (appManager != null) {
			appManager.cancelCheck();
		}
		appManager = new StatusChecker(this) {
			@Override
			public void onCheckPassed() {
				// A passed check and a confirmed blacklist both lead on to the certificate check.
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
		// onStart and onSuccess both launch a new SplashLoadTask. Failure and cancel leave startup
		// stopped at this point.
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
	 * Logs four method names taken from fixed depths of the current call stack, joined by
	 * single-character separators. Then it shows a two-button retry dialog.
	 */
	private void showRetryDialog() throws IllegalStateException {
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
		progressBar.setVisibility(View.GONE);
		String msg = getString(R.string.app_retry_prompt);
		String positive = getString(R.string.app_retry_prompt_positive);
		// Any dialog that is still visible is dismissed before the field is overwritten, so the
		// old one cannot be left on screen without a reference.
		if (alertDialog != null && alertDialog.isVisible()) {
			alertDialog.dismissAllowingStateLoss();
		}
		alertDialog = AlertDialogFragment.createWithTitleMessage(msg, null, positive);
		alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				// Retrying shows the progress bar again and re-runs resumeStartup, which re-checks
				// the network and launchState from the start.
				progressBar.setVisibility(View.VISIBLE);
				resumeStartup();
			}
		});
		alertDialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
			@Override
			public void onClick() {
				// Declining closes the splash screen.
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
		ft.add(alertDialog, new String(dialogTagChars).intern());
		// commitAllowingStateLoss lets the dialog be added even after the activity has saved its
		// state. The cost is that the dialog is not restored if that state is later used.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Same prompt as the retry dialog, but with no negative button. The only way out is to retry,
	 * which reloads the start page.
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
	 * Shows an OK-only notice. The new fragment is not stored in alertDialog, so the dismiss step
	 * in the other dialog methods never reaches it.
	 */
	private void showAlertDialog() {
		Thread.currentThread().getStackTrace();
		progressBar.setVisibility(View.GONE);
		String msg = getString(R.string.app_retry_prompt);
		if (alertDialog != null && alertDialog.isVisible()) {
			alertDialog.dismissAllowingStateLoss();
		}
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

	/**
	 * A raw AsyncTask. The background step does no work and returns null. onPostExecute runs on
	 * the UI thread and removes the default loading mask before the views are built.
	 */
	@SuppressWarnings("unchecked")
	private class InitTask extends AsyncTask {
		protected void onInitDone(Void result) {
			LoadingMask.getInstance().removeDefault().refreshTop();
			initViews();
		}

		protected Void loadInBackground(String... params) {
			return null;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The cast holds because the task is started with execute(new String[0]), so params is
			// that String array. Starting it with a plain Object[] would throw ClassCastException
			// here.
			return loadInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The result is always null, so the cast to Void cannot fail.
			onInitDone((Void) result);
		}
	}

	/**
	 * Holds the only live StatusChecker. startMonitor cancels it before replacing it.
	 */
	StatusChecker appManager;
}
