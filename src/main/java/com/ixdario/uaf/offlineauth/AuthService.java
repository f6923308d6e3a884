package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder service interface for registering a peer listener and cancelling.
 */
public interface AuthService extends IInterface {
    void register(PeerListener peerListener) throws RemoteException;

    void cancel() throws RemoteException;
}
