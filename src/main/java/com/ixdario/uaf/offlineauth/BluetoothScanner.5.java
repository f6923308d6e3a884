package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.content.Context;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Only tells lint that this class may call API level 5 methods; it adds no runtime check of the
 * device's level.
 */
@TargetApi(5)
public class BluetoothScanner {

	private boolean active = false;
	/**
	 * Saved by persist() as the first field of the file, ahead of errorCount, retryCount and the
	 * enabled flag.
	 */
	private long elapsedTime = 0;
	private int errorCount = 0;
	private int retryCount = 0;
	private boolean enabled = false;
	/**
	 * Milliseconds since the epoch, set at the start of every persist() call.
	 */
	private long lastActivity = 0;

	/**
	 * Must be set before persist() runs, or openFileOutput throws a NullPointerException, which
	 * the outer catch passes on.
	 */
	private Context appContext = null;
	
	/**
	 * Shared with other threads, so every read or change of the set locks on it. Being a set, it
	 * never holds the same entry twice.
	 */
	private final Set<String> entries = new HashSet<String>();

	public interface Callback {

		public void execute();

	}

	/**
	 * Logs first, then empties the set under the same lock persist() holds while writing. A save
	 * therefore sees either all entries or none.
	 */
	private void reset() {

		char[] tagChars = new char[22];
		tagChars[2] = (char) (0x5cde ^ 0x5cab);
		tagChars[5] = (char) (tagChars[2] ^ 0x1a);
		tagChars[17] = (char) (tagChars[5] ^ 0);
		tagChars[20] = (char) (tagChars[2] ^ 0x10);
		tagChars[10] = (char) (tagChars[2] ^ 7);
		tagChars[7] = (char) (tagChars[20] ^ 0x11);
		tagChars[8] = (char) (tagChars[20] ^ 0xd);
		tagChars[0] = (char) (tagChars[20] ^ 0x27);
		tagChars[19] = (char) (tagChars[0] ^ 0x34);
		tagChars[13] = (char) (tagChars[19] ^ 0x1e);
		tagChars[12] = (char) (tagChars[10] ^ 1);
		tagChars[14] = (char) (tagChars[13] ^ 0x3a);
		tagChars[16] = (char) (tagChars[0] ^ 0x31);
		tagChars[18] = (char) (tagChars[10] ^ 0x1e);
		tagChars[21] = (char) (tagChars[12] ^ 1);
		tagChars[4] = (char) (tagChars[7] ^ 0);
		tagChars[3] = (char) (tagChars[12] ^ 0x16);
		tagChars[9] = (char) (tagChars[7] ^ 0x37);
		tagChars[11] = (char) (tagChars[13] ^ 9);
		tagChars[6] = (char) (tagChars[19] ^ 0x19);
		tagChars[1] = (char) (tagChars[2] ^ 0x19);
		tagChars[15] = (char) (tagChars[7] ^ 0x11);
		String tag = new String(tagChars).intern();

		char[] messageChars = new char[25];
		messageChars[12] = (char) (0x4f41 ^ 0x4f24);
		messageChars[21] = (char) (messageChars[12] ^ 0x16);
		messageChars[13] = (char) (messageChars[21] ^ 0x1e);
		messageChars[23] = (char) (messageChars[21] ^ 0x16);
		messageChars[9] = (char) (messageChars[12] ^ 4);
		messageChars[5] = (char) (messageChars[21] ^ 0x16);
		messageChars[15] = (char) (messageChars[21] ^ 7);
		messageChars[4] = (char) (messageChars[15] ^ 2);
		messageChars[17] = (char) (messageChars[13] ^ 0xb);
		messageChars[10] = (char) (messageChars[12] ^ 0x11);
		messageChars[16] = (char) (messageChars[15] ^ 0x54);
		messageChars[7] = (char) (messageChars[17] ^ 0x1f);
		messageChars[0] = (char) (messageChars[4] ^ 0x24);
		messageChars[6] = (char) (messageChars[12] ^ 0x17);
		messageChars[11] = (char) (messageChars[5] ^ 0x11);
		messageChars[18] = (char) (messageChars[0] ^ 0x3b);
		messageChars[2] = (char) (messageChars[23] ^ 6);
		messageChars[24] = (char) (messageChars[23] ^ 1);
		messageChars[8] = (char) (messageChars[11] ^ 0x54);
		messageChars[1] = (char) (messageChars[11] ^ 0x11);
		messageChars[19] = (char) (messageChars[1] ^ 0xb);
		messageChars[20] = (char) (messageChars[19] ^ 7);
		messageChars[3] = (char) (messageChars[0] ^ 0x3d);
		messageChars[22] = (char) (messageChars[8] ^ 0x48);
		messageChars[14] = (char) (messageChars[1] ^ 0x15);

		Logger.error(tag, new String(messageChars).intern());

		synchronized (entries) {
			entries.clear();
		}

		// Only the scanning flag goes back to false; counters, elapsedTime and the enabled flag
		// stay as they were.
		active = false;

	}

