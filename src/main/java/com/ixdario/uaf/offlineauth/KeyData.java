package com.ixdario.uaf.offlineauth;

/**
 * Marker interface for key data.
 */
public interface KeyData {
}
