// Stand-in for com.hypr.crypto.Trust (vendor trusted-execution crypto library, not served by any
// registry). install makes the trust commands ready and tells the listener; the commands keep keys
// and values in the app's private "hypr_trust" directory and do the key work with the platform's
// JCA providers (KeyPairGenerator, KeyFactory, Signature).
package com.hypr.crypto;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Creates one instance on the first install call and keeps its data in the app's private
 * hypr_trust directory; the listener is called at once on every install call, even one that
 * follows an earlier install. Each id maps to files named by the hex of its UTF-8 bytes: .pub
 * holds the X.509 public key, .prv the PKCS#8 private key and .dat a stored value. exists checks
 * the .dat or .prv file, and delete removes all three files. getInstance throws until install has
 * run.
 */
public class Trust {
    private static Trust instance;

    private final TrustCommandInterface trustCommands;

    private Trust(File dir) {
        this.trustCommands = new FileTrustCommands(dir);
    }

    public static synchronized void install(Context context, InstallListener listener) {
        if (instance == null) {
            instance = new Trust(context.getApplicationContext().getDir("hypr_trust", Context.MODE_PRIVATE));
        }
        if (listener != null) {
            listener.installSuccess();
        }
    }

    public static synchronized Trust getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Trust.install has not been called");
        }
        return instance;
    }

    public TrustCommandInterface getTrustCommands() {
        return trustCommands;
    }

    private static class FileTrustCommands implements TrustCommandInterface {
        private static final String PUBLIC = ".pub";
        private static final String PRIVATE = ".prv";
        private static final String VALUE = ".dat";

        private final File dir;

        FileTrustCommands(File dir) {
            this.dir = dir;
        }

        @Override
        public synchronized void generateKeyPair(ParamSpec spec) throws TrustedCommandException {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(spec.getKeyAlgorithm());
                AlgorithmParameterSpec params = spec.getGeneratorSpec();
                if (params != null) {
                    generator.initialize(params);
                } else {
                    generator.initialize(spec.getKeySize());
                }
                KeyPair pair = generator.generateKeyPair();
                write(file(spec.getKeyId(), PUBLIC), pair.getPublic().getEncoded());
                write(file(spec.getKeyId(), PRIVATE), pair.getPrivate().getEncoded());
            } catch (Exception e) {
                throw new TrustedCommandException("key generation failed for " + spec.getKeyId(), e);
            }
        }

        @Override
        public synchronized PublicKey getPublicKey(ParamSpec spec) throws TrustedCommandException {
            byte[] encoded = read(file(spec.getKeyId(), PUBLIC));
            try {
                return KeyFactory.getInstance(spec.getKeyAlgorithm()).generatePublic(new X509EncodedKeySpec(encoded));
            } catch (Exception e) {
                throw new TrustedCommandException("bad public key for " + spec.getKeyId(), e);
            }
        }

        @Override
        public synchronized byte[] sign(ParamSpec spec, byte[] data) throws TrustedCommandException {
            byte[] encoded = read(file(spec.getKeyId(), PRIVATE));
            try {
                PrivateKey key = KeyFactory.getInstance(spec.getKeyAlgorithm()).generatePrivate(new PKCS8EncodedKeySpec(encoded));
                Signature signature = Signature.getInstance(spec.getSignatureAlgorithm());
                signature.initSign(key);
                signature.update(data);
                return signature.sign();
            } catch (Exception e) {
                throw new TrustedCommandException("signing failed for " + spec.getKeyId(), e);
            }
        }

        @Override
        public synchronized void store(String id, byte[] value) throws TrustedCommandException {
            try {
                write(file(id, VALUE), value);
            } catch (IOException e) {
                throw new TrustedCommandException("store failed for " + id, e);
            }
        }

        @Override
        public synchronized byte[] retrieve(String id) throws TrustedCommandException {
            return read(file(id, VALUE));
        }

        @Override
        public synchronized boolean exists(String id) {
            return file(id, VALUE).exists() || file(id, PRIVATE).exists();
        }

        @Override
        public synchronized boolean delete(String id) {
            boolean deleted = false;
            for (String suffix : new String[]{VALUE, PUBLIC, PRIVATE}) {
                deleted |= file(id, suffix).delete();
            }
            return deleted;
        }

        // Ids may hold any character, so the file name is the id's UTF-8 bytes in hex.
        private File file(String id, String suffix) {
            StringBuilder name = new StringBuilder();
            for (byte b : id.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, name.append(suffix).toString());
        }

        private static void write(File file, byte[] bytes) throws IOException {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
        }

        private static byte[] read(File file) throws TrustedCommandException {
            if (!file.exists()) {
                throw new TrustedCommandException("no entry " + file.getName());
            }
            try (FileInputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                int off = 0;
                while (off < bytes.length) {
                    int n = in.read(bytes, off, bytes.length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }
                return bytes;
            } catch (IOException e) {
                throw new TrustedCommandException("read failed for " + file.getName(), e);
            }
        }
    }
}
