/*
 * Parses both DER arrays through one X.509 CertificateFactory, turns the CA certificates into
 * trust anchors, runs a PKIX validation of the end-entity chain, then passes the first chain
 * certificate and an optional host name to SanCertificateChecker. bundleKey is the only state, and
 * setBundleKey must run before the callback for a host name to be looked up. A normal return means
 * acceptance, and each rejection arrives as a thrown exception.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Verifies a certificate chain (end entity first) against the given CA certificates as trust
 * anchors, without revocation checks. When the extras hold a host name under the bundle key, the
 * end-entity certificate must also name that host. A chain that does not verify throws.
 */
public class OfflineAuthCertVerifier implements SignatureCallback {

    /**
     * While this is null, the checker receives a null host name.
     */
    private String bundleKey;

    public void setBundleKey(String bundleKey) {
        this.bundleKey = bundleKey;
    }

    @Override
    public void onSignatureResult(byte[][] endEntityDer, byte[][] caDer, Bundle extras) throws Exception {
        // One factory reads both arrays and builds the CertPath, so every input is read as X.509.
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<X509Certificate> chain = toCertificates(factory, endEntityDer);
        // A null or zero-length endEntityDer fails here, before any CA bytes are parsed.
        if (chain.isEmpty()) {
            throw new CertificateException();
        }
        Set<TrustAnchor> anchors = new HashSet<>();
        for (X509Certificate ca : toCertificates(factory, caDer)) {
            // The null second argument attaches no name constraints to the anchor.
            anchors.add(new TrustAnchor(ca, null));
        }
        if (anchors.isEmpty()) {
            throw new CertificateException();
        }
        // The list order is kept, so endEntityDer must start with the end-entity certificate and
        // run toward the anchors.
        CertPath path = factory.generateCertPath(chain);
        PKIXParameters params = new PKIXParameters(anchors);
        params.setRevocationEnabled(false);
        // Throws CertPathValidatorException when the path does not reach an anchor; the result
        // object is not used.
        CertPathValidator.getInstance("PKIX").validate(path, params);

        String hostName = (extras != null && bundleKey != null) ? extras.getString(bundleKey) : null;
        // get(0) cannot fail, because an empty chain already threw.
        if (!new SanCertificateChecker().checkCertificate(chain.get(0), hostName)) {
            throw new CertificateException();
        }
    }

    private static List<X509Certificate> toCertificates(CertificateFactory factory, byte[][] ders) throws CertificateException {
        List<X509Certificate> certificates = new ArrayList<>();
        // A null outer array yields an empty list; a malformed entry throws and aborts the whole
        // call.
        if (ders != null) {
            for (byte[] der : ders) {
                certificates.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(der)));
            }
        }
        return certificates;
    }
}
