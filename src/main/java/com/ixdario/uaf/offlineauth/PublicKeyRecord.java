/*
 * Extends KeyRecord with a public key and a signature set after construction. The three-argument
 * constructor runs the parent's id and handle range checks, while the key-only constructor skips
 * them, leaving id 0 and a null handle.
 */
package com.ixdario.uaf.offlineauth;

import android.support.annotation.NonNull;

import java.security.PublicKey;

/**
 * Stores key information together with a public key.
 */
public class PublicKeyRecord extends KeyRecord {

    private PublicKey publicKey;
    private byte signature[];

    public PublicKeyRecord(int keyId, @NonNull byte[] keyHandle, @NonNull PublicKey publicKey) {
        super(keyId, keyHandle);
        this.publicKey = publicKey;
    }

    public PublicKeyRecord(@NonNull PublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
