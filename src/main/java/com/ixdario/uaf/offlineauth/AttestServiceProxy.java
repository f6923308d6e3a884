/*
 * Client-side binder proxy for the attest service, built around an IBinder and an interface
 * descriptor that decodeString rebuilds. attest packs its arguments into a request parcel and
 * sends them as transaction 7. The remote answer does not come back from this call but through the
 * callback binder written into the parcel.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AttestServiceProxy extends ParcelProxyBase implements IAttestService {
	AttestServiceProxy(IBinder binder) {
		// The descriptor is rebuilt once per proxy and interned, so equal descriptors share one
		// String instance.
		super(binder, new String(decodeString(11417143 + 320288337 + 126)).intern());
	}

	// Rebuilds the obfuscated interface descriptor from the given key.
	private static char[] decodeString(int key) {
		char[] chars = new char[59];

		chars[12] = (char) (0x6d68 ^ key);
		chars[33] = (char) (chars[12] ^ 0x07);
		chars[7] = (char) (chars[33] ^ 0x0e);
		chars[55] = (char) (chars[12] ^ 0x18);
		chars[42] = (char) (chars[12] ^ 0x27);
		chars[29] = (char) (chars[42] ^ 0x27);
		chars[53] = (char) (chars[33] ^ 0x0c);
		chars[18] = (char) (chars[33] ^ 0x47);
		chars[58] = (char) (chars[18] ^ 0x4b);
		chars[30] = (char) (chars[7] ^ 0x02);
		chars[13] = (char) (chars[29] ^ 0x0a);
		chars[19] = (char) (chars[55] ^ 0x11);
		chars[32] = (char) (chars[33] ^ 0x47);
		chars[24] = (char) (chars[7] ^ 0x06);
		chars[9] = (char) (chars[18] ^ 0x4b);
		chars[41] = (char) (chars[12] ^ 0x40);
		chars[49] = (char) (chars[41] ^ 0x60);
		chars[0] = (char) (chars[30] ^ 0x06);
		chars[26] = (char) (chars[12] ^ 0x0b);
		chars[5] = (char) (chars[41] ^ 0x41);
		chars[38] = (char) (chars[24] ^ 0x0f);
		chars[11] = (char) (chars[7] ^ 0x06);
		chars[10] = (char) (chars[32] ^ 0x00);
		chars[46] = (char) (chars[13] ^ 0x01);
		chars[34] = (char) (chars[29] ^ 0x00);
		chars[22] = (char) (chars[41] ^ 0x00);
		chars[14] = (char) (chars[30] ^ 0x17);
		chars[48] = (char) (chars[24] ^ 0x18);
		chars[35] = (char) (chars[11] ^ 0x15);
		chars[56] = (char) (chars[35] ^ 0x1d);
		chars[40] = (char) (chars[49] ^ 0x22);
		chars[4] = (char) (chars[0] ^ 0x04);
		chars[31] = (char) (chars[29] ^ 0x1a);
		chars[44] = (char) (chars[32] ^ 0x4f);
		chars[25] = (char) (chars[41] ^ 0x48);
		chars[3] = (char) (chars[56] ^ 0x47);
		chars[39] = (char) (chars[35] ^ 0x15);
		chars[51] = (char) (chars[31] ^ 0x00);
		chars[27] = (char) (chars[46] ^ 0x11);
		chars[23] = (char) (chars[38] ^ 0x1d);
		chars[36] = (char) (chars[34] ^ 0x0b);
		chars[52] = (char) (chars[56] ^ 0x3a);
		chars[20] = (char) (chars[23] ^ 0x1e);
		chars[8] = (char) (chars[39] ^ 0x0d);
		chars[47] = (char) (chars[44] ^ 0x15);
		chars[54] = (char) (chars[14] ^ 0x00);
		chars[15] = (char) (chars[5] ^ 0x00);
		chars[28] = (char) (chars[26] ^ 0x1c);
		chars[21] = (char) (chars[51] ^ 0x07);
		chars[50] = (char) (chars[22] ^ 0x4b);
		chars[37] = (char) (chars[28] ^ 0x0b);
		chars[43] = (char) (chars[20] ^ 0x3e);
		chars[17] = (char) (chars[42] ^ 0x2d);
		chars[1] = (char) (chars[8] ^ 0x03);
		chars[6] = (char) (chars[3] ^ 0x41);
		chars[16] = (char) (chars[11] ^ 0x08);
		chars[57] = (char) (chars[13] ^ 0x07);
		chars[45] = (char) (chars[29] ^ 0x08);
		chars[2] = (char) (chars[36] ^ 0x08);
		return chars;
	}

	@Override
	public final void attest(SafeBrowsingCallback callback, byte[] nonce, String apiKey)
			throws RemoteException {
		// The parcel holds the callback binder, then the nonce bytes, then the key string. The
		// receiving side reads them in that order, so adding or reordering writes breaks the call.
		Parcel local = newRequestParcel();
		ParcelHelper.writeStrongInterface(local, callback);
		local.writeByteArray(nonce);
		local.writeString(apiKey);
		// 7 is the transaction code for attest; changing it selects a different remote method or
		// none.
		transact(7, local);
	}
}
