/*
 * Binder interface whose one call returns a wrapped object selected by an int.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface DynamicDelegate extends IInterface {
    com.google.android.gms.dynamic.IObjectWrapper getWrapper(int i) throws RemoteException;
}
