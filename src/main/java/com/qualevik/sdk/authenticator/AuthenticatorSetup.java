/*
 * Extends Authenticator with an initialize step that takes a context, an options bundle, a class
 * provider and a setup callback.
 */
package com.qualevik.sdk.authenticator;

import android.content.Context;
import android.os.Bundle;

public interface AuthenticatorSetup extends Authenticator {

	/**
	 * The callback type it takes declares no methods, so this signature alone fixes no way of
	 * reporting the result.
	 */
	void initialize(Context context, Bundle options, ClassProvider classProvider, SetupCallback callback);

	interface SetupCallback {

	}

}
