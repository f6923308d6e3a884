package com.qualevik.sdk.crypto;

/**
 * A crypto store bound to a single alias.
 */
public interface CryptoStore {

    /**
     * @return the alias associated with this store
     */
    String getAlias();

    /**
     * Perform a save operation on the crypto store.
     * @param name The name to write under.
     * @param content the data to write.
     */
    void save(String name, byte[] content) throws Exception;

    /**
     * Perform a load operation on the crypto store.
     * @param name The name to read.
     * @return the bytes read.
     */
    byte[] load(String name) throws Exception;

    /**
     * Encrypts a byte array using the key bound to this store's alias.
     */
    byte[] encrypt(byte[] bytes) throws Exception;

    /**
     * Checks whether an entry with the given name exists in the store.
     */
    boolean exists2(String name) throws Exception;

    /**
     * Reverses encrypt for bytes produced by the same store.
     */
    byte[] decrypt(byte[] bytes) throws Exception;

    /**
     * Perform a remove operation on the crypto store.
     * @return the remove success.
     */
    boolean remove(String name) throws Exception;
}
