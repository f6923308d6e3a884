/*
 * Binder interface with two calls: comparing against another PeerCallback and reading an integer
 * result code.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface PeerCallback extends IInterface {
  boolean checkCallback(PeerCallback other) throws RemoteException;

  int getResultCode() throws RemoteException;
}
