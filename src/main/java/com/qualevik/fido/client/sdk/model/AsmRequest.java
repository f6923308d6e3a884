package com.qualevik.fido.client.sdk.model;

/**
 * ASM request (FIDO UAF ASM API): requestType, asmVersion, authenticatorIndex, args, exts.
 */
public class AsmRequest {

	public enum Type { Register, Authenticate, Deregister, GetInfo, GetRegistrations, OpenSettings }

	public String requestType;
	public Version asmVersion;
	public Integer authenticatorIndex;
	public Extension[] exts;

	public void setArgs(IAsmRequestArgs args) {
	}
}
