/*
 * Dispatches an incoming Binder transaction that carries a Street View panorama orientation to
 * onOrientationChanged, implemented by a subclass. The constructor derives a string from an
 * integer key through decodeChars and passes its interned form to BinderStub. For transaction code
 * 1, handleTransaction unparcels the orientation, calls the listener and then records a normal
 * reply. It returns false for every other code.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

/**
 * Subclasses provide onOrientationChanged. This class only handles transport.
 */
public abstract class StreetViewOrientationStub extends BinderStub implements StreetViewOrientationListener
{
    public StreetViewOrientationStub()
    {
        // Subtracting a negative literal adds it. The total is then reduced to one seed char
        // inside decodeChars.
        super(new String(decodeChars(361353233 - -590896029 - 13)).intern());
    }

    @Override
    protected final boolean handleTransaction(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        // Returns true only for code 1, and only that path writes to the reply.
        switch (i)
        {
        default:
            // Unrecognised codes report false and read nothing from the request.
            return false;

        case 1: // '\001'
            // The request must hold a StreetViewPanoramaOrientation written in the form
            // ParcelHelper.readParcelable decodes with this CREATOR.
            onOrientationChanged(ParcelHelper.readParcelable(parcel, StreetViewPanoramaOrientation.CREATOR));
            // Reached only if the callback returns without throwing. A RemoteException from
            // onOrientationChanged bypasses it.
            parcel1.writeNoException();
            break;
        }
        return true;


    }
    // Rebuilds an obfuscated character sequence from the given key.
    private static char[] decodeChars(int key) {
        // The output is always 71 chars long.
        char s[] = new char[71];
        // This seed mask has no high bits, unlike the other stubs. Still, only the low 16 bits of
        // the XOR survive the char cast.
        s[11] = (char) (0x2bc0 ^ key);
        s[9] = (char) (s[11] ^ 0x0004);
        // Later slots are derived from slots already assigned, so the order of the statements
        // carries the meaning.
        s[25] = (char) (s[11] ^ 0x0011);
        s[12] = (char) (s[9] ^ 0x000b);
        // s[6] and s[15] use the same source and mask, so they are always equal. s[5] also matches
        // them, and s[44] copies s[9] through a zero mask.
        s[6] = (char) (s[25] ^ 0x001f);
        s[15] = (char) (s[25] ^ 0x001f);
        s[68] = (char) (s[6] ^ 0x0001);
        s[16] = (char) (s[6] ^ 0x0006);
        s[60] = (char) (s[12] ^ 0x0007);
        s[64] = (char) (s[9] ^ 0x000c);
        s[55] = (char) (s[60] ^ 0x0008);
        s[47] = (char) (s[55] ^ 0x0008);
        s[26] = (char) (s[60] ^ 0x001a);
        s[2] = (char) (s[15] ^ 0x0002);
        s[14] = (char) (s[47] ^ 0x001b);
        s[35] = (char) (s[47] ^ 0x0005);
        s[69] = (char) (s[6] ^ 0x000a);
        s[50] = (char) (s[9] ^ 0x0035);
        s[24] = (char) (s[60] ^ 0x0008);
        s[29] = (char) (s[26] ^ 0x001d);
        s[3] = (char) (s[12] ^ 0x0040);
        s[56] = (char) (s[9] ^ 0x0008);
        s[44] = (char) (s[9] ^ 0x0000);
        s[67] = (char) (s[35] ^ 0x0009);
        s[34] = (char) (s[56] ^ 0x000c);
        s[28] = (char) (s[56] ^ 0x0004);
        s[42] = (char) (s[26] ^ 0x0001);
        s[62] = (char) (s[29] ^ 0x0005);
        s[70] = (char) (s[44] ^ 0x0017);
        s[22] = (char) (s[29] ^ 0x0040);
        s[40] = (char) (s[67] ^ 0x0036);
        s[58] = (char) (s[2] ^ 0x002e);
        s[49] = (char) (s[14] ^ 0x0005);
        s[54] = (char) (s[35] ^ 0x001e);
        s[27] = (char) (s[70] ^ 0x005c);
        s[4] = (char) (s[42] ^ 0x0015);
        s[38] = (char) (s[22] ^ 0x0061);
        s[36] = (char) (s[24] ^ 0x004f);
        s[21] = (char) (s[68] ^ 0x001d);
        s[8] = (char) (s[25] ^ 0x001c);
        s[5] = (char) (s[25] ^ 0x001f);
        s[31] = (char) (s[36] ^ 0x004b);
        s[37] = (char) (s[16] ^ 0x0020);
        s[53] = (char) (s[26] ^ 0x001c);
        s[18] = (char) (s[4] ^ 0x0049);
        s[0] = (char) (s[15] ^ 0x000c);
        s[10] = (char) (s[11] ^ 0x004f);
        s[65] = (char) (s[14] ^ 0x0001);
        s[33] = (char) (s[28] ^ 0x0007);
        s[43] = (char) (s[60] ^ 0x000c);
        s[61] = (char) (s[29] ^ 0x000d);
        s[63] = (char) (s[18] ^ 0x0062);
        s[1] = (char) (s[12] ^ 0x0001);
        s[52] = (char) (s[25] ^ 0x001e);
        s[45] = (char) (s[22] ^ 0x005a);
        s[48] = (char) (s[21] ^ 0x0016);
        s[19] = (char) (s[43] ^ 0x0002);
        s[46] = (char) (s[69] ^ 0x0033);
        s[57] = (char) (s[56] ^ 0x000c);
        s[17] = (char) (s[57] ^ 0x0005);
        s[7] = (char) (s[56] ^ 0x000a);
        s[51] = (char) (s[37] ^ 0x0028);
        s[41] = (char) (s[36] ^ 0x005a);
        s[32] = (char) (s[58] ^ 0x0031);
        s[20] = (char) (s[19] ^ 0x000a);
        s[59] = (char) (s[29] ^ 0x0002);
        s[23] = (char) (s[7] ^ 0x000a);
        s[30] = (char) (s[60] ^ 0x001d);
        s[39] = (char) (s[36] ^ 0x0040);
        s[66] = (char) (s[39] ^ 0x001a);
        s[13] = (char) (s[24] ^ 0x0005);
        // The full 71-slot array is returned.
        return s;
    }
}
