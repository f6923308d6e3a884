package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback that receives progress updates one per call. It may throw RemoteException.
 */
public interface ProgressCallback extends IInterface {
    void onProgress(MarkerInfo p0) throws RemoteException;
}
