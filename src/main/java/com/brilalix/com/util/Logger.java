package com.brilalix.com.util;

import android.util.Log;

/**
 * A second log helper of the bank app (used by the branch route and e-cheque tasks).
 */
public final class Logger {

	private Logger() {
	}

	public static int debug(String tag, String msg) {
		return Logger2.debug(tag, msg);
	}

	public static int log(String tag, String msg) {
		return Logger2.log(tag, msg);
	}

	public static int logError(String tag, String msg) {
		return Log.e(tag, msg == null ? "null" : msg);
	}
}
