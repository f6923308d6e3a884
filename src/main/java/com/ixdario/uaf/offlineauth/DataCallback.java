/*
 * Binder-visible callback that receives a GoogleMapDelegate through onData.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface DataCallback extends IInterface
{
    void onData(GoogleMapDelegate delegate) throws RemoteException;
}
