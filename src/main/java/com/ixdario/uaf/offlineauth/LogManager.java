/*
 * Forwards static logging calls to a single Logger, chosen once from LoggerFactory when the class
 * is initialized. Each method passes its tag, format, arguments and any throwable straight
 * through.
 */
package com.ixdario.uaf.offlineauth;

/**
 * The <code>LogManager</code> class delegates to a {@link Logger} obtained from
 * {@link LoggerFactory}. {@link #isEnabled()} reports <code>false</code>.
 */
public final class LogManager {

    private static Logger logger = LoggerFactory.getLogger();
    /**
     * The shown code never changes this value, and no forwarding method checks it. The installed
     * logger alone decides what is written.
     */
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String tag, String format, Object... args) {
        logger.info(tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        logger.warn(tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        logger.error(tag, format, args);
    }

    public static void info(Throwable t, String tag, String format, Object... args) {
        logger.info(t, tag, format, args);
    }

    public static void debug(String tag, String format, Object... args) {
        logger.debug(tag, format, args);
    }

    public static void warn(Throwable t, String tag, String format, Object... args) {
        logger.warn(t, tag, format, args);
    }

}
