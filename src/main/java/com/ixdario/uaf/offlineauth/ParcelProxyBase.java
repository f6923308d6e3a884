package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base for binder proxies. It holds the remote binder and the descriptor written as the token on
 * each request.
 */
public class ParcelProxyBase implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected ParcelProxyBase(IBinder binder, String str) {
        this.binder = binder;
        descriptor = str;
    }

    /**
     * Every request must start with this token so the receiving stub can check it.
     */
    protected final Parcel newRequestParcel() {
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeInterfaceToken(descriptor);
        return parcelObtain;
    }

    /**
     * Both parcels are recycled in the finally block, so the caller must not touch the request
     * afterwards. The reply is discarded, so only void calls fit; readException rethrows any error
     * sent back by the remote side.
     */
    protected final void transact(int code, Parcel parcel) throws RemoteException {
        Parcel parcelObtain = Parcel.obtain();
        try {
            binder.transact(code, parcel, parcelObtain, 0);
            parcelObtain.readException();
        } finally {
            parcel.recycle();
            parcelObtain.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

}
