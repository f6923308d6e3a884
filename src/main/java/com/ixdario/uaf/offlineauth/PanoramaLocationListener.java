/*
 * Declares a binder interface, extending IInterface, whose single callback receives a
 * StreetViewPanoramaLocation and may throw RemoteException.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public interface PanoramaLocationListener
        extends IInterface
{

    public abstract void onPanoramaLocation(StreetViewPanoramaLocation streetviewpanoramalocation)
            throws RemoteException;
}
