/*
 * Adds a username to the challenge and policy inherited from UafRequestWithPolicy.
 */
package com.qualevik.fido.client.sdk.model;

public class RegistrationRequest extends UafRequestWithPolicy {

	public String username;
}
