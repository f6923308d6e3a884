package com.qualevik.fido.client.sdk.reg;

import android.os.Bundle;

import com.qualevik.fido.client.sdk.core.IUafRegistrationCallback;
import com.qualevik.fido.client.sdk.core.IUafRegistrationExCallback;

/**
 * Starts a UAF registration from a UAF registration request message.
 */
public interface UafRegistrationOperation {

	void register(String uafData, Bundle extras, IUafRegistrationCallback callback);

	void registerEx(String uafData, Bundle extras, IUafRegistrationExCallback callback);
}
