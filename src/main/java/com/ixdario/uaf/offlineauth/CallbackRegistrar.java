package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface that accepts a PeerCallback to be stored as the callback.
 */
public interface CallbackRegistrar extends IInterface {
    void setCallback(PeerCallback peerCallback) throws RemoteException;
}
