/*
 * Binder interface that compares itself with another holder and reports an int version.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface ReferenceHolder extends IInterface {
    boolean isSameAs(ReferenceHolder referenceHolder) throws RemoteException;

    int getVersion() throws RemoteException;
}
