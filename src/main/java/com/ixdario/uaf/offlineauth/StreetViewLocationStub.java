/*
 * Receives a Street View panorama location through a Binder transaction and hands it to
 * onPanoramaLocation, which subclasses implement. The constructor builds a string at runtime from
 * a fixed integer key and passes the interned result to the BinderStub superclass.
 * handleTransaction then unmarshals the location argument for transaction code 1, runs the
 * callback and marks the reply as successful.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

/**
 * The class handles only unmarshalling and the reply. The work for each location is left to the
 * subclass's onPanoramaLocation.
 */
public abstract class StreetViewLocationStub extends BinderStub implements PanoramaLocationListener
{
    public StreetViewLocationStub()
    {
        // The string is decoded again on every construction. intern() makes equal results from
        // repeated constructions share one String instance.
        super(new String(decodeChars(1080932364 + 80)).intern());
    }

    @Override
    protected final boolean handleTransaction(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        // Returns true only for code 1. On that path the reply parcel gets its no-exception
        // header.
        switch (i)
        {
        default:
            // Unknown codes leave the reply parcel untouched and report false.
            return false;

        case 1: // '\001'
            // The sender must have written a StreetViewPanoramaLocation in the layout that
            // ParcelHelper.readParcelable expects with this CREATOR.
            onPanoramaLocation(ParcelHelper.readParcelable(parcel, StreetViewPanoramaLocation.CREATOR));
            // Runs only after the callback returns normally. If onPanoramaLocation throws
            // RemoteException, the exception leaves handleTransaction first and no success header
            // is written.
            parcel1.writeNoException();
            break;
        }
        return true;
    }
    // Rebuilds an obfuscated character sequence from the given key.
    private static char[] decodeChars(int key) {
        // The output length is always 72 chars, whatever the key.
        char s[] = new char[72];
        // This is the seed character. The char cast keeps only the low 16 bits of the XOR, so key
        // bits above 16 never change the output.
        s[40] = (char) (0xffffB80F ^ key);
        // Slots are filled out of index order, and the statements read slots set above them.
        // Moving one ahead of its source would read the default zero char and change the result.
        s[32] = (char) (s[40] ^ 0x0021);
        s[17] = (char) (s[32] ^ 0x0016);
        s[31] = (char) (s[17] ^ 0x0001);
        s[9] = (char) (s[40] ^ 0x0036);
        s[52] = (char) (s[40] ^ 0x003d);
        s[30] = (char) (s[40] ^ 0x0027);
        s[22] = (char) (s[17] ^ 0x004a);
        s[37] = (char) (s[52] ^ 0x0027);
        s[14] = (char) (s[52] ^ 0x001c);
        // XOR with zero copies a slot, so s[54] always equals s[14]. In the same way, s[7] equals
        // s[4].
        s[54] = (char) (s[14] ^ 0x0000);
        s[8] = (char) (s[54] ^ 0x001e);
        s[65] = (char) (s[17] ^ 0x000d);
        s[4] = (char) (s[65] ^ 0x000e);
        s[2] = (char) (s[9] ^ 0x0008);
        s[15] = (char) (s[54] ^ 0x001d);
        s[16] = (char) (s[31] ^ 0x000c);
        s[68] = (char) (s[4] ^ 0x0002);
        s[33] = (char) (s[2] ^ 0x0003);
        s[21] = (char) (s[17] ^ 0x0017);
        s[23] = (char) (s[14] ^ 0x001f);
        s[48] = (char) (s[2] ^ 0x0008);
        s[60] = (char) (s[8] ^ 0x000d);
        s[36] = (char) (s[16] ^ 0x0047);
        s[7] = (char) (s[4] ^ 0x0000);
        s[3] = (char) (s[22] ^ 0x0000);
        s[56] = (char) (s[23] ^ 0x0000);
        s[55] = (char) (s[68] ^ 0x0004);
        s[44] = (char) (s[23] ^ 0x0008);
        s[43] = (char) (s[31] ^ 0x0000);
        s[46] = (char) (s[55] ^ 0x0037);
        s[27] = (char) (s[16] ^ 0x0047);
        s[62] = (char) (s[17] ^ 0x0003);
        s[38] = (char) (s[52] ^ 0x0021);
        s[24] = (char) (s[52] ^ 0x000f);
        s[34] = (char) (s[36] ^ 0x004f);
        s[0] = (char) (s[31] ^ 0x0006);
        s[18] = (char) (s[7] ^ 0x0049);
        s[57] = (char) (s[55] ^ 0x0000);
        s[63] = (char) (s[23] ^ 0x0008);
        s[13] = (char) (s[33] ^ 0x000a);
        s[64] = (char) (s[8] ^ 0x0020);
        s[20] = (char) (s[17] ^ 0x0009);
        s[6] = (char) (s[8] ^ 0x0003);
        s[59] = (char) (s[23] ^ 0x0005);
        s[61] = (char) (s[64] ^ 0x0022);
        s[42] = (char) (s[30] ^ 0x0006);
        s[69] = (char) (s[63] ^ 0x000b);
        s[49] = (char) (s[24] ^ 0x0016);
        s[26] = (char) (s[0] ^ 0x0010);
        s[66] = (char) (s[8] ^ 0x001f);
        s[39] = (char) (s[57] ^ 0x000f);
        s[47] = (char) (s[17] ^ 0x000d);
        s[53] = (char) (s[65] ^ 0x0006);
        s[70] = (char) (s[24] ^ 0x0004);
        s[28] = (char) (s[60] ^ 0x0008);
        s[19] = (char) (s[14] ^ 0x0015);
        s[5] = (char) (s[62] ^ 0x0008);
        s[45] = (char) (s[2] ^ 0x0019);
        s[67] = (char) (s[64] ^ 0x0038);
        s[51] = (char) (s[46] ^ 0x0037);
        s[71] = (char) (s[52] ^ 0x001c);
        s[35] = (char) (s[17] ^ 0x0008);
        s[41] = (char) (s[15] ^ 0x001b);
        s[10] = (char) (s[36] ^ 0x0000);
        s[29] = (char) (s[42] ^ 0x001c);
        s[12] = (char) (s[45] ^ 0x001a);
        s[11] = (char) (s[44] ^ 0x0004);
        s[58] = (char) (s[62] ^ 0x0024);
        s[50] = (char) (s[62] ^ 0x0037);
        s[25] = (char) (s[40] ^ 0x0023);
        s[1] = (char) (s[34] ^ 0x000e);
        // The array is returned whole, so the String built from it has exactly 72 chars.
        return s;
    }
}
