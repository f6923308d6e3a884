package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.b;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

/**
 * Street view counterpart of MapFragmentDelegate with the same lifecycle methods. Options are
 * StreetViewPanoramaOptions, and the async result arrives through StreetViewDataListener.
 */
public interface StreetViewFragmentDelegate extends IInterface {
    /**
     * The inflater, container and returned view are all b wrappers.
     */
    b onCreateView(b inflater, b container, Bundle savedInstanceState) throws RemoteException;

    void onStart() throws RemoteException;

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    void onInflate(b activity, StreetViewPanoramaOptions options, Bundle savedInstanceState) throws RemoteException;

    void getStreetViewPanoramaAsync(StreetViewDataListener callback) throws RemoteException;

    void onStop() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;
}
