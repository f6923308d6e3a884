/*
 * Builds a registration page by asking the SDK authenticator for a capture fragment made from the
 * stored tag, argument bundle and listener.
 */
package com.qualevik.fido.client.sdk.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qualevik.fido.client.sdk.discovery.AuthenticatorGroup;
import com.qualevik.fido.client.sdk.model.Authenticator;

public class RegistrationPagedUIAuthenticator extends PagedUIAuthenticator {

    String pageTag;

    public RegistrationPagedUIAuthenticator(Authenticator metadata, com.qualevik.sdk.authenticator.Authenticator sdkAuthenticator, Bundle args, com.qualevik.sdk.authenticator.Authenticator.AuthCallback sdkListener, AuthenticatorGroup callback, String tag) {
        super(metadata, sdkAuthenticator, args, sdkListener, callback);
        pageTag = tag;
    }

    @Override
    public Fragment getFragment() throws Exception {
        // Any exception from createCaptureFragment reaches the caller of getFragment unchanged.
        return sdkAuthenticator.createCaptureFragment(pageTag, args, sdkListener);
    }
}
