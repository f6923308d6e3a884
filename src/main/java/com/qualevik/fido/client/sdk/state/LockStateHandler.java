package com.qualevik.fido.client.sdk.state;

import com.qualevik.fido.client.sdk.core.IFidoSdk;

/**
 * Lock state of the SDK's own (embedded) authenticators.
 * Callers pass (aaid, username, appId): the user name is the FIO key, the app id the account id.
 */
public interface LockStateHandler {

    void unlock(String aaid, String username, String appId);

    IFidoSdk.LockStatus getLockStatus(String appId);
}
