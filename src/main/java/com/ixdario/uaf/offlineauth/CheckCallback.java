package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Answers whether a marker is allowed; the result crosses binder.
 */
public interface CheckCallback extends IInterface
{
    boolean isAllowed(MarkerInfo marker) throws RemoteException;
}
