/*
 * Base type for biometric authenticators. It holds the Context, an optional AuthListener that
 * subclasses call, and an attempt limit, and it declares the authenticate, availability and cancel
 * operations that each mechanism implements.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.os.Bundle;

import java.security.Signature;

public abstract class BiometricAuthenticator {

    private Context context;

    private AuthListener listener = null;

    /**
     * Zero means no limit. The Pie authenticator reports lockout only when this value is non-zero.
     */
    private int maxAttempts = 0;

    public BiometricAuthenticator(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected int getMaxAttempts() {
        return maxAttempts;
    }

    /**
     * Zero and negative values are ignored, so once a limit is set it cannot be reset to zero
     * through this setter.
     */
    public void setMaxAttempts(int maxAttempts) {
        if(maxAttempts > 0) {
            this.maxAttempts = maxAttempts;
        }
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public AuthListener getListener() {
        return listener;
    }

    /**
     * The base version does nothing. Subclasses that override it may throw, so callers must handle
     * Exception.
     */
    public void probeSignature(Signature signature) throws Exception {
        // Default implementation - do nothing
    }

    /**
     * A null signature means authentication runs without a crypto object, as the Pie subclass
     * handles it. The bundle may supply prompt texts.
     */
    public abstract void authenticate2(Signature signature, Bundle bundle);

    public abstract boolean isAvailable();

    public abstract void cancel();

    public abstract String getTypeName();

    public boolean supportsFallback() {
        return false;
    }

    public abstract boolean isCryptoSupported();
}
