package com.qualevik.fido.client.sdk.core;

/**
 * The callback of notifyUafResult that gets both expiry warnings and the confirmation OTP.
 */
public interface NotifyResultCallback extends INotifyResultCallback {
}
