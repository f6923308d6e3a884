package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback interface reporting progress as a single int value.
 */
public interface CameraMoveStartedListener extends IInterface {
    void onProgress(int progress) throws RemoteException;
}
