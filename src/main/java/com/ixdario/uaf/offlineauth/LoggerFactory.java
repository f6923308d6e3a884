package com.ixdario.uaf.offlineauth;

/**
 * Chooses LogManager's back end. LogManager reports logging as disabled, so the back end discards.
 */
final class LoggerFactory {
    static Logger getLogger() {
        return new NoOpLogger();
    }
}
