/*
 * Read-only outcome of a call: a success flag, a numeric code and a message.
 */
package com.ixdario.uaf.offlineauth;

public class StatusResult {
	private boolean success;
	private int code;
	private String message;
	public boolean isSuccess() {
		return success;
	}
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
	
}
