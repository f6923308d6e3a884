package com.dorrotro.android.client.asm.api.uaf.json;

/**
 * Response data of Register and Authenticate: a base64url assertion and its scheme.
 */
public class AssertionOut {
    public String assertion;
    public String assertionScheme;
}
