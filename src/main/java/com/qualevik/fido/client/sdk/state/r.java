package com.qualevik.fido.client.sdk.state;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.util.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkLogger;

/**
 * Reads the lock of each embedded authenticator (locked after too many failed attempts) and
 * unlocks one by resetting it.
 */
public class r implements h {

    @Override
    public void a(String appId, String aaid, String username) {
        Authenticator authenticator = r.find(aaid);
        if (authenticator != null) {
            authenticator.reset();
        }
    }

    @Override
    public IFidoSdk.LockStatus a(String appId) {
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
        for (Authenticator.Factor factor : Authenticator.Factor.values()) {
            Authenticator authenticator = AuthenticatorRegistry.getInstance().getAuthenticator(factor);
            if (authenticator != null && authenticator.getAaid() != null && authenticator.getAaid().equals(aaid)) {
                return authenticator;
            }
        }
        SdkLogger.debug("no embedded authenticator " + aaid);
        return null;
    }
}
