/*
 * Adds a start step, taking optional extras, to the AuthenticatorSetup contract.
 */
package com.qualevik.sdk.authenticator;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface AuthenticatorSession extends AuthenticatorSetup {

    void start(@Nullable Bundle extras) throws Exception;
}
