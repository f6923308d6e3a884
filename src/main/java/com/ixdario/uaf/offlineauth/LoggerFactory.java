package com.ixdario.uaf.offlineauth;

/**
 * Chooses Logger3's back end. Logger3 reports logging as disabled, so the back end discards.
 */
final class LoggerFactory {
    static Logger getLogger() {
        return new NoOpLogger();
    }
}
