package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback that receives one info-window click per call. It may throw RemoteException.
 */
public interface InfoWindowClickListener extends IInterface {
    void onInfoWindowClick(MarkerInfo marker) throws RemoteException;
}
