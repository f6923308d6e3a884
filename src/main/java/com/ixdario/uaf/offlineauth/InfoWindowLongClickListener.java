package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback that receives one info-window long click per call. It may throw RemoteException.
 */
public interface InfoWindowLongClickListener extends IInterface {
    void onInfoWindowLongClick(MarkerInfo marker) throws RemoteException;
}
