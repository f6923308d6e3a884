/*
 * Server-side base for DynamicDelegate, plus the static asInterface factory that turns an IBinder
 * into a DynamicDelegate. The constructor and asInterface rebuild the same descriptor from the
 * same seed expression. The constructor registers it through BinderStub's attachInterface, and
 * asInterface looks it up with queryLocalInterface. An in-process object is therefore returned
 * directly, while any other binder is wrapped in a DynamicDelegateProxy. Concrete subclasses must
 * implement getWrapper.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.IInterface;

public abstract class DynamicDelegateStub extends BinderStub implements DynamicDelegate {
    public static DynamicDelegate asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        // The seed is 559980546 + 918255266 - 56 = 1478235756, which is inside int range, so
        // nothing overflows. It must stay identical to the constructor's expression, or the lookup
        // below never finds a local object.
        char[] decodeChars = decodeChars(559980546 - -918255266 - 56);
        IInterface queryLocalInterface = iBinder.queryLocalInterface(new String(decodeChars).intern());
        // A local interface is found only when the binder lives in this process and was attached
        // under this exact descriptor. The instanceof check also rejects a different interface
        // type registered under it.
        if (queryLocalInterface instanceof DynamicDelegate) {
            return (DynamicDelegate) queryLocalInterface;
        }
        // Remote binders, and local ones that don't match, are wrapped so that calls travel
        // through parcels.
        return new DynamicDelegateProxy(iBinder);
    }

    // Decodes the binder interface descriptor.
    private static char[] decodeChars(int i2) {
        char[] cArr = new char[75];
        cArr[62] = (char) (i2 ^ 5647);
        cArr[9] = (char) (cArr[62] ^ 6);
        cArr[20] = (char) (cArr[62] ^ 14);
        cArr[43] = (char) (cArr[20] ^ 36);
        cArr[46] = (char) (cArr[20] ^ 25);
        cArr[55] = (char) (cArr[62] ^ 10);
        cArr[8] = (char) (cArr[9] ^ 9);
        cArr[74] = (char) (cArr[62] ^ 6);
        cArr[67] = (char) (cArr[74] ^ 33);
        cArr[13] = (char) (cArr[20] ^ 9);
        cArr[11] = (char) (cArr[13] ^ 5);
        cArr[5] = (char) (cArr[55] ^ 6);
        cArr[68] = (char) (cArr[74] ^ 0);
        cArr[12] = (char) (cArr[74] ^ 11);
        cArr[4] = (char) (cArr[68] ^ 2);
        cArr[54] = (char) (cArr[68] ^ 23);
        cArr[14] = (char) (cArr[74] ^ 23);
        cArr[47] = (char) (cArr[8] ^ 1);
        cArr[10] = (char) (cArr[9] ^ 75);
        cArr[71] = (char) (cArr[5] ^ 8);
        cArr[37] = (char) (cArr[9] ^ 0);
        cArr[58] = (char) (cArr[54] ^ 29);
        cArr[69] = (char) (cArr[55] ^ 5);
        cArr[31] = (char) (cArr[5] ^ 10);
        cArr[38] = (char) (cArr[37] ^ 23);
        cArr[42] = (char) (cArr[54] ^ 92);
        cArr[24] = (char) (cArr[47] ^ 12);
        cArr[35] = (char) (cArr[67] ^ 42);
        cArr[40] = (char) (cArr[31] ^ 4);
        cArr[19] = (char) (cArr[43] ^ 46);
        cArr[65] = (char) (cArr[38] ^ 0);
        cArr[56] = (char) (cArr[24] ^ 17);
        cArr[27] = (char) (cArr[55] ^ 71);
        cArr[53] = (char) (cArr[46] ^ 23);
        cArr[41] = (char) (cArr[47] ^ 1);
        cArr[1] = (char) (cArr[10] ^ 65);
        cArr[26] = (char) (cArr[10] ^ 93);
        cArr[52] = (char) (cArr[71] ^ 20);
        cArr[50] = (char) (cArr[58] ^ 43);
        cArr[34] = (char) (cArr[41] ^ 5);
        cArr[16] = (char) (cArr[10] ^ 71);
        cArr[57] = (char) (cArr[52] ^ 7);
        cArr[17] = (char) (cArr[42] ^ 74);
        cArr[21] = (char) (cArr[58] ^ 28);
        cArr[72] = (char) (cArr[56] ^ 17);
        cArr[73] = (char) (cArr[71] ^ 19);
        cArr[7] = (char) (cArr[5] ^ 8);
        cArr[29] = (char) (cArr[10] ^ 65);
        cArr[60] = (char) (cArr[27] ^ 104);
        cArr[15] = (char) (cArr[54] ^ 29);
        cArr[36] = (char) (cArr[53] ^ 23);
        cArr[61] = (char) (cArr[62] ^ 2);
        cArr[33] = (char) (cArr[55] ^ 71);
        cArr[0] = (char) (cArr[34] ^ 10);
        cArr[32] = (char) (cArr[0] ^ 15);
        cArr[45] = (char) (cArr[32] ^ 5);
        cArr[48] = (char) (cArr[47] ^ 12);
        cArr[22] = (char) (cArr[48] ^ 79);
        cArr[49] = (char) (cArr[72] ^ 17);
        cArr[18] = (char) (cArr[67] ^ 106);
        cArr[25] = (char) (cArr[74] ^ 21);
        cArr[51] = (char) (cArr[27] ^ 75);
        cArr[28] = (char) (cArr[25] ^ 29);
        cArr[44] = (char) (cArr[29] ^ 45);
        cArr[63] = (char) (cArr[67] ^ 48);
        cArr[66] = (char) (cArr[50] ^ 61);
        cArr[64] = (char) (cArr[35] ^ 1);
        cArr[30] = (char) (cArr[22] ^ 74);
        cArr[2] = (char) (cArr[9] ^ 8);
        cArr[59] = (char) (cArr[66] ^ 11);
        cArr[70] = (char) (cArr[47] ^ 8);
        cArr[6] = (char) (cArr[16] ^ 6);
        cArr[23] = (char) (cArr[12] ^ 3);
        cArr[3] = (char) (cArr[24] ^ 79);
        cArr[39] = (char) (cArr[57] ^ 26);
        return cArr;
    }

    protected DynamicDelegateStub() {
        super(new String(decodeChars(559980546 - -918255266 - 56)).intern());
    }
}
