package com.ixdario.uaf.offlineauth;

import android.os.IInterface;

/**
 * Listener that GoogleMapDelegate hands across the binder as a strong interface; the remote side
 * calls back through its binder.
 */
public interface MyLocationChangeListener extends IInterface {
}
