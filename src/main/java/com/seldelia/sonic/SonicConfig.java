package com.seldelia.sonic;

/**
 * Configuration of the Sonic engine.
 */
public interface SonicConfig {
}
