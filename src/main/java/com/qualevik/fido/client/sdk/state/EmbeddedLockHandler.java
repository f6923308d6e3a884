package com.qualevik.fido.client.sdk.state;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.util.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;

/**
 * Reads the lock of each embedded authenticator (locked after too many failed attempts) and
 * unlocks one by resetting it.
 */
public class EmbeddedLockHandler implements LockStateHandler {

    @Override
    public void unlock(String aaid, String username, String appId) {
        Authenticator authenticator = EmbeddedLockHandler.find(aaid);
        if (authenticator != null) {
            authenticator.reset();
        }
    }

    @Override
    public IFidoSdk.LockStatus getLockStatus(String appId) {
        IFidoSdk.LockStatus status = IFidoSdk.LockStatus.Unknown;
        for (Authenticator.Factor factor : Authenticator.Factor.values()) {
            Authenticator authenticator = AuthenticatorRegistry.getInstance().getAuthenticator(factor);
            if (authenticator != null) {
                if (authenticator.getLock() != Authenticator.Lock.UNLOCKED) {
                    return IFidoSdk.LockStatus.Locked;
                }
                status = IFidoSdk.LockStatus.Unlocked;
            }
        }
        return status;
    }

    static Authenticator find(String aaid) {
        // The discovered entry under the full AAID holds the embedded authenticator (whose own
        // getAaid is only its vendor part).
        com.qualevik.fido.client.sdk.discovery.SessionEntry entry = com.ixdario.uaf.offlineauth.AuthenticatorRegistry.getInstance().getEntry(aaid);
        if (entry != null && entry.getItem() instanceof com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord) {
            return ((com.qualevik.fido.client.sdk.discovery.AuthenticatorRecord) entry.getItem()).getSdkAuthenticator();
        }
        SdkLogger.debug("no embedded authenticator " + aaid);
        return null;
    }
}