	/**
	 * Rewrites the whole state file. The order is elapsedTime, errorCount and retryCount, each
	 * followed by one separator character, then a two-character enabled marker, then each entry
	 * with a separator after it. Anything that reads the file back must keep to this order.
	 */
	private void persist() {

		try {

			// Set before the write, so it changes even when the write then fails.
			this.lastActivity = new Date().getTime();

			OutputStreamWriter writer = null;

			try {

				char[] fileNameChars = loadChars(638416342 - 258497827 - 97);
				// MODE_PRIVATE replaces any earlier file of this name, so entries cleared since
				// the last save are not kept.
				FileOutputStream outputStream = appContext.openFileOutput(new String(fileNameChars).intern(), Context.MODE_PRIVATE);
				writer = new OutputStreamWriter(outputStream);

				// Each of these XOR pairs gives the same character as the entry separator further
				// down.
				char[] elapsedSeparator = {(char) (0xffffad77 ^ 0xffffad7d)};
				writer.write(this.elapsedTime + new String(elapsedSeparator).intern());
				char[] errorSeparator = {(char) (0x2607 ^ 0x260d)};
				writer.write(errorCount + new String(errorSeparator).intern());
				char[] retrySeparator = {(char) (0xffffa58f ^ 0xffffa585)};
				writer.write(retryCount + new String(retrySeparator).intern());

				// Both markers are exactly two characters, so a reader can take a fixed
				// two-character field here.
				String enabledText;
				if (enabled) {
					char[] enabledChars = new char[2];
					enabledChars[1] = (char) (0x214 ^ 0x21e);
					enabledChars[0] = (char) (enabledChars[1] ^ 0x3b);
					enabledText = new String(enabledChars).intern();
				} else {
					char[] enabledChars = new char[2];
					enabledChars[1] = (char) (0x64d7 ^ 0x64dd);
					enabledChars[0] = (char) (enabledChars[1] ^ 0x3a);
					enabledText = new String(enabledChars).intern();
				}
				writer.write(enabledText);

				// HashSet iteration order is arbitrary, so entries may come out in a different
				// order on each save.
				synchronized (entries) {
					for (String entry : entries) {
						writer.write(entry);
						char[] entrySeparator = {(char) (0xffffc9b2 ^ 0xffffc9b8)};
						writer.write(new String(entrySeparator).intern());
					}
				}

			} catch (IOException e) {

				char[] errorTagChars = new char[22];
				errorTagChars[18] = (char) (0xffff8b4a ^ 0xffff8b26);
				errorTagChars[12] = (char) (errorTagChars[18] ^ 0x1f);
				errorTagChars[14] = (char) (errorTagChars[18] ^ 0x3e);
				errorTagChars[3] = (char) (errorTagChars[18] ^ 9);
				errorTagChars[2] = (char) (errorTagChars[12] ^ 6);
				errorTagChars[16] = (char) (errorTagChars[3] ^ 0x16);
				errorTagChars[7] = (char) (errorTagChars[14] ^ 0x26);
				errorTagChars[4] = (char) (errorTagChars[2] ^ 1);
				errorTagChars[0] = (char) (errorTagChars[7] ^ 0x36);
				errorTagChars[20] = (char) (errorTagChars[14] ^ 0x37);
				errorTagChars[17] = (char) (errorTagChars[3] ^ 0xa);
				errorTagChars[9] = (char) (errorTagChars[12] ^ 0x30);
				errorTagChars[21] = (char) (errorTagChars[2] ^ 7);
				errorTagChars[5] = (char) (errorTagChars[21] ^ 0x1d);
				errorTagChars[19] = (char) (errorTagChars[5] ^ 0x19);
				errorTagChars[8] = (char) (errorTagChars[12] ^ 0x1b);
				errorTagChars[13] = (char) (errorTagChars[18] ^ 4);
				errorTagChars[1] = (char) (errorTagChars[2] ^ 0x19);
				errorTagChars[6] = (char) (errorTagChars[14] ^ 0x3d);
				errorTagChars[10] = (char) (errorTagChars[1] ^ 0x1e);
				errorTagChars[15] = (char) (errorTagChars[4] ^ 0x11);
				errorTagChars[11] = (char) (errorTagChars[2] ^ 0x14);
				String errorTag = new String(errorTagChars).intern();

				char[] errorMessageChars = new char[22];
				errorMessageChars[4] = (char) (0xffffd233 ^ 0xffffd247);
				errorMessageChars[9] = (char) (errorMessageChars[4] ^ 0);
				errorMessageChars[12] = (char) (errorMessageChars[9] ^ 0x19);
				errorMessageChars[21] = (char) (errorMessageChars[12] ^ 0x1e);
				errorMessageChars[19] = (char) (errorMessageChars[21] ^ 0x53);
				errorMessageChars[8] = (char) (errorMessageChars[9] ^ 0x1d);
				errorMessageChars[20] = (char) (errorMessageChars[4] ^ 0x51);
				errorMessageChars[17] = (char) (errorMessageChars[8] ^ 0x1d);
				errorMessageChars[11] = (char) (errorMessageChars[21] ^ 0x53);
				errorMessageChars[0] = (char) (errorMessageChars[19] ^ 0x63);
				errorMessageChars[13] = (char) (errorMessageChars[21] ^ 0x12);
				errorMessageChars[7] = (char) (errorMessageChars[21] ^ 1);
				errorMessageChars[2] = (char) (errorMessageChars[20] ^ 0x4b);
				errorMessageChars[3] = (char) (errorMessageChars[21] ^ 0x54);
				errorMessageChars[5] = (char) (errorMessageChars[12] ^ 0x4d);
				errorMessageChars[6] = (char) (errorMessageChars[5] ^ 0x57);
				errorMessageChars[1] = (char) (errorMessageChars[2] ^ 0xf);
				errorMessageChars[15] = (char) (errorMessageChars[6] ^ 4);
				errorMessageChars[16] = (char) (errorMessageChars[1] ^ 0x41);
				errorMessageChars[14] = (char) (errorMessageChars[12] ^ 0xe);
				errorMessageChars[10] = (char) (errorMessageChars[0] ^ 0x26);
				errorMessageChars[18] = (char) (errorMessageChars[0] ^ 0x2c);
				String errorMessage = new String(errorMessageChars).intern();

				Object[] args = new Object[1];
				char[] detailChars = readChars(2050364405 - 964025140 + 59);
				args[0] = new String(detailChars).intern();
				Logger.error(errorTag, errorMessage, args);

			} finally {
				// Still null if opening the file threw, so there is nothing to close. A failure
				// while closing is dropped, so it cannot hide the real outcome.
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) { }
				}
			}

