package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener that receives one clicked circle, as a ReferenceHolder, per call.
 */
public interface CircleClickListener extends IInterface {
    void onCircleClick(ReferenceHolder circle) throws RemoteException;
}
