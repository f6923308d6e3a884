package com.dorrotro.android.client.asm.sdk;

/**
 * Authenticator kernel: keeps the user authentication keys of one authenticator and signs with
 * them. Implementations have a public constructor taking a Context.
 */
public interface IAKSelector {

    /**
     * Whether the kernel can work on this device (key store present).
     */
    boolean isAvailable();

    /**
     * Creates a new key under the alias and returns its public key (X.509 encoded).
     */
    byte[] generateKey(String alias) throws Exception;

    byte[] sign(String alias, byte[] data) throws Exception;

    boolean hasKey(String alias);

    void deleteKey(String alias);
}
