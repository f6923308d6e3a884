package com.ixdario.uaf.offlineauth;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Location listener set on GoogleMapDelegate; MyLocationClickListenerStub delivers code 1 to it.
 */
public interface MyLocationClickListener extends IInterface {

    void onMyLocationClick(Location location) throws RemoteException;
}
