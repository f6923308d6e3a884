package com.ixdario.asm.fp.authui;

import android.content.Context;

import com.dorrotro.android.client.asm.core.AuthenticatorUI;

/**
 * Fingerprint matcher: verifies the user on FpAuthActivity.
 */
public class FpMatcher extends AuthenticatorUI {
    public FpMatcher(Context context) {
        super(context, FpAuthActivity.class, 1);
    }
}
