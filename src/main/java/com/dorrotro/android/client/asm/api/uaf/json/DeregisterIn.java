package com.dorrotro.android.client.asm.api.uaf.json;

/**
 * Arguments of an ASM Deregister request; an empty keyID removes every key of the appID.
 */
public class DeregisterIn {
    public String appID;
    public String keyID;
}
