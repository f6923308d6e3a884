/*
 * Binder-visible listener interface whose single method, onMapLongClick, receives a Google Maps
 * LatLng.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface MapLongClickListener extends IInterface
{
    void onMapLongClick(LatLng latLng) throws RemoteException;
}
