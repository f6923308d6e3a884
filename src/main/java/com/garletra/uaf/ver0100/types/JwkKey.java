/*
 * Key description with the fields kty, crv, x and y, each a string marked @Expose.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;

public class JwkKey {

    @Expose
    public String kty;

    @Expose
    public String crv;

    @Expose
    public String x;

    @Expose
    public String y;
}
