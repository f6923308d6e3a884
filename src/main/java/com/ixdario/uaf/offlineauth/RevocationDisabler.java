/*
 * Handles the PKIX certificate-path builder parameters by turning off revocation checking for the
 * path build. Before changing the parameters, it writes a debug log line whose tag and message are
 * assembled from char arrays on each call. The Bundle argument is not read.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;
import android.util.Log;

import java.security.cert.PKIXBuilderParameters;

public class RevocationDisabler implements PkixParamsHandler {

    @Override
    public void onParams(PKIXBuilderParameters params, Bundle bundle) throws Exception {

        // Four-character log tag assembled at run time from chained XOR values.
        char[] array = new char[4];
        array[3] = (char) (0xffffbb9f ^ 0xffffbbd1);
        array[2] = (char) (array[3] ^ 1);
        array[1] = (char) (array[3] ^ 0xf);
        array[0] = (char) (array[3] ^ 0xa);
        String char4 = new String(array).intern();

        // Twenty-eight-character log message built the same way, with each element derived from an
        // earlier one.
        char[] array2 = new char[28];
        array2[15] = (char) (0xffffb28c ^ 0xffffb2e5);
        array2[0] = (char) (array2[15] ^ 0x2d);
        array2[9] = (char) (array2[15] ^ 0xc);
        array2[24] = (char) (array2[15] ^ 0);
        array2[25] = (char) (array2[9] ^ 0xb);
        array2[3] = (char) (array2[9] ^ 4);
        array2[27] = (char) (array2[9] ^ 0x4b);
        array2[11] = (char) (array2[3] ^ 0xe);
        array2[5] = (char) (array2[27] ^ 0x42);
        array2[2] = (char) (array2[3] ^ 0x12);
        array2[4] = (char) (array2[24] ^ 0xb);
        array2[8] = (char) (array2[25] ^ 0x1c);
        array2[20] = (char) (array2[15] ^ 1);
        array2[19] = (char) (array2[24] ^ 0xa);
        array2[13] = (char) (array2[9] ^ 4);
        array2[22] = (char) (array2[15] ^ 0xa);
        array2[6] = (char) (array2[13] ^ 4);
        array2[14] = (char) (array2[11] ^ 0x1b);
        array2[23] = (char) (array2[19] ^ 8);
        array2[1] = (char) (array2[9] ^ 0xc);
        array2[10] = (char) (array2[11] ^ 0x19);
        array2[12] = (char) (array2[13] ^ 2);
        array2[26] = (char) (array2[12] ^ 4);
        array2[18] = (char) (array2[27] ^ 0xe);
        array2[16] = (char) (array2[19] ^ 0xc);
        array2[21] = (char) (array2[22] ^ 6);
        array2[17] = (char) (array2[13] ^ 0xf);
        array2[7] = (char) (array2[16] ^ 0x4f);
        String char5 = new String(array2).intern();

        // Logged at debug level on every call, before the parameters are changed.
        Log.d(char4, char5);
        // Certificate path building runs without revocation checks
        params.setRevocationEnabled(false);
    }
}
