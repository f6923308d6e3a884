/*
 * Adapts incoming binder transactions to the onPanoramaCamera callback that subclasses implement.
 * Construction builds the interface descriptor from a fixed seed and passes the interned string to
 * BinderStub. After that, handleTransaction unparcels a StreetViewPanoramaCamera for code 1,
 * invokes the callback and then marks the reply as having no exception.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public abstract class PanoramaCameraListenerStub
        extends BinderStub implements PanoramaCameraListener
{

    /**
     * Final, so subclasses supply only the callback and cannot alter dispatch.
     */
    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags)   throws RemoteException {

        switch(code)
        {
            // The camera is read with StreetViewPanoramaCamera.CREATOR before the callback runs.
            // writeNoException comes after the call, so it is skipped if onPanoramaCamera throws.
            case 1:
                onPanoramaCamera(ParcelHelper.readParcelable(data, StreetViewPanoramaCamera.CREATOR));
                reply.writeNoException();
                return true;

            // Unknown codes leave data and reply untouched and return false.
            default:
                return false;
        }
    }

    public PanoramaCameraListenerStub()
    {
        // The three terms add to less than Integer.MAX_VALUE, so the seed does not wrap. Being a
        // constant expression, it is the same for every instance.
        super(new String(buildDescriptor(1180660700 + 453529208 + 118)).intern());
    }

    // Builds the interface descriptor handed to the binder stub.
    private static char[] buildDescriptor(int R){
        char[] c = new char[78];

        // The mask has its high bits set, but the (char) cast keeps only the low 16 bits of the
        // XOR, so only those bits of R and the mask matter for this first slot.
        c[38] = (char)(R ^ 0xFFFFC285);
        c[49] = (char)(c[38] ^ 56);
        c[16] = (char)(c[38] ^ 38);
        c[30] = (char)(c[49] ^ 3);
        c[41] = (char)(c[30] ^ 0);
        c[60] = (char)(c[49] ^ 26);
        c[2] = (char)(c[38] ^ 34);
        c[14] = (char)(c[60] ^ 31);
        c[10] = (char)(c[38] ^ 97);
        c[64] = (char)(c[30] ^ 55);
        c[31] = (char)(c[60] ^ 8);
        c[46] = (char)(c[31] ^ 51);
        c[7] = (char)(c[31] ^ 2);
        c[5] = (char)(c[10] ^ 65);
        c[72] = (char)(c[49] ^ 4);
        c[77] = (char)(c[31] ^ 23);
        c[58] = (char)(c[49] ^ 52);
        c[28] = (char)(c[46] ^ 63);
        // Copied without XOR, so slots 23 and 60 are equal. Later slots chain off slot 23, so this
        // line must stay after slot 60 is set.
        c[23] = (char)(c[60]);
        c[73] = (char)(c[23] ^ 25);
        c[19] = (char)(c[14] ^ 21);
        c[70] = (char)(c[10] ^ 98);
        c[17] = (char)(c[5] ^ 11);
        c[34] = (char)(c[19] ^ 6);
        c[4] = (char)(c[73] ^ 19);
        c[37] = (char)(c[17] ^ 45);
        c[3] = (char)(c[23] ^ 67);
        c[44] = (char)(c[64] ^ 38);
        c[69] = (char)(c[10] ^ 75);
        c[74] = (char)(c[34] ^ 4);
        c[15] = (char)(c[37] ^ 38);
        c[29] = (char)(c[30] ^ 26);
        c[57] = (char)(c[73] ^ 21);
        c[8] = (char)(c[49] ^ 27);
        c[21] = (char)(c[64] ^ 48);
        c[0] = (char)(c[23] ^ 14);
        c[50] = (char)(c[72] ^ 35);
        c[20] = (char)(c[77] ^ 31);
        c[45] = (char)(c[7] ^ 19);
        c[67] = (char)(c[10] ^ 64);
        c[9] = (char)(c[0] ^ 6);
        c[75] = (char)(c[30] ^ 26);
        c[6] = (char)(c[31] ^ 10);
        c[63] = (char)(c[28] ^ 8);
        c[54] = (char)(c[6] ^ 29);
        c[51] = (char)(c[69] ^ 4);
        c[12] = (char)(c[16] ^ 7);
        c[35] = (char)(c[49] ^ 27);
        c[13] = (char)(c[16] ^ 13);
        c[43] = (char)(c[9]);
        c[56] = (char)(c[12] ^ 3);
        c[40] = (char)(c[30] ^ 39);
        c[71] = (char)(c[17] ^ 13);
        c[1] = (char)(c[63] ^ 14);
        c[68] = (char)(c[72] ^ 20);
        c[42] = (char)(c[0] ^ 17);
        c[53] = (char)(c[20] ^ 2);
        c[47] = (char)(c[51] ^ 8);
        c[59] = (char)(c[45] ^ 21);
        c[61] = (char)(c[70] ^ 41);
        c[55] = (char)(c[54] ^ 19);
        c[48] = (char)(c[75] ^ 11);
        c[25] = (char)(c[42] ^ 2);
        c[32] = (char)(c[15] ^ 29);
        c[39] = (char)(c[13] ^ 10);
        c[26] = (char)(c[47] ^ 26);
        c[66] = (char)(c[44] ^ 4);
        c[22] = (char)(c[21] ^ 93);
        c[36] = (char)(c[57] ^ 79);
        c[24] = (char)(c[13] ^ 5);
        c[65] = (char)(c[56] ^ 5);
        c[52] = (char)(c[22] ^ 64);
        c[11] = (char)(c[50] ^ 49);
        c[62] = (char)(c[1] ^ 29);
        c[18] = (char)(c[0] ^ 77);
        c[76] = (char)(c[30] ^ 17);
        c[27] = (char)(c[71] ^ 71);
        c[33] = (char)(c[4] ^ 9);


        // The constructor wraps this array in a new String, so changing any XOR constant here
        // changes the descriptor handed to BinderStub.
        return c;
    }
}
