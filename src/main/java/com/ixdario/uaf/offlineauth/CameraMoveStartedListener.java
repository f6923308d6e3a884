package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback interface reporting why the camera started moving as a single int value.
 */
public interface CameraMoveStartedListener extends IInterface {
    void onCameraMoveStarted(int reason) throws RemoteException;
}
