package com.ixdario.uaf.offlineauth;

import android.annotation.TargetApi;
import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

@TargetApi(5)
public class BluetoothScanner {

	private long startTime = 0L;
	private long lastTime = 0L;
	private long elapsedTime = 0L;
	private int errorCount = 0;
	private int retryCount = 0;
	private boolean enabled = false;
	private Context appContext = null;
	private final Set<String> entries = new HashSet<String>();

	// Reads the saved state: a long, two ints, a flag line, then one entry per line.
	private void loadState() {
		// Starts as null so the finally block closes the reader only when the file was actually
		// opened.
		BufferedReader reader = null;
		try {
			// appContext must be set before this runs. If it is null the NullPointerException is
			// not caught here and escapes to the caller.
			reader = new BufferedReader(new InputStreamReader(
					appContext.openFileInput(new String(decodeSegment7((0x7a11a7 ^ 0x93111db) - 82)).intern())));
			// Each header line is optional. If the file ends early, every field not yet reached
			// keeps its current value.
			String tmp = reader.readLine();
			if (tmp != null) {
				// Bad text throws NumberFormatException. Fields parsed before it keep their new
				// values, and later fields and all entries are left unread.
				elapsedTime = (long) Long.parseLong(tmp);
			}
			tmp = reader.readLine();
			if (tmp != null) {
				// Values outside int range, such as "2147483648", also throw NumberFormatException
				// rather than wrapping.
				errorCount = (int) Integer.parseInt(tmp);
			}
			tmp = reader.readLine();
			if (tmp != null) {
				retryCount = (int) Integer.parseInt(tmp);
			}
			tmp = reader.readLine();
			if (tmp != null) {
				// Reset first so any line other than the one-character marker reads as disabled. A
				// missing line leaves the flag unchanged.
				enabled = false;
				if (tmp.equals(new String(new char[] { (char) (0xffff9056 ^ 0xffff9067) }).intern())) {
					enabled = true;
				}
			}
			// The set is never cleared, so a second load merges into what is already held.
			// Repeated lines collapse into one entry.
			while (true) {
				tmp = reader.readLine();
				if (tmp == null) {
					break;
				}
				entries.add(tmp);
			}
		} 
		catch(IOException e) {
			// Also reached when the file does not exist. In that case nothing has been read and
			// every field keeps its prior value.
			char[] tagData = new char[22];
			// Each element is derived from an element assigned above it, so these assignments must
			// keep their order.
			tagData[12] = (char) (0xffffe846 ^ 0xffffe835);
			tagData[19] = (char) (tagData[12] ^ 5);
			tagData[9] = (char) (tagData[12] ^ 0x30);
			tagData[4] = (char) (tagData[9] ^ 0x37);
			tagData[2] = (char) (tagData[4] ^ 1);
			tagData[11] = (char) (tagData[12] ^ 0x12);
			tagData[20] = (char) (tagData[19] ^ 0x13);
			tagData[21] = (char) (tagData[11] ^ 0x13);
			tagData[3] = (char) (tagData[12] ^ 0x16);
			tagData[13] = (char) (tagData[21] ^ 0x1a);
			tagData[10] = (char) (tagData[20] ^ 0x17);
			tagData[16] = (char) (tagData[13] ^ 0x1b);
			tagData[7] = (char) (tagData[16] ^ 7);
			tagData[5] = (char) (tagData[13] ^ 7);
			tagData[8] = (char) (tagData[4] ^ 0x1c);
			tagData[1] = (char) (tagData[4] ^ 0x18);
			tagData[14] = (char) (tagData[10] ^ 0x20);
			tagData[15] = (char) (tagData[7] ^ 0x11);
			tagData[0] = (char) (tagData[20] ^ 0x27);
			tagData[17] = (char) (tagData[20] ^ 0xa);
			tagData[6] = (char) (tagData[4] ^ 0x1b);
			tagData[18] = (char) (tagData[5] ^ 3);

			char[] messageData = new char[23];
			messageData[17] = (char) (0x3a33 ^ 0x3a41);
			messageData[0] = (char) (messageData[17] ^ 0x31);
			messageData[8] = (char) (messageData[0] ^ 0x22);
			messageData[22] = (char) (messageData[17] ^ 1);
			messageData[10] = (char) (messageData[8] ^ 0x41);
			messageData[13] = (char) (messageData[8] ^ 2);
			messageData[12] = (char) (messageData[8] ^ 0);
			messageData[19] = (char) (messageData[22] ^ 0x1e);
			messageData[20] = (char) (messageData[12] ^ 0x41);
			messageData[21] = (char) (messageData[17] ^ 0x57);
			messageData[9] = (char) (messageData[8] ^ 5);
			messageData[6] = (char) (messageData[19] ^ 0x1f);
			messageData[2] = (char) (messageData[21] ^ 0x4b);
			messageData[7] = (char) (messageData[20] ^ 0x45);
			messageData[3] = (char) (messageData[21] ^ 2);
			messageData[1] = (char) (messageData[2] ^ 0xf);
			messageData[18] = (char) (messageData[12] ^ 0xe);
			messageData[16] = (char) (messageData[9] ^ 2);
			messageData[14] = (char) (messageData[18] ^ 0x1c);
			messageData[5] = (char) (messageData[6] ^ 0x52);
			messageData[15] = (char) (messageData[16] ^ 0x46);
			messageData[11] = (char) (messageData[20] ^ 0x4d);
			messageData[4] = (char) (messageData[1] ^ 0x15);

			Logger3.error(new String(tagData).intern(), 
					new String(messageData).intern(),
					new Object[] { new String(decodeSegment4(1927965304 - 19489162 + 120)).intern() });

		} 
		catch (NumberFormatException e) {
			char[] tagData = new char[22];
			// As above, every later element depends on one set earlier, so the order is fixed.
			tagData[3] = (char) (0xffffda0f ^ 0xffffda6a);
			tagData[6] = (char) (tagData[3] ^ 0xa);
			tagData[1] = (char) (tagData[3] ^ 9);
			tagData[17] = (char) (tagData[1] ^ 3);
			tagData[8] = (char) (tagData[6] ^ 7);
			tagData[15] = (char) (tagData[6] ^ 0xa);
			tagData[9] = (char) (tagData[1] ^ 0x2f);
			tagData[2] = (char) (tagData[1] ^ 0x19);
			tagData[12] = (char) (tagData[2] ^ 6);
			tagData[4] = (char) (tagData[17] ^ 0x1b);
			tagData[0] = (char) (tagData[6] ^ 0x2d);
			tagData[14] = (char) (tagData[6] ^ 0x3d);
			tagData[11] = (char) (tagData[3] ^ 4);
			tagData[13] = (char) (tagData[0] ^ 0x2a);
			tagData[20] = (char) (tagData[1] ^ 9);
			tagData[7] = (char) (tagData[1] ^ 0x18);
			tagData[5] = (char) (tagData[14] ^ 0x3d);
			tagData[10] = (char) (tagData[7] ^ 6);
			tagData[21] = (char) (tagData[5] ^ 0x1d);
			tagData[16] = (char) (tagData[13] ^ 0x1b);
			tagData[19] = (char) (tagData[8] ^ 0x1e);
			tagData[18] = (char) (tagData[6] ^ 3);

			char[] messageData = new char[19];
			messageData[10] = (char) (0xffffed44 ^ 0xffffed21);
			messageData[7] = (char) (messageData[10] ^ 4);
			messageData[15] = (char) (messageData[7] ^ 4);
			messageData[1] = (char) (messageData[15] ^ 4);
			messageData[17] = (char) (messageData[7] ^ 0x44);
			messageData[12] = (char) (messageData[15] ^ 3);
			messageData[13] = (char) (messageData[12] ^ 0xf);
			messageData[2] = (char) (messageData[17] ^ 0x4b);
			messageData[0] = (char) (messageData[1] ^ 0x22);
			messageData[3] = (char) (messageData[10] ^ 0x42);
			messageData[9] = (char) (messageData[15] ^ 0x16);
			messageData[8] = (char) (messageData[2] ^ 0x1c);
			messageData[14] = (char) (messageData[2] ^ 2);
			messageData[18] = (char) (messageData[9] ^ 0);
			messageData[5] = (char) (messageData[0] ^ 0x63);
			messageData[4] = (char) (messageData[14] ^ 0x18);
			messageData[11] = (char) (messageData[12] ^ 0x46);
			messageData[16] = (char) (messageData[9] ^ 0x53);
			messageData[6] = (char) (messageData[7] ^ 0x11);

			Logger3.error(new String(tagData).intern(), 
					new String(messageData).intern(),
					new Object[] { new String(decodeSegment3((0x5c1d9af ^ 0x50259c2e) + 90)).intern() });
		}
		finally {
			// A failure to close is swallowed so the summary log below still runs.
			try {
				if (reader != null) {
					reader.close();
				}
			} 
			catch (IOException e) {
				
			}
		}

		// Runs after success and after either caught failure, so the entry count is logged on
		// every path. Only an uncaught exception skips it.
		char[] tagData = new char[22];
		tagData[17] = (char) (0xffffc37e ^ 0xffffc311);
		tagData[16] = (char) (tagData[17] ^ 0x1c);
		tagData[12] = (char) (tagData[16] ^ 0);
		tagData[4] = (char) (tagData[12] ^ 7);
		tagData[11] = (char) (tagData[16] ^ 0x12);
		tagData[18] = (char) (tagData[11] ^ 0xd);
		tagData[7] = (char) (tagData[17] ^ 0x1b);
		tagData[5] = (char) (tagData[12] ^ 0x1c);
		tagData[15] = (char) (tagData[4] ^ 0x11);
		tagData[0] = (char) (tagData[17] ^ 0x2d);
		tagData[19] = (char) (tagData[12] ^ 5);
		tagData[21] = (char) (tagData[19] ^ 4);
		tagData[14] = (char) (tagData[16] ^ 0x21);
		tagData[8] = (char) (tagData[4] ^ 0x1c);
		tagData[10] = (char) (tagData[7] ^ 6);
		tagData[20] = (char) (tagData[15] ^ 0);
		tagData[1] = (char) (tagData[15] ^ 9);
		tagData[13] = (char) (tagData[14] ^ 0x3a);
		tagData[2] = (char) (tagData[13] ^ 0x1d);
		tagData[9] = (char) (tagData[20] ^ 0x26);
		tagData[6] = (char) (tagData[0] ^ 0x2d);
		tagData[3] = (char) (tagData[20] ^ 0);

		char[] messageData = new char[27];
		messageData[2] = (char) (0xffffcaf6 ^ 0xffffca97);
		messageData[7] = (char) (messageData[2] ^ 0x41);
		messageData[5] = (char) (messageData[2] ^ 0x44);
		messageData[12] = (char) (messageData[5] ^ 0x51);
		messageData[6] = (char) (messageData[12] ^ 7);
		messageData[23] = (char) (messageData[12] ^ 7);
		messageData[14] = (char) (messageData[6] ^ 0x1c);
		messageData[15] = (char) (messageData[7] ^ 0x54);
		messageData[22] = (char) (messageData[5] ^ 0x40);
		messageData[16] = (char) (messageData[12] ^ 0x1c);
		messageData[19] = (char) (messageData[2] ^ 5);
		messageData[17] = (char) (messageData[7] ^ 0);
		messageData[0] = (char) (messageData[19] ^ 0x36);
		messageData[18] = (char) (messageData[15] ^ 0x15);
		messageData[10] = (char) (messageData[0] ^ 0x27);
		messageData[9] = (char) (messageData[5] ^ 0x49);
		messageData[4] = (char) (messageData[12] ^ 0x54);
		messageData[21] = (char) (messageData[6] ^ 1);
		messageData[25] = (char) (messageData[15] ^ 0x11);
		messageData[24] = (char) (messageData[0] ^ 0x21);
		messageData[13] = (char) (messageData[23] ^ 0x1c);
		messageData[26] = (char) (messageData[0] ^ 0x21);
		messageData[1] = (char) (messageData[2] ^ 4);
		messageData[8] = (char) (messageData[10] ^ 0x37);
		messageData[3] = (char) (messageData[24] ^ 0x17);
		messageData[11] = (char) (messageData[1] ^ 0);
		messageData[20] = (char) (messageData[8] ^ 0x26);

		// Reports the size of the set, so duplicate lines count once. For example, lines "a", "b",
		// "a" log 2.
		Logger3.info(new String(tagData).intern(), new String(messageData).intern(), Integer.valueOf(entries.size()));
	}

	
}
