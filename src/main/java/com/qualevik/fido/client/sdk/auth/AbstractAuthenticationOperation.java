/*
 * Base for authentication operations. authenticate resolves a session entry for each AAID in the
 * group and wraps each one in an AuthSessionEntry. It then records the group, the context and the
 * callback, which subclasses read back through the protected getters. Nothing in this class clears
 * the list, so entries from repeated calls accumulate.
 */
package com.qualevik.fido.client.sdk.auth;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.discovery.AbstractAuthenticatorHandler;
import com.qualevik.fido.client.sdk.discovery.AuthContext;
import com.qualevik.fido.client.sdk.discovery.AuthenticationOperation;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.discovery.AuthenticatorMetadata;
import com.qualevik.fido.client.sdk.discovery.SessionEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractAuthenticationOperation<T extends AuthenticatorMetadata> extends AbstractAuthenticatorHandler implements AuthenticationOperation {

    /**
     * One entry per resolved AAID, in the order the group lists them. getHandlers returns this
     * same list, so subclasses share it and can change it.
     */
    private List<AuthSessionEntry<T>> handlers = new ArrayList<>();

    private AuthContext context3;

    private AuthenticationOperation.AuthenticationCallback2 listener;

    @Override
    public void authenticate(AuthenticatorGroup group, AuthContext context, AuthenticationOperation.AuthenticationCallback2 listener) {
        String aaid = null;
        for (Iterator<String> it = java.util.Arrays.asList(group.getAaids()).iterator(); it.hasNext();) {
            aaid = it.next();

            SessionEntry entry = null;
            try {
                entry = findAuthenticator(group, aaid);
            } catch (Exception e) {
                listener.onError(Error.UNEXPECTED_ERROR);
                return;
            }

            AuthSessionEntry<T> authEntry = new AuthSessionEntry<>();
            authEntry.sessionEntry = entry;

            handlers.add(authEntry);
        }
        // This runs only after every AAID has resolved. Until then, getContext2 and getListener
        // return values from an earlier call, or null on the first call.
        setContext(group);
        this.context3 = context;
        this.listener = listener;
    }

    protected AuthContext getContext2() {
        return context3;
    }

    protected AuthenticationOperation.AuthenticationCallback2 getListener() {
        return listener;
    }

    protected List<AuthSessionEntry<T>> getHandlers() {
        return handlers;
    }

}
