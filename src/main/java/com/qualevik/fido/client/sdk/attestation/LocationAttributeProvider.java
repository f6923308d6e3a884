/*
 * Builds an attestation extension bundle carrying the device's last known location, read from the
 * LocationTracker singleton. getExtensionBundle first calls applyTimeout, which pushes a
 * configured maximum age into the tracker. It then reads an enable flag from the shared
 * ConfigStore, and the latitude, longitude and fix time are joined into one string. The
 * configuration keys, default values, separators and log text are assembled at runtime by XOR
 * chains in the private char-array helpers.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.ixdario.uaf.offlineauth.SdkLogger;

/**
 * Provides an ability to collect location information.
 */
public class LocationAttributeProvider implements BundleProvider {

	/**
	 * Stored in the bundle when any tracker reading is a sentinel, so an enabled provider still
	 * returns a bundle without a fix.
	 */
	private static String UNAVAILABLE_VALUE = "LOCATION_UNAVAILABLE";
	/**
	 * Assigned once in the constructor; it supplies both the enable flag and the tracker timeout.
	 */
	ConfigStore config;

	public LocationAttributeProvider() {
		config = ProcessorHub.getProcessor();
	}

	/**
	 * Returns null when the feature is disabled, otherwise a new bundle with exactly one string
	 * entry.
	 */
	@Override
	public Bundle getExtensionBundle(OperationRequest req){
		boolean isEnabled;

		// Runs before the enable check, so the tracker's maximum age is updated, and a malformed
		// timeout value throws, even when this provider then returns null.
		applyTimeout();

		// Every character in the helper derives from this seed, so the expression must stay
		// exactly as written or the lookup key changes.
		char[] keyChars = enabledKeyChars((0x597bac2d ^ 0x6b29b0e9) + 115);
		String key = new String(keyChars).intern();
		// Five-character default used when the key is absent; Boolean.parseBoolean yields true
		// only for the text "true" in any case, and false for anything else, including null.
		char[] defaultChars = new char[5];
		defaultChars[2] = (char) (0x27cf ^ 0x27a3);
		defaultChars[4] = (char) (defaultChars[2] ^ 9);
		defaultChars[0] = (char) (defaultChars[4] ^ 3);
		defaultChars[1] = (char) (defaultChars[0] ^ 7);
		defaultChars[3] = (char) (defaultChars[0] ^ 0x15);
		isEnabled = Boolean.parseBoolean(config.getExtensionValue(key, new String(defaultChars).intern()));

		if(!isEnabled){
			return null;
		}

		String location = UNAVAILABLE_VALUE;

		//Grab last available location data from location tracker
		double latitude = LocationTracker.getInstance().getLatitude();
		double longitude = LocationTracker.getInstance().getLongitude();
		long fixTime = LocationTracker.getInstance().getLastFixTime();
		// Skip sentinel values that mark missing data
		if (latitude != 3.4028234663852886E38 && longitude != 3.4028234663852886E38 && fixTime != Long.MIN_VALUE) {
			char[] separatorChars = {(char) (0x57f ^ 0x553)};
			String sep = new String(separatorChars).intern();
			char[] secondSeparatorChars = {(char) (0xffff8d66 ^ 0xffff8d4a)};
			// Doubles are rendered by Double.toString, so latitude 52.5, longitude 13.4 and fix
			// time 1000 give "52.5", a separator, "13.4", a second separator, then "1000".
			location = latitude + sep + longitude + new String(secondSeparatorChars).intern() + fixTime;
		}

		Bundle bundle = new Bundle();
		char[] resultKey = resultKeyChars(564193298 + 651587508 - 117);
		bundle.putString(new String(resultKey).intern(), location);
		return bundle;
	}

