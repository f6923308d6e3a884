/*
 * Binder callback interface with one no-argument method, onComplete, that may throw
 * RemoteException.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface CompletionCallback extends IInterface {
    void onComplete() throws RemoteException;
}
