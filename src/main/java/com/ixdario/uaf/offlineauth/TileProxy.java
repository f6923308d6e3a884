/*
 * Client-side proxy for TileDelegate that fetches a map Tile through a remote binder. The
 * constructor rebuilds a 64-character descriptor with decodeChars and passes it, with the binder,
 * to ParcelProxyBase. getTile writes its three int arguments in order, sends transaction code 1,
 * and reads the reply as a Tile through Tile.CREATOR before recycling the reply parcel. The
 * serving side must read the three ints in the same order they are written.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public final class TileProxy extends ParcelProxyBase implements TileDelegate {
    TileProxy(IBinder binder) {
        // The seed is 1991711787 - 1644715848 + 27 = 346995966, well inside int range. intern()
        // lets equal descriptor strings share one instance.
        super(binder, new String(decodeChars(1991711787 - 1644715848 + 27)).intern());
    }

    // Decodes the binder interface descriptor.
    private static char[] decodeChars(int seed) {
        char[] out_arr = new char[64];
        // The seed enters only in this slot, and the (char) cast keeps just the low 16 bits of the
        // XOR. Each later line XORs a slot filled above it, so their order must be kept.
        out_arr[42] = (char) (0xffffbcd0 ^ seed);
        out_arr[49] = (char) (out_arr[42] ^ 0x5c);
        out_arr[33] = (char) (out_arr[42] ^ 0);
        out_arr[55] = (char) (out_arr[42] ^ 0x5c);
        out_arr[17] = (char) (out_arr[33] ^ 0x4a);
        out_arr[53] = (char) (out_arr[33] ^ 0x4a);
        out_arr[32] = (char) (out_arr[55] ^ 0x1e);
        out_arr[37] = (char) (out_arr[55] ^ 0x17);
        out_arr[52] = (char) (out_arr[55] ^ 0x1b);
        out_arr[59] = (char) (out_arr[33] ^ 0x4b);
        out_arr[31] = (char) (out_arr[33] ^ 0x4b);
        out_arr[22] = (char) (out_arr[49] ^ 0x5c);
        out_arr[28] = (char) (out_arr[55] ^ 0x1f);
        out_arr[24] = (char) (out_arr[55] ^ 0x13);
        out_arr[15] = (char) (out_arr[49] ^ 0x1d);
        out_arr[0] = (char) (out_arr[53] ^ 7);
        out_arr[47] = (char) (out_arr[17] ^ 1);
        out_arr[7] = (char) (out_arr[24] ^ 6);
        out_arr[58] = (char) (out_arr[33] ^ 0x42);
        out_arr[45] = (char) (out_arr[0] ^ 0xa);
        out_arr[20] = (char) (out_arr[17] ^ 9);
        out_arr[21] = (char) (out_arr[42] ^ 0x5d);
        out_arr[34] = (char) (out_arr[21] ^ 0x1a);
        out_arr[14] = (char) (out_arr[22] ^ 0x5c);
        out_arr[35] = (char) (out_arr[55] ^ 0x1c);
        out_arr[3] = (char) (out_arr[0] ^ 0x4d);
        out_arr[16] = (char) (out_arr[17] ^ 0xd);
        out_arr[12] = (char) (out_arr[37] ^ 0xb);
        out_arr[54] = (char) (out_arr[59] ^ 0);
        out_arr[51] = (char) (out_arr[17] ^ 0x12);
        out_arr[8] = (char) (out_arr[20] ^ 1);
        out_arr[2] = (char) (out_arr[33] ^ 0x43);
        out_arr[48] = (char) (out_arr[34] ^ 0x39);
        out_arr[63] = (char) (out_arr[34] ^ 0xc);
        out_arr[6] = (char) (out_arr[15] ^ 0);
        out_arr[61] = (char) (out_arr[21] ^ 0x12);
        out_arr[25] = (char) (out_arr[55] ^ 2);
        out_arr[40] = (char) (out_arr[35] ^ 0xf);
        out_arr[9] = (char) (out_arr[31] ^ 0);
        out_arr[10] = (char) (out_arr[16] ^ 0x47);
        out_arr[1] = (char) (out_arr[33] ^ 0x41);
        out_arr[5] = (char) (out_arr[28] ^ 2);
        out_arr[18] = (char) (out_arr[59] ^ 0x4b);
        out_arr[11] = (char) (out_arr[14] ^ 0x13);
        out_arr[29] = (char) (out_arr[40] ^ 0xe);
        out_arr[36] = (char) (out_arr[53] ^ 0x10);
        out_arr[13] = (char) (out_arr[48] ^ 0x34);
        out_arr[56] = (char) (out_arr[61] ^ 0x25);
        out_arr[43] = (char) (out_arr[52] ^ 0x20);
        out_arr[60] = (char) (out_arr[37] ^ 2);
        out_arr[38] = (char) (out_arr[21] ^ 1);
        out_arr[26] = (char) (out_arr[29] ^ 0x1c);
        out_arr[41] = (char) (out_arr[43] ^ 0x25);
        out_arr[62] = (char) (out_arr[60] ^ 0x13);
        out_arr[50] = (char) (out_arr[14] ^ 0x1d);
        out_arr[44] = (char) (out_arr[62] ^ 0x20);
        out_arr[30] = (char) (out_arr[49] ^ 0x16);
        out_arr[19] = (char) (out_arr[24] ^ 6);
        out_arr[39] = (char) (out_arr[18] ^ 0x40);
        out_arr[57] = (char) (out_arr[51] ^ 0x13);
        out_arr[4] = (char) (out_arr[17] ^ 3);
        out_arr[23] = (char) (out_arr[2] ^ 0);
        out_arr[27] = (char) (out_arr[43] ^ 0x67);
        out_arr[46] = (char) (out_arr[4] ^ 0xb);
        return out_arr;
    }

    @Override
    public final Tile getTile(int i, int i2, int i3) throws RemoteException {
        Parcel obtainParcel = newRequestParcel();
        // The argument order is part of the wire format. Because all three values are ints,
        // swapping two writes would silently swap them on the receiving side.
        obtainParcel.writeInt(i);
        obtainParcel.writeInt(i2);
        obtainParcel.writeInt(i3);
        // Code 1 is the code the serving side must map to getTile. The reply parcel belongs to
        // this method.
        Parcel transact = transactAndReadReply(1, obtainParcel);
        // The Tile is built from the reply before the recycle below, since a recycled parcel's
        // contents are no longer valid.
        Tile tile = ParcelHelper.readParcelable(transact, Tile.CREATOR);
        transact.recycle();
        return tile;
    }
}
