/*
 * Declares a binder callback interface that reports a changed Street View panorama orientation to
 * its implementer.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

public interface StreetViewOrientationListener extends IInterface
{
    void onOrientationChanged(StreetViewPanoramaOrientation streetviewpanoramaorientation)
        throws RemoteException;
}
