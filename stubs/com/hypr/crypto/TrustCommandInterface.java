// Stand-in for com.hypr.crypto.TrustCommandInterface (vendor trusted-execution crypto library, not
// served by any registry): key generation, signing and a small data store, all addressed by id.
package com.hypr.crypto;

import java.security.PublicKey;

public interface TrustCommandInterface {
    void generateKeyPair(ParamSpec spec) throws TrustedCommandException;

    PublicKey getPublicKey(ParamSpec spec) throws TrustedCommandException;

    byte[] sign(ParamSpec spec, byte[] data) throws TrustedCommandException;

    void store(String id, byte[] value) throws TrustedCommandException;

    byte[] retrieve(String id) throws TrustedCommandException;

    boolean exists(String id) throws TrustedCommandException;

    boolean delete(String id) throws TrustedCommandException;
}
