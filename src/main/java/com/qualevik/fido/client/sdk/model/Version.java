/*
 * An ordered major.minor pair. Comparison uses major first and then minor, and equality and
 * hashing use both fields.
 */
package com.qualevik.fido.client.sdk.model;

/**
 * UAF protocol or ASM version (major.minor).
 */
public class Version implements Comparable<Version> {

	public int major;
	public int minor;

	public Version() {
	}

	public Version(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}

	@Override
	public int compareTo(Version other) {
		if (major != other.major) {
			return major < other.major ? -1 : 1;
		}
		return minor < other.minor ? -1 : (minor == other.minor ? 0 : 1);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Version)) {
			return false;
		}
		Version v = (Version) o;
		return major == v.major && minor == v.minor;
	}

	@Override
	public int hashCode() {
		// Distinct versions can share a hash. For example, 1.31 and 2.0 both give 62.
		return major * 31 + minor;
	}

	@Override
	public String toString() {
		return major + "." + minor;
	}
}
