/*
 * Lists the authenticators known to the AuthenticatorRegistry, or only those with one AAID, as
 * AuthenticatorReg copies. Each copy is flagged registered when the session config holds a
 * registration for the app and user and the key checker confirms a valid key.
 * getMatchingAuthenticatorList does all the work, and the other methods wrap its result. Every
 * path reads the SdkSession singleton.
 */
package com.qualevik.fido.client.sdk.k;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.core.IUafCheckForRegistrationsCallback;
import com.qualevik.fido.client.sdk.core.IUafClientOperation;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;
import com.qualevik.fido.client.sdk.state.AuthenticatorRepository;
import com.qualevik.fido.client.sdk.state.KeyValidityChecker;
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils;
import com.ixdario.uaf.offlineauth.AuthenticatorRegistry;
import com.ixdario.uaf.offlineauth.SdkSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Registration checker: lists the discovered authenticators (optionally one AAID) and marks those
 * holding a stored registration for the user under the app, with a valid key. Callers pass
 * (aaid, username, appId): the user name is the FIO key, the app id the account id.
 */
public class CheckForRegistrationsOperation implements RegistrationChecker, IUafClientOperation {

    /**
     * This is the second half of the registration test: a stored registration counts only if this
     * checker also reports a valid key for the app id and AAID.
     */
    private final AuthenticatorRepository keys = new KeyValidityChecker();

    @Override
    public void checkForRegistrations(String aaid, String username, String appId, IUafCheckForRegistrationsCallback callback) {
        // When the session is not initialised, the callback gets SDK_NOT_INITIALISED and the
        // registry is never read.
        if (!SdkSession.getInstance().isInitialized()) {
            callback.onUafCheckForRegistrationsFailed(Error.SDK_NOT_INITIALISED.getCode(), Error.SDK_NOT_INITIALISED.getMessage());
            return;
        }
        // Completes in the same call with every matching authenticator, registered or not.
        callback.onUafCheckForRegistrationsComplete(getMatchingAuthenticatorList(aaid, username, appId));
    }

    @Override
    public AuthenticatorReg[] getMatchingAuthenticatorList(String aaid, String username, String appId) {
        List<AuthenticatorReg> result = new ArrayList<>();
        // A null or empty app id falls back to the facet id of the session's app context, so both
        // lookups below use the same id.
        if (appId == null || appId.length() == 0) {
            appId = UafMessageUtils.getFacetId(SdkSession.getInstance().getAppContext());
        }
        Authenticator[] all = AuthenticatorRegistry.getInstance().getAllAuthenticators();
        if (all != null) {
            for (Authenticator authenticator : all) {
                // A null aaid keeps every authenticator. Otherwise the match is exact and
                // case-sensitive, so an unknown AAID yields an empty array.
                if (aaid == null || aaid.equals(authenticator.getAaid())) {
                    AuthenticatorReg reg = new AuthenticatorReg(authenticator);
                    // The && short-circuits, so the key check runs only when the config returns at
                    // least one registration for the AAID, app id and user name.
                    reg.setRegistered(SdkSession.getInstance().getConfig().findByUserIdAndAaidAndKey(authenticator.getAaid(), appId, username).length > 0
                            && keys.hasValidKeyFor(appId, authenticator.getAaid()));
                    result.add(reg);
                }
            }
        }
        // Returns an empty array, never null, when the registry has no authenticators.
        return result.toArray(new AuthenticatorReg[0]);
    }

    @Override
    public AuthenticatorReg[][] getMatchingAuthenticators(String aaid, String username, String appId) {
        AuthenticatorReg[] list = getMatchingAuthenticatorList(aaid, username, appId);
        AuthenticatorReg[][] sets = new AuthenticatorReg[list.length][];
        for (int n = 0; n < list.length; n++) {
            sets[n] = new AuthenticatorReg[] { list[n] };
        }
        return sets;
    }

    @Override
    public boolean isRegistered(String aaid, String username, String appId) {
        for (AuthenticatorReg reg : getMatchingAuthenticatorList(aaid, username, appId)) {
            if (reg.isRegistered()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSdkAuthenticator(String aaid) {
        return AuthenticatorRegistry.getInstance().isLocalType(aaid);
    }
}
