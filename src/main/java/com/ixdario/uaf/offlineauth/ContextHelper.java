package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission probe for engines that need a runtime permission before they register a listener.
 */
public class ContextHelper {
    /** True when the permission is missing, so the caller must not use what it guards. */
    public static boolean check(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }
}
