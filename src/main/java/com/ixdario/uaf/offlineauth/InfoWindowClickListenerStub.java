/*
 * Unpacks one kind of incoming binder transaction and forwards it to the abstract
 * onInfoWindowClick. The constructor derives a string from a constant seed through decodeChars and
 * passes the interned copy to BinderStub. After that, each call arrives through handleTransaction.
 * That method accepts only code 1, reads one strong binder, wraps it with
 * OfflineAuthStub.asInterface and calls the listener. Any other code returns false without reading
 * the request or writing a reply.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of InfoWindowClickListener. It dispatches only transaction code 1 to onInfoWindowClick.
 */
public abstract class InfoWindowClickListenerStub extends BinderStub implements InfoWindowClickListener {
    /**
     * Every instance hands BinderStub the same string, since the seed expression is a compile-time
     * constant.
     */
    public InfoWindowClickListenerStub() {
        // intern() lets all instances share a single String for this value.
        super(new String(decodeChars(369567441 - -709283618 - 12)).intern());
    }

    /**
     * Builds a 63-char array whose contents depend only on n. Only array[57] is taken directly
     * from n, and each remaining entry is an earlier entry XORed with a constant, so the steps
     * must keep their order.
     */
    private static char[] decodeChars(int n) {
        char[] array = new char[63];
        // The constant 0xfffff594 is a negative int. The char cast keeps only the low 16 bits of
        // the XOR, so the upper bits of both the constant and n never reach the array.
        array[57] = (char)(0xfffff594 ^ n);
        array[50] = (char)(array[57] ^ 0x30);
        array[43] = (char)(array[50] ^ 0x2C);
        array[3] = (char)(array[43] ^ 0x41);
        array[55] = (char)(array[3] ^ 0x62);
        array[18] = (char)(array[43] ^ 0x41);
        array[28] = (char)(array[3] ^ 0x47);
        array[45] = (char)(array[43] ^ 0x6);
        array[16] = (char)(array[55] ^ 0x25);
        array[21] = (char)(array[57] ^ 0x0);
        array[13] = (char)(array[16] ^ 0xD);
        array[10] = (char)(array[21] ^ 0x5D);
        array[26] = (char)(array[57] ^ 0x0);
        array[12] = (char)(array[3] ^ 0x40);
        array[9] = (char)(array[26] ^ 0x16);
        array[33] = (char)(array[26] ^ 0x1D);
        array[60] = (char)(array[16] ^ 0x7);
        array[46] = (char)(array[26] ^ 0x1D);
        array[40] = (char)(array[43] ^ 0x26);
        array[52] = (char)(array[33] ^ 0x7);
        array[62] = (char)(array[10] ^ 0x5C);
        array[24] = (char)(array[62] ^ 0x13);
        array[2] = (char)(array[10] ^ 0x43);
        array[56] = (char)(array[57] ^ 0x1A);
        array[15] = (char)(array[33] ^ 0x1);
        array[30] = (char)(array[56] ^ 0x1D);
        array[34] = (char)(array[56] ^ 0x8);
        array[14] = (char)(array[52] ^ 0x1B);
        array[39] = (char)(array[34] ^ 0xF);
        array[1] = (char)(array[45] ^ 0x6);
        array[31] = (char)(array[60] ^ 0xB);
        array[47] = (char)(array[30] ^ 0x10);
        array[48] = (char)(array[34] ^ 0xE);
        array[0] = (char)(array[52] ^ 0xA);
        array[49] = (char)(array[28] ^ 0x1E);
        array[25] = (char)(array[34] ^ 0x11);
        array[51] = (char)(array[26] ^ 0x1F);
        array[20] = (char)(array[15] ^ 0x2);
        array[59] = (char)(array[51] ^ 0x9);
        array[22] = (char)(array[21] ^ 0x5D);
        array[38] = (char)(array[30] ^ 0x3B);
        array[4] = (char)(array[50] ^ 0x24);
        array[44] = (char)(array[48] ^ 0x38);
        array[5] = (char)(array[51] ^ 0x3);
        array[37] = (char)(array[26] ^ 0x3A);
        array[8] = (char)(array[12] ^ 0x2);
        array[36] = (char)(array[43] ^ 0x41);
        array[61] = (char)(array[49] ^ 0x12);
        array[58] = (char)(array[10] ^ 0x5A);
        array[42] = (char)(array[40] ^ 0x2F);
        array[23] = (char)(array[58] ^ 0x19);
        array[32] = (char)(array[21] ^ 0x1);
        array[54] = (char)(array[47] ^ 0xF);
        array[11] = (char)(array[47] ^ 0x5);
        array[19] = (char)(array[42] ^ 0x1);
        array[29] = (char)(array[42] ^ 0x8);
        array[27] = (char)(array[20] ^ 0x43);
        array[53] = (char)(array[3] ^ 0x4D);
        array[17] = (char)(array[15] ^ 0xB);
        array[6] = (char)(array[43] ^ 0x0);
        array[7] = (char)(array[44] ^ 0x30);
        array[41] = (char)(array[14] ^ 0x1C);
        array[35] = (char)(array[24] ^ 0xD);
        // Returns a fresh array, which the constructor copies into a new String.
        return array;
    }
    
    @Override
    protected final boolean handleTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        // Checks only the code. The flags argument n2 does not change the outcome.
        if (n != 1) {
            // False means nothing was read from parcel and nothing was written to parcel2.
            return false;
        }
        // Reads exactly one strong binder, which must be the first value the sender wrote.
        this.onInfoWindowClick(OfflineAuthStub.asInterface(parcel.readStrongBinder()));
        // Written only after onInfoWindowClick returns normally. A RemoteException skips this marker.
        parcel2.writeNoException();
        // True reports code 1 as handled, with the reply already carrying its marker.
        return true;
    }
}
