package com.ixdario.uaf.offlineauth;

import com.google.android.gms.dynamic.c;

// Marker for lifecycle delegates of map views.
public interface MapLifecycleDelegate extends c {
}
