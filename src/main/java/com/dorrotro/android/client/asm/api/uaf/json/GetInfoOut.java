package com.dorrotro.android.client.asm.api.uaf.json;

import java.util.List;

/**
 * Response data of GetInfo.
 */
public class GetInfoOut {
    public List<AuthenticatorInfo> Authenticators;
}
