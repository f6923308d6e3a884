/*
 * Gives stores and sessions tied to HyprTrustManager classes, and reports support only when
 * HyprTrustManager is both initialized and available. isSupported checks the two in that order. At
 * the first one that fails, it logs a warning whose tag and text are built at runtime and returns
 * false. createStore loads a key under the KeyManager alias as the abstract provider does, while
 * createSession wraps only the bundle. Nothing here makes callers check isSupported before calling
 * the factory methods.
 */
package com.qualevik.sdk.crypto.provider;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.crypto.CryptoStore;
import com.qualevik.sdk.crypto.KeyManager;
import com.qualevik.sdk.crypto.CryptoSession;
import com.ixdario.uaf.offlineauth.OfflineKeyStore;
import com.ixdario.uaf.offlineauth.TrustBackedStorage;
import com.ixdario.uaf.offlineauth.HyprTrustManager;

/**
 * Implements CryptoProvider directly rather than extending AbstractCryptoProvider, so no token
 * entry is ever added to the bundle here.
 */
public class DefaultCryptoProvider implements CryptoProvider {
	@Override
	public boolean isSupported() {

		// Initialization is checked first, and when it fails isAvailable is never called.
		if (!HyprTrustManager.getInstance().isInitialized()) {

			// Log tag and message are built at runtime from masked character arrays
			char[] tagChars = new char[4];
			// Slot 1 is seeded from two constants, and each of the other three slots is XORed from
			// a slot already filled, so each line must come after the one it reads.
			tagChars[1] = (char) (0xffff882b ^ 0xffff886a);
			tagChars[2] = (char) (tagChars[1] ^ 0xe);
			tagChars[3] = (char) (tagChars[1] ^ 0xf);
			tagChars[0] = (char) (tagChars[2] ^ 0xb);
			String tag = new String(tagChars).intern();
			// The 55-char message follows the same scheme: slot 25 is seeded from constants, and
			// each later line reads a slot set on an earlier line.
			char[] messageChars = new char[55];
			messageChars[25] = (char) (0xffff9fb7 ^ 0xffff9fc0);
			messageChars[5] = (char) (messageChars[25] ^ 0xf);
			messageChars[14] = (char) (messageChars[5] ^ 0xa);
			messageChars[52] = (char) (messageChars[14] ^ 0x17);
			messageChars[12] = (char) (messageChars[14] ^ 0x52);
			messageChars[15] = (char) (messageChars[52] ^ 0x1c);
			messageChars[41] = (char) (messageChars[52] ^ 0xb);
			messageChars[27] = (char) (messageChars[5] ^ 0xa);
			messageChars[29] = (char) (messageChars[52] ^ 0x45);
			messageChars[50] = (char) (messageChars[5] ^ 0x11);
			messageChars[0] = (char) (messageChars[25] ^ 0x23);
			messageChars[6] = (char) (messageChars[5] ^ 0xc);
			messageChars[13] = (char) (messageChars[0] ^ 0x37);
			// XOR with 0 copies slot 27 unchanged, so slots 8 and 27 always hold the same char.
			messageChars[8] = (char) (messageChars[27] ^ 0);
			messageChars[42] = (char) (messageChars[27] ^ 0x52);
			messageChars[31] = (char) (messageChars[14] ^ 0x13);
			messageChars[35] = (char) (messageChars[42] ^ 0x4f);
			messageChars[53] = (char) (messageChars[0] ^ 0x30);
			messageChars[51] = (char) (messageChars[53] ^ 0x1e);
			messageChars[24] = (char) (messageChars[35] ^ 0xa);
			messageChars[11] = (char) (messageChars[52] ^ 9);
			messageChars[30] = (char) (messageChars[5] ^ 0x10);
			messageChars[32] = (char) (messageChars[29] ^ 0x53);
			messageChars[54] = (char) (messageChars[13] ^ 0x4d);
			messageChars[45] = (char) (messageChars[12] ^ 0x49);
			messageChars[40] = (char) (messageChars[12] ^ 0x45);
			messageChars[2] = (char) (messageChars[8] ^ 0x17);
			messageChars[19] = (char) (messageChars[32] ^ 0x53);
			messageChars[7] = (char) (messageChars[53] ^ 1);
			messageChars[17] = (char) (messageChars[15] ^ 0xd);
			messageChars[34] = (char) (messageChars[45] ^ 7);
			messageChars[36] = (char) (messageChars[0] ^ 0x20);
			messageChars[38] = (char) (messageChars[36] ^ 0x16);
			messageChars[48] = (char) (messageChars[32] ^ 0x12);
			messageChars[10] = (char) (messageChars[0] ^ 0x35);
			messageChars[18] = (char) (messageChars[31] ^ 0xe);
			// Likewise, slot 37 is an exact copy of slot 29.
			messageChars[37] = (char) (messageChars[29] ^ 0);
			messageChars[3] = (char) (messageChars[17] ^ 0x54);
			messageChars[9] = (char) (messageChars[12] ^ 0x4e);
			messageChars[28] = (char) (messageChars[19] ^ 0x4b);
			messageChars[4] = (char) (messageChars[6] ^ 0x11);
			messageChars[33] = (char) (messageChars[31] ^ 0x41);
			messageChars[26] = (char) (messageChars[14] ^ 0x1d);
			messageChars[44] = (char) (messageChars[40] ^ 0xb);
			messageChars[23] = (char) (messageChars[27] ^ 0x1f);
			messageChars[49] = (char) (messageChars[33] ^ 0x4c);
			messageChars[47] = (char) (messageChars[19] ^ 0x49);
			messageChars[43] = (char) (messageChars[26] ^ 6);
			messageChars[46] = (char) (messageChars[11] ^ 0x18);
			messageChars[1] = (char) (messageChars[29] ^ 0x48);
			messageChars[16] = (char) (messageChars[24] ^ 0x15);
			messageChars[39] = (char) (messageChars[16] ^ 0x15);
			messageChars[21] = (char) (messageChars[28] ^ 0x19);
			messageChars[20] = (char) (messageChars[0] ^ 0x12);
			messageChars[22] = (char) (messageChars[20] ^ 0x27);
			// The warning goes to the log only, and nothing is thrown.
			Log.w(tag, new String(messageChars).intern());
			// Returning here skips the availability check below.
			return false;

		}

		// Reached only once HyprTrustManager reports initialized. Availability is queried on each
		// call and not cached.
		if (!HyprTrustManager.getInstance().isAvailable()) {

			// This tag is built separately from the one above, seeded in slot 0 with its own
			// constants, and each other slot reads a slot set before it.
			char[] tagChars = new char[4];
			tagChars[0] = (char) (0xffffb65f ^ 0xffffb61b);
			tagChars[2] = (char) (tagChars[0] ^ 0xb);
			tagChars[3] = (char) (tagChars[2] ^ 1);
			tagChars[1] = (char) (tagChars[2] ^ 0xe);
			String tag = new String(tagChars).intern();
			// The 65-char message is seeded at slot 43, and every other line derives its slot from
			// one set on an earlier line.
			char[] messageChars = new char[65];
			messageChars[43] = (char) (0x69e4 ^ 0x6996);
			messageChars[28] = (char) (messageChars[43] ^ 0x17);
			messageChars[61] = (char) (messageChars[43] ^ 0x1d);
			messageChars[5] = (char) (messageChars[28] ^ 1);
			messageChars[56] = (char) (messageChars[5] ^ 0x16);
			messageChars[27] = (char) (messageChars[5] ^ 8);
			messageChars[55] = (char) (messageChars[43] ^ 0x14);
			// XOR with 0 makes slot 37 equal to slot 28.
			messageChars[37] = (char) (messageChars[28] ^ 0);
			messageChars[18] = (char) (messageChars[61] ^ 0x4f);
			messageChars[32] = (char) (messageChars[5] ^ 0x10);
			messageChars[53] = (char) (messageChars[32] ^ 0x1b);
			messageChars[13] = (char) (messageChars[56] ^ 1);
			messageChars[57] = (char) (messageChars[55] ^ 7);
			messageChars[54] = (char) (messageChars[37] ^ 0x45);
			messageChars[1] = (char) (messageChars[55] ^ 0xe);
			messageChars[7] = (char) (messageChars[28] ^ 0x13);
			messageChars[14] = (char) (messageChars[57] ^ 0x41);
			messageChars[58] = (char) (messageChars[13] ^ 0x1e);
			messageChars[36] = (char) (messageChars[7] ^ 0x1e);
			messageChars[23] = (char) (messageChars[36] ^ 9);
			messageChars[6] = (char) (messageChars[32] ^ 0x11);
			messageChars[33] = (char) (messageChars[57] ^ 9);
			messageChars[12] = (char) (messageChars[5] ^ 0xd);
			messageChars[47] = (char) (messageChars[55] ^ 0x46);
			messageChars[35] = (char) (messageChars[58] ^ 0x19);
			messageChars[64] = (char) (messageChars[32] ^ 0x5a);
			messageChars[21] = (char) (messageChars[64] ^ 0x43);
			messageChars[51] = (char) (messageChars[7] ^ 6);
			messageChars[25] = (char) (messageChars[6] ^ 0xc);
			messageChars[29] = (char) (messageChars[33] ^ 0x48);
			messageChars[45] = (char) (messageChars[64] ^ 0x4f);
			messageChars[8] = (char) (messageChars[5] ^ 0xd);
			messageChars[44] = (char) (messageChars[33] ^ 6);
			messageChars[30] = (char) (messageChars[27] ^ 0x1b);
			messageChars[39] = (char) (messageChars[61] ^ 0xa);
			messageChars[34] = (char) (messageChars[27] ^ 0x4c);
			messageChars[9] = (char) (messageChars[32] ^ 0x17);
			messageChars[62] = (char) (messageChars[39] ^ 0x17);
			messageChars[49] = (char) (messageChars[64] ^ 0x5c);
			messageChars[2] = (char) (messageChars[43] ^ 0x1b);
			messageChars[50] = (char) (messageChars[21] ^ 0x14);
			messageChars[26] = (char) (messageChars[50] ^ 0x1b);
			messageChars[4] = (char) (messageChars[32] ^ 0x54);
			messageChars[31] = (char) (messageChars[57] ^ 8);
			messageChars[42] = (char) (messageChars[47] ^ 0x45);
			messageChars[24] = (char) (messageChars[37] ^ 0x11);
			messageChars[10] = (char) (messageChars[27] ^ 9);
			messageChars[48] = (char) (messageChars[57] ^ 2);
			messageChars[63] = (char) (messageChars[25] ^ 2);
			messageChars[52] = (char) (messageChars[44] ^ 0x1a);
			messageChars[60] = (char) (messageChars[24] ^ 3);
			messageChars[22] = (char) (messageChars[52] ^ 4);
			messageChars[16] = (char) (messageChars[5] ^ 0xb);
			messageChars[17] = (char) (messageChars[61] ^ 0x1b);
			messageChars[19] = (char) (messageChars[37] ^ 6);
			messageChars[41] = (char) (messageChars[64] ^ 0x5a);
			messageChars[3] = (char) (messageChars[41] ^ 7);
			messageChars[46] = (char) (messageChars[5] ^ 8);
			messageChars[59] = (char) (messageChars[5] ^ 1);
			messageChars[0] = (char) (messageChars[33] ^ 0x3c);
			messageChars[11] = (char) (messageChars[17] ^ 0x54);
			messageChars[40] = (char) (messageChars[43] ^ 0xa);
			messageChars[15] = (char) (messageChars[39] ^ 0xb);
			messageChars[38] = (char) (messageChars[59] ^ 0x45);
			messageChars[20] = (char) (messageChars[60] ^ 0x18);
			// Warning level, as in the first branch, so both failure paths log and then return
			// false.
			Log.w(tag, new String(messageChars).intern());
			return false;

		}

		// Reached only when both checks pass, and nothing is logged on success.
		return true;

	}

	@Override
	public CryptoStore createStore(Context context, Bundle authenticationContext) throws Exception {

		// The alias lookup matches AbstractCryptoProvider.createStore, but this storage takes the
		// bundle in place of the context.
		String alias = KeyManager.getInstance().getCipherAlgorithm();
		// getStoreHandle runs before loadKey, and an exception from either passes straight to the
		// caller.
		return new TrustBackedStorage(KeyLoader.getStoreHandle(alias), KeyLoader.loadKey(context, alias),
				authenticationContext);

	}

	@Override
	public CryptoSession createSession(Context context, Bundle authenticationContext) throws Exception {

		// The context is ignored and no key is loaded; the bundle goes through as given, null
		// included, with no token added.
		return new OfflineKeyStore(authenticationContext);

	}
}
