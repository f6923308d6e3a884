package com.ixdario.uaf.offlineauth;

import com.qualevik.sdk.authenticator.Authenticator;

/**
 * Interface to provide key/value storage for the offline authentication service.
 */
public interface AuthStorage {

    /**
     * Get the unique identifier for this storage instance.
     *
     * @return the identifier.
     */
    String getAuthenticatorId();

    /**
     * Get the &lt;value&gt; associated with the specified key.
     *
     * @param key The key.
     * @return The associated value.
     */
    String getString(String key) throws Exception;

    /**
     * Store the specified &lt;key, value&gt; pairing.
     *
     * @param key The key.
     * @param value The value to store.
     */
    void putString(String key, String value) throws Exception;

    /**
     * Store a credential in the repository identified by label.
     *
     * @param label Label that identifies repository to store in.
     * @param privateKey private key to store.
     * @param hashAlgo hash algorithm to generate credential ID
     * @param credId computed credential ID for privateKey
     */
    void storeCredential(String label, String privateKey, String hashAlgo, String credId) throws Exception;

    /**
     * Takes a signing key id and a second string and returns a string. Like every method here
     * except getAuthenticatorId and resetLock, it declares Exception, so callers must be ready for
     * any checked failure from the store.
     */
    String getEncryptedValue(String signKID, String s) throws Exception;

    /**
     * Check to see if the item identified by the specified key is enabled.
     *
     * @param key The key.
     * @return True if enabled.
     * @throws Exception Thrown on error.
     */
    boolean isEnabled(String key) throws Exception;

    /**
     * Store the last value for the specified label.
     *
     * @param label Label that identifies the repository.
     * @param key The value to store.
     * @throws Exception Thrown on error.
     */
    void putValue(String label, String key) throws Exception;

    /**
     * Check whether a value is held for the specified key.
     *
     * @param key The key.
     * @return True if a value is held.
     * @throws Exception Thrown on error.
     */
    boolean hasKey(String key) throws Exception;

    /**
     * Get the &lt;lock&gt; detail associated with the specified key.
     *
     * @param key The key.
     * @return The associated lock.
     */
    Authenticator.Lock getLock(String key) throws Exception;

    /**
     * See if the specified &lt;value&gt; matches the one held for the key.
     *
     * @param key The key.
     * @param value The value to check for.
     * @return True if it matches.
     * @throws Exception Thrown on error.
     */
    boolean matchesValue(String key, String value) throws Exception;

    /**
     * Clear the specified key.
     *
     * @param key The key.
     * @throws Exception Thrown on error.
     */
    void clearKey(String key) throws Exception;

    /**
     * Verify the specified value against the one held for the key.
     *
     * @param key The key.
     * @param value The value to check for.
     * @return True if verified.
     * @throws Exception Thrown on error.
     */
    boolean verifyValue(String key, String value) throws Exception;

    /**
     * Get the counter for the specified key.
     *
     * @param key The key.
     * @return The counter.
     * @throws Exception Thrown on error.
     */
    int getCounter(String key) throws Exception;

    /**
     * Get the number of tries possible for the specified key.
     *
     * @param key The key.
     * @return The key try count.
     * @throws Exception Thrown on error.
     */
    int getRetryCount(String key) throws Exception;

    /**
     * Get the lock detail associated with the specified key.
     *
     * @param key The key.
     * @return The associated lock.
     */
    Authenticator.Lock getLockInfo(String key) throws Exception;

    /**
     * Reset the lock for the specified key.
     *
     * @param key The base key.
     */
    void resetLock(String key);

    /**
     * Get the timestamp held for the specified key.
     *
     * @param key The key.
     * @return The timestamp.
     * @throws Exception Thrown on error.
     */
    long getTimestamp(String key) throws Exception;

}
