/*
 * Remote side of a map view, mirroring MapFragmentDelegate without onInflate, onCreateView or
 * onDestroyView; the host gets the view from getView as an IObjectWrapper.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface MapViewDelegate extends IInterface {
    void onStart() throws RemoteException;

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    /**
     * Takes the same DataCallback type as the fragment's getMapAsync.
     */
    void getMapAsync(DataCallback callback) throws RemoteException;

    void onStop() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    IObjectWrapper getView() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;
}
