package com.ixdario.uaf.offlineauth;

/**
 * Authenticator storage service provider
 */
public interface AuthenticatorStore {

    /**
     * Add an AuthenticatorRecord object to the store
     */
    boolean add(AuthenticatorRecord record);

    /**
     * Remove an AuthenticatorRecord object from the store
     */
    boolean remove(AuthenticatorRecord record);

    /**
     * Find an AuthenticatorRecord object for a given AAID and Key ID
     */
    AuthenticatorRecord findOne(String aaid, String keyId);

    /**
     * Find AuthenticatorRecord objects for a given AAID and Key ID
     */
    AuthenticatorRecord[] findByAaidAndKey(String aaid, String keyId);

    /**
     * Get all AuthenticatorRecord objects in the store
     */
    AuthenticatorRecord[] getAll();

    /**
     * Empty the store of all AuthenticatorRecords
     */
    void clear();

    /**
     * Is the store empty
     */
    boolean isEmpty();

    /**
     * Status is addressed by AAID alone, not by key or user.
     */
    void setStatus(String aaid, String value);

    AuthenticatorRecord[] findByUserId(String dataString);

    AuthenticatorRecord[] findByUserIdAndAaid(String dataString, String aaid);

    /**
     * The same AAID and key as findByAaidAndKey, also narrowed to one user.
     */
    AuthenticatorRecord[] findByUserIdAndAaidAndKey(String userId, String aaid, String keyId);
}
