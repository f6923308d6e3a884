/*
 * Turns incoming binder transactions into calls on two abstract listener methods. The constructor
 * builds a string from a fixed seed through decodeChars and hands the interned result to the
 * BinderStub superclass. After that, handleTransaction is the entry point for each incoming call.
 * Code 1 carries no arguments, and code 2 carries one strong binder that is wrapped through
 * PeerListenerStub.asInterface before the listener is called. Only handled codes get a
 * no-exception marker in the reply. Any other code returns false and leaves the reply untouched.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of IndoorStateChangeListener. Subclasses supply onIndoorBuildingFocused and onIndoorLevelActivated; this class only unpacks
 * incoming transactions and calls them.
 */
public abstract class IndoorStateChangeListenerStub extends BinderStub implements IndoorStateChangeListener {
    /**
     * Takes no arguments, and every instance passes the same string to BinderStub because the seed
     * is a constant expression.
     */
    public IndoorStateChangeListenerStub() {
        // The seed is folded with int arithmetic at compile time, and intern() makes all instances
        // share one String object for the result.
        super(new String(decodeChars(1100458138 - -15303403 - 12)).intern());
    }

    /**
     * Fills a 65-char array from n alone. Only array[34] is taken directly from n, and each other
     * entry is another entry XORed with a constant, so the output is fully determined by the
     * argument and is rebuilt on every call.
     */
    private static char[] decodeChars(int n) {
        char[] array = new char[65];
        // The char cast keeps only the low 16 bits of the XOR, so the higher bits of n are dropped
        // here and cannot reach any entry.
        array[34] = (char)(11032 ^ n);
        // The order of these steps matters, because each step reads an entry set before it.
        // Reading an entry before its assignment would give the default char 0 instead.
        array[64] = (char)(array[34] ^ 0x13);
        array[39] = (char)(array[64] ^ 0x1C);
        array[49] = (char)(array[39] ^ 0x1A);
        array[45] = (char)(array[64] ^ 0x0);
        array[7] = (char)(array[45] ^ 0x15);
        array[63] = (char)(array[34] ^ 0x4);
        array[27] = (char)(array[49] ^ 0x5A);
        array[25] = (char)(array[7] ^ 0x17);
        array[29] = (char)(array[64] ^ 0x1C);
        array[3] = (char)(array[7] ^ 0x49);
        array[40] = (char)(array[39] ^ 0x27);
        array[14] = (char)(array[63] ^ 0x17);
        array[23] = (char)(array[64] ^ 0x1F);
        array[15] = (char)(array[39] ^ 0x1);
        array[60] = (char)(array[14] ^ 0x6);
        array[17] = (char)(array[15] ^ 0xB);
        array[6] = (char)(array[27] ^ 0x41);
        array[0] = (char)(array[63] ^ 0x6);
        array[36] = (char)(array[27] ^ 0x0);
        array[35] = (char)(array[27] ^ 0x42);
        array[28] = (char)(array[64] ^ 0x1B);
        array[13] = (char)(array[29] ^ 0xA);
        array[43] = (char)(array[14] ^ 0x1D);
        array[59] = (char)(array[35] ^ 0x1F);
        array[44] = (char)(array[40] ^ 0x26);
        array[16] = (char)(array[23] ^ 0x4);
        array[11] = (char)(array[45] ^ 0x13);
        array[38] = (char)(array[13] ^ 0x2B);
        array[31] = (char)(array[59] ^ 0x16);
        array[50] = (char)(array[38] ^ 0x2A);
        array[53] = (char)(array[6] ^ 0xE);
        array[1] = (char)(array[36] ^ 0x41);
        array[32] = (char)(array[40] ^ 0x3B);
        array[48] = (char)(array[36] ^ 0x4F);
        array[18] = (char)(array[1] ^ 0x41);
        array[58] = (char)(array[39] ^ 0x7);
        array[33] = (char)(array[45] ^ 0x1C);
        array[37] = (char)(array[18] ^ 0x67);
        array[4] = (char)(array[34] ^ 0x6);
        array[56] = (char)(array[13] ^ 0x1);
        array[5] = (char)(array[29] ^ 0x1);
        array[2] = (char)(array[43] ^ 0x2);
        array[55] = (char)(array[33] ^ 0x9);
        array[10] = (char)(array[33] ^ 0x40);
        array[46] = (char)(array[40] ^ 0x1A);
        array[42] = (char)(array[17] ^ 0x0);
        array[20] = (char)(array[45] ^ 0x1F);
        array[19] = (char)(array[64] ^ 0x15);
        array[54] = (char)(array[43] ^ 0x1);
        array[61] = (char)(array[59] ^ 0x16);
        array[21] = (char)(array[1] ^ 0x1C);
        array[12] = (char)(array[36] ^ 0x40);
        array[8] = (char)(array[60] ^ 0x18);
        array[26] = (char)(array[20] ^ 0x1E);
        array[57] = (char)(array[39] ^ 0x22);
        array[62] = (char)(array[18] ^ 0x40);
        array[9] = (char)(array[29] ^ 0xB);
        array[52] = (char)(array[0] ^ 0xB);
        array[24] = (char)(array[45] ^ 0x13);
        array[41] = (char)(array[52] ^ 0x6);
        array[30] = (char)(array[13] ^ 0x10);
        array[47] = (char)(array[52] ^ 0x1C);
        array[51] = (char)(array[31] ^ 0x26);
        array[22] = (char)(array[3] ^ 0x0);
        // Returns a new array on each call, and the constructor's new String copies it.
        return array;
    }
    
    @Override
    protected final boolean handleTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        // Chooses the branch by transaction code n alone. The flags argument n2 plays no part in
        // the choice.
        switch (n) {
            default: {
                // Unknown codes return false before anything is read from parcel or written to
                // parcel2.
                return false;
            }
            case 1: {
                // Code 1 reads nothing from the incoming parcel.
                this.onIndoorBuildingFocused();
                break;
            }
            case 2: {
                // Code 2 reads exactly one strong binder, so the sender must have written a binder
                // first. The wrapped object goes straight to onIndoorLevelActivated.
                this.onIndoorLevelActivated(PeerListenerStub.asInterface(parcel.readStrongBinder()));
                break;
            }
        }
        // Reached only when onIndoorBuildingFocused or onIndoorLevelActivated returns normally. A RemoteException propagates
        // before the no-exception marker is written.
        parcel2.writeNoException();
        // True reports the code as handled, with the no-exception marker already in the reply.
        return true;
    }
}
