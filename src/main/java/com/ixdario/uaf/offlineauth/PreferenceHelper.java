/*
 * Stores and reads a few string, boolean and integer settings in the application's default
 * SharedPreferences, each under a key that is rebuilt character by character on every call rather
 * than held in a constant. Every method except getLocalizedValue(Context) reaches the preferences
 * through UafSdkManager.getAppContext(), so that context must exist before they run. The string
 * setters use isNullOrBlank to choose between removing an entry and writing it, and every setter
 * ends with a synchronous commit. setFailureCount clamps values below 1 to 0, and
 * clearAuthenticatorState passes a generated name to MessageHelper.remove instead of using
 * preferences directly.
 */
package com.ixdario.uaf.offlineauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.qualevik.sdk.authenticator.util.MessageHelper;

import java.util.Locale;

// Preference keys and default values are assembled from XOR-encoded characters at runtime.
public final class PreferenceHelper {

    /**
     * Returns true for null, for the empty string, and for any string made only of characters that
     * trim() strips (code points up to U+0020). So " \t " counts as blank, but a lone U+00A0
     * no-break space does not. The null test comes first so trim() is never called on null.
     */
    public static boolean isNullOrBlank(String s) {
        return s == null || "".equals(s.trim());
    }

    /**
     * Returns the stored string, or null when the key has no entry. getString throws
     * ClassCastException if a non-string value sits under the same key.
     */
    public static String getFioKey() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext());
        // The key is built in a fixed statement order. Only one slot comes from a literal pair,
        // and each other slot is an XOR of a slot already filled plus a small constant. A
        // statement that reads a slot must therefore stay after the statement that writes it.
        // Moving one earlier reads a zero char and produces a different key, which quietly looks
        // up another entry.
        char[] cs = new char[12];
        // Both literals share their upper bits, so the XOR cancels them and leaves a value below
        // 0x100. The int is then narrowed to a char. Every seed line in this class follows the
        // same shape.
        cs[6] = (char) (0xffff9b23 ^ 0xffff9b4a);
        cs[7] = (char) (cs[6] ^ 6);
        cs[2] = (char) (cs[7] ^ 10);
        cs[11] = (char) (cs[7] ^ 22);
        cs[1] = (char) (cs[11] ^ 11);
        cs[8] = (char) (cs[11] ^ 38);
        cs[0] = (char) (cs[6] ^ 25);
        cs[9] = (char) (cs[2] ^ 14);
        cs[3] = (char) (cs[0] ^ 22);
        cs[5] = (char) (cs[11] ^ 31);
        cs[10] = (char) (cs[9] ^ 14);
        cs[4] = (char) (cs[7] ^ 48);
        // intern() returns the pooled instance with the same characters. The preferences map
        // matches keys by content, so the interned copy finds the same entry as the freshly built
        // one.
        return defaultSharedPreferences.getString(new String(cs).intern(), null);
    }

    /**
     * A null, empty or whitespace-only argument removes the entry instead of storing a blank. Any
     * other value is stored exactly as given, untrimmed, so " ab " is saved with both spaces.
     */
    public static void setFioKey(String s) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext()).edit();
        if (isNullOrBlank(s)) {
            char[] cs = new char[12];
            cs[8] = (char) (0xffffc42c ^ 0xffffc473);
            cs[3] = (char) (cs[8] ^ 57);
            cs[9] = (char) (cs[3] ^ 13);
            cs[5] = (char) (cs[3] ^ 0);
            cs[2] = (char) (cs[5] ^ 3);
            cs[11] = (char) (cs[3] ^ 31);
            cs[0] = (char) (cs[5] ^ 22);
            cs[10] = (char) (cs[9] ^ 14);
            cs[6] = (char) (cs[9] ^ 2);
            cs[1] = (char) (cs[6] ^ 27);
            cs[4] = (char) (cs[0] ^ 47);
            cs[7] = (char) (cs[3] ^ 9);
            // The remove branch and the put branch each assemble their key on their own, from
            // different seed pairs. Nothing shared in the code ties the two chains together.
            edit.remove(new String(cs).intern());
        } else {
            char[] cs = new char[12];
            cs[2] = (char) (0xffff8142 ^ 0xffff8127);
            cs[5] = (char) (cs[2] ^ 3);
            cs[4] = (char) (cs[2] ^ 58);
            cs[11] = (char) (cs[5] ^ 31);
            cs[0] = (char) (cs[2] ^ 21);
            cs[7] = (char) (cs[0] ^ 31);
            cs[10] = (char) (cs[7] ^ 10);
            cs[8] = (char) (cs[2] ^ 58);
            cs[3] = (char) (cs[0] ^ 22);
            cs[6] = (char) (cs[3] ^ 15);
            cs[1] = (char) (cs[10] ^ 23);
            cs[9] = (char) (cs[11] ^ 18);
            edit.putString(new String(cs).intern(), s);
        }
        // commit() writes to disk synchronously on the calling thread before returning, unlike
        // apply(). Its boolean success result is ignored here.
        edit.commit();
    }

    /**
     * Reads an eleven-character key seeded at cs[7], and returns null when no value is stored.
     */
    public static String getUserName() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext());
        char[] cs = new char[11];
        cs[7] = (char) (0xffff91af ^ 0xffff91d6);
        cs[4] = (char) (cs[7] ^ 38);
        cs[1] = (char) (cs[4] ^ 45);
        cs[10] = (char) (cs[4] ^ 59);
        cs[3] = (char) (cs[10] ^ 2);
        cs[8] = (char) (cs[10] ^ 59);
        cs[2] = (char) (cs[1] ^ 23);
        cs[5] = (char) (cs[10] ^ 15);
        cs[6] = (char) (cs[5] ^ 14);
        cs[0] = (char) (cs[1] ^ 2);
        cs[9] = (char) (cs[10] ^ 13);
        return defaultSharedPreferences.getString(new String(cs).intern(), null);
    }

    /**
     * Follows the same blank rule as setFioKey. An argument of "   " removes the entry, and a
     * non-blank value is stored untouched. Both branches build eleven-character keys from separate
     * seeds.
     */
    public static void setUserName(String s) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext()).edit();
        if (isNullOrBlank(s)) {
            char[] cs = new char[11];
            cs[6] = (char) (0xffffadce ^ 0xffffadab);
            cs[10] = (char) (cs[6] ^ 1);
            cs[1] = (char) (cs[10] ^ 22);
            cs[0] = (char) (cs[10] ^ 20);
            cs[5] = (char) (cs[10] ^ 15);
            cs[3] = (char) (cs[5] ^ 13);
            cs[7] = (char) (cs[5] ^ 18);
            cs[9] = (char) (cs[7] ^ 16);
            cs[2] = (char) (cs[7] ^ 28);
            cs[4] = (char) (cs[3] ^ 57);
            cs[8] = (char) (cs[0] ^ 47);
            edit.remove(new String(cs).intern());
        } else {
            char[] cs = new char[11];
            // The seed here uses two positive literals instead of the 0xffff-prefixed form. The
            // shared upper bits still cancel, so the result again fits in the low byte.
            cs[0] = (char) (0x395a ^ 0x392a);
            cs[8] = (char) (cs[0] ^ 47);
            cs[4] = (char) (cs[0] ^ 47);
            cs[1] = (char) (cs[0] ^ 2);
            cs[7] = (char) (cs[8] ^ 38);
            cs[6] = (char) (cs[4] ^ 58);
            cs[5] = (char) (cs[1] ^ 25);
            cs[9] = (char) (cs[5] ^ 2);
            cs[10] = (char) (cs[5] ^ 15);
            cs[2] = (char) (cs[0] ^ 21);
            cs[3] = (char) (cs[8] ^ 57);
            edit.putString(new String(cs).intern(), s);
        }
        edit.commit();
    }

    /**
     * Reads a twenty-character key and returns null when it is absent. Slots derived with "^ 0",
     * such as cs[17] from cs[13], are plain copies, so those two positions always hold the same
     * character.
     */
    public static String getAccountId() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext());
        char[] cs = new char[20];
        cs[2] = (char) (0xffff9a4d ^ 0xffff9a28);
        cs[5] = (char) (cs[2] ^ 21);
        cs[1] = (char) (cs[2] ^ 23);
        cs[13] = (char) (cs[5] ^ 47);
        cs[11] = (char) (cs[1] ^ 22);
        cs[0] = (char) (cs[2] ^ 21);
        cs[17] = (char) (cs[13] ^ 0);
        cs[4] = (char) (cs[1] ^ 45);
        cs[18] = (char) (cs[0] ^ 25);
        cs[9] = (char) (cs[18] ^ 10);
        cs[15] = (char) (cs[4] ^ 58);
        cs[7] = (char) (cs[15] ^ 22);
        cs[8] = (char) (cs[15] ^ 22);
        cs[3] = (char) (cs[1] ^ 20);
        cs[10] = (char) (cs[13] ^ 48);
        cs[6] = (char) (cs[4] ^ 62);
        cs[14] = (char) (cs[9] ^ 8);
        cs[12] = (char) (cs[4] ^ 58);
        cs[19] = (char) (cs[7] ^ 23);
        cs[16] = (char) (cs[5] ^ 9);
        return defaultSharedPreferences.getString(new String(cs).intern(), null);
    }

    /**
     * Clears the entry on blank input and otherwise stores the argument. Each branch fills all
     * twenty slots, and every slot is derived from that branch's own seed slot, cs[8] or cs[19].
     */
    public static void setAccountId(String s) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext()).edit();
        if (isNullOrBlank(s)) {
            char[] cs = new char[20];
            cs[8] = (char) (0xffff9cad ^ 0xffff9cde);
            cs[11] = (char) (cs[8] ^ 23);
            cs[16] = (char) (cs[8] ^ 10);
            cs[15] = (char) (cs[11] ^ 1);
            cs[14] = (char) (cs[11] ^ 15);
            cs[0] = (char) (cs[8] ^ 3);
            cs[5] = (char) (cs[8] ^ 3);
            cs[3] = (char) (cs[0] ^ 22);
            cs[6] = (char) (cs[11] ^ 5);
            cs[12] = (char) (cs[11] ^ 1);
            cs[19] = (char) (cs[15] ^ 1);
            cs[9] = (char) (cs[14] ^ 8);
            cs[4] = (char) (cs[11] ^ 59);
            cs[7] = (char) (cs[5] ^ 3);
            cs[18] = (char) (cs[12] ^ 12);
            cs[1] = (char) (cs[6] ^ 19);
            cs[10] = (char) (cs[16] ^ 22);
            cs[2] = (char) (cs[0] ^ 21);
            cs[13] = (char) (cs[7] ^ 44);
            cs[17] = (char) (cs[15] ^ 58);
            edit.remove(new String(cs).intern());
        } else {
            char[] cs = new char[20];
            cs[19] = (char) (0x4b36 ^ 0x4b52);
            cs[0] = (char) (cs[19] ^ 20);
            cs[7] = (char) (cs[0] ^ 3);
            cs[16] = (char) (cs[7] ^ 10);
            cs[12] = (char) (cs[16] ^ 28);
            cs[8] = (char) (cs[12] ^ 22);
            cs[18] = (char) (cs[19] ^ 13);
            cs[15] = (char) (cs[16] ^ 28);
            cs[11] = (char) (cs[7] ^ 23);
            cs[1] = (char) (cs[19] ^ 22);
            cs[9] = (char) (cs[15] ^ 6);
            cs[6] = (char) (cs[15] ^ 4);
            cs[17] = (char) (cs[6] ^ 62);
            cs[4] = (char) (cs[12] ^ 58);
            cs[3] = (char) (cs[15] ^ 3);
            cs[2] = (char) (cs[7] ^ 22);
            cs[13] = (char) (cs[3] ^ 57);
            cs[5] = (char) (cs[11] ^ 20);
            cs[10] = (char) (cs[18] ^ 6);
            cs[14] = (char) (cs[7] ^ 24);
            edit.putString(new String(cs).intern(), s);
        }
        edit.commit();
    }

    /**
     * Reads a ten-character key seeded at cs[4] and returns null when nothing is stored. cs[0] and
     * cs[6] are "^ 0" copies of cs[7], so they hold the same char.
     */
    public static String getSessionToken() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext());
        char[] cs = new char[10];
        cs[4] = (char) (0x3677 ^ 0x3628);
        cs[1] = (char) (cs[4] ^ 45);
        cs[7] = (char) (cs[4] ^ 47);
        cs[0] = (char) (cs[7] ^ 0);
        cs[2] = (char) (cs[4] ^ 58);
        cs[6] = (char) (cs[0] ^ 0);
        cs[9] = (char) (cs[1] ^ 22);
        cs[8] = (char) (cs[6] ^ 25);
        cs[5] = (char) (cs[9] ^ 5);
        cs[3] = (char) (cs[7] ^ 22);
        return defaultSharedPreferences.getString(new String(cs).intern(), null);
    }

    /**
     * Removes the entry for blank input and otherwise stores the argument. The removal key and the
     * stored key are built from different seeds, cs[3] and cs[7].
     */
    public static void setDeviceName(String s) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext()).edit();
        if (isNullOrBlank(s)) {
            char[] cs = new char[10];
            cs[3] = (char) (0x2b32 ^ 0x2b54);
            cs[6] = (char) (cs[3] ^ 22);
            cs[8] = (char) (cs[6] ^ 25);
            cs[5] = (char) (cs[8] ^ 8);
            cs[2] = (char) (cs[6] ^ 21);
            cs[1] = (char) (cs[6] ^ 2);
            cs[4] = (char) (cs[3] ^ 57);
            cs[7] = (char) (cs[2] ^ 21);
            cs[9] = (char) (cs[1] ^ 22);
            cs[0] = (char) (cs[8] ^ 25);
            edit.remove(new String(cs).intern());
        } else {
            char[] cs = new char[10];
            cs[7] = (char) (0x747c ^ 0x740c);
            cs[0] = (char) (cs[7] ^ 0);
            cs[4] = (char) (cs[0] ^ 47);
            cs[2] = (char) (cs[7] ^ 21);
            cs[6] = (char) (cs[4] ^ 47);
            cs[5] = (char) (cs[2] ^ 4);
            cs[8] = (char) (cs[5] ^ 8);
            cs[3] = (char) (cs[6] ^ 22);
            cs[1] = (char) (cs[4] ^ 45);
            cs[9] = (char) (cs[8] ^ 13);
            edit.putString(new String(cs).intern(), s);
        }
        edit.commit();
    }

    /**
     * Reads a sixteen-character key seeded at cs[14] and returns null when absent. cs[2] is a "^
     * 0" copy of cs[10], and cs[12] and cs[13] are each derived from slots set earlier in the
     * chain.
     */
    public static String getDeviceName() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext());
        char[] cs = new char[16];
        cs[14] = (char) (0x5ffa ^ 0x5f93);
        cs[11] = (char) (cs[14] ^ 54);
        cs[3] = (char) (cs[14] ^ 15);
        cs[5] = (char) (cs[11] ^ 49);
        cs[1] = (char) (cs[3] ^ 20);
        cs[6] = (char) (cs[3] ^ 7);
        cs[0] = (char) (cs[6] ^ 17);
        cs[10] = (char) (cs[6] ^ 4);
        cs[8] = (char) (cs[10] ^ 12);
        cs[15] = (char) (cs[0] ^ 20);
        cs[7] = (char) (cs[11] ^ 43);
        cs[2] = (char) (cs[10] ^ 0);
        cs[4] = (char) (cs[7] ^ 43);
        cs[12] = (char) (cs[14] ^ 8);
        cs[13] = (char) (cs[8] ^ 8);
        cs[9] = (char) (cs[15] ^ 18);
        return defaultSharedPreferences.getString(new String(cs).intern(), null);
    }

    /**
     * Uses the same remove-or-store rule as the other string setters. Each branch builds a
     * sixteen-character key, the first seeded at cs[2] and the second at cs[13].
     */
    public static void setSessionToken(String s) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext()).edit();
        if (isNullOrBlank(s)) {
            char[] cs = new char[16];
            cs[2] = (char) (0x6d8b ^ 0x6dee);
            cs[3] = (char) (cs[2] ^ 3);
            cs[12] = (char) (cs[2] ^ 4);
            cs[8] = (char) (cs[2] ^ 12);
            cs[5] = (char) (cs[3] ^ 8);
            cs[6] = (char) (cs[2] ^ 4);
            cs[7] = (char) (cs[6] ^ 21);
            cs[11] = (char) (cs[2] ^ 58);
            cs[9] = (char) (cs[12] ^ 23);
            cs[10] = (char) (cs[9] ^ 19);
            cs[1] = (char) (cs[12] ^ 19);
            cs[4] = (char) (cs[6] ^ 62);
            cs[15] = (char) (cs[4] ^ 59);
            cs[13] = (char) (cs[10] ^ 4);
            cs[14] = (char) (cs[8] ^ 0);
            cs[0] = (char) (cs[7] ^ 4);
            edit.remove(new String(cs).intern());
        } else {
            char[] cs = new char[16];
            cs[13] = (char) (0x6a00 ^ 0x6a61);
            cs[14] = (char) (cs[13] ^ 8);
            cs[10] = (char) (cs[14] ^ 12);
            cs[11] = (char) (cs[14] ^ 54);
            cs[4] = (char) (cs[10] ^ 58);
            cs[9] = (char) (cs[14] ^ 31);
            cs[15] = (char) (cs[10] ^ 1);
            cs[7] = (char) (cs[15] ^ 16);
            cs[5] = (char) (cs[13] ^ 15);
            cs[3] = (char) (cs[9] ^ 16);
            cs[12] = (char) (cs[14] ^ 8);
            cs[1] = (char) (cs[12] ^ 19);
            cs[6] = (char) (cs[7] ^ 21);
            cs[2] = (char) (cs[5] ^ 11);
            cs[8] = (char) (cs[14] ^ 0);
            cs[0] = (char) (cs[6] ^ 17);
            edit.putString(new String(cs).intern(), s);
        }
        edit.commit();
    }

    /**
     * Returns the stored string, or a two-character fallback chosen by the context's current
     * locale when the key is absent. A stored value always wins, whatever the locale.
     */
    public static String getLocalizedValue(Context context) {
        String value;
        // Configuration.locale is the primary locale of this context's resources. A null context
        // throws NullPointerException here, before any preference is read.
        Locale locale = context.getResources().getConfiguration().locale;
        // Locale.equals compares language, country, script and variant. Only an exact zh_TW or
        // zh_CN matches these two branches, so plain "zh", or "zh" with the Hant script and TW
        // region, falls through to the last branch.
        if (Locale.TAIWAN.equals(locale)) {
            char[] cs = new char[2];
            cs[1] = (char) (0x4c3a ^ 0x4c79);
            cs[0] = (char) (cs[1] ^ 23);
            value = new String(cs).intern();
        } else if (Locale.CHINA.equals(locale)) {
            char[] cs = new char[2];
            cs[1] = (char) (0x2f82 ^ 0x2fc1);
            cs[0] = (char) (cs[1] ^ 16);
            value = new String(cs).intern();
        } else {
            char[] cs = new char[2];
            cs[1] = (char) (0xffff811c ^ 0xffff8152);
            cs[0] = (char) (cs[1] ^ 11);
            value = new String(cs).intern();
        }
        // The preferences come from the passed context rather than from UafSdkManager. The whole
        // method therefore depends only on the caller's context.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        char[] cs = new char[11];
        cs[6] = (char) (0x436b ^ 0x4304);
        cs[7] = (char) (cs[6] ^ 12);
        cs[3] = (char) (cs[6] ^ 9);
        cs[4] = (char) (cs[3] ^ 57);
        cs[8] = (char) (cs[4] ^ 62);
        cs[10] = (char) (cs[3] ^ 3);
        cs[0] = (char) (cs[6] ^ 31);
        cs[1] = (char) (cs[3] ^ 20);
        cs[9] = (char) (cs[1] ^ 30);
        cs[2] = (char) (cs[6] ^ 10);
        cs[5] = (char) (cs[10] ^ 9);
        // The locale fallback is used only when the key is missing. An existing entry is returned
        // as it is.
        return defaultSharedPreferences.getString(new String(cs).intern(), value);
    }

    /**
     * Same logic as the overload above, but both the locale and the preferences come from the
     * application context. Its fallback strings and key are derived from separate seed pairs.
     */
    public static String getLocalizedValue() {
        String value;
        Locale locale = UafSdkManager.getAppContext().getResources().getConfiguration().locale;
        if (Locale.TAIWAN.equals(locale)) {
            char[] cs = new char[2];
            cs[1] = (char) (0xffffeacb ^ 0xffffea88);
            cs[0] = (char) (cs[1] ^ 23);
            value = new String(cs).intern();
        } else if (Locale.CHINA.equals(locale)) {
            char[] cs = new char[2];
            cs[0] = (char) (0x588f ^ 0x58dc);
            cs[1] = (char) (cs[0] ^ 16);
            value = new String(cs).intern();
        } else {
            char[] cs = new char[2];
            cs[0] = (char) (0xaca ^ 0xa8f);
            cs[1] = (char) (cs[0] ^ 11);
            value = new String(cs).intern();
        }
        // The eleven-character key here is seeded at cs[1], not cs[6] as in the other overload.
        // Its slots are filled in a different order.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext());
        char[] cs = new char[11];
        cs[1] = (char) (0x7a90 ^ 0x7ae2);
        cs[10] = (char) (cs[1] ^ 23);
        cs[7] = (char) (cs[1] ^ 17);
        cs[5] = (char) (cs[10] ^ 9);
        cs[0] = (char) (cs[7] ^ 19);
        cs[6] = (char) (cs[10] ^ 10);
        cs[3] = (char) (cs[10] ^ 3);
        cs[2] = (char) (cs[5] ^ 9);
        cs[9] = (char) (cs[0] ^ 28);
        cs[8] = (char) (cs[6] ^ 14);
        cs[4] = (char) (cs[2] ^ 58);
        return defaultSharedPreferences.getString(new String(cs).intern(), value);
    }

    /**
     * A blank argument removes the entry, so the readers fall back to their locale-based default
     * while no value is stored. A non-blank argument is written unchanged.
     */
    public static void setLocalizedValue(String s) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext()).edit();
        if (isNullOrBlank(s)) {
            char[] cs = new char[11];
            cs[3] = (char) (0x6b74 ^ 0x6b12);
            cs[9] = (char) (cs[3] ^ 10);
            cs[5] = (char) (cs[3] ^ 10);
            cs[1] = (char) (cs[3] ^ 20);
            cs[2] = (char) (cs[9] ^ 9);
            cs[8] = (char) (cs[1] ^ 19);
            cs[0] = (char) (cs[2] ^ 21);
            cs[4] = (char) (cs[2] ^ 58);
            cs[7] = (char) (cs[8] ^ 2);
            cs[10] = (char) (cs[8] ^ 4);
            cs[6] = (char) (cs[2] ^ 10);
            edit.remove(new String(cs).intern());
        } else {
            char[] cs = new char[11];
            cs[7] = (char) (0xffffd391 ^ 0xffffd3f2);
            cs[0] = (char) (cs[7] ^ 19);
            cs[1] = (char) (cs[0] ^ 2);
            cs[2] = (char) (cs[0] ^ 21);
            cs[9] = (char) (cs[7] ^ 15);
            cs[3] = (char) (cs[9] ^ 10);
            cs[8] = (char) (cs[7] ^ 2);
            cs[6] = (char) (cs[2] ^ 10);
            cs[4] = (char) (cs[7] ^ 60);
            cs[5] = (char) (cs[8] ^ 13);
            cs[10] = (char) (cs[9] ^ 9);
            edit.putString(new String(cs).intern(), s);
        }
        edit.commit();
    }

    /**
     * Returns false when nothing is stored under the twenty-one-character key. As with the other
     * getters, a value of another type under that key makes getBoolean throw ClassCastException.
     */
    public static boolean isBiometricEnabled() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext());
        char[] cs = new char[21];
        cs[11] = (char) (0xffff862d ^ 0xffff8648);
        cs[10] = (char) (cs[11] ^ 11);
        cs[1] = (char) (cs[11] ^ 23);
        cs[15] = (char) (cs[11] ^ 9);
        cs[20] = (char) (cs[10] ^ 10);
        cs[6] = (char) (cs[10] ^ 8);
        cs[19] = (char) (cs[10] ^ 11);
        cs[18] = (char) (cs[19] ^ 18);
        cs[9] = (char) (cs[11] ^ 12);
        cs[2] = (char) (cs[6] ^ 3);
        cs[16] = (char) (cs[6] ^ 10);
        cs[5] = (char) (cs[15] ^ 3);
        cs[13] = (char) (cs[16] ^ 28);
        cs[0] = (char) (cs[11] ^ 21);
        cs[8] = (char) (cs[6] ^ 10);
        cs[3] = (char) (cs[16] ^ 10);
        cs[12] = (char) (cs[8] ^ 42);
        cs[4] = (char) (cs[18] ^ 40);
        cs[14] = (char) (cs[0] ^ 49);
        cs[7] = (char) (cs[18] ^ 17);
        cs[17] = (char) (cs[7] ^ 9);
        return defaultSharedPreferences.getBoolean(new String(cs).intern(), false);
    }

    /**
     * Has no removal branch, unlike the string setters. Both true and false are written
     * explicitly, so the entry exists after any call, and false is stored rather than left to the
     * getter's default.
     */
    public static void setBiometricEnabled(boolean bl) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext()).edit();
        char[] cs = new char[21];
        cs[4] = (char) (0x4fd8 ^ 0x4f87);
        cs[5] = (char) (cs[4] ^ 48);
        cs[20] = (char) (cs[4] ^ 59);
        cs[7] = (char) (cs[5] ^ 9);
        cs[16] = (char) (cs[4] ^ 51);
        cs[18] = (char) (cs[4] ^ 40);
        cs[9] = (char) (cs[20] ^ 13);
        cs[3] = (char) (cs[9] ^ 15);
        cs[11] = (char) (cs[18] ^ 18);
        cs[17] = (char) (cs[18] ^ 24);
        cs[19] = (char) (cs[16] ^ 9);
        cs[15] = (char) (cs[9] ^ 5);
        cs[13] = (char) (cs[4] ^ 47);
        cs[2] = (char) (cs[16] ^ 9);
        cs[14] = (char) (cs[3] ^ 39);
        cs[12] = (char) (cs[16] ^ 42);
        cs[8] = (char) (cs[15] ^ 0);
        cs[0] = (char) (cs[4] ^ 47);
        cs[10] = (char) (cs[0] ^ 30);
        // Here and at cs[8], "^ 0" copies a slot, so cs[6] equals cs[7] and cs[8] equals cs[15].
        cs[6] = (char) (cs[7] ^ 0);
        cs[1] = (char) (cs[18] ^ 5);
        edit.putBoolean(new String(cs).intern(), bl);
        edit.commit();
    }

    /**
     * Returns the stored int, or 9 when the entry is absent. No method in this class writes this
     * value, so without an outside writer every call returns 9.
     */
    public static int getMaxRetries() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext());
        char[] cs = new char[23];
        cs[20] = (char) (0x699e ^ 0x69ee);
        cs[18] = (char) (cs[20] ^ 21);
        cs[7] = (char) (cs[18] ^ 3);
        cs[21] = (char) (cs[7] ^ 18);
        cs[10] = (char) (cs[7] ^ 8);
        cs[16] = (char) (cs[7] ^ 18);
        cs[1] = (char) (cs[20] ^ 2);
        cs[9] = (char) (cs[1] ^ 27);
        cs[11] = (char) (cs[7] ^ 3);
        cs[17] = (char) (cs[18] ^ 17);
        cs[19] = (char) (cs[16] ^ 25);
        cs[15] = (char) (cs[7] ^ 39);
        cs[12] = (char) (cs[20] ^ 61);
        cs[4] = (char) (cs[9] ^ 54);
        cs[14] = (char) (cs[11] ^ 29);
        cs[2] = (char) (cs[19] ^ 8);
        cs[22] = (char) (cs[9] ^ 26);
        cs[6] = (char) (cs[18] ^ 3);
        cs[5] = (char) (cs[9] ^ 6);
        cs[8] = (char) (cs[21] ^ 24);
        cs[3] = (char) (cs[4] ^ 57);
        cs[0] = (char) (cs[6] ^ 22);
        cs[13] = (char) (cs[6] ^ 7);
        return defaultSharedPreferences.getInt(new String(cs).intern(), 9);
    }

    /**
     * Returns the stored count, or 0 when no entry exists. The count is read from a
     * twenty-seven-character key seeded at cs[23].
     */
    public static int getFailureCount() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext());
        char[] cs = new char[27];
        cs[23] = (char) (0x59dc ^ 0x59b1);
        cs[4] = (char) (cs[23] ^ 50);
        cs[17] = (char) (cs[4] ^ 49);
        cs[12] = (char) (cs[23] ^ 46);
        cs[13] = (char) (cs[4] ^ 42);
        cs[8] = (char) (cs[12] ^ 47);
        cs[11] = (char) (cs[8] ^ 9);
        cs[19] = (char) (cs[12] ^ 2);
        cs[21] = (char) (cs[4] ^ 43);
        cs[14] = (char) (cs[8] ^ 30);
        cs[22] = (char) (cs[17] ^ 11);
        cs[0] = (char) (cs[11] ^ 21);
        cs[7] = (char) (cs[19] ^ 39);
        cs[3] = (char) (cs[17] ^ 8);
        cs[1] = (char) (cs[12] ^ 49);
        cs[26] = (char) (cs[1] ^ 1);
        cs[6] = (char) (cs[1] ^ 20);
        cs[2] = (char) (cs[11] ^ 0);
        cs[16] = (char) (cs[17] ^ 11);
        cs[15] = (char) (cs[8] ^ 30);
        cs[20] = (char) (cs[26] ^ 7);
        cs[25] = (char) (cs[19] ^ 53);
        cs[5] = (char) (cs[25] ^ 27);
        cs[18] = (char) (cs[3] ^ 18);
        cs[24] = (char) (cs[18] ^ 4);
        cs[10] = (char) (cs[21] ^ 26);
        cs[9] = (char) (cs[4] ^ 54);
        return defaultSharedPreferences.getInt(new String(cs).intern(), 0);
    }

    /**
     * Values below 1 are clamped: n = -2 or n = 0 both store 0, while n = 3 stores 3. The low
     * branch writes an explicit 0 instead of removing the entry, so the entry exists after any
     * call.
     */
    public static void setFailureCount(int n) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext()).edit();
        if (n < 1) {
            char[] cs = new char[27];
            cs[10] = (char) (0xfffff24d ^ 0xfffff223);
            cs[8] = (char) (cs[10] ^ 2);
            cs[24] = (char) (cs[10] ^ 30);
            cs[17] = (char) (cs[10] ^ 0);
            cs[12] = (char) (cs[24] ^ 51);
            cs[6] = (char) (cs[24] ^ 22);
            cs[16] = (char) (cs[24] ^ 21);
            cs[14] = (char) (cs[24] ^ 2);
            cs[20] = (char) (cs[17] ^ 26);
            cs[11] = (char) (cs[6] ^ 3);
            cs[1] = (char) (cs[16] ^ 23);
            cs[19] = (char) (cs[24] ^ 49);
            cs[13] = (char) (cs[12] ^ 54);
            cs[2] = (char) (cs[8] ^ 9);
            cs[15] = (char) (cs[2] ^ 23);
            cs[3] = (char) (cs[10] ^ 8);
            cs[5] = (char) (cs[2] ^ 10);
            cs[18] = (char) (cs[12] ^ 55);
            cs[26] = (char) (cs[11] ^ 22);
            cs[21] = (char) (cs[12] ^ 55);
            cs[0] = (char) (cs[15] ^ 2);
            cs[4] = (char) (cs[24] ^ 47);
            cs[25] = (char) (cs[11] ^ 17);
            cs[23] = (char) (cs[8] ^ 1);
            cs[22] = (char) (cs[19] ^ 36);
            cs[9] = (char) (cs[8] ^ 5);
            cs[7] = (char) (cs[25] ^ 18);
            edit.putInt(new String(cs).intern(), 0);
        } else {
            // This branch builds its own twenty-seven-character key from a seed at cs[20],
            // independent of the chain used by the clamping branch.
            char[] cs = new char[27];
            cs[20] = (char) (0x2e9b ^ 0x2eef);
            cs[8] = (char) (cs[20] ^ 24);
            cs[6] = (char) (cs[8] ^ 10);
            cs[22] = (char) (cs[20] ^ 17);
            cs[13] = (char) (cs[22] ^ 16);
            cs[18] = (char) (cs[20] ^ 0);
            cs[12] = (char) (cs[22] ^ 38);
            cs[1] = (char) (cs[8] ^ 30);
            cs[25] = (char) (cs[18] ^ 0);
            cs[24] = (char) (cs[25] ^ 4);
            cs[0] = (char) (cs[25] ^ 4);
            cs[14] = (char) (cs[22] ^ 23);
            cs[17] = (char) (cs[6] ^ 8);
            cs[9] = (char) (cs[14] ^ 27);
            cs[4] = (char) (cs[14] ^ 45);
            cs[16] = (char) (cs[25] ^ 17);
            cs[11] = (char) (cs[6] ^ 3);
            cs[26] = (char) (cs[17] ^ 29);
            cs[19] = (char) (cs[17] ^ 47);
            cs[21] = (char) (cs[1] ^ 6);
            cs[7] = (char) (cs[12] ^ 37);
            cs[5] = (char) (cs[20] ^ 27);
            cs[15] = (char) (cs[13] ^ 7);
            cs[10] = (char) (cs[17] ^ 0);
            cs[2] = (char) (cs[15] ^ 23);
            cs[3] = (char) (cs[6] ^ 0);
            cs[23] = (char) (cs[5] ^ 2);
            edit.putInt(new String(cs).intern(), n);
        }
        // A single commit covers both branches, because each branch only queues one putInt on the
        // same editor.
        edit.commit();
    }

    /**
     * Builds a 26-character name at runtime and passes it, together with the application context,
     * to MessageHelper.remove.
     */
    public static void clearAuthenticatorState() {
        // Never opens SharedPreferences itself. What is cleared depends entirely on
        // MessageHelper.remove, which receives the application context and the generated name.
        Context appContext = UafSdkManager.getAppContext();
        char[] cs = new char[26];
        // The twenty-six-character name follows the same seed-then-XOR scheme as the preference
        // keys. Only cs[10] comes from literals, and every later slot depends on one filled before
        // it.
        cs[10] = (char) (0x8c3 ^ 0x89c);
        cs[2] = (char) (cs[10] ^ 26);
        cs[21] = (char) (cs[2] ^ 48);
        cs[6] = (char) (cs[2] ^ 1);
        cs[23] = (char) (cs[2] ^ 49);
        cs[5] = (char) (cs[21] ^ 42);
        cs[20] = (char) (cs[5] ^ 48);
        cs[13] = (char) (cs[21] ^ 6);
        cs[8] = (char) (cs[2] ^ 10);
        cs[4] = (char) (cs[2] ^ 22);
        cs[0] = (char) (cs[4] ^ 3);
        cs[25] = (char) (cs[8] ^ 61);
        cs[11] = (char) (cs[23] ^ 36);
        cs[19] = (char) (cs[13] ^ 48);
        cs[16] = (char) (cs[2] ^ 42);
        cs[24] = (char) (cs[20] ^ 10);
        cs[9] = (char) (cs[5] ^ 17);
        cs[7] = (char) (cs[19] ^ 2);
        cs[14] = (char) (cs[0] ^ 35);
        cs[22] = (char) (cs[24] ^ 11);
        cs[1] = (char) (cs[4] ^ 1);
        cs[12] = (char) (cs[20] ^ 14);
        cs[18] = (char) (cs[20] ^ 10);
        cs[17] = (char) (cs[14] ^ 23);
        cs[15] = (char) (cs[21] ^ 22);
        cs[3] = (char) (cs[25] ^ 52);
        MessageHelper.remove(appContext, new String(cs).intern());
    }

    /**
     * Returns the stored int, or 20 * 1000 = 20000 when the key is absent. No setter in this class
     * writes this entry.
     */
    public static int getTimeoutMillis() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(UafSdkManager.getAppContext());
        char[] cs = new char[22];
        // The twenty-two-character key contains several "^ 0" copies: cs[10] equals cs[18], cs[14]
        // equals cs[13], and cs[6] equals cs[14].
        cs[16] = (char) (0x3495 ^ 0x34fc);
        cs[19] = (char) (cs[16] ^ 6);
        cs[21] = (char) (cs[16] ^ 29);
        cs[5] = (char) (cs[16] ^ 6);
        cs[18] = (char) (cs[16] ^ 12);
        cs[11] = (char) (cs[5] ^ 44);
        cs[15] = (char) (cs[21] ^ 32);
        cs[3] = (char) (cs[18] ^ 3);
        cs[2] = (char) (cs[3] ^ 3);
        cs[13] = (char) (cs[5] ^ 1);
        cs[10] = (char) (cs[18] ^ 0);
        cs[14] = (char) (cs[13] ^ 0);
        cs[17] = (char) (cs[19] ^ 2);
        cs[4] = (char) (cs[13] ^ 49);
        cs[20] = (char) (cs[11] ^ 54);
        cs[12] = (char) (cs[14] ^ 1);
        cs[1] = (char) (cs[11] ^ 49);
        cs[0] = (char) (cs[5] ^ 31);
        cs[6] = (char) (cs[14] ^ 0);
        cs[7] = (char) (cs[16] ^ 5);
        cs[8] = (char) (cs[3] ^ 15);
        cs[9] = (char) (cs[11] ^ 45);
        return defaultSharedPreferences.getInt(new String(cs).intern(), 20 * 1000);
    }
}
