/*
 * Immutable integer status wrapper that only same-package code can construct.
 */
package com.qualevik.sdk.authenticator.capture;

public class StatusCode {
	
	private final int code;
	
	StatusCode(int code){
		this.code = code;
	}
	
	public int getCode(){
		return code;
	}
}
