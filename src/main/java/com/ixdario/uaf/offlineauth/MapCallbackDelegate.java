/*
 * Registers four panorama and street view listener types on a remote object; each setter's name
 * differs from its parameter type, so go by the type.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapCallbackDelegate extends IInterface {
    void setOnMapMarkerListener(PanoramaCameraListener listener) throws RemoteException;

    void setOnMapCameraListener(PanoramaLocationListener listener) throws RemoteException;

    void setOnMapGestureListener(StreetViewOrientationListener listener) throws RemoteException;

    void setOnMapLifecycleListener(StreetViewOrientationCallback listener) throws RemoteException;
}
