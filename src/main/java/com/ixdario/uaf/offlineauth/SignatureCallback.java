/*
 * Callback that receives arrays of DER-encoded end-entity and CA certificates, plus extras.
 */
package com.ixdario.uaf.offlineauth;

import android.os.Bundle;

public interface SignatureCallback {

    void onSignatureResult(byte[][] endEntityDer, byte[][] caDer, Bundle extras) throws Exception;

}
