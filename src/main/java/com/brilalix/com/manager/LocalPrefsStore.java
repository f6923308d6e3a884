package com.brilalix.com.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's local preferences: the default store of settings, the reference number of the
 * queuing ticket held and the reference numbers of the counter bookings made on this device.
 */
public class LocalPrefsStore {

    static final String PREFS = "local_prefs";
    static final String TICKET_REF = "ticketRefNo";
    static final String BOOKING_REFS = "bookingRefNos";

    public static SharedPreferences getDefaultPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context) {
        return getDefaultPrefs(context);
    }

    /** The ticket reference number held, or the given default. */
    public static String readString(Context context, String defaultValue) {
        return getDefaultPrefs(context).getString(TICKET_REF, defaultValue);
    }

    /** Keeps the ticket reference number; null forgets it. */
    public static void writeString(Context context, String refNo) {
        SharedPreferences.Editor e = getDefaultPrefs(context).edit();
        if (refNo == null) {
            e.remove(TICKET_REF);
        } else {
            e.putString(TICKET_REF, refNo);
        }
        e.commit();
    }

    /** The booking reference numbers kept, or the given default (a copy: safe to change). */
    public static Set<String> loadStringSet(Context context, Set<String> defaultValue) {
        Set<String> set = getDefaultPrefs(context).getStringSet(BOOKING_REFS, null);
        return set == null ? defaultValue : new HashSet<String>(set);
    }

    /** Keeps the booking reference numbers; null forgets them. */
    public static void saveStringSet(Context context, Set<String> refNos) {
        SharedPreferences.Editor e = getDefaultPrefs(context).edit();
        if (refNos == null) {
            e.remove(BOOKING_REFS);
        } else {
            e.putStringSet(BOOKING_REFS, new HashSet<String>(refNos));
        }
        e.commit();
    }

    public static String getValue(String key, Context context) {
        return getDefaultPrefs(context).getString(key, null);
    }

    /** Keeps the value under the key (the web page keeps the stock list it set under the install id). */
    public static void putValue(String value, String key, Context context) {
        getDefaultPrefs(context).edit().putString(key, value).commit();
    }
}
