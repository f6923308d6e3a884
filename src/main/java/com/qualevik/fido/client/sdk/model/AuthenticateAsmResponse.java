/*
 * Authenticate ASM response carrying the produced assertion and its assertion scheme.
 */
package com.qualevik.fido.client.sdk.model;

public class AuthenticateAsmResponse extends AsmResponse {

	public AuthenticateOut responseData;

	public static class AuthenticateOut {
		public String assertion;
		public String assertionScheme;
	}
}
