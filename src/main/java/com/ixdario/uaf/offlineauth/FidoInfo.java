/*
 * Read-only holder for a key identifier and key name.
 */
package com.ixdario.uaf.offlineauth;

public class FidoInfo {
	private String keyId;
	private String keyName;

	public String getKeyId() {
		return keyId;
	}

	public String getKeyName() {
		return keyName;
	}
}
