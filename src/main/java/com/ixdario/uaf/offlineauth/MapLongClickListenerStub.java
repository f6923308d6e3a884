/*
 * Receives long-click map positions over binder. The constructor passes BinderStub a descriptor
 * that decodeChars rebuilds from one seed. handleTransaction overrides BinderStub's hook: it turns
 * transaction code 1 into a LatLng and calls the subclass's onMapLongClick with it. The class
 * declares no fields, so calls share no state here.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public abstract class MapLongClickListenerStub extends BinderStub implements MapLongClickListener {
    /**
     * Decoding runs again on every construction, and intern() makes all instances hand the
     * superclass the same String object.
     */
    public MapLongClickListenerStub() {
        // The seed is (114 - 824544680) ^ 0x8f978749 because subtraction binds tighter than XOR;
        // changing any constant changes the whole descriptor.
        super(new String(decodeChars(114 - 824544680 ^ 0x8f978749)).intern());
    }

    /**
     * Each slot XORs an earlier one, so reordering lines reads unset zero chars; array length
     * fixes descriptor length.
     */
    private static char[] decodeChars(int p_seed) {
        // Each of the 60 slots is written exactly once below, so no slot keeps its default zero
        // char.
        char[] c = new char[60];
        // This is the only slot taken from the seed. The int XOR is cut to its low 16 bits, so
        // seed bits above bit 15 never affect the result.
        c[41] = (char) (-2590 ^ p_seed);
        c[28] = (char) (c[41] ^ 8);
        c[48] = (char) (c[41] ^ 13);
        c[6] = (char) (c[48] ^ 3);
        c[14] = (char) (c[41] ^ 19);
        // XOR with 0 copies, so c[11] equals c[41]. Further down, c[16] and c[12] likewise equal
        // their source slots.
        c[11] = (char) (c[41] ^ 0);
        c[23] = (char) (c[11] ^ 12);
        c[45] = (char) (c[11] ^ 15);
        c[39] = (char) (c[28] ^ 7);
        c[20] = (char) (c[41] ^ 12);
        c[19] = (char) (c[14] ^ 21);
        c[44] = (char) (c[41] ^ 14);
        c[49] = (char) (c[48] ^ 5);
        c[59] = (char) (c[49] ^ 27);
        c[32] = (char) (c[41] ^ 19);
        c[13] = (char) (c[48] ^ 8);
        c[52] = (char) (c[49] ^ 37);
        c[50] = (char) (c[6] ^ 12);
        c[51] = (char) (c[32] ^ 25);
        c[46] = (char) (c[52] ^ 43);
        c[18] = (char) (c[11] ^ 79);
        c[27] = (char) (c[48] ^ 66);
        c[30] = (char) (c[32] ^ 6);
        c[26] = (char) (c[13] ^ 23);
        c[58] = (char) (c[59] ^ 23);
        c[0] = (char) (c[41] ^ 2);
        c[47] = (char) (c[11] ^ 34);
        c[57] = (char) (c[49] ^ 7);
        c[10] = (char) (c[58] ^ 75);
        c[3] = (char) (c[45] ^ 64);
        c[43] = (char) (c[0] ^ 47);
        c[55] = (char) (c[44] ^ 27);
        c[24] = (char) (c[55] ^ 21);
        c[21] = (char) (c[55] ^ 7);
        c[16] = (char) (c[49] ^ 0);
        c[7] = (char) (c[3] ^ 73);
        c[4] = (char) (c[10] ^ 73);
        c[34] = (char) (c[48] ^ 13);
        c[56] = (char) (c[45] ^ 11);
        c[9] = (char) (c[49] ^ 12);
        c[12] = (char) (c[45] ^ 0);
        c[33] = (char) (c[6] ^ 1);
        c[2] = (char) (c[47] ^ 46);
        c[40] = (char) (c[59] ^ 63);
        c[54] = (char) (c[56] ^ 22);
        c[22] = (char) (c[32] ^ 92);
        c[25] = (char) (c[43] ^ 60);
        c[29] = (char) (c[18] ^ 64);
        c[8] = (char) (c[2] ^ 1);
        c[1] = (char) (c[41] ^ 14);
        c[15] = (char) (c[8] ^ 3);
        c[42] = (char) (c[9] ^ 21);
        c[37] = (char) (c[47] ^ 10);
        c[17] = (char) (c[19] ^ 3);
        c[35] = (char) (c[13] ^ 8);
        c[31] = (char) (c[55] ^ 17);
        c[5] = (char) (c[50] ^ 12);
        c[36] = (char) (c[25] ^ 94);
        c[53] = (char) (c[10] ^ 71);
        c[38] = (char) (c[47] ^ 12);
        return c;

    }

    /**
     * flags is never read, and only the code decides the path.
     */
    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 1 carries a LatLng; the caller must write it in the form readParcelable
        // expects.
        if (code == 1) {
            onMapLongClick(ParcelHelper.readParcelable(data, LatLng.CREATOR) );
            // Reached only if onMapLongClick returns normally. A RemoteException it throws leaves
            // this method without writing the marker.
            reply.writeNoException();
            return true;
        }
        // Other codes write nothing to reply.
        return false;
    }
}
