/*
 * Unpacks the one supported binder transaction and delivers a LatLng to the abstract onMapClick.
 * The constructor derives a string from a constant seed through decodeChars and passes the
 * interned result to BinderStub. After that, each call arrives through handleTransaction. For code
 * 1 it rebuilds the position with ParcelHelper.readParcelable and LatLng.CREATOR, calls the
 * listener and then writes the no-exception marker. Other codes return false with both parcels
 * untouched.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Receiving side of MapClickListener. It dispatches only transaction code 1 to onMapClick.
 */
public abstract class MapClickListenerStub extends BinderStub implements MapClickListener {
    /**
     * Every instance gives BinderStub the same string, because the seed is a compile-time
     * constant.
     */
    public MapClickListenerStub() {
        // intern() makes all instances share one String for this value.
        super(new String(decodeChars(939840947 - 583552027 - 35)).intern());
    }

    /**
     * Builds a 56-char array that depends on n alone. Only array[44] is taken directly from n, and
     * each other entry is an earlier entry XORed with a constant, so the assignment order must be
     * kept.
     */
    private static char[] decodeChars(int n) {
        char[] array = new char[56];
        // 0xffff8919 is a negative int. The char cast keeps only the low 16 bits of the XOR, so
        // neither its upper bits nor those of n reach the array.
        array[44] = (char)(0xffff8919 ^ n);
        array[20] = (char)(array[44] ^ 0x1);
        array[12] = (char)(array[20] ^ 0x3);
        array[22] = (char)(array[12] ^ 0x40);
        array[19] = (char)(array[44] ^ 0xB);
        array[8] = (char)(array[22] ^ 0x42);
        array[16] = (char)(array[22] ^ 0x47);
        array[39] = (char)(array[8] ^ 0x2);
        array[49] = (char)(array[44] ^ 0x5);
        array[34] = (char)(array[39] ^ 0xF);
        array[47] = (char)(array[39] ^ 0x5);
        array[32] = (char)(array[20] ^ 0x1F);
        array[51] = (char)(array[19] ^ 0x13);
        array[38] = (char)(array[44] ^ 0x23);
        array[1] = (char)(array[49] ^ 0x6);
        array[4] = (char)(array[20] ^ 0xA);
        array[13] = (char)(array[39] ^ 0xA);
        array[3] = (char)(array[44] ^ 0x42);
        array[0] = (char)(array[34] ^ 0x2);
        array[50] = (char)(array[1] ^ 0x1C);
        array[5] = (char)(array[32] ^ 0x1D);
        array[54] = (char)(array[39] ^ 0xB);
        array[48] = (char)(array[38] ^ 0x3);
        array[15] = (char)(array[12] ^ 0x1);
        array[10] = (char)(array[54] ^ 0x4B);
        array[26] = (char)(array[4] ^ 0x14);
        array[18] = (char)(array[10] ^ 0x0);
        array[52] = (char)(array[44] ^ 0x9);
        array[31] = (char)(array[52] ^ 0x0);
        array[14] = (char)(array[12] ^ 0x1C);
        array[9] = (char)(array[52] ^ 0x0);
        array[28] = (char)(array[13] ^ 0xD);
        array[27] = (char)(array[26] ^ 0x5D);
        array[41] = (char)(array[9] ^ 0x4);
        array[24] = (char)(array[39] ^ 0xF);
        array[25] = (char)(array[13] ^ 0x14);
        array[53] = (char)(array[32] ^ 0x1C);
        array[43] = (char)(array[31] ^ 0x26);
        array[11] = (char)(array[8] ^ 0xD);
        array[37] = (char)(array[13] ^ 0x2D);
        array[35] = (char)(array[5] ^ 0x3);
        array[7] = (char)(array[3] ^ 0x49);
        array[55] = (char)(array[50] ^ 0x1);
        array[30] = (char)(array[49] ^ 0x1D);
        array[21] = (char)(array[44] ^ 0x1F);
        array[6] = (char)(array[38] ^ 0x20);
        array[2] = (char)(array[20] ^ 0x0);
        array[42] = (char)(array[16] ^ 0x19);
        array[45] = (char)(array[38] ^ 0x26);
        array[17] = (char)(array[49] ^ 0xD);
        array[36] = (char)(array[18] ^ 0x0);
        array[46] = (char)(array[44] ^ 0xF);
        array[29] = (char)(array[5] ^ 0x1);
        array[40] = (char)(array[26] ^ 0x3E);
        array[23] = (char)(array[43] ^ 0x2E);
        array[33] = (char)(array[25] ^ 0x1E);
        // Returns a fresh array, which the constructor copies into a new String.
        return array;
    }
    
    @Override
    protected final boolean handleTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        // The branch depends only on n. The flags argument n2 is ignored here.
        if (n != 1) {
            // Returning false means the request parcel is left unread and no reply is written.
            return false;
        }
        // LatLng.CREATOR rebuilds the position from the request, so the sender must have written a
        // LatLng in matching form.
        this.onMapClick(ParcelHelper.readParcelable(parcel, LatLng.CREATOR));
        // Written only after onMapClick returns normally. A RemoteException skips this marker.
        parcel2.writeNoException();
        // True reports code 1 as handled, once the reply holds the marker.
        return true;
    }
}
