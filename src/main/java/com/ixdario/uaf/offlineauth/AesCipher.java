/*
 * Encrypts and decrypts streams and byte arrays with a symmetric cipher, and derives AES keys from
 * a password and a salt. encrypt and decrypt wrap byte arrays in in-memory streams and hand them
 * to encryptStream and decryptStream. Both of those route data through copyStream. The encrypted
 * form is the cipher's IV followed by the ciphertext, so decryptStream must read the leading 16
 * bytes before it can build its cipher.
 */
package com.ixdario.uaf.offlineauth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher implements com.qualevik.sdk.crypto.SymmetricCipher {

    /**
     * Used whenever transformation is null; its CBC mode is why encryptStream writes an IV and
     * decryptStream expects 16 IV bytes, one AES block.
     */
    private static String defaultTransformation = "AES/CBC/PKCS7Padding";
    private static String defaultDigest = "MD5";
    private static String keyAlgorithm = "AES";
    private static String wrapAlgorithm = "AESWrap";

    private String transformation;
    private String digest;
    private String provider;

    /**
     * Takes effect on the next stream call; passing null falls back to the default digest name.
     */
    public void setDigest(String digest) {
        this.digest = digest;
    }

    private String getTransformation() {
        if (transformation == null) {
            return defaultTransformation;
        }
        else {
            return transformation;
        }
    }

    private String getDigest() {
        if (digest == null) {
            return defaultDigest;
        }
        else {
            return digest;
        }
    }

    private Cipher newCipher() throws Exception {
        if (provider == null) {
            return Cipher.getInstance(getTransformation());
        }
        else {
            return Cipher.getInstance(getTransformation(), provider);
        }
    }

    /**
     * Runs password-based derivation with 1000 iterations and a requested length of 256 bits (32
     * bytes), then labels the raw bytes as an AES key; the same password and salt give the same
     * key, so the salt must be kept to decrypt later.
     */
    public SecretKey deriveKey(String masterKey, byte[] salt) throws Exception {
        PBEKeySpec keySpec = new PBEKeySpec(masterKey.toCharArray(), salt, 1000, 256);
        // key factory algorithm name, assembled at runtime
        char[] chars = new char[18];
        chars[4] = (char) (0xffffacae ^ 0xfffface8);
        chars[2] = (char) (chars[4] ^ 0xd);
        chars[9] = (char) (chars[4] ^ 0x2e);
        chars[8] = (char) (chars[9] ^ 0x1c);
        chars[1] = (char) (chars[4] ^ 4);
        chars[13] = (char) (chars[9] ^ 0xb);
        chars[16] = (char) (chars[9] ^ 0x29);
        chars[6] = (char) (chars[13] ^ 0x34);
        chars[5] = (char) (chars[6] ^ 0x65);
        chars[10] = (char) (chars[13] ^ 0x2b);
        chars[17] = (char) (chars[6] ^ 0x66);
        chars[14] = (char) (chars[16] ^ 0x12);
        chars[0] = (char) (chars[9] ^ 0x38);
        chars[15] = (char) (chars[2] ^ 3);
        chars[11] = (char) (chars[15] ^ 0x25);
        chars[7] = (char) (chars[5] ^ 0x5b);
        chars[3] = (char) (chars[8] ^ 0x30);
        chars[12] = (char) (chars[17] ^ 0x50);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(new String(chars).intern());
        return new SecretKeySpec(keyFactory.generateSecret(keySpec).getEncoded(), keyAlgorithm);
    }

    /**
     * Encrypt a stream
     *
     * @param inputStream  input stream.
     * @param outputStream output stream.
     */
    @Override
    public void encryptStream(InputStream inputStream,
                  OutputStream outputStream,
                  SecretKey key) throws Exception {
        MessageDigest messageDigest;
        CipherInputStream input;
        DigestOutputStream output;

        try {
            Cipher cipher = newCipher();
            // No IV is passed, so the cipher generates its own for CBC, which getIV reads back
            // below.
            cipher.init(Cipher.ENCRYPT_MODE, key);
            input = new CipherInputStream(inputStream, cipher);
            messageDigest = MessageDigest.getInstance(getDigest());
            output = new DigestOutputStream(outputStream, messageDigest);
            // The IV goes out in clear ahead of the ciphertext so decryptStream can rebuild the
            // cipher; for example, 20 plaintext bytes pad to 32 ciphertext bytes, giving 48 bytes
            // in all.
            output.write(cipher.getIV(), 0, cipher.getIV().length);
            copyStream(input, output);
        }
        finally {
            // Only the caller's output stream is closed, even on failure; the input stream stays
            // open for the caller.
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Copies a stream of data.
     *
     * @param input  inputStream.
     * @param output outputStream.
     * @throws Exception if error.
     */
    protected void copyStream(CipherInputStream input, OutputStream output) throws Exception {
        int numberOfBytedRead;

        byte[] buf = new byte[1024];
        // CipherInputStream applies the cipher as it reads and finishes it when the source ends,
        // so padding is added or stripped on the last reads; an empty plaintext still encrypts to
        // one 16-byte padding block.
        while ((numberOfBytedRead = input.read(buf)) != -1) {
            output.write(buf, 0, numberOfBytedRead);
        }
        output.flush();
    }

    /**
     * Decrypt a stream
     *
     * @param inputStream  input stream.
     * @param outputStream output stream.
     */
    @Override
    public void decryptStream(InputStream inputStream,
                  OutputStream outputStream,
                  SecretKey key) throws Exception {
        CipherInputStream input;
        DigestOutputStream output;
        byte iv[] = new byte[16];

        try {
            // The IV must arrive from a single read: a 10-byte input makes read return 10, and the
            // method throws before any cipher is built.
            if (inputStream.read(iv, 0, iv.length) != iv.length) {
                throw new Exception();
            }
            Cipher cipher = newCipher();
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
            input = new CipherInputStream(inputStream, cipher);
            MessageDigest messageDigest = MessageDigest.getInstance(getDigest());
            output = new DigestOutputStream(outputStream, messageDigest);
            copyStream(input, output);
        }
        finally {
            // Unlike encryptStream, both streams are closed here, whether decryption succeeds or
            // throws.
            if (inputStream != null) {
                inputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }


    /**
     * Encrypt a buffer
     *
     * @param input input data.
     */
    @Override
    public byte[] encrypt(byte[] input, SecretKey key) throws Exception {
        // ByteArrayOutputStream ignores close, so the bytes can still be read after encryptStream
        // closes it.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(input);
        encryptStream(inputStream, output, key);
        return output.toByteArray();
    }

    /**
     * Decrypt a buffer
     *
     * @param input input data.
     */
    @Override
    public byte[] decrypt(byte[] input, SecretKey key) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(input);
        decryptStream(inputStream, output, key);
        return output.toByteArray();
    }
}
