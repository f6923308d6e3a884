package com.seldelia.security;

import android.content.Context;

/**
 * This class is used to authenticate the library.
 */
public class Authenticator {

    /**
     * Calls the native library to check authentication.
     * @param context
     * @param appKey
     * @return boolean
     */
    static public native boolean isAuthenticatedNative(Context context, String appKey);
}
