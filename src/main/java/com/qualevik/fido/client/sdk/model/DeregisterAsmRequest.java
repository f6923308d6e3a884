/*
 * A request whose setArgs casts its argument to DeregisterIn. Any other IAsmRequestArgs type
 * throws ClassCastException there.
 */
package com.qualevik.fido.client.sdk.model;

public class DeregisterAsmRequest extends AsmRequest {

	public DeregisterIn args;

	@Override
	public void setArgs(IAsmRequestArgs args) {
		this.args = (DeregisterIn) args;
	}
}
