/*
 * Carries the result of a matcher's settings screen back to its caller as an IMatcher.RESULT.
 */
package com.dorrotro.android.client.asm.core;

import com.dorrotro.android.client.asm.sdk.IMatcher;

/**
 * Outcome of a matcher's settings screen.
 */
public class MatcherSettingsOutParams {
    private final IMatcher.RESULT result;

    public MatcherSettingsOutParams(IMatcher.RESULT result) {
        this.result = result;
    }

    public IMatcher.RESULT getResult() {
        return result;
    }
}