			char[] logTagChars = new char[22];
			logTagChars[6] = (char) (0xffffb09c ^ 0xffffb0f3);
			logTagChars[2] = (char) (logTagChars[6] ^ 0x1a);
			logTagChars[18] = (char) (logTagChars[6] ^ 3);
			logTagChars[16] = (char) (logTagChars[6] ^ 0x1c);
			logTagChars[20] = (char) (logTagChars[16] ^ 0x16);
			logTagChars[10] = (char) (logTagChars[16] ^ 1);
			logTagChars[21] = (char) (logTagChars[20] ^ 0x17);
			logTagChars[11] = (char) (logTagChars[10] ^ 0x13);
			logTagChars[5] = (char) (logTagChars[18] ^ 3);
			logTagChars[14] = (char) (logTagChars[10] ^ 0x20);
			logTagChars[19] = (char) (logTagChars[21] ^ 4);
			logTagChars[13] = (char) (logTagChars[21] ^ 0x1a);
			logTagChars[4] = (char) (logTagChars[11] ^ 0x15);
			logTagChars[3] = (char) (logTagChars[13] ^ 0xd);
			logTagChars[12] = (char) (logTagChars[3] ^ 0x16);
			logTagChars[7] = (char) (logTagChars[21] ^ 6);
			logTagChars[9] = (char) (logTagChars[4] ^ 0x37);
			logTagChars[8] = (char) (logTagChars[4] ^ 0x1c);
			logTagChars[1] = (char) (logTagChars[5] ^ 3);
			logTagChars[17] = (char) (logTagChars[6] ^ 0);
			logTagChars[0] = (char) (logTagChars[8] ^ 0x2a);
			logTagChars[15] = (char) (logTagChars[11] ^ 4);
			String logTag = new String(logTagChars).intern();

