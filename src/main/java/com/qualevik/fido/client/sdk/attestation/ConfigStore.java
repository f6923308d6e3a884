/*
 * A single store for the extensions and settings the SDK exchanges with the server.
 * ProcessingChain writes to it once for each bundle produced during extension processing and saves
 * the generated extensions at the end. SafetyNetAttestor reads settings from it by name with a
 * default.
 */
package com.qualevik.fido.client.sdk.attestation;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.Extension;

/**
 * Holds the UAF extensions and configuration values the SDK exchanges with the server: client
 * extensions, per-AAID bundles, generated and pending extensions.
 */
public interface ConfigStore {

	void setClientExtensions(Extension[] exts);

	void setSourceBundle(Bundle bundle);

	void setAaidExtensions(String aaid, String sdkVersion, Bundle bundle);

	/**
	 * ProcessingChain calls this once for each provider and step, passing whatever bundle they
	 * return, including null.
	 */
	void setGeneratedExtensions(Bundle bundle);

	/**
	 * ProcessingChain calls this only once every step has succeeded; its exception reaches the
	 * caller's AsyncCallback.
	 */
	void saveGeneratedExtensions();

	void setPendingExtensions(Extension[] exts);

	/**
	 * Called once for each StateProvider after an authentication, with that provider's bundle.
	 */
	void setAuthenticatorExtensions(Bundle bundle);

	Bundle getSourceBundle(String appId);

	String getExtensionValue(String name, String defaultValue);

	Bundle getAuthenticatorBundle(String aaid, Bundle bundle);

	Bundle getMatchingBundle(String pattern);

	Extension[] getAuthExtensions(String aaid);

	String getConfigValue(String name, String defaultValue);

	Extension[] getAllClientExtensions();

	boolean isPending(String name);

	byte[] generateExtensions(Authenticator authenticator);

	void clear();

	Bundle parseResponseExtensions(String message, String privateKeyPrefix) throws UafProcessingException;
}
