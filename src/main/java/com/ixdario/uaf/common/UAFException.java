/*
 * Checked exception carrying an IErrorCode, whose toString forms the message, optionally preceded
 * by caller text and a cause.
 */
package com.ixdario.uaf.common;

public class UAFException extends Exception {
	
	public IErrorCode ec;

	public UAFException(IErrorCode ec) {
		super(ec.toString());
        this.ec = ec;
	}
	
	public UAFException(IErrorCode ec, String message) {
		super(buildMessage(ec, message));
        this.ec = ec;
	}

    public UAFException(IErrorCode ec, Throwable cause) {
        super(ec.toString(), cause);
        this.ec = ec;
    }

    public UAFException(IErrorCode ec, String message, Throwable cause) {
        super(buildMessage(ec, message), cause);
        this.ec = ec;
    }

    /**
     * A null message becomes empty. Caller text is placed directly before ec.toString() with no
     * separator between them.
     */
    private static String buildMessage(IErrorCode ec, String message) {

        StringBuilder sb = new StringBuilder();
        if (message == null) {
            message = "";
        }
        sb.append(message);
        sb.append(ec.toString());
        return sb.toString();
    }

    public IErrorCode getErrorCode() {
        return ec;
    }
}
