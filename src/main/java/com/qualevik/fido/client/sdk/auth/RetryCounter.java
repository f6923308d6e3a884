/*
 * Supplies a count that is read lazily from the configuration store held by ProcessorHub and then
 * lowered one step per decrement call. The field starts at a sentinel, and the first getCount
 * reads an extension value and parses it as an int. When that value is absent or unparsable, the
 * count falls back to DEFAULT_COUNT instead. Decrements change only the in-memory field and are
 * not written back to the store.
 */
package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.attestation.ConfigStore;
import com.qualevik.fido.client.sdk.attestation.ProcessorHub;
import com.ixdario.uaf.offlineauth.SdkLogger;

/**
 * Keeps a count that is loaded from the configuration store on first use and can be decremented.
 */
public class RetryCounter implements Counter {

	/**
	 * Value loaded when the store returns null for the key or returns a string that does not parse
	 * as an int.
	 */
	public static int DEFAULT_COUNT = -1;
	/**
	 * Sentinel meaning not yet loaded; getCount cannot tell it apart from a real count of the same
	 * value.
	 */
	private static int UNINITIALIZED = -2;
	
	private int count = UNINITIALIZED;
	
	@Override
	public int getCount() {
		// The check compares against the sentinel value rather than a separate flag. So a count
		// lowered from -1 to -2 by decrement also matches, and the next call loads it again from
		// the store.
		if (count == UNINITIALIZED) {
			loadCount();
		}
		return count;
	}
	
	@Override
	public void decrement() {
		// Changes only the cached field. With a stored value of 5, getCount returns 5, and after
		// two decrements it returns 3.
		count--;
	}
	
	/**
	 * Overwrites count on every call, whatever its current value, so calling it again discards
	 * earlier decrements.
	 */
	protected void loadCount() {
		
		ConfigStore configStore = ProcessorHub.getProcessor();
		// The lookup key is assembled at run time by buildChars, and null is passed as the second
		// argument of getExtensionValue.
		String val = configStore.getExtensionValue(new String(buildChars(1685328366 - 1224858432 - 19)).intern(), null);
		if (val == null) {
			count = DEFAULT_COUNT;
		}
		else {
			try {
				// Integer.parseInt accepts an optional sign, so a stored "-3" loads as -3, while
				// "abc" or an empty string falls into the catch block.
				count = Integer.parseInt(val);
			} catch (Exception e) {
				// Assembles the warning text character by character; it is logged with the
				// rejected value appended, and then the default is applied.
				char[] chars = new char[49];
				chars[41] = (char) (0x4e52 ^ 0x4e72);
				chars[35] = (char) (chars[41] ^ 0x54);
				chars[48] = (char) (chars[41] ^ 0);
				chars[39] = (char) (chars[35] ^ 6);
				chars[14] = (char) (chars[48] ^ 0x45);
				chars[13] = (char) (chars[39] ^ 0);
				chars[0] = (char) (chars[14] ^ 0x30);
				chars[27] = (char) (chars[14] ^ 0xa);
				chars[32] = (char) (chars[35] ^ 0x54);
				chars[22] = (char) (chars[27] ^ 0x4f);
				chars[9] = (char) (chars[22] ^ 0x49);
				chars[26] = (char) (chars[35] ^ 0x1a);
				chars[11] = (char) (chars[41] ^ 0x53);
				chars[42] = (char) (chars[0] ^ 3);
				chars[33] = (char) (chars[32] ^ 0x49);
				chars[5] = (char) (chars[33] ^ 0x1b);
				chars[16] = (char) (chars[0] ^ 0x34);
				chars[3] = (char) (chars[16] ^ 0x13);
				chars[40] = (char) (chars[27] ^ 0x41);
				chars[47] = (char) (chars[41] ^ 0x1a);
				chars[38] = (char) (chars[40] ^ 0x4b);
				chars[30] = (char) (chars[0] ^ 0x34);
				chars[20] = (char) (chars[47] ^ 0x54);
				chars[24] = (char) (chars[33] ^ 0x1a);
				chars[36] = (char) (chars[38] ^ 0);
				chars[15] = (char) (chars[26] ^ 3);
				chars[31] = (char) (chars[47] ^ 0x54);
				chars[25] = (char) (chars[14] ^ 0x45);
				chars[2] = (char) (chars[36] ^ 0);
				chars[18] = (char) (chars[39] ^ 0x1c);
				chars[37] = (char) (chars[14] ^ 2);
				chars[1] = (char) (chars[31] ^ 0x1d);
				chars[7] = (char) (chars[15] ^ 0x19);
				chars[45] = (char) (chars[35] ^ 1);
				chars[19] = (char) (chars[33] ^ 0);
				chars[43] = (char) (chars[22] ^ 0x41);
				chars[12] = (char) (chars[25] ^ 0);
				chars[8] = (char) (chars[40] ^ 0x5c);
				chars[34] = (char) (chars[38] ^ 0xb);
				chars[29] = (char) (chars[22] ^ 0);
				chars[44] = (char) (chars[0] ^ 0x39);
				chars[6] = (char) (chars[30] ^ 4);
				chars[17] = (char) (chars[30] ^ 8);
				chars[23] = (char) (chars[6] ^ 0xc);
				chars[46] = (char) (chars[24] ^ 0x16);
				chars[21] = (char) (chars[40] ^ 0x49);
				chars[4] = (char) (chars[22] ^ 0);
				chars[10] = (char) (chars[11] ^ 0x16);
				chars[28] = (char) (chars[5] ^ 6);
				SdkLogger.warn(new String(chars).intern() + val);
				count = DEFAULT_COUNT;
			}
		}
	}
	
	// Builds the configuration lookup key from the given seed
	private char[] buildChars(int seed) {
		char[] chars = new char[30];
		chars[6] = (char) (0x36f4 ^ seed);
		chars[19] = (char) (chars[6] ^ 0xa);
		chars[20] = (char) (chars[6] ^ 0x1c);
		chars[25] = (char) (chars[6] ^ 6);
		chars[17] = (char) (chars[19] ^ 0x17);
		chars[27] = (char) (chars[25] ^ 0);
		chars[0] = (char) (chars[19] ^ 6);
		chars[10] = (char) (chars[17] ^ 1);
		chars[29] = (char) (chars[19] ^ 2);
		chars[2] = (char) (chars[0] ^ 0xe);
		chars[28] = (char) (chars[17] ^ 0x1c);
		chars[21] = (char) (chars[6] ^ 0x3d);
		chars[7] = (char) (chars[0] ^ 0xd);
		chars[23] = (char) (chars[28] ^ 3);
		chars[9] = (char) (chars[27] ^ 0x1c);
		chars[22] = (char) (chars[6] ^ 0xa);
		chars[1] = (char) (chars[7] ^ 1);
		chars[8] = (char) (chars[19] ^ 0x4b);
		chars[3] = (char) (chars[1] ^ 0x41);
		chars[14] = (char) (chars[3] ^ 0x5c);
		chars[13] = (char) (chars[1] ^ 0x41);
		chars[26] = (char) (chars[7] ^ 0);
		chars[15] = (char) (chars[6] ^ 0xa);
		chars[16] = (char) (chars[13] ^ 0x5a);
		chars[5] = (char) (chars[29] ^ 6);
		chars[24] = (char) (chars[8] ^ 0x4f);
		chars[18] = (char) (chars[20] ^ 0x1a);
		chars[12] = (char) (chars[5] ^ 0x13);
		chars[11] = (char) (chars[15] ^ 0);
		chars[4] = (char) (chars[1] ^ 0xb);
		return chars;
	}
}
