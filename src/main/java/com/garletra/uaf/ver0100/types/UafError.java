/*
 * Pairs each UAF client error with a numeric code and display text, held in the nested Error enum.
 */
package com.garletra.uaf.ver0100.types;

/**
 * UAF 1.0 client error codes with their texts.
 */
public class UafError {

    public enum Error {
        NO_ERROR(0x0, "OK"),
        WAIT_USER_ACTION(0x1, "Waiting for user action"),
        INSECURE_TRANSPORT(0x2, "Insecure transport"),
        USER_CANCELLED(0x3, "User cancelled"),
        UNSUPPORTED_VERSION(0x4, "Unsupported version"),
        NO_SUITABLE_AUTHENTICATOR(0x5, "No suitable authenticator"),
        PROTOCOL_ERROR(0x6, "Protocol error"),
        UNTRUSTED_FACET_ID(0x7, "Untrusted facet id"),
        UNKNOWN(0xFF, "Unknown error");

        private final short code;
        private final String text;

        Error(int code, String text) {
            // Codes are given as int and narrowed to short; every listed value, the largest being
            // 0xFF (255), fits unchanged.
            this.code = (short) code;
            this.text = text;
        }

        public short code() {
            return code;
        }

        public String text() {
            return text;
        }
    }
}
