package com.qualevik.fido.client.sdk.state;

import com.qualevik.sdk.authenticator.Authenticator;
import com.ixdario.uaf.offlineauth.SdkLogger;

/**
 * Drops the user's enrolment on the embedded authenticator so that the next registration with it
 * enrols again.
 */
public class EmbeddedReenrolHandler implements ReenrolStateHandler {

    @Override
    public void reenrol(String aaid, String username, String appId) {
        Authenticator authenticator = EmbeddedLockHandler.find(aaid);
        if (authenticator != null) {
            try {
                authenticator.unregister(username);
            } catch (Exception e) {
                SdkLogger.error(SdkLogger.getStackTrace(e));
            }
        }
    }
}
