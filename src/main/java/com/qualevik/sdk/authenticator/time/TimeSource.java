package com.qualevik.sdk.authenticator.time;

/**
 * Where a TimeReading came from: the synced NTP clock or the device clock.
 */
public enum TimeSource {
    NTP,
    SYSTEM
}
