package com.dorrotro.android.client.asm.api.uaf.json;

import java.util.List;

/**
 * The ASM's answer: status code and the request type's response data.
 */
public class ASMResponse {
    public int statusCode;
    public Object responseData;
    public List<Extension> exts;
}
