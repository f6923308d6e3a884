/*
 * Service-side base for CounterInterface, plus the client lookup that picks between a local object
 * and a Binder proxy. asInterface and the constructor both derive the descriptor from the same key
 * expression, so the string a caller queries equals the one this stub passes to its superclass.
 * Changing one expression without the other breaks that match.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.IInterface;

public abstract class CounterStub extends BinderStub implements CounterInterface {

    /**
     * Returns null for a null binder. When the binder belongs to this process and was registered
     * under the descriptor, it returns that object directly. In every other case, including a
     * local object of another type, it wraps the binder in a CounterProxy that marshals calls.
     */
    public static CounterInterface asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        char[] chars = decodeDescriptor(510964225 + 1584539484 + 73);
        IInterface iInterface = binder
                .queryLocalInterface(new String(chars).intern());
        return (iInterface instanceof CounterInterface)
                ? (CounterInterface) iInterface
                : new CounterProxy(binder);
    }

    /**
     * Uses the same chained XOR scheme as the proxy's decoder, but with its own slot order and
     * constants, yielding 59 characters; each statement reads a slot set by an earlier one, so the
     * order matters.
     */
    private static char[] decodeDescriptor(int problemKey) {
        char[] value = new char[59];
        int key = problemKey;
        value[7] = (char) (key ^ 55745);
        value[1] = (char) (value[7] ^ 8);
        value[31] = (char) (value[7] ^ 2);
        value[58] = (char) (value[7] ^ 2);
        value[32] = (char) (value[31] ^ 9);
        value[18] = (char) (value[58] ^ 75);
        value[26] = (char) (value[31] ^ 22);
        value[10] = (char) (value[7] ^ 73);
        value[41] = (char) (value[26] ^ 31);
        value[0] = (char) (value[26] ^ 16);
        value[46] = (char) (value[31] ^ 9);
        value[4] = (char) (value[58] ^ 2);
        value[27] = (char) (value[46] ^ 66);
        value[9] = (char) (value[58] ^ 0);
        value[23] = (char) (value[18] ^ 67);
        value[8] = (char) (value[23] ^ 1);
        value[5] = (char) (value[8] ^ 3);
        value[48] = (char) (value[9] ^ 2);
        value[35] = (char) (value[26] ^ 29);
        value[16] = (char) (value[31] ^ 12);
        value[51] = (char) (value[0] ^ 39);
        value[55] = (char) (value[23] ^ 10);
        value[30] = (char) (value[35] ^ 10);
        value[2] = (char) (value[31] ^ 8);
        value[39] = (char) (value[4] ^ 9);
        value[14] = (char) (value[46] ^ 30);
        value[20] = (char) (value[14] ^ 31);
        value[49] = (char) (value[41] ^ 3);
        value[36] = (char) (value[18] ^ 90);
        value[47] = (char) (value[39] ^ 23);
        value[57] = (char) (value[8] ^ 24);
        value[45] = (char) (value[9] ^ 10);
        value[17] = (char) (value[4] ^ 3);
        value[34] = (char) (value[26] ^ 26);
        value[54] = (char) (value[48] ^ 2);
        value[12] = (char) (value[7] ^ 9);
        value[6] = (char) (value[51] ^ 43);
        value[53] = (char) (value[58] ^ 9);
        value[3] = (char) (value[10] ^ 0);
        value[19] = (char) (value[6] ^ 8);
        value[24] = (char) (value[53] ^ 13);
        value[15] = (char) (value[31] ^ 10);
        value[22] = (char) (value[8] ^ 66);
        value[11] = (char) (value[3] ^ 79);
        value[52] = (char) (value[36] ^ 17);
        value[33] = (char) (value[5] ^ 65);
        value[37] = (char) (value[47] ^ 28);
        value[13] = (char) (value[45] ^ 11);
        value[25] = (char) (value[11] ^ 17);
        value[28] = (char) (value[53] ^ 1);
        value[29] = (char) (value[12] ^ 1);
        value[44] = (char) (value[16] ^ 57);
        value[40] = (char) (value[44] ^ 49);
        value[50] = (char) (value[6] ^ 1);
        value[56] = (char) (value[20] ^ 12);
        value[43] = (char) (value[32] ^ 37);
        value[38] = (char) (value[2] ^ 31);
        value[42] = (char) (value[50] ^ 64);
        value[21] = (char) (value[29] ^ 28);
        return value;
    }

    /**
     * Subclasses implement getCount and equalsRemote; the descriptor is decoded afresh for each
     * instance and interned so equal descriptors share one String.
     */
    protected CounterStub() {
        super(new String(decodeDescriptor(510964225 + 1584539484 + 73)).intern());
    }

}
