package com.ixdario.uaf.offlineauth;

/**
 * Gives the passcode capture its offline-auth handler: the SRP-6a client, which keeps the login
 * session between process and verify, so each capture gets a new one.
 */
public class AuthHandlerFactory {

    /**
     * The SRP user id comes from the server's offline-auth bundle, not from userName.
     */
    public static OfflineAuthHandler createHandler(String userName) {
        return new SrpOfflineAuthClient();
    }
}
