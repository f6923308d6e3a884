/*
 * Declares a binder callback interface that delivers an updated Street View panorama orientation.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public interface StreetViewOrientationCallback extends IInterface
{
    void onOrientationUpdated(StreetViewPanoramaOrientation panoramaOrientation)
        throws RemoteException;
}
