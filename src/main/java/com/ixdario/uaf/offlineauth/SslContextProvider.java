/*
 * Builds a single SSLContext whose trust managers are initialised from certificates bundled as app
 * assets. The private constructor creates an empty key store and lists an asset directory. It
 * loads each file ending in one of two accepted suffixes as a certificate under a numbered alias,
 * then initialises a TrustManagerFactory and the context from that store. getInstance lazily
 * creates the one instance under the class lock, and getSslContext returns its context. The
 * protocol name, certificate type, directories, suffixes and alias are all assembled from
 * character arithmetic at run time.
 */
package com.ixdario.uaf.offlineauth;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SslContextProvider {

    /**
     * Created on the first successful getInstance call and never reset, so the key store is built
     * at most once per process.
     */
    private static SslContextProvider instance = null;

    private SSLContext sslContext = null;

    private SslContextProvider() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        char[] protocolChars = new char[3];
        protocolChars[1] = (char) (0x71d7 ^ 0x719b);
        protocolChars[0] = (char) (protocolChars[1] ^ 0x18);
        protocolChars[2] = (char) (protocolChars[1] ^ 0x1f);
        // Index 1 is derived first because the other two protocol characters are XORed from it.
        sslContext = SSLContext.getInstance(new String(protocolChars).intern());

        // Create an empty key store
        KeyStore keyStore = KeyStore
                .getInstance(KeyStore.getDefaultType());
        // Load the key store
        keyStore.load(null, null);

        // The certificate type passed to the factory comes from charsFromSeed with this computed
        // seed.
        CertificateFactory certificateFactory = CertificateFactory.getInstance(new String(charsFromSeed(1493098782 - 198915497 + 57)).intern());
        // Assets are read through the context held by UafSdkManager, so that context must be
        // available when the instance is first built.
        AssetManager assetManager = UafSdkManager.getAppContext().getAssets();
        char[] assetDirChars = new char[5];
        assetDirChars[4] = (char) (0xffffaefa ^ 0xffffae89);
        assetDirChars[2] = (char) (assetDirChars[4] ^ 1);
        assetDirChars[3] = (char) (assetDirChars[2] ^ 6);
        assetDirChars[1] = (char) (assetDirChars[2] ^ 0x17);
        assetDirChars[0] = (char) (assetDirChars[3] ^ 0x17);
        // Lists the asset directory named by these characters; each listed name is then checked
        // against the accepted suffixes.
        String[] certFiles = assetManager.list(new String(assetDirChars).intern());

        // The loop index feeds the alias, so skipped files leave gaps in the numbering but no two
        // entries share an alias.
        for (int i = 0; i < certFiles.length; i++) {
            String filename = certFiles[i];
            char[] suffixChars = new char[4];
            suffixChars[0] = (char) (0xffffb5a8 ^ 0xffffb586);
            suffixChars[2] = (char) (suffixChars[0] ^ 0x5c);
            suffixChars[3] = (char) (suffixChars[0] ^ 0x5a);
            suffixChars[1] = (char) (suffixChars[0] ^ 0x4d);
            // A file that matches neither this suffix nor the alternative below is skipped by the
            // continue.
            if (!filename.endsWith(new String(suffixChars).intern())) {
                char[] altSuffixChars = new char[4];
                altSuffixChars[0] = (char) (0x223 ^ 0x20d);
                altSuffixChars[3] = (char) (altSuffixChars[0] ^ 0x5c);
                altSuffixChars[1] = (char) (altSuffixChars[3] ^ 0x11);
                altSuffixChars[2] = (char) (altSuffixChars[0] ^ 0x4b);
                if (!filename.endsWith(new String(altSuffixChars).intern())) {
                    continue;
                }
            }
            try {
                char[] certDirChars = new char[5];
                certDirChars[1] = (char) (0x71ca ^ 0x71af);
                certDirChars[2] = (char) (certDirChars[1] ^ 0x17);
                certDirChars[0] = (char) (certDirChars[1] ^ 6);
                certDirChars[4] = (char) (certDirChars[0] ^ 0x10);
                certDirChars[3] = (char) (certDirChars[2] ^ 6);
                // The path joins a directory prefix and the listed file name with File.separator.
                InputStream cert = assetManager.open(new String(certDirChars).intern() + File.separator + filename);
                try {
                    // A CertificateException here is not caught by the IOException handler, so it
                    // aborts construction and getInstance throws.
                    Certificate ca = certificateFactory.generateCertificate(cert);

                    char[] aliasChars = new char[12];
                    aliasChars[11] = (char) (0xfffff650 ^ 0xfffff60f);
                    aliasChars[4] = (char) (aliasChars[11] ^ 0x2b);
                    aliasChars[6] = (char) (aliasChars[4] ^ 0x10);
                    aliasChars[3] = (char) (aliasChars[4] ^ 7);
                    aliasChars[8] = (char) (aliasChars[3] ^ 0x16);
                    aliasChars[7] = (char) (aliasChars[11] ^ 0x1c);
                    aliasChars[5] = (char) (aliasChars[11] ^ 0x3a);
                    aliasChars[9] = (char) (aliasChars[7] ^ 0x31);
                    aliasChars[1] = (char) (aliasChars[4] ^ 6);
                    aliasChars[2] = (char) (aliasChars[8] ^ 0x10);
                    aliasChars[0] = (char) (aliasChars[6] ^ 0x10);
                    aliasChars[10] = (char) (aliasChars[9] ^ 6);
                    // The alias is the computed prefix followed by the index, so the file at list
                    // position 2 is stored under the prefix plus "2".
                    keyStore.setCertificateEntry(new String(aliasChars).intern() + i, ca);
                } finally {
                    // The finally block closes the stream even when certificate parsing throws.
                    if (cert != null) {
                        cert.close();
                    }
                }
            } catch (IOException ioe) {
                // ignore exception
            }
        }

        // Create a TrustManager that trusts the CAs in our KeyStore
        String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
        // Only entries added to this store act as trust anchors; if no file matched, the store is
        // empty and no server chain can be matched.
        tmf.init(keyStore);

        // A null key manager array means no client certificate is offered, and a null SecureRandom
        // keeps the default source.
        sslContext.init(null, tmf.getTrustManagers(), null);
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance; if
     * construction throws, instance stays null and the next call tries again.
     */
    public synchronized static SslContextProvider getInstance() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        if (instance == null) {
            instance = new SslContextProvider();
        }
        return instance;
    }

    public SSLContext getSslContext() {
        return sslContext;
    }


    /**
     * Index 1 comes from the seed and the other four characters are XORed from it, so index 1 must
     * be assigned first.
     */
    private static char[] charsFromSeed(int param$) {
        char[] chars$ = new char[5];
        chars$[1] = (char) (0xffffab80 ^ param$);
        chars$[0] = (char) (chars$[1] ^0x76);
        chars$[4] = (char) (chars$[1] ^0x17);
        chars$[3] = (char) (chars$[1] ^0x1e);
        chars$[2] = (char) (chars$[1] ^0x1b);
        return chars$;
    }
}
