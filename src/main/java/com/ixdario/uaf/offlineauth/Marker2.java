package com.ixdario.uaf.offlineauth;

/**
 * Empty marker interface.
 */
public interface Marker2 {
}
