package com.qualevik.fido.client.sdk.state;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.discovery.AuthContext;

/**
 * Run when an authentication has collected all its results: updates the stored authenticator
 * state and returns the authenticator extensions for the response, or null for none.
 */
public interface StateProvider {

    Bundle processRequest(AuthContext context);
}
