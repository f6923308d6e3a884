package com.dorrotro.android.client.asm.api.uaf.json;

/**
 * UAF extension carried in ASM requests, responses and assertions.
 */
public class Extension {
    public String id;
    public String data;
    public boolean fail_if_unknown;
}
