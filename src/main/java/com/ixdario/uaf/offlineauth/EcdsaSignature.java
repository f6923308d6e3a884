package com.ixdario.uaf.offlineauth;

import java.math.BigInteger;

/**
 * A signature made of the two integers R and S, encoded as a sequence.
 */
public class EcdsaSignature extends AsnObject {
    private BigInteger signatureR;
    private BigInteger signatureS;

    /**
     * Create an ECDSA signature.
     */
    public EcdsaSignature(BigInteger signatureR, BigInteger signatureS) {
        this.signatureR = signatureR;
        this.signatureS = signatureS;
    }

    /**
     * The value of R in the signature.
     *
     * @return the value of R in the signature.
     */
    public BigInteger getSignatureR() {
        return this.signatureR;
    }

    /**
     * The value of S in the signature.
     *
     * @return the value of S in the signature.
     */
    public BigInteger getSignatureS() {
        return this.signatureS;
    }

    @Override
    public AsnPrimitive toPrimitive() {
        // R is added first and S second. Swapping them yields a different encoding that will not
        // match the same signature.
        EncodingVector vector = new EncodingVector();
        // A null R or S fails here when encoded, not in the constructor.
        vector.add(new IntegerPrimitive(getSignatureR()));
        vector.add(new IntegerPrimitive(getSignatureS()));

        return new DerSequence(vector);
    }

}
