package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface PolygonClickListener
        extends IInterface
{

    /**
     * The polygon is the interface the stub wraps from the binder it reads.
     */
    public abstract void onPolygonClick(CounterInterface polygon)
            throws RemoteException;
}
