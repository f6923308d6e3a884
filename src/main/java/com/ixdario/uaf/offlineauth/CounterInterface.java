/*
 * Remote counter contract: fetch an integer count and compare against another counter instance.
 */
package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface CounterInterface extends IInterface {

    int getCount() throws RemoteException;

    boolean equalsRemote(CounterInterface abstractCameraUpdate) throws RemoteException;

}
