package com.dorrotro.android.client.asm.sdk;

/**
 * Digest used by an authenticator kernel to hash what it signs.
 */
public interface IAKDigestMethod {
    void update(byte[] input);

    byte[] digest();

    byte[] digest(byte[] bytes);

    String getAlgorithm();
}
