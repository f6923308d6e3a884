/*
 * Returns the authenticators held by AuthenticatorRegistry whose AAID is not in the given
 * exclusion list, but only once the SdkSession is initialised. The result keeps registry order and
 * is an empty array when the registry returns null.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline Authenticator Lookup. Returns the registered authenticators whose AAID is not excluded.
 */
public class OfflineAuthenticatorProvider  implements AuthenticatorLookup{
    @Override
    public Authenticator[] lookupAuthenticators(String[] aaidExclusions) {
        SdkSession session = SdkSession. getInstance();
        if (!session.isInitialized())
        {
            // Fails before reading the registry when the SDK has not been initialised.
            throw new UafProcessingException(com.qualevik.fido.client.sdk.core.Error.SDK_NOT_INITIALISED);
        }

        if (aaidExclusions == null){
            // A null list is treated as empty, so nothing is excluded.
            aaidExclusions = new String[]{};
        }
        List<Authenticator> selected = new ArrayList<Authenticator>();
        if (AuthenticatorRegistry.getInstance().getAllAuthenticators() != null) {
            Authenticator[] availableAuthenticators = AuthenticatorRegistry.getInstance().getAllAuthenticators();
            for (Authenticator authenticationModel : availableAuthenticators) {
                if (!isExcluded(authenticationModel, aaidExclusions)) {
                    selected.add(authenticationModel);
                }
            }
        }

        return selected.toArray(new Authenticator[selected.size()]);
    }

    private boolean isExcluded(Authenticator authenticationModel, String[] aaidExclusions) {

        boolean isExcluded = false;

        for(String aaidExclusion:aaidExclusions){
            // Matching is exact and case-sensitive: with the exclusions {"A"}, an authenticator
            // with AAID "A" is dropped but one with "a" is kept.
            if(authenticationModel.getAaid().equals(aaidExclusion)){
                isExcluded = true;
                break;
            }
        }

        return isExcluded;
    }
}
