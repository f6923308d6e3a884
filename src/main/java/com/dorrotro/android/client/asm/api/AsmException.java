/*
 * Carries an AsmError through a checked exception whose message is the error's name, optionally
 * followed by details wrapped in fixed delimiter characters. A details string can also be attached
 * afterwards through the chainable setDetails.
 */
package com.dorrotro.android.client.asm.api;

public class AsmException extends Exception {
	private static final long serialVersionUID = 1L;
	private AsmError asmError;
	private String details;

	public AsmException(AsmError asmError) {
		super(asmError.name());
		this.asmError = asmError;
	}
	
	public AsmException(AsmError asmError, String details) {
		super(buildMessage(asmError, details));
		this.asmError = asmError;
	}
	
	public AsmError error() {
		return asmError;
	}
	
	public String getDetails() {
		return details;
	}
	
	/**
	 * Returns this so it can be chained onto construction, as in throw new
	 * AsmException(err).setDetails(text).
	 */
	public AsmException setDetails(String details) {
		this.details = details;
		return this;
	}
	
	public AsmException(AsmError asmError, String details, Throwable throwable) {
		super(buildMessage(asmError, details), throwable);
		this.asmError = asmError;
	}
	
	public AsmException(AsmError asmError, Throwable throwable) {
		super(asmError.name(), throwable);
		this.asmError = asmError;
	}

	/**
	 * A null details yields just the error name; otherwise the result is the name, a two-character
	 * opening, the details and a one-character closing.
	 */
	private static String buildMessage(AsmError asmError, String details) {
		String suffix;
		if (details != null) {
			char[] open = new char[2];
			open[0] = (char) (0xffffdd33 ^ 0xffffdd13);
			open[1] = (char) (open[0] ^ 8);
			char[] close = {(char) (0x168c ^ 0x16a5)};
			suffix = new String(open).intern() + details + new String(close).intern();
		} else {
			suffix = new String(new char[] {}).intern();
		}
		return asmError.name() + suffix;
	}

}
