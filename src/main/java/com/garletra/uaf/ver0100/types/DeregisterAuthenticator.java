/*
 * One deregistration entry naming an authenticator by aaid and the key to remove by keyID.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;

public class DeregisterAuthenticator {

    @Expose
    public String aaid;

    @Expose
    public String keyID;

    public DeregisterAuthenticator(String aaid, String keyID) {
        this.aaid = aaid;
        this.keyID = keyID;
    }
}
