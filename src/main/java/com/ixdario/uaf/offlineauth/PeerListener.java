package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface with two calls: comparing against another PeerListener and reading an integer
 * level.
 */
public interface PeerListener extends IInterface {
  boolean checkPeer(PeerListener other) throws RemoteException;

  int getLevel() throws RemoteException;
}
