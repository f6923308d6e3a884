/*
 * Declares what a crypto session offers: registering a key under an alias with Bundle parameters,
 * checking whether it exists, reading its id, Signature or public key, and signing, encrypting or
 * decrypting byte arrays. Every method may throw any Exception.
 */
package com.qualevik.sdk.crypto;

import android.os.Bundle;

import java.security.PublicKey;
import java.security.Signature;

 /**
  * Keys are addressed by alias, except in decrypt and getPublicKey3, which take a key purpose.
  */
 public interface CryptoSession {

    String getAlgorithm();
    void register(String alias, Bundle params) throws Exception;
    byte[] sign2(String alias, byte[] input) throws Exception;
    byte[] encrypt(String alias, byte[] input) throws Exception;
    boolean hasKey(String alias) throws Exception;

    Signature getSignature(String alias) throws Exception;


    byte[] decrypt(String keyPurpose, byte[] input) throws Exception;

    boolean isRegistered(String alias) throws Exception;
    String getKeyId(String alias) throws Exception;

    PublicKey getPublicKey3(String keyPurpose) throws Exception;
}
