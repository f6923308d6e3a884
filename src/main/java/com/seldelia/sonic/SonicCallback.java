package com.seldelia.sonic;

/**
 * Callback for Sonic engine events.
 */
public interface SonicCallback {
}
