/*
 * Turns binder transaction code 1 into a call to onPointOfInterest with a PointOfInterest read
 * from the incoming parcel, and declines other codes. The constructor runs first: it derives the
 * interface descriptor from an integer seed and passes its interned form to BinderStub.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.PointOfInterest;

public abstract class PointOfInterestListenerStub
        extends BinderStub implements PointOfInterestListener
{

    public PointOfInterestListenerStub()
    {
        // Subtracting the negative literal adds it, and the result stays within int range. As a
        // constant expression, it gives every instance the same seed.
        super(new String(buildDescriptor(329483169 - -1380756186 - 39)).intern());
    }

    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)   throws RemoteException {

        switch(code)
        {
            // The argument is unparcelled with PointOfInterest.CREATOR, and the reply header is
            // written only after the callback returns without throwing.
            case 1:
                onPointOfInterest(ParcelHelper.readParcelable(data, PointOfInterest.CREATOR));
                reply.writeNoException();
                return true;

            // Other codes consume nothing from data and return false.
            default:
                return false;
        }
    }

    // Builds the interface descriptor handed to the binder stub.
    private static char[] buildDescriptor(int R){
        char[] c = new char[56];

        // Only this slot reads R, and the (char) cast drops all but the low 16 bits. The lines
        // below derive slots from slots set above them, so their order matters.
        c[20] = (char)(R ^ 0x2e39);
        c[32] = (char)(c[20] ^ 31);
        c[44] = (char)(c[20] ^ 1);
        c[51] = (char)(c[44] ^ 24);
        c[45] = (char)(c[20] ^ 4);
        c[18] = (char)(c[51] ^ 90);
        c[38] = (char)(c[45] ^ 38);
        c[33] = (char)(c[51] ^ 26);
        c[17] = (char)(c[33] ^ 10);
        c[23] = (char)(c[45] ^ 4);
        c[15] = (char)(c[18] ^ 65);
        c[1] = (char)(c[45] ^ 6);
        c[50] = (char)(c[23] ^ 30);
        c[11] = (char)(c[20] ^ 12);
        c[48] = (char)(c[23] ^ 33);
        c[13] = (char)(c[23] ^ 9);
        c[54] = (char)(c[51] ^ 17);
        c[47] = (char)(c[50] ^ 24);
        c[6] = (char)(c[11] ^ 14);
        c[7] = (char)(c[18] ^ 73);
        c[55] = (char)(c[1] ^ 29);
        c[8] = (char)(c[47] ^ 7);
        c[30] = (char)(c[55] ^ 6);
        // A plain copy, so slot 2 equals slot 20, and the slots derived from 2 follow it.
        c[2] = (char)(c[20]);
        c[43] = (char)(c[51] ^ 55);
        c[22] = (char)(c[55] ^ 92);
        c[53] = (char)(c[48] ^ 34);
        c[12] = (char)(c[22] ^ 64);
        c[21] = (char)(c[2] ^ 30);
        c[37] = (char)(c[43] ^ 10);
        c[31] = (char)(c[15] ^ 10);
        c[4] = (char)(c[2] ^ 10);
        c[36] = (char)(c[15] ^ 65);
        c[0] = (char)(c[50] ^ 16);
        c[52] = (char)(c[23] ^ 8);
        c[27] = (char)(c[11] ^ 79);
        c[19] = (char)(c[0] ^ 4);
        c[41] = (char)(c[36] ^ 65);
        c[42] = (char)(c[2] ^ 4);
        c[3] = (char)(c[41] ^ 65);
        c[25] = (char)(c[51] ^ 4);
        c[34] = (char)(c[13] ^ 5);
        c[24] = (char)(c[7] ^ 6);
        c[16] = (char)(c[32] ^ 27);
        c[5] = (char)(c[55] ^ 29);
        c[14] = (char)(c[23] ^ 31);
        c[35] = (char)(c[27] ^ 66);
        c[39] = (char)(c[17] ^ 10);
        c[10] = (char)(c[4] ^ 73);
        c[29] = (char)(c[51] ^ 26);
        c[49] = (char)(c[3] ^ 71);
        c[40] = (char)(c[34] ^ 49);
        c[26] = (char)(c[44] ^ 31);
        c[9] = (char)(c[37] ^ 44);
        c[46] = (char)(c[25] ^ 19);
        c[28] = (char)(c[44] ^ 5);

        return c;
    }
}
