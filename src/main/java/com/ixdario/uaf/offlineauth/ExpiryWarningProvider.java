package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.core.INotifyUafResultCallback;
import com.qualevik.fido.client.sdk.exception.UafProcessingException;

/**
 * Return expiry warnings.
 */
public interface ExpiryWarningProvider {
    /**
     * Return expiry warnings.
     */
    INotifyUafResultCallback.ExpiryWarning[] getExpiryWarnings() throws UafProcessingException;
}
