// Stand-in for com.hypr.crypto.ParamSpecEC (vendor trusted-execution crypto library, not served by
// any registry): an elliptic-curve key on a curve given by its library id.
package com.hypr.crypto;

import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;

public class ParamSpecEC extends ParamSpec {
    /** Library id of the NIST P-256 curve. */
    public static final int CURVE_P256 = 1;

    private final int curveId;

    public ParamSpecEC(String keyId, int curveId) {
        super(keyId);
        this.curveId = curveId;
    }

    public int getCurveId() {
        return curveId;
    }

    @Override
    String getKeyAlgorithm() {
        return "EC";
    }

    @Override
    String getSignatureAlgorithm() {
        return "SHA256withECDSA";
    }

    @Override
    AlgorithmParameterSpec getGeneratorSpec() {
        if (curveId != CURVE_P256) {
            throw new IllegalArgumentException("unsupported curve id " + curveId);
        }
        return new ECGenParameterSpec("secp256r1");
    }

    @Override
    int getKeySize() {
        return 256;
    }
}
