/*
 * Represents a UAF client reached through an intent. It keeps the resolved activity and the
 * discovery data, and gives its base class the intent-specific handlers for registration,
 * authentication and deregistration. Its id is fixed at construction from the client vendor and
 * version in the discovery data.
 */
package com.qualevik.fido.client.sdk.discovery;

import android.content.pm.ResolveInfo;

import com.qualevik.fido.client.sdk.auth.IntentClientAuthenticationHandler;
import com.qualevik.fido.client.sdk.dereg.DeregistrationHandler;
import com.qualevik.fido.client.sdk.model.DiscoveryData;
import com.qualevik.fido.client.sdk.model.UafClientIdentifier;
import com.qualevik.fido.client.sdk.reg.IntentClientRegistrationFlow;

/**
 * Defines a UAF client reached through an intent interface.
 */
public class IntentClient extends AuthSessionManager<AuthenticatorMetadata> {

	private ResolveInfo resolveInfo;
	private DiscoveryData discoveryData;
	private String id;

	/**
	 * Package-private, so only code in this package creates these clients. discoveryData must be
	 * non-null because the id is read from it here.
	 */
	IntentClient(DiscoveryData discoveryData, ResolveInfo resolveInfo) {
		super();

		this.discoveryData = discoveryData;
		this.resolveInfo = resolveInfo;
		// Two clients with the same vendor and version get equal ids, so registering both in
		// ClientRegistry keeps only the later one.
		this.id = new UafClientIdentifier(discoveryData.getClientVendor(),
				discoveryData.getClientVersion()).toString();
	}

	public ResolveInfo getResolveInfo() {
		return resolveInfo;
	}

	public DiscoveryData getDiscoveryData() {
		return this.discoveryData;
	}

	@Override
	public ClientType getType() {
		return ClientType.ClientWithIntentInterface;
	}

	@Override
	public String getId() {
		return this.id;
	}

	/**
	 * Returns the registration flow.
	 */
	@Override
	protected RegistrationOperation createRegistrationOperation() {
		return new IntentClientRegistrationFlow();
	}

	@Override
	protected AuthenticationOperation createAuthenticationOperation() {
		return new IntentClientAuthenticationHandler();
	}

	@Override
	protected DeregistrationOperation createDeregistrationOperation() {
		return new DeregistrationHandler();
	}
	
}
