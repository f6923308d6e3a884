package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.core.IChooseAuthenticator;
import com.qualevik.fido.client.sdk.model.RegistrationRequest;
import com.qualevik.fido.client.sdk.reg.RegisteredAuthenticator;

/**
 * State of one registration, the registration twin of AuthContext: the request messages and the
 * chosen one, the resolved app ID and final challenge, the groups of one authenticator set with
 * their results, and the caller's callback.
 */
public class RegistrationContext extends OperationRequest<RegisteredAuthenticator, RegistrationRequest> {

    public CallbackAdapter callback;
    public IChooseAuthenticator chooser;
    /** Set for registrations started with the extended callback, the only ones ADoS groups may serve. */
    public boolean adosSupported;
    public String appId;
    public String finalChallenge;

    public RegistrationContext() {
    }

    /**
     * An operation for one authenticator set of the given registration: it shares the messages,
     * app ID, final challenge and callbacks, and collects its own groups and results.
     */
    public RegistrationContext(RegistrationContext operation) {
        super(operation);
        callback = operation.callback;
        chooser = operation.chooser;
        adosSupported = operation.adosSupported;
        appId = operation.appId;
        finalChallenge = operation.finalChallenge;
    }
}
