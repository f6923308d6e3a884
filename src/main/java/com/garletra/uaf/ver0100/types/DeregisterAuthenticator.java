package com.garletra.uaf.ver0100.types;

import com.ixdario.uaf.offlineauth.SerializedField;

public class DeregisterAuthenticator {

    @SerializedField
    public String aaid;

    @SerializedField
    public String keyID;

    /**
     * Both values are stored as given; null is not rejected.
     */
    public DeregisterAuthenticator(String aaid, String keyID) {
        this.aaid = aaid;
        this.keyID = keyID;
    }
}
