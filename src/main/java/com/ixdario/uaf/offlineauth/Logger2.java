/*
 * Debug and error logging that is skipped entirely unless a fixed tag allows VERBOSE logging,
 * checked once when the class loads. Messages longer than 4000 characters are split into
 * consecutive pieces of at most 4000 characters.
 */
package com.ixdario.uaf.offlineauth;

import android.util.Log;

import java.util.TreeMap;

public final class Logger2 {

    /**
     * Evaluated once at class load; changing the log level later has no effect unless the field is
     * reassigned.
     */
    public static boolean enabled = Log.isLoggable(
    		new String(new char[]{
    						(char) ((0x260b ^ 0x2671) ^ 0x1d),
    						(char) ((0x260b ^ 0x2671) ^ 0x17),
    						(char) ((0x260b ^ 0x2671) ^ 0x8),
    						(char) (0x260b ^ 0x2671)
    		}).intern(), Log.VERBOSE);

    static {
        new TreeMap<>();
    }


	private static final int maxLength = 4000;

	public static int logDebug(String TAG, String logMsg) {
		if (!enabled) {
			// When logging is disabled this returns 8 rather than the level constant that a logged
			// message returns.
			return 8;
		}
		int length = logMsg.length();
		if (length <= maxLength) {
			Log.d(TAG, logMsg);
		} else {
			// Long messages are logged in chunks
			int offset = 0;
			int start = 0;
			// For a length of 9000, the pieces are the ranges 0–4000, 4000–8000 and 8000–9000;
			// length falls to 5000, then 1000, then 0, which ends the loop.
			do {
				offset += (length > maxLength) ? maxLength : length;
				length -= (offset - start);
				Log.d(TAG, logMsg.substring(start, offset));
				start += maxLength;
			} while (length > 0);
		}
		return Log.DEBUG;
    }
	
    public static int logError(String TAG, String logMsg) {
		if (!enabled) {
			return 8;
		}
		int length = logMsg.length();
		if (length <= maxLength) {
			Log.e(TAG, logMsg);
		} else {
			// Long messages are logged in chunks
			int offset = 0;
			int start = 0;
			do {
				offset += (length > maxLength) ? maxLength : length;
				length -= (offset - start);
				Log.e(TAG, logMsg.substring(start, offset));
				start += maxLength;
			} while (length > 0);
		}
		return Log.ERROR;
    }
}
