/*
 * Carries the result of one user verification from a matcher back to AuthenticatorCore, which maps
 * it to an ASM status code.
 */
package com.dorrotro.android.client.asm.core;

import com.dorrotro.android.client.asm.sdk.IMatcher;

/**
 * Outcome of one user verification.
 */
public class MatcherOutParams {
    private final IMatcher.RESULT matchResult;

    public MatcherOutParams(IMatcher.RESULT matchResult) {
        this.matchResult = matchResult;
    }

    public IMatcher.RESULT getMatchResult() {
        return matchResult;
    }
}
