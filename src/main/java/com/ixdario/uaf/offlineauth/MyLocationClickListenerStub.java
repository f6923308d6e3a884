/*
 * Receives a one-method binder callback carrying a Location and routes it to onMyLocationClick,
 * which subclasses supply. The constructor builds an interface descriptor at run time and passes
 * the interned string to BinderStub. handleTransaction then dispatches by transaction code: it
 * reads the argument before the callback and writes the reply header after it.
 */
package com.ixdario.uaf.offlineauth;

import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MyLocationClickListenerStub
        extends BinderStub implements MyLocationClickListener
{

    /**
     * Final, so subclasses can only supply the callback and cannot change how transaction codes
     * map to calls.
     */
    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {

        switch(code){
            // Code 1 is the only handled call, and the Location is read from data with
            // Location.CREATOR before the callback runs.
            case 1:
                onMyLocationClick(ParcelHelper.readParcelable(data, Location.CREATOR));
                // The no-exception header is written only after onMyLocationClick returns, so a
                // callback that throws leaves the reply without it.
                reply.writeNoException();
                return true;
            // Any other code reads nothing from data, writes nothing to reply and returns false.
            default:
                return false;
        }
    }

    public MyLocationClickListenerStub() {
        // The seed is a compile-time constant, so every instance builds the same chars. new String
        // copies the array, and intern() makes all instances share one pooled string.
        super(
                new String(
                        buildDescriptor(
                                (0x7c6a2925 ^ 0x3d634ea0) - 61
                        )
                ).intern()
        );
    }

    // Builds the interface descriptor handed to the binder stub.
    private static char[] buildDescriptor(int R) {
        char[] c = new char[63];

        // Only this slot depends on R, and the (char) cast keeps the low 16 bits of R XOR the
        // mask. Later lines derive slots from slots already set, so moving a line above its source
        // would read a zero char and change the descriptor.
        c[51] = (char)(R ^ 0x6724);
        c[32] = (char)(c[51] ^ 30);
        c[40] = (char)(c[51] ^ 33);
        c[57] = (char)(c[32] ^ 1);
        c[17] = (char)(c[51] ^ 8);
        c[10] = (char)(c[57] ^ 93);
        c[54] = (char)(c[17] ^ 15);
        c[60] = (char)(c[54] ^ 5);
        c[38] = (char)(c[10] ^ 97);
        c[21] = (char)(c[40] ^ 0x3e);
        c[26] = (char)(c[40] ^ 0x3e);
        c[59] = (char)(c[17] ^ 1);
        c[8] = (char)(c[21] ^ 0x1f);
        c[25] = (char)(c[10] ^ 94);
        c[43] = (char)(c[26] ^ 0x1c);
        c[46] = (char)(c[32] ^ 0x6);
        c[23] = (char)(c[57] ^ 0x1e);
        c[15] = (char)(c[17] ^ 0xb);
        c[30] = (char)(c[38] ^ 0x3b);
        c[55] = (char)(c[26] ^ 0x3f);
        c[1] = (char)(c[21] ^ 0x1c);
        c[48] = (char)(c[15] ^ 0x0);
        c[50] = (char)(c[46] ^ 0x37);
        c[41] = (char)(c[50] ^ 0x3a);
        c[7] = (char)(c[54] ^ 0xc);
        c[19] = (char)(c[43] ^ 0x8);
        c[22] = (char)(c[59] ^ 0x4b);
        c[45] = (char)(c[8] ^ 0xd);
        c[34] = (char)(c[51] ^ 0xd);
        c[42] = (char)(c[23] ^ 0x21);
        c[3] = (char)(c[51] ^ 0x42);
        c[13] = (char)(c[8] ^ 0x8);
        c[4] = (char)(c[59] ^ 0x2);
        c[58] = (char)(c[17] ^ 0x10);
        c[56] = (char)(c[54] ^ 0x2);
        c[36] = (char)(c[17] ^ 0x4a);
        c[47] = (char)(c[32] ^ 0x1b);
        c[14] = (char)(c[4] ^ 0x15);
        c[61] = (char)(c[47] ^ 0xc);
        c[9] = (char)(c[55] ^ 0x29);
        c[39] = (char)(c[21] ^ 0x1d);
        c[28] = (char)(c[14] ^ 0x1b);
        c[37] = (char)(c[41] ^ 0x30);
        c[52] = (char)(c[43] ^ 0x6);
        c[0] = (char)(c[23] ^ 0xe);
        c[2] = (char)(c[54] ^ 0x6);
        c[16] = (char)(c[17] ^ 0xd);
        c[53] = (char)(c[38] ^ 0x2c);
        c[27] = (char)(c[46] ^ 0x5a);
        c[31] = (char)(c[42] ^ 0x29);
        c[11] = (char)(c[39] ^ 0xf);
        c[35] = (char)(c[59] ^ 0x9);
        c[6] = (char)(c[31] ^ 0xa);
        c[20] = (char)(c[50] ^ 0x2e);
        c[44] = (char)(c[52] ^ 0xa);
        c[18] = (char)(c[1] ^ 65);
        c[62] = (char)(c[22] ^ 0x5c);
        c[5] = (char)(c[2] ^ 0x2);
        c[12] = (char)(c[22] ^ 0x40);
        c[33] = (char)(c[1] ^ 0x1);
        c[49] = (char)(c[59] ^ 0xb);
        // A plain copy, so slots 24 and 11 hold the same char.
        c[24] = (char)(c[11]);
        c[29] = (char)(c[7] ^ 0x9);

        return c;
    }
}
