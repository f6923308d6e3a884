package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub that turns incoming transactions into the two callbacks. Subclasses supply onStart
 * and onStop, and the dispatch is final so subclasses cannot change it.
 */
public abstract class OfflineAuthCallbackStub extends BinderStub implements OfflineAuthCallback {
    public OfflineAuthCallbackStub() {
        // The seed expression stays within int range, so nothing overflows. Changing any of its
        // terms changes every character of the descriptor. The string is interned once per stub
        // instance.
        super(new String(decodeDescriptor(1461314822 - 301394503 - 49)).intern());
    }

    // Rebuilds the binder descriptor character by character from the seed.
    private static char[] decodeDescriptor(int seed) {
        // Only chars[39] comes straight from the seed, and every later entry XORs an entry set
        // earlier. The statements cannot be reordered: reading an entry before it is set yields
        // char 0. The (char) cast keeps only the low 16 bits of the seed.
        char[] chars = new char[56];
        chars[39] = (char) (0xfffffaef ^ seed);
        chars[14] = (char) (chars[39] ^ 0x13);
        chars[41] = (char) (chars[39] ^ 0x2);
        chars[32] = (char) (chars[41] ^ 0x11);
        chars[30] = (char) (chars[32] ^ 0x6);
        chars[51] = (char) (chars[14] ^ 0x1e);
        chars[29] = (char) (chars[41] ^ 0xd);
        chars[21] = (char) (chars[39] ^ 0x12);
        chars[43] = (char) (chars[51] ^ 0x0);
        chars[40] = (char) (chars[30] ^ 0x1a);
        chars[6] = (char) (chars[21] ^ 0x1c);
        chars[28] = (char) (chars[14] ^ 0x1b);
        chars[26] = (char) (chars[14] ^ 0x1);
        chars[42] = (char) (chars[29] ^ 0xb);
        chars[49] = (char) (chars[6] ^ 0xe);
        chars[5] = (char) (chars[42] ^ 0xa);
        chars[4] = (char) (chars[39] ^ 0x6);
        chars[36] = (char) (chars[39] ^ 0x4f);
        chars[16] = (char) (chars[4] ^ 0xe);
        chars[44] = (char) (chars[21] ^ 0x12);
        chars[38] = (char) (chars[21] ^ 0x30);
        chars[25] = (char) (chars[26] ^ 0x3);
        chars[3] = (char) (chars[41] ^ 0x4d);
        chars[17] = (char) (chars[40] ^ 0xa);
        chars[13] = (char) (chars[41] ^ 0x7);
        chars[1] = (char) (chars[38] ^ 0x2c);
        chars[20] = (char) (chars[43] ^ 0x1);
        chars[48] = (char) (chars[38] ^ 0x0);
        chars[18] = (char) (chars[5] ^ 0x41);
        chars[27] = (char) (chars[29] ^ 0x40);
        chars[54] = (char) (chars[3] ^ 0x4d);
        chars[35] = (char) (chars[25] ^ 0x1c);
        chars[24] = (char) (chars[40] ^ 0xf);
        chars[2] = (char) (chars[26] ^ 0x1e);
        chars[15] = (char) (chars[26] ^ 0x1c);
        chars[19] = (char) (chars[39] ^ 0x6);
        chars[12] = (char) (chars[21] ^ 0x1d);
        chars[52] = (char) (chars[43] ^ 0xe);
        chars[55] = (char) (chars[5] ^ 0x4);
        chars[10] = (char) (chars[20] ^ 0x43);
        chars[45] = (char) (chars[1] ^ 0xd);
        chars[7] = (char) (chars[43] ^ 0xb);
        chars[9] = (char) (chars[16] ^ 0xc);
        chars[50] = (char) (chars[3] ^ 0x42);
        chars[8] = (char) (chars[30] ^ 0x18);
        chars[34] = (char) (chars[54] ^ 0x2);
        chars[22] = (char) (chars[44] ^ 0x4f);
        chars[0] = (char) (chars[18] ^ 0x4d);
        chars[31] = (char) (chars[4] ^ 0x2);
        chars[33] = (char) (chars[49] ^ 0xf);
        chars[47] = (char) (chars[40] ^ 0xb);
        chars[23] = (char) (chars[27] ^ 0x43);
        chars[11] = (char) (chars[22] ^ 0x4f);
        chars[37] = (char) (chars[3] ^ 0x67);
        chars[46] = (char) (chars[38] ^ 0x2f);
        chars[53] = (char) (chars[55] ^ 0xa);
        return chars;
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only codes 1 and 2 are handled. Both take no arguments from data and write no result.
        switch (code) {
            case 1:
                onStart();
                break;
            case 2:
                onStop();
                break;
            default:
                // Any other code returns false without touching reply, so the caller sees the
                // transaction as unhandled.
                return false;
        }
        // The empty exception header is written only after the callback returns normally. If
        // onStart or onStop throws, no header is written here.
        reply.writeNoException();
        return true;
    }
}
