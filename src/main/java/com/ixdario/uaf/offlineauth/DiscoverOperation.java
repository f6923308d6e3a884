/*
 * Builds a UAF discovery result from the shared SdkSession and AuthenticatorRegistry singletons.
 * discover returns it directly, and registerCallback runs the same path and hands the outcome to a
 * callback. The session must be initialised before either call, or the call fails with
 * SDK_NOT_INITIALISED.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.core.IUafDiscoverCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.DiscoveryData;

/**
 * UAF Discover: the UAF versions this client supports, its version and the authenticators found
 * at initialisation (embedded, ASM and external clients).
 */
public class DiscoverOperation implements DiscoveryProvider, IUafClientOperation {

    @Override
    public DiscoveryData discover() throws UafProcessingException {
        SdkSession session = SdkSession.getInstance();
        // The check comes first, so nothing is read from the registry or the app context until the
        // SDK is initialised.
        if (!session.isInitialized()) {
            throw new UafProcessingException(Error.SDK_NOT_INITIALISED);
        }
        Authenticator[] authenticators = AuthenticatorRegistry.getInstance().getAllAuthenticators();
        // A null authenticator list from the registry becomes an empty array, so the result never
        // holds null there.
        return new DiscoveryData(session.getSupportedVersions(), session.getAppContext().getPackageName(),
                session.getSdkVersion(), authenticators == null ? new Authenticator[0] : authenticators);
    }

    @Override
    public void registerCallback(IUafDiscoverCallback callback) {
        // Runs synchronously on the caller's thread. Only a UafProcessingException is turned into
        // onUafDiscoverFailed; any other exception propagates to the caller.
        try {
            callback.onUafDiscoverComplete(discover());
        } catch (UafProcessingException e) {
            callback.onUafDiscoverFailed(e.getError().getCode(), e.getError().getMessage());
        }
    }
}
