/*
 * Base for deregistration handlers that keeps the UafClient passed to setHandler in a
 * package-visible field, so subclasses here can read it directly or through getHandler.
 */
package com.qualevik.fido.client.sdk.dereg;

import com.qualevik.fido.client.sdk.auth.AuthOperationHandler;
import com.qualevik.fido.client.sdk.discovery.DeregistrationOperation;
import com.qualevik.fido.client.sdk.discovery.UafClient;

public abstract class AbstractDeregisterHandler implements AuthOperationHandler, DeregistrationOperation {

    UafClient handler;

    public UafClient getHandler() {
        return handler;
    }

    @Override
    public void setHandler(UafClient handler) {
        this.handler = handler;
    }
}
