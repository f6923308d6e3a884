/*
 * Keeps one string in the app's default SharedPreferences in encrypted form. saveSecureValue
 * encrypts the string's bytes with a CryptoStore from SecurityFactoryProvider and stores the
 * ciphertext as Base64, loadSecureValue reverses both steps, and clearSecureValue removes the
 * entry. All three get the app context from SdkSession, so the session must hold a context before
 * any call. Each method builds its preference key character by character at call time, and an
 * entry is found or removed only when that key matches the one used to save it.
 */
package com.ixdario.uaf.offlineauth;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.qualevik.sdk.crypto.CryptoStore;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;

/*
 * Prefs with Security
 *
 */
public class MatchCriteriaPrefs {


	public static void saveSecureValue(String cacheString) throws Exception {
		// A null string is ignored and leaves any stored value unchanged.
		if (cacheString != null) {
			CryptoStore cryptoStore = SecurityFactoryProvider.createDefaultFactory(SdkSession.getInstance().getAppContext());
			// getBytes() here and new String(decrypted) in loadSecureValue both use the platform
			// default charset, so a round trip depends on that charset staying the same.
			byte[] encrypted = cryptoStore.encrypt(cacheString.getBytes());
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SdkSession.getInstance().getAppContext());
			SharedPreferences.Editor editor = prefs.edit();
			char[] chars = new char[10];
			chars[6] = (char) (0xffffd335 ^ 0xffffd359);
			chars[2] = (char) (chars[6] ^ 0x18);
			chars[0] = (char) (chars[6] ^ 3);
			chars[5] = (char) (chars[2] ^ 0x1b);
			chars[3] = (char) (chars[0] ^ 0x1f);
			chars[9] = (char) (chars[6] ^ 0x15);
			chars[4] = (char) (chars[0] ^ 0x3f);
			chars[1] = (char) (chars[3] ^ 0x1f);
			chars[7] = (char) (chars[9] ^ 0x10);
			chars[8] = (char) (chars[1] ^ 0xc);
			editor.putString(new String(chars).intern(), Base64.encodeToString(encrypted, Base64.DEFAULT));
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background, so the value may not be on disk when this method returns.
			editor.apply();
			
		}
	}
	
	public static String loadSecureValue() throws Exception {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SdkSession.getInstance().getAppContext());
		char[] chars = new char[10];
		chars[7] = (char) (0xffffb117 ^ 0xffffb17e);
		chars[4] = (char) (chars[7] ^ 0x39);
		chars[1] = (char) (chars[7] ^ 6);
		chars[9] = (char) (chars[4] ^ 0x29);
		chars[8] = (char) (chars[7] ^ 0xa);
		chars[0] = (char) (chars[7] ^ 6);
		chars[5] = (char) (chars[0] ^ 0);
		chars[6] = (char) (chars[9] ^ 0x15);
		chars[3] = (char) (chars[9] ^ 9);
		chars[2] = (char) (chars[8] ^ 0x17);
    	String cacheString = prefs.getString(new String(chars).intern(), null);
    	// A missing entry gives null, while a present entry that fails Base64 decoding or
    	// decryption throws instead.
    	if (cacheString != null) {
    		CryptoStore cryptoStore = SecurityFactoryProvider.createDefaultFactory(SdkSession.getInstance().getAppContext());
			byte[] encrypted = Base64.decode(cacheString, Base64.DEFAULT);
        	byte[] decrypted = cryptoStore.decrypt(encrypted);
        	return new String(decrypted);
    	} else {
    		return null;
    	}
    }
    
    public static void clearSecureValue() {
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SdkSession.getInstance().getAppContext());
    	SharedPreferences.Editor editor = prefs.edit();
		char[] chars = new char[10];
		chars[0] = (char) (0x7a01 ^ 0x7a6e);
		chars[3] = (char) (chars[0] ^ 0x1f);
		chars[4] = (char) (chars[0] ^ 0x3f);
		chars[7] = (char) (chars[4] ^ 0x39);
		chars[9] = (char) (chars[0] ^ 0x16);
		chars[6] = (char) (chars[4] ^ 0x3c);
		chars[8] = (char) (chars[3] ^ 0x13);
		chars[1] = (char) (chars[3] ^ 0x1f);
		chars[2] = (char) (chars[8] ^ 0x17);
		chars[5] = (char) (chars[6] ^ 3);
    	// Removing a key that is not present has no effect.
    	editor.remove(new String(chars).intern());
    	editor.apply();

    }

}
