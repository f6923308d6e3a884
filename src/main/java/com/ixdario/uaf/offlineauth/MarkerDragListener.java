package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Start, stop and update notifications for a marker, each possibly remote.
 */
public interface MarkerDragListener extends IInterface
{
    void onStarted(MarkerInfo marker) throws RemoteException;

    void onStopped(MarkerInfo marker) throws RemoteException;

    void onUpdated(MarkerInfo marker) throws RemoteException;
}
