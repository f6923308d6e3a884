package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback that receives one result per call. It may throw RemoteException.
 */
public interface AuthCallback extends IInterface {
    void onResult(MarkerInfo p0) throws RemoteException;
}
