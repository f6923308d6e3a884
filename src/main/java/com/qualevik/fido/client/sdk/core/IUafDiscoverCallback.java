/*
 * Delivers discovery data, or an error code with its message when discovery fails.
 */
package com.qualevik.fido.client.sdk.core;

import com.qualevik.fido.client.sdk.model.DiscoveryData;

public interface IUafDiscoverCallback {

	void onUafDiscoverComplete(DiscoveryData discoveryData);

	void onUafDiscoverFailed(int errorCode, String errorMessage);
}
