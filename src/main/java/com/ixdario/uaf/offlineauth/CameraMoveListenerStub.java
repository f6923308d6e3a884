/*
 * Dispatches incoming Binder transactions to an onCameraMove implementation supplied by a
 * subclass. The constructor derives a 58-character descriptor from a seed, interns it and passes
 * it to BinderStub. The final handleTransaction accepts code 1 only and calls onCameraMove with no
 * arguments. If that call returns normally, it writes the no-exception header.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for CameraMoveListener. Only transaction code 1 is routed to onCameraMove.
 */
public abstract class CameraMoveListenerStub extends BinderStub implements CameraMoveListener {
    public CameraMoveListenerStub() {
        // The seed evaluates at compile time to 242483256 + 1614441026 + 75 = 1856924357. That is
        // still below the int maximum, so the sum does not overflow. Interning lets every instance
        // share one descriptor String.
        super(new String(descriptorChars(242483256 + 1614441026 + 75)).intern());
    }

    // Rebuilds the encoded interface descriptor from the seed.
    private static char[] descriptorChars(int seed) {
        // The length of 58 sets the descriptor length, and any slot left unassigned appears in the
        // String as char zero.
        char[] chars = new char[58];
        // The char cast keeps only the low 16 bits of the XOR. Subsequent slots are XORed from
        // slots set earlier, so changing the seed changes the characters derived from this one.
        chars[18] = (char)(0x6AEB ^ seed);
        chars[57] = (char)(chars[18] ^ 0x5C);
        chars[8] = (char)(chars[57] ^ 0x1E);
        chars[3] = (char)(chars[8] ^ 0x42);
        chars[41] = (char)(chars[3] ^ 0x4F);
        chars[29] = (char)(chars[18] ^ 0x40);
        chars[56] = (char)(chars[3] ^ 0x4B);
        chars[22] = (char)(chars[41] ^ 0x4F);
        // An XOR with 0 duplicates a character, here making chars[44] equal to chars[57].
        chars[44] = (char)(chars[57] ^ 0);
        chars[49] = (char)(chars[44] ^ 0x17);
        chars[16] = (char)(chars[29] ^ 7);
        chars[35] = (char)(chars[18] ^ 0x42);
        chars[1] = (char)(chars[49] ^ 0xA);
        chars[55] = (char)(chars[57] ^ 0x1C);
        chars[32] = (char)(chars[1] ^ 0x1D);
        chars[51] = (char)(chars[29] ^ 7);
        chars[5] = (char)(chars[41] ^ 0xE);
        chars[36] = (char)(chars[44] ^ 0x5C);
        chars[26] = (char)(chars[5] ^ 0x1C);
        chars[12] = (char)(chars[3] ^ 0x40);
        chars[40] = (char)(chars[55] ^ 0x2D);
        chars[46] = (char)(chars[35] ^ 0x21);
        chars[14] = (char)(chars[57] ^ 0);
        chars[15] = (char)(chars[22] ^ 0x41);
        chars[48] = (char)(chars[36] ^ 0x58);
        chars[42] = (char)(chars[55] ^ 3);
        chars[45] = (char)(chars[3] ^ 0x4F);
        chars[25] = (char)(chars[3] ^ 0x5E);
        chars[2] = (char)(chars[8] ^ 1);
        chars[53] = (char)(chars[45] ^ 0x15);
        chars[4] = (char)(chars[29] ^ 9);
        chars[33] = (char)(chars[2] ^ 3);
        chars[43] = (char)(chars[18] ^ 0x4B);
        chars[10] = (char)(chars[3] ^ 0);
        chars[52] = (char)(chars[25] ^ 3);
        chars[38] = (char)(chars[18] ^ 0x61);
        chars[11] = (char)(chars[41] ^ 0);
        chars[13] = (char)(chars[36] ^ 0x4A);
        chars[31] = (char)(chars[15] ^ 0xA);
        chars[0] = (char)(chars[56] ^ 6);
        chars[50] = (char)(chars[0] ^ 0x2F);
        chars[27] = (char)(chars[14] ^ 0x5C);
        chars[20] = (char)(chars[3] ^ 0x43);
        chars[54] = (char)(chars[45] ^ 4);
        chars[39] = (char)(chars[8] ^ 2);
        chars[30] = (char)(chars[12] ^ 0x1A);
        chars[17] = (char)(chars[11] ^ 5);
        chars[28] = (char)(chars[57] ^ 0x1B);
        chars[34] = (char)(chars[49] ^ 4);
        chars[47] = (char)(chars[44] ^ 0x1D);
        chars[24] = (char)(chars[50] ^ 0x2D);
        chars[19] = (char)(chars[20] ^ 0xA);
        chars[9] = (char)(chars[49] ^ 0);
        chars[6] = (char)(chars[41] ^ 0xE);
        chars[7] = (char)(chars[12] ^ 9);
        chars[37] = (char)(chars[12] ^ 0x27);
        chars[21] = (char)(chars[40] ^ 0x30);
        chars[23] = (char)(chars[12] ^ 3);
        return chars;
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // No arguments are read from data for this code. The callback runs on whatever thread
        // delivers the transaction.
        if (code == 1) {
            this.onCameraMove();
            // Written only when onCameraMove returns without throwing.
            reply.writeNoException();
            return true;
        }
        // Codes other than 1 fall through to here, and data and reply are left untouched.
        return false;
    }
}
