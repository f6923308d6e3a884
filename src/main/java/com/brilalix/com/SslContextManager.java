/*
 * Builds and caches one SSLContext whose trust managers come only from the key store that
 * TrustedCertStore.getKeyStore() returns. The constructor does all the setup and can throw any of
 * the checked exceptions; getInstance creates the instance lazily once, while create always
 * replaces it.
 */
package com.brilalix.com;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SslContextManager
{
  private static SslContextManager instance = null;
  private SSLContext sslContext = null;
  
  private SslContextManager() throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException
  {
    char[] arrayOfChar1 = new char[3];
    arrayOfChar1[2] = ((char)(0x5a9 ^ 0x5fa));
    arrayOfChar1[1] = ((char)(arrayOfChar1[2] ^ 0x1f));
    arrayOfChar1[0] = ((char)(arrayOfChar1[1] ^ 0x18));
    // The protocol name is assembled at runtime from XOR'd character codes; a name the platform
    // does not support throws NoSuchAlgorithmException here.
    this.sslContext = SSLContext.getInstance(new String(arrayOfChar1).intern());
    

    KeyStore localKeyStore = TrustedCertStore.getKeyStore();

    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // The resulting trust managers accept only chains anchored in this key store.
    tmf.init(localKeyStore);

    this.sslContext.init(null, tmf.getTrustManagers(), null);
  }
  
  public static synchronized SslContextManager create()
    throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException
  {
    // Assigned only if construction succeeds; on an exception the previous instance stays cached.
    instance = new SslContextManager();
    return instance;
  }
  
  public static synchronized SslContextManager getInstance()
          throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException
        {
    // Lazy creation under the class lock, so concurrent first calls build only one context.
    if (instance == null)
      instance = new SslContextManager();
    return instance;
        }
  
  /**
   * Never null once an instance exists, because the constructor either assigns it or throws.
   */
  public SSLContext getSslContext()
  {
    return this.sslContext;
  }
}
