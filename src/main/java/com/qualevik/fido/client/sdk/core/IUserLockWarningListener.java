/*
 * Warned before the user is locked; AuthenticationCallback ignores it by default.
 */
package com.qualevik.fido.client.sdk.core;

public interface IUserLockWarningListener {

	void onUserLockWarning();
}
