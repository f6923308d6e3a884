/*
 * Client-side proxy for a map view that forwards lifecycle calls over a binder in the same way as
 * MapFragmentDelegateProxy: a fresh request parcel per call, arguments written in order, and a
 * fixed code per method. getView and onSaveInstanceState read a reply and recycle it, while the
 * others only transact. Methods with the same name use different codes here than in the fragment
 * proxy (onResume is 3 here, 5 there), so numbers must not be copied between the two classes.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MapViewProxy extends ParcelProxyBase implements MapViewDelegate {

    // Decodes the string handed to the superclass constructor.
    private static char[] decodeChars(int num) {
        // Slot 15 seeds the chain from the argument. Later lines XOR slots filled above, so
        // reordering them would read unset zero slots.
        char[] temp = new char[53];
        temp[15] = (char) (0X1826 ^ num);
        temp[42] = (char) (temp[15] ^ 0X6);
        temp[36] = (char) (temp[42] ^ 0X47);
        temp[6] = (char) (temp[36] ^ 0X41);
        temp[14] = (char) (temp[42] ^ 0X1B);
        temp[49] = (char) (temp[15] ^ 0X8);
        temp[24] = (char) (temp[36] ^ 0X4F);
        temp[1] = (char) (temp[36] ^ 0X41);
        temp[40] = (char) (temp[42] ^ 0X19);
        temp[33] = (char) (temp[42] ^ 0X7);
        temp[22] = (char) (temp[1] ^ 0X41);
        temp[52] = (char) (temp[33] ^ 0XB);
        temp[32] = (char) (temp[22] ^ 0X5C);
        temp[0] = (char) (temp[49] ^ 0X4);
        temp[11] = (char) (temp[49] ^ 0X6);
        temp[25] = (char) (temp[52] ^ 0X15);
        temp[39] = (char) (temp[6] ^ 0XE);
        temp[16] = (char) (temp[49] ^ 0XE);
        temp[27] = (char) (temp[11] ^ 0X4F);
        temp[23] = (char) (temp[52] ^ 0X8);
        temp[7] = (char) (temp[39] ^ 0X6);
        temp[12] = (char) (temp[39] ^ 0XF);
        temp[26] = (char) (temp[27] ^ 0X5D);
        temp[31] = (char) (temp[15] ^ 0XA);
        temp[9] = (char) (temp[1] ^ 0XA);
        temp[17] = (char) (temp[49] ^ 0X3);
        temp[21] = (char) (temp[6] ^ 0X1C);
        temp[41] = (char) (temp[42] ^ 0X3F);
        temp[34] = (char) (temp[17] ^ 0X5);
        temp[50] = (char) (temp[39] ^ 0X0);
        temp[35] = (char) (temp[42] ^ 0X5);
        temp[45] = (char) (temp[17] ^ 0X20);
        temp[20] = (char) (temp[49] ^ 0XA);
        temp[13] = (char) (temp[17] ^ 0X0);
        temp[46] = (char) (temp[35] ^ 0X9);
        temp[10] = (char) (temp[33] ^ 0X40);
        temp[8] = (char) (temp[16] ^ 0X5);
        temp[47] = (char) (temp[26] ^ 0X1F);
        temp[2] = (char) (temp[10] ^ 0X43);
        temp[18] = (char) (temp[35] ^ 0X42);
        temp[28] = (char) (temp[42] ^ 0X0);
        temp[29] = (char) (temp[18] ^ 0X40);
        temp[44] = (char) (temp[31] ^ 0X12);
        temp[38] = (char) (temp[16] ^ 0X24);
        temp[3] = (char) (temp[42] ^ 0X47);
        temp[37] = (char) (temp[29] ^ 0X27);
        temp[43] = (char) (temp[46] ^ 0X0);
        temp[51] = (char) (temp[45] ^ 0X30);
        temp[30] = (char) (temp[25] ^ 0X4);
        temp[48] = (char) (temp[35] ^ 0X9);
        temp[19] = (char) (temp[30] ^ 0X13);
        temp[5] = (char) (temp[3] ^ 0X41);
        temp[4] = (char) (temp[1] ^ 0X8);
        return temp;
    }

    MapViewProxy(IBinder binder) {
        // Constructed only from within this package. The constant sum is folded at compile time,
        // and the decoded string is interned before it reaches the superclass.
        super(binder, new String(decodeChars(2049270916 - 478497953 + 102)).intern());
    }

    @Override
    public final void onResume()
            throws RemoteException {
        // Empty requests carry the argument-free calls: onResume 3, onPause 4, onDestroy 5,
        // onLowMemory 6, onStart 12 and onStop 13.
        transact(3, newRequestParcel());
    }

    @Override
    public final void onCreate(Bundle bundle)
            throws RemoteException {
        // Code 2 sends the bundle alone; this class has no onInflate or onCreateView to go with
        // it.
        Parcel data = newRequestParcel();
        ParcelHelper.writeParcelable(data, bundle);
        transact(2, data);
    }

    @Override
    public final void getMapAsync(DataCallback dataCallback)
            throws RemoteException {
        // Code 9 carries only the callback, as a strong interface binder.
        Parcel data = newRequestParcel();
        ParcelHelper.writeStrongInterface(data, dataCallback);
        transact(9, data);
    }

    @Override
    public final void onPause()
            throws RemoteException {
        transact(4, newRequestParcel());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
            throws RemoteException {
        Parcel data = newRequestParcel();
        ParcelHelper.writeParcelable(data, bundle);
        // Code 7 round-trips the bundle. A zero marker int leaves it unchanged, and a nonzero one
        // makes readFromParcel overwrite it, so the bundle must then be non-null.
        Parcel reply = transactAndReadReply(7, data);
        // the reply carries the saved state back into the caller's bundle
        if (reply.readInt() != 0)
            bundle.readFromParcel(reply);
        reply.recycle();
    }

    @Override
    public final void onDestroy()
            throws RemoteException {
        transact(5, newRequestParcel());
    }

    @Override
    public final void onLowMemory()
            throws RemoteException {
        transact(6, newRequestParcel());
    }

    @Override
    public final com.google.android.gms.dynamic.IObjectWrapper getView()
            throws RemoteException {
        // Code 8 sends no arguments. The reply's single strong binder becomes the returned
        // IObjectWrapper, and the reply is recycled only after that read.
        Parcel reply = transactAndReadReply(8, newRequestParcel());
        com.google.android.gms.dynamic.IObjectWrapper result = com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final void onStart()
            throws RemoteException {
        transact(12, newRequestParcel());
    }

    @Override
    public final void onStop()
            throws RemoteException {
        transact(13, newRequestParcel());
    }
}
