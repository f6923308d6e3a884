package com.ixdario.uaf.protocol.v1.schema;

/**
 * Parsed parts of an authenticator sign (authentication) response: the signed data and its
 * signature.
 */
public class ASMSignResponse {

    public transient SignData signData = null;

    public transient byte[] signature = null;

    public SignData getSignData() {
        return signData;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignData(SignData signData) {
        this.signData = signData;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
