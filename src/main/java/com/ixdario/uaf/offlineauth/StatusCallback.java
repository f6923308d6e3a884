package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback that receives status updates one per call. It may throw RemoteException.
 */
public interface StatusCallback extends IInterface {
    void onStatus(MarkerInfo p0) throws RemoteException;
}
