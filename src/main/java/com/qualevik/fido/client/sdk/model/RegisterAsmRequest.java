/*
 * An AsmRequest whose setArgs casts to RegisterIn, so any other args type throws
 * ClassCastException.
 */
package com.qualevik.fido.client.sdk.model;

public class RegisterAsmRequest extends AsmRequest {

	public RegisterIn args;

	@Override
	public void setArgs(IAsmRequestArgs args) {
		this.args = (RegisterIn) args;
	}
}
