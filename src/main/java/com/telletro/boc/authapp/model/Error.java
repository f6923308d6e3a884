/*
 * Pairs an integer code with a message and predefines the app's own errors as shared constants,
 * numbered 904 to 919 with one code each. An Error is built either with both values at once or
 * empty and then filled through the setters. The three exception classes in the app take their own
 * message from getMessage and keep the whole Error for callers.
 */
package com.telletro.boc.authapp.model;

import java.io.Serializable;

/**
 * Error returned by the auth app flows: a code and a message. The activities return the code as
 * their result code and the Error itself as a Serializable extra. Codes 900 to 903 are the local
 * transport codes of ServerRequestTask; the codes below are the app's own.
 */
public class Error implements Serializable {
	/**
	 * Fixed at 1, so Java serialization matches a stream to this class by this value rather than
	 * by a hash computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Deserializing one of these constants yields a new instance, since the class defines no
	 * readResolve, so compare errors by getCode rather than by reference.
	 */
	public static final Error SERVER_RESPONSE_NOT_FOUND = new Error(904, "No response from the server.");
	public static final Error SDK_NOT_INITIALIZE = new Error(905, "The FIDO SDK is not initialised.");
	public static final Error USER_NOT_YET_REGISTER = new Error(906, "The user has not registered yet.");
	public static final Error NO_TRANSACTION = new Error(907, "There is no transaction to authenticate.");
	public static final Error FINGERPRINT_CHANGED = new Error(908, "The enrolled fingerprints have changed.");
	public static final Error FINGERPRINT_NOT_FOUND = new Error(909, "No fingerprint is enrolled on this device.");
	public static final Error INCOMPATIBLE_DEVICE = new Error(910, "This device is not supported.");
	public static final Error DEVICE_CHECKING_ERROR = new Error(911, "The device could not be checked.");
	public static final Error AUTHENTICATOR_NOT_FOUND = new Error(912, "No suitable authenticator was found.");
	public static final Error USER_CANCEL_REGISTRATION = new Error(913, "The user cancelled the registration.");
	public static final Error CANNOT_GENERATE_RSA_KEYPAIR = new Error(914, "The RSA key pair could not be generated.");
	public static final Error USER_ACCOUNT_LOCKED = new Error(915, "The account is locked.");
	public static final Error EMPTY_USAGE_CODE = new Error(916, "Please enter the transaction data.");
	public static final Error OFFLINE_MAX_ATTEMPTS = new Error(917, "The maximum number of offline attempts has been reached.");
	public static final Error FORGET_PASSCODE = new Error(918, "The user forgot the passcode.");
	public static final Error SWITCH_SMS_OTP_AUTH = new Error(919, "The user chose SMS OTP authentication.");

	private int code;
	private String message;

	/**
	 * Leaves code at 0 and message null until the setters run.
	 */
	public Error() {
	}

	public Error(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
