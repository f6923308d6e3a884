package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.b;
import com.google.android.gms.maps.model.LatLng;

/**
 * Screen points travel as b wrappers; geographic positions travel as LatLng.
 */
public interface ProjectionDelegate extends IInterface {
    b toScreenLocation(LatLng location) throws RemoteException;

    LatLng fromScreenLocation(b point) throws RemoteException;
}
