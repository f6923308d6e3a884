/*
 * Forwards the calls of a street view fragment delegate to a remote object over Binder. It uses
 * the same request-and-transact pattern as MapFragmentProxy, but with its own numbering: onStart
 * is code 5 here and 3 there. Codes must therefore never be copied between the two proxies. Two
 * calls return data: onCreateView returns a view wrapper and onSaveInstanceState can fill the
 * caller's Bundle. The others send arguments and return nothing. onInflate and onCreateView each
 * write three arguments, and their order must match what the remote handler reads.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

public final class StreetViewFragmentProxy extends ParcelProxyBase implements StreetViewFragmentDelegate {
    StreetViewFragmentProxy(IBinder remoteBinder) {
        // The seed expression folds to 989912255 without overflow. The interned result goes to
        // ParcelProxyBase as its second constructor argument, shared by every instance.
        super(remoteBinder, new String(decodeString(1946764520 - 956852317 + 52)).intern());
    }

    /**
     * Builds a 72-character array by the same chained XOR scheme: one slot from the seed and a
     * constant, then the rest from slots filled earlier. Reordering the statements or changing the
     * seed alters the resulting string.
     */
    private static char[] decodeString(int seed) {
        char[] chars = new char[72];
        chars[27] = ((char)(seed ^ -9071));
        chars[2] = ((char)(chars[27] ^ 67));
        chars[35] = ((char)(chars[27] ^ 66));
        chars[1] = ((char)(chars[2] ^ 2));
        chars[60] = ((char)(chars[2] ^ 0));
        chars[39] = ((char)(chars[35] ^ 24));
        chars[58] = ((char)(chars[39] ^ 21));
        chars[64] = ((char)(chars[58] ^ 37));
        chars[63] = ((char)(chars[2] ^ 25));
        chars[24] = ((char)(chars[1] ^ 14));
        chars[67] = ((char)(chars[60] ^ 8));
        chars[33] = ((char)(chars[64] ^ 42));
        chars[66] = ((char)(chars[1] ^ 3));
        chars[38] = ((char)(chars[2] ^ 62));
        chars[15] = ((char)(chars[2] ^ 2));
        chars[36] = ((char)(chars[24] ^ 79));
        chars[48] = ((char)(chars[36] ^ 126));
        chars[8] = ((char)(chars[39] ^ 24));
        chars[31] = ((char)(chars[2] ^ 8));
        chars[65] = ((char)(chars[27] ^ 75));
        chars[70] = ((char)(chars[60] ^ 25));
        chars[46] = ((char)(chars[8] ^ 9));
        chars[25] = ((char)(chars[27] ^ 94));
        chars[45] = ((char)(chars[2] ^ 4));
        chars[47] = ((char)(chars[38] ^ 36));
        chars[53] = ((char)(chars[24] ^ 0));
        chars[0] = ((char)(chars[66] ^ 15));
        chars[68] = ((char)(chars[39] ^ 19));
        chars[7] = ((char)(chars[15] ^ 8));
        chars[17] = ((char)(chars[70] ^ 16));
        chars[41] = ((char)(chars[48] ^ 53));
        chars[14] = ((char)(chars[38] ^ 33));
        chars[6] = ((char)(chars[1] ^ 0));
        chars[62] = ((char)(chars[53] ^ 15));
        chars[44] = ((char)(chars[47] ^ 33));
        chars[57] = ((char)(chars[31] ^ 23));
        chars[11] = ((char)(chars[65] ^ 4));
        chars[32] = ((char)(chars[27] ^ 92));
        chars[19] = ((char)(chars[1] ^ 8));
        chars[23] = ((char)(chars[65] ^ 8));
        chars[13] = ((char)(chars[48] ^ 52));
        chars[69] = ((char)(chars[24] ^ 0));
        chars[18] = ((char)(chars[67] ^ 75));
        chars[26] = ((char)(chars[46] ^ 22));
        chars[30] = ((char)(chars[64] ^ 48));
        chars[28] = ((char)(chars[38] ^ 58));
        chars[56] = ((char)(chars[47] ^ 49));
        chars[71] = ((char)(chars[32] ^ 23));
        chars[51] = ((char)(chars[67] ^ 10));
        chars[29] = ((char)(chars[46] ^ 11));
        chars[12] = ((char)(chars[30] ^ 26));
        chars[42] = ((char)(chars[19] ^ 2));
        chars[55] = ((char)(chars[53] ^ 0));
        chars[61] = ((char)(chars[8] ^ 9));
        chars[9] = ((char)(chars[61] ^ 0));
        chars[54] = ((char)(chars[67] ^ 8));
        chars[16] = ((char)(chars[71] ^ 12));
        chars[59] = ((char)(chars[36] ^ 73));
        chars[37] = ((char)(chars[39] ^ 61));
        chars[43] = ((char)(chars[26] ^ 7));
        chars[52] = ((char)(chars[67] ^ 23));
        chars[50] = ((char)(chars[12] ^ 0));
        chars[4] = ((char)(chars[12] ^ 9));
        chars[21] = ((char)(chars[17] ^ 23));
        chars[10] = ((char)(chars[67] ^ 75));
        chars[5] = ((char)(chars[4] ^ 8));
        chars[34] = ((char)(chars[29] ^ 15));
        chars[22] = ((char)(chars[32] ^ 92));
        chars[49] = ((char)(chars[0] ^ 2));
        chars[20] = ((char)(chars[67] ^ 8));
        chars[40] = ((char)(chars[66] ^ 30));
        chars[3] = ((char)(chars[19] ^ 73));
        return chars;
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedInstanceState) throws RemoteException {
        Parcel data = this.newRequestParcel();
        // Arguments are written in the order inflater, container, savedInstanceState. Swapping two
        // writes would hand the remote side the wrong object for a parameter, with no error here.
        ParcelHelper.writeStrongInterface(data, inflater);
        ParcelHelper.writeStrongInterface(data, container);
        ParcelHelper.writeParcelable(data, savedInstanceState);
        // Code 4 is one of only two calls in this proxy that wait for a reply.
        Parcel reply = this.transactAndReadReply(4, data);
        // The binder is read before the reply is recycled. A null binder becomes a null wrapper,
        // which callers must handle.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final void onStart() throws RemoteException {
        this.transact(5, this.newRequestParcel());
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final void onCreate(Bundle savedInstanceState) throws RemoteException {
        Parcel data = this.newRequestParcel();
        ParcelHelper.writeParcelable(data, savedInstanceState);
        this.transact(3, data);
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final void getStreetViewPanoramaAsync(StreetViewDataListener streetViewDataListener) throws RemoteException {
        Parcel data = this.newRequestParcel();
        ParcelHelper.writeStrongInterface(data, streetViewDataListener);
        // The listener is sent as a strong interface under code 12, so the panorama comes back
        // later through a callback rather than as a return value.
        this.transact(12, data);
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final void onInflate(IObjectWrapper activity, StreetViewPanoramaOptions options, Bundle savedInstanceState) throws RemoteException {
        Parcel data = this.newRequestParcel();
        // Code 2 takes the host activity wrapper, then the panorama options, then the saved state.
        // This is the same three-argument shape as onCreateView, but with two parcelables after
        // the interface.
        ParcelHelper.writeStrongInterface(data, activity);
        ParcelHelper.writeParcelable(data, options);
        ParcelHelper.writeParcelable(data, savedInstanceState);
        this.transact(2, data);
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final void onStop() throws RemoteException {
        this.transact(6, this.newRequestParcel());
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final void onSaveInstanceState(Bundle outState) throws RemoteException {
        Parcel data = this.newRequestParcel();
        ParcelHelper.writeParcelable(data, outState);
        // Code 10 replies with an int flag: nonzero means a Bundle follows and is read into
        // outState in place; zero leaves outState untouched.
        Parcel reply = this.transactAndReadReply(10, data);
        if(reply.readInt() != 0) {
            outState.readFromParcel(reply);
        }

        // The reply is recycled only after any Bundle has been read out of it.
        reply.recycle();
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final void onResume() throws RemoteException {
        this.transact(7, this.newRequestParcel());
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final void onPause() throws RemoteException {
        this.transact(8, this.newRequestParcel());
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final void onDestroyView() throws RemoteException {
        // onDestroyView (code 9) and onDestroy (code 13) are separate remote calls, so tearing
        // down the view does not by itself send the final destroy.
        this.transact(9, this.newRequestParcel());
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final void onDestroy() throws RemoteException {
        this.transact(13, this.newRequestParcel());
    }

    @Override  // com.ixdario.uaf.offlineauth.StreetViewFragmentDelegate
    public final void onLowMemory() throws RemoteException {
        this.transact(14, this.newRequestParcel());
    }
}
