/*
 * Remote side of a map fragment: the host forwards each fragment lifecycle step to the matching
 * method, from onInflate and onCreate through onDestroy. Android objects such as the activity,
 * inflater and container cross as IObjectWrapper handles.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

public interface MapFragmentDelegate extends IInterface {
    /**
     * The inflater and container go in as IObjectWrapper wrappers, and the view comes back as one.
     */
    IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle savedInstanceState) throws RemoteException;

    void onStart() throws RemoteException;

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    /**
     * The method returns nothing, so the map can reach the caller only through the DataCallback.
     */
    void getMapAsync(DataCallback callback) throws RemoteException;

    void onInflate(IObjectWrapper activity, GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;

    void onStop() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;
}
