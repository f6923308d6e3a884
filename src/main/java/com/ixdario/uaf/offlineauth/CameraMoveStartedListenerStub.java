/*
 * Forwards incoming Binder transactions that carry a single int to an onCameraMoveStarted
 * implementation in a subclass. The constructor rebuilds a 65-character descriptor from a seed,
 * interns it and hands it to BinderStub. The final handleTransaction handles code 1 by reading one
 * int from data and invoking the callback with it. Once the callback returns, it writes the
 * no-exception header to reply.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for CameraMoveStartedListener. Transaction code 1 unpacks one int and passes it to
 * onCameraMoveStarted.
 */
public abstract class CameraMoveStartedListenerStub extends BinderStub implements CameraMoveStartedListener {
    public CameraMoveStartedListenerStub() {
        // Because of the double minus, the seed is 1278371818 + 562558091 - 117 = 1840929792. It
        // is computed at compile time and stays within int range.
        super(new String(descriptorChars(1278371818 - -562558091 - 117)).intern());
    }

    // Rebuilds the encoded interface descriptor from the seed.
    private static char[] descriptorChars(int seed) {
        // The 65-slot array becomes a 65-character String, and any unassigned slot would appear as
        // char zero.
        char[] chars = new char[65];
        // The mask here is written in decimal rather than hex, but the effect is the same. Only
        // the low 16 bits of the XOR survive the char cast, and later slots are chained from slots
        // set before them.
        chars[30] = (char)(23668 ^ seed);
        chars[46] = (char)(chars[30] ^ 0x39);
        chars[36] = (char)(chars[46] ^ 0x63);
        chars[4] = (char)(chars[46] ^ 0x2A);
        chars[16] = (char)(chars[4] ^ 0xE);
        chars[37] = (char)(chars[36] ^ 0x67);
        // An XOR with 0 copies chars[4] into chars[19] unchanged.
        chars[19] = (char)(chars[4] ^ 0);
        chars[40] = (char)(chars[4] ^ 0x24);
        chars[52] = (char)(chars[36] ^ 0x4F);
        chars[42] = (char)(chars[40] ^ 0x2E);
        chars[18] = (char)(chars[46] ^ 0x63);
        chars[33] = (char)(chars[18] ^ 0x40);
        chars[49] = (char)(chars[30] ^ 0x11);
        chars[41] = (char)(chars[18] ^ 0x4F);
        chars[26] = (char)(chars[33] ^ 0x1D);
        chars[58] = (char)(chars[4] ^ 0xE);
        chars[3] = (char)(chars[37] ^ 0x67);
        chars[15] = (char)(chars[4] ^ 8);
        chars[23] = (char)(chars[19] ^ 0xA);
        chars[21] = (char)(chars[4] ^ 0x14);
        chars[27] = (char)(chars[26] ^ 0x5D);
        chars[34] = (char)(chars[33] ^ 0xF);
        chars[0] = (char)(chars[34] ^ 2);
        chars[56] = (char)(chars[15] ^ 0xB);
        chars[13] = (char)(chars[40] ^ 0x27);
        chars[57] = (char)(chars[40] ^ 0xF);
        chars[7] = (char)(chars[4] ^ 0);
        chars[43] = (char)(chars[42] ^ 8);
        chars[5] = (char)(chars[26] ^ 0x1C);
        chars[35] = (char)(chars[16] ^ 5);
        chars[20] = (char)(chars[26] ^ 0x1E);
        chars[47] = (char)(chars[7] ^ 8);
        chars[10] = (char)(chars[47] ^ 0x41);
        chars[53] = (char)(chars[5] ^ 0x1D);
        chars[28] = (char)(chars[57] ^ 0x25);
        chars[6] = (char)(chars[7] ^ 8);
        chars[29] = (char)(chars[6] ^ 1);
        chars[62] = (char)(chars[49] ^ 0xB);
        chars[39] = (char)(chars[52] ^ 0xF);
        chars[31] = (char)(chars[56] ^ 1);
        chars[48] = (char)(chars[31] ^ 0x13);
        chars[38] = (char)(chars[15] ^ 0x20);
        chars[2] = (char)(chars[28] ^ 4);
        chars[24] = (char)(chars[2] ^ 0xC);
        chars[11] = (char)(chars[10] ^ 0x4F);
        chars[44] = (char)(chars[16] ^ 0x1B);
        chars[17] = (char)(chars[35] ^ 8);
        chars[9] = (char)(chars[13] ^ 1);
        chars[64] = (char)(chars[23] ^ 0x1F);
        chars[8] = (char)(chars[13] ^ 8);
        chars[14] = (char)(chars[64] ^ 0);
        chars[51] = (char)(chars[19] ^ 0x13);
        chars[50] = (char)(chars[24] ^ 0x32);
        chars[59] = (char)(chars[41] ^ 0x12);
        chars[60] = (char)(chars[48] ^ 2);
        chars[54] = (char)(chars[38] ^ 0x3B);
        chars[12] = (char)(chars[17] ^ 0xA);
        chars[1] = (char)(chars[29] ^ 1);
        chars[22] = (char)(chars[44] ^ 0x5C);
        chars[55] = (char)(chars[6] ^ 0xA);
        chars[45] = (char)(chars[59] ^ 0x12);
        chars[25] = (char)(chars[3] ^ 0x5E);
        chars[63] = (char)(chars[59] ^ 0x16);
        chars[61] = (char)(chars[27] ^ 0x4B);
        chars[32] = (char)(chars[58] ^ 0x1B);
        return chars;
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The int is read from the current read position of data, and nothing is consumed before
        // it, so the sender must place it first in the parcel.
        if (code == 1) {
            // Reads exactly one int from data. No range check happens, so any int value reaches
            // onCameraMoveStarted.
            this.onCameraMoveStarted(data.readInt());
            // Only written after onCameraMoveStarted returns without throwing.
            reply.writeNoException();
            return true;
        }
        // Any other code returns false and reads nothing from data.
        return false;
    }
}
