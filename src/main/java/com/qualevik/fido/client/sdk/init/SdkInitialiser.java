/*
 * Contract for starting SDK setup with options, a ClassProvider and a callback, and for asking
 * whether setup has completed.
 */
package com.qualevik.fido.client.sdk.init;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.IUafInitialiseCallback;
import com.qualevik.sdk.authenticator.ClassProvider;

public interface SdkInitialiser {
	
	void initialise(Bundle options, ClassProvider classProvider, IUafInitialiseCallback callback);
	boolean isInitialised();

}
