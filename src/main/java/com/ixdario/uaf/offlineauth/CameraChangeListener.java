/*
 * Binder interface with a single callback that receives a CameraPosition and may throw
 * RemoteException.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraChangeListener extends IInterface {
    public abstract void onCameraChange(CameraPosition position)
            throws RemoteException;
}
