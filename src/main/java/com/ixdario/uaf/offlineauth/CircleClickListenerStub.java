/*
 * Routes incoming Binder transactions to an onCircleClick implementation in a subclass, converting
 * the received binder before the call. The constructor builds a 59-character descriptor from a
 * seed, interns it and passes it to BinderStub. The final handleTransaction accepts only code 1.
 * It reads a strong binder from data, converts it with ReferenceHolderStub.asInterface and calls
 * onCircleClick, then writes the no-exception header after a normal return.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub for CircleClickListener. Code 1 reads a binder and hands it to onCircleClick.
 */
public abstract class CircleClickListenerStub extends BinderStub implements CircleClickListener {
    public CircleClickListenerStub() {
        // The seed folds at compile time to 2128102726 - 1881089683 + 88 = 247013131. Interning
        // then gives every instance the same String object.
        super(new String(descriptorChars(2128102726 - 1881089683 + 88)).intern());
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The strong binder is the first thing read from data, so the sender must place it at the
        // start of the payload.
        if (code == 1) {
            // The incoming binder goes through ReferenceHolderStub.asInterface before onCircleClick
            // sees it. No null check is made at this point.
            this.onCircleClick(ReferenceHolderStub.asInterface(data.readStrongBinder()));
            // Written only after onCircleClick returns normally.
            reply.writeNoException();
            return true;
        }
        // Codes other than 1 return false, with data unread and reply unwritten.
        return false;
    }

    // Rebuilds the encoded interface descriptor from the seed.
    private static char[] descriptorChars(int seed) {
        // With 59 slots, the resulting descriptor is 59 characters long, and slots never assigned
        // stay as char zero.
        char[] chars = new char[59];
        // The char cast drops all but the low 16 bits of the XOR with the seed. Later slots in
        // this method are XORed from slots set earlier, so they follow from this value.
        chars[34] = (char)(0x1F6A ^ seed);
        chars[29] = (char)(chars[34] ^ 0xF);
        chars[45] = (char)(chars[34] ^ 4);
        chars[42] = (char)(chars[29] ^ 0x1C);
        chars[8] = (char)(chars[29] ^ 2);
        chars[41] = (char)(chars[42] ^ 0x1B);
        chars[17] = (char)(chars[8] ^ 8);
        chars[23] = (char)(chars[42] ^ 0x1F);
        chars[40] = (char)(chars[34] ^ 0x22);
        chars[14] = (char)(chars[17] ^ 0x16);
        // An XOR with 0 copies chars[29] unchanged into chars[39].
        chars[39] = (char)(chars[29] ^ 0);
        chars[3] = (char)(chars[29] ^ 0x40);
        chars[46] = (char)(chars[14] ^ 0x31);
        chars[31] = (char)(chars[23] ^ 8);
        chars[4] = (char)(chars[17] ^ 3);
        chars[28] = (char)(chars[14] ^ 0x1B);
        chars[9] = (char)(chars[17] ^ 1);
        chars[47] = (char)(chars[28] ^ 5);
        chars[43] = (char)(chars[31] ^ 6);
        chars[5] = (char)(chars[8] ^ 3);
        chars[54] = (char)(chars[43] ^ 0x17);
        chars[57] = (char)(chars[54] ^ 0x11);
        chars[38] = (char)(chars[39] ^ 0x21);
        chars[25] = (char)(chars[8] ^ 0x1C);
        chars[10] = (char)(chars[40] ^ 0x6D);
        chars[19] = (char)(chars[17] ^ 3);
        chars[11] = (char)(chars[29] ^ 0xF);
        chars[27] = (char)(chars[9] ^ 0x4B);
        chars[15] = (char)(chars[25] ^ 0x1F);
        chars[56] = (char)(chars[46] ^ 0x2D);
        chars[48] = (char)(chars[46] ^ 0x2A);
        chars[22] = (char)(chars[23] ^ 0x43);
        chars[35] = (char)(chars[4] ^ 0xB);
        chars[50] = (char)(chars[48] ^ 2);
        chars[36] = (char)(chars[41] ^ 0x47);
        chars[7] = (char)(chars[28] ^ 0xE);
        chars[37] = (char)(chars[15] ^ 0x26);
        chars[58] = (char)(chars[23] ^ 0x1F);
        chars[1] = (char)(chars[41] ^ 6);
        // Likewise, chars[12] becomes a plain copy of chars[29].
        chars[12] = (char)(chars[29] ^ 0);
        chars[0] = (char)(chars[4] ^ 4);
        chars[21] = (char)(chars[48] ^ 0x1A);
        chars[33] = (char)(chars[15] ^ 1);
        chars[20] = (char)(chars[0] ^ 0xE);
        chars[30] = (char)(chars[36] ^ 0x5A);
        chars[52] = (char)(chars[1] ^ 6);
        chars[49] = (char)(chars[25] ^ 0x13);
        chars[13] = (char)(chars[46] ^ 0x27);
        chars[26] = (char)(chars[27] ^ 0x5D);
        chars[24] = (char)(chars[9] ^ 4);
        chars[44] = (char)(chars[48] ^ 5);
        chars[53] = (char)(chars[58] ^ 1);
        chars[51] = (char)(chars[4] ^ 0x2B);
        chars[55] = (char)(chars[7] ^ 2);
        chars[6] = (char)(chars[40] ^ 0x2C);
        chars[32] = (char)(chars[37] ^ 0x3B);
        chars[18] = (char)(chars[12] ^ 0x40);
        chars[16] = (char)(chars[13] ^ 0xD);
        chars[2] = (char)(chars[1] ^ 2);
        return chars;
    }
}