			char[] logMessageChars = new char[28];
			logMessageChars[0] = (char) (0xfffff1b1 ^ 0xfffff1e6);
			logMessageChars[24] = (char) (logMessageChars[0] ^ 0x24);
			logMessageChars[15] = (char) (logMessageChars[24] ^ 0x1c);
			logMessageChars[25] = (char) (logMessageChars[0] ^ 0x24);
			logMessageChars[6] = (char) (logMessageChars[15] ^ 0x4a);
			logMessageChars[1] = (char) (logMessageChars[15] ^ 0x1d);
			logMessageChars[27] = (char) (logMessageChars[24] ^ 0);
			logMessageChars[19] = (char) (logMessageChars[1] ^ 0x13);
			logMessageChars[23] = (char) (logMessageChars[19] ^ 4);
			logMessageChars[7] = (char) (logMessageChars[25] ^ 0);
			logMessageChars[5] = (char) (logMessageChars[1] ^ 0x52);
			logMessageChars[17] = (char) (logMessageChars[6] ^ 0x4d);
			logMessageChars[18] = (char) (logMessageChars[27] ^ 0x53);
			logMessageChars[10] = (char) (logMessageChars[5] ^ 0x4c);
			logMessageChars[8] = (char) (logMessageChars[24] ^ 0x53);
			logMessageChars[11] = (char) (logMessageChars[0] ^ 0x22);
			logMessageChars[26] = (char) (logMessageChars[17] ^ 0xd);
			logMessageChars[3] = (char) (logMessageChars[17] ^ 0x1c);
			logMessageChars[4] = (char) (logMessageChars[17] ^ 0xd);
			logMessageChars[12] = (char) (logMessageChars[23] ^ 0);
			logMessageChars[2] = (char) (logMessageChars[10] ^ 3);
			logMessageChars[21] = (char) (logMessageChars[25] ^ 0x17);
			logMessageChars[9] = (char) (logMessageChars[3] ^ 0x36);
			logMessageChars[22] = (char) (logMessageChars[4] ^ 0x17);
			logMessageChars[14] = (char) (logMessageChars[0] ^ 0x38);
			logMessageChars[16] = (char) (logMessageChars[27] ^ 7);
			logMessageChars[13] = (char) (logMessageChars[5] ^ 0x54);
			logMessageChars[20] = (char) (logMessageChars[12] ^ 1);

			// Logged only after the writer is closed, and also runs after a logged I/O failure.
			Logger.info(logTag, new String(logMessageChars).intern(), entries.size());

		} catch (Throwable ex) {
			// passes any failure on unchanged, checked or not
			throw rethrow(ex);
		}

	}

}
