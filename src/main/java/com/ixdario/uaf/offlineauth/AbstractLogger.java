package com.ixdario.uaf.offlineauth;

/**
 * Abstract logger implementation. Implements the {@link #format(String, Object...)} method, which
 * does {@link String#format(String, Object...)} formatting.
 */
abstract class AbstractLogger implements Logger {

    /**
     * @return the message with parameters replaced by values from args, or the message itself if
     * there are no args.
     */
    protected String format(String message, Object... args) {
        // Without args the message is returned unformatted, so a literal % in it cannot cause a
        // format exception.
        if (args.length != 0) {
            message = String.format(message, args);
        }
        return message;
    }

}
