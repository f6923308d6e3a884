package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.b;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Each factory call returns an opaque b handle. A failed binder call surfaces as RemoteException.
 */
public interface CameraUpdateFactoryDelegate extends IInterface {
    b newLatLng(LatLng latLng) throws RemoteException;

    b newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;

    b newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException;
}
