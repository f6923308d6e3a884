/*
 * Declares a binder callback interface whose one method receives a MapCallbackDelegate.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewDataListener extends IInterface
{
    void onDataReceived(MapCallbackDelegate mapcallbackdelegate)
        throws RemoteException;
}
