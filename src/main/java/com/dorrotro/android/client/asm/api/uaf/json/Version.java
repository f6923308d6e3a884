/*
 * Pairs a major and minor version number and compares them by value, so versions can be matched in
 * lists and sets.
 */
package com.dorrotro.android.client.asm.api.uaf.json;

/**
 * UAF protocol / ASM API version (major.minor).
 */
public class Version {
    public int major;
    public int minor;

    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Version && ((Version) o).major == major && ((Version) o).minor == minor;
    }

    @Override
    public int hashCode() {
        // Agrees with equals; for example 1.0 gives 31.
        return major * 31 + minor;
    }
}
