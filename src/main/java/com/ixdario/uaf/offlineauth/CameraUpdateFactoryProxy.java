/*
 * Each call fills a request parcel from newRequestParcel in the order the remote side reads it,
 * sends it under its own transaction code (8, 9 or 10) through transactAndReadReply, and hands the
 * reply to readWrapper.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Client-side CameraUpdateFactoryDelegate over a binder (MapCreatorProxy hands it out). The token
 * written on each request is the remote binder's own descriptor; each call returns the camera
 * update as an IObjectWrapper.
 */
final class CameraUpdateFactoryProxy extends ParcelProxyBase implements CameraUpdateFactoryDelegate {

    CameraUpdateFactoryProxy(IBinder binder) throws RemoteException {
        // The descriptor is fetched here, so building the proxy is itself a remote call that can
        // fail with RemoteException.
        super(binder, binder.getInterfaceDescriptor());
    }

    @Override
    public IObjectWrapper newLatLng(LatLng latLng) throws RemoteException {
        Parcel data = newRequestParcel();
        ParcelHelper.writeParcelable(data, latLng);
        return readWrapper(transactAndReadReply(8, data));
    }

    @Override
    public IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
        Parcel data = newRequestParcel();
        ParcelHelper.writeParcelable(data, latLng);
        // The zoom follows the LatLng because the remote side reads fields in the order they were
        // written.
        data.writeFloat(zoom);
        return readWrapper(transactAndReadReply(9, data));
    }

    @Override
    public IObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException {
        Parcel data = newRequestParcel();
        ParcelHelper.writeParcelable(data, bounds);
        // The padding follows the bounds, in the same write order the remote side reads.
        data.writeInt(padding);
        return readWrapper(transactAndReadReply(10, data));
    }

    private static IObjectWrapper readWrapper(Parcel reply) {
        // The binder is read before the reply is recycled, because a recycled parcel must not be
        // read again.
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return wrapper;
    }
}
