/*
 * Binder-capable callback declaring one no-argument method, onCameraMove, which may throw
 * RemoteException.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveListener extends IInterface {
    void onCameraMove() throws RemoteException;
}
