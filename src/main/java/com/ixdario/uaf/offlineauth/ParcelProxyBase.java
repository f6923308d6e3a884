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

    /**
     * Sends the request and returns the reply for the caller to read and recycle; the request is
     * recycled here, and the reply too when the remote side sent back an error.
     */
    protected final Parcel transactAndReadReply(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, parcel, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

}
