/*
 * Forwards UI setting toggles to a remote settings object over Binder. Each setter writes one
 * boolean through ParcelHelper into a request from ParcelProxyBase and sends it with its own
 * transaction code. No setter reads a reply, so the caller gets no confirmation that a setting
 * took effect. The codes used are 1, 3, 4, 5, 7 and 8, and each must match the remote handler for
 * that setting.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class StreetViewSettingsProxy extends ParcelProxyBase implements UiSettingsDelegate {
    StreetViewSettingsProxy(IBinder remoteBinder) {
        // The seed expression folds to 1192340746, within int range. The interned string is passed
        // to the superclass as its second argument and is shared by all instances.
        super(remoteBinder, new String(decodeString(835339299 - -357001573 - 126)).intern());
    }

    /**
     * Fills a 56-character array by chained XOR: one slot from the seed and a constant, each later
     * slot from one set above it. The assignment order must be kept for the string to come out the
     * same.
     */
    private static char[] decodeString(int seed) {
        char[] chars = new char[56];
        chars[51] = ((char)(seed ^ -21137));
        chars[52] = ((char)(chars[51] ^ 2));
        chars[11] = ((char)(chars[52] ^ 6));
        chars[28] = ((char)(chars[11] ^ 8));
        chars[27] = ((char)(chars[28] ^ 71));
        chars[32] = ((char)(chars[51] ^ 23));
        chars[44] = ((char)(chars[27] ^ 71));
        chars[38] = ((char)(chars[44] ^ 60));
        chars[50] = ((char)(chars[38] ^ 57));
        chars[31] = ((char)(chars[32] ^ 23));
        chars[0] = ((char)(chars[44] ^ 10));
        chars[49] = ((char)(chars[44] ^ 12));
        chars[55] = ((char)(chars[51] ^ 0));
        chars[42] = ((char)(chars[11] ^ 21));
        chars[46] = ((char)(chars[55] ^ 2));
        chars[21] = ((char)(chars[11] ^ 18));
        chars[43] = ((char)(chars[28] ^ 29));
        chars[17] = ((char)(chars[49] ^ 1));
        chars[33] = ((char)(chars[52] ^ 9));
        chars[36] = ((char)(chars[43] ^ 90));
        chars[20] = ((char)(chars[46] ^ 10));
        chars[26] = ((char)(chars[21] ^ 0));
        chars[45] = ((char)(chars[52] ^ 9));
        chars[54] = ((char)(chars[26] ^ 7));
        chars[14] = ((char)(chars[20] ^ 31));
        chars[1] = ((char)(chars[17] ^ 11));
        chars[12] = ((char)(chars[52] ^ 9));
        chars[53] = ((char)(chars[51] ^ 4));
        chars[5] = ((char)(chars[20] ^ 2));
        chars[35] = ((char)(chars[20] ^ 1));
        chars[13] = ((char)(chars[43] ^ 16));
        chars[2] = ((char)(chars[0] ^ 14));
        chars[18] = ((char)(chars[53] ^ 79));
        chars[23] = ((char)(chars[11] ^ 12));
        chars[3] = ((char)(chars[38] ^ 123));
        chars[15] = ((char)(chars[55] ^ 10));
        chars[16] = ((char)(chars[23] ^ 4));
        chars[7] = ((char)(chars[45] ^ 9));
        chars[19] = ((char)(chars[33] ^ 9));
        chars[39] = ((char)(chars[49] ^ 12));
        chars[10] = ((char)(chars[1] ^ 65));
        chars[48] = ((char)(chars[46] ^ 35));
        chars[34] = ((char)(chars[15] ^ 14));
        chars[37] = ((char)(chars[34] ^ 40));
        chars[22] = ((char)(chars[20] ^ 67));
        chars[47] = ((char)(chars[17] ^ 23));
        chars[29] = ((char)(chars[28] ^ 7));
        chars[30] = ((char)(chars[31] ^ 17));
        chars[25] = ((char)(chars[50] ^ 28));
        chars[40] = ((char)(chars[12] ^ 61));
        chars[4] = ((char)(chars[32] ^ 21));
        chars[6] = ((char)(chars[47] ^ 28));
        chars[9] = ((char)(chars[29] ^ 11));
        chars[24] = ((char)(chars[25] ^ 17));
        chars[41] = ((char)(chars[2] ^ 8));
        chars[8] = ((char)(chars[12] ^ 2));
        return chars;
    }

    @Override  // com.ixdario.uaf.offlineauth.UiSettingsDelegate
    public final void setCompassEnabled(boolean enabled) throws RemoteException {
        Parcel data = this.newRequestParcel();
        // The boolean is the request's sole argument, so its encoding is whatever
        // ParcelHelper.writeBoolean produces, and the remote side must read it the same way.
        ParcelHelper.writeBoolean(data, enabled);
        // Code 1 is fire-and-forget; a failure on the remote side surfaces only as a
        // RemoteException from the transport.
        this.transact(1, data);
    }

    @Override  // com.ixdario.uaf.offlineauth.UiSettingsDelegate
    public final void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
        Parcel data = this.newRequestParcel();
        ParcelHelper.writeBoolean(data, enabled);
        // Code 3 follows the same single-boolean, no-reply pattern.
        this.transact(3, data);
    }

    @Override  // com.ixdario.uaf.offlineauth.UiSettingsDelegate
    public final void setIndoorLevelPickerEnabled(boolean enabled) throws RemoteException {
        Parcel data = this.newRequestParcel();
        ParcelHelper.writeBoolean(data, enabled);
        this.transact(4, data);
    }

    @Override  // com.ixdario.uaf.offlineauth.UiSettingsDelegate
    public final void setMapToolbarEnabled(boolean enabled) throws RemoteException {
        Parcel data = this.newRequestParcel();
        ParcelHelper.writeBoolean(data, enabled);
        this.transact(5, data);
    }

    @Override  // com.ixdario.uaf.offlineauth.UiSettingsDelegate
    public final void setZoomControlsEnabled(boolean enabled) throws RemoteException {
        Parcel data = this.newRequestParcel();
        ParcelHelper.writeBoolean(data, enabled);
        // The numbering skips between setters (5 to 7), so the code for a new setting cannot be
        // assumed to be the next integer.
        this.transact(7, data);
    }

    @Override  // com.ixdario.uaf.offlineauth.UiSettingsDelegate
    public final void setScrollGesturesEnabled(boolean enabled) throws RemoteException {
        Parcel data = this.newRequestParcel();
        ParcelHelper.writeBoolean(data, enabled);
        // Code 8, the last setter here, sends one boolean and reads no reply.
        this.transact(8, data);
    }
}
