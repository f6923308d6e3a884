package com.garletra.uaf.ver0100.types;

import com.ixdario.uaf.offlineauth.SerializedField;

/**
 * No constructor; every field starts null until assigned.
 */
public class JwkKey {

    @SerializedField
    public String kty;

    @SerializedField
    public String crv;

    @SerializedField
    public String x;

    @SerializedField
    public String y;
}
