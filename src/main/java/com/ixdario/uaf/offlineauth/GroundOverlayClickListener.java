package com.ixdario.uaf.offlineauth;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder listener that receives one clicked ground overlay, as a PeerCallback, per call.
 */
public interface GroundOverlayClickListener extends IInterface {
    void onGroundOverlayClick(PeerCallback groundOverlay) throws RemoteException;
}
