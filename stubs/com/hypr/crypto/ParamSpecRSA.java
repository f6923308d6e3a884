// Stand-in for com.hypr.crypto.ParamSpecRSA (vendor trusted-execution crypto library, not served by
// any registry): an RSA key of a given modulus size.
package com.hypr.crypto;

import java.security.spec.AlgorithmParameterSpec;

public class ParamSpecRSA extends ParamSpec {
    private final int keySize;

    public ParamSpecRSA(String keyId, int keySize) {
        super(keyId);
        this.keySize = keySize;
    }

    @Override
    String getKeyAlgorithm() {
        return "RSA";
    }

    @Override
    String getSignatureAlgorithm() {
        return "SHA256withRSA";
    }

    @Override
    AlgorithmParameterSpec getGeneratorSpec() {
        return null;
    }

    @Override
    int getKeySize() {
        return keySize;
    }
}
