package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.discovery.UafClient;

/**
 * An operation that is told which UAF client runs it.
 */
public interface AuthOperationHandler {

    void setHandler(UafClient handler);
}
