package com.qualevik.fido.client.sdk.model;

/**
 * A UAF request that carries a server challenge and an authenticator policy.
 */
public class UafRequestWithPolicy extends UafProtocolMessageBase {

	public String challenge;
	public Policy policy;
}
