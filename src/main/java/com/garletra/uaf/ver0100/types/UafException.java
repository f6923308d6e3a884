/*
 * Checked exception carrying a UafError.Error; its message is the error's text, optionally
 * followed by a caller detail wrapped in short fixed delimiters built from character values.
 */
package com.garletra.uaf.ver0100.types;

public class UafException extends Exception {
    private static final long serialVersionUID = 1L;
    private final UafError.Error errorType;

    public UafException(final UafError.Error errorType) {
        super(errorType.text());
        this.errorType = errorType;
    }

    public UafException(final UafError.Error errorType, final String message) {
        super(buildMessage(errorType, message));
        this.errorType = errorType;
    }

    /**
     * A null message adds nothing, so the result equals the one-argument constructor's message.
     */
    private static String buildMessage(final UafError.Error errorType, final String message) {
        StringBuilder builder = new StringBuilder().append(errorType.text());
        String detail;
        if (message != null) {
            // The two leading characters and the one trailing character are computed from XOR
            // constants and interned before being concatenated around the message.
            char[] leadingChars = new char[2];
            leadingChars[0] = (char) (0xffffac65 ^ 0xffffac45);
            leadingChars[1] = (char) (leadingChars[0] ^ 8);
            String leading = new String(leadingChars).intern();
            char[] trailingChars = {(char) (0xffffcd28 ^ 0xffffcd01)};
            detail = leading + message + new String(trailingChars).intern();
        } else {
            detail = "";
        }
        return builder.append(detail).toString();
    }

    public UafError.Error error() {
        return errorType;
    }
}
