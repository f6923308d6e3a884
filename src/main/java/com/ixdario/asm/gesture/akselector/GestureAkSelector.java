package com.ixdario.asm.gesture.akselector;

import android.content.Context;

import com.dorrotro.android.client.asm.core.SoftwareAKSelector;

/**
 * Kernel of the gesture authenticator: keys in app storage.
 */
public class GestureAkSelector extends SoftwareAKSelector {
    public GestureAkSelector(Context context) {
        super(context, "gesture_ak");
    }
}
