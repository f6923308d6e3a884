/*
 * Service-side base for MarkerInfo, together with the static lookup clients use to obtain one from
 * a binder. Both asInterface and the constructor decode the descriptor from the same key
 * expression, so the string queried equals the one given to the superclass; the two must change
 * together.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.IInterface;

public abstract class OfflineAuthStub extends BinderStub implements MarkerInfo {

    /**
     * A null binder gives null. A same-process object registered under the descriptor that
     * implements MarkerInfo is returned unwrapped, and anything else, whether a remote binder or a
     * local object of another type, is wrapped in an OfflineAuthProxy.
     */
    public static MarkerInfo asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // Decoding happens on every call, so each lookup allocates a new char array and String
        // before interning.
        char[] chars = decodeDescriptor(206736701 + 1818726002 + 74);
        IInterface iInterface = binder
                .queryLocalInterface(new String(chars).intern());
        return (iInterface instanceof MarkerInfo)
                ? (MarkerInfo) iInterface
                : new OfflineAuthProxy(binder);
    }

    /**
     * Builds 58 characters by chained XOR, starting from the key's low 16 bits; later lines read
     * slots filled above them, so the order cannot change without changing the output.
     */
    private static char[] decodeDescriptor(int problemKey) {
        char[] value = new char[58];
        int key = problemKey;
        value[18] = (char) (key ^ 7127);
        value[50] = (char) (value[18] ^ 106);
        value[5] = (char) (value[18] ^ 65);
        value[17] = (char) (value[50] ^ 32);
        value[13] = (char) (value[18] ^ 74);
        value[36] = (char) (value[18] ^ 90);
        value[47] = (char) (value[5] ^ 4);
        value[54] = (char) (value[36] ^ 19);
        value[40] = (char) (value[36] ^ 21);
        value[34] = (char) (value[54] ^ 14);
        value[44] = (char) (value[36] ^ 57);
        value[56] = (char) (value[18] ^ 90);
        value[32] = (char) (value[34] ^ 5);
        value[3] = (char) (value[54] ^ 73);
        value[29] = (char) (value[44] ^ 34);
        value[33] = (char) (value[29] ^ 65);
        value[12] = (char) (value[40] ^ 15);
        value[45] = (char) (value[54] ^ 6);
        value[16] = (char) (value[50] ^ 45);
        value[39] = (char) (value[54] ^ 9);
        value[25] = (char) (value[29] ^ 31);
        value[11] = (char) (value[56] ^ 21);
        value[41] = (char) (value[33] ^ 66);
        value[7] = (char) (value[41] ^ 11);
        value[15] = (char) (value[18] ^ 65);
        value[53] = (char) (value[11] ^ 4);
        value[21] = (char) (value[33] ^ 93);
        value[57] = (char) (value[33] ^ 75);
        value[23] = (char) (value[54] ^ 10);
        value[31] = (char) (value[40] ^ 4);
        value[37] = (char) (value[25] ^ 21);
        value[0] = (char) (value[50] ^ 39);
        value[10] = (char) (value[3] ^ 0);
        value[46] = (char) (value[39] ^ 28);
        value[43] = (char) (value[12] ^ 39);
        value[55] = (char) (value[10] ^ 79);
        value[35] = (char) (value[45] ^ 15);
        value[30] = (char) (value[25] ^ 20);
        value[8] = (char) (value[56] ^ 24);
        value[49] = (char) (value[30] ^ 22);
        value[51] = (char) (value[41] ^ 9);
        value[14] = (char) (value[13] ^ 22);
        value[9] = (char) (value[43] ^ 44);
        value[38] = (char) (value[21] ^ 1);
        value[20] = (char) (value[53] ^ 8);
        value[1] = (char) (value[38] ^ 29);
        value[2] = (char) (value[15] ^ 2);
        value[4] = (char) (value[1] ^ 8);
        value[26] = (char) (value[0] ^ 16);
        value[27] = (char) (value[35] ^ 64);
        value[19] = (char) (value[34] ^ 14);
        value[6] = (char) (value[39] ^ 1);
        value[48] = (char) (value[12] ^ 11);
        value[52] = (char) (value[10] ^ 66);
        value[28] = (char) (value[11] ^ 12);
        value[42] = (char) (value[41] ^ 66);
        value[22] = (char) (value[27] ^ 0);
        value[24] = (char) (value[10] ^ 79);
        return value;
    }

    /**
     * Each instance decodes and interns the descriptor before passing it up; subclasses supply the
     * MarkerInfo methods.
     */
    protected OfflineAuthStub() {
        super(new String(decodeDescriptor(206736701 + 1818726002 + 74)).intern());
    }

}
