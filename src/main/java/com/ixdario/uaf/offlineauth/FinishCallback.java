package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback interface with one argument-free completion notification.
 */
public interface FinishCallback extends IInterface {
    void onFinished() throws RemoteException;
}
