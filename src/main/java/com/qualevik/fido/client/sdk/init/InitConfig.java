package com.qualevik.fido.client.sdk.init;

/**
 * The configuration the SDK was initialised with under a verified licence: which authenticators
 * (AAIDs) the SDK may offer. It is set on the session only after the licence check passed.
 */
public class InitConfig {

	private final java.util.Set<String> allowedAaids;

	/**
	 * @param allowedAaids the AAIDs allowed; null allows every AAID of the SDK
	 */
	public InitConfig(java.util.Collection<String> allowedAaids) {
		this.allowedAaids = allowedAaids == null ? null : new java.util.HashSet<>(allowedAaids);
	}

	public boolean isAllowed(String aaid) {
		return aaid != null && (allowedAaids == null || allowedAaids.contains(aaid));
	}
}
