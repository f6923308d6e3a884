/*
 * Callback that receives PKIX builder parameters with a Bundle of extras; it may throw.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;

import java.security.cert.PKIXBuilderParameters;

public interface ParamsCallback {

    void onParams( PKIXBuilderParameters params, Bundle extras ) throws Exception;

}
