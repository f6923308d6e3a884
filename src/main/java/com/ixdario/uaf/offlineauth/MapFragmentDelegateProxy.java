/*
 * Client-side proxy that forwards map-fragment lifecycle calls across a binder. Each method takes
 * a fresh request parcel from newRequestParcel, writes its arguments in a fixed order and sends it
 * with a fixed transaction code. Calls with no result use transact, while onCreateView and
 * onSaveInstanceState use transactAndReadReply, read from the reply and then recycle it. The codes
 * and the argument order must match the receiving side exactly, since a swapped write would be
 * read into the wrong parameter.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapFragmentDelegateProxy extends ParcelProxyBase implements MapFragmentDelegate {

    // Decodes the string handed to the superclass constructor.
    private static char[] decodeChars(int num) {
        // Slot 38 is seeded from the argument, with the char cast keeping only the low 16 bits.
        // The other slots are XOR-chained from slots set above, so the statement order must be
        // kept.
        char[] temp = new char[57];
        temp[38] = (char) (0XFFFFCA25 ^ num);
        temp[17] = (char) (temp[38] ^ 0X29);
        temp[37] = (char) (temp[38] ^ 0X4);
        temp[5] = (char) (temp[37] ^ 0X26);
        temp[10] = (char) (temp[5] ^ 0X41);
        temp[7] = (char) (temp[10] ^ 0X49);
        temp[21] = (char) (temp[17] ^ 0X17);
        temp[11] = (char) (temp[10] ^ 0X4F);
        temp[8] = (char) (temp[7] ^ 0XB);
        temp[52] = (char) (temp[21] ^ 0X16);
        temp[6] = (char) (temp[5] ^ 0X0);
        temp[16] = (char) (temp[17] ^ 0XD);
        temp[47] = (char) (temp[52] ^ 0XB);
        temp[32] = (char) (temp[21] ^ 0X1);
        temp[41] = (char) (temp[52] ^ 0X23);
        temp[55] = (char) (temp[32] ^ 0X6);
        temp[36] = (char) (temp[7] ^ 0X49);
        temp[9] = (char) (temp[5] ^ 0XA);
        temp[22] = (char) (temp[9] ^ 0X4B);
        temp[4] = (char) (temp[22] ^ 0X49);
        temp[19] = (char) (temp[8] ^ 0XB);
        temp[56] = (char) (temp[47] ^ 0XB);
        temp[18] = (char) (temp[16] ^ 0X47);
        temp[23] = (char) (temp[47] ^ 0X3);
        temp[49] = (char) (temp[7] ^ 0X23);
        temp[14] = (char) (temp[32] ^ 0X0);
        temp[44] = (char) (temp[9] ^ 0X2);
        temp[39] = (char) (temp[21] ^ 0X12);
        temp[3] = (char) (temp[8] ^ 0X42);
        temp[2] = (char) (temp[4] ^ 0XA);
        temp[46] = (char) (temp[9] ^ 0X0);
        temp[54] = (char) (temp[8] ^ 0XD);
        temp[20] = (char) (temp[3] ^ 0X43);
        temp[35] = (char) (temp[9] ^ 0X9);
        temp[0] = (char) (temp[44] ^ 0X4);
        temp[27] = (char) (temp[22] ^ 0X0);
        temp[51] = (char) (temp[35] ^ 0X0);
        temp[33] = (char) (temp[51] ^ 0X2);
        temp[30] = (char) (temp[47] ^ 0X1A);
        temp[42] = (char) (temp[38] ^ 0X3F);
        temp[26] = (char) (temp[56] ^ 0X16);
        temp[48] = (char) (temp[20] ^ 0X19);
        temp[50] = (char) (temp[14] ^ 0X17);
        temp[53] = (char) (temp[32] ^ 0X15);
        temp[31] = (char) (temp[32] ^ 0X17);
        temp[40] = (char) (temp[38] ^ 0X3D);
        temp[15] = (char) (temp[54] ^ 0XE);
        temp[25] = (char) (temp[56] ^ 0X15);
        temp[24] = (char) (temp[39] ^ 0X0);
        temp[29] = (char) (temp[39] ^ 0XF);
        temp[45] = (char) (temp[48] ^ 0X19);
        temp[12] = (char) (temp[15] ^ 0X1);
        temp[28] = (char) (temp[12] ^ 0X7);
        temp[43] = (char) (temp[52] ^ 0X4);
        temp[1] = (char) (temp[16] ^ 0X6);
        temp[13] = (char) (temp[4] ^ 0X3);
        temp[34] = (char) (temp[27] ^ 0X4F);
        return temp;
    }

    /**
     * The constructor is package-private, so only code in this package wraps a binder this way.
     * The constant argument is folded at compile time, and the decoded string is interned before
     * it reaches the superclass.
     */
    MapFragmentDelegateProxy(IBinder binder) {
        super(binder, new String(decodeChars(35260599 - 5651981 - 66)).intern());
    }

    @Override
    public final com.google.android.gms.dynamic.IObjectWrapper onCreateView(com.google.android.gms.dynamic.IObjectWrapper firstWrapper, com.google.android.gms.dynamic.IObjectWrapper secondWrapper, Bundle bundle)
            throws RemoteException {
        // Code 4 takes the first wrapper, the second wrapper and the bundle, in that order. The
        // reply is read as one strong binder and turned back into an IObjectWrapper before the
        // reply is recycled.
        Parcel data = newRequestParcel();
        ParcelHelper.writeStrongInterface(data, firstWrapper);
        ParcelHelper.writeStrongInterface(data, secondWrapper);
        ParcelHelper.writeParcelable(data, bundle);
        Parcel reply = transactAndReadReply(4, data);
        com.google.android.gms.dynamic.IObjectWrapper result = com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override
    public final void onResume()
            throws RemoteException {
        // Argument-free lifecycle calls send an empty request parcel. Their codes are onResume 5,
        // onPause 6, onDestroyView 7, onDestroy 8, onLowMemory 9, onStart 15 and onStop 16.
        transact(5, newRequestParcel());
    }

    @Override
    public final void onCreate(Bundle bundle)
            throws RemoteException {
        // onCreate sends only the bundle, under code 3.
        Parcel data = newRequestParcel();
        ParcelHelper.writeParcelable(data, bundle);
        transact(3, data);
    }

    @Override
    public final void getMapAsync(DataCallback dataCallback)
            throws RemoteException {
        // Code 12 carries only the callback, written as a strong interface binder.
        Parcel data = newRequestParcel();
        ParcelHelper.writeStrongInterface(data, dataCallback);
        transact(12, data);
    }

    @Override
    public final void onInflate(com.google.android.gms.dynamic.IObjectWrapper wrapper, GoogleMapOptions options, Bundle bundle)
            throws RemoteException {
        // Code 2 expects the wrapper, then the options, then the bundle, the same order as the
        // parameters.
        Parcel data = newRequestParcel();
        ParcelHelper.writeStrongInterface(data, wrapper);
        ParcelHelper.writeParcelable(data, options);
        ParcelHelper.writeParcelable(data, bundle);
        transact(2, data);
    }

    @Override
    public final void onPause()
            throws RemoteException {
        transact(6, newRequestParcel());
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle)
            throws RemoteException {
        Parcel data = newRequestParcel();
        ParcelHelper.writeParcelable(data, bundle);
        // Code 10 sends the bundle and waits for a reply. The int read next is a presence marker:
        // zero leaves the passed bundle untouched, and nonzero makes readFromParcel fill it from
        // the rest of the reply, so the caller must pass a non-null bundle in that case.
        Parcel reply = transactAndReadReply(10, data);
        // the reply carries the saved state back into the caller's bundle
        if (reply.readInt() != 0)
            bundle.readFromParcel(reply);
        reply.recycle();
    }

    @Override
    public final void onDestroyView()
            throws RemoteException {
        transact(7, newRequestParcel());
    }

    @Override
    public final void onDestroy()
            throws RemoteException {
        transact(8, newRequestParcel());
    }

    @Override
    public final void onLowMemory()
            throws RemoteException {
        transact(9, newRequestParcel());
    }

    @Override
    public final void onStart()
            throws RemoteException {
        transact(15, newRequestParcel());
    }

    @Override
    public final void onStop()
            throws RemoteException {
        transact(16, newRequestParcel());
    }
}
