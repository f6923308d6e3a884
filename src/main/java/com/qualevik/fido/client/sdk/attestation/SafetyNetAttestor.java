package com.qualevik.fido.client.sdk.attestation;

import android.os.Bundle;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.qualevik.fido.client.sdk.discovery.OperationRequest;
import com.ixdario.uaf.offlineauth.SdkLogger;
import com.ixdario.uaf.offlineauth.SdkSession;

/**
 * Step of the extension chain that adds a SafetyNet attestation of the device when the settings
 * hold a nonce and an API key. Without them, or when the attestation cannot run (no Play
 * services), the step completes without an extension and the operation goes on.
 */
public class SafetyNetAttestor implements AttestationListener {

    @Override
    public void run(OperationRequest request, final AttestationCallback callback) {
        ConfigStore store = ProcessorHub.getProcessor();
        String nonce = store.getExtensionValue(new String(nonceSettingName()), null);
        String apiKey = store.getExtensionValue(new String(apiKeySettingName()), null);
        if (nonce == null || apiKey == null || SdkSession.getInstance().getAppContext() == null) {
            callback.onComplete(null);
            return;
        }
        try {
            SafetyNet.getClient(SdkSession.getInstance().getAppContext())
                    .attest(nonce.getBytes(), apiKey)
                    .addOnSuccessListener(new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                        @Override
                        public void onSuccess(SafetyNetApi.AttestationResponse response) {
                            Bundle bundle = new Bundle();
                            bundle.putString(new String(resultName()), response.getJwsResult());
                            callback.onComplete(bundle);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            SdkLogger.error(SdkLogger.getStackTrace(e));
                            callback.onComplete(null);
                        }
                    });
        } catch (Exception e) {
            SdkLogger.error(SdkLogger.getStackTrace(e));
            callback.onComplete(null);
        }
    }

    private static char[] nonceSettingName() {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] apiKeySettingName() {
        return new char[0]; // its piece is missing from the first commit
    }

    private static char[] resultName() {
        return new char[0]; // its piece is missing from the first commit
    }
}
