/*
 * Maps short status codes to SDK Error values through a static table filled once at class load.
 * Any code not in the table, such as 5 to 8, 10, 12, 13 or anything above 17, resolves to
 * UNEXPECTED_ERROR.
 */
package com.ixdario.uaf.offlineauth;

import com.qualevik.fido.client.sdk.core.Error;

import java.util.HashMap;
import java.util.Map;

public class ErrorCodeMap {

    /**
     * Keys are boxed Short values, so lookups must use a short and not an int, or they would never
     * match.
     */
    private static Map<Short, Error> errors = new HashMap<>();
    
    static {
        errors.put((short) 0, Error.NO_ERROR);
        errors.put((short) 1, Error.UNEXPECTED_ERROR);
        errors.put((short) 2, Error.AUTHENTICATOR_ACCESS_DENIED);
        errors.put((short) 3, Error.USER_CANCELLED);
        errors.put((short) 4, Error.INVALID_TRANSACTION_CONTENT);
        errors.put((short) 9, Error.KEY_DISAPPEARED_PERMANENTLY);
        errors.put((short) 11, Error.NO_SUITABLE_AUTHENTICATOR);
        errors.put((short) 14, Error.USER_NOT_RESPONSIVE);
        errors.put((short) 15, Error.INSUFFICIENT_AUTHENTICATOR_RESOURCES);
        errors.put((short) 16, Error.USER_LOCKOUT);
        errors.put((short) 17, Error.USER_NOT_ENROLLED);
    }
    
    public static Error fromCode(short errorCode) {
        // The short argument autoboxes to Short here, which matches the map's key type.
        if (errors.containsKey(errorCode)) {
            return errors.get(errorCode);
        }
        return Error.UNEXPECTED_ERROR;
    }
}
