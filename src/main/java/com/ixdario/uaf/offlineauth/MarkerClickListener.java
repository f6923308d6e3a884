package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Answers whether a marker click was consumed; the result crosses binder.
 */
public interface MarkerClickListener extends IInterface
{
    boolean onMarkerClick(MarkerInfo marker) throws RemoteException;
}
