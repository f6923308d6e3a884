/*
 * Joins authenticator choice with the result of another UAF client's registration.
 */
package com.qualevik.fido.client.sdk.core;

public interface IUafRegistrationCallback extends IChooseAuthenticator, IExternalUafRegistrationCallback {
}
