package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface ResultListener
        extends IInterface
{

    /**
     * The counter is the interface the stub wraps from the binder it reads.
     */
    public abstract void onResult(CounterInterface counter)
            throws RemoteException;
}
