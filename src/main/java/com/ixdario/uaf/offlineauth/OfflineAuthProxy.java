/*
 * Client-side proxy for MarkerInfo that forwards marker queries and commands (title, snippet, tag,
 * position, info-window visibility, z-index and identity comparison) to a remote Binder object.
 * Each method obtains a request already stamped with the descriptor built in the constructor,
 * appends any argument, and sends one fixed transaction code. Getters go through
 * transactAndReadReply and read one typed value before recycling the reply. Setters and window
 * commands go through transact, which recycles both parcels itself. Every call uses flag 0, so
 * even the void ones block until the remote side answers and rethrow any exception it reported.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class OfflineAuthProxy extends ParcelProxyBase implements MarkerInfo {

    OfflineAuthProxy(IBinder binder) {
        // The constant key yields a fixed 58-character descriptor, which is interned so instances
        // share it.
        super(binder, new String(decodeDescriptor(1860270587 - 1598900073 - 97)).intern());
    }

    /**
     * Fills 58 slots by chained XOR: the first from the key's low 16 bits, each later one from a
     * slot assigned above it, so statement order determines the result.
     */
    private static char[] decodeDescriptor(int problemKey) {
        char[] value = new char[58];
        int key = problemKey;
        value[0] = (char) (key ^ 12882);
        value[41] = (char) (value[0] ^ 15);
        value[56] = (char) (value[0] ^ 23);
        value[19] = (char) (value[0] ^ 4);
        value[13] = (char) (value[19] ^ 3);
        value[46] = (char) (value[41] ^ 30);
        value[25] = (char) (value[41] ^ 28);
        value[53] = (char) (value[19] ^ 2);
        value[55] = (char) (value[41] ^ 13);
        value[21] = (char) (value[53] ^ 22);
        value[44] = (char) (value[46] ^ 63);
        value[28] = (char) (value[13] ^ 9);
        value[14] = (char) (value[25] ^ 2);
        value[52] = (char) (value[25] ^ 28);
        value[39] = (char) (value[14] ^ 28);
        value[23] = (char) (value[19] ^ 10);
        value[38] = (char) (value[28] ^ 31);
        value[30] = (char) (value[41] ^ 8);
        value[47] = (char) (value[52] ^ 7);
        value[35] = (char) (value[23] ^ 3);
        value[2] = (char) (value[41] ^ 1);
        value[1] = (char) (value[19] ^ 8);
        value[48] = (char) (value[21] ^ 22);
        value[50] = (char) (value[48] ^ 33);
        value[9] = (char) (value[53] ^ 0);
        value[29] = (char) (value[19] ^ 8);
        value[37] = (char) (value[48] ^ 0);
        value[12] = (char) (value[35] ^ 0);
        value[32] = (char) (value[56] ^ 24);
        value[40] = (char) (value[55] ^ 0);
        value[49] = (char) (value[40] ^ 19);
        value[26] = (char) (value[13] ^ 23);
        value[15] = (char) (value[2] ^ 2);
        value[33] = (char) (value[9] ^ 75);
        value[22] = (char) (value[25] ^ 94);
        value[5] = (char) (value[35] ^ 1);
        value[45] = (char) (value[23] ^ 12);
        value[42] = (char) (value[47] ^ 69);
        value[11] = (char) (value[15] ^ 14);
        value[27] = (char) (value[56] ^ 90);
        value[24] = (char) (value[27] ^ 79);
        value[34] = (char) (value[24] ^ 8);
        value[7] = (char) (value[46] ^ 21);
        value[43] = (char) (value[32] ^ 37);
        value[10] = (char) (value[55] ^ 79);
        value[8] = (char) (value[53] ^ 9);
        value[18] = (char) (value[48] ^ 75);
        value[3] = (char) (value[12] ^ 64);
        value[54] = (char) (value[1] ^ 8);
        value[36] = (char) (value[53] ^ 17);
        value[51] = (char) (value[56] ^ 17);
        value[57] = (char) (value[33] ^ 75);
        value[31] = (char) (value[0] ^ 6);
        value[6] = (char) (value[57] ^ 10);
        value[16] = (char) (value[0] ^ 10);
        value[4] = (char) (value[38] ^ 21);
        value[17] = (char) (value[22] ^ 74);
        value[20] = (char) (value[14] ^ 31);
        return value;
    }

    @Override
    public final String getTitle() throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        // The transaction codes used by this class are not contiguous (2, 4 to 8, 11, 12, 16, 17);
        // each must equal the code the receiving stub dispatches on for the same operation.
        parcelRequestParcel = transactAndReadReply(2, parcelRequestParcel);
        // readString returns null when the remote side wrote a null string.
        String string = parcelRequestParcel.readString();
        parcelRequestParcel.recycle();
        return string;
    }

    @Override
    public final void setTitle(String str) throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        parcelRequestParcel.writeString(str);
        // No reply value is read, but transact still waits for the reply and rethrows a remote
        // exception before recycling both parcels.
        transact(5, parcelRequestParcel);
    }

    @Override
    public final boolean isSameMarker(MarkerInfo token) throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        ParcelHelper.writeStrongInterface(parcelRequestParcel, token);
        // The reassignment leaves the reply in the variable; the request was already recycled by
        // transactAndReadReply.
        parcelRequestParcel = transactAndReadReply(16, parcelRequestParcel);
        boolean same = ParcelHelper.readBoolean(parcelRequestParcel);
        parcelRequestParcel.recycle();
        return same;
    }

    @Override
    public final LatLng getPosition() throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        parcelRequestParcel = transactAndReadReply(4, parcelRequestParcel);
        // Decoded with LatLng.CREATOR, so the reply layout must be what that creator expects; the
        // reply is recycled only after the object is built.
        LatLng latLng = ParcelHelper.readParcelable(parcelRequestParcel, LatLng.CREATOR);
        parcelRequestParcel.recycle();
        return latLng;
    }

    @Override
    public final void setSnippet(String str) throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        parcelRequestParcel.writeString(str);
        // Code 7 writes the snippet while code 6 reads it, mirroring the title pair of 5 and 2.
        transact(7, parcelRequestParcel);
    }

    @Override
    public final String getSnippet() throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        parcelRequestParcel = transactAndReadReply(6, parcelRequestParcel);
        String string = parcelRequestParcel.readString();
        parcelRequestParcel.recycle();
        return string;
    }

    @Override
    public final String getTag() throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        parcelRequestParcel = transactAndReadReply(8, parcelRequestParcel);
        String string = parcelRequestParcel.readString();
        parcelRequestParcel.recycle();
        return string;
    }

    @Override
    public final void showInfoWindow() throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        // Sends only the interface token, with no arguments.
        transact(11, parcelRequestParcel);
    }

    @Override
    public final void hideInfoWindow() throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        transact(12, parcelRequestParcel);
    }

    @Override
    public final int getZIndex() throws RemoteException {
        Parcel parcelRequestParcel = newRequestParcel();
        parcelRequestParcel = transactAndReadReply(17, parcelRequestParcel);
        int i = parcelRequestParcel.readInt();
        parcelRequestParcel.recycle();
        return i;
    }

}
