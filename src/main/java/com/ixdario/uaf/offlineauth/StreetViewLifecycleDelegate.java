package com.ixdario.uaf.offlineauth;

import com.google.android.gms.dynamic.LifecycleDelegate;

// Marker for lifecycle delegates of street view panoramas.
public interface StreetViewLifecycleDelegate extends LifecycleDelegate {
}
