package com.ixdario.ncb.log;

/**
 * Small helper to construct log messages.
 */
public class LogBuilder {

    /**
     * Create a new StringBuilder starting with the given message.
     */
    public static StringBuilder newBuilder(String message) {
        return new StringBuilder().append(message);
    }

    /**
     * Append exception message to the builder.
     */
    public static void appendError(Exception ex, StringBuilder builder) {
        // A null exception throws here; a null message is appended as the text "null".
        String msg = ex.getMessage();
        builder.append(msg).toString();
    }
}
