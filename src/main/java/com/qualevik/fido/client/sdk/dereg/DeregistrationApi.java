package com.qualevik.fido.client.sdk.dereg;

import android.support.annotation.NonNull;

import com.qualevik.fido.client.sdk.core.IUafDeregistrationCallback;

/**
 * Removes local registrations (and reports them to the server where a request is built): all of
 * them, or those of one FacetId, optionally narrowed to one key.
 */
public interface DeregistrationApi {

    void deregisterAll(@NonNull IUafDeregistrationCallback callback);

    void deregisterByIds(String facetId, String keyId, @NonNull IUafDeregistrationCallback callback);

    void deregisterInternal(String facetId, String keyId, boolean deregisterAll, @NonNull IUafDeregistrationCallback callback);
}
