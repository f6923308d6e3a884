/*
 * Receiving side of the callback binder. Each incoming transaction is matched by its code, its
 * Status and payload are unmarshalled, and the matching callback method is called. Subclasses
 * decide what those methods do; the stub only decodes. The constructor rebuilds the interface
 * descriptor with decodeString and hands it to BinderStubBase.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.safetynet.SafeBrowsingData;
import com.google.android.gms.safetynet.zza;
import com.google.android.gms.safetynet.zzd;
import com.google.android.gms.safetynet.zzf;
import com.google.android.gms.safetynet.zzh;

public abstract class SafeBrowsingCallbackStub extends BinderStubBase implements SafeBrowsingCallback {
	public SafeBrowsingCallbackStub() {
		// The constant argument is computed at compile time, and any change to it alters every
		// character of the descriptor.
		super(new String(decodeString((0x25b76ac9 ^ 0x4ff85204) + 118)).intern());
	}

	// Rebuilds the obfuscated interface descriptor from the given key.
	private static char[] decodeString(int key) {
		char[] chars = new char[61];

		chars[22] = (char) (0x396d ^ key);
		chars[60] = (char) (chars[22] ^ 0x5d);
		chars[2] = (char) (chars[60] ^ 0x1e);
		chars[45] = (char) (chars[22] ^ 0x48);
		chars[42] = (char) (chars[22] ^ 0x67);
		chars[40] = (char) (chars[60] ^ 0x1f);
		chars[52] = (char) (chars[45] ^ 0x25);
		chars[26] = (char) (chars[45] ^ 0x03);
		chars[58] = (char) (chars[52] ^ 0x20);
		chars[30] = (char) (chars[52] ^ 0x26);
		chars[15] = (char) (chars[2] ^ 0x02);
		chars[21] = (char) (chars[45] ^ 0x15);
		chars[44] = (char) (chars[21] ^ 0x12);
		chars[35] = (char) (chars[21] ^ 0x07);
		chars[39] = (char) (chars[40] ^ 0x0d);
		chars[29] = (char) (chars[39] ^ 0x0f);
		chars[50] = (char) (chars[52] ^ 0x26);
		chars[24] = (char) (chars[2] ^ 0x0c);
		chars[36] = (char) (chars[52] ^ 0x26);
		chars[38] = (char) (chars[24] ^ 0x0f);
		chars[6] = (char) (chars[50] ^ 0x0a);
		chars[18] = (char) (chars[39] ^ 0x4f);
		chars[20] = (char) (chars[60] ^ 0x1e);
		chars[47] = (char) (chars[38] ^ 0x1a);
		chars[27] = (char) (chars[2] ^ 0x19);
		chars[17] = (char) (chars[30] ^ 0x01);
		chars[12] = (char) (chars[38] ^ 0x00);
		chars[25] = (char) (chars[50] ^ 0x03);
		chars[16] = (char) (chars[30] ^ 0x0c);
		chars[32] = (char) (chars[6] ^ 0x41);
		chars[4] = (char) (chars[15] ^ 0x08);
		chars[0] = (char) (chars[16] ^ 0x0a);
		chars[28] = (char) (chars[27] ^ 0x0d);
		chars[41] = (char) (chars[2] ^ 0x43);
		chars[56] = (char) (chars[27] ^ 0x16);
		chars[23] = (char) (chars[21] ^ 0x00);
		chars[57] = (char) (chars[18] ^ 0x4f);
		chars[33] = (char) (chars[58] ^ 0x0a);
		chars[31] = (char) (chars[44] ^ 0x15);
		chars[7] = (char) (chars[18] ^ 0x49);
		chars[51] = (char) (chars[42] ^ 0x3d);
		chars[53] = (char) (chars[51] ^ 0x15);
		chars[59] = (char) (chars[0] ^ 0x08);
		chars[14] = (char) (chars[32] ^ 0x5c);
		chars[10] = (char) (chars[40] ^ 0x42);
		chars[43] = (char) (chars[35] ^ 0x27);
		chars[13] = (char) (chars[57] ^ 0x05);
		chars[34] = (char) (chars[58] ^ 0x0d);
		chars[54] = (char) (chars[29] ^ 0x02);
		chars[8] = (char) (chars[32] ^ 0x42);
		chars[9] = (char) (chars[33] ^ 0x0c);
		chars[11] = (char) (chars[8] ^ 0x0d);
		chars[55] = (char) (chars[60] ^ 0x1f);
		chars[5] = (char) (chars[8] ^ 0x03);
		chars[48] = (char) (chars[32] ^ 0x57);
		chars[49] = (char) (chars[39] ^ 0x2f);
		chars[3] = (char) (chars[54] ^ 0x42);
		chars[46] = (char) (chars[11] ^ 0x04);
		chars[19] = (char) (chars[25] ^ 0x01);
		chars[1] = (char) (chars[46] ^ 0x0a);
		chars[37] = (char) (chars[31] ^ 0x06);
		return chars;
	}

	@Override
	protected final boolean onCustomTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
			// Code 1 carries the attestation reply: a Status, then an attestation payload, which
			// is what ResultForwarder receives.
			case 1: {
				onZzaResult(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readParcelable(data, zza.CREATOR));
				break;
			}
			case 2: {
				// Code 2 is the only case whose payload is a bare string with no Status before it.
				onString(data.readString());
				break;
			}
			case 3: {
				onSafeBrowsingData(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readParcelable(data, SafeBrowsingData.CREATOR));
				break;
			}
			case 4: {
				// For codes 4 and 10 alike, the boolean is read with ParcelHelper.readBoolean
				// after the Status.
				onBooleanStatus(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readBoolean(data));
				break;
			}
			case 6: {
				onZzfResult(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readParcelable(data, zzf.CREATOR));
				break;
			}
			case 8: {
				onZzdResult(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readParcelable(data, zzd.CREATOR));
				break;
			}
			case 10: {
				onVerified(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readBoolean(data));
				break;
			}
			case 11: {
				// Code 11 carries a Status alone.
				onStatus(ParcelHelper.readParcelable(data, Status.CREATOR));
				break;
			}
			case 15: {
				onZzhResult(ParcelHelper.readParcelable(data, Status.CREATOR), ParcelHelper.readParcelable(data, zzh.CREATOR));
				break;
			}
			default: {
				// Unhandled codes leave the parcel unread.
				return false;
			}
		}
		return true;
	}
}
