package com.ixdario.uaf.offlineauth;

/**
 * Logging back end behind LogManager: a tag, a format and its arguments per call.
 */
interface Logger {
    void info(String message, String format, Object... args);

    void info(Throwable t, String message, String format, Object... args);

    void warn(String message, String format, Object... args);

    void warn(Throwable t, String message, String format, Object... args);

    void error(String message, String format, Object... args);

    void debug(String message, String format, Object... args);
}
