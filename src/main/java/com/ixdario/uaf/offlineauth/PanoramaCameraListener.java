/*
 * Declares a binder interface, extending IInterface, whose single callback receives a
 * StreetViewPanoramaCamera and may throw RemoteException.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public interface PanoramaCameraListener
        extends IInterface
{

    public abstract void onPanoramaCamera(StreetViewPanoramaCamera steetviewpanoramacamera)
            throws RemoteException;
}
