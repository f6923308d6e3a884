/*
 * Callback contract that a biometric authenticator uses to report errors, hints, failed-attempt
 * counts and success.
 */
package com.ixdario.uaf.offlineauth;

public interface AuthListener {
    void onError(int errorCode, CharSequence errString);
    void onHelp(int helpCode, CharSequence helpString);
    void onFailedAttempts(int failedAttempts);
    void onSucceeded();
}
