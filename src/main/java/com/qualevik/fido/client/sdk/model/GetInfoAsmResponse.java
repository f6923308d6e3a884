/*
 * An AsmResponse whose responseData wraps an array of AsmAuthenticatorInfo in the field
 * Authenticators.
 */
package com.qualevik.fido.client.sdk.model;

public class GetInfoAsmResponse extends AsmResponse {

	public GetInfoOut responseData;

	public static class GetInfoOut {
		public AsmAuthenticatorInfo[] Authenticators;
	}
}
