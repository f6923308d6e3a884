package com.qualevik.fido.client.sdk.k;

import com.qualevik.fido.client.sdk.core.IUafCheckForRegistrationsCallback;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;

/**
 * Answers which of the device's authenticators hold a registration for an app.
 */
public interface i {

    void a(String appId, String aaid, String username, IUafCheckForRegistrationsCallback callback);

    AuthenticatorReg[] a(String appId, String aaid, String username);

    AuthenticatorReg[][] c(String appId, String aaid, String username);

    boolean b(String appId, String aaid, String username);

    boolean a(String aaid);
}
