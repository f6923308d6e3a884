package com.evnevo.Tools.encrypt;

/**
 * Thrown by AesEncryptor when the cipher cannot encrypt; carries the JCA exception as its cause.
 */
public class ExcryptException extends Exception {
	public ExcryptException(String message, Throwable cause) {
		super(message, cause);
	}
}
