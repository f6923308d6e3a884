package com.qualevik.fido.client.sdk.state;

/**
 * Re-enrolment of an embedded authenticator for a user.
 */
public interface f {

    void a(String appId, String aaid, String username);
}
