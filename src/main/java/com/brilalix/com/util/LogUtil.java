/*
 * Forwards each call unchanged to the Logger2 method of the same level and returns its result, so
 * a null message is logged as the text null.
 */
package com.brilalix.com.util;

/**
 * Log helper used by the activities' navigation code.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static int debug(String tag, String msg) {
		return Logger2.debug(tag, msg);
	}

	public static int warn(String tag, String msg) {
		return Logger2.warn(tag, msg);
	}

	public static int info(String tag, String msg) {
		return Logger2.info(tag, msg);
	}

	public static int verbose(String tag, String msg) {
		return Logger2.verbose(tag, msg);
	}
}
