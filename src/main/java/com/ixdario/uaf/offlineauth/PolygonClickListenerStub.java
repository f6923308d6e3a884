/*
 * Dispatches binder transaction code 1 to onPolygonClick, after CounterStub.asInterface wraps the
 * strong binder from the incoming parcel. The constructor derives a descriptor string from a
 * constant seed and hands the interned result to BinderStub. handleTransaction is final, so
 * subclasses only provide the callback.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class PolygonClickListenerStub
        extends BinderStub implements PolygonClickListener
{

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)   throws RemoteException {

        switch(code)
        {
            // The binder is read with readStrongBinder and converted before the call, so the
            // callback receives the interface type rather than the raw binder.
            case 1:
                onPolygonClick(CounterStub.asInterface(data.readStrongBinder()));
                // Written only after onPolygonClick returns, so a throwing callback leaves no reply
                // header.
                reply.writeNoException();
                return true;

            // Unmatched codes leave both parcels untouched and return false.
            default:
                return false;
        }
    }

    public PolygonClickListenerStub()
    {
        // The subtraction and addition stay within int range, so this constant seed does not wrap.
        super(new String(buildDescriptor(2093568084 - 1012355615 + 7)).intern());
    }

    // Builds the interface descriptor handed to the binder stub.
    private static char[] buildDescriptor(int R){
        char[] c = new char[60];

        // The (char) cast keeps the low 16 bits of R XOR the mask. The lines below read slots set
        // above them, so reordering them could read a zero char and change the descriptor.
        c[13] = (char)(R ^ 0xFFFFFE58);
        c[29] = (char)(c[13] ^ 10);
        c[34] = (char)(c[13] ^ 5);
        c[27] = (char)(c[13] ^ 74);
        c[38] = (char)(c[13] ^ 43);
        // This line and the later plain copies at slots 18, 39, 41, 42 and 57 repeat the chars of
        // the slots they copy.
        c[12] = (char)(c[29]);
        c[56] = (char)(c[38] ^ 42);
        c[18] = (char)(c[27]);
        c[35] = (char)(c[12] ^ 2);
        c[37] = (char)(c[12] ^ 39);
        c[2] = (char)(c[38] ^ 34);
        c[44] = (char)(c[12] ^ 9);
        c[23] = (char)(c[18] ^ 67);
        c[17] = (char)(c[18] ^ 74);
        c[9] = (char)(c[23] ^ 8);
        c[3] = (char)(c[9] ^ 75);
        c[57] = (char)(c[12]);
        c[59] = (char)(c[44] ^ 21);
        c[6] = (char)(c[27] ^ 65);
        c[28] = (char)(c[6] ^ 6);
        c[24] = (char)(c[3] ^ 79);
        c[14] = (char)(c[57] ^ 28);
        c[26] = (char)(c[12] ^ 29);
        c[1] = (char)(c[34] ^ 14);
        c[7] = (char)(c[23] ^ 10);
        c[8] = (char)(c[34] ^ 13);
        c[46] = (char)(c[35] ^ 2);
        c[11] = (char)(c[14] ^ 19);
        c[41] = (char)(c[6]);
        c[43] = (char)(c[38] ^ 54);
        c[39] = (char)(c[57]);
        c[53] = (char)(c[29] ^ 7);
        c[36] = (char)(c[26] ^ 93);
        c[22] = (char)(c[57] ^ 64);
        c[48] = (char)(c[38] ^ 35);
        c[45] = (char)(c[14] ^ 29);
        c[5] = (char)(c[35] ^ 3);
        c[42] = (char)(c[8]);
        c[4] = (char)(c[12] ^ 9);
        c[10] = (char)(c[44] ^ 73);
        c[20] = (char)(c[37] ^ 36);
        c[47] = (char)(c[41] ^ 44);
        c[25] = (char)(c[23] ^ 29);
        c[32] = (char)(c[42] ^ 30);
        c[49] = (char)(c[24] ^ 8);
        c[0] = (char)(c[46] ^ 13);
        c[52] = (char)(c[59] ^ 62);
        c[54] = (char)(c[35] ^ 31);
        c[55] = (char)(c[59] ^ 6);
        c[40] = (char)(c[47] ^ 19);
        c[51] = (char)(c[44] ^ 12);
        c[58] = (char)(c[32] ^ 23);
        c[15] = (char)(c[56] ^ 10);
        c[33] = (char)(c[26] ^ 29);
        c[19] = (char)(c[10] ^ 73);
        c[21] = (char)(c[25] ^ 3);
        c[50] = (char)(c[29] ^ 13);
        c[30] = (char)(c[47] ^ 55);
        c[16] = (char)(c[10] ^ 71);
        c[31] = (char)(c[37] ^ 44);

        return c;
    }
}
