/*
 * Channel binding values sent with a message: server endpoint, TLS unique value, server
 * certificate and cid_pubkey, each a string.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;

public class ChannelBinding {

    @Expose
    public String serverEndPoint;

    @Expose
    public String tlsUnique;

    @Expose
    public String tlsServerCertificate;

    @Expose
    public String cid_pubkey;

    public ChannelBinding(){
        this.serverEndPoint = null;
        this.tlsUnique = null;
        this.tlsServerCertificate = null;
        this.cid_pubkey = null;
    }

    /**
     * Sets only the first two values; the certificate and cid_pubkey stay null.
     */
    public ChannelBinding(String serverEndPoint, String tlsUnique) {
        this.serverEndPoint = serverEndPoint;
        this.tlsUnique = tlsUnique;

    }
}
