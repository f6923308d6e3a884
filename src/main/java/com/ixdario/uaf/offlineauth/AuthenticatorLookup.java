/*
 * Resolves a set of accepted AAIDs to the matching Authenticator objects.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.model.Authenticator;

public interface AuthenticatorLookup {
    Authenticator[] lookupAuthenticators(String[] acceptedAaids);
}
