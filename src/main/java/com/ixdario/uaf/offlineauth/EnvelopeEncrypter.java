/*
 * Encrypts a byte payload under a generated symmetric key, wraps that key with the configured
 * public key, and returns the ciphertext, the cipher's IV and the wrapped key together as an
 * EnvelopeResult. setConfig or configure must run before encrypt, because encrypt reads the config
 * with no null check. The secret key, the wrapped key and the SecureRandom are each created on
 * first use and cached in fields. One instance therefore reuses the same secret key and the same
 * wrapped key for every encrypt call, even after a new config is set.
 */
package com.ixdario.uaf.offlineauth;

import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class EnvelopeEncrypter implements Encrypter {

    /**
     * Holder filled by encryptData: wrappedKey receives the cipher output and iv receives the IV
     * the cipher actually used; encrypt passes them to EnvelopeResult in that order.
     */
    protected class EncryptedPayload {
        public byte[] wrappedKey;
        public byte[] iv;
    }

    private EnvelopeConfig config = null;
    /**
     * Generated once by getSecretKey and read directly by encryptData.
     */
    private SecretKey secretKey = null;
    /**
     * Set by the first successful wrapKey call and returned unchanged from then on.
     */
    private byte[] wrappedKey = null;
    /**
     * Single generator shared by key generation, key wrapping and IV generation.
     */
    private SecureRandom random = null;

    @Override
    public void setConfig(CryptoConfig config) {
        // Only EnvelopeConfig is accepted. Any other type throws IllegalArgumentException. A null
        // config also fails this test, and config.getClass() in the message then throws
        // NullPointerException instead.
        if (config instanceof EnvelopeConfig) {
            configure((EnvelopeConfig)config);
        } else {
            // The message is joined from the text of this array, EnvelopeConfig's class name, the
            // text of the second array and the class name of the rejected config.
            char[] array = new char[31];
            array[9] = (char) (0xffffc2c9 ^ 0xffffc2a5);
            array[3] = (char) (array[9] ^ 0xd);
            array[13] = (char) (array[9] ^ 0);
            array[22] = (char) (array[3] ^ 0x19);
            array[17] = (char) (array[22] ^ 8);
            array[25] = (char) (array[3] ^ 2);
            array[5] = (char) (array[22] ^ 0xb);
            array[27] = (char) (array[9] ^ 9);
            array[8] = (char) (array[3] ^ 0xd);
            array[10] = (char) (array[3] ^ 4);
            array[26] = (char) (array[17] ^ 4);
            array[6] = (char) (array[3] ^ 0x41);
            array[12] = (char) (array[3] ^ 0);
            array[16] = (char) (array[8] ^ 0x15);
            array[0] = (char) (array[16] ^ 9);
            array[30] = (char) (array[16] ^ 0x59);
            array[7] = (char) (array[5] ^ 0x1a);
            array[23] = (char) (array[5] ^ 3);
            array[24] = (char) (array[0] ^ 0x15);
            array[1] = (char) (array[6] ^ 0x41);
            array[4] = (char) (array[7] ^ 4);
            array[11] = (char) (array[9] ^ 0xb);
            array[14] = (char) (array[27] ^ 0x45);
            array[20] = (char) (array[27] ^ 0x45);
            array[15] = (char) (array[4] ^ 0x19);
            array[21] = (char) (array[13] ^ 0x29);
            array[18] = (char) (array[20] ^ 0x45);
            array[2] = (char) (array[27] ^ 0x17);
            array[29] = (char) (array[7] ^ 0x53);
            array[19] = (char) (array[27] ^ 0x4b);
            array[28] = (char) (array[18] ^ 1);
            String prefix = new String(array).intern();
            char[] array2 = new char[12];
            array2[7] = (char) (0xffff9c59 ^ 0xffff9c2f);
            array2[3] = (char) (array2[7] ^ 0x13);
            array2[1] = (char) (array2[7] ^ 0x56);
            array2[10] = (char) (array2[1] ^ 0x1a);
            array2[0] = (char) (array2[7] ^ 0x58);
            array2[6] = (char) (array2[1] ^ 0x49);
            array2[4] = (char) (array2[10] ^ 0x59);
            array2[2] = (char) (array2[0] ^ 0x7c);
            array2[5] = (char) (array2[3] ^ 0);
            array2[11] = (char) (array2[6] ^ 0x49);
            array2[8] = (char) (array2[2] ^ 0x37);
            array2[9] = (char) (array2[7] ^ 0x12);
            throw new IllegalArgumentException(new StringBuilder().append(prefix).append(EnvelopeConfig.class.getName()).append(new String(array2).intern()).append(config.getClass().getName()).toString());
        }
    }

    /**
     * Configure the encrypter with the parameters to use.
     * 
     * @param config Configuration paremters for the encrypter.
     */
    public void configure(EnvelopeConfig config) {
        // Stores the reference without validation; the cached secret key and wrapped key are not
        // reset by a new config.
        this.config = config;
    }

    @Override
    public EncryptionResult encrypt(byte[] data) {
        // When config.hasKey() returns any non-null value, the data is first run through
        // PayloadEncoder with this config; otherwise the raw bytes are encrypted.
        byte[] d = (config.hasKey() != null ? new PayloadEncoder(data, config).encode() : data);

        // Calling this before encryptData matters: encryptData reads the secretKey field directly,
        // so on the first call the field would still be null without it.
        SecretKey key = getSecretKey();
        
        // Encrypt the data with the secret key
        EncryptedPayload ep = encryptData(d, config.getSignature());
        
        //Wrap the secret key with the public key
        byte[] k = wrapKey(key, config.getPublicKey());

        // The ciphertext goes first, then the IV reported by the cipher, then the wrapped key
        // bytes.
        return new EnvelopeResult(ep.wrappedKey, ep.iv, k);
    }

    /**
     * Creates the key on first call from a 256-bit KeyGenerator seeded with the shared
     * SecureRandom, then returns the same cached key on every later call. An unavailable algorithm
     * is rethrown as a RuntimeException that keeps the original cause.
     */
    protected SecretKey getSecretKey() {
        if (secretKey == null) {
            KeyGenerator keyGen = null;
            try {
                char[] array = new char[3];
                array[1] = (char) (0xfffffdc2 ^ 0xfffffd87);
                array[2] = (char) (array[1] ^ 0x16);
                array[0] = (char) (array[1] ^ 4);
                keyGen = KeyGenerator.getInstance(new String(array).intern());
            } catch (NoSuchAlgorithmException e) {
                char[] array = new char[28];
                array[11] = (char) (0xffff9137 ^ 0xffff915f);
                array[17] = (char) (array[11] ^ 0x48);
                array[27] = (char) (array[11] ^ 0x46);
                array[19] = (char) (array[11] ^ 0x1d);
                array[24] = (char) (array[17] ^ 0x54);
                array[0] = (char) (array[17] ^ 0x61);
                array[4] = (char) (array[27] ^ 0x4f);
                array[22] = (char) (array[17] ^ 0x4f);
                array[26] = (char) (array[17] ^ 0x44);
                array[5] = (char) (array[27] ^ 0x42);
                array[14] = (char) (array[11] ^ 6);
                array[15] = (char) (array[26] ^ 0xb);
                array[13] = (char) (array[11] ^ 0x48);
                array[8] = (char) (array[4] ^ 0x13);
                array[1] = (char) (array[13] ^ 0x65);
                array[3] = (char) (array[22] ^ 0x4f);
                array[6] = (char) (array[22] ^ 8);
                array[9] = (char) (array[27] ^ 0x47);
                array[12] = (char) (array[26] ^ 9);
                array[23] = (char) (array[6] ^ 0x15);
                array[20] = (char) (array[19] ^ 5);
                array[7] = (char) (array[1] ^ 0x2a);
                array[18] = (char) (array[6] ^ 0x14);
                array[16] = (char) (array[14] ^ 0x1a);
                array[21] = (char) (array[0] ^ 0x31);
                array[10] = (char) (array[15] ^ 0x1b);
                array[25] = (char) (array[20] ^ 0x15);
                array[2] = (char) (array[14] ^ 0x3d);
                throw new RuntimeException(new String(array).intern(), e);
            }
            keyGen.init(256, getRandom());
            secretKey = keyGen.generateKey();
        }
        return secretKey;
    }

    /**
     * Lazily creates one SecureRandom per instance so that all cryptographic operations here draw
     * from the same source.
     */
    protected SecureRandom getRandom() {
        if (random == null) {
            random = new SecureRandom();
        }
        return random;
    }

    /**
     * On first call, wraps the key with the public key using a cipher in WRAP_MODE and caches the
     * bytes. Later calls return the cached bytes whatever key and public key are passed. Any
     * failure, such as an unknown transformation or an unusable public key, is rethrown as a
     * RuntimeException carrying the cause, and the cache stays null so the next call retries.
     */
    protected byte[] wrapKey(SecretKey key, PublicKey publicKey) {
        if (wrappedKey == null) {
            try {
                char[] array = new char[20];
                array[8] = (char) (0xffffa5bb ^ 0xffffa5eb);
                array[15] = (char) (array[8] ^ 0x34);
                array[18] = (char) (array[8] ^ 0x3e);
                array[10] = (char) (array[18] ^ 0x2d);
                array[12] = (char) (array[10] ^ 0x72);
                array[6] = (char) (array[12] ^ 0x73);
                array[7] = (char) (array[12] ^ 0x1e);
                array[13] = (char) (array[15] ^ 0x34);
                array[16] = (char) (array[8] ^ 0x34);
                array[17] = (char) (array[18] ^ 7);
                array[5] = (char) (array[10] ^ 0);
                array[3] = (char) (array[15] ^ 0x4b);
                array[4] = (char) (array[8] ^ 0x15);
                array[14] = (char) (array[6] ^ 0x23);
                array[11] = (char) (array[13] ^ 3);
                array[9] = (char) (array[17] ^ 0x22);
                array[2] = (char) (array[7] ^ 0x6e);
                array[0] = (char) (array[9] ^ 0x19);
                array[1] = (char) (array[11] ^ 0);
                array[19] = (char) (array[11] ^ 0x34);
                Cipher cipherKey = Cipher.getInstance(new String(array).intern());
                // Passing the shared random lets the wrap cipher draw any randomness it needs from
                // the same SecureRandom as key generation.
                cipherKey.init(Cipher.WRAP_MODE, publicKey, getRandom());
                wrappedKey = cipherKey.wrap(key);
            } catch (Exception e) {
                char[] array = new char[26];
                array[8] = (char) (0xfffffff3 ^ 0xffffff9c);
                array[20] = (char) (array[8] ^ 0);
                array[11] = (char) (array[20] ^ 0x1d);
                array[25] = (char) (array[20] ^ 0x16);
                array[7] = (char) (array[8] ^ 0x1b);
                array[17] = (char) (array[11] ^ 1);
                array[24] = (char) (array[25] ^ 0x1c);
                array[22] = (char) (array[24] ^ 0x45);
                array[5] = (char) (array[25] ^ 0x1d);
                array[10] = (char) (array[7] ^ 3);
                array[14] = (char) (array[7] ^ 0x54);
                array[9] = (char) (array[11] ^ 0x52);
                array[16] = (char) (array[9] ^ 0x45);
                array[0] = (char) (array[9] ^ 0x66);
                array[19] = (char) (array[8] ^ 6);
                array[1] = (char) (array[0] ^ 0x27);
                array[3] = (char) (array[8] ^ 3);
                array[12] = (char) (array[8] ^ 0xe);
                array[15] = (char) (array[11] ^ 1);
                array[18] = (char) (array[24] ^ 0x16);
                array[13] = (char) (array[18] ^ 3);
                array[21] = (char) (array[24] ^ 0xb);
                array[2] = (char) (array[20] ^ 6);
                array[6] = (char) (array[13] ^ 0x50);
                array[23] = (char) (array[2] ^ 2);
                array[4] = (char) (array[13] ^ 0x15);
                throw new RuntimeException(new String(array).intern(), e);
            }
        }
        return wrappedKey;
    }

    /**
     * Encrypts with the cached secretKey field, so getSecretKey must have run first. encrypt
     * passes config.getSignature() as the iv argument. Any exception from cipher lookup,
     * initialisation or doFinal is rethrown as a RuntimeException with the cause attached, so a
     * null return does not occur.
     */
    protected EncryptedPayload encryptData(byte[] payload, byte[] iv) {
        EncryptedPayload ep = null;
        try {

            //Encrypt the payload with the secret key
            char[] array = new char[20];
            array[4] = (char) (0x5f81 ^ 0x5fc2);
            array[11] = (char) (array[4] ^ 0x10);
            array[14] = (char) (array[4] ^ 0x22);
            array[17] = (char) (array[4] ^ 0x2a);
            array[10] = (char) (array[4] ^ 0);
            array[7] = (char) (array[11] ^ 0x7c);
            array[13] = (char) (array[7] ^ 0x7f);
            array[2] = (char) (array[14] ^ 0x32);
            array[8] = (char) (array[11] ^ 3);
            array[9] = (char) (array[10] ^ 8);
            array[16] = (char) (array[10] ^ 0x27);
            array[6] = (char) (array[4] ^ 0);
            array[0] = (char) (array[16] ^ 0x25);
            array[5] = (char) (array[11] ^ 0x11);
            array[15] = (char) (array[5] ^ 0x26);
            array[18] = (char) (array[13] ^ 0x3e);
            array[1] = (char) (array[14] ^ 0x24);
            array[12] = (char) (array[10] ^ 0x74);
            array[3] = (char) (array[16] ^ 0x4b);
            array[19] = (char) (array[1] ^ 0x22);
            Cipher cipherPayload = Cipher.getInstance(new String(array).intern());
            // With no IV supplied, the cipher is initialised with the shared SecureRandom and
            // chooses its own IV; otherwise the supplied bytes are used as given.
            if (iv == null) {
                cipherPayload.init(Cipher.ENCRYPT_MODE, secretKey, getRandom());
            } else {
                cipherPayload.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
            }
            byte[] p = cipherPayload.doFinal(payload);
            ep = new EncryptedPayload();

            ep.wrappedKey = p;
            // Reading the IV back after doFinal captures the value actually used in either branch,
            // which the receiver needs for decryption.
            ep.iv = cipherPayload.getIV();

        } catch (Exception e) {
            char[] array = new char[22];
            array[14] = (char) (0xffff9aaf ^ 0xffff9ad6);
            array[13] = (char) (array[14] ^ 0xb);
            array[6] = (char) (array[13] ^ 0x52);
            array[16] = (char) (array[14] ^ 0xd);
            array[17] = (char) (array[6] ^ 0);
            array[11] = (char) (array[6] ^ 0x4e);
            array[21] = (char) (array[13] ^ 0x13);
            array[8] = (char) (array[14] ^ 0x16);
            array[19] = (char) (array[16] ^ 0x15);
            array[3] = (char) (array[6] ^ 0x4c);
            array[20] = (char) (array[17] ^ 0x54);
            array[9] = (char) (array[21] ^ 0x41);
            array[12] = (char) (array[3] ^ 0xf);
            array[5] = (char) (array[16] ^ 0x10);
            array[10] = (char) (array[14] ^ 0x1c);
            array[0] = (char) (array[14] ^ 0x3f);
            array[2] = (char) (array[10] ^ 0xc);
            array[15] = (char) (array[10] ^ 0x15);
            array[7] = (char) (array[3] ^ 0x18);
            array[4] = (char) (array[19] ^ 4);
            array[1] = (char) (array[19] ^ 0);
            array[18] = (char) (array[3] ^ 8);
            throw new RuntimeException(new String(array).intern(), e);
        }
        return ep;
    }
}
