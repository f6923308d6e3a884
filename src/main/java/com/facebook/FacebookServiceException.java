/*
 * Wraps a server-reported request error in an exception so callers can catch it and read the error
 * details back. The constructor passes the message to the parent exception and keeps the error
 * object in its own field. getRequestError returns that stored reference. toString builds a single
 * line of fixed text pieces, with the error's status code, error code, type and message placed
 * between them.
 */
package com.facebook;

/**
 * Describes a service error returned from Facebook.
 */
public class FacebookServiceException extends FacebookException {
    /**
     * Fixes the serialized-form version identifier; changing it makes previously serialized
     * instances of this class fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Set once in the constructor and never reassigned. toString reads from it without a check, so
     * a null passed to the constructor makes toString throw NullPointerException.
     */
    private final FacebookRequestError error;

    /**
     * Constructs a new FacebookServiceException.
     *
     * @param requestError the error returned from the server
     * @param message      the detail message for this exception
     */
    public FacebookServiceException(FacebookRequestError requestError, String message) {
        // The detail message is held by the parent class; the error object is stored separately in
        // this class.
        super(message);
        this.error = requestError;
    }

    /**
     * Returns the error from the server that this exception represents.
     *
     * @return the error from the server that this exception represents
     */
    public final FacebookRequestError getRequestError() {
        // Returns exactly the reference given to the constructor, including null if that was
        // passed.
        return this.error;
    }

