package com.ixdario.uaf.offlineauth;

import android.os.Bundle;

import java.security.cert.PKIXBuilderParameters;

/**
 * Adjusts the PKIX parameters of a certificate path check before it runs (RevocationDisabler).
 */
public interface PkixParamsHandler {
    void onParams(PKIXBuilderParameters params, Bundle bundle) throws Exception;
}
