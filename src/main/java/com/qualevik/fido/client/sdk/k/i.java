package com.qualevik.fido.client.sdk.k;

import com.qualevik.fido.client.sdk.core.IUafCheckForRegistrationsCallback;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;

/**
 * Answers which of the device's authenticators hold a registration for a user under an app. The
 * arguments come in the callers' order (aaid, username, appId), whatever FidoSdkImpl names them.
 */
public interface i {

    void a(String aaid, String username, String appId, IUafCheckForRegistrationsCallback callback);

    AuthenticatorReg[] a(String aaid, String username, String appId);

    AuthenticatorReg[][] c(String aaid, String username, String appId);

    boolean b(String aaid, String username, String appId);

    boolean a(String aaid);
}
