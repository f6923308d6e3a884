/*
 * Writes one log message per call under a tag, with many method names reduced to five
 * android.util.Log levels: verbose, debug, info, warn and error. The aliases only forward to the
 * one-letter methods v, d, i, w and e, so changing one of those changes every alias of that level.
 * Each method returns the int that its underlying call returns.
 */
package com.brilalix.com.util;

import android.util.Log;

/**
 * The bank app's log helper: each method writes one message under a tag through android.util.Log.
 * logDebug and logError go through the SDK's com.ixdario.uaf.offlineauth.Logger2, which splits long
 * messages and honours its enabled switch.
 */
public final class Logger2 {

	private Logger2() {
	}

	/**
	 * Maps a null message to the text null; every method passes its message through here before
	 * logging.
	 */
	private static String text(String msg) {
		return msg == null ? "null" : msg;
	}

	public static int v(String tag, String msg) {
		return Log.v(tag, text(msg));
	}

	public static int verbose(String tag, String msg) {
		return v(tag, msg);
	}

	public static int logVerbose(String tag, String msg) {
		return v(tag, msg);
	}

	public static int trace(String tag, String msg) {
		return v(tag, msg);
	}

	public static int d(String tag, String msg) {
		return Log.d(tag, text(msg));
	}

	public static int debug(String tag, String msg) {
		return d(tag, msg);
	}

	public static int log(String tag, String msg) {
		return d(tag, msg);
	}

	public static int print(String tag, String msg) {
		return d(tag, msg);
	}

	/**
	 * Logs at debug level through d, like debug, log and print.
	 */
	public static int b(String tag, String msg) {
		return d(tag, msg);
	}

	public static int logDebug(String tag, String msg) {
		return com.ixdario.uaf.offlineauth.Logger2.logDebug(tag, text(msg));
	}

	public static int i(String tag, String msg) {
		return Log.i(tag, text(msg));
	}

	public static int info(String tag, String msg) {
		return i(tag, msg);
	}

	public static int logInfo(String tag, String msg) {
		return i(tag, msg);
	}

	public static int logEvent(String tag, String msg) {
		return i(tag, msg);
	}

	public static int w(String tag, String msg) {
		return Log.w(tag, text(msg));
	}

	public static int warn(String tag, String msg) {
		return w(tag, msg);
	}

	public static int logWarning(String tag, String msg) {
		return w(tag, msg);
	}

	public static int e(String tag, String msg) {
		return Log.e(tag, text(msg));
	}

	public static int error(String tag, String msg) {
		return e(tag, msg);
	}

	/**
	 * Logs at error level through e; no exception object is taken, only the message text.
	 */
	public static int logException(String tag, String msg) {
		return e(tag, msg);
	}

	public static int logError(String tag, String msg) {
		return com.ixdario.uaf.offlineauth.Logger2.logError(tag, text(msg));
	}
}
