/*
 * Logger whose every method discards the tag, format, arguments and throwable without formatting
 * anything.
 */
package com.ixdario.uaf.offlineauth;

/**
 * No-op logger implementation.
 */
final class NoOpLogger implements Logger {

    /**
     * The first parameter holds the tag that LogManager passes in; like the rest, it is ignored.
     */
    @Override
    public void info(String message, String format, Object... args) {
        // no-op
    }

    @Override
    public void info(Throwable t, String message, String format, Object... args) {
        // no-op
    }

    @Override
    public void warn(String message, String format, Object... args) {
        // no-op
    }

    @Override
    public void warn(Throwable t, String message, String format, Object... args) {
        // no-op
    }

    @Override
    public void error(String message, String format, Object... args) {
        // no-op
    }

    @Override
    public void debug(String message, String format, Object... args) {
        // no-op
    }

}
