/*
 * Binder interface with two callbacks, a start and a stop, each of which may throw
 * RemoteException.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface OfflineAuthCallback extends IInterface {
    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
