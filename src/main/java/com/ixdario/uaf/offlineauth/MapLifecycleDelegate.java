package com.ixdario.uaf.offlineauth;

import com.google.android.gms.dynamic.LifecycleDelegate;

// Marker for lifecycle delegates of map views.
public interface MapLifecycleDelegate extends LifecycleDelegate {
}
