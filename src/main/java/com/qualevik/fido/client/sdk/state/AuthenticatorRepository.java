package com.qualevik.fido.client.sdk.state;

import android.support.annotation.NonNull;

/**
 * Key state of the registrations held for a FacetId: whether a usable key exists and which.
 */
public interface AuthenticatorRepository {

    boolean hasValidKey(String facetId);

    boolean hasValidKeyFor(String facetId, String aaid);

    AaidKeyList getAuthenticators(String facetId);

    AaidKeyList getAuthenticatorsFor(String facetId, @NonNull String aaid);
}
