package com.ixdario.asm.gesture.authui;

import android.content.Context;

import com.dorrotro.android.client.asm.core.AuthenticatorUI;

/**
 * Gesture matcher: verifies the user's pattern on GestureActivity.
 */
public class MyMatcher extends AuthenticatorUI {
    public MyMatcher(Context context) {
        super(context, GestureActivity.class, 2);
    }
}
