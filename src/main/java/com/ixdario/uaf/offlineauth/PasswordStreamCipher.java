/*
 * Encrypts and decrypts whole streams with a key derived from a password and a per-stream random
 * salt, using deriveKey and copyStream from AesCipher. encryptStream writes a header holding the
 * cipher's IV and then the 32-byte salt, followed by the ciphertext. decryptStream reads a 16-byte
 * IV and a 32-byte salt in that same order, derives the key again from the stored password, and
 * decrypts the rest. Key spec, transformation and digest names are built from char arrays at run
 * time. Both methods close the two streams they are given, whether they succeed or fail.
 */
package com.ixdario.uaf.offlineauth;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PasswordStreamCipher extends AesCipher {
    /**
     * The only state. It is set once by the constructor and fed to deriveKey in both directions,
     * so a stream decrypts only with an instance built from the same password.
     */
    private String password;

    public PasswordStreamCipher(String password) {
        this.password = password;
    }

    @Override
    public void encryptStream(InputStream plain, OutputStream cipher, SecretKey keyInfo) throws Exception {
        try {
            // A fresh 32-byte salt per call gives each stream a different derived key even under
            // the same password. The salt is stored in clear in the output so decryptStream can
            // derive the key again.
            SecureRandom rand = new SecureRandom();
            byte[] saltData = new byte[32];
            rand.nextBytes(saltData);

            byte[] rawKey = deriveKey(this.password, saltData).getEncoded();

            // Key algorithm name for the SecretKeySpec, built at run time. decryptStream builds
            // its own three-char name, and it must name the same key algorithm or decryption
            // cannot work.
            char[] keyData = new char[3];
            keyData[2] = (char) (0x3688 ^ 0x36db);
            keyData[0] = (char) (keyData[2] ^ 0x12);
            keyData[1] = (char) (keyData[0] ^ 4);
            String spec = new String(keyData).intern();
            SecretKeySpec secRetKey = new SecretKeySpec(rawKey, spec);

            // Transformation string for Cipher.getInstance, also built at run time. It must agree
            // with the one decryptStream builds, or the ciphertext will not decrypt.
            keyData = new char[20];
            keyData[13] = (char) (0xffffc2fd ^ 0xffffc2ad);
            keyData[19] = (char) (keyData[13] ^ 0x37);
            keyData[9] = (char) (keyData[19] ^ 0x2c);
            keyData[6] = (char) (keyData[9] ^ 8);
            keyData[16] = (char) (keyData[6] ^ 0x27);
            keyData[7] = (char) (keyData[6] ^ 0x6c);
            keyData[2] = (char) (keyData[7] ^ 0x7c);
            keyData[12] = (char) (keyData[2] ^ 0x64);
            keyData[18] = (char) (keyData[9] ^ 0x25);
            keyData[4] = (char) (keyData[18] ^ 0x2d);
            keyData[10] = (char) (keyData[6] ^ 0);
            keyData[11] = (char) (keyData[4] ^ 0x10);
            keyData[1] = (char) (keyData[12] ^ 0x72);
            keyData[0] = (char) (keyData[10] ^ 2);
            keyData[15] = (char) (keyData[13] ^ 0x34);
            keyData[5] = (char) (keyData[0] ^ 3);
            keyData[3] = (char) (keyData[11] ^ 0x7c);
            keyData[17] = (char) (keyData[5] ^ 0x2b);
            keyData[8] = (char) (keyData[15] ^ 0x34);
            keyData[14] = (char) (keyData[13] ^ 0x31);
            String transformation = new String(keyData).intern();
            Cipher enc = Cipher.getInstance(transformation);

            // No IV is passed here, so for a mode that needs one the provider generates it during
            // init. getIV below reads that value so it can be written into the header.
            enc.init(Cipher.ENCRYPT_MODE, secRetKey);
            // CipherInputStream encrypts lazily as copyStream reads from it, so nothing is taken
            // from plain until the copy starts.
            CipherInputStream cis = new CipherInputStream(plain, enc);

            keyData = new char[3];
            keyData[2] = (char) (0xffff9889 ^ 0xffff98bc);
            keyData[0] = (char) (keyData[2] ^ 0x78);
            keyData[1] = (char) (keyData[2] ^ 0x71);
            // Every byte written through the DigestOutputStream, header included, also updates md.
            MessageDigest md = MessageDigest.getInstance(new String(keyData).intern());
            DigestOutputStream cos = new DigestOutputStream(cipher, md);
            // output layout: IV, then salt, then ciphertext
            cos.write(enc.getIV(), 0, enc.getIV().length);
            cos.write(saltData, 0, saltData.length);
            copyStream(cis, cos);
        } finally {
            // Both streams are closed even on failure, so callers must not use them after this
            // call returns or throws.
            if (plain != null) {
                plain.close();
            }
            if (cipher != null) {
                cipher.close();
            }
        }
    }

    @Override
    public void decryptStream(InputStream cipher, OutputStream plain, SecretKey keyInfo) throws Exception {
        try {
            // Header reads must mirror encryptStream's write order. The IV length is fixed at 16
            // bytes, so the encrypting transformation must produce a 16-byte IV.
            byte[] ivData = new byte[16];
            int iv_len = cipher.read(ivData, 0, ivData.length);
            // A single read that returns fewer bytes, or -1 at end of stream, throws a
            // message-less Exception.
            if (iv_len != ivData.length) {
                throw new Exception();
            }
            byte[] saltData = new byte[32];
            int salt_len = cipher.read(saltData, 0, saltData.length);
            if (salt_len != saltData.length) {
                throw new Exception();
            }

            // Derives the key again from the stored salt. A wrong password yields a different key
            // here without error, so any failure shows up only while copying.
            byte[] rawKey = deriveKey(this.password, saltData).getEncoded();

            char[] keyData = new char[3];
            keyData[0] = (char) (0x7ebb ^ 0x7efa);
            keyData[2] = (char) (keyData[0] ^ 0x12);
            keyData[1] = (char) (keyData[0] ^ 4);
            String spec = new String(keyData).intern();
            SecretKeySpec secRetKey = new SecretKeySpec(rawKey, spec);

            keyData = new char[20];
            keyData[8] = (char) (0x6a1 ^ 0x6f1);
            keyData[13] = (char) (keyData[8] ^ 0);
            keyData[11] = (char) (keyData[13] ^ 3);
            keyData[15] = (char) (keyData[11] ^ 0x37);
            keyData[0] = (char) (keyData[11] ^ 0x12);
            keyData[2] = (char) (keyData[0] ^ 0x12);
            keyData[4] = (char) (keyData[15] ^ 0x27);
            keyData[18] = (char) (keyData[11] ^ 0x3d);
            keyData[3] = (char) (keyData[4] ^ 0x6c);
            keyData[17] = (char) (keyData[8] ^ 0x39);
            keyData[9] = (char) (keyData[0] ^ 0xa);
            keyData[5] = (char) (keyData[8] ^ 0x12);
            keyData[19] = (char) (keyData[17] ^ 0xe);
            keyData[7] = (char) (keyData[5] ^ 0x6d);
            keyData[1] = (char) (keyData[19] ^ 0x22);
            keyData[12] = (char) (keyData[15] ^ 0x53);
            keyData[14] = (char) (keyData[17] ^ 8);
            keyData[10] = (char) (keyData[19] ^ 0x24);
            keyData[16] = (char) (keyData[10] ^ 0x27);
            keyData[6] = (char) (keyData[11] ^ 0x10);
            String transformation = new String(keyData).intern();
            Cipher dec = Cipher.getInstance(transformation);
            // Unlike encryption, the IV is passed in explicitly, taken from the header.
            dec.init(Cipher.DECRYPT_MODE, secRetKey, new IvParameterSpec(ivData));
            CipherInputStream cis = new CipherInputStream(cipher, dec);

            keyData = new char[3];
            keyData[1] = (char) (0x388d ^ 0x38c9);
            keyData[0] = (char) (keyData[1] ^ 9);
            keyData[2] = (char) (keyData[0] ^ 0x78);
            MessageDigest md = MessageDigest.getInstance(new String(keyData).intern());
            DigestOutputStream cos = new DigestOutputStream(plain, md);
            // Decrypted bytes pass through the digest on their way to plain.
            copyStream(cis, cos);
        } finally {
            // The input is closed first and then the output, the reverse of encryptStream's order.
            if (cipher != null) {
                cipher.close();
            }
            if (plain != null) {
                plain.close();
            }
        }
    }
}
