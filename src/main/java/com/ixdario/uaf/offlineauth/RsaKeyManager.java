/*
 * Keeps a key pair in a platform KeyStore under a caller-chosen alias and decrypts data with its
 * private key. getOrCreateKeyPair tries loadKeyPair unless recreate is set; if no pair comes back,
 * it generates a 2048-bit encrypt/decrypt pair through KeyGenParameterSpec, and below API 23 it
 * returns null. deleteKey removes the alias entry. Each algorithm, provider, digest, padding and
 * keystore name is built at run time from a char array. Key-handling errors are printed and become
 * null or a no-op, while decrypt passes its exceptions to the caller.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;

public class RsaKeyManager {

    /**
     * Builds the cipher transformation name, sets the cipher to decrypt with the given private
     * key, and processes the whole input in one doFinal call; any lookup, key or data failure
     * reaches the caller as an Exception.
     */
    public static byte[] decrypt(byte[] value , PrivateKey privateKey)
            throws Exception {
        // Each of the 20 entries comes from a constant or an earlier entry, so the order of the
        // assignments must stay as written; together they form the name passed to
        // Cipher.getInstance.
        char[] chars = new char[20];
        chars[7] = (char) (0xffffa2bc ^ 0xffffa293);
        chars[5] = (char) (chars[7] ^ 0x6c);
        chars[14] = (char) (chars[5] ^ 0x22);
        chars[15] = (char) (chars[14] ^ 5);
        chars[19] = (char) (chars[5] ^ 0x24);
        chars[9] = (char) (chars[7] ^ 0x64);
        chars[8] = (char) (chars[14] ^ 0x31);
        chars[4] = (char) (chars[15] ^ 0x21);
        chars[0] = (char) (chars[15] ^ 0x36);
        chars[11] = (char) (chars[7] ^ 0x7c);
        chars[2] = (char) (chars[19] ^ 0x26);
        chars[10] = (char) (chars[9] ^ 8);
        chars[3] = (char) (chars[8] ^ 0x7f);
        chars[17] = (char) (chars[11] ^ 0x3a);
        chars[16] = (char) (chars[3] ^ 0x4b);
        chars[18] = (char) (chars[14] ^ 0xf);
        chars[1] = (char) (chars[5] ^ 0x10);
        chars[12] = (char) (chars[17] ^ 0x58);
        chars[13] = (char) (chars[12] ^ 0x61);
        chars[6] = (char) (chars[0] ^ 0x10);
        // getInstance throws if no installed provider supports this transformation.
        Cipher cipher = Cipher.getInstance(new String(chars).intern());
        // A new Cipher is made on every call, so separate calls share no cipher state.
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return cipher.doFinal(value);
    }

    /**
     * With recreate false, a stored pair under alias is reused; with recreate true, the store is
     * not read and a new pair is generated under alias. Null comes back below API 23 or when
     * generation fails with a caught exception.
     */
    public static KeyPair getOrCreateKeyPair(String alias, boolean recreate) {
        // KeyGenParameterSpec is available only from API 23 (M), so older devices return null
        // without touching any keystore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            KeyPair keyPair = null;
            if (!recreate) {
                keyPair = loadKeyPair(alias);
            }
            // Null here means recreate was requested, no entry exists under alias, or loadKeyPair
            // hit a caught error.
            if (keyPair == null) {
                KeyPairGenerator generator;
                try {
                    // Three-char algorithm name, built entry by entry from the one before, for
                    // KeyPairGenerator.getInstance.
                    char[] algorithmChars = new char[3];
                    algorithmChars[0] = (char) (0x5d5f ^ 0x5d0d);
                    algorithmChars[1] = (char) (algorithmChars[0] ^ 1);
                    algorithmChars[2] = (char) (algorithmChars[1] ^ 0x12);
                    // Fifteen-char provider name; the generator comes from this provider only, so
                    // the pair is made by that provider.
                    char[] providerChars = new char[15];
                    providerChars[0] = (char) (0x1223 ^ 0x1262);
                    providerChars[3] = (char) (providerChars[0] ^ 0x33);
                    providerChars[5] = (char) (providerChars[0] ^ 0x28);
                    providerChars[8] = (char) (providerChars[5] ^ 0xc);
                    providerChars[1] = (char) (providerChars[5] ^ 7);
                    providerChars[12] = (char) (providerChars[0] ^ 0x2e);
                    providerChars[4] = (char) (providerChars[5] ^ 6);
                    providerChars[2] = (char) (providerChars[12] ^ 0xb);
                    providerChars[11] = (char) (providerChars[0] ^ 0x35);
                    providerChars[14] = (char) (providerChars[11] ^ 0x11);
                    providerChars[10] = (char) (providerChars[0] ^ 0x12);
                    providerChars[6] = (char) (providerChars[5] ^ 0xd);
                    providerChars[13] = (char) (providerChars[6] ^ 0x16);
                    providerChars[9] = (char) (providerChars[4] ^ 0x16);
                    providerChars[7] = (char) (providerChars[6] ^ 0x2f);
                    // Throws NoSuchAlgorithmException or NoSuchProviderException if the names
                    // match no installed provider; both are caught below.
                    generator = KeyPairGenerator.getInstance(new String(algorithmChars).intern(),
                            new String(providerChars).intern());
                    // The two seven-char digest names the generated key is allowed to use, built
                    // the same way.
                    char[] firstDigestChars = new char[7];
                    firstDigestChars[5] = (char) (0x7acf ^ 0x7afa);
                    firstDigestChars[1] = (char) (firstDigestChars[5] ^ 0x7d);
                    firstDigestChars[4] = (char) (firstDigestChars[5] ^ 7);
                    firstDigestChars[0] = (char) (firstDigestChars[4] ^ 0x61);
                    firstDigestChars[3] = (char) (firstDigestChars[4] ^ 0x1f);
                    firstDigestChars[6] = (char) (firstDigestChars[3] ^ 0x1b);
                    firstDigestChars[2] = (char) (firstDigestChars[6] ^ 0x77);
                    char[] secondDigestChars = new char[7];
                    secondDigestChars[5] = (char) (0xffffd80f ^ 0xffffd83e);
                    secondDigestChars[1] = (char) (secondDigestChars[5] ^ 0x79);
                    secondDigestChars[2] = (char) (secondDigestChars[1] ^ 9);
                    secondDigestChars[3] = (char) (secondDigestChars[5] ^ 0x1c);
                    secondDigestChars[6] = (char) (secondDigestChars[2] ^ 0x73);
                    secondDigestChars[4] = (char) (secondDigestChars[6] ^ 7);
                    secondDigestChars[0] = (char) (secondDigestChars[6] ^ 0x61);
                    // Twelve-char name of the only encryption padding the key is allowed to use.
                    char[] paddingChars = new char[12];
                    paddingChars[0] = (char) (0x3ed3 ^ 0x3e83);
                    paddingChars[9] = (char) (paddingChars[0] ^ 0x39);
                    paddingChars[4] = (char) (paddingChars[9] ^ 0x58);
                    paddingChars[8] = (char) (paddingChars[9] ^ 0xd);
                    paddingChars[10] = (char) (paddingChars[4] ^ 0x5f);
                    paddingChars[1] = (char) (paddingChars[4] ^ 0x7a);
                    paddingChars[6] = (char) (paddingChars[9] ^ 8);
                    paddingChars[11] = (char) (paddingChars[1] ^ 0x2c);
                    paddingChars[5] = (char) (paddingChars[8] ^ 0x34);
                    paddingChars[3] = (char) (paddingChars[0] ^ 3);
                    paddingChars[7] = (char) (paddingChars[0] ^ 0x34);
                    paddingChars[2] = (char) (paddingChars[7] ^ 0x27);
                    // The spec ties the pair to alias, permits encrypt and decrypt, fixes the key
                    // size at 2048 bits and needs no user authentication before use.
                    KeyGenParameterSpec builder = new KeyGenParameterSpec.Builder(alias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setDigests(new String(firstDigestChars).intern(), new String(secondDigestChars).intern())
                            .setKeySize(2048)
                            .setUserAuthenticationRequired(false)
                            .setEncryptionPaddings(new String(paddingChars).intern())
                            .build();
                    // initialize must come before generateKeyPair so the generator uses this spec
                    // rather than a default.
                    generator.initialize(builder);

                    return generator.generateKeyPair();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchProviderException e) {
                    e.printStackTrace();
                }
            } else {
                // The stored pair is returned as loaded; no new key is made.
                return keyPair;
            }
        } else {
            return null;
        }
        // Reached only after one of the caught generation failures.
        return null;
    }

    /**
     * Removes the alias entry if it exists; an absent alias does nothing. Load and keystore
     * failures are printed and swallowed, so the caller cannot tell whether the entry was removed.
     */
    public static void deleteKey(String alias) {
        KeyStore ks = null;
        try {
            // Fifteen-char keystore type name, each entry derived from an earlier one, so the
            // order of the assignments matters.
            char[] chars = new char[15];
            chars[11] = (char) (0xffff85fa ^ 0xffff858e);
            chars[12] = (char) (chars[11] ^ 0x1b);
            chars[13] = (char) (chars[11] ^ 6);
            chars[0] = (char) (chars[12] ^ 0x2e);
            chars[4] = (char) (chars[12] ^ 0);
            chars[1] = (char) (chars[12] ^ 1);
            chars[3] = (char) (chars[1] ^ 0x1c);
            chars[10] = (char) (chars[1] ^ 0x3d);
            chars[14] = (char) (chars[10] ^ 0x36);
            chars[5] = (char) (chars[14] ^ 0xc);
            chars[6] = (char) (chars[13] ^ 0x16);
            chars[9] = (char) (chars[14] ^ 0x1c);
            chars[7] = (char) (chars[4] ^ 0x24);
            chars[2] = (char) (chars[13] ^ 0x16);
            chars[8] = (char) (chars[0] ^ 0x24);
            ks = KeyStore.getInstance(new String(chars).intern());
            // A KeyStore must be loaded before containsAlias or deleteEntry, or they throw
            // KeyStoreException; a null stream is passed, so no file is read.
            ks.load(null);
            if (ks.containsAlias(alias)) {
                ks.deleteEntry(alias);
            }
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the pair stored under alias, or null when the alias is absent or a caught exception
     * occurs.
     */
    private static KeyPair loadKeyPair(String alias) {
        try {
            // Keystore type name of the same length as in deleteKey, built here by a different
            // chain of XOR steps.
            char[] chars = new char[15];
            chars[11] = (char) (0xffff929d ^ 0xffff92e9);
            chars[8] = (char) (chars[11] ^ 0x11);
            chars[12] = (char) (chars[11] ^ 0x1b);
            chars[5] = (char) (chars[8] ^ 0xc);
            chars[10] = (char) (chars[12] ^ 0x3c);
            chars[4] = (char) (chars[12] ^ 0);
            chars[13] = (char) (chars[5] ^ 0x1b);
            chars[3] = (char) (chars[13] ^ 0);
            chars[1] = (char) (chars[10] ^ 0x3d);
            chars[0] = (char) (chars[8] ^ 0x24);
            chars[6] = (char) (chars[13] ^ 0x16);
            chars[2] = (char) (chars[4] ^ 0xb);
            chars[14] = (char) (chars[0] ^ 0x24);
            chars[9] = (char) (chars[6] ^ 0x1d);
            chars[7] = (char) (chars[8] ^ 0x2e);
            KeyStore keyStore = KeyStore.getInstance(new String(chars).intern());
            keyStore.load(null);
            if (keyStore.containsAlias(alias)) {
                // Read with no protection parameter; the alias must hold a private-key entry,
                // since the cast throws ClassCastException otherwise and that exception is not
                // caught here.
                KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
                PrivateKey privateKey = privateKeyEntry.getPrivateKey();
                // The entry holds only the private key itself, so the public half comes from the
                // certificate stored with it.
                PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();
                return new KeyPair(publicKey, privateKey);
            }
            // An absent alias gives null, which makes getOrCreateKeyPair generate a new pair.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions has been printed.
        return null;
    }

}
