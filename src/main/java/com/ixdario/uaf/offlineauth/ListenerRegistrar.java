package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface that accepts a ReferenceHolder to be stored as the listener.
 */
public interface ListenerRegistrar extends IInterface {
    void setListener(ReferenceHolder referenceHolder) throws RemoteException;
}
