package com.qualevik.fido.client.sdk.discovery;

import com.qualevik.sdk.authenticator.Authenticator;

import java.security.KeyFactory;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.X509EncodedKeySpec;

/**
 * The public key side of an embedded authenticator, as the registration assertion describes it:
 * the authenticator version, and the algorithm, encoding format and bytes of the key that
 * registration made. The key is read through the SDK authenticator, whose sign(keyId, keyFamily)
 * returns the encoded public key of that key.
 */
public class KeyProvider {

    private final Authenticator authenticator;

    private PublicKey key;

    public KeyProvider(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    /**
     * Reads the public key of the given key ID in the given key family; the algorithm and format
     * getters describe that key from then on.
     */
    public void select(String keyId, String keyFamily) throws Exception {
        byte[] encoded = getPublicKey(keyId, keyFamily);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(encoded);
        // Only the key factory of the key's own algorithm accepts its encoding.
        for (Provider provider : Security.getProviders()) {
            for (Provider.Service service : provider.getServices()) {
                if (!"KeyFactory".equals(service.getType())) {
                    continue;
                }
                try {
                    key = KeyFactory.getInstance(service.getAlgorithm(), provider).generatePublic(spec);
                    return;
                } catch (Exception e) {
                    // not a key of this algorithm
                }
            }
        }
        throw new IllegalStateException("Unsupported public key of " + keyId);
    }

    /**
     * The version written into the assertion info. The SDK authenticator's getVersion() names the
     * key encoding (the same value as getKeyProtection), so the number is the UAF protocol major
     * version that the SDK speaks.
     */
    public int getProtocolVersion() {
        return com.ixdario.uaf.offlineauth.SdkSession.getInstance().getSdkVersion().major;
    }

    public String getProtocolName() {
        return key.getAlgorithm();
    }

    public String getKeyProtection() {
        return key.getFormat();
    }

    public byte[] getPublicKey(String keyId, String keyFamily) throws Exception {
        return authenticator.sign(keyId, keyFamily);
    }
}
