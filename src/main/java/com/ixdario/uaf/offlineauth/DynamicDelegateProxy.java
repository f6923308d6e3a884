/*
 * Client-side proxy for DynamicDelegate. It is built around a remote IBinder plus a descriptor
 * string that decodeChars rebuilds at construction, and both are handed to ParcelProxyBase.
 * getWrapper writes its int into a request parcel, sends transaction code 1, and turns the strong
 * binder in the reply back into an IObjectWrapper. A stub built on BinderStub checks the incoming
 * interface token against its own descriptor, so this string must agree with the one the serving
 * stub registers.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DynamicDelegateProxy extends ParcelProxyBase implements DynamicDelegate {
    DynamicDelegateProxy(IBinder binder) {
        // Subtraction binds tighter than ^, so the seed is (49 - 2038280778) XOR 0x91c524df.
        // intern() makes equal descriptor strings share one instance.
        super(binder, new String(decodeChars(49 - 2038280778 ^ 0x91c524df)).intern());
    }

    // Decodes the binder interface descriptor.
    private static char[] decodeChars(int seed) {
        char[] out_arr = new char[75];
        out_arr[21] = (char) (0x694b ^ seed);
        out_arr[64] = (char) (out_arr[21] ^ 0x1c);
        out_arr[28] = (char) (out_arr[21] ^ 0x1e);
        out_arr[35] = (char) (out_arr[21] ^ 0x1d);
        out_arr[40] = (char) (out_arr[35] ^ 0xf);
        out_arr[19] = (char) (out_arr[64] ^ 8);
        out_arr[61] = (char) (out_arr[19] ^ 6);
        out_arr[57] = (char) (out_arr[19] ^ 0x13);
        out_arr[31] = (char) (out_arr[64] ^ 0xa);
        out_arr[55] = (char) (out_arr[61] ^ 8);
        out_arr[38] = (char) (out_arr[19] ^ 0x15);
        out_arr[66] = (char) (out_arr[61] ^ 0x18);
        out_arr[12] = (char) (out_arr[40] ^ 0xf);
        out_arr[44] = (char) (out_arr[40] ^ 0x23);
        out_arr[25] = (char) (out_arr[35] ^ 0x1e);
        out_arr[46] = (char) (out_arr[19] ^ 0x13);
        out_arr[6] = (char) (out_arr[25] ^ 0x1f);
        out_arr[20] = (char) (out_arr[6] ^ 2);
        out_arr[2] = (char) (out_arr[55] ^ 4);
        out_arr[16] = (char) (out_arr[35] ^ 7);
        out_arr[30] = (char) (out_arr[25] ^ 0x14);
        out_arr[37] = (char) (out_arr[6] ^ 0xa);
        out_arr[24] = (char) (out_arr[35] ^ 0xf);
        out_arr[3] = (char) (out_arr[2] ^ 0x43);
        out_arr[18] = (char) (out_arr[2] ^ 0x43);
        out_arr[60] = (char) (out_arr[31] ^ 0x23);
        out_arr[34] = (char) (out_arr[66] ^ 0x10);
        out_arr[42] = (char) (out_arr[40] ^ 0x4f);
        out_arr[54] = (char) (out_arr[20] ^ 0x1f);
        out_arr[0] = (char) (out_arr[12] ^ 0xd);
        out_arr[65] = (char) (out_arr[42] ^ 0x5c);
        out_arr[17] = (char) (out_arr[65] ^ 0x16);
        out_arr[41] = (char) (out_arr[46] ^ 0x18);
        out_arr[45] = (char) (out_arr[34] ^ 0);
        out_arr[53] = (char) (out_arr[19] ^ 4);
        out_arr[56] = (char) (out_arr[12] ^ 0x1e);
        out_arr[68] = (char) (out_arr[31] ^ 0);
        out_arr[5] = (char) (out_arr[0] ^ 0xc);
        out_arr[43] = (char) (out_arr[0] ^ 0x2a);
        out_arr[63] = (char) (out_arr[42] ^ 0x5a);
        out_arr[39] = (char) (out_arr[21] ^ 0x1d);
        out_arr[59] = (char) (out_arr[57] ^ 6);
        out_arr[15] = (char) (out_arr[59] ^ 0x1d);
        out_arr[7] = (char) (out_arr[24] ^ 6);
        out_arr[67] = (char) (out_arr[44] ^ 6);
        out_arr[69] = (char) (out_arr[7] ^ 0xb);
        out_arr[13] = (char) (out_arr[7] ^ 3);
        out_arr[36] = (char) (out_arr[39] ^ 0x1a);
        out_arr[73] = (char) (out_arr[59] ^ 6);
        out_arr[48] = (char) (out_arr[69] ^ 0xd);
        out_arr[10] = (char) (out_arr[31] ^ 0x4b);
        out_arr[51] = (char) (out_arr[43] ^ 0x2c);
        out_arr[23] = (char) (out_arr[73] ^ 0x19);
        out_arr[11] = (char) (out_arr[16] ^ 8);
        out_arr[52] = (char) (out_arr[48] ^ 0x12);
        out_arr[50] = (char) (out_arr[68] ^ 0x21);
        out_arr[71] = (char) (out_arr[12] ^ 9);
        out_arr[33] = (char) (out_arr[13] ^ 0x4a);
        out_arr[9] = (char) (out_arr[15] ^ 0xa);
        out_arr[74] = (char) (out_arr[65] ^ 0x17);
        out_arr[1] = (char) (out_arr[64] ^ 0);
        out_arr[70] = (char) (out_arr[2] ^ 8);
        out_arr[29] = (char) (out_arr[70] ^ 0xa);
        out_arr[49] = (char) (out_arr[35] ^ 0x1e);
        out_arr[26] = (char) (out_arr[0] ^ 0x10);
        out_arr[72] = (char) (out_arr[16] ^ 8);
        out_arr[62] = (char) (out_arr[59] ^ 0x11);
        out_arr[22] = (char) (out_arr[36] ^ 0x5a);
        out_arr[32] = (char) (out_arr[50] ^ 0x28);
        out_arr[47] = (char) (out_arr[73] ^ 0x19);
        out_arr[4] = (char) (out_arr[24] ^ 6);
        out_arr[27] = (char) (out_arr[59] ^ 0x5c);
        out_arr[14] = (char) (out_arr[50] ^ 0x36);
        out_arr[8] = (char) (out_arr[30] ^ 8);
        out_arr[58] = (char) (out_arr[37] ^ 0xa);
        return out_arr;
    }

    @Override
    public final com.google.android.gms.dynamic.IObjectWrapper getWrapper(int i) throws RemoteException {
        Parcel obtainParcel = newRequestParcel();
        obtainParcel.writeInt(i);
        // Transaction code 1 is the code the serving side must map to getWrapper. This method owns
        // the reply parcel and recycles it below.
        Parcel transact = transactAndReadReply(1, obtainParcel);
        // The strong binder must be read before recycle, because a recycled parcel may be reused
        // and its contents are no longer valid.
        com.google.android.gms.dynamic.IObjectWrapper wrapper = com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(transact.readStrongBinder());
        transact.recycle();
        return wrapper;
    }
}
