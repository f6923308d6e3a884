/*
 * Declares the authentication step, run against a chosen AuthenticatorGroup and AuthContext.
 * Results come back through AuthenticationCallback2: a selected authenticator with its Bundle,
 * found session entries, a paged UI request, completion or an Error.
 */
package com.qualevik.fido.client.sdk.discovery;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.auth.AuthSessionEntry;
import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.ui.AuthenticationPagedUIAuthenticator;

public interface AuthenticationOperation extends UafOperation {
    void authenticate(AuthenticatorGroup authenticatorGroup, AuthContext authContext, AuthenticationCallback2 authenticationCallback2);

    /**
     * authenticate returns void, so every outcome reaches the caller through these methods.
     */
    public interface AuthenticationCallback2 {
        void onAuthenticatorSelected(Authenticator authenticator, Bundle bundle);

        void onAuthenticatorsFound(int i, ResultHolder<AuthSessionEntry> groupedResultHolder);

        void onComplete();

        void onError(Error error);

        void onPagedUiRequired(int i, AuthenticationPagedUIAuthenticator authenticationPagedUIAuthenticator);
    }
}
