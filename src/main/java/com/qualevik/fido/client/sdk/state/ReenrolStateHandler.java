package com.qualevik.fido.client.sdk.state;

/**
 * Re-enrolment of an embedded authenticator for a user.
 * Callers pass (aaid, username, appId): the user name is the FIO key, the app id the account id.
 */
public interface ReenrolStateHandler {

    void reenrol(String aaid, String username, String appId);
}
