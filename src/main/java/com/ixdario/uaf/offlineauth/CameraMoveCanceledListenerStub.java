/*
 * Turns incoming Binder transactions into calls on a callback method that subclasses supply. The
 * constructor rebuilds a 66-character descriptor from a compile-time seed, interns it and passes
 * it to the BinderStub constructor. The final handleTransaction then accepts code 1 only. For that
 * code it calls onCameraMoveCanceled without reading any arguments from data, and writes the
 * no-exception header to reply.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for CameraMoveCanceledListener. Subclasses implement onCameraMoveCanceled, and only transaction code 1
 * reaches it.
 */
public abstract class CameraMoveCanceledListenerStub extends BinderStub implements CameraMoveCanceledListener {
    public CameraMoveCanceledListenerStub() {
        // The seed is a constant expression, 900119050 - 401541351 + 4 = 498577703, folded at
        // compile time with no int overflow. Interning makes equal descriptors built by separate
        // instances resolve to one shared String object.
        super(new String(descriptorChars(900119050 - 401541351 + 4)).intern());
    }

    // Rebuilds the encoded interface descriptor from the seed.
    private static char[] descriptorChars(int seed) {
        // The array length fixes the descriptor length at 66, because new String takes every slot,
        // including any left unassigned, which stays as char zero.
        char[] chars = new char[66];
        // Only the low 16 bits of the XOR survive the char cast, so only that part of the seed
        // affects the result. Later slots are XORed from slots already set, so they depend on this
        // first value.
        chars[14] = (char)(0xFFFFB155 ^ seed);
        chars[60] = (char)(chars[14] ^ 1);
        chars[3] = (char)(chars[60] ^ 0x5D);
        chars[29] = (char)(chars[3] ^ 0x40);
        chars[10] = (char)(chars[14] ^ 0x5C);
        chars[24] = (char)(chars[14] ^ 0x13);
        chars[27] = (char)(chars[24] ^ 0x4F);
        chars[26] = (char)(chars[29] ^ 0x1D);
        chars[2] = (char)(chars[29] ^ 3);
        chars[47] = (char)(chars[29] ^ 1);
        chars[40] = (char)(chars[24] ^ 0x22);
        chars[39] = (char)(chars[27] ^ 0x40);
        chars[44] = (char)(chars[60] ^ 1);
        chars[34] = (char)(chars[3] ^ 0x4F);
        chars[63] = (char)(chars[34] ^ 0xF);
        chars[49] = (char)(chars[10] ^ 0x4B);
        // An XOR with 0 copies the source character unchanged, so chars[42] ends up equal to
        // chars[2].
        chars[42] = (char)(chars[2] ^ 0);
        chars[33] = (char)(chars[63] ^ 0);
        chars[59] = (char)(chars[47] ^ 6);
        chars[64] = (char)(chars[26] ^ 0x16);
        chars[25] = (char)(chars[60] ^ 3);
        chars[52] = (char)(chars[29] ^ 0);
        chars[37] = (char)(chars[47] ^ 0x26);
        chars[1] = (char)(chars[49] ^ 0xA);
        chars[51] = (char)(chars[52] ^ 0xF);
        chars[62] = (char)(chars[64] ^ 0);
        chars[8] = (char)(chars[24] ^ 0xD);
        chars[0] = (char)(chars[1] ^ 0xC);
        chars[5] = (char)(chars[27] ^ 0x41);
        chars[32] = (char)(chars[33] ^ 0x1C);
        chars[15] = (char)(chars[3] ^ 0x41);
        chars[35] = (char)(chars[62] ^ 9);
        chars[45] = (char)(chars[47] ^ 0xE);
        chars[30] = (char)(chars[15] ^ 0x1B);
        chars[61] = (char)(chars[34] ^ 0x15);
        chars[48] = (char)(chars[34] ^ 0x17);
        chars[4] = (char)(chars[1] ^ 8);
        chars[65] = (char)(chars[30] ^ 6);
        chars[23] = (char)(chars[62] ^ 8);
        chars[13] = (char)(chars[30] ^ 0x10);
        chars[58] = (char)(chars[35] ^ 0x20);
        chars[57] = (char)(chars[33] ^ 0xA);
        chars[38] = (char)(chars[45] ^ 0x2E);
        chars[53] = (char)(chars[64] ^ 6);
        chars[31] = (char)(chars[64] ^ 0);
        chars[16] = (char)(chars[40] ^ 0x2A);
        chars[54] = (char)(chars[62] ^ 0);
        chars[20] = (char)(chars[13] ^ 9);
        chars[41] = (char)(chars[10] ^ 0x4F);
        chars[9] = (char)(chars[45] ^ 4);
        chars[22] = (char)(chars[0] ^ 0x4D);
        chars[11] = (char)(chars[32] ^ 0x13);
        chars[36] = (char)(chars[25] ^ 0x5E);
        chars[19] = (char)(chars[54] ^ 2);
        chars[56] = (char)(chars[58] ^ 0x29);
        chars[7] = (char)(chars[0] ^ 4);
        chars[6] = (char)(chars[59] ^ 6);
        chars[55] = (char)(chars[27] ^ 0x42);
        chars[28] = (char)(chars[24] ^ 8);
        chars[21] = (char)(chars[58] ^ 0x3F);
        chars[17] = (char)(chars[61] ^ 0x10);
        chars[43] = (char)(chars[45] ^ 4);
        chars[46] = (char)(chars[57] ^ 0x29);
        chars[18] = (char)(chars[2] ^ 0x43);
        chars[50] = (char)(chars[45] ^ 0x22);
        chars[12] = (char)(chars[42] ^ 3);
        return chars;
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // For this code nothing is read from data, so any payload sent with it is ignored.
        if (code == 1) {
            this.onCameraMoveCanceled();
            // This is reached only after onCameraMoveCanceled returns normally. If onCameraMoveCanceled throws, no
            // success marker is written.
            reply.writeNoException();
            return true;
        }
        // Any code other than 1 returns false without reading data or writing reply.
        return false;
    }
}
