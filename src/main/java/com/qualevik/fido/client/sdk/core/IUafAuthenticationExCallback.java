/*
 * Adds server data exchange and backup authenticator choice to IUafAuthenticationCallback.
 */
package com.qualevik.fido.client.sdk.core;

public interface IUafAuthenticationExCallback extends IUafAuthenticationCallback, IServerDataAuthenticate,
		IChooseBackupAuthenticator {
}
