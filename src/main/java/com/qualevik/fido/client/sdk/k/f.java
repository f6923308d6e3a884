package com.qualevik.fido.client.sdk.k;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafCheckForRegistrationsCallback;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.state.AuthenticatorRepository;
import com.qualevik.fido.client.sdk.state.KeyValidityChecker;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Registration checker: lists the discovered authenticators (optionally one AAID) and marks those
 * holding a valid key for the app.
 */
public class f implements i, IUafClientOperation {

    private final AuthenticatorRepository keys = new KeyValidityChecker();

    @Override
    public void a(String appId, String aaid, String username, IUafCheckForRegistrationsCallback callback) {
        if (!SdkSession.getInstance().isInitialized()) {
            callback.onUafCheckForRegistrationsFailed(Error.SDK_NOT_INITIALISED.getCode(), Error.SDK_NOT_INITIALISED.getMessage());
            return;
        }
        callback.onUafCheckForRegistrationsComplete(a(appId, aaid, username));
    }

    @Override
    public AuthenticatorReg[] a(String appId, String aaid, String username) {
        List<AuthenticatorReg> result = new ArrayList<>();
        Authenticator[] all = AuthenticatorRegistry.getInstance().getAllAuthenticators();
        if (all != null) {
            for (Authenticator authenticator : all) {
                if (aaid == null || aaid.equals(authenticator.getAaid())) {
                    AuthenticatorReg reg = new AuthenticatorReg(authenticator);
                    reg.setRegistered(keys.hasValidKeyFor(appId, authenticator.getAaid()));
                    result.add(reg);
                }
            }
        }
        return result.toArray(new AuthenticatorReg[0]);
    }

    @Override
    public AuthenticatorReg[][] c(String appId, String aaid, String username) {
        AuthenticatorReg[] list = a(appId, aaid, username);
        AuthenticatorReg[][] sets = new AuthenticatorReg[list.length][];
        for (int n = 0; n < list.length; n++) {
            sets[n] = new AuthenticatorReg[] { list[n] };
        }
        return sets;
    }

    @Override
    public boolean b(String appId, String aaid, String username) {
        for (AuthenticatorReg reg : a(appId, aaid, username)) {
            if (reg.isRegistered()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean a(String aaid) {
        return AuthenticatorRegistry.getInstance().isLocalType(aaid);
    }
}
