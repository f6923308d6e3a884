/*
 * An AsmResponse whose responseData carries an assertion string and an assertionScheme string.
 */
package com.qualevik.fido.client.sdk.model;

public class RegisterAsmResponse extends AsmResponse {

	public RegisterOut responseData;

	public static class RegisterOut {
		public String assertion;
		public String assertionScheme;
	}
}
