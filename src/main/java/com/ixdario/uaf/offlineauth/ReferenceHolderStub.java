/*
 * Server-side base for ReferenceHolder, with an asInterface factory. The constructor and the
 * factory rebuild one 58-character descriptor from the same seed. The constructor registers it
 * through BinderStub, and the factory uses it in queryLocalInterface. Local matches are returned
 * as they are, and other binders are wrapped in OfflineAuthServiceProxy, which the return type
 * requires to implement ReferenceHolder. Concrete subclasses must implement isSameAs and
 * getVersion.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ReferenceHolderStub extends BinderStub implements ReferenceHolder {
    public static ReferenceHolder asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // The parentheses make the two constants XOR first, and 77 is added after. The constructor
        // uses the identical expression, which keeps registration and lookup on one descriptor.
        char[] decodeChars = decodeChars((0x544050e6 ^ 0x66209002) + 77);
        IInterface queryLocalInterface = iBinder.queryLocalInterface(new String(decodeChars).intern());
        if (queryLocalInterface instanceof ReferenceHolder) {
            return (ReferenceHolder) queryLocalInterface;
        }
        // Used for a remote binder, or for a local one registered under another descriptor or
        // type.
        return new OfflineAuthServiceProxy(iBinder);
    }

    // Decodes the binder interface descriptor.
    private static char[] decodeChars(int i2) {
        char[] cArr = new char[58];
        cArr[18] = (char) (i2 ^ 0xffffc11f);
        cArr[46] = (char) (cArr[18] ^ 92);
        cArr[57] = (char) (cArr[18] ^ 75);
        cArr[30] = (char) (cArr[46] ^ 22);
        cArr[47] = (char) (cArr[30] ^ 7);
        cArr[8] = (char) (cArr[47] ^ 15);
        cArr[3] = (char) (cArr[46] ^ 92);
        cArr[55] = (char) (cArr[57] ^ 4);
        cArr[28] = (char) (cArr[57] ^ 8);
        cArr[35] = (char) (cArr[55] ^ 15);
        cArr[25] = (char) (cArr[57] ^ 21);
        cArr[43] = (char) (cArr[55] ^ 40);
        cArr[1] = (char) (cArr[28] ^ 2);
        cArr[50] = (char) (cArr[30] ^ 32);
        cArr[19] = (char) (cArr[35] ^ 9);
        cArr[2] = (char) (cArr[8] ^ 1);
        cArr[33] = (char) (cArr[2] ^ 67);
        cArr[14] = (char) (cArr[8] ^ 30);
        cArr[20] = (char) (cArr[43] ^ 36);
        cArr[53] = (char) (cArr[35] ^ 11);
        cArr[17] = (char) (cArr[1] ^ 11);
        cArr[36] = (char) (cArr[25] ^ 4);
        cArr[48] = (char) (cArr[1] ^ 3);
        cArr[39] = (char) (cArr[17] ^ 10);
        cArr[29] = (char) (cArr[50] ^ 43);
        cArr[0] = (char) (cArr[2] ^ 14);
        cArr[45] = (char) (cArr[43] ^ 32);
        cArr[40] = (char) (cArr[50] ^ 37);
        cArr[16] = (char) (cArr[33] ^ 71);
        cArr[44] = (char) (cArr[55] ^ 34);
        cArr[38] = (char) (cArr[36] ^ 6);
        cArr[26] = (char) (cArr[55] ^ 18);
        cArr[23] = (char) (cArr[39] ^ 3);
        cArr[27] = (char) (cArr[20] ^ 67);
        cArr[32] = (char) (cArr[19] ^ 11);
        cArr[13] = (char) (cArr[44] ^ 39);
        cArr[41] = (char) (cArr[50] ^ 40);
        cArr[5] = (char) (cArr[32] ^ 3);
        cArr[49] = (char) (cArr[0] ^ 6);
        cArr[9] = (char) (cArr[26] ^ 22);
        cArr[34] = (char) (cArr[23] ^ 4);
        cArr[42] = (char) (cArr[50] ^ 106);
        cArr[4] = (char) (cArr[44] ^ 36);
        cArr[51] = (char) (cArr[17] ^ 1);
        cArr[15] = (char) (cArr[57] ^ 10);
        cArr[54] = (char) (cArr[33] ^ 73);
        cArr[10] = (char) (cArr[44] ^ 109);
        cArr[7] = (char) (cArr[27] ^ 73);
        cArr[31] = (char) (cArr[34] ^ 12);
        cArr[12] = (char) (cArr[19] ^ 9);
        cArr[22] = (char) (cArr[29] ^ 65);
        cArr[37] = (char) (cArr[23] ^ 8);
        cArr[6] = (char) (cArr[29] ^ 0);
        cArr[11] = (char) (cArr[16] ^ 8);
        cArr[21] = (char) (cArr[5] ^ 28);
        cArr[52] = (char) (cArr[3] ^ 66);
        cArr[24] = (char) (cArr[35] ^ 15);
        cArr[56] = (char) (cArr[53] ^ 17);
        return cArr;
    }

    protected ReferenceHolderStub() {
        super(new String(decodeChars((0x544050e6 ^ 0x66209002) + 77)).intern());
    }
}
