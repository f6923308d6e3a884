/*
 * Authenticate ASM request. setArgs casts, so other argument types throw ClassCastException.
 */
package com.qualevik.fido.client.sdk.model;

public class AuthenticateAsmRequest extends AsmRequest {

	public AuthenticateIn args;

	@Override
	public void setArgs(IAsmRequestArgs args) {
		this.args = (AuthenticateIn) args;
	}
}
