package com.brilalix.com.manager;

import android.content.Context;

import com.brilalix.com.TrustedCertStore;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Accepts a server only when the system trust store accepts its chain and, once certificates
 * are pinned in TrustedCertStore, that key store accepts it too (as HttpClientManager does).
 */
public class AppTrustManager implements X509TrustManager {

    private final X509TrustManager system;

    public AppTrustManager(Context context) {
        system = trustManagerOf(null);
    }

    private static X509TrustManager trustManagerOf(KeyStore ks) {
        try {
            TrustManagerFactory f = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            f.init(ks);
            for (TrustManager tm : f.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        system.checkServerTrusted(chain, authType);
        KeyStore pinned = TrustedCertStore.getKeyStore();
        boolean hasPinned;
        try {
            hasPinned = pinned != null && pinned.size() > 0;
        } catch (java.security.KeyStoreException e) {
            hasPinned = false;
        }
        if (hasPinned) {
            trustManagerOf(pinned).checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return system.getAcceptedIssuers();
    }
}
