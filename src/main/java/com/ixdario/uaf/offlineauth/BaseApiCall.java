package com.ixdario.uaf.offlineauth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;

/**
 * A SafetyNet attestation call queued on a GoogleApiClient: it runs on the connected SafetyNet
 * client (doExecute) and completes with an attestation result (setResult / createFailedResult).
 */
abstract class BaseApiCall extends BaseImplementation.ApiMethodImpl<SafetyNetApi.zza, Api.AnyClient> {

    BaseApiCall(GoogleApiClient googleApiClient) {
        super(SafetyNet.API, googleApiClient);
    }
}
