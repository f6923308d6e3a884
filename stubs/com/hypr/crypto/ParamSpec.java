// Stand-in for com.hypr.crypto.ParamSpec (vendor trusted-execution crypto library, not served by any
// registry): names a key and says how it is generated and used.
package com.hypr.crypto;

import java.security.spec.AlgorithmParameterSpec;

public abstract class ParamSpec {
    private final String keyId;

    protected ParamSpec(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyId() {
        return keyId;
    }

    /** JCA key algorithm, e.g. for KeyPairGenerator and KeyFactory. */
    abstract String getKeyAlgorithm();

    /** JCA signature algorithm used by sign. */
    abstract String getSignatureAlgorithm();

    /** Parameters for KeyPairGenerator.initialize. */
    abstract AlgorithmParameterSpec getGeneratorSpec();

    /** Key size for KeyPairGenerator.initialize when there is no parameter spec. */
    abstract int getKeySize();
}
