/*
 * Joins account choice, authenticator choice, transaction display and external client results.
 */
package com.qualevik.fido.client.sdk.core;

public interface IUafAuthenticationCallback extends IChooseAccount, IChooseAuthenticator, IDisplayTransaction,
		IExternalUafAuthenticationCallback {
}
