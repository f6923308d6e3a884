/*
 * Client-side proxy that turns CounterInterface calls into Binder transactions on a remote object.
 * The constructor builds the interface descriptor once from an integer key and hands it to
 * ParcelProxyBase, which stamps it as the token on every request parcel. Each method then writes
 * its arguments, sends a fixed transaction code and reads the typed result from the reply. Those
 * codes must match the numbering used by the receiving stub.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class CounterProxy extends ParcelProxyBase implements CounterInterface {

    CounterProxy(IBinder binder) {
        // The key expression is constant, so every construction produces the same descriptor, and
        // intern makes equal descriptors share one String instance.
        super(binder, new String(decodeDescriptor(1492570817 - 610401364 - 110)).intern());
    }

    /**
     * Builds a 59-character descriptor: one slot comes from the low 16 bits of the key XORed with
     * a constant, and each later assignment XORs an already-filled slot with a small constant, so
     * the statements depend on their order and reordering them changes the result.
     */
    private static char[] decodeDescriptor(int problemKey) {
        char[] value = new char[59];
        int key = problemKey;
        value[14] = (char) (key ^ 54669);
        value[45] = (char) (value[14] ^ 29);
        value[11] = (char) (value[45] ^ 14);
        value[42] = (char) (value[45] ^ 65);
        value[55] = (char) (value[14] ^ 21);
        value[9] = (char) (value[42] ^ 75);
        value[17] = (char) (value[45] ^ 11);
        value[32] = (char) (value[11] ^ 13);
        value[29] = (char) (value[14] ^ 29);
        value[26] = (char) (value[14] ^ 1);
        value[3] = (char) (value[9] ^ 75);
        value[18] = (char) (value[42] ^ 0);
        value[12] = (char) (value[14] ^ 28);
        value[46] = (char) (value[11] ^ 13);
        value[6] = (char) (value[42] ^ 65);
        value[15] = (char) (value[18] ^ 65);
        value[35] = (char) (value[17] ^ 10);
        value[31] = (char) (value[29] ^ 10);
        value[5] = (char) (value[3] ^ 65);
        value[50] = (char) (value[18] ^ 64);
        value[25] = (char) (value[18] ^ 94);
        value[4] = (char) (value[9] ^ 2);
        value[28] = (char) (value[35] ^ 3);
        value[1] = (char) (value[5] ^ 0);
        value[49] = (char) (value[14] ^ 29);
        value[33] = (char) (value[4] ^ 73);
        value[56] = (char) (value[32] ^ 13);
        value[52] = (char) (value[28] ^ 8);
        value[37] = (char) (value[31] ^ 0);
        value[27] = (char) (value[12] ^ 64);
        value[19] = (char) (value[27] ^ 73);
        value[53] = (char) (value[46] ^ 0);
        value[22] = (char) (value[6] ^ 65);
        value[20] = (char) (value[9] ^ 8);
        value[7] = (char) (value[31] ^ 2);
        value[16] = (char) (value[17] ^ 13);
        value[47] = (char) (value[53] ^ 21);
        value[8] = (char) (value[3] ^ 66);
        value[13] = (char) (value[27] ^ 74);
        value[44] = (char) (value[16] ^ 57);
        value[21] = (char) (value[7] ^ 20);
        value[24] = (char) (value[5] ^ 14);
        value[38] = (char) (value[13] ^ 22);
        value[34] = (char) (value[24] ^ 8);
        value[36] = (char) (value[33] ^ 90);
        value[41] = (char) (value[15] ^ 3);
        value[2] = (char) (value[52] ^ 8);
        value[43] = (char) (value[20] ^ 36);
        value[54] = (char) (value[4] ^ 2);
        value[0] = (char) (value[20] ^ 14);
        value[23] = (char) (value[1] ^ 2);
        value[48] = (char) (value[7] ^ 0);
        value[51] = (char) (value[5] ^ 43);
        value[10] = (char) (value[32] ^ 66);
        value[57] = (char) (value[42] ^ 90);
        value[40] = (char) (value[46] ^ 13);
        value[58] = (char) (value[43] ^ 44);
        value[30] = (char) (value[56] ^ 5);
        value[39] = (char) (value[0] ^ 13);
        return value;
    }

    @Override
    public final int getCount() throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        // The request is recycled inside transactAndReadReply, so the variable now holds the
        // reply, which this method recycles after reading the int.
        parcelRequestParcel = transactAndReadReply(20, parcelRequestParcel);
        int i = parcelRequestParcel.readInt();
        parcelRequestParcel.recycle();
        return i;
    }

    @Override
    public final boolean equalsRemote(CounterInterface token) throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        // The argument follows the interface token in the request, and the boolean in the reply is
        // read through ParcelHelper before the reply is recycled.
        ParcelHelper.writeStrongInterface(parcelRequestParcel, token);
        parcelRequestParcel = transactAndReadReply(19, parcelRequestParcel);
        boolean equal = ParcelHelper.readBoolean(parcelRequestParcel);
        parcelRequestParcel.recycle();
        return equal;
    }

}
