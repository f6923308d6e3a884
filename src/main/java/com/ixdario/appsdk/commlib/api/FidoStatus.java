package com.ixdario.appsdk.commlib.api;

/**
 * Outcome of a FIDO operation run through the app SDK.
 */
public enum FidoStatus {
    SUCCESS,
    FAILED,
    CANCELED,
    NO_MATCH,
    PROTOCOL_ERROR,
    APP_NOT_FOUND,
    NOT_INSTALLED,
    NOT_INITFIDO,
    WAIT_USER_ACTION,
    INVALID_PARAM,
    KEY_INVALID_PERMANENTLY;

    /**
     * Looks a status up by name, ignoring case; unknown names give FAILED.
     */
    public static FidoStatus get(String name) {
        for (FidoStatus status : values()) {
            if (status.name().equalsIgnoreCase(name)) {
                return status;
            }
        }
        return FAILED;
    }
}
