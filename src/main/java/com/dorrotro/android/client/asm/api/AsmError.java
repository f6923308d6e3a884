package com.dorrotro.android.client.asm.api;

/**
 * ASM status codes (UAF ASM API), each with the code returned in ASMResponse.statusCode.
 */
public enum AsmError {
    OK(0x00),
    ERROR(0x01),
    ACCESS_DENIED(0x02),
    USER_CANCELLED(0x03),
    CANNOT_RENDER_TRANSACTION_CONTENT(0x04),
    KEY_DISAPPEARED_PERMANENTLY(0x09),
    AUTHENTICATOR_DISCONNECTED(0x0b),
    USER_NOT_RESPONSIVE(0x0e),
    INSUFFICIENT_AUTHENTICATOR_RESOURCES(0x0f),
    USER_LOCKOUT(0x10),
    USER_NOT_ENROLLED(0x11);

    private final int statusCode;

    AsmError(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
