/*
 * Joins expiry warnings with the confirmation OTP; NotifyResultCallback extends it unchanged.
 */
package com.qualevik.fido.client.sdk.core;

public interface INotifyResultCallback extends INotifyUafResultCallback, IConfirmationOtpListener {
}
