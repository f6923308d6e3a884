package com.qualevik.fido.client.sdk.matching;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.exception.UafProcessingException;
import com.qualevik.fido.client.sdk.model.Authenticator;
import com.qualevik.fido.client.sdk.model.MatchCriteria;

/**
 * One test of an authenticator against one policy match criteria. DefaultAuthenticatorSelector
 * creates the checks afresh for each selection, calls init once with the user bundle, and ANDs
 * the results of matches.
 */
public interface AuthenticatorCheck {

    void init(Bundle keyData);

    boolean matches(Authenticator authenticator, MatchCriteria matchCriteria, Bundle extras) throws UafProcessingException;
}