	/**
	 * Reads the configured maximum age, defaults it when absent, and writes it into the shared
	 * LocationTracker.
	 */
	protected void applyTimeout(){

		int updateTimeout;
		int timeout = LocationTracker.getInstance().getMaxAge();

		String timeStr;
		char[] keyChars = timeoutKeyChars(1166715891 + 896497827 - 43);
		timeStr = config.getExtensionValue(new String(keyChars).intern(), null);

		// An absent setting means 15000 is used instead of keeping the tracker's current value.
		if (timeStr == null) {
			updateTimeout = 15000;
		} else {
			try {
				updateTimeout = Integer.parseInt(timeStr);
			}
			catch (Exception e) {
				// The message text is built character by character; the unparsable raw value is
				// appended, logged, and then rethrown with the parse exception as cause.
				char[] errorChars = new char[34];
				errorChars[17] = (char) (0xffff955d ^ 0xffff9528);
				errorChars[24] = (char) (errorChars[17] ^ 1);
				errorChars[15] = (char) (errorChars[17] ^ 0x1b);
				errorChars[1] = (char) (errorChars[17] ^ 0x1b);
				errorChars[16] = (char) (errorChars[15] ^ 0x4e);
				errorChars[26] = (char) (errorChars[24] ^ 0x19);
				errorChars[25] = (char) (errorChars[15] ^ 7);
				errorChars[19] = (char) (errorChars[17] ^ 0x11);
				errorChars[7] = (char) (errorChars[26] ^ 0x4d);
				errorChars[6] = (char) (errorChars[1] ^ 0xa);
				errorChars[20] = (char) (errorChars[17] ^ 0x14);
				errorChars[11] = (char) (errorChars[17] ^ 0x14);
				errorChars[8] = (char) (errorChars[15] ^ 2);
				errorChars[30] = (char) (errorChars[20] ^ 0);
				errorChars[32] = (char) (errorChars[19] ^ 0x5e);
				errorChars[14] = (char) (errorChars[7] ^ 0x4f);
				errorChars[33] = (char) (errorChars[19] ^ 0x44);
				errorChars[2] = (char) (errorChars[8] ^ 0x1a);
				errorChars[28] = (char) (errorChars[7] ^ 0x53);
				errorChars[10] = (char) (errorChars[17] ^ 0x16);
				errorChars[31] = (char) (errorChars[32] ^ 0x54);
				errorChars[18] = (char) (errorChars[6] ^ 0x14);
				errorChars[0] = (char) (errorChars[26] ^ 0x24);
				errorChars[4] = (char) (errorChars[10] ^ 0xf);
				errorChars[21] = (char) (errorChars[32] ^ 0x4e);
				errorChars[27] = (char) (errorChars[25] ^ 0xc);
				errorChars[3] = (char) (errorChars[33] ^ 0x41);
				errorChars[23] = (char) (errorChars[7] ^ 0);
				errorChars[5] = (char) (errorChars[16] ^ 0x49);
				errorChars[29] = (char) (errorChars[19] ^ 0x14);
				errorChars[13] = (char) (errorChars[30] ^ 8);
				errorChars[9] = (char) (errorChars[13] ^ 6);
				errorChars[12] = (char) (errorChars[29] ^ 4);
				errorChars[22] = (char) (errorChars[1] ^ 0xb);
				String errorMsg = new String(errorChars).intern() +
						timeStr;
				SdkLogger.error(errorMsg);
				throw new RuntimeException(errorMsg, e);
			}

		}

		// Skips the setter when the tracker already holds the same value.
		if(timeout != updateTimeout) {
			LocationTracker.getInstance().setMaxAge(updateTimeout);
		}
	}

	/**
	 * Builds a 30-character result key: one element is the seed XORed with a constant, and each
	 * other element is an XOR of an earlier one, so statement order matters.
	 */
	private char[] resultKeyChars(int seed) {
		char[] chars = new char[30];
		chars[16] = (char) (0x5721 ^ seed);
		chars[10] = (char) (chars[16] ^ 0x14);
		chars[2] = (char) (chars[16] ^ 0x1d);
		chars[12] = (char) (chars[2] ^ 0x43);
		chars[9] = (char) (chars[16] ^ 3);
		chars[15] = (char) (chars[2] ^ 0x1e);
		chars[6] = (char) (chars[16] ^ 0x1f);
		chars[0] = (char) (chars[9] ^ 0x10);
		chars[17] = (char) (chars[12] ^ 0x41);
		chars[8] = (char) (chars[0] ^ 0x4d);
		chars[1] = (char) (chars[0] ^ 0xc);
		chars[4] = (char) (chars[0] ^ 7);
		chars[3] = (char) (chars[6] ^ 0x41);
		chars[14] = (char) (chars[1] ^ 0xa);
		chars[11] = (char) (chars[8] ^ 0x45);
		chars[18] = (char) (chars[6] ^ 1);
		chars[24] = (char) (chars[4] ^ 7);
		chars[26] = (char) (chars[6] ^ 0x1b);
		chars[21] = (char) (chars[9] ^ 0x5d);
		chars[5] = (char) (chars[4] ^ 5);
		chars[25] = (char) (chars[6] ^ 0xe);
		chars[27] = (char) (chars[14] ^ 0xc);
		chars[29] = (char) (chars[27] ^ 7);
		chars[22] = (char) (chars[27] ^ 5);
		chars[23] = (char) (chars[5] ^ 0xe);
		chars[13] = (char) (chars[10] ^ 0x16);
		chars[20] = (char) (chars[24] ^ 6);
		chars[7] = (char) (chars[21] ^ 0x40);
		chars[28] = (char) (chars[9] ^ 0x1c);
		chars[19] = (char) (chars[12] ^ 0x5d);
		return chars;
	}

