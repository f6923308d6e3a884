/*
 * Source of authenticator discovery data: discover returns it synchronously or throws
 * UafProcessingException, and registerCallback attaches an IUafDiscoverCallback.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.core.IUafDiscoverCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.DiscoveryData;

public interface DiscoveryProvider {

    DiscoveryData discover() throws UafProcessingException;

    void registerCallback(IUafDiscoverCallback callback);
}
