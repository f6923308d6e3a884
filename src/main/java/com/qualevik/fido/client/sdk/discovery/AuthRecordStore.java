package com.qualevik.fido.client.sdk.discovery;

/**
 * Keeps which client last handled an authenticator, as a string value under the authenticator's
 * AAID. AuthenticatorPreferences keeps them in the shared preferences.
 */
public interface AuthRecordStore {

    void storeValue(String key, String value);

    String getValue(String key);
}
