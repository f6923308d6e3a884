/*
 * Pairs authenticator metadata with the SDK authenticator, argument bundle, auth listener and
 * authenticator group that one page needs. Each subclass decides which Fragment that page shows.
 */
package com.qualevik.fido.client.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.model.Authenticator;

public abstract class PagedUIAuthenticator {

    /**
     * These fields are package-private, so subclasses in this package read them directly; the
     * constructor stores each reference exactly as passed.
     */
    Authenticator metadata;
    Bundle args;
    com.qualevik.sdk.authenticator.Authenticator.AuthCallback sdkListener;
    AuthenticatorGroup callback;
    com.qualevik.sdk.authenticator.Authenticator sdkAuthenticator;

    public PagedUIAuthenticator(Authenticator metadata, com.qualevik.sdk.authenticator.Authenticator sdkAuthenticator,
                                Bundle args, com.qualevik.sdk.authenticator.Authenticator.AuthCallback sdkListener, AuthenticatorGroup callback) {
        this.metadata = metadata;
        this.sdkAuthenticator = sdkAuthenticator;
        this.args = args;
        this.sdkListener = sdkListener;
        this.callback = callback;
    }

    public Authenticator getMetadata() {
        return metadata;
    }

    abstract public Fragment getFragment() throws Exception;
}
