/*
 * Receives marker clicks over binder and answers whether each one was consumed. The constructor
 * passes BinderStub a descriptor that decodeChars rebuilds from one seed. handleTransaction
 * accepts only FIRST_CALL_TRANSACTION and wraps the incoming strong binder with
 * OfflineAuthStub.asInterface. It then calls the subclass's onMarkerClick and writes that boolean
 * to the reply after the exception header. The class declares no fields, so calls share no state
 * here.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Subclasses supply only onMarkerClick, because handleTransaction is final and decodeChars is
 * private.
 */
public abstract class MarkerClickListenerStub extends BinderStub implements MarkerClickListener {

    /** Constructs a binder using a descriptor for the underlying interface. */
    public MarkerClickListenerStub() {
        // The three constants sum to 2108566949, below Integer.MAX_VALUE, so the seed needs no
        // overflow handling.
        super(new String(decodeChars(915263716 + 1193303231 + 2)).intern());
    }

    /** Decode the characters to reveal a descriptor for a binder interface. */
    private static char[] decodeChars(int seed) {
        // Each of the 59 slots is written exactly once below, so none keeps its default zero char.
        char[] descriptorChars = new char[59];
        // The char cast keeps only the low 16 bits of the XOR result.
        descriptorChars[58] = (char) (11735 ^ seed);
        // XOR with 0 copies, so c[32], c[42] and, further down, c[45] all equal c[58].
        descriptorChars[32] = (char) (descriptorChars[58] ^ 0);
        descriptorChars[42] = (char) (descriptorChars[32] ^ 0);
        // Every later slot XORs one already written. Moving a line above the write of its source
        // would read a zero char and change the descriptor.
        descriptorChars[39] = (char) (descriptorChars[42] ^ 28);
        descriptorChars[7] = (char) (descriptorChars[32] ^ 21);
        // Chained masks combine. c[31] is c[58] ^ 21 ^ 2, that is c[58] ^ 23, and the c[28] step
        // below adds 12, giving c[58] ^ 27.
        descriptorChars[31] = (char) (descriptorChars[7] ^ 2);
        descriptorChars[46] = (char) (descriptorChars[58] ^ 49);
        descriptorChars[28] = (char) (descriptorChars[31] ^ 12);
        descriptorChars[49] = (char) (descriptorChars[32] ^ 17);
        descriptorChars[37] = (char) (descriptorChars[7] ^ 46);
        descriptorChars[4] = (char) (descriptorChars[39] ^ 9);
        descriptorChars[1] = (char) (descriptorChars[46] ^ 44);
        descriptorChars[55] = (char) (descriptorChars[7] ^ 2);
        descriptorChars[53] = (char) (descriptorChars[49] ^ 16);
        descriptorChars[21] = (char) (descriptorChars[42] ^ 1);
        descriptorChars[17] = (char) (descriptorChars[58] ^ 22);
        descriptorChars[13] = (char) (descriptorChars[46] ^ 39);
        descriptorChars[45] = (char) (descriptorChars[58] ^ 0);
        descriptorChars[50] = (char) (descriptorChars[4] ^ 12);
        descriptorChars[52] = (char) (descriptorChars[37] ^ 32);
        descriptorChars[26] = (char) (descriptorChars[32] ^ 1);
        descriptorChars[18] = (char) (descriptorChars[53] ^ 93);
        descriptorChars[34] = (char) (descriptorChars[13] ^ 5);
        descriptorChars[51] = (char) (descriptorChars[34] ^ 45);
        descriptorChars[2] = (char) (descriptorChars[39] ^ 3);
        descriptorChars[22] = (char) (descriptorChars[50] ^ 69);
        descriptorChars[57] = (char) (descriptorChars[26] ^ 22);
        descriptorChars[25] = (char) (descriptorChars[55] ^ 21);
        descriptorChars[23] = (char) (descriptorChars[26] ^ 30);
        descriptorChars[10] = (char) (descriptorChars[1] ^ 65);
        descriptorChars[12] = (char) (descriptorChars[23] ^ 3);
        descriptorChars[15] = (char) (descriptorChars[53] ^ 28);
        descriptorChars[19] = (char) (descriptorChars[52] ^ 14);
        descriptorChars[6] = (char) (descriptorChars[45] ^ 29);
        descriptorChars[5] = (char) (descriptorChars[52] ^ 6);
        descriptorChars[9] = (char) (descriptorChars[53] ^ 22);
        descriptorChars[54] = (char) (descriptorChars[26] ^ 7);
        descriptorChars[41] = (char) (descriptorChars[15] ^ 14);
        descriptorChars[20] = (char) (descriptorChars[37] ^ 36);
        descriptorChars[33] = (char) (descriptorChars[28] ^ 7);
        descriptorChars[40] = (char) (descriptorChars[51] ^ 1);
        descriptorChars[38] = (char) (descriptorChars[50] ^ 36);
        descriptorChars[29] = (char) (descriptorChars[17] ^ 10);
        descriptorChars[14] = (char) (descriptorChars[19] ^ 21);
        descriptorChars[0] = (char) (descriptorChars[55] ^ 6);
        descriptorChars[35] = (char) (descriptorChars[57] ^ 9);
        descriptorChars[48] = (char) (descriptorChars[20] ^ 4);
        descriptorChars[44] = (char) (descriptorChars[34] ^ 4);
        descriptorChars[47] = (char) (descriptorChars[34] ^ 13);
        descriptorChars[16] = (char) (descriptorChars[33] ^ 7);
        descriptorChars[56] = (char) (descriptorChars[54] ^ 26);
        descriptorChars[30] = (char) (descriptorChars[35] ^ 24);
        descriptorChars[27] = (char) (descriptorChars[39] ^ 64);
        descriptorChars[24] = (char) (descriptorChars[39] ^ 15);
        descriptorChars[43] = (char) (descriptorChars[2] ^ 6);
        descriptorChars[11] = (char) (descriptorChars[27] ^ 79);
        descriptorChars[3] = (char) (descriptorChars[30] ^ 90);
        descriptorChars[8] = (char) (descriptorChars[6] ^ 3);
        descriptorChars[36] = (char) (descriptorChars[5] ^ 65);
        // The constructor wraps this array in a new String and interns it.
        return descriptorChars;
    }

    /**
     * flags is never read, and only the code selects the path.
     */
    @Override protected final boolean handleTransaction(
            int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // FIRST_CALL_TRANSACTION is 1; any other code returns false and falls back to the base
        // class.
        if (code == Binder.FIRST_CALL_TRANSACTION) {
            // The incoming binder is converted with OfflineAuthStub.asInterface before onMarkerClick
            // receives it.
            boolean consumed = onMarkerClick(OfflineAuthStub.asInterface(data.readStrongBinder()));
            // The exception header goes first and the boolean after it; the caller reads them in
            // that order.
            reply.writeNoException();
            // consumed is exactly what onMarkerClick returned. The sending side must check the
            // header first and then read this value with the boolean read that matches
            // ParcelHelper.writeBoolean.
            ParcelHelper.writeBoolean(reply, consumed);
            // Reached only when onMarkerClick returned normally. A RemoteException from it leaves
            // this method before the header or the boolean is written.
            return true;
        } else {
            // No reply data is written on this path.
            return false;
        }
    }
}
