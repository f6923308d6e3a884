/*
 * Keeps the known authenticator session entries keyed by AAID. Registration, authentication and
 * deregistration run through operations made by the subclass factory methods. The operation
 * started last becomes the current session, and cancelAuthenticationUI and dispatch are sent to
 * it. Before any operation has started, dispatch reports an error with a null argument.
 */
package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.fido.client.sdk.auth.AuthOperationHandler;

import java.util.HashMap;
import java.util.Map;

public abstract class AuthSessionManager<T extends AuthenticatorMetadata> implements UafClient {

    /**
     * Keyed by AAID, so adding a second entry with the same AAID replaces the first.
     */
    private Map<String, SessionEntry<T>> sessions = new HashMap<>();

    /**
     * Replaced on each register, authenticate or deregister call and not cleared in this class, so
     * it can still point at a finished operation.
     */
    private UafOperation currentSession;

    @Override
    public SessionEntry<T>[] getAuthenticators() {
        // The array order follows the hash map, not the order in which entries were added.
        return sessions.values().toArray(new SessionEntry[sessions.size()]);
    }

    @Override
    public void addAuthenticator(SessionEntry sessionEntry) {
        sessions.put(sessionEntry.getItem().getAuthenticatorInfo().getAaid(), sessionEntry);
    }

    @Override
    public SessionEntry<T> getAuthenticator(String aaid) {

        return sessions.get(aaid);
    }

    @Override
    public void register(AuthenticatorGroup items, RegistrationContext regRequest,
                         RegistrationOperation.RegistrationCallback callback) {
        RegistrationOperation norRequest = createRegistrationOperation();
        currentSession = norRequest;
        norRequest.register(items, regRequest, callback);
    }

    @Override
    public void authenticate(AuthenticatorGroup items, AuthContext context, AuthenticationOperation.AuthenticationCallback2 callback) {
        AuthenticationOperation processor = createAuthenticationOperation();
        currentSession = processor;
        processor.authenticate(items, context, callback);
    }

    @Override
    public void deregister(DeregistrationRequest list,
                           DeregistrationOperation.DeregistrationCallback callback) {
        DeregistrationOperation request = createDeregistrationOperation();
        // The cast needs every deregistration operation to also implement AuthOperationHandler;
        // otherwise it throws ClassCastException after currentSession has already been replaced.
        currentSession = request;
        ((AuthOperationHandler) request).setHandler(this);
        request.deregister(list, callback);
    }

    @Override
    public void cancelAuthenticationUI() {

        if (currentSession != null) {
            currentSession.cancelAuthenticationUI();
        }
    }

    @Override
    public void dispatch(int type, String payload, final UafOperation.ErrorCallback callback) {
        if (currentSession != null) {
            currentSession.dispatch(type, payload, callback);
        } else {
            callback.onError(null);
        }
    }

    protected abstract RegistrationOperation createRegistrationOperation();

    protected abstract AuthenticationOperation createAuthenticationOperation();

    protected abstract DeregistrationOperation createDeregistrationOperation();
}
