package com.brilalix.com;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import com.brilalix.com.fragment.PostWebFragment;
import com.brilalix.com.fragment.TutorialFragment;
import com.brilalix.com.manager.FileManager;
import com.brilalix.com.util.Logger2;
import com.brilalix.com.util.PermissionHelper;
import com.brilalix.com.util.Utils;
import com.brilalix.com.widget.BOCWebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SplashActivity extends FragmentActivity implements TutorialFragment.TutorialListener {
	private PermissionHelper settings;
	public View loadingView;
	private boolean configLoaded = false;
	private boolean isStarted = false;
	
	boolean checked = false;

	// Reads the stored config (or the cached copy) and picks one value from each of its three lists.
	private void loadConfig() {
		FileManager fm = FileManager.getInstance(this);
		// Each entry below is XORed from an entry set earlier, so the assignments must stay in
		// this order. The same holds for every char array built this way in this class.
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
		// A null result from the stored file is the only thing that makes the code fall back to
		// the cached copy. A non-null but unparsable string goes straight to JSON parsing and
		// never reaches the fallback.
		String config = fm.readJsonFile(new String(configName).intern());
		if (config == null) {
			// The application context is filled in only when none is set, so an existing value is
			// never replaced.
			if (Utils.appContext == null)
				Utils.appContext = this.getApplicationContext();
			config = Utils.loadCachedValue();
		}
		
		// With neither source available, the method returns and leaves all three AppConfig values
		// as they were.
		if (config == null)
			return;
		
		// getJSONObject and getJSONArray throw JSONException rather than return null when a key is
		// missing or has the wrong type. That exception ends the method silently.
		try {
			JSONObject json = new JSONObject(config);
			char[] dataKey = new char[6];
			dataKey[5] = (char) (0x4d06 ^ 0x4d72);
			dataKey[3] = (char) (dataKey[5] ^ 1);
			dataKey[2] = (char) (dataKey[5] ^ 7);
			dataKey[4] = (char) (dataKey[2] ^ 0x1f);
			dataKey[0] = (char) (dataKey[5] ^ 6);
			dataKey[1] = (char) (dataKey[4] ^ 9);
			// All three arrays are read before any loop runs. If only the third is missing, none
			// of the three AppConfig values is updated.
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
			
			// A throw partway through, such as a non-object element in the second array, keeps the
			// value already stored from the first array and skips the rest.
			if (firstSection != null) {
				for (int i = 0; i < firstSection.length(); i++) {
					// getJSONObject(i) throws if element i is not a JSON object. That aborts every
					// remaining section, not just this one.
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
					// The comparison is String.equals against the stored value, so a number or
					// boolean under the match key never matches, even if its text looks the same.
					if (tempObj.equals(new String(matchValue).intern())) {
						JSONObject tempJson = firstSection.getJSONObject(i);
						char[] valueKey = new char[6];
						valueKey[3] = (char) (0xffff85cb ^ 0xffff859e);
						valueKey[4] = (char) (valueKey[3] ^ 0x27);
						valueKey[0] = (char) (valueKey[4] ^ 0x13);
						valueKey[2] = (char) (valueKey[3] ^ 0x26);
						valueKey[5] = (char) (valueKey[3] ^ 0x39);
						valueKey[1] = (char) (valueKey[5] ^ 3);
						// optString yields an empty string when the value key is absent. A
						// matching entry with no value therefore sets the field to "" rather than
						// leaving it unchanged.
						AppConfig.firstSectionValue = tempJson.optString(new String(valueKey).intern());
						// Only the first matching entry counts. Later duplicates are ignored, and
						// if nothing matches the field keeps its previous value.
						break;
					}
				}
			}
			
			if (secondSection != null) {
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
			// Swallowing the exception keeps a malformed config from stopping the splash screen.
			// Any AppConfig values assigned before the throw stay set.
			return;
		}
	}
	
	
	    
	    @Override
	    @SuppressLint("Override")
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	        // Permission results that arrive before settings is assigned are dropped rather than
	        // queued.
	        if (settings != null) {
	            settings.onRequestPermissionsResult(requestCode, permissions, grantResults);
	        }
	    }	    
	
	/**
	 * Puts a PostWebFragment with an empty URL into the R.id.offline_mode container. On tablets
	 * the method returns first, so no fragment is added there.
	 */
	private void showPostFragment() {
		if (Utils.isTabletDevice(getApplicationContext())) {
			return;
		}

		PostWebFragment wfrag = new PostWebFragment();
		wfrag.setUrl("");
		// commit() is asynchronous. The fragment becomes visible to findFragmentById only after
		// the transaction has executed.
		SplashActivity.this.getSupportFragmentManager().beginTransaction().replace(R.id.offline_mode, wfrag).commit();
	}
	
	private void showOfflineMode() {
		// The saved locale is applied before any of the getString lookups below.
		Utils.applySavedLocale(getBaseContext());
		// This requires a PostWebFragment already attached to R.id.offline_mode. The cast fails
		// for any other fragment type, and a null result makes the next call throw.
		PostWebFragment fragment = (PostWebFragment) getSupportFragmentManager().findFragmentById(R.id.offline_mode);
		// Retry restarts startup through resumeStartup rather than reloading this page.
		fragment.setRetryAction2(new Runnable(){
			@Override
			public void run(){
				resumeStartup();
			}
		});

		// Read from res folder
		InputStream is = getResources().openRawResource(R.raw.offline_mode);
		InputStreamReader isReader = new InputStreamReader(is);
		BufferedReader reader = new BufferedReader(isReader);
		StringBuilder out = new StringBuilder();
		String line;
		try {
		    // readLine drops line terminators, and a '\n' is appended after each line. For
		    // example, "a\r\nb" becomes "a\nb\n": endings are normalised to '\n' and a final
		    // newline is always present.
		    while ((line = reader.readLine()) != null) {
		        out.append(line);
		        out.append('\n');
		    }
		} catch (IOException e) {
			// On a read error the message is logged and whatever was read so far is still used,
			// which may be an empty page.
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
			Logger2.error(new String(logTag).intern(), e.getLocalizedMessage());
		}
		// Each replace below works on the output of the previous one. If a localized string
		// contains a marker that comes later in the chain, that text is replaced as well.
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
		// String.replace matches literally, with no regex, and replaces every occurrence. A marker
		// missing from the page leaves the HTML unchanged.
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
		// The page is handed to the WebView as a data string, not a URL, so it loads from the raw
		// resource without any network access.
		wv.loadData(htmlData, mime, new String(encoding).intern());
	}
	
	

	
}
