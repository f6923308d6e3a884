package com.dorrotro.android.client.asm.api.uaf.json;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * A request a UAF client sends to the ASM.
 */
public class ASMRequest {
    public String requestType;
    public Version asmVersion;
    public Integer authenticatorIndex;
    public JsonObject args;
    public List<Extension> exts;
}
