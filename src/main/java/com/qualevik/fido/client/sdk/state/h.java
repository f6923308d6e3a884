package com.qualevik.fido.client.sdk.state;

import com.qualevik.fido.client.sdk.core.IFidoSdk;

/**
 * Lock state of the SDK's own (embedded) authenticators.
 */
public interface h {

    void a(String appId, String aaid, String username);

    IFidoSdk.LockStatus a(String appId);
}
