package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.LatLng;

/**
 * Screen points travel as IObjectWrapper wrappers; geographic positions travel as LatLng.
 */
public interface ProjectionDelegate extends IInterface {
    IObjectWrapper toScreenLocation(LatLng location) throws RemoteException;

    LatLng fromScreenLocation(IObjectWrapper point) throws RemoteException;
}
