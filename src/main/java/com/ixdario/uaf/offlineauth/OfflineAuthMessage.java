package com.ixdario.uaf.offlineauth;

/**
 * Offline Authentication protocol message.
 */
public interface OfflineAuthMessage {
}
