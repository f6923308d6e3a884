/*
 * Holds a payload together with its attestation and signature arrays. The payload goes to
 * ByteMessage, and all three arrays are kept by reference, so a caller's later changes show
 * through the getters.
 */
package com.ixdario.uaf.offlineauth;

import android.support.annotation.NonNull;

/**
 * Instances of this class represent an offline authentication protocol signed message.
 */
public class SignedMessage extends ByteMessage {

    private byte[] signature;
    private byte[] attestation;

    public SignedMessage(@NonNull byte[] payload, @NonNull byte[] attestation, @NonNull byte[] signature) {
        super(payload);
        this.attestation = attestation;
        this.signature = signature;
    }

    public byte[] getSignature() {
        return signature;
    }

    public byte[] getAttestation() {
        return attestation;
    }
}
