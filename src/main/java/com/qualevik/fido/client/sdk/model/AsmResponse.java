/*
 * Base of ASM responses, holding the status code and optional extensions.
 */
package com.qualevik.fido.client.sdk.model;

public class AsmResponse {

	public short statusCode;
	public Extension[] exts;
}
