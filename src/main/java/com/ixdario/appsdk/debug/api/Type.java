package com.ixdario.appsdk.debug.api;

/**
 * How the FIDO client was chosen / reached, as recorded in reports.
 */
public enum Type {
    AUTO,
    MANUAL,
    LOCAL,
    REMOTE
}
