/*
 * Remote handle contract: compare with another handle, release it, and read its count.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResourceHandle extends IInterface {

    boolean equalsRemote(ResourceHandle token) throws RemoteException;

    void release() throws RemoteException;

    int getCount() throws RemoteException;

}
