/*
 * Registers a JCA provider under the device store's name whose key generators and key store share
 * two static maps. Generators write each new key under the alias read from the parameter spec, and
 * Store reads, lists, counts and deletes entries from those maps. install must run before any
 * lookup under that name, and it empties both maps so keys from an earlier test are gone. The spec
 * is read by reflection, so any object with getKeystoreAlias and getKeySize works, plus
 * getAlgorithmParameterSpec for key pairs. engineLoad and engineStore do nothing, so keys live
 * only as long as the maps.
 */
package com.qualevik.fido.testing;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Test host only: Robolectric's JVM has no "AndroidKeyStore" JCA provider, which a device has and the
 * SDK's key managers open on API 23+. This provider keeps the device store's AES keys in memory: a
 * KeyGenerator initialised with a KeyGenParameterSpec stores its key under the spec's alias, and the
 * KeyStore hands it back by that alias. EC and RSA key pairs are made in software the same way; the
 * store hands out the private key by alias and the public key in a certificate.
 */
public final class InMemoryAndroidKeyStore extends Provider {

    /**
     * Both the provider name and the key store type, so install can remove a provider registered
     * earlier under the same name.
     */
    private static final String NAME = "AndroidKeyStore";
    /**
     * Holds AES keys, the private halves of pairs, and keys set through engineSetKeyEntry, keyed
     * by alias; Store derives aliases, size and containment from this map alone. As a
     * ConcurrentHashMap it throws NullPointerException on a null alias.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();
    /**
     * Only the pair generators add here, so an AES alias has no certificate.
     */
    static final Map<String, java.security.PublicKey> PUBLIC_KEYS = new ConcurrentHashMap<>();

    /** Installs a fresh provider (Robolectric may load this class again in another sandbox). */
    public static void install() {
        // Security.addProvider does nothing when a provider of that name is already installed, so
        // the old one must go first for the new instance to be used.
        Security.removeProvider(NAME);
        KEYS.clear();
        PUBLIC_KEYS.clear();
        Security.addProvider(new InMemoryAndroidKeyStore());
    }

    private InMemoryAndroidKeyStore() {
        super(NAME, 1.0, "in-memory device key store for tests");
        // The JCA creates these classes by name through public no-argument constructors, which is
        // why the generators and Store are public static classes.
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyPairGenerator.EC", EcGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
    }

    /**
     * A missing method, a wrong return type or a null spec is rethrown as
     * IllegalArgumentException.
     */
    private static String aliasOf(AlgorithmParameterSpec params) {
        try {
            return (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Software key pairs stored under the KeyGenParameterSpec's alias. */
    abstract static class PairGenerator extends java.security.KeyPairGeneratorSpi {
        private final String algorithm;
        /**
         * Stays null until a spec is given; while null, generated pairs are returned but not
         * stored.
         */
        private String alias;
        private AlgorithmParameterSpec keySpec;
        private int bits;

        PairGenerator(String algorithm, int bits) {
            this.algorithm = algorithm;
            this.bits = bits;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            // Sets only the size; an alias from an earlier spec is kept.
            bits = keysize;
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            alias = aliasOf(params);
            try {
                // May be null, and then the bit size is used instead.
                keySpec = (AlgorithmParameterSpec) params.getClass().getMethod("getAlgorithmParameterSpec").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                // A size of zero or less keeps the current bits, for example 256 for EC.
                if (size > 0) {
                    bits = size;
                }
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public java.security.KeyPair generateKeyPair() {
            try {
                // Asks the JCA for a generator of the same algorithm without naming a provider,
                // then hands it the spec's parameters if present, else the bit size.
                java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance(algorithm);
                if (keySpec != null) {
                    generator.initialize(keySpec);
                } else {
                    generator.initialize(bits);
                }
                java.security.KeyPair pair = generator.generateKeyPair();
                // Writes both halves so Store can return the private key by alias and the public
                // key in a certificate.
                if (alias != null) {
                    KEYS.put(alias, pair.getPrivate());
                    PUBLIC_KEYS.put(alias, pair.getPublic());
                }
                return pair;
            } catch (Exception e) {
                // Every failure, including an unsupported size or spec, surfaces as
                // IllegalStateException.
                throw new IllegalStateException(e);
            }
        }
    }

    public static class EcGenerator extends PairGenerator {
        public EcGenerator() {
            super("EC", 256);
        }
    }

    public static class RsaGenerator extends PairGenerator {
        public RsaGenerator() {
            super("RSA", 2048);
        }
    }

    /** Carries a stored key pair's public key, as a device store's self-signed certificate does. */
    static final class PublicKeyCertificate extends Certificate {
        private final java.security.PublicKey key;

        PublicKeyCertificate(java.security.PublicKey key) {
            // getEncoded returns the public key's own encoded form, and both verify methods have
            // empty bodies, so they return for any key.
            super("X.509");
            this.key = key;
        }

        @Override
        public byte[] getEncoded() {
            return key.getEncoded();
        }

        @Override
        public void verify(java.security.PublicKey publicKey) {
        }

        @Override
        public void verify(java.security.PublicKey publicKey, String sigProvider) {
        }

        @Override
        public String toString() {
            return "certificate of " + key.getAlgorithm() + " key";
        }

        @Override
        public java.security.PublicKey getPublicKey() {
            return key;
        }
    }

    public static class AesGenerator extends KeyGeneratorSpi {
        private String alias;
        /**
         * The default 256 bits gives a 32-byte key when no size is set.
         */
        private int bits = 256;

        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            try {
                // KeyGenParameterSpec, read by reflection as the sandbox may have loaded it anew
                alias = (String) params.getClass().getMethod("getKeystoreAlias").invoke(params);
                int size = (Integer) params.getClass().getMethod("getKeySize").invoke(params);
                if (size > 0) {
                    bits = size;
                }
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            // Stored as given: 128 yields 16 bytes, and 100 yields 12 because of the integer
            // division below.
            bits = keysize;
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] raw = new byte[bits / 8];
            // A new SecureRandom is used; the one passed to init is ignored.
            new SecureRandom().nextBytes(raw);
            SecretKey key = new SecretKeySpec(raw, "AES");
            // Without a spec the key has no alias, so it is returned but never stored.
            if (alias != null) {
                KEYS.put(alias, key);
            }
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an unknown alias gives null.
            return KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            java.security.PublicKey key = PUBLIC_KEYS.get(alias);
            return key == null ? null : new PublicKeyCertificate(key);
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // The current time at the call, not the time the key was made.
            return KEYS.containsKey(alias) ? new Date() : null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Adds only the key; the chain is ignored, so no certificate is stored for it.
            KEYS.put(alias, key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            // Both maps, so the certificate lookup also stops answering for the alias.
            KEYS.remove(alias);
            PUBLIC_KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
