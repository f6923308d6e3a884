/*
 * Bundles appID, challenge, facetID and a ChannelBinding as public fields that default to null.
 */
package com.qualevik.fido.client.sdk.model;

public class FinalChallengeParams {

	public String appID;
	public String challenge;
	public String facetID;
	public ChannelBinding channelBinding;
}
