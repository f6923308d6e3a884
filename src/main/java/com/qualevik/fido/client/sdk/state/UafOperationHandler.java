package com.qualevik.fido.client.sdk.state;

/**
 * Runs one UAF operation for an authenticator, given its id, the key and the facet (app) id.
 */
public interface UafOperationHandler {

    void process(String authenticatorId, String key, String facetId);
}
