/*
 * Binder interface with one argument-free callback that may throw RemoteException.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraIdleListener extends IInterface {
    public abstract void onCameraIdle()
            throws RemoteException;
}
