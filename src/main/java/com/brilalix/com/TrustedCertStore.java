package com.brilalix.com;

import android.content.Context;

import com.brilalix.com.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Map;

/**
 * The app's own trust store: the server certificates that CertificateChecker downloads. Secure
 * connections are accepted only when both the system and this store trust the server
 * (HttpClientManager.DualTrustSocketFactory, SslContextManager). The store is kept in the app's
 * private files, so the pinned certificates survive a restart.
 */
public class TrustedCertStore {

	private static final String TAG = "TrustedCertStore";
	private static final String FILE_NAME = "trusted_certs.store";
	private static final char[] STORE_PASSWORD = new char[0];

	private static KeyStore keyStore;
	private static File storeFile;

	/** The store with the certificates imported so far; empty before the first import. */
	public static synchronized KeyStore getKeyStore() {
		if (keyStore == null) {
			try {
				KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
				if (storeFile != null && storeFile.exists()) {
					try (InputStream in = new FileInputStream(storeFile)) {
						store.load(in, STORE_PASSWORD);
					}
				} else {
					store.load(null, STORE_PASSWORD);
				}
				keyStore = store;
			} catch (Exception e) {
				Logger2.error(TAG, String.valueOf(e.getMessage()));
				return null;
			}
		}
		return keyStore;
	}

	/**
	 * Puts each certificate under its alias, replacing the ones held before, and keeps the store.
	 * Returns false when the store cannot be made or written.
	 */
	public static synchronized boolean importCertificates(Context context, Map<String, X509Certificate> certificates) {
		if (context != null) {
			storeFile = new File(context.getFilesDir(), FILE_NAME);
		}
		try {
			KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
			store.load(null, STORE_PASSWORD);
			for (Map.Entry<String, X509Certificate> entry : certificates.entrySet()) {
				store.setCertificateEntry(entry.getKey(), entry.getValue());
			}
			if (storeFile != null) {
				try (OutputStream out = new FileOutputStream(storeFile)) {
					store.store(out, STORE_PASSWORD);
				}
			}
			keyStore = store;
			return true;
		} catch (Exception e) {
			Logger2.error(TAG, String.valueOf(e.getMessage()));
			return false;
		}
	}
}
