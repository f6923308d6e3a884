/*
 * Remote side of a street view panorama fragment, with the same lifecycle shape as
 * MapFragmentDelegate; onInflate takes StreetViewPanoramaOptions, and the panorama is delivered
 * through a StreetViewDataListener.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

public interface StreetViewFragmentDelegate extends IInterface {
    /**
     * The inflater, container and returned view are all IObjectWrapper wrappers.
     */
    IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedInstanceState) throws RemoteException;

    void onStart() throws RemoteException;

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    void onInflate(IObjectWrapper activity, StreetViewPanoramaOptions options, Bundle savedInstanceState) throws RemoteException;

    /**
     * The method returns nothing, so the panorama can reach the caller only through the listener.
     */
    void getStreetViewPanoramaAsync(StreetViewDataListener callback) throws RemoteException;

    void onStop() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;
}
