/*
 * Handles incoming binder transactions: for code 1 it calls onComplete on this object and writes
 * an empty success reply, and any other code is left unhandled. The constructor passes BinderStub
 * a descriptor string that decodeChars builds at run time. Subclasses supply onComplete, and
 * handleTransaction is the override through which transaction codes reach this class.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseOfflineAuthStub extends BinderStub implements CompletionCallback {
    public BaseOfflineAuthStub() {
        // The seed expression groups as (-39 - 2137309943) ^ 0xb3bace8f, because subtraction binds
        // tighter than XOR. intern returns the canonical String instance for the built text.
        super(new String(decodeChars(-39 - 2137309943 ^ 0xb3bace8f)).intern());
    }

    /**
     * Builds the 57-character array with XOR chains. Only c[18] comes from the seed, and each
     * later slot is an already written slot XOR a constant. The statements must keep this order,
     * because a slot read before it is written still holds char 0 and would corrupt every slot
     * derived from it.
     */
    private static char[] decodeChars(int p_seed) {
        char[] c = new char[57];
        c[18] = (char) (-3517 ^ p_seed);
        c[28] = (char) (c[18] ^ 71);
        c[42] = (char) (c[28] ^ 25);
        c[3] = (char) (c[28] ^ 71);
        c[21] = (char) (c[42] ^ 3);
        c[29] = (char) (c[42] ^ 30);
        c[26] = (char) (c[28] ^ 26);
        c[12] = (char) (c[21] ^ 29);
        c[14] = (char) (c[12] ^ 28);
        c[45] = (char) (c[29] ^ 15);
        c[5] = (char) (c[29] ^ 1);
        c[24] = (char) (c[14] ^ 19);
        c[13] = (char) (c[45] ^ 5);
        c[9] = (char) (c[21] ^ 22);
        c[7] = (char) (c[29] ^ 9);
        c[20] = (char) (c[42] ^ 29);
        c[39] = (char) (c[13] ^ 10);
        c[1] = (char) (c[21] ^ 28);
        c[6] = (char) (c[13] ^ 11);
        c[41] = (char) (c[1] ^ 14);
        c[33] = (char) (c[14] ^ 28);
        c[2] = (char) (c[6] ^ 2);
        c[48] = (char) (c[42] ^ 20);
        c[56] = (char) (c[42] ^ 27);
        c[38] = (char) (c[48] ^ 43);
        c[46] = (char) (c[21] ^ 23);
        c[8] = (char) (c[21] ^ 31);
        c[47] = (char) (c[2] ^ 8);
        c[44] = (char) (c[18] ^ 65);
        c[15] = (char) (c[21] ^ 28);
        c[49] = (char) (c[33] ^ 45);
        c[0] = (char) (c[1] ^ 12);
        c[10] = (char) (c[49] ^ 109);
        c[22] = (char) (c[39] ^ 64);
        c[40] = (char) (c[1] ^ 34);
        c[52] = (char) (c[6] ^ 3);
        c[53] = (char) (c[26] ^ 17);
        c[50] = (char) (c[6] ^ 14);
        c[34] = (char) (c[40] ^ 44);
        c[19] = (char) (c[6] ^ 8);
        c[43] = (char) (c[10] ^ 98);
        c[36] = (char) (c[5] ^ 65);
        c[54] = (char) (c[9] ^ 4);
        c[35] = (char) (c[47] ^ 9);
        c[11] = (char) (c[14] ^ 19);
        c[30] = (char) (c[53] ^ 22);
        c[55] = (char) (c[30] ^ 23);
        c[51] = (char) (c[26] ^ 31);
        c[23] = (char) (c[19] ^ 10);
        c[32] = (char) (c[30] ^ 6);
        c[17] = (char) (c[51] ^ 8);
        c[25] = (char) (c[13] ^ 20);
        c[31] = (char) (c[10] ^ 75);
        c[27] = (char) (c[33] ^ 64);
        c[37] = (char) (c[41] ^ 40);
        c[4] = (char) (c[3] ^ 73);
        c[16] = (char) (c[50] ^ 8);
        return c;
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 1 is handled here; any other code returns false without touching reply.
        if (code == 1) {
            onComplete();
            // This runs only after onComplete returns. If onComplete throws RemoteException, the
            // exception propagates and no success marker is written.
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
