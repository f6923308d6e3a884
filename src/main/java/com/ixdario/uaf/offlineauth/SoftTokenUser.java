package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The soft-token user of this install: getInstallId(ctx) is the install id (made once and kept), getUserId(ctx, id)
 * the user id registered for it (the install id itself until a soft-token enrolment records
 * another with save).
 */
public class SoftTokenUser {

    static final String PREFS = "soft_token_user";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized String getInstallId(Context context) {
        String id = prefs(context).getString("installId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString("installId", id).commit();
        }
        return id;
    }

    public static String getUserId(Context context, String installId) {
        return prefs(context).getString("user_" + installId, installId);
    }

    public static void save(Context context, String installId, String userId) {
        prefs(context).edit().putString("user_" + installId, userId).commit();
    }
}
