package com.dorrotro.android.client.asm.api.uaf.json;

/**
 * Arguments of an ASM Register request.
 */
public class RegisterIn {
    public String appID;
    public String username;
    public String finalChallenge;
    public int attestationType;
}
