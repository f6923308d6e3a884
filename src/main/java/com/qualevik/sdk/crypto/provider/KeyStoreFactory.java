package com.qualevik.sdk.crypto.provider;

import android.content.Context;
import android.os.Bundle;

import com.qualevik.sdk.crypto.CryptoStore;
import com.qualevik.sdk.crypto.CryptoSession;

public interface KeyStoreFactory {

    /**
     * Whether this factory applies on the current device and configuration.
     */
    boolean isSupported();

    /**
     * Construct a new crypto session with parameters.
     *
     * @return the new crypto session
     */
    CryptoSession createSession(Context context, Bundle params) throws Exception;

    /**
     * @return a store handle for encrypting and decrypting byte arrays.
     */
    CryptoStore createStore(Context context, Bundle params) throws Exception;

}
