/*
 * UAF authentication request, which is a policy-bearing request plus an array of transactions.
 */
package com.qualevik.fido.client.sdk.model;

public class AuthenticationRequest extends UafRequestWithPolicy {

	public Transaction[] transaction;
}
