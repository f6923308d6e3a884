package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.auth.AuthenticationApi;
import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.OOTPGenerationCallback;

/**
 * Generate an OOTP.
 */
public interface OotpGenerator {
    /**
     * Generate an OOTP.
     * @param request authentication API request object
     */
    void generateOotp(AuthenticationApi request,
                      String username,
                      String appId,
                      IFidoSdk.AuthenticatorFilter filter,
                      IFidoSdk.OOTPGenerationMode generationMode,
                      OOTPGenerationCallback callback);
    /**
     * Return the OOTP counter value
     */
    int getOotpCounter();
}
