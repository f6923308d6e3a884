/*
 * Maps binder transaction code 1 onto onPolylineClick, first converting the incoming strong binder
 * with StatusProxyFactory.asInterface. The descriptor passed to BinderStub is built at each
 * construction from a constant seed. Only code 1 writes a reply, and the final handleTransaction
 * limits subclasses to implementing the callback.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

public abstract class PolylineClickListenerStub
        extends BinderStub implements PolylineClickListener
{

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {

        switch(code)
        {
            // The argument arrives as a strong binder, not a parcelable, and is wrapped before the
            // callback sees it.
            case 1:
                onPolylineClick( StatusProxyFactory.asInterface(data.readStrongBinder()));
                // Written only after onPolylineClick returns, so a throwing callback leaves no reply
                // header.
                reply.writeNoException();
                return true;

            // Any other code is left unhandled and returns false without touching data or reply.
            default:
                return false;
        }
    }

    public PolylineClickListenerStub()
    {

        // Binary minus binds tighter than ^, so the seed is (20 - 83131157) XOR the mask, not 20
        // minus the XOR result.
        super(new String(buildDescriptor( 20 - 83131157 ^ 0xfce7eaba)).intern());
    }

    // Builds the interface descriptor handed to the binder stub.
    private static char[] buildDescriptor(int R){
        char[] c = new char[61];

        // Only this slot depends on R, and the (char) cast keeps its low 16 bits. The lines below
        // derive slots from slots already set, so each must stay after its source.
        c[47] = (char)(R ^ 0x6E20);
        c[25] = (char)(c[47] ^ 21);
        c[43] = (char)(c[47] ^ 28);
        c[11] = (char)(c[47] ^ 4);
        c[40] = (char)(c[11] ^ 49);
        c[17] = (char)(c[43] ^ 29);
        c[57] = (char)(c[11] ^ 4);
        c[29] = (char)(c[17] ^ 10);
        c[22] = (char)(c[17] ^ 74);
        c[35] = (char)(c[25] ^ 28);
        c[45] = (char)(c[57] ^ 12);
        c[28] = (char)(c[35] ^ 5);
        c[12] = (char)(c[35] ^ 2);
        c[23] = (char)(c[12] ^ 3);
        c[49] = (char)(c[23] ^ 1);
        c[24] = (char)(c[17] ^ 5);
        c[5] = (char)(c[22] ^ 65);
        c[34] = (char)(c[45] ^ 8);
        c[36] = (char)(c[34] ^ 79);
        c[1] = (char)(c[40] ^ 63);
        c[0] = (char)(c[22] ^ 77);
        c[14] = (char)(c[47] ^ 23);
        c[54] = (char)(c[5] ^ 6);
        c[55] = (char)(c[54] ^ 26);
        c[9] = (char)(c[54] ^ 12);
        c[20] = (char)(c[36] ^ 67);
        c[52] = (char)(c[40] ^ 59);
        c[2] = (char)(c[57] ^ 8);
        c[21] = (char)(c[54] ^ 26);
        c[37] = (char)(c[47] ^ 44);
        c[58] = (char)(c[20] ^ 3);
        c[51] = (char)(c[14] ^ 17);
        c[41] = (char)(c[24] ^ 14);
        c[3] = (char)(c[47] ^ 75);
        c[30] = (char)(c[51] ^ 23);
        c[10] = (char)(c[29] ^ 64);
        c[53] = (char)(c[20] ^ 33);
        c[50] = (char)(c[52] ^ 2);
        // A copy, so slots 39 and 58 match, and slot 16 then derives from slot 39.
        c[39] = (char)(c[58]);
        c[60] = (char)(c[29] ^ 28);
        c[15] = (char)(c[60] ^ 29);
        c[31] = (char)(c[12] ^ 11);
        c[6] = (char)(c[25] ^ 31);
        c[33] = (char)(c[35] ^ 2);
        c[46] = (char)(c[11] ^ 15);
        c[59] = (char)(c[53] ^ 41);
        c[32] = (char)(c[0] ^ 17);
        c[8] = (char)(c[57] ^ 9);
        c[44] = (char)(c[11] ^ 13);
        c[26] = (char)(c[5] ^ 28);
        c[4] = (char)(c[2] ^ 10);
        c[16] = (char)(c[39] ^ 7);
        c[56] = (char)(c[6] ^ 27);
        c[7] = (char)(c[5] ^ 8);
        c[19] = (char)(c[25] ^ 23);
        c[42] = (char)(c[16] ^ 5);
        c[27] = (char)(c[49] ^ 66);
        c[48] = (char)(c[56] ^ 55);
        c[38] = (char)(c[26] ^ 60);
        c[18] = (char)(c[54] ^ 71);
        c[13] = (char)(c[46] ^ 10);

        return c;
    }
}
