/*
 * Accepts a Street View panorama orientation sent through Binder and forwards it to
 * onOrientationUpdated, which a subclass must implement. Construction decodes a string from a
 * fixed integer key and gives the interned result to BinderStub. Each incoming call goes to
 * handleTransaction. Only code 1 is recognised: it reads the orientation parcelable, invokes the
 * callback and then writes the success header into the reply.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

/**
 * Only dispatch lives here. Handling the orientation is the concrete subclass's job.
 */
public abstract class StreetViewOrientationCallbackStub extends BinderStub implements StreetViewOrientationCallback
{

    public StreetViewOrientationCallbackStub()
    {
        // The key arithmetic stays inside int range, so nothing wraps. The interned string means
        // repeated constructions share one instance.
        super(new String(decodeChars(1255511952 - 750186043+122)).intern());
    }

    @Override
    protected final boolean handleTransaction(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        // The boolean result tells whether this stub recognised the code. Only code 1 yields true.
        switch (i)
        {
        default:
            // Any other code is rejected without reading the request or writing the reply.
            return false;

        case 1: // '\001'
            // The request must carry a StreetViewPanoramaOrientation readable with its CREATOR
            // through ParcelHelper.readParcelable.
            onOrientationUpdated(ParcelHelper.readParcelable(parcel, StreetViewPanoramaOrientation.CREATOR));
            // Comes after the callback. A RemoteException thrown by onOrientationUpdated skips
            // this line and propagates to the caller of handleTransaction.
            parcel1.writeNoException();
            break;
        }
        return true;

    }
    // Rebuilds an obfuscated character sequence from the given key.
    private static char[] decodeChars(int key) {
        // The length is fixed at 75, so the decoded string has that many chars for any key.
        char s[] = new char[75];
        // The seed slot. Casting to char discards the upper 16 bits of the XOR, so only the key's
        // low half matters.
        s[11] = (char) (0xffffA9AE ^ key);
        // Each later slot is XORed from a slot assigned above it, forming a chain back to s[11].
        // Reordering the statements can make one read an unset zero char.
        s[16] = (char) (s[11] ^ 0x0008);
        s[53] = (char) (s[16] ^ 0x0006);
        // A zero mask makes s[6] a copy of s[53]. The same holds for s[53] in turn being derived
        // from s[16].
        s[6] = (char) (s[53] ^ 0x0000);
        s[41] = (char) (s[53] ^ 0x001b);
        s[57] = (char) (s[6] ^ 0x000e);
        s[67] = (char) (s[41] ^ 0x0038);
        s[30] = (char) (s[16] ^ 0x001d);
        s[55] = (char) (s[41] ^ 0x0015);
        s[45] = (char) (s[11] ^ 0x0015);
        s[14] = (char) (s[16] ^ 0x001b);
        s[34] = (char) (s[45] ^ 0x0015);
        s[44] = (char) (s[57] ^ 0x0004);
        s[63] = (char) (s[55] ^ 0x000d);
        s[70] = (char) (s[34] ^ 0x0015);
        s[68] = (char) (s[70] ^ 0x001d);
        s[10] = (char) (s[67] ^ 0x0062);
        s[39] = (char) (s[34] ^ 0x000f);
        s[8] = (char) (s[34] ^ 0x000d);
        s[38] = (char) (s[70] ^ 0x003b);
        s[60] = (char) (s[57] ^ 0x000f);
        s[29] = (char) (s[44] ^ 0x000b);
        s[56] = (char) (s[60] ^ 0x0003);
        s[26] = (char) (s[70] ^ 0x0007);
        s[15] = (char) (s[55] ^ 0x000e);
        s[7] = (char) (s[15] ^ 0x0008);
        s[36] = (char) (s[39] ^ 0x0040);
        s[23] = (char) (s[8] ^ 0x0001);
        s[37] = (char) (s[8] ^ 0x0025);
        s[59] = (char) (s[44] ^ 0x000a);
        s[24] = (char) (s[36] ^ 0x004f);
        s[32] = (char) (s[10] ^ 0x005c);
        s[51] = (char) (s[23] ^ 0x000c);
        s[73] = (char) (s[11] ^ 0x0004);
        s[9] = (char) (s[8] ^ 0x0009);
        s[46] = (char) (s[59] ^ 0x0039);
        s[64] = (char) (s[45] ^ 0x001d);
        s[28] = (char) (s[32] ^ 0x001b);
        s[65] = (char) (s[36] ^ 0x004d);
        s[33] = (char) (s[59] ^ 0x0001);
        s[31] = (char) (s[7] ^ 0x0002);
        s[48] = (char) (s[36] ^ 0x004b);
        s[0] = (char) (s[51] ^ 0x0002);
        s[58] = (char) (s[14] ^ 0x003e);
        s[2] = (char) (s[41] ^ 0x0019);
        s[74] = (char) (s[64] ^ 0x001b);
        s[40] = (char) (s[15] ^ 0x003c);
        s[47] = (char) (s[74] ^ 0x001b);
        s[17] = (char) (s[6] ^ 0x000b);
        s[42] = (char) (s[47] ^ 0x001b);
        s[19] = (char) (s[51] ^ 0x0006);
        s[35] = (char) (s[37] ^ 0x0025);
        s[13] = (char) (s[36] ^ 0x004a);
        s[22] = (char) (s[38] ^ 0x0061);
        s[54] = (char) (s[46] ^ 0x0024);
        s[49] = (char) (s[39] ^ 0x0019);
        s[21] = (char) (s[47] ^ 0x001a);
        s[4] = (char) (s[33] ^ 0x0009);
        s[5] = (char) (s[67] ^ 0x0023);
        s[62] = (char) (s[56] ^ 0x002e);
        s[43] = (char) (s[22] ^ 0x004b);
        s[27] = (char) (s[56] ^ 0x0043);
        s[3] = (char) (s[58] ^ 0x0062);
        s[72] = (char) (s[23] ^ 0x0003);
        s[20] = (char) (s[4] ^ 0x000a);
        s[18] = (char) (s[39] ^ 0x0040);
        s[66] = (char) (s[47] ^ 0x0002);
        s[1] = (char) (s[35] ^ 0x0003);
        s[52] = (char) (s[9] ^ 0x000b);
        s[50] = (char) (s[39] ^ 0x003e);
        s[71] = (char) (s[19] ^ 0x0002);
        s[69] = (char) (s[0] ^ 0x0010);
        s[61] = (char) (s[30] ^ 0x0013);
        s[12] = (char) (s[44] ^ 0x000b);
        s[25] = (char) (s[14] ^ 0x0002);
        // All 75 slots are returned without trimming.
        return s;
    }
}
