package com.ixdario.uaf.offlineauth;

import android.content.Context;

/**
 * Interface for an error message provider class that can be used to provide error messages
 * for a number of error codes.
 */
public interface ErrorMessageProvider {

    /**
     * Provide an error message for the specified errorCode.
     *
     * @param context The context.
     * @param errorCode The error code.
     * @return The associated error message.
     */
    String getErrorMessage(Context context, int errorCode);

}
