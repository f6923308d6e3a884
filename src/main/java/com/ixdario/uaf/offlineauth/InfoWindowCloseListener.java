package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback that receives one info-window close per call. It may throw RemoteException.
 */
public interface InfoWindowCloseListener extends IInterface {
    void onInfoWindowClose(MarkerInfo marker) throws RemoteException;
}
