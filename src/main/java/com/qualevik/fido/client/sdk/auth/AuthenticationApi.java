package com.qualevik.fido.client.sdk.auth;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.AuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationCallback;
import com.qualevik.fido.client.sdk.core.IUafAuthenticationExCallback;

/**
 * Starts a UAF authentication from a UAF authentication request message; one start per kind of
 * callback the caller gives.
 */
public interface AuthenticationApi {

    void startAuthentication(String uafAuthenticationRequest, Bundle callerContext, IFidoSdk.AuthenticatorFilter authenticatorFilter, IUafAuthenticationCallback callback);

    void startAuthentication(String uafAuthenticationRequest, Bundle callerContext, IFidoSdk.AuthenticatorFilter authenticatorFilter, IUafAuthenticationExCallback callback);

    void startAuthentication(String uafAuthenticationRequest, Bundle callerContext, IFidoSdk.AuthenticatorFilter authenticatorFilter, AuthenticationCallback callback);

    void cancelAuthenticationUI();
}
