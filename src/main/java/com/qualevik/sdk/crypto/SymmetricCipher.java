/*
 * Contract for symmetric encryption and decryption with a caller-supplied SecretKey, either on
 * whole byte arrays or streamed from an InputStream to an OutputStream.
 */
package com.qualevik.sdk.crypto;

import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.SecretKey;

public interface SymmetricCipher {

    /**
     * Encrypt using symmetric cypher.
     */
    byte[] encrypt(byte[] input, SecretKey secretKey) throws Exception;
    /**
     * Streaming form of encrypt. It writes ciphertext to outputStream as input is read.
     */
    void encryptStream(InputStream inputStream, OutputStream outputStream, SecretKey secretKey) throws Exception;

    /**
     * Reverses encrypt when given the same key.
     */
    byte[] decrypt(byte[] rawData, SecretKey secretKey) throws Exception;
    /**
     * Streaming form of decrypt. It writes plaintext to outputStream as input is read.
     */
    void decryptStream(InputStream inputStream, OutputStream outputStream, SecretKey secretKey) throws Exception;
   }
