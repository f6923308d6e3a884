/*
 * Builds one SSLContext whose trust anchors are certificates bundled in the app's assets. The
 * constructor creates an empty in-memory KeyStore, lists an asset folder, and parses each file
 * whose name ends in one of two suffixes with a CertificateFactory. It stores each parsed
 * certificate as a trusted entry, then initialises a TrustManagerFactory from that store and the
 * context from its trust managers. The static getInstance builds this once and caches it, so
 * assets are read on first use and Utils2.context must already be set by then.
 */
package com.ixdario.ncb.http;

import android.content.res.AssetManager;

import com.ixdario.ncb.storage.Utils2;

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

public class AssetCertSslContext {
    /**
     * Set by the constructor to a fully initialised context; callers read it after getInstance
     * returns.
     */
    public SSLContext sslContext;

    public AssetCertSslContext() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        // The protocol name is assembled at run time by XOR-ing constants; if the platform does
        // not support it, getInstance throws NoSuchAlgorithmException out of the constructor.
        char[] protocol = new char[3];
        protocol[0] = (char) (0xffffd865 ^ 0xffffd831);
        protocol[1] = (char) (protocol[0] ^ 0x18);
        protocol[2] = (char) (protocol[0] ^ 7);
        sslContext = SSLContext.getInstance(new String(protocol).intern());
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) initialises an empty store; without it, setCertificateEntry below would
        // throw KeyStoreException because the store is uninitialised.
        keyStore.load(null, null);
        // The seed is an int expression evaluated at run time and handed to certificateType, which
        // derives the factory's type name from it.
        char[] certType = certificateType(799691326 - -1020958807 - 10);
        CertificateFactory cf = CertificateFactory.getInstance(new String(certType).intern());

        // Utils2.context must hold a Context before the first getInstance call, or this
        // dereference fails.
        AssetManager assetManager = Utils2.context.getAssets();
        char[] folder = new char[5];
        folder[1] = (char) (0xffffd5a4 ^ 0xffffd5c1);
        folder[2] = (char) (folder[1] ^ 0x17);
        folder[0] = (char) (folder[1] ^ 6);
        folder[3] = (char) (folder[2] ^ 6);
        folder[4] = (char) (folder[2] ^ 1);
        // list returns bare file names, not paths, so the open below joins a directory name and
        // File.separator to each one.
        String[] filenames = assetManager.list(new String(folder).intern());


        for (int i = 0; i < filenames.length; i++) {
            String filename = filenames[i];
            // Both suffixes are rebuilt on every iteration; files matching neither are skipped
            // without affecting the store.
            char[] firstSuffix = new char[4];
            firstSuffix[3] = (char) (0x7472 ^ 0x7406);
            firstSuffix[1] = (char) (firstSuffix[3] ^ 0x17);
            firstSuffix[0] = (char) (firstSuffix[3] ^ 0x5a);
            firstSuffix[2] = (char) (firstSuffix[0] ^ 0x5c);
            char[] secondSuffix = new char[4];
            secondSuffix[1] = (char) (0xffff91f1 ^ 0xffff9192);
            secondSuffix[0] = (char) (secondSuffix[1] ^ 0x4d);
            secondSuffix[2] = (char) (secondSuffix[0] ^ 0x4b);
            secondSuffix[3] = (char) (secondSuffix[1] ^ 0x11);
            if (filename.endsWith(new String(firstSuffix).intern())
                    || filename.endsWith(new String(secondSuffix).intern())) {
                try {
                    char[] dir = new char[5];
                    dir[2] = (char) (0xffff9b2e ^ 0xffff9b5c);
                    dir[0] = (char) (dir[2] ^ 0x11);
                    dir[1] = (char) (dir[0] ^ 6);
                    dir[3] = (char) (dir[2] ^ 6);
                    dir[4] = (char) (dir[2] ^ 1);
                    // An IOException from opening or reading is swallowed by the catch below, so
                    // that file is simply left out of the store.
                    InputStream cert = assetManager.open(new String(dir).intern() + File.separator + filename);
                    try {
                        // A malformed file throws CertificateException, which is not caught here
                        // and aborts the whole constructor, unlike an IOException.
                        Certificate certificate = cf.generateCertificate(cert);
                        char[] alias = new char[12];
                        alias[0] = (char) (0x4cb5 ^ 0x4cc1);
                        alias[2] = (char) (alias[0] ^ 1);
                        alias[3] = (char) (alias[2] ^ 6);
                        alias[10] = (char) (alias[2] ^ 1);
                        alias[5] = (char) (alias[3] ^ 0x16);
                        alias[11] = (char) (alias[5] ^ 0x3a);
                        alias[7] = (char) (alias[2] ^ 0x36);
                        alias[6] = (char) (alias[7] ^ 0x27);
                        alias[8] = (char) (alias[7] ^ 0x26);
                        alias[4] = (char) (alias[6] ^ 0x10);
                        alias[9] = (char) (alias[10] ^ 6);
                        alias[1] = (char) (alias[0] ^ 6);
                        // The loop index is appended to a fixed prefix so each entry gets its own
                        // alias; for example, files at index 0 and 2 get prefix+"0" and
                        // prefix+"2", and skipped indexes leave gaps.
                        keyStore.setCertificateEntry(new String(alias).intern() + i, certificate);
                    } finally {
                        // Closing in finally releases the asset stream even when parsing throws.
                        if (cert != null) {
                            cert.close();
                        }
                    }
                } catch (IOException e) {
                    // 跳过无法读取的证书
                }
            }
        }

        // Trust managers from the default algorithm consult only the certificates added above, not
        // the system store.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        // Null key managers mean no client certificate is offered; a null SecureRandom lets the
        // platform choose one.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    }


    /**
     * Signlton风格
     */
    public static AssetCertSslContext sInstance;

    /**
     * synchronized lets only one caller build the instance; if the constructor throws, sInstance
     * stays null and the next call tries again.
     */
    public static synchronized AssetCertSslContext getInstance() throws CertificateException,
            IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
        if (sInstance == null) {
            sInstance = new AssetCertSslContext();
        }
        return sInstance;
    }

    /**
     * Only chars[3] uses the seed directly, and every other char is chained from it by XOR, so a
     * different seed changes all five characters.
     */
    private static char[] certificateType(int seed) {
        char[] chars = new char[5];
        chars[3] = (char) (0xffffeabb ^ seed);
        chars[1] = (char) (chars[3] ^ 0x1e);
        chars[4] = (char) (chars[3] ^ 9);
        chars[0] = (char) (chars[1] ^ 0x76);
        chars[2] = (char) (chars[4] ^ 0xc);
        return chars;
    }
}
