/*
 * Receives binder transactions for onInfoWindowClose and forwards the single supported one to the
 * abstract method. The constructor computes a constant seed, turns it into a string through
 * decodeChars and passes the interned result to BinderStub. handleTransaction then serves each
 * incoming call. Code 1 reads one strong binder, wraps it with OfflineAuthStub.asInterface, calls
 * the listener and marks the reply as exception-free. Any other code returns false and touches
 * neither parcel.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of InfoWindowCloseListener. It dispatches only transaction code 1 to onInfoWindowClose.
 */
public abstract class InfoWindowCloseListenerStub extends BinderStub implements InfoWindowCloseListener {
    /**
     * All instances pass an identical string to BinderStub, because the seed is a constant
     * expression.
     */
    public InfoWindowCloseListenerStub() {
        // The seed sum is folded at compile time, and intern() makes every instance reuse one
        // String object.
        super(new String(decodeChars(1810145496 + 19976039 + 8)).intern());
    }

    /**
     * Produces a 63-char array from n alone. Only array[54] is taken directly from n, and every
     * other step XORs an entry set earlier with a constant, so reordering the steps would read
     * default zeros.
     */
    private static char[] decodeChars(int n) {
        char[] array = new char[63];
        // The char cast keeps just the low 16 bits of the XOR, so the high bits of n cannot
        // influence any entry.
        array[54] = (char)(28706 ^ n);
        array[46] = (char)(array[54] ^ 0xB);
        array[6] = (char)(array[54] ^ 0xA);
        array[24] = (char)(array[54] ^ 0x4);
        array[51] = (char)(array[24] ^ 0xD);
        array[22] = (char)(array[24] ^ 0x4F);
        array[26] = (char)(array[24] ^ 0x12);
        array[48] = (char)(array[54] ^ 0xA);
        array[1] = (char)(array[48] ^ 0x0);
        array[45] = (char)(array[26] ^ 0x1A);
        array[42] = (char)(array[51] ^ 0xA);
        array[20] = (char)(array[22] ^ 0x43);
        array[0] = (char)(array[46] ^ 0xD);
        array[19] = (char)(array[24] ^ 0x6);
        array[28] = (char)(array[26] ^ 0x1A);
        array[11] = (char)(array[6] ^ 0xE);
        array[3] = (char)(array[6] ^ 0x41);
        array[27] = (char)(array[48] ^ 0x41);
        array[52] = (char)(array[1] ^ 0x0);
        array[34] = (char)(array[42] ^ 0x7);
        array[29] = (char)(array[20] ^ 0x3);
        array[40] = (char)(array[11] ^ 0x28);
        array[5] = (char)(array[22] ^ 0x41);
        array[32] = (char)(array[11] ^ 0x13);
        array[57] = (char)(array[54] ^ 0x16);
        array[38] = (char)(array[5] ^ 0x20);
        array[21] = (char)(array[42] ^ 0x15);
        array[17] = (char)(array[11] ^ 0x5);
        array[16] = (char)(array[54] ^ 0xC);
        array[10] = (char)(array[19] ^ 0x49);
        array[8] = (char)(array[10] ^ 0x42);
        array[9] = (char)(array[51] ^ 0x9);
        array[30] = (char)(array[6] ^ 0x1B);
        array[61] = (char)(array[9] ^ 0x0);
        array[44] = (char)(array[57] ^ 0x24);
        array[37] = (char)(array[51] ^ 0x25);
        array[4] = (char)(array[3] ^ 0x49);
        array[23] = (char)(array[1] ^ 0x2);
        array[41] = (char)(array[37] ^ 0x27);
        array[13] = (char)(array[1] ^ 0xB);
        array[2] = (char)(array[28] ^ 0x4);
        array[62] = (char)(array[38] ^ 0x3D);
        array[35] = (char)(array[13] ^ 0x8);
        array[14] = (char)(array[26] ^ 0x1);
        array[59] = (char)(array[30] ^ 0x11);
        array[15] = (char)(array[44] ^ 0x38);
        array[47] = (char)(array[34] ^ 0x5);
        array[49] = (char)(array[45] ^ 0x1E);
        array[33] = (char)(array[45] ^ 0x7);
        array[12] = (char)(array[47] ^ 0xA);
        array[31] = (char)(array[28] ^ 0xC);
        array[43] = (char)(array[38] ^ 0x20);
        array[58] = (char)(array[59] ^ 0x11);
        array[7] = (char)(array[24] ^ 0x6);
        array[36] = (char)(array[40] ^ 0x67);
        array[60] = (char)(array[17] ^ 0xA);
        array[55] = (char)(array[14] ^ 0x3E);
        array[39] = (char)(array[44] ^ 0x39);
        array[50] = (char)(array[16] ^ 0x2A);
        array[18] = (char)(array[36] ^ 0x0);
        array[56] = (char)(array[34] ^ 0x8);
        array[25] = (char)(array[46] ^ 0x1E);
        array[53] = (char)(array[56] ^ 0x1A);
        // Returns a new array each call, and the constructor copies it into a String.
        return array;
    }
    
    @Override
    protected final boolean handleTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        // The choice rests on n only. The flags value n2 is not consulted.
        if (n != 1) {
            // Returning false leaves parcel unread and parcel2 empty.
            return false;
        }
        // The sender must have written a strong binder as its first value, since exactly one is
        // read here.
        this.onInfoWindowClose(OfflineAuthStub.asInterface(parcel.readStrongBinder()));
        // Written only after onInfoWindowClose returns normally. A RemoteException skips this marker.
        parcel2.writeNoException();
        // True tells the caller that code 1 was handled and the reply holds the marker.
        return true;
    }
}
