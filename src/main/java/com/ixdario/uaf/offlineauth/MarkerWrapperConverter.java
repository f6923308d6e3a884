package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Turns a MarkerInfo into an IObjectWrapper in two variants. Each call can fail with
 * RemoteException.
 */
public interface MarkerWrapperConverter extends IInterface {
    IObjectWrapper toWrapperA(MarkerInfo markerInfo) throws RemoteException;

    IObjectWrapper toWrapperB(MarkerInfo markerInfo) throws RemoteException;
}
