/*
 * Carries the pieces of one registration response as public transient fields: parsed key
 * registration data, signature, attestation certificates and type, key handle, p10Bytes and
 * devieceCert. Every getter and setter reads or replaces the field reference directly, with no
 * copying or checks. Because each field is transient, Java serialization and Gson with its default
 * exclusions both skip them, so values arrive only through the setters or direct field writes.
 */
package com.ixdario.uaf.protocol.v1.schema;

import com.ixdario.uaf.common.Constants;

import java.security.cert.Certificate;
import java.util.List;

public class ASMRegResponse {

    /**
     * Null until set; holds the KeyRegistrationData exactly as it was passed to setKRD.
     */
    public transient KeyRegistrationData krd = null;

    public transient byte[] signature = null;

    public transient List<Certificate> attestationCerts = null;

    public transient byte[] keyHandle = null;

    public transient Constants.AttestationType attestationType = null;

    public transient byte[] p10Bytes = null;

    public transient byte[] devieceCert = null;

    public List<Certificate> getAttestationCerts() {
        return attestationCerts;
    }

    public Constants.AttestationType getAttestationType() {
        return attestationType;
    }

    public byte[] getDevieceCert() {
        return devieceCert;
    }

    public KeyRegistrationData getKRD() {
        return krd;
    }

    public byte[] getKeyHandle() {
        return keyHandle;
    }

    public byte[] getP10Bytes() {
        return p10Bytes;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setAttestationCerts(
            List<Certificate> attestationCerts) {
        this.attestationCerts = attestationCerts;
    }

    public void setAttestationType(Constants.AttestationType attestationType) {
        this.attestationType = attestationType;
    }

    public void setDevieceCert(byte[] devieceCert) {
        this.devieceCert = devieceCert;
    }

    public void setKRD(KeyRegistrationData krd) {
        this.krd = krd;
    }

    public void setKeyHandle(byte[] keyHandle) {
        this.keyHandle = keyHandle;
    }

    public void setP10Bytes(byte[] p10Bytes) {
        this.p10Bytes = p10Bytes;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
