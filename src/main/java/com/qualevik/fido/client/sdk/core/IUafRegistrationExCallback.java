/*
 * Adds the server data exchange to the registration callback.
 */
package com.qualevik.fido.client.sdk.core;

public interface IUafRegistrationExCallback extends IUafRegistrationCallback, IServerDataAuthenticate {
}
