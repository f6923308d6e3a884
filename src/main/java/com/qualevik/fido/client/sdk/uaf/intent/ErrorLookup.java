/*
 * Translates the numeric UAF error code in an outside client's result into an SDK Error. fromCode
 * finds the constant whose code matches, and toError maps that constant to the Error of the same
 * name. A code that has no constant, such as 8, 10 or 11, becomes UNKNOWN, and UNKNOWN maps to
 * UNEXPECTED_ERROR, so every code yields some Error.
 */
package com.qualevik.fido.client.sdk.uaf.intent;

import com.qualevik.fido.client.sdk.core.Error;

/**
 * The UAF error codes that an outside UAF client returns in its result Intent, each with the SDK
 * Error it stands for. An unknown code stands for UNEXPECTED_ERROR.
 */
public enum ErrorLookup {
    NO_ERROR(0),
    WAIT_USER_ACTION(1),
    INSECURE_TRANSPORT(2),
    USER_CANCELLED(3),
    UNSUPPORTED_VERSION(4),
    NO_SUITABLE_AUTHENTICATOR(5),
    PROTOCOL_ERROR(6),
    UNTRUSTED_FACET_ID(7),
    KEY_DISAPPEARED_PERMANENTLY(9),
    AUTHENTICATOR_ACCESS_DENIED(12),
    INVALID_TRANSACTION_CONTENT(13),
    USER_NOT_RESPONSIVE(14),
    INSUFFICIENT_AUTHENTICATOR_RESOURCES(15),
    USER_LOCKOUT(16),
    USER_NOT_ENROLLED(17),
    UNKNOWN(255);

    /**
     * Kept as a short, matching the short that fromCode takes; 255, the largest code here, fits
     * with no sign change.
     */
    private final short code;

    ErrorLookup(int code) {
        this.code = (short) code;
    }

    public short getCode() {
        return code;
    }

    /**
     * Linear search over values(): 16 gives USER_LOCKOUT, and 8 gives UNKNOWN through the fallback
     * below. A code of 255 matches UNKNOWN directly.
     */
    public static ErrorLookup fromCode(short code) {
        for (ErrorLookup item : values()) {
            if (item.code == code) {
                return item;
            }
        }
        return UNKNOWN;
    }

    public Error toError() {
        switch (this) {
            case NO_ERROR: return Error.NO_ERROR;
            case WAIT_USER_ACTION: return Error.WAIT_USER_ACTION;
            case INSECURE_TRANSPORT: return Error.INSECURE_TRANSPORT;
            case USER_CANCELLED: return Error.USER_CANCELLED;
            case UNSUPPORTED_VERSION: return Error.UNSUPPORTED_VERSION;
            case NO_SUITABLE_AUTHENTICATOR: return Error.NO_SUITABLE_AUTHENTICATOR;
            case PROTOCOL_ERROR: return Error.PROTOCOL_ERROR;
            case UNTRUSTED_FACET_ID: return Error.UNTRUSTED_FACET_ID;
            case KEY_DISAPPEARED_PERMANENTLY: return Error.KEY_DISAPPEARED_PERMANENTLY;
            case AUTHENTICATOR_ACCESS_DENIED: return Error.AUTHENTICATOR_ACCESS_DENIED;
            case INVALID_TRANSACTION_CONTENT: return Error.INVALID_TRANSACTION_CONTENT;
            case USER_NOT_RESPONSIVE: return Error.USER_NOT_RESPONSIVE;
            case INSUFFICIENT_AUTHENTICATOR_RESOURCES: return Error.INSUFFICIENT_AUTHENTICATOR_RESOURCES;
            case USER_LOCKOUT: return Error.USER_LOCKOUT;
            case USER_NOT_ENROLLED: return Error.USER_NOT_ENROLLED;
            // Only UNKNOWN reaches this branch, since every other constant has its own case. A
            // constant added later without a case would also end up as UNEXPECTED_ERROR.
            default: return Error.UNEXPECTED_ERROR;
        }
    }
}