    @Override
    public final String toString() {
        // Fills the 27-character opening text. Each slot except the first is derived by XOR from a
        // slot filled earlier, so the statement order matters: moving a line earlier makes it read
        // a slot that is still zero and silently changes the text. intern returns the pooled
        // canonical copy of the result.
        char[] chars = new char[27];
        chars[17] = (char) (0xffffce78 ^ 0xffffce00);
        chars[10] = (char) (chars[17] ^ 0x1d);
        chars[6] = (char) (chars[17] ^ 0x17);
        chars[2] = (char) (chars[17] ^ 0x19);
        chars[4] = (char) (chars[10] ^ 0);
        chars[0] = (char) (chars[2] ^ 0x1a);
        chars[7] = (char) (chars[4] ^ 0xa);
        chars[24] = (char) (chars[2] ^ 0xf);
        chars[22] = (char) (chars[6] ^ 6);
        chars[14] = (char) (chars[0] ^ 0x18);
        chars[15] = (char) (chars[10] ^ 0);
        chars[21] = (char) (chars[6] ^ 0x1b);
        chars[9] = (char) (chars[2] ^ 0x32);
        chars[8] = (char) (chars[4] ^ 0xe);
        chars[3] = (char) (chars[2] ^ 2);
        chars[16] = (char) (chars[14] ^ 0x26);
        chars[18] = (char) (chars[6] ^ 0xc);
        chars[26] = (char) (chars[24] ^ 0x4e);
        chars[1] = (char) (chars[21] ^ 0x32);
        chars[19] = (char) (chars[22] ^ 0xc);
        chars[23] = (char) (chars[9] ^ 0x3c);
        chars[20] = (char) (chars[21] ^ 4);
        chars[11] = (char) (chars[0] ^ 9);
        chars[25] = (char) (chars[22] ^ 0x53);
        chars[13] = (char) (chars[6] ^ 6);
        chars[12] = (char) (chars[1] ^ 0x30);
        chars[5] = (char) (chars[3] ^ 1);
        String string = new String(chars).intern();
        // The 18-character label placed before the status code uses the same chained scheme,
        // seeded in slot 16 from one XOR of two constants.
        char[] beforeStatusCodeChars = new char[18];
        beforeStatusCodeChars[16] = (char) (0xffffe714 ^ 0xffffe72e);
        beforeStatusCodeChars[8] = (char) (beforeStatusCodeChars[16] ^ 0x55);
        beforeStatusCodeChars[13] = (char) (beforeStatusCodeChars[8] ^ 0);
        beforeStatusCodeChars[6] = (char) (beforeStatusCodeChars[16] ^ 0x49);
        beforeStatusCodeChars[14] = (char) (beforeStatusCodeChars[8] ^ 0xb);
        beforeStatusCodeChars[2] = (char) (beforeStatusCodeChars[8] ^ 0x1b);
        beforeStatusCodeChars[3] = (char) (beforeStatusCodeChars[8] ^ 0x1f);
        beforeStatusCodeChars[7] = (char) (beforeStatusCodeChars[2] ^ 4);
        beforeStatusCodeChars[9] = (char) (beforeStatusCodeChars[16] ^ 0x54);
        beforeStatusCodeChars[1] = (char) (beforeStatusCodeChars[3] ^ 4);
        beforeStatusCodeChars[17] = (char) (beforeStatusCodeChars[6] ^ 0x53);
        beforeStatusCodeChars[12] = (char) (beforeStatusCodeChars[9] ^ 0x2d);
        beforeStatusCodeChars[4] = (char) (beforeStatusCodeChars[2] ^ 0x26);
        beforeStatusCodeChars[15] = (char) (beforeStatusCodeChars[8] ^ 0xa);
        beforeStatusCodeChars[5] = (char) (beforeStatusCodeChars[13] ^ 0xa);
        beforeStatusCodeChars[10] = (char) (beforeStatusCodeChars[15] ^ 0x16);
        beforeStatusCodeChars[0] = (char) (beforeStatusCodeChars[6] ^ 0x1b);
        beforeStatusCodeChars[11] = (char) (beforeStatusCodeChars[15] ^ 0);
        String beforeStatusCode = new String(beforeStatusCodeChars).intern();
        // Read here so the number lands directly after its label; string concatenation writes the
        // int in decimal, for example 400 becomes the three characters 4, 0, 0.
        int requestStatusCode = this.error.getRequestStatusCode();
        // The 21-character label before the error code is seeded in slot 18, and every later slot
        // depends on one assigned above it.
        char[] beforeErrorCodeChars = new char[21];
        beforeErrorCodeChars[18] = (char) (0x2e28 ^ 0x2e4d);
        beforeErrorCodeChars[5] = (char) (beforeErrorCodeChars[18] ^ 0);
        beforeErrorCodeChars[14] = (char) (beforeErrorCodeChars[18] ^ 0x17);
        beforeErrorCodeChars[2] = (char) (beforeErrorCodeChars[14] ^ 0x14);
        beforeErrorCodeChars[9] = (char) (beforeErrorCodeChars[18] ^ 0xe);
        beforeErrorCodeChars[16] = (char) (beforeErrorCodeChars[2] ^ 9);
        beforeErrorCodeChars[15] = (char) (beforeErrorCodeChars[5] ^ 0x26);
        beforeErrorCodeChars[3] = (char) (beforeErrorCodeChars[14] ^ 0x13);
        beforeErrorCodeChars[19] = (char) (beforeErrorCodeChars[18] ^ 0x5f);
        beforeErrorCodeChars[11] = (char) (beforeErrorCodeChars[16] ^ 0x1d);
        beforeErrorCodeChars[12] = (char) (beforeErrorCodeChars[18] ^ 0x17);
        beforeErrorCodeChars[0] = (char) (beforeErrorCodeChars[12] ^ 0x5e);
        beforeErrorCodeChars[7] = (char) (beforeErrorCodeChars[15] ^ 0x2c);
        beforeErrorCodeChars[10] = (char) (beforeErrorCodeChars[12] ^ 0x37);
        beforeErrorCodeChars[13] = (char) (beforeErrorCodeChars[0] ^ 0x43);
        beforeErrorCodeChars[1] = (char) (beforeErrorCodeChars[12] ^ 0x52);
        beforeErrorCodeChars[8] = (char) (beforeErrorCodeChars[14] ^ 0x1d);
        beforeErrorCodeChars[20] = (char) (beforeErrorCodeChars[3] ^ 0x41);
        beforeErrorCodeChars[4] = (char) (beforeErrorCodeChars[12] ^ 0x11);
        beforeErrorCodeChars[17] = (char) (beforeErrorCodeChars[15] ^ 0x27);
        beforeErrorCodeChars[6] = (char) (beforeErrorCodeChars[14] ^ 0x10);
        String beforeErrorCode = new String(beforeErrorCodeChars).intern();
        // Like the status code, this int is appended in decimal by concatenation, and a negative
        // value keeps its minus sign.
        int errorCode = this.error.getErrorCode();
        // The 21-character label placed before the error type, seeded in slot 13.
        char[] beforeErrorTypeChars = new char[21];
        beforeErrorTypeChars[13] = (char) (0xfffffb42 ^ 0xfffffb2d);
        beforeErrorTypeChars[17] = (char) (beforeErrorTypeChars[13] ^ 0x1f);
        beforeErrorTypeChars[10] = (char) (beforeErrorTypeChars[17] ^ 0x35);
        beforeErrorTypeChars[0] = (char) (beforeErrorTypeChars[10] ^ 0x69);
        beforeErrorTypeChars[16] = (char) (beforeErrorTypeChars[10] ^ 0x3c);
        beforeErrorTypeChars[14] = (char) (beforeErrorTypeChars[0] ^ 0x5e);
        beforeErrorTypeChars[2] = (char) (beforeErrorTypeChars[14] ^ 0x14);
        beforeErrorTypeChars[4] = (char) (beforeErrorTypeChars[0] ^ 0x4f);
        beforeErrorTypeChars[19] = (char) (beforeErrorTypeChars[0] ^ 0x16);
        beforeErrorTypeChars[9] = (char) (beforeErrorTypeChars[2] ^ 0xd);
        beforeErrorTypeChars[20] = (char) (beforeErrorTypeChars[0] ^ 0xc);
        beforeErrorTypeChars[1] = (char) (beforeErrorTypeChars[16] ^ 0x59);
        beforeErrorTypeChars[7] = (char) (beforeErrorTypeChars[14] ^ 0x1d);
        beforeErrorTypeChars[15] = (char) (beforeErrorTypeChars[14] ^ 0x26);
        beforeErrorTypeChars[8] = (char) (beforeErrorTypeChars[20] ^ 0x4f);
        beforeErrorTypeChars[6] = (char) (beforeErrorTypeChars[20] ^ 0x42);
        beforeErrorTypeChars[11] = (char) (beforeErrorTypeChars[10] ^ 0x37);
        beforeErrorTypeChars[12] = (char) (beforeErrorTypeChars[1] ^ 0x52);
        beforeErrorTypeChars[3] = (char) (beforeErrorTypeChars[20] ^ 0x41);
        beforeErrorTypeChars[5] = (char) (beforeErrorTypeChars[19] ^ 0x5f);
        beforeErrorTypeChars[18] = (char) (beforeErrorTypeChars[20] ^ 0x45);
        String beforeErrorType = new String(beforeErrorTypeChars).intern();
        // If the type is null, concatenation appends the text null instead of throwing.
        String errorType = this.error.getErrorType();
        // The 11-character label placed before the error message, seeded in slot 7.
        char[] beforeErrorMessageChars = new char[11];
        beforeErrorMessageChars[7] = (char) (0xffff8563 ^ 0xffff8504);
        beforeErrorMessageChars[9] = (char) (beforeErrorMessageChars[7] ^ 0x5d);
        beforeErrorMessageChars[10] = (char) (beforeErrorMessageChars[7] ^ 0x47);
        beforeErrorMessageChars[3] = (char) (beforeErrorMessageChars[9] ^ 0x5f);
        beforeErrorMessageChars[4] = (char) (beforeErrorMessageChars[10] ^ 0x53);
        beforeErrorMessageChars[6] = (char) (beforeErrorMessageChars[10] ^ 0x41);
        beforeErrorMessageChars[0] = (char) (beforeErrorMessageChars[4] ^ 0x5f);
        beforeErrorMessageChars[5] = (char) (beforeErrorMessageChars[9] ^ 0x49);
        beforeErrorMessageChars[8] = (char) (beforeErrorMessageChars[7] ^ 2);
        beforeErrorMessageChars[2] = (char) (beforeErrorMessageChars[7] ^ 0xa);
        beforeErrorMessageChars[1] = (char) (beforeErrorMessageChars[6] ^ 0x41);
        String beforeErrorMessage = new String(beforeErrorMessageChars).intern();
        // A null message is likewise appended as the text null.
        String errorMessage = this.error.getErrorMessage();
        // The single closing character is computed from one XOR of two constants.
        char[] suffixChars = {(char) (0x16c6 ^ 0x16bb)};
        // Joins the parts in a fixed order: opening text, status label and code, error-code label
        // and code, type label and type, message label and message, then the closing character.
        // Reordering these terms changes which label sits before which value.
        return string + beforeStatusCode + requestStatusCode + beforeErrorCode + errorCode + beforeErrorType
                + errorType + beforeErrorMessage + errorMessage + new String(suffixChars).intern();
    }
}
