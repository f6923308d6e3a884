package com.qualevik.fido.client.sdk.dereg;

/**
 * Whether the authenticator may delete its key when one registration is removed: KEEP while
 * other registrations still use the key, COULD_DELETE for the last one.
 */
public enum DeregistrationType {
    KEEP,
    COULD_DELETE
}
