/*
 * Binder callback interface with one method, onMapClick, which takes a LatLng and may throw
 * RemoteException.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface MapClickListener extends IInterface {
    void onMapClick(LatLng latLng) throws RemoteException;
}
