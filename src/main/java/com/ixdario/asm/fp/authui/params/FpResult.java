/*
 * Carries the outcome of one matcher run: the matcher result and its Signature, set through
 * chainable setters that return the same object.
 */
package com.ixdario.asm.fp.authui.params;

import com.dorrotro.android.client.asm.sdk.IMatcher;

import java.security.Signature;

public class FpResult {
    public IMatcher.RESULT result;
    public Signature signature;

    public FpResult setSignature(Signature signature) {
        this.signature = signature;
        return this;
    }

    public FpResult setResult(IMatcher.RESULT result) {
        this.result = result;
        return this;
    }

}
