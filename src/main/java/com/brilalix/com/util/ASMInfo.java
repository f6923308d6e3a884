package com.brilalix.com.util;

/**
 * One authenticator-specific module entry offered to an IASMSelect (FpAsmSelect): its AAID.
 */
public class ASMInfo {

	private String aaid;

	public ASMInfo() {
	}

	public ASMInfo(String aaid) {
		this.aaid = aaid;
	}

	public String getAaid() {
		return aaid;
	}

	public void setAaid(String aaid) {
		this.aaid = aaid;
	}
}
