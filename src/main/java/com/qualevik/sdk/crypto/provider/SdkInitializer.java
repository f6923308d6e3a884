package com.qualevik.sdk.crypto.provider;

/**
 * Puts the provider layer back to its starting state when KeyManager initialises, before the
 * configuration is read and any key is loaded.
 */
public class SdkInitializer {

    private SdkInitializer() {
    }

    /**
     * Forgets keys cached by an earlier initialisation, so the keys used afterwards are the ones
     * the key store holds now.
     */
    public static void initialize() {
        KeyLoader.clearCache();
    }
}
