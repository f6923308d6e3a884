/*
 * Holds the UAF 1.0 operation header as Gson fields, each marked @Expose, so all take part even
 * when Gson serialises only exposed fields.
 */
package com.garletra.uaf.ver0100.types;

import com.google.gson.annotations.Expose;
import com.dorrotro.android.client.asm.api.uaf.json.Extension;
import com.dorrotro.android.client.asm.api.uaf.json.Version;

import java.util.List;

/**
 * UAF 1.0 operation header: protocol version, operation, application id, server data and
 * extensions.
 */
public class OperationHeader {

    public enum OperationType {
        Reg,
        Auth,
        Dereg
    }

    /**
     * Defaults to version 1.0, so a new header needs no explicit upv.
     */
    @Expose
    public Version upv = new Version(1, 0);

    @Expose
    public OperationType op;

    @Expose
    public String appID;

    @Expose
    public String serverData;

    @Expose
    public List<Extension> exts;

    public void setOp(OperationType op) {
        this.op = op;
    }
}
