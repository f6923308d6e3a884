package com.qualevik.fido.client.sdk.k;

import com.qualevik.fido.client.sdk.core.IUafCheckForRegistrationsCallback;
import com.qualevik.fido.client.sdk.model.AuthenticatorReg;

/**
 * Answers which of the device's authenticators hold a registration for a user under an app. The
 * arguments come in the callers' order (aaid, username, appId), whatever FidoSdkImpl names them.
 */
public interface RegistrationChecker {

    void checkForRegistrations(String aaid, String username, String appId, IUafCheckForRegistrationsCallback callback);

    AuthenticatorReg[] getMatchingAuthenticatorList(String aaid, String username, String appId);

    AuthenticatorReg[][] getMatchingAuthenticators(String aaid, String username, String appId);

    boolean isRegistered(String aaid, String username, String appId);

    boolean isSdkAuthenticator(String aaid);
}
