package com.brilalix.com;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.brilalix.com.fragment.LoadingMask;
import com.brilalix.com.fragment.TutorialFragment;
import com.brilalix.com.manager.LocalPrefsStore;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.Utils;
import java.util.Locale;

/**
 * Suppresses lint's API-level warnings only; it adds no runtime version check, so every call here
 * still runs on whatever API level the device has.
 */
@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements TutorialFragment.TutorialListener {

	/**
	 * Null until initLocale runs. updateTexts concatenates it, so a null shows as "null" in the
	 * log rather than throwing.
	 */
	private Locale locale;

	/**
	 * These fields start null and are used without checks by updateTexts and loadWebPage.
	 */
	public TextView titleText, subtitleText;
	public TextView messageText, messageText2;
	public Button acceptButton;
	public View loadingView;
	public View contentView, footerView;
	public WebView webView;

	private LoadingMask loadingFragment;

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the main thread, so view work
	 * belongs only in onInitDone.
	 */
	private class InitTask extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... arg0) {
			return loadInBackground(arg0);
		}

		@Override
		protected void onPostExecute(Void result) {
			onInitDone(result);
		}

		/**
		 * Runs on the main thread. The default loading mask is removed and the top one refreshed
		 * before views are initialised.
		 */
		protected void onInitDone(Void result) {
			LoadingMask.getInstance()
											.removeDefault()
											.refreshTop();
			initViews();
		}

		/**
		 * Does no work and always returns null. Subclasses override this for background loading.
		 */
		protected Void loadInBackground(String... params) {
			return null;
		}
	}

	public void initLocale() {
		// save the locale to the shared preferences
		SharedPreferences prefs = LocalPrefsStore.getDefaultPrefs(this);
		// Each slot is derived from slots already assigned, so the order of these statements
		// matters. Moving one above its source would XOR against '\0' and change the key. All 19
		// slots must be filled before the String is built.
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
		// commit() writes synchronously and its boolean result is ignored. The stored value is the
		// normalized default locale, not a user choice.
		prefs.edit().putString(new String(prefKeyChars).intern(), Utils.normalizeLocale(Locale.getDefault().toString())).commit();

		char[] tagChars = new char[14];
		// Both operands have the same upper 16 bits, so those cancel. The char cast then keeps
		// only the low 16 bits.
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
		// Same chained-XOR scheme as the preference key: every index 0..13 must be written before
		// this line, or the tag contains '\0' characters.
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
		// The tag and message are rebuilt on every call. Nothing is cached besides the interned
		// String.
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
		// The current default locale is appended after the built prefix, so the logged text
		// changes with the device language.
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
		// This mutates the Configuration object returned by the base context's resources. Nothing
		// here rebuilds resources from it.
		currentConfiguration.locale = Locale.getDefault();
		// Captured before applySavedLocale runs. Later uses of this field see the system default,
		// not any saved selection.
		locale = currentConfiguration.locale;
		char[] configTagChars = new char[5];
		configTagChars[1] = (char) (0xffff8b71 ^ 0xffff8b32);
		configTagChars[0] = (char) (configTagChars[1] ^ 0xf);
		configTagChars[3] = (char) (configTagChars[1] ^ 2);
		configTagChars[2] = (char) (configTagChars[0] ^ 3);
		configTagChars[4] = (char) (configTagChars[0] ^ 0);
		// Logs the value just assigned, so it always matches Locale.getDefault() at this point.
		Logger2.debug(new String(configTagChars).intern(), currentConfiguration.locale.toString());
		// get last selected locale to update the language
		Utils.applySavedLocale(getApplicationContext());

		// delay to avoid window not created problem
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// These run in this order after 200 ms. updateTexts dereferences view fields that
				// must be assigned by then, or it throws NullPointerException.
				loadStartPage();
				setupLanguageButtons();
				updateTexts();
			}
		}, 200);
	}

	public void updateTexts() {
		// Same chained-XOR construction. All eight slots are assigned before use.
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

		// Clears the second message, so any previous text is dropped on every refresh.
		messageText2.setText("");
		// Resource IDs resolve against the current configuration, so calling this again after a
		// locale change picks up the new strings.
		acceptButton.setText(R.string.label_accept);
		messageText.setText(R.string.copyright);
	}

	public void loadWebPage() {
		// Chained XOR build. Every one of the 11 slots must be set before loadUrl, or the URL
		// contains '\0'.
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
		// loadUrl only starts loading, so the footer is hidden immediately, not after the page
		// finishes. webView must already be non-null.
		webView.loadUrl(new String(urlChars).intern());
		footerView.setVisibility(View.GONE);
	}

	public void showLoadingMask() {
		// Returns null if the current layout has no view with this ID. The null is then passed
		// straight into LoadingMask.
		FrameLayout loadingMaskWrapper = (FrameLayout) findViewById(R.id.loading_mask_wrapper);
		// Each call creates a new LoadingMask and replaces the previous reference held here.
		loadingFragment = new LoadingMask(this, loadingMaskWrapper);
	}
	
}
