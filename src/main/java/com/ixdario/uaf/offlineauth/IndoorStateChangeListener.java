package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener for an indoor building gaining focus and for an indoor level being activated.
 */
public interface IndoorStateChangeListener extends IInterface {
    void onIndoorLevelActivated(PeerListener building) throws RemoteException;

    void onIndoorBuildingFocused() throws RemoteException;
}
