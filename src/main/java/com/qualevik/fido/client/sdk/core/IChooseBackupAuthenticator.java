/*
 * Hands the caller a BackupAuthenticatorInfo naming the authenticator to fall back to.
 */
package com.qualevik.fido.client.sdk.core;

public interface IChooseBackupAuthenticator {

	void onChooseBackupAuthenticator(BackupAuthenticatorInfo backupInfo);
}
