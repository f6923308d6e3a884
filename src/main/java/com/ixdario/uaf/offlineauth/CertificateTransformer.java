/*
 * Declares one hook that maps an X.509 certificate to another certificate.
 */
package com.ixdario.uaf.offlineauth;

import java.security.cert.X509Certificate;

public interface CertificateTransformer {
    X509Certificate transform(X509Certificate certificate);
}
