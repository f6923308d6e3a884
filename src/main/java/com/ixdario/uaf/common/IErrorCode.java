/*
 * Error contract giving a message, an own code and a status code.
 */
package com.ixdario.uaf.common;

public interface IErrorCode {
	
	public String getMessage();
	public int getCode();
	public int getStatusCode();

}