	/**
	 * Same scheme for the 32-character timeout key; reordering statements would read elements not
	 * yet assigned, which are still zero.
	 */
	private char[] timeoutKeyChars(int seed) {
		char[] chars = new char[32];
		chars[8] = (char) (0x2445 ^ seed);
		chars[26] = (char) (chars[8] ^ 0x5a);
		chars[14] = (char) (chars[8] ^ 0x41);
		chars[6] = (char) (chars[8] ^ 0x41);
		chars[29] = (char) (chars[14] ^ 6);
		chars[28] = (char) (chars[29] ^ 0x3d);
		chars[4] = (char) (chars[6] ^ 0xb);
		chars[9] = (char) (chars[14] ^ 0x1c);
		chars[10] = (char) (chars[4] ^ 0);
		chars[31] = (char) (chars[10] ^ 1);
		chars[1] = (char) (chars[9] ^ 0x1c);
		chars[22] = (char) (chars[4] ^ 0x11);
		chars[2] = (char) (chars[9] ^ 0x1e);
		chars[19] = (char) (chars[29] ^ 6);
		chars[0] = (char) (chars[2] ^ 0xe);
		chars[23] = (char) (chars[28] ^ 0x24);
		chars[15] = (char) (chars[29] ^ 0xa);
		chars[11] = (char) (chars[29] ^ 2);
		chars[16] = (char) (chars[22] ^ 0x14);
		chars[20] = (char) (chars[14] ^ 1);
		chars[21] = (char) (chars[2] ^ 0x43);
		chars[7] = (char) (chars[22] ^ 0x1b);
		chars[12] = (char) (chars[15] ^ 0x4d);
		chars[30] = (char) (chars[7] ^ 3);
		chars[17] = (char) (chars[10] ^ 0x10);
		chars[3] = (char) (chars[7] ^ 0x40);
		chars[5] = (char) (chars[1] ^ 0xe);
		chars[25] = (char) (chars[21] ^ 0x4f);
		chars[27] = (char) (chars[7] ^ 0xb);
		chars[13] = (char) (chars[20] ^ 2);
		chars[18] = (char) (chars[12] ^ 0x47);
		chars[24] = (char) (chars[25] ^ 5);
		return chars;
	}

	/**
	 * Same scheme for the 21-character enable key read in getExtensionBundle.
	 */
	private char[] enabledKeyChars(int seed) {
		char[] chars = new char[21];
		chars[2] = (char) (0x1d5a ^ seed);
		chars[15] = (char) (chars[2] ^ 0xe);
		chars[10] = (char) (chars[15] ^ 7);
		chars[6] = (char) (chars[2] ^ 2);
		chars[8] = (char) (chars[10] ^ 0x4a);
		chars[7] = (char) (chars[8] ^ 0x40);
		chars[19] = (char) (chars[15] ^ 0xc);
		chars[20] = (char) (chars[15] ^ 0xd);
		chars[12] = (char) (chars[7] ^ 0x40);
		chars[3] = (char) (chars[7] ^ 0x40);
		chars[13] = (char) (chars[8] ^ 0x42);
		chars[18] = (char) (chars[8] ^ 0x47);
		chars[14] = (char) (chars[20] ^ 1);
		chars[9] = (char) (chars[12] ^ 0x5d);
		chars[4] = (char) (chars[8] ^ 0x4a);
		chars[1] = (char) (chars[13] ^ 3);
		chars[11] = (char) (chars[2] ^ 6);
		chars[17] = (char) (chars[18] ^ 0x1d);
		chars[0] = (char) (chars[6] ^ 0xc);
		chars[5] = (char) (chars[7] ^ 0xf);
		chars[16] = (char) (chars[13] ^ 0xd);
		return chars;
	}
}
