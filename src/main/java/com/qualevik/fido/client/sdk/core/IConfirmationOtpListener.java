/*
 * Delivers the confirmation OTP; INotifyResultCallback combines it with expiry warnings.
 */
package com.qualevik.fido.client.sdk.core;

public interface IConfirmationOtpListener {

	void onConfirmationOTP(String otp);
}
