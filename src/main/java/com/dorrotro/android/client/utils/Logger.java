/*
 * Wraps android.util.Log behind one static switch, logEnabled, which every two-argument and
 * byte-array level method checks before writing anything. Messages longer than 4000 characters are
 * written as several consecutive 4000-character log calls. The Throwable overloads join the
 * message, a separator and the exception text. The byte-array overloads render a hex dump through
 * hexDump first. A shared map of named timers pairs startTimer with a later endTimer on the same
 * tag and prefix to log elapsed milliseconds, and endTimer removes the entry.
 */
package com.dorrotro.android.client.utils;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class Logger {
	/**
	 * Global switch read at the start of each timer and level method; while false, those methods
	 * return early without logging.
	 */
	private static boolean logEnabled = true;

	/**
	 * Returns the previous setting so a caller can silence logging temporarily and later restore
	 * exactly what was there.
	 */
	public static boolean setLogEnabled(boolean status) {
		boolean oldStatus = logEnabled;
		logEnabled = status;
		return oldStatus;
	}

	/**
	 * Start times in milliseconds, truncated to int, keyed by tag concatenated with prefix; an
	 * entry lives from startTimer until the matching endTimer.
	 */
	private static final Map<String, Integer> timers = new TreeMap<String, Integer>();

	/**
	 * Starts a timer only if none is running for this key; a second start logs a warning and
	 * leaves the original start time untouched.
	 */
	public static void startTimer(String tag, String prefix) {
		if (!logEnabled) {
			return;
		}
		// Plain concatenation, so the pairs ("ab", "c") and ("a", "bc") map to the same timer.
		final String key = tag + prefix;
		if (!timers.containsKey(key)) {
			timers.put(key, (int) System.currentTimeMillis());

			// The message text is assembled at run time from XOR-combined character codes,
			// interned, and placed around the prefix before logging at info level.
			char[] headChars = {(char) (0xffffc4f2 ^ 0xffffc4d0)};
			String head = new String(headChars).intern();
			StringBuilder builder = new StringBuilder(head).append(prefix);
			char[] tailChars = new char[16];
			tailChars[6] = (char) (0xffff93c4 ^ 0xffff93b6);
			tailChars[10] = (char) (tailChars[6] ^ 0x13);
			tailChars[4] = (char) (tailChars[10] ^ 0xc);
			tailChars[5] = (char) (tailChars[10] ^ 4);
			tailChars[13] = (char) (tailChars[5] ^ 0);
			tailChars[7] = (char) (tailChars[13] ^ 0x45);
			tailChars[2] = (char) (tailChars[13] ^ 0x11);
			tailChars[0] = (char) (tailChars[4] ^ 0x4f);
			tailChars[11] = (char) (tailChars[7] ^ 0x52);
			tailChars[14] = (char) (tailChars[6] ^ 0x16);
			tailChars[1] = (char) (tailChars[5] ^ 0x45);
			tailChars[3] = (char) (tailChars[10] ^ 8);
			tailChars[12] = (char) (tailChars[14] ^ 0x10);
			tailChars[8] = (char) (tailChars[2] ^ 7);
			tailChars[15] = (char) (tailChars[0] ^ 0xc);
			tailChars[9] = (char) (tailChars[13] ^ 0x11);
			Log.i(tag, builder.append(new String(tailChars).intern()).toString());
		} else {
			// Key already present: the running timer keeps its original start, and only a warning
			// built the same way is logged.
			char[] headChars = {(char) (0x103a ^ 0x1018)};
			String head = new String(headChars).intern();
			StringBuilder builder = new StringBuilder(head).append(prefix);
			char[] tailChars = new char[27];
			tailChars[18] = (char) (0xaea ^ 0xaca);
			tailChars[26] = (char) (tailChars[18] ^ 0xe);
			tailChars[15] = (char) (tailChars[18] ^ 0x41);
			tailChars[4] = (char) (tailChars[18] ^ 0x4d);
			tailChars[12] = (char) (tailChars[26] ^ 0x42);
			tailChars[17] = (char) (tailChars[12] ^ 0x15);
			tailChars[7] = (char) (tailChars[26] ^ 0xe);
			tailChars[24] = (char) (tailChars[7] ^ 0x4e);
			tailChars[20] = (char) (tailChars[12] ^ 0x19);
			tailChars[21] = (char) (tailChars[4] ^ 3);
			tailChars[2] = (char) (tailChars[20] ^ 1);
			tailChars[10] = (char) (tailChars[20] ^ 0x55);
			tailChars[23] = (char) (tailChars[26] ^ 0x47);
			tailChars[3] = (char) (tailChars[4] ^ 4);
			tailChars[1] = (char) (tailChars[10] ^ 0);
			tailChars[6] = (char) (tailChars[26] ^ 0x5c);
			tailChars[13] = (char) (tailChars[15] ^ 0x13);
			tailChars[9] = (char) (tailChars[3] ^ 0x1a);
			tailChars[11] = (char) (tailChars[10] ^ 0x41);
			tailChars[19] = (char) (tailChars[21] ^ 0x1c);
			tailChars[22] = (char) (tailChars[12] ^ 2);
			tailChars[5] = (char) (tailChars[3] ^ 0xc);
			tailChars[25] = (char) (tailChars[10] ^ 0x47);
			tailChars[16] = (char) (tailChars[4] ^ 9);
			tailChars[14] = (char) (tailChars[26] ^ 0x4b);
			tailChars[0] = (char) (tailChars[10] ^ 2);
			tailChars[8] = (char) (tailChars[19] ^ 0x1b);
			Log.w(tag, builder.append(new String(tailChars).intern()).toString());
		}
	}

	/**
	 * Logs elapsed time for a timer begun by startTimer, or a warning if no timer is running under
	 * tag plus prefix.
	 */
	public static void endTimer(String tag, String prefix) {
		if (!logEnabled) {
			return;
		}
		final String key = tag + prefix;
		if (timers.containsKey(key)) {
			// Both times are truncated to int; their int difference still equals the true elapsed
			// milliseconds while it stays below 2^31, for example 1000 ms, even if truncation
			// wrapped in between.
			final int stopTime = (int) System.currentTimeMillis();
			final int startTime = timers.get(key);
			final int duration = stopTime - startTime;
			// Removing the entry lets the same tag and prefix start a fresh timer later.
			timers.remove(key);

			char[] headChars = new char[8];
			headChars[4] = (char) (0xffff89d1 ^ 0xffff89be);
			headChars[0] = (char) (headChars[4] ^ 0x2a);
			headChars[7] = (char) (headChars[4] ^ 0x4d);
			headChars[2] = (char) (headChars[4] ^ 0xb);
			headChars[6] = (char) (headChars[0] ^ 0x65);
			headChars[5] = (char) (headChars[0] ^ 0x23);
			headChars[1] = (char) (headChars[4] ^ 1);
			headChars[3] = (char) (headChars[1] ^ 0x4e);
			String head = new String(headChars).intern();
			StringBuilder builder = new StringBuilder(head).append(prefix);
			char[] middleChars = new char[16];
			middleChars[9] = (char) (0xffffe729 ^ 0xffffe77b);
			middleChars[3] = (char) (middleChars[9] ^ 0x3b);
			middleChars[5] = (char) (middleChars[9] ^ 0x37);
			middleChars[12] = (char) (middleChars[5] ^ 0x45);
			middleChars[4] = (char) (middleChars[9] ^ 0x3f);
			middleChars[6] = (char) (middleChars[3] ^ 0x1b);
			middleChars[7] = (char) (middleChars[4] ^ 0x43);
			middleChars[1] = (char) (middleChars[9] ^ 0x72);
			middleChars[15] = (char) (middleChars[5] ^ 0x45);
			middleChars[13] = (char) (middleChars[15] ^ 0x49);
			middleChars[8] = (char) (middleChars[9] ^ 0x72);
			middleChars[14] = (char) (middleChars[8] ^ 0x4e);
			middleChars[10] = (char) (middleChars[5] ^ 0x10);
			middleChars[11] = (char) (middleChars[8] ^ 0x4e);
			middleChars[0] = (char) (middleChars[15] ^ 2);
			middleChars[2] = (char) (middleChars[14] ^ 0x1a);
			// Message layout is head, prefix, middle text, the duration in decimal, then tail
			// text.
			StringBuilder withDuration = builder.append(new String(middleChars).intern()).append(String.valueOf(duration));
			char[] tailChars = new char[15];
			tailChars[4] = (char) (0xffffd39b ^ 0xffffd3f7);
			tailChars[14] = (char) (tailChars[4] ^ 0x45);
			tailChars[0] = (char) (tailChars[14] ^ 9);
			tailChars[11] = (char) (tailChars[14] ^ 0x4d);
			tailChars[9] = (char) (tailChars[4] ^ 3);
			tailChars[8] = (char) (tailChars[11] ^ 7);
			tailChars[12] = (char) (tailChars[11] ^ 0x4c);
			tailChars[13] = (char) (tailChars[14] ^ 0x5a);
			tailChars[3] = (char) (tailChars[0] ^ 0x4c);
			tailChars[1] = (char) (tailChars[0] ^ 0x4d);
			tailChars[10] = (char) (tailChars[11] ^ 0xa);
			tailChars[5] = (char) (tailChars[4] ^ 5);
			tailChars[7] = (char) (tailChars[11] ^ 1);
			tailChars[2] = (char) (tailChars[10] ^ 7);
			tailChars[6] = (char) (tailChars[1] ^ 0x1e);
			Log.i(tag, withDuration.append(new String(tailChars).intern()).toString());
		} else {
			// No running timer for this key, for example endTimer called twice; a warning is
			// logged and the map is unchanged.
			char[] headChars = new char[13];
			headChars[5] = (char) (0x6075 ^ 0x6055);
			headChars[9] = (char) (headChars[5] ^ 0x4e);
			headChars[0] = (char) (headChars[9] ^ 0x3a);
			headChars[8] = (char) (headChars[5] ^ 0);
			headChars[10] = (char) (headChars[5] ^ 0x4f);
			headChars[12] = (char) (headChars[5] ^ 2);
			headChars[7] = (char) (headChars[5] ^ 0x53);
			headChars[4] = (char) (headChars[5] ^ 0x45);
			headChars[2] = (char) (headChars[10] ^ 0xa);
			headChars[11] = (char) (headChars[10] ^ 0x4f);
			headChars[1] = (char) (headChars[7] ^ 0x1b);
			headChars[3] = (char) (headChars[1] ^ 0x1a);
			headChars[6] = (char) (headChars[4] ^ 0xc);
			String head = new String(headChars).intern();
			StringBuilder builder = new StringBuilder(head).append(prefix);
			char[] tailChars = new char[16];
			tailChars[5] = (char) (0xffffe584 ^ 0xffffe5e1);
			tailChars[0] = (char) (tailChars[5] ^ 0x47);
			tailChars[12] = (char) (tailChars[0] ^ 0x4b);
			tailChars[10] = (char) (tailChars[0] ^ 0x4c);
			tailChars[6] = (char) (tailChars[10] ^ 0x1c);
			tailChars[14] = (char) (tailChars[10] ^ 9);
			tailChars[9] = (char) (tailChars[0] ^ 0x57);
			tailChars[4] = (char) (tailChars[6] ^ 0x1f);
			tailChars[2] = (char) (tailChars[10] ^ 0x1a);
			tailChars[15] = (char) (tailChars[14] ^ 0x49);
			tailChars[8] = (char) (tailChars[15] ^ 0x5c);
			tailChars[1] = (char) (tailChars[5] ^ 0x45);
			tailChars[7] = (char) (tailChars[2] ^ 0x54);
			tailChars[11] = (char) (tailChars[10] ^ 0);
			tailChars[3] = (char) (tailChars[7] ^ 0x49);
			tailChars[13] = (char) (tailChars[9] ^ 0x1b);
			Log.w(tag, builder.append(new String(tailChars).intern()).toString());
		}
	}

	/**
	 * Writes at info level and returns the Log.INFO constant; msg must be non-null because its
	 * length is read first.
	 */
	public static int i(String tag, String msg) {
		if (!logEnabled) {
			// When logging is disabled, the level methods that check the switch return 8 instead
			// of their level constant.
			return 8;
		}
		int len = msg.length();

		if (len <= 4000) {
			Log.i(tag, msg);
		} else {
			int startpos = 0;
			int endpos = 0;
			int size = 0;
			// For len 9500 the loop logs [0,4000), [4000,8000) and [8000,9500), with the remaining
			// length going 5500, 1500, then 0, which ends the loop.
			while (true) {
				size = (len > 4000) ? 4000 : len;
				endpos = startpos + size;
				len -= endpos - startpos;
				Log.i(tag, msg.substring(startpos, endpos));
				startpos += 4000;
				if (len <= 0) {
					break;
				}
			}
		}

		return Log.INFO;
	}

	/**
	 * Builds a two-character separator at run time, appends ex.toString(), and passes the result
	 * through the chunking path; the switch is checked only inside that call.
	 */
	public static int i(String tag, String msg, Throwable ex) {
		char[] separator = new char[2];
		separator[0] = (char) (0x4056 ^ 0x406c);
		separator[1] = (char) (separator[0] ^ 0x1a);
		return i(tag, msg + new String(separator).intern() + ex.toString());
	}

	/**
	 * Formats data and bytes with hexDump and logs the result through the chunking info path.
	 */
	public static int i(String tag, String data, byte[] bytes) {
		if (!logEnabled) {
			return 8;
		}
		return i(tag, hexDump(data, bytes));
	}

	/**
	 * Same chunking as the info method, but every piece goes to Log.v and the return is
	 * Log.VERBOSE.
	 */
	public static int v(String tag, String msg) {
		if (!logEnabled) {
			return 8;
		}
		int len = msg.length();

		if (len <= 4000) {
			Log.v(tag, msg);
		} else {
			int startpos = 0;
			int endpos = 0;
			int size = 0;
			while (true) {
				size = (len > 4000) ? 4000 : len;
				endpos = startpos + size;
				len -= endpos - startpos;
				Log.v(tag, msg.substring(startpos, endpos));
				startpos += 4000;
				if (len <= 0) {
					break;
				}
			}
		}
		return Log.VERBOSE;
	}

	/**
	 * Joins message, separator and exception text, then delegates to the verbose chunking method.
	 */
	public static int v(String tag, String msg, Throwable ex) {
		char[] separator = new char[2];
		separator[1] = (char) (0x5865 ^ 0x5845);
		separator[0] = (char) (separator[1] ^ 0x1a);
		return v(tag, msg + new String(separator).intern() + ex.toString());
	}

	/**
	 * Hex dump logged at verbose level with chunking.
	 */
	public static int v(String tag, String data, byte[] bytes) {
		if (!logEnabled) {
			return 8;
		}
		return v(tag, hexDump(data, bytes));
	}

	/**
	 * Warning-level variant of the chunked writer; returns Log.WARN.
	 */
	public static int w(String tag, String msg) {
		if (!logEnabled) {
			return 8;
		}
		int len = msg.length();

		if (len <= 4000) {
			Log.w(tag, msg);
		} else {
			int startpos = 0;
			int endpos = 0;
			int size = 0;
			while (true) {
				size = (len > 4000) ? 4000 : len;
				endpos = startpos + size;
				len -= endpos - startpos;
				Log.w(tag, msg.substring(startpos, endpos));
				startpos += 4000;
				if (len <= 0) {
					break;
				}
			}
		}
		return Log.WARN;
	}

	/**
	 * Joins message, separator and exception text, then delegates to the warning chunking method.
	 */
	public static int w(String tag, String msg, Throwable ex) {
		char[] separator = new char[2];
		separator[0] = (char) (0x40a3 ^ 0x4099);
		separator[1] = (char) (separator[0] ^ 0x1a);
		return w(tag, msg + new String(separator).intern() + ex.toString());
	}

	/**
	 * Hex dump logged at warning level with chunking.
	 */
	public static int w(String tag, String data, byte[] bytes) {
		if (!logEnabled) {
			return 8;
		}
		return w(tag, hexDump(data, bytes));
	}

	/**
	 * Debug-level variant of the chunked writer; returns Log.DEBUG.
	 */
	public static int d(String tag, String msg) {
		if (!logEnabled) {
			return 8;
		}
		int len = msg.length();

		if (len <= 4000) {
			Log.d(tag, msg);
		} else {
			int startpos = 0;
			int endpos = 0;
			int size = 0;
			while (true) {
				size = (len > 4000) ? 4000 : len;
				endpos = startpos + size;
				len -= endpos - startpos;
				Log.d(tag, msg.substring(startpos, endpos));
				startpos += 4000;
				if (len <= 0)
					break;
			}
		}

		return Log.DEBUG;
	}

	/**
	 * Joins message, separator and exception text, then delegates to the debug chunking method.
	 */
	public static int d(String tag, String msg, Throwable ex) {
		char[] separator = new char[2];
		separator[0] = (char) (0xffffab14 ^ 0xffffab2e);
		separator[1] = (char) (separator[0] ^ 0x1a);
		return d(tag, msg + new String(separator).intern() + ex.toString());
	}

	public static int d(String tag, String data, byte[] bytes) {
		if (!logEnabled) {
			return 8;
		}
		// Calls Log.d directly, so this dump is not split into 4000-character chunks and the value
		// returned is Log.d's own.
		return Log.d(tag, hexDump(data, bytes));
	}

	/**
	 * Error-level variant of the chunked writer; returns Log.ERROR.
	 */
	public static int e(String tag, String msg) {
		if (!logEnabled) {
			return 8;
		}
		int len = msg.length();

		if (len <= 4000) {
			Log.e(tag, msg);
		} else {
			int startpos = 0;
			int endpos = 0;
			int size = 0;
			while (true) {
				size = (len > 4000) ? 4000 : len;
				endpos = startpos + size;
				len -= endpos - startpos;
				Log.e(tag, msg.substring(startpos, endpos));
				startpos += 4000;
				if (len <= 0)
					break;
			}
		}

		return Log.ERROR;
	}

	/**
	 * Unlike the other Throwable overloads, this one checks the switch itself and hands the
	 * exception to Log.e, returning that call's result.
	 */
	public static int e(String tag, String msg, Throwable ex) {
		if (!logEnabled) {
			return 8;
		}
		return Log.e(tag, msg, ex);
	}

	public static int e(String tag, String data, byte[] bytes) {
		if (!logEnabled) {
			return 8;
		}
		return e(tag, hexDump(data, bytes));
	}

	/**
	 * Builds one string: the optional data text, then a length header and one row per 16 bytes
	 * holding an offset, a hex column and a character column.
	 */
	private static String hexDump(String data, byte[] bytes) {
		StringBuffer sb = new StringBuffer("");
		if (data != null) {
			sb.append(data);
		}
		// A null array appends fixed text after data and returns before any header or rows are
		// written.
		if (bytes == null) {
			char[] nullChars = new char[5];
			nullChars[4] = (char) (0x2c52 ^ 0x2c3e);
			nullChars[0] = (char) (nullChars[4] ^ 0x56);
			nullChars[1] = (char) (nullChars[0] ^ 0x54);
			nullChars[2] = (char) (nullChars[1] ^ 0x1b);
			nullChars[3] = (char) (nullChars[0] ^ 0x56);
			sb.append(new String(nullChars).intern());
			return sb.toString();
		}

		int len = bytes.length;
		int bytesPerLine = 16;

		char[] lengthPrefixChars = {(char) (0xffffdd7e ^ 0xffffdd56)};
		String lengthPrefix = new String(lengthPrefixChars).intern();
		// Header is a one-character prefix, the byte count in decimal, then a three-character
		// suffix.
		StringBuilder header = new StringBuilder(lengthPrefix).append(len);
		char[] headerSuffixChars = new char[3];
		headerSuffixChars[2] = (char) (0xffffe3c7 ^ 0xffffe3cd);
		headerSuffixChars[0] = (char) (headerSuffixChars[2] ^ 0x23);
		headerSuffixChars[1] = (char) (headerSuffixChars[0] ^ 0x13);
		sb.append(header.append(new String(headerSuffixChars).intern()).toString());

		// Each row covers bytes pos to pos+15; 20 bytes give rows at pos 0 and 16, and the second
		// row holds 4 bytes.
		for (int pos = 0; pos < len; pos += bytesPerLine) {
			char[] offsetFormatChars = new char[5];
			offsetFormatChars[4] = (char) (0xffffd21d ^ 0xffffd227);
			offsetFormatChars[0] = (char) (offsetFormatChars[4] ^ 0x1f);
			offsetFormatChars[3] = (char) (offsetFormatChars[0] ^ 0x5d);
			offsetFormatChars[2] = (char) (offsetFormatChars[4] ^ 0xc);
			offsetFormatChars[1] = (char) (offsetFormatChars[3] ^ 0x48);
			// Formats the row's starting offset with a format string assembled at run time.
			sb.append(String.format(new String(offsetFormatChars).intern(), Integer.valueOf(pos)));

			// hex column
			for (int i = 0; i < bytesPerLine; ++i) {
				if (pos + i < len) {
					char[] byteFormatChars = new char[5];
					byteFormatChars[0] = (char) (0xffffb6d8 ^ 0xffffb6fd);
					byteFormatChars[4] = (char) (byteFormatChars[0] ^ 5);
					byteFormatChars[2] = (char) (byteFormatChars[0] ^ 0x17);
					byteFormatChars[3] = (char) (byteFormatChars[4] ^ 0x58);
					byteFormatChars[1] = (char) (byteFormatChars[0] ^ 0x15);
					sb.append(String.format(new String(byteFormatChars).intern(),
							Integer.valueOf(bytes[pos + i] & 0xff)));
				} else {
					// Past the end of the array, a fixed three-character filler takes the byte's
					// place so the separator stays aligned; 12 fillers in the 20-byte example.
					char[] paddingChars = new char[3];
					paddingChars[0] = (char) (0x79b3 ^ 0x7993);
					paddingChars[2] = (char) (paddingChars[0] ^ 0);
					paddingChars[1] = (char) (paddingChars[2] ^ 0);
					sb.append(new String(paddingChars).intern());
				}
			}
			char[] columnSeparatorChars = {(char) (0x7daf ^ 0x7d8f)};
			sb.append(new String(columnSeparatorChars).intern());

			// printable ASCII column, other bytes shown as '.'
			for (int i = 0; i < bytesPerLine; ++i) {
				if (pos + i < len) {
					// The character column gets no filler, so a short last row simply ends sooner.
					char ch = (char) (bytes[pos + i] & 0xff);
					char[] charFormatChars = new char[2];
					charFormatChars[0] = (char) (0x73de ^ 0x73fb);
					charFormatChars[1] = (char) (charFormatChars[0] ^ 0x46);
					sb.append(String.format(new String(charFormatChars).intern(),
							(((ch >= 32) && (ch <= 126)) ? ch : '.')));
				}
			}
			// One character closes each row before the next offset is written.
			char[] lineEndChars = {(char) (0xffffe89e ^ 0xffffe894)};
			sb.append(new String(lineEndChars).intern());
		}

		return sb.toString();
	}
}
