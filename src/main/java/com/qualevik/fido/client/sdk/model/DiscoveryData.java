/*
 * Holds the supported versions, vendor, client version and authenticators that a client reports.
 * Values come only through the four-argument constructor, since the class has no setters.
 */
package com.qualevik.fido.client.sdk.model;

/**
 * What a UAF client reports in answer to Discover.
 */
public class DiscoveryData {

	private Version[] supportedUAFVersions;
	private String clientVendor;
	private Version clientVersion;
	private Authenticator[] availableAuthenticators;

	/**
	 * Leaves every field null. With no setters, an instance built this way keeps null fields.
	 */
	public DiscoveryData() {
	}

	public DiscoveryData(Version[] supportedUAFVersions, String clientVendor, Version clientVersion,
			Authenticator[] availableAuthenticators) {
		// The arrays are stored by reference, so later changes to them by the caller show through
		// the getters.
		this.supportedUAFVersions = supportedUAFVersions;
		this.clientVendor = clientVendor;
		this.clientVersion = clientVersion;
		this.availableAuthenticators = availableAuthenticators;
	}

	public Version[] getSupportedUAFVersions() { return supportedUAFVersions; }
	public String getClientVendor() { return clientVendor; }
	public Version getClientVersion() { return clientVersion; }
	public Authenticator[] getAvailableAuthenticators() { return availableAuthenticators; }
}
