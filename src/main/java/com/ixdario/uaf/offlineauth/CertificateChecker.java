/*
 * Contract for judging an X.509 certificate against a host name; implementations may throw.
 */
package com.ixdario.uaf.offlineauth;

import java.security.cert.X509Certificate;

public interface CertificateChecker {

    boolean checkCertificate(X509Certificate certificate, String hostName) throws Exception;
}
