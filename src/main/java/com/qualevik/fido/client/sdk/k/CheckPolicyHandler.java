package com.qualevik.fido.client.sdk.k;

import com.qualevik.fido.client.sdk.core.IFidoSdk;
import com.qualevik.fido.client.sdk.core.IUafCheckPolicyCallback;

/**
 * Checks whether the authenticators on the device can satisfy the policy of a UAF request.
 */
public interface CheckPolicyHandler {

    void checkPolicy(String uafRequest, IFidoSdk.AuthenticatorFilter filter, IUafCheckPolicyCallback callback);
}
