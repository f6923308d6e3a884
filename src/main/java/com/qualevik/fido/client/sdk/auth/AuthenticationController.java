package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.matching.AuthenticatorGroups;

/**
 * Runs one authentication over the authenticator groups the policy left: authenticator choice,
 * authentication with each group's client, and the response. AuthenticationHandlerFactory picks
 * the kind from the choice UI.
 */
public interface AuthenticationController {

    void authenticate(AuthContext context, AuthenticatorGroups request, AuthenticationListener callback);

    void cancelAuthenticationUI();
}
