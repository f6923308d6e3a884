/*
 * Contract for a provider that says whether it can run and creates stores and sessions from a
 * context and an authentication bundle.
 */
package com.qualevik.sdk.crypto.provider;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.crypto.CryptoStore;
import com.qualevik.sdk.crypto.CryptoSession;

public interface CryptoProvider {
	boolean isSupported();

	CryptoStore createStore(Context context, Bundle authenticationContext) throws Exception;

	CryptoSession createSession(Context context, Bundle authenticationContext) throws Exception;
}
