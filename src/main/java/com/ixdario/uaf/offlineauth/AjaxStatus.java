package com.ixdario.uaf.offlineauth;

/**
 * The outcome of an image request of an AQuery: HTTP code (200 for a cached image), message, and
 * whether the image came from the memory or file cache.
 */
public class AjaxStatus {

	public static final int SOURCE_NETWORK = 1;
	public static final int SOURCE_MEMORY = 2;
	public static final int SOURCE_FILE = 3;

	private final int code;
	private final String message;
	private final int source;

	public AjaxStatus(int code, String message, int source) {
		this.code = code;
		this.message = message;
		this.source = source;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public int getSource() {
		return source;
	}
}
