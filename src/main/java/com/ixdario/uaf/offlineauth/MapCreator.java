package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

/**
 * Remote factory for map and street-view delegates. Every call crosses a binder and can fail with
 * RemoteException.
 */
public interface MapCreator extends IInterface {
    CameraUpdateFactoryDelegate getCameraUpdateFactoryDelegate() throws RemoteException;

    MapFragmentDelegate createMapFragmentDelegate(IObjectWrapper wrapper) throws RemoteException;

    MapViewDelegate createMapViewDelegate(IObjectWrapper wrapper, GoogleMapOptions googleMapOptions) throws RemoteException;

    /**
     * The int is passed on unchanged. Its meaning is not checked on this side.
     */
    void initialize(IObjectWrapper wrapper, int i) throws RemoteException;

    DynamicDelegate getDynamicDelegate() throws RemoteException;

    StreetViewFragmentDelegate createStreetViewFragmentDelegate(IObjectWrapper wrapper) throws RemoteException;

    StreetViewViewDelegate createStreetViewViewDelegate(IObjectWrapper wrapper, StreetViewPanoramaOptions streetViewPanoramaOptions) throws RemoteException;
}
