package com.qualevik.fido.client.sdk.model;

/**
 * This class represents a UAF Client Identifier. It has a UAF Client Vendor and a UAF Client Version.
 */
public class UafClientIdentifier {

	private String clientVendor;
	private Version clientVersion;

	/**
	 * Default constructor
	 */
	public UafClientIdentifier() {
		// Leaves vendor and version null until the setters are called.
		super();
	}

	/**
	 * Param constructor
	 * @param clientVendor the client vendor
	 * @param clientVersion the client version
	 */
	public UafClientIdentifier(String clientVendor, Version clientVersion) {
		this.clientVendor = clientVendor;
		this.clientVersion = clientVersion;
	}

	/**
	 * Constructor
	 * @param encodedString the encoded string
	 */
	public UafClientIdentifier(String encodedString) {
		char[] cs = {(char) (0x35e5 ^ 0x35df)};
		// A null encodedString throws NullPointerException here. String.split takes a regular
		// expression, and trailing empty pieces are dropped, so a trailing separator gives too few
		// parts and fails below.
		String[] parts = encodedString.split(new String(cs).intern());
		// fail always throws, so none of the later steps run on malformed input. The version part
		// needs at least 4 characters: one skipped by substring(1), then major, separator and
		// minor.
		if (parts.length != 2 || parts[0].length() == 0 || parts[1].length() < 4) {
			fail(encodedString, null);
		}
		String vendor = parts[0];
		String version = parts[1].substring(1);
		char[] cs1 = new char[2];
		cs1[1] = (char) (0xfffff251 ^ 0xfffff27f);
		cs1[0] = (char) (cs1[1] ^ 0x72);
		String[] versionFields = version.split(new String(cs1).intern());
		if (versionFields.length != 2) {
			fail(encodedString, null);
		}
		// Zero only satisfies definite assignment. fail throws on any parse error, so these zeros
		// are never stored.
		int major = 0, minor = 0;
		try {
			major = Integer.parseInt(versionFields[0]);
			minor = Integer.parseInt(versionFields[1]);
		} catch (Exception e) {
			fail(encodedString, e);
		}
		this.clientVendor = vendor;
		this.clientVersion = new Version(major,minor);
	}

	/**
	 * fail
	 * @param encodedString the encoded string
	 * @param cause the cause
	 */
	private void fail(String encodedString, Exception cause) {
		char[] cs = new char[38];
		cs[13] = (char) (0x5230 ^ 0x525c);
		cs[25] = (char) (cs[13] ^ 0xa);
		cs[8] = (char) (cs[25] ^ 0x33);
		cs[20] = (char) (cs[13] ^ 8);
		cs[28] = (char) (cs[8] ^ 0x27);
		cs[24] = (char) (cs[20] ^ 0xd);
		cs[22] = (char) (cs[13] ^ 2);
		cs[34] = (char) (cs[8] ^ 0x3b);
		cs[1] = (char) (cs[25] ^ 8);
		cs[2] = (char) (cs[24] ^ 0x1f);
		cs[14] = (char) (cs[13] ^ 5);
		cs[26] = (char) (cs[1] ^ 7);
		cs[4] = (char) (cs[14] ^ 5);
		cs[37] = (char) (cs[22] ^ 0x4e);
		cs[27] = (char) (cs[13] ^ 9);
		cs[16] = (char) (cs[4] ^ 2);
		cs[3] = (char) (cs[28] ^ 0x13);
		cs[17] = (char) (cs[27] ^ 0x11);
		cs[19] = (char) (cs[1] ^ 7);
		cs[0] = (char) (cs[17] ^ 0x3d);
		cs[30] = (char) (cs[17] ^ 7);
		cs[21] = (char) (cs[22] ^ 0xb);
		cs[5] = (char) (cs[27] ^ 0xc);
		cs[11] = (char) (cs[17] ^ 0x54);
		cs[32] = (char) (cs[28] ^ 0);
		cs[35] = (char) (cs[17] ^ 0x13);
		cs[15] = (char) (cs[14] ^ 0xc);
		cs[18] = (char) (cs[16] ^ 0x4e);
		cs[12] = (char) (cs[4] ^ 0xf);
		cs[6] = (char) (cs[22] ^ 0xa);
		cs[33] = (char) (cs[22] ^ 7);
		cs[23] = (char) (cs[34] ^ 0x1a);
		cs[31] = (char) (cs[14] ^ 0x1d);
		cs[9] = (char) (cs[17] ^ 0x35);
		cs[29] = (char) (cs[18] ^ 0);
		cs[7] = (char) (cs[16] ^ 0x4e);
		cs[10] = (char) (cs[34] ^ 0x28);
		cs[36] = (char) (cs[19] ^ 0x53);
		throw new RuntimeException(new String(cs).intern() + encodedString,cause);
	}

	/**
	 * @return the client vendor
	 */
	public String getClientVendor() {
		return clientVendor;
	}

	/**
	 * set the client vendor
	 * @param clientVendor the client vendor
	 */
	public void setClientVendor(String clientVendor) {
		this.clientVendor = clientVendor;
	}

	/**
	 * @return the client version
	 */
	public Version getClientVersion() {
		return clientVersion;
	}

	/**
	 * set the client version
	 * @param clientVersion the client version
	 */
	public void setClientVersion(Version clientVersion) {
		this.clientVersion = clientVersion;
	}

	@Override
	public String toString() {
		char[] cs = new char[2];
		cs[1] = (char) (0x72d9 ^ 0x72af);
		cs[0] = (char) (cs[1] ^ 0x4c);
		char[] cs1 = {(char) (0x48db ^ 0x48f5)};
		// String.valueOf prints a null vendor as "null", but a null clientVersion throws
		// NullPointerException.
		return String.valueOf(this.clientVendor) + new String(cs).intern() + this.clientVersion.major + new String(cs1).intern() + this.clientVersion.minor;
	}
}
