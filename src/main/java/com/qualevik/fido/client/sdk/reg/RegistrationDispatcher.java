package com.qualevik.fido.client.sdk.reg;

import com.qualevik.fido.client.sdk.discovery.RegistrationContext;
import com.qualevik.fido.client.sdk.matching.AuthenticatorGroups;

/**
 * Runs one registration over the authenticator groups the policy left: authenticator choice,
 * registration with each group's client, and the response. RegistrationFactory picks the kind.
 */
public interface RegistrationDispatcher {

    void register(RegistrationContext session, AuthenticatorGroups request, RegistrationCallback callback);

    void cancelAuthenticationUI();
}
