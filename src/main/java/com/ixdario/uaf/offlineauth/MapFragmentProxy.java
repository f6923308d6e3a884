/*
 * Forwards the lifecycle calls of a street view view delegate to a remote object over Binder. Each
 * method gets a request parcel from the ParcelProxyBase superclass, appends its arguments through
 * ParcelHelper in a fixed order, and sends it with its own transaction code. Only
 * onSaveInstanceState and getView read a reply. The codes and the order of writes are a contract
 * with the remote side: renumbering a call or reordering its writes would invoke a different
 * remote method or misread its arguments.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class MapFragmentProxy extends ParcelProxyBase implements StreetViewViewDelegate {
    MapFragmentProxy(IBinder remoteBinder) {
        // The seed expression folds to 2068832894, which fits in an int. The decoded characters
        // are interned, so every proxy built here passes the same String object to the superclass
        // as its second argument.
        super(remoteBinder, new String(decodeString(997972512 + 1070860370 + 12)).intern());
    }

    /**
     * The first slot computed is the seed XOR a constant, cut to its low 16 bits by the char cast.
     * Each following statement XORs a slot assigned above it with a small constant, so the
     * statements must keep their order, and a different seed changes every derived character.
     */
    private static char[] decodeString(int seed) {
        char[] chars = new char[68];
        chars[43] = ((char)(seed ^ -7670));
        chars[1] = ((char)(chars[43] ^ 27));
        chars[49] = ((char)(chars[1] ^ 14));
        chars[29] = ((char)(chars[43] ^ 26));
        chars[66] = ((char)(chars[49] ^ 21));
        chars[20] = ((char)(chars[43] ^ 25));
        chars[48] = ((char)(chars[66] ^ 36));
        chars[53] = ((char)(chars[66] ^ 21));
        chars[33] = ((char)(chars[1] ^ 1));
        chars[31] = ((char)(chars[66] ^ 17));
        chars[45] = ((char)(chars[66] ^ 29));
        chars[32] = ((char)(chars[48] ^ 34));
        chars[47] = ((char)(chars[1] ^ 24));
        chars[15] = ((char)(chars[48] ^ 63));
        chars[65] = ((char)(chars[1] ^ 14));
        chars[27] = ((char)(chars[20] ^ 67));
        chars[16] = ((char)(chars[31] ^ 12));
        chars[40] = ((char)(chars[15] ^ 29));
        chars[23] = ((char)(chars[66] ^ 25));
        chars[38] = ((char)(chars[16] ^ 58));
        chars[64] = ((char)(chars[33] ^ 9));
        chars[57] = ((char)(chars[43] ^ 29));
        chars[7] = ((char)(chars[48] ^ 55));
        chars[61] = ((char)(chars[64] ^ 2));
        chars[19] = ((char)(chars[47] ^ 16));
        chars[3] = ((char)(chars[16] ^ 71));
        chars[59] = ((char)(chars[31] ^ 18));
        chars[56] = ((char)(chars[66] ^ 34));
        chars[60] = ((char)(chars[57] ^ 45));
        chars[41] = ((char)(chars[40] ^ 23));
        chars[36] = ((char)(chars[31] ^ 75));
        chars[21] = ((char)(chars[57] ^ 26));
        chars[26] = ((char)(chars[31] ^ 22));
        chars[0] = ((char)(chars[65] ^ 2));
        chars[4] = ((char)(chars[61] ^ 2));
        chars[37] = ((char)(chars[27] ^ 103));
        chars[17] = ((char)(chars[56] ^ 50));
        chars[24] = ((char)(chars[23] ^ 12));
        chars[2] = ((char)(chars[57] ^ 4));
        chars[62] = ((char)(chars[43] ^ 24));
        chars[6] = ((char)(chars[48] ^ 63));
        chars[63] = ((char)(chars[47] ^ 18));
        chars[39] = ((char)(chars[20] ^ 25));
        chars[18] = ((char)(chars[39] ^ 90));
        chars[51] = ((char)(chars[56] ^ 57));
        chars[14] = ((char)(chars[23] ^ 31));
        chars[42] = ((char)(chars[1] ^ 10));
        chars[12] = ((char)(chars[3] ^ 64));
        chars[8] = ((char)(chars[6] ^ 3));
        chars[44] = ((char)(chars[32] ^ 36));
        chars[46] = ((char)(chars[44] ^ 51));
        chars[10] = ((char)(chars[56] ^ 120));
        chars[52] = ((char)(chars[51] ^ 29));
        chars[50] = ((char)(chars[16] ^ 7));
        chars[34] = ((char)(chars[21] ^ 18));
        chars[30] = ((char)(chars[64] ^ 19));
        chars[13] = ((char)(chars[61] ^ 1));
        chars[54] = ((char)(chars[57] ^ 4));
        chars[67] = ((char)(chars[43] ^ 17));
        chars[58] = ((char)(chars[60] ^ 33));
        chars[25] = ((char)(chars[48] ^ 32));
        chars[5] = ((char)(chars[48] ^ 63));
        chars[9] = ((char)(chars[20] ^ 8));
        chars[28] = ((char)(chars[67] ^ 12));
        chars[55] = ((char)(chars[46] ^ 4));
        chars[22] = ((char)(chars[25] ^ 94));
        chars[35] = ((char)(chars[57] ^ 5));
        chars[11] = ((char)(chars[56] ^ 55));
        return chars;
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewViewDelegate
    public final void onStart() throws RemoteException {
        // Code 3 carries no arguments and reads no reply.
        this.transact(3, this.newRequestParcel());
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewViewDelegate
    public final void onCreate(Bundle savedInstanceState) throws RemoteException {
        Parcel data = this.newRequestParcel();
        // The Bundle is the only argument, so the remote handler for code 2 reads exactly one
        // parcelable from the request.
        ParcelHelper.writeParcelable(data, savedInstanceState);
        this.transact(2, data);
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewViewDelegate
    public final void getStreetViewPanoramaAsync(StreetViewDataListener streetViewDataListener) throws RemoteException {
        Parcel data = this.newRequestParcel();
        // The listener goes out as a strong interface, so the remote process can call back into
        // it. The panorama therefore arrives later through that listener, not as a return value of
        // code 9.
        ParcelHelper.writeStrongInterface(data, streetViewDataListener);
        this.transact(9, data);
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewViewDelegate
    public final void onStop() throws RemoteException {
        this.transact(4, this.newRequestParcel());
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewViewDelegate
    public final void onSaveInstanceState(Bundle outState) throws RemoteException {
        Parcel data = this.newRequestParcel();
        ParcelHelper.writeParcelable(data, outState);
        // Unlike the plain lifecycle calls, code 7 returns a reply parcel that this method owns
        // and must recycle.
        Parcel reply = this.transactAndReadReply(7, data);
        // The reply starts with an int flag. A nonzero flag means a Bundle follows, which is read
        // into the caller's outState in place; zero leaves outState exactly as passed.
        if(reply.readInt() != 0) {
            outState.readFromParcel(reply);
        }

        // Recycling waits until after the Bundle is read, because reading from a recycled parcel
        // is invalid.
        reply.recycle();
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewViewDelegate
    public final void onResume() throws RemoteException {
        this.transact(5, this.newRequestParcel());
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewViewDelegate
    public final void onPause() throws RemoteException {
        this.transact(6, this.newRequestParcel());
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewViewDelegate
    public final IObjectWrapper getView() throws RemoteException {
        Parcel reply = this.transactAndReadReply(8, this.newRequestParcel());
        // asInterface yields null when the remote side wrote a null binder, so callers of getView
        // must cope with a null view.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        // The wrapper holds the binder, not the parcel, so recycling the reply here leaves the
        // returned result usable.
        reply.recycle();
        return result;
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewViewDelegate
    public final void onDestroy() throws RemoteException {
        this.transact(10, this.newRequestParcel());
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewViewDelegate
    public final void onLowMemory() throws RemoteException {
        this.transact(11, this.newRequestParcel());
    }
}
