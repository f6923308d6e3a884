/*
 * Operation factory for the ADoS client type. It reports that type and the id held in managerName,
 * and returns a fresh registration, authentication or deregistration flow object each time one is
 * requested.
 */
package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.auth.AuthenticationFlow;
import com.qualevik.fido.client.sdk.dereg.Deregistration;
import com.qualevik.fido.client.sdk.reg.AdosRegistrationFlow;

public class AdosAuthenticatorManager extends AuthSessionManager<AuthenticatorWrapper> {

    /**
     * Public, static and non-final, so any code can reassign it. getId returns whatever value it
     * holds at call time.
     */
    public static String managerName = "ADoSAuthenticatorManager";

    /**
     * Each call creates a new FactorDiscoverer and runs registerFactors on it.
     */
    public static void start() {
        FactorDiscoverer factorDiscoverer = new FactorDiscoverer();
        factorDiscoverer.registerFactors();
    }

    @Override
    public UafClient.ClientType getType() {
        return UafClient.ClientType.ADoS;
    }

    @Override
    public String getId() {
        return managerName;
    }

    @Override
    public RegistrationOperation createRegistrationOperation() {
        // Builds a registration processor; each call
        // returns a new instance.
        return new AdosRegistrationFlow();
    }

    @Override
    protected AuthenticationOperation createAuthenticationOperation() {
        // Like registration, each call returns a new AuthenticationFlow.
        return new AuthenticationFlow();
    }

    @Override
    protected DeregistrationOperation createDeregistrationOperation() {
        return new Deregistration();
    }

}
