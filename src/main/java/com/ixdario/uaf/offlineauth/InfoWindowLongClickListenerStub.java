/*
 * Converts incoming binder transactions into calls on the abstract onInfoWindowLongClick. The
 * constructor XORs two constants to form a seed, expands it through decodeChars and hands the
 * interned string to BinderStub. Each later call arrives through handleTransaction. Code 1 reads
 * one strong binder, wraps it with OfflineAuthStub.asInterface and passes it to the listener
 * before writing the no-exception marker. All other codes return false without reading or writing
 * either parcel.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of InfoWindowLongClickListener. It dispatches only transaction code 1 to onInfoWindowLongClick.
 */
public abstract class InfoWindowLongClickListenerStub extends BinderStub implements InfoWindowLongClickListener
{
    /**
     * The seed is a constant expression, so every instance passes the same string to BinderStub.
     */
    public InfoWindowLongClickListenerStub() {
        // The XOR and the addition are both folded at compile time, and intern() shares a single
        // String across instances.
        super(new String(decodeChars((0x79369ede ^ 0x5f0ab1f6) + 47)).intern());
    }

    /**
     * Expands n into a 67-char array. Only array[14] is taken directly from n, and every other
     * entry is an XOR of an entry assigned earlier with a fixed constant, so the sequence must run
     * in this order.
     */
    private static char[] decodeChars(int n) {
        char[] array = new char[67];
        // Casting to char drops all but the low 16 bits of the XOR, so the higher bits of n have
        // no effect on the result.
        array[14] = (char)(12069 ^ n);
        array[22] = (char)(array[14] ^ 0x5C);
        array[34] = (char)(array[22] ^ 0x4F);
        array[4] = (char)(array[34] ^ 0x6);
        array[13] = (char)(array[14] ^ 0x16);
        array[62] = (char)(array[4] ^ 0x13);
        array[56] = (char)(array[34] ^ 0x8);
        array[49] = (char)(array[4] ^ 0x10);
        array[35] = (char)(array[56] ^ 0x5);
        array[10] = (char)(array[14] ^ 0x5C);
        array[8] = (char)(array[13] ^ 0x8);
        array[17] = (char)(array[56] ^ 0xD);
        array[2] = (char)(array[49] ^ 0x1A);
        array[58] = (char)(array[62] ^ 0x1F);
        array[43] = (char)(array[13] ^ 0xB);
        array[7] = (char)(array[49] ^ 0x10);
        array[42] = (char)(array[10] ^ 0x48);
        array[29] = (char)(array[4] ^ 0x9);
        array[53] = (char)(array[34] ^ 0x6);
        array[41] = (char)(array[22] ^ 0x40);
        array[0] = (char)(array[56] ^ 0xA);
        array[6] = (char)(array[41] ^ 0x1);
        array[20] = (char)(array[22] ^ 0x43);
        array[40] = (char)(array[13] ^ 0x2D);
        array[9] = (char)(array[29] ^ 0xB);
        array[24] = (char)(array[0] ^ 0x2);
        array[57] = (char)(array[29] ^ 0xD);
        array[36] = (char)(array[35] ^ 0x42);
        array[23] = (char)(array[6] ^ 0x2);
        array[55] = (char)(array[53] ^ 0xB);
        array[60] = (char)(array[43] ^ 0x6);
        array[51] = (char)(array[0] ^ 0xC);
        array[66] = (char)(array[20] ^ 0x1F);
        array[16] = (char)(array[53] ^ 0xE);
        array[46] = (char)(array[36] ^ 0x40);
        array[38] = (char)(array[14] ^ 0x3D);
        array[44] = (char)(array[23] ^ 0x3A);
        array[32] = (char)(array[55] ^ 0x1E);
        array[37] = (char)(array[20] ^ 0x24);
        array[61] = (char)(array[60] ^ 0x1A);
        array[26] = (char)(array[32] ^ 0x1);
        array[47] = (char)(array[53] ^ 0x3);
        array[1] = (char)(array[40] ^ 0x26);
        array[59] = (char)(array[36] ^ 0x62);
        array[15] = (char)(array[13] ^ 0xB);
        array[27] = (char)(array[23] ^ 0x43);
        array[25] = (char)(array[58] ^ 0x1B);
        array[33] = (char)(array[57] ^ 0xD);
        array[31] = (char)(array[47] ^ 0x1);
        array[63] = (char)(array[33] ^ 0xB);
        array[11] = (char)(array[27] ^ 0x4F);
        array[65] = (char)(array[11] ^ 0x4);
        array[64] = (char)(array[4] ^ 0x9);
        array[18] = (char)(array[57] ^ 0x4D);
        array[12] = (char)(array[13] ^ 0xA);
        array[3] = (char)(array[51] ^ 0x41);
        array[19] = (char)(array[59] ^ 0x2B);
        array[28] = (char)(array[64] ^ 0x7);
        array[21] = (char)(array[34] ^ 0x12);
        array[52] = (char)(array[7] ^ 0x9);
        array[54] = (char)(array[32] ^ 0x31);
        array[48] = (char)(array[27] ^ 0x41);
        array[50] = (char)(array[59] ^ 0x0);
        array[5] = (char)(array[38] ^ 0x20);
        array[39] = (char)(array[20] ^ 0x3);
        array[30] = (char)(array[47] ^ 0x10);
        array[45] = (char)(array[9] ^ 0xC);
        // Each call returns a new array, which the constructor copies into a String.
        return array;
    }
    
    @Override
    protected final boolean handleTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        // Only the transaction code decides the path. The flags argument n2 is not checked.
        if (n != 1) {
            // On false, the request parcel is not read and nothing goes into the reply.
            return false;
        }
        // Exactly one strong binder is read, so the sender must place it first.
        this.onInfoWindowLongClick(OfflineAuthStub.asInterface(parcel.readStrongBinder()));
        // Written only after onInfoWindowLongClick returns normally. A RemoteException skips this marker.
        parcel2.writeNoException();
        // Returning true marks code 1 as handled, after the reply has received its marker.
        return true;
    }
}
