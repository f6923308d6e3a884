/*
 * Converts an integer result code into an SDK Error and keeps an optional message alongside it.
 * The constructor reads a boolean flag from the processor's configuration store and uses it to
 * choose one of two static lookup tables. The tables agree on most codes. Where the primary table
 * has a specific error for 1006, 1008, 2001 and 2002, the fallback table has UNEXPECTED_ERROR.
 * getErrorMessage picks user-facing text in this order: the fixed cancellation text, then the
 * stored message, then a localized resource string from the session's app context.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.core.Error;
import com.qualevik.fidosdklib.R;

import java.util.HashMap;
import java.util.Map;

public class AuthError {
    /**
     * Flag set to true: each known code maps to its most specific Error, e.g. 1006 gives
     * SIGNATURE_FAILURE and 2001 gives VERIFICATION_FAILED.
     */
    private static Map<Integer, Error> primaryErrorMap = new HashMap<>();

    static {
        // Code 0 means success in both tables, so an instance built with 0 reports NO_ERROR
        // whichever table the flag selects.
        primaryErrorMap.put(0, Error.NO_ERROR);

        primaryErrorMap.put(1003, Error.KEY_DISAPPEARED_PERMANENTLY);
        primaryErrorMap.put(5, Error.USER_CANCELLED);
        primaryErrorMap.put(1002, Error.AUTHENTICATOR_ACCESS_DENIED);
        primaryErrorMap.put(1, Error.INSUFFICIENT_AUTHENTICATOR_RESOURCES);
        primaryErrorMap.put(1007, Error.AUTHENTICATOR_ACCESS_DENIED);
        primaryErrorMap.put(7, Error.USER_LOCKOUT);
        primaryErrorMap.put(1004, Error.UNEXPECTED_ERROR);
        primaryErrorMap.put(1005, Error.KEY_DISAPPEARED_PERMANENTLY);
        primaryErrorMap.put(1001, Error.USER_NOT_ENROLLED);
        primaryErrorMap.put(4, Error.INSUFFICIENT_AUTHENTICATOR_RESOURCES);
        primaryErrorMap.put(1009, Error.AUTHENTICATOR_ACCESS_DENIED);
        primaryErrorMap.put(1006, Error.SIGNATURE_FAILURE);
        primaryErrorMap.put(3, Error.USER_NOT_RESPONSIVE);
        primaryErrorMap.put(2, Error.UNEXPECTED_ERROR);
        primaryErrorMap.put(1008, Error.USER_NOT_AUTHENTICATED);
        primaryErrorMap.put(1010, Error.BACKUP_AUTHENTICATOR_CHOSEN);

        // Codes in the 2001–2005 range form a separate group. In this table each one has its own
        // distinct meaning.
        primaryErrorMap.put(2001, Error.VERIFICATION_FAILED);
        primaryErrorMap.put(2002, Error.ENROL_FAILED);
        primaryErrorMap.put(2003, Error.AUTHENTICATOR_ACCESS_DENIED);
        primaryErrorMap.put(2004, Error.USER_NOT_ENROLLED);
        primaryErrorMap.put(2005, Error.KEY_DISAPPEARED_PERMANENTLY);
    }

    /**
     * Used when the flag parses as false, including any value Boolean.parseBoolean does not read
     * as "true". It reduces 1006, 1008, 2001 and 2002 to UNEXPECTED_ERROR and otherwise matches
     * the primary table.
     */
    private static Map<Integer, Error> fallbackErrorMap = new HashMap<>();

    static {
        fallbackErrorMap.put(0, Error.NO_ERROR);

        fallbackErrorMap.put(1003, Error.KEY_DISAPPEARED_PERMANENTLY);
        fallbackErrorMap.put(5, Error.USER_CANCELLED);
        fallbackErrorMap.put(1002, Error.AUTHENTICATOR_ACCESS_DENIED);
        fallbackErrorMap.put(1, Error.INSUFFICIENT_AUTHENTICATOR_RESOURCES);
        fallbackErrorMap.put(1007, Error.AUTHENTICATOR_ACCESS_DENIED);
        fallbackErrorMap.put(7, Error.USER_LOCKOUT);
        fallbackErrorMap.put(1004, Error.UNEXPECTED_ERROR);
        fallbackErrorMap.put(1005, Error.KEY_DISAPPEARED_PERMANENTLY);
        fallbackErrorMap.put(1001, Error.USER_NOT_ENROLLED);
        fallbackErrorMap.put(4, Error.INSUFFICIENT_AUTHENTICATOR_RESOURCES);
        fallbackErrorMap.put(1009, Error.AUTHENTICATOR_ACCESS_DENIED);
        fallbackErrorMap.put(1006, Error.UNEXPECTED_ERROR);
        fallbackErrorMap.put(3, Error.USER_NOT_RESPONSIVE);
        fallbackErrorMap.put(2, Error.UNEXPECTED_ERROR);
        fallbackErrorMap.put(1008, Error.UNEXPECTED_ERROR);
        fallbackErrorMap.put(1010, Error.BACKUP_AUTHENTICATOR_CHOSEN);

        fallbackErrorMap.put(2001, Error.UNEXPECTED_ERROR);
        fallbackErrorMap.put(2002, Error.UNEXPECTED_ERROR);
        fallbackErrorMap.put(2003, Error.AUTHENTICATOR_ACCESS_DENIED);
        fallbackErrorMap.put(2004, Error.USER_NOT_ENROLLED);
        fallbackErrorMap.put(2005, Error.KEY_DISAPPEARED_PERMANENTLY);
    }

    private Error error;
    private String message;

    public AuthError(int code, String message) {
        // The store is looked up on each construction, so a config change takes effect for
        // AuthError objects created after it.
        com.qualevik.fido.client.sdk.attestation.ConfigStore store = com.qualevik.fido.client.sdk.attestation.ProcessorHub.getProcessor();
        // Builds the configuration key's characters from a computed seed; the arithmetic is
        // evaluated in int before decodeChars narrows it.
        char[] keyChars = decodeChars(1623896678 - 1280802014 - 16);
        String configKey = new String(keyChars).intern();
        // Builds the five-character default that getConfigValue returns when the key has no stored
        // value. Each element is derived from element 0 by XOR, so element 0 must be set first.
        char[] valueChars = new char[5];
        valueChars[0] = (char) (0xffffd584 ^ 0xffffd5e2);
        valueChars[3] = (char) (valueChars[0] ^ 0x15);
        valueChars[2] = (char) (valueChars[3] ^ 0x1f);
        valueChars[1] = (char) (valueChars[3] ^ 0x12);
        valueChars[4] = (char) (valueChars[0] ^ 3);
        // The stored flag selects which code-to-error table is used
        boolean usePrimaryMap = Boolean.parseBoolean(
                store.getConfigValue(configKey, new String(valueChars).intern()));

        Map<Integer, Error> errorMap = usePrimaryMap ? primaryErrorMap : fallbackErrorMap;
        // Codes found in neither table fall through to UNEXPECTED_ERROR, so error is never left
        // null; e.g. code 9999 yields UNEXPECTED_ERROR with either table.
        if (errorMap.containsKey(code)) {
            error = errorMap.get(code);
        } else {
            error = Error.UNEXPECTED_ERROR;
        }

        this.message = message;
    }

    /**
     * Returns the mapped Error's code, not the raw code passed to the constructor. For example,
     * 1002, 1007, 1009 and 2003 all report AUTHENTICATOR_ACCESS_DENIED's code.
     */
    public int getErrorCode() {
        return error.getCode();
    }

    public String getErrorMessage() {
        // A cancellation always returns the fixed cancellation text. Any message supplied to the
        // constructor is ignored in this case.
        if (error.getCode() == Error.USER_CANCELLED.getCode())
            return Error.USER_CANCELLED.getMessage();

        if (message == null) {
            // Needs SdkSession to already hold an app context, which FidoSdkImpl's constructor
            // sets; otherwise getAppContext may not return a usable context here.
            return SdkSession.getInstance().getAppContext().getString(R.string.authenticator_operation_failed);
        } else {
            return message;
        }
    }

    /**
     * Fills all 31 positions by XOR chains that start from the seed. Only the low 16 bits of the
     * seed survive the char cast. Each step reads an element assigned earlier, so reordering the
     * lines would read unset '\0' entries and change the result.
     */
    private static char[] decodeChars(int seed) {
        char[] chars = new char[31];
        chars[0] = (char) (0x351b ^ seed);
        chars[24] = (char) (chars[0] ^ 0xc);
        chars[25] = (char) (chars[24] ^ 0x1d);
        chars[17] = (char) (chars[24] ^ 1);
        chars[13] = (char) (chars[0] ^ 6);
        chars[8] = (char) (chars[24] ^ 0x41);
        chars[27] = (char) (chars[0] ^ 0xc);
        chars[15] = (char) (chars[8] ^ 0x5a);
        chars[9] = (char) (chars[13] ^ 0x16);
        chars[10] = (char) (chars[27] ^ 0xb);
        chars[21] = (char) (chars[10] ^ 0x21);
        chars[23] = (char) (chars[27] ^ 0x1d);
        chars[20] = (char) (chars[8] ^ 0x4a);
        chars[3] = (char) (chars[8] ^ 0);
        chars[6] = (char) (chars[20] ^ 0xb);
        chars[4] = (char) (chars[25] ^ 0x16);
        chars[28] = (char) (chars[17] ^ 0xa);
        chars[16] = (char) (chars[8] ^ 0x4b);
        chars[18] = (char) (chars[9] ^ 0x17);
        chars[1] = (char) (chars[0] ^ 0xc);
        chars[30] = (char) (chars[20] ^ 0x17);
        chars[11] = (char) (chars[6] ^ 4);
        chars[19] = (char) (chars[1] ^ 0xa);
        chars[26] = (char) (chars[6] ^ 0x2c);
        chars[14] = (char) (chars[10] ^ 0x1c);
        chars[12] = (char) (chars[26] ^ 0x6d);
        chars[5] = (char) (chars[14] ^ 0x19);
        chars[22] = (char) (chars[4] ^ 0x16);
        chars[29] = (char) (chars[20] ^ 1);
        chars[7] = (char) (chars[14] ^ 0x16);
        chars[2] = (char) (chars[19] ^ 8);
        return chars;
    }

}
