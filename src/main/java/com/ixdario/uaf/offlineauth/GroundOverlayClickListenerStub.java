/*
 * Routes incoming Binder transactions to an onGroundOverlayClick implementation in a subclass,
 * converting the received binder first. The constructor rebuilds a 66-character descriptor from a
 * seed, interns it and passes it to BinderStub. The final handleTransaction accepts code 1 only.
 * It reads one strong binder from data, wraps it with PeerCallbackStub.asInterface and calls
 * onGroundOverlayClick, then writes the no-exception header once that call returns normally.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for GroundOverlayClickListener. Code 1 reads a binder and passes it to onGroundOverlayClick.
 */
public abstract class GroundOverlayClickListenerStub extends BinderStub implements GroundOverlayClickListener {
    public GroundOverlayClickListenerStub() {
        // The seed is folded at compile time as 568000144 - 322098794 - 1 = 245901349, well inside
        // int range. Interning lets all instances share one descriptor String.
        super(new String(descriptorChars(568000144 - 322098794 - 1)).intern());
    }

    // Rebuilds the encoded interface descriptor from the seed.
    private static char[] descriptorChars(int seed) {
        // The 66 slots give a 66-character descriptor, and a slot never assigned would appear as
        // char zero.
        char[] chars = new char[66];
        // The mask is written in decimal, but only the low 16 bits of the XOR survive the char
        // cast. Later slots are XORed from slots set before them, so they depend on this starting
        // character.
        chars[22] = (char)(10251 ^ seed);
        chars[54] = (char)(chars[22] ^ 0x42);
        // An XOR with 0 copies chars[54] into chars[35], and the next line does the same with
        // chars[22] into chars[36].
        chars[35] = (char)(chars[54] ^ 0);
        chars[36] = (char)(chars[22] ^ 0);
        chars[34] = (char)(chars[22] ^ 0x4F);
        chars[51] = (char)(chars[35] ^ 0xD);
        chars[31] = (char)(chars[54] ^ 9);
        chars[25] = (char)(chars[22] ^ 0x5E);
        chars[3] = (char)(chars[34] ^ 0x4F);
        chars[1] = (char)(chars[34] ^ 0xE);
        chars[16] = (char)(chars[35] ^ 5);
        chars[37] = (char)(chars[54] ^ 0x25);
        chars[6] = (char)(chars[35] ^ 3);
        chars[38] = (char)(chars[22] ^ 0x61);
        chars[29] = (char)(chars[25] ^ 0x1E);
        chars[58] = (char)(chars[35] ^ 0x20);
        chars[49] = (char)(chars[35] ^ 0x1E);
        chars[43] = (char)(chars[16] ^ 0x1C);
        chars[45] = (char)(chars[38] ^ 0x2B);
        chars[26] = (char)(chars[29] ^ 0x1D);
        chars[5] = (char)(chars[3] ^ 0x41);
        chars[39] = (char)(chars[35] ^ 2);
        chars[30] = (char)(chars[37] ^ 0x3D);
        chars[60] = (char)(chars[39] ^ 0x1D);
        chars[65] = (char)(chars[30] ^ 6);
        chars[50] = (char)(chars[36] ^ 0x42);
        chars[18] = (char)(chars[65] ^ 0x5C);
        chars[56] = (char)(chars[22] ^ 0x4D);
        chars[61] = (char)(chars[39] ^ 0x1A);
        chars[11] = (char)(chars[45] ^ 5);
        chars[62] = (char)(chars[3] ^ 0x4B);
        chars[9] = (char)(chars[31] ^ 0);
        chars[55] = (char)(chars[38] ^ 0x26);
        chars[41] = (char)(chars[54] ^ 0x1E);
        chars[19] = (char)(chars[60] ^ 0x14);
        chars[24] = (char)(chars[31] ^ 4);
        chars[48] = (char)(chars[6] ^ 0xA);
        chars[15] = (char)(chars[41] ^ 0x1D);
        chars[64] = (char)(chars[38] ^ 0x2A);
        chars[7] = (char)(chars[39] ^ 9);
        chars[27] = (char)(chars[64] ^ 0x4B);
        chars[23] = (char)(chars[22] ^ 0x43);
        chars[17] = (char)(chars[27] ^ 0x4A);
        chars[2] = (char)(chars[31] ^ 8);
        chars[33] = (char)(chars[1] ^ 1);
        chars[47] = (char)(chars[33] ^ 0x18);
        chars[12] = (char)(chars[62] ^ 0xB);
        chars[42] = (char)(chars[5] ^ 0);
        chars[52] = (char)(chars[65] ^ 0xB);
        chars[46] = (char)(chars[43] ^ 0x3A);
        chars[44] = (char)(chars[49] ^ 0x1C);
        chars[40] = (char)(chars[19] ^ 0x20);
        chars[4] = (char)(chars[6] ^ 8);
        chars[53] = (char)(chars[16] ^ 0x2A);
        chars[0] = (char)(chars[58] ^ 0x2F);
        chars[8] = (char)(chars[25] ^ 0x1C);
        chars[28] = (char)(chars[5] ^ 6);
        chars[32] = (char)(chars[7] ^ 0x15);
        chars[59] = (char)(chars[61] ^ 0x1D);
        chars[57] = (char)(chars[45] ^ 0xF);
        chars[63] = (char)(chars[2] ^ 3);
        chars[20] = (char)(chars[59] ^ 4);
        chars[14] = (char)(chars[56] ^ 0x11);
        chars[21] = (char)(chars[54] ^ 0x1F);
        chars[10] = (char)(chars[50] ^ 0x42);
        chars[13] = (char)(chars[63] ^ 0xA);
        return chars;
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The binder is the first value read from the current position of data, and nothing else
        // is read for this code.
        if (code == 1) {
            // The binder is wrapped through PeerCallbackStub.asInterface before onGroundOverlayClick
            // receives it. Nothing here checks for null.
            this.onGroundOverlayClick(PeerCallbackStub.asInterface(data.readStrongBinder()));
            // Written only after onGroundOverlayClick completes without throwing.
            reply.writeNoException();
            return true;
        }
        // Any code other than 1 returns false, leaving data unread and reply unwritten.
        return false;
    }
}
