package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

public interface PolylineClickListener
        extends IInterface
{

    /**
     * The parameter named polyline has type ResourceHandle, and the stub builds it from a
     * binder.
     */
    public abstract void onPolylineClick(ResourceHandle polyline)
            throws RemoteException;
}
