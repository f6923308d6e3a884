package com.ixdario.uaf.offlineauth;

import com.google.android.gms.dynamic.c;

// Marker for lifecycle delegates of street view panoramas.
public interface StreetViewLifecycleDelegate extends c {
}
