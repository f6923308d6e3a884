package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface StatusListener
        extends IInterface
{

    /**
     * The parameter named StatusProxy has type ResourceHandle, and the stub builds it from a
     * binder.
     */
    public abstract void onStatus(ResourceHandle StatusProxy)
            throws RemoteException;
}
