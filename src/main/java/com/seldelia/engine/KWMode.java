/*
 * Enumerates engine modes, each holding a display name that toString returns and that equalsName
 * matches case-sensitively, with a null argument giving false.
 */
package com.seldelia.engine;

/**
 * List of modes.
 */
public enum KWMode
{
    Undetermined("Undetermined"),
    iBeacon("iBeacon"),
    Sonic("Sonic"),
    GeoLocation("GeoLocation");

    private final String name;

    private KWMode(String s) {
        name = s;
    }

    public boolean equalsName(String otherName) {
        return (otherName == null)? false:name.equals(otherName);
    }

    public String toString() {
        return this.name;
    }
}
